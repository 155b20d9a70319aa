package com.amazon.android.surprise.ui.widgets;

import android.database.DataSetObserver;

// Referenced classes of package com.amazon.android.surprise.ui.widgets:
//            CardListView

final class CardListDataObserver extends DataSetObserver
{

    final CardListView list;

    CardListDataObserver(CardListView cardlistview)
    {
        super();
        list = cardlistview;
    }

    @Override
    public final void onChanged()
    {
        // Holds the list's lock, the same one CardListGestureListener takes when moving currentX,
        // so a reset and a scroll never interleave. The next layout pass rebuilds the children.
        synchronized (list) {
			list.needsReset = true;
		}
        list.invalidate();
        list.requestLayout();
    }

    @Override
    public final void onInvalidated()
    {
        // Unlike onChanged, this runs without the lock.
        list.reset();
        list.invalidate();
        list.requestLayout();
    }
}
