// Stands in for the QuickAction popup library's popup (quick.action.popup, no served package):
// a PopupWindow holding one row per item, shown by the anchor view; a tap dismisses it and calls
// the c.a.a.f listener with the row and that item's id.
package quick.action.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QuickActionPopup {

    private final Context context;
    private final PopupWindow window;
    private final LinearLayout rows;
    private final List<QuickActionItem> items = new ArrayList<QuickActionItem>();
    private c.a.a.f listener;

    /**
     * flags: the low four bits pick the layout as the library's demo names them (1 horizontal
     * left-right, 2 horizontal top-bottom, 3 vertical left-right, 4 vertical top-bottom); items
     * stack vertically for 3 and 4 and sit in one row otherwise. Higher bits are not used here.
     */
    public QuickActionPopup(Context context, int flags) {
        this.context = context;
        rows = new LinearLayout(context);
        rows.setOrientation((flags & 15) >= 3 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        window = new PopupWindow(rows, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
        window.setOutsideTouchable(true);
    }

    public void addItem(QuickActionItem item) {
        final int position = items.size();
        final int id = item.id;
        items.add(item);
        TextView row = new TextView(context);
        row.setText(item.title);
        row.setTextColor(Color.WHITE);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        if (item.icon != null) {
            row.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (listener != null) {
                    listener.a(position, id);
                }
            }
        });
        rows.addView(row);
    }

    public void addActionItem(QuickActionItem item) {
        addItem(item);
    }

    public void setOnActionItemClickListener(c.a.a.f listener) {
        this.listener = listener;
    }

    /** Pops the items up below the anchor view. */
    public void show(View anchor) {
        for (int i = 0; i < items.size(); i++) {
            boolean selected = items.get(i).selected;
            rows.getChildAt(i).setSelected(selected);
            rows.getChildAt(i).setBackgroundColor(selected ? Color.GRAY : Color.TRANSPARENT);
        }
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }
}
