package com.ralrino.utils;

import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * Helper object for 2D vector calculations.
 */
public class Vectors {
	
	/**
	 * Unit vectors for the cardinal directions (y grows downwards).
	 */
	public static final PointF UNIT_VECTOR_NORTH = new PointF(0f, -1f);
	public static final PointF UNIT_VECTOR_SOUTH = new PointF(0f, 1f);
	public static final PointF UNIT_VECTOR_EAST = new PointF(1f, 0f);
	public static final PointF UNIT_VECTOR_WEST = new PointF(-1f, 0f);
	
	/*
	 * For converting between radians / degrees.
	 */
	private static final float ONE_RADIAN = (float)(180 / Math.PI);

	/**
	 * @param aVector1 PointF a = {x, y}
	 * @param aVector2 PointF b = {x, y}
	 * @return The angle in degrees between these vectors.
	 */
	public static float angle(PointF aVector1, PointF aVector2) {
		// The cross product gives the sign and the dot product the cosine part, so atan2 yields a
		// signed angle from -180 to 180. East to south gives perp 1 and dot 0, so 90 degrees.
		float _perpDotProd = (aVector1.x * aVector2.y) - (aVector1.y * aVector2.x);
		float _dotProd = (aVector1.x * aVector2.x) + (aVector1.y * aVector2.y);
		return ONE_RADIAN * (float) Math.atan2(_perpDotProd, _dotProd);
	}

	/**
	 * Rotate a Vector around a centre.
	 *  
	 * @param aPoint The point to be rotated.
	 * @param anAxis The centre of the rotation.
	 * @param anAngle The angle of rotation (in degrees).
	 * 
	 * @return The result of the rotation.
	 */
	public static PointF rotate(PointF aPoint, PointF anAxis, float anAngle) {
		Matrix _m = new Matrix();
		// Rotates about anAxis rather than the origin.
		_m.postRotate(anAngle, anAxis.x, anAxis.y);
		float[] _result = {aPoint.x, aPoint.y};
		_m.mapPoints(_result);
		return new PointF(_result[0], _result[1]);		
	}

	/**
	 * Unit Vectors are length 1, and describe direction (north, south, east, west, etc.).
	 * 
	 * @param aFrom Vector Source
	 * @param aTo Vector Destination
	 * @return The unit vector from aFrom to aTo
	 */
	public static PointF unitVector(PointF aFrom, PointF aTo) {
		// Equal points give a magnitude of 0, so both components become NaN.
		float _mag = distance(aFrom, aTo);
		float _dx = (aTo.x - aFrom.x) / _mag;
		float _dy = (aTo.y - aFrom.y) / _mag;
		return new PointF(_dx, _dy);
	}

	/**
	 * @param aFrom Position A
	 * @param aTo Position B
	 * @return The distance between A and B.
	 */
	public static float distance(PointF aFrom, PointF aTo) {
		float _dx = aFrom.x - aTo.x;
		float _dy = aFrom.y - aTo.y;
		return (float)Math.sqrt((_dx * _dx) + (_dy * _dy));
	}
	
	/**
	 * @param aPoint Vector to be scaled.
	 * @param aScale Vector multiplier.
	 * @return A scaled vector.
	 */
	public static PointF scale(PointF aPoint, float aScale) {
		Matrix _m = new Matrix();
		// Scales about the origin: (2, 3) scaled by 2 becomes (4, 6).
		_m.postScale(aScale, aScale);
		float[] _result = {aPoint.x, aPoint.y};
		_m.mapPoints(_result);
		return new PointF(_result[0], _result[1]);		
	}
}
