/*
 * Shows a small popup with a surprise ID, an order ID or both, taken from the launching intent,
 * and lets the user copy them. onCreate reads the IDs and a screen position, fills the popup rows,
 * builds detailsText from the same labels and values, and sizes the popup from the screen width.
 * onClick copies detailsText and finishes, or treats a tap on the root view as Back.
 */
package com.amazon.android.surprise.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.dallaza.font.ScreenUtil;

public class HistoryDetailsActivity extends BaseActivity implements View.OnClickListener {
    private String surpriseId;
    private String orderId;
    /**
     * Count of IDs present, from 0 to 2. It decides whether the second row is shown.
     */
    private int idCount;
    private String detailsText;
    int locationX;
    int locationY;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root:
                onBackPressed();
                break;

            case R.id.copy:
                MetricsHelper.recordClickstreamRef("gc_su_ys_dl_cy", "YourSurprises", "pageTouch");
                // Before Honeycomb only the older text ClipboardManager exists; from Honeycomb on,
                // a ClipData labelled "History Details" is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(detailsText);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("History Details", detailsText);
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(this, getString(R.string.history_copy_success_message), Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (!SurpriseCache.getInstance().isProfilePending() && isConnected()) {

            setContentView(R.layout.activity_history_details);

            Bundle bundle = getIntent().getExtras();
            surpriseId = bundle.getString("SURPRISE_ID");
            orderId = bundle.getString("ORDER_ID");
            locationX = bundle.getInt("LOCATION_X", 0);
            locationY = bundle.getInt("LOCATION_Y", 0);

            // getInt returns the default 0 when an extra is absent, so a missing coordinate and a
            // zero coordinate both show the error.
            if (locationX == 0 || locationY == 0) {
                Toast.makeText(this, "Error in coordinate.", Toast.LENGTH_SHORT).show();
                finish();
            }

            if (surpriseId != null) {
                idCount++;
            }
            if (orderId != null) {
                idCount++;
            }
            if (idCount == 0) {
                Toast.makeText(this, getString(R.string.history_default_status), Toast.LENGTH_SHORT).show();
                finish();
            }

            final int screenWidth = ScreenUtil.getScreenWidth(this);

            final RelativeLayout popup = (RelativeLayout) findViewById(R.id.popup);
            // Placement waits for a global layout pass, when the popup's measured size is known.
            popup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewPositionListener(this, popup));

            findViewById(R.id.root).setOnClickListener(this);
            findViewById(R.id.copy).setOnClickListener(this);

            TextView text1Title = (TextView) findViewById(R.id.text1_title);
            TextView text1 = (TextView) findViewById(R.id.text1);
            // The surprise ID takes the first row when present, otherwise the order ID does. With
            // both, for example S1 and O1, detailsText becomes the surprise label, S1, a blank
            // line, the order label and O1.
            if (surpriseId != null) {
                text1Title.setText(getString(R.string.history_surpriseid));
                text1.setText(surpriseId);
                detailsText = getString(R.string.history_surpriseid) + "\n" + surpriseId;
            } else {
                text1Title.setText(getString(R.string.history_orderid));
                text1.setText(orderId);
                detailsText = getString(R.string.history_orderid) + "\n" + orderId;
            }

            if (idCount == 2) {
                TextView text2Title = (TextView) findViewById(R.id.text2_title);
                TextView text2 = (TextView) findViewById(R.id.text2);
                text2Title.setVisibility(View.VISIBLE);
                text2Title.setText(getString(R.string.history_orderid));
                text2.setVisibility(View.VISIBLE);
                text2.setText(orderId);
                detailsText = detailsText + "\n\n" + getString(R.string.history_orderid) + "\n" + orderId;
            }

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) popup.getLayoutParams();
            // Tablets get 25% of the screen width and phones 70%. On a 1080-pixel phone that is
            // 1080 * 7 / 10 = 756; multiplying first keeps the integer result from truncating to
            // zero.
            if (isTabletSizedScreen()) {
                lp.width = screenWidth * 25 / 100;
            } else {
                lp.width = screenWidth * 7 / 10;
            }

            popup.setLayoutParams(lp);
        }

    }
}
