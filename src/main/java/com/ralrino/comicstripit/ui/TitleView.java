/*
 * Draws a title in upper case as outlined text: a black shadowed outer stroke, a thin white inner
 * stroke and a yellow-to-red vertical gradient fill, all at one baseline 5 pixels from the left.
 * setText adds a trailing space and onMeasure widens the measured width by 15 pixels beyond what
 * TextView computes.
 */
package com.ralrino.comicstripit.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.TextView;

public class TitleView extends TextView {

	public TitleView(Context aContext) {
		super(aContext);
	}
	public void setText(String aText) {
		// Only this String overload uppercases; setText calls taking a CharSequence go straight to
		// TextView.
		super.setText(aText.toUpperCase() + " ");
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth() + 15, getMeasuredHeight());
	}
	
	@Override
	protected void onDraw(Canvas aCanvas) {

		Paint _fill = new Paint();
		_fill.setTypeface(getTypeface());
		_fill.setTextSize(getTextSize());
		// Vertical gradient from yellow at y 10 to red at y 35, mirrored beyond that range.
		_fill.setShader(new LinearGradient(0, 10, 0, 35, 0xFFFFFF00, 0xFFFF0000, Shader.TileMode.MIRROR));
		_fill.setStyle(Paint.Style.FILL);
		_fill.setAntiAlias(true);

		Paint _stroke = new Paint();
		_stroke.setTypeface(getTypeface());
		_stroke.setTextSize(getTextSize());
		_stroke.setColor(0xff000000);
		_stroke.setStyle(Paint.Style.STROKE);
		_stroke.setStrokeWidth(5);
		_stroke.setAntiAlias(true);
        _stroke.setShadowLayer(2, 3, 3, 0xff000000);

        Paint _highlight = new Paint();
		_highlight.setTypeface(getTypeface());
		_highlight.setTextSize(getTextSize());
		_highlight.setColor(0xFFffffff);
		_highlight.setStyle(Paint.Style.STROKE);
		_highlight.setStrokeWidth(2);
		_highlight.setAntiAlias(true);

		String _text = getText().toString();
		// Drawn in this order so the wide black stroke sits under the thin white stroke, and the
		// fill lies on top of both.
		aCanvas.drawText(_text, 5, 41, _stroke);
		aCanvas.drawText(_text, 5, 41, _highlight);
		aCanvas.drawText(_text, 5, 41, _fill);
	}
}
