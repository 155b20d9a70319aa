/*
 * Grid item callback that finds the tapped category in the cached occasions, filtered by the
 * activity's wizard mode. Outside wizard mode it returns the category's catalog id to the caller.
 * In wizard mode it continues to the recipient picker with that id.
 */
package com.amazon.android.surprise.ui;

import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CategoryData2;

final class OccasionPickerItemListener implements com.twowaygrid.ui.x {
    final OccasionPickerActivity activity;


    OccasionPickerItemListener(OccasionPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int position) {
        // position must index this filtered list in the same order as the grid's items, or another
        // category is chosen.
        CategoryData2 category = (CategoryData2) SurpriseCache.getInstance().getCategories()
                .filterOccasions(activity.wizardMode).get(position);

        if (!activity.wizardMode) {
            OccasionPickerActivity.returnSelectedOccasion(activity, category.getCatalogId());
            return;
        } else {
            OccasionPickerActivity.continueToRecipientPicker(activity, category.getCatalogId());
            return;
        }
    }
}
