/*
 * Filter stage applying GlowFilter with its amount fixed at 0.3 and every other setting left at
 * its default.
 */
package com.ralrino.comicstripit.render.fx;

import com.jabistudio.androidjhlabs.filter.GlowFilter;
import com.ralrino.comicstripit.domain.FrameSize;

class JHGlow extends JHFiltered {
	@Override
	protected int[] doFilter(int[] aColours, FrameSize aSize) {
		GlowFilter _f = new GlowFilter();
		_f.setAmount(0.3f);
		return _f.filter(aColours, aSize.getWidth(), aSize.getHeight());
	}
}
