package com.amazon.android.surprise.occ;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CategoryData2;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ListItemType;
import com.amazon.android.surprise.ui.CardCustomizationActivity;
import com.amazon.android.surprise.ui.CardPickerActivity;
import com.amazon.android.surprise.ui.OccasionPickerActivity;
import com.amazon.android.surprise.ui.OccasionTypeActivity;
import com.amazon.android.surprise.ui.RecipientPickerActivity;
import com.amazon.android.surprise.ui.YourOccasionsActivity;

import java.util.List;

import org.junit.Test;

/** The occasion picker in wizard mode and the card-type chooser. */
public class ChooserJobsTest extends OccasionsTestBase {

    @Test
    public void wizardPickerGoesOnToTheRecipientPickerWithTheChosenOccasion() throws Exception {
        YourOccasionsActivity occasions = timeline();
        view(occasions, R.id.createsurprise).performClick();
        Activity picker = open(StartDriver.next(occasions, 500), OccasionPickerActivity.class);
        GridView grid = (GridView) view(picker, R.id.gridview);
        List<CategoryData2> shown = SurpriseCache.getInstance().getCategories().filterOccasions(true);
        assertEquals(shown.size(), grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        Intent next = StartDriver.next(picker, 500);
        assertScreen(RecipientPickerActivity.class, next);
        assertEquals(shown.get(2).getCatalogId(), next.getStringExtra("CATALOGID"));
        assertTrue(next.getBooleanExtra("WIZARDMODE", false));
        assertFalse(picker.isFinishing());
    }

    @Test
    public void cardTypeChooserShowsTheOccasionAndOpensCardsOrQuickGift() throws Exception {
        YourOccasionsActivity occasions = timeline();
        Intent intent = tap(occasions, tiles(occasions), find(occasions, ListItemType.OCCASION, "Birthday"));
        Activity chooser = open(intent, OccasionTypeActivity.class);
        CategoryData2 birthday = SurpriseCache.getInstance().getCategories().findOccasionByName("birthday");
        assertEquals(birthday.getTitle(), ((TextView) view(chooser, R.id.category_text)).getText().toString());
        assertTrue(StartDriver.describe(chooser).contains("Choose a surprise for Mary Major"));
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#" + birthday.getBgColor()), PorterDuff.Mode.MULTIPLY),
                ((ImageView) view(chooser, R.id.personalized_image)).getColorFilter());

        view(chooser, R.id.personalized_panel).performClick();
        Intent cards = StartDriver.next(chooser, 500);
        assertScreen(CardPickerActivity.class, cards);
        assertEquals("birthday", cards.getStringExtra("CATALOGID"));
        assertEquals("Mary Major", ((CompositeContact) cards.getParcelableExtra("RECIPIENT")).getName());

        view(chooser, R.id.quick_gift_panel).performClick();
        Intent quick = StartDriver.next(chooser, 500);
        assertScreen(CardCustomizationActivity.class, quick);
        assertNotNull(quick.getParcelableExtra("CARDDATA"));
        assertEquals("birthday", quick.getStringExtra("CATALOGID"));
    }
}
