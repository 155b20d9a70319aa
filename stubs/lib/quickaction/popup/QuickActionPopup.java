// Stands in for the QuickAction popup library's popup under its other package name
// (lib.quickaction.popup, no served package); the same popup as quick.action.popup.QuickActionPopup,
// whose listener setter is named setOnItemClickListener here.
package lib.quickaction.popup;

import android.content.Context;

public class QuickActionPopup extends quick.action.popup.QuickActionPopup {

    public QuickActionPopup(Context context, int flags) {
        super(context, flags);
    }

    public void setOnItemClickListener(c.a.a.f listener) {
        setOnActionItemClickListener(listener);
    }
}
