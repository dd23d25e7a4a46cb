package com.ralrino.comicstripit.domain;

import android.content.Context;
import android.view.View;

/**
 * Interface between the activity and the controller.
 */
public interface ComicStripIt 
{
	/**
	 * Emulate the Activity#findViewById method.
	 */
	<T extends View> T findViewById(int aViewId);

	/**
	 * Returns an int, unlike most controller actions here.
	 */
	int shiftSceneLeft();

	int shiftSceneRight();

	void goToScene(final int aSceneNumber);

	/**
	 * Set the caption of the current frame.
	 */
	void setCaption();

	void newScene();

	void onBackgroundStateChanged();

	void getBackgroundFromCamera();

	void getBackgroundFromGallery();

	void confirmBackground();

	void dismissWaitDialog();

	Context getContext();

	void addPow();

	void addBubble();

	void addSticker();

	void addFX();

	void chooseFrameSize();

	void discard();

	void goToHelp();

	void goToPreviousScene();

	void goToNextScene();
	
	void proEditionOnly();
	
	/**
	 * Pairs with dismissWaitDialog. The title is passed as an id, not as text.
	 */
	void showWaitDialog(final int aTitleId);
}
