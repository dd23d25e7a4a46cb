/*
 * Launches the app the way the launcher does, through Start.launch, and checks the first screen of
 * the scene editor. It does this by looking views up by id and walking the view tree.
 */
package com.ralrino.comicstripit;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrino.comicstripit.ui.PaletteView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SceneEditorTest {

	@Test
	public void launcherOpensSceneEditorWithToolbarAndPalette() throws Exception {
		SceneActivity _a = Start.<SceneActivity>launch(null).get();
		// Before a picture is chosen, the picture buttons act and the decoration buttons don't.
		assertTrue(_a.findViewById(R.id.get_from_gallery).hasOnClickListeners());
		assertTrue(_a.findViewById(R.id.get_from_camera).hasOnClickListeners());
		assertTrue(!_a.findViewById(R.id.speech).hasOnClickListeners());
		assertTrue(((ImageView) _a.findViewById(R.id.speech)).getDrawable() != null);
		ViewGroup _root = _a.findViewById(R.id.root);
		// The palette is taken as the root's last child, and the tools as the first child of its
		// second child, so reordering either layout breaks this lookup before the count is
		// checked.
		PaletteView _palette = (PaletteView) _root.getChildAt(_root.getChildCount() - 1);
		ViewGroup _tools = (ViewGroup) ((ViewGroup) _palette.getChildAt(1)).getChildAt(0);
		assertEquals(21, _tools.getChildCount());
	}
}
