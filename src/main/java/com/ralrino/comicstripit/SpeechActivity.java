/*
 * Edits one speech bubble decoration inside the shared decoration editor flow. The overrides
 * supply the layout, the buttons and two toolbars: one of bubble-type previews and one of
 * colour-style circles. Each toolbar icon is wrapped in a ToolViewImpl together with its value,
 * and the inherited selection1 and selection2 hold the chosen type and style. The font family
 * stays pending in selectedFontFamily until OK is pressed, and the chooser activity can replace
 * it. The font size is written straight onto the bubble by a managed dialog. On OK, the text,
 * type, style and font are copied onto the bubble, a new bubble is added to the scene, and its id
 * is returned.
 */
package com.ralrino.comicstripit;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralrino.comicstripit.domain.BubbleFactory;
import com.ralrino.comicstripit.domain.BubbleStyle;
import com.ralrino.comicstripit.domain.BubbleType;
import com.ralrino.comicstripit.domain.Decoration;
import com.ralrino.comicstripit.domain.Edition;
import com.ralrino.comicstripit.domain.SpeechBubble;
import com.ralrino.comicstripit.domain.SpeechBubbleSettings;
import com.ralrino.comicstripit.domain.TextDecoration;
import com.ralrino.comicstripit.ui.BubbleViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SpeechActivity extends DecorationActivity {

    /**
     * Dialog id passed to showDialog and matched in onCreateDialog and onPrepareDialog. Any other
     * id is handed to the superclass.
     */
    private static final int FONT_SIZE_DIALOG = 4;
    /**
     * Request code for ChooseFontActivity, matched in onActivityResult.
     */
    private static final int CHOOSE_FONT_REQUEST = 201;
    
    /**
     * These six sizes are the only values the size dialog writes, and onPrepareDialog maps the
     * bubble's size back to a button by exact float equality. Any size not equal to one of the
     * first five therefore highlights the tiny button.
     */
    private static final float FONT_SIZE_XXL = 72;
    private static final float FONT_SIZE_XL = 54;
    private static final float FONT_SIZE_LARGE = 36;
    private static final float FONT_SIZE_MEDIUM = 24;
    private static final float FONT_SIZE_SMALL = 18;
    private static final float FONT_SIZE_TINY = 12;
    
    /**
     * Order of the colour toolbar icons. Each entry becomes one circle preview.
     */
    private static final BubbleStyle [] STYLES =
    {
        BubbleStyle.BLACK_AND_WHITE,
        BubbleStyle.RED_AND_WHITE,
        BubbleStyle.BLUE_AND_WHITE,
        BubbleStyle.GREEN_AND_WHITE,
        BubbleStyle.BLACK_AND_YELLOW,
        BubbleStyle.RED_AND_PINK,
        BubbleStyle.BLUE_AND_CYAN,
        BubbleStyle.RED_AND_YELLOW,
        BubbleStyle.BLUE_AND_YELLOW,
        BubbleStyle.GREEN_AND_YELLOW,
        BubbleStyle.BLACK_AND_GREY,
        BubbleStyle.GREY_AND_BLACK,
        BubbleStyle.GREY_AND_WHITE
    };

    /**
     * Pending font family. It is null until onResume copies the bubble's font, it is replaced by a
     * successful chooser result, and it reaches the bubble only in the OK handler. Type previews
     * built while it is null get a null font name.
     */
    private String selectedFontFamily;
    
    @Override
    protected int getRootViewId() {
        return R.id.bubble_editor_root;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speech_bubble;
    }
    
    @Override
    protected int getOkButtonViewId() {
        return R.id.speech_ok;
    }

    @Override
    protected int getCancelButtonViewId() {
        return R.id.speech_cancel;
    }

    @Override
    protected int getTitleOrAdViewId() {
        return R.id.speech_title_or_ad;
    }

    @Override
    protected int getToolbar1ViewId() {
        return R.id.bubble_type_toolbar;
    }
    
    /**
     * The cast assumes the edited decoration is a SpeechBubble. The same holds for toolbar 2
     * below.
     */
    @Override
    protected Object getToolbar1InitialValue(Decoration aDecoration) {
        return ((SpeechBubble)aDecoration).getType();
    }

    @Override
    protected int getToolbar2ViewId() {
        return R.id.bubble_colour_toolbar;
    }

    @Override
    protected Object getToolbar2InitialValue(Decoration aDecoration) {
        return ((SpeechBubble)aDecoration).getStyle();
    }

    /**
     * Builds one preview per BubbleType value, in enum order. Types that the edition's
     * BubbleFactory does not include are still shown but marked unavailable. aScale is not used
     * here; each preview is scaled by 1/density instead. A single centre point object is handed to
     * every preview, and each onMeasure overwrites its coordinates.
     */
    @Override
    protected List<ToolView> createToolbar1Views(float aScale) {
        List<ToolView> _result = new ArrayList<ToolView>();
        PointF _centre = new PointF(50,50);
        Edition _e = getEdition();
        BubbleFactory _b = _e.getBubbles();
        for (BubbleType _t : BubbleType.values()) {
            _result.add(createToolView(_t,_b.includes(_t),1/density,_centre));
        }
        return _result;
    }

    /**
     * Builds a miniature bubble of the given type in black on white, at the small font size, with
     * the type's name as its text. The edit, context-edit and activation hooks are overridden as
     * no-ops, so the preview does nothing of its own when they fire.
     */
    private ToolView createToolView(
            final BubbleType aBubbleType,
            boolean anAvailable,
            float aScale,
            final PointF aCentre)
    {
        // We turn it into a bubble with the appropriate colours and type. The
        // text is the name of the type.
        final SpeechBubble _data = new SpeechBubbleSettings(
                1,
                aScale,
                aCentre,
                new BubbleStyle(Color.BLACK,Color.WHITE),
                aBubbleType,
                FONT_SIZE_SMALL);
        _data.setText(aBubbleType.getName());
        _data.setFontName(selectedFontFamily);
        BubbleViewGroup _b = new BubbleViewGroup(
                this,
                getCSIA().getEdition(),
                _data,
                false)
        {
            @Override
            protected void edit() {}
            
            @Override
            public void contextEdit() {}

            @Override
            protected void onActivate(int anId) {}
            
            // Lays the bubble out inside a square of the parent's height. For a height of 100:
            // width is 80, height is 66.67, and the offsets are 8 and 6.67. The centre is (52,
            // 40), so the body sits top-right. The tail point is (8, 93.33) in the bottom-left
            // corner, and the knee is at (52, 93.33).
            @Override
            protected void onMeasure(int aWidthMeasureSpec, int aHeightMeasureSpec)
            {
                // Size the icon square to the available height.
                int _parentHeight = MeasureSpec.getSize(aHeightMeasureSpec);
                setMeasuredDimension(_parentHeight,_parentHeight);
                float _width = _parentHeight / 1.25f;
                float _height = _parentHeight / 1.5f;
                float _xo = _width * 0.1f;
                float _yo = _height * 0.1f;
                aCentre.x = _parentHeight - (_width/2+_xo);
                aCentre.y = _height/2 + _yo;
                _data.getTail().x = _xo;
                _data.getTail().y = _parentHeight - _yo;
                _data.getTailKnee().x = aCentre.x;
                _data.getTailKnee().y = _parentHeight - _yo;
                _data.setCentre(aCentre);
                _data.setWidth(_width);
                _data.setHeight(_height);
                // The geometry is written to the settings and onSettingsChanged is called before
                // super.onMeasure, so measuring works on the new size.
                onSettingsChanged();
                // Forcing the layout params square keeps later layout passes at the same
                // height-by-height size.
                getLayoutParams().width = _parentHeight;
                getLayoutParams().height = _parentHeight;
                super.onMeasure(aWidthMeasureSpec, aHeightMeasureSpec);
            }
        };
        // Availability comes from the edition's bubble factory, and the bubble type is the value
        // attached to the icon.
        return new ToolViewImpl(_b,anAvailable,aBubbleType);
    }
    
    /**
     * One circle per STYLES entry, in array order, and every style is available. The shared centre
     * point is not read by these views.
     */
    @Override
    protected List<ToolView> createToolbar2Views(float aScale) {
        List<ToolView> _result = new ArrayList<ToolView>();
        PointF _centre = new PointF(0,0);
        for (BubbleStyle _bs : STYLES) {
            _result.add(createToolView(_bs,aScale,_centre));
        }
        return _result;
    }

    /**
     * The fill is drawn first and the stroke second, so the three-pixel outline stays visible over
     * the fill.
     */
    private ToolView createToolView(
            final BubbleStyle aStyle,
            float aScale,
            final PointF aCentre)
    {
        // We display a simple circle with the stroke and fill colours, so that you can
        // quickly see the combination
        final ShapeDrawable _stroke = new ShapeDrawable(new OvalShape());
        _stroke.getPaint().setColor(aStyle.getStroke());
        _stroke.getPaint().setStyle(Paint.Style.STROKE);
        _stroke.getPaint().setStrokeWidth(3);
        final ShapeDrawable _fill = new ShapeDrawable(new OvalShape());
        _fill.getPaint().setColor(aStyle.getFill());
        _fill.getPaint().setStyle(Paint.Style.FILL);
        View _result = new View(this) {
            @Override
            protected void onMeasure(int aWidthMeasureSpec, int aHeightMeasureSpec)
            {
                // Size the icon square to the available height.
                int _parentHeight = MeasureSpec.getSize(aHeightMeasureSpec);
                // The oval is inset 8 pixels on the sides and 12 on top and bottom within the
                // square. For a height of 60 the oval spans (8, 12) to (52, 48), which is 44 wide
                // and 36 tall.
                _stroke.setBounds(8,12,_parentHeight-8,_parentHeight-12);
                _fill.setBounds(8,12,_parentHeight-8,_parentHeight-12);
                setMeasuredDimension(_parentHeight,_parentHeight);
            }
            @Override
            protected void onDraw(Canvas aCanvas) {
                _fill.draw(aCanvas);
                _stroke.draw(aCanvas);
            }
        };
        return new ToolViewImpl(_result,true,aStyle);
    }

    /**
     * Creates a bubble at the inherited centreX and centreY with the edition's default type,
     * black-on-white style, large font and default text font. It seeds selection1 and selection2
     * with the same type and style, so the OK handler writes back matching values unless the user
     * picks others. The bubble is only added to the scene in the OK handler, when isNew is set.
     */
    @Override
    protected Decoration newDecoration(float aScale)
    {
        SpeechBubble _bubble = currentScene().newSpeechBubble(
                currentScene().nextDecorationId(),
                aScale,
                new PointF(centreX,centreY),
                BubbleStyle.BLACK_AND_WHITE,
                getEdition().getBubbles().getDefault(),
                FONT_SIZE_LARGE);
        _bubble.setFontName(getEdition().getDefaultTextFont().getName());
        this.selection1 = getEdition().getBubbles().getDefault();
        this.selection2 = BubbleStyle.BLACK_AND_WHITE;
        return _bubble;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The font is copied only while no choice is pending. A chooser result delivered before
        // this resume is therefore kept.
        if (selectedFontFamily == null) {
            selectedFontFamily = ((TextDecoration)decoration).getFontName();
        }
        // The listeners are attached on every resume, each one replacing the previous listener on
        // the same button.
        final ImageView _fontButton = (ImageView)findViewById(R.id.font_family_button);
        _fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView)
            {
                Intent _intent = new Intent(getApplicationContext(),ChooseFontActivity.class);
                // Pass the pending font choice to the chooser.
                _intent.putExtra("selected_font_name",selectedFontFamily);
                startActivityForResult(_intent, CHOOSE_FONT_REQUEST);
            }
        });
        final ImageView _fontSizeButton = (ImageView)findViewById(R.id.font_size_button);
        _fontSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView)
            {
                // With managed dialogs, onCreateDialog runs once for this id and onPrepareDialog
                // runs before every show.
                SpeechActivity.this.showDialog(FONT_SIZE_DIALOG);
            }
        });
        SpeechBubble _bubble = (SpeechBubble)decoration;
        EditText _et = (EditText)findViewById(R.id.bubble_editor_edit_text);
        // The field is filled only while it is empty, so text the user has typed survives a pause
        // and resume.
        if (_et.getText() == null || _et.getText().length() == 0) {
            _et.setText(_bubble.getText());
        }
    }

    @Override
    protected Dialog onCreateDialog(int aId)
    {
        Dialog _result;
        if (FONT_SIZE_DIALOG == aId) {
            _result = createFontSizeDialog();
        } else {
            _result = super.onCreateDialog(aId);
        }
        return _result;
    }

    /**
     * Clears both radio columns, then colours the button whose size equals the bubble's current
     * size. When there is no decoration, on API 8 and above, the dialog dismisses itself as soon
     * as it is shown.
     */
    @SuppressLint("NewApi") // we are checking SDK_INT on the fly
    @Override
    protected void onPrepareDialog(int aId, final Dialog aDialog) {
        if (decoration != null) {
            if (FONT_SIZE_DIALOG == aId) {
                SpeechBubble _bubble = (SpeechBubble)SpeechActivity.this.decoration;

                // Clear radio buttons, so that there are no selections to start.
                RadioGroup _fontSizeL = (RadioGroup)aDialog.findViewById(R.id.radio_font_size_left);
                // Unchecking every button lets the user pick the size already in use and still get
                // a checked-change callback.
                prepareRadioButtons(_fontSizeL);

                _fontSizeL = (RadioGroup)aDialog.findViewById(R.id.radio_font_size_right);
                prepareRadioButtons(_fontSizeL);

                // Work out which font size the bubble is currently using,
                // and highlight the corresponding radio button.
                if (_bubble.getFontSize() == FONT_SIZE_XXL) {
                    RadioButton _b = (RadioButton)aDialog.findViewById(R.id.radio_font_size_xxl);
                    _b.setTextColor(0xCC9933FF);
                } else if (_bubble.getFontSize() == FONT_SIZE_XL) {
                    RadioButton _b = (RadioButton)aDialog.findViewById(R.id.radio_font_size_xl);
                    _b.setTextColor(0xCC9933FF);
                } else if (_bubble.getFontSize() == FONT_SIZE_LARGE) {
                    RadioButton _b = (RadioButton)aDialog.findViewById(R.id.radio_font_size_large);
                    _b.setTextColor(0xCC9933FF);
                } else if (_bubble.getFontSize() == FONT_SIZE_MEDIUM) {
                    RadioButton _b = (RadioButton)aDialog.findViewById(R.id.radio_font_size_medium);
                    _b.setTextColor(0xCC9933FF);
                } else if (_bubble.getFontSize() == FONT_SIZE_SMALL) {
                    RadioButton _b = (RadioButton)aDialog.findViewById(R.id.radio_font_size_small);
                    _b.setTextColor(0xCC9933FF);
                } else {
                    RadioButton _b = (RadioButton)aDialog.findViewById(R.id.radio_font_size_tiny);
                    _b.setTextColor(0xCC9933FF);
                }
            }
        } else if (Build.VERSION.SDK_INT>=8) {
            // setOnShowListener exists from API 8 on, hence the version check. The listener
            // removes itself after the first dismissal, so a later show with a decoration is not
            // closed.
            aDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface aDialogIntf)
                {
                    aDialog.dismiss();
                    aDialog.setOnShowListener(null);
                }
            });
        }
        super.onPrepareDialog(aId, aDialog);
    }

    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData)
    {
        switch (aRequestCode) {
            case CHOOSE_FONT_REQUEST:
                // A cancelled chooser keeps the pending choice.
                if (aResultCode == RESULT_OK) handleChosenFont(aData);
                break;
            default: break;
        }
        // The superclass still receives every result, including font chooser results.
        super.onActivityResult(aRequestCode,aResultCode,aData);
    }

    private void handleChosenFont(Intent aData)
    {
        // If the extra is missing this stores null, and the next onResume then resets the pending
        // font to the bubble's own font.
        selectedFontFamily = aData.getStringExtra("selected_font_name");
    }
    
    /**
     * Builds the size dialog once. Both radio columns get the same listener, bound to the bubble
     * held in decoration at creation time, and the dialog's text views get the edition's default
     * font.
     */
    private Dialog createFontSizeDialog()
    {
        final SpeechBubble _bubble = (SpeechBubble)SpeechActivity.this.decoration;
        final Dialog _d = new Dialog(this);
        _d.setContentView(R.layout.dialog_font_size);
        _d.setTitle(getString(R.string.dialog_font_size_title));
        _d.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        RadioGroup _fontSizeL = (RadioGroup)_d.findViewById(R.id.radio_font_size_left);
        initClickListener(_fontSizeL,_bubble,_d);
        initClickListener((RadioGroup)_d.findViewById(R.id.radio_font_size_right),_bubble,_d);

        setFontForAllTextViewsInHierarchy((ViewGroup)_d.findViewById(R.id.font_size_dialog_root),getEdition().getDefaultTextFont());
        return _d;
    }

    /**
     * Assumes every child of the group is a RadioButton. Each one is unchecked and its text reset
     * to opaque black, undoing the highlight from an earlier show.
     */
    private void prepareRadioButtons(RadioGroup aRadioGroup)
    {
        for (int i = 0; i < aRadioGroup.getChildCount(); i++) {
            RadioButton _rb = (RadioButton)aRadioGroup.getChildAt(i);
            _rb.setChecked(false);
            _rb.setTextColor(0xff000000);
        }
    }

    /**
     * Maps the checked button id to a font size and closes the dialog. Any id other than the five
     * named ones sets the tiny size.
     */
    private void initClickListener(RadioGroup aFontSize, final SpeechBubble aBubble, final Dialog aDialog)
    {
        aFontSize.
        setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup aGroup, int aCheckedId)
            {
                if (aCheckedId == R.id.radio_font_size_xxl) {
                    aBubble.setFontSize(FONT_SIZE_XXL);
                } else if (aCheckedId == R.id.radio_font_size_xl) {
                    aBubble.setFontSize(FONT_SIZE_XL);
                } else if (aCheckedId == R.id.radio_font_size_large) {
                    aBubble.setFontSize(FONT_SIZE_LARGE);
                } else if (aCheckedId == R.id.radio_font_size_medium) {
                    aBubble.setFontSize(FONT_SIZE_MEDIUM);
                } else if (aCheckedId == R.id.radio_font_size_small) {
                    aBubble.setFontSize(FONT_SIZE_SMALL);
                } else {
                    aBubble.setFontSize(FONT_SIZE_TINY);
                }
                aDialog.dismiss();
            }
        });
    }

    /**
     * A new bubble is added to the scene first, and then its text, type, style and pending font
     * are set. The bubble id is returned under active_decoration so the caller can reselect it.
     */
    @Override
    protected View.OnClickListener newOkClickListener() {
        return
        new View.OnClickListener() {
            @Override
            public void onClick(View aView)
            {
                EditText _et = (EditText)findViewById(R.id.bubble_editor_edit_text);
                SpeechBubble bubble =
                        (SpeechBubble)decoration;
                if (isNew) {
                    currentScene().addSpeechBubble(bubble);
                }
                bubble.setText(_et.getText().toString());
                // selection1 and selection2 are cast without checks, so they must hold a
                // BubbleType and a BubbleStyle.
                bubble.setType((BubbleType)selection1);
                bubble.setStyle((BubbleStyle)selection2);
                bubble.setFontName(selectedFontFamily);

                Intent _result = new Intent();
                _result.putExtra("active_decoration",bubble.getId());
                setResult(RESULT_OK, _result);
                finish();
            }
        };
    }
}
