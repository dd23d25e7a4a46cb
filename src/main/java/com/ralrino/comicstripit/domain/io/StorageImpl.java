/*
 * Keeps the comic strip being edited in a "tmp" folder under the app's private files directory.
 * Saved strips go as ".comic" zip archives into a Storyboards folder under the app directory,
 * which is external storage when mounted and the private files directory otherwise. Images for the
 * current strip are written into the working folder, and callers get back relative Uris that are
 * just the file name; openImageInputStreamForCurrentStrip resolves such a name against the working
 * folder. saveAsCurrent and reloadCurrent round-trip strip.xml through ComicStripXMLIO.
 * exportStrip zips strip.xml with the working images that exist, and importStrip empties the
 * working folder before unpacking an archive into it.
 */
package com.ralrino.comicstripit.domain.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.ralrino.comicstripit.domain.ComicStrip;
import com.ralrino.comicstripit.domain.Decoration;
import com.ralrino.comicstripit.domain.Scene;
import com.ralrino.comicstripit.domain.Sticker;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class StorageImpl implements Storage {

	/**
	 * Shared by capture files and working images; getLatestPhotoIndex only recognises this exact
	 * lowercase suffix.
	 */
	private static final String JPEG_FILE_EXT = ".jpg";
	private static final String EXTERNAL_APP_DIR = "ComicStripIt";
	private Context ctx;

	public StorageImpl(Context aContext){
		this.ctx = aContext;
	}


	@Override
	public void cleanWorkingDir(){
		// Removes strip.xml along with the images, so reloadCurrent fails until saveAsCurrent runs
		// again.
		File[] files = getWorkingDir().listFiles();
		for (File file : files) {
			file.delete();
		}
	}
	
	@Override
	public InputStream openImageInputStreamForCurrentStrip(Uri aName) throws ComicStripIOException{
		// aName holds only a file name, as returned by saveImageForCurrentStrip or
		// saveStickerImage, so concatenation turns it back into that name inside the working
		// folder.
		File file = new File(getWorkingDir(),""+aName);
		try {
			return ctx.getContentResolver().openInputStream(Uri.fromFile(file));
		} catch (IOException anExc) {
			throw new ComicStripIOException(anExc);
		}
	}
	
	@Override
	public Uri saveImageForCurrentStrip(Bitmap aBitmap) throws ComicStripIOException {
		try {
			// Numbered one past the highest n.jpg already there, so earlier images for the strip
			// are not overwritten.
			File file = getNextAvailableTempFile();
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				aBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				// Returns the bare name, such as "4.jpg", which the strip keeps and later passes
				// back to openImageInputStreamForCurrentStrip.
				return Uri.parse(file.getName());
			} finally {
				Streams.close(out);
			}
		} catch (Exception anExc) {
			throw new ComicStripIOException(anExc);
		}
	}

	@Override
	public void saveAsCurrent(ComicStrip aStrip) throws ComicStripIOException{
		try {
			// A single fixed name, so each save replaces the previous working strip.
			File file = new File(getWorkingDir(),"strip.xml");
			FileWriter out = null;
			try {
				out = new FileWriter(file);
				ComicStripXMLIO.write(aStrip, out);
			} finally {
				Streams.close(out);
			}
		} catch (IOException anExc) {
			L.e("error saving as current", anExc);
			throw new ComicStripIOException(anExc);
		}
	}

	@Override
	public void reloadCurrent(ComicStrip aStrip) throws ComicStripIOException {
		try {
			Uri uri = Uri.fromFile(new File(getWorkingDir(), "strip.xml"));
			Reader in = null;
			try {
				in = new InputStreamReader(ctx.getContentResolver()
						.openInputStream(uri));
				ComicStripXMLIO.read(ctx, aStrip, in);
			} finally {
				Streams.close(in);
			}
		} catch (IOException anExc) {
			L.e("error reloading current", anExc);
			throw new ComicStripIOException(anExc);
		}
	}
	
	@Override
	public List<StoredComic> list() {
		// Only archives ending in ".comic" count; other files in Storyboards are ignored.
		File[] files = getStoryboardDirectory().listFiles(new FileFilter() {
			@Override
			public boolean accept(File aFile) {
				return aFile.getName().endsWith(".comic");
			}
		});

		List<StoredComic> comics = new ArrayList<Storage.StoredComic>();
		for (File file : files) {
			comics.add(new StoredComic(file.getName(),file));
		}

		Collections.sort(comics, new Comparator<StoredComic>(){
			@Override
			public int compare(StoredComic aLhs, StoredComic aRhs) {
				// Newest first: with lhs stored at 1000 and rhs at 2000, diff is 1000 and lhs
				// sorts after rhs. The sign is returned rather than casting the long difference to
				// int, which could overflow.
				long diff = aRhs.whenStored()-aLhs.whenStored(); 
				return diff >0 ? 1 : diff <0 ? -1 : 0;
			}});
		return comics;
	}

	@Override
	public List<File> listUserFonts() {
		// The fonts folder is not created here; when it is missing the result is an empty list,
		// otherwise a fixed-size list of files ending in "ttf".
		File fontsDir = new File(getAppDirectory(),"fonts");
		System.out.println("found a fonts directory");
		return !fontsDir.exists() ? new ArrayList<File>() 
								  : Arrays.asList(fontsDir.listFiles(new FileFilter() {
									  				@Override
													public boolean accept(File aFile) {
									  					System.out.println("found font file "+aFile.getName());
														return aFile.getName().endsWith("ttf");
				}
			}));
	}

	@Override
	public void importStrip(String aFilename) throws ComicStripIOException{
		// The name is resolved to "name.comic" in Storyboards; existence is first checked when
		// ZipFile opens it.
		StoredComic comic = getStoredComic(aFilename);
		try {
			// Emptied first so images from the previous strip do not mix with the imported ones.
			clearWorkingDir();
			ZipFile zipFile = new ZipFile(comic.getFile());
			try {
				Enumeration<? extends ZipEntry> entries = zipFile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					// Rejects entry names whose canonical path leaves the working folder, such as
					// "../strip.xml".
					File file = fileInsideDirectory(getWorkingDir(), entry.getName());
					Streams.copyAndClose(zipFile.getInputStream(entry), new BufferedOutputStream(new FileOutputStream(file)));
				}
			} finally {
				zipFile.close();
			}
		} catch (IOException anExc) {
			throw new ComicStripIOException(anExc);
		}
	}
	
	@Override
	public void exportStrip(String aName,ComicStrip aStrip) throws ComicStripIOException {
		try {
			// FileOutputStream truncates, so exporting under an existing name replaces that
			// archive.
			File zip = new File(getStoryboardDirectory(),aName+".comic");
			OutputStream fileOut = new FileOutputStream(zip);
			try {
				ZipOutputStream out = new ZipOutputStream(fileOut);
				StringWriter stringWriter = new StringWriter();
				// The strip is serialised to a string first and written as the first entry.
				ComicStripXMLIO.write(aStrip, stringWriter);

				ZipEntry xmlEntry = new ZipEntry("strip.xml");
				out.putNextEntry(xmlEntry);
				write(stringWriter.toString(), out);
				out.closeEntry();

				// A set, so an image used by several scenes, or as both source and current
				// background, is added once; a repeated entry name would make ZipOutputStream
				// throw.
				Set<Uri> imageUris = new HashSet<Uri>();
				for (int i = 0; i < aStrip.getSceneCount(); i++) {
					Scene scene = aStrip.getScene(i);
					if (scene.getBackground().getSourceUri() != null)
						imageUris.add(scene.getBackground().getSourceUri());
					if (scene.getBackground().getCurrentUri() != null)
						imageUris.add(scene.getBackground().getCurrentUri());
					
					for (Decoration decoration : scene.getDecorations()) {
						if (decoration instanceof Sticker) {
							Sticker sticker = (Sticker) decoration;
							imageUris.add(sticker.getImageUri());
						}
					}
				}
				for (Uri uri : imageUris) {
					// Only the pictures that the working folder holds go in. A background not
					// locked in yet points at the picked picture, which strip.xml keeps as it is.
					if (new File(getWorkingDir(), "" + uri).isFile()) {
						save(uri, out);
					}
				}
				// Closing the zip stream writes its central directory and also closes fileOut; the
				// finally block covers failures before this point.
				out.close();
			} finally {
				if (fileOut != null) {
					fileOut.close();
				}
			}
		} catch (Exception anExc) {
			throw new ComicStripIOException(anExc);
		}
	}
	
	@Override
	public void delete(StoredComic comic) {
		comic.getFile().delete();
	}
	
	@Override
	public Uri getNextAvailableCaptureLocation() {
		// The next capture number is one past the highest n.jpg in the app directory, so with no
		// captures it is 1.jpg.
		int index = getLatestPhotoIndex(getAppDirectory()) + 1;
		File file = new File(getAppDirectory(),index+JPEG_FILE_EXT);
		return Uri.fromFile(file);
	}

	@Override
	public Uri getMostRecentCapture() {
		// Same lookup without the increment; with no captures this names 0.jpg.
		int index = getLatestPhotoIndex(getAppDirectory());
		File file = new File(getAppDirectory(),index+JPEG_FILE_EXT);
		return Uri.fromFile(file);
	}

	@Override
	public Uri saveStickerImage(Bitmap aBitmap, String aFilename) throws ComicStripIOException {
		// The name becomes "name.png", so saving a sticker under an existing name overwrites it.
		File file = new File(getWorkingDir(), aFilename + ".png");
		try {
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				aBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				return Uri.parse(file.getName());
			} finally {
				Streams.close(out);
			}
		} catch (IOException anExc) {
			throw new ComicStripIOException(anExc);
		}
	}

	private File fileInsideDirectory(File aDirectory, String aName) throws IOException {
		File file = new File(aDirectory, aName);
		// Appending the separator stops a sibling such as "tmp2" from passing the prefix test for
		// "tmp".
		String dirPath = aDirectory.getCanonicalPath() + File.separator;
		if (!file.getCanonicalPath().startsWith(dirPath)) {
			throw new IOException("Entry is outside of the target directory: " + aName);
		}
		return file;
	}

	private StoredComic getStoredComic(String aFilename){
		// Builds the path only; the file is not checked for existence.
		return new StoredComic(aFilename, new File(getStoryboardDirectory(), aFilename+".comic"));
	}
	
	private boolean isSDCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	private File getStoryboardDirectory() {
		File dir = new File(getAppDirectory(), "Storyboards");
		dir.mkdirs();
		return dir;
	}
	
	private File getAppDirectory() {
		File file;
		// The app directory changes with the card's state, so Storyboards, fonts and captures can
		// appear or vanish between calls.
		if (isSDCardMounted()) {
			file = new File(Environment.getExternalStorageDirectory(), EXTERNAL_APP_DIR);
		} else {
			file = ctx.getFilesDir();
		}
		file.mkdirs();
		return file;
	}
	
	private void clearWorkingDir() {
		File[] files = getWorkingDir().listFiles();
		for (File file : files) {
			file.delete();
		}
	}
	
	private File getNextAvailableTempFile(){
		// For a working folder holding 2.jpg and 7.jpg this gives 8.jpg; PNG stickers do not
		// affect the count.
		return new File(getWorkingDir(), "" + (getLatestPhotoIndex(getWorkingDir()) + 1) + JPEG_FILE_EXT);
	}
	
	/** Highest n among the files named "n.jpg" in the directory, or 0 if there are none. */
	private int getLatestPhotoIndex(File aDirectory){
		int highest = 0;
		File[] files = aDirectory.listFiles();
		for (File file : files) {
			// Only names of digits followed by ".jpg" match, so "12.jpg" counts as 12 and "a.jpg"
			// is skipped.
			if (file.isFile() && file.getName().matches("[0-9]+\\.jpg")) {
				int current = Integer.parseInt(file.getName().split("\\.")[0]);
				if (highest < current)
					highest = current;
			}
		}
		return highest;
	}
	
	private File getWorkingDir() {
		// Always under the private files directory, whatever the external storage state.
		File file = new File(ctx.getFilesDir(),"tmp");
		file.mkdirs();
		return file;
	}
	
	private void write(String aString, OutputStream anOut) throws ComicStripIOException {
		try {
			// The string is encoded with the platform's default charset.
			ByteArrayInputStream in = new ByteArrayInputStream(aString.getBytes());
			Streams.copy(in, anOut);
		} catch (IOException anExc) {
			throw new ComicStripIOException(anExc);
		}
	}
	
	private void save(Uri aUri, ZipOutputStream anOutputStream) throws Exception {
		// For the bare-name Uris of working images the last segment is the name itself, so
		// importStrip restores each file under the name strip.xml refers to.
		ZipEntry entry = new ZipEntry(aUri.getLastPathSegment());
		anOutputStream.putNextEntry(entry);
		InputStream in = null;
		try {
			in = openImageInputStreamForCurrentStrip(aUri);
			Streams.copy(in, anOutputStream);
		} finally {
			Streams.close(in);
		}
		anOutputStream.closeEntry();
	}

}
