/*
 * Holds one frame's saved settings as plain mutable fields: caption, background image URI, whether
 * the background is locked, and its transform matrix. There is no validation. ComicStripConfigIO
 * fills one of these for each frame element it reads, and reads them back through the interface
 * when writing.
 */
package com.ralrino.comicstripit.config;

import android.graphics.Matrix;
import android.net.Uri;

public class ComicFrameConfigImpl implements ComicStripConfig.ComicFrameConfig {
	private String caption;
	private boolean locked;
	private Uri uri;
	private Matrix transform;

	@Override
	public String getCaption() {
		return caption;
	}

	@Override
	public void setCaption(String aCaption) {
		caption = aCaption;
	}

	@Override
	public Uri getBackgroundUri() {
		return uri;
	}

	@Override
	public void setBackgroundUri(Uri aBackgroundUri) {
		uri = aBackgroundUri;
	}

	@Override
	public boolean getBackgroundLocked() {
		return locked;
	}

	@Override
	public void setBackgroundLocked(boolean aLocked) {
		locked = aLocked;
	}

	@Override
	public Matrix getBackgroundTransform() {
		return transform;
	}

	@Override
	public void setBackgroundTransform(Matrix aTransform) {
		transform = aTransform;
	}
}
