/*
 * Picks the grid for the classic layout. Up to three scenes go in one row of three columns, four
 * go in a 2x2 grid, and more go in three columns with enough rows.
 */
package com.ralrino.comicstripit.domain;

public class ClassicLayoutPlan extends AbstractLayoutPlan {

	public static ComicStripLayoutPlan create(int aNumberOfScenes) {
		ClassicLayoutPlan _result;
		if (aNumberOfScenes <= 3) {
			_result = new ClassicLayoutPlan(3, 1, aNumberOfScenes);
		} else if (aNumberOfScenes == 4) {
			_result = new ClassicLayoutPlan(2, 2, 4);
		} else {
			// Rows round up: 7 scenes give 7/3 = 2, plus one for the remainder, making 3 rows with
			// one cell in the last.
			int _rows = aNumberOfScenes / 3;
			if (aNumberOfScenes % 3 > 0) {
				_rows++;
			}
			_result = new ClassicLayoutPlan(3, _rows, aNumberOfScenes);	
		}
		return _result;
	}
	
	protected ClassicLayoutPlan(int aColumns, int aRows, int aScenes) {
		super(aColumns, aRows, aScenes);
	}
}
