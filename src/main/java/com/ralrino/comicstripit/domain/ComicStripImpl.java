/*
 * Keeps a strip's scenes in an ArrayList with an index cursor that starts at -1, meaning no
 * current scene. newScene inserts right after the cursor, previousScene and nextScene look without
 * moving it, and setCurrentSceneIndex moves it without a range check. Saving and loading pass this
 * object to a StorageImpl built from the Context. Every scene this class creates shares the one
 * IdGeneratorImpl.
 */
package com.ralrino.comicstripit.domain;

import android.content.Context;

import com.ralrino.comicstripit.domain.io.ComicStripIOException;
import com.ralrino.comicstripit.domain.io.L;
import com.ralrino.comicstripit.domain.io.Storage;
import com.ralrino.comicstripit.domain.io.StorageImpl;

import java.util.ArrayList;
import java.util.List;

public class ComicStripImpl implements ComicStrip {
	private Context ctx;
	private LayoutStyle layout;
	private String title;
	private List<Scene> scenes;
	private int currentSceneIndex;
	private IdGenerator generator;
	private Storage storage;
	
	public ComicStripImpl(Context aCtx) {
		this.ctx = aCtx;
		this.scenes = new ArrayList<Scene>();
		this.layout = LayoutStyle.CLASSIC;
		this.title = "";
		this.currentSceneIndex = -1;
		this.generator = new IdGeneratorImpl();
		this.storage = new StorageImpl(ctx);
	}
	
	@Override
	public void saveWorkInProgress() throws ComicStripIOException {
		L.i("saving work in progress");
		storage.saveAsCurrent(this);
	}

	@Override
	public void loadWorkInProgress() throws ComicStripIOException {
		L.i("loading work in progress");
		storage.reloadCurrent(this);
	}
	
	@Override
	public String getTitle() {
		return title;
	}
	
	@Override
	public void setTitle(String aTitle) {
		title = aTitle;
	}

	@Override
	public boolean hasTitle() {
		// A title made only of whitespace counts as no title.
		return title != null && title.trim().length() > 0;
	}

	@Override
	public LayoutStyle getStyle() {
		return layout;
	}
	
	@Override
	public void setStyle(LayoutStyle aLayout) {
		layout = aLayout;
	}
	
	@Override
	public Scene newScene() {
		Scene _prev = currentScene();
		Scene _s = new SceneImpl(generator);
		if (_prev != null) {
			// A new scene copies the current scene's frame size when there is one.
			_s.setFrameSize(_prev.getFrameSize());
		}
		// Inserts after the cursor without moving it. With scenes [A, B] and index 0, the new
		// scene goes to index 1 and the index stays 0. On an empty strip, index -1 puts the scene
		// at 0 and the cursor is then set to 0.
		scenes.add(currentSceneIndex + 1, _s);
		if (currentSceneIndex < 0) {
			currentSceneIndex = 0;
		}
		return _s;
	}
	
	@Override
	public void insertScene(Scene aScene, int anAtIndex) {
		// An index equal to the size appends, and larger indexes are ignored; the cursor is not
		// adjusted either way.
		if (scenes.size() >= anAtIndex) {
			scenes.add(anAtIndex, aScene);
		}
	}
	
	@Override
	public void removeScene(Scene aScene) {
		// Removing the current scene steps the cursor back one, but not below 0 while scenes
		// remain; removing the last one leaves -1, no current scene. Removing an earlier scene
		// leaves the index unchanged, so the cursor then falls on the following scene.
		if (currentSceneIndex == scenes.indexOf(aScene)) {
			currentSceneIndex = Math.max(currentSceneIndex-1, scenes.size() > 1 ? 0 : -1); 
		}
		scenes.remove(aScene);
	}
	
	@Override
	public boolean hasEarlierScenes() {
		return currentSceneIndex > 0;
	}
	
	@Override
	public boolean hasLaterScenes() {
		return currentSceneIndex < scenes.size() - 1;
	}
	
	@Override
	public Scene previousScene() {
		// Returns the current scene itself when there is no earlier one, or null when there is no
		// current scene.
		Scene _result = currentScene();
		if (hasEarlierScenes()) {
			_result = scenes.get(currentSceneIndex-1);
		}
		return _result;
	}
	
	@Override
	public Scene currentScene() {
		Scene _result = null;
		if (currentSceneIndex >= 0 && currentSceneIndex < scenes.size()) {
			_result = scenes.get(currentSceneIndex);
		}
		return _result;
	}
	
	@Override
	public Scene nextScene() {
		Scene _result = currentScene();
		// With index -1 and a non-empty list, hasLaterScenes is true, so this returns scene 0.
		if (hasLaterScenes()) {
			_result = scenes.get(currentSceneIndex+1);
		}
		return _result;
	}

	@Override
	public int getCurrentSceneIndex() {
		return currentSceneIndex;
	}

	@Override
	public void setCurrentSceneIndex(int anIndex) {
		currentSceneIndex = anIndex;
	}

	@Override
	public Scene getScene(int anIndex) {
		// ArrayList.get throws IndexOutOfBoundsException for an index outside the list.
		return scenes.get(anIndex);
	}
	
	@Override
	public List<Scene> getScenes() {
		// The live list is returned, so changes made through it do not update the cursor.
		return scenes;
	}

	@Override
	public int getSceneCount() {
		return scenes.size();
	}
}
