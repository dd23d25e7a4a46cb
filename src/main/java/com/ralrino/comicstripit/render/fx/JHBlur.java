/*
 * Filter stage applying BlurFilter with its default settings to the whole frame-sized pixel array.
 */
package com.ralrino.comicstripit.render.fx;

import com.jabistudio.androidjhlabs.filter.BlurFilter;
import com.ralrino.comicstripit.domain.FrameSize;

class JHBlur extends JHFiltered {
	@Override
	protected int[] doFilter(int[] aColours, FrameSize aSize) {
		BlurFilter _f = new BlurFilter();
		return _f.filter(aColours, aSize.getWidth(), aSize.getHeight());
	}
}
