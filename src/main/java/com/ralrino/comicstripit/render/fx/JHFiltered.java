/*
 * Base for effects that run int ARGB pixel arrays through androidjhlabs filters; subclasses supply
 * only doFilter, which takes and returns a width*height array. drawImage and the matrix pipeline
 * first render the source through the transform into a frame-sized bitmap, convert that to an
 * array, filter it, and rebuild a bitmap in the chosen quality. Both static pipelines chain
 * several filters over one array without creating bitmaps between them.
 */
package com.ralrino.comicstripit.render.fx;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.ralrino.comicstripit.domain.BitmapQuality;
import com.ralrino.comicstripit.domain.FrameSize;
import com.ralrino.utils.Bitmaps;

public abstract class JHFiltered implements FX {
	protected BitmapQuality quality;
	
	/**
	 * Assumes aSource is already aSize; it is neither transformed nor purged, so the caller keeps
	 * it. The filters need no initialise here, because only aQuality is read.
	 */
	public static Bitmap pipeline(Bitmap aSource, FrameSize aSize, BitmapQuality aQuality, JHFiltered... aFilters) {
		int[] _in = AndroidUtils.bitmapToIntArray(aSource);
		
		// Each filter consumes the previous filter's array, so argument order is the order of
		// application.
		for(JHFiltered _f : aFilters)
			_in = _f.doFilter(_in, aSize);
		
		return createBitmap(_in, aSize, aQuality);
	}
	public static Bitmap pipeline(Bitmap aSource, FrameSize aSize, Matrix aTransform, BitmapQuality aQuality, JHFiltered... aFilters) {
		Bitmap _src = createFilterSource(aSource, aSize, aTransform, aQuality);
		// The source is purged as soon as its transformed copy exists, so callers must not reuse
		// it afterwards.
		Bitmaps.purge(aSource);
		try {
			int[] _in = AndroidUtils.bitmapToIntArray(_src);
			
			for(JHFiltered _f : aFilters)
				_in = _f.doFilter(_in, aSize);
			
			return createBitmap(_in, aSize, aQuality);
		}
		finally {
			Bitmaps.purge(_src);
		}
	}
	
	@Override
	public void initialise(Resources aResources, BitmapQuality aQuality) {
		this.quality = aQuality;
	}
	@Override
	public void destroy() { }
	@Override
	public Bitmap drawImage(Bitmap aSource, FrameSize aSize, Matrix aTransform) {
		// quality comes from initialise; calling drawImage before initialise passes null here and
		// fails.
		Bitmap _tween = createFilterSource(aSource, aSize, aTransform, quality);
		Bitmaps.purge(aSource);
		
		try {
			int[]	_in = AndroidUtils.bitmapToIntArray(_tween);
			// The bitmap is purged once its pixels are in the array, so only the array is held
			// during doFilter; the finally purges again only if this reassignment left a non-null
			// reference.
			_tween = Bitmaps.purge(_tween);
			return createBitmap(doFilter(_in, aSize), aSize, quality);
		}
		finally {
			if(_tween!=null) Bitmaps.purge(_tween);
		}
	}
	
	protected abstract int[] doFilter(int[] aColours, FrameSize aSize);
	
	protected static Bitmap createBitmap(int[] aColours, FrameSize aSize, BitmapQuality aQuality) {
		return Bitmap.createBitmap(aColours, aSize.getWidth(), aSize.getHeight(), aQuality.getConfig());
	}
	
	protected static Bitmap createFilterSource(Bitmap aSource, FrameSize aSize, Matrix aTransform, BitmapQuality aQuality) {
		Bitmap _tween = Bitmap.createBitmap(aSize.getWidth(), aSize.getHeight(), aQuality.getConfig());
		Canvas _c = new Canvas();
		Paint _p = new Paint();
		_p.setColor(0xffffffff);
		_c.setBitmap(_tween);
		_c.drawBitmap(aSource, aTransform, _p);
		
		return _tween;
	}
}
