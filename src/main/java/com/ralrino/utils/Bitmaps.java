package com.ralrino.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.ralrino.comicstripit.domain.FrameSize;

/**
 * Library functions for dealing with Bitmaps.
 */
public class Bitmaps {
	
	/**
	 * @param aBitmap A Bitmap to be cleaned up - may be null.
	 * @return Always null. 
	 */
	public static Bitmap purge(Bitmap aBitmap) {
		// Skipping an already recycled bitmap lets purge be called repeatedly on the same
		// reference.
		if (aBitmap != null && !aBitmap.isRecycled()) {
			aBitmap.recycle();
			System.gc();
		}
		// Returning null lets callers clear their field in one statement, as in bmp = purge(bmp).
		return null;
	}

	/**
	 * Spools off a copy of the source Bitmap, applying the specified Matrix transformation.<br/>
	 * 
	 * Recycles the source Bitmap.
	 * 
	 * @param aSource Source Bitmap for transformation 
	 * @param aSize Target size of transformed Bitmap
	 * @param aTransform The Matrix for the transformation to be applied 
	 * @return The transformed Bitmap
	 */
	public static Bitmap applyTransform(Bitmap aSource, FrameSize aSize, Matrix aTransform) {
		Bitmap _tween = Bitmap.createBitmap(aSize.getWidth(), aSize.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas _c = new Canvas();
		Paint _p = new Paint();
		_p.setColor(Color.WHITE);
		_c.setBitmap(_tween);
		_c.drawBitmap(aSource, aTransform, _p);
		// The source is recycled only after drawing, so callers must not use aSource after this
		// call.
		aSource.recycle();
		return _tween;
	}

	/**
	 * Recycles the source Bitmap.
	 * 
	 * @param aSource Bitmap to read the pixels from.
	 * @return An array of ARGB integer values holding the pixels of aSource.
	 */
	public static int[] asColourArray(Bitmap aSource) {
		return asColourArray(aSource, true);
	}

	/**
	 * Recycles the source Bitmap only when asked to.
	 * 
	 * @param aSource Bitmap to read the pixels from.
	 * @param aRecycle If true, aSource is recycled after its pixels are read.
	 * @return An array of ARGB integer values holding the pixels of aSource.
	 */
	public static int[] asColourArray(Bitmap aSource, boolean aRecycle) {
		// One int per pixel, row by row with stride equal to width: a 4x3 bitmap gives 12 values,
		// pixel (x, y) at index y * 4 + x.
		int[] _result = new int[aSource.getWidth() * aSource.getHeight()];
		aSource.getPixels(_result, 0, aSource.getWidth(), 0, 0, aSource.getWidth(), aSource.getHeight());
		// Recycling must follow getPixels, since a recycled bitmap can no longer be read.
		if (aRecycle) aSource.recycle();
		return _result;
	}
}
