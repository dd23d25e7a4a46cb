/*
 * Lets the user pick the strip layout style from three icons. Each icon sets its style directly on
 * the shared strip from getStrip and closes the activity without setting a result. The caller sees
 * the change through the strip object rather than through a result intent.
 */
package com.ralrino.comicstripit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrino.comicstripit.domain.LayoutStyle;

public class StripTypeActivity extends CSIAActivity
{
    @Override
    public void onCreate(Bundle aSavedInstanceState)
    {
        super.onCreate(aSavedInstanceState);
        setContentView(R.layout.activity_strip_type);
        ViewGroup _v = (ViewGroup)findViewById(R.id.strip_type_root);
        // Applies the edition's default text font to every text view under the root.
        setFontForAllTextViewsInHierarchy(_v,getEdition().getDefaultTextFont());
        ViewGroup _maybeAd = (ViewGroup)findViewById(R.id.strip_type_title_or_ad);
        // The container either shows an advert or keeps its title, as maybeShowAdvert decides.
        maybeShowAdvert(_maybeAd);
        ImageView _meme = (ImageView)findViewById(R.id.meme_layout_icon);
        _meme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                // The style is set before finish, so it is already on the strip when the previous
                // screen resumes.
                getStrip().setStyle(LayoutStyle.MEME);
                finish();
            }
        });
        ImageView _twos = (ImageView)findViewById(R.id.twos_layout_icon);
        _twos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                getStrip().setStyle(LayoutStyle.TWOS);
                finish();
            }
        });
        ImageView _classic = (ImageView)findViewById(R.id.classic_layout_icon);
        _classic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                getStrip().setStyle(LayoutStyle.CLASSIC);
                finish();
            }
        });
    }
}
