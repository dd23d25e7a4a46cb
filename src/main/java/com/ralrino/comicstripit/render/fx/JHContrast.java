/*
 * Filter stage applying ContrastFilter with brightness and contrast factors fixed at construction.
 * A fresh filter is configured on every doFilter call, so an instance carries nothing from one
 * frame to the next.
 */
package com.ralrino.comicstripit.render.fx;

import com.jabistudio.androidjhlabs.filter.ContrastFilter;
import com.ralrino.comicstripit.domain.FrameSize;

class JHContrast extends JHFiltered {
	private float brightness, contrast;
	
	public JHContrast(float aBrightness, float aContrast) {
		this.brightness = aBrightness;
		this.contrast = aContrast;
	}
	
	@Override
	protected int[] doFilter(int[] aColours, FrameSize aSize) {
		ContrastFilter _f = new ContrastFilter();
		_f.setBrightness(brightness);
		_f.setContrast(contrast);
		return _f.filter(aColours, aSize.getWidth(), aSize.getHeight());
	}
}
