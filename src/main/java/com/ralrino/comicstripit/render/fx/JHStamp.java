/*
 * Filter stage wrapping StampFilter with a caller-chosen threshold and two output colours. Radius
 * 5 and softness 0.75 are fixed for every instance, and a new filter is built on every call.
 */
package com.ralrino.comicstripit.render.fx;

import com.jabistudio.androidjhlabs.filter.StampFilter;
import com.ralrino.comicstripit.domain.FrameSize;

class JHStamp extends JHFiltered {
	private float threshold;
	private int black, white;
	
	public JHStamp(float aThreshold, int aBlack, int aWhite) {
		this.threshold = aThreshold;
		this.black = aBlack;
		this.white = aWhite;
	}
	
	@Override
	protected int[] doFilter(int[] aColours, FrameSize aSize) {
		StampFilter _f = new StampFilter();
		_f.setBlack(black);
		_f.setWhite(white);
		_f.setThreshold(threshold);
		_f.setRadius(5f);
		_f.setSoftness(0.75f);
		return _f.filter(aColours, aSize.getWidth(), aSize.getHeight());
	}
}
