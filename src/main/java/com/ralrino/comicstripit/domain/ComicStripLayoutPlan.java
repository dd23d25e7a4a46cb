/*
 * Describes a layout as rows to iterate, each row yielding cells that carry an index.
 */
package com.ralrino.comicstripit.domain;

import java.util.Iterator;

public interface ComicStripLayoutPlan extends Iterable<ComicStripLayoutPlan.Row>
{
    @Override
    Iterator<Row> iterator();

    public interface Cell
    {
    	int getIndex();
    }

    public interface Row extends Iterable<Cell>
    {
    }
}
