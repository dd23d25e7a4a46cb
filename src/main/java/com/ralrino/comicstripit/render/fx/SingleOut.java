/*
 * Each factory method returns a new single-colour effect, and calculateGrey supplies the grey that
 * most of those effects use for rejected pixels.
 */
package com.ralrino.comicstripit.render.fx;

/**
 * Static factory class for creating the available single
 * colour conversion FX.
 */
public class SingleOut {

	public static FX newRed() {
		return new SingleOutRed();
	}
	
	public static FX newRedAndAlpha() {
		return new SingleOutRedRestAlpha();
	}
	
	public static FX newGreen() {
		return new SingleOutGreen();
	}
	
	public static FX newBlue() {
		return new SingleOutBlue();
	}
	
	
	public static FX newYellow() {
		return new SingleOutYellow();
	}
	
	static int calculateGrey(final int aColour) {
		final int alpha = aColour & 0xFF000000,
	              red = (aColour >> 16) & 0xFF,
	              green = (aColour >> 8) & 0xFF, 
	              blue = aColour & 0xFF;
			
		// The weights sum to 256, so >>8 divides by 256: white stays 255, pure red gives 76, and
		// alpha is kept.
		final int grey = (red * 77 + green * 151 + blue * 28) >> 8;

		return (alpha | (grey << 16) | (grey << 8) | grey);
	}
}
