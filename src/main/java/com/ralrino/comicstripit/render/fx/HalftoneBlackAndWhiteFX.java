/*
 * Halftone variant whose setPaintColour hook ignores the supplied colour and always paints opaque
 * black.
 */
package com.ralrino.comicstripit.render.fx;

import android.graphics.Paint;

class HalftoneBlackAndWhiteFX extends PoorMansHalftoneFX {
	public HalftoneBlackAndWhiteFX(float aScale) {
		super(aScale);
	}
	
	@Override
	protected void setPaintColour(Paint aPaint, int aColour) {
		aPaint.setColor(0xff000000);
	}
}
