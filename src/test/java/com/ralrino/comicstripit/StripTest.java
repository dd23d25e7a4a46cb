/*
 * Drives the scene editor through clicks, long presses, menu items and dialogs, then reads the
 * resulting ComicStrip back to check captions, scene order, current index, title, layout style and
 * backgrounds. Most tests build a Driver, act on its editor activity and then ask getStrip or
 * currentScene for the outcome. The helpers menu and typeAndOk idle the main looper after acting,
 * so work posted to it has run before the asserts. threeScenes gives several tests the same known
 * strip, and captions turns a strip's order into a string such as "ABC".
 */
package com.ralrino.comicstripit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrino.comicstripit.domain.ComicStrip;
import com.ralrino.comicstripit.domain.ComicStripImpl;
import com.ralrino.comicstripit.domain.LayoutStyle;
import com.ralrino.comicstripit.domain.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StripTest {

	private static void menu(Driver aDriver, int anItem) {
		// Clicks the item on the editor's options menu, then idles the main looper so the dialog
		// or activity it opens is there to inspect.
		shadowOf(aDriver.editor()).clickMenuItem(anItem);
		ShadowLooper.idleMainLooper();
	}

	/** Types into the text dialog that is showing and presses OK. */
	private static void typeAndOk(String aText) {
		Dialog _d = ShadowDialog.getLatestDialog();
		// Fails at once if the latest dialog has already been dismissed, rather than typing into a
		// closed one.
		assertTrue(_d.isShowing());
		((EditText) _d.findViewById(R.id.caption)).setText(aText);
		_d.findViewById(R.id.ok).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** A strip of three locked scenes with pictures A, B, C; the editor shows C. */
	private static Driver threeScenes() throws Exception {
		Driver _d = new Driver();
		for (String _name : new String[] {"A", "B", "C"}) {
			// No add_frame click comes before A, so A goes into the scene the editor already
			// shows; B and C each get a new frame, which leaves C current at index 2.
			if (!_name.equals("A")) _d.click(R.id.add_frame);
			_d.pickAndLockIn(Driver.picture(_name, 400, 300));
			// The caption is set on the model directly, not through the caption dialog, so that
			// captions() can read the scene order as "ABC".
			_d.editor().currentScene().setCaption(_name);
		}
		return _d;
	}

	private static String captions(ComicStrip aStrip) {
		StringBuilder _s = new StringBuilder();
		// Joins the captions in scene order; with one-letter captions, a reorder shows up as a
		// string such as "ACB".
		for (int i = 0; i < aStrip.getSceneCount(); i++) _s.append(aStrip.getScene(i).getCaption());
		return _s.toString();
	}

	@Test
	public void captionIsSetAndShownAgain() throws Exception {
		Driver _d = new Driver();
		_d.pickAndLockIn(Driver.picture("photo", 400, 300));
		_d.click(R.id.caption);
		typeAndOk("Meanwhile...");
		assertEquals("Meanwhile...", _d.editor().currentScene().getCaption());
		_d.click(R.id.caption);
		// Opening the caption dialog again fills it with the caption already set, and typing an
		// empty string then clears it.
		assertEquals("Meanwhile...", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.caption)).getText().toString());
		typeAndOk("");
		assertEquals("", _d.editor().currentScene().getCaption());
	}

	@Test
	public void addFrameNextPreviousAndShiftByLongPress() throws Exception {
		Driver _d = threeScenes();
		ComicStrip _strip = _d.editor().getStrip();
		assertEquals("ABC", captions(_strip));
		assertEquals(2, _strip.getCurrentSceneIndex());
		_d.click(R.id.previous_frame);
		_d.click(R.id.previous_frame);
		assertEquals("A", _d.editor().currentScene().getCaption());
		_d.click(R.id.next_frame);
		assertEquals("B", _d.editor().currentScene().getCaption());
		// With B current at index 1, a long press on next turns ABC into ACB; the following long
		// press on previous turns ACB into CAB, so that second shift swaps the first two scenes.
		_d.editor().findViewById(R.id.next_frame).performLongClick();
		assertEquals("ACB", captions(_d.editor().getStrip()));
		_d.editor().findViewById(R.id.previous_frame).performLongClick();
		assertEquals("CAB", captions(_d.editor().getStrip()));
	}

	@Test
	public void disabledNextAndPreviousIgnoreLongPress() throws Exception {
		Driver _d = threeScenes();
		// C is the last scene, so next is disabled and its long press leaves the order unchanged;
		// the same holds for previous once A, the first scene, is current.
		_d.editor().findViewById(R.id.next_frame).performLongClick();
		assertEquals("ABC", captions(_d.editor().getStrip()));
		_d.click(R.id.previous_frame);
		_d.click(R.id.previous_frame);
		_d.editor().findViewById(R.id.previous_frame).performLongClick();
		assertEquals("ABC", captions(_d.editor().getStrip()));
		assertEquals("A", _d.editor().currentScene().getCaption());
	}

	@Test
	public void discardRemovesBackgroundThenEmptySceneButKeepsTheLast() throws Exception {
		Driver _d = new Driver();
		_d.pickAndLockIn(Driver.picture("A", 400, 300));
		_d.click(R.id.add_frame);
		_d.pickAndLockIn(Driver.picture("B", 400, 300));
		// The first discard only clears B's background and keeps two scenes. The second removes
		// the now empty scene, leaving A with its background. Further discards then clear A, the
		// last scene stays, and the discard button loses its listener.
		_d.click(R.id.discard_background);
		assertFalse(_d.editor().currentScene().hasBackground());
		assertEquals(View.VISIBLE, _d.editor().findViewById(R.id.no_background_yet).getVisibility());
		assertEquals(2, _d.editor().getStrip().getSceneCount());
		_d.click(R.id.discard_background);
		assertEquals(1, _d.editor().getStrip().getSceneCount());
		assertTrue(_d.editor().currentScene().hasBackground());
		_d.click(R.id.discard_background);
		_d.click(R.id.discard_background);
		assertEquals(1, _d.editor().getStrip().getSceneCount());
		assertFalse(_d.editor().findViewById(R.id.discard_background).hasOnClickListeners());
	}

	@Test
	public void aStripEmptiedOfItsScenesTakesANewOne() {
		// Works on the model alone, with no activity: after its only scene is removed, a new scene
		// brings the count back to 1 and becomes the current one.
		ComicStrip _strip = new ComicStripImpl(Driver.context());
		_strip.removeScene(_strip.newScene());
		Scene _next = _strip.newScene();
		assertEquals(1, _strip.getSceneCount());
		assertEquals(_next, _strip.currentScene());
	}

	@Test
	public void titleIsSetFromTheMenu() throws Exception {
		Driver _d = new Driver();
		menu(_d, R.id.title_strip);
		typeAndOk("The Cat Strikes Back");
		assertEquals("The Cat Strikes Back", _d.editor().getStrip().getTitle());
	}

	@Test
	public void layoutIsChosenOnceTheBackgroundIsLockedIn() throws Exception {
		Driver _d = new Driver();
		// The picture is picked but not locked in, so choosing a layout shows an alert dialog and
		// starts no activity; after confirm_background the same menu item opens StripTypeActivity.
		_d.pick(Driver.picture("photo", 400, 300));
		menu(_d, R.id.choose_layout);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(_d.editor()).peekNextStartedActivity());
		_d.click(R.id.confirm_background);
		menu(_d, R.id.choose_layout);
		StripTypeActivity _types = _d.open(StripTypeActivity.class);
		_types.findViewById(R.id.twos_layout_icon).performClick();
		assertTrue(_types.isFinishing());
		_d.close();
		assertEquals(LayoutStyle.TWOS, _d.editor().getStrip().getStyle());
	}

	@Test
	public void newStripAsksFirst() throws Exception {
		Driver _d = threeScenes();
		menu(_d, R.id.new_strip);
		// The negative button keeps all three scenes. The positive one resets the strip to a
		// single scene with no background and then asks for a title, which typeAndOk fills in.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(3, _d.editor().getStrip().getSceneCount());
		menu(_d, R.id.new_strip);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, _d.editor().getStrip().getSceneCount());
		assertFalse(_d.editor().currentScene().hasBackground());
		typeAndOk("Second strip");
		assertEquals("Second strip", _d.editor().getStrip().getTitle());
	}

	@Test
	public void helpShowsWhatTheButtonsDo() throws Exception {
		Driver _d = new Driver();
		_d.click(R.id.help);
		HelpActivity _help = _d.open(HelpActivity.class);
		// The help texts are the children of the scroll view's first child.
		ViewGroup _texts = (ViewGroup) ((ViewGroup) _help.findViewById(R.id.scroll)).getChildAt(0);
		StringBuilder _all = new StringBuilder();
		for (int i = 0; i < _texts.getChildCount(); i++) _all.append(((TextView) _texts.getChildAt(i)).getText()).append('\n');
		assertTrue(_all.toString().contains(_help.getString(R.string.confirm_help)));
		assertTrue(_all.toString().contains(_help.getString(R.string.new_strip_help)));
	}

	@Test
	public void oneSharedPictureMakesANewStrip() throws Exception {
		Uri _picture = Driver.picture("shared", 640, 480);
		Driver _d = new Driver(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, _picture));
		assertEquals(1, _d.editor().getStrip().getSceneCount());
		assertEquals(_picture, _d.editor().currentScene().getBackground().getSourceUri());
		// The shown picture keeps the shared picture's height of 480.
		assertEquals(480, _d.shown().getHeight());
	}

	@Test
	public void sharedPicturesBecomeScenesInTheirOrder() throws Exception {
		ArrayList<Uri> _pictures = new ArrayList<>();
		// Four pictures with widths 100, 200, 300 and 400 and a height of 300; each scene's source
		// URI must match its picture's position, and the first scene ends up current.
		for (int i = 1; i <= 4; i++) _pictures.add(Driver.picture("shared" + i, 100 * i, 300));
		Driver _d = new Driver(new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, _pictures));
		ComicStrip _strip = _d.editor().getStrip();
		assertEquals(4, _strip.getSceneCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(_pictures.get(i), _strip.getScene(i).getBackground().getSourceUri());
		}
		assertEquals(0, _strip.getCurrentSceneIndex());
	}

	@Test
	public void workIsKeptAcrossPauseAndAFreshStart() throws Exception {
		Driver _d = threeScenes();
		_d.editor().getStrip().setTitle("Kept");
		_d.editor().getStrip().setStyle(LayoutStyle.MEME);
		_d.click(R.id.speech);
		_d.open(SpeechActivity.class);
		_d.click(R.id.speech_ok);
		_d.close();
		// The editor is paused, stopped and destroyed before a fresh launch, which must restore
		// the title, the style, the order ABC, C's locked background, the one decoration added
		// through the speech screen, and index 2.
		_d.scene.pause().stop().destroy();

		SceneActivity _again = Start.<SceneActivity>launch(null).get();
		ComicStrip _strip = _again.getStrip();
		assertEquals("Kept", _strip.getTitle());
		assertEquals(LayoutStyle.MEME, _strip.getStyle());
		assertEquals("ABC", captions(_strip));
		Scene _c = _strip.getScene(2);
		assertTrue(_c.isBackgroundLocked());
		assertEquals(1, _c.getDecorations().size());
		assertEquals(2, _strip.getCurrentSceneIndex());
	}
}
