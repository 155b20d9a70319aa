/*
 * Empty marker interface with no methods; it only tags the types that implement it.
 */
package com.amazon.android.surprise.ui.widgets;

public interface OverlayMarker
{
}
