package com.ralrino.comicstripit.render.fx;

/**
 * Keeps a pixel only when red is more than 7/3 of green and exceeds blue, otherwise greys it; red
 * 200 with green 80 gives 0.714 and passes.
 */
class SingleOutRed extends SingleOutColour {
	
	@Override
	protected void setPixelColour(final int[] aPixels, final int aPixelIndex, final int aColour, final int aRed, final int aGreen, final int aBlue) {		
		float _rg = (float) aRed / (float) (aRed + aGreen),
			  _rb = (float) aRed / (float) (aRed + aBlue);
			
		if (!(  _rg > 0.7
			 && _rb > 0.5f)) {
			
			aPixels [aPixelIndex] = SingleOut.calculateGrey(aColour);
		}
	}
}
