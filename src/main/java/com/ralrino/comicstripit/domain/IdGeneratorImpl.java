/*
 * Issues ids by stepping a counter upward past any id marked in a bit set of used ids.
 */
package com.ralrino.comicstripit.domain;

import java.util.BitSet;

public class IdGeneratorImpl implements IdGenerator
{
    private BitSet used = new BitSet();
    private int ids = 0;

    @Override
    public int nextId()
    {
        // The pre-increment makes the first id 1, and registered ids are skipped, e.g. after
        // registerId(1) the first nextId() returns 2.
        while(used.get(++ids)){}
        used.set(ids);

        return ids;
    }

    @Override
    public int registerId(int foundId)
    {
        used.set(foundId);

        return foundId;
    }
}
