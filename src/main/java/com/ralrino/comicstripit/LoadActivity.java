/*
 * Lists the comics Storage holds, one row each with an accept icon, the name without its extension
 * and a trash icon. Tapping the name or the accept icon imports that comic into a fresh strip on a
 * background task, then returns RESULT_OK and closes. The trash icon asks for confirmation,
 * deletes the comic through Storage and rebuilds the whole list.
 */
package com.ralrino.comicstripit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrino.comicstripit.domain.ComicStrip;
import com.ralrino.comicstripit.domain.io.L;
import com.ralrino.comicstripit.domain.io.Storage;

import java.util.List;

public class LoadActivity extends CSIAActivity {

	@Override
	protected void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		setContentView(R.layout.activity_load);
		TextView _title = (TextView) findViewById(R.id.load_activity_title);
		_title.setTypeface(getEdition().getDefaultTextFont().getTypeface());
		initFileList();
	}

	
	@Override
	protected boolean reloadStripIfNecessary() {
		return false;
	}
	
	
	private void initFileList() {
		LinearLayout _ll = (LinearLayout) findViewById(R.id.files);
		List<Storage.StoredComic> _comics = getStorage().list();
		// One listener serves the name and accept views of every row. Both views sit directly in
		// the row layout, so aView.getParent() is the row, and its tag gives that row's name.
		View.OnClickListener _listener = new View.OnClickListener() {
			public void onClick(View aView) {
				new AsyncTask<String, Void, Void>() {
					protected void onPreExecute() {
						showWaitDialog(R.string.loading);
					}
					protected void onPostExecute(Void aResult) {
						dismissWaitDialog();
						setResult(RESULT_OK);
						finish();
					}
					@Override
					protected Void doInBackground(String... aParams) {
						// The order matters: the working dir is emptied first, then the comic is
						// imported into it and loaded into the freshly created strip.
						getStorage().cleanWorkingDir();
						ComicStrip _strip = newStrip();
						try {
							getStorage().importStrip(aParams[0]);
							_strip.loadWorkInProgress();
						} catch (Throwable anExc) {
							// Any Throwable is caught and logged, not only IOException, and
							// onPostExecute still reports RESULT_OK.
							L.e("Exception while loading storyboard", anExc);
							newStrip().newScene();	// leave in a sensible state.
						}
						return null;
					}
				}.execute((String) ((View) aView.getParent()).getTag(R.string.tag_storyboard_file));
			}
		};
		for ( final Storage.StoredComic _sc : _comics ) {
			String _name = getNameWithoutExtension(_sc.getName());
			TextView _v = new TextView(this);
			// Weight 1 lets the name fill the width left between the two icons.
			LinearLayout.LayoutParams _layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			_layout.weight = 1;
			ImageView _accept = new ImageView(this);
			_accept.setImageResource(R.drawable.ic_accept);
			_accept.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			_accept.setBackgroundColor(0x99FFFFFF);
			_v.setPadding(20, 15, 15, 20);
			_v.setTextColor(Color.BLACK);
			_v.setTypeface(getEdition().getDefaultTextFont().getTypeface());
			_v.setLayoutParams(_layout);
			_v.setText(_name);
			_v.setBackgroundColor(0x99FFFFFF);
			ImageView _delete = new ImageView(this);
			_delete.setImageResource(R.drawable.ic_trash);
			_delete.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			_delete.setBackgroundColor(0x99FFFFFF);
			_delete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View aV) {
					delete(_sc);
				}
			});
			LinearLayout _fv = new LinearLayout(this);
			_fv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The tag holds the name without its extension, which is what importStrip receives.
			_fv.setTag(R.string.tag_storyboard_file, _name);
			_fv.setPadding(2, 2, 2, 2);

			_fv.addView(_accept);
			_fv.addView(_v);
			_fv.addView(_delete);
			_ll.addView(_fv);
			_v.setOnClickListener(_listener);
			_accept.setOnClickListener(_listener);
		}
	}

	
	private String getNameWithoutExtension(String aFilename) {
		// Cuts at the last dot, so "my.strip.comic" gives "my.strip".
		int _index = aFilename.lastIndexOf(".");
		return aFilename.substring(0, _index);
	}


	private void delete(final Storage.StoredComic aComic) {
		final AlertDialog _d = new AlertDialog.Builder(this).create();
		_d.setIcon(R.drawable.ic_trash);
		_d.setTitle(R.string.delete_saved_storyboard);
		// The dialog shows the full stored name, extension included.
		_d.setMessage(String.format(getString(R.string.delete_storyboard_named), aComic.getName()));
		DialogInterface.OnClickListener _listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface aDialog, int aWhich) {
				if ( aWhich == DialogInterface.BUTTON_POSITIVE ) {
					getStorage().delete(aComic);
					LinearLayout _ll = (LinearLayout) findViewById(R.id.files);
					// initFileList only appends rows, so the old rows are removed first.
					_ll.removeAllViews();
					LoadActivity.this.initFileList();
				}
				// Runs for either button, so the dialog closes on both yes and no.
				_d.dismiss();
			}
		};
		_d.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yep), _listener);
		_d.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.argh_no), _listener);
		_d.show();
	}
	
}
