/*
 * Shows one sticker image on a full-size layer and, when editable, lets the user drag it, resize
 * and rotate it with a handle, double-tap to edit it, or long-press it while active. The outer
 * group holds the Sticker model and Storage, and builds an inner view that hit-tests, moves and
 * draws the image, plus a Handle child added after it. Position, scale, rotation and the active
 * flag live in the Sticker model, and both children read and write it, so drags, handle moves and
 * draws always use the latest values. Subclasses supply onActivate and edit.
 */
package com.ralrino.comicstripit.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralrino.comicstripit.R;
import com.ralrino.comicstripit.domain.Sticker;
import com.ralrino.comicstripit.domain.io.ComicStripIOException;
import com.ralrino.comicstripit.domain.io.L;
import com.ralrino.comicstripit.domain.io.Storage;
import com.ralrino.comicstripit.domain.io.Streams;
import com.ralrino.utils.Vectors;

import java.io.InputStream;

@SuppressLint("ViewConstructor") public abstract class StickerViewGroup extends ViewGroup implements IsDecoration {

	private StickerView sticker;
	/**
	 * Shared model read and written by the inner view and, through it, by the handle.
	 */
	private Sticker data;
	private Storage storage;

	class StickerView extends View {

		/**
		 * Decoded on first draw and then reused.
		 */
		private Bitmap bitmap;
		/**
		 * Sticker centre and touch point captured on activation; a move adds the finger's offset
		 * from start to origin.
		 */
		private PointF origin;
		private PointF start;
		private boolean active;
		/**
		 * Set by a move and cleared on touch end; a long press is ignored while it is true.
		 */
		private boolean moving;
		/**
		 * Null when not editable, so double-tap and long-press are then ignored.
		 */
		private GestureDetector gd;
		private Paint paint = new Paint();
		
		public StickerView(Context aContext, boolean anIsEditable) {
			super(aContext);
			paint.setDither(true);
			paint.setFilterBitmap(true);
			paint.setAntiAlias(true);
			if (anIsEditable) {
				gd = new GestureDetector(aContext, newGestureListener()); 
			}
		}
		private GestureDetector.OnGestureListener newGestureListener() {
			return new GestureDetector.SimpleOnGestureListener() {
	            @Override
	            public boolean onDoubleTap(MotionEvent anEvent) {
	            	edit();
	            	return true;
	            }
	            @Override
	            public void onLongPress(MotionEvent anEvent) {
	            	if (isActive() && !moving) {
	            		contextEdit();
	            	}
	            }
			};
		}
		@Override 
		public boolean onTouchEvent(MotionEvent anEvent) {
			// The gesture detector sees each event first; if it consumes one, such as a double
			// tap, drag handling is skipped.
			if (gd != null && gd.onTouchEvent(anEvent))
				return true;
			switch (anEvent.getAction()&MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					onTouchStart(anEvent);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					onTouchEnd();
					break;
				case MotionEvent.ACTION_MOVE:
					onTouchMove(anEvent);
					break;
				default:
					break;
			}
			// A down outside the sticker leaves this false, so the view declines the rest of the
			// gesture and the event goes on to the parent.
			return active;
		}
		private boolean isTouchingMe(MotionEvent anEvent) {
			// The touch point is rotated back by the sticker's rotation around its centre, then
			// checked against the unrotated, scaled box; e.g. half width 40, scale 1.5, centre x
			// 100: x must lie strictly between 40 and 160.
			float _hw = data.getHalfWidth()*data.getScale();
			float _hh = data.getHalfHeight()*data.getScale();
			PointF _p = Vectors.rotate(new PointF(anEvent.getX(), anEvent.getY()), data.getCentre(), -data.getRotation());
			return data.getCentre().x - _hw < _p.x
				&& data.getCentre().x + _hw > _p.x
				&& data.getCentre().y - _hh < _p.y
				&& data.getCentre().y + _hh > _p.y;
		}
		public void onTouchStart(MotionEvent anEvent) {
			if (isTouchingMe(anEvent))
				activate(anEvent);
			else 
				deactivate();
		}
		public void onTouchEnd() {
			invalidate();
			moving = false;
		}
		public void onTouchMove(MotionEvent anEvent) {
			if (active) {
				moving = true;
				// E.g. origin (100,100), start (110,120), finger at (130,150): the centre becomes
				// (120,130), and the handle is then moved to the new rotated right-edge midpoint
				// so it follows.
				data.getCentre().x = origin.x + (anEvent.getX() - start.x);
				data.getCentre().y = origin.y + (anEvent.getY() - start.y);
				resizeRotateHandle.setLocation(Vectors.rotate(getRightCentre(), getCentre(), data.getRotation()));
				postInvalidate();
			}
		}
		public boolean isActive() {
			return active;
		}
		public PointF getCentre() {
			return data.getCentre();
		}
		public PointF getTRCorner() {
			return new PointF(data.getCentre().x + data.getHalfWidth()*data.getScale(),
					data.getCentre().y - data.getHalfHeight()*data.getScale());				
		}
		public PointF getRightCentre() {
			return new PointF(data.getCentre().x + data.getHalfWidth()*data.getScale(),
					data.getCentre().y);				
		}
		public void setCentre(PointF aCentre) {
			data.setCentre(aCentre);
			postInvalidate();
		}
		public void onSettingsChanged() {
			postInvalidate();
		}
		/**
		 * Records the touch and centre a drag will offset from, shows the handle and marks the
		 * model active; above API level 10 the layer type is none while active and hardware again
		 * after deactivation.
		 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB) public void activate(MotionEvent anEvent) {
			if (Build.VERSION.SDK_INT>10)
				setLayerType(View.LAYER_TYPE_NONE, null);
			start = new PointF(anEvent.getX(), anEvent.getY());
			origin = new PointF(data.getCentre().x, data.getCentre().y);
			active = true;
			resizeRotateHandle.setVisibility(View.VISIBLE);
			onActivate(StickerViewGroup.this.getId());
			data.setActive(true);
		}
		@TargetApi(Build.VERSION_CODES.HONEYCOMB) public void deactivate() {
			if (Build.VERSION.SDK_INT>10)
				setLayerType(View.LAYER_TYPE_HARDWARE, null);
			start = null;
			origin = null;
			active = false;
			resizeRotateHandle.setVisibility(View.INVISIBLE);
			data.setActive(false);
		}
		/**
		 * Scale is the handle's distance from the centre divided by the unscaled half width, as
		 * the handle sits on the right edge: half width 50 and a handle 100 px away give scale 2.
		 */
		public void maybeResize(PointF anOldHandlePosition, PointF aNewHandlePosition) {
			float _new = Vectors.distance(aNewHandlePosition, getCentre());
			float _old = data.getHalfWidth();
			data.setScale(_new / _old);
		}
		public void maybeRotate(PointF anOldHandlePosition, PointF aNewHandlePosition) {
			// Rotation is the angle from due east to the centre-to-handle direction, so the
			// handle's direction sets the sticker's angle directly.
			data.setRotation(Vectors.angle(Vectors.UNIT_VECTOR_EAST, Vectors.unitVector(getCentre(), aNewHandlePosition)));
			postInvalidate();
		}
		public void setRotation(PointF aPosition) {
		}
		@Override 
		protected void onDraw(Canvas aCanvas) {
			super.onDraw(aCanvas);
			initSettings();
			prepareCanvas(aCanvas);
			// After prepareCanvas the origin is the sticker centre, so drawing at minus the half
			// sizes centres the bitmap there.
			aCanvas.drawBitmap(getBitmap(), -data.getHalfWidth(), -data.getHalfHeight(), paint);
			unprepareCanvas(aCanvas);
		}
		private Bitmap getBitmap() {
			if (bitmap == null) {
				InputStream _in = null;
				try {
					_in = storage.openImageInputStreamForCurrentStrip(data.getImageUri());
					bitmap = BitmapFactory.decodeStream(_in);
				}
				catch (ComicStripIOException anExc) {
					L.e("couldn't decode sticker image", anExc);
					L.alert(getContext(), "couldn't decode sticker image");
					// On failure a built-in drawable is returned without being cached, so the next
					// draw tries to load the image again.
					return BitmapFactory.decodeResource(getResources(), R.drawable.ic_background);
				}
				finally {
					Streams.close(_in);
				}
			}
			return bitmap;
		}
		private void prepareCanvas(Canvas aCanvas) {
			// Translate to the centre first, then scale and rotate about it; this save is undone
			// by unprepareCanvas.
			aCanvas.save();
			float _canvasScale = data.getScale();
			aCanvas.translate(data.getCentre().x, data.getCentre().y);
			aCanvas.scale(_canvasScale, _canvasScale);
			aCanvas.rotate(data.getRotation());
		}
		private void unprepareCanvas(Canvas aCanvas) {
			aCanvas.restore();
		}
		private void initSettings() {
		}
	}

	private Handle resizeRotateHandle;	
	
	@SuppressLint("NewApi") public StickerViewGroup (Context aContext, Sticker aData, Storage aStorage, boolean anIsEditable) {
		super(aContext);
		// A ViewGroup skips its own drawing by default; this turns drawing back on.
		setWillNotDraw(false);
		if (Build.VERSION.SDK_INT>10)
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
		else {
			setDrawingCacheEnabled(true);
			setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
		}
		data = aData;
		storage = aStorage;
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		sticker = new StickerView(aContext, anIsEditable);
		addView(sticker);
		// The handle starts at the sticker's right-edge midpoint rotated by the current rotation,
		// the same point a drag moves it to.
		PointF _handlePos = Vectors.rotate(sticker.getRightCentre(), getCentre(), data.getRotation());
		resizeRotateHandle = new Handle(aContext, _handlePos, Color.RED, Color.YELLOW) {
			@Override
			protected void onMove(PointF aLocation) {
				// Each handle move sets the scale first, then the rotation, from the new location.
				sticker.maybeResize(sticker.getRightCentre(), aLocation);
				sticker.maybeRotate(sticker.getRightCentre(), aLocation);
			}
			@Override
			public void onTouchEnd() {
				super.onTouchEnd();
				sticker.postInvalidate();
			}
		};
		addView(resizeRotateHandle); // intentionally second, so resize handles on top of sticker
		onSettingsChanged();
	}
	protected abstract void onActivate(int anId);
	protected abstract void edit();

	@Override
	public void deactivate() {
		sticker.deactivate();
		postInvalidate();
	}
	public void onSettingsChanged() {
		sticker.onSettingsChanged();
	}
	@Override
	protected void onLayout(boolean aChanged, int aL, int aT, int aR, int aB) {
		if (aChanged) {
			// Both children get the same rectangle, and only when it changed.
			sticker.layout(aL, aT, aR, aB);
			resizeRotateHandle.layout(aL, aT, aR, aB);
		}
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent anEvent) {
		// Always returns false, so touches keep passing to the views underneath. A sticker not
		// taking the touch is deactivated, and layout is requested only if it was active.
		boolean _result = super.onTouchEvent(anEvent);
		if (!_result) {
			boolean _wasActive = data.isActive();
			sticker.deactivate();
			if (_wasActive)
				getParent().requestLayout();
		}
		return false;
	}
	public boolean isActive() {
		return sticker.isActive();
	}
	public PointF getCentre() {
		return sticker.getCentre();
	}
	public void setCentre(PointF aCentre) {
		sticker.setCentre(aCentre);
	}
}
