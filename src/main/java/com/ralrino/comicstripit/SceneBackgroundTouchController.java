/*
 * Lets the user pan, pinch-zoom and twist a Scene's background bitmap inside an ImageView by
 * editing the Scene's background Matrix. init switches the view to matrix scaling and can first
 * fit and centre the bitmap, while uninit returns it to centred fitting. onTouch sorts each
 * MotionEvent into the gesture handlers, which share the mode, start point, finger positions and a
 * snapshot matrix. Every change ends in redraw, which pushes the matrix to the view.
 */
package com.ralrino.comicstripit;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ralrino.comicstripit.domain.Scene;

public class SceneBackgroundTouchController {
	private enum Mode {
		NONE, DRAG, ZOOM_ROTATE
	};

	// factor converting radians to degrees
	private static final float DEGREES_PER_RADIAN = 57.288353F;
	private static final float MINIMUM_TOUCH_SEPARATION = 10f;
	private static final float MINIMUM_ROTATION = 2f;

	private Matrix currentTransform;
	private Mode mode;
	/**
	 * Point of the first finger's down event; drag offsets are measured from here.
	 */
	private PointF start = new PointF();
	/**
	 * Snapshot taken when a gesture begins; every move restarts from it and applies the whole
	 * change since then, so rounding does not build up.
	 */
	private Matrix previousTransform = new Matrix();

	private float distanceBetweenTouches;
	private PointF initialTouch0;
	private PointF initialTouch1;

	/**
	 * Initialise the image background for free resizing and prepare the
	 * image transform Matrix from the current Scene.
	 * 
	 * @param aView
	 *            The ImageView.
	 * @param aScene
	 *            The current Scene.
	 * @param aBitmap
	 *            The Bitmap to be shown as a Scene background.
	 * @param aFit
	 *            Whether to fit the bitmap into the view: true for a fresh transform.
	 */
	public void init(ImageView aView, Scene aScene, Bitmap aBitmap, boolean aFit) {
		aView.setScaleType(ImageView.ScaleType.MATRIX);

		currentTransform = aScene.getBackgroundTransform();
		if (!aFit) {
			redraw(aView);
			return;
		}

		// Fit by covering the frame. For a 400x300 frame (ratio 1.33) and an 800x400 bitmap (ratio
		// 2), the else branch gives 300/400 = 0.75, so the bitmap becomes 600x300: it fills the
		// height and the extra width spills over the sides.
		final float _frameRatio = (float) aView.getLayoutParams().width
				/ (float) aView.getLayoutParams().height;
		final float _imageRatio = (float) aBitmap.getWidth()
				/ (float) aBitmap.getHeight();
		float _initialScale;
		if (_frameRatio > _imageRatio) {
			_initialScale = (float) aView.getLayoutParams().width
					/ (float) aBitmap.getWidth();
		} else {
			_initialScale = (float) aView.getLayoutParams().height
					/ (float) aBitmap.getHeight();
		}
		// preTranslate acts before the matrix's existing mapping and centres the bitmap in the
		// frame; the scale then runs about the frame centre, so the image stays centred.
		currentTransform.preTranslate((aView.getLayoutParams().width / 2f)
				- (aBitmap.getWidth() / 2f),
				(aView.getLayoutParams().height / 2f)
						- (aBitmap.getHeight() / 2f));
		currentTransform.postScale(_initialScale, _initialScale,
				aView.getLayoutParams().width / 2f,
				aView.getLayoutParams().height / 2f);
		redraw(aView);
	}

	public void uninit(ImageView aView, Scene aScene) {
		aView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		aView.forceLayout();
	}

	public boolean onTouch(ImageView aView, MotionEvent anEvent, Scene aScene) {
		// The matrix is read from the Scene on every event, so gestures always work on what the
		// Scene currently holds.
		currentTransform = aScene.getBackgroundTransform();

		// handle touch events here
		switch (anEvent.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			onTouchStart(anEvent);
			break;
		case MotionEvent.ACTION_MOVE:
			onTouchMove(aView, anEvent);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			onMultiTouchStart(anEvent);
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture, so after one of two fingers is raised, moves are
		// ignored until a new first touch.
		case MotionEvent.ACTION_POINTER_UP:
			onSingleOrMultiTouchEnd();
			break;
		}

		// Returning true claims every event, so the view keeps receiving the rest of the gesture.
		return true;
	}

	public void onTouchStart(MotionEvent anEvent) {
		distanceBetweenTouches = 0;
		previousTransform.set(currentTransform);
		start.set(anEvent.getX(), anEvent.getY());
		mode = Mode.DRAG;
	}

	private void onSingleOrMultiTouchEnd() {
		initialTouch0 = null;
		initialTouch1 = null;
		mode = Mode.NONE;
	}

	private void onTouchMove(ImageView aView, MotionEvent anEvent) {
		switch (mode) {
		case DRAG:
			doDrag(aView, anEvent);
			break;
		case ZOOM_ROTATE:
			doZoomRotate(aView, anEvent);
			break;
		}
	}

	private void onMultiTouchStart(MotionEvent anEvent) {
		distanceBetweenTouches = calculateSpaceBetweenTouchPoints(anEvent);
		initialTouch0 = new PointF(anEvent.getX(0), anEvent.getY(0));
		initialTouch1 = new PointF(anEvent.getX(1), anEvent.getY(1));

		// Fingers closer than 10 px leave the mode unchanged, so the gesture stays a drag from the
		// first touch; the finger positions are still recorded.
		if (distanceBetweenTouches > MINIMUM_TOUCH_SEPARATION) {
			previousTransform.set(currentTransform);
			mode = Mode.ZOOM_ROTATE;
		}
	}

	private void doDrag(ImageView aView, MotionEvent anEvent) {
		currentTransform.set(previousTransform);
		currentTransform.postTranslate(anEvent.getX() - start.x,
				anEvent.getY() - start.y);
		redraw(aView);
	}

	private void doZoomRotate(ImageView aView, MotionEvent anEvent) {
		float _spaceBetweenTouches = calculateSpaceBetweenTouchPoints(anEvent);
		float _angle = getChangeOfAngle(anEvent);
		if ((_spaceBetweenTouches > MINIMUM_TOUCH_SEPARATION)
				|| (Math.abs(_angle) > MINIMUM_ROTATION)) {
			PointF _mid = new PointF((anEvent.getX(0) + anEvent.getX(1)) / 2,
					(anEvent.getY(0) + anEvent.getY(1)) / 2);
			currentTransform.set(previousTransform);
			if (_spaceBetweenTouches > MINIMUM_TOUCH_SEPARATION) {
				// Scale is relative to the separation at the second touch: 100 px growing to 150
				// px gives 1.5, applied about the midpoint between the fingers.
				float _scale = (_spaceBetweenTouches / distanceBetweenTouches);
				currentTransform.postScale(_scale, _scale, _mid.x, _mid.y);
			}
			if (Math.abs(_angle) > MINIMUM_ROTATION) {
				currentTransform.postRotate(_angle, _mid.x, _mid.y);
			}
			redraw(aView);
		}
	}

	private float getChangeOfAngle(MotionEvent anEvent) {
		// With no second-finger start recorded there is no reference line, so no rotation is
		// reported.
		if (initialTouch0 == null) {
			return 0;
		} else {
			double _prevAngle = Math.atan2(initialTouch1.y - initialTouch0.y,
					initialTouch1.x - initialTouch0.x);
			double _newAngle = Math.atan2(anEvent.getY(1) - anEvent.getY(0),
					anEvent.getX(1) - anEvent.getX(0));
			// Difference in the direction of the line between the fingers. A line at 0 rad turning
			// to 0.1 rad gives about 5.7 degrees, which is above the 2-degree threshold.
			return (float) (_newAngle - _prevAngle) * DEGREES_PER_RADIAN;
		}
	}

	private float calculateSpaceBetweenTouchPoints(MotionEvent anEvent) {
		float x = anEvent.getX(0) - anEvent.getX(1);
		float y = anEvent.getY(0) - anEvent.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 
	 * Use the transform matrix to draw the ImageView.
	 */
	private void redraw(ImageView aView) {
		aView.setImageMatrix(currentTransform);
	}

}
