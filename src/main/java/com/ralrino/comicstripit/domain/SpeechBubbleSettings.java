/*
 * Mutable speech bubble model that adds a style, a type and two tail points to the text decoration
 * settings it extends. The tail and knee start offset up and to the left of the centre.
 * scaleForOutput copies everything into a new bubble at scale factor 1, with its coordinates
 * multiplied out.
 */
package com.ralrino.comicstripit.domain;

import android.graphics.PointF;

public class SpeechBubbleSettings extends TextDecorationSettings implements SpeechBubble {
	
	private PointF knee;
	private PointF tail;
	private BubbleStyle style;
	private BubbleType type;

	public SpeechBubbleSettings(int anId, float aScaleFactor, PointF aPointF,
			BubbleStyle aBubbleStyle, BubbleType aBubbleType, float aFontSize) {
		super(anId, aScaleFactor, aPointF, aFontSize);
		// The offsets are divided by the inherited scaleFactor, read after super(...) has run;
		// e.g. centre (300, 400) at factor 2 puts the knee at (275, 350) and the tail at (250,
		// 350).
		this.knee = new PointF(aPointF.x - 50f/scaleFactor, aPointF.y - 100f/scaleFactor);
		this.tail = new PointF(aPointF.x - 100f/scaleFactor, aPointF.y - 100f/scaleFactor);
		this.style = aBubbleStyle;
		this.type = aBubbleType;
	}

	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.SpeechBubble#getStyle()
	 */
	@Override
	public BubbleStyle getStyle() {
		return style;
	}

	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.SpeechBubble#setStyle(com.ralrino.comicstripit.domain.BubbleStyle)
	 */
	@Override
	public void setStyle(BubbleStyle aStyle) {
		this.style = aStyle;
	}

	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.SpeechBubble#getType()
	 */
	@Override
	public BubbleType getType() {
		// A null type reads as SPEECH.
		return type != null ? type : BubbleType.SPEECH;
	}

	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.SpeechBubble#setType(com.ralrino.comicstripit.domain.BubbleType)
	 */
	@Override
	public void setType(BubbleType aType) {
		this.type = aType;
	}
	
	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.SpeechBubble#getTail()
	 */
	@Override
	public PointF getTail() {
		return tail;
	}
	
	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.SpeechBubble#setTail(android.graphics.PointF)
	 */
	@Override
	public void setTail(PointF aTail) {
		this.tail = aTail;
	}

	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.SpeechBubble#getTailKnee()
	 */
	@Override
	public PointF getTailKnee() {
		return knee;
	}

	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.SpeechBubble#setTailKnee(android.graphics.PointF)
	 */
	@Override
	public void setTailKnee(PointF aKnee) {
		this.knee = aKnee;
	}

	@Override
	public Decoration scaleForOutput() {
		// Centre, tail, knee, height and width are multiplied by scaleFactor, and the font size is
		// passed as it is. The tail and knee that the constructor derives at factor 1 are replaced
		// by the scaled copies set just below.
		SpeechBubble _sb = new SpeechBubbleSettings(this.id, 1f, new PointF(this.centre.x * this.scaleFactor, this.centre.y * this.scaleFactor),
				this.style, this.type, this.fontSize);
		_sb.setTail(new PointF(this.tail.x * this.scaleFactor, this.tail.y * this.scaleFactor));
		_sb.setTailKnee(new PointF(this.knee.x * this.scaleFactor, this.knee.y * this.scaleFactor));
		_sb.setHeight(this.height * this.scaleFactor);
		_sb.setWidth(this.width * this.scaleFactor);
		_sb.setFontName(this.getFontName());
		_sb.setText(this.text);
		return _sb;
	}
}
