/*
 * Static helpers that send messages to Android's Log under one shared tag, and alert, which shows
 * a short Toast for the given context instead of logging.
 */
package com.ralrino.comicstripit.domain.io;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class L {

	private static final String COMIC = "comic-strip";

	public static void i(String aMessage) {
		Log.i(COMIC, aMessage);
	}

	public static void w(String aMessage) {
		Log.w(COMIC, aMessage);
	}

	public static void w(Throwable aThrowable) {
		Log.w(COMIC, aThrowable);
	}

	public static void w(String aMessage, Throwable aThrowable) {
		Log.w(COMIC, aMessage, aThrowable);
	}

	public static void e(String aMessage) {
		Log.e(COMIC, aMessage);
	}

	public static void e(String aMessage, Throwable aThrowable) {
		Log.e(COMIC, aMessage, aThrowable);
	}

	public static void alert(Context aContext, String aMessage) {
		Toast.makeText(aContext, aMessage, Toast.LENGTH_SHORT).show();
	}
}
