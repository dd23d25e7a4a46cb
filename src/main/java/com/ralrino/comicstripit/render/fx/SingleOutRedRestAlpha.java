package com.ralrino.comicstripit.render.fx;

/**
 * Applies the same red test as SingleOutRed but sets every other pixel to 0, which is transparent
 * black in an alpha-capable config.
 */
class SingleOutRedRestAlpha extends SingleOutColour {
	
	@Override
	protected void setPixelColour(final int[] aPixels, final int aPixelIndex, final int aColour, final int aRed, final int aGreen, final int aBlue) {		
		float _rg = (float) aRed / (float) (aRed + aGreen),
			  _rb = (float) aRed / (float) (aRed + aBlue);
			
		if (!(  _rg > 0.7
			 && _rb > 0.5f)) {
			
			aPixels [aPixelIndex] = 0;
		}
	}
}
