/*
 * Places images and storyboard files on disk and hands back file Uris for them. Permanent images
 * go in a ComicStripIt folder on external storage, and storyboards go in its Storyboards
 * subfolder. Temp images go either to the app cache dir or to a temp subfolder of that folder.
 * Each directory getter calls mkdirs on every use, so callers never create folders themselves.
 * Numbered images are named by finding the highest N.jpg in a folder and adding one, and store
 * writes a bitmap as JPEG at quality 100 before returning the Uri.
 */
package com.ralrino.comicstripit;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.ralrino.comicstripit.domain.io.ComicStripIOException;
import com.ralrino.comicstripit.domain.io.Streams;
import com.ralrino.comicstripit.domain.io.L;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;

public class FileManager {

	private static final String JPEG_FILE_EXT = ".jpg";
	private static final String TEMP = "temp";
	private static final String MYCOMICSTRIP = "ComicStripIt";
	
	
	/**
	 * Resolves the name inside the Storyboards folder; the file itself is neither created nor
	 * checked.
	 */
	public static File getStoryboardFile(String aFilename) {
		return new File(getStoryboardDirectory(), aFilename);
	}
	
	
	public static Uri getNextAvailableUri() {
		File _photo = getNextAvailableFile();
		try {
			// Creating the empty file reserves its number, because the next folder scan counts it
			// and a second call then picks N+1 instead of the same name. A failure is only logged,
			// and the Uri is still returned.
			_photo.createNewFile();
		} catch (IOException anExc) {
			L.w("problem creating new file " + _photo.getAbsolutePath(), anExc);
		}
			
		return Uri.fromFile(_photo);
	}
	
	
	public static Uri getNextAvailableTempUri() {
		File _photo = getNextAvailableFile();
		try {
			_photo.createNewFile();
		} catch (IOException anExc) {
			L.w("problem creating new file " + _photo.getAbsolutePath(), anExc);
		}
			
		return Uri.fromFile(_photo);
	}
	
	
	/**
	 * Points at the highest numbered photo. In a folder with no N.jpg files the index is 0, so the
	 * Uri names 0.jpg, which need not exist.
	 */
	public static Uri getLatestPhotoUri() {
		return Uri.fromFile(getLatestPhotoFile());
	}
	
	
	public static Uri storeAsNewTempImage(Context aContext, Bitmap aBitmap) throws ComicStripIOException {
		return store(getNextAvailableTempFile(aContext), aBitmap);
	}
	
	
	public static Uri storeAsShareableTempImage(Context aContext, Bitmap aBitmap) throws ComicStripIOException {
		return store(getNextAvailableShareableTempFile(aContext), aBitmap);
	}
	
	
	public static Uri storeAsNewImage(Bitmap aBitmap) throws ComicStripIOException {
		File _f = getNextAvailableFile();
		return store(_f, aBitmap);
	}
	
	
	/**
	 * FileOutputStream truncates, so a name that already exists is overwritten.
	 */
	public static Uri storeAsNewImage(Bitmap aBitmap, String aName) throws ComicStripIOException {
		File _f = new File(getAppDirectory(), aName + JPEG_FILE_EXT);
		return store(_f, aBitmap);
	}
	
	
	public static boolean exists(String aName) {
		return new File(getAppDirectory(), aName + JPEG_FILE_EXT).exists();
	}
	
	
	public static void clearTempDirs(Context aContext) {
		clearTempDir(getTempDirectory(aContext));
		clearTempDir(getShareableTempDirectory(aContext));
	}
	
	
	/**
	 * Deletes only the direct entries of aDir and ignores the results, so a subfolder that still
	 * holds files stays. A null or missing dir, or a null listing, does nothing.
	 */
	public static void clearTempDir(File aDir) {
		if ( aDir != null && aDir.exists() ) {
			File[] _files = aDir.listFiles();
			if ( _files != null ) {
				for ( File _f : _files ) {
					_f.delete();
				}
			}
		}
	}
	
	
	public static File[] getStoryboardFiles() {
		return getStoryboardDirectory().listFiles(new FileFilter() {
			public boolean accept(File aFile) {
				// Keeps every .comic file except the working copy named current_in_progress.comic.
				return 	aFile.getName().endsWith(".comic") &&
						!aFile.getName().equals("current_in_progress.comic");
			}
		});
	}
	
	
	/**
	 * A failure while opening or compressing is wrapped in ComicStripIOException. The stream is
	 * closed in finally, and a failing close is wrapped too, which replaces any exception already
	 * thrown.
	 */
	private static Uri store(File aFile, Bitmap aBitmap) throws ComicStripIOException {
		OutputStream _out = null;
		try {
			_out = new FileOutputStream(aFile);
			aBitmap.compress(Bitmap.CompressFormat.JPEG, 100, _out);
		} catch (Exception anExc) {
			throw new ComicStripIOException(anExc);
		} finally {
			try {
				if ( _out != null ) {
					_out.close();
				}
			} catch (Exception anExc) {
				throw new ComicStripIOException(anExc);
			}
		}
		
		
		return Uri.fromFile(aFile);
	}
	
	
	private static File getStoryboardDirectory() {
		File _dir = new File(getAppDirectory(), "Storyboards");
		_dir.mkdirs();
		return _dir;
	}
	
	
	private static File getAppDirectory() {
		File _dir = new File(Environment.getExternalStorageDirectory(), MYCOMICSTRIP);
		_dir.mkdirs();
		return _dir;
	}
	
	
	private static File getTempDirectory(Context aContext) {
		return aContext.getCacheDir();
	}
	
	
	private static File getShareableTempDirectory(Context aContext) {
		File _temp = new File(getAppDirectory(), TEMP);
		_temp.mkdirs();
		return _temp;
	}
	
	
	private static File getNextAvailableFile() {
		File _dir = getAppDirectory();
		return new File(_dir, getLatestPhotoIndex(_dir) + 1 + JPEG_FILE_EXT);
	}
	
	
	private static File getNextAvailableTempFile(Context aContext) {
		File _dir = getTempDirectory(aContext);
		return new File(_dir, getLatestPhotoIndex(_dir) + 1 + JPEG_FILE_EXT);
	}
	
	
	private static File getNextAvailableShareableTempFile(Context aContext) {
		File _dir = getShareableTempDirectory(aContext);
		return new File(_dir, getLatestPhotoIndex(_dir) + 1 + JPEG_FILE_EXT);
	}
	
	
	private static File getLatestPhotoFile() {
		File _dir = getAppDirectory();
		return new File(_dir, getLatestPhotoIndex(_dir) + JPEG_FILE_EXT);
	}
	
	
	/**
	 * Returns the largest N among files named N.jpg, or 0 when there are none. Example: 1.jpg,
	 * 3.jpg and cover.jpg give 3, so getNextAvailableFile names 4.jpg and getLatestPhotoFile names
	 * 3.jpg.
	 */
	private static int getLatestPhotoIndex(File aDirectory) {
		int _highest = 0;
		for ( File _file : aDirectory.listFiles() ) {
			if ( _file.isFile() && _file.getName().matches("[0-9]+\\.jpg") ) {
				// The regex guarantees digits before the dot, but a digit run beyond int range
				// still makes parseInt throw NumberFormatException.
				int _current = Integer.parseInt(_file.getName().split("\\.")[0]);
				if ( _highest < _current ) {
					_highest = _current;
				}
			}
		}
		return _highest;
	}
	
	
	/**
	 * Writes one zip entry's bytes into the cache dir under the entry's own name. anInputStream is
	 * copied by Streams.copy but not closed here.
	 */
	public static Uri storeAsTempImage(Context aContext, ZipEntry aEntry, InputStream anInputStream) throws IOException {
		File _dir = getTempDirectory(aContext);
		File _f = new File(_dir, aEntry.getName());
		String _dirPath = _dir.getCanonicalPath();
		// Canonical paths resolve .. parts, so an entry such as ../x.jpg ends up outside the cache
		// dir and is refused. The appended separator also rejects a sibling folder whose name
		// merely starts with the cache dir's name.
		if ( !_f.getCanonicalPath().startsWith(_dirPath + File.separator) ) {
			throw new IOException("zip entry outside target directory: " + aEntry.getName());
		}
		OutputStream _out = null;
		try {
			_out = new FileOutputStream(_f);
			Streams.copy(anInputStream, _out);
			return Uri.fromFile(_f);
		} finally {
			if ( _out != null ) {
				_out.close();
			}
		}
	}
	
}
