/*
 * Stand-in for the Android port of the JH Labs filters, which no registry serves. The filters of
 * this package hand their pixels to the served JH Labs library (com.jhlabs.image) through this.
 */
package com.jabistudio.androidjhlabs.filter;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

final class Pixels {
	private Pixels() {}

	/**
	 * Runs the filter over packed ARGB pixels, width times height in row order, and returns the
	 * filtered pixels in the same form.
	 */
	static int[] filter(BufferedImageOp aFilter, int[] aPixels, int aWidth, int aHeight) {
		BufferedImage _in = new BufferedImage(aWidth, aHeight, BufferedImage.TYPE_INT_ARGB);
		_in.setRGB(0, 0, aWidth, aHeight, aPixels, 0, aWidth);
		return aFilter.filter(_in, null).getRGB(0, 0, aWidth, aHeight, null, 0, aWidth);
	}
}
