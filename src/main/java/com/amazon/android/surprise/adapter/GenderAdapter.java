/*
 * Backs a list view with a fixed string array. getView reuses a recycled row when one is offered,
 * fills its text and, if the layout has an arrow view, shows or hides the arrow.
 */
package com.amazon.android.surprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amazon.android.surprise.R;

/**
 * Plain text list of genders or relationships. Each row is inflated from the given layout and
 * shows its item in R.id.row_text; with showArrow, rows that carry text also show R.id.row_arrow.
 */
public class GenderAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final String[] items;
    private final int rowLayout;
    private final boolean showArrow;

    public GenderAdapter(final Context context, final String[] items, final int rowLayout,
            final boolean showArrow) {
        // The inflater is taken once here and reused for every row.
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.rowLayout = rowLayout;
        this.showArrow = showArrow;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(final int position) {
        return items[position];
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, since items have no ids of their own.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Inflates only when no recycled row is offered. A recycled row keeps its old arrow state,
        // which is why visibility is set on every call below.
        if (convertView == null) {
            convertView = inflater.inflate(rowLayout, parent, false);
        }
        final String item = items[position];
        ((TextView) convertView.findViewById(R.id.row_text)).setText(item);
        final View arrow = convertView.findViewById(R.id.row_arrow);
        // Layouts without R.id.row_arrow skip this step. Example: with showArrow true, "" hides
        // the arrow and "abc" shows it.
        if (arrow != null) {
            arrow.setVisibility(showArrow && item.length() > 0 ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
