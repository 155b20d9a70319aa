package com.amazon.android.surprise.ui;

import android.view.View;
import android.widget.AdapterView;

import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CategoryData2;

final class OccasionPickerItemClickListener implements AdapterView.OnItemClickListener {

    final OccasionPickerActivity activity;

    OccasionPickerItemClickListener(OccasionPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        // position must index the same list, in the same order, that backs the adapter for the
        // current wizardMode, or the wrong category opens.
        CategoryData2 category = (CategoryData2) SurpriseCache.getInstance().getCategories()
                .filterOccasions(activity.wizardMode).get(position);

        // Both branches pass only the category id.
        if (!activity.wizardMode) {
            OccasionPickerActivity.returnSelectedOccasion(activity, category.getCatalogId());
        } else {
            OccasionPickerActivity.continueToRecipientPicker(activity, category.getCatalogId());
        }
    }
}
