/*
 * Base activity for the app's screens that owns the ComicStrip being edited and ties it to the
 * activity lifecycle. It saves work in progress on pause, and on resume it rebuilds the strip when
 * none is held. It also offers shared UI helpers: one typeface applied across a view tree, a
 * text-entry dialog, the pro-edition upgrade dialog opened from locked tools, and a wait dialog.
 * Subclasses create the strip with newStrip and can turn off reloading through
 * reloadStripIfNecessary.
 */
package com.ralrino.comicstripit;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ironsource.mobilcore.MobileCore;
import com.ralrino.comicstripit.domain.ComicStrip;
import com.ralrino.comicstripit.domain.ComicStripImpl;
import com.ralrino.comicstripit.domain.Edition;
import com.ralrino.comicstripit.domain.Font;
import com.ralrino.comicstripit.domain.Scene;
import com.ralrino.comicstripit.domain.io.L;
import com.ralrino.comicstripit.domain.io.Storage;

public class CSIAActivity extends Activity {



    private static final int UPGRADE_DIALOG = 300;

    private static final String PRO_MARKET_URI = "market://details?id=com.ralrino.comicstripitpro";
    private View.OnClickListener proOnlyClickListener;
    /**
     * The strip being edited; null until newStrip runs or after removeStrip, in which case
     * onResume builds a fresh one.
     */
    private ComicStrip strip;
    private ProgressDialog waitDialog;


    @Override
    protected void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
    }

    protected Storage getStorage() {
        return getCSIA().getStorage();

    }

    protected ComicStrip newStrip() {
     return strip = new ComicStripImpl(this);
    }

    protected void removeStrip() {
     strip = null;
    }

    /**
     * Assumes a strip is held; with a null strip this throws NullPointerException.
     */
    public Scene currentScene() {
        return strip.currentScene();
    }

    protected ComicStrip getStrip() {
        return strip;
    }

    /**
     * Subclasses override this to return false when a resume without a strip should not load work
     * in progress.
     */
    protected boolean reloadStripIfNecessary() {return true;}

    @Override
    protected void onPause() {
        super.onPause();
        ComicStrip _strip = getStrip();
        // A failing save is caught, so it does not abort the pause.
        if (_strip != null) {
            try {
                _strip.saveWorkInProgress();
            } catch (Exception anExc) {
                L.e("unable to save work in progress", anExc);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When no strip is held (first resume, or after removeStrip) and the subclass allows it,
        // the strip is rebuilt; any Throwable from reInit is caught.
        if (getStrip() == null && reloadStripIfNecessary()) {
            try {
                reInit();
            } catch (Throwable aT) {
                L.alert(this, "problem while reloading");
                L.e("problem while reloading", aT);
            }
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
    }




    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A wait dialog still up goes with the screen.
        dismissWaitDialog();
        super.onDestroy();
    }

    protected void reInit() {
        reload();
    }

    /**
     * newStrip stores the strip before loading, so if loading fails the activity still holds an
     * empty strip and later resumes do not retry.
     */
    protected void reload() {
        ComicStrip _strip = newStrip();
        try {
            _strip.loadWorkInProgress();
        } catch (Exception anExc) {
            L.e("unable to load work in progress", anExc);
        }
    }


    protected BaseApplication getCSIA() {
        return (BaseApplication) getApplication();
    }



    protected Edition getEdition() {
     return getCSIA().getEdition();
    }

    /**
     * Recurses depth first. Button and EditText are TextView subclasses, so they get the font too;
     * other leaf views are left alone.
     */
    protected void setFontForAllTextViewsInHierarchy(ViewGroup aViewGroup, Font aFont) {
        for (int i = 0; i < aViewGroup.getChildCount(); i++) {
            View _v = aViewGroup.getChildAt(i);
            if (_v instanceof TextView) {
                ((TextView)_v).setTypeface(aFont.getTypeface());
            } else if (_v instanceof ViewGroup) {
                setFontForAllTextViewsInHierarchy((ViewGroup)_v, aFont);
            }
        }
    }

    /**
     * Shows an ad only in the lite edition, and only once the ad SDK reports one ready.
     */
    protected void maybeShowAdvert(ViewGroup aViewGroup) {
        if (getEdition().isLite() && MobileCore.isStickeeReady()) {
            MobileCore.showStickee(this);
        }
    }

    /**
     * Builds a caption dialog from dialog_edit_caption. OK hands the typed text to aGotText and
     * closes the dialog; Cancel closes it without calling aGotText. The caller must show the
     * returned dialog.
     */
    protected Dialog createTextDialog(int aTitleResourceId, final SceneActivity.GotText aGotText) {
        final Dialog _d = new Dialog(this);
        _d.setContentView(R.layout.dialog_edit_caption);
        _d.setTitle(getString(aTitleResourceId));

        _d.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button _ok = (Button) _d.findViewById(R.id.ok);
        _ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View anOkButton) {
                EditText _t = (EditText) _d.findViewById(R.id.caption);
                aGotText.got(_t.getText().toString());
                _d.dismiss();
            }
        });

        Button _cancel = (Button) _d.findViewById(R.id.cancel);
        _cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aCancelButton) {
                _d.dismiss();
            }
        });
        return _d;
    }

    public void proEditionOnly() {
        showDialog(UPGRADE_DIALOG);
    }

    /**
     * Created once and reused, so every locked tool shares one listener that opens the upgrade
     * dialog.
     */
    protected View.OnClickListener proOnlyClickListener() {
        if (proOnlyClickListener == null) {
            proOnlyClickListener = new View.OnClickListener() {
                public void onClick(View aView) {
                    proEditionOnly();
                }
            };
        }
        return proOnlyClickListener;
    }

    /**
     * Only UPGRADE_DIALOG is built here; other ids go to the framework default. As a managed
     * dialog, it is created on the first showDialog and reused after that.
     */
    @Override
    protected Dialog onCreateDialog(int aId) {
        return UPGRADE_DIALOG == aId ? createUpgradeDialog() : super.onCreateDialog(aId);
    }

    protected Dialog createUpgradeDialog() {
        final Dialog _d = new Dialog(this);
        _d.setContentView(R.layout.dialog_upgrade);
        _d.setTitle(R.string.pro_feature);

        Button _ok = (Button) _d.findViewById(R.id.ok);
        // OK opens the pro edition's store page through an ACTION_VIEW intent; the dialog itself
        // stays open.
        _ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aV) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(PRO_MARKET_URI));
                startActivity(intent);
            }
        });

        Button _cancel = (Button) _d.findViewById(R.id.cancel);
        _cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aV) {
                _d.dismiss();
            }
        });
        return _d;
    }

    public void showWaitDialog(int aStringId)
    {
        // Indeterminate and not cancelable, so it stays until dismissWaitDialog is called. A
        // second call replaces the reference without dismissing the first dialog.
        waitDialog = ProgressDialog.show(this, getString(R.string.wait), getString(aStringId), true, false);
    }

    public void dismissWaitDialog()
    {
        if(waitDialog != null)
        {
            waitDialog.dismiss();
        }
    }
}
