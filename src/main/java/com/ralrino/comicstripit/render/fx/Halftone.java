/*
 * Factories for halftone effects; the newspaper and light variants share PoorMansHalftoneFX at
 * scale 0.25 and differ only in paint colour.
 */
package com.ralrino.comicstripit.render.fx;

public class Halftone {
	public static FX newNewspaper() { return new HalftoneBlackAndWhiteFX(0.25f); }
	public static FX newLightComic() { return new HalftoneColourFX(0.25f); }
	public static FX newComic() { return new HalftoneFX(); }
	public static FX newNoirComic() { return new NoirHalftoneFX(); }
}
