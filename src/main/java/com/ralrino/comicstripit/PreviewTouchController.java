/*
 * Lets the user pan an image view with one finger and pinch-zoom with two by building a matrix
 * that becomes the view's image matrix. Each gesture starts by copying currentTransform into
 * previousTransform, and every move rebuilds currentTransform from that snapshot plus the total
 * offset or scale since the gesture began, so moves do not compound. init must run before touches:
 * it sets the starting fit and the only view onTouch responds to.
 */
package com.ralrino.comicstripit;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralrino.comicstripit.domain.Scene;

/**
 * Manage touch events on the preview image UI component.
 */
public class PreviewTouchController implements View.OnTouchListener {
    /**
     * Fingers at most 10 pixels apart start no zoom and update none, which also keeps the scale
     * divisor away from zero.
     */
    private static final float MINIMUM_TOUCH_SEPARATION = 10f;

    private enum Mode {
        NONE, DRAG, ZOOM
    }

    private Mode mode = Mode.NONE;
    private PointF start = new PointF();
    private ImageView view;
    private Matrix currentTransform = new Matrix();
    private Matrix previousTransform = new Matrix();
    private float distanceBetweenTouches;

    public void init(ImageView aView, Bitmap aBitmap, DisplayMetrics someMetrics) {
        view = aView;
        // setImageMatrix only takes effect with the MATRIX scale type.
        aView.setScaleType(ImageView.ScaleType.MATRIX);

        // A 1440-pixel-wide bitmap on a 720-pixel screen gets factor 0.5; a 400x300 bitmap on
        // 720x1280 is instead centred at natural size, offset by (160, 490).
        if (aBitmap.getWidth() > someMetrics.widthPixels) {
            float _factor = (float) someMetrics.widthPixels / aBitmap.getWidth();
            currentTransform.postScale(_factor, _factor);
        } else {
            currentTransform.preTranslate(someMetrics.widthPixels / 2 - aBitmap.getWidth() / 2f, someMetrics.heightPixels / 2 - aBitmap.getHeight() / 2f);
        }
        redraw(view);
    }

    public void uninit(ImageView aView, Scene aScene) {
        // Returns the view to fit-centre scaling and marks it for re-layout on the next pass.
        aView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        aView.forceLayout();
    }

    /* (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View aView, MotionEvent anEvent) {
        boolean _handledEvent;
        if (view == aView) {
            // ACTION_MASK strips the pointer index bits so second-finger events match POINTER_DOWN
            // and POINTER_UP.
            switch (anEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    onTouchStart(anEvent);
                    break;

                case MotionEvent.ACTION_MOVE:
                    onTouchMove(view, anEvent);
                    break;

                case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture, and the remaining finger does not pan again
                // until a fresh ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_UP:
                    onSingleOrMultiTouchEnd();
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    onMultiTouchStart(anEvent);
                    break;
            }
            // Returning true for its own view keeps the rest of the gesture's events coming here.
            _handledEvent = true;
        } else {
            _handledEvent = false;
        }
        return _handledEvent;
    }

    public void onTouchStart(MotionEvent anEvent) {
        distanceBetweenTouches = 0;
        previousTransform.set(currentTransform);
        start.set(anEvent.getX(), anEvent.getY());
        mode = Mode.DRAG;
    }

    private void onSingleOrMultiTouchEnd() {
        mode = Mode.NONE;
    }

    private void onTouchMove(ImageView aView, MotionEvent anEvent) {
        switch (mode) {
            case DRAG:
                doDrag(aView, anEvent);
                break;

            case ZOOM:
                doZoom(aView, anEvent);
                break;
        }
    }

    private void onMultiTouchStart(MotionEvent anEvent) {
        // If the fingers are too close the mode stays DRAG, and panning continues with the first
        // pointer.
        distanceBetweenTouches = calculateSpaceBetweenTouchPoints(anEvent);
        if (distanceBetweenTouches > MINIMUM_TOUCH_SEPARATION) {
            previousTransform.set(currentTransform);
            mode = Mode.ZOOM;
        }
    }

    private void doDrag(ImageView aView, MotionEvent anEvent) {
        // Start (100,100) and current (130,90) shift the snapshot by (30,-10), however many moves
        // came between.
        currentTransform.set(previousTransform);
        currentTransform.postTranslate(anEvent.getX() - start.x, anEvent.getY() - start.y);
        redraw(aView);
    }

    private void doZoom(ImageView aView, MotionEvent anEvent) {
        float _space = calculateSpaceBetweenTouchPoints(anEvent);

        if (_space > MINIMUM_TOUCH_SEPARATION) {
            // Zoom pivots on the view centre, not the midpoint between fingers.
            PointF _centre = new PointF(aView.getWidth() / 2, aView.getHeight() / 2);
            currentTransform.set(previousTransform);
            if (_space > MINIMUM_TOUCH_SEPARATION) {
                // Fingers 200 pixels apart at the start and 300 now scale the snapshot by 1.5.
                float _scale = _space / distanceBetweenTouches;
                currentTransform.postScale(_scale, _scale, _centre.x, _centre.y);
            }
            redraw(aView);
        }

    }

    private float calculateSpaceBetweenTouchPoints(MotionEvent anEvent) {
        // Only pointers 0 and 1 are measured, so a third finger does not affect the zoom.
        float _x = anEvent.getX(0) - anEvent.getX(1);
        float _y = anEvent.getY(0) - anEvent.getY(1);
        return FloatMath.sqrt(_x * _x + _y * _y);
    }

    private void redraw(ImageView aView) {
        aView.setImageMatrix(currentTransform);
    }

}
