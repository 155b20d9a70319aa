/*
 * Click handler for one image cell of a ThirdPartyColumnAdapter row. It forwards the cell's row
 * and column, as captured when the cell was bound, to the adapter's selection listener.
 */
package com.amazon.android.surprise.adapter;

import android.view.View;

// Referenced classes of package com.amazon.android.surprise.adapter:
//            ThirdPartyColumnAdapter

final class ColumnImageClickListener implements android.view.View.OnClickListener
{

    final ThirdPartyColumnAdapter adapter;
    final int column;
    final int row;

    /**
     * The argument order is row, then column, which is the reverse of the field order above.
     */
    ColumnImageClickListener(ThirdPartyColumnAdapter adapter, int row, int column)
    {
        this.adapter = adapter;
        this.row = row;
        this.column = column;
    }

    @Override
    public final void onClick(View view)
    {
        adapter.selectionListener.onItemSelected(row, column);
    }
}
