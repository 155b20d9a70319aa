// Stands in for the QuickAction popup library's action item under its other package name
// (lib.quickaction.popup, no served package); the same item as quick.action.popup.QuickActionItem.
package lib.quickaction.popup;

import android.graphics.drawable.Drawable;

public class QuickActionItem extends quick.action.popup.QuickActionItem {

    public QuickActionItem(int id, String title) {
        super(id, title);
    }

    public QuickActionItem(int id, String title, Drawable icon) {
        super(id, title, icon);
    }
}
