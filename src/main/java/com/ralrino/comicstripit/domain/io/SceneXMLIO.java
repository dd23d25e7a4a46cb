/*
 * Writes and reads the XML for one scene: a frame element carrying the frame size, caption,
 * background URIs, lock flag and background matrix, with a decs element inside that holds one
 * element per decoration. Speech bubbles, text decorations and stickers each get their own tag;
 * points and sizes are stored as "XxY" strings and colours as decimal integers. Reading has
 * separate entry points because ComicStripXMLIO's pull loop calls read on a frame tag and
 * readBubble, readPow or readSticker on each decoration tag, passing the scene it has made
 * current. A decoration keeps the id stored in the file when that id is usable; otherwise the
 * scene issues a new one.
 */
package com.ralrino.comicstripit.domain.io;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;

import com.ralrino.comicstripit.domain.BubbleStyle;
import com.ralrino.comicstripit.domain.BubbleType;
import com.ralrino.comicstripit.domain.Decoration;
import com.ralrino.comicstripit.domain.FrameSize;
import com.ralrino.comicstripit.domain.PowStyle;
import com.ralrino.comicstripit.domain.Scene;
import com.ralrino.comicstripit.domain.SceneBackground;
import com.ralrino.comicstripit.domain.SpeechBubble;
import com.ralrino.comicstripit.domain.Sticker;
import com.ralrino.comicstripit.domain.StickerDecorationSettings;
import com.ralrino.comicstripit.domain.TextDecoration;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class SceneXMLIO {

	/**
	 * The package-visible tag names FRAME, BUBBLE, POW and STICKER are the ones that
	 * ComicStripXMLIO's read loop matches.
	 */
	static final String FRAME = "frame";
	private static final String SIZE = "size";
	private static final String CAPTION = "caption";
	private static final String SOURCE_URI = "source-uri";
	private static final String CURRENT_URI = "current-uri";

	static final String BUBBLE = "bubble";

	private static final String ID = "id";
	private static final String CENTRE = "centre";
	private static final String TAIL = "tail";
	private static final String SCALE = "scale";
	private static final String TEXT = "text";
	private static final String BUBBLE_TYPE = "type";
	private static final String FONT_SIZE = "font-size";
	private static final String FONT = "font";

	static final String POW = "pow";
	private static final String STROKE = "stroke";
	private static final String STROKE_RATIO = "stroke-ratio";
	private static final String HIGHLIGHT_RATIO = "highlight-ratio";
	private static final String SHADOW_RATIO = "shadow-ratio";
	private static final String SHADOW_OFFSET = "shadow-offset";
	private static final String HIGHLIGHT = "highlight";
	private static final String SHADOW = "shadow";
	private static final String FILLA = "filla";
	private static final String FILLB = "fillb";
	private static final String FILL_X1 = "x1";
	private static final String FILL_Y1 = "y1";
	private static final String FILL_X2 = "x2";
	private static final String FILL_Y2 = "y2";
	private static final String KNEE = "knee";

	static final String STICKER = "sticker";
	private static final String ANGLE = "angle";
	private static final String FILL = "fill";
	/**
	 * Also written on the frame element for the background's lock flag.
	 */
	private static final String LOCKED = "locked";
	private static final String TRANSFORM = "transform";

	/**
	 * Wrapper around a frame's decorations; the reader has no case for it and reacts only to the
	 * decoration tags inside it.
	 */
	static final String DECORATIONS = "decs";

	/**
	 * XmlSerializer only takes attributes directly after startTag, so every frame attribute has to
	 * be written before the decs tag opens.
	 */
	public static void write(int anIndex, Scene aScene, XmlSerializer aSerializer) throws Exception {
		aSerializer.startTag(ComicStripXMLIO.NS, FRAME);
		aSerializer.attribute(ComicStripXMLIO.NS, SIZE, aScene.getFrameSize().name());
		aSerializer.attribute(ComicStripXMLIO.NS, CAPTION, aScene.getCaption());

		SceneBackground _bg = aScene.getBackground();
		// The two URI attributes are optional and are written independently of each other.
		if (_bg.getSourceUri() != null) aSerializer.attribute(ComicStripXMLIO.NS, SOURCE_URI, _bg.getSourceUri().toString());
		if (_bg.getCurrentUri() != null) aSerializer.attribute(ComicStripXMLIO.NS, CURRENT_URI, _bg.getCurrentUri().toString());
		aSerializer.attribute(ComicStripXMLIO.NS, LOCKED, _bg.isLocked() ? "true" : "false");

		// toShortString gives the nine values as three bracketed rows, for example [1.0, 0.0,
		// 0.0][0.0, 1.0, 0.0][0.0, 0.0, 1.0], and parseMatrix reads them back.
		aSerializer.attribute(ComicStripXMLIO.NS, TRANSFORM, aScene.getBackgroundTransform().toShortString());

		aSerializer.startTag(ComicStripXMLIO.NS, DECORATIONS);
		write(aScene.getDecorations(), aSerializer);
		aSerializer.endTag(ComicStripXMLIO.NS, DECORATIONS);

		aSerializer.endTag(ComicStripXMLIO.NS, FRAME);
	}

	/**
	 * The first matching instanceof wins, which matters only if these types overlap; a decoration
	 * of none of the three types is not written.
	 */
	private static void write(List<Decoration> aDecorations, XmlSerializer aSerializer) throws Exception {
		for (Decoration _d : aDecorations)
			if (_d instanceof SpeechBubble)
				write((SpeechBubble) _d, aSerializer);
			else if (_d instanceof TextDecoration)
				write((TextDecoration) _d, aSerializer);
			else if (_d instanceof Sticker)
				write((Sticker) _d, aSerializer);
	}

	private static void write(SpeechBubble aBubble, XmlSerializer aSerializer) throws Exception {
		aSerializer.startTag(ComicStripXMLIO.NS, BUBBLE);
		aSerializer.attribute(ComicStripXMLIO.NS, ID, aBubble.getId() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, CENTRE, toString(aBubble.getCentre()));
		aSerializer.attribute(ComicStripXMLIO.NS, TAIL, toString(aBubble.getTail()));
		aSerializer.attribute(ComicStripXMLIO.NS, KNEE, toString(aBubble.getTailKnee()));
		// Stored as width x height, for example 120.0x80.0, and read back with parsePointF into a
		// PointF's x and y.
		aSerializer.attribute(ComicStripXMLIO.NS, SIZE, aBubble.getWidth() + "x" + aBubble.getHeight());
		aSerializer.attribute(ComicStripXMLIO.NS, SCALE, aBubble.getScaleFactor() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, TEXT, aBubble.getText());
		// Colours are written as ints and read back with Integer.parseInt, so negative values
		// round-trip.
		aSerializer.attribute(ComicStripXMLIO.NS, STROKE, aBubble.getStyle().getStroke() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, FILL, aBubble.getStyle().getFill() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, BUBBLE_TYPE, aBubble.getType().name());
		aSerializer.attribute(ComicStripXMLIO.NS, FONT_SIZE, aBubble.getFontSize() + "");
		// A null font name is written as an empty string and comes back as "" rather than null.
		aSerializer.attribute(ComicStripXMLIO.NS, FONT, aBubble.getFontName() != null ? aBubble.getFontName() : "");
		aSerializer.endTag(ComicStripXMLIO.NS, BUBBLE);
	}

	private static void write(TextDecoration aPow, XmlSerializer aSerializer) throws Exception {
		aSerializer.startTag(ComicStripXMLIO.NS, POW);
		aSerializer.attribute(ComicStripXMLIO.NS, ID, aPow.getId() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, CENTRE, toString(aPow.getCentre()));
		aSerializer.attribute(ComicStripXMLIO.NS, SIZE, aPow.getWidth() + "x" + aPow.getHeight());
		aSerializer.attribute(ComicStripXMLIO.NS, SCALE, aPow.getScaleFactor() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, ANGLE, aPow.getRotation() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, TEXT, aPow.getText());

		aSerializer.attribute(ComicStripXMLIO.NS, FONT_SIZE, aPow.getFontSize() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, FONT, aPow.getFontName() != null ? aPow.getFontName() : "");

		PowStyle _s = aPow.getTextStyle();
		// The attribute order written here differs from the argument order of PowStyle's
		// constructor in readPow.
		aSerializer.attribute(ComicStripXMLIO.NS, STROKE, _s.getStrokeColour() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, STROKE_RATIO, _s.getStrokeRatio() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, HIGHLIGHT, _s.getHighlightColour() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, HIGHLIGHT_RATIO, _s.getHighlightRatio() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, SHADOW, _s.getShadowColour() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, SHADOW_RATIO, _s.getShadowRatio() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, SHADOW_OFFSET, _s.getShadowOffset() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, FILLA, _s.getFillA() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, FILLB, _s.getFillB() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, FILL_X1, _s.getFillX1() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, FILL_Y1, _s.getFillY1() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, FILL_X2, _s.getFillX2() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, FILL_Y2, _s.getFillY2() + "");
		aSerializer.endTag(ComicStripXMLIO.NS, POW);
	}

	private static void write(Sticker aSticker, XmlSerializer aSerializer) throws Exception {
		aSerializer.startTag(ComicStripXMLIO.NS, STICKER);
		aSerializer.attribute(ComicStripXMLIO.NS, ID, aSticker.getId() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, CENTRE, toString(aSticker.getCentre()));
		aSerializer.attribute(ComicStripXMLIO.NS, SCALE, aSticker.getScaleFactor() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, ANGLE, aSticker.getRotation() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, SIZE, aSticker.getWidth() + "x" + aSticker.getHeight());
		// The name is a literal used only here and in readSticker, and this value is separate from
		// the scale factor written above.
		aSerializer.attribute(ComicStripXMLIO.NS, "sizescale", aSticker.getScale() + "");
		aSerializer.attribute(ComicStripXMLIO.NS, SOURCE_URI, aSticker.getImageUri().toString());
		aSerializer.endTag(ComicStripXMLIO.NS, STICKER);
	}

	/**
	 * Joins x and y with the letter x, for example (12.5, 40.0) becomes "12.5x40.0"; parsePointF
	 * splits on the same letter.
	 */
	private static String toString(PointF aPoint) {
		return aPoint.x + "x" + aPoint.y;
	}

	/**
	 * Runs on the frame's start tag, so it reads only the frame's attributes; the nested
	 * decorations arrive later through the other read methods.
	 */
	public static void read(Scene aScene, Context aContext, XmlPullParser anXPP) throws Exception {
		String _frameSize = anXPP.getAttributeValue(ComicStripXMLIO.NS, SIZE);
		// A missing size gives STANDARD, but an unknown name makes valueOf throw and fails the
		// whole load.
		aScene.setFrameSize(_frameSize != null ? FrameSize.valueOf(_frameSize) : FrameSize.STANDARD);
		aScene.setCaption(anXPP.getAttributeValue(ComicStripXMLIO.NS, CAPTION));
		SceneBackground _bg = aScene.getBackground();
		String _uri = anXPP.getAttributeValue(ComicStripXMLIO.NS, SOURCE_URI);
		// The current URI is restored only together with a source URI; without a source URI both
		// background URIs keep the scene's existing values.
		if (_uri != null) {
			_bg.setSourceUri(Uri.parse(_uri));
			_bg.setCurrentUri(Uri.parse(anXPP.getAttributeValue(ComicStripXMLIO.NS, CURRENT_URI)));
		}

		String _locked = anXPP.getAttributeValue(ComicStripXMLIO.NS, LOCKED);
		// Anything other than exactly "true", including a missing attribute, unlocks the
		// background.
		if ("true".equals(_locked))
			_bg.lock();
		else
			_bg.unlock();

		// The transform attribute is required; without it parseMatrix gets null and the load
		// fails.
		aScene.setBackgroundTransform(parseMatrix(anXPP.getAttributeValue(ComicStripXMLIO.NS, TRANSFORM)));
	}

	/**
	 * All attributes are parsed before the bubble is built, so a missing or malformed numeric
	 * attribute throws before anything is added to the scene.
	 */
	public static void readBubble(Scene aScene, XmlPullParser anXPP, float aFormat) throws Exception {
		int _id = getId(anXPP, aScene);
		PointF _centre = parsePointF(anXPP.getAttributeValue("", CENTRE));
		PointF _tail = parsePointF(anXPP.getAttributeValue("", TAIL));
		PointF _knee = parsePointF(anXPP.getAttributeValue("", KNEE));
		PointF _size = parsePointF(anXPP.getAttributeValue("", SIZE));

		float _scale = Float.parseFloat(anXPP.getAttributeValue("", SCALE));
		// Bubbles from format 1.0 or older, or from files with no format attribute, have their
		// scale multiplied by 3200/2800 (about 1.143); for example, a stored 0.7 becomes 0.8,
		// while a file at format 1.1 keeps 0.7.
		if (aFormat <= 1f)
			_scale = _scale * (3200f / 2800f);
		String _text = anXPP.getAttributeValue("", TEXT);
		int _stroke = Integer.parseInt(anXPP.getAttributeValue("", STROKE));
		int _fill = Integer.parseInt(anXPP.getAttributeValue("", FILL));
		BubbleType _type = BubbleType.valueOf(anXPP.getAttributeValue("", BUBBLE_TYPE));
		float _fontSize = Float.parseFloat(anXPP.getAttributeValue("", FONT_SIZE));
		String _font = anXPP.getAttributeValue("", FONT);

		// The bubble is added to the scene only after its tail, knee, size, text and font are set.
		SpeechBubble _b = aScene.newSpeechBubble(_id, _scale, _centre, new BubbleStyle(_stroke, _fill), _type, _fontSize);
		_b.setTail(_tail);
		_b.setTailKnee(_knee);
		_b.setWidth(_size.x);
		_b.setHeight(_size.y);
		_b.setText(_text);
		_b.setFontName(_font);

		aScene.addSpeechBubble(_b);
	}

	/**
	 * Every attribute except the font is required; a missing number makes its parse call throw
	 * before any decoration is created.
	 */
	public static void readPow(Scene aScene, XmlPullParser anXPP) throws Exception {
		int _id = getId(anXPP, aScene);
		PointF _centre = parsePointF(anXPP.getAttributeValue("", CENTRE));
		PointF _size = parsePointF(anXPP.getAttributeValue("", SIZE));
		float _scale = Float.parseFloat(anXPP.getAttributeValue("", SCALE));
		float _angle = Float.parseFloat(anXPP.getAttributeValue("", ANGLE));
		String _text = anXPP.getAttributeValue("", TEXT);

		float _fontSize = Float.parseFloat(anXPP.getAttributeValue("", FONT_SIZE));
		String _font = anXPP.getAttributeValue("", FONT);

		int _sc = Integer.parseInt(anXPP.getAttributeValue("", STROKE));
		float _sr = Float.parseFloat(anXPP.getAttributeValue("", STROKE_RATIO));
		int _hc = Integer.parseInt(anXPP.getAttributeValue("", HIGHLIGHT));
		float _hr = Float.parseFloat(anXPP.getAttributeValue("", HIGHLIGHT_RATIO));
		int _shc = Integer.parseInt(anXPP.getAttributeValue("", SHADOW));
		float _shr = Float.parseFloat(anXPP.getAttributeValue("", SHADOW_RATIO));
		float _sho = Float.parseFloat(anXPP.getAttributeValue("", SHADOW_OFFSET));
		int _fa = Integer.parseInt(anXPP.getAttributeValue("", FILLA));
		int _fb = Integer.parseInt(anXPP.getAttributeValue("", FILLB));

		float _x1 = Float.parseFloat(anXPP.getAttributeValue("", FILL_X1));
		float _y1 = Float.parseFloat(anXPP.getAttributeValue("", FILL_Y1));
		float _x2 = Float.parseFloat(anXPP.getAttributeValue("", FILL_X2));
		float _y2 = Float.parseFloat(anXPP.getAttributeValue("", FILL_Y2));

		// The constructor takes the three ratios first and then the three colours, unlike the
		// order of the attributes, so the arguments must stay in this order.
		PowStyle _ps = new PowStyle(_sr, _hr, _shr, _sc, _hc, _shc, _sho, _fa, _fb, _x1, _y1, _x2, _y2);

		// The final argument is true here and false in readSticker, and each call is followed by a
		// cast to TextDecoration or StickerDecorationSettings respectively.
		TextDecoration _b = (TextDecoration) aScene.newDecoration(_id, _scale, _centre, true);
		_b.setWidth(_size.x);
		_b.setHeight(_size.y);
		_b.setText(_text);
		_b.setFontSize(_fontSize);
		_b.setRotation(_angle);
		_b.setFontName(_font);
		_b.setTextStyle(_ps);

		aScene.addDecoration(_b);
	}

	public static void readSticker(Scene aScene, XmlPullParser anXPP) throws Exception {
		int _id = getId(anXPP, aScene);
		PointF _centre = parsePointF(anXPP.getAttributeValue("", CENTRE));
		float _scaleFactor = Float.parseFloat(anXPP.getAttributeValue("", SCALE));
		float _angle = Float.parseFloat(anXPP.getAttributeValue("", ANGLE));
		PointF _size = parsePointF(anXPP.getAttributeValue("", SIZE));
		// The sticker's size scale, held apart from the scale factor read from scale above.
		float _scale = Float.parseFloat(anXPP.getAttributeValue("", "sizescale"));
		Uri _image = Uri.parse(anXPP.getAttributeValue("", SOURCE_URI));

		StickerDecorationSettings _s = (StickerDecorationSettings) aScene.newDecoration(_id, _scaleFactor, _centre, false);
		_s.setRotation(_angle);
		_s.setWidth(_size.x);
		_s.setHeight(_size.y);
		_s.setScale(_scale);
		_s.setImageUri(_image);

		aScene.addDecoration(_s);
	}

	/**
	 * A missing, blank or negative id (one with a leading minus) gets a fresh id from the scene;
	 * otherwise the stored id is registered and the scene's return value is used. For example, "7"
	 * calls registerDecorationId(7), while "" or "-1" calls nextDecorationId(). A non-numeric id,
	 * or one with leading spaces such as " 7", makes parseInt throw.
	 */
	private static int getId(XmlPullParser aParser, Scene aScene) {
		String _id = aParser.getAttributeValue(ComicStripXMLIO.NS, ID);
		return _id == null || _id.trim().length() == 0 || _id.startsWith("-") ? aScene.nextDecorationId() : aScene.registerDecorationId(Integer.parseInt(_id));
	}

	/**
	 * Splits on the letter x into exactly two floats, for example "12.5x40.0" gives (12.5, 40.0).
	 * A string with no x yields one part, and indexing the second part then throws.
	 */
	private static PointF parsePointF(String aString) {
		String[] _points = aString.split("x");
		return new PointF(Float.parseFloat(_points[0]), Float.parseFloat(_points[1]));
	}

	/**
	 * Removes every [ and splits on ] to get three rows, then fills the nine values row by row in
	 * Matrix's order. For example, "[2.0, 0.0, 10.0][0.0, 2.0, 5.0][0.0, 0.0, 1.0]" gives scale 2
	 * and translation (10, 5).
	 */
	private static Matrix parseMatrix(String aMatrixString) {
		float[] _values = new float[9];
		String[] _rows = aMatrixString.replaceAll("\\[", "").split("]");
		for (int i=0; i<3; i++) {
			// trim removes the space that toShortString puts after each comma.
			String[] _cells = _rows[i].split(",");
			for (int j=0; j<3; j++)
				_values[(i*3)+j] = Float.parseFloat(_cells[j].trim());
		}
		Matrix _result = new Matrix();
		_result.setValues(_values);
		return _result;
	}
}
