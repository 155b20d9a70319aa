/*
 * Lets the user draw a signature on a DoodleView and save it as a PNG file in the app's private
 * storage, returning RESULT_OK to the caller. onCreate reads the card's colors and background
 * color from the intent and must set them before it calls initViews. initViews wires up the
 * buttons, the pen-width seek bar and up to five color swatches. onClick handles swatch taps, undo
 * and save; the save path writes to the file named by the LOCATION extra and then finishes. The
 * seek bar sets the stroke width, and finish plays a slide animation on tablet-sized screens.
 */
package com.amazon.android.surprise.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.model.CardData;
import com.amazon.android.surprise.ui.widgets.DoodleView;
import com.amazon.android.surprise.utility.SurpriseLogger;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity that lets the user add a signature to a card.
 */
public class AddSignatureActivity extends FragmentActivity implements OnClickListener, OnSeekBarChangeListener {

    /**
     * The {@link CardData} for the current card
     */
    private CardData cardData;

    /**
     * The brush width
     */
    private SeekBar penWidthBar;
    /**
     * The list of color swatches
     */
    private List<ImageView> colorViews = new ArrayList<ImageView>();
    /**
     * The list of color swatch selection markers
     */
    private List<ImageView> selectedMarkers = new ArrayList<ImageView>();
    /**
     * The list of colors the card has
     */
    private List<Integer> colors;
    /**
     * The color of the background of the card
     */
    private int backgroundColor;

    /**
     * Drawing surface shared by initViews, onClick and onProgressChanged; it stays null when
     * onCreate returns early.
     */
    private DoodleView doodleView;

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.FragmentActivity#finish()
     */
    @Override
    public void finish() {
        super.finish();
        // On tablet-sized screens the closing transition is overridden after super.finish, so the
        // window slides out with slide_down_from_top.
        if (BaseActivity.isTabletSizedScreen(this)) {
            overridePendingTransition(R.anim.slide_down_from_top, R.anim.slide_down_from_top);
        }
    }

    /**
     * Initializes the views
     */
    private void initViews() {
        // Cancel goes to a separate SignatureBackListener, while undo and save are routed through
        // this activity's onClick.
        findViewById(R.id.cancel_button).setOnClickListener(new SignatureBackListener(this));
        ((Button) findViewById(R.id.undo)).setOnClickListener(this);
        ((Button) findViewById(R.id.save)).setOnClickListener(this);

        penWidthBar = (SeekBar) findViewById(R.id.penWidth);
        penWidthBar.setOnSeekBarChangeListener(this);

        doodleView = (DoodleView) findViewById(R.id.signature);
        doodleView.enableBounds();

        // Swatches and markers are added in the same order, so position i in colorViews matches
        // position i in selectedMarkers and in colors.
        colorViews.add((ImageView) findViewById(R.id.color0));
        colorViews.add((ImageView) findViewById(R.id.color1));
        colorViews.add((ImageView) findViewById(R.id.color2));
        colorViews.add((ImageView) findViewById(R.id.color3));
        colorViews.add((ImageView) findViewById(R.id.color4));
        selectedMarkers.add((ImageView) findViewById(R.id.color0_selected));
        selectedMarkers.add((ImageView) findViewById(R.id.color1_selected));
        selectedMarkers.add((ImageView) findViewById(R.id.color2_selected));
        selectedMarkers.add((ImageView) findViewById(R.id.color3_selected));
        selectedMarkers.add((ImageView) findViewById(R.id.color4_selected));

        // Walk through the color swatches and either hide them if the card does
        // not have a matching
        // color, or set it to the color specified by the card
        for (ImageView colorView : colorViews) {
            // indexOf gives the loop position because each swatch appears in the list only once.
            int index = colorViews.indexOf(colorView);
            // If the card doesn't have a color at that index, hide the image
            // view
            if (index < colors.size()) {
                colorView.setColorFilter(colors.get(index), PorterDuff.Mode.MULTIPLY);
                colorView.setOnClickListener(this);
            } else {
                colorView.setVisibility(View.GONE);
            }
        }

        // Assumes the card has at least one color; the first color is the starting pen color and
        // matches the marker made visible below.
        doodleView.setColor(colors.get(0));
        doodleView.setBackgroundColor(backgroundColor);
        selectedMarkers.get(0).setVisibility(View.VISIBLE);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // A swatch tap is told apart from a button tap by looking the view up in colorViews, where
        // -1 means a button.
        final int index = colorViews.indexOf(v);
        if (index >= 0) {
            final String ref = MetricsHelper.formatWithInt(index, "gc_su_as_s_cl_%d");
            MetricsHelper.recordClickstreamRef(ref, "Signature", "pageTouch");
            doodleView.setColor(colors.get(index));
            // All markers are hidden first, so only the tapped swatch's marker is visible
            // afterwards.
            for (final ImageView marker : selectedMarkers) {
                marker.setVisibility(View.INVISIBLE);
            }

            selectedMarkers.get(index).setVisibility(View.VISIBLE);
        } else {
            switch (v.getId()) {
                case R.id.undo:
                    MetricsHelper.recordClickstreamRef("gc_su_as_s_ce", "Signature", "pageTouch");
                    doodleView.undo();
                    break;
                case R.id.save:
                    MetricsHelper.recordClickstreamRef("gc_su_as_s_pc", "Signature", "pageTouch");
                    Bitmap bitmap = null;
                    // When there is nothing to undo, no bitmap is exported and the save tap does
                    // nothing, leaving the activity open.
                    if (doodleView.canUndo()) {
                        bitmap = doodleView.exportBitmap();
                    }

                    if (bitmap != null) {
                        final Bundle bun = getIntent().getExtras();
                        // Without extras there is nowhere to write, so the drawing is dropped and
                        // the caller gets RESULT_CANCELED.
                        if (bun == null) {
                            setResult(RESULT_CANCELED);
                            finish();
                        } else {
                            final String fileName = bun.getString("LOCATION");
                            // A bundle without LOCATION is treated as a caller error, and the
                            // exception propagates out of onClick.
                            if (fileName == null) {
                                throw new IllegalArgumentException("No Filename in bundle");
                            }
                            final ByteArrayOutputStream bos;
                            try {
                                bos = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality argument 0 does not change the
                                // output.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
                                final byte[] bArray = bos.toByteArray();
                                bos.flush();
                                bos.close();
                                // MODE_PRIVATE replaces any existing file of the same name in the
                                // app's internal storage.
                                final FileOutputStream fos = openFileOutput(fileName, Context.MODE_PRIVATE);
                                fos.write(bArray);
                                fos.flush();
                                fos.close();

                                // RESULT_OK is set only after the file is fully written; on an I/O
                                // error the failure is logged and the activity stays open with no
                                // result.
                                setResult(RESULT_OK);
                                finish();
                            } catch (final FileNotFoundException e) {
                                SurpriseLogger.logError(e);
                            } catch (final IOException e) {
                                SurpriseLogger.logError(e);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a profile pending, onCreate returns before any layout or field is set up, so the
        // views and colors stay null.
        if (SurpriseCache.getInstance().isProfilePending()) {
            return;
        } else {
            // requestWindowFeature has to come before setContentView, so the title bar is removed
            // first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_add_signature);
            if (BaseActivity.isTabletSizedScreen(this)) {
                overridePendingTransition(R.anim.slide_up_from_bottom, 0);
            }
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // SCREEN_ORIENTATION_SENSOR_LANDSCAPE exists only on releases after Froyo, so older
            // devices get fixed landscape.
            if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            cardData = getIntent().getParcelableExtra("CARDDATA");
            // Falls back to the canvas_background_color resource when the caller sends no
            // BACKGROUND extra.
            backgroundColor = getIntent().getIntExtra("BACKGROUND",
                    getResources().getColor(R.color.canvas_background_color));
            // colors must be set before initViews, which reads it to tint the swatches and pick
            // the starting pen color.
            colors = cardData.getCard().getColors();
            initViews();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android
     * .widget.SeekBar, int, boolean)
     */
    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Progress starts at 0, so 1 is added to keep the stroke at least 1 wide; for example,
        // progress 0 gives width 1 and progress 9 gives 10.
        doodleView.setStrokeWidth(progress + 1);
        MetricsHelper.recordClickstreamRef("gc_su_as_s_sz", "Signature", "pageTouch");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android
     * .widget.SeekBar)
     */
    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        // Do nothing.

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android
     * .widget.SeekBar)
     */
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        // Do nothing.

    }
}
