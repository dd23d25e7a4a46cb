/*
 * Each method returns a new effect. The no-argument ones screen a drawable texture over the image,
 * and the two-argument ones composite a background effect and a texture effect with DARKEN,
 * MULTIPLY or SCREEN. Callers must still initialise the result before drawing.
 */
package com.ralrino.comicstripit.render.fx;

import android.graphics.PorterDuff;

import com.ralrino.comicstripit.R;

/**
 * Static factory class for convenience when instantiating
 * the texture FX classes.
 */
public class Texture {
	
	public static FX newScanline() {
		return new PorterDuffTextureFX(R.drawable.tx_lined, PorterDuff.Mode.SCREEN);
	}
	
	public static FX newScreen() {
		return new PorterDuffTextureFX(R.drawable.tx_matrix, PorterDuff.Mode.SCREEN);
	}
	
	public static FX newDarken(final FX aBackground, final FX aTexture) {
		return new PorterDuffCompoundFX(PorterDuff.Mode.DARKEN, aBackground, aTexture);
	}
	
	public static FX newMultiply(final FX aBackground, final FX aTexture) {
		return new PorterDuffCompoundFX(PorterDuff.Mode.MULTIPLY, aBackground, aTexture);
	}
	
	public static FX newScreen(final FX aBackground, final FX aTexture) {
		return new PorterDuffCompoundFX(PorterDuff.Mode.SCREEN, aBackground, aTexture);
	}
}
