/*
 * Turns a comic strip into one image by building an offscreen view tree, drawing it into a bitmap
 * and storing that bitmap. render stacks a title row above the scenes. The scenes go into a
 * FlowLayout when any scene has a non-standard frame size outside the meme style, or else into one
 * horizontal row per row of the style's layout plan. Each scene view decodes its background with
 * one quality chosen up front for all frames, overlays decoration views and adds an optional
 * caption. The finished tree is measured, checked against memory for a second quality setting,
 * laid out, drawn and handed to FileManager.
 */
package com.ralrino.comicstripit.render;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrino.comicstripit.FileManager;
import com.ralrino.comicstripit.R;
import com.ralrino.comicstripit.domain.BitmapQuality;
import com.ralrino.comicstripit.domain.ComicStrip;
import com.ralrino.comicstripit.domain.ComicStripLayoutPlan;
import com.ralrino.comicstripit.domain.Decoration;
import com.ralrino.comicstripit.domain.Edition;
import com.ralrino.comicstripit.domain.FrameSize;
import com.ralrino.comicstripit.domain.LayoutStyle;
import com.ralrino.comicstripit.domain.Scene;
import com.ralrino.comicstripit.domain.SpeechBubble;
import com.ralrino.comicstripit.domain.Sticker;
import com.ralrino.comicstripit.domain.TextDecoration;
import com.ralrino.comicstripit.domain.io.L;
import com.ralrino.comicstripit.domain.io.Storage;
import com.ralrino.comicstripit.domain.io.Streams;
import com.ralrino.comicstripit.ui.BubbleViewGroup;
import com.ralrino.comicstripit.ui.PowViewGroup;
import com.ralrino.comicstripit.ui.StickerViewGroup;
import com.ralrino.comicstripit.ui.TitleView;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Renders comic strips into a single image.
 */
public class StripRenderer {
    
    
    /**
     * Formats the export date shown in the title row, with the month spelled out in the default
     * locale.
     */
    private DateFormat dateFormat;
    
    
    private Context ctx;
    private Edition edition;
    /**
     * Default text typeface, taken once from the edition and used for every caption.
     */
    private Typeface font;
    private Storage storage;
    
    
    public StripRenderer(Storage aStorage, Context aContext, Edition anEdition) {
        ctx = aContext;
        edition = anEdition;
        font = anEdition.getDefaultTextFont().getTypeface();
        storage = aStorage;
        
        dateFormat = new SimpleDateFormat("MMMM dd, yyyy");
    }
    
    
    /**
     * Returns the Uri that FileManager gives back; aTemp chooses a shareable temporary image over
     * a new stored image. A storage failure is logged and rethrown unchecked. A background that
     * fails to decode only leaves that frame empty and does not stop the render.
     */
    public Uri render(ComicStrip aStrip, boolean aTemp) {
        
        L.i("Rendering " + aStrip.getSceneCount() + " frames.");
        
        
        // --- 
        // layout all the scene widgets with the appropriate frame size, background, labels and speech bubbles
        // ---
        

        // Get the frame image quality settings
        BitmapQuality _frameQuality = calculateFrameQuality(aStrip);
        // A sample rate above 1 or a config other than ARGB_8888 means frame images will be
        // decoded smaller or with fewer bytes per pixel; only a warning is logged.
        if (_frameQuality.getSampleRate() > 1 || _frameQuality.getConfig() != Config.ARGB_8888) {
            L.w("Reducing quality of frame images due to insufficient memory");
        }
        
        
        // Calculate max strip image width
        int _width = Math.max(aStrip.getStyle().getMaxWidth(), getWidestScene(aStrip));
        
        // Lay out the strip layout for later export.
        // One row of scenes is stacked above another in a vertical orientation.
        LinearLayout _stripLayout = newStripLayoutForExport(_width);
        
        // Add a layout for the title text and logo
        LinearLayout _titleLayout = newTitleLayoutForExport(aStrip);
        _stripLayout.addView(_titleLayout);

        // Flow placement is used only outside the meme style and only when some scene's frame size
        // differs from STANDARD; otherwise the style's plan decides the rows. The FlowLayout packs
        // against the width the strip passes down while measuring.
        if (!LayoutStyle.MEME.equals(aStrip.getStyle()) && anyNonStandardWidthSizesUsed(aStrip.getScenes())) {
            FlowLayout _flow = new FlowLayout(ctx, 5, 5);
            _stripLayout.addView(_flow);
            for (Scene _s : aStrip.getScenes()) {
                // The scene views carry LinearLayout params, which FlowLayout converts to its own
                // type on addView, keeping width and height.
                _flow.addView(createSceneViewForExport(_frameQuality, _s, 
                        _s.getFrameSize().getWidth(), _s.getFrameSize().getHeight()));
            }
        } else {
            // Create the plan
            ComicStripLayoutPlan _plan = aStrip.getStyle().createLayoutPlan(aStrip.getSceneCount());
            
            // Lay out for export according to the selected style.
            // Each row of scenes is given its own horizontal layout
            // that is added to the strip layout.
            for (ComicStripLayoutPlan.Row _row : _plan) {
                // Create layout for this row
                LinearLayout _rowLayout = newRowLayoutForExport();
                for (ComicStripLayoutPlan.Cell _cell : _row) {
                    // Each cell holds an index into the strip's scenes, so the plan decides both
                    // the order and the grouping into rows.
                    Scene _s = aStrip.getScene(_cell.getIndex());
                    _rowLayout.addView(createSceneViewForExport(_frameQuality, _s, 
                            _s.getFrameSize().getWidth(), _s.getFrameSize().getHeight()));
                }
                _stripLayout.addView(_rowLayout);
                System.gc();
            }
        }
        // ---
        
        
        // ---
        // Measure the strip at most as wide as the strip width, with unspecified height.
        // ---
        
        _stripLayout.setDrawingCacheEnabled(true);
        // AT_MOST caps the width at the strip width, while UNSPECIFIED lets the column grow to its
        // natural height, which becomes the bitmap height.
        _stripLayout.measure(
                MeasureSpec.makeMeasureSpec(_width, MeasureSpec.AT_MOST), 
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        
        
                
        // ---
        // Figure out if the strip view we have created will fit in memory
        // ---
        ActivityManager _am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // A second quality, separate from the frame quality, is chosen for the offscreen canvas
        // and prepared with four bytes per measured pixel; e.g. a 600 by 900 strip asks for
        // 2,160,000 bytes.
        BitmapQuality _renderQuality = BitmapQuality.get(_am);
        
        // request the amount of memory for the offscreen canvas
        _renderQuality.prepare((_stripLayout.getMeasuredWidth() * _stripLayout.getMeasuredHeight() * 4));
        
        if (_renderQuality.getSampleRate() > 1 || _renderQuality.getConfig() != Config.ARGB_8888) {
            L.w("Reducing quality of rendered image due to insufficient memory");
        }
        // ---

        
        // Lay out the measured strip so that it can be drawn
        _stripLayout.layout(0, 0, _stripLayout.getMeasuredWidth(), _stripLayout.getMeasuredHeight());
        _stripLayout.setVisibility(View.VISIBLE);
        
        // ---
        // Create a bitmap that matches the exact size of our strip.
        // ---
        Bitmap _b = Bitmap.createBitmap(_stripLayout.getMeasuredWidth(), _stripLayout.getMeasuredHeight(), _renderQuality.getConfig());
        Canvas _c = new Canvas(_b);
        _stripLayout.draw(_c);
        

        // ---
        // Store the bitmap image as a shareable temp image or as a new image.
        // ---
        try {
            if (aTemp) {
                return FileManager.storeAsShareableTempImage(ctx, _b);
            } else {
                return FileManager.storeAsNewImage(_b);
            }
        } catch (Exception anExc) {
            L.e("Failed to store shareable strip", anExc);
            throw new RuntimeException(anExc);
        }
    }
    
    
    /**
     * Calculate an image quality setting for the frame sizes and captions
     * presented in the strip.
     */
    private BitmapQuality calculateFrameQuality(ComicStrip aStrip) {
        // The accumulator sees each scene's frame size and whether it has a non-blank caption,
        // then yields one quality shared by all frame decodes.
        ActivityManager _am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        BitmapQuality.Accumulator _acc = new BitmapQuality.Accumulator(_am);
        for (Scene _s : aStrip.getScenes()) {
            _acc.add(_s.getFrameSize(), hasCaption(_s.getCaption()));
        }
        return _acc.getQuality();
    }
    
    
    private boolean hasCaption(String aString) {
        // Null, empty and whitespace-only strings all count as no caption.
        return aString != null && aString.trim().length() > 0;
    }
    
    /**
     * Widest frame width plus 10, so a strip with no scenes yields 10; render takes the larger of
     * this and the style's max width, so a style narrower than its widest scene still leaves room
     * for it.
     */
    private int getWidestScene(ComicStrip aStrip) {
        int _width = 0;
        for (Scene _s : aStrip.getScenes()) {
            int _w = _s.getFrameSize().getWidth();
            _width = Math.max(_width, _w);
        }
        return _width + 10;
    }
    
    
    /** 
     * Returns true if a non standard width is used in one of the scenes
     */
    private boolean anyNonStandardWidthSizesUsed(List<Scene> aScenes) {
        // Returns at the first scene whose frame size isn't STANDARD; an empty list gives false.
        if (!aScenes.isEmpty()) {
            for (Scene _scene : aScenes) {
                if (!FrameSize.STANDARD.equals(_scene.getFrameSize())) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Root column for the whole strip: vertical, white, its width fixed to aMaxWidth and its
     * children centred.
     */
    private LinearLayout newStripLayoutForExport(int aMaxWidth) {
        LinearLayout _stripLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams
                (aMaxWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        _stripLayout.setOrientation(LinearLayout.VERTICAL);
        _stripLayout.setLayoutParams(_params);
        _stripLayout.setBackgroundColor(Color.WHITE);
        _stripLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        return _stripLayout;

    }
    
    /**
     * One plan row that fills the strip width and centres its scenes horizontally.
     */
    private LinearLayout newRowLayoutForExport() {
        LinearLayout _rowLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams
             (LinearLayout.LayoutParams.FILL_PARENT, 
             LinearLayout.LayoutParams.WRAP_CONTENT);
        _rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        _rowLayout.setLayoutParams(_params);
        _rowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        _rowLayout.setBackgroundColor(Color.WHITE);
         
        return _rowLayout;

     }
    
    /**
     * Creates a scene view for exporting with its background image,
     * decorations and caption.
     */
    private View createSceneViewForExport(BitmapQuality aQuality, Scene aScene, int aSceneWidth, int aSceneHeight) {
        
        // The image box is the scene size plus 4, with 2 pixels of padding on each side. The black
        // background therefore shows as a 2-pixel border around an area of exactly the scene size;
        // e.g. a 300x200 scene gets a 304x204 box with a 300x200 image area.
        ImageView _image = new ImageView(ctx);
        ViewGroup.LayoutParams _imageParams = new ViewGroup.LayoutParams(aSceneWidth + 4, aSceneHeight + 4);
        _image.setLayoutParams(_imageParams);
        _image.setScaleType(ScaleType.FIT_CENTER);

        _image.setImageBitmap(getImageBitmap(aQuality, aScene));

        _image.setPadding(2,2,2,2);
        _image.setBackgroundColor(Color.BLACK);
        
        LinearLayout _scene = new LinearLayout(ctx);
        LinearLayout.LayoutParams _sceneParams = new LinearLayout.LayoutParams
             (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        _scene.setLayoutParams(_sceneParams);
        _scene.setOrientation(LinearLayout.VERTICAL);
        // A white 3-pixel padding separates neighbouring scenes.
        _scene.setPadding(3, 3, 3, 3);
        _scene.setBackgroundColor(Color.WHITE);

        
        

        // The frame matches the image box, so decoration views overlay the image in the same
        // coordinates.
        FrameLayout _frame = new FrameLayout(ctx);
        ViewGroup.LayoutParams _frameParams = new ViewGroup.LayoutParams(aSceneWidth + 4, aSceneHeight + 4);
        _frame.setLayoutParams(_frameParams);
        
        
        _frame.addView(_image);
        _scene.addView(_frame);
        
        
        // Create the views for each of the decorations on this scene
        for (Decoration _d : aScene.getDecorations()) {
            // Scale the decorations for output.
            Decoration _scaled = _d.scaleForOutput();
            // The type test looks at the original decoration, but the cast applies to the scaled
            // copy, so scaleForOutput must keep the subtype. Anything that is neither a bubble nor
            // a text decoration is cast to Sticker.
            if (_d instanceof SpeechBubble) {
                // Create a bubble
                _frame.addView(new BubbleViewGroup(ctx, edition, (SpeechBubble) _scaled, false) {
                    // Empty overrides for onActivate, edit and contextEdit give the exported views
                    // no editing behaviour.
                    @Override protected void onActivate(int anId) { }
                    @Override protected void edit() { }
                    @Override public void contextEdit() { }
                });
            } else if (_d instanceof TextDecoration){

                TextDecoration _td = (TextDecoration) _scaled;
                _frame.addView(new PowViewGroup(ctx, edition.getFont(_td.getFontName()), _td, false) {
                    @Override protected void onActivate(int anId) { }
                    @Override protected void edit() { }
                    @Override public void contextEdit() { }
                });
            } else {
            	Sticker _s = (Sticker) _scaled;
            	_frame.addView(new StickerViewGroup(ctx, _s, storage, false) {
                    @Override protected void onActivate(int anId) { }
                    @Override protected void edit() { }
                    @Override public void contextEdit() { }
                });
    		}
        }

        // If there is a caption, add to the scene layout.
        if (aScene.hasCaption()) {
            // ---
            // Create the caption text view.
            // ---
            TextView _caption = new TextView(ctx);
            // The caption is as wide as the scene, uses 16-pixel text with 10 pixels of padding,
            // is centred both ways and may wrap onto several lines.
            ViewGroup.LayoutParams _captionParams = new ViewGroup.LayoutParams(aSceneWidth, ViewGroup.LayoutParams.FILL_PARENT);
            _caption.setTypeface(font);
            _caption.setSingleLine(false);
            _caption.setLayoutParams(_captionParams);
            _caption.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
            _caption.setTextColor(Color.BLACK);
            _caption.setPadding(10, 10, 10, 10);
            _caption.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            _caption.setText(aScene.getCaption());
            
            _scene.addView(_caption);
            // ---
        }
        
        return _scene;
        
    }
    
    
    /**
     * Decodes the scene background from the strip's storage without density scaling, using the
     * sample rate and pixel config from aQuality. inPreferQualityOverSpeed is set only from API
     * 10, where it exists. Any failure is logged and null is returned, so the ImageView shows only
     * its black background. The stream is closed in finally whether or not decoding succeeded.
     */
    @SuppressLint("NewApi")
    private Bitmap getImageBitmap(BitmapQuality aQuality, Scene aScene) {
        InputStream _is = null;
        try {
            BitmapFactory.Options _opts = new BitmapFactory.Options();
            _opts.inScaled = false;
            _opts.inSampleSize = aQuality.getSampleRate();
            _opts.inPreferredConfig = aQuality.getConfig();
            if (Build.VERSION.SDK_INT >= 10) {
                _opts.inPreferQualityOverSpeed = true;
            }
            _is = storage.openImageInputStreamForCurrentStrip(aScene.getBackground().getCurrentUri());
            return BitmapFactory.decodeStream(_is, null, _opts);
        } catch (Exception anExc) {
            L.e("loading bitmap", anExc);
            return null;
        } finally {
            Streams.close(_is);
        }
    }
    
    // Returns a LinearLayout with the strip title, a spacer and the logo and date
    private LinearLayout newTitleLayoutForExport(ComicStrip aStrip) {
        LinearLayout _layout = new LinearLayout(ctx);
        LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        _layout.setLayoutParams(_params);
        _layout.setOrientation(LinearLayout.HORIZONTAL);
        // Bottom gravity aligns the title and the logo and date block along their lower edges.
        _layout.setGravity(Gravity.BOTTOM);
        _layout.setBackgroundColor(Color.WHITE);
        
        // ---
        // Create the title text
        // ---
        if (aStrip.hasTitle()) {
            // The title is added only when the strip has one, in the edition's title font at 36
            // pixels.
            TitleView _title = new TitleView(ctx);
            _title.setTypeface(edition.getTitleFont().getTypeface());
            _title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
            _title.setText(aStrip.getTitle());
            _layout.addView(_title);
        }
        
        // Add a spacer
        LinearLayout _spacer = new LinearLayout(ctx);
        // Zero size with weight 1 lets the spacer take all the leftover width, pushing the logo
        // and date to the right edge.
        LinearLayout.LayoutParams _spacerParams = new LinearLayout.LayoutParams(0, 0);
        _spacerParams.weight = 1;
        _spacer.setLayoutParams(_spacerParams);
        _layout.addView(_spacer);
        // ---
        
        // Add the logo and the export date
        _layout.addView(newLogoAndDateLayoutForExport());
        
        return _layout;
    }
    
    
    /**
     * Builds a vertical block holding the right-aligned export date and, below it for lite
     * editions, a coloured text logo next to an image.
     */
    private LinearLayout newLogoAndDateLayoutForExport() {
        // Show the export time
        TextView _date = new TextView(ctx);
        // The date comes from the moment of rendering, not from the strip.
        _date.setText(dateFormat.format(new Date()));
        _date.setTextColor(Color.DKGRAY);
        _date.setTypeface(edition.getDefaultTextFont().getTypeface());
        _date.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
        // Height is fixed at 14 pixels for the 12-pixel text.
        _date.setHeight(14);
        
        LinearLayout _dateContainer = new LinearLayout(ctx);
        _dateContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        _dateContainer.setGravity(Gravity.RIGHT);
        _dateContainer.addView(_date);
        
        // Create a layout for the logo and date
        LinearLayout _logoAndDate = new LinearLayout(ctx);
        _logoAndDate.setOrientation(LinearLayout.VERTICAL);
        _logoAndDate.setPadding(5, 0, 5, 0);
        _logoAndDate.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        _logoAndDate.addView(_dateContainer);
        
        
        // Only lite editions get the logo row.
        if (edition.isLite()) {
            // ---
            // Create the logo
            // ---
            LinearLayout _logo = new LinearLayout(ctx);
            _logo.setGravity(Gravity.BOTTOM);
            _logo.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    
            Typeface _titleFont = edition.getTitleFont().getTypeface();
            TextView _comic = new TextView(ctx); _comic.setTypeface(_titleFont);
            TextView _strip = new TextView(ctx); _strip.setTypeface(_titleFont);
            TextView _it = new TextView(ctx); _it.setTypeface(_titleFont);
            _comic.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
            _strip.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
            _it.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
            
            _comic.setText("Comic ");
            _strip.setText("Strip ");
            _it.setText("It! ");
            
            // The three words alternate between two colours.
            _comic.setTextColor(Color.parseColor("#f77b00"));
            _strip.setTextColor(Color.parseColor("#007b00"));
            _it.setTextColor(Color.parseColor("#f77b00"));
            
            ImageView _android = new ImageView(ctx);
            _android.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, 
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            _android.setImageResource(R.drawable.android);
            _android.setScaleType(ScaleType.CENTER);
            
            _logo.addView(_comic);
            _logo.addView(_strip);
            _logo.addView(_it);
            
            LinearLayout _logoAndAndroid = new LinearLayout(ctx);
            _logoAndAndroid.setOrientation(LinearLayout.HORIZONTAL);
            _logoAndAndroid.setGravity(Gravity.CENTER_VERTICAL);
            // The row fills its parent's height, so the text and the image centre vertically
            // within it.
            _logoAndAndroid.setLayoutParams(new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
            
            // ---
            
            _logoAndAndroid.addView(_logo);
            _logoAndAndroid.addView(_android);
            
            _logoAndDate.addView(_logoAndAndroid);
        }
        
        return _logoAndDate;
    }
    
}
