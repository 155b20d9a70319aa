/*
 * Turns gesture detector callbacks into the two events of its owning GestureTouchListener: a
 * confirmed single tap calls onTap, and a fast horizontal fling calls onSwipe.
 */
package com.amazon.android.surprise.utility;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener
  extends GestureDetector.SimpleOnGestureListener
{
  final GestureTouchListener listener;
  
  GestureListener(GestureTouchListener paramGestureTouchListener)
  {
    this.listener = paramGestureTouchListener;
  }
  
  public final boolean onDown(MotionEvent paramMotionEvent)
  {
    // Claiming the down event keeps the gesture tracked, so the later fling and tap callbacks
    // arrive.
    return true;
  }
  
  public final boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY)
  {
    float dx = endEvent.getX() - startEvent.getX();
    float dy = endEvent.getY() - startEvent.getY();
    boolean bool = false;
    // Example: dx = -150, dy = 40 and velocityX = 300 pass every test, so swipes count in either
    // direction; dx = 90 fails the 100-pixel distance.
    if (Math.abs(dx) > Math.abs(dy))
    {
      float distance = Math.abs(dx);
      bool = false;
      if (distance > 100.0F)
      {
        float speed = Math.abs(velocityX);
        bool = false;
        if (speed > 100.0F)
        {
          this.listener.onSwipe();
          bool = true;
        }
      }
    }
    return bool;
  }
  
  public final boolean onSingleTapConfirmed(MotionEvent paramMotionEvent)
  {
    this.listener.onTap();
    return super.onSingleTapConfirmed(paramMotionEvent);
  }
}
