/*
 * Factories for two-tone effects: the hard variants are a JHThreshold between a dark colour and a
 * second colour, the smooth variants a SmoothNoir built with the same argument shape, and the red
 * effects combine these through the FX composites.
 */
package com.ralrino.comicstripit.render.fx;

import android.graphics.Color;

public class NoirFX {
	public static FX newBlackAndWhite() {
		// The smooth black-and-white uses a narrower 100 to 125 band, while the hard one and all
		// the tinted variants use 100 to 150.
		return new JHThreshold(100, 150, 0xff000000, 0xffffffff);
	}

	public static FX newSmoothBlackAndWhite() {
		return new SmoothNoir(100, 125, 0xff000000, 0xffffffff);
	}

	public static FX newSmoothRedAndWhite() {
		// FXPipeline feeds SingleOut's frame-sized output into SmoothNoir with an identity matrix.
		return new FX.FXPipeline(
				SingleOut.newRedAndAlpha(),
				new SmoothNoir(100, 125, 0xffff0000, 0xffffffff)
				);
	}

	public static FX newSmoothBlackWhiteAndRed() {
		// Black-and-white is the background layer; every non-zero pixel of the red effect's output
		// is painted over it.
		return new FX.FXAlphaComposite(newSmoothBlackAndWhite(), newSmoothRedAndWhite());
	}
	
	public static FX newBlues() {
		return new JHThreshold(100, 150, 0xff000000, Color.parseColor("#a2b2ec"));
	}

	public static FX newSmoothBlues() {
		return new SmoothNoir(100, 150, Color.BLACK, Color.parseColor("#a2b2ec"));
	}

	public static FX newPinks() {
		return new JHThreshold(100, 150, 0xff000000, Color.parseColor("#c17474"));
	}

	public static FX newSmoothPinks() {
		return new SmoothNoir(100, 150, Color.BLACK, Color.parseColor("#c17474"));
	}

	public static FX newYellows() {
		return new JHThreshold(100, 150, 0xff000000, Color.parseColor("#f7db00"));
	}

	public static FX newSmoothYellows() {
		return new SmoothNoir(100, 150, Color.BLACK, Color.parseColor("#f7db00"));
	}

	public static FX newGreens() {
		return new JHThreshold(100, 150, Color.BLACK, Color.parseColor("#00a891"));
	}

	public static FX newSmoothGreens() {
		return new SmoothNoir(100, 150, Color.BLACK, Color.parseColor("#00a891"));
	}
}
