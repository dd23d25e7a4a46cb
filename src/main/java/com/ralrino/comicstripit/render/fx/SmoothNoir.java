/*
 * Runs the source through JHFiltered.pipeline with a JHThreshold built from the four constructor
 * values and a JHBlur, using the quality stored by initialise.
 */
package com.ralrino.comicstripit.render.fx;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.ralrino.comicstripit.domain.BitmapQuality;
import com.ralrino.comicstripit.domain.FrameSize;

class SmoothNoir implements FX {
	
	private BitmapQuality quality;
	private int low,
	            high,
	            black,
	            white;
	
	public SmoothNoir(final int aLowThreshold, final int aHighThreshold, final int aBlack, final int aWhite) {
		low = aLowThreshold;
		high = aHighThreshold;
		black = aBlack;
		white = aWhite;
	}
	
	@Override
	public void initialise(Resources aResources, BitmapQuality aQuality) {
		quality = aQuality;
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public Bitmap drawImage(final Bitmap aSource, final FrameSize aSize, final Matrix aTransform) {
		// New filter instances are built on each call, so the constructor values and quality are
		// the only state shared between frames.
		return JHFiltered.pipeline(aSource, aSize, aTransform, quality,
				                   new JHThreshold(low, high, black, white),
                                   new JHBlur());
	}
}
