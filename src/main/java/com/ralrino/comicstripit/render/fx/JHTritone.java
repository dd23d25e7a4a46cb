/*
 * Filter stage wrapping TritoneFilter, which remaps tones onto three caller-given ARGB colours for
 * shadows, mid-tones and highlights; MonotoneCartoonFX uses it to recolour its cartoon output
 * around one tint.
 */
package com.ralrino.comicstripit.render.fx;

import com.jabistudio.androidjhlabs.filter.TritoneFilter;
import com.ralrino.comicstripit.domain.FrameSize;

class JHTritone extends JHFiltered {
	private int shadow, midTone, highlight;
	
	public JHTritone(int aShadow, int aMidTone, int aHighlight) {
		this.shadow = aShadow;
		this.midTone = aMidTone;
		this.highlight = aHighlight;
	}
	
	@Override
	protected int[] doFilter(int[] aColours, FrameSize aSize) {
		TritoneFilter _f = new TritoneFilter();
		_f.setHighColor(highlight);
		_f.setMidColor(midTone);
		_f.setShadowColor(shadow);
		
		return _f.filter(aColours, aSize.getWidth(), aSize.getHeight());
	}
}
