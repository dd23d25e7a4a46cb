/*
 * Creates or updates a sticker decoration in the current scene from one bundled image. onCreate
 * reads the decoration id, scale and centre from the launching intent. onResume resolves the
 * sticker once, either found by id or created new. OK sizes the sticker to the bitmap, saves the
 * image through storage, stores its URI and returns the sticker id. Cancel and back both return
 * RESULT_CANCELED.
 */
package com.ralrino.comicstripit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrino.comicstripit.domain.Scene;
import com.ralrino.comicstripit.domain.Sticker;
import com.ralrino.comicstripit.domain.io.ComicStripIOException;
import com.ralrino.comicstripit.domain.io.L;

public class StickerActivity extends CSIAActivity
{
    private int decorationId;
    private float scale;
    private float centreX;
    private float centreY;
    private boolean isNew;
    private Sticker sticker;

    @Override
    public void onCreate(Bundle aSavedInstanceState)
    {
        super.onCreate(aSavedInstanceState);
        setContentView(R.layout.activity_sticker);
        setFontForAllTextViewsInHierarchy((ViewGroup)findViewById(R.id.sticker_editor_root),getEdition().getDefaultTextFont());
        Intent _data = getIntent();
        // The defaults are -1 for the id, a scale of 1 and a centre of (150, 150). These are used
        // only when the intent lacks the extras.
        decorationId = _data.getIntExtra("active_decoration",-1);
        scale = _data.getFloatExtra("scale_factor",1);
        centreX = _data.getFloatExtra("centre_x",150);
        centreY = _data.getFloatExtra("centre_y",150);
        
        initOkButton();
        initCancelButton();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Scene _scene = getStrip().currentScene();
        // The sticker is resolved only once, so later resumes keep the same object. A new sticker
        // is made only when the id lookup returns null, and isNew marks it for adding on OK.
        if (sticker == null) {
            sticker = (Sticker)_scene.getDecoration(decorationId);
            if (sticker == null) {
                sticker = (Sticker)currentScene().newDecoration(
                        currentScene().nextDecorationId(),
                        scale,
                        new PointF(centreX,centreY),
                        false);
                isNew = true;
            }
        }
    }

    private void initOkButton()
    {
        ImageView _ok = (ImageView)findViewById(R.id.sticker_ok);
        _ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                // A new sticker is added to the scene before the image is saved. If saving throws,
                // an alert shows and the activity stays open.
                if (isNew) {
                    currentScene().addDecoration(sticker);
                }
                try {
                    Bitmap _b = getBitmap();
                    sticker.setWidth(_b.getWidth());
                    sticker.setHeight(_b.getHeight());
                    // The fixed scale of 0.5 here replaces the scale the sticker was created with.
                    sticker.setScale(0.5f);
                    sticker.setImageUri(makeStickerImagePartOfPackage(_b));
                    Intent _result = new Intent();
                    _result.putExtra("active_decoration",sticker.getId());
                    setResult(RESULT_OK, _result);
                    finish();
                } catch (ComicStripIOException anExc) {
                    L.alert(StickerActivity.this , anExc.getMessage());
                }
            }
        });
    }

    private void initCancelButton()
    {
        ImageView _cancel = (ImageView) findViewById(R.id.sticker_cancel);
        _cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View aView) {
                cancel();
            }
        });
    }

    /**
     * Back goes through cancel, so the caller always gets RESULT_CANCELED instead of the default
     * result.
     */
    @Override
    public void onBackPressed()
    {
        cancel();
    }

    private void cancel()
    {
        Intent _result = new Intent();
        setResult(RESULT_CANCELED, _result);
        finish();
    }

    private Bitmap getBitmap()
    {
        // Decode the bundled sticker image.
        return BitmapFactory.decodeResource(getResources(), R.drawable.eyes_3_green);
    }

    /**
     * Storage writes the bitmap under the name camera and returns the URI kept on the sticker.
     */
    private Uri makeStickerImagePartOfPackage(Bitmap aBitmap) throws ComicStripIOException
    {
        return getStorage().saveStickerImage(aBitmap, "camera");
    }
}
