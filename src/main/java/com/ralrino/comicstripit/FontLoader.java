/*
 * Hands out Typeface objects for asset fonts, user font files or the system defaults. Asset and
 * user fonts are loaded once and cached in a single map, keyed by asset path or by user font name,
 * so later lookups reuse the same Typeface.
 */
package com.ralrino.comicstripit;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.ralrino.comicstripit.domain.Font;
import com.ralrino.comicstripit.domain.UserFont;
import com.ralrino.comicstripit.domain.io.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontLoader {

	private AssetManager assets;
	private Storage storage;
	private Map<String, Typeface> fonts = new HashMap<String, Typeface>();
	
	public FontLoader(AssetManager anAssets, Storage aStorage) {
		assets = anAssets;
		storage = aStorage;
	}

	
	public Typeface getFontAsset(String aPath) {
		Typeface _t = fonts.get(aPath);
		if ( _t == null ) {
			_t = Typeface.createFromAsset(assets, aPath);
			fonts.put(aPath, _t);
		}
		
		return _t;
	}
	
	
	public Typeface getUserFont(UserFont aUserFont) {
		Typeface _t = fonts.get(aUserFont.getName());
		if ( _t == null ) {
			_t = Typeface.createFromFile(aUserFont.getFile());
			fonts.put(aUserFont.getName(), _t);
		}
		
		return _t;
	}
	
	
	/**
	 * Only BOLD maps to DEFAULT_BOLD; every other style, ITALIC included, gets DEFAULT.
	 */
	public Typeface getSystemFont(int aStyle) {
		Typeface _result = Typeface.DEFAULT;
		if ( aStyle == Typeface.BOLD ) {
			_result = Typeface.DEFAULT_BOLD;
		}
		return _result;
	}
	
	
	public List<Font> getUserFonts() {
		List<Font> _fonts = new ArrayList<Font>();
		// Wraps each file that Storage lists in a UserFont holding this loader.
		for ( File _f : storage.listUserFonts() ) {
			Font _font = new UserFont(this, _f);
			_fonts.add(_font);
		}
		return _fonts;
	}
	
}
