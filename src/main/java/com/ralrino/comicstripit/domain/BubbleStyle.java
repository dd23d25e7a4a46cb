/*
 * Pairs a stroke colour with a fill colour, both packed ARGB ints as used by
 * android.graphics.Color, and offers named presets. Each ALPHA preset repeats its opaque partner's
 * fill with an alpha byte of 0xAA instead of 0xFF, so the fill is partly transparent. Styles
 * compare by their two ints, so a style built at runtime can match a preset.
 */
package com.ralrino.comicstripit.domain;

import android.graphics.Color;

public class BubbleStyle {
	public static final BubbleStyle BLACK_AND_WHITE = new BubbleStyle(Color.BLACK, Color.WHITE);
	public static final BubbleStyle BLACK_AND_ALPHA_WHITE = new BubbleStyle(Color.BLACK, 0xAAFFFFFF);
	
	public static final BubbleStyle RED_AND_WHITE = new BubbleStyle(Color.RED, Color.WHITE);
	public static final BubbleStyle RED_AND_ALPHA_WHITE = new BubbleStyle(Color.RED, 0xAAFFFFFF);
	
	public static final BubbleStyle BLUE_AND_WHITE = new BubbleStyle(Color.BLUE, Color.WHITE);
	public static final BubbleStyle BLUE_AND_ALPHA_WHITE = new BubbleStyle(Color.BLUE, 0xAAFFFFFF);
	
	public static final BubbleStyle GREEN_AND_WHITE = new BubbleStyle(Color.GREEN, Color.WHITE);
	public static final BubbleStyle GREEN_AND_ALPHA_WHITE = new BubbleStyle(Color.GREEN, 0xAAFFFFFF);

	public static final BubbleStyle BLACK_AND_YELLOW = new BubbleStyle(Color.BLACK, Color.YELLOW);
	public static final BubbleStyle BLACK_AND_ALPHA_YELLOW = new BubbleStyle(Color.BLACK, 0xAAFFFF00);
	
	/**
	 * The pink and cyan fills are literal ARGB values, fully opaque in the non-alpha presets.
	 */
	public static final BubbleStyle RED_AND_PINK = new BubbleStyle(Color.RED, 0xFFFFCCCC);
	public static final BubbleStyle RED_AND_ALPHA_PINK = new BubbleStyle(Color.RED, 0xAAFFCCCC);
	
	public static final BubbleStyle BLUE_AND_CYAN = new BubbleStyle(Color.BLUE, 0xFFAACCFF);
	public static final BubbleStyle BLUE_AND_ALPHA_CYAN = new BubbleStyle(Color.BLUE, 0xAAAACCFF);

	public static final BubbleStyle RED_AND_YELLOW = new BubbleStyle(Color.RED, Color.YELLOW);
	public static final BubbleStyle BLUE_AND_YELLOW = new BubbleStyle(Color.BLUE, Color.YELLOW);
	/**
	 * This stroke is a literal ARGB green rather than Color.GREEN, so it does not equal the stroke
	 * of GREEN_AND_WHITE.
	 */
	public static final BubbleStyle GREEN_AND_YELLOW = new BubbleStyle(0xFF00DD00, Color.YELLOW);
	
	public static final BubbleStyle GREY_AND_BLACK = new BubbleStyle(Color.LTGRAY, Color.BLACK);
	public static final BubbleStyle BLACK_AND_GREY = new BubbleStyle(Color.BLACK, Color.LTGRAY);
	public static final BubbleStyle GREY_AND_WHITE = new BubbleStyle(Color.LTGRAY, Color.WHITE);
	
	private int stroke;
	private int fill;

	public BubbleStyle(int aStroke, int aFill) {
		stroke = aStroke;
		fill = aFill;
	}

	public int getStroke() {
		return stroke;
	}
	
	public int getFill() {
		return fill;
	}
	
	@Override
	public boolean equals(Object anObject) {
		// Any BubbleStyle, including a subclass, with the same stroke and fill is equal. For
		// example, new BubbleStyle(Color.BLACK, Color.WHITE) equals BLACK_AND_WHITE.
		boolean _result = anObject instanceof BubbleStyle;
		if (_result) {
			BubbleStyle _other = (BubbleStyle)anObject;
			_result = this.stroke == _other.stroke && this.fill == _other.fill; 
		}
		return _result;
	}
}
