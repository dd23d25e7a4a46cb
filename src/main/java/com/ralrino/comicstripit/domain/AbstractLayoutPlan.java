/*
 * Turns a column count, row count and scene count into nested iterators: rows, each yielding cells
 * that carry a scene index. Subclasses only choose the three numbers. Indexes run row by row, left
 * to right, so the last row may hold fewer cells than there are columns.
 */
package com.ralrino.comicstripit.domain;

import java.util.Iterator;

abstract class AbstractLayoutPlan implements ComicStripLayoutPlan {
	private int columns;
	private int rows;
	private int scenes;
	
	protected AbstractLayoutPlan(int aColumns, int aRows, int aNumberOfScenes){
		columns = aColumns;
		rows = aRows;
		scenes = aNumberOfScenes;
	}

	@Override
	public Iterator<Row> iterator() {
		return new Iterator<ComicStripLayoutPlan.Row>() {
			private int row;

			@Override
			public boolean hasNext() {
				return row < rows;
			}

			@Override
			public Row next() {
				int _start = columns * row;
				// Row r starts at scene columns*r and holds the smaller of a full row or the
				// scenes left. With 3 columns and 5 scenes, row 1 starts at 3 and holds min(3, 2)
				// = 2 cells.
				int _cells = Math.min(columns, scenes - _start);
				
				row++;
				return new RowImpl(_cells, _start);
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}};
	}

	private static class RowImpl implements Row {
		private int cells;
		private int start;

		public RowImpl(int aCells, int aStart) {
			cells = aCells;
			// start is stored one less because the cell iterator increments cell before returning.
			// For a row starting at 3, the first cell reports 2 + 1 = 3.
			start = aStart-1;
		}

		@Override
		public Iterator<Cell> iterator() {
			return new Iterator<ComicStripLayoutPlan.Cell>() {
				private int cell;
				
				@Override
				public boolean hasNext() {
					return cell < cells;
				}

				@Override
				public Cell next() {
					cell++;
					return new Cell() {
						
						@Override
						public int getIndex() {
							return start + cell;
						}
					};
				}

				@Override
				public void remove() {
					throw new UnsupportedOperationException();
				}};
		}
	}
}
