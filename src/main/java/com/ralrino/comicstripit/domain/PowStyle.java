/*
 * Describes outlined, shadowed lettering as a set of size ratios and colours, plus a catalogue of
 * ready-made presets. Every ratio is stored unscaled and multiplied by the font size when a Paint
 * is configured, so stroke width, highlight width and shadow grow with the text. The init methods
 * set typeface, style, antialiasing and, for stroke and highlight, colour; the prepare methods
 * then set the size-dependent parts for one font size, and prepareFillPaint chooses between a
 * solid colour and a linear gradient. Equality and hashing compare all thirteen stored values.
 */
package com.ralrino.comicstripit.domain;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

public class PowStyle
{
    /**
     * Shared by most presets as the shadow colour beneath the stroke.
     */
    private static final int DARK_SHADOW = 0xCC000000;

    /**
     * Preset arguments run in this order: stroke, highlight and shadow ratios; stroke, highlight
     * and shadow colours; shadow offset ratio; fill colours A and B; then gradient factors x0, y0,
     * x1, y1. Factors 0,1,0,1 give a gradient along the y axis only.
     */
    public static PowStyle WHITE_BLUSH = new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, Color.WHITE, DARK_SHADOW, 0.04f, Color.WHITE, Color.RED, 0, 1, 0, 1);
    public static PowStyle WHITE_ICE = new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, 0xFF3399FF, DARK_SHADOW, 0.04f, Color.WHITE, 0xFF3399FF, 0, 1, 0, 1);
    public static PowStyle WHITE_MINT = new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, 0xFF00FF33, DARK_SHADOW, 0.04f, Color.WHITE, 0xFF00FF33, 0, 1, 0, 1);


    /**
     * These three swap the balance: a thinner stroke at 0.02 of the font size and a much wider
     * highlight at 0.1.
     */
    public static PowStyle WHITE_RED = new PowStyle(0.02f, 0.1f, 0.016666668f, Color.BLACK, Color.WHITE, DARK_SHADOW, 0.04f, Color.WHITE, Color.RED, 0, 1, 0, 1);
    public static PowStyle WHITE_BLUE = new PowStyle(0.02f, 0.1f, 0.016666668f, Color.BLACK, 0xFF3399FF, DARK_SHADOW, 0.04f, Color.WHITE, 0xFF3399FF, 0, 1, 0, 1);
    public static PowStyle WHITE_GREEN = new PowStyle(0.02f, 0.1f, 0.016666668f, Color.BLACK, 0xFF00FF33, DARK_SHADOW, 0.04f, Color.WHITE, 0xFF00FF33, 0, 1, 0, 1);

    /**
     * All four gradient factors are zero, so these fill with solid fill A, which here is black
     * like the stroke.
     */
    public static PowStyle BLACK_ON_BLUE = new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, 0xCC3399FF, 0xCC3399FF, 0.04f, Color.BLACK, Color.BLACK, 0, 0, 0, 0);
    public static PowStyle BLACK_ON_GREEN = new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, 0xCC00FF33, 0xCC00FF33, 0.04f, Color.BLACK, Color.BLACK, 0, 0, 0, 0);
    public static PowStyle BLACK_ON_RED = new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, 0xCCFF9900, 0xCCFF9900, 0.04f, Color.BLACK, Color.BLACK, 0, 0, 0, 0);

    /**
     * Each VERT_ preset uses factors 0,1,0,1 so its gradient varies along y, and its HOR_ twin
     * uses 1,0,1,0 so the same two colours vary along x instead.
     */
    public static PowStyle VERT_DIABLO = new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, Color.WHITE, DARK_SHADOW, 0.04f, 0xFF440000, Color.RED,    0, 1, 0, 1);
    public static PowStyle HOR_DIABLO =  new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, Color.WHITE, DARK_SHADOW, 0.04f, 0xFF440000, Color.RED,    1, 0, 1, 0);
    public static PowStyle VERT_RHUBARD_AND_CUSTARD = new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, Color.WHITE, DARK_SHADOW, 0.04f, Color.RED,   Color.YELLOW,    0, 1, 0, 1);
    public static PowStyle HOR_RHUBARD_AND_CUSTARD =  new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, Color.WHITE, DARK_SHADOW, 0.04f, Color.RED,   Color.YELLOW,    1, 0, 1, 0);
    public static PowStyle VERT_SKY = new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, Color.WHITE, DARK_SHADOW, 0.04f, Color.BLUE,   0xFF9999FF,    0, 1, 0, 1);
    public static PowStyle HOR_SKY =  new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, Color.WHITE, DARK_SHADOW, 0.04f, Color.BLUE,   0xFF9999FF,   1, 0, 1, 0);
    public static PowStyle VERT_MARINA = new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, Color.WHITE, DARK_SHADOW, 0.04f, Color.BLUE,   Color.GREEN,  0, 1, 0, 1);
    public static PowStyle HOR_MARINA =  new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, Color.WHITE, DARK_SHADOW, 0.04f, Color.BLUE,   Color.GREEN,  1, 0, 1, 0);
    public static PowStyle VERT_LEMON_AND_LIME = new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, Color.WHITE, DARK_SHADOW, 0.04f, Color.GREEN, Color.YELLOW,  0, 1, 0, 1);
    public static PowStyle HOR_LEMON_AND_LIME =  new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, Color.WHITE, DARK_SHADOW, 0.04f, Color.GREEN, Color.YELLOW,  1, 0, 1, 0);
    public static PowStyle VERT_BARBIE = new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, Color.WHITE, DARK_SHADOW, 0.04f, Color.MAGENTA, 0xFFFFCC33,  0, 1, 0, 1);
    public static PowStyle HOR_BARBIE =  new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, Color.WHITE, DARK_SHADOW, 0.04f, Color.MAGENTA, 0xFFFFCC33,  1, 0, 1, 0);
    public static PowStyle VERT_MAROON = new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, Color.WHITE, DARK_SHADOW, 0.04f, 0xFF660066, Color.MAGENTA,  0, 1, 0, 1);
    public static PowStyle HOR_MAROON =  new PowStyle(0.06666667f, 0.020f, 0.016666668f, Color.BLACK, Color.WHITE, DARK_SHADOW, 0.04f, 0xFF660066, Color.MAGENTA,  1, 0, 1, 0);

    /**
     * This group has a zero shadow offset, so the shadow sits directly under the text, and a
     * larger shadow ratio of about 1/15 of the font size.
     */
    public static PowStyle GHOULISH = new PowStyle(0.033333335F, 0.02F, 0.06666667F,  0x99FFFFFF, Color.GREEN, Color.WHITE, 0, 0xEE002000, Color.BLACK, 0, 0, 0, 0);
    public static PowStyle GREEN_DARK = new PowStyle(0.033333335F, 0.02F, 0.06666667F,  0xFF006600, Color.WHITE, DARK_SHADOW, 0, Color.GREEN, 0xFF009900, 0, 1, 0, 1);
    /**
     * The _LIGHT presets have a highlight ratio of zero, which makes initHighlightPaint blank the
     * highlight paint rather than configure it.
     */
    public static PowStyle GREEN_LIGHT = new PowStyle(0.033333335F, 0.0F, 0.06666667F,  0xFF009900, 0, Color.WHITE, 0, Color.GREEN, 0xFF009900, 0, 1, 0, 1);
    public static PowStyle RED_DARK = new PowStyle(0.033333335F, 0.02F, 0.06666667F,  0xFF330000, Color.WHITE, DARK_SHADOW, 0, Color.RED, 0xFF990000, 0, 1, 0, 1);
    public static PowStyle RED_LIGHT = new PowStyle(0.033333335F, 0.0F, 0.06666667F,  0xFFDD0000, 0, Color.WHITE, 0, Color.RED, 0xFF990000, 0, 1, 0, 1);
    public static PowStyle YELLOW_DARK = new PowStyle(0.033333335F, 0.02F, 0.06666667F,  0xFF333300, Color.WHITE, DARK_SHADOW, 0, Color.YELLOW, 0xFF999900, 0, 1, 0, 1);
    public static PowStyle YELLOW_LIGHT = new PowStyle(0.033333335F, 0.0F, 0.06666667F,  0xFFFFFF66, 0, Color.WHITE, 0, Color.YELLOW, 0xFF999900, 0, 1, 0, 1);
    public static PowStyle BLUE_DARK = new PowStyle(0.033333335F, 0.02F, 0.06666667F,  0xFF000033, Color.WHITE, DARK_SHADOW, 0, Color.BLUE, 0xFF000099, 0, 1, 0, 1);
    public static PowStyle BLUE_LIGHT = new PowStyle(0.033333335F, 0.0F, 0.06666667F,  0xFF9999FF, 0, Color.WHITE, 0, Color.BLUE, 0xFF000099, 0, 1, 0, 1);


    /**
     * Stroke width as a multiple of the font size, e.g. 0.0667 × 60 = 4 px.
     */
    private float strokeRatio;
    /**
     * Highlight stroke width as a multiple of the font size; zero disables the highlight pass.
     */
    private float highlightRatio;
    /**
     * Shadow blur radius as a multiple of the font size.
     */
    private float shadowRatio;
    private int strokeColour;
    private int highlightColour;
    private int shadowColour;
    /**
     * Multiple of the font size used for both the x and y shadow offset.
     */
    private float shadowOffset;
    /**
     * Fill A is the solid colour when no gradient is set, and the start colour of a gradient
     * otherwise.
     */
    private int fillColourA;
    private int fillColourB;
    /**
     * Per-axis factors multiplied into the coordinates passed to prepareFillPaint; all four zero
     * selects a solid fill.
     */
    private float tx0;
    private float ty0;
    private float tx1;
    private float ty1;


    /**
     * Values are kept as given; nothing is scaled until a prepare or init method receives a font
     * size.
     */
    public PowStyle(float aStrokeRatio, float aHighlightRatio, float aShadowRatio, int aStrokeColour, int aHighlightColour, int aShadowColour, float aShadowOffsetRatio, int aFillA, int aFillB, float aTX0, float aTY0, float aTX1, float aTY1)
    {
        this.strokeRatio  = aStrokeRatio;
        this.highlightRatio  = aHighlightRatio;
        this.shadowRatio = aShadowRatio;
        this.strokeColour = aStrokeColour;
        this.highlightColour = aHighlightColour;
        this.shadowColour = aShadowColour;
        this.shadowOffset = aShadowOffsetRatio;
        this.fillColourA = aFillA;
        this.fillColourB = aFillB;
        this.tx0 = aTX0;
        this.ty0 = aTY0;
        this.tx1 = aTX1;
        this.ty1 = aTY1;
    }


    /**
     * Sets up the outline pass fully for one font size: stroke style, stroke colour and a width of
     * strokeRatio × font size, e.g. 4 px at size 60 for the common 0.0667 ratio.
     */
    public void initStrokePaint(Paint aPaint, Typeface aTypeface, float aFontSize)
    {
        aPaint.setTypeface(aTypeface);
        aPaint.setColor(strokeColour);
        aPaint.setStyle(Paint.Style.STROKE);
        aPaint.setAntiAlias(true);
        aPaint.setTextSize(aFontSize);
        aPaint.setStrokeWidth(strokeRatio * aFontSize);
    }


    /**
     * With a zero ratio the paint gets text size 0 and colour 0, which is fully transparent, so
     * drawing with it shows nothing; prepareHighlightPaint later leaves that state untouched.
     */
    public void initHighlightPaint(Paint highlight, Typeface aTypeface)
    {
        if(highlightRatio != 0)
        {
            highlight.setTypeface(aTypeface);
            highlight.setColor(highlightColour);
            highlight.setStyle(Paint.Style.STROKE);
            highlight.setAntiAlias(true);
        }
        else
        {

            highlight.setTextSize(0);
            highlight.setColor(0);
        }
    }


    /**
     * Sets only typeface, fill style and antialiasing; the colour or gradient comes later from
     * prepareFillPaint.
     */
    public void initFillPaint(Paint aPaint, Typeface aTypeface)
    {
        aPaint.setTypeface(aTypeface);
        aPaint.setStyle(Paint.Style.FILL);
        aPaint.setAntiAlias(true);
    }


    /**
     * Fixed draft colour used whatever the style's own stroke colour is.
     */
    private static final int DRAFT_STROKE_COLOUR = 0xCCFF0000;
    /**
     * Keeps the style's stroke width but switches to the fixed draft colour and removes the
     * shadow, since a zero blur radius clears the shadow layer.
     */
    public void prepareDraftStrokePaint(Paint aPaint, float aFontSize)
    {
        aPaint.setTextSize(aFontSize);
        aPaint.setStrokeWidth(strokeRatio * aFontSize);
        aPaint.setShadowLayer(0, 0, 0, Color.BLACK);
        aPaint.setColor(DRAFT_STROKE_COLOUR);
    }


    /**
     * All three sizes follow the font size: at size 60 with ratios 0.0667, 0.0167 and 0.04 the
     * stroke is 4 px, the blur 1 px and the shadow offset 2.4 px right and down.
     */
    public void prepareStrokePaint(Paint aPaint, float aFontSize)
    {
        float _width = strokeRatio * aFontSize;
        float _shadow = shadowRatio * aFontSize;
        float _offset = shadowOffset * aFontSize;
        aPaint.setTextSize(aFontSize);
        aPaint.setStrokeWidth(_width);
        aPaint.setColor(strokeColour);
        aPaint.setShadowLayer(_shadow, _offset, _offset, shadowColour);
    }

    /**
     * Does nothing for a zero ratio, so the blank paint from initHighlightPaint stays invisible;
     * the colour is not set here, only in initHighlightPaint.
     */
    public void prepareHighlightPaint(Paint aPaint, float aFontSize)
    {
        if(highlightRatio != 0)
        {
            aPaint.setTextSize(aFontSize);
            aPaint.setStrokeWidth(highlightRatio * aFontSize);
        }
    }

    /**
     * Each endpoint coordinate is multiplied by its factor, so a VERT_ style yields a gradient
     * from (0, aY0) to (0, aY1) and a HOR_ style one from (anX0, 0) to (anX1, 0); a new clamped
     * gradient is built on every call.
     */
    public void prepareFillPaint(Paint aPaint, float aFontSize, float anX0, float aY0, float anX1, float aY1)
    {
        aPaint.setTextSize(aFontSize);
        if(tx0 == 0 && tx1 == 0 && ty0 == 0 && ty1 == 0)
        {
            // Clearing the shader matters when a paint is reused after a gradient style, since a
            // set shader would otherwise keep overriding the solid colour.
            aPaint.setShader(null);
            aPaint.setColor(fillColourA);
        }
        else
        {
            aPaint.setShader
            (
                new LinearGradient
                (
                    tx0  * anX0,
                    ty0  * aY0,
                    tx1  * anX1,
                    ty1  * aY1,

                    fillColourA,
                    fillColourB,
                    Shader.TileMode.CLAMP
                )
            );
        }
    }

    public int getStrokeColour() {
        return strokeColour;
    }


    /**
     * Ratio getters return the unscaled multiples, not pixel sizes.
     */
    public float getStrokeRatio() {
        return strokeRatio;
    }


    public int getHighlightColour() {
        return highlightColour;
    }


    public float getHighlightRatio() {
        return highlightRatio;
    }


    public int getShadowColour() {
        return shadowColour;
    }


    public float getShadowRatio() {
        return shadowRatio;
    }


    public float getShadowOffset() {
        return shadowOffset;
    }


    public int getFillA() {
        return fillColourA;
    }


    public int getFillB() {
        return fillColourB;
    }


    /**
     * The four fill getters return the raw gradient factors, not coordinates: X1 and Y1 give the
     * start factors, X2 and Y2 the end factors.
     */
    public float getFillX1()
    {
        return tx0;
    }

    public float getFillY1()
    {
        return ty0;
    }

    public float getFillX2()
    {
        return tx1;
    }

    public float getFillY2()
    {
        return ty1;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + fillColourA;
        result = prime * result + fillColourB;
        result = prime * result + highlightColour;
        result = prime * result + Float.floatToIntBits(highlightRatio);
        result = prime * result + shadowColour;
        result = prime * result + Float.floatToIntBits(shadowRatio);
        result = prime * result + Float.floatToIntBits(shadowOffset);
        result = prime * result + strokeColour;
        result = prime * result + Float.floatToIntBits(strokeRatio);
        result = prime * result + Float.floatToIntBits(tx0);
        result = prime * result + Float.floatToIntBits(tx1);
        result = prime * result + Float.floatToIntBits(ty0);
        result = prime * result + Float.floatToIntBits(ty1);
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PowStyle other = (PowStyle) obj;
        if (fillColourA != other.fillColourA)
            return false;
        if (fillColourB != other.fillColourB)
            return false;
        if (highlightColour != other.highlightColour)
            return false;
        if (Float.floatToIntBits(highlightRatio) != Float
                .floatToIntBits(other.highlightRatio))
            return false;
        if (shadowColour != other.shadowColour)
            return false;
        if (Float.floatToIntBits(shadowRatio) != Float
                .floatToIntBits(other.shadowRatio))
            return false;
        if (Float.floatToIntBits(shadowOffset) != Float.floatToIntBits(other.shadowOffset))
            return false;
        if (strokeColour != other.strokeColour)
            return false;
        if (Float.floatToIntBits(strokeRatio) != Float
                .floatToIntBits(other.strokeRatio))
            return false;
        if (Float.floatToIntBits(tx0) != Float.floatToIntBits(other.tx0))
            return false;
        if (Float.floatToIntBits(tx1) != Float.floatToIntBits(other.tx1))
            return false;
        if (Float.floatToIntBits(ty0) != Float.floatToIntBits(other.ty0))
            return false;
        if (Float.floatToIntBits(ty1) != Float.floatToIntBits(other.ty1))
            return false;
        return true;
    }
}
