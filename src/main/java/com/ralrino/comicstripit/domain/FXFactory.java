/*
 * Supplies the effect choices as an iterable list of configs, each pairing a drawable icon id with
 * a newFX method that yields the FX to apply. Pro lazily builds one singleton holding the configs
 * in a fixed order, and iterating it walks that order. Lite subclasses Pro and keeps its own
 * singleton, but its constructor runs Pro's, so it lists the same configs. ProOnlyFXConfig marks a
 * choice that reports itself disabled and yields FX.PRO_EDITION_ONLY.
 */
package com.ralrino.comicstripit.domain;

import com.ralrino.comicstripit.R;
import com.ralrino.comicstripit.render.fx.Cartoon;
import com.ralrino.comicstripit.render.fx.Edge;
import com.ralrino.comicstripit.render.fx.FX;
import com.ralrino.comicstripit.render.fx.Halftone;
import com.ralrino.comicstripit.render.fx.NoirFX;
import com.ralrino.comicstripit.render.fx.SingleOut;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public interface FXFactory extends Iterable<FXFactory.FXConfig> {
    /**
     * Base for one effect choice. Subclasses fix the icon in their constructor and decide which FX
     * newFX returns.
     */
    public static abstract class FXConfig {
        private int icon;

        public FXConfig(final int anIcon) {
            this.icon = anIcon;
        }

        public int getIconId() {
            return icon;
        }

        /**
         * Called for each use of the choice. Whether the result is a new object depends on the
         * factory method each subclass calls.
         */
        public abstract FX newFX();

        /**
         * Enabled unless a subclass overrides this, as ProOnlyFXConfig does.
         */
        public boolean isEnabled() {
            return true;
        }
    }

    /**
     * Has no constructor body and no overrides, so it inherits Pro's configs and iterator
     * unchanged.
     */
    public static class Lite extends FXFactory.Pro {
        /**
         * Lazily creates the singleton on the first call. The instance field used here is Lite's
         * own, separate from Pro's, so a Lite object and a Pro object can both exist.
         */
        public static Lite getInstance() {
            if (instance == null)
                instance = new Lite();
            return instance;
        }

        /**
         * Private, yet it implicitly runs Pro's private constructor, which fills the configs. Both
         * classes are nested in FXFactory, so that access is allowed.
         */
        private Lite() {
        }

        private static Lite instance;
    }

    public static class Pro implements FXFactory {
        /**
         * Lazily builds the single Pro instance on the first call and returns that same object
         * afterwards.
         */
        public static Pro getInstance() {
            if (instance == null)
                instance = new Pro();
            return instance;
        }

        /**
         * Adds 21 configs with NoEffect first, and iteration yields them in exactly this order.
         */
        private Pro() {
            configs.add(new NoEffect());

            configs.add(new CartoonEffect());
            configs.add(new NoirCartoonSingleOutRedEffect());
            configs.add(new ComicEffect());
            configs.add(new LightComicEffect());
            configs.add(new NewsprintEffect());
            configs.add(new LightNewsprintEffect());
            configs.add(new NeonOutlineEffect());
            configs.add(new DayGloOutlineEffect());
            configs.add(new GreyscaleOutlineEffect());
            configs.add(new NoirOutlineEffect());
            configs.add(new BluesEffect());
            configs.add(new PinksEffect());
            configs.add(new GreensEffect());
            configs.add(new YellowsEffect());
            configs.add(new SingleOutRedEffect());
            configs.add(new SmoothNoirEffect());
            configs.add(new SmoothNoirSingleOutRedEffect());
            configs.add(new NoirCartoonEffect());
            configs.add(new SolarizeEffect());
            configs.add(new GlowEffect());
        }

        /**
         * Returns an iterator over the singleton's configs list, so every caller walks the same
         * list.
         */
        @Override
        public Iterator<FXConfig> iterator() {
            return configs.iterator();
        }

        private List<FXConfig> configs = new ArrayList<FXConfig>();

        private static Pro instance;
    }

    /**
     * Choice for effects withheld from an edition. It keeps its icon, reports itself disabled and
     * yields the FX.PRO_EDITION_ONLY value.
     */
    public static class ProOnlyFXConfig extends FXConfig {
        public ProOnlyFXConfig(final int anIcon) {
            super(anIcon);
        }

        @Override
        public FX newFX() {
            return FX.PRO_EDITION_ONLY;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /**
     * The first choice in the list. It returns the shared FX.NONE value instead of building an
     * effect.
     */
    public static class NoEffect extends FXConfig {
        public NoEffect() {
            super(R.drawable.ic_fx_none);
        }

        @Override
        public FX newFX() {
            return FX.NONE;
        }
    }

    public static class CartoonEffect extends FXConfig {
        public CartoonEffect() {
            super(R.drawable.ic_fx_cartoon);
        }

        @Override
        public FX newFX() {
            return Cartoon.newCartoon();
        }
    }

    public static class NoirCartoonEffect extends FXConfig {
        public NoirCartoonEffect() {
            super(R.drawable.ic_fx_cartoon_noir);
        }

        @Override
        public FX newFX() {
            return Cartoon.newNoirCartoon();
        }
    }

    /**
     * Uses the superhero icon, with the effect taken from Cartoon.newSolarize.
     */
    public static class SolarizeEffect extends FXConfig {
        public SolarizeEffect() {
            super(R.drawable.ic_fx_superhero);
        }

        @Override
        public FX newFX() {
            return Cartoon.newSolarize();
        }
    }

    public static class GlowEffect extends FXConfig {
        public GlowEffect() {
            super(R.drawable.ic_fx_glow);
        }

        @Override
        public FX newFX() {
            return Cartoon.newGlow();
        }
    }

    public static class BluesEffect extends FXConfig {
        public BluesEffect() {
            super(R.drawable.ic_fx_cartoon_blue);
        }

        @Override
        public FX newFX() {
            return Cartoon.newBlues();
        }
    }

    public static class PinksEffect extends FXConfig {
        public PinksEffect() {
            super(R.drawable.ic_fx_cartoon_red);
        }

        @Override
        public FX newFX() {
            return Cartoon.newPinks();
        }
    }

    public static class GreensEffect extends FXConfig {
        public GreensEffect() {
            super(R.drawable.ic_fx_cartoon_green);
        }

        @Override
        public FX newFX() {
            return Cartoon.newGreens();
        }
    }

    public static class YellowsEffect extends FXConfig {
        public YellowsEffect() {
            super(R.drawable.ic_fx_cartoon_gold);
        }

        @Override
        public FX newFX() {
            return Cartoon.newYellows();
        }
    }

    public static class ComicEffect extends FXConfig {
        public ComicEffect() {
            super(R.drawable.ic_fx_comic);
        }

        @Override
        public FX newFX() {
            return Halftone.newComic();
        }
    }

    /**
     * The newsprint choices map to different Halftone factories: this one calls newNoirComic,
     * while LightNewsprintEffect calls newNewspaper.
     */
    public static class NewsprintEffect extends FXConfig {
        public NewsprintEffect() {
            super(R.drawable.ic_fx_newsprint);
        }

        @Override
        public FX newFX() {
            return Halftone.newNoirComic();
        }
    }

    public static class LightComicEffect extends FXConfig {
        public LightComicEffect() {
            super(R.drawable.ic_fx_comic_lite);
        }

        @Override
        public FX newFX() {
            return Halftone.newLightComic();
        }
    }

    public static class LightNewsprintEffect extends FXConfig {
        public LightNewsprintEffect() {
            super(R.drawable.ic_fx_newsprint_lite);
        }

        @Override
        public FX newFX() {
            return Halftone.newNewspaper();
        }
    }

    public static class NeonOutlineEffect extends FXConfig {
        public NeonOutlineEffect() {
            super(R.drawable.ic_fx_neon);
        }

        @Override
        public FX newFX() {
            return Edge.newNeonOutline();
        }
    }

    /**
     * The DayGlo choice uses the plain Edge.newOutline factory.
     */
    public static class DayGloOutlineEffect extends FXConfig {
        public DayGloOutlineEffect() {
            super(R.drawable.ic_fx_dayglo);
        }

        @Override
        public FX newFX() {
            return Edge.newOutline();
        }
    }

    public static class GreyscaleOutlineEffect extends FXConfig {
        public GreyscaleOutlineEffect() {
            super(R.drawable.ic_fx_outline);
        }

        @Override
        public FX newFX() {
            return Edge.newGreyscaleOutline();
        }
    }

    public static class NoirOutlineEffect extends FXConfig {
        public NoirOutlineEffect() {
            super(R.drawable.ic_fx_xray);
        }

        @Override
        public FX newFX() {
            return Edge.newNoirOutline();
        }
    }

    /**
     * Shares its icon with SmoothNoirEffect but builds its effect from NoirFX.newBlackAndWhite.
     */
    public static class SimpleNoirEffect extends FXConfig {
        public SimpleNoirEffect() {
            super(R.drawable.ic_fx_smooth_noir);
        }

        @Override
        public FX newFX() {
            return NoirFX.newBlackAndWhite();
        }
    }

    public static class SmoothNoirEffect extends FXConfig {
        public SmoothNoirEffect() {
            super(R.drawable.ic_fx_smooth_noir);
        }

        @Override
        public FX newFX() {
            return NoirFX.newSmoothBlackAndWhite();
        }
    }

    public static class SmoothNoirSingleOutRedEffect extends FXConfig {
        public SmoothNoirSingleOutRedEffect() {
            super(R.drawable.ic_fx_redified_noir);
        }

        @Override
        public FX newFX() {
            return NoirFX.newSmoothBlackWhiteAndRed();
        }
    }

    public static class SingleOutRedEffect extends FXConfig {
        public SingleOutRedEffect() {
            super(R.drawable.ic_fx_redified);
        }

        @Override
        public FX newFX() {
            return SingleOut.newRed();
        }
    }

    /**
     * Combines a new cartoon effect and a new red single-out effect into one FX.FXPipeline, in
     * that argument order.
     */
    public static class NoirCartoonSingleOutRedEffect extends FXConfig {
        public NoirCartoonSingleOutRedEffect() {
            super(R.drawable.ic_fx_sin_city);
        }

        @Override
        public FX newFX() {
            return new FX.FXPipeline(Cartoon.newCartoon(), SingleOut.newRed());
        }
    }
}
