/*
 * Four fixed frame sizes in pixels, each storing its width and height and precomputing its pixel
 * area once at construction; orientation and aspect ratio are derived from the two sides on
 * demand.
 */
package com.ralrino.comicstripit.domain;

public enum FrameSize
{
    STANDARD(400, 400),
    WIDE(811, 400),
    TALL(400, 811),
    LARGE(811, 811);

    private final int width;
    private final int height;
    private final int pixels;

    FrameSize(int aWidth, int aHeight)
    {
        this.width = aWidth;
        this.height = aHeight;
        this.pixels = aWidth * aHeight;
    }


    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * A square frame counts as portrait, so STANDARD, TALL and LARGE are portrait and only WIDE is
     * landscape.
     */
    public boolean isPortrait()
    {
        return height >= width;
    }

    public boolean isLandscape()
    {
        return ! isPortrait();
    }

    /**
     * Float division avoids integer truncation, e.g. WIDE gives 811/400 ≈ 2.03 and TALL about
     * 0.49.
     */
    public float ratio()
    {
        return ((float)width)/((float)height);
    }

    public long getPixels()
    {
        return this.pixels;
    }
}
