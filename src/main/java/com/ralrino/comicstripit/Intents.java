/*
 * Intent action names for help, speech editing and scene editing, each prefixed with the package
 * name.
 */
package com.ralrino.comicstripit;

public interface Intents {
	static final String HELP = "com.ralrino.comicstripit.HELP";
	
	static final String EDIT_SPEECH = "com.ralrino.comicstripit.EDIT_SPEECH";
	
	static final String EDIT_SCENE = "com.ralrino.comicstripit.EDIT_SCENE";
}
