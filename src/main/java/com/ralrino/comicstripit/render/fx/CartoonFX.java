/*
 * Gives a source bitmap a cartoon look in two filter passes and a blend. The transformed source is
 * contrast-boosted and reduced to a small palette, that result is turned into a light image with
 * dark edge lines, and the two are multiplied together on a frame-sized canvas. The quality must
 * be set by initialise before drawImage, because every bitmap created here takes its config from
 * it.
 */
package com.ralrino.comicstripit.render.fx;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import com.ralrino.comicstripit.domain.BitmapQuality;
import com.ralrino.comicstripit.domain.FrameSize;
import com.ralrino.utils.Bitmaps;

class CartoonFX implements FX {
	private BitmapQuality quality;
	
	@Override
	public void initialise(Resources aResources, BitmapQuality aQuality) {
		this.quality = aQuality;
	}
	
	@Override
	public void destroy() { }
	
	@Override
	public Bitmap drawImage(Bitmap aSource, FrameSize aSize, Matrix aTransform) {
		Bitmap _quantized = JHFiltered.pipeline(
				aSource,
				aSize,
				aTransform,
				quality,
				new JHContrast(1.15f, 1.15f),
				new JHQuantize()
			);
		Bitmaps.purge(aSource);
		
		// Edges are detected on the quantized image rather than the raw source, so lines follow
		// the flat colour boundaries; greyscale then invert leaves the edges dark on a light
		// ground. The no-matrix overload is used because the input is already frame-sized.
		Bitmap _outlined = JHFiltered.pipeline(
				_quantized,
				aSize,
				quality,
				new JHEdge(),
				new JHGreyScale(),
				new JHInvert()
			);
		
		Bitmap _result = Bitmap.createBitmap(aSize.getWidth(), aSize.getHeight(), quality.getConfig());
		Canvas		_c = new Canvas();
		_c.setBitmap(_result);
		
		// PaintFlagsDrawFilter takes the bits to clear first, so this clears bitmap filtering and
		// dithering and sets anti-aliasing for draws on this canvas, overriding the paint's own
		// flags.
		DrawFilter		_f = new PaintFlagsDrawFilter(Paint.FILTER_BITMAP_FLAG|Paint.DITHER_FLAG,Paint.ANTI_ALIAS_FLAG);
		Shader			_s1 = new BitmapShader(_quantized, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Shader			_s2 = new BitmapShader(_outlined, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// MULTIPLY scales each channel by the outline's value: white outline pixels leave the
		// colour unchanged, while a quantized channel of 200 under an outline of 128 becomes about
		// 200*128/255 = 100.
		Shader			_s3 = new ComposeShader(_s1, _s2, PorterDuff.Mode.MULTIPLY);
		
		Paint _p = new Paint(Paint.FILTER_BITMAP_FLAG);
		_p.setShader(_s3);
		
		_c.setDrawFilter(_f);
		_c.drawPaint(_p);
		
		// Both inputs are recycled only after drawPaint, because the shaders read from them during
		// the draw.
		_quantized.recycle();
		_outlined.recycle();
		
		System.gc();
		
		return _result;
	}
}
