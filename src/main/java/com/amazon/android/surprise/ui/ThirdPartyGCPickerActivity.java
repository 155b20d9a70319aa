/*
 * Dialog-style picker for gift card designs taken from the cached profile's gift card config. On
 * tablets the card image URLs are split into rows of columnCount for a TwoWayView, and selections
 * go to ThirdPartyPickerItemListener. On phones they are paired into rows of two for a ListView
 * with a clickable header, and selections come back to onItemSelected. Either way,
 * returnGiftCardResult hands the chosen card's design id, image URL, ASIN and merchant id back to
 * the caller and closes the activity.
 */
package com.amazon.android.surprise.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.adapter.RowSelectionListener;
import com.amazon.android.surprise.adapter.ThirdPartyColumnAdapter;
import com.amazon.android.surprise.adapter.ThirdPartyRowAdapter;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.GiftCard;
import com.amazon.android.surprise.model.GiftCardConfig;

import java.util.ArrayList;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

public class ThirdPartyGCPickerActivity
        extends DialogActivity
        implements RowSelectionListener {

    private TwoWayView gridView;
    private ListView listView;
    /**
     * Set in onCreate and indexed by onItemSelected, so it must be loaded before any selection
     * arrives.
     */
    GiftCardConfig giftCards;
    private List<List<String>> cardRows;
    private List<List<String>> gridRows;
    /**
     * Cards per grid row on tablets: 2 by default, raised to 3 when the screen is tablet sized but
     * not a small tablet.
     */
    int columnCount;

    public ThirdPartyGCPickerActivity() {
        super();
        cardRows = new ArrayList<List<String>>();
        gridRows = new ArrayList<List<String>>();
        columnCount = 2;
    }

    /**
     * Builds cardRows as pairs of image URLs and pads an odd last row with null, so every row has
     * two slots. For 5 cards it yields [u0,u1], [u2,u3], [u4,null]; for 0 cards it yields no rows.
     */
    private void populateCardRows() {
        boolean oddRowCount;
        List<String> currentRow;
        int i;

        giftCards = SurpriseCache.getInstance().getProfile().getGiftCardConfig();
        i = giftCards.getCards().size();
        oddRowCount = i % 2 == 1; //true if the last row holds a single card
        cardRows.clear();
        currentRow = null;

        for (int j = 0; j < i; j++) {
            if (j % 2 == 0) {
                currentRow = new ArrayList<>();
            }

            currentRow.add(giftCards.getCards().get(j).getImageUrl());
            if (oddRowCount && j == i - 1) {
                currentRow.add(null);
            }
            if ((j % 2) == 1 || j == i - 1) {
                cardRows.add(currentRow);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        List<String> currentRow;
        int noOfColumns;

        super.onCreate(savedInstanceState);

        // While the profile is still pending or there is no connection, setup stops here and no
        // layout is set.
        if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
            return;
        }

        setContentView(R.layout.activity_third_party_gc);

        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        findViewById(R.id.cancel).setOnClickListener(new ThirdPartyPickerBackListener(this));

        if (isTabletSizedScreen()) {
            if (!isSmallTabletSizedScreen()) {
                columnCount = 3;
            }

            giftCards = SurpriseCache.getInstance().getProfile().getGiftCardConfig();

            // Holds the card count, not a column count, and is used to close a final partial row.
            // With 7 cards and 3 columns the rows are [0,1,2], [3,4,5], [6], with no null padding.
            noOfColumns = giftCards.getCards().size();
            currentRow = null;
            for (int j = 0; j < giftCards.getCards().size(); j++) {
                if (j % columnCount == 0) {
                    currentRow = new ArrayList<>();
                }

                currentRow.add(giftCards.getCards().get(j).getImageUrl());

                if (((j % columnCount) == (columnCount - 1)) || (j == noOfColumns - 1)) {
                    gridRows.add(currentRow);
                }
            }

            gridView = (TwoWayView) findViewById(R.id.gc_list);
            ThirdPartyColumnAdapter adapter = new ThirdPartyColumnAdapter(this, gridRows);

            gridView.setAdapter(adapter);

            adapter.setSelectionListener(new ThirdPartyPickerItemListener(this));
        } else {
            populateCardRows();

            listView = (ListView) findViewById(R.id.gc_list);

            ThirdPartyRowAdapter adapter = new ThirdPartyRowAdapter(this, cardRows);
            View listHeaderView = getLayoutInflater().inflate(R.layout.activity_third_party_gc_header, null);

            // The header is added before setAdapter, which older ListView versions require.
            listView.addHeaderView(listHeaderView);
            listHeaderView.setOnClickListener(new ThirdPartyPickerGiftCardListener(this));


            listView.setAdapter(adapter);
            adapter.setSelectionListener(this);
        }
    }

    /**
     * Return the selected image to parent activity.
     */
    final void returnGiftCardResult(
            String designId, String imageUrl, String gcAsin, String merchantId) {

        Bundle extra = new Bundle();
        extra.putString("EXTRA_THIRD_PARTY_GC_DESIGN_ID", designId);
        extra.putString("EXTRA_THIRD_PARTY_GC_IMAGE_URL", imageUrl);
        extra.putString("EXTRA_THIRD_PARTY_GC_ASIN", gcAsin);
        extra.putString("EXTRA_THIRD_PARTY_MERCHANTID", merchantId);

        Intent picturePickerIntent = new Intent();
        picturePickerIntent.putExtras(extra);
        setResult(Activity.RESULT_OK, picturePickerIntent);
        finish();
    }

    @Override
    public final void onItemSelected(int row, int col) {
        // Rows hold two cards each, as built by populateCardRows, so row 2, column 1 maps to card
        // index 5.
        int index = (row * 2) + col;
        GiftCard card = giftCards.getCards().get(index);
        returnGiftCardResult(card.getDesignId(), card.getImageUrl(), card.getAsin(),
                card.getMerchantId());
    }
}
