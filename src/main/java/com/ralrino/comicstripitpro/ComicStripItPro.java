/*
 * Application subclass that gives the shared base application the Pro edition, built from the font
 * loader passed to its factory method.
 */
package com.ralrino.comicstripitpro;

import com.ralrino.comicstripit.BaseApplication;
import com.ralrino.comicstripit.FontLoader;
import com.ralrino.comicstripit.domain.Edition;

public class ComicStripItPro extends BaseApplication {
	@Override
    protected Edition newEdition(FontLoader aFonts) {
    	return Edition.Pro.getInstance(aFonts);
    }	
}
