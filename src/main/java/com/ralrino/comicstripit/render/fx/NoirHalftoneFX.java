/*
 * Applies a colour halftone filter and a greyscale filter through JHFiltered.pipeline, using the
 * quality stored by initialise, so initialise must be called before drawImage.
 */
package com.ralrino.comicstripit.render.fx;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.ralrino.comicstripit.domain.BitmapQuality;
import com.ralrino.comicstripit.domain.FrameSize;

class NoirHalftoneFX implements FX {

	private BitmapQuality quality;
	
	@Override
	public void initialise(final Resources aResources, final BitmapQuality aQuality) {
		quality = aQuality;
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public Bitmap drawImage(final Bitmap aSource, final FrameSize aSize, final Matrix aTransform) { 
		
		// Both filters are created afresh on every call, so no filter state carries over between
		// frames.
		return JHFiltered.pipeline(aSource, aSize, aTransform, quality,
				                   new JHColourHalftone(),
			                       new JHGreyScale());
	}
}
