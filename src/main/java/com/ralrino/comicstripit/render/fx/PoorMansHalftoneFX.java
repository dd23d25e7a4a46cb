/*
 * Samples the source onto a small intermediate bitmap shrunk by the scale factor, then draws one
 * antialiased dot per sampled pixel onto a white, frame-sized result. Each dot's size comes from
 * the pixel's darkness and its colour from the subclass's setPaintColour. On a normal return, both
 * the source and the intermediate bitmap have been purged.
 */
package com.ralrino.comicstripit.render.fx;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

import com.ralrino.comicstripit.domain.BitmapQuality;
import com.ralrino.comicstripit.domain.FrameSize;
import com.ralrino.utils.Bitmaps;

/**
 * Simple halftone effect: draws one dot per pixel of a scaled
 * copy of the image, sized by the pixel's darkness.
 */
abstract class PoorMansHalftoneFX implements FX {
	
	private static final float SQ2 = (float) Math.sqrt(2);
	
	private BitmapQuality quality;
	private float scale;
	
	public PoorMansHalftoneFX(final float aScale) {
		scale = aScale;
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
		Bitmap _result;
		// The +1 keeps at least one sample row and column; a 400x300 frame at scale 0.25 gives a
		// 101x76 intermediate bitmap.
		final int _height = (int) (aSize.getHeight() * scale) + 1;
		final int _width = (int) (aSize.getWidth() * scale) + 1;
		final Bitmap _tween = Bitmap.createBitmap(_width, _height, quality.getConfig());
		try {
			// postScale changes the caller's matrix in place, shrinking the drawn source by scale.
			aTransform.postScale(scale, scale);
			Canvas _c1 = new Canvas(_tween);
			_c1.drawColor(Color.WHITE);
			_c1.drawBitmap(aSource, aTransform, new Paint());
			Bitmaps.purge(aSource);					
				
			Paint _p = new Paint();
			_p.setColor(Color.BLACK);
			DrawFilter _f = new PaintFlagsDrawFilter(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG, Paint.ANTI_ALIAS_FLAG);
			
			_result = Bitmap.createBitmap(aSize.getWidth(), aSize.getHeight(), quality.getConfig());
			Canvas _c2 = new Canvas();
			_c2.setBitmap(_result);
			_c2.drawColor(Color.WHITE);
			_c2.setDrawFilter(_f);
			
			for (int _y = 0; _y < _height; _y++) {
				for (int _x = 0; _x < _width; _x++) {
					int _pixel = _tween.getPixel(_x, _y);
					
					float _sum =    (.3f * (_pixel >> 16 & 0xff)
	                               + .59f * (_pixel >> 8 & 0xff)
	                               + .11f * (_pixel >> 0 & 0xff))
	                               / 255f;
					
					_sum = (1f - _sum);
					// This is the dot's half-width. A fully dark pixel at scale 0.25 gives
					// 1.414/0.25/2 ≈ 2.83, a diameter equal to the diagonal of the 4 px cell; a
					// white pixel gives 0.
					final float _size = (SQ2 * _sum) / scale / 2f;
					
					// At scale 0.25, sample (10, 5) centres its dot at (41, 21).
					final float _x1 = _x / scale + 1f,
					            _y1 = _y / scale + 1f;
	
					setPaintColour(_p, _pixel);
					
					_c2.drawOval(new RectF(_x1 - _size, 
							               _y1 - _size, 
							               _x1 + _size,
							               _y1 + _size), _p);
				}
			}
		} finally {
			Bitmaps.purge(_tween);
		}
		return _result;
	}
	
	protected abstract void setPaintColour(final Paint aPaint, final int aColour);
}
