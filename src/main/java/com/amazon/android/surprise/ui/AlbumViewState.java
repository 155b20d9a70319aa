/*
 * The two display modes of the album picker: the grid of albums, or one album's items.
 */
package com.amazon.android.surprise.ui;

enum AlbumViewState
{
    ALBUMS,
    ITEMS,
}
