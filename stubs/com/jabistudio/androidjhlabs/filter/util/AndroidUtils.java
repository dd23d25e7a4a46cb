/*
 * Stand-in for the Android port of the JH Labs filters' helper, which no registry serves.
 */
package com.jabistudio.androidjhlabs.filter.util;

import android.graphics.Bitmap;

public class AndroidUtils {
	/**
	 * The bitmap's pixels as packed ARGB ints, width times height in row order.
	 */
	public static int[] bitmapToIntArray(Bitmap aBitmap) {
		int _width = aBitmap.getWidth();
		int _height = aBitmap.getHeight();
		int[] _pixels = new int[_width * _height];
		aBitmap.getPixels(_pixels, 0, _width, 0, 0, _width, _height);
		return _pixels;
	}
}
