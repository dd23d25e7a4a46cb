/*
 * Common contract for image effects: initialise receives resources and the bitmap quality before
 * use, drawImage renders a source through a transform into a new frame-sized bitmap, and destroy
 * is the counterpart of initialise. Two composites build larger effects from others, a sequential
 * pipeline and a layered overlay, and each forwards initialise and destroy to its parts. None,
 * shared through two constants, just draws the transformed source.
 */
package com.ralrino.comicstripit.render.fx;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.ralrino.comicstripit.domain.BitmapQuality;
import com.ralrino.comicstripit.domain.FrameSize;
import com.ralrino.utils.Bitmaps;

public interface FX {
	public FX NONE = new None();
	/**
	 * A separate None instance, so it draws exactly like NONE but is not the same reference.
	 */
	public FX PRO_EDITION_ONLY = new None();
	
	public void initialise(Resources aResources, BitmapQuality aQuality);
	public void destroy();
	
	public Bitmap drawImage(Bitmap aSource, FrameSize aSize, Matrix aTransform);
	
	/**
	 * Chains effects so that each stage's output is the next stage's input.
	 */
	public static class FXPipeline implements FX {
		private FX[] fx;
		
		public FXPipeline(FX... anFX) {
			fx = anFX;
		}
		
		@Override
		public void initialise(Resources aResources, BitmapQuality aQuality) {
			for(FX _fx : fx)
				_fx.initialise(aResources, aQuality);
		}
		
		@Override
		public void destroy() {
			for(FX _fx : fx)
				_fx.destroy();
		}
		
		@Override
		public Bitmap drawImage(Bitmap aSource, FrameSize aSize, Matrix aTransform) {
			// Only the first stage gets the caller's transform; its output is already frame-sized,
			// so later stages get an identity Matrix. An empty array throws
			// ArrayIndexOutOfBoundsException here.
			Bitmap _tween = fx[0].drawImage(aSource, aSize, aTransform);
			aSource.recycle();
			
			for(int i=1;i<fx.length;i++) {
				Bitmap _next;
				try {
					_next = fx[i].drawImage(_tween, aSize, new Matrix());
				}
				finally {
					// Each intermediate is recycled in finally, so it is freed even when the next
					// stage throws; the last output is not recycled and belongs to the caller.
					_tween.recycle();
				}
				_tween = _next;
			}
			
			return _tween;
		}
	}
	
	/**
	 * Layers fx2's output over fx1's: every non-zero foreground pixel replaces the background
	 * pixel at the same position.
	 */
	public static class FXAlphaComposite implements FX {
		private FX fx1;
		private FX fx2;
		private BitmapQuality quality;
		
		public FXAlphaComposite(FX anFX1, FX anFX2) {
			fx1 = anFX1;
			fx2 = anFX2;
		}
		
		@Override
		public void initialise(Resources aResources, BitmapQuality aQuality) {
			fx1.initialise(aResources, aQuality);
			fx2.initialise(aResources, aQuality);
			quality = aQuality;
		}
		
		@Override
		public void destroy() {
			fx1.destroy();
			fx2.destroy();
		}
		
		@Override
		public Bitmap drawImage(Bitmap aSource, FrameSize aSize, Matrix aTransform) {
			Bitmap		_src;
			int[]		_bg, _fg;
			
			_src = Bitmaps.applyTransform(aSource, aSize, aTransform)	;
			Bitmaps.purge(aSource);
			try {
				// fx1 gets a mutable copy, so fx2 can still consume the original _src afterwards.
				_bg = Bitmaps.asColourArray(fx1.drawImage(_src.copy(quality.getConfig(), true), aSize, new Matrix()));
				_fg = Bitmaps.asColourArray(fx2.drawImage(_src, aSize, new Matrix()));
				_src = Bitmaps.purge(_src);
				
				for(int x=0;x<aSize.getWidth();x++) {
					for(int y=0;y<aSize.getHeight();y++) {
						// Row-major index: with a width of 4, pixel (x=1, y=2) sits at 4*2+1 = 9.
						int _pos = aSize.getWidth()*y+x;
						int _colour = _fg[_pos];
						
						// Only the exact int 0 counts as empty, so a pixel with zero alpha but
						// non-zero colour bits, such as 0x00FFFFFF, still overwrites the
						// background.
						if(_colour!=0) 
							_bg[_pos] = _colour;
					}
				}
				
				return Bitmap.createBitmap(_bg, aSize.getWidth(), aSize.getHeight(), quality.getConfig());
			}
			finally {
				// The check lets this run only while _src is still set, as when a child effect
				// threw before the purge above.
				if(_src!=null) _src.recycle();
			}
		}
	}
	
	static class None implements FX {
		@Override
		public void initialise(Resources aResources, BitmapQuality aQuality) { }
		@Override
		public void destroy() { }
		@Override
		public Bitmap drawImage(Bitmap aSource, FrameSize aSize, Matrix aTransform) {
			Canvas	_c = new Canvas();
			// Ignores BitmapQuality and always uses ARGB_8888, whatever the configured quality.
			Bitmap	_result = Bitmap.createBitmap(aSize.getWidth(), aSize.getHeight(), Bitmap.Config.ARGB_8888);
			
			_c.setBitmap(_result);
			
			Paint _p = new Paint();
			_p.setColor(0xffffffff);
			
			_c.drawBitmap(aSource, aTransform, _p);
			
			return _result;
		}
	}
}
