/*
 * Filter stage inverting colours through InvertFilter; after edge detection in the cartoon chain
 * it turns the light edge lines dark.
 */
package com.ralrino.comicstripit.render.fx;

import com.jabistudio.androidjhlabs.filter.InvertFilter;
import com.ralrino.comicstripit.domain.FrameSize;

class JHInvert extends JHFiltered {
	@Override
	protected int[] doFilter(int[] aColours, FrameSize aSize) {
		InvertFilter _f = new InvertFilter();
		return _f.filter(aColours, aSize.getWidth(), aSize.getHeight());
	}
}
