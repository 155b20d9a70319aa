package com.amazon.android.surprise.adapter;

import com.c.a.b.a.m;

// Referenced classes of package com.amazon.android.surprise.adapter:
//            BirthdayAdapter

final class AdapterOwnerBase extends m
{

    final BirthdayAdapter owner;

    /**
     * Keeps a reference to the BirthdayAdapter that creates it.
     */
    AdapterOwnerBase(BirthdayAdapter owner)
    {
        super();
        this.owner = owner;
    }
}
