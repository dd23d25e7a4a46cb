/*
 * Factories for outline effects, each handing OutlineFX a JHEdge stage plus optional invert and
 * greyscale stages, in the listed argument order.
 */
package com.ralrino.comicstripit.render.fx;

public class Edge {
	public static FX newNeonOutline() { return new OutlineFX(new JHEdge()); }
	public static FX newOutline() { return new OutlineFX(new JHEdge(), new JHInvert()); }
	public static FX newGreyscaleOutline() {
		return new OutlineFX(new JHEdge(), new JHInvert(), new JHGreyScale());
	}
	public static FX newNoirOutline() {
		return new OutlineFX(new JHEdge(), new JHGreyScale());
	}
}
