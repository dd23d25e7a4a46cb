/*
 * Builds a Matrix that rotates a bitmap by the given angle and then scales it uniformly to a fixed
 * maximum along the longer displayed side. Width and height trade places unless the angle is
 * within a degree of 0 or 180, so a bitmap turned by 90 degrees is measured on its swapped sides.
 */
package com.ralrino.comicstripit.domain.io;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageLayoutHelper {

    /**
     * Target length that the chosen displayed side is scaled to.
     */
    private float max;
    /**
     * Density passed to Bitmap's scaled-size getters when the displayed height is measured.
     */
    private int density;

    public ImageLayoutHelper(float aMaxDimension, int aDensity) {
        max = aMaxDimension;
        density = aDensity;
    }

    public Matrix createTransform(Bitmap aBitmap, float anAngle) {
        Matrix _transform = new Matrix();
        _transform.setRotate(anAngle);
        int _displayWidth = getDisplayWidth(aBitmap, anAngle), _displayHeight = getDisplayHeight(aBitmap, anAngle);
        // The longer side sets the scale, and a square image takes the width branch; for example,
        // 600 wide by 800 high with max 400 is portrait, with scale 400/800 = 0.5.
        if (isPortrait(_displayWidth, _displayHeight)) {
            float _scale = getScale(_displayHeight);
            float _offsetY = 0 - getOffset(_displayHeight, _scale);
            _transform.postScale(_scale, _scale);
            _transform.postTranslate(0, _offsetY);
        } else {
            float _scale = getScale(_displayWidth);
            float _offsetX = 0 - getOffset(_displayWidth, _scale);
            _transform.postScale(_scale, _scale);
            _transform.postTranslate(_offsetX, 0);
        }
        return _transform;
    }

    private int getDisplayWidth(Bitmap aBitmap, float anAngle) {
        return isUnrotated(anAngle) ? aBitmap.getWidth() : aBitmap.getHeight();
    }

    private int getDisplayHeight(Bitmap aBitmap, float anAngle) {
        return isUnrotated(anAngle) ? aBitmap.getScaledHeight(density) : aBitmap.getScaledWidth(density);
    }

    private boolean isPortrait(int aWidth, int aHeight) {
        return aWidth < aHeight;
    }

    private float getScale(int aDimension) {
        return max / (float) aDimension;
    }

    private float getOffset(int aDimension, float aScale) {
        return (((float) aDimension * aScale) - max) / 2f;
    }

    /**
     * Only open ranges around 0 and 180 count as unrotated; an angle such as 90, -90, 360 or -180
     * is not normalised and swaps width and height.
     */
    private boolean isUnrotated(float anAngle) {
        return (anAngle > -1 && anAngle < 1) || (anAngle > 179 && anAngle < 181);
    }
}
