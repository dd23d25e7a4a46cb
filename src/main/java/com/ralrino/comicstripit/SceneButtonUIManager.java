/*
 * Sets up each toolbar button from the current scene's state each time init runs. An enabled
 * button gets its active icon and a click listener that calls into the activity. A disabled button
 * gets a disabled icon or is hidden, and its listener is removed. Availability follows the
 * background's life cycle: before a background exists, frame size, camera and gallery act; while
 * it is unlocked, confirm appears; once it is locked, the speech, sticker, pow, caption, FX and
 * add-frame buttons act. Listeners are replaced rather than added, so init must be re-run whenever
 * the scene's state changes.
 */
package com.ralrino.comicstripit;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ralrino.comicstripit.domain.ComicStrip;
import com.ralrino.comicstripit.domain.ComicStripIt;

public class SceneButtonUIManager {

  public void init(final ComicStripIt anApp, ComicStrip aStrip) {
    initPreviousButton(anApp, aStrip);
    initNextButton(anApp, aStrip);
    initFrameSizeButton(anApp, aStrip);
    initCameraButton(anApp, aStrip);
    initPickButton(anApp, aStrip);
    initStickersButton(anApp, aStrip);
    initPowButton(anApp, aStrip);
    initSpeechButton(anApp, aStrip);
    initFXButton(anApp, aStrip);
    initCaptionButton(anApp, aStrip);
    initAddFrameButton(anApp, aStrip);
    initHelpButton(anApp, aStrip);
    initConfirmButton(anApp, aStrip);
    initDiscardButton(anApp, aStrip);
  }

  private void initPreviousButton(final ComicStripIt anApp, ComicStrip aStrip) {
    ImageView _prev = (ImageView) anApp.findViewById(R.id.previous_frame);
    // Navigation also requires the current scene to be stable, so the user cannot leave a scene
    // while it is in that state.
    if (aStrip.hasEarlierScenes() && aStrip.currentScene().isStable()) {
      _prev.setImageResource(R.drawable.ic_previous);
      _prev.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View aView) {
          anApp.goToPreviousScene();
        }
      });
      _prev.setOnLongClickListener(new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View aView) {
          // A long press calls shiftSceneLeft and goes to the scene at its returned value plus
          // one; the next button mirrors this with shiftSceneRight minus one.
          anApp.goToScene(anApp.shiftSceneLeft() + 1);
          return true;
        }
      });
    } else {
      _prev.setImageResource(R.drawable.ic_previous_disabled);
      _prev.setOnClickListener(null);
      _prev.setOnLongClickListener(null);
    }
  }

  private void initNextButton(final ComicStripIt anApp, ComicStrip aStrip) {
    ImageView _next = (ImageView) anApp.findViewById(R.id.next_frame);
    if (aStrip.hasLaterScenes() && aStrip.currentScene().isStable()) {
      _next.setImageResource(R.drawable.ic_next);
      _next.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View aView) {
          anApp.goToNextScene();
        }
      });
      _next.setOnLongClickListener(new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View aView) {
          anApp.goToScene(anApp.shiftSceneRight() - 1);
          return true;
        }
      });
    } else {
      _next.setImageResource(R.drawable.ic_next_disabled);
      _next.setOnClickListener(null);
      _next.setOnLongClickListener(null);
    }
  }

  private void initFrameSizeButton(final ComicStripIt anApp, ComicStrip aStrip) {
    ImageView _fs = (ImageView) anApp.findViewById(R.id.frame_size);
    // Frame size can only be chosen before a background exists; afterwards the button is made
    // INVISIBLE, which keeps its place in the layout.
    if (!aStrip.currentScene().hasBackground()) {
      _fs.setVisibility(View.VISIBLE);
      _fs.setImageResource(R.drawable.ic_frame_size);
      _fs.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View aView) {
          indicatePressed(aView);
          anApp.chooseFrameSize();
        }
      });
    } else {
      _fs.setVisibility(View.INVISIBLE);
      _fs.setOnClickListener(null);
    }
  }

  private void initCameraButton(final ComicStripIt anApp, ComicStrip aStrip) {
    ImageView _camera = (ImageView) anApp.findViewById(R.id.get_from_camera);
    if (!aStrip.currentScene().hasBackground()) {
      _camera.setImageResource(R.drawable.ic_camera);
      _camera.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View aView) {
          indicatePressed(aView);
          anApp.getBackgroundFromCamera();
        }
      });
    } else {
      // When disabled, the camera button keeps its icon and only loses its listener; the gallery
      // button does the same.
      _camera.setOnClickListener(null);
    }
  }

  private void initPickButton(final ComicStripIt anApp, ComicStrip aStrip) {
    ImageView _pick = (ImageView) anApp.findViewById(R.id.get_from_gallery);
    if (!aStrip.currentScene().hasBackground()) {
      _pick.setImageResource(R.drawable.ic_pick_large);
      _pick.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View aView) {
          indicatePressed(aView);
          anApp.getBackgroundFromGallery();
        }
      });
    } else {
      _pick.setOnClickListener(null);
    }
  }

  private void initSpeechButton(final ComicStripIt anApp, ComicStrip aStrip) {
    ImageView _speech = (ImageView) anApp.findViewById(R.id.speech);
    // The speech, sticker, pow, caption and FX buttons depend on the lock flag alone.
    if (aStrip.currentScene().isBackgroundLocked()) {
      _speech.setImageResource(R.drawable.ic_speech);
      _speech.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View aView) {
          anApp.addBubble();
        }
      });
    } else {
      _speech.setImageResource(R.drawable.ic_speech_disabled);
      _speech.setOnClickListener(null);
    }
  }

  private void initStickersButton(final ComicStripIt anApp, ComicStrip aStrip) {
    ImageView _stickers = (ImageView) anApp.findViewById(R.id.stickers);
    if (aStrip.currentScene().isBackgroundLocked()) {
      _stickers.setImageResource(R.drawable.ic_pick);
      _stickers.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View aView) {
          anApp.addSticker();
        }
      });
    } else {
      _stickers.setImageResource(R.drawable.ic_pick_disabled);
      _stickers.setOnClickListener(null);
    }
  }

  private void initPowButton(final ComicStripIt anApp, ComicStrip aStrip) {
    ImageView _pow = (ImageView) anApp.findViewById(R.id.pow);
    if (aStrip.currentScene().isBackgroundLocked()) {
      _pow.setImageResource(R.drawable.ic_pow);
      _pow.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View aView) {
          anApp.addPow();
        }
      });
    } else {
      _pow.setImageResource(R.drawable.ic_pow_disabled);
      _pow.setOnClickListener(null);
    }
  }

  private void initCaptionButton(final ComicStripIt anApp, ComicStrip aStrip) {
    ImageView _caption = (ImageView) anApp.findViewById(R.id.caption);
    if (aStrip.currentScene().isBackgroundLocked()) {
      _caption.setImageResource(R.drawable.ic_caption);
      _caption.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View aView) {
          anApp.setCaption();
        }
      });
    } else {
      _caption.setImageResource(R.drawable.ic_caption_disabled);
      _caption.setOnClickListener(null);
    }
  }

  private void initAddFrameButton(final ComicStripIt anApp, ComicStrip aStrip) {
    ImageView _addFrame = (ImageView) anApp.findViewById(R.id.add_frame);
    // Adding a frame needs the current scene to have a background that is also locked.
    if (aStrip.currentScene().hasBackground() && aStrip.currentScene().isBackgroundLocked()) {
      _addFrame.setImageResource(R.drawable.ic_new_frame);
      _addFrame.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View aView) {
          anApp.newScene();
        }
      });
    } else {
      _addFrame.setImageResource(R.drawable.ic_new_frame_disabled);
      _addFrame.setOnClickListener(null);
    }
  }

  private void initConfirmButton(final ComicStripIt anApp, ComicStrip aStrip) {
    ImageView _confirm = (ImageView) anApp.findViewById(R.id.confirm_background);
    // Confirm is shown only after a background is picked and before it is locked.
    if (aStrip.currentScene().hasBackground() && aStrip.currentScene().isBackgroundUnlocked()) {
      _confirm.setVisibility(View.VISIBLE);
      _confirm.setImageResource(R.drawable.ic_accept);
      _confirm.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View aView) {
          anApp.confirmBackground();
        }
      });
    } else {
      _confirm.setVisibility(View.INVISIBLE);
      _confirm.setOnClickListener(null);
    }
  }

  private void initFXButton(final ComicStripIt anApp, ComicStrip aStrip) {
    ImageView _fx = (ImageView) anApp.findViewById(R.id.fx);
    if (aStrip.currentScene().isBackgroundLocked()) {
      _fx.setVisibility(View.VISIBLE);
      _fx.setImageResource(R.drawable.ic_image_effects);
      _fx.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View aView) {
          anApp.addFX();
        }
      });
    } else {
      _fx.setVisibility(View.INVISIBLE);
      _fx.setOnClickListener(null);
    }
  }

  private void initHelpButton(final ComicStripIt anApp, ComicStrip aStrip) {
    ImageView _help = (ImageView) anApp.findViewById(R.id.help);
    // Help has no disabled state and is active in every scene state.
    _help.setImageResource(R.drawable.ic_help);
    _help.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View aView) {
        anApp.goToHelp();
      }
    });
  }

  private void initDiscardButton(final ComicStripIt anApp, ComicStrip aStrip) {
    ImageView _discard = (ImageView) anApp.findViewById(R.id.discard_background);
    // Discard is enabled if the strip has more than one scene or the current scene has a
    // background or caption; a lone empty scene has nothing to discard.
    if (aStrip.getSceneCount() > 1 || aStrip.currentScene().hasBackground() || aStrip.currentScene().hasCaption()) {
      _discard.setImageResource(R.drawable.ic_trash);
      _discard.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View aView) {
          indicatePressed(aView);
          anApp.discard();
        }
      });
    } else {
      _discard.setImageResource(R.drawable.ic_trash_disabled);
      _discard.setOnClickListener(null);
    }
  }

  /**
   * Four 150 ms alpha animations run back to back, taking the view from 0 to 0.9 opacity twice,
   * about 600 ms in all; the last one has no listener, so the chain ends there.
   */
  private void indicatePressed(View aView) {
    Animation _a1 = new AlphaAnimation(0.0f, 0.9f);
    Animation _a2 = new AlphaAnimation(0.9f, 0.0f);
    Animation _a3 = new AlphaAnimation(0.0f, 0.9f);
    Animation _a4 = new AlphaAnimation(0.9f, 0.0f);
    _a1.setDuration(150);
    _a2.setDuration(150);
    _a3.setDuration(150);
    _a4.setDuration(150);

    _a1.setAnimationListener(newThenPlay(_a2, aView));
    _a2.setAnimationListener(newThenPlay(_a3, aView));
    _a3.setAnimationListener(newThenPlay(_a4, aView));
    aView.startAnimation(_a1);
  }

  /**
   * Builds a listener that starts the given animation on the view as soon as the current one ends,
   * which is how indicatePressed links its steps.
   */
  private Animation.AnimationListener newThenPlay(final Animation aThen, final View aView) {
    return new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation aAnimation) {
      }

      @Override
      public void onAnimationEnd(Animation aAnimation) {
        aView.startAnimation(aThen);
      }

      @Override
      public void onAnimationRepeat(Animation aAnimation) {
      }
    };
  }

}
