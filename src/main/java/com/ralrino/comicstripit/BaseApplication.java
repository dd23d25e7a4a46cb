/*
 * Holds state shared by all activities: one Storage, one lazily built Edition, and the Uri of the
 * current strip image. Subclasses choose the Edition through newEdition, and the lite edition also
 * starts the ad SDK at launch.
 */
package com.ralrino.comicstripit;

import android.app.Application;
import android.net.Uri;

import com.ironsource.mobilcore.MobileCore;
import com.ralrino.comicstripit.domain.Edition;
import com.ralrino.comicstripit.domain.io.Storage;
import com.ralrino.comicstripit.domain.io.StorageImpl;

public abstract class BaseApplication extends Application {

    /**
     * Keys for Intent extras passed between the activities, such as the chosen font name and the
     * decoration being edited.
     */
    public static final String SELECTED_FONT_NAME = "selected_font_name";
    public static final String SELECTED_FONT_SIZE = "selected_font_size";
    public static final String ACTIVE_DECORATION = "active_decoration";
    public static final String STORYBOARD_FILENAME = "storyboard_filename";

    private Edition edition;
    private Storage storage;
    private Uri currentStripImage;

    @Override
    public void onCreate() {
        super.onCreate();
        // Storage must be assigned before getEdition runs, because the FontLoader handed to
        // newEdition receives getStorage().
        storage = new StorageImpl(this);
        if (getEdition().isLite()) MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.ALL_UNITS);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public Edition getEdition() {
        if (edition == null) edition = newEdition(new FontLoader(getAssets(), getStorage()));
        return edition;
    }

    public Storage getStorage() {
     return storage;
    }

    public Uri getCurrentStripImage() {
     return currentStripImage;
    }

    public void setCurrentStripImage(Uri aUri) {
     currentStripImage = aUri;
    }

    protected abstract Edition newEdition(FontLoader aFontLoader);


}
