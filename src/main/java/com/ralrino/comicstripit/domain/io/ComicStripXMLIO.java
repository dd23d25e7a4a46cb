/*
 * Saves a comic strip as XML and fills a strip back from XML, using Android's XmlSerializer and
 * XmlPullParser. write puts the strip-level attributes on the root element and hands each scene to
 * SceneXMLIO in list order. read walks parser events in document order: the root tag sets title,
 * style and format, each frame tag creates a scene and makes it current, and the bubble, pow and
 * sticker tags that follow attach to that current scene. Any exception in either direction is
 * rethrown as ComicStripIOException.
 */
package com.ralrino.comicstripit.domain.io;

import android.content.Context;
import android.util.Xml;

import com.ralrino.comicstripit.domain.ComicStrip;
import com.ralrino.comicstripit.domain.LayoutStyle;
import com.ralrino.comicstripit.domain.Scene;

import java.io.Reader;
import java.io.Writer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class ComicStripXMLIO {

	private static final String COMIC_STRIP = "comic-strip";
	private static final String TITLE = "title";
	private static final String STYLE = "style";
	private static final String CURRENT_SCENE_INDEX = "current-scene";
	private static final String FORMAT = "format";

	/**
	 * Empty namespace, also used by SceneXMLIO, so every tag and attribute is written and looked
	 * up without a namespace.
	 */
	static final String NS = "";

	public static void write(ComicStrip aStrip, Writer anOutput) throws ComicStripIOException {

		try {
			XmlSerializer _xs = Xml.newSerializer();
			_xs.setOutput(anOutput);
			_xs.startDocument("UTF-8", true);
			_xs.startTag(NS, COMIC_STRIP);
			// A null title is written as an empty attribute and a null style as CLASSIC, so both
			// attributes are always present.
			_xs.attribute(NS, TITLE, aStrip.getTitle() != null ? aStrip.getTitle() : "");
			_xs.attribute(NS, STYLE, aStrip.getStyle() != null ? aStrip.getStyle().name() : LayoutStyle.CLASSIC.name());
			_xs.attribute(NS, CURRENT_SCENE_INDEX, aStrip.getCurrentSceneIndex() + "");
			// read treats a file at format 1.0 or lower, or one with no format attribute, as old
			// and rescales its bubbles.
			_xs.attribute(NS, FORMAT, "1.1");

			int _index = 0;
			for (Scene _scene : aStrip.getScenes())
				SceneXMLIO.write(_index++, _scene, _xs);

			_xs.endTag(NS, COMIC_STRIP);
			_xs.endDocument();
		} catch (Exception anExc) {
			// Only the save path logs before wrapping the exception.
			L.e("Couldn't save strip", anExc);
			throw new ComicStripIOException(anExc);
		}
	}

	public static void read(Context aContext, ComicStrip aStrip, Reader anInput) throws ComicStripIOException {

		try {
			XmlPullParser _xpp = Xml.newPullParser();
			_xpp.setInput(anInput);

			int _type = _xpp.getEventType();
			int _index = 0;
			// Stays 0 until the root tag is read; 0 counts as an old format for bubble scaling.
			float _format = 0f;
			int _editingSceneIndex = 0;
			while (_type != XmlPullParser.END_DOCUMENT) {
				switch (_type) {
					case XmlPullParser.START_TAG:
						String _tag = _xpp.getName();
						// Tag names are compared case-insensitively.
						if (_tag.equalsIgnoreCase(COMIC_STRIP)) {
							aStrip.setTitle(_xpp.getAttributeValue(NS, TITLE));
							String _style = _xpp.getAttributeValue(NS, STYLE);
							aStrip.setStyle(parseLayoutStyle(_style));
							_format = getFormat(_xpp);
							_editingSceneIndex = getCurrentSceneIndex(_xpp);
						} else if (_tag.equalsIgnoreCase(SceneXMLIO.FRAME)) {
							SceneXMLIO.read(aStrip.newScene(), aContext, _xpp);
							// Making each new frame current means the decoration tags nested
							// inside it reach this scene through currentScene; for example, the
							// third frame sets index 2.
							aStrip.setCurrentSceneIndex(_index++);
						} else if (_tag.equalsIgnoreCase(SceneXMLIO.BUBBLE))
							SceneXMLIO.readBubble(aStrip.currentScene(), _xpp, _format);
						else if (_tag.equalsIgnoreCase(SceneXMLIO.POW))
							SceneXMLIO.readPow(aStrip.currentScene(), _xpp);
						else if (_tag.equalsIgnoreCase(SceneXMLIO.STICKER))
							SceneXMLIO.readSticker(aStrip.currentScene(), _xpp);
						break;
					// All other event types, such as end tags and text, are skipped.
					case XmlPullParser.START_DOCUMENT:
						break;
				}
				_type = _xpp.next();
			}

			// Once parsing ends, the saved editing position replaces the last-frame index used
			// while parsing (0 if the attribute was absent).
			aStrip.setCurrentSceneIndex(_editingSceneIndex);
		} catch (Exception anExc) {
			// Parse failures such as NumberFormatException or a bad enum name end up here as well.
			throw new ComicStripIOException(anExc);
		}
	}

	/**
	 * A missing attribute gives 0, which readBubble treats as an old format.
	 */
	private static float getFormat(XmlPullParser aParser) {
		String _format = aParser.getAttributeValue(NS, FORMAT);
		return _format != null ? Float.parseFloat(_format) : 0f;
	}

	private static int getCurrentSceneIndex(XmlPullParser aParser) {
		String _index = aParser.getAttributeValue(NS, CURRENT_SCENE_INDEX);
		return _index != null ? Integer.parseInt(_index) : 0;
	}

	/**
	 * A null, empty or unknown name falls back to CLASSIC, so a bad style value never fails the
	 * load.
	 */
	private static LayoutStyle parseLayoutStyle(String aStyleName) {
		LayoutStyle style;
		if (aStyleName != null && !"".equals(aStyleName)) {
			try {
				style = LayoutStyle.valueOf(aStyleName);
			} catch (IllegalArgumentException e) {
				style = LayoutStyle.CLASSIC;
			}
		} else
			style = LayoutStyle.CLASSIC;

		return style;
	}
}
