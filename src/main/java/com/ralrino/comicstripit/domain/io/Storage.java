package com.ralrino.comicstripit.domain.io;

import android.graphics.Bitmap;
import android.net.Uri;

import com.ralrino.comicstripit.domain.ComicStrip;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public interface Storage {

	
	public static class StoredComic {
		
		private String name;
		private File file;
		
		public StoredComic(String aName, File aFile) {
			this.name = aName;
			this.file = aFile;
		}
		
		public String getName() {
			return this.name;
		}

		public File getFile() {
			return file;
		}
		
		public long whenStored(){
			return file.lastModified();
		}
		
	}

	public abstract void cleanWorkingDir();

	/**
	 * Retrieves an InputStream that points to the image stored at the given
	 * nativeIdentifier.
	 */
	public abstract InputStream openImageInputStreamForCurrentStrip(
			Uri nativeIdentifier) throws ComicStripIOException;

	/**
	 * Saves the given full resolution image in the working directory. Can be
	 * retrieved at any time by calling openImageInputStreamForCurrentStrip()
	 * with the returned nativeIdentifier.
	 */
	public abstract Uri saveImageForCurrentStrip(Bitmap fullResolution)
			throws ComicStripIOException;
	
	public abstract Uri saveStickerImage(Bitmap fullResolution,String aName)
			throws ComicStripIOException;

	/**
	 * Saves the strip as the current working strip (overwriting if necessary).
	 * Only one strip in working state is allowed.
	 */
	public abstract void saveAsCurrent(ComicStrip strip)
			throws ComicStripIOException;

	/**
	 * Populates the given strip with the current working strip.
	 */
	public abstract void reloadCurrent(ComicStrip strip)
			throws ComicStripIOException;

	/**
	 * Returns all the stored comic strips, most recently stored first.
	 */
	List<StoredComic> list();

	List<File> listUserFonts();

	/** Loads the given compressed strip from disk as the current working strip. */
	public abstract void importStrip(String aStripId)
			throws ComicStripIOException;

	/**
	 * Exports the given strip and its images to a compressed file stored
	 * under the given name.
	 */
	public abstract void exportStrip(String aName, ComicStrip aStrip) throws ComicStripIOException;

	/** Deletes the given comic from storage. */
	void delete(StoredComic comic);
	
	Uri getNextAvailableCaptureLocation();
	
	Uri getMostRecentCapture();
	
}
