package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.model.CardData;
import com.amazon.android.surprise.model.DropShadowMetaLayout;
import com.amazon.android.surprise.model.EditableMetaLayout;
import com.amazon.android.surprise.ui.widgets.ShrinkTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that lets the user add in text to their gift card.
 * 
 */
public class AddTextActivity extends DialogActivity implements TextWatcher, OnClickListener {
    /**
     * The font size
     */
    private int fontSize;
    /**
     * The text box containing the text
     */
    ShrinkTextView textInput;
    /**
     * The current editable section
     */
    EditableMetaLayout layout;
    /**
     * The {@link CardData} for the current card
     */
    private CardData cardData;

    /**
     * Overflow modes from the layout are compared case-insensitively. Any other value leaves line
     * settings unchanged.
     */
    private static final String TRUNCATE_TEXT = "truncate";

    private static final String SHRINK_TEXT = "shrink";

    private static final String MULTILINE_TEXT = "multiline";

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
     * Applies the styling in the {@link EditableMetaLayout} to the given
     * {@link ShrinkTextView}
     * 
     * @param input
     * @param metaLayout
     * @param cardData
     * @param defaultSize
     */
    public static void applyStyle(final ShrinkTextView input, final EditableMetaLayout metaLayout,
            final CardData cardData, final int defaultSize, final boolean replaceWithDefaultText) {
        // Horizontal and vertical gravity are separate bit groups, so OR-ing them sets both axes.
        input.setGravity(metaLayout.getHorizontalGravity() | metaLayout.getVerticalGravity());
        if (metaLayout.getColor() != -1) {
            // -1 means no explicit color; the card's color at the layout's index is used instead.
            input.setTextColor(metaLayout.getColor());
        } else {
            // getColorIndex must be a valid index into the card's colours, or get throws.
            input.setTextColor(cardData.getCard().getColors().get(metaLayout.getColorIndex()));
        }
        int textSize = defaultSize;
        // The size is in raw pixels, not sp, so callers pass pixel values.
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int maxLength = metaLayout.getMaxChars();
        // Replaces any filters already on the view. The filter also applies to setText below, so
        // stored text is capped as well.
        input.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(maxLength)
        });
        // Adds 0 px and scales by the layout's multiplier.
        input.setLineSpacing(0, (float) metaLayout.getLineSpacing());
        if (metaLayout.getFont() != null) {
            String fontPath = metaLayout.getFont();
            try {
                // In case the font cannot be applied to the view.
                fontPath = "Data/card_fonts/" + fontPath + ".ttf";
                final Typeface myTypeFace = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), fontPath);
                input.setTypeface(myTypeFace);
            } catch (final Exception e) {
                // The view keeps its current typeface.
            }
        }
        // Text already in the layout wins. Default text is used only when the caller asks for it,
        // otherwise the field starts empty. getText must not be null.
        if(!metaLayout.getText().equalsIgnoreCase("")) {
            input.setText(metaLayout.getText());
        } else if(replaceWithDefaultText && metaLayout.getDefaultText() != null) {
            input.setText(metaLayout.getDefaultText());
        } else {
            input.setText("");
        }
        // Writes back what the view actually holds, so the layout matches after any default
        // substitution or length filtering.
        metaLayout.setText(input.getText().toString());
        final DropShadowMetaLayout dropShadow = metaLayout.getDropShadow();
        if (dropShadow != null) {
            // The shadow scales with text size. For example, size 40 with offsetX 0.05 gives
            // radius 4 and dx 2.
            input.setShadowLayer((float) Math.round(textSize / 10.0), (int) Math.round(textSize
                    * dropShadow.getOffsetX()), (int) Math.round(textSize * dropShadow.getOffsetY()),
                    dropShadow.getColor());
        }

        if (metaLayout.getBehavior().equalsIgnoreCase(TRUNCATE_TEXT)) {
            input.setSingleLine();
        } else if (metaLayout.getBehavior().equalsIgnoreCase(SHRINK_TEXT)) {
            input.enableShrink();
            input.setSingleLine();
        } else if (metaLayout.getBehavior().equalsIgnoreCase(MULTILINE_TEXT)) {
            // Multiline text is capped at three lines.
            input.setMaxLines(3);
        }
        input.setTextRotation(metaLayout.getRotation());
        // Both "number" and "giftValue" bring up the numeric keyboard. Other values keep the
        // view's input type.
        if (metaLayout.getType().equalsIgnoreCase("number")) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (metaLayout.getType().equalsIgnoreCase("giftValue")) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    /**
     * Returns the edited section to the caller and closes the activity.
     */
    static void finishWithText(final AddTextActivity activity) {
        // Returns the edited layout under "EDITABLE"; the caller reads its text and colour from
        // it.
        MetricsHelper.recordClickstreamRef("gc_su_ct_t_add", "AddText", "pageTouch");
        final Bundle bundle = new Bundle();
        bundle.putParcelable("EDITABLE", activity.layout);
        final Intent result = new Intent();
        result.putExtras(bundle);
        activity.setResult(RESULT_OK, result);
        activity.finish();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(final Editable s) {
        // Check against the max length specified in the meta layout and if the
        // int is greater than 0
        // (if it's 0, it wasn't specified in the layout), if the length of the
        // text within the shrink
        // text view is greater than the maxLength, set the editable's text to
        // a substring of what's
        // in the text view.
    	String shortText = textInput.getText().toString();
        // Clipping only happens when a maximum is set (greater than 0) and the view's text exceeds
        // it.
        if (layout.getMaxChars() > 0
        			&& textInput.length() > layout.getMaxChars()) {
            shortText = textInput.getText().toString().substring(0, layout.getMaxChars());
        }
    	
        layout.setText(shortText);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int,
     * int, int)
     */
    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // Do nothing

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // The chosen colour is stored on the layout as an RGB value, so the returned layout
        // carries the colour, not an index.
        final int index = colorViews.indexOf(v);
        if (index >= 0) {
            final String ref = MetricsHelper.formatWithInt(index, "gc_su_ct_t_cl_%d");
            MetricsHelper.recordClickstreamRef(ref, "AddText", "pageTouch");
            textInput.setTextColor(colors.get(index));
            layout.setColor(colors.get(index));
            for (final ImageView marker : selectedMarkers) {
                marker.setVisibility(View.INVISIBLE);
            }

            selectedMarkers.get(index).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a profile or a connection, returns before any view is set up.
        if (SurpriseCache.getInstance().isProfilePending()) {
            return;
        } else if (!isConnected()) {
            return;
        } else {
            setContentView(R.layout.activity_add_text);
            getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            cardData = getIntent().getParcelableExtra("CARDDATA");
            layout = getIntent().getParcelableExtra("EDITABLE");
            // Falls back to 12, used as pixels by applyStyle.
            fontSize = getIntent().getIntExtra("FONTSIZE", 12);
            backgroundColor = getIntent().getIntExtra("BACKGROUND",
                    getResources().getColor(R.color.canvas_background_color));
            textInput = (ShrinkTextView) findViewById(R.id.text_input);
            // false keeps an empty section empty instead of filling in default text.
            applyStyle(textInput, layout, cardData, fontSize, false);
            // Added after applyStyle, so the initial setText does not go through afterTextChanged;
            // applyStyle already stored the text.
            textInput.addTextChangedListener(this);

            final View body = findViewById(R.id.body);
            body.setBackgroundColor(backgroundColor);
            body.setOnClickListener(new AddTextFocusListener(this));

            colors = cardData.getCard().getColors();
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

            // Walk through the color swatches and either hide them if the card
            // does not have a matching
            // color, or set it to the color specified by the card
            for (final ImageView colorView : colorViews) {
                final int index = colorViews.indexOf(colorView);
                // If the card doesn't have a color at that index, hide the
                // image view
                if (index < colors.size()) {
                    colorView.setColorFilter(colors.get(index), PorterDuff.Mode.MULTIPLY);
                    colorView.setOnClickListener(this);
                } else {
                    colorView.setVisibility(View.GONE);
                }
            }

            // Either highlight the currently selected color if the editable
            // layout has one as an rgb value
            // or set it based on the color index
            if (layout.getColor() != -1) {
                // Marks the swatch matching the explicit colour. No marker shows if no card colour
                // matches. Duplicate colours mark the first matching index.
                for (final int c : colors) {
                    if (c == layout.getColor()) {
                        final int index = colors.indexOf(c);
                        selectedMarkers.get(index).setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With no explicit colour, the indexed swatch is marked and its colour is made
                // explicit, so later code can use getTextColor.
                selectedMarkers.get(layout.getColorIndex()).setVisibility(View.VISIBLE);
                layout.setColor(colors.get(layout.getColorIndex()));
            }
            findViewById(R.id.cancel_button).setOnClickListener(new AddTextBackListener(this));
            findViewById(R.id.done_button).setOnClickListener(new AddTextSaveListener(this));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int,
     * int)
     */
    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Do nothing

    }

}
