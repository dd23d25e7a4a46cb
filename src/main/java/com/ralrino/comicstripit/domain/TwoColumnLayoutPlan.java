/*
 * Creates a two-column layout plan sized to a scene count.
 */
package com.ralrino.comicstripit.domain;

public class TwoColumnLayoutPlan extends AbstractLayoutPlan {
	
	public static ComicStripLayoutPlan create (int aScenes) {
		// Rows round half up, so 5 scenes give 3 rows, 4 give 2 and 1 gives 1.
		return new TwoColumnLayoutPlan(2, Math.round(aScenes / 2f), aScenes);
	}
	
	protected TwoColumnLayoutPlan(int aColumns, int aRows, int aScenes) {
		super(aColumns, aRows, aScenes);
	}
}
