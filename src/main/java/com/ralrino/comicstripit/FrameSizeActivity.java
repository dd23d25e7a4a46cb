/*
 * Shows the frame size choices and covers each size icon with a clickable overlay. A size the
 * current edition offers sets the current scene's frame size and closes the screen. Any other size
 * gets a dimmed overlay with a yellow pro label, and clicking it calls proEditionOnly.
 */
package com.ralrino.comicstripit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrino.comicstripit.domain.Edition;
import com.ralrino.comicstripit.domain.FrameSize;

public class FrameSizeActivity extends CSIAActivity {

	@Override
	public void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		setContentView(R.layout.activity_frame_size);
		
		ViewGroup _v = (ViewGroup) findViewById(R.id.frame_size_root);
		// Measuring here, before layout, gives the icons' parents a measured size, which initSize
		// copies into each overlay; without this step those sizes would still be 0.
		_v.measure(0, 0);
		setFontForAllTextViewsInHierarchy(_v, getEdition().getDefaultTextFont());
		ViewGroup _maybeAd = (ViewGroup) findViewById(R.id.frame_size_title_or_ad);
		maybeShowAdvert(_maybeAd);
		
		initSize(R.id.size_standard_icon, FrameSize.STANDARD, true);
		initSize(R.id.size_tall_icon,     FrameSize.TALL,     true);
		initSize(R.id.size_wide_icon,     FrameSize.WIDE,     true);
		initSize(R.id.size_large_icon,    FrameSize.LARGE,    true);
	}
	
	
	private void initSize(int anId, final FrameSize aSize, boolean anIsAvailable) {
		FrameLayout _parent = (FrameLayout) findViewById(anId).getParent();
		final FrameLayout _click = new FrameLayout(this);
		_click.setLayoutParams(new FrameLayout.LayoutParams(_parent.getMeasuredWidth(), _parent.getMeasuredHeight()));
		
		Edition _e = getCSIA().getEdition();
		if ( _e.getFrameSizes().contains(aSize) ) {
			_click.setOnClickListener(new View.OnClickListener() {
				public void onClick(View aView) {
					getStrip().currentScene().setFrameSize(aSize);
					finish();
				}
			});
		} else {
			// Black at alpha 0x66, roughly 40% opacity, dims the unavailable icon.
			_click.setBackgroundColor(0x66000000);
			_click.setOnClickListener(new View.OnClickListener() {
				public void onClick(View aView) {
					FrameSizeActivity.this.proEditionOnly();
				}
			});
			TextView _txt = new TextView(this);
			_txt.setPadding(5, 5, 0, 0);
			_txt.setShadowLayer(1, 0, 0, 0xFF000000);
			_txt.setText(R.string.pro);
			_txt.setTextColor(0xFFFFFF00);
			_click.addView(_txt);

		}
		
		
		_parent.addView(_click);
	}
	
	
}
