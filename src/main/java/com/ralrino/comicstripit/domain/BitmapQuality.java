/*
 * Chooses a bitmap pixel format and a decode sample size from the app's memory class in megabytes.
 * Until a prepare method sets them, the getters fall back to defaults based on memory class alone.
 * prepare(long) picks the format from an estimate of free heap, and prepare(ContentResolver, Uri)
 * reads an image's bounds to choose both format and sample size. Accumulator sums pixel estimates
 * for a strip's frames and captions, then hands the total to prepare(long).
 */
package com.ralrino.comicstripit.domain;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.ralrino.comicstripit.domain.io.L;
import com.ralrino.comicstripit.domain.io.Streams;

import java.io.IOException;
import java.io.InputStream;

public class BitmapQuality {
	static final int LOW_MEM_SAMPLE_SIZE = 4;
	static final int MED_MEM_SAMPLE_SIZE = 2;
	static final int HIGH_MEM_SAMPLE_SIZE = 1;
	static final float ONE_MB = 1024*1024;
	static final int ROUGH_GUESS_AT_TITLE_PIXELS = 72000;
	
	private int memoryClass;
	private Bitmap.Config config;
	private int sampleRate;
	
	@SuppressLint("NewApi")
	public static BitmapQuality get(ActivityManager anActivityManager) {
		// The large memory class is only available from API 11; older systems report the normal
		// class.
		if (Build.VERSION.SDK_INT >= 11) {
			return new BitmapQuality(anActivityManager.getLargeMemoryClass());
		} else {
			return new BitmapQuality(anActivityManager.getMemoryClass());
		}
	}

	public BitmapQuality(int aMemoryClass) {
		this.memoryClass = aMemoryClass;
	}

	public Bitmap.Config getConfig() {
		return config != null ? config : getDefaultConfig();
	}

	public int getSampleRate() {
		return sampleRate > 0 ? sampleRate : getDefaultSampleRate();
	}

	public void prepare(long aForBytes) {
		float _avail = calculateAvailableMemory();
		// Falls back to the 2-byte-per-pixel RGB_565 format when the estimate is below the
		// requested byte count.
		config = _avail < aForBytes ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
	}

	public void prepare(ContentResolver aResolver, Uri anImageUri) throws IOException {
		BitmapFactory.Options _o = new BitmapFactory.Options();
		// Only the image bounds are decoded here, so no pixel memory is allocated.
		_o.inJustDecodeBounds = true;
		int _sampleRate = 1;
		// Only half of the estimated free memory is allowed for the image.
		float _avail = calculateAvailableMemory() / 2;
		InputStream _in = aResolver.openInputStream(anImageUri);
		try {
			BitmapFactory.decodeStream(_in, null, _o );
			// Doubles the rate until 4 bytes per pixel divided by the rate fits. For a 4000x3000
			// image with 10,485,760 bytes allowed, the sizes are 48,000,000 at rate 1, then
			// 24,000,000, then 12,000,000, then 6,000,000 at rate 8, where the loop exits.
			for(float _size = Math.round(_o.outHeight * _o.outWidth * 4F); _size > _avail; _size = Math.round(_o.outHeight * _o.outWidth * (4F/_sampleRate))) {
				_sampleRate *= 2;
			}

			// The stored rate is half the loop's result, so 8 becomes 4, and it is paired with
			// RGB_565. A rate of 1 keeps ARGB_8888.
			if (_sampleRate > 1) {
				sampleRate = Math.round(_sampleRate / 2F);
				config = Bitmap.Config.RGB_565;
			} else {
				sampleRate = _sampleRate;
				config = Bitmap.Config.ARGB_8888;
			}
		} finally {
			Streams.close(_in);
		}
	}

	private float calculateAvailableMemory() {
		// A collection is requested first so that unreachable objects are less likely to count as
		// used.
		System.gc();
		long _free = java.lang.Runtime.getRuntime().freeMemory();
		long _total = java.lang.Runtime.getRuntime().totalMemory();
		long _used = _total - _free;
		// The estimate is the memory class in bytes, minus heap in use, minus a 1 MB margin. For a
		// 32 MB class with 10 MB used: 33,554,432 - (10,485,760 + 1,048,576) = 22,020,096. The
		// result can go negative.
		float _avail = memoryClass * ONE_MB - (_used + ONE_MB);
		L.i("Calculated Available: "+ (int)_avail);
		return _avail;
	}

	private Bitmap.Config getDefaultConfig() {
		return memoryClass < 24 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
	}

	private int getDefaultSampleRate() {
		// Below 24 MB the rate is 4, below 32 MB it is 2, otherwise images are decoded at full
		// size.
		return memoryClass < 24 ? LOW_MEM_SAMPLE_SIZE : memoryClass < 32 ? MED_MEM_SAMPLE_SIZE : HIGH_MEM_SAMPLE_SIZE;
	}

	/**
	 * Collects a pixel total across frames before building a BitmapQuality from it; required only
	 * grows.
	 */
	public static class Accumulator {
		private int available;
		private long required;

		@SuppressLint("NewApi")
		public Accumulator(ActivityManager anActivityManager) {
			if (Build.VERSION.SDK_INT >= 11) {
				available = anActivityManager.getLargeMemoryClass();
			} else {
				available = anActivityManager.getMemoryClass();
			}
		}

		public void add(FrameSize aFrameSize, boolean aHasCaption) {
			required += aFrameSize.getPixels();
			if (aHasCaption) {
				required += aFrameSize.getWidth() * 60; // 60 = around height of caption
			}
		}
		
		public BitmapQuality getQuality() {
			BitmapQuality _bq = new BitmapQuality(available);
			// Each call adds the title estimate to the running total before scaling pixels to
			// bytes.
			required += ROUGH_GUESS_AT_TITLE_PIXELS;
			_bq.prepare((int)(required * 4.25F)); // Slightly more than 4 bytes per pixel to over compensate
			return _bq;
		}
	}
}
