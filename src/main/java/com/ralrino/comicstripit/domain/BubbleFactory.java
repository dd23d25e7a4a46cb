/*
 * Tells which bubble types an edition offers and which one is its default. Lite and Pro each build
 * a fixed list in a private constructor and hand out one lazily created instance, and includes is
 * a list lookup. Lite leaves out THOUGHT and SCREAM and defaults to SQUARE_SPEECH. Pro lists every
 * BubbleType constant and defaults to SPEECH.
 */
package com.ralrino.comicstripit.domain;

import java.util.ArrayList;
import java.util.List;

public interface BubbleFactory {
	boolean includes(BubbleType aType);
	BubbleType getDefault();
	
	public static class Lite implements BubbleFactory {
		private static Lite instance;
		private List<BubbleType> types;

		public static Lite getInstance() {
			// The instance is built on the first request and reused after that.
			if (instance == null) {
				instance = new Lite();
			}
			return instance;
		}
		
		private Lite() {
			types = new ArrayList<BubbleType>();
			types.add(BubbleType.SPEECH);
			types.add(BubbleType.OVAL_SPEECH);
			types.add(BubbleType.SQUARE_SPEECH);
			types.add(BubbleType.OVAL_THOUGHT);
			types.add(BubbleType.SQUARE_THOUGHT);
			types.add(BubbleType.WHISPER);
			types.add(BubbleType.OVAL_WHISPER);
			types.add(BubbleType.SQUARE_WHISPER);
		}
		
		@Override
		public boolean includes(BubbleType aType) {
			// A BubbleType constant is refused until it is added to this constructor's list.
			return types.contains(aType);
		}
		
		@Override
		public BubbleType getDefault() {
			return BubbleType.SQUARE_SPEECH;
		}
	}

	public static class Pro implements BubbleFactory {
		private static Pro instance;
		private List<BubbleType> types;

		public static Pro getInstance() {
			if (instance == null) {
				instance = new Pro();
			}
			return instance;
		}
		
		private Pro() {
			types = new ArrayList<BubbleType>();
			types.add(BubbleType.SPEECH);
			types.add(BubbleType.OVAL_SPEECH);
			types.add(BubbleType.SQUARE_SPEECH);
			types.add(BubbleType.THOUGHT);
			types.add(BubbleType.OVAL_THOUGHT);
			types.add(BubbleType.SQUARE_THOUGHT);
			types.add(BubbleType.WHISPER);
			types.add(BubbleType.OVAL_WHISPER);
			types.add(BubbleType.SQUARE_WHISPER);
			types.add(BubbleType.SCREAM);
		}

		@Override
		public boolean includes(BubbleType aType) {
			return types.contains(aType);
		}

		@Override
		public BubbleType getDefault() {
			return BubbleType.SPEECH;
		}
	}
}
