/*
 * Provides a full-screen overlay that slides nothing but fades a horizontal row of tool icons in
 * at the bottom. It starts GONE. show() makes it visible and fades the strip in, while hide()
 * fades the strip out and only becomes GONE once the fade ends. A transparent layer behind the
 * strip hides the palette when tapped. Tools are added one by one with addTool and removed all at
 * once by clear.
 */
package com.ralrino.comicstripit.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrino.comicstripit.R;

public class PaletteView extends RelativeLayout {

    private HorizontalScrollView scroll;
    private LinearLayout palette;

    public PaletteView(Context aCtx) {
        super(aCtx);

        ViewGroup.LayoutParams _lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // apply outer configuration
        setVisibility(GONE);
        setLayoutParams(_lp);

        // tapping outside the palette hides it
        FrameLayout _rest = new FrameLayout(aCtx);
        _rest.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Taps on the strip never reach this layer, because the strip is added after it and sits
        // on top.
        _rest.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View aV) {
                hide();
            }
        });

        scroll = new HorizontalScrollView(aCtx);
        // The strip gets a translucent black backing.
        scroll.setBackgroundColor(Color.parseColor("#aa000000"));

        palette = new LinearLayout(aCtx);
        palette.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams _scrollLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        _scrollLP.addRule(ALIGN_PARENT_BOTTOM);

        // apply configuration
        addView(_rest);
        addView(scroll, _scrollLP);
        scroll.addView(palette);
    }

    public void show() {
        // fade in to show the contents
        AlphaAnimation _fadeIn = new AlphaAnimation(0.0f, 1.0f);
        _fadeIn.setDuration(300);

        // Visibility is set before the animation starts, so the fade-in can be seen.
        setVisibility(VISIBLE);
        scroll.startAnimation(_fadeIn);
    }

    public void hide() {
        // hide the palette
        AlphaAnimation _fadeOut = new AlphaAnimation(1.0f, 0.0f);
        _fadeOut.setDuration(300);
        // The view stays VISIBLE, and still catches taps, until the 300 ms fade finishes.
        _fadeOut.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation aAnimation) {
                setVisibility(GONE);
            }

            public void onAnimationRepeat(Animation aAnimation) {
            }

            public void onAnimationStart(Animation aAnimation) {
            }
        });
        scroll.startAnimation(_fadeOut);
    }


    public void addTool(int aDrawableId, boolean anIsEnabled, OnClickListener anOnClick) {
        ImageView _img = new ImageView(getContext());
        _img.setImageResource(aDrawableId);
        // The listener goes on the image in both branches, so a disabled tool still reacts to
        // clicks.
        _img.setOnClickListener(anOnClick);

        if (!anIsEnabled) {
            FrameLayout _tool = new FrameLayout(getContext());
            _tool.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // The padding sits on the wrapper here and on the image in the enabled branch, so both
            // kinds of tool take the same space.
            _tool.setPadding(10, 20, 10, 20);

            // label the tool as unavailable
            TextView _txt = new TextView(getContext());
            _txt.setPadding(5, 5, 0, 0);
            _txt.setShadowLayer(1, 0, 0, Color.BLACK);
            _txt.setText(R.string.pro);
            _txt.setTextColor(Color.YELLOW);

            // Half of the 0–255 alpha range dims the icon. The label drawn on top stays fully
            // opaque.
            _img.setAlpha(128);

            _tool.addView(_img);
            _tool.addView(_txt);
            palette.addView(_tool);
        } else {
            _img.setPadding(10, 20, 10, 20);
            palette.addView(_img);
        }
    }

    public void clear() {
        palette.removeAllViews();
    }
}
