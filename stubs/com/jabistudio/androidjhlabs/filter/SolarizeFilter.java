/*
 * Stand-in for the Android port of the JH Labs filters, which no registry serves: the served
 * com.jhlabs.image.SolarizeFilter does the work.
 */
package com.jabistudio.androidjhlabs.filter;

public class SolarizeFilter extends com.jhlabs.image.SolarizeFilter {
	public int[] filter(int[] aPixels, int aWidth, int aHeight) {
		return Pixels.filter(this, aPixels, aWidth, aHeight);
	}
}
