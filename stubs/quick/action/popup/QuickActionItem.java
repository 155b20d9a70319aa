// Stands in for the QuickAction popup library's action item (quick.action.popup, no served
// package): an id, a title, an optional icon and a selected mark.
package quick.action.popup;

import android.graphics.drawable.Drawable;

public class QuickActionItem {

    final int id;
    final String title;
    final Drawable icon;
    boolean selected;

    public QuickActionItem(int id, String title) {
        this(id, title, null);
    }

    public QuickActionItem(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    /** Shows the item as selected in its popup. */
    public void markSelected() {
        selected = true;
    }
}
