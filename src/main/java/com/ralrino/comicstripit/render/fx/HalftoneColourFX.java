/*
 * Halftone variant whose setPaintColour hook paints with exactly the colour it is given.
 */
package com.ralrino.comicstripit.render.fx;

import android.graphics.Paint;

class HalftoneColourFX extends PoorMansHalftoneFX {
	public HalftoneColourFX(float aScale) {
		super(aScale);
	}
	
	@Override
	protected void setPaintColour(Paint aPaint, int aColour) {
		aPaint.setColor(aColour);
	}
}
