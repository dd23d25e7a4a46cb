/*
 * Holds the filters given at construction and, on each drawImage call, passes them with the
 * quality stored by initialise to JHFiltered.pipeline; destroy has nothing to release.
 */
package com.ralrino.comicstripit.render.fx;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.ralrino.comicstripit.domain.BitmapQuality;
import com.ralrino.comicstripit.domain.FrameSize;

/**
 * Pipes 1 or more JHFiltered instances together.
 */
class OutlineFX implements FX {
	
	private BitmapQuality quality;
	private JHFiltered[] filters;
	
	/**
	 * The varargs array is kept as given, so the same filter instances serve every frame.
	 */
	public OutlineFX(JHFiltered...aFilters) {
		filters = aFilters;
	}
	
	@Override
	public void initialise(final Resources aResources, final BitmapQuality aQuality) {		
		quality = aQuality;
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public Bitmap drawImage(final Bitmap aSource, final FrameSize aSize, final Matrix aTransform) {
		return JHFiltered.pipeline(aSource, aSize, aTransform, quality, filters);
	}
}
