/*
 * Template for screens that create or edit one decoration of the current scene using two toolbars
 * of selectable tools. onCreate reads the decoration id, scale and centre from the launching
 * intent and fills both toolbars from the subclass's tool views. onResume then finds the
 * decoration in the scene, or makes a new one, and highlights the matching tools. Tool clicks
 * store their settings in selection1 or selection2, locked tools open the upgrade dialog, and the
 * subclass's OK listener decides what to do with the result.
 */
package com.ralrino.comicstripit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrino.comicstripit.domain.Decoration;
import com.ralrino.comicstripit.domain.Scene;
import com.ralrino.comicstripit.ui.MaybeSelectableTool;

import java.util.List;

public abstract class DecorationActivity extends CSIAActivity {

    /**
     * Id from the ACTIVE_DECORATION extra, or -1 when absent; an id the scene does not know leads
     * to a new decoration.
     */
    protected int decorationId;
    protected Decoration decoration;
    protected boolean isNew;
    protected float scale;
    protected float centreX;
    protected float centreY;
    protected float density;
    /**
     * Settings of the tool chosen in toolbar 1 and toolbar 2; null until a tool is clicked or an
     * existing decoration supplies initial values.
     */
    protected Object selection1;
    protected Object selection2;

    @Override
    public void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        setContentView(getLayoutId());
        setFontForAllTextViewsInHierarchy((ViewGroup) findViewById(getRootViewId()), getEdition().getDefaultTextFont());
        Intent _data = getIntent();
        decorationId = _data.getIntExtra(BaseApplication.ACTIVE_DECORATION, -1);
        scale = _data.getFloatExtra("scale_factor", 1f);
        centreX = _data.getFloatExtra("centre_x", 150f);
        centreY =  _data.getFloatExtra("centre_y", 150f);
        density = getResources().getDisplayMetrics().density;

        initOkButton();
        initCancelButton();
        populateToolbar1();
        populateToolbar2();

    }

    protected abstract int getLayoutId();

    protected abstract int getRootViewId();

    protected abstract int getOkButtonViewId();

    protected abstract int getCancelButtonViewId();

    protected abstract int getTitleOrAdViewId();

    protected abstract Decoration newDecoration(float aScale);

    protected abstract int getToolbar1ViewId();

    protected abstract List<ToolView> createToolbar1Views(float aScale);

    protected abstract Object getToolbar1InitialValue(Decoration aDecoration);

    protected abstract int getToolbar2ViewId();

    protected abstract List<ToolView> createToolbar2Views(float aScale);

    protected abstract Object getToolbar2InitialValue(Decoration aDecoration);

    protected abstract View.OnClickListener newOkClickListener();

    public interface SelectionListener {
        public void onSelect(Object aValue);
    }

    /**
     * One toolbar entry: the view to show, whether it can be used in this edition, and the
     * settings object that a click selects.
     */
    public interface ToolView {
        public View getView();

        public boolean isAvailable();

        public Object getSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // super.onResume() has to run first, because it rebuilds the strip when none is held, and
        // getStrip() here relies on that.
        Scene _scene = getStrip().currentScene();
        // The null check limits this block to the first resume, so returning from another screen
        // keeps the user's choices. A new decoration leaves both selections null, so no tool is
        // highlighted.
        if (decoration == null) {
            decoration = _scene.getDecoration(decorationId);
            if (decoration == null) {
                isNew = true;
                decoration = newDecoration(scale);
            } else {
                selection1 = getToolbar1InitialValue(decoration);
                selection2 = getToolbar2InitialValue(decoration);
            }
            showSelected((ViewGroup)findViewById(getToolbar1ViewId()), selection1);
            showSelected((ViewGroup)findViewById(getToolbar2ViewId()), selection2);
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void initOkButton() {
        ImageView _ok = (ImageView) findViewById(getOkButtonViewId());
        _ok.setOnClickListener(newOkClickListener());
    }

    private void initCancelButton() {
        ImageView _cancel = (ImageView) findViewById(getCancelButtonViewId());
        _cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                cancel();
            }
        });
    }

    private void cancel() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    private void populateToolbar1() {
        ViewGroup _toolbar = (ViewGroup) findViewById(getToolbar1ViewId());
        SelectionListener _tb1 = new SelectionListener() {
            public void onSelect(Object aValue) {
                selection1 = aValue;
            }
        };
        for (ToolView _tv: createToolbar1Views(scale)) {
            addToolView(_toolbar, _tv, _tb1);
        }
    }

    private void populateToolbar2() {
        ViewGroup _toolbar = (ViewGroup) findViewById(getToolbar2ViewId());
        SelectionListener _tb2 = new SelectionListener() {
            public void onSelect(Object aValue) {
                selection2 = aValue;
            }
        };
        for (ToolView _tv: createToolbar2Views(scale)) {
            addToolView(_toolbar, _tv, _tb2);
        }
    }

    private void addToolView(ViewGroup aToolbar, ToolView aToolView, SelectionListener aListener) {
        // The tool's settings are stored on the wrapper under the tag_selected key, which both the
        // click handler and showSelected read back.
        MaybeSelectableTool _mst = new MaybeSelectableTool(this, aToolView.getView(), 3);
        _mst.setTag(R.string.tag_selected, aToolView.getSettings());
        if (aToolView.isAvailable()) {
            _mst.makeAvailable(getToolViewClickListener(aListener));
        } else {
            _mst.makeUnavailable(proOnlyClickListener());
        }
        aToolbar.addView(_mst);
    }

    private View.OnClickListener getToolViewClickListener(final SelectionListener aListener) {
        return new View.OnClickListener() {
            public void onClick(View aView) {
                // The clicked view is expected to sit inside the wrapper, whose parent is the
                // toolbar. Highlighting is updated before the listener stores the selection.
                MaybeSelectableTool _maybe = (MaybeSelectableTool)aView.getParent();
                Object _selection = _maybe.getTag(R.string.tag_selected);
                showSelected((ViewGroup)_maybe.getParent(), _selection);
                aListener.onSelect(_selection);
            }
        };
    }


    /**
     * Selects the children whose settings equal the value. Settings types therefore need equals
     * for an initial value from the decoration to match a tool. A null value unselects every tool.
     */
    private void showSelected(ViewGroup aToolbar, Object aTagValue) {
        for (int i = 0; i < aToolbar.getChildCount(); i++) {
            MaybeSelectableTool _child = (MaybeSelectableTool) aToolbar.getChildAt(i);
            Object _tag = _child.getTag(R.string.tag_selected);
            if (_tag != null && _tag.equals(aTagValue)) {
                _child.select();
            } else {
                _child.unselect();
            }
        }
    }

    /**
     * Plain holder for ToolView; as an inner class, each instance keeps a reference to the
     * enclosing activity.
     */
    public class ToolViewImpl implements ToolView {

        private View view;
        private boolean available;
        private Object settings;

        public ToolViewImpl(View aView, boolean anAvailable, Object aSettings) {
            view = aView;
            available = anAvailable;
            settings = aSettings;
        }

        public View getView() {
            return view;
        }

        public boolean isAvailable() {
            return available;
        }

        public Object getSettings() {
            return settings;
        }
    }
}
