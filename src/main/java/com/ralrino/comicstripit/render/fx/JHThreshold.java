/*
 * Filter stage wrapping ThresholdFilter. Pixels below the low brightness bound map to the black
 * colour and those above the high bound to the white colour; either colour may be any ARGB value,
 * as NoirFX's tinted variants show.
 */
package com.ralrino.comicstripit.render.fx;

import com.jabistudio.androidjhlabs.filter.ThresholdFilter;
import com.ralrino.comicstripit.domain.FrameSize;

class JHThreshold extends JHFiltered {
	private int low, high, black, white;
	
	public JHThreshold(int aLow, int aHigh, int aBlack, int aWhite) {
		this.low = aLow;
		this.high = aHigh;
		this.black = aBlack;
		this.white = aWhite;
	}
	
	@Override
	protected int[] doFilter(int[] aColours, FrameSize aSize) {
		ThresholdFilter _f = new ThresholdFilter();
		_f.setLowerThreshold(low);
		_f.setUpperThreshold(high);
		_f.setWhite(white);
		_f.setBlack(black);
		
		return _f.filter(aColours, aSize.getWidth(), aSize.getHeight());
	}
}
