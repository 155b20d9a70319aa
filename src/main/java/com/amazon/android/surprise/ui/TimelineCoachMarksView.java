/*
 * Overlay whose content is built on demand, not in the constructor. Each show call first clears
 * earlier holes and child views. It then adds one hole per button found in the anchor view, using
 * addHole and computeRect from HoleOverlayLayout, plus a hint text placed by a RelativeLayout rule
 * and a centred OK button. Calling either show method again rebuilds everything, so switching
 * layouts does not stack duplicate views.
 */
package com.amazon.android.surprise.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;
import com.dallaza.font.ScreenUtil;

/**
 * First-run overlay of the timeline screen. It cuts holes over the add-friends, send-surprise and
 * add-occasion buttons of the anchor view, shows a hint next to them and fades out on OK.
 */
public final class TimelineCoachMarksView extends HoleOverlayLayout {
    final Context context;
    final View anchorView;

    public TimelineCoachMarksView(final Context context, final View anchorView) {
        super(context);
        this.context = context;
        this.anchorView = anchorView;
    }

    /** Tablet: the buttons sit in a side bar, so the hint goes below the window's top edge. */
    public final void showTabletLayout() {
        showMarks(RelativeLayout.ALIGN_PARENT_TOP, 70);
    }

    /** Phone: the buttons sit in a bar above the timeline, so the hint goes to the bottom. */
    public final void showPhoneLayout() {
        showMarks(RelativeLayout.ALIGN_PARENT_BOTTOM, 20);
    }

    /**
     * hintRule is a RelativeLayout verb such as ALIGN_PARENT_TOP. marginDp is converted once and
     * applied on all four sides of the hint.
     */
    private void showMarks(final int hintRule, final int marginDp) {
        clearHoles();
        removeAllViews();
        for (final int id : new int[] { R.id.addfriends, R.id.createsurprise, R.id.addoccasion }) {
            final View button = anchorView.findViewById(id);
            // Buttons that are absent from the anchor are skipped, so the overlay can show fewer
            // than three holes without failing.
            if (button != null) {
                addHole(computeRect(anchorView, button));
            }
        }
        final int margin = ScreenUtil.dpToPx(BaseApplication.getInstance(), marginDp);

        final TextView hint = new TextView(context);
        hint.setTextColor(Color.WHITE);
        hint.setText(R.string.timeline_coach_marks_hint);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(hintRule);
        lp.setMargins(margin, margin, margin, margin);
        addView(hint, lp);

        final Button okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(okButton, lp);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });
    }

    /**
     * The view is hidden, not removed. The show methods never reset visibility, so reusing the
     * overlay after this call also needs setVisibility(VISIBLE).
     */
    final void dismiss() {
        startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        setVisibility(View.GONE);
    }
}
