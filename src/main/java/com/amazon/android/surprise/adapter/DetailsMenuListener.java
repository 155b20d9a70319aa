/*
 * Asks the host to show an item's details menu at screen point x, y.
 */
package com.amazon.android.surprise.adapter;

public interface DetailsMenuListener
{

    void showDetailsMenu(String itemKey, String itemLabel, int x, int y);
}
