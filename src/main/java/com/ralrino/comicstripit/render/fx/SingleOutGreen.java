package com.ralrino.comicstripit.render.fx;

/**
 * Keeps a pixel only when green exceeds both red and blue; every other pixel is replaced by its
 * grey.
 */
class SingleOutGreen extends SingleOutColour {
		
	@Override
	protected void setPixelColour(final int[] aPixels, final int aPixelIndex, final int aColour, final int aRed, final int aGreen, final int aBlue) {
		// A zero sum yields NaN, which fails the test.
		float _gr = (float) aGreen / (float) (aGreen + aRed),
			  _gb = (float) aGreen / (float) (aGreen + aBlue);
			
		if (!(  _gr > 0.5
			 && _gb > 0.5f)) {
			
			aPixels [aPixelIndex] = SingleOut.calculateGrey(aColour);
		}
	}
}
