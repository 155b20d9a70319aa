/*
 * Opens the details menu for a history item when its details button is clicked. It passes the item
 * key and label captured when the row was bound.
 */
package com.amazon.android.surprise.adapter;

import android.view.View;

// Referenced classes of package com.amazon.android.surprise.adapter:
//            SurpriseHistoryAdapter

final class HistoryItemClickListener implements android.view.View.OnClickListener
{
	
	 	final SurpriseHistoryAdapter adapter;
	    final String itemKey;
	    final String itemLabel;

	    HistoryItemClickListener(SurpriseHistoryAdapter adapter, String itemKey, String itemLabel)
	    {
	        this.adapter = adapter;
	        this.itemKey = itemKey;
	        this.itemLabel = itemLabel;
	    }

	    @Override
	    public final void onClick(View view)
	    {
	        int location[] = new int[2];
	        view.getLocationOnScreen(location);
	        // x is the horizontal centre of the clicked view on screen and y is its top edge. For
	        // example, a 200px-wide button at (40, 900) gives (140, 900).
	        adapter.listener.showDetailsMenu(itemKey, itemLabel, location[0] + view.getWidth() / 2, location[1]);
	    }
}
