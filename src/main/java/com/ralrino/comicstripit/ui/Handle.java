/*
 * Draws a draggable circular handle and turns touch gestures into moves of it. A touch-down inside
 * the handle's bounds activates a drag and records both the touch point and the handle's location
 * at that moment. Each later move sets the location to that saved location plus the finger's
 * offset from the saved touch point, then calls the subclass hook onMove and redraws. Lifting any
 * pointer ends the drag. The location PointF is shared, not copied, so drags change the caller's
 * object in place.
 */
package com.ralrino.comicstripit.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("ViewConstructor")
public abstract class Handle extends View {

    private PointF location;
    private float radius;
    private boolean active;

    private Paint fill = new Paint();
    private Paint stroke;
    private PointF start;
    private PointF origin;

    /**
     * Starts INVISIBLE, unlike hide(), which uses GONE. The radius is 30 density-independent
     * pixels, so 60 px on a density-2 screen.
     */
    @SuppressLint("NewApi")
    public Handle(Context aContext, PointF aLocation, int aFillColour, int aStrokeColour) {
        super(aContext);

        // fill the handle in slightly
        fill.setAntiAlias(true);
        fill.setColor(aFillColour);
        fill.setAlpha(90);
        fill.setStyle(Paint.Style.FILL);

        // draw a solid stroke around the edge
        stroke = new Paint();
        stroke.setAntiAlias(true);
        stroke.setColor(aStrokeColour);
        stroke.setAlpha(90);
        stroke.setStrokeWidth(3);
        stroke.setStyle(Paint.Style.STROKE);

        // move the handle to the desired location
        location = aLocation;
        radius = 30 * Resources.getSystem().getDisplayMetrics().density;

        // keep this handle hidden until shown
        setVisibility(INVISIBLE);

        // setLayerType exists only from API 11, so older devices skip the hardware layer.
        if (Build.VERSION.SDK_INT > 10) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas aCanvas) {
        aCanvas.drawCircle(location.x, location.y, radius, fill);
        aCanvas.drawCircle(location.x, location.y, radius, stroke);
    }

    @Override
    public boolean onTouchEvent(MotionEvent anEvent) {
        // touch events for the first and any further pointers
        switch (anEvent.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                onTouchStart(anEvent);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {
                onTouchEnd();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                onTouchMove(anEvent);
                break;
            }
        }

        // Returning active means only a drag that began on the handle keeps getting events. A down
        // outside returns false, so the rest of that gesture goes to other views.
        return active;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public PointF getLocation() {
        return location;
    }

    /**
     * Replaces the shared point; later drags will mutate the new object.
     */
    public void setLocation(PointF aLocation) {
        location = aLocation;
        invalidate();
    }

    public void onTouchStart(MotionEvent anEvent) {
        if (isTouchingMe(anEvent)) {
            activate(anEvent);
        } else {
            deactivate();
        }
    }

    public void onTouchEnd() {
        deactivate();
    }

    public void onTouchMove(MotionEvent anEvent) {
        // Example: touch started at (50,50) with origin (100,100), and the finger is now at
        // (60,45). The handle moves to (110,95).
        if (active) {
            // calculate the relative movement of the drag operation
            location.x = origin.x + (anEvent.getX() - start.x);
            location.y = origin.y + (anEvent.getY() - start.y);

            onMove(location);
            invalidate();
        }
    }

    protected abstract void onMove(PointF aLocation);

    /**
     * Tests the square around the circle, with strict bounds. With centre (100,100) and radius 30,
     * x must lie strictly between 70 and 130, so corners of the square also count.
     */
    private boolean isTouchingMe(MotionEvent anEvent) {
        return (location.x - radius < anEvent.getX() && location.x + radius > anEvent.getX()
                && location.y - radius < anEvent.getY() && location.y + radius > anEvent.getY());
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Copies the current location into origin, because location itself is mutated during the drag.
     */
    public void activate(MotionEvent anEvent) {
        start = new PointF(anEvent.getX(), anEvent.getY());
        origin = new PointF(location.x, location.y);
        active = true;
    }

    public void deactivate() {
        start = null;
        origin = null;
        active = false;
    }

}
