/*
 * Tests the strip preview and the storyboard files, starting from two locked scenes filled with
 * solid green and solid magenta. The preview screen is opened from the editor's menu, and its
 * rendered bitmap is checked by counting the pixels near each colour. Saving to a JPEG asks before
 * overwriting and numbers an unnamed file; sharing sends the rendered image. Storyboards are saved
 * through a name dialog, then listed, loaded and deleted through the load screen.
 */
package com.ralrino.comicstripit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrino.comicstripit.domain.ComicStrip;
import com.ralrino.comicstripit.domain.LayoutStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

	/**
	 * The two colours differ by 0xc0 in every channel, so count's tolerance can never match one
	 * colour for the other.
	 */
	private static final int GREEN = 0xff00c000;
	private static final int MAGENTA = 0xffc000c0;

	/** Two locked scenes, one green and one magenta, with captions, and a title. */
	private static Driver twoScenes() throws Exception {
		Driver _d = new Driver();
		_d.pickAndLockIn(solid("green", GREEN));
		// The caption goes on the current scene; add_frame makes the new scene current, so
		// "Second" lands on the second scene.
		_d.editor().currentScene().setCaption("First");
		_d.click(R.id.add_frame);
		_d.pickAndLockIn(solid("magenta", MAGENTA));
		_d.editor().currentScene().setCaption("Second");
		_d.editor().getStrip().setTitle("Two colours");
		return _d;
	}

	private static Uri solid(String aName, int aColour) throws Exception {
		// A 600x450 bitmap in one colour is saved as JPEG, whose lossy compression shifts colours
		// slightly; hence the tolerance in count.
		Bitmap _b = Bitmap.createBitmap(600, 450, Bitmap.Config.ARGB_8888);
		_b.eraseColor(aColour);
		return Driver.save(_b, new File(Driver.context().getCacheDir(), aName + ".jpg"));
	}

	private static PreviewActivity preview(Driver aDriver) {
		// The menu item starts the preview screen and open makes it top, so a later close returns
		// to the editor.
		shadowOf(aDriver.editor()).clickMenuItem(R.id.preview_strip);
		return aDriver.open(PreviewActivity.class);
	}

	private static Bitmap image(PreviewActivity aPreview) {
		return ((BitmapDrawable) ((ImageView) aPreview.findViewById(R.id.preview_image)).getDrawable()).getBitmap();
	}

	private static int count(Bitmap aBitmap, int aColour) {
		int _n = 0;
		for (int _p : BackgroundTest.pixels(aBitmap)) {
			// Each channel must be within 23 of the target: a pixel (0x00,0xc5,0x08) counts as
			// GREEN, differing by 0, 5 and 8.
			if (Math.abs(Color.red(_p) - Color.red(aColour)) < 24 && Math.abs(Color.green(_p) - Color.green(aColour)) < 24 && Math.abs(Color.blue(_p) - Color.blue(aColour)) < 24) _n++;
		}
		return _n;
	}

	private static void nameAndOk(String aName) {
		// Fills the latest dialog's name field and presses OK; the looper is then idled so the
		// save finishes.
		Dialog _d = ShadowDialog.getLatestDialog();
		((EditText) _d.findViewById(R.id.caption)).setText(aName);
		_d.findViewById(R.id.ok).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void previewFollowsTheLayoutAndShowsTheBackgrounds() throws Exception {
		Driver _d = twoScenes();
		int _memeHeight = 0;
		for (LayoutStyle _style : LayoutStyle.values()) {
			_d.editor().getStrip().setStyle(_style);
			Bitmap _strip = image(preview(_d));
			// The rendered strip must be no wider than the style's maximum.
			assertTrue(_strip.getWidth() <= _style.getMaxWidth());
			// Most of each 400x400 frame shows its background.
			assertTrue(_style + " green", count(_strip, GREEN) > 100000);
			assertTrue(_style + " magenta", count(_strip, MAGENTA) > 100000);
			// Meme stacks the two scenes; the others put them side by side.
			if (_style == LayoutStyle.MEME) {
				_memeHeight = _strip.getHeight();
				assertTrue(_strip.getWidth() < 800);
			} else {
				assertTrue(_memeHeight > _strip.getHeight() + 300);
				assertTrue(_strip.getWidth() >= 800);
			}
			// Closing the preview returns to the editor, where the next style is previewed.
			_d.close();
		}
	}

	@Test
	public void leavingThePreviewWhileItRendersClosesItQuietly() throws Exception {
		Driver _d = twoScenes();
		List<Runnable> _rendering = new ArrayList<>();
		// Rendering tasks are held in a list instead of running, so the preview is still working
		// when it is left.
		ShadowPausedAsyncTask.overrideExecutor(_rendering::add);
		PreviewActivity _p = preview(_d);
		Dialog _wait = ShadowDialog.getLatestDialog();
		assertTrue(_wait.isShowing());
		_d.close();
		assertTrue(_p.isDestroyed());
		assertFalse(_wait.isShowing());
		// Running the held tasks after the screen is destroyed must put no image on it.
		for (Runnable _r : _rendering) _r.run();
		ShadowLooper.idleMainLooper();
		assertNull(((ImageView) _p.findViewById(R.id.preview_image)).getDrawable());
	}

	@Test
	public void savedStripAsksBeforeOverwritingAndNumbersAnEmptyName() throws Exception {
		Driver _d = twoScenes();
		PreviewActivity _p = preview(_d);
		File _saved = new File(Environment.getExternalStorageDirectory(), "ComicStripIt/two_colours.jpg");
		shadowOf(_p).clickMenuItem(R.id.save_strip);
		// The name field starts with the strip's title, and "Two colours" is saved as
		// two_colours.jpg.
		assertEquals("Two colours", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.caption)).getText().toString());
		nameAndOk("Two colours");
		assertTrue(_saved.length() > 0);
		assertEquals(String.format(_p.getString(R.string.image_saved_as), Uri.fromFile(_saved)), ShadowToast.getTextOfLatestToast());

		_saved.delete();
		// An empty file of the same name makes the next save ask first; its length stays 0 until
		// the positive button is pressed.
		_saved.createNewFile();
		shadowOf(_p).clickMenuItem(R.id.save_strip);
		nameAndOk("Two colours");
		AlertDialog _ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(0, _saved.length());
		_ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(_saved.length() > 0);

		shadowOf(_p).clickMenuItem(R.id.save_strip);
		// An empty name saves to a file named by digits only.
		nameAndOk("");
		assertTrue(ShadowToast.getTextOfLatestToast().matches(".*/ComicStripIt/[0-9]+\\.jpg"));
	}

	@Test
	public void shareSendsTheRenderedImage() throws Exception {
		Driver _d = twoScenes();
		PreviewActivity _p = preview(_d);
		shadowOf(_p).clickMenuItem(R.id.share_strip);
		Intent _chooser = shadowOf(_p).getNextStartedActivity();
		// The send intent arrives wrapped in a chooser.
		Intent _send = _chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, _send.getAction());
		Uri _image = _send.getParcelableExtra(Intent.EXTRA_STREAM);
		Bitmap _shared = android.graphics.BitmapFactory.decodeStream(_p.getContentResolver().openInputStream(_image));
		// The shared stream decodes to an image as wide as the preview's.
		assertEquals(image(_p).getWidth(), _shared.getWidth());
	}

	private static ViewGroup storyboards(Driver aDriver) {
		shadowOf(aDriver.editor()).clickMenuItem(R.id.load_storyboard);
		return aDriver.open(LoadActivity.class).findViewById(R.id.files);
	}

	private static String name(ViewGroup aRow) {
		// Child 1 of a row is the storyboard's name text, and clicking it loads the storyboard.
		return ((TextView) aRow.getChildAt(1)).getText().toString();
	}

	@Test
	public void storyboardIsSavedListedLoadedAndDeleted() throws Exception {
		Driver _d = twoScenes();
		// The bubble goes on the second scene, which is current.
		DecorationTest.addBubble(_d, "Hi", 0, 0);
		shadowOf(_d.editor()).clickMenuItem(R.id.save_storyboard);
		nameAndOk("My Story");
		shadowOf(_d.editor()).clickMenuItem(R.id.new_strip);
		// Confirming the new strip leaves a single scene.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, _d.editor().getStrip().getSceneCount());

		ViewGroup _files = storyboards(_d);
		assertEquals(1, _files.getChildCount());
		// "My Story" is listed as my_story.
		assertEquals("my_story", name((ViewGroup) _files.getChildAt(0)));
		((ViewGroup) _files.getChildAt(0)).getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		_d.close();
		ComicStrip _loaded = _d.editor().getStrip();
		assertEquals(2, _loaded.getSceneCount());
		assertEquals("Two colours", _loaded.getTitle());
		assertEquals("Second", _loaded.getScene(1).getCaption());
		assertEquals(1, _loaded.getScene(1).getDecorations().size());
		// After loading, the editor shows the magenta background of the second scene.
		assertTrue(count(_d.shown(), MAGENTA) > 100000);

		_files = storyboards(_d);
		((ViewGroup) _files.getChildAt(0)).getChildAt(2).performClick();
		// Child 2 of the row, clicked above, asks before deleting; confirming empties the same
		// list view.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, _files.getChildCount());
	}

	@Test
	public void storyboardWithADotInItsNameLoads() throws Exception {
		Driver _d = twoScenes();
		// Exported straight through storage without the name dialog, so the name keeps its dot.
		_d.editor().getStorage().exportStrip("part.one", _d.editor().getStrip());
		ViewGroup _row = (ViewGroup) storyboards(_d).getChildAt(0);
		assertEquals("part.one", name(_row));
		_row.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		_d.close();
		assertEquals(2, _d.editor().getStrip().getSceneCount());
	}

	@Test
	public void storyboardWithAnUnlockedBackgroundSavesAndLoads() throws Exception {
		Driver _d = twoScenes();
		_d.click(R.id.add_frame);
		Uri _picked = solid("picked", GREEN);
		_d.pick(_picked);
		shadowOf(_d.editor()).clickMenuItem(R.id.save_storyboard);
		nameAndOk("unfinished");
		// String.valueOf turns a missing toast into "null", so the check also passes when no toast
		// was shown.
		assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed"));

		ViewGroup _files = storyboards(_d);
		((ViewGroup) _files.getChildAt(0)).getChildAt(0).performClick();
		// Child 0 of the row, clicked above, also loads the storyboard once the looper runs.
		ShadowLooper.idleMainLooper();
		_d.close();
		ComicStrip _loaded = _d.editor().getStrip();
		assertEquals(3, _loaded.getSceneCount());
		// The third scene loads with its picked URI and still unlocked, while the locked first
		// scene keeps a current URI.
		assertEquals(_picked, _loaded.getScene(2).getBackground().getSourceUri());
		assertTrue(_loaded.getScene(2).isBackgroundUnlocked());
		assertNotEquals(null, _loaded.getScene(0).getBackground().getCurrentUri());
	}
}
