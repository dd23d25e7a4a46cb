/*
 * Static factories, each returning a new FX instance. Every tinted cartoon variant builds a
 * MonotoneCartoonFX and differs only in the colour string parsed by Color.parseColor, while glow
 * and solarize return single-filter JHFiltered effects.
 */
package com.ralrino.comicstripit.render.fx;

import android.graphics.Color;

public class Cartoon {
	public static FX newCartoon() { return new CartoonFX(); }
	public static FX newNoirCartoon() { return new MonotoneCartoonFX(Color.parseColor("#cccccc")); }
	public static FX newGlow() { return new JHGlow(); }
	public static FX newSolarize() { return new JHSolarize(); }
	public static FX newBlues() { return new MonotoneCartoonFX(Color.parseColor("#a2b2ec")); }
	public static FX newPinks() { return new MonotoneCartoonFX(Color.parseColor("#c17474")); }
	public static FX newGreens() { return new MonotoneCartoonFX(Color.parseColor("#00a891")); }
	public static FX newYellows() { return new MonotoneCartoonFX(Color.parseColor("#f7db00")); }
}
