package com.ralrino.comicstripit.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrino.comicstripit.R;

/**
 * A tool re-usable across both, the phone and tablet variants of this application.
 * When available, this tool will be presented as selectable, otherwise this tool
 * will be presented as unavailable.
 */
@SuppressLint("ViewConstructor")
public class MaybeSelectableTool extends FrameLayout {

    /**
     * A transparent overlay above the content that takes clicks. When the tool is unavailable, it
     * also dims the content and shows the label.
     */
    private FrameLayout click;

    /**
     *
     * @param aContext the context in which this tool is housed
     * @param aContent the main contents of this tool
     * @param aPadding the padding to and from the contents
     */
    public MaybeSelectableTool(Context aContext, View aContent, int aPadding) {
        super(aContext);

        // fill the parent view vertically
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(aContent);
        setPadding(aPadding, aPadding, aPadding, aPadding);
        setFocusable(true);

        // set up a click listener
        click = new FrameLayout(aContext);
        // Added after the content so it is drawn on top and receives taps first.
        addView(click);
        click.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        click.setPadding(aPadding, aPadding, aPadding, aPadding);
    }

    public void makeAvailable(OnClickListener aListener) {
        click.setOnClickListener(aListener);
    }

    /**
     * An unavailable tool still takes a listener, so taps on it are still delivered.
     */
    public void makeUnavailable(OnClickListener aListener) {
        click.setOnClickListener(aListener);
        click.setBackgroundColor(0x99000000);

        TextView _txt = new TextView(getContext());
        _txt.setPadding(5, 5, 0, 0);
        _txt.setShadowLayer(1, 0, 0, Color.BLACK);
        _txt.setText(R.string.pro);
        _txt.setTextColor(Color.YELLOW);
        click.addView(_txt);
    }

    public void select() {
        setBackgroundColor(0xcc9933ff);
    }

    public void unselect() {
        setBackgroundResource(R.drawable.toolbar1_bg);
    }

    /**
     * The tool is kept square, with its width taken from the height it is given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ignore the specified width measurement
        int _h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(_h, _h);

        // set the correct sizes based on the fill parent height restriction
        getLayoutParams().width = _h;
        getLayoutParams().height = _h;

        super.onMeasure(MeasureSpec.makeMeasureSpec(_h, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
