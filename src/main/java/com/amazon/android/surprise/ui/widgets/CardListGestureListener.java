/*
 * Turns gestures on a CardListView into list actions. A down stops scrolling, a fling hands its
 * horizontal speed to the list, and a drag moves list.currentX and asks for a new layout. Drags
 * and taps are ignored while list.animating is set. Taps and long presses report adapter position
 * 1 + leftIndex + child index for the first child under the touch.
 */
package com.amazon.android.surprise.ui.widgets;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

// Referenced classes of package com.amazon.android.surprise.ui.widgets:
//            CardListView

final class CardListGestureListener extends GestureDetector.SimpleOnGestureListener
{

    final CardListView list;

    CardListGestureListener(CardListView cardlistview)
    {
        super();
        list = cardlistview;
    }

    /**
     * Compares raw screen coordinates with the child's on-screen rectangle, which includes the
     * left and top edges but not the right and bottom. For example, a 50x80 view at (100, 200)
     * holds (149, 279) but not (150, 279).
     */
    private static boolean isTouchInside(MotionEvent motionevent, View view)
    {
        Rect rect = new Rect();
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int right = left + view.getWidth();
        int top = location[1];
        rect.set(left, top, right, top + view.getHeight());
        return rect.contains((int)motionevent.getRawX(), (int)motionevent.getRawY());
    }

    @Override
    public final boolean onDown(MotionEvent motionevent)
    {
        return list.stopScroll();
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float velocityX, float velocityY)
    {
        return list.onFling(velocityX);
    }

    @Override
    public final void onLongPress(MotionEvent motionevent)
    {
        int childCount = list.getChildCount();
        int j = 0;
        while(j < childCount) 
        {
            View view = list.getChildAt(j);
            if(isTouchInside(motionevent, view))
            {
                if(list.onItemLongClickListener != null)
                    list.onItemLongClickListener.onItemLongClick(list, view, 1 + (j + list.leftIndex), list.adapter.getItemId(j + (1 + list.leftIndex)));
                return;
            }
            j++;
        }
    }

    @Override
    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float distanceX, float distanceY)
    {
        if(!list.animating) {
        	synchronized (list) {
				// distanceX is the previous x minus the current x, so moving the finger left
				// raises currentX, and the int cast turns a 2.7 px step into 2. The lock is the
				// one CardListDataObserver holds while setting needsReset.
				list.currentX += (int)distanceX;
			}
        	
            list.requestLayout();
        }
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
        if(!list.animating)
        {
            for(int i = 0; i < list.getChildCount(); i++)
            {
                View view = list.getChildAt(i);
                if(isTouchInside(motionevent, view))
                {
                    if(list.onItemClickListener != null)
                        list.onItemClickListener.onItemClick(list, view, 1 + (list.leftIndex + i), list.adapter.getItemId(1 + (i + list.leftIndex)));
                    if(list.onItemSelectedListener != null)
                        list.onItemSelectedListener.onItemSelected(list, view, 1 + (i + list.leftIndex), list.adapter.getItemId(1 + (i + list.leftIndex)));
                    break;
                }
            }

        }
        return true;
    }
}
