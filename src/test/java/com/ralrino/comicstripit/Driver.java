package com.ralrino.comicstripit;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the running app as a user does, and plays the other apps that it calls on (gallery,
 * camera). Background work runs at once, so each step ends with its result on the screen.
 */
final class Driver {
	final ActivityController<SceneActivity> scene;

	Driver() throws Exception {
		this(null);
	}

	Driver(Intent aShare) throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.setupContentProvider(MediaStoreOfTheDevice.class, MediaStore.AUTHORITY);
		scene = Start.launch(aShare);
	}

	SceneActivity editor() {
		return scene.get();
	}

	void click(int anId) {
		editor().findViewById(anId).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The activity that the editor started for a result ends with this result. As on Android, the
	 * editor is paused and stopped while the other activity runs, and gets the result before it
	 * resumes.
	 */
	Intent result(int aResultCode, Intent aData) {
		ShadowActivity.IntentForResult _started = shadowOf(editor()).getNextStartedActivityForResult();
		scene.pause().stop();
		scene.restart();
		shadowOf(editor()).receiveResult(_started.intent, aResultCode, aData);
		scene.resume();
		ShadowLooper.idleMainLooper();
		return _started.intent;
	}

	/**
	 * Opens the screen that the editor started, as Android does: the editor pauses and stops first.
	 */
	<T extends Activity> ActivityController<T> open(Class<T> aClass) {
		Intent _intent = shadowOf(editor()).getNextStartedActivity();
		scene.pause().stop();
		return Robolectric.buildActivity(aClass, _intent).setup();
	}

	/**
	 * Leaves a screen opened with open, and the editor comes back.
	 */
	void leave(ActivityController<?> aScreen) {
		aScreen.pause().stop().destroy();
		scene.restart().resume();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The user picks this picture in the gallery for the scene's background.
	 */
	void pick(Uri aPicture) {
		click(R.id.get_from_gallery);
		result(Activity.RESULT_OK, new Intent().setData(aPicture));
	}

	void pickAndLockIn(Uri aPicture) {
		pick(aPicture);
		click(R.id.confirm_background);
	}

	Bitmap shown() {
		return ((BitmapDrawable) ((ImageView) editor().findViewById(R.id.background)).getDrawable()).getBitmap();
	}

	Bitmap stored(Uri aUri) throws Exception {
		try (InputStream _in = editor().getStorage().openImageInputStreamForCurrentStrip(aUri)) {
			return BitmapFactory.decodeStream(_in);
		}
	}

	/**
	 * A JPEG of the given size, as drawing draws it.
	 */
	static Uri picture(String aName, int aWidth, int aHeight) throws IOException {
		return save(drawing(aWidth, aHeight), new File(RuntimeEnvironment.getApplication().getCacheDir(), aName + ".jpg"));
	}

	/**
	 * Something like a photo: a dark blue to sand gradient, a red disc on the left, a blue block on
	 * the right.
	 */
	static Bitmap drawing(int aWidth, int aHeight) {
		Bitmap _b = Bitmap.createBitmap(aWidth, aHeight, Bitmap.Config.ARGB_8888);
		Canvas _c = new Canvas(_b);
		Paint _p = new Paint();
		_p.setShader(new LinearGradient(0, 0, aWidth, aHeight, 0xff203040, 0xffe0c080, Shader.TileMode.CLAMP));
		_c.drawPaint(_p);
		_p.setShader(null);
		_p.setColor(Color.RED);
		_c.drawCircle(aWidth / 4f, aHeight / 2f, aHeight / 5f, _p);
		_p.setColor(Color.BLUE);
		_c.drawRect(aWidth * 0.6f, aHeight / 3f, aWidth * 0.9f, aHeight * 2 / 3f, _p);
		return _b;
	}

	static Uri save(Bitmap aBitmap, File aFile) throws IOException {
		aFile.getParentFile().mkdirs();
		try (FileOutputStream _out = new FileOutputStream(aFile)) {
			aBitmap.compress(Bitmap.CompressFormat.JPEG, 95, _out);
		}
		return Uri.fromFile(aFile);
	}

	/**
	 * Plays the device's media store in the one call that the app's intents reach: for an app
	 * that targets an old SDK, Android has the media store scan a file:// photo location before
	 * the camera app gets it. The file stays where it is.
	 */
	public static class MediaStoreOfTheDevice extends ContentProvider {
		@Override
		public Bundle call(String aMethod, String anArg, Bundle anExtras) {
			Bundle _out = new Bundle();
			_out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(anArg)));
			return _out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri aUri, String[] aColumns, String aSelection, String[] anArgs, String anOrder) {
			return null;
		}

		@Override
		public String getType(Uri aUri) {
			return null;
		}

		@Override
		public Uri insert(Uri aUri, ContentValues aValues) {
			return null;
		}

		@Override
		public int delete(Uri aUri, String aSelection, String[] anArgs) {
			return 0;
		}

		@Override
		public int update(Uri aUri, ContentValues aValues, String aSelection, String[] anArgs) {
			return 0;
		}
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
