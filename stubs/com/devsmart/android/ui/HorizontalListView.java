// Stands in for DevSmart's HorizontalListView (com.devsmart.android.ui, not served by any package
// registry): a small AdapterView that lays its items out in one row, scrolls and flings
// sideways, and reports item taps, long presses and scrolling (listener f).
package com.devsmart.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** One view per item, made once per data change (no recycling). */
    private View[] views;
    private int[] widths;
    private int measuredForHeight = -1;
    /** Pixels scrolled from the left edge of item 0. */
    private int scrollX;
    private int firstPosition;
    private int pendingPosition = -1;
    private int pendingOffset;
    private f scrollListener;
    private boolean scrolling;
    private Scroller scroller;
    private GestureDetector gestures;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            views = null;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // An invalidated adapter is handled like a changed one and the scroll position is
            // kept, unlike DevSmart's view, which resets to the start.
            onChanged();
        }
    };

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX());
            }
            if (scroller.isFinished()) {
                finishScrolling();
            } else {
                postDelayed(this, 16);
            }
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                removeCallbacks(flingStep);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrolling = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                scrollTo(scrollX + (int) dx);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                scrolling = true;
                scroller.fling(scrollX, 0, (int) -vx, 0, 0, maxScroll(), 0, 0);
                postDelayed(flingStep, 16);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int i = childAt(e);
                if (i >= 0) {
                    int position = firstPosition + i;
                    performItemClick(getChildAt(i), position, adapter.getItemId(position));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int i = childAt(e);
                OnItemLongClickListener listener = getOnItemLongClickListener();
                if (i >= 0 && listener != null) {
                    int position = firstPosition + i;
                    listener.onItemLongClick(HorizontalListView.this, getChildAt(i), position,
                            adapter.getItemId(position));
                }
            }
        });
    }

    /** setAdapter(adapter) */
    public void a(ListAdapter adapter) {
        setAdapter(adapter);
    }

    /** setOnScrollListener(listener) */
    public void a(f listener) {
        scrollListener = listener;
    }

    /** Scrolls so that item position starts offset pixels right of the scroll origin: its left edge shows at x = -offset. */
    public void a(int position, int offset) {
        pendingPosition = position;
        pendingOffset = offset;
        if (getWidth() > 0 && !isLayoutRequested()) {
            layoutChildren();
        } else {
            requestLayout();
        }
    }

    /** Current scroll position in pixels. */
    public int a() {
        return scrollX;
    }

    /** Width of one item (the first one shown), used to centre an item. */
    public int b() {
        return getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        views = null;
        scrollX = 0;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Scrolls so that item position starts at the scroll origin, unlike DevSmart's view, whose
        // setSelection does nothing.
        a(position, 0);
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        return firstPosition + getChildCount() - 1;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestures.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished()) {
            finishScrolling();
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null) {
            // Wrap the row: as tall as the tallest item.
            int pad = getPaddingTop() + getPaddingBottom();
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            measureItems(mode == MeasureSpec.AT_MOST ? Math.max(0, height - pad) : -1);
            int tallest = 0;
            for (View v : views) {
                tallest = Math.max(tallest, v.getMeasuredHeight());
            }
            height = mode == MeasureSpec.AT_MOST ? Math.min(height, tallest + pad) : tallest + pad;
            measuredForHeight = -1;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
    }

    private void layoutChildren() {
        if (adapter == null) {
            removeAllViewsInLayout();
            return;
        }
        int height = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
        if (views == null || measuredForHeight != height) {
            measureItems(height);
            measuredForHeight = height;
        }
        boolean jumped = pendingPosition >= 0;
        if (jumped) {
            int start = 0;
            for (int i = 0; i < Math.min(pendingPosition, widths.length); i++) {
                start += widths[i];
            }
            scrollX = start + pendingOffset;
            pendingPosition = -1;
        }
        scrollX = Math.max(0, Math.min(scrollX, maxScroll()));
        placeChildren();
        if (jumped && scrollListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    scrollListener.d();
                }
            });
        }
    }

    /** Makes the item views if needed and measures them; height < 0 means unbounded. */
    private void measureItems(int height) {
        if (views == null) {
            removeAllViewsInLayout();
            int count = adapter.getCount();
            views = new View[count];
            for (int i = 0; i < count; i++) {
                // Every item view is made here, off-screen ones too, and convertView is always
                // null, unlike DevSmart's view, which makes views as they scroll in and passes
                // removed ones back for reuse.
                View v = adapter.getView(i, null, this);
                if (v.getLayoutParams() == null) {
                    v.setLayoutParams(generateDefaultLayoutParams());
                }
                views[i] = v;
            }
        }
        widths = new int[views.length];
        for (int i = 0; i < views.length; i++) {
            View v = views[i];
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            int ws = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int hs;
            if (lp.height >= 0) {
                hs = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (height < 0) {
                hs = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                hs = MeasureSpec.makeMeasureSpec(height, lp.height == ViewGroup.LayoutParams.MATCH_PARENT
                        ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            v.measure(ws, hs);
            widths[i] = v.getMeasuredWidth();
        }
    }

    /** Attaches and positions the items that fall inside the visible width. */
    private void placeChildren() {
        removeAllViewsInLayout();
        firstPosition = 0;
        boolean found = false;
        int left = getPaddingLeft() - scrollX;
        int top = getPaddingTop();
        for (int i = 0; i < views.length && left < getWidth(); i++) {
            int right = left + widths[i];
            if (right > 0) {
                if (!found) {
                    firstPosition = i;
                    found = true;
                }
                View v = views[i];
                addViewInLayout(v, -1, v.getLayoutParams(), true);
                v.layout(left, top, right, top + v.getMeasuredHeight());
            }
            left = right;
        }
        invalidate();
    }

    private int maxScroll() {
        int total = 0;
        if (widths != null) {
            for (int w : widths) {
                total += w;
            }
        }
        return Math.max(0, total - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private void scrollTo(int x) {
        int clamped = Math.max(0, Math.min(x, maxScroll()));
        if (clamped != scrollX && views != null) {
            scrollX = clamped;
            placeChildren();
            if (scrollListener != null) {
                scrollListener.c();
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            if (scrollListener != null) {
                scrollListener.d();
            }
        }
    }

    private int childAt(MotionEvent e) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(rect);
            if (rect.contains((int) e.getX(), (int) e.getY())) {
                return i;
            }
        }
        return -1;
    }
}
