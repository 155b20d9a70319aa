/*
 * Reports a click on a row's left image to the row adapter's selection listener as side 0 of that
 * row. The listener is read at click time.
 */
package com.amazon.android.surprise.adapter;

import android.view.View;

// Referenced classes of package com.amazon.android.surprise.adapter:
//            ThirdPartyRowAdapter

final class LeftImageClickListener implements android.view.View.OnClickListener
{

    final ThirdPartyRowAdapter adapter;
    final int position;

    LeftImageClickListener(ThirdPartyRowAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        adapter.selectionListener.onItemSelected(position, 0);
    }
}
