package com.ralrino.comicstripit.domain;

import android.graphics.PointF;

/**
 * A decoration that can be added to a frame in a scene.
 */
public interface Decoration 
{
	/**
	 * Interface fields are implicitly static and final, so these keys are shared constants naming
	 * the centre coordinates and the scale factor.
	 */
	public final String CENTRE_X = "centre_x";
	public final String CENTRE_Y = "centre_y";
	public final String SCALE_FACTOR = "scale_factor";

	/**
	 * Unique ID.
	 */
	public int getId();
	/**
	 * The centre point of the decoration, should be the centre 
	 * of the local origin of the containing view.
	 */
	public PointF getCentre();
	/**
	 * DecorationSettings keeps the given point itself, so it is shared with the caller.
	 */
	public void setCentre(final PointF aPoint);
	/**
	 * Whether this decoration has been specified already, so that 
	 * it knows whether to display or apply an initial scale.
	 */
	public boolean isSizeSpecified();
	/**
	 * Get the size so that we can display it centred over its local
	 * origin.
	 */
	public float getWidth();

	/**
	 * DecorationSettings uses -1 to mark an unspecified width or height and keeps the half-width
	 * in step.
	 */
	public void setWidth(float aWidth);
	/**
	 * Get the size so that we can display it centred over its local
	 * origin.
	 */
	public float getHeight();

	public void setHeight(float aHeight);
	/**
	 * Get the half-width to simplify centred displays.
	 */
	public float getHalfWidth();
	/**
	 * Get the half-height to simplify centred displays.
	 */
	public float getHalfHeight();

	/**
	 * Get the scale of the decoration.
	 * @return A multiplier.
	 */
	public float getScaleFactor();

	/**
	 * A multiplier, so 1 leaves the decoration at its measured size.
	 */
	public void setScaleFactor(float aScale);

	public float getRotation();

	public void setRotation(float aRotation);
	/**
	 * Get the clone with the scale factor applied ready for 
	 * the needs of rendering a scaled frame for output.
	 * @return The scaled for output clone.
	 */
	public Decoration scaleForOutput();
	/**
	 * Ask the decoration to guess its size instead.
	 */
	public void unspecifySize();
	/**
	 * Active decorations are revealed to the user, in the crop tool, 
	 * so they can be repositioned/scaled.
	 */
	public void setActive(boolean anActiveOrNot);
	/**
	 * Active decorations are revealed to the user, in the crop tool, 
	 * so they can be repositioned/scaled.
	 */
	public boolean isActive();
}
