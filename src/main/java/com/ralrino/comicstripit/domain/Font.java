/*
 * Exposes a font's name, typeface, and width and height factors.
 */
package com.ralrino.comicstripit.domain;

import android.graphics.Typeface;

public interface Font 
{
	String getName();

	Typeface getTypeface();

	float getWidthFactor();

	float getHeightFactor();
}
