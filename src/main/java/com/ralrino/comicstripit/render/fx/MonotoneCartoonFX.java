/*
 * Runs the full cartoon effect, then remaps its tones so that shadows become opaque black,
 * highlights opaque white and mid-tones the single colour given at construction.
 */
package com.ralrino.comicstripit.render.fx;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.ralrino.comicstripit.domain.BitmapQuality;
import com.ralrino.comicstripit.domain.FrameSize;

class MonotoneCartoonFX implements FX {
	private int colour;
	
	private CartoonFX delegate;
	private BitmapQuality quality;
	
	public MonotoneCartoonFX(int aColour) {
		this.colour = aColour;
	}
	
	@Override
	public void initialise(Resources aResources, BitmapQuality aQuality) {
		this.quality = aQuality;
		// The delegate is only created here, so calling drawImage before initialise fails on a
		// null delegate.
		this.delegate = new CartoonFX();
		this.delegate.initialise(aResources, aQuality);
	}
	
	@Override
	public void destroy() { }
	
	@Override
	public Bitmap drawImage(Bitmap aSource, FrameSize aSize, Matrix aTransform) {
		Bitmap _in = delegate.drawImage(aSource, aSize, aTransform);
		aSource.recycle();
		
		// The no-matrix pipeline overload is used because the cartoon output is already
		// frame-sized.
		return JHFiltered.pipeline(_in,
				aSize,
				quality,
				new JHTritone(0xff000000, colour, 0xffffffff)
				);
	}
}
