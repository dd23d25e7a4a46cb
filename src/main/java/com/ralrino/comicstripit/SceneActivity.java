/*
 * Edits one scene of a comic strip at a time: the frame is sized to the screen and the scene's
 * frame size, the background goes through SceneBackgroundUIManager, and the tool buttons go
 * through SceneButtonUIManager. Each decoration of the current scene gets a view in the frame
 * whose view id equals the decoration id. Every add, remove and redraw path finds views by that
 * shared id. Bubbles, pows and stickers are edited in other activities started for result.
 * onActivityResult first calls reInit() to rebuild the strip state, and only then redraws the
 * returned decoration by id. Switching scenes removes the old scene's decoration views and then
 * calls initWithScene, which rebuilds the frame, buttons, background and decorations in that
 * order.
 */
package com.ralrino.comicstripit;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.ralrino.FileNameNormalizer;
import com.ralrino.comicstripit.domain.BitmapQuality;
import com.ralrino.comicstripit.domain.ComicStrip;
import com.ralrino.comicstripit.domain.ComicStripIt;
import com.ralrino.comicstripit.domain.Decoration;
import com.ralrino.comicstripit.domain.FXFactory;
import com.ralrino.comicstripit.domain.FrameSize;
import com.ralrino.comicstripit.domain.Scene;
import com.ralrino.comicstripit.domain.SpeechBubble;
import com.ralrino.comicstripit.domain.Sticker;
import com.ralrino.comicstripit.domain.TextDecoration;
import com.ralrino.comicstripit.domain.io.ComicStripIOException;
import com.ralrino.comicstripit.domain.io.L;
import com.ralrino.comicstripit.render.fx.FX;
import com.ralrino.comicstripit.ui.BitmapUtils;
import com.ralrino.comicstripit.ui.BubbleViewGroup;
import com.ralrino.comicstripit.ui.IsDecoration;
import com.ralrino.comicstripit.ui.PaletteView;
import com.ralrino.comicstripit.ui.PowViewGroup;
import com.ralrino.comicstripit.ui.StickerViewGroup;

import java.util.ArrayList;

public class SceneActivity extends CSIAActivity implements ComicStripIt {

	interface UriCallback {
		void withUri(Uri aUri);
	}

	/**
	 * Receives the text entered in a dialog built by createTextDialog; onCreateDialog passes a
	 * different one per dialog id to decide where the text is stored.
	 */
	interface GotText {
		public void got(String aText);
	}

	/**
	 * Continuation for asyncSaveAndThen, invoked on the UI thread after saving whether or not the
	 * save failed.
	 */
	interface Then {
		public void invoke();
	}

	@Override
	public void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		setContentView(R.layout.activity_scene);
		// The frame must be sized before the managers and the first initWithScene, which read its
		// layout params.
		initImageFrame();
		// The large quality decodes backgrounds and stickers; the small one is used only when FX
		// tools render from the palette.
		largeBitmapQuality = BitmapQuality.get((ActivityManager) getSystemService(ACTIVITY_SERVICE));
		smallBitmapQuality = new BitmapQuality(32);
		buttons = new SceneButtonUIManager();
		background = new SceneBackgroundUIManager(getStorage(), getContentResolver(), (ImageView) findViewById(R.id.background), findViewById(R.id.no_background_yet), largeBitmapQuality);
		Intent _intent = getIntent();
		// Content shared from another app needs EXTRA_STREAM; without it no strip is built here
		// and the strip is set up later by reInit.
		if (Intent.ACTION_SEND_MULTIPLE.equals(_intent.getAction()) && _intent.hasExtra(Intent.EXTRA_STREAM)) {
			createStripFromMultipleImages(_intent);
		} else if (Intent.ACTION_SEND.equals(_intent.getAction()) && _intent.hasExtra(Intent.EXTRA_STREAM)) {
			createStripFromSingleImage(_intent);
		}
		// The FX palette is built once here and added to the root view; addFX only shows it.
		initFX();
	}

	@Override
	public void onBackPressed() {
		if (getEdition().isLite()) {
			MobileCore.showOfferWall(this, new CallbackResponse() {
				@Override
				public void onConfirmation(TYPE type) {
					SceneActivity.this.finish();
				}
			});
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		prepareForNewStrip();
	}

	@Override
	protected void reInit() {
		reload();
		if (getStrip().getSceneCount() == 0) {
			getStrip().newScene();
		}
		initWithScene(getStrip().getCurrentSceneIndex());
	}

	/**
	 * Discards any current strip and builds a new one with a single scene whose background is the
	 * shared image.
	 */
	private void createStripFromSingleImage(Intent anIntent) {
		prepareForNewStrip();
		ComicStrip _strip = newStrip();
		Uri _uri = (Uri) anIntent.getParcelableExtra(Intent.EXTRA_STREAM);
		Scene _scene = _strip.newScene();
		_scene.initBackground(_uri);
		initWithScene(0);
	}

	/**
	 * One scene per shared image, in list order; for example three images give scenes 0, 1 and 2,
	 * and the view then opens on scene 0.
	 */
	private void createStripFromMultipleImages(Intent anIntent) {
		prepareForNewStrip();
		ComicStrip _strip = newStrip();
		ArrayList<Parcelable> list = anIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		for (Parcelable parcel : list) {
			Uri _uri = (Uri) parcel;
			Scene _scene = _strip.newScene();
			_scene.initBackground(_uri);
			// newScene inserts after the current scene, so the cursor follows the last one.
			_strip.setCurrentSceneIndex(_strip.getSceneCount() - 1);
		}
		initWithScene(0);
	}

	private void initImageFrame() {
		reInitImageFrame(FrameSize.STANDARD);
	}

	/**
	 * Sizes the frame and background view for the given frame size; metrics is refreshed on each
	 * call.
	 */
	private void reInitImageFrame(FrameSize aSize) {
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Measuring the root with unspecified specs gives the side panels a measured width before
		// any layout pass has run.
		findViewById(R.id.root).measure(0, 0);
		int _left = findViewById(R.id.left).getMeasuredWidth();
		int _right = findViewById(R.id.right).getMeasuredWidth();
		FrameLayout _frame = (FrameLayout) findViewById(R.id.frame);
		ViewGroup.LayoutParams _fp = _frame.getLayoutParams();
		// 8 px margin, and the action bar above. Example: screen 1280x720 with 100 px side panels
		// and a 56 px action bar gives max 1072 x 656.
		// Standard size is a square of the max height (656x656). TALL fills the height and takes
		// width = height * ratio. WIDE fills the width and takes height = width / ratio.
		TypedValue _bar = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.actionBarSize, _bar, true);
		int _maxWidth = metrics.widthPixels - (_left + _right + 8);
		int _maxHeight = metrics.heightPixels - 8 - TypedValue.complexToDimensionPixelSize(_bar.data, metrics);
		if (FrameSize.TALL.equals(aSize)) {
			_fp.height = _maxHeight;
			_fp.width = (int) (_maxHeight * FrameSize.TALL.ratio());
		} else if (FrameSize.WIDE.equals(aSize)) {
			_fp.width = _maxWidth;
			_fp.height = (int) (_maxWidth / FrameSize.WIDE.ratio());
		} else {
			_fp.height = _maxHeight;
			_fp.width = _maxHeight;
		}
		_frame.setLayoutParams(_fp);
		ImageView _background = (ImageView) findViewById(R.id.background);
		// The background's params are changed in place to match the frame and take effect in the
		// layout forced below.
		ViewGroup.LayoutParams _bp = _background.getLayoutParams();
		_bp.height = _fp.height;
		_bp.width = _fp.width;
		_frame.forceLayout();
	}

	@Override
	public Context getContext() {
		return getApplicationContext();
	}

	@Override
	public void onBackgroundStateChanged() {
		buttons.init(this, getStrip());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu aMenu) {
		MenuInflater _inflater = getMenuInflater();
		_inflater.inflate(R.menu.scene_menu, aMenu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem aMenuItem) {
		boolean _consumed = true;
		if (aMenuItem.getItemId() == R.id.title_strip) {
			setTitle();
		} else if (aMenuItem.getItemId() == R.id.preview_strip) {
			goToPreview();
		} else if (aMenuItem.getItemId() == R.id.new_strip) {
			startNewStrip();
		} else if (aMenuItem.getItemId() == R.id.load_storyboard) {
			load();
		} else if (aMenuItem.getItemId() == R.id.save_storyboard) {
			save();
		} else if (aMenuItem.getItemId() == R.id.choose_layout) {
			goToChooseLayout();
		} else {
			_consumed = super.onOptionsItemSelected(aMenuItem);
		}
		return _consumed;
	}

	@Override
	protected Dialog onCreateDialog(int aId) {
		return (EDIT_CAPTION_DIALOG == aId) ? createTextDialog(R.string.dialog_title_caption, new GotText() {
			@Override
			public void got(String aText) {
				currentScene().setCaption(aText);
			}
		}) : (EDIT_TITLE_DIALOG == aId) ? createTextDialog(R.string.dialog_title_title, new GotText() {
			@Override
			public void got(String aText) {
				getStrip().setTitle(aText);
			}
		}) : (SAVE_STORYBOARD_DIALOG == aId) ? createTextDialog(R.string.dialog_title_save, new GotText() {
			@Override
			public void got(String aText) {
				asyncSaveAndThen(aText, new Then() {
					@Override
					public void invoke() {
					}
				});
			}
		}) : (DECORATION_CONTEXT_DIALOG == aId) ? createDecorationContextMenu() : super.onCreateDialog(aId);
	}

	/**
	 * Every button acts on whatever decoration is active in the current scene at click time, and
	 * then dismisses the menu.
	 */
	private Dialog createDecorationContextMenu() {
		final Dialog _d = new Dialog(this);
		_d.setContentView(R.layout.dialog_decoration_context_menu);
		_d.setTitle(getString(R.string.decoration_context_menu));
		_d.setCanceledOnTouchOutside(true);
		setFontForAllTextViewsInHierarchy((ViewGroup) _d.findViewById(R.id.decoration_context_menu_root), getEdition().getDefaultTextFont());
		_d.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View _forward = _d.findViewById(R.id.bring_forward);
		_forward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View anOkButton) {
				// After the order changes, redecorate re-adds every view in the scene's decoration
				// order so the on-screen stacking follows the new order.
				currentScene().bringForward(currentScene().getActiveDecoration());
				redecorate();
				_d.dismiss();
			}
		});
		View _backward = _d.findViewById(R.id.send_backward);
		_backward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View anOkButton) {
				currentScene().sendBackward(currentScene().getActiveDecoration());
				redecorate();
				_d.dismiss();
			}
		});
		View _remove = _d.findViewById(R.id.remove);
		_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View anOkButton) {
				// The views are removed while the decoration is still in the scene, because
				// unInitSceneDecorations finds views only through the scene's decoration ids;
				// removing it first would leave its view in the frame.
				unInitSceneDecorations(currentScene());
				currentScene().removeDecoration(currentScene().getActiveDecoration());
				initSceneDecorations(currentScene());
				_d.dismiss();
			}
		});
		return _d;
	}

	@Override
	protected void onPrepareDialog(int aId, Dialog aDialog) {
		if (EDIT_CAPTION_DIALOG == aId) {
			EditText _t = (EditText) aDialog.findViewById(R.id.caption);
			// All three text dialogs use the same R.id.caption field. A scene with no caption
			// gets an empty field.
			if (_t != null && getStrip() != null && currentScene() != null) {
				_t.setText(currentScene().getCaption());
				_t.requestFocus();
			}
		} else if (EDIT_TITLE_DIALOG == aId) {
			EditText _t = (EditText) aDialog.findViewById(R.id.caption);
			if (_t != null && getStrip() != null) {
				_t.setText(getStrip().getTitle());
				_t.requestFocus();
			}
		} else if (SAVE_STORYBOARD_DIALOG == aId) {
			EditText _t = (EditText) aDialog.findViewById(R.id.caption);
			if (_t != null && getStrip() != null) {
				_t.setText(getStrip().getTitle());
				_t.requestFocus();
			}
		}
		super.onPrepareDialog(aId, aDialog);
	}

	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
		// The strip was dropped in onStop while the other activity was in front, so it is reloaded
		// before any handler reads the current scene.
		reInit();
		switch (aRequestCode) {
		case PICK_IMAGE_REQUEST:
			handlePickBackground(aData);
			break;
		case TAKE_PHOTO_REQUEST:
			handleTakePhoto(aResultCode, aData);
			break;
		case EDIT_BUBBLE_REQUEST:
			handleEditBubble(aResultCode, aData);
			break;
		case EDIT_POW_REQUEST:
			handleEditPow(aResultCode, aData);
			break;
		case EDIT_STICKER_REQUEST:
			handleEditSticker(aResultCode, aData);
			break;
		default:
			// do nothing
		}
		super.onActivityResult(aRequestCode, aResultCode, aData);
	}

	@Override
	public void goToHelp() {
		startActivity(new Intent(getApplicationContext(), HelpActivity.class));
	}

	/**
	 * Blocked with an explanatory dialog while the current scene's background is still unlocked;
	 * otherwise the layout chooser opens.
	 */
	public void goToChooseLayout() {
		Scene _scene = getStrip().currentScene();
		if (_scene.isBackgroundUnlocked()) {
			showBackgroundLockInRequiredDialog();
		} else {
			startActivity(new Intent(getApplicationContext(), StripTypeActivity.class));
		}
	}

	@Override
	public void chooseFrameSize() {
		goToChooseFrameSize();
	}

	public void goToChooseFrameSize() {
		startActivity(new Intent(getApplicationContext(), FrameSizeActivity.class));
	}

	/**
	 * Uses the same unlocked-background guard as goToChooseLayout; the preview starts only through
	 * maybeShowAd.
	 */
	public void goToPreview() {
		Scene _scene = getStrip().currentScene();
		if (_scene.isBackgroundUnlocked()) {
			showBackgroundLockInRequiredDialog();
		} else {
			maybeShowAd(new Runnable() {
				@Override
				public void run() {
					startActivity(new Intent(getApplicationContext(), PreviewActivity.class));
				}
			});
		}
	}

	private void showBackgroundLockInRequiredDialog() {
		final AlertDialog _d = new AlertDialog.Builder(this).create();
		_d.setIcon(R.drawable.ic_preview);
		_d.setTitle(getString(R.string.before_preview));
		_d.setMessage(getString(R.string.lock_in));
		_d.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface aDialog, int aWhich) {
				_d.dismiss();
			}
		});
		_d.show();
	}

	/**
	 * The wait dialog appears on the UI thread before the background save starts. save(String)
	 * returns its exception instead of throwing, so the failure reaches onPostExecute, which
	 * alerts with the cause's message. The callback runs after dismissal in both cases.
	 */
	private void asyncSaveAndThen(final String aFilename, final Then aCallback) {
		new AsyncTask<Void, Integer, Exception>() {
			@Override
			protected void onPreExecute() {
				showWaitDialog(R.string.saving_storyboard);
			}

			@Override
			protected Exception doInBackground(Void... aParams) {
				return SceneActivity.this.save(FileNameNormalizer.normalize(aFilename));
			}

			@Override
			protected void onPostExecute(Exception aMaybeException) {
				SceneActivity.this.dismissWaitDialog();
				if (aMaybeException != null) {
					L.alert(SceneActivity.this, String.format(getString(R.string.failed_to_save_), aMaybeException.getCause().getMessage()));
				}
				aCallback.invoke();
			}
		}.execute();
	}

	@Override
	public void goToScene(int anIndex) {
		ComicStrip _strip = getStrip();
		if (_strip.currentScene().hasBackground() && _strip.currentScene().isBackgroundUnlocked()) {
			confirmBackground();
		}
		unInitScene(_strip.currentScene());
		initWithScene(anIndex);
	}

	@Override
	public void goToPreviousScene() {
		ComicStrip _strip = getStrip();
		if (_strip.hasEarlierScenes()) {
			goToScene(_strip.getCurrentSceneIndex() - 1);
		}
	}

	@Override
	public void goToNextScene() {
		ComicStrip _strip = getStrip();
		if (_strip.hasLaterScenes()) {
			goToScene(_strip.getCurrentSceneIndex() + 1);
		}
	}

	@Override
	public int shiftSceneLeft() {
		ComicStrip _strip = getStrip();
		unInitScene(_strip.currentScene());
		Scene _s = _strip.currentScene();
		int _index = _strip.getCurrentSceneIndex();
		_strip.removeScene(_s);
		_strip.insertScene(_s, _index - 1);
		return _index - 1;
	}

	@Override
	public int shiftSceneRight() {
		ComicStrip _strip = getStrip();
		unInitScene(_strip.currentScene());
		Scene _s = _strip.currentScene();
		int _index = _strip.getCurrentSceneIndex();
		_strip.removeScene(_s);
		_strip.insertScene(_s, _index + 1);
		return _index + 1;
	}

	/**
	 * Static, so the count is shared by every instance and survives the activity being recreated;
	 * it grows in both editions.
	 */
	private static int contextChanges = 2;
	private static final int ONE_AD_IN = 5;

	// In the lite edition, shows the offer wall on every ONE_AD_IN-th call before running the action.
	private void maybeShowAd(final Runnable runnable) {
		contextChanges++;
		if (getEdition().isLite()) {
			if (contextChanges % ONE_AD_IN == 0) {
				MobileCore.showOfferWall(this, new CallbackResponse() {
					@Override
					public void onConfirmation(TYPE type) {
						runnable.run();
					}
				});
			} else {
				runnable.run();
			}
		} else {
			runnable.run();
		}
	}

	@Override
	public void addBubble() {
		final View _v = findViewById(R.id.frame);
		final Scene _scene = getStrip().currentScene();
		final float _scale = getSceneScale(_v, _scene);
		maybeShowAd(new Runnable() {
			@Override
			public void run() {
				Intent _intent = new Intent(getApplicationContext(), SpeechActivity.class);
				_intent.putExtra("scale_factor", _scale);
				_intent.putExtra("centre_x", _v.getLayoutParams().width / 2.0f);
				_intent.putExtra("centre_y", _v.getLayoutParams().height / 2.0f);
				startActivityForResult(_intent, EDIT_BUBBLE_REQUEST);
			}
		});
	}

	@Override
	public void addPow() {
		final View _v = findViewById(R.id.frame);
		final Scene _scene = getStrip().currentScene();
		final float _scale = getSceneScale(_v, _scene);
		maybeShowAd(new Runnable() {
			@Override
			public void run() {
				Intent _intent = new Intent(getApplicationContext(), PowActivity.class);
				_intent.putExtra("scale_factor", _scale);
				_intent.putExtra("centre_x", _v.getLayoutParams().width / 2.0f);
				_intent.putExtra("centre_y", _v.getLayoutParams().height / 2.0f);
				startActivityForResult(_intent, EDIT_POW_REQUEST);
			}
		});
	}

	@Override
	public void addSticker() {
		maybeShowAd(new Runnable() {
			@Override
			public void run() {
				Intent _intent = new Intent();
				_intent.setType("image/*");
				_intent.setAction(Intent.ACTION_GET_CONTENT);
				_intent.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(Intent.createChooser(_intent, getString(R.string.select_picture)), EDIT_STICKER_REQUEST);
			}
		});
	}

	/**
	 * Ratio of the scene's frame-size pixels to the on-screen frame, along the height for portrait
	 * sizes and the width otherwise. For example, a portrait height of 1200 shown in a 600 px
	 * frame gives 2.0.
	 */
	private float getSceneScale(View _v, Scene _scene) {
		return _scene.getFrameSize().isPortrait() ? (float) _scene.getFrameSize().getHeight() / _v.getLayoutParams().height : (float) _scene.getFrameSize().getWidth() / _v.getLayoutParams().width;
	}

	/**
	 * Reopens the bubble editor on an existing decoration id; unlike addBubble, no centre is
	 * passed.
	 */
	public void editBubble(int aBubbleId) {
		View _v = findViewById(R.id.frame);
		Scene _scene = getStrip().currentScene();
		float _scale = getSceneScale(_v, _scene);
		Intent _intent = new Intent(getApplicationContext(), SpeechActivity.class);
		_intent.putExtra("active_decoration", aBubbleId);
		_intent.putExtra("scale_factor", _scale);
		startActivityForResult(_intent, EDIT_BUBBLE_REQUEST);
	}

	public void editPow(int aPowId) {
		View _v = findViewById(R.id.frame);
		Scene _scene = getStrip().currentScene();
		float _scale = getSceneScale(_v, _scene);
		Intent _intent = new Intent(getApplicationContext(), PowActivity.class);
		_intent.putExtra("active_decoration", aPowId);
		_intent.putExtra("scale_factor", _scale);
		startActivityForResult(_intent, EDIT_POW_REQUEST);
	}

	public void editSticker(int aStickerId) {
		View _v = findViewById(R.id.frame);
		Scene _scene = getStrip().currentScene();
		float _scale = getSceneScale(_v, _scene);
		Intent _intent = new Intent(getApplicationContext(), StickerActivity.class);
		_intent.putExtra("active_decoration", aStickerId);
		_intent.putExtra("scale_factor", _scale);
		startActivityForResult(_intent, EDIT_STICKER_REQUEST);
	}

	public void handleEditBubble(int aResultCode, Intent aData) {
		// The editor returns the decoration id; a missing id reads as -1 and an unknown id yields
		// null, so nothing is drawn.
		if (aResultCode != RESULT_CANCELED) {
			int _decoration = aData.getIntExtra("active_decoration", -1);
			Scene _scene = currentScene();
			SpeechBubble _bubble = _scene.getSpeechBubble(_decoration);
			if (_bubble != null) {
				drawDecoration(_bubble);
			}
		}
	}

	public void handleEditPow(int aResultCode, Intent aData) {
		if (aResultCode != RESULT_CANCELED) {
			int _decoration = aData.getIntExtra("active_decoration", -1);
			Scene _scene = currentScene();
			Decoration _pow = _scene.getDecoration(_decoration);
			if (_pow != null) {
				drawDecoration(_pow);
			}
		}
	}

	public void handleEditSticker(int aResultCode, Intent aData) {
		// Only results carrying a data URI, such as the image picker started by addSticker
		// returns, create a sticker; a result without one does nothing.
		if (aResultCode != RESULT_CANCELED && aData != null && aData.getData() != null) {
			Scene _scene = currentScene();
			Uri _data = aData.getData();
			// createDecoration returns -1 on any failure, and then no decoration is found.
			int _decoration = createDecoration(_data);
			Decoration _sticker = _scene.getDecoration(_decoration);
			if (_sticker != null) {
				drawDecoration(_sticker);
			} else {
				_scene.removeDecoration(_sticker);
			}
		}
	}

	/**
	 * Builds a new sticker decoration for the picked image and adds it to the current scene,
	 * returning its id, or -1 if any step throws.
	 */
	private int createDecoration(Uri aUri) {
		int _id;
		try {
			View _v = findViewById(R.id.frame);
			Scene _scene = getStrip().currentScene();
			float _scale = getSceneScale(_v, _scene);
			// The picked image is scaled to fit 512x512 and saved under a "sticker-" name built
			// from the source's last path segment, made safe for a file name. The scene refers to
			// that saved copy, not to the source.
			Bitmap _bitmap = BitmapUtils.getScaledBitmap(getContentResolver(), aUri, largeBitmapQuality, 512, 512);
			Uri _stickerUri = getStorage().saveStickerImage(_bitmap, "sticker-" + FileNameNormalizer.normalize(aUri.getLastPathSegment()));
			// The sticker starts at point (150, 150) under the next free decoration id, takes its
			// size from the scaled bitmap, and is drawn at half scale.
			Sticker _sticker = (Sticker) currentScene().newDecoration(currentScene().nextDecorationId(), _scale, new PointF(150, 150), false);
			_sticker.setWidth(_bitmap.getWidth());
			_sticker.setHeight(_bitmap.getHeight());
			_sticker.setScale(0.5f);
			_sticker.setImageUri(_stickerUri);
			_scene.addDecoration(_sticker);
			_id = _sticker.getId();
		} catch (Exception e) {
			L.e("creating sticker image");
			_id = -1;
		}
		return _id;
	}

	/**
	 * Dispatches on the runtime type of the decoration to the matching view builder.
	 */
	private void drawDecoration(Decoration aDecoration) {
		if (aDecoration instanceof SpeechBubble) {
			drawBubble((SpeechBubble) aDecoration);
		} else if (aDecoration instanceof TextDecoration) {
			drawPow((TextDecoration) aDecoration);
		} else if (aDecoration instanceof Sticker) {
			drawSticker((Sticker) aDecoration);
		} else {
			System.out.println("What is it!? " + aDecoration.getClass());
		}
	}

	/**
	 * The view is found by the bubble's id, so it is created and added only the first time. Later
	 * calls update its text and settings in place. The overrides route activation, editing and the
	 * context menu back to this activity.
	 */
	private void drawBubble(final SpeechBubble aBubble) {
		FrameLayout _f = (FrameLayout) findViewById(R.id.frame);
		BubbleViewGroup _bv = (BubbleViewGroup) _f.findViewById(aBubble.getId());
		if (_bv == null) {
			_bv = new BubbleViewGroup(this, getEdition(), aBubble, true) {
				@Override
				protected void onActivate(int anId) {
					deactivateOthers(anId, this);
				}

				@Override
				protected void edit() {
					editBubble(aBubble.getId());
				}

				@Override
				public void contextEdit() {
					showDialog(DECORATION_CONTEXT_DIALOG);
				}
			};
			_bv.setId(aBubble.getId());
			_f.addView(_bv);
		}
		_bv.setText(aBubble.getText());
		aBubble.setText(aBubble.getText());
		_bv.onSettingsChanged();
	}

	/**
	 * Deactivates every other decoration in the scene model and every other decoration view in the
	 * frame, leaving the view that raised the event active.
	 */
	private void deactivateOthers(int aDecorationId, View aView) {
		Scene _s = currentScene();
		_s.deactivateOthers(aDecorationId);
		FrameLayout _f = (FrameLayout) findViewById(R.id.frame);
		for (int i = 0; i < _f.getChildCount(); i++) {
			View _v = _f.getChildAt(i);
			if (_v instanceof IsDecoration) {
				if (_v != aView) {
					((IsDecoration) _v).deactivate();
				}
			}
		}
	}

	/**
	 * Same find-or-create pattern as drawBubble; the font is looked up in the edition by the
	 * decoration's font name.
	 */
	private void drawPow(final TextDecoration aPow) {
		FrameLayout _f = (FrameLayout) findViewById(R.id.frame);
		PowViewGroup _pv = (PowViewGroup) _f.findViewById(aPow.getId());
		if (_pv == null) {
			_pv = new PowViewGroup(this, getEdition().getFont(aPow.getFontName()), aPow, true) {
				@Override
				protected void onActivate(int anId) {
					deactivateOthers(anId, this);
				}

				@Override
				protected void edit() {
					editPow(aPow.getId());
				}

				@Override
				public void contextEdit() {
					showDialog(DECORATION_CONTEXT_DIALOG);
				}
			};
			_pv.setId(aPow.getId());
			_f.addView(_pv);
		}
		_pv.setText(aPow.getText());
		aPow.setText(aPow.getText());
		_pv.onSettingsChanged();
	}

	/**
	 * Same find-or-create pattern as drawBubble; the view loads its image through the storage.
	 */
	private void drawSticker(final Sticker aSticker) {
		FrameLayout _f = (FrameLayout) findViewById(R.id.frame);
		StickerViewGroup _sv = (StickerViewGroup) _f.findViewById(aSticker.getId());
		if (_sv == null) {
			_sv = new StickerViewGroup(this, aSticker, getStorage(), true) {
				@Override
				protected void onActivate(int anId) {
					deactivateOthers(anId, this);
				}

				@Override
				protected void edit() {
					editSticker(aSticker.getId());
				}

				@Override
				public void contextEdit() {
					showDialog(DECORATION_CONTEXT_DIALOG);
				}
			};
			_sv.setId(aSticker.getId());
			_f.addView(_sv);
		}
		_sv.onSettingsChanged();
	}

	@Override
	public void addFX() {
		if (fxPaletteView == null) {
			initFX();
		}
		fxPaletteView.show();
	}

	/**
	 * Adds one tool per FX configuration of the edition. Each click creates a fresh FX,
	 * initialises it at the small quality and renders it onto the current scene's background.
	 */
	private void initFX() {
		fxPaletteView = new PaletteView(this);
		ViewGroup _root = (ViewGroup) findViewById(R.id.root);
		for (final FXFactory.FXConfig _fxc : getCSIA().getEdition().getFX()) {
			fxPaletteView.addTool(_fxc.getIconId(), _fxc.isEnabled(), new View.OnClickListener() {
				@Override
				public void onClick(View aView) {
					FX _fx = _fxc.newFX();
					_fx.initialise(getResources(), smallBitmapQuality);
					background.renderFX(SceneActivity.this, currentScene(), _fx);
				}
			});
		}
		_root.addView(fxPaletteView);
	}

	/**
	 * Order matters: the index is set first so currentScene refers to the target. Its views are
	 * removed so re-entering the same scene cannot leave duplicate views with the same ids. The
	 * frame is then sized for the scene before buttons, background and decorations are set up.
	 */
	private void initWithScene(int aSceneIndex) {
		ComicStrip _strip = getStrip();
		_strip.setCurrentSceneIndex(aSceneIndex);
		unInitSceneDecorations(_strip.currentScene());
		reInitImageFrame(_strip.currentScene().getFrameSize());
		buttons.init(this, _strip);
		initSceneBackground(_strip.currentScene());
		initSceneDecorations(_strip.currentScene());
	}

	private void unInitScene(Scene aScene) {
		unInitSceneDecorations(aScene);
	}

	private void redecorate() {
		unInitSceneDecorations(currentScene());
		initSceneDecorations(currentScene());
	}

	/**
	 * Removes only children whose id matches a decoration of this scene; the background and other
	 * children stay.
	 */
	private void unInitSceneDecorations(Scene aScene) {
		ViewGroup _frame = (ViewGroup) findViewById(R.id.frame);
		for (Decoration _d : aScene.getDecorations()) {
			View _view = _frame.findViewById(_d.getId());
			if (_view != null) {
				_frame.removeView(_view);
			}
		}
	}

	/**
	 * Views are drawn in the scene's decoration order, so later decorations are added on top in
	 * the frame.
	 */
	private void initSceneDecorations(Scene aScene) {
		for (Decoration _d : aScene.getDecorations()) {
			System.out.println("drawing " + _d.getId());
			drawDecoration(_d);
		}
	}

	@Override
	public void getBackgroundFromCamera() {
		Intent _intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		_intent.putExtra(MediaStore.EXTRA_OUTPUT, getStorage().getNextAvailableCaptureLocation());
		startActivityForResult(_intent, TAKE_PHOTO_REQUEST);
	}

	private void handleTakePhoto(int aResultCode, Intent aData) {
		if (aResultCode != RESULT_CANCELED) {
			Uri _img = getStorage().getMostRecentCapture();
			// The media scanner is told about the new file so other apps can see the photo.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, _img));
			setBackgroundImage(_img);
		}
	}

	@Override
	public void getBackgroundFromGallery() {
		Intent _intent = new Intent();
		_intent.setType("image/*");
		_intent.setAction(Intent.ACTION_GET_CONTENT);
		_intent.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(Intent.createChooser(_intent, getString(R.string.select_picture)), PICK_IMAGE_REQUEST);
	}

	private void handlePickBackground(Intent aData) {
		// A cancelled pick returns no data and leaves the background unchanged.
		if (aData != null && aData.getData() != null) {
			setBackgroundImage(aData.getData());
		}
	}

	/**
	 * Stores the image URI as the current scene's background and refreshes the background view and
	 * buttons.
	 */
	private void setBackgroundImage(Uri anImageUri) {
		if (anImageUri != null) {
			Scene _s = currentScene();
			_s.initBackground(anImageUri);
			initSceneBackground(_s);
		}
	}

	private void initSceneBackground(Scene aScene) {
		background.init(this, aScene);
		buttons.init(this, getStrip());
	}

	@Override
	public void confirmBackground() {
		background.confirm(this, currentScene());
	}

	@Override
	public void discard() {
		ComicStrip _strip = getStrip();
		Decoration _d = _strip.currentScene().getActiveDecoration();
		if (_d != null) {
			_strip.currentScene().removeDecoration(_d);
			FrameLayout _f = (FrameLayout) findViewById(R.id.frame);
			View _v = _f.findViewById(_d.getId());
			_f.removeView(_v);
		} else if (_strip.currentScene().hasBackground()) {
			removeAllDecorations(_strip.currentScene());
			discardBackground();
			_strip.currentScene().clear();
		} else {
			removeAllDecorations(_strip.currentScene());
			if (_strip.getSceneCount() > 1) {
				_strip.removeScene(_strip.currentScene());
				initWithScene(_strip.getCurrentSceneIndex());
			}
		}
	}

	private void discardBackground() {
		Scene _s = currentScene();
		_s.clear();
		initSceneBackground(_s);
	}

	@Override
	public void newScene() {
		getStrip().newScene();
		goToNextScene();
	}

	public void startNewStrip() {
		final AlertDialog _d = new AlertDialog.Builder(this).create();
		_d.setIcon(R.drawable.ic_new_strip);
		_d.setTitle(R.string.start_new_strip);
		_d.setMessage(getString(R.string.ok_to_discard_current_strip));
		// One listener serves both buttons; only the positive button discards the strip, and both
		// dismiss.
		DialogInterface.OnClickListener _listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface aDialog, int aWhich) {
				if (aWhich == AlertDialog.BUTTON_POSITIVE) {
					discardCurrentStripAndStartNew();
				}
				_d.dismiss();
			}
		};
		_d.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yep), _listener);
		_d.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.argh_no), _listener);
		_d.show();
	}

	/**
	 * The old views and strip go first, then the working directory is cleaned and a one-scene
	 * strip is shown. Temporary directories are cleared off the UI thread, and the title dialog
	 * prompts for the new strip's name.
	 */
	private void discardCurrentStripAndStartNew() {
		prepareForNewStrip();
		getStorage().cleanWorkingDir();
		ComicStrip _strip = newStrip();
		_strip.newScene();
		initWithScene(0);
		new AsyncTask<Void, Integer, Void >() {
			@Override
			protected Void doInBackground(Void... aParams) {
				FileManager.clearTempDirs(getApplicationContext());
				return null;
			}
		}.execute();
		showDialog(EDIT_TITLE_DIALOG);
	}

	private void prepareForNewStrip() {
		// Does nothing when no strip is loaded, so it can run from onStop, from shared intents and
		// from the new-strip path.
		if (getStrip() != null) {
			if (currentScene() != null) {
				removeAllDecorations(currentScene());
			}
			removeStrip();
		}
	}

	private void removeAllDecorations(Scene aScene) {
		ViewGroup _vg = (ViewGroup) findViewById(R.id.frame);
		for (Decoration _d : aScene.getDecorations()) {
			View _bv = _vg.findViewById(_d.getId());
			_vg.removeView(_bv);
		}
	}

	private void save() {
		showDialog(SAVE_STORYBOARD_DIALOG);
	}

	private void load() {
		Intent _intent = new Intent(getApplicationContext(), LoadActivity.class);
		startActivity(_intent);
	}

	/**
	 * Returns the exception instead of throwing so the background task can hand it to the UI
	 * thread. A strip with no scenes is not written and returns null, so no error is shown.
	 */
	private Exception save(String aStoryboardName) {
		Exception anExc = null;
		try {
			ComicStrip _strip = getStrip();
			if (_strip != null && _strip.getSceneCount() > 0) {
				getStorage().exportStrip(aStoryboardName, _strip);
			}
		} catch (ComicStripIOException e) {
			anExc = e;
			L.e("failed to save", e);
		}
		return anExc;
	}

	private void setTitle() {
		showDialog(EDIT_TITLE_DIALOG);
	}

	@Override
	public void setCaption() {
		showDialog(EDIT_CAPTION_DIALOG);
	}

	/**
	 * Dialog ids shared by showDialog, onCreateDialog and onPrepareDialog.
	 */
	private static final int EDIT_CAPTION_DIALOG = 1;
	private static final int EDIT_TITLE_DIALOG = 2;
	private static final int SAVE_STORYBOARD_DIALOG = 3;
	private static final int DECORATION_CONTEXT_DIALOG = 4;
	private SceneBackgroundUIManager background;
	private SceneButtonUIManager buttons;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; each must be
	 * distinct.
	 */
	private static final int PICK_IMAGE_REQUEST = 100;
	private static final int TAKE_PHOTO_REQUEST = 101;
	private static final int EDIT_BUBBLE_REQUEST = 102;
	private static final int EDIT_POW_REQUEST = 103;
	private static final int EDIT_STICKER_REQUEST = 104;
	private BitmapQuality largeBitmapQuality;
	private DisplayMetrics metrics;
	private PaletteView fxPaletteView;
	private BitmapQuality smallBitmapQuality;
}
