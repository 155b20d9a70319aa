// Stands in for TwoWayGridView's item-click listener under its short generated name
// (com.twowaygrid.ui.x).
package com.twowaygrid.ui;

public interface x {

    /** onItemClick with the tapped position */
    void a(int position);
}
