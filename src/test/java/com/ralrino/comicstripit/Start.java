package com.ralrino.comicstripit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as Android does: the Application that the manifest names, then
 * the activity that its launcher intent resolves to. Prints what the screen shows and writes a
 * screenshot to target/screenshot.png. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] anArgs) {
		Result _r = JUnitCore.runClasses(Start.class);
		_r.getFailures().forEach(aFailure -> System.err.println(aFailure.getTrace()));
		System.exit(_r.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Makes Robolectric report what a device does: a large heap of 512 MB (its default of 16 MB is
	 * below what the JVM already uses, which leaves the app no memory for pictures) and mounted
	 * external storage.
	 */
	public static void device() {
		ShadowSystemProperties.override("dalvik.vm.heapsize", "512m");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Starts the activity that the manifest's launcher intent resolves to, with the given action
	 * and extras added to that intent.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> launch(Intent anExtra) throws ClassNotFoundException {
		device();
		Context _app = RuntimeEnvironment.getApplication();
		Intent _intent = _app.getPackageManager().getLaunchIntentForPackage(_app.getPackageName());
		if (anExtra != null) {
			_intent.setAction(anExtra.getAction());
			_intent.putExtras(anExtra);
		}
		Class<T> _class = (Class<T>) Class.forName(_intent.getComponent().getClassName());
		ActivityController<T> _c = Robolectric.buildActivity(_class, _intent).setup();
		ShadowLooper.idleMainLooper();
		return _c;
	}

	@Test
	public void start() throws Exception {
		Activity _a = launch(null).get();
		System.out.println("Started " + _a.getClass().getName() + " in " + _a.getApplication().getClass().getName());
		System.out.println("Screen:");
		print(_a.getWindow().getDecorView(), "  ");
		Menu _menu = new PopupMenu(_a, _a.getWindow().getDecorView()).getMenu();
		_a.onCreateOptionsMenu(_menu);
		System.out.println("Options menu:");
		for (int i = 0; i < _menu.size(); i++) {
			System.out.println("  " + _menu.getItem(i).getTitle());
		}
		View _root = _a.getWindow().getDecorView();
		Bitmap _shot = Bitmap.createBitmap(_root.getWidth(), _root.getHeight(), Bitmap.Config.ARGB_8888);
		_root.draw(new android.graphics.Canvas(_shot));
		File _file = new File("target/screenshot.png");
		try (FileOutputStream _out = new FileOutputStream(_file)) {
			_shot.compress(Bitmap.CompressFormat.PNG, 100, _out);
		}
		System.out.println("Screenshot: " + _file.getAbsolutePath());
	}

	private static void print(View aView, String anIndent) {
		if (aView.getVisibility() != View.VISIBLE) return;
		if (aView instanceof TextView && ((TextView) aView).getText().length() > 0) {
			System.out.println(anIndent + "text: " + ((TextView) aView).getText());
		} else if (aView.getContentDescription() != null) {
			System.out.println(anIndent + "button: " + aView.getContentDescription() + (aView.hasOnClickListeners() ? "" : " (inactive)"));
		}
		if (aView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
				print(((ViewGroup) aView).getChildAt(i), anIndent);
			}
		}
	}
}
