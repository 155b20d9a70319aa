/*
 * Filters the tiles of a TimelineAdapter by a text constraint and hands the result back to it.
 * performFiltering picks either the adapter's filterTiles output or its full tiles list.
 * publishResults stores a non-empty result as visibleTiles and then refreshes the list.
 */
package com.amazon.android.surprise.adapter;

import android.widget.Filter;

import java.util.List;

final class ContactFilter extends Filter {
	
	final TimelineAdapter adapter;
	
	ContactFilter(final TimelineAdapter adapter2) {
		adapter = adapter2;
	}

	@Override
	protected final void publishResults(final CharSequence constraint, final FilterResults results) {
		// An empty result leaves visibleTiles as it was and only invalidates the adapter.
		if (results.count == 0) {
			adapter.notifyDataSetInvalidated();
		} else {
			adapter.visibleTiles = (List) results.values;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final FilterResults performFiltering(final CharSequence constraint) {
		new StringBuilder("**** PERFORM FILTERING for: ").append((Object) constraint);

		final FilterResults results = new FilterResults();
		// A null or empty constraint skips filtering and returns the full tile list.
		if ((constraint != null) && (constraint.toString().length() > 0)) {
			final List filteredTiles = adapter.filterTiles(constraint);
			results.values = filteredTiles;
			results.count = filteredTiles.size();
		} else {
			results.values = adapter.tiles;
			results.count = adapter.tiles.size();
		}
		return results;
	}

}
