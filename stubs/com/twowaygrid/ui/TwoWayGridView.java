// Stands in for TwoWayGridView (a two-way scrolling grid, com.twowaygrid.ui; no served package):
// a plain android.widget.GridView with the short-named setters the project calls.
package com.twowaygrid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Scrolls vertically only, as GridView does, where the library's TwoWayGridView can also scroll
 * horizontally.
 */
public class TwoWayGridView extends GridView {

    public TwoWayGridView(Context context) {
        super(context);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoWayGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** setAdapter(adapter) */
    public void a(ListAdapter adapter) {
        setAdapter(adapter);
    }

    /** setOnItemClickListener: listener.a(position) for each tapped cell */
    public void a(final x listener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.a(position);
            }
        });
    }
}
