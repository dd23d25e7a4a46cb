/*
 * Holds the editable state of one comic scene: a caption, a frame size, a background with its
 * transform and lock state, and an ordered list of decorations such as speech bubbles, text and
 * stickers. The constructor calls clear(), so the caption, the background and the list are ready
 * before any other call. clear() later resets them without touching the frame size or the id
 * generator. Decoration ids come from the injected IdGenerator, and lookups, activation and
 * reordering all walk the same shared list.
 */
package com.ralrino.comicstripit.domain;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class SceneImpl implements Scene {
	
	/**
	 * One list serves both speech bubbles and other decorations, and getDecorations hands out this
	 * same list; its order is what bringForward and sendBackward change.
	 */
	private List<Decoration> decorations = new ArrayList<Decoration>();
	
	private SceneBackground background; 
	
	private FrameSize size = FrameSize.STANDARD;

	private String caption;
	
	/**
	 * Source of decoration ids; nextDecorationId and registerDecorationId only delegate to it.
	 */
	private IdGenerator generator;

	public SceneImpl(IdGenerator aDefaultGenerator) {
		this.generator = aDefaultGenerator;
		clear();
	}

	@Override
	public FrameSize getFrameSize() {
		return size;
	}

	@Override
	public void setFrameSize(FrameSize aSize) {
		this.size = aSize;
	}
	
	@Override
	public String getCaption() {
		return caption;
	}
	
	@Override
	public void setCaption(String aCaption) {
		this.caption = aCaption;
	}
	
	@Override
	public boolean hasCaption() {
		// A caption of only whitespace counts as no caption, so "  " gives false.
		return this.caption != null && this.caption.trim().length() > 0;
	}

	@Override
	public boolean hasBackground() {
		// background is not null here because clear() runs in the constructor; a background counts
		// as present once initBackground has set a source Uri.
		return this.background.getSourceUri() != null;
	}

	@Override
	public void clear() {
		this.caption = "";
		this.background = new SceneBackground();
		decorations.clear();
	}

	@Override
	public void initBackground(Uri aUri) {
		// The source and current Uri both start as the same image.
		this.background.setSourceUri(aUri);
		this.background.setCurrentUri(aUri);
	}

	@Override
	public SceneBackground getBackground() {
		return background;
	}

	@Override
	public void lockBackground() {
		background.lock();
	}

	@Override
	public void unlockBackground() {
		background.unlock();
	}
	
	@Override
	public boolean isBackgroundUnlocked() {
		return background.isUnlocked();
	}

	@Override
	public boolean isBackgroundLocked() {
		return background.isLocked();
	}
	
	@Override
	public boolean isStable() {
		// True when there is no background or when the background is locked; an unlocked
		// background makes the scene unstable.
		return !hasBackground() || (hasBackground() && isBackgroundLocked());
	}

	@Override
	public Matrix getBackgroundTransform() {
		return background.getTransform();
	}

	@Override
	public void setBackgroundTransform(Matrix aTransform) {
		background.setTransform(aTransform);
	}

	@Override
	public SpeechBubble newSpeechBubble(int anId, float aScaleFactor, PointF aPointF,
			BubbleStyle aBubbleStyle, BubbleType aBubbleType, float aFontSize) {
		return new SpeechBubbleSettings(anId, aScaleFactor, aPointF, aBubbleStyle, aBubbleType, aFontSize);
	}

	@Override
	public SpeechBubble getSpeechBubble(int anId) {
		// Returns the first decoration whose id matches, cast to SpeechBubble, or null when none
		// matches.
		for (Decoration _sb : decorations){
			if (_sb.getId() == anId)
				return (SpeechBubble)_sb;
		}
		return null;
	}

	@Override
	public void addSpeechBubble(SpeechBubble aBubble) {
		decorations.add(aBubble);
	}

	@Override
	public void removeSpeechBubble(SpeechBubble aBubble) {
		decorations.remove(aBubble);
	}

	@Override
	public List<Decoration> getDecorations() {
		return decorations;
	}

	@Override
	public Decoration getActiveDecoration() {
		for (Decoration decoration : decorations){
			if (decoration.isActive())
				return decoration;
		}
		return null;
	}

	@Override
	public void deactivateAll() {
		for (Decoration decoration : decorations){
			decoration.setActive(false);
		}
	}

	@Override
	public void deactivateOthers(int anId) {
		// Every decoration except the one with anId is deactivated; the matching one keeps its
		// current active flag and is not switched on.
		for (Decoration _d : decorations){
			if (_d.getId() != anId)
				_d.setActive(false);
		}
	}

	@Override
	public int nextDecorationId() {
		return generator.nextId();
	}

	@Override
	public int registerDecorationId(int anId) {
		return generator.registerId(anId);
	}

	@Override
	public Decoration newDecoration(int anId, float aScaleFactor, PointF aPointF,
			boolean isText) {
		// Text decorations start with a font size of 60; any other request becomes a sticker.
		return isText ? 
			new TextDecorationSettings(anId, aScaleFactor, aPointF, 60f) : 
			new StickerDecorationSettings(anId, aScaleFactor, aPointF);
	}

	@Override
	public void addDecoration(Decoration aDecoration) {
		decorations.add(aDecoration);
	}

	@Override
	public void removeDecoration(Decoration aDecoration) {
		decorations.remove(aDecoration);
	}

	@Override
	public Decoration getDecoration(int anId) {
		for (Decoration decoration : decorations){
			if (decoration.getId() == anId)
				return decoration;
		}
		return null;
	}

	@Override
	public void bringForward(Decoration aDecoration) {
		// Moves the decoration one place toward the end of the list, and the last entry stays
		// where it is; e.g. [a, b, c] with a becomes [b, a, c].
		int _index = decorations.indexOf(aDecoration) + 1;
		if (_index < decorations.size()) {
			decorations.remove(aDecoration);
			decorations.add(_index, aDecoration);
		}
	}

	@Override
	public void sendBackward(Decoration aDecoration) {
		// Moves the decoration one place toward the front; index 0 and an absent entry (index -1)
		// are left alone; e.g. [a, b, c] with c becomes [a, c, b].
		int _index = decorations.indexOf(aDecoration);
		if (_index > 0) {
			decorations.remove(aDecoration);
			decorations.add(_index-1, aDecoration);
		}
	}

}
