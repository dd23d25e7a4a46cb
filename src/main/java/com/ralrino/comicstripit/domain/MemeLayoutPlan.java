/*
 * Single-column layout plan: the scene count becomes the row count, so every scene stacks
 * vertically.
 */
package com.ralrino.comicstripit.domain;

public class MemeLayoutPlan extends AbstractLayoutPlan
{
    public static ComicStripLayoutPlan create(int aScenes)
    {
        return new MemeLayoutPlan(1, aScenes, aScenes);
    }


    protected MemeLayoutPlan(int aCols, int aRows, int aScenes)
    {
        super(aCols, aRows, aScenes);
    }
}
