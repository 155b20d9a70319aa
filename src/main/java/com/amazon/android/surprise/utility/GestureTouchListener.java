/*
 * Touch listener meant to be subclassed. Each touch event goes to a GestureDetector whose
 * GestureListener calls onSwipe or onTap, which do nothing by default. GestureListener ignores
 * their return values.
 */
package com.amazon.android.surprise.utility;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener
  implements View.OnTouchListener
{
  private final GestureDetector gestureDetector;
  
  public GestureTouchListener(Context paramContext)
  {
    this.gestureDetector = new GestureDetector(paramContext, new GestureListener(this));
  }
  
  public boolean onSwipe()
  {
    return false;
  }
  
  public boolean onTap()
  {
    return false;
  }
  
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return this.gestureDetector.onTouchEvent(paramMotionEvent);
  }
}
