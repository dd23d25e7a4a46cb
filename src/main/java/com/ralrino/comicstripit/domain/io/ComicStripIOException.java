/*
 * Checked exception that carries the cause of a failed strip save or load.
 */
package com.ralrino.comicstripit.domain.io;

public class ComicStripIOException extends Exception {

	public ComicStripIOException(Throwable aCause) { super(aCause); }
}
