/*
 * Filter stage applying ColorHalftoneFilter with a dot radius fixed at 1.5; every other setting
 * keeps the filter's default.
 */
package com.ralrino.comicstripit.render.fx;

import com.jabistudio.androidjhlabs.filter.ColorHalftoneFilter;
import com.ralrino.comicstripit.domain.FrameSize;

class JHColourHalftone extends JHFiltered {
	@Override
	protected int[] doFilter(int[] aColours, FrameSize aSize) {
		ColorHalftoneFilter _f = new ColorHalftoneFilter();
		_f.setdotRadius(1.5f);
		return _f.filter(aColours, aSize.getWidth(), aSize.getHeight());
	}
}
