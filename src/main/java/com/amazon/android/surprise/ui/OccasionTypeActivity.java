/*
 * Offers two ways to send a card for one occasion: the personalized panel opens
 * CardPickerActivity, and the quick gift panel opens CardCustomizationActivity with a ready card
 * layout. onCreate first resolves the catalog id, category and title from the intent extras. It
 * then finds the quick-gift layout for that catalog id among the cached cards and tints both panel
 * images with the category's background color. The extras bundle is shared state: onCreate adds
 * RECIPIENT and CATALOGID, the quick gift click adds CARDDATA, and each click forwards the whole
 * bundle.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CardData;
import com.amazon.android.surprise.model.CardMetaLayout;
import com.amazon.android.surprise.model.Cards;
import com.amazon.android.surprise.model.CategoryData;
import com.amazon.android.surprise.model.CategoryData2;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.Occasion;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Card type picker. User picks either the default card, or a customized one for
 * this occasion.
 */
public class OccasionTypeActivity extends BaseActivity implements View.OnClickListener {

    private Cards cards;
    private CardMetaLayout metaLayout;

    private Bundle extras;
    private String catalogId;
    private CategoryData2 occasionType;
    private String registryId;
    private String occasionId;

    /**
     * Images loaded with these options are kept in memory and on disk, so reopening the screen
     * reuses the category picture.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
        case R.id.personalized_panel:
            MetricsHelper.recordClickstreamRef("gc_su_cs_pe",
                    "ChooseSurprise",
                    "pageTouch");
            final Intent i = new Intent(this, CardPickerActivity.class);
            i.putExtras(extras);
            startActivity(i);
            break;

        case R.id.quick_gift_panel:
            final CardData cd =
                    new CardData(cards, metaLayout);
            MetricsHelper.recordClickstreamRef("gc_su_cs_si",
                    "ChooseSurprise",
                    "pageTouch");
            // Without a matching or fallback layout, or without cached cards, only a toast is
            // shown and no screen opens.
            if ((metaLayout == null) || (cards == null)) {
                Toast.makeText(this,
                        getString(R.string.no_cards_for_category),
                        Toast.LENGTH_LONG).show();

            } else {
                final Intent iqs = new Intent(this, CardCustomizationActivity.class);
                extras.putParcelable("CARDDATA", cd);
                iqs.putExtras(extras);
                startActivity(iqs);
            }
            break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before the content view is set when the profile is pending or there is no
        // connection.
        if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
            return;
        }

        String title = getString(R.string.choose_title);

        extras = getIntent().getExtras();
        if (extras != null) {

            // In single-contact mode the contact and the occasion are looked up from the cache by
            // id. The catalog id comes from the occasion's external type id and is stored as
            // CATALOGID for later screens.
            // A reminder restored after a restart carries no ids, and takes the other branch
            // (generic title, default catalog).
            final boolean isSingleContactOccasion = extras.getBoolean("EXTRA_IS_ONE_CONTACT_OCCASION", false);
            registryId = extras.getString("EXTRA_REGISTRY_ID");
            occasionId = extras.getString("EXTRA_OCCASION_ID");
            final CompositeContact contact = SurpriseCache.getInstance().getContact(registryId);
            final Occasion occasion = (contact != null) ? contact.getOccasionById(occasionId) : null;

            if (isSingleContactOccasion && occasion != null) {
                extras.putParcelable("RECIPIENT", contact);
                title = String.format(getString(R.string.choose_title_for), contact.getName());

                final CategoryData2 cat = SurpriseCache.getInstance().getCategories().findOccasionById(occasion.getExternalTypeId());

                occasionType = cat;

                catalogId = SurpriseCache.getInstance().getCategories().getOccasionNameById(occasion.getExternalTypeId());
                extras.putString("CATALOGID", catalogId);

            } else {
                // Otherwise the CATALOGID extra names the category; an unknown or missing name
                // falls back to the blank occasion's id and category.
                catalogId = extras.getString("CATALOGID");
                occasionType = SurpriseCache.getInstance().getCategories().findOccasionByName(catalogId);

                if (occasionType == null) {
                    catalogId = SurpriseCache.getInstance().getCategories().getBlankOccasionId();

                    occasionType = SurpriseCache.getInstance().getCategories().findOccasionByName(catalogId);
                }

                // A passed recipient only changes the title so that it names that person.
                if (extras.getParcelable("RECIPIENT") != null) {

                    final CompositeContact recipient = (CompositeContact) extras.getParcelable("RECIPIENT");
                    title = (recipient != null) ? String.format(getString(R.string.choose_title_for), recipient.getName()) : title;
                }
            }
        }

        setFlowShellContentView(R.layout.activity_choose_surprisetype, title);

        cards = SurpriseCache.getInstance().getCards();

        CardMetaLayout fallback = null;

        // find the layout if we have one
        final String defaultCatalogId = SurpriseCache.getInstance().getCategories().getBlankOccasionId();

        // Each quick-gift layout lists the catalog ids it serves. A layout listing catalogId
        // becomes metaLayout, and one listing the blank occasion id becomes the fallback; when
        // several match, the last one seen wins. Because of the else-if, an id equal to both only
        // sets metaLayout.
        for (final CardMetaLayout cml : cards.getQuickGiftCards()) {
            final String[] ids = cml.getCatalogIds().toArray(new String[0]);

            for (final String cid : ids) {

                if (cid.equalsIgnoreCase(catalogId)) {
                    metaLayout = cml;

                } else if (cid.equalsIgnoreCase(defaultCatalogId)) {
                    fallback = cml;
                }
            }
        }

        // Without an exact match the blank occasion's layout is used, and that layout may itself
        // be null.
        if (metaLayout == null) {
            metaLayout = fallback;
        }

        // The category's background color is stored without the leading hash, so a value such as
        // FF8800 becomes #FF8800; Color.parseColor throws IllegalArgumentException on text it
        // cannot read.
        final int color = Color.parseColor("#" + occasionType.getBgColor());

        final ImageView personalizedImage = (ImageView) findViewById(R.id.personalized_image);
        // MULTIPLY keeps dark detail and turns white areas into the category color.
        personalizedImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        final ViewGroup personalizedPanel = (ViewGroup) findViewById(R.id.personalized_panel);
        personalizedPanel.setOnClickListener(this);

        final ImageView quickGiftImage = (ImageView) findViewById(R.id.quick_image);
        quickGiftImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        final ViewGroup quickGiftPanel = (ViewGroup) findViewById(R.id.quick_gift_panel);
        quickGiftPanel.setOnClickListener(this);

        ((TextView) findViewById(R.id.category_text)).setText(occasionType
                .getTitle());

        final ImageView categoryImage = (ImageView) findViewById(R.id.category_image);

        // The picture URL is built from the category key, and OccasionTypeHolder receives the
        // loading callbacks.
        ImageLoader.getInstance().displayImage(CategoryData
                .buildUrlForKey(occasionType.getKey()), categoryImage, imageOptions,
                new OccasionTypeHolder(this));
    }
}
