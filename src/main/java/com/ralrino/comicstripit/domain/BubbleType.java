/*
 * Lists bubble shapes, each with a display name shared by its plain, oval and square variants.
 * Each also has a tail flag, false only for the thought types, and a stroke width: 2 for whispers,
 * 3 for speech and thought, and 5 for scream.
 */
package com.ralrino.comicstripit.domain;

public enum BubbleType {
	SPEECH("Speech", true, 3F), 
	OVAL_SPEECH("Speech", true, 3F), 
	SQUARE_SPEECH("Speech", true, 3F), 
	THOUGHT("Thought", false, 3F), 
	OVAL_THOUGHT("Thought", false, 3F), 
	SQUARE_THOUGHT("Thought", false, 3F), 
	WHISPER("Whisper", true, 2F), 
	OVAL_WHISPER("Whisper", true, 2F), 
	SQUARE_WHISPER("Whisper", true, 2F), 
	SCREAM("Scream", true, 5F);
	
	private String name;
	private boolean articulatedTail;
	private float strokeWidth;

	BubbleType(String aName, boolean anArticulatedTail, float aStrokeWidth) {
		name = aName;
		articulatedTail = anArticulatedTail;
		strokeWidth = aStrokeWidth;
	}
	
	public boolean hasArticulatedTail() {
		return articulatedTail;
	}
	
	public String getName() {
		return name;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}
}
