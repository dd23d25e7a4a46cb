/*
 * Backs ComicStripConfig with an ArrayList of frames in insertion order and a current-frame index
 * that defaults to 0 and is never checked against the list size.
 */
package com.ralrino.comicstripit.config;

import java.util.ArrayList;
import java.util.List;

public class ComicStripConfigImpl implements ComicStripConfig {
	private List<ComicFrameConfig> frames;
	private int current;
	
	public ComicStripConfigImpl() {
		frames = new ArrayList<ComicFrameConfig>();
	}
	
	public void add(ComicFrameConfig aFrame) {
		frames.add(aFrame);
	}
	
	public int getCurrentFrameIndex() {
		return current;
	}
	
	public void setCurrentFrameIndex(int anIndex) {
		current = anIndex;
	}
	
	public List<ComicFrameConfig> getFrames() {
		// The live list is returned, so callers' changes alter this config.
		return frames;
	}
}
