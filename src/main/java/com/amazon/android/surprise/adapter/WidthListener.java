/*
 * Callback that receives a width once it has been measured.
 */
package com.amazon.android.surprise.adapter;

public abstract interface WidthListener
{
  public abstract void onWidthMeasured(int width);
}
