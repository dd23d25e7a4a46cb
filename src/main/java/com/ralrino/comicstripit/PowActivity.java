/*
 * Supplies DecorationActivity with the view ids and toolbars for editing a Pow text decoration.
 * The first toolbar offers every font of the edition, and the second offers the colour styles in
 * STYLES, each drawn as a live Pow! preview. The choices land in selection1, a font name, and
 * selection2, a PowStyle. The OK listener copies both, plus the typed text, onto the decoration,
 * adds it to the scene when isNew, and returns its id.
 */
package com.ralrino.comicstripit;

import android.content.Intent;
import android.graphics.PointF;
import android.view.View;
import android.widget.EditText;

import com.ralrino.comicstripit.domain.Decoration;
import com.ralrino.comicstripit.domain.Edition;
import com.ralrino.comicstripit.domain.Font;
import com.ralrino.comicstripit.domain.PowStyle;
import com.ralrino.comicstripit.domain.TextDecoration;
import com.ralrino.comicstripit.domain.TextDecorationSettings;
import com.ralrino.comicstripit.ui.PowViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PowActivity extends DecorationActivity {

	/**
	 * This order is the order of the colour toolbar, and all 31 styles are offered as available.
	 */
	private static final PowStyle[] STYLES = new PowStyle[] {
		PowStyle.BLUE_DARK,
		PowStyle.BLUE_LIGHT,
		PowStyle.RED_DARK,
		PowStyle.RED_LIGHT,
		PowStyle.GREEN_DARK,
		PowStyle.GREEN_LIGHT,
		PowStyle.YELLOW_DARK,
		PowStyle.YELLOW_LIGHT,
		PowStyle.VERT_DIABLO,
		PowStyle.HOR_DIABLO,
		PowStyle.VERT_RHUBARD_AND_CUSTARD,
		PowStyle.HOR_RHUBARD_AND_CUSTARD,
		PowStyle.VERT_SKY,
		PowStyle.HOR_SKY,
		PowStyle.VERT_MARINA,
		PowStyle.HOR_MARINA,
		PowStyle.VERT_LEMON_AND_LIME,
		PowStyle.HOR_LEMON_AND_LIME,
		PowStyle.VERT_BARBIE,
		PowStyle.HOR_BARBIE,
		PowStyle.VERT_MAROON,
		PowStyle.HOR_MAROON,
		PowStyle.WHITE_BLUSH,
		PowStyle.WHITE_ICE,
		PowStyle.WHITE_MINT,
		PowStyle.WHITE_RED,
		PowStyle.WHITE_BLUE,
		PowStyle.WHITE_GREEN,
		PowStyle.BLACK_ON_RED,
		PowStyle.BLACK_ON_GREEN,
		PowStyle.BLACK_ON_BLUE,
	};
	
	
	protected int getLayoutId() {
		return R.layout.activity_pow;
	}

	
	protected int getRootViewId() {
		return R.id.pow_editor_root;
	}

	
	protected int getOkButtonViewId() {
		return R.id.pow_ok;
	}

	
	protected int getCancelButtonViewId() {
		return R.id.pow_cancel;
	}

	
	protected int getTitleOrAdViewId() {
		return R.id.pow_title_or_ad;
	}

	
	protected int getToolbar1ViewId() {
		return R.id.pow_font_toolbar;
	}

	
	/**
	 * For an existing decoration, this value and the one from getToolbar2InitialValue are what the
	 * font and colour toolbars start on.
	 */
	protected Object getToolbar1InitialValue(Decoration aDecoration) {
		return ((TextDecoration) aDecoration).getFontName();
	}

	
	protected int getToolbar2ViewId() {
		return R.id.pow_colour_toolbar;
	}

	
	protected Object getToolbar2InitialValue(Decoration aDecoration) {
		return ((TextDecoration) aDecoration).getTextStyle();
	}
	
	
	protected View.OnClickListener newOkClickListener() {
		return new View.OnClickListener() {
			public void onClick(View aView) {
				EditText _et = (EditText) findViewById(R.id.pow_editor_edit_text);
				TextDecoration _pow = (TextDecoration) decoration;
				if ( isNew ) {
					currentScene().addDecoration(_pow);
				}
				
				_pow.setText(_et.getText().toString());
				_pow.setFontName((String) selection1);
				_pow.setTextStyle((PowStyle) selection2);
				Intent _result = new Intent();
				// The caller reads the edited decoration's id back from the active_decoration
				// extra.
				_result.putExtra("active_decoration", decoration.getId());
				setResult(RESULT_OK, _result);
				finish();
			}
		};
	}


	/**
	 * Each font is previewed in one fixed style so that only the font varies. Availability comes
	 * from the edition, and each tool's value is the font name, which matches the String cast on
	 * selection1.
	 */
	protected List<ToolView> createToolbar1Views(float aScale) {
		List<ToolView> _result = new ArrayList<ToolView>();
		PointF _centre = new PointF(0, 0);	// temp, for preview
		Edition _e = getEdition();
		for ( Font _font : _e.getAllFonts() ) {
			 _result.add(createToolView1(_font, PowStyle.HOR_RHUBARD_AND_CUSTARD, _e.isAvailable(_font), aScale, _centre));
		}
		
		return _result;
	}


	/**
	 * Every style uses the edition's default pow font, and each tool's value is the PowStyle
	 * itself, which matches the cast on selection2.
	 */
	protected List<ToolView> createToolbar2Views(float aScale) {
		List<ToolView> _result = new ArrayList<ToolView>();
		// One PointF is shared by every preview in this toolbar, and each preview's onMeasure
		// writes into it.
		PointF _centre = new PointF(0, 0);	// temp, for preview
		Edition _e = getEdition();
		for ( PowStyle _style : STYLES ) {
			_result.add(createToolView2(_e.getDefaultPowFont(), _style, true, aScale, _centre));
		}
		
		return _result;
	}
	
	
	private ToolView createToolView1(Font aFont, PowStyle aStyle, boolean anIsAvailable, float aScale, final PointF aCentre) {
		return new ToolViewImpl(createPow(aFont, aStyle, aScale, aCentre), anIsAvailable, aFont.getName());
	}
	
	
	private ToolView createToolView2(Font aFont, PowStyle aStyle, boolean anIsAvailable, float aScale, final PointF aCentre) {
		return new ToolViewImpl(createPow(aFont, aStyle, aScale, aCentre), anIsAvailable, aStyle);
	}

	
	private View createPow(Font aFont, PowStyle aStyle, float aScale, final PointF aCentre) {
		// A font size of 50 is only a starting value; onMeasure replaces it.
		final TextDecorationSettings _data = new TextDecorationSettings(aFont.hashCode(), aScale, aCentre, 50f);
		_data.setRotation(-10);
		_data.setTextStyle(aStyle);
		_data.setText("Pow!");
		return new PowViewGroup(this, aFont, _data, false) {
			protected void edit() {
			}
			protected void onActivate(int anId) {
			}
			protected void onMeasure(int aWidthMeasureSpec, int aHeightMeasureSpec) {
				// Makes the preview a square as tall as the toolbar and scales the text with it.
				// Example: a height of 90 gives 90x90, centre (45, 45) and font size 30, and the
				// layout params are set to that square before super.onMeasure runs.
				int _parentHeight = MeasureSpec.getSize(aHeightMeasureSpec);
				setMeasuredDimension(_parentHeight, _parentHeight);
				aCentre.x = _parentHeight / 2f;
				aCentre.y = _parentHeight / 2f;
				_data.setFontSize(_parentHeight / 3f);
				onSettingsChanged();
				getLayoutParams().width = _parentHeight;
				getLayoutParams().height = _parentHeight;
				super.onMeasure(aWidthMeasureSpec, aHeightMeasureSpec);
			}
			public void contextEdit() {
				
			}
			
		};
	}


	@Override
	protected Decoration newDecoration(float aScale) {
		// The new decoration sits at (centreX, centreY), and both selections start on the
		// edition's default pow font name and style.
		TextDecoration _pow = (TextDecoration) currentScene().newDecoration(
				currentScene().nextDecorationId(), aScale, new PointF(centreX, centreY), true);
		selection1 = getEdition().getDefaultPowFont().getName();
		selection2 = getEdition().getDefaultPowStyle();
		return _pow;
	}


	@Override
	protected void onResume() {
		super.onResume();
		EditText _et = (EditText) findViewById(R.id.pow_editor_edit_text);
		// Only an empty field is filled from the decoration, so any text already in the box when
		// the activity resumes is kept.
		if (_et.getText().length() == 0) {
			_et.setText(((TextDecoration) decoration).getText());
		}

	}
	
}
