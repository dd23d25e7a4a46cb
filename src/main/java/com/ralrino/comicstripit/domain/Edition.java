/*
 * Defines the fonts the app knows as shared constants and two editions that pick from them. Pro
 * offers every bundled font plus the user fonts from the FontLoader, and all frame sizes. Lite
 * wraps its own Pro, offers a shorter font list and two frame sizes, but still resolves font names
 * against Pro's full list. Both constructors hand the FontLoader to the shared FontImpl constants,
 * so the most recently built edition decides which loader those constants use. Each edition also
 * returns its matching FXFactory and BubbleFactory singleton.
 */
package com.ralrino.comicstripit.domain;

import android.graphics.Typeface;

import com.ralrino.comicstripit.FontLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe the edition, allowing settings that differ between
 * the lite and pro versions.
 */
public interface Edition
{
    /**
     * Fonts given two factors pass a width factor then a height factor. The single-argument ones
     * fall back to FontImpl's defaults of 0.55 and 0.8. None of these set a style, so each loads a
     * bundled asset by its name.
     */
    public static final Font BANGERS =
            new FontImpl("Bangers", 0.4f, 0.9f);
    public static final Font ACME_REGULAR =
            new FontImpl("Acme-Regular", 0.45f, 0.95f);
    public static final Font ANNIE_USE_YOUR_TELESCOPE =
            new FontImpl("AnnieUseYourTelescope");
    public static final Font BUTCHERMAN_REGULAR =
            new FontImpl("Butcherman-Regular", 0.7f, 1f);
    public static final Font CHELSEA_MARKET_REGULAR =
            new FontImpl("ChelseaMarket-Regular", 0.55f, 0.9f);
    public static final Font CHEWY =
            new FontImpl("Chewy", 0.5f, 0.9f);
    public static final Font CREEPSTER_REGULAR =
            new FontImpl("Creepster-Regular");
    public static final Font EATER_REGULAR =
            new FontImpl("Eater-Regular", 0.75f, 1.2f);
    public static final Font FONTDINER_SWANKY =
            new FontImpl("FontdinerSwanky", 0.65f, 1.2f);
    public static final Font GEO_REGULAR =
            new FontImpl("Geo-Regular");
    public static final Font GOCHIHAND_REGULAR =
            new FontImpl("GochiHand-Regular", 0.5f, 0.9f);
    public static final Font LUCKIEST_GUY =
            new FontImpl("LuckiestGuy", 0.65f, 0.85f);
    public static final Font NOSIFER_REGULAR =
            new FontImpl("Nosifer-Regular", 0.9f, 1.1f);
    public static final Font RUSLAN_DISPLAY =
            new FontImpl("Ruslan-Display", 0.75f, 0.85f);
    public static final Font SPICY_RICE_REGULAR =
            new FontImpl("SpicyRice-Regular", 0.6f, 0.95f);
    public static final Font SUE_ELLEN_FRANCISCO =
            new FontImpl("SueEllenFrancisco", 0.35f, 1f);
    public static final Font SUNSHINEY =
            new FontImpl("Sunshiney", 0.45f, 0.8f);
    public static final Font UNIFRAKTUR_COOK_BOLD =
            new FontImpl("UnifrakturCook-Bold", 0.5f, 0.85f);
    public static final Font WALTER_TURNCOAT =
            new FontImpl("WalterTurncoat", 0.55f, 0.8f);

    public static final Font SHADOWS_INTO_LIGHT =
            new FontImpl("ShadowsIntoLightTwo", 0.4f, 1.2f);
    public static final Font MARKER =
            new FontImpl("Marker");
    public static final Font NEUCHA =
            new FontImpl("Neucha", 0.45f, 0.85f);
    public static final Font PLAY =
            new FontImpl("Play");

    /**
     * The two system fonts carry a Typeface style, which makes FontImpl ask the loader for a
     * system font instead of an asset. Their names are therefore labels only and are never turned
     * into a file path.
     */
    public static final Font ROBOTO_REGULAR =
            new FontImpl("System Regular", 0.55f, 0.8f, Typeface.NORMAL);
    public static final Font ROBOTO_BOLD =
            new FontImpl("System Bold", 0.55f, 0.8f, Typeface.BOLD);

    /**
     * Lite returns true and Pro returns false.
     */
    boolean isLite();

    FXFactory getFX();

    /**
     * Find a specific font by name.
     *
     * @param aName The name of the font.
     * @return The specific requested font or the default text font if not found.
     */
    Font getFont(String aName);

    /**
     * Is the font available in the edition.
     * @param aFont The requested font.
     * @return Whether the given font is available.
     */
    boolean isAvailable(Font aFont);

    /**
     * Is the pow style available in the edition.
     * @param aStyle The requested pow style.
     * @return Whether the given pow style is available.
     */
    boolean isAvailable(PowStyle aStyle);

    /**
     * Get a list of frame sizes to choose from.
     * @return All the frame sizes.
     */
    List<FrameSize> getFrameSizes();

    /**
     * Get a list of fonts that can be chosen.
     * @return All the fonts.
     */
    List<Font> getAvailableFonts();

    /**
     * Return the list of all fonts.
     * @return All the fonts.
     */
    List<Font> getAllFonts();

    BubbleFactory getBubbles();

    Font getTitleFont();

    Font getDefaultTextFont();

    Font getDefaultPowFont();

    PowStyle getDefaultPowStyle();

    /**
     * Full edition in which every font and pow style counts as available, and whose font list
     * doubles as the list of all fonts.
     */
    public class Pro implements Edition
    {
        /**
         * Builds a new instance on every call rather than caching one, and each build reassigns
         * the loader on the shared font constants.
         */
        public static Pro getInstance(final FontLoader aFonts)
        {
            return new Pro(aFonts);
        }

        /**
         * Holds the bundled fonts in insertion order, followed by the user fonts; getAllFonts
         * returns this same list object.
         */
        private List<Font> availableFonts = new ArrayList<Font>();
        private List<FrameSize> frameSizes = new ArrayList<FrameSize>();

        private Pro(final FontLoader aFonts)
        {
            availableFonts.add(BANGERS);
            availableFonts.add(ACME_REGULAR);
            availableFonts.add(ANNIE_USE_YOUR_TELESCOPE);
            availableFonts.add(BUTCHERMAN_REGULAR);
            availableFonts.add(CHELSEA_MARKET_REGULAR);
            availableFonts.add(CHEWY);
            availableFonts.add(CREEPSTER_REGULAR);
            availableFonts.add(EATER_REGULAR);
            availableFonts.add(FONTDINER_SWANKY);
            availableFonts.add(GEO_REGULAR);
            availableFonts.add(GOCHIHAND_REGULAR);
            availableFonts.add(LUCKIEST_GUY);
            availableFonts.add(NOSIFER_REGULAR);
            availableFonts.add(RUSLAN_DISPLAY);
            availableFonts.add(SHADOWS_INTO_LIGHT);
            availableFonts.add(SPICY_RICE_REGULAR);
            availableFonts.add(SUE_ELLEN_FRANCISCO);
            availableFonts.add(SUNSHINEY);
            availableFonts.add(UNIFRAKTUR_COOK_BOLD);
            availableFonts.add(WALTER_TURNCOAT);
            availableFonts.add(MARKER);
            availableFonts.add(NEUCHA);
            availableFonts.add(PLAY);
            availableFonts.add(ROBOTO_REGULAR);
            availableFonts.add(ROBOTO_BOLD);
            // User fonts are appended after the bundled ones. getFont returns the first match, so
            // a user font with the same name as a bundled one is never returned by a name lookup.
            for (Font _font : aFonts.getUserFonts())
                availableFonts.add(_font);
            // Only FontImpl entries receive the loader, and other Font implementations are left as
            // they are. Without this step getTypeface on these constants would have no loader to
            // call.
            for (Font _f : getAllFonts())
                if (_f instanceof FontImpl)
                    ((FontImpl) _f).setFontLoader(aFonts);
            // Every FrameSize value is offered, in declaration order.
            for (FrameSize _fs : FrameSize.values())
                frameSizes.add(_fs);
        }

        @Override
        public boolean isLite()
        {
            return false;
        }

        /**
         * Returns the available list itself, so for Pro all fonts and available fonts are the same
         * object.
         */
        @Override
        public List<Font> getAllFonts()
        {
            return getAvailableFonts();
        }

        /**
         * Any font counts as available in Pro, even one that is in none of its lists.
         */
        @Override
        public boolean isAvailable(Font aFont)
        {
            return true;
        }

        @Override
        public boolean isAvailable(PowStyle aStyle)
        {
            return true;
        }

        /**
         * Returns the edition's own list, not a copy.
         */
        @Override
        public List<FrameSize> getFrameSizes()
        {
            return frameSizes;
        }

        @Override
        public List<Font> getAvailableFonts()
        {
            return availableFonts;
        }

        /**
         * Resolves a stored font name. A null or empty name gives the default text font; otherwise
         * the result is the first font in getAllFonts whose name matches exactly. For example
         * "Chewy" returns CHEWY, while "chewy" matches nothing and falls back to WALTER_TURNCOAT.
         */
        @Override
        public Font getFont(final String aName)
        {
            if (aName == null || "".equals(aName))
                return getDefaultTextFont();
            for (Font _font : getAllFonts())
                if (_font.getName().equals(aName))
                    return _font;
            return getDefaultTextFont();
        }

        /**
         * Returns the shared Pro effects singleton.
         */
        @Override
        public FXFactory getFX()
        {
            return FXFactory.Pro.getInstance();
        }

        @Override
        public BubbleFactory getBubbles()
        {
            return BubbleFactory.Pro.getInstance();
        }

        /**
         * BANGERS serves as both the title font and the default pow font, and WALTER_TURNCOAT is
         * the default for other text, in both editions.
         */
        @Override
        public Font getTitleFont()
        {
            return BANGERS;
        }

        @Override
        public Font getDefaultTextFont()
        {
            return WALTER_TURNCOAT;
        }

        @Override
        public Font getDefaultPowFont()
        {
            return BANGERS;
        }

        @Override
        public PowStyle getDefaultPowStyle()
        {
            return PowStyle.VERT_RHUBARD_AND_CUSTARD;
        }
    }

    /**
     * Restricted edition that delegates the full font list to a private Pro instance, so stored
     * names of fonts outside its own list still resolve.
     */
    public static class Lite implements Edition
    {
        /**
         * Used only to supply getAllFonts. Building it also sets the loader on every font in Pro's
         * list.
         */
        private Pro pro;

        public static Lite getInstance(final FontLoader aFonts)
        {
            return new Lite(aFonts);
        }

        /**
         * The fonts offered in Lite, a subset of Pro's bundled fonts. isAvailable checks
         * membership in this list.
         */
        private List<Font> availableFonts = new ArrayList<Font>();
        private List<FrameSize> frameSizes = new ArrayList<FrameSize>();
        private List<PowStyle> pows = new ArrayList<PowStyle>();

        private Lite(final FontLoader aFonts)
        {
            // Pro must be built first, because the loader loop below walks Pro's full list through
            // getAllFonts and would have nothing to delegate to otherwise.
            pro = Pro.getInstance(aFonts);
            availableFonts.add(BANGERS);
            availableFonts.add(LUCKIEST_GUY);
            availableFonts.add(NOSIFER_REGULAR);
            availableFonts.add(RUSLAN_DISPLAY);
            availableFonts.add(SHADOWS_INTO_LIGHT);
            availableFonts.add(SPICY_RICE_REGULAR);
            availableFonts.add(SUE_ELLEN_FRANCISCO);
            availableFonts.add(SUNSHINEY);
            availableFonts.add(UNIFRAKTUR_COOK_BOLD);
            availableFonts.add(MARKER);
            availableFonts.add(NEUCHA);
            availableFonts.add(PLAY);
            availableFonts.add(SHADOWS_INTO_LIGHT);
            availableFonts.add(WALTER_TURNCOAT);
            availableFonts.add(ROBOTO_REGULAR);
            availableFonts.add(ROBOTO_BOLD);
            // Sets the loader on every font in Pro's list, not only on the fonts Lite offers.
            for (Font _f : getAllFonts())
                ((FontImpl) _f).setFontLoader(aFonts);
            // Lite offers only the STANDARD and WIDE frame sizes.
            frameSizes.add(FrameSize.STANDARD);
            frameSizes.add(FrameSize.WIDE);
        }

        @Override
        public boolean isLite()
        {
            return true;
        }

        /**
         * Delegates to Pro, so this can return fonts for which isAvailable is false.
         */
        @Override
        public List<Font> getAllFonts()
        {
            return pro.getAllFonts();
        }

        /**
         * Availability is list membership by equals. Because the constants are shared instances,
         * CHEWY gives false here while WALTER_TURNCOAT gives true.
         */
        @Override
        public boolean isAvailable(Font aFont)
        {
            return this.getAvailableFonts().contains(aFont);
        }

        /**
         * Pow styles are not restricted in Lite, and this returns true for any style.
         */
        @Override
        public boolean isAvailable(PowStyle aStyle)
        {
            return true;
        }

        @Override
        public List<Font> getAvailableFonts()
        {
            return availableFonts;
        }

        @Override
        public List<FrameSize> getFrameSizes()
        {
            return frameSizes;
        }

        /**
         * Same lookup as Pro's and over the same full list, so a name of a font that Lite does not
         * offer still returns that font rather than the default.
         */
        @Override
        public Font getFont(final String aName)
        {
            if (aName == null || "".equals(aName))
                return getDefaultTextFont();
            for (Font _font : getAllFonts())
                if (_font.getName().equals(aName))
                    return _font;
            return getDefaultTextFont();
        }

        /**
         * Returns the Lite effects singleton, whose config list is inherited from FXFactory.Pro.
         */
        @Override
        public FXFactory getFX()
        {
            return FXFactory.Lite.getInstance();
        }

        @Override
        public BubbleFactory getBubbles()
        {
            return BubbleFactory.Lite.getInstance();
        }

        @Override
        public Font getTitleFont()
        {
            return BANGERS;
        }

        @Override
        public Font getDefaultTextFont()
        {
            return WALTER_TURNCOAT;
        }

        @Override
        public Font getDefaultPowFont()
        {
            return BANGERS;
        }

        @Override
        public PowStyle getDefaultPowStyle()
        {
            return PowStyle.VERT_RHUBARD_AND_CUSTARD;
        }
    }
}
