/*
 * Loads a texture from a drawable resource in initialise and recycles it in destroy, so drawImage
 * works only between those two calls. drawImage fills a new frame-sized bitmap with a shader that
 * blends the transformed source with the untransformed, tiled texture using the stored PorterDuff
 * mode, then purges the source.
 */
package com.ralrino.comicstripit.render.fx;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

/**
 * Simple FX class that applies the passed
 * in texture image as a mask to the rendered 
 * picture.
 */
class PorterDuffTextureFX implements FX {
	
	private PorterDuff.Mode mode;
	private Bitmap texture;
	private int textureId;
	private BitmapQuality quality;
	
	public PorterDuffTextureFX(final int aTextureId, final PorterDuff.Mode aMode) {
		textureId = aTextureId;
		mode = aMode;
	}
	
	@Override
	public void initialise(final Resources aResources, final BitmapQuality aQuality) {
		texture = BitmapFactory.decodeResource(aResources, textureId);
		quality = aQuality;
	}
	
	@Override
	public void destroy() {
		texture.recycle();
	}

	@Override
	public Bitmap drawImage(final Bitmap aSource, final FrameSize aSize, final Matrix aTransform) {		
		final Bitmap _result = Bitmap.createBitmap(aSize.getWidth(), aSize.getHeight(), quality.getConfig());
		final Canvas _c = new Canvas();
		_c.setBitmap(_result);
		
		final DrawFilter _f = new PaintFlagsDrawFilter(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG, Paint.ANTI_ALIAS_FLAG);
		final Shader _s1 = new BitmapShader(aSource, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		// The shader's local matrix applies the transform without redrawing the source; REPEAT
		// tiles the source wherever it does not cover the frame.
		_s1.setLocalMatrix(aTransform);
		final Shader _s2 = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		
		// The source shader acts as the destination of the blend and the texture as its source;
		// SCREEN, which Texture uses, gives the same result either way.
		final Shader _s3 = new ComposeShader(_s1, _s2, mode);
		final Paint _paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		_paint.setShader(_s3);
		_c.setDrawFilter(_f);
		_c.drawPaint(_paint);
		
		Bitmaps.purge(aSource);
		
		return _result;
	}
}
