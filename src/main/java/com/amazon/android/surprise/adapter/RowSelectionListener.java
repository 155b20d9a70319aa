/*
 * Receives a row position and a side, 0 for left and 1 for right.
 */
package com.amazon.android.surprise.adapter;

public interface RowSelectionListener
{

    void onItemSelected(int i, int j);
}
