/*
 * Contract for a text decoration drawn as a speech bubble, adding a bubble style, a bubble type
 * and a tail given by its end point and a knee point.
 */
package com.ralrino.comicstripit.domain;

import android.graphics.PointF;

public interface SpeechBubble extends TextDecoration {

	public abstract BubbleStyle getStyle();

	public abstract void setStyle(BubbleStyle aStyle);

	public abstract BubbleType getType();

	public abstract void setType(BubbleType aType);
	
	public abstract PointF getTail();
	
	public abstract void setTail(PointF aTail);

	public abstract PointF getTailKnee();
	
	public abstract void setTailKnee(PointF aKnee);

}
