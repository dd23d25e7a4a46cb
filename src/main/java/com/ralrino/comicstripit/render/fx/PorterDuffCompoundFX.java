/*
 * Creates a frame-sized bitmap, draws the background effect's image into it, then tiles the
 * texture effect's image over it with the stored PorterDuff mode. Both children share the
 * resources and quality given to initialise, are destroyed together, and receive the same size and
 * transform. The source bitmap is consumed and recycled, and each child's output is recycled once
 * it has been drawn.
 */
package com.ralrino.comicstripit.render.fx;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.ralrino.comicstripit.domain.BitmapQuality;
import com.ralrino.comicstripit.domain.FrameSize;

/**
 * Allows 2 FX output Bitmaps to be composited
 * using PorterDuff modes.
 */
class PorterDuffCompoundFX implements FX {

	private PorterDuff.Mode mode;
	private FX background,
	           texture;
	private BitmapQuality quality;
	
	public PorterDuffCompoundFX(final PorterDuff.Mode aMode, 
			                    final FX aBackground,
			                    final FX aTexture) {

		mode = aMode;
		background = aBackground;
		texture = aTexture;
	}
	
	@Override
	public void initialise(final Resources aResources, 
			               final BitmapQuality aQuality) {

		background.initialise(aResources, aQuality);
		texture.initialise(aResources, aQuality);
		quality = aQuality;
	}

	@Override
	public void destroy() {
		background.destroy();
		texture.destroy();
	}

	@Override
	public Bitmap drawImage(final Bitmap aSource, final FrameSize aSize, final Matrix aTransform) {
		Bitmap _result = Bitmap.createBitmap(aSize.getWidth(), aSize.getHeight(), quality.getConfig());
		final Canvas _c = new Canvas();
		_c.setBitmap(_result);

		// The background gets its own copy because the source is recycled straight after the
		// texture pass. It is drawn into the result, which the texture is then composited onto.
		final Bitmap _background = background.drawImage(Bitmap.createBitmap(aSource), aSize, aTransform);
		_c.drawBitmap(_background, 0, 0, null);
		_background.recycle();
		final Bitmap _texture = texture.drawImage(aSource, aSize, aTransform);
		aSource.recycle();
		
		try {
			// REPEAT tiling repeats a texture that is smaller than the frame across it.
			final Shader _s = new BitmapShader(_texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			
			final Paint _paint = new Paint(Paint.FILTER_BITMAP_FLAG);
			_paint.setShader(_s);
			_paint.setXfermode(new PorterDuffXfermode(mode));
			
			// drawPaint covers the whole result; with MULTIPLY, for example, a white texture pixel
			// leaves the background unchanged and a black one turns it black.
			_c.drawPaint(_paint);
		} finally {
			// The texture is recycled even if compositing throws.
			if (_texture != null)
				_texture.recycle();
		}
		
		return _result;
	}
}
