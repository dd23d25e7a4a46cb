/*
 * Filter stage converting the pixel array to grey through GrayscaleFilter, with no settings; the
 * cartoon and outline chains use it.
 */
package com.ralrino.comicstripit.render.fx;

import com.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.ralrino.comicstripit.domain.FrameSize;

class JHGreyScale extends JHFiltered {
	@Override
	protected int[] doFilter(int[] aColours, FrameSize aSize) {
		GrayscaleFilter _f = new GrayscaleFilter();
		return _f.filter(aColours, aSize.getWidth(), aSize.getHeight());
	}
}
