/*
 * Lays out a horizontally scrolling strip of cards from a CardPickerAdapter. Only the children
 * that overlap the visible width are created; those that scroll off either side are recycled.
 * Touches go to a GestureDetector, whose listener drives the Scroller through onFling and
 * stopScroll, and every scroll or card animation ends in requestLayout. onLayout then reads the
 * Scroller's position into currentX, shifts the children by scrollX minus currentX and records
 * currentX as scrollX. While the Scroller is unfinished, onLayout posts a CardListLayoutRunnable.
 * Expanding or collapsing a card moves the scroll target by the width it gains or loses.
 */
package com.amazon.android.surprise.ui.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Scroller;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.adapter.CardPickerAdapter;
import com.amazon.android.surprise.model.CardMetaLayout;
import com.amazon.android.surprise.ui.cardflip.CardAnimations;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class CardListView extends AdapterView {
	/**
	 * Source of the card views and of the selection state; setAdapter ignores its argument, so
	 * only setCardAdapter sets this.
	 */
	CardPickerAdapter<CardMetaLayout> adapter;
	

	private int	leftEdge; // px, left edge (X) of the first child View
	private int rightIndex; // index of the next item to load on the right
    /**
     * A value of -1 means no earlier item is waiting to be loaded.
     */
    int leftIndex = -1; // index of the next item to load on the left
    
    int cardWidth; // px
    private int cardHeight; // px
    /**
     * Left padding of the first card's R.id.card_container. The expand, collapse, slide-out and
     * centre offsets are multiples of it.
     */
    int paddingLeft;
	
    int scrollX; // px, scroll position applied at the last layout
    int currentX; // px, scroll position to lay out next
    /**
     * Recomputed at the end of every onLayout from the item count and the selected count.
     */
    private int maxScrollX = Integer.MAX_VALUE; // limit for scroll
    
    Scroller scroller;
    /**
     * Set by slideOutCard and centerCard. onFling ignores flings while it is true, and
     * finishLayout and resetState clear it.
     */
    boolean animating;

    private GestureDetector gestureDetector;
    
    /**
     * Children removed during layout wait here and are passed as convertView to adapter.getView.
     * poll returns null when the queue is empty.
     */
    private Queue<View> recycledViews = new LinkedList<View>();
    /**
     * Never changed in this class, so onMeasure always takes the child-measuring branch.
     */
    private boolean measureByChildren = true;
    /**
     * When set, the next onLayout calls resetState, removes every child and clears the flag, so
     * the strip refills from index 0.
     */
    boolean needsReset;
    
    OnItemSelectedListener onItemSelectedListener;
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;
    
    /**
     * Registered on the adapter by setCardAdapter and unregistered when the adapter is replaced.
     */
    private DataSetObserver dataSetObserver = new CardListDataObserver(this);
    
    /**
     * Handed to a new GestureDetector on every resetState call.
     */
    private GestureDetector.OnGestureListener gestureListener = new CardListGestureListener(this);

    public CardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetState();
    }

    public CardListView(Context context) {
        super(context);
        resetState();
    }
    
    /**
     * Adds a child view to this view group.
     */
    private void addAndMeasureChild(final View child, final int position) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        }

        // Position -1 appends at the right end and 0 inserts at the left. The layout request is
        // suppressed because this runs inside onLayout.
        addViewInLayout(child, position, params, true);
        // Width is capped at three times this view's width and height at this view's height, both
        // AT_MOST, so the card picks its own size within them.
        child.measure(MeasureSpec.makeMeasureSpec(this.getWidth()*3, MeasureSpec.AT_MOST),
    			MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.AT_MOST));
        
        
        // Card size and padding come from the first child measured and are kept afterwards;
        // resetState does not clear them.
        if(cardHeight == 0) {
        	cardHeight = child.getMeasuredHeight();
        }
        if(cardWidth == 0) {
        	cardWidth = child.getMeasuredWidth();
        	StringBuilder sb = new StringBuilder("CardListView WIDTH = ").append(cardWidth);
        	
        }
        if(paddingLeft == 0) {
        	// Each card layout must contain R.id.card_container.
        	View container = (View)child.findViewById(R.id.card_container);
        	paddingLeft = container.getPaddingLeft();
        	StringBuilder sb = new StringBuilder("CardListView PADDINGLEFT = ").append(paddingLeft);
        	
        }
        
    }
    
    /**
     * Shows the left image and the controls of a card, marks it selected and
     * moves the scroll target right by the extra width.
     */
    final void expandCard(View card) {
    	ImageView leftImageView = (ImageView) card.findViewById(R.id.left_card_view);
    	leftImageView.setImageDrawable(null);
    	leftImageView.setBackgroundColor(Color.TRANSPARENT);
    	leftImageView.setVisibility(View.VISIBLE);
    	card.findViewById(R.id.customize_button).setVisibility(View.VISIBLE);
    	card.findViewById(R.id.card_close_button).setVisibility(View.VISIBLE);
    	card.measure(MeasureSpec.makeMeasureSpec(this.getWidth()*3, MeasureSpec.AT_MOST),
    			MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.AT_MOST));
    	card.invalidate();
    	this.requestLayout();
    	// Marking the position selected raises countSelected, and with it the maxScrollX computed
    	// at the end of onLayout; the view is then rebound.
    	adapter.setSelected(adapter.positionOf(card.getTag()), true);
    	adapter.bindCardViews(adapter.positionOf(card.getTag()), card);
    	CardAnimations.animateOpenCard(this.getContext(), card, new CardListDismissCallback(this));
    	// Example: cardWidth 300 and paddingLeft 20 put the target 260 px right of scrollX;
    	// collapseCard subtracts the same 260.
    	scroller.setFinalX(scrollX + cardWidth - paddingLeft * 2);
    }
    
    /**
     * Resets the state of this view. 
     */
    synchronized void resetState() 
    {
    	this.animating = false;
        this.leftIndex = -1;
        this.rightIndex = 0;
        this.leftEdge = 0;
        // getWidth() is 0 while the constructors run, so both start at 0. A later reset starts at
        // half the current width.
        this.scrollX = this.currentX = (this.getWidth() / 2);
        this.maxScrollX = Integer.MAX_VALUE;
        // A new Scroller discards any running fling or animation.
        this.scroller = new Scroller(this.getContext());

        // The detector is only built outside layout-editor edit mode.
        if (!this.isInEditMode()) {
            this.gestureDetector = new GestureDetector(this.getContext(), gestureListener);
        }
    }
    
    /**
     * Hides the left image and the controls of a card and moves the scroll
     * target back by the removed width.
     */
    final void collapseCard(View card) {
    	((ImageView) card.findViewById(R.id.left_card_view)).setVisibility(View.GONE);
    	card.findViewById(R.id.customize_button).setVisibility(View.GONE);
    	card.findViewById(R.id.card_close_button).setVisibility(View.GONE);
    	card.measure(MeasureSpec.makeMeasureSpec(this.getWidth()*3, MeasureSpec.AT_MOST),
    			MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.AT_MOST));
    	card.invalidate();
    	this.requestLayout();
    	scroller.setFinalX(scrollX - (cardWidth - paddingLeft * 2));
    }
    
    /**
     * Resets the state of this view and repopulates based on the configured adapter.
     */
    final synchronized void reset() 
    {
        resetState();
        // removeAllViewsInLayout does not request layout, so requestLayout follows; onLayout then
        // refills from the adapter.
        this.removeAllViewsInLayout();
        this.requestLayout();
    }
    
    /**
     * Ends a card animation: scrolling and taps are allowed again and the strip is laid out.
     */
    final void finishLayout() {
        animating = false;
        requestLayout();
    }

    /**
     * Closes an open card (its close button).
     */
    public final void selectCard(View card) {
        // Posted, so CardCloseRunnable runs after the current event handling returns.
        post(new CardCloseRunnable(this, card));
    }

    /**
     * Hides the card's left image and scrolls over 300 ms so the card's on-screen left moves to
     * half the width plus twice paddingLeft, then posts CardScrollTask after the same 300 ms.
     * Example: width 800, card left 150 and paddingLeft 20 give target 400 - 150 + 40 = 290, so
     * the Scroller moves by -290.
     */
    public final void slideOutCard(View who){
    	animating = true;
    	int[] childLocation =  new int[2];
    	who.getLocationOnScreen(childLocation);
    	
		ImageView leftImageView = (ImageView) who.findViewById(R.id.left_card_view);
		leftImageView.setVisibility(View.GONE);
    	int target = this.getWidth()/2 - childLocation[0] + (paddingLeft * 2);
		scroller.startScroll(scrollX, 0, target*-1, 0, 300);
		this.requestLayout();
		
		postDelayed(new CardScrollTask(this, who), 300);
    }
    
    public final void setCardAdapter(CardPickerAdapter<CardMetaLayout> adapterVal)
    {
        if (this.adapter != null)
        {
        	adapter.unregisterDataSetObserver(dataSetObserver);

        }
        this.adapter = adapterVal;
        // adapterVal must be non-null.
        adapterVal.registerDataSetObserver(dataSetObserver);

        reset();
    }
    
    @Override
    public Adapter getAdapter() {
        return this.adapter;
    }

    
    /**
     * After forceFinished, computeScrollOffset returns false, so onLayout keeps currentX at its
     * last value. Always returns true.
     */
    protected final boolean stopScroll() {
        this.scroller.forceFinished(true);
        return true;
    }

    protected final boolean onFling(float velocityX)
    {
    	if(!animating){
    		synchronized(this) {
    			// Velocity is negated, so a positive, rightward fling moves currentX toward 0. The
    			// range is 0 to maxScrollX.
    			this.scroller.fling(this.currentX, 0, (int) -velocityX, 0, 0, this.maxScrollX, 0, 0);
    		}
            
            this.requestLayout();
    	}
        
        
        return true;
    }
    
    /**
     * Scrolls over 300 ms so the card's centre meets the view centre plus three times paddingLeft,
     * then posts CardShowTask. Example: width 800, card at screen x 100 and 300 wide, paddingLeft
     * 20 give 400 - 250 + 60 = 210, so the Scroller moves by -210.
     */
    public final void centerCard(View who){
    	animating = true;
    	int[] childLocation =  new int[2];
    	
    	who.getLocationOnScreen(childLocation);
    	StringBuilder sb = new StringBuilder("child's location x, y: ").append(childLocation[0]).append(" | ").append(childLocation[1]);
    	sb = new StringBuilder("width of view: ").append(this.getWidth());
    	sb = new StringBuilder("height of view: ").append(this.getHeight());
    	sb = new StringBuilder("width of child: ").append(who.getWidth());
    	
    	int target = (this.getWidth()/2) - (childLocation[0] + (who.getWidth()/2)) + (paddingLeft * 3);
    	
		scroller.startScroll(scrollX, 0, target*-1, 0, 300);
		sb = new StringBuilder("mCurrentX: ").append(scrollX);
		
		this.requestLayout();
		postDelayed(new CardShowTask(this, who), 300);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final boolean handled = super.dispatchTouchEvent(event);
        // The non-short-circuit | lets the gesture detector see every event, even ones a child
        // consumed.
        return handled | this.gestureDetector.onTouchEvent(event);
    }
    
    // Do not allow set here
  	@Override
  	public void setAdapter(Adapter adapter) {
  	}	
  	
  	@Override
  	public void setSelection(int position) {
  		
  	}
  	
  	@Override
  	public View getSelectedView() {
  		return null;
  	}
  	
  	@Override
  	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
  		this.onItemClickListener = onItemClickListener;
  	}
  				
  	@Override
  	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener)
  	{
  		onItemSelectedListener = listener;
  	}
  	
  	@Override
  	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
  		this.onItemLongClickListener = onItemLongClickListener;
  	}
      
	/**
	 * Each pass applies dx = scrollX - currentX. Children lying fully outside after the shift are
	 * recycled, adapter views are appended while the right edge falls short of the width and
	 * prepended while the first left edge stays above 0, and all children are then placed from
	 * leftEdge. Example: scrollX 500 and currentX 560 give dx -60, moving every card 60 px left.
	 */
	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) 
	{
		super.onLayout(changed, left, top, right, bottom);
		
		if (this.adapter == null) {
			return;
		}
	
        if (this.needsReset)
        {
            this.resetState();
            this.removeAllViewsInLayout();
            this.needsReset = false;
        }

        // computeScrollOffset advances the fling or startScroll by the elapsed time and returns
        // false once finished.
        if (this.scroller.computeScrollOffset()) 
        {
            this.currentX = this.scroller.getCurrX();
        }

        // Clamps to 0..maxScrollX and stops the Scroller at either bound, which ends the layout
        // posting below.
        if (this.currentX <= 0)
        {
            this.currentX = 0;
            this.scroller.forceFinished(true);
        }

        if (this.currentX >= this.maxScrollX)
        {
            this.currentX = this.maxScrollX;
            this.scroller.forceFinished(true);
        }

        final int dx =  this.scrollX - this.currentX;

        View child = this.getChildAt(0);
        // leftEdge advances by each removed width plus its right padding so it stays the left of
        // the first remaining child.
        while (child != null && child.getRight() + dx <= 0)
        {
            // Remove unused views from left
            this.leftEdge  += child.getMeasuredWidth() + child.getPaddingRight();
            this.recycledViews.offer(child);
            this.removeViewInLayout(child);
            // leftIndex follows the removed child, so the next item to reload on the left is the
            // one just dropped.
            this.leftIndex++;
            child = this.getChildAt(0);
        }

        child =  this.getChildAt(this.getChildCount() - 1);
        // Removing from the right does not change leftEdge, which is measured from the first
        // child.
        while (child != null && child.getLeft() + dx >= this.getWidth()) {
            // Remove unused views from right
            this.recycledViews.offer(child);
            this.removeViewInLayout(child);
            this.rightIndex--;
            child =  this.getChildAt(this.getChildCount() - 1);
        }
        
        // Get rightmost child
        child = this.getChildAt(this.getChildCount() - 1);
        int rightEdge = 0;
        if (child != null) 
        {
            rightEdge = child.getRight();
        }
        // rightEdge grows by measured width alone, without the right padding that placement adds.
        while (rightEdge + dx < this.getWidth() && this.rightIndex < this.adapter.getCount())
        {
            child = this.adapter.getView(this.rightIndex, this.recycledViews.poll(), this);
            
            this.addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();

            this.rightIndex++;
        }
    
        // Get left View
        child = this.getChildAt(0);
        int firstChildLeft = 0;
        if (child != null) {
            firstChildLeft = child.getLeft();
        }
        // Stops at leftIndex -1, where no earlier item exists.
        while (firstChildLeft + dx > 0 && this.leftIndex >= 0)
        {
            child = this.adapter.getView(this.leftIndex, this.recycledViews.poll(), this);
            this.addAndMeasureChild(child, 0);
            firstChildLeft -= child.getMeasuredWidth();
            this.leftIndex--;
            // Mirrors the removal loop: leftEdge moves left by the width plus the right padding.
            this.leftEdge -= child.getMeasuredWidth() + child.getPaddingRight();
        }

        if (this.getChildCount() > 0)
        {
            // dx is added once here, so leftEdge is stored already shifted for the next pass.
            this.leftEdge = this.leftEdge + dx ;
            int childLeft = this.leftEdge;
            for (int i = 0; i < this.getChildCount(); i++)
            {
                child = this.getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                // Each child's right padding becomes the gap before the next child.
                childLeft += childWidth + child.getPaddingRight();
                
            }
        }

        // The next pass measures its dx from this position.
        this.scrollX = this.currentX;

        if (this.scroller.isFinished() == false)
        {
            this.post(new CardListLayoutRunnable(this));
        }
    
        if(this.adapter != null){
        	// Unselected cards count once their width and selected cards twice. Example: 10 cards,
        	// 2 selected and cardWidth 300 give 8*300 + 2*600 = 3600 px.
        	this.maxScrollX = (this.adapter.getCount() - this.adapter.countSelected()) * this.cardWidth +  (this.adapter.countSelected() * (this.cardWidth * 2));
        }
        if (this.maxScrollX < 0) {
        	this.maxScrollX = 0; 
        }
	}
	
	/**
	 * Only the height can change: unless the height spec is EXACTLY, the tallest child sets it,
	 * capped by an AT_MOST size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) 
		{
			int maxHeight = 0;
			if (measureByChildren) 
			{
				int childCount = getChildCount();
				for (int i = 0; i < childCount; i++) 
				{
					View child = getChildAt(i);
					
					// measure(0, 0) passes UNSPECIFIED specs, so each child reports its natural
					// height.
					child.measure(0, 0);
					if (child.getMeasuredHeight() > maxHeight) 
					{
						maxHeight = child.getMeasuredHeight();
					}
				}
			} 
			else 
			{
				// One view per view type, keyed by getItemViewType, is reused across all items.
				Map<Integer, View> sampleViews = new HashMap<Integer, View>();
				int count = adapter.getCount();
				for (int i = 0; i < count; i++) 
				{
					int type = adapter.getItemViewType(i);
					View sampleView = sampleViews.get(type);
					sampleView = adapter.getView(i, sampleView, this);
					sampleViews.put(type, sampleView);
					sampleView.measure(0, 0);
					maxHeight = sampleView.getMeasuredHeight() > maxHeight ? sampleView.getMeasuredHeight() : maxHeight;
				}
			}
			
			// Example: a tallest child of 500 under AT_MOST 400 gives 400; UNSPECIFIED keeps 500.
			if (heightMode == MeasureSpec.AT_MOST) 
			{
				int size = MeasureSpec.getSize(heightMeasureSpec);
				if (size < maxHeight) 
				{
					maxHeight = size;
				}
			}
			
			this.setMeasuredDimension(getMeasuredWidth(), maxHeight);
		}
	}
	

}
