package com.ralrino.comicstripit.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.FloatMath;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralrino.comicstripit.domain.BubbleType;
import com.ralrino.comicstripit.domain.Edition;
import com.ralrino.comicstripit.domain.Font;
import com.ralrino.comicstripit.domain.SpeechBubble;

import java.util.ArrayList;
import java.util.List;

/**
 * Customised View class for representing a speech/thought bubble.
 * 
 */
@SuppressLint("ViewConstructor") public abstract class BubbleViewGroup extends ViewGroup implements IsDecoration {
	
	private static final float MIN_BUBBLE_WIDTH = 50;
	private static final float MIN_BUBBLE_HEIGHT = 30;

	/**
	 * View for rendering the bubble onto.
	 */
	private BubbleView bubble;
	/**
	 * Handle for moving the tail start point.
	 */
	private Handle tailHandle;
	/**
	 * Handle for moving the tail 'knee' around.
	 */
	private Handle tailKneeHandle;
	/**
	 * Handle for resizing the bubble.
	 */
	private Handle resizeHandle;
	/**
	 * Bubble data.
	 */
	private SpeechBubble data;
	/**
	 * Font utilised by the bubble.
	 */
	private Font font;
	/**
	 * Parent edition.
	 */
	private Edition edition;

	/**
	 * ViewGroup for rendering a bubble.
	 * 
	 * @param context
	 *            Context.
	 * @param edition
	 *            Edition.
	 * @param data
	 *            Data to render.
	 * @param isEditable
	 *            True if bubble is editable.
	 */
	public BubbleViewGroup(final Context context, final Edition edition, final SpeechBubble data, final boolean isEditable) {
		super(context);
		// ViewGroup skips onDraw by default; this turns drawing on.
		setWillNotDraw(false);
		// edition and data must be assigned before BubbleView is created, because its constructor
		// calls onSettingsChanged, which reads both. The handles come after it, since they start
		// at positions read through the bubble.
		this.edition = edition;
		this.font = edition.getFont(data.getFontName());
		this.data = data;
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.bubble = new BubbleView(context, isEditable);
		// Children draw in the order added, so the handles paint over the bubble and, as later
		// children, are offered touches before it.
		addView(this.bubble);
		this.tailHandle = new Handle(context, this.bubble.getTo(), Color.BLUE, Color.RED) {
			@Override
			protected void onMove(final PointF location) {
				bubble.setTo(location);
				BubbleViewGroup.this.data.setTail(location);
			}
		};
		addView(this.tailHandle);
		this.tailKneeHandle = new Handle(context, this.bubble.getKnee(), Color.GREEN, Color.BLUE) {
			@Override
			protected void onMove(final PointF location) {
				bubble.setKnee(location);
				BubbleViewGroup.this.data.setTailKnee(location);
			}
		};
		addView(this.tailKneeHandle);
		this.resizeHandle = new Handle(context, this.bubble.getTRCorner(), Color.RED, Color.BLUE) {
			@Override
			protected void onMove(final PointF location) {
				bubble.resizeByMovingCorner(location);
			}

			@Override
			public void onTouchEnd() {
				// A rejected resize can leave the handle off the corner, so it snaps back to the
				// real corner when the touch ends.
				setLocation(bubble.getTRCorner());
			}
		};
		addView(this.resizeHandle);
	}

	@Override
	public void deactivate() {
		bubble.deactivate();
		postInvalidate();
	}

	public void onSettingsChanged() {
		this.bubble.onSettingsChanged();
	}

	protected abstract void edit();
	protected abstract void onActivate(int id);

	/**
	 * Deactivates the bubble when the touch is not handled by the group itself.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent anEvent) {
		// Any touch the group's own handling does not consume deactivates the bubble. Returning
		// false always passes the touch back to the parent.
		if (!super.onTouchEvent(anEvent)) {
			boolean _wasActive = data.isActive();
			this.bubble.deactivate();
			if (_wasActive) {
				invalidate();
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		if (changed) {
			// Every child gets the group's full bounds, so all share one coordinate space with the
			// points stored in data.
			this.bubble.layout(l, t, r, b);
			this.resizeHandle.layout(l, t, r, b);
			this.tailKneeHandle.layout(l, t, r, b);
			this.tailHandle.layout(l, t, r, b);
		}
	}

	public boolean isActive() {
		return this.bubble.isActive();
	}

	public String getText() {
		return this.bubble.getText();
	}

	public void setText(final String text) {
		this.bubble.setText(text);
	}

	public PointF getCentre() {
		return this.bubble.getCentre();
	}

	public void setCentre(final PointF centre) {
		this.bubble.setCentre(centre);
	}

	public PointF getTail() {
		return this.tailHandle.getLocation();
	}

	public void setTail(final PointF to) {
		this.tailHandle.setLocation(to);
	}

	public PointF getTailKnee() {
		return this.tailKneeHandle.getLocation();
	}

	public void setTailKnee(final PointF knee) {
		this.tailKneeHandle.setLocation(knee);
	}
	
	/**
	 * View for rendering a bubble.
	 * 
	 */
	class BubbleView extends View {
		/**
		 * Active flag.
		 */
		private boolean active;
		/**
		 * Whether the bubble is being moved.
		 */
		private boolean moving;
		/**
		 * Array containing the words of the bubble text.
		 */
		private String[] text;
		/**
		 * Paint object for stroking in the bubble.
		 */
		private Paint bubbleOutlinePaint;
		/**
		 * Paint object for filling in the bubble.
		 */
		private Paint bubbleFillPaint;
		/**
		 * Paint object for rendering the bubble text.
		 */
		private Paint txtPaint;
		/**
		 * The amount to scale a single character width by, based on the current font size.
		 */
		private float scaledCharacterWidth;
		/**
		 * The ammount to scale the line size by.
		 */
		private float scaledLineSize;
		/**
		 * The amount to scale padding by.
		 */
		private float scaledPadding;
		private float scaledTextOffset;
		/**
		 * Start point during motion events.
		 */
		private PointF start;
		/**
		 * Original bubble centre - prior to adjusting with motion events.
		 */
		private PointF origin;
		/**
		 * Gesture detector.
		 */
		private GestureDetector gestureDetector;

		/**
		 * View for rendering a speech bubble at a specified location and text size.
		 * 
		 * @param context
		 *            Context
		 * @param isEditable
		 *            True if this bubble is editable.
		 */
		public BubbleView(final Context context, final boolean isEditable) {
			super(context);
			onSettingsChanged();
			if (isEditable) {
				this.gestureDetector = new GestureDetector(context, newGestureListener());
			}
		}

		/**
		 * Returns a listener for handling gestures.
		 * 
		 * @return A gesture listener.
		 */
		private GestureDetector.OnGestureListener newGestureListener() {
			return new GestureDetector.SimpleOnGestureListener() {

				@Override
				public boolean onDoubleTap(final MotionEvent e) {
					edit();
					return true;
				}

				@Override
				public void onLongPress(final MotionEvent e) {
					// The context edit opens only for an active bubble that is not being dragged;
					// a double tap edits regardless.
					if (isActive() && !moving) {
						contextEdit();
					}
				}
			};
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean onTouchEvent(final MotionEvent anEvent) {
			boolean continueProcessing = true;
			// An event the detector consumes returns true and skips the drag handling below.
			// Without a detector (not editable), every event goes through the drag handling.
			if (this.gestureDetector == null || !this.gestureDetector.onTouchEvent(anEvent)) {
				switch (anEvent.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						onTouchStart(anEvent);
						break;
					case MotionEvent.ACTION_MOVE:
						onTouchMove(anEvent);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_POINTER_UP:
						onTouchEnd();
						break;
				}
				// Returning the active flag decides whether this view keeps the gesture. An
				// ACTION_DOWN outside the bubble leaves it inactive and returns false, so the
				// later MOVE and UP events of that gesture are not delivered here.
				continueProcessing = active;
			}
			return continueProcessing;
		}

		private boolean isTouchingMe(final MotionEvent anEvent) {
			// The hit test uses the axis-aligned box from data with edges excluded. For ovals and
			// screams, corners outside the drawn shape still count.
			float _hw = data.getHalfWidth();
			float _hh = data.getHalfHeight();
			return data.getCentre().x - _hw < anEvent.getX() && data.getCentre().x + _hw > anEvent.getX() && data.getCentre().y - _hh < anEvent.getY()
					&& data.getCentre().y + _hh > anEvent.getY();
		}

		/**
		 * Call this when the user's finger touches the screen.
		 * 
		 * @param anEvent
		 *            Motion event.
		 */
		public void onTouchStart(final MotionEvent anEvent) {
			if (isTouchingMe(anEvent)) {
				activate(anEvent);
			} else {
				deactivate();
			}
		}

		/**
		 * Call this when the user lifts their finger from the screen.
		 */
		public void onTouchEnd() {
			this.moving = false;
		}

		/**
		 * Call this when the user moves their finger around the screen.
		 * 
		 * @param anEvent
		 *            Motion event.
		 */
		public void onTouchMove(final MotionEvent anEvent) {
			if (this.active) {
				this.moving = true;
				// The centre is set from the position captured at activation plus the total finger
				// displacement, not from per-event deltas, so no error accumulates. Tail and knee
				// are stored separately and stay put; only the resize handle is moved to follow
				// the corner.
				data.getCentre().x = this.origin.x + (anEvent.getX() - this.start.x);
				data.getCentre().y = this.origin.y + (anEvent.getY() - this.start.y);
				resizeHandle.setLocation(getTRCorner());
				invalidate();
			}
		}

		/**
		 * Returns active status.
		 * 
		 * @return The active status.
		 */
		public boolean isActive() {
			return this.active;
		}

		/**
		 * Returns the bubble text.
		 * 
		 * @return Bubble text.
		 */
		public String getText() {
			// Words are rejoined with single spaces. Because setText splits on single spaces, runs
			// of spaces survive as empty words while trailing spaces are dropped: "hi there "
			// reads back as "hi there".
			StringBuilder _sb = new StringBuilder();
			for (int i = 0; i < this.text.length; i++) {
				_sb.append(this.text[i]);
				if (i < this.text.length - 1) {
					_sb.append(" ");
				}
			}
			return _sb.toString();
		}

		/**
		 * Sets the bubble text.
		 * 
		 * @param text
		 *            Bubble text.
		 */
		public void setText(final String text) {
			this.text = text.split(" ");
			invalidate();
		}

		/**
		 * Returns point the bubble tail is pointing to.
		 * 
		 * @return Point the bubble tail is pointing to.
		 */
		public PointF getTo() {
			return data.getTail();
		}

		/**
		 * Sets the point the bubble tail is pointing to.
		 * 
		 * @param to
		 *            Point the bubble tail is pointing to.
		 */
		public void setTo(final PointF to) {
			data.setTail(to);
			invalidate();
		}

		public PointF getTRCorner() {
			return new PointF(data.getCentre().x + data.getHalfWidth(), data.getCentre().y - data.getHalfHeight());
		}

		public PointF getBLCorner() {
			return new PointF(data.getCentre().x - data.getHalfWidth(), data.getCentre().y + data.getHalfHeight());
		}

		/**
		 * Returns the centre of the bubble.
		 * 
		 * @return Centre.
		 */
		public PointF getCentre() {
			return data.getCentre();
		}

		/**
		 * Sets the centre of the bubble.
		 * 
		 * @param centre
		 *            Centre.
		 */
		public void setCentre(final PointF centre) {
			data.setCentre(centre);
			invalidate();
		}

		/**
		 * Returns the 'knee' position of the tail of the bubble.
		 * 
		 * @return Knee position.
		 */
		public PointF getKnee() {
			return data.getTailKnee();
		}

		/**
		 * Sets the 'knee' position of the tail of the bubble. Only valid if the BubbleType of the bubble has an articulated tail.
		 * 
		 * @param knee
		 *            Knee position.
		 */
		public void setKnee(final PointF knee) {
			data.setTailKnee(knee);
			invalidate();
		}

		/**
		 * Updates paint objects, text etc. Use this method to change the internal properties of the bubble.
		 */
		public void onSettingsChanged() {
			font = edition.getFont(data.getFontName());
			// All sizes are divided by the scale factor. Font size 20, width factor 0.6 and scale
			// 2 give a character width of 6. They must be set before
			// measureTextAndSetInitialBubbleSize, which reads them.
			scaledCharacterWidth = (data.getFontSize() * font.getWidthFactor()) / data.getScaleFactor();
			scaledLineSize = (data.getFontSize() * font.getHeightFactor()) / data.getScaleFactor();
			scaledTextOffset = (data.getFontSize() / data.getScaleFactor()) / 2.0f + scaledLineSize / 2.0f;
			scaledPadding = data.getFontSize() / data.getScaleFactor();
			setText(data.getText());
			// A size is derived from the text only when none is specified; a stored size is kept.
			if (!data.isSizeSpecified()) {
				// Work out initial size best fitting text
				measureTextAndSetInitialBubbleSize();
			}
			this.txtPaint = new Paint();
			this.txtPaint.setAntiAlias(true);
			this.txtPaint.setTextAlign(Paint.Align.CENTER);
			this.txtPaint.setColor(data.getStyle().getStroke());
			this.txtPaint.setTypeface(font.getTypeface());
			setTextSize(TypedValue.COMPLEX_UNIT_PX, data.getFontSize() / data.getScaleFactor(), this.txtPaint);
			this.bubbleFillPaint = new Paint();
			this.bubbleFillPaint.setAntiAlias(true);
			this.bubbleFillPaint.setColor(data.getStyle().getFill());
			this.bubbleFillPaint.setStyle(Paint.Style.FILL);
			this.bubbleOutlinePaint = new Paint();
			this.bubbleOutlinePaint.setAntiAlias(true);
			this.bubbleOutlinePaint.setColor(data.getStyle().getStroke());
			this.bubbleOutlinePaint.setStrokeWidth(data.getType().getStrokeWidth() / data.getScaleFactor());
			this.bubbleOutlinePaint.setStyle(Paint.Style.STROKE);
			maybeAdjustStrokeStyleForWhisper();

			invalidate();
		}

		private void maybeAdjustStrokeStyleForWhisper() {
			// Whisper types get a 10 px dash and 10 px gap on the outline; all other types draw
			// solid.
			if (data.getType() == BubbleType.WHISPER || data.getType() == BubbleType.OVAL_WHISPER || data.getType() == BubbleType.SQUARE_WHISPER) {
				this.bubbleOutlinePaint.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
			} else {
				this.bubbleOutlinePaint.setPathEffect(null);
			}
		}

		/**
		 * Activates the bubble when it is touched, remembering the touch start point and showing its handles.
		 * 
		 * @param anEvent
		 *            Motion event.
		 */
		@SuppressLint("NewApi") public void activate(final MotionEvent anEvent) {
			// setLayerType exists from API 11. An active bubble draws with no layer and an
			// inactive one uses a hardware layer.
			if (Build.VERSION.SDK_INT > 10) {
				setLayerType(LAYER_TYPE_NONE, null);
			}
			this.start = new PointF(anEvent.getX(), anEvent.getY());
			this.origin = new PointF(data.getCentre().x, data.getCentre().y);
			this.active = true;
			tailHandle.show();
			if (data.getType().hasArticulatedTail()) {
				tailKneeHandle.show();
			}
			resizeHandle.show();
			onActivate(BubbleViewGroup.this.getId());
			data.setActive(true);
		}

		/**
		 * Deactivates the bubble and hides its handles.
		 */
		@SuppressLint("NewApi") public void deactivate() {
			if (Build.VERSION.SDK_INT > 10) {
				setLayerType(LAYER_TYPE_HARDWARE, null);
			}
			this.start = null;
			this.origin = null;
			this.active = false;
			tailHandle.hide();
			tailKneeHandle.hide();
			resizeHandle.hide();
			data.setActive(false);
		}

		public void resizeByMovingCorner(final PointF newCornerPosition) {
			// The bottom-left corner is the fixed anchor and the dragged top-right corner sets
			// width and height. Screen y grows downward, so height is anchor y minus corner y.
			// With anchor (100, 200) and corner (180, 150): width 80, height 50, centre (140,
			// 175).
			PointF _blCorner = getBLCorner();
			float _width = newCornerPosition.x - _blCorner.x;
			float _height = _blCorner.y - newCornerPosition.y;
			// Each dimension is checked on its own. A drag that would not exceed the minimum
			// leaves that dimension and its centre coordinate unchanged, while the other may still
			// change.
			if (_width > MIN_BUBBLE_WIDTH) {
				data.getCentre().x = (newCornerPosition.x + _blCorner.x) / 2;
				data.setWidth(_width);
			}
			if (_height > MIN_BUBBLE_HEIGHT) {
				data.getCentre().y = (newCornerPosition.y + _blCorner.y) / 2;
				data.setHeight(_height);
			}
			invalidate();
		}

		/**
		 * Draws a bubble using the Paint object provided.
		 * 
		 * @param aCanvas
		 *            Canvas to draw on.
		 * @param centre
		 *            Centre.
		 * @param halfWidth
		 *            Half width.
		 * @param halfHeight
		 *            Half height.
		 * @param paint
		 *            Paint object.
		 */
		private void drawBubble(final Canvas aCanvas, final PointF centre, final float halfWidth, final float halfHeight, final Paint paint) {
			if (data.getType() == BubbleType.SCREAM) {
				drawScreamBubble(aCanvas, centre, halfWidth, halfHeight, paint);
			} else if (data.getType() == BubbleType.THOUGHT) {
				drawThoughtBubble(aCanvas, centre, halfWidth, halfHeight, paint);
			} else if (data.getType() == BubbleType.SPEECH || data.getType() == BubbleType.WHISPER) {
				aCanvas.drawRoundRect(new RectF(centre.x - halfWidth, centre.y - halfHeight, centre.x + halfWidth, centre.y + halfHeight),
						10.0f / data.getScaleFactor(), 10.0f / data.getScaleFactor(), paint);
			} else if (data.getType() == BubbleType.OVAL_SPEECH || data.getType() == BubbleType.OVAL_WHISPER || data.getType() == BubbleType.OVAL_THOUGHT) {
				aCanvas.drawOval(new RectF(centre.x - halfWidth, centre.y - halfHeight, centre.x + halfWidth, centre.y + halfHeight), paint);
			} else {
				aCanvas.drawRect(centre.x - halfWidth, centre.y - halfHeight, centre.x + halfWidth, centre.y + halfHeight, paint);
			}
		}

		/**
		 * Draws a scream bubble using the Paint object provided.
		 * 
		 * @param aCanvas
		 *            Canvas to draw on.
		 * @param centre
		 *            Centre.
		 * @param halfWidth
		 *            Half width.
		 * @param halfHeight
		 *            Half height.
		 * @param paint
		 *            Paint object.
		 */
		private void drawScreamBubble(final Canvas aCanvas, final PointF centre, final float halfWidth, final float halfHeight, final Paint paint) {
			int spikes = 36;
			float radians = (float) ((Math.PI * 2) / spikes);
			Path p = new Path();
			p.moveTo(centre.x, centre.y + halfHeight);
			boolean _peak = false;
			// The 36 vertices alternate between points on the ellipse and points pushed out to 1.3
			// times their radius, giving 18 spikes. Vertex 0 is at angle 0, the same point as
			// moveTo above; sin drives x and cos drives y, so angle 0 is the bottom of the
			// ellipse.
			for (int i = 0; i < spikes; i++) {
				float angle = radians * i;
				float _x = centre.x + FloatMath.sin(angle) * halfWidth;
				float _y = centre.y + FloatMath.cos(angle) * halfHeight;
				float _dx = _x - centre.x;
				float _dy = _y - centre.y;
				float _mag = FloatMath.sqrt(_dx * _dx + _dy * _dy);
				_dx /= _mag;
				_dy /= _mag;
				if (_peak) {
					_mag *= 1.3f;
				}
				if (!_peak) {
					_peak = true;
				} else {
					_peak = false;
				}
				_dx *= _mag;
				_dy *= _mag;
				p.lineTo(centre.x + _dx, centre.y + _dy);
			}
			p.close();
			aCanvas.drawPath(p, paint);
		}

		/**
		 * Draws a thought bubble using the Paint object provided.
		 * 
		 * @param aCanvas
		 *            Canvas to draw on.
		 * @param centre
		 *            Centre.
		 * @param halfWidth
		 *            Half width.
		 * @param halfHeight
		 *            Half height.
		 * @param paint
		 *            Paint object.
		 */
		private void drawThoughtBubble(final Canvas aCanvas, final PointF centre, final float halfWidth, final float halfHeight, final Paint paint) {
			int spikes = 22;
			float radians = (float) ((Math.PI * 2) / spikes);
			Path p = new Path();
			p.moveTo(centre.x, centre.y + halfHeight);
			// Eleven curves, each running from the previous point to the ellipse point at angle i
			// + 1, with its control point at 1.5 times the radius at angle i. The last ends at 22
			// * radians, a full turn, back at the start. This needs an even spike count.
			for (int i = 1; i < spikes; i += 2) {
				float angle1 = radians * i;
				float angle2 = radians * (i + 1);
				float _x1 = centre.x + FloatMath.sin(angle1) * halfWidth;
				float _y1 = centre.y + FloatMath.cos(angle1) * halfHeight;
				float _x2 = centre.x + FloatMath.sin(angle2) * halfWidth;
				float _y2 = centre.y + FloatMath.cos(angle2) * halfHeight;
				float _dx = _x1 - centre.x;
				float _dy = _y1 - centre.y;
				float _mag = FloatMath.sqrt(_dx * _dx + _dy * _dy);
				_dx /= _mag;
				_dy /= _mag;
				_mag *= 1.5;
				_dx *= _mag;
				_dy *= _mag;
				p.quadTo(centre.x + _dx, centre.y + _dy, _x2, _y2);
			}
			p.close();
			aCanvas.drawPath(p, paint);
		}

		/**
		 * Draws a tongue using the Paint object provided.
		 * 
		 * @param aCanvas
		 *            Canvas to draw on.
		 * @param centre
		 *            Centre.
		 * @param to
		 *            To.
		 * @param knee
		 *            Knee.
		 * @param size
		 *            Size.
		 * @param paint
		 *            Paint object.
		 */
		private void drawTongue(final Canvas aCanvas, final PointF centre, final PointF to, final PointF knee, final float size, final Paint paint) {
			if (!data.getType().hasArticulatedTail()) {
				float _sw = 6.0f / data.getScaleFactor();
				float _gw = 4.0f / data.getScaleFactor();
				float _sh = 3.0f / data.getScaleFactor();
				float _gh = 2.0f / data.getScaleFactor();
				aCanvas.drawOval(new RectF(to.x - _sw, to.y - _sh, to.x + _sw, to.y + _sh), paint);
				float _dy = centre.y - to.y;
				float _dx = centre.x - to.x;
				float _dist = FloatMath.sqrt(_dx * _dx + _dy * _dy);
				PointF _unit = new PointF(_dx / _dist, _dy / _dist);
				// Separation is a fixed fraction of the distance, so the count is (int)(350 / 80)
				// = 4 whatever the distance. A 700 px tail spaces the ovals 160 px apart. Each
				// oval grows by _gw and _gh per step going from the tip toward the bubble.
				float _separation = 80 * (_dist / 350);
				int _ovals = (int) (_dist / _separation);
				for (int i = 0; i < _ovals; i++) {
					PointF _oval = new PointF(to.x + i * _separation * _unit.x, to.y + i * _separation * _unit.y);
					aCanvas.drawOval(
							new RectF(_oval.x - (_sw + i * _gw), _oval.y - (_sh + i * _gh), _oval.x + (_sw + i * _gw), _oval.y + (_sh + i * _gh)), paint);
				}
			} else {
				// The base points straddle the centre, perpendicular to the tail direction and
				// size apart. Both curves bend through the same knee and meet at the tip. The base
				// lies inside the body, where the body fill covers it.
				PointF _normal = calcEndPointVector(centre, to, size);
				PointF _start = new PointF(centre.x + _normal.x, centre.y + _normal.y);
				PointF _end = new PointF(centre.x - _normal.x, centre.y - _normal.y);
				Path _path = new Path();
				_path.moveTo(_start.x, _start.y);
				_path.quadTo(knee.x, knee.y, to.x, to.y);
				_path.quadTo(knee.x, knee.y, _end.x, _end.y);
				aCanvas.drawPath(_path, paint);
			}
		}

		/**
		 * Computs a vector representing an end point.
		 * 
		 * @param centre
		 *            Centre.
		 * @param to
		 *            To.
		 * @param size
		 *            Size.
		 * @return Vector.
		 */
		private PointF calcEndPointVector(final PointF centre, final PointF to, final float size) {
			// Returns the centre-to-tip vector turned by 90 degrees and scaled to half of size.
			// Centre (0, 0), tip (10, 0) and size 20 give (0, 10), so the base is 20 wide.
			PointF _v = new PointF(to.x - centre.x, to.y - centre.y);
			float _mag = FloatMath.sqrt(_v.x * _v.x + _v.y * _v.y);
			PointF _i = new PointF(-1.0f * _v.y, _v.x);
			_i.x = (_i.x / _mag) * (size / 2.0f);
			_i.y = (_i.y / _mag) * (size / 2.0f);
			return _i;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void onDraw(final Canvas aCanvas) {
			// The outline is drawn first and the fill over it, for both body and tail, so the fill
			// covers the inner half of each stroke and the seam where the tail joins the body.
			// Only the outer edge of the combined shape stays visible. Reversing either pair would
			// show the tail's outline crossing the bubble.
			drawBubble(aCanvas, data.getCentre(), data.getHalfWidth(), data.getHalfHeight(), this.bubbleOutlinePaint);
			drawTongue(aCanvas, data.getCentre(), data.getTail(), data.getTailKnee(), 20.0f / data.getScaleFactor(), this.bubbleOutlinePaint);

			drawBubble(aCanvas, data.getCentre(), data.getHalfWidth(), data.getHalfHeight(), this.bubbleFillPaint);
			drawTongue(aCanvas, data.getCentre(), data.getTail(), data.getTailKnee(), 20.0f / data.getScaleFactor(), this.bubbleFillPaint);

			drawText(aCanvas, data.getCentre(), data.getWidth(), data.getHeight(), data.getHalfWidth(), this.txtPaint, this.text);
		}

		/**
		 * measures the length of the speech bubble text and if necessary, determines a size for the bubble so it fits comfortably around the text.
		 */
		private void measureTextAndSetInitialBubbleSize() {
			// Width allows at least five characters, so short or empty text still gets a usable
			// bubble. With 10 characters, character width 6, line size 12 and padding 10: width
			// 90, height 62, area 5580, two sides about 149.4, giving about 98.6 by 49.3, roughly
			// 2:1.
			float _width = Math.max(data.getText().length(), 5) * scaledCharacterWidth + 30.0f;
			float _height = scaledLineSize + scaledPadding * 2 + 30.0f;

			// Calculate the side length for a square of area equal to the area of the text bubble.
			float _area = _width * _height;
			float _twoSideLengths = FloatMath.sqrt(_area) * 2;

			data.setWidth(0.66f * _twoSideLengths);
			data.setHeight(0.33f * _twoSideLengths);
		}

		/**
		 * Draws text into the speech bubble.
		 * 
		 * @param canvas
		 *            Canvas instance to render onto.
		 * @param centre
		 *            Centre point of speech bubble.
		 * @param width
		 *            Width of speech bubble.
		 * @param height
		 *            Height of speech bubble.
		 * @param halfWidth
		 *            Half width of speech bubble.
		 * @param txtPaint
		 *            Paint object required to draw text.
		 * @param text
		 *            Text to place into text area.
		 */
		private void drawText(final Canvas canvas, final PointF centre, final float width, final float height, final float halfWidth, final Paint txtPaint,
				final String[] text) {
			// Characters per line come from the bubble width: width 100 with character width 6
			// gives ceil(16.7) = 17.
			int _charsPerLine = (int) FloatMath.ceil(width / this.scaledCharacterWidth);
			List<BubbleView.Line> _lines = new ArrayList<BubbleView.Line>();
			BubbleView.Line _l = new Line(_charsPerLine);
			_lines.add(_l);
			for (String _s : this.text) {
				// A new line starts only when the current one already holds a word. A word longer
				// than a line therefore sits alone and runs past the edge rather than producing
				// empty lines. One line exists from the start, so empty text still yields a single
				// empty line.
				if (_l.remaining() <= _s.length() && !_l.isEmpty()) {
					_l = new Line(_charsPerLine);
					_lines.add(_l);
					_l.add(_s);
				} else {
					_l.add(_s);
				}
			}
			// The block is centred vertically by moving the top up by half the total line height.
			// Each line is drawn on a horizontal path spanning the bubble width; with centred
			// alignment the text is centred on it, and scaledTextOffset moves the baseline down.
			float _verticalOffset = (_lines.size() * this.scaledLineSize) / 2.0f;
			float _top = centre.y - _verticalOffset;
			float _left = centre.x - halfWidth;
			float _right = centre.x + halfWidth;
			for (BubbleView.Line _line : _lines) {
				Path p = new Path();
				p.moveTo(_left, _top);
				p.lineTo(_right, _top);
				canvas.drawTextOnPath(_line.toString(), p, 0, scaledTextOffset, txtPaint);
				_top += this.scaledLineSize;
			}
		}

		/**
		 * Set the text size of the paint object.
		 * 
		 * @param unit
		 *            The desired dimension unit.
		 * @param size
		 *            The desired size in the given units.
		 * @param aPaint
		 *            A paint object.
		 */
		private void setTextSize(final int unit, final float size, final Paint aPaint) {
			Context c = getContext();
			Resources r;

			if (c == null) {
				r = Resources.getSystem();
			} else {
				r = c.getResources();
			}

			// With COMPLEX_UNIT_PX, applyDimension returns the size unchanged. System resources
			// are used when the view has no context.
			setRawTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()), aPaint);
		}

		/**
		 * Set the default paint's text size. The size value at this stage is assumed to be in pixels.
		 * 
		 * @param size
		 *            The new size to use for paint's text in pixel units.
		 * @param aPaint
		 *            A paint object.
		 */
		private void setRawTextSize(final float size, final Paint aPaint) {
			if (size != aPaint.getTextSize()) {
				aPaint.setTextSize(size);
			}
		}

		/**
		 * A single line of wrapped bubble text.
		 */
		private class Line {
			private int space;
			private StringBuilder text;

			/**
			 * Creates an empty line.
			 * 
			 * @param aChars
			 *            Number of characters available on the line.
			 */
			public Line(final int aChars) {
				space = aChars;
				text = new StringBuilder();
			}

			/**
			 * Returns the remaining space on the line.
			 * 
			 * @return Remaining space.
			 */
			public int remaining() {
				return space;
			}

			/**
			 * Returns whether the line has no words yet.
			 * 
			 * @return True if the line is empty.
			 */
			public boolean isEmpty() {
				return text.length() == 0;
			}

			/**
			 * Adds a word to the line.
			 * 
			 * @param aWord
			 *            Word.
			 */
			public void add(final String aWord) {
				// A word after the first costs its length plus two, and the first costs its length
				// plus one, so remaining() may go negative. A 20-character line holding "big" and
				// "cat" has 20 - 4 - 5 = 11 left.
				if (text.length() > 0) {
					text.append(" ");
					text.append(aWord);
					space -= aWord.length() + 2;
				} else {
					text.append(aWord);
					space -= aWord.length() + 1;
				}
			}

			/**
			 * Returns the text of the line.
			 * 
			 * @return Line text.
			 */
			@Override
			public String toString() {
				return text.toString();
			}
		}
	}
	
	
}
