/*
 * Reports a click on a row's right image to the row adapter's selection listener as side 1 of that
 * row. The listener is read at click time.
 */
package com.amazon.android.surprise.adapter;

import android.view.View;

// Referenced classes of package com.amazon.android.surprise.adapter:
//            ThirdPartyRowAdapter

final class RightImageClickListener implements android.view.View.OnClickListener
{

    final ThirdPartyRowAdapter adapter;
    final int position;

    RightImageClickListener(ThirdPartyRowAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        adapter.selectionListener.onItemSelected(position, 1);
    }
}
