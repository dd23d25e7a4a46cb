/*
 * Stand-in for the ad service's SDK, which cannot be had here: the callback of its offer wall.
 */
package com.ironsource.mobilcore;

public interface CallbackResponse {
	enum TYPE { CLOSED }

	void onConfirmation(TYPE aType);
}
