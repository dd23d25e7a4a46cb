/*
 * Mutable model for a text decoration; SpeechBubbleSettings extends it and reads its protected
 * fields directly. The constructor sets the font size, empty text and zero rotation. The style
 * starts at HOR_RHUBARD_AND_CUSTARD, and the font name stays null until it is set. scaleForOutput
 * copies the settings into a new object at scale factor 1.
 */
package com.ralrino.comicstripit.domain;

import android.graphics.PointF;

public class TextDecorationSettings extends DecorationSettings implements TextDecoration {
	
	/**
	 * Null until setFontName is called; the copy made by scaleForOutput keeps that null.
	 */
	protected String fontName;
	protected PowStyle style = PowStyle.HOR_RHUBARD_AND_CUSTARD;
	protected float fontSize;
	protected String text;
	protected float rotation;

	public TextDecorationSettings(int id, float aScaleFactor, PointF aPointF, float aFontSize) {
		super(id, aScaleFactor, aPointF);
		this.fontSize = aFontSize;
		this.text = "";
		this.rotation = 0f;
	}

	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.TextDecoration#getTextStyle()
	 */
	@Override
	public PowStyle getTextStyle() {
		return style;
	}

	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.TextDecoration#setTextStyle(com.ralrino.comicstripit.domain.PowStyle)
	 */
	@Override
	public void setTextStyle(PowStyle aStyle) {
		this.style = aStyle;
	}
	
	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.TextDecoration#getFontSize()
	 */
	@Override
	public float getFontSize() {
		return fontSize;
	}

	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.TextDecoration#setFontSize(float)
	 */
	@Override
	public void setFontSize(float aFontSize) {
		this.fontSize = aFontSize;
	}

	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.TextDecoration#getFontName()
	 */
	@Override
	public String getFontName() {
		return fontName;
	}

	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.TextDecoration#setFontName(java.lang.String)
	 */
	@Override
	public void setFontName(String aFontName) {
		this.fontName = aFontName;
	}
	
	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.TextDecoration#getText()
	 */
	@Override
	public String getText() {
		return text;
	}
	
	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.TextDecoration#setText(java.lang.String)
	 */
	@Override
	public void setText(String aText) {
		this.text = aText;
	}

	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.TextDecoration#setRotation(float)
	 */
	@Override
	public void setRotation(float anAngle) {
		this.rotation = anAngle;
	}
	
	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.TextDecoration#getRotation()
	 */
	@Override
	public float getRotation() {
		return rotation;
	}

	@Override
	public Decoration scaleForOutput() {
		// Centre, height, width and font size are multiplied by scaleFactor, while text, font
		// name, rotation and style are copied. E.g. centre (100, 50) with font size 60 at factor 3
		// gives centre (300, 150) and font size 180. The unscaled size handed to the constructor
		// is replaced by setFontSize.
		TextDecoration _d = new TextDecorationSettings(id, 1f, new PointF(centre.x * scaleFactor, centre.y * scaleFactor), fontSize);
		_d.setHeight(height * scaleFactor);
		_d.setWidth(width * scaleFactor);
		_d.setText(text);
		_d.setFontSize(fontSize * scaleFactor);
		_d.setFontName(fontName);
		_d.setRotation(rotation);
		_d.setTextStyle(style);
		return _d;
	}

}
