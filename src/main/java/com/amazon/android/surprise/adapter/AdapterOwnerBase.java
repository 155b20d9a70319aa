/*
 * Image-loading listener that keeps a reference to a BirthdayAdapter and overrides none of the
 * loading callbacks it inherits.
 */
package com.amazon.android.surprise.adapter;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

// Referenced classes of package com.amazon.android.surprise.adapter:
//            BirthdayAdapter

final class AdapterOwnerBase extends SimpleImageLoadingListener
{

    final BirthdayAdapter owner;

    AdapterOwnerBase(BirthdayAdapter owner)
    {
        super();
        this.owner = owner;
    }
}
