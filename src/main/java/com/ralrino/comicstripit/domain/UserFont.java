/*
 * Describes a font file supplied by the user. Its display name and its width and height factors
 * are parsed from the file name when the object is constructed. The typeface is fetched through
 * the FontLoader each time it is asked for.
 */
package com.ralrino.comicstripit.domain;

import android.graphics.Typeface;

import com.ralrino.comicstripit.FontLoader;

import java.io.File;

public class UserFont implements Font {
	
	private FontLoader loader;
	private File file;
	private Name name;

	/**
	 * Holds the values parsed from the file name.
	 */
	class Name {
		private String name;
		private float wf, hf;
		
		public Name(String aName, float aWf, float aHf) {
			this.name = aName;
			this.wf = aWf;
			this.hf = aHf;
		}
		
		public String getName() {
			return name;
		}
		
		public float getWidthFactor() {
			return wf;
		}
		
		public float getHeightFactor() {
			return hf;
		}
		
	}

	public UserFont(FontLoader aLoader, File aFile) {
		this.loader = aLoader;
		this.file = aFile;
		this.name = parseName(aFile.getName());
	}

	public File getFile() {
		return file;
	}
	
	@Override
	public String getName() {
		return name.getName();
	}

	@Override
	public Typeface getTypeface() {
		return loader.getUserFont(this);
	}

	@Override
	public float getWidthFactor() {
		return name.getWidthFactor();
	}

	@Override
	public float getHeightFactor() {
		return name.getHeightFactor();
	}

	/*
	 * Format is <font-name>.<width-factor>x<height-factor>.<extension>; without the factors,
	 * default width and height factors are used.
	 */
	private Name parseName(String aName) {
		// The part before the last dot is kept, so a name with no dot makes lastIndexOf return -1
		// and substring throw. E.g. "Comic.1.2x0.9.ttf" gives the name "Comic", width 0.6 × 1.2 =
		// 0.72 and height 0.8 × 0.9 = 0.72, and "Comic.ttf" gives 0.6 and 0.85. Factors of 1x1
		// therefore give height 0.8, not the 0.85 default.
		String _withoutExt = aName.substring(0, aName.lastIndexOf("."));
		if (_withoutExt.contains(".")) {
			String _name = _withoutExt.substring(0, _withoutExt.indexOf("."));
			String[] _factors = _withoutExt.substring(_withoutExt.indexOf(".") + 1, _withoutExt.length()).split("x");
			return new Name(_name, 0.6f * Float.parseFloat(_factors[0]), 0.8f * Float.parseFloat(_factors[1]));
		} else
			return new Name(_withoutExt, 0.6f, 0.85f); 
	}
}
