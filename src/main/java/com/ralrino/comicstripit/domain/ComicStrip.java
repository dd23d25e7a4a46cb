/*
 * Describes a comic strip being edited: a title, a layout style and an ordered scene list with a
 * cursor on the current scene. It can also save and reload the work in progress, with storage
 * failures raised as ComicStripIOException.
 */
package com.ralrino.comicstripit.domain;

import com.ralrino.comicstripit.domain.io.ComicStripIOException;

import java.util.List;

public interface ComicStrip {

	LayoutStyle getStyle();
	void setStyle(LayoutStyle aLayout);
	
	String getTitle();
	void setTitle(String aTitle);
	boolean hasTitle();
	
	Scene newScene();
	void insertScene(Scene aScene, int anAtIndex);
	void saveWorkInProgress() throws ComicStripIOException;
	void loadWorkInProgress() throws ComicStripIOException;
	void removeScene(Scene aScene);
	
	boolean hasEarlierScenes();
	boolean hasLaterScenes();
	Scene previousScene();
	Scene currentScene();
	int getCurrentSceneIndex();
	void setCurrentSceneIndex(int anIndex);
	Scene nextScene();
	Scene getScene(int anIndex);
	List<Scene> getScenes();
	int getSceneCount();
}
