/*
 * Holds a font's name, its width and height factors and an optional Typeface style, and resolves
 * its typeface through a FontLoader. setFontLoader must be called before getTypeface.
 */
package com.ralrino.comicstripit.domain;

import android.graphics.Typeface;

import com.ralrino.comicstripit.FontLoader;

public class FontImpl implements Font
{
    private FontLoader loader;
    private String name;
    /**
     * A value of -1 means no system style, so the font is loaded from the bundled assets.
     */
    private int style = -1;
    private float wf;
    private float hf;

    public FontImpl(final String aName)
    {
        // Defaults to a width factor of 0.55 and a height factor of 0.8, with no style.
        this(aName, 0.55f, 0.8f);
    }

    public FontImpl(final String aName, final float aWidthFactor, final float aHeightFactor)
    {
        this(aName, aWidthFactor, aHeightFactor, -1);
    }

    public FontImpl(final String aName, final float aWidthFactor, final float aHeightFactor, final int aStyle)
    {
        name = aName;
        wf = aWidthFactor;
        hf = aHeightFactor;
        style = aStyle;
    }

    public void setFontLoader(final FontLoader aFontLoader)
    {
        loader = aFontLoader;
    }

    public String getName()
    {
        return name;
    }

    public Typeface getTypeface()
    {
        // A non-negative style selects a system font, otherwise load the bundled asset
        if (style >= 0)
            return loader.getSystemFont(style);
        // The asset path is built from the name, so "Bangers" becomes "fonts/Bangers.ttf".
        return loader.getFontAsset("fonts/" + name + ".ttf");
    }

    public float getWidthFactor()
    {
        return wf;
    }

    public float getHeightFactor()
    {
        return hf;
    }
}
