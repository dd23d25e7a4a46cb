/*
 * Switches the scene's background image view between three states picked from the scene: no
 * background yet (a placeholder icon, touch off, the empty-state view shown), unlocked (the picked
 * photo decoded at reduced size from the content resolver, with touches sent through this listener
 * to the touch controller so the user can place it), and locked (the stored frame-sized image
 * decoded at full size, with touch off). confirm runs on a background task: it draws the photo
 * through the user's transform into a frame-sized bitmap, saves it through storage, resets the
 * transform and locks the scene. renderFX re-renders a locked background's source image through an
 * effect and saves the output as the current image. init must run before touches arrive, because
 * onTouch reads the scene that init stores.
 */
package com.ralrino.comicstripit;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralrino.comicstripit.domain.BitmapQuality;
import com.ralrino.comicstripit.domain.ComicStripIt;
import com.ralrino.comicstripit.domain.FrameSize;
import com.ralrino.comicstripit.domain.Scene;
import com.ralrino.comicstripit.domain.SceneBackground;
import com.ralrino.comicstripit.domain.io.ComicStripIOException;
import com.ralrino.comicstripit.domain.io.L;
import com.ralrino.comicstripit.domain.io.Storage;
import com.ralrino.comicstripit.domain.io.Streams;
import com.ralrino.comicstripit.render.fx.FX;
import com.ralrino.comicstripit.ui.BitmapUtils;
import com.ralrino.utils.Bitmaps;

import java.io.InputStream;

public class SceneBackgroundUIManager implements View.OnTouchListener {

  /**
   * Used by the no-background path and by confirm; the locked and unlocked paths look up
   * R.id.background from the activity instead.
   */
  private ImageView view;
  private ContentResolver resolver;
  private View whenNoBackground;
  private Storage storage;
  private SceneBackgroundTouchController bgTouch;
  /**
   * Supplies the sample rate and bitmap config for both the unlocked preview decode and the
   * resampling in confirm.
   */
  private BitmapQuality lockInQuality;
  private Scene scene;
  /**
   * Only its config is read, to allocate the result bitmap in renderFX.
   */
  private BitmapQuality filterQuality;

  public SceneBackgroundUIManager(Storage aStorage, ContentResolver aResolver, ImageView aBackgroundView,
      View aWhenNoBackground, BitmapQuality aQuality) {
    view = aBackgroundView;
    resolver = aResolver;
    whenNoBackground = aWhenNoBackground;
    storage = aStorage;
    bgTouch = new SceneBackgroundTouchController();
    lockInQuality = aQuality;
    filterQuality = new BitmapQuality(32);
  }

  @Override
  public boolean onTouch(View aView, MotionEvent anEvent) {
    // A locked background consumes no gesture and returns false so the event passes on; otherwise
    // the controller moves the background of the scene stored by init, which is null until init
    // has run.
    return scene.isBackgroundLocked() ? false : bgTouch.onTouch((ImageView) aView, anEvent, scene);
  }

  /**
   * The state is chosen first by whether the background has a current URI and then by the lock
   * flag.
   */
  public void init(ComicStripIt anApp, Scene aScene) {
    scene = aScene;
    if (scene.getBackground().getCurrentUri() != null) {
      if (scene.isBackgroundLocked()) {
        initSceneWithLockedBackground(anApp, scene);
      } else {
        initSceneWithUnlockedBackground(anApp, scene);
      }
    } else {
      initSceneWithNoBackgroundYet(scene);
    }
  }

  private void initSceneWithLockedBackground(ComicStripIt anApp, Scene aScene) {
    ImageView _img = (ImageView) anApp.findViewById(R.id.background);
    _img.setScaleType(ImageView.ScaleType.CENTER_CROP);
    InputStream _is = null;
    try {
      BitmapFactory.Options _opts;
      Bitmap _b;
      _opts = new BitmapFactory.Options();
      // Decoded at full size, unscaled, in ARGB_8888, because confirm or renderFX already rendered
      // the stored image at frame size.
      _opts.inSampleSize = 1;
      _opts.inScaled = false;
      _opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
      _is = storage.openImageInputStreamForCurrentStrip(aScene.getBackground().getCurrentUri());
      _b = BitmapFactory.decodeStream(_is, null, _opts);
      _img.setImageBitmap(_b);
      // The listener is detached and the controller uninitialised so a locked background can no
      // longer be dragged.
      _img.setOnTouchListener(null);
      bgTouch.uninit(_img, aScene);
    } catch (Throwable anExc) {
      L.e("loading confirmed bitmap", anExc);
    } finally {
      Streams.close(_is);
    }
    whenNoBackground.setVisibility(View.INVISIBLE);
  }

  private void initSceneWithUnlockedBackground(ComicStripIt anApp, Scene aScene) {
    ImageView _img = (ImageView) anApp.findViewById(R.id.background);
    _img.setOnTouchListener(this);
    InputStream _is = null;
    try {
      BitmapFactory.Options _opts;
      Bitmap _b;
      _opts = new BitmapFactory.Options();
      _opts.inScaled = false;
      // The preview is downsampled by the quality's sample rate and decoded in 4444 to keep memory
      // low while the user positions it.
      _opts.inSampleSize = lockInQuality.getSampleRate();
      _opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
      _is = resolver.openInputStream(aScene.getBackground().getCurrentUri());
      _b = BitmapFactory.decodeStream(_is, null, _opts);
      _img.setImageBitmap(_b);
      // The photo's orientation and the fit go into a fresh (identity) transform only. A scene
      // shown anew keeps the transform that the user made.
      boolean _fresh = aScene.getBackgroundTransform().isIdentity();
      // If the photo has orientation info, preserve it.
      int _angle = BitmapUtils.getOrientation(aScene.getBackground().getCurrentUri(), resolver);
      // Only quarter-turn orientations rotate the transform, about the view's centre; other angles
      // leave it untouched.
      if (_fresh && (_angle == 90 || _angle == 180 || _angle == 270)) {
        aScene.getBackgroundTransform().preRotate(_angle, _img.getWidth() / 2f, _img.getHeight() / 2f);
      }
      bgTouch.init(_img, aScene, _b, _fresh);
    } catch (Exception anExc) {
      L.e("loading bitmap", anExc);
    } finally {
      Streams.close(_is);
    }
    whenNoBackground.setVisibility(View.INVISIBLE);
  }

  private void initSceneWithNoBackgroundYet(Scene aScene) {
    view.setImageResource(R.drawable.ic_background);
    view.setOnTouchListener(null);
    bgTouch.uninit(view, aScene);
    whenNoBackground.setVisibility(View.VISIBLE);
  }

  public void confirm(final ComicStripIt anApp, final Scene aScene) {
    if (aScene.isBackgroundUnlocked()) {
      // Drops the view's preview bitmap before the larger source is decoded on the background
      // thread.
      view.setImageBitmap(null);  // Make sure we get rid of the view's drawable bitmap
      anApp.showWaitDialog(R.string.resampling);
      new AsyncTask<Scene, Integer, Scene>() {
        @Override
        @SuppressLint("NewApi")
        protected Scene doInBackground(Scene... aScene) {
          try {
            SceneBackground _bg = aScene[0].getBackground();
            // prepare runs with the source URI before the sample rate and config are read below.
            lockInQuality.prepare(resolver, _bg.getSourceUri());

            BitmapFactory.Options _o;
            _o = new BitmapFactory.Options();
            _o.inScaled = false;
            _o.inJustDecodeBounds = false;
            _o.inSampleSize = lockInQuality.getSampleRate();
            _o.inPreferredConfig = lockInQuality.getConfig();
            _o.inDither = true;
            if (Build.VERSION.SDK_INT >= 10) {
              _o.inPreferQualityOverSpeed = true;
            }
            L.i("Sample Size: " + lockInQuality.getSampleRate());
            L.i("Config: " + lockInQuality.getConfig());

            Bitmap _source = null;
            Bitmap _result = null;
            InputStream _is = null;
            try {
              FrameSize _size = aScene[0].getFrameSize();
              _is = resolver.openInputStream(_bg.getSourceUri());
              _source = BitmapFactory.decodeStream(_is, null, _o);
              // The output is sized exactly to the frame, whatever the sample rate of the decoded
              // source.
              _result = Bitmap.createBitmap(_size.getWidth(), _size.getHeight(), lockInQuality.getConfig());
              Matrix _m = new Matrix(aScene[0].getBackgroundTransform());

              // Since the original photo may have been resized to some approximate size by
              // BitmapFactory, we may need to scale up the transformation matrix to match the frame size.  We
              // used the height here because that's what matches up our predictable landscape frame.
              double _scale = _size.getHeight() / (double) view.getLayoutParams().height;
              _m.postScale((float) _scale, (float) _scale);

              Paint _p = new Paint();
              _p.setFilterBitmap(true);
              _p.setDither(true);
              Canvas _c = new Canvas(_result);
              // Any part of the frame the photo does not cover stays white.
              _c.drawColor(Color.WHITE);
              _c.drawBitmap(_source, _m, _p);
              // The saved image becomes both source and current, so later effects start from this
              // baked frame image and noFX can return to it.
              _bg.setSourceUri(storage.saveImageForCurrentStrip(_result));
              _bg.setCurrentUri(_bg.getSourceUri());
            } finally {
              // Both bitmaps are purged and the stream closed on success and on failure alike.
              Bitmaps.purge(_source);
              Bitmaps.purge(_result);
              Streams.close(_is);
            }
          } catch (Exception anExc) {
            // On failure the scene stays unlocked, with the user's placement.
            L.e("Problem storing scene bitmap", anExc);
            // A null result tells onPostExecute that the save failed.
            return null;
          }
          return aScene[0];
        }

        @Override
        protected void onPostExecute(Scene aResult) {
          if (aResult == null) {
            initSceneWithUnlockedBackground(anApp, aScene);
            anApp.dismissWaitDialog();
            return;
          }
          // The transform is reset to identity because the saved image already contains it;
          // keeping it would apply it a second time.
          aResult.setBackgroundTransform(new Matrix());
          aResult.lockBackground();  // Set the bg to locked BEFORE drawing, or onTouch() may interfere.
          initSceneWithLockedBackground(anApp, aResult);
          anApp.onBackgroundStateChanged();
          anApp.dismissWaitDialog();
        }
      }.execute(aScene);
    }
  }

  public void renderFX(final ComicStripIt anApp, Scene aScene, final FX anFX) {
    if (aScene.isBackgroundLocked()) {
      // NONE and PRO_EDITION_ONLY both restore the unfiltered source; only other effects start the
      // background task.
      if (anFX == FX.NONE) {
        noFX(anApp, aScene);
      } else if (anFX == FX.PRO_EDITION_ONLY) {
        noFX(anApp, aScene);
        anApp.proEditionOnly();
      } else {
        anApp.showWaitDialog(R.string.applying_fx);
        new AsyncTask<Scene, Integer, Scene>() {
          @Override
          protected Scene doInBackground(Scene... aScene) {
            try {
              SceneBackground _bg = aScene[0].getBackground();
              FrameSize _size = aScene[0].getFrameSize();
              // The source is the frame-sized image saved by confirm, read back from storage.
              Bitmap _source = loadWorkInProgressSourceBitmap(aScene[0].getBackground().getSourceUri());
              Bitmap _result = Bitmap.createBitmap(_size.getWidth(), _size.getHeight(), filterQuality.getConfig());
              try {
                // Draw the source bitmap in the result bitmap, with filtering based on the selected FX.  Use a
                // true identity matrix to keep things simple.  The BG has already been scaled to fit the frame by
                // the user's manipulations.
                _result = anFX.drawImage(_source, _size, new Matrix());
                _bg.setCurrentUri(storage.saveImageForCurrentStrip(_result));
              } finally {
                Bitmaps.purge(_source);
                Bitmaps.purge(_result);
                // The effect is destroyed after every render, whether or not the save succeeded.
                anFX.destroy();
              }
            } catch (Exception anExc) {
              // The scene is still returned on failure, so onPostExecute reloads whatever current
              // URI it holds.
              L.e("Problem storing scene bitmap", anExc);
            }
            return aScene[0];
          }

          @Override
          protected void onPostExecute(Scene aResult) {
            initSceneWithLockedBackground(anApp, aResult);
            anApp.onBackgroundStateChanged();
            anApp.dismissWaitDialog();
          }

          private Bitmap loadWorkInProgressSourceBitmap(Uri aUri) throws ComicStripIOException {
            BitmapFactory.Options _opts = new BitmapFactory.Options();
            _opts.inSampleSize = 1;
            _opts.inScaled = false;
            _opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            InputStream _is = null;
            try {
              _is = storage.openImageInputStreamForCurrentStrip(aUri);
              return BitmapFactory.decodeStream(_is, null, _opts);
            } finally {
              Streams.close(_is);
            }
          }
        }.execute(aScene);
      }
    }
  }

  /**
   * Points the current URI back at the source, which drops any earlier effect output, then redraws
   * the locked background.
   */
  private void noFX(ComicStripIt anApp, Scene aScene) {
    SceneBackground _bg = aScene.getBackground();
    _bg.setCurrentUri(_bg.getSourceUri());
    initSceneWithLockedBackground(anApp, aScene);
    anApp.onBackgroundStateChanged();
  }

}
