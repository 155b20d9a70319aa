/*
 * Passes a view's width to owner.adapter.selectListener just before a draw, once layout has given
 * the view its size. Returning true lets that draw go ahead.
 */
package com.amazon.android.surprise.adapter;

import android.view.View;
import android.view.ViewTreeObserver;

final class WidthPreDrawListener
  implements ViewTreeObserver.OnPreDrawListener
{
  final View view;
  final ImageLoadCallback owner;
  
  WidthPreDrawListener(ImageLoadCallback owner, View view)
  {
    this.owner = owner;
    this.view = view;
  }
  
  @Override
  public final boolean onPreDraw()
  {
    // Reports the measured width once, then stops listening
    try
    {
      owner.adapter.selectListener.onWidthMeasured(view.getWidth());
      return true;
    }
    finally
    {
      // Removal sits in finally, so the listener is unregistered even if the width callback
      // throws.
      view.getViewTreeObserver().removeOnPreDrawListener(this);
    }
  }
}
