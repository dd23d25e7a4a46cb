/*
 * Converts a ComicStripConfig to and from a small XML document. The document has a comic-strip
 * root element carrying the current frame index, and one frame element per frame holding caption,
 * uri, transform and locked attributes. write serializes through Android's XmlSerializer. read
 * walks XmlPullParser events, building a ComicStripConfigImpl and a new ComicFrameConfigImpl for
 * each frame tag. The transform is stored as Matrix.toShortString text and rebuilt by parseMatrix.
 */
package com.ralrino.comicstripit.config;

import android.graphics.Matrix;
import android.net.Uri;
import android.util.Xml;

import java.io.Reader;
import java.io.Writer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class ComicStripConfigIO {
	private static final String NS = "";
	private static final String FRAME = "frame";
	private static final String COMIC_STRIP = "comic-strip";
	private static final String CAPTION = "caption";
	private static final String TRANSFORM = "transform";
	private static final String URI = "uri";
	private static final String LOCKED = "locked";
	private static final String CURRENT_FRAME = "current-frame";

	public static void write(ComicStripConfig aConfig, Writer anOutput) throws Exception {
		XmlSerializer _xs = Xml.newSerializer();
		_xs.setOutput(anOutput);
		_xs.startDocument("UTF-8", true);
		_xs.startTag(NS, COMIC_STRIP);
		_xs.attribute(NS, CURRENT_FRAME, aConfig.getCurrentFrameIndex()+"");
		for (ComicStripConfig.ComicFrameConfig _fc : aConfig.getFrames()) {
			_xs.startTag(NS, FRAME);
			_xs.attribute(NS, CAPTION, _fc.getCaption());
			_xs.attribute(NS, URI, _fc.getBackgroundUri().toString());
			// toShortString gives three bracketed rows of comma-separated values, which is the
			// format parseMatrix expects back.
			_xs.attribute(NS, TRANSFORM, _fc.getBackgroundTransform().toShortString());
			_xs.attribute(NS, LOCKED, _fc.getBackgroundLocked()+"");
			_xs.endTag(NS, FRAME);
		}
		_xs.endTag(NS, COMIC_STRIP);
		_xs.endDocument();
	}
	
	public static ComicStripConfig read(Reader anInput) throws Exception {
		ComicStripConfig _result = new ComicStripConfigImpl();
		XmlPullParser _xpp = Xml.newPullParser();
		_xpp.setInput(anInput);
		int _type = _xpp.getEventType();
		while (_type != XmlPullParser.END_DOCUMENT) {
			switch(_type) {
				case XmlPullParser.START_TAG:
					String _tag = _xpp.getName();
					// Tag names match case-insensitively, and any other element is passed over.
					if (_tag.equalsIgnoreCase(COMIC_STRIP)) {
						_result.setCurrentFrameIndex(Integer.parseInt(_xpp.getAttributeValue(NS, CURRENT_FRAME)));
					} else if (_tag.equalsIgnoreCase(FRAME)) {
						ComicStripConfig.ComicFrameConfig _frame = new ComicFrameConfigImpl();
						_result.add(_frame);
						_frame.setCaption(_xpp.getAttributeValue(NS, CAPTION));
						_frame.setBackgroundUri(Uri.parse(_xpp.getAttributeValue(NS, URI)));
						_frame.setBackgroundTransform(parseMatrix(_xpp.getAttributeValue(NS, TRANSFORM)));
						_frame.setBackgroundLocked(Boolean.parseBoolean(_xpp.getAttributeValue(NS, LOCKED)));
					}
					break;
			}
			_type = _xpp.next();
		}
		return _result;
	}

	/**
	 * Rebuilds a Matrix from toShortString text. It strips every '[' and splits on ']', giving
	 * three row strings, then splits each row on commas and parses three trimmed floats in
	 * row-major order. For example, "[1.0, 0.0, 5.0][0.0, 1.0, 7.0][0.0, 0.0, 1.0]" yields row 0
	 * as "1.0, 0.0, 5.0". Since values go to index i*3+j, the 5.0 lands at index 2, the X
	 * translation.
	 */
	private static Matrix parseMatrix(String aMatrixString) {
		float[] _values = new float[9];
		String[] _rows = aMatrixString.replaceAll("\\[", "").split("]");
		for (int i=0;i<3;i++) {
			String[] _cells = _rows[i].split(",");
			for (int j=0;j<3;j++) {
				_values[i*3+j] = Float.parseFloat(_cells[j].trim());
			}
		}
		Matrix _result = new Matrix();
		_result.setValues(_values);
		return _result;
	}
}
