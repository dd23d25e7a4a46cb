/*
 * Keeps a pixel only when blue exceeds both red and green; every other pixel is replaced by its
 * grey.
 */
package com.ralrino.comicstripit.render.fx;

class SingleOutBlue extends SingleOutColour {
	
	@Override
	protected void setPixelColour(final int[] aPixels, final int aPixelIndex, final int aColour, final int aRed, final int aGreen, final int aBlue) {
		// A zero sum yields NaN, which fails the test, so black is greyed.
		float _br = (float) aBlue / (float) (aBlue + aRed),
			  _bg = (float) aBlue / (float) (aBlue + aGreen);
			
		if (!(  _br > 0.5 
				&& _bg > 0.5f)) {
			
			aPixels [aPixelIndex] = SingleOut.calculateGrey(aColour);
		}
	}
}
