/*
 * Filter stage reducing the image to at most 64 colours through QuantizeFilter, with dithering off
 * so areas of one colour stay flat.
 */
package com.ralrino.comicstripit.render.fx;

import com.jabistudio.androidjhlabs.filter.QuantizeFilter;
import com.ralrino.comicstripit.domain.FrameSize;

class JHQuantize extends JHFiltered {
	@Override
	protected int[] doFilter(int[] aColours, FrameSize aSize) {
		QuantizeFilter _f = new QuantizeFilter();
		_f.setNumColors(64);
		_f.setDither(false);
		
		return _f.filter(aColours, aSize.getWidth(), aSize.getHeight());
	}
}
