/*
 * Collects a gift card amount through a keypad dialog and returns it as the activity result. The
 * float amount and the text shown in amountView are kept in step. Digit, dot and backspace clicks
 * edit the text and reparse it, while the five quick-amount buttons and onCreate go through
 * setAmount, which rebuilds the text from the number. After each change refreshQuickAmountButtons
 * highlights whichever preset matches. The static helpers take the activity as a parameter:
 * returnGiftCard puts the amount and a file path into the result, checkMinimumAmount rejects
 * amounts under 0.5 with an alert, and showFormattedAmount redraws the number.
 */
package com.amazon.android.surprise.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.GiftCard;
import com.amazon.android.surprise.utility.SurpriseUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Locale;

public class AddGiftCardActivity extends DialogActivity implements View.OnClickListener {
    /**
     * Numeric value of the entry, updated together with amountText by every edit path below.
     */
    float amount;
    /**
     * The entry as typed: the currency symbol followed by digits and at most one '.', for example
     * symbol + "12.5"; a bare symbol means zero.
     */
    private String amountText;
    TextView amountView;
    View giftCardContainer;
    String giftCardImageFile;
    String currencySymbol;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;
    /**
     * Marker meaning there is no remote image; any other value is treated as a URL and loaded into
     * the gift_card view in onCreate.
     */
    private String imageUrl = "AMAZON_GIFT_CARD";
    private ImageView giftCardImage;
    /**
     * Product identifier used in the quick-amount clickstream refs; onCreate falls back to the
     * first configured gift card when the extras give none.
     */
    String asin;

    /**
     * Turns entry text back into a number by removing every occurrence of the currency symbol; a
     * bare symbol gives 0, symbol + "12." gives 12.0 and symbol + "0.5" gives 0.5.
     */
    private float parseAmount(String text) {
        if (text.equalsIgnoreCase(this.currencySymbol)) {
            return 0.0f;
        }
        return Float.parseFloat(text.replace(this.currencySymbol, ""));
    }

    /**
     * Highlights the preset button whose value in gift_card_amounts equals the amount and resets
     * the other four to the normal selector, so the array must hold at least five entries. The
     * presets are ints cast to float, so the exact == only ever matches whole amounts; 25.5
     * matches none.
     */
    private void refreshQuickAmountButtons() {
        if (this.amount == ((float) getResources().getIntArray(R.array.gift_card_amounts)[0])) {
            findViewById(R.id.quick_amount_1).setBackgroundResource(R.drawable.button_blue_active);
        } else {
            findViewById(R.id.quick_amount_1).setBackgroundResource(R.drawable.blue_button_selector);
        }
        if (this.amount == ((float) getResources().getIntArray(R.array.gift_card_amounts)[1])) {
            findViewById(R.id.quick_amount_2).setBackgroundResource(R.drawable.button_blue_active);
        } else {
            findViewById(R.id.quick_amount_2).setBackgroundResource(R.drawable.blue_button_selector);
        }
        if (this.amount == ((float) getResources().getIntArray(R.array.gift_card_amounts)[2])) {
            findViewById(R.id.quick_amount_3).setBackgroundResource(R.drawable.button_blue_active);
        } else {
            findViewById(R.id.quick_amount_3).setBackgroundResource(R.drawable.blue_button_selector);
        }
        if (this.amount == ((float) getResources().getIntArray(R.array.gift_card_amounts)[3])) {
            findViewById(R.id.quick_amount_4).setBackgroundResource(R.drawable.button_blue_active);
        } else {
            findViewById(R.id.quick_amount_4).setBackgroundResource(R.drawable.blue_button_selector);
        }
        if (this.amount == ((float) getResources().getIntArray(R.array.gift_card_amounts)[4])) {
            findViewById(R.id.quick_amount_5).setBackgroundResource(R.drawable.button_blue_active);
        } else {
            findViewById(R.id.quick_amount_5).setBackgroundResource(R.drawable.blue_button_selector);
        }
    }

    /**
     * Sets the amount from a number, for presets and the initial value. Positive values are
     * formatted with Locale.US so the separator is always '.', which appendDigit, the dot button
     * and parseAmount all search for; 50 formats as "50.00" before stripDecimalSuffix. A zero or
     * negative value resets the text to a bare symbol but leaves the view and button highlights as
     * they were.
     */
    private void setAmount(float amount) {
        if (amount > 0.0f) {
            this.amount = amount;
            this.amountText = this.currencySymbol + String.format(Locale.US, "%.2f", Float.valueOf(this.amount));
            this.amountText = SurpriseUtils.stripDecimalSuffix(this.amountText);
            this.amountView.setText(this.amountText);
            refreshQuickAmountButtons();
            return;
        }
        this.amount = 0.0f;
        this.amountText = this.currencySymbol;
    }

    /**
     * Appends one keypad digit. The digit is ignored when two decimals are already present, or
     * when it would put a 0 onto an empty or "0" entry. Otherwise a non-positive entry without '.'
     * is replaced, so symbol + "0" then 5 becomes symbol + "5", while symbol + "0." then 5 appends
     * to give 0.5.
     */
    private void appendDigit(int digit) {
        boolean startsFresh = false;
        // At most two digits after the decimal point
        boolean hasTwoDecimals = this.amountText.contains(".") && this.amountText.length() - this.amountText.indexOf(".") == 3;
        boolean isZero;
        // symbol + 0 appends the character '0', so both the bare symbol and symbol + "0" count as
        // zero.
        if (this.amountText.equalsIgnoreCase(this.currencySymbol) || this.amountText.equalsIgnoreCase(this.currencySymbol + 0)) {
            isZero = true;
        } else {
            isZero = false;
        }
        // Two decimals means the '.' sits exactly three characters from the end; in "12.34" it
        // does, so a further digit is dropped.
        if (!hasTwoDecimals) {
            if (!isZero || digit != 0) {
                // Start fresh only when nothing positive has been entered and no '.' is present;
                // an entry of "0." must keep its prefix so the digit becomes a decimal.
                if (!(this.amount > 0.0f) && !this.amountText.contains(".")) {
                    startsFresh = true;
                }
                if (!startsFresh) {
                    this.amountText += digit;
                    // Reparsing after each append keeps the number equal to the text; "12"
                    // followed by 5 gives 125.0.
                    this.amount = parseAmount(this.amountText);
                } else if (!this.amountText.contains(".")) {
                    this.amountText = this.currencySymbol + Integer.toString(digit);
                    this.amount = (float) digit;
                }
                // Cap the amount and tell the user
                if (this.amount > 2000.0f) {
                    // The cap is checked after the digit is applied, so "250" followed by 0 gives
                    // 2500, which is replaced by 2000 before the view is updated; the alert's
                    // button uses AddGiftCardDismissListener.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    this.amount = 2000.0f;
                    this.amountText = this.currencySymbol + 2000;
                    builder.setMessage(getString(R.string.gift_card_max_amount_alert));
                    builder.setPositiveButton(getString(R.string.ok), new AddGiftCardDismissListener(this));
                    builder.create().show();
                }
                this.amountView.setText(this.amountText);
                refreshQuickAmountButtons();
            }
        }
    }

    /**
     * Ends the dialog with RESULT_OK and an Intent holding the given file's absolute path under
     * FILENAME and the amount under GCVALUE.
     */
    static void returnGiftCard(AddGiftCardActivity activity, File file) {
        Bundle bundle = new Bundle();
        bundle.putString("FILENAME", file.getAbsolutePath());
        bundle.putFloat("GCVALUE", activity.amount);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Returns false and shows an alert whose button uses AddGiftCardCancelListener when the amount
     * is below 0.5; exactly 0.5 passes, and the activity stays open in both cases.
     */
    static boolean checkMinimumAmount(AddGiftCardActivity activity) {
        boolean valid;
        if (activity.amount < 0.5f) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.gift_card_min_amount_alert));
            builder.setPositiveButton(activity.getString(R.string.ok), new AddGiftCardCancelListener(activity));
            builder.create().show();
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Redraws the amount in the format setAmount uses (12.5 becomes "12.50" before
     * stripDecimalSuffix), but only the view changes; amountText keeps its typed form.
     */
    static void showFormattedAmount(AddGiftCardActivity activity) {
        String text = activity.currencySymbol
                + SurpriseUtils.stripDecimalSuffix(String.format(Locale.US, "%.2f", Float.valueOf(activity.amount)));
        activity.amountView.setText(text);
    }

    @Override
    public void onClick(View view) {
        // Quick-amount buttons replace the whole entry through setAmount and log a clickstream ref
        // built from the preset value, the asin and the gc_su_gc pattern; the digit buttons go
        // through appendDigit.
        if (view.getId() == R.id.quick_amount_1) {
            setAmount((float) getResources().getIntArray(R.array.gift_card_amounts)[0]);
            MetricsHelper.recordClickstreamRef(MetricsHelper.formatPair("" + getResources().getIntArray(R.array.gift_card_amounts)[0], this.asin, "gc_su_gc_%s_pre_%s"), "AddGC", "pageTouch");
        } else if (view.getId() == R.id.quick_amount_2) {
            MetricsHelper.recordClickstreamRef(MetricsHelper.formatPair("" + getResources().getIntArray(R.array.gift_card_amounts)[1], this.asin, "gc_su_gc_%s_pre_%s"), "AddGC", "pageTouch");
            setAmount((float) getResources().getIntArray(R.array.gift_card_amounts)[1]);
        } else if (view.getId() == R.id.quick_amount_3) {
            MetricsHelper.recordClickstreamRef(MetricsHelper.formatPair("" + getResources().getIntArray(R.array.gift_card_amounts)[2], this.asin, "gc_su_gc_%s_pre_%s"), "AddGC", "pageTouch");
            setAmount((float) getResources().getIntArray(R.array.gift_card_amounts)[2]);
        } else if (view.getId() == R.id.quick_amount_4) {
            MetricsHelper.recordClickstreamRef(MetricsHelper.formatPair("" + getResources().getIntArray(R.array.gift_card_amounts)[3], this.asin, "gc_su_gc_%s_pre_%s"), "AddGC", "pageTouch");
            setAmount((float) getResources().getIntArray(R.array.gift_card_amounts)[3]);
        } else if (view.getId() == R.id.quick_amount_5) {
            MetricsHelper.recordClickstreamRef(MetricsHelper.formatPair("" + getResources().getIntArray(R.array.gift_card_amounts)[4], this.asin, "gc_su_gc_%s_pre_%s"), "AddGC", "pageTouch");
            setAmount((float) getResources().getIntArray(R.array.gift_card_amounts)[4]);
        } else if (view.getId() == R.id.button_0) {
            appendDigit(0);
        } else if (view.getId() == R.id.button_1) {
            appendDigit(1);
        } else if (view.getId() == R.id.button_2) {
            appendDigit(2);
        } else if (view.getId() == R.id.button_3) {
            appendDigit(3);
        } else if (view.getId() == R.id.button_4) {
            appendDigit(4);
        } else if (view.getId() == R.id.button_5) {
            appendDigit(5);
        } else if (view.getId() == R.id.button_6) {
            appendDigit(6);
        } else if (view.getId() == R.id.button_7) {
            appendDigit(7);
        } else if (view.getId() == R.id.button_8) {
            appendDigit(8);
        } else if (view.getId() == R.id.button_9) {
            appendDigit(9);
        } else if (view.getId() == R.id.button_backspace) {
            // While the amount is positive, the last character is dropped: "12.5" becomes "12."
            // (12.0), and "5" becomes the bare symbol, which parses to 0. With a zero amount the
            // entry, including "0.", is reset to the bare symbol.
            if (this.amount > 0.0f) {
                this.amountText = this.amountText.substring(0, this.amountText.length() - 1);
                this.amount = parseAmount(this.amountText);
            } else {
                this.amount = 0.0f;
                this.amountText = this.currencySymbol;
            }
            this.amountView.setText(this.amountText);
            refreshQuickAmountButtons();
        } else if (view.getId() == R.id.button_dot && !this.amountText.contains(".")) {
            if (this.amount > 0.0f) {
                this.amountText = this.currencySymbol + ((int) this.amount) + ".";
            } else {
                this.amountText = this.currencySymbol + "0.";
                this.amount = 0.0f;
            }
            this.amountView.setText(this.amountText);
            refreshQuickAmountButtons();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A missing or zero GCVALUE becomes 50. A blank asin becomes that of the first gift card
        // in the cached profile's config. A null image URL falls back to the marker, so the
        // equalsIgnoreCase checks below never see null. Without extras the amount stays 0 and the
        // entry starts as a bare symbol.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.amount = extras.getFloat("GCVALUE");
            this.imageUrl = extras.getString("EXTRA_THIRD_PARTY_GC_IMAGE_URL");
            if (this.amount == 0.0f) {
                this.amount = 50.0f;
            }
            this.asin = extras.getString("EXTRA_THIRD_PARTY_GC_ASIN");
            if (this.asin == null || this.asin.length() <= 0) {
                this.asin = ((GiftCard) SurpriseCache.getInstance().getProfile().getGiftCardConfig().getCards().get(0)).getAsin();
            }
            if (this.imageUrl == null) {
                this.imageUrl = "AMAZON_GIFT_CARD";
            }
        }
        // Loaded images are kept in both the memory and the disk cache of the shared image loader.
        this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        this.imageLoader = ImageLoader.getInstance();
        // The screen is built only when the profile is no longer pending and a connection exists;
        // otherwise no layout is set here.
        if (!SurpriseCache.getInstance().isProfilePending() && isConnected()) {
            setContentView(R.layout.activity_create_gift_card);
            if (!this.imageUrl.equalsIgnoreCase("AMAZON_GIFT_CARD")) {
                this.giftCardImage = (ImageView) findViewById(R.id.gift_card);
                this.imageLoader.displayImage(this.imageUrl, this.giftCardImage, this.imageOptions, null);
            }
            // The symbol must be set before setAmount below, which prefixes it to the text that
            // parseAmount later strips.
            this.currencySymbol = getString(R.string.monetary_symbol);
            this.giftCardImageFile = "giftcard.png";
            findViewById(R.id.quick_amount_1).setOnClickListener(this);
            findViewById(R.id.quick_amount_2).setOnClickListener(this);
            findViewById(R.id.quick_amount_3).setOnClickListener(this);
            findViewById(R.id.quick_amount_4).setOnClickListener(this);
            findViewById(R.id.quick_amount_5).setOnClickListener(this);
            findViewById(R.id.button_1).setOnClickListener(this);
            findViewById(R.id.button_2).setOnClickListener(this);
            findViewById(R.id.button_3).setOnClickListener(this);
            findViewById(R.id.button_4).setOnClickListener(this);
            findViewById(R.id.button_5).setOnClickListener(this);
            findViewById(R.id.button_6).setOnClickListener(this);
            findViewById(R.id.button_7).setOnClickListener(this);
            findViewById(R.id.button_8).setOnClickListener(this);
            findViewById(R.id.button_9).setOnClickListener(this);
            findViewById(R.id.button_0).setOnClickListener(this);
            findViewById(R.id.button_dot).setOnClickListener(this);
            findViewById(R.id.button_backspace).setOnClickListener(this);
            this.amountView = (TextView) findViewById(R.id.amount_input);
            // amountView and currencySymbol must both be assigned before this call, since
            // setAmount uses the symbol and writes to the view.
            setAmount(this.amount);
            this.giftCardContainer = findViewById(R.id.gift_card_container);
            if (!this.imageUrl.equalsIgnoreCase("AMAZON_GIFT_CARD")) {
                this.giftCardImage = (ImageView) findViewById(R.id.gift_card);
                this.imageLoader.displayImage(this.imageUrl, this.giftCardImage, this.imageOptions, null);
            }
            findViewById(R.id.cancel_button).setOnClickListener(new AddGiftCardBackListener(this));
            // Cancel and Done are handled by separate listener objects that receive this activity.
            findViewById(R.id.done_button).setOnClickListener(new AddGiftCardSubmitListener(this));
        }
    }
}
