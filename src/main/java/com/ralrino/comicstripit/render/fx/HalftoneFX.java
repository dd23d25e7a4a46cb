/*
 * Applies JHColourHalftone to the transformed source through JHFiltered's matrix pipeline, which
 * also purges the source. The quality stored by initialise sets the output bitmap config, so
 * initialise must run before drawImage or the pipeline receives a null quality.
 */
package com.ralrino.comicstripit.render.fx;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.ralrino.comicstripit.domain.BitmapQuality;
import com.ralrino.comicstripit.domain.FrameSize;

class HalftoneFX implements FX {
	private BitmapQuality quality;
	
	@Override
	public void initialise(Resources aResources, BitmapQuality aQuality) {
		this.quality = aQuality;
	}
	
	@Override
	public void destroy() { }
	
	@Override
	public Bitmap drawImage(Bitmap aSource, FrameSize aSize, Matrix aTransform) {
		return JHFiltered.pipeline(
				aSource,
				aSize,
				aTransform,
				quality,
				new JHColourHalftone()
			);
	}
}
