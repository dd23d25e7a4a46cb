/*
 * Renders the current comic strip in the background each time the screen resumes, decodes the
 * rendered image at a memory-dependent sample size and shows it in a pannable, zoomable view. The
 * render callback sets the uri and bitmap fields, and the save and share menu items act only once
 * those are non-null. Saving goes through a filename dialog, then stores under a generated name,
 * stores a new named file, or asks before overwriting an existing one. Pausing finishes the
 * activity, so a later visit starts a new instance and renders again.
 */
package com.ralrino.comicstripit;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralrino.FileNameNormalizer;
import com.ralrino.comicstripit.domain.BitmapQuality;
import com.ralrino.comicstripit.domain.io.ComicStripIOException;
import com.ralrino.comicstripit.domain.io.L;
import com.ralrino.comicstripit.domain.io.Streams;
import com.ralrino.comicstripit.render.StripRenderer;

import java.io.IOException;
import java.io.InputStream;

public class PreviewActivity extends CSIAActivity {

    /**
     * Id for the managed dialog flow, where showDialog leads to onCreateDialog once and to
     * onPrepareDialog on every show.
     */
    private static final int SAVE_RENDERED_STRIP_DIALOG = 1;

    /**
     * Null until a render succeeds, then the stream that share sends.
     */
    private Uri uri;
    /**
     * The decoded copy, possibly at reduced sample size, and this is what save writes rather than
     * the rendered file itself.
     */
    private Bitmap bitmap;

    @Override
    public void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        setContentView(R.layout.activity_preview);
        maybeShowAdvert((ViewGroup) findViewById(R.id.preview_root));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause stops a preview from lingering in the background with its
        // bitmap held.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts rendering off the UI thread; the image appears later, through the callback built
        // in createStripImage.
        createStripImage();
    }

    //------------------------
    // Options Menu
    //------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu aMenu) {
        MenuInflater _inflater = getMenuInflater();
        _inflater.inflate(R.menu.preview_menu, aMenu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aMenuItem) {
        // Save and share do nothing until rendering has produced a bitmap or uri, but the tap
        // still counts as handled.
        boolean _handled = true;
        if (aMenuItem.getItemId() == R.id.save_strip) {
            if (bitmap != null)
                showDialog(SAVE_RENDERED_STRIP_DIALOG);
        } else if (aMenuItem.getItemId() == R.id.share_strip) {
            if (uri != null)
                share(uri);
        } else {
            _handled = super.onOptionsItemSelected(aMenuItem);
        }
        return _handled;
    }

    //------------------------
    // Dialogs
    //------------------------

    @Override
    protected Dialog onCreateDialog(int aId) {
        if (SAVE_RENDERED_STRIP_DIALOG == aId) {
            // The framework caches this dialog, so the callback reads the bitmap field when the
            // user confirms rather than capturing it now.
            return createTextDialog(R.string.save_strip, new SceneActivity.GotText() {
                @Override
                public void got(String aFilename) {
                    save(aFilename, bitmap);
                }
            });
        } else {
            return super.onCreateDialog(aId);
        }
    }

    @Override
    protected void onPrepareDialog(int aId, Dialog aDialog) {
        if (SAVE_RENDERED_STRIP_DIALOG == aId) {
            EditText _t = (EditText) aDialog.findViewById(R.id.caption);
            // Runs on every show, so the field is refilled with the strip title each time, not
            // only on creation.
            _t.setText(getStrip().getTitle());
            _t.requestFocus();
        }
        super.onPrepareDialog(aId, aDialog);
    }

    //------------------------
    // Render comic strip
    //------------------------

    private void createStripImage() {
        try {
            // The true argument becomes anIsTemp, passed through to StripRenderer.render.
            renderComicStrip(new SceneActivity.UriCallback() {
                @Override
                public void withUri(Uri aUri) {
                    uri = aUri;
                    ImageView _img = (ImageView) findViewById(R.id.preview_image);
                    PreviewTouchController _c = new PreviewTouchController();
                    InputStream _input = null;
                    try {
                        // The quality depends on the activity manager and is prepared from the
                        // rendered image before decoding, and it supplies the sample size and
                        // pixel config used below.
                        BitmapQuality _quality = BitmapQuality.get((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
                        _quality.prepare(getContentResolver(), aUri);

                        _input = getContentResolver().openInputStream(aUri);
                        BitmapFactory.Options _o = new BitmapFactory.Options();
                        // Without inScaled false the decoder could resize for screen density; a
                        // sample size of 2 halves each dimension, cutting pixel memory to a
                        // quarter.
                        _o.inScaled = false;
                        _o.inJustDecodeBounds = false;
                        _o.inSampleSize = _quality.getSampleRate();
                        _o.inPreferredConfig = _quality.getConfig();
                        _o.inDither = true;
                        bitmap = BitmapFactory.decodeStream(_input, null, _o);

                        // decodeStream returns null when the data cannot be decoded, which is
                        // reported instead of showing a blank view.
                        if (bitmap == null) {
                            L.alert(PreviewActivity.this, String.format(getString(R.string.preview_file_empty), aUri));
                        } else {
                            _img.setImageBitmap(bitmap);
                            // The controller needs display metrics to fit or centre the bitmap
                            // before the first touch.
                            _c.init(_img, bitmap, getResources().getDisplayMetrics());
                            _img.setOnTouchListener(_c);
                        }

                    } catch (IOException anExc) {
                        L.e("Problem while trying to open preview image", anExc);
                        L.alert(PreviewActivity.this, getString(R.string.unable_to_open_preview_image));
                    } finally {
                        // Runs on success and failure alike; _input is still null if opening the
                        // stream threw.
                        Streams.close(_input);
                    }

                }
            }, true);
        } catch (ComicStripIOException anExc) {
            // Background render failures do not reach here, since they are handled in
            // onPostExecute.
            L.e("Problem sharing", anExc);
            finish();
        }
    }


    //------------------------
    // Save comic strip to phone
    //------------------------

    private void save(String aFilename, Bitmap aBitmap) {
        try {
            // When normalization leaves nothing, for example a blank entry, the image is stored
            // under a name FileManager chooses.
            final String _name = FileNameNormalizer.normalize(aFilename);
            if (_name.length() == 0) {
                Uri _uri = FileManager.storeAsNewImage(aBitmap);
                triggerMediaScanner(_uri);
                L.alert(this, String.format(getString(R.string.image_saved_as), _uri.toString()));

            } else {
                if (FileManager.exists(_name)) {
                    // Returns without writing; the file is stored only if the user confirms in the
                    // dialog.
                    requestOverwrite(aBitmap, _name);
                } else {
                    Uri _uri = FileManager.storeAsNewImage(aBitmap, _name);
                    triggerMediaScanner(_uri);
                    L.alert(this, String.format(getString(R.string.image_saved_as), _uri.toString()));
                }
            }
        } catch (ComicStripIOException e) {
            L.alert(this, getString(R.string.failed_to_save));
        }
    }

    private void requestOverwrite(final Bitmap aBitmap, final String aFilename) {
        // The positive button stores under the same name, the negative just dismisses, and either
        // way save has already returned.
        final AlertDialog _d = new AlertDialog.Builder(this).create();
        _d.setIcon(R.drawable.ic_save);
        _d.setTitle(R.string.overwrite_existing);
        _d.setMessage(String.format(getString(R.string.file_exists), aFilename));

        _d.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.overwrite), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface aDialog, int aWhich) {
                try {
                    Uri _uri = FileManager.storeAsNewImage(aBitmap, aFilename);
                    triggerMediaScanner(_uri);
                    L.alert(PreviewActivity.this, String.format(getString(R.string.image_saved_as), _uri.toString()));

                } catch (ComicStripIOException e) {
                    L.alert(PreviewActivity.this, getString(R.string.failed_to_save));
                }
            }
        });
        _d.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface aDialog, int aWhich) {
                _d.dismiss();
            }
        });
        _d.show();
    }

    private void triggerMediaScanner(Uri aUri) {
        // Asks the media scanner to index the new file so gallery apps can list it.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, aUri));
    }

    //------------------------
    // Share via email or other app
    //------------------------

    private void share(Uri aUri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The uri goes in EXTRA_STREAM and the hashtag text in EXTRA_TEXT, and the chooser lets
        // the user pick the target app.
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_TEXT, "#comicstripit ");
        intent.putExtra(Intent.EXTRA_STREAM, aUri);
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.share_strip)));
        } catch (Exception _e) {
            L.alert(getApplicationContext(), getString(R.string.unable_to_share));
        }
    }

    private void renderComicStrip(final SceneActivity.UriCallback aUriCallback, final boolean anIsTemp) throws ComicStripIOException {
        // Shown before the task starts and dismissed in onPostExecute whatever the outcome.
        showWaitDialog(R.string.creating_strip);
        new AsyncTask<Void, Integer, Uri>() {

            // Written on the background thread and read in onPostExecute, which AsyncTask runs on
            // the UI thread after doInBackground completes.
            private Throwable throwable;

            @Override
            protected Uri doInBackground(final Void... someValues) {
                try {
                    StripRenderer _renderer = new StripRenderer(getStorage(), getApplicationContext(), getEdition());
                    return _renderer.render(getStrip(), anIsTemp);

                } catch (Throwable aThrowable) {
                    throwable = aThrowable;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(final Uri anUri) {
                dismissWaitDialog();
                // A preview left while rendering has finished, and shows nothing more.
                if (isFinishing()) return;
                if (anUri != null) {
                    aUriCallback.withUri(anUri);

                } else {
                    // An out-of-memory failure gets a dialog that closes the preview; any other
                    // failure, including a null result with no throwable, only shows an alert.
                    if (throwable instanceof OutOfMemoryError) {
                        notifyOfMemoryError();
                    } else {
                        L.alert(getApplicationContext(), getString(R.string.failed_to_save));
                    }
                }
            }

        }.execute();
    }

    private void notifyOfMemoryError() {
        AlertDialog.Builder _b = new AlertDialog.Builder(this);
        _b.setTitle(R.string.failed_to_render);
        _b.setMessage(R.string.insufficient_memory);
        _b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface aDialog, int aWhich) {
                aDialog.dismiss();
                // Closing after the memory error leaves no empty preview behind.
                finish();
            }
        });
        _b.show();
    }

}
