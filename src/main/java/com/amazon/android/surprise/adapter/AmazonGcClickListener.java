/*
 * Click handler for the amazon_gc cell of a ThirdPartyColumnAdapter row. It reports that row's
 * position with column -1, so receivers can tell this cell apart from the image columns, which
 * start at 0.
 */
package com.amazon.android.surprise.adapter;

import android.view.View;

// Referenced classes of package com.amazon.android.surprise.adapter:
//            ThirdPartyColumnAdapter

final class AmazonGcClickListener implements android.view.View.OnClickListener
{

    final ThirdPartyColumnAdapter adapter;
    final int position;

    AmazonGcClickListener(ThirdPartyColumnAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        // The selection listener is read at click time, so it must be set by then.
        adapter.selectionListener.onItemSelected(position, -1);
    }
}
