/*
 * Stand-in for the Android port of the JH Labs filters, which no registry serves: the served
 * com.jhlabs.image.ThresholdFilter does the work.
 */
package com.jabistudio.androidjhlabs.filter;

public class ThresholdFilter extends com.jhlabs.image.ThresholdFilter {
	public int[] filter(int[] aPixels, int aWidth, int aHeight) {
		return Pixels.filter(this, aPixels, aWidth, aHeight);
	}
}
