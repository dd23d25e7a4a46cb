/*
 * Tests adding and editing decorations on a locked scene: speech bubbles, pows and stickers, their
 * fonts, sizes and colours, and their order and removal. Helpers drive each editor screen through
 * the Driver. click starts an intent, open makes the started screen top, tools are chosen by
 * toolbar index, and OK or cancel followed by close hands the result back to the scene editor. New
 * decorations are read as the last entry of the scene's list, and their views are found inside the
 * frame by decoration id. Double taps and long presses on a decoration's centre reopen its editor
 * or show its context menu.
 */
package com.ralrino.comicstripit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrino.comicstripit.domain.BubbleStyle;
import com.ralrino.comicstripit.domain.BubbleType;
import com.ralrino.comicstripit.domain.Decoration;
import com.ralrino.comicstripit.domain.FrameSize;
import com.ralrino.comicstripit.domain.PowStyle;
import com.ralrino.comicstripit.domain.Scene;
import com.ralrino.comicstripit.domain.SpeechBubble;
import com.ralrino.comicstripit.domain.Sticker;
import com.ralrino.comicstripit.domain.TextDecoration;
import com.ralrino.comicstripit.ui.BubbleViewGroup;
import com.ralrino.comicstripit.ui.PowViewGroup;
import com.ralrino.comicstripit.ui.StickerViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DecorationTest {

	/** A scene with a locked background, ready for decorations. */
	private static Driver lockedScene() throws Exception {
		Driver _d = new Driver();
		_d.pickAndLockIn(Driver.picture("photo", 1000, 750));
		return _d;
	}

	/** Taps tool i of a toolbar of the decoration editor that is open. */
	private static void chooseTool(Driver aDriver, int aToolbar, int anIndex) {
		// Each tool is a group whose child 1 takes the click; anIndex counts tools from 0 in the
		// toolbar's order.
		ViewGroup _tool = (ViewGroup) ((ViewGroup) aDriver.top().findViewById(aToolbar)).getChildAt(anIndex);
		_tool.getChildAt(1).performClick();
	}

	static SpeechBubble addBubble(Driver aDriver, String aText, int aType, int aStyle) {
		// Starts the speech editor for a new bubble; open must come next so that the started
		// intent is consumed and the screen becomes top.
		aDriver.click(R.id.speech);
		SpeechActivity _speech = aDriver.open(SpeechActivity.class);
		((EditText) _speech.findViewById(R.id.bubble_editor_edit_text)).setText(aText);
		// Each bubble type's tool is square from the first layout pass, so its preview shows.
		View _tool = ((ViewGroup) _speech.findViewById(R.id.bubble_type_toolbar)).getChildAt(aType);
		assertEquals(_tool.getHeight(), _tool.getWidth());
		chooseTool(aDriver, R.id.bubble_type_toolbar, aType);
		chooseTool(aDriver, R.id.bubble_colour_toolbar, aStyle);
		// OK finishes the speech screen and close delivers its result to the editor, so the bubble
		// exists only after both.
		aDriver.click(R.id.speech_ok);
		aDriver.close();
		// New decorations are appended, so the last one is the bubble just added.
		return (SpeechBubble) last(aDriver.editor().currentScene());
	}

	private static Sticker addSticker(Driver aDriver, Uri aPicked) {
		aDriver.click(R.id.stickers);
		aDriver.result(Activity.RESULT_OK, new Intent().setData(aPicked));
		return (Sticker) last(aDriver.editor().currentScene());
	}

	private static Decoration last(Scene aScene) {
		// Throws on a scene with no decorations, since the index would be -1.
		return aScene.getDecorations().get(aScene.getDecorations().size() - 1);
	}

	private static View viewOf(Driver aDriver, Decoration aDecoration) {
		// Decoration views sit inside the frame with the decoration's id as view id; the lookup
		// gives null once a decoration is removed.
		return ((ViewGroup) aDriver.editor().findViewById(R.id.frame)).findViewById(aDecoration.getId());
	}

	@Test
	public void bubbleIsAddedWithItsTextTypeAndColour() throws Exception {
		Driver _d = new Driver();
		// The frame size is set before the picture is locked in, so the background is resampled at
		// the tall size.
		_d.editor().currentScene().setFrameSize(FrameSize.TALL);
		_d.pickAndLockIn(Driver.picture("photo", 1000, 750));
		SpeechBubble _b = addBubble(_d, "Hello there", 2, 1);
		assertEquals("Hello there", _b.getText());
		// Type index 2 maps to the third BubbleType constant and colour index 1 to RED_AND_WHITE.
		assertEquals(BubbleType.values()[2], _b.getType());
		assertEquals(BubbleStyle.RED_AND_WHITE, _b.getStyle());
		assertTrue(viewOf(_d, _b) instanceof BubbleViewGroup);
		// It stands at the centre of the tall frame; a new bubble's tail and knee lie up and to the
		// left of it, on the same side.
		ViewGroup.LayoutParams _frame = _d.editor().findViewById(R.id.frame).getLayoutParams();
		assertEquals(_frame.width / 2f, _b.getCentre().x, 1);
		assertTrue(_b.getTail().x < _b.getCentre().x);
		// The tail sits 50 divided by the scale factor to the left of the knee: at a scale factor
		// of 2 that is 25 units.
		assertEquals(_b.getTailKnee().x - 50 / _b.getScaleFactor(), _b.getTail().x, 0.01);
	}

	@Test
	@LazyApplication(LazyApplication.LazyLoad.ON)
	public void fontChooserListsUserFontsAndSetsTheChosenFont() throws Exception {
		// Start.device runs before the font is copied so that external storage is set up; the
		// Driver calls it again.
		Start.device();
		File _fonts = new File(Environment.getExternalStorageDirectory(), "ComicStripIt/fonts");
		_fonts.mkdirs();
		// A bundled font is copied in as MyHand.ttf, and the chooser must list it under the name
		// without extension.
		Files.copy(Paths.get("src/main/assets/fonts/Play.ttf"), new File(_fonts, "MyHand.ttf").toPath());
		Driver _d = lockedScene();
		_d.click(R.id.speech);
		_d.open(SpeechActivity.class);
		_d.click(R.id.font_family_button);
		ChooseFontActivity _chooser = _d.open(ChooseFontActivity.class);
		ViewGroup _list = _chooser.findViewById(R.id.available_fonts);
		// One row per available font, each tagged with the font's name.
		assertEquals(_d.editor().getEdition().getAvailableFonts().size(), _list.getChildCount());
		View _mine = _list.findViewWithTag("MyHand");
		assertTrue(((TextView) ((ViewGroup) _mine).getChildAt(0)).getTypeface() != null);
		((ViewGroup) _mine).getChildAt(0).performClick();
		// Clicking the row's text picked the font; OK and close return to the speech editor, and
		// its OK applies the font to the new bubble.
		_d.click(R.id.choose_font_ok);
		_d.close();
		_d.click(R.id.speech_ok);
		_d.close();
		assertEquals("MyHand", ((TextDecoration) last(_d.editor().currentScene())).getFontName());
	}

	@Test
	public void reopenedFontChooserShowsThePendingFontAndCancelKeepsIt() throws Exception {
		Driver _d = lockedScene();
		_d.click(R.id.speech);
		_d.open(SpeechActivity.class);
		// The font at index 2 of the edition's available fonts becomes the pending choice.
		String _picked = _d.editor().getEdition().getAvailableFonts().get(2).getName();
		_d.click(R.id.font_family_button);
		ViewGroup _list = _d.open(ChooseFontActivity.class).findViewById(R.id.available_fonts);
		((ViewGroup) _list.findViewWithTag(_picked)).getChildAt(0).performClick();
		_d.click(R.id.choose_font_ok);
		_d.close();
		_d.click(R.id.font_family_button);
		_list = _d.open(ChooseFontActivity.class).findViewById(R.id.available_fonts);
		TextView _highlit = (TextView) ((ViewGroup) _list.findViewWithTag(_picked)).getChildAt(0);
		// Reopened, the chooser shows the pending font with white text; cancel then keeps that
		// pending font instead of clearing it.
		assertEquals(0xffffffff, _highlit.getCurrentTextColor());
		_d.click(R.id.choose_font_cancel);
		_d.close();
		_d.click(R.id.speech_ok);
		_d.close();
		assertEquals(_picked, ((TextDecoration) last(_d.editor().currentScene())).getFontName());
	}

	@Test
	public void fontSizeDialogSetsTheTextSize() throws Exception {
		Driver _d = lockedScene();
		_d.click(R.id.speech);
		_d.open(SpeechActivity.class);
		_d.click(R.id.font_size_button);
		Dialog _sizes = ShadowDialog.getLatestDialog();
		assertTrue(_sizes.isShowing());
		// Picking a radio button closes the dialog at once; the XL choice must give a font size of
		// 54.
		_sizes.findViewById(R.id.radio_font_size_xl).performClick();
		assertFalse(_sizes.isShowing());
		_d.click(R.id.speech_ok);
		_d.close();
		assertEquals(54f, ((SpeechBubble) last(_d.editor().currentScene())).getFontSize(), 0);
	}

	@Test
	public void doubleTapEditsBubbleAndCancelKeepsIt() throws Exception {
		Driver _d = lockedScene();
		SpeechBubble _b = addBubble(_d, "Hello", 0, 0);
		// A double tap at the bubble's centre reopens its editor holding its current text.
		_d.doubleTap(_b.getCentre());
		SpeechActivity _speech = _d.open(SpeechActivity.class);
		EditText _text = _speech.findViewById(R.id.bubble_editor_edit_text);
		assertEquals("Hello", _text.getText().toString());
		_text.setText("Goodbye");
		// Cancel must discard the typed text and leave the scene's bubble as it was.
		_d.click(R.id.speech_cancel);
		_d.close();
		assertEquals("Hello", _d.editor().currentScene().getSpeechBubble(_b.getId()).getText());

		_d.doubleTap(_b.getCentre());
		_speech = _d.open(SpeechActivity.class);
		((EditText) _speech.findViewById(R.id.bubble_editor_edit_text)).setText("Goodbye");
		// Colour tool 2 gives BLUE_AND_WHITE; the decoration count of one shows that the edit
		// replaced the bubble and did not add another.
		chooseTool(_d, R.id.bubble_colour_toolbar, 2);
		_d.click(R.id.speech_ok);
		_d.close();
		SpeechBubble _edited = _d.editor().currentScene().getSpeechBubble(_b.getId());
		assertEquals("Goodbye", _edited.getText());
		assertEquals(BubbleStyle.BLUE_AND_WHITE, _edited.getStyle());
		assertEquals(1, _d.editor().currentScene().getDecorations().size());
	}

	@Test
	public void powIsAddedAndEdited() throws Exception {
		Driver _d = lockedScene();
		_d.click(R.id.pow);
		PowActivity _pow = _d.open(PowActivity.class);
		((EditText) _pow.findViewById(R.id.pow_editor_edit_text)).setText("KAPOW");
		// Font tool 3 matches index 3 of all fonts, not of the available fonts.
		chooseTool(_d, R.id.pow_font_toolbar, 3);
		_d.click(R.id.pow_ok);
		_d.close();
		TextDecoration _p = (TextDecoration) last(_d.editor().currentScene());
		assertEquals("KAPOW", _p.getText());
		assertEquals(_d.editor().getEdition().getAllFonts().get(3).getName(), _p.getFontName());
		assertTrue(viewOf(_d, _p) instanceof PowViewGroup);

		_d.doubleTap(_p.getCentre());
		_pow = _d.open(PowActivity.class);
		((EditText) _pow.findViewById(R.id.pow_editor_edit_text)).setText("BAM");
		// Colour tool 2 of the pow editor maps to RED_DARK.
		chooseTool(_d, R.id.pow_colour_toolbar, 2);
		_d.click(R.id.pow_ok);
		_d.close();
		TextDecoration _edited = (TextDecoration) _d.editor().currentScene().getDecoration(_p.getId());
		assertEquals("BAM", _edited.getText());
		assertEquals(PowStyle.RED_DARK, _edited.getTextStyle());
	}

	@Test
	public void typedPowTextSurvivesLeavingTheApp() throws Exception {
		Driver _d = lockedScene();
		_d.click(R.id.pow);
		PowActivity _pow = _d.open(PowActivity.class);
		EditText _text = _pow.findViewById(R.id.pow_editor_edit_text);
		_text.setText("ZAP");
		// Pause, stop, restart and resume of the pow screen must keep the typed text.
		_d.leaveAndReturn();
		assertEquals("ZAP", _text.getText().toString());
	}

	@Test
	public void stickerFromAPickedPictureHasASafeFileName() throws Exception {
		Driver _d = lockedScene();
		// The document id decodes to primary:Pictures/cat.png; the expected stored name lowercases
		// it and turns each ':', '/' and '.' into '_'.
		Uri _document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3APictures%2Fcat.png");
		ByteArrayOutputStream _png = new ByteArrayOutputStream();
		Driver.drawing(800, 600).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, _png);
		// The supplier makes a new stream per call, so the PNG can be read more than once.
		shadowOf(_d.editor().getContentResolver()).registerInputStreamSupplier(_document, () -> new ByteArrayInputStream(_png.toByteArray()));
		Sticker _s = addSticker(_d, _document);
		// The stored sticker is at most 512 pixels wide and starts at scale 0.5.
		assertTrue(_s.getWidth() > 0 && _s.getWidth() <= 512);
		assertEquals(0.5f, _s.getScale(), 0);
		assertEquals("sticker-primary_pictures_cat_png.png", _s.getImageUri().toString());
		assertTrue(_d.stored(_s.getImageUri()) != null);
		assertTrue(viewOf(_d, _s) instanceof StickerViewGroup);
	}

	@Test
	public void doubleTapOnStickerOpensStickerEditor() throws Exception {
		Driver _d = lockedScene();
		Sticker _s = addSticker(_d, Driver.picture("sticker", 300, 300));
		_d.doubleTap(_s.getCentre());
		_d.open(StickerActivity.class);
		_d.click(R.id.sticker_ok);
		_d.close();
		Sticker _edited = (Sticker) _d.editor().currentScene().getDecoration(_s.getId());
		// OK in the sticker editor writes a new image, 128 pixels wide, under a new URI, and the
		// frame gets a sticker view for it.
		assertNotEquals(_s.getImageUri(), _edited.getImageUri());
		assertEquals(128, _d.stored(_edited.getImageUri()).getWidth());
		assertTrue(viewOf(_d, _edited) instanceof StickerViewGroup);
	}

	@Test
	public void contextMenuBringsForwardSendsBackwardAndRemoves() throws Exception {
		Driver _d = lockedScene();
		// The bubble is added first, at index 0, and the sticker second, at index 1.
		SpeechBubble _b = addBubble(_d, "Hi", 0, 0);
		Sticker _s = addSticker(_d, Driver.picture("sticker", 300, 300));
		Scene _scene = _d.editor().currentScene();
		_d.longPress(_s.getCentre());
		// Send backward moves the sticker to index 0, bring forward moves it back to 1, and remove
		// drops it and its view, leaving only the bubble.
		ShadowDialog.getLatestDialog().findViewById(R.id.send_backward).performClick();
		assertEquals(_s.getId(), _scene.getDecorations().get(0).getId());
		_d.longPress(_s.getCentre());
		ShadowDialog.getLatestDialog().findViewById(R.id.bring_forward).performClick();
		assertEquals(_s.getId(), _scene.getDecorations().get(1).getId());
		_d.longPress(_s.getCentre());
		ShadowDialog.getLatestDialog().findViewById(R.id.remove).performClick();
		assertEquals(1, _scene.getDecorations().size());
		assertNull(viewOf(_d, _s));
		assertEquals(_b.getId(), _scene.getDecorations().get(0).getId());
	}

	@Test
	public void discardRemovesTheSelectedDecoration() throws Exception {
		Driver _d = lockedScene();
		addBubble(_d, "Hi", 0, 0);
		Sticker _s = addSticker(_d, Driver.picture("sticker", 300, 300));
		// A tap selects the sticker, so the discard button removes that sticker instead of the
		// background, which stays locked.
		_d.tap(_s.getCentre());
		_d.click(R.id.discard_background);
		Scene _scene = _d.editor().currentScene();
		assertEquals(1, _scene.getDecorations().size());
		assertNull(viewOf(_d, _s));
		assertTrue(_scene.isBackgroundLocked());
	}
}
