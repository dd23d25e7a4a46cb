package com.ralrino.comicstripit.render.fx;

/**
 * Keeps a pixel when green exceeds blue and red is strictly between 0.48 and 0.65 of red plus
 * green, otherwise greys it; 200, 150, 20 gives 0.57 and 0.88 and stays.
 */
class SingleOutYellow extends SingleOutColour {
		
	@Override
	protected void setPixelColour(final int[] aPixels, final int aPixelIndex, final int aColour, final int aRed, final int aGreen, final int aBlue) {
		float _rg = (float) aRed / (float) (aGreen + aRed),
			 _gb = (float) aGreen / (float) (aGreen + aBlue);
			
		if (_gb > 0.5f) {
			
			if (   !(_rg > 0.48 
				  && _rg < 0.65)) {
				
				aPixels [aPixelIndex] = SingleOut.calculateGrey(aColour);	
			}
		}
		else
			aPixels [aPixelIndex] = SingleOut.calculateGrey(aColour);
	}
}
