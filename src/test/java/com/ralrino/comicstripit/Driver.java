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
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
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
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the running app as a user does, and plays the other apps that it calls on (gallery,
 * camera). Background work runs at once, so each step ends with its result on the screen.
 */
final class Driver {
	final ActivityController<SceneActivity> scene;
	/**
	 * The open screens, the scene editor at the bottom, with whether each was started for a
	 * result.
	 */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	private final Set<Activity> startedForResult = new HashSet<>();

	Driver() throws Exception {
		this(null);
	}

	Driver(Intent aShare) throws Exception {
		Start.device();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.setupContentProvider(MediaStoreOfTheDevice.class, MediaStore.AUTHORITY);
		scene = Start.launch(aShare);
		screens.push(scene);
	}

	SceneActivity editor() {
		return scene.get();
	}

	Activity top() {
		return screens.peek().get();
	}

	/**
	 * Clicks the view with this id on the top screen.
	 */
	void click(int anId) {
		top().findViewById(anId).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Another app, started by the top screen for a result, ends with this result. As on Android,
	 * the screen is paused and stopped meanwhile, and gets the result before it resumes. Returns
	 * the intent that the screen started.
	 */
	Intent result(int aResultCode, Intent aData) {
		ShadowActivity _top = shadowOf(top());
		_top.getNextStartedActivity();
		ShadowActivity.IntentForResult _started = _top.getNextStartedActivityForResult();
		screens.peek().pause().stop().restart();
		_top.receiveResult(_started.intent, aResultCode, aData);
		screens.peek().resume();
		ShadowLooper.idleMainLooper();
		return _started.intent;
	}

	/**
	 * Opens the screen of this app that the top screen started, as Android does: the top screen
	 * pauses and stops first.
	 */
	<T extends Activity> T open(Class<T> aClass) {
		ShadowActivity _top = shadowOf(top());
		Intent _intent = _top.getNextStartedActivity();
		ShadowActivity.IntentForResult _forResult = _top.peekNextStartedActivityForResult();
		if (_forResult != null && _forResult.intent.filterEquals(_intent)) {
			_top.getNextStartedActivityForResult();
		}
		screens.peek().pause().stop();
		ActivityController<T> _screen = Robolectric.buildActivity(aClass, _intent).setup();
		if (_forResult != null) startedForResult.add(_screen.get());
		screens.push(_screen);
		ShadowLooper.idleMainLooper();
		return _screen.get();
	}

	/**
	 * The top screen has finished (OK, cancel, back): the screen below comes back, with the
	 * result when it asked for one.
	 */
	void close() {
		ActivityController<? extends Activity> _closing = screens.pop();
		Activity _closed = _closing.get();
		_closing.pause();
		screens.peek().restart();
		if (startedForResult.remove(_closed)) {
			shadowOf(top()).receiveResult(_closed.getIntent(), shadowOf(_closed).getResultCode(), shadowOf(_closed).getResultIntent());
		}
		screens.peek().resume();
		_closing.stop().destroy();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The user switches to another app and back to the top screen.
	 */
	void leaveAndReturn() {
		screens.peek().pause().stop().restart().resume();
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

	/**
	 * Touches on the scene's frame, at the frame's own coordinates: a tap, a double tap, or a
	 * long press. Each comes after the screen has been drawn, as a user sees it.
	 */
	void tap(PointF aPoint) {
		draw();
		long _t = SystemClock.uptimeMillis();
		touch(_t, _t, MotionEvent.ACTION_DOWN, aPoint);
		touch(_t, _t + 50, MotionEvent.ACTION_UP, aPoint);
		ShadowLooper.idleMainLooper();
	}

	void doubleTap(PointF aPoint) {
		draw();
		long _t = SystemClock.uptimeMillis();
		touch(_t, _t, MotionEvent.ACTION_DOWN, aPoint);
		touch(_t, _t + 50, MotionEvent.ACTION_UP, aPoint);
		touch(_t + 150, _t + 150, MotionEvent.ACTION_DOWN, aPoint);
		touch(_t + 150, _t + 200, MotionEvent.ACTION_UP, aPoint);
		ShadowLooper.idleMainLooper();
	}

	void longPress(PointF aPoint) {
		draw();
		long _t = SystemClock.uptimeMillis();
		touch(_t, _t, MotionEvent.ACTION_DOWN, aPoint);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		touch(_t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, aPoint);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Lays out and draws the editor's screen, as the device does before the user sees it.
	 */
	Bitmap draw() {
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		View _screen = editor().getWindow().getDecorView();
		Bitmap _b = Bitmap.createBitmap(_screen.getWidth(), _screen.getHeight(), Bitmap.Config.ARGB_8888);
		_screen.draw(new Canvas(_b));
		return _b;
	}

	private void touch(long aDown, long aTime, int anAction, PointF aPoint) {
		MotionEvent _e = MotionEvent.obtain(aDown, aTime, anAction, aPoint.x, aPoint.y, 0);
		editor().findViewById(R.id.frame).dispatchTouchEvent(_e);
		_e.recycle();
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
