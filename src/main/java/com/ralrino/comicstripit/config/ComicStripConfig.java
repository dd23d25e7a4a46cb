/*
 * Describes the persisted shape of a comic strip: an ordered list of frame settings plus the index
 * of the frame that was current. ComicStripConfigIO writes and reads this shape as XML.
 */
package com.ralrino.comicstripit.config;

import android.graphics.Matrix;
import android.net.Uri;

import java.util.List;

public interface ComicStripConfig {
	public interface ComicFrameConfig {
		public String getCaption();
		public void setCaption(String aCaption);
		
		public Uri getBackgroundUri();
		public void setBackgroundUri(Uri aBackgroundUri);
		
		public boolean getBackgroundLocked();
		public void setBackgroundLocked(boolean aLocked);
		
		public Matrix getBackgroundTransform();
		public void setBackgroundTransform(Matrix aTransform);
	}
	
	public List<ComicFrameConfig> getFrames();
	public int getCurrentFrameIndex();
	public void setCurrentFrameIndex(int anIndex);
	/**
	 * Reading calls this once per frame element, in document order.
	 */
	public void add(ComicFrameConfig aFrame);
}
