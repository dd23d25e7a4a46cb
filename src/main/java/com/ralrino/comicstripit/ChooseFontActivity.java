/*
 * Lets the user pick a text font. Each font of the edition is listed as a row drawn in its own
 * typeface, and tapping a row highlights it. OK returns the chosen name under SELECTED_FONT_NAME
 * with RESULT_OK; Cancel and Back return RESULT_CANCELED with no name.
 */
package com.ralrino.comicstripit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrino.comicstripit.domain.Font;

public class ChooseFontActivity extends CSIAActivity {

    /**
     * Starts as the name passed in the launching intent, or the default text font's name when none
     * is passed, and is updated on each tap.
     */
    private String selectedFontName;

    @Override
    public void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        setContentView(R.layout.activity_choose_font);
        setFontForAllTextViewsInHierarchy((ViewGroup) findViewById(R.id.choose_font_root), getEdition().getDefaultTextFont());

        DisplayMetrics _metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(_metrics);
        int _maxWidth = _metrics.widthPixels;
        float _fontSize;
        // Text size in pixels, picked by screen width: a display 480 px wide falls in the middle
        // bucket and gets 36.
        if (_maxWidth < 400) _fontSize = 24f;
        else if (_maxWidth < 700) _fontSize = 36f;
        else _fontSize = 48f;

        selectedFontName = getIntent().getStringExtra(BaseApplication.SELECTED_FONT_NAME);
        if (selectedFontName == null) selectedFontName = getEdition().getDefaultTextFont().getName();

        ViewGroup _vg = (ViewGroup) findViewById(R.id.available_fonts);

        for (final Font _font : getEdition().getAvailableFonts()) {
            LinearLayout.LayoutParams _lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView _tv = new TextView(this);
            _tv.setPadding(15, 15, 15, 15);
            _tv.setTextColor(Color.BLACK);
            _tv.setBackgroundColor(Color.WHITE);
            _tv.setTypeface(_font.getTypeface());
            _tv.setText(_font.getName());
            _tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, _fontSize);
            _tv.setGravity(Gravity.CENTER);
            _tv.setLayoutParams(_lp);
            _tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View aView) {
                    selectedFontName = _font.getName();
                    select(selectedFontName);
                }
            });
            // Each row is the TextView inside a black LinearLayout whose 2 px top padding shows as
            // a separator line. The wrapper carries the font name as its tag so that select() can
            // match it.
            LinearLayout _f = new LinearLayout(this);
            _f.setPadding(0, 2, 0, 0);
            _f.setBackgroundColor(Color.BLACK);
            _f.setLayoutParams(_lp);
            _f.addView(_tv);
            _f.setTag(_font.getName());
            _vg.addView(_f);
        }
        // Highlights the starting choice; if the name matches no font, no row lights up but OK
        // still returns that name.
        select(selectedFontName);

        initOkButton();
        initCancelButton();
    }



    /**
     * Expects every child of available_fonts to be a wrapper whose first child is the TextView, as
     * onCreate builds them. The matching row gets the highlight colors and every other row is
     * reset to the unselected colors.
     */
    private void select(String aFontName) {
        ViewGroup _vg = (ViewGroup) findViewById(R.id.available_fonts);
        for (int i = 0; i < _vg.getChildCount(); i++) {
            ViewGroup _v = (ViewGroup) _vg.getChildAt(i);
            TextView _tv = (TextView) _v.getChildAt(0);
            if (aFontName.equals(_v.getTag())) {
                _tv.setBackgroundColor(0xcc9933ff);
                _tv.setTextColor(0xffffffff);
            } else {
                _tv.setBackgroundColor(0xffffffff);
                _tv.setTextColor(0xff000000);
            }
        }
    }

    private void initOkButton() {
        ImageView _ok = (ImageView) findViewById(R.id.choose_font_ok);
        _ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                Intent _result = new Intent();
                _result.putExtra(BaseApplication.SELECTED_FONT_NAME, selectedFontName);
                setResult(RESULT_OK, _result);
                finish();
            }
        });
    }

    private void initCancelButton() {
        ImageView _cancel = (ImageView) findViewById(R.id.choose_font_cancel);
        _cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    /**
     * An empty result Intent is set along with RESULT_CANCELED, so callers receive no font name.
     */
    private void cancel() {
        Intent _result = new Intent();
        setResult(RESULT_CANCELED, _result);
        finish();
    }
}
