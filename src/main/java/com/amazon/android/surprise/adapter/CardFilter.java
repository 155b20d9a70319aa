/*
 * Filters the card picker's layouts by catalog id through Android's Filter machinery.
 * performFiltering runs on a worker thread and yields either every card or the adapter's matches.
 * publishResults runs on the UI thread and hands that list to the adapter, whose setLayouts also
 * resets every selection, then redraws.
 */
package com.amazon.android.surprise.adapter;

import android.widget.Filter;

import com.amazon.android.surprise.model.CardMetaLayout;

import java.util.List;

final class CardFilter extends Filter {
    final CardPickerAdapter adapter;

    CardFilter(CardPickerAdapter cardPickerAdapter) {
        adapter = cardPickerAdapter;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults filterResults) {
        // The cast is unchecked; performFiltering always stores a List<CardMetaLayout> here.
        List<CardMetaLayout> results =
                (List<CardMetaLayout>) filterResults.values;
        final CardPickerAdapter parentAdapter = adapter;
        parentAdapter.setLayouts(results);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        // A null or empty constraint restores the full card list instead of matching against an
        // empty id.
        if ((constraint == null) || (constraint.toString().length() <= 0)) {
            filterResults.values = adapter.cards.getCards();
            filterResults.count = adapter.cards.getCards().size();
        } else {
            final List<CardMetaLayout> filtered =
                    adapter.filterLayouts(constraint);
            filterResults.values = filtered;
            filterResults.count = filtered.size();
        }
        return filterResults;
    }

}
