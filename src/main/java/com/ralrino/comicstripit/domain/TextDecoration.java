/*
 * Contract for a decoration that shows text, adding its style, font size, font name and the text
 * itself.
 */
package com.ralrino.comicstripit.domain;

public interface TextDecoration extends Decoration {

	PowStyle getTextStyle();
	
	void setTextStyle(PowStyle aStyle);
	
	float getFontSize();
	
	void setFontSize(float aFontSize);

	String getFontName();

	void setFontName(String aFontName);
	
	String getText();
	
	void setText(String aText);
	
}
