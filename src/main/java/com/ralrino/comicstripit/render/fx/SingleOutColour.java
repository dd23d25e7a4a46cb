/*
 * Serves as the template for the single-colour effects. drawImage renders the transformed source
 * at frame size, purges the original, and copies every pixel into a row-major array. The
 * subclass's setPixelColour then rewrites each entry in place, the result is built from that
 * array, and the transformed copy is purged. If anything throws, the error is logged and _source
 * is returned as it stands instead of a filtered image.
 */
package com.ralrino.comicstripit.render.fx;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.ralrino.comicstripit.domain.BitmapQuality;
import com.ralrino.comicstripit.domain.FrameSize;
import com.ralrino.comicstripit.domain.io.L;
import com.ralrino.utils.Bitmaps;

abstract class SingleOutColour implements FX {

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
		Bitmap _source = Bitmaps.applyTransform(aSource, aSize, aTransform);
		Bitmaps.purge(aSource);
		
		try {
			final int[] _pixels = new int[aSize.getWidth() * aSize.getHeight()];
			_source.getPixels(_pixels, 0, aSize.getWidth(), 0, 0, aSize.getWidth(), aSize.getHeight());
	
			for (int _x = 0; _x < aSize.getWidth(); _x++) {
				for (int _y = 0; _y < aSize.getHeight(); _y++) {
					
					// This row-major index matches the getPixels stride: with width 400, pixel (3,
					// 2) is 803.
					int _pos = (_x + (_y * aSize.getWidth()));
					final int _c = _pixels[_pos];
					
					final int _r = Color.red(_c),
							 _g = Color.green(_c),
							 _b = Color.blue(_c);
					
					// Red, green and blue are extracted once, so subclasses need not unpack the
					// colour.
					setPixelColour(_pixels, _pos, _c, _r, _g, _b);
				}
			}
	
			try {
				return Bitmap.createBitmap(_pixels, aSize.getWidth(), aSize.getHeight(), quality.getConfig());
			} finally {
				_source = Bitmaps.purge(_source);
			}
		} catch (Exception aExc) {
			L.e("bang!", aExc);
			return _source;
		}
	}
	
	protected abstract void setPixelColour(final int[] aPixels, 
			                     final int aPixelIndex, 
			                     final int aColour, 
			                     final int aRed, 
			                     final int aGreen, 
			                     final int aBlue);
	
}
