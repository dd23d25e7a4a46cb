/*
 * Filter stage applying SolarizeFilter with its default settings; Cartoon.newSolarize returns it
 * as a stand-alone effect.
 */
package com.ralrino.comicstripit.render.fx;

import com.jabistudio.androidjhlabs.filter.SolarizeFilter;
import com.ralrino.comicstripit.domain.FrameSize;

class JHSolarize extends JHFiltered {
	@Override
	protected int[] doFilter(int[] aColours, FrameSize aSize) {
		SolarizeFilter _f = new SolarizeFilter();
		return _f.filter(aColours, aSize.getWidth(), aSize.getHeight());
	}
}
