/*
 * Exercises the scene editor's background through the Driver, which plays the user, the gallery
 * and the camera and runs background work at once. A picked picture stays unlocked and movable.
 * Confirming it resamples it into a frame-sized stored image and enables the decoration and effect
 * buttons. Tests read the scene model through editor().currentScene() and the screen through
 * shown(), and compare matrices and pixels with the values and pixels helpers; PreviewTest also
 * uses pixels.
 */
package com.ralrino.comicstripit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralrino.comicstripit.domain.BitmapQuality;
import com.ralrino.comicstripit.domain.FXFactory;
import com.ralrino.comicstripit.domain.FrameSize;
import com.ralrino.comicstripit.domain.Scene;
import com.ralrino.comicstripit.render.fx.FX;
import com.ralrino.comicstripit.ui.PaletteView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	@Test
	public void galleryPickShowsPictureUnlocked() throws Exception {
		Driver _d = new Driver();
		_d.click(R.id.get_from_gallery);
		// The returned intent is the one the screen started; its EXTRA_INTENT holds the
		// GET_CONTENT request, so the gallery is asked through a wrapping intent.
		Intent _asked = _d.result(Activity.RESULT_OK, new Intent().setData(Driver.picture("photo", 1000, 750)));
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) _asked.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		assertTrue(_d.editor().currentScene().isBackgroundUnlocked());
		assertEquals(View.INVISIBLE, _d.editor().findViewById(R.id.no_background_yet).getVisibility());
		// While unlocked, the shown bitmap keeps the picked picture's 750-pixel height instead of
		// being resampled.
		assertEquals(750, _d.shown().getHeight());
		// Effects need a locked background, so the effects button is hidden and does nothing.
		assertEquals(View.INVISIBLE, _d.editor().findViewById(R.id.fx).getVisibility());
		assertFalse(_d.editor().findViewById(R.id.fx).hasOnClickListeners());
	}

	@Test
	public void cameraPhotoBecomesBackground() throws Exception {
		Driver _d = new Driver();
		_d.click(R.id.get_from_camera);
		// peek rather than get leaves the camera request queued, so that result below can still
		// consume it and deliver RESULT_OK.
		Intent _camera = org.robolectric.Shadows.shadowOf(_d.editor()).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, _camera.getAction());
		// The camera app writes its photo where it was asked to.
		Uri _out = _camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 640x480 JPEG is written at the EXTRA_OUTPUT path, so the result carries no data and
		// the editor must read the file itself.
		Driver.save(Driver.drawing(640, 480), new File(_out.getPath()));
		_d.result(Activity.RESULT_OK, null);
		assertEquals(_out, _d.editor().currentScene().getBackground().getSourceUri());
		assertEquals(480, _d.shown().getHeight());
	}

	@Test
	public void dragMovesBackgroundAndSurvivesPauseAndResume() throws Exception {
		Driver _d = new Driver();
		_d.pick(Driver.picture("photo", 1000, 750));
		float[] _fitted = values(_d.editor().currentScene().getBackgroundTransform());
		View _bg = _d.editor().findViewById(R.id.background);
		long _t = SystemClock.uptimeMillis();
		// Down at (100,100) and up at (150,130) must shift the scene matrix's translation by
		// exactly (+50,+30).
		_bg.dispatchTouchEvent(MotionEvent.obtain(_t, _t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		_bg.dispatchTouchEvent(MotionEvent.obtain(_t, _t + 50, MotionEvent.ACTION_MOVE, 150, 130, 0));
		_bg.dispatchTouchEvent(MotionEvent.obtain(_t, _t + 60, MotionEvent.ACTION_UP, 150, 130, 0));
		float[] _moved = values(_d.editor().currentScene().getBackgroundTransform());
		assertEquals(_fitted[Matrix.MTRANS_X] + 50, _moved[Matrix.MTRANS_X], 0.01);
		assertEquals(_fitted[Matrix.MTRANS_Y] + 30, _moved[Matrix.MTRANS_Y], 0.01);

		// A full pause, stop, restart and resume must keep both the scene's transform and the
		// ImageView's matrix at the dragged values.
		_d.scene.pause().stop().restart().resume();
		assertArrayEquals(_moved, values(_d.editor().currentScene().getBackgroundTransform()), 0.01f);
		assertArrayEquals(_moved, values(((android.widget.ImageView) _bg).getImageMatrix()), 0.01f);
	}

	@Test
	public void lockInResamplesIntoFrameSizedImage() throws Exception {
		Driver _d = new Driver();
		_d.pickAndLockIn(Driver.picture("photo", 1000, 750));
		Scene _s = _d.editor().currentScene();
		assertTrue(_s.isBackgroundLocked());
		// After lock-in the current URI names the resampled file, decoded here from the strip's
		// storage.
		Bitmap _stored = _d.stored(_s.getBackground().getCurrentUri());
		assertEquals(FrameSize.STANDARD.getWidth(), _stored.getWidth());
		assertEquals(FrameSize.STANDARD.getHeight(), _stored.getHeight());
		assertEquals(FrameSize.STANDARD.getWidth(), _d.shown().getWidth());
		// Each of these buttons has a click listener only once the background is locked.
		for (int _id : new int[] {R.id.speech, R.id.pow, R.id.stickers, R.id.caption, R.id.add_frame, R.id.fx}) {
			assertTrue(_d.editor().findViewById(_id).hasOnClickListeners());
		}
	}

	@Test
	public void failedLockInLeavesTheBackgroundWhereTheUserPutIt() throws Exception {
		Driver _d = new Driver();
		Uri _photo = Driver.picture("photo", 1000, 750);
		_d.pick(_photo);
		float[] _placed = values(_d.editor().currentScene().getBackgroundTransform());
		// Deleting the source file before confirming makes lock-in fail, which must leave the
		// background unlocked and its transform where the user put it.
		new File(_photo.getPath()).delete();
		_d.click(R.id.confirm_background);
		assertTrue(_d.editor().currentScene().isBackgroundUnlocked());
		assertArrayEquals(_placed, values(_d.editor().currentScene().getBackgroundTransform()), 0.01f);
	}

	@Test
	public void tallFrameSizeTurnsFramePortrait() throws Exception {
		Driver _d = new Driver();
		_d.click(R.id.frame_size);
		FrameSizeActivity _sizes = _d.open(FrameSizeActivity.class);
		// The tall option is reached through its icon: the last child of the icon's parent row is
		// the control that gets clicked.
		ViewGroup _tall = (ViewGroup) _sizes.findViewById(R.id.size_tall_icon).getParent();
		_tall.getChildAt(_tall.getChildCount() - 1).performClick();
		assertTrue(_sizes.isFinishing());
		// The size screen finished itself; close pops it and resumes the editor with the new size.
		_d.close();
		assertEquals(FrameSize.TALL, _d.editor().currentScene().getFrameSize());
		ViewGroup.LayoutParams _frame = _d.editor().findViewById(R.id.frame).getLayoutParams();
		assertTrue(_frame.height > _frame.width);
		// The whole frame fits below the action bar, at the size that the editor gives it.
		_d.draw();
		assertEquals(_frame.height, _d.editor().findViewById(R.id.frame).getHeight());
	}

	@Test
	public void effectChangesLockedBackgroundAndNoEffectRestoresIt() throws Exception {
		Driver _d = new Driver();
		_d.pickAndLockIn(Driver.picture("photo", 1000, 750));
		Scene _s = _d.editor().currentScene();
		int[] _plain = pixels(_d.shown());
		_d.click(R.id.fx);
		ViewGroup _root = _d.editor().findViewById(R.id.root);
		// The palette is added as the root's last child; the first child of its child 1 is the row
		// of tools.
		PaletteView _palette = (PaletteView) _root.getChildAt(_root.getChildCount() - 1);
		assertEquals(View.VISIBLE, _palette.getVisibility());
		ViewGroup _tools = (ViewGroup) ((ViewGroup) _palette.getChildAt(1)).getChildAt(0);
		// Tool 1 applies an effect; since it is clicked directly and not through click, the looper
		// is idled by hand so the result arrives.
		_tools.getChildAt(1).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// An effect gives a new current URI while the source URI stays; tool 0 then sets the
		// current URI back to the source and the original pixels return.
		assertNotEquals(_s.getBackground().getSourceUri(), _s.getBackground().getCurrentUri());
		assertFalse(Arrays.equals(_plain, pixels(_d.shown())));
		_tools.getChildAt(0).performClick();
		assertEquals(_s.getBackground().getSourceUri(), _s.getBackground().getCurrentUri());
		assertArrayEquals(_plain, pixels(_d.shown()));
	}

	@Test
	public void everyEffectOfThePaletteChangesThePicture() throws Exception {
		new Driver();
		int _n = 0;
		// Each config of the Pro factory makes a fresh effect, which is initialised and applied to
		// a new 400x400 drawing.
		for (FXFactory.FXConfig _config : FXFactory.Pro.getInstance()) {
			FX _fx = _config.newFX();
			// FX.NONE is skipped and not counted.
			if (_fx == FX.NONE) continue;
			_fx.initialise(Driver.context().getResources(), new BitmapQuality(32));
			Bitmap _source = Driver.drawing(400, 400);
			int[] _before = pixels(_source);
			int[] _after = pixels(_fx.drawImage(_source, FrameSize.STANDARD, new Matrix()));
			int _changed = 0;
			for (int i = 0; i < _before.length; i++) {
				// A pixel counts as changed when some colour channel moved by more than 24; over
				// 160000 pixels, more than 16000 must change.
				if (distance(_before[i], _after[i]) > 24) _changed++;
			}
			assertTrue(_config.getClass().getSimpleName() + " changed " + _changed, _changed > _before.length / 10);
			_n++;
		}
		// Exactly 20 effects other than FX.NONE must each pass the check above.
		assertEquals(20, _n);
	}

	/**
	 * Largest absolute difference over the blue, green and red bytes, with alpha ignored. For
	 * 0xff203040 against 0xff203070 only blue differs, by 0x30, giving 48.
	 */
	private static int distance(int aColour, int anotherColour) {
		int _d = 0;
		for (int _shift = 0; _shift <= 16; _shift += 8) {
			_d = Math.max(_d, Math.abs(((aColour >> _shift) & 0xff) - ((anotherColour >> _shift) & 0xff)));
		}
		return _d;
	}

	/**
	 * Row-major ARGB pixels with a stride equal to the width, so pixel (x, y) is at index y *
	 * width + x.
	 */
	static int[] pixels(Bitmap aBitmap) {
		int[] _p = new int[aBitmap.getWidth() * aBitmap.getHeight()];
		aBitmap.getPixels(_p, 0, aBitmap.getWidth(), 0, 0, aBitmap.getWidth(), aBitmap.getHeight());
		return _p;
	}

	/**
	 * The nine values of the 3x3 matrix, indexed by constants such as Matrix.MTRANS_X.
	 */
	private static float[] values(Matrix aMatrix) {
		float[] _v = new float[9];
		aMatrix.getValues(_v);
		return _v;
	}
}
