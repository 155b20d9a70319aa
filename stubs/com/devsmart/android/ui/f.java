// Stands in for DevSmart HorizontalListView's scroll listener under its short generated name
// (com.devsmart.android.ui.f).
package com.devsmart.android.ui;

public interface f {

    /** the list has scrolled (called for every change of the scroll position) */
    void c();

    /** scrolling has finished (finger lifted without a fling, fling ended, or a jump by a(int, int)) */
    void d();
}
