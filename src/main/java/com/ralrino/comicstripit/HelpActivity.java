/*
 * Shows the help text in the edition's default font and answers false to reloadStripIfNecessary.
 */
package com.ralrino.comicstripit;

import android.os.Bundle;
import android.widget.ScrollView;

public class HelpActivity extends CSIAActivity {

	@Override
	public void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		setContentView(R.layout.activity_help);
		ScrollView _view = (ScrollView) findViewById(R.id.scroll);
		setFontForAllTextViewsInHierarchy(_view, getEdition().getDefaultTextFont());
	}

	
	@Override
	protected boolean reloadStripIfNecessary() {
		return false;
	}
	
}
