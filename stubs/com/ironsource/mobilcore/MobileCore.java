/*
 * Stand-in for the ad service's SDK, which cannot be had here. It shows no ads: it never has a
 * stickee ready, and an offer wall confirms at once. Only the lite edition calls it.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.content.Context;

public class MobileCore {
	public enum LOG_TYPE { DEBUG }

	public enum AD_UNITS { ALL_UNITS }

	public static void init(Context aContext, String aDevHash, LOG_TYPE aLogType, AD_UNITS anAdUnits) {
	}

	public static boolean isStickeeReady() {
		return false;
	}

	public static void showStickee(Activity anActivity) {
	}

	public static void showOfferWall(Activity anActivity, CallbackResponse aCallback) {
		aCallback.onConfirmation(CallbackResponse.TYPE.CLOSED);
	}
}
