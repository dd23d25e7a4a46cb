/*
 * Shows one text decoration on a comic page as rotated, outlined text that the user can select,
 * drag, resize and rotate. The group holds a PowView that draws the text and a Handle, and lays
 * both over the same full bounds so they share one coordinate space. Both read and write the same
 * TextDecoration for centre, size, rotation, font size and active state. A touch inside the text
 * box activates it and shows the handle, and dragging moves the centre. Dragging the handle sets
 * both size and rotation, and any touch the children do not take deactivates the decoration.
 */
package com.ralrino.comicstripit.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralrino.comicstripit.domain.Font;
import com.ralrino.comicstripit.domain.TextDecoration;
import com.ralrino.utils.Vectors;

@SuppressLint("ViewConstructor")
public abstract class PowViewGroup extends ViewGroup implements IsDecoration {

	private Font font;
	/**
	 * Shared model that PowView and the handle callbacks both change in place. Drawing reads it
	 * back on each pass, so edits show after the next invalidate.
	 */
	private TextDecoration data;
	private PowView pow;
	private Handle resizeRotateHandle;
	
	@SuppressLint("NewApi")
	public PowViewGroup(Context aContext, Font aFont, TextDecoration aData, boolean anIsEditable) {
		super(aContext);
		
		setWillNotDraw(false);
		
		// While inactive the view is cached, as a hardware layer on newer APIs or as a drawing
		// cache on older ones. activate() drops the layer while the user edits.
		if (Build.VERSION.SDK_INT > 10) {
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			setDrawingCacheEnabled(true);
		    setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);	
		}
		
		font = aFont;
		data = aData;
		
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		
		pow = new PowView(aContext, anIsEditable);
		addView(pow);
		
		// The handle starts at the top-right corner. Each move sizes and turns the decoration from
		// the handle's new location, measured against the centre.
		resizeRotateHandle = new Handle(aContext, pow.getTRCorner(), 0xffff0000, 0xffffff00) {
			@Override protected void onMove(PointF aLocation) {
				pow.maybeResize(pow.getRightCentre(), aLocation);
				pow.maybeRotate(pow.getRightCentre(), aLocation);
			}
			@Override public void onTouchEnd() {
				super.onTouchEnd();
				pow.postInvalidate();
			}
		};
		addView(resizeRotateHandle);
		
		// Loads paints and text from the model, which also resets the size and ratio for the first
		// draw.
		onSettingsChanged();
	}
	
	@Override
	public void deactivate() {
		pow.deactivate();
		postInvalidate();
	}
		
	public void onSettingsChanged() {
		pow.onSettingsChanged();
	}

	@Override 
	protected void onLayout(boolean aChanged, int aLeft, int aTop, int aRight, int aBottom) {
		
		// Both children get the group's own bounds, so their touch and drawing coordinates match
		// the model's.
		if (aChanged) {
			pow.layout(aLeft, aTop, aRight, aBottom);
			resizeRotateHandle.layout(aLeft, aTop, aRight, aBottom);
		}
		
	}

	public boolean isActive() {
		return pow.isActive();
	}
	
	public String getText() {
		return pow.getText();
	}
	public void setText(String aText) {
		pow.setText(aText);
	}
	
	public PointF getCentre() {
		return pow.getCentre();
	}
	public void setCentre(PointF aCentre) {
		pow.setCentre(aCentre);
	}
	
	/**
	 * Reached when no child has taken the event. It deactivates the decoration and asks the parent
	 * to lay out again only if the model was active. Returning false lets the touch pass on to
	 * views beneath.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent anEvent) {
		
		if (!super.onTouchEvent(anEvent)) {
			boolean _wasActive = data.isActive();
			pow.deactivate();
			if (_wasActive) {
				getParent().requestLayout();
			}
		}
		
		return false;
	}
	
	protected abstract void onActivate(int anExclusion);
	protected abstract void edit();
	
	/**
	 * Draws the text along a straight path in a frame moved to the model's centre and turned by
	 * its rotation. It also turns touches into activation, dragging, double-tap editing and
	 * long-press actions.
	 */
	class PowView extends View {

		/**
		 * moving is true only while an active drag is under way, and it switches drawing into
		 * draft mode. origin and start hold the centre and touch point from the last activation.
		 */
		private boolean active, moving;
		private PointF tl = new PointF(), tr = new PointF(), origin, start;
		/**
		 * Width-to-height ratio kept on resize. A value of 0 means it has not yet been taken from
		 * the current size.
		 */
		private float ratio;
		private Path path = new Path(); 	
		private Paint fill = new Paint(), stroke = new Paint(), highlight = new Paint();
		private String text;
		
		/**
		 * Left null when the view is not editable, so double-tap and long-press do nothing.
		 */
		private GestureDetector gd;
		
		public PowView(Context aContext, boolean anEditable) {
			super(aContext);
			if (anEditable) {
				gd = new GestureDetector(aContext, newGestureListener());
			}
		}

		private GestureDetector.OnGestureListener newGestureListener() {
			
			return new GestureDetector.SimpleOnGestureListener() {
				
				@Override public boolean onDoubleTap(MotionEvent anEvent) {
					edit();
					return true;
				}
	
				@Override public void onLongPress(MotionEvent anEvent) {
					if (isActive() && !moving) {
						contextEdit();
					}
				}
				
 			};
			
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent anEvent) {
	
			// Gestures get first pick. A consumed double tap stops the event here, before the drag
			// handling runs.
			if (gd != null && gd.onTouchEvent(anEvent)) {
				return true;
			}

			switch (anEvent.getAction() & MotionEvent.ACTION_MASK){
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
			}
			
			// Reporting the active state means a down outside the box is not claimed and falls
			// through to the group.
			return active;
		}
		
		/**
		 * Turns the touch point by minus the rotation around the centre, which reverses the
		 * drawing turn. It then tests the point against the unrotated box, edges excluded.
		 */
		private boolean isTouchingMe(MotionEvent anEvent) {
			
			float _hw = data.getHalfWidth();
			float _hh = data.getHalfHeight();
			
			PointF _p = new PointF(anEvent.getX(), anEvent.getY());
				   _p = Vectors.rotate(_p, data.getCentre(), -data.getRotation());
			
			return data.getCentre().x - _hw < _p.x && data.getCentre().x + _hw > _p.x &&
					data.getCentre().y - _hh < _p.y && data.getCentre().y + _hh > _p.y;
		}
		
		public void onTouchStart(MotionEvent anEvent) {
			if (isTouchingMe(anEvent)) {
				activate(anEvent);
			} else {
				deactivate();
			}
		}
		
		public void onTouchEnd() {
			moving = false;
			invalidate();
		}
		
		public void onTouchMove(MotionEvent anEvent) {
			if (active) {
				moving = true;
				// The new centre is the old centre plus the finger's offset from the activating
				// touch. For example, origin (100,100), start (50,50) and touch (70,40) give
				// (120,90).
				data.getCentre().x = origin.x + (anEvent.getX() - start.x);
				data.getCentre().y = origin.y + (anEvent.getY() - start.y);
				// Keeps the handle on the rotated right-hand middle of the box as it moves.
				resizeRotateHandle.setLocation(Vectors.rotate(getRightCentre(), getCentre(), data.getRotation()));
				postInvalidate();
			}
		}
		
		public boolean isActive() {
			return active;
		}
		
		public String getText() {
			return text;
		}
		public void setText(String aText) {
			text = aText;
			
			// Clearing the size makes the next draw remeasure the width from the new text, and
			// the ratio is then taken again from that size.
			data.unspecifySize();
			ratio = 0;
			
			postInvalidate();
		}
		
		public PointF getTRCorner() {
			return new PointF(data.getCentre().x + data.getHalfWidth(), data.getCentre().y - data.getHalfHeight());
		}
		public PointF getBLCorner() {
			return new PointF(data.getCentre().x - data.getHalfWidth(), data.getCentre().y + data.getHalfHeight());
		}
		public PointF getLeftCentre() {
			return new PointF(data.getCentre().x - data.getHalfWidth(), data.getCentre().y);
		}
		public PointF getRightCentre() {
			return new PointF(data.getCentre().x + data.getHalfWidth(), data.getCentre().y);
		}
		
		public PointF getCentre() {
			return data.getCentre();
		}
		public void setCentre(PointF aCentre) {
			data.setCentre(aCentre);
			postInvalidate();
		}
		
		public void onSettingsChanged() {
			
			tr.x = data.getHalfWidth(); tr.y = -data.getHalfHeight();
			tl.x = -data.getHalfWidth(); tl.y = -data.getHalfHeight();
			
			data.getTextStyle().initStrokePaint(stroke, font.getTypeface(), data.getFontSize());
			data.getTextStyle().initHighlightPaint(highlight, font.getTypeface());
			data.getTextStyle().initFillPaint(fill, font.getTypeface());
			
			setText(data.getText());
			
			postInvalidate();
		}
		
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void activate(MotionEvent anEvent) {
			// Drops the hardware layer while editing, so that frequent redraws during drag, resize
			// and rotate are drawn directly.
			if (Build.VERSION.SDK_INT > 10) {
				setLayerType(View.LAYER_TYPE_NONE, null);
			}
			start = new PointF(anEvent.getX(), anEvent.getY());
			origin = new PointF(data.getCentre().x, data.getCentre().y);
			active = true;
			resizeRotateHandle.setVisibility(View.VISIBLE);
			
			// Passes this group's id so the callee can tell which decoration became active.
			onActivate(PowViewGroup.this.getId());
			
			data.setActive(true);
		}
		
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void deactivate() {
			if (Build.VERSION.SDK_INT > 10) {
				setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
			start = origin = null;
			active = false;
			resizeRotateHandle.setVisibility(View.INVISIBLE);
			
			data.setActive(false);
		}
		
		/**
		 * Width is twice the handle's distance from the centre, and height follows from the stored
		 * ratio. The font size equals the height. A handle 60 away with ratio 3 gives width 120,
		 * height 40 and font size 40.
		 */
		public void maybeResize(PointF anOldHandlePosition, PointF aNewHandlePosition) {
			
			float _new = Vectors.distance(aNewHandlePosition, getCentre());
			data.setWidth(2 * _new);
			data.setHeight(data.getWidth() / ratio);
			data.setFontSize(data.getHeight());
		}
		
		public void maybeRotate(PointF anOldHandlePosition, PointF aNewHandlePosition) {
			// Rotation is the angle from due east to the line running from the centre to the
			// handle.
			data.setRotation(Vectors.angle(Vectors.UNIT_VECTOR_EAST, Vectors.unitVector(getCentre(), aNewHandlePosition)));
			postInvalidate();
		}
		
		public void setRotation(PointF aPosition) {
			
			float _new = Vectors.distance(aPosition, getCentre());
			data.setWidth(2 * _new);
			data.setHeight(data.getWidth() / ratio);
			data.setFontSize(data.getHeight());
		}
		
		@Override
		protected void onDraw(Canvas aCanvas) {
			super.onDraw(aCanvas);
			initSettings();
			initPaint();
			prepareCanvas(aCanvas);
			
			// In the centred, rotated frame the path runs along the bottom edge of the box, from
			// left to right.
			tl.x = -data.getHalfWidth(); tl.y = data.getHalfHeight();
			tr.x = data.getHalfWidth(); tr.y = data.getHalfHeight();
			
			path.reset();
			path.moveTo(tl.x, tl.y);
			path.lineTo(tr.x, tr.y);
			
			// With font size 40 and height 40, the text starts 3.2 in along the path, and its
			// baseline sits 10 above the bottom edge.
			float _hOffset = data.getFontSize() * 0.08f;
			float _vOffset = -(data.getHeight() / 4);
			drawText(aCanvas, path, _hOffset, _vOffset, stroke, text);
			
			// Draft mode draws only the stroke layer, to keep redraws light during a drag or
			// handle move. Otherwise highlight and fill are drawn on top of the stroke.
			if (!draftMode()) {
				drawText(aCanvas, path, _hOffset, _vOffset, highlight, text);
				drawText(aCanvas, path, _hOffset, _vOffset, fill, text);
			}
			
			unprepareCanvas(aCanvas);
		}
		
		private void initSettings() {
			
			// Without a stored size, height takes the font size and width takes the measured text
			// plus 20%. Text of width 100 at size 40 gives 120 by 40.
			if (!data.isSizeSpecified()) {
				data.setHeight(data.getFontSize());
				data.setWidth(stroke.measureText(text) * 1.2f);
				
				if (resizeRotateHandle != null) {
					resizeRotateHandle.setLocation(Vectors.rotate(getRightCentre(), getCentre(), data.getRotation()));
				}
			} else {
				if (ratio == 0) {
					// This is the width-to-height ratio, computed while it is still 0, after each new
					// text. Later resizes keep this aspect.
					ratio = (Vectors.distance(getRightCentre(), getCentre()) * 2) / data.getHeight();
				}
			}
		}
		
		/**
		 * True during a body drag or while the handle is being moved.
		 */
		private boolean draftMode() {
			return moving || resizeRotateHandle.isActive();
		}
		
		private void initPaint() {
			
			if (draftMode()) {
				data.getTextStyle().prepareDraftStrokePaint(stroke, data.getFontSize());
			} else {
				data.getTextStyle().prepareFillPaint(fill, data.getFontSize(),
						-data.getHalfWidth(), -data.getHalfHeight(), data.getHalfWidth(), data.getHalfHeight());
				data.getTextStyle().prepareStrokePaint(stroke, data.getFontSize());
				data.getTextStyle().prepareHighlightPaint(highlight, data.getFontSize());
			}
		}
		
		private void prepareCanvas(Canvas aCanvas) {
			
			aCanvas.save();
			aCanvas.translate(data.getCentre().x, data.getCentre().y);
			aCanvas.rotate(data.getRotation());
		}
		
		private void unprepareCanvas(Canvas aCanvas) {		
			aCanvas.restore();
		}
		
		private void drawText(Canvas aCanvas, Path aPath, float aHOffset, float aVOffset, Paint aPaint, String aText) {
			aCanvas.drawTextOnPath(aText, aPath, aHOffset, aVOffset, aPaint);
		}
	}
	
}
