package com.ralrino.comicstripit.domain;

import android.graphics.PointF;

/**
 * Keep track of basic settings shared by all decorations.
 */
public abstract class DecorationSettings implements Decoration
{
	/**
	 * Rotation and scaleForOutput are left to subclasses of this abstract class.
	 */
	protected int id;
	protected PointF centre;
	protected float width;
	protected float height;
	/**
	 * Cached halves of width and height, updated only through setWidth and setHeight.
	 */
	protected float hw;
	protected float hh;
	protected float scaleFactor;
	protected boolean active;

	/**
	 * Construct a new decoration item.
	 * @param anId Unique ID of the decoration.
	 * @param aScale Its scale factor.
	 * @param aCentre Its centre in view coordinates.
	 */
	public DecorationSettings(final int anId, final float aScale, final PointF aCentre)
	{
		this.id = anId;
		this.scaleFactor = aScale;
		this.centre = aCentre;
		// Width and height start at -1, so isSizeSpecified is false until both are set.
		unspecifySize();
	}

	public int getId()
	{
		return id;
	}
	/**
	 * If the width and height have been measured assume we've been
	 * used before and constructed properly.
	 */
	public boolean isSizeSpecified()
	{
		// Any value other than -1, including 0, counts as specified.
		return width != -1f && height != -1f;
	}

	public void unspecifySize()
	{
		this.setWidth(-1);
		this.setHeight(-1);
	}
	public boolean isActive()
	{
		return active;
	}

	public PointF getCentre()
	{
		return centre;
	}

	public void setCentre(final PointF aCentre)
	{
		// Stores the caller's PointF rather than a copy, so later changes to that point move this
		// decoration.
		this.centre = aCentre;
	}

	public void setActive(final boolean anActiveOrNot)
	{
		this.active = anActiveOrNot;
	}

	public void setWidth(final float aWidth)
	{
		this.width = aWidth;
		// For example, a width of 120 gives a half-width of 60, while the -1 marker gives -0.5.
		this.hw= aWidth / 2;
	}

	public float getWidth()
	{
		return width;
	}

	public float getHalfWidth()
	{
		return hw;
	}

	public float getHalfHeight()
	{
		return hh;
	}

	public void setHeight(final float aHeight)
	{
		this.height = aHeight;
		this.hh= aHeight / 2;
	}

	public float getHeight()
	{
		return height;
	}

	public void setScaleFactor(final float aScale)
	{
		this.scaleFactor = aScale;
	}

	public float getScaleFactor()
	{
		return scaleFactor;
	}
}
