/*
 * Contract for an image decoration with its own image Uri and scale.
 */
package com.ralrino.comicstripit.domain;

import android.net.Uri;

public interface Sticker extends Decoration {

	Uri getImageUri();

	void setImageUri(Uri uri);

	float getScale();

	void setScale(float aScale);

}
