package com.ralrino.comicstripitpro;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
