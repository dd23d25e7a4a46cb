package com.ralrino.comicstripit;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
