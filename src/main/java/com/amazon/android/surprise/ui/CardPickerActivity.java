/*
 * Shows occasion categories in a horizontal bar and card designs in a list, both drawn from the
 * shared SurpriseCache singleton, and keeps the two in step through selectedCatalogId. onCreate
 * works out the starting catalog id from the intent extras, builds both adapters and calls
 * refreshAdapters. refreshAdapters filters the cards by that id and marks the same id as selected
 * in the bar. A tap on the bar changes the id and refreshes again, while a tap on an unselected
 * card records a metric and slides the card out. onWidthMeasured, the WidthListener callback,
 * scrolls the bar so the selected category sits in the middle.
 */
package com.amazon.android.surprise.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.adapter.CardPickerAdapter;
import com.amazon.android.surprise.adapter.OccasionBarAdapter;
import com.amazon.android.surprise.adapter.WidthListener;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CardMetaLayout;
import com.amazon.android.surprise.model.CategoryData2;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.ui.widgets.CardListView;
import com.amazon.android.surprise.ui.widgets.RoundedCornerTwoWayView;

import java.util.List;

public class CardPickerActivity extends BaseActivity  implements AdapterView.OnItemClickListener, WidthListener {
    
    private RoundedCornerTwoWayView categoryList;
    CardListView cardList;
    private OccasionBarAdapter<CategoryData2> categoryAdapter;
    CardPickerAdapter<CardMetaLayout> cardAdapter;

    /**
     * Shared filter key for both adapters; it stays null when the intent carries no extras, and
     * onCreate then skips the first refresh.
     */
    private String selectedCatalogId;
    private String recipientName; 
    
    /**
     * Only cardAdapter is checked for null, so this relies on onCreate building categoryAdapter
     * first. Passing the same id to both adapters keeps the visible cards and the highlighted
     * category in agreement.
     */
    private void refreshAdapters() {
        if (cardAdapter != null) {
            cardAdapter.getFilter().filter(selectedCatalogId);
            cardAdapter.notifyDataSetChanged();
    
            categoryAdapter.setSelectedId(selectedCatalogId);
            categoryAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips all view setup, so the view and adapter fields stay null for this
        // instance.
        if (SurpriseCache.getInstance().isProfilePending()) {
            return;
        }
        if(!isConnected()) {
        	return;
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getParcelable("RECIPIENT") != null) {
        	CompositeContact recipient = (CompositeContact) extras.getParcelable("RECIPIENT");
	        if (recipient != null) {
	        	recipientName = recipient.getName(); 
	        }
        }
        
        // Tablets get the choose_a_card text followed by the recipient's name; phones, or an
        // intent without a recipient, get the generic choose_a_card2 text.
        String title = recipientName != null
        		? isTabletSizedScreen() ? getString(R.string.choose_a_card) + " " +  recipientName: getString(R.string.choose_a_card2)
        		: getString(R.string.choose_a_card2);
        setFlowShellContentView(R.layout.activity_card_picker, title);

         categoryList =  (RoundedCornerTwoWayView)findViewById(R.id.categorylist);
         categoryAdapter = new OccasionBarAdapter(this, SurpriseCache.getInstance().getCategories(), this);
         Bundle bundle = getIntent().getExtras();
         if(bundle != null) {
             selectedCatalogId = bundle.getString("CATALOGID");
             // A CATALOGID of "other", in any letter case, is mapped to the "blank" catalog id.
             if (selectedCatalogId != null && selectedCatalogId.equalsIgnoreCase("other")) {
                 selectedCatalogId = "blank";
             }
             // onItemClick and onWidthMeasured also index into filterOccasions(true), so taking
             // its first entry here picks the same category they would see at position 0.
             if (selectedCatalogId == null) {
                 selectedCatalogId = ((CategoryData2) SurpriseCache.getInstance().getCategories().filterOccasions(true).get(0)).getCatalogId();
             }
         }
         categoryList.setAdapter(categoryAdapter);
         categoryList.setOnItemClickListener(this);

        cardList = (CardListView) findViewById(android.R.id.list);
        cardAdapter = new CardPickerAdapter(this, SurpriseCache.getInstance().getCards(), new CardDesignClickListener(this), getIntent());
        cardList.setCardAdapter(cardAdapter);
        cardList.setOnItemClickListener(this);
        
        // This is true only when the intent had extras; otherwise the first refresh waits for a
        // category tap.
        if (selectedCatalogId != null) {
            refreshAdapters();
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         // The activity listens to both views, so the parent's id is what tells a category tap
         // from a card tap.
         switch(parent.getId()) {
        case R.id.categorylist:
           // position is used as an index into filterOccasions(true), so the bar must list
           // occasions in that same order.
           CategoryData2 category = ((CategoryData2) SurpriseCache.getInstance().getCategories().filterOccasions(true).get(position));
           selectedCatalogId = category.getCatalogId();
           MetricsHelper.recordClickstreamRef(MetricsHelper.formatString(selectedCatalogId, "gc_su_cd_he_occ_%s"),
                                              "ChooseDesign",
                                              "pageTouch");
            
           refreshAdapters();
           break;
        case android.R.id.list:
            // Card views are matched by their tag rather than by position. A negative positionOf
            // result, or a card that is already selected, ends the tap with no metric and no
            // animation.
            if (null != view.getTag()) {
                int i = cardAdapter.positionOf(view.getTag());             
                if (i >=0 && !cardAdapter.isSelected(i)) {
                    MetricsHelper.recordClickstreamRef(MetricsHelper.formatCard(cardAdapter.getLayout(i), "gc_su_cd_cr_%s_%s"),
                                                       "ChooseDesign",
                                                       "pageTouch");
                    cardList.slideOutCard(view);
                }               
            }
             break;
        }        
    }

    @Override
    public final void onWidthMeasured(int width) {        
        View view = findViewById(R.id.categorypicker);
        // The offset is half the gap between the picker's width and the reported width. For
        // example, a 1000-pixel picker and a 600-pixel width give 200, which
        // setSelectionFromOffset uses to place the selected item.
        int offX = (view.getWidth() - width) / 2;
        List categories = SurpriseCache.getInstance().getCategories().filterOccasions(true);
        
        int i = 0;
        for (; i < categories.size(); i++) {
            if (((CategoryData2) categories.get(i)).getCatalogId().equalsIgnoreCase(selectedCatalogId)) {
                break;
            }
        } 
        // fall back to the first category when none matches
        if (i >= categories.size()) {
            i = 0;
        }
        categoryList.setSelectionFromOffset(i, offX);
    }
}
