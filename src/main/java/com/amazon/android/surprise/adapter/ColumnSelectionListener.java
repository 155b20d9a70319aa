/*
 * Receives a row index and a column index; the amazon_gc cell sends -1.
 */
package com.amazon.android.surprise.adapter;

public interface ColumnSelectionListener
{

    void onItemSelected(int i, int j);
}
