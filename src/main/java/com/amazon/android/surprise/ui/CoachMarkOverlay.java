/*
 * Draws tutorial coach marks over an anchor view, one step at a time. Each step opens holes over
 * controls found under the anchor through the HoleOverlayLayout base, then places hint images and
 * an OK or Next button whose margins come from rectangles returned by computeRect. One sequence
 * runs showPopularOccasionsMark then showMainMenuMark. The other, built from the _ph images, runs
 * showUpcomingOccasionsMark then showPhoneMainMenuMark. Margins depend on the anchor's current
 * size and child positions, so a step should run after the anchor has been laid out.
 */
package com.amazon.android.surprise.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;
import com.dallaza.font.ScreenUtil;

public final class CoachMarkOverlay extends HoleOverlayLayout
{
	/**
	 * Root of the explained screen: holes and hint positions are taken from views under it, and
	 * its width and height cap hint measuring.
	 */
	View anchorView;
    /**
     * Also read by the dismiss listeners to load the fade-out animation.
     */
    Context context;

	public CoachMarkOverlay(Context context, View anchorView)
	{
		super(context);
		this.context = context;
		this.anchorView = anchorView;
	}

	/**
	 * Second step, called from CoachMarkFirstStepListener: holes over the right panel and the tray
	 * button, two hints, and an OK button that dismisses the overlay.
	 */
	static void showMainMenuMark(CoachMarkOverlay overlay)
	{
        // Each step clears holes and child views first; without this, the previous step's holes
        // and hints would stay on the same overlay.
        overlay.clearHoles();
        overlay.removeAllViews();
        RelativeLayout.LayoutParams lp;
        View rightPanelLayout = overlay.anchorView.findViewById(R.id.right_panel);
        Rect r1 = CoachMarkOverlay.computeRect(overlay.anchorView, rightPanelLayout.findViewById(R.id.upper_frame));
        Rect r2 = CoachMarkOverlay.computeRect(overlay.anchorView, rightPanelLayout);
        // The panel hole keeps its own top, right and bottom but takes its left edge from the
        // upper frame inside it.
        r2.left = r1.left;
        overlay.addHole(r2);

        Rect trayRect = CoachMarkOverlay.computeRect(overlay.anchorView, overlay.anchorView.findViewById(R.id.tray_button));
        overlay.addHole(trayRect);

        ImageView mainMenuImg = new ImageView(overlay.context);
        mainMenuImg.setImageResource(R.drawable.coach_marks_main_menu);
        overlay.addView(mainMenuImg);

        lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(trayRect.right, ScreenUtil.dpToPx(BaseApplication.getInstance(), 20), 0, 0);
        mainMenuImg.setLayoutParams(lp);

        ImageView upcomingOccasionsImg = new ImageView(overlay.context);
        upcomingOccasionsImg.setImageResource(R.drawable.coach_marks_upcoming_occasions);
        overlay.addView(upcomingOccasionsImg);

        // Measured before placement because its width sets the left margin below.
        upcomingOccasionsImg.measure(
                MeasureSpec.makeMeasureSpec(overlay.anchorView.getWidth(), MeasureSpec.AT_MOST), 
                MeasureSpec.makeMeasureSpec(overlay.anchorView.getHeight(), MeasureSpec.AT_MOST));
        lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The hint's right edge meets the panel hole's left edge and its top sits three quarters
        // down the hole: r2.left 800, a 300px wide image, r2.top 100 and r2.bottom 500 give
        // margins 500 and round(400 * 0.75) + 100 = 400.
        lp.setMargins(r2.left - upcomingOccasionsImg.getMeasuredWidth(), (int)Math.round((r2.bottom - r2.top) * 0.75) + r2.top, 0, 0);
        upcomingOccasionsImg.setLayoutParams(lp);

        ImageButton okBtn = new ImageButton(overlay.context);
        okBtn.setBackgroundColor(Color.TRANSPARENT);
        okBtn.setImageResource(R.drawable.coach_marks_ok);
        
        okBtn.measure(
                MeasureSpec.makeMeasureSpec(overlay.anchorView.getWidth(), MeasureSpec.AT_MOST), 
                MeasureSpec.makeMeasureSpec(overlay.anchorView.getHeight(), MeasureSpec.AT_MOST));

        lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Centres the button in the box from the overlay's corner to the hole's left edge and
        // bottom: r2.left 800, r2.bottom 600 and a 100 by 50 button give margins 350 and 275.
        lp.setMargins(r2.left / 2 - okBtn.getMeasuredWidth() / 2, r2.bottom / 2 - okBtn.getMeasuredHeight() / 2, 0, 0);
        overlay.addView(okBtn);
        okBtn.setLayoutParams(lp);

        okBtn.setOnClickListener(new CoachMarkDismissListener(overlay));
	}

	/**
	 * Final step of the _ph sequence, called from CoachMarkSecondStepListener; its OK button uses
	 * CoachMarkPopularDismissListener to fade the overlay out.
	 */
	static void showPhoneMainMenuMark(CoachMarkOverlay overlay)
	{
        overlay.clearHoles();
        overlay.removeAllViews();
        RelativeLayout.LayoutParams lp;

        // Compute holes in the root
        Rect popularHeader = CoachMarkOverlay.computeRect(overlay.anchorView, overlay.anchorView.findViewById(R.id.most_popular_label));
        Rect cat1 = CoachMarkOverlay.computeRect(overlay.anchorView, overlay.anchorView.findViewById(R.id.popular_category_list));
        // Extend the category hole to include the header
        cat1.top = popularHeader.top;
        // Stretching the list hole up to the header's top makes label and list show through as one
        // opening.
        overlay.addHole(cat1);
        
        Rect trayRect = CoachMarkOverlay.computeRect(overlay.anchorView, overlay.anchorView.findViewById(R.id.tray_button));
        overlay.addHole(trayRect);

        ImageView mainMenuImg = new ImageView(overlay.context);
        mainMenuImg.setImageResource(R.drawable.coach_marks_main_menu_ph);
        overlay.addView(mainMenuImg);

        lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(trayRect.right, ScreenUtil.dpToPx(BaseApplication.getInstance(), 20), 0, 0);
        mainMenuImg.setLayoutParams(lp);

        ImageView popularOccasionsImg = new ImageView(overlay.context);
        popularOccasionsImg.setImageResource(R.drawable.coach_mark_popular_occasions_ph);
        overlay.addView(popularOccasionsImg);

        popularOccasionsImg.measure(
                MeasureSpec.makeMeasureSpec(overlay.anchorView.getWidth(), MeasureSpec.AT_MOST), 
                MeasureSpec.makeMeasureSpec(overlay.anchorView.getHeight(), MeasureSpec.AT_MOST));
        lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The hint hangs from the list hole's bottom-left corner, directly under the opening.
        lp.setMargins(cat1.left, cat1.bottom, 0, 0);
        popularOccasionsImg.setLayoutParams(lp);

        // Create ok button
        ImageButton okBtn = new ImageButton(overlay.context);
        okBtn.setBackgroundColor(Color.TRANSPARENT);
        okBtn.setImageResource(R.drawable.coach_marks_ok);       
        lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Pinned to the overlay's right edge and held 20dp from the top and right by padding
        // rather than margins, so the padding is part of its touch area.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        okBtn.setPadding(0, ScreenUtil.dpToPx(BaseApplication.getInstance(), 20), ScreenUtil.dpToPx(BaseApplication.getInstance(), 20), 0);
        overlay.addView(okBtn);
        okBtn.setLayoutParams(lp);

        // Add close button functionality
        okBtn.setOnClickListener(new CoachMarkPopularDismissListener(overlay));
	}
	

	/**
	 * First step of the sequence without _ph images: one hole over the side scroll view, hints
	 * just right of it, and a Next button leading to showMainMenuMark.
	 */
	public final void showPopularOccasionsMark()
	{
		this.clearHoles();
		this.removeAllViews();
		View sideScrollView = anchorView.findViewById(R.id.side_scrollview);
		RelativeLayout.LayoutParams lp;
		
		Rect r1 = computeRect(anchorView, sideScrollView);
		
		addHole(r1);
		
        ImageView sendSurpriseImg = new ImageView(this.context);
        sendSurpriseImg.setImageResource(R.drawable.coach_mark_send_surprise);
        this.addView(sendSurpriseImg);
        
		// The button and the category list are looked up inside the side scroll view, not the
		// whole anchor, so each must be its descendant.
		View btn = sideScrollView.findViewById(R.id.send_surprise_button);
		Rect r2 = computeRect(anchorView, btn);
		
		lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT);
		lp.setMargins(r1.right, r2.top, 0, 0);
		sendSurpriseImg.setLayoutParams(lp);
		
        ImageView popularOccasionsImg = new ImageView(this.context);
        popularOccasionsImg.setImageResource(R.drawable.coach_mark_popular_occasions);
        this.addView(popularOccasionsImg);
        
        View occasionList = sideScrollView.findViewById(R.id.popular_category_list);
        Rect r3 = computeRect(anchorView, occasionList);
        
        // Place the image a third of the way down the occasion list
        int MAGIC_3_1_LAYOUT = (r3.bottom - r3.top) / 3;
        
		lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT);
		// With r3.top 200 and r3.bottom 800 the offset is 600 / 3 = 200, so the hint's top is at
		// 400; integer division drops any remainder.
		lp.setMargins(r1.right, r3.top + MAGIC_3_1_LAYOUT, 0, 0);
		popularOccasionsImg.setLayoutParams(lp);
		
		ImageButton nextBtn = new ImageButton(this.context);
		nextBtn.setBackgroundColor(Color.TRANSPARENT);
		nextBtn.setImageResource(R.drawable.coach_mark_next);       
		lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		nextBtn.setPadding(0, ScreenUtil.dpToPx(BaseApplication.getInstance(), 70), ScreenUtil.dpToPx(BaseApplication.getInstance(), 30), 0);
        this.addView(nextBtn);
        nextBtn.setLayoutParams(lp);
        
        nextBtn.setOnClickListener(new CoachMarkFirstStepListener(this));
	}
	
	/**
	 * First step of the _ph sequence; its Next button advances to showPhoneMainMenuMark through
	 * CoachMarkSecondStepListener.
	 */
	public final void showUpcomingOccasionsMark()
	{
		this.clearHoles();
		this.removeAllViews();
		RelativeLayout.LayoutParams lp;

        // Compute holes in the root
		Rect holeSendSurprise = computeRect(anchorView, anchorView.findViewById(R.id.send_surprise_button));
		addHole(holeSendSurprise);

		Rect slotHeader = computeRect(anchorView, anchorView.findViewById(R.id.upcoming_occasions_label));
		Rect slot1 = computeRect(anchorView, anchorView.findViewById(R.id.occasion_slot_1));
		Rect holeSlot1 = new Rect(slot1);
		
		// Extend slot 1 hole to include the headers
		holeSlot1.top = slotHeader.top;
		addHole(holeSlot1);
		
        // Create image and position it at the correct location
        ImageView sendSurpriseImg = new ImageView(this.context);
        sendSurpriseImg.setImageResource(R.drawable.coach_mark_send_surprise_ph);
        this.addView(sendSurpriseImg);
        
        // Need to measure the width of the view in order to place it in the correct position
        sendSurpriseImg.measure(
        		MeasureSpec.makeMeasureSpec(anchorView.getWidth(), MeasureSpec.AT_MOST), 
        		MeasureSpec.makeMeasureSpec(anchorView.getHeight(), MeasureSpec.AT_MOST));
		lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT);
		// The hint's bottom edge meets the hole's top: hole top 900 and a 120px tall image give a
		// top margin of 780; a hint taller than the space above gets a negative margin and reaches
		// above the overlay.
		lp.setMargins(holeSendSurprise.left, holeSendSurprise.top - sendSurpriseImg.getMeasuredHeight(), 0, 0);
		sendSurpriseImg.setLayoutParams(lp);        

		ImageView upcomingOccasionsImg = new ImageView(this.context);
		upcomingOccasionsImg.setImageResource(R.drawable.coach_marks_upcoming_occasions_ph);
		this.addView(upcomingOccasionsImg);
		
        // Need to measure the width of the view in order to place it in the correct position
		upcomingOccasionsImg.measure(
        		MeasureSpec.makeMeasureSpec(anchorView.getWidth(), MeasureSpec.AT_MOST), 
        		MeasureSpec.makeMeasureSpec(anchorView.getHeight(), MeasureSpec.AT_MOST));
		lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
		// With MATCH_PARENT width and this left margin the hint runs from the send button's left
		// edge to the overlay's right edge, its bottom on the extended slot hole's top.
		lp.setMargins(holeSendSurprise.left, holeSlot1.top - upcomingOccasionsImg.getMeasuredHeight(), 0, 0); 
		upcomingOccasionsImg.setLayoutParams(lp);
		
		// Create 'Next' button
		ImageButton nextBtn = new ImageButton(this.context);
		nextBtn.setBackgroundColor(Color.TRANSPARENT);
		nextBtn.setImageResource(R.drawable.coach_mark_next);       
		lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		nextBtn.setPadding(0, ScreenUtil.dpToPx(BaseApplication.getInstance(), 20), ScreenUtil.dpToPx(BaseApplication.getInstance(), 20), 0);
        this.addView(nextBtn);
        nextBtn.setLayoutParams(lp);

        // Advance to the next coach mark
        nextBtn.setOnClickListener(new CoachMarkSecondStepListener(this));		
	}

}
