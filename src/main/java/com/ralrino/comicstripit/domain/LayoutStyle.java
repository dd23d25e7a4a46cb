/*
 * Layout styles sized by how many standard 400-pixel frames sit side by side plus a margin, each
 * able to build its matching layout plan.
 */
package com.ralrino.comicstripit.domain;

public enum LayoutStyle
{
    /**
     * The widths work out as 420, 830 and 1240 pixels for one, two and three frames.
     */
    MEME(FrameSize.STANDARD.getWidth() + 20),
    TWOS(FrameSize.STANDARD.getWidth() * 2 + 30),
    CLASSIC(FrameSize.STANDARD.getWidth() * 3 + 40);

    private int width;

    private LayoutStyle(int aMaxWidth)
    {
        this.width = aMaxWidth;
    }

    public int getMaxWidth()
    {
        return width;
    }


    /**
     * Any style other than MEME or TWOS falls through to the classic plan.
     */
    public ComicStripLayoutPlan createLayoutPlan(int aSceneCount)
    {
        return  MEME == this ? MemeLayoutPlan.create(aSceneCount) :
                TWOS == this ? TwoColumnLayoutPlan.create(aSceneCount)  :
                                ClassicLayoutPlan.create(aSceneCount) ;
    }
}
