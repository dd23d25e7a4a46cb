/*
 * Stand-in for the Android port of the JH Labs filters, which no registry serves: the served
 * com.jhlabs.image.ContrastFilter does the work.
 */
package com.jabistudio.androidjhlabs.filter;

public class ContrastFilter extends com.jhlabs.image.ContrastFilter {
	public int[] filter(int[] aPixels, int aWidth, int aHeight) {
		return Pixels.filter(this, aPixels, aWidth, aHeight);
	}
}
