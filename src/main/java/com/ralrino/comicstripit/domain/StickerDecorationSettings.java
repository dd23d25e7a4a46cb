/*
 * Mutable sticker model that stores an image Uri, a scale and a rotation on top of the shared
 * decoration settings; scaleForOutput turns it into a copy at scale factor 1.
 */
package com.ralrino.comicstripit.domain;

import android.graphics.PointF;
import android.net.Uri;

public class StickerDecorationSettings extends DecorationSettings implements Sticker {
	
	private Uri uri;
	/**
	 * Stays 0 until setScale is called.
	 */
	private float scale;
	private float rotation;

	public StickerDecorationSettings(int id, float aScaleFactor, PointF aPointF) {
		super(id, aScaleFactor, aPointF);
	}

	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.Sticker#setRotation(float)
	 */
	@Override
	public void setRotation(float anAngle) {
		this.rotation = anAngle;
	}
	
	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.Sticker#getRotation()
	 */
	@Override
	public float getRotation() {
		return rotation;
	}

	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.Sticker#getScale()
	 */
	@Override
	public float getScale() {
		return scale;
	}

	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.Sticker#setScale(float)
	 */
	@Override
	public void setScale(float aScale) {
		this.scale = aScale;
	}

	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.Sticker#getImageUri()
	 */
	@Override
	public Uri getImageUri() {
		return uri;
	}

	/* (non-Javadoc)
	 * @see com.ralrino.comicstripit.domain.Sticker#setImageUri(android.net.Uri)
	 */
	@Override
	public void setImageUri(Uri aUri) {
		this.uri = aUri;
	}

	@Override
	public Decoration scaleForOutput() {
		// Only the centre and the scale take the scaleFactor, while height, width, rotation and
		// Uri are copied unchanged; e.g. scale 1.5 at factor 2 becomes 3.
		Sticker _d = new StickerDecorationSettings(id, 1f, new PointF(centre.x * scaleFactor, centre.y * scaleFactor));
		_d.setHeight(height);
		_d.setWidth(width);
		_d.setRotation(rotation);
		_d.setScale(scale * scaleFactor);
		_d.setImageUri(uri);
		return _d;
	}

}
