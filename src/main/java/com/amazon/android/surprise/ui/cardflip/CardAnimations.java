package com.amazon.android.surprise.ui.cardflip;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.amazon.android.surprise.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Provides animations for card flipping.
 */
public final class CardAnimations {

    /**
     * Flips a card from closed to open.
     *
     * @param context The activity in which animation will execute.
     * @param cardViewRoot The card view.
     * @param callback Callback to execute when animation completes.
     */
    public static void animateOpenCard(Context context,
            View cardViewRoot, final CardFlipCallback callback) {
        // All three views and the button must exist under cardViewRoot, or the calls below fail on
        // null.
        final View frontView = cardViewRoot.findViewById(R.id.card_front);
        final View leftView = cardViewRoot.findViewById(R.id.card_left);
        final View shadingView = cardViewRoot.findViewById(R.id.shading);
        View customizeButton = cardViewRoot.findViewById(R.id.customize_button);

        // fade in button
        final Animation fadeOutButton = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        // At 600 ms, twice the 300 ms flip, the button finishes fading as the second half ends.
        fadeOutButton.setDuration(600);
        customizeButton.startAnimation(fadeOutButton);

        // hide the left side
        leftView.setVisibility(View.GONE);
        // The shading is made visible first so that it is drawn while its animation runs.
        shadingView.setVisibility(View.VISIBLE);

        // first half of the flip
        final Animation openHalf = createFlipAnimation(CardFlipState.OPEN_TO_HALF);

        // flip and fade in the shading along with the front
        Animation fadeFrontAnimation = createFlipAnimation(CardFlipState.OPEN_TO_HALF);

        // The shared interpolator and the set's 300 ms duration keep the shading's flip and fade
        // in step with the front's flip.
        AnimationSet fadeFrontSet = new AnimationSet(true);
        fadeFrontSet.addAnimation(fadeFrontAnimation);
        fadeFrontSet.setFillAfter(true);
        fadeFrontSet.setFillBefore(true);
        fadeFrontSet.setDuration(300);

        Animation shadingOutAnim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);

        fadeFrontSet.addAnimation(shadingOutAnim);

        // add a callback to run the second half of the open animation once
        // the first half is finished
        openHalf.setAnimationListener(new FlipOpenListener
            (leftView, shadingView, context, callback));

        // Both start in the same call, so shading and front move together; only openHalf's end
        // triggers the second half.
        shadingView.startAnimation(fadeFrontSet);

        frontView.startAnimation(openHalf);
    }

    /**
     * Flips a card from closed to open.
     *
     * @param cardViewRoot The card view.
     * @param callback Callback to execute when animation completes.
     */
    public static void animateOpenCardNoFade(
            View cardViewRoot, final CardFlipCallback callback) {
        // Needs no Context; OpenFlipCallback later hides the front and runs the second half on the
        // left view.
        View frontView = cardViewRoot.findViewById(R.id.card_front);
        final View leftView = cardViewRoot.findViewById(R.id.card_left);

        // first half of the flip
        final ObjectAnimator openHalf = createFlipAnimator(
                frontView, CardFlipState.OPEN_TO_HALF);

        // add a callback to run the second half of the open animation once
        // the first half is finished
        openHalf.addListener(new OpenFlipCallback(frontView, leftView, callback));
        openHalf.start();
    }

    /**
     * Creates a horizontal scale animation for the flipping card.
     *
     * @param flipState State to animate.
     * @return An animation.
     */
    static Animation createFlipAnimation(CardFlipState flipState) {
        // scale horizontally, pivoting on the left edge
        ScaleAnimation flip = null;

        // Scales X only, pivoting on the left edge (pivot X is 0 of the view's width; Y stays at
        // 1, so its pivot has no effect). Example: OPEN_TO_HALF squeezes 1 to 0, then OPEN_TO_FULL
        // goes 0 to -1, mirroring the view to the left of that edge; CLOSE_FROM_FULL and
        // CLOSE_FROM_HALF run these in reverse.
        if (flipState == CardFlipState.OPEN_TO_HALF) {
            flip = new ScaleAnimation(1.0f, 0f, 1.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f
                    );
        } else if (flipState == CardFlipState.OPEN_TO_FULL) {
            flip = new ScaleAnimation(0, -1.0f, 1.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f
                    );
        } else if (flipState == CardFlipState.CLOSE_FROM_FULL) {
            flip = new ScaleAnimation(-1f, 0, 1.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f
                    );
        } else if (flipState == CardFlipState.CLOSE_FROM_HALF) {
            flip = new ScaleAnimation(0, 1f, 1.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f
                    );
        }

        // flipState must be non-null; every constant has a branch. fillAfter keeps the end scale,
        // so a finished OPEN_TO_HALF stays at zero width.
        flip.setDuration(300);
        flip.setFillAfter(true);
        return flip;
    }

    /**
     * Creates a horizontal scale animator for the flipping card.
     *
     * @param view The view to animate.
     * @param flipState State to animate.
     * @return An animator.
     */
    static ObjectAnimator createFlipAnimator(View view, CardFlipState flipState) {
        ObjectAnimator flip = null;

        // Open and close halves reuse the same "scaleX" pairs; the FULL states read getWidth(),
        // which is 0 until the view has been laid out.
        if (flipState == CardFlipState.OPEN_TO_HALF) {
            flip = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f);
            ViewHelper.setPivotX(view, 0f);
        } else if (flipState == CardFlipState.OPEN_TO_FULL) {
            flip = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
            ViewHelper.setPivotX(view, (float) view.getWidth());
        } else if (flipState == CardFlipState.CLOSE_FROM_FULL) {
            flip = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f);
            ViewHelper.setPivotX(view, (float) view.getWidth());
        } else if (flipState == CardFlipState.CLOSE_FROM_HALF) {
            flip = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
            ViewHelper.setPivotX(view, 0f);
        }

        flip.setDuration(300);
        return flip;
    }

    /**
     * Flips a card from open to closed.
     *
     * @param context The activity in which animation will execute.
     * @param cardViewRoot The card view.
     * @param callback Callback to execute when animation completes.
     */
    public static void animateCloseCard(Context context,
            View cardViewRoot, final CardFlipCallback callback) {
        final View frontView = cardViewRoot.findViewById(R.id.card_front);
        final View leftView = cardViewRoot.findViewById(R.id.card_left);
        final View shadingView = cardViewRoot.findViewById(R.id.shading);

        View customizeButton = cardViewRoot.findViewById(R.id.customize_button);

        // fade out button
        final Animation fadeOutButton = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        // fillAfter holds the faded-out state, so the button stays hidden once the card is closed.
        fadeOutButton.setFillAfter(true);
        fadeOutButton.setDuration(600);

        customizeButton.startAnimation(fadeOutButton);

        // hide the front
        frontView.setVisibility(View.GONE);
        shadingView.setVisibility(View.VISIBLE);

        // first half of the flip
        final Animation closeHalf =
            createFlipAnimation(CardFlipState.CLOSE_FROM_FULL);

        // flip and fade in the shading
        Animation fadeFrontAnimation =
            createFlipAnimation(CardFlipState.CLOSE_FROM_FULL);
        AnimationSet fadeFrontSet = new AnimationSet(true);
        fadeFrontSet.addAnimation(fadeFrontAnimation);
        fadeFrontSet.setFillAfter(true);
        fadeFrontSet.setFillBefore(true);
        fadeFrontSet.setDuration(300);
        Animation shadingInAnim =
            AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        fadeFrontSet.addAnimation(shadingInAnim);

        // fade out button
        final Animation secondFadeOutButton =
            AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        secondFadeOutButton.setFillAfter(true);
        secondFadeOutButton.setDuration(300);

        // flip and fade out the shading
        AnimationSet shadingInFadeFrontSet = new AnimationSet(true);
        shadingInFadeFrontSet.addAnimation(fadeFrontAnimation);
        shadingInFadeFrontSet.setFillAfter(true);
        shadingInFadeFrontSet.setFillBefore(true);
        shadingInFadeFrontSet.setDuration(300);
        Animation shadingOutAnim =
            AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        shadingInFadeFrontSet.addAnimation(shadingOutAnim);

        // add a callback to run the second half of the close animation once
        // the first half is finished
        closeHalf.setAnimationListener(new FlipCloseListener(frontView,
            shadingView, context, callback));

        shadingView.startAnimation(fadeFrontSet);
        // The close starts on the left view, and FlipCloseListener then runs the second half; only
        // closeHalf's end drives it.
        leftView.startAnimation(closeHalf);
    }

    /**
     * Flips a card from open to closed.
     *
     * @param cardViewRoot The card view.
     * @param callback Callback to execute when animation completes.
     */
    public static void animateCloseCardNoFade(
            View cardViewRoot, final CardFlipCallback callback) {
        // The first half runs on the left view with CLOSE_FROM_FULL; CloseFlipCallback swaps
        // visibility and finishes on the front.
        View frontView = cardViewRoot.findViewById(R.id.card_front);
        final View leftView = cardViewRoot.findViewById(R.id.card_left);

        // first half of the close
        final ObjectAnimator closeHalf = createFlipAnimator(leftView,
                CardFlipState.CLOSE_FROM_FULL);

        // add a callback to run the second half of the close animation once
        // the first half is finished
        closeHalf.addListener(new CloseFlipCallback(frontView, leftView, callback));
        closeHalf.start();
    }
}
