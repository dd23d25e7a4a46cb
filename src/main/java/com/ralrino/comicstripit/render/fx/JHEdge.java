/*
 * Filter stage detecting edges with EdgeFilter, using the Sobel kernels for both the horizontal
 * and the vertical edge matrix.
 */
package com.ralrino.comicstripit.render.fx;

import com.jabistudio.androidjhlabs.filter.EdgeFilter;
import com.ralrino.comicstripit.domain.FrameSize;

class JHEdge extends JHFiltered {
	@Override
	protected int[] doFilter(int[] aColours, FrameSize aSize) {
		EdgeFilter _f = new EdgeFilter();
		_f.setHEdgeMatrix(EdgeFilter.SOBEL_H);
		_f.setVEdgeMatrix(EdgeFilter.SOBEL_V);
		return _f.filter(aColours, aSize.getWidth(), aSize.getHeight());
	}
}
