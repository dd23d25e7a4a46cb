package com.ralrino.comicstripit.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;

import com.ralrino.comicstripit.domain.BitmapQuality;
import com.ralrino.comicstripit.domain.io.L;
import com.ralrino.comicstripit.domain.io.Streams;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helper methods to down-sample a large bitmap
 */
public class BitmapUtils {

    /**
     * Returns the pixel width and height of the image at the given URI, as read from the decoded
     * stream.
     */
    public static PointF getImageDimensions(ContentResolver aResolver, Uri anImage) throws IOException {
        InputStream _is = null;
        Bitmap _b = null;

        try {
            BitmapFactory.Options _opts = new BitmapFactory.Options();
            _opts.inScaled = false;

            // prepare options
            _opts.inJustDecodeBounds = true;

            // get the dimensions
            _is = aResolver.openInputStream(anImage);
            _b = BitmapFactory.decodeStream(_is);

            return new PointF(_b.getWidth(), _b.getHeight());
        } finally {
            // close input stream and release bitmap; _b is still null if opening or decoding failed
            Streams.close(_is);
            if (_b != null) _b.recycle();
        }
    }

    /**
     * Rotates, resizes and resamples this bitmap as needed, taking the image rotation metadata into account
     */
    public static Bitmap getScaledBitmap(ContentResolver aResolver,
                                         Uri anInput,
                                         BitmapQuality aQuality,
                                         int aMaxWidth,
                                         int aMaxHeight) throws IOException {

        // let the quality settings prepare themselves for this input
        aQuality.prepare(aResolver, anInput);

        // the scaled bitmap to return
        Bitmap _ret = null;
        InputStream _is = null;
        Bitmap _b = null;

        try {
            // get the size of the original bitmap
            PointF _dimensions = getImageDimensions(aResolver, anInput);

            // prepare the options
            BitmapFactory.Options _opts = new BitmapFactory.Options();
            // Turns off density scaling so the decoded size depends only on the sample size.
            _opts.inScaled = false;

            // set the sample size to scale the image in memory
            _opts.inSampleSize = getOptimumSampleSize(_dimensions, aQuality.getSampleRate(),
                                                      aMaxWidth, aMaxHeight);
            // Decodes straight into the pixel config the output bitmap is created with.
            _opts.inPreferredConfig = aQuality.getConfig();

            // decode the image using the chosen sample size
            _is = aResolver.openInputStream(anInput);
            _b = BitmapFactory.decodeStream(_is, null, _opts);

            // create a 2d matrix to modify the bitmap
            Matrix _transform = new Matrix();

            // check to see if we need to rotate the image
            boolean _flipped = maybeRotateToCorrectOrientation(aResolver, anInput, _b, _transform);

            // center the image on the view port
            if (_flipped) {
                // Rotating about the centre leaves a non-square image offset from the origin, so
                // it is shifted back into the swapped frame before any scaling.
                translateToFitFrameAfterRotation(_b, _transform);
            }

            // Work out the final bitmap size, trying to keep the ratio matching the original bounds.
            // A turned image is measured against the box turned the same way.
            float _scale = maybeReduceResolutionToBoundingBox(_b, _flipped ? aMaxHeight : aMaxWidth,
                                                              _flipped ? aMaxWidth : aMaxHeight, _transform);

            // A 90 or 270 degree turn swaps width and height, so the output takes the decoded
            // height as its width. For example, 400x300 decoded at scale 0.5 gives a 150x200
            // bitmap.
            if (_flipped) {
                _ret = Bitmap.createBitmap((int) (_b.getHeight() * _scale), (int) (_b.getWidth() * _scale), aQuality.getConfig());
            } else {
                _ret = Bitmap.createBitmap((int) (_b.getWidth() * _scale), (int) (_b.getHeight() * _scale), aQuality.getConfig());
            }

            // draw the transformed original bitmap onto the new bitmap
            Paint _p = new Paint();
            // Filtering and dithering smooth the image when the matrix shrinks or rotates it.
            _p.setFilterBitmap(true);
            _p.setDither(true);

            Canvas _c = new Canvas(_ret);
            // Starts fully transparent, so any area the transformed image does not cover stays
            // clear.
            _c.drawColor(0x00000000);
            _c.drawBitmap(_b, _transform, _p);

        } finally {
            // close input stream and release bitmap; _b is still null if opening or decoding failed
            Streams.close(_is);
            if (_b != null) _b.recycle();
        }

        // return the correctly prepared bitmap
        return _ret;
    }

    /**
     * Returns true only for 90 or 270, where the output's width and height must be swapped.
     */
    public static boolean maybeRotateToCorrectOrientation(ContentResolver aResolver,
                                                          Uri anInput,
                                                          Bitmap aBitmap,
                                                          Matrix aTransform) {
        // check to see if we need to rotate the image
        int _angle = getOrientation(anInput, aResolver);
        // Only right-angle turns rotate. A value of 0, -1 or anything else leaves the matrix
        // untouched. The pivot is the bitmap centre.
        if (_angle == 90 || _angle == 180 || _angle == 270) {
            aTransform.preRotate(_angle, aBitmap.getWidth() / 2f, aBitmap.getHeight() / 2f);
        }

        // check to see if the image must now be flipped
        return _angle == 90 || _angle == 270;
    }

    /**
     * For a 400x300 bitmap turned 90 degrees about (200,150), the content spans x 50..350 and y
     * -50..350. The offset is 50, so translating by (-50, 50) moves it to 0..300 by 0..400.
     */
    public static void translateToFitFrameAfterRotation(Bitmap aBitmap, Matrix aTransform) {
        float _offset = (aBitmap.getWidth() - aBitmap.getHeight()) / 2f;
        aTransform.postTranslate(-_offset, _offset);
    }

    /**
     * Work out the final bitmap size, trying to keep the ratio matching the original bounds
     */
    public static float maybeReduceResolutionToBoundingBox(Bitmap aBitmap,
                                                           int aMaxWidth,
                                                           int aMaxHeight,
                                                           Matrix aTransform) {
        // If the box is relatively wider than the image, the width ratio sets the scale. Otherwise
        // the height ratio does.
        float _targetRatio = (float) aMaxWidth / (float) aMaxHeight;
        float _imageRatio = (float) aBitmap.getWidth() / (float) aBitmap.getHeight();
        float _scale;

        if (_targetRatio > _imageRatio) {
            // fill the box width restriction and lose some vertical fidelity
            _scale = (float) aMaxWidth / (float) aBitmap.getWidth();
        } else {
            // fill the box height restriction and lose some horizontal fidelity
            _scale = (float) aMaxHeight / (float) aBitmap.getHeight();
        }

        // only scale down, maintain maximum resolution
        if (_scale < 1.0f) {
            aTransform.postScale(_scale, _scale);
        } else {
            // Returns 1 when no reduction is needed, so callers can always multiply sizes by the
            // result.
            _scale = 1f;
        }
        return _scale;
    }

    /**
     * Reads the "orientation" column for the URI. It yields 0 when there is no cursor or the query
     * throws, and -1 when the cursor has no rows.
     */
    public static int getOrientation(Uri aUri, ContentResolver aResolver) {
        try {
            final String[] _cols = {"orientation"};
            final Cursor _cursor = aResolver.query(aUri,
                                               _cols,
                                               null,
                                               null,
                                               null);
            if (_cursor == null) {
                return 0;
            }
            try {
                if (_cursor.moveToFirst()) {
                    return _cursor.getInt(0);
                }
                return -1;
            } finally {
                _cursor.close();
            }
        } catch (Exception _ex) {
            L.e("unable to detect orientation", _ex);
            return 0;
        }
    }

    /**
     * Keeps the quality's sample rate unless the image exceeds the box in both directions. In that
     * case it samples by the axis with the larger pixel overshoot. For example, 4000x3000 into
     * 1000x1000 gives dx 3000 > dy 2000, so the rate is 4000/1000 = 4.
     */
    private static int getOptimumSampleSize(PointF aDimensions, int aBestQuality, int aMaxWidth, int aMaxHeight) {
        int _dx = (int) (aDimensions.x - aMaxWidth);
        int _dy = (int) (aDimensions.y - aMaxHeight);

        System.out.println("dimensions: "+aDimensions.x+"x"+aDimensions.y);

        if (_dx > 0 && _dy > 0) {
            // image exceeds the bounds in both directions, sample down along the larger overshoot
            if (_dx > _dy) {
                aBestQuality = calcSampleSize(aDimensions.x, aMaxWidth);
            } else {
                aBestQuality = calcSampleSize(aDimensions.y, aMaxHeight);
            }
        }

        return aBestQuality;
    }

    /**
     * Rounds to the nearest integer, so 2.4 becomes 2 and 2.6 becomes 3. It is only called when
     * the input exceeds the target, so the result is at least 1.
     */
    private static int calcSampleSize(float anInputSize, float aTargetSize) {
        float _sample = anInputSize / aTargetSize;
        System.out.println("sample rate: "+Math.round(_sample));
        return Math.round(_sample);
    }
}
