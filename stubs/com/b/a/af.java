// Stands in for NineOldAndroids' ValueAnimator under its short generated name (com.b.a.af);
// hands every call on to the real com.nineoldandroids.animation animator it holds.
package com.b.a;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

public class af {

    final ValueAnimator animator;

    af(ValueAnimator animator) {
        this.animator = animator;
    }

    /** addListener: listener.a() is called when the animation ends */
    public void a(final b_2 listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.a();
            }
        });
    }

    /** setDuration(ms) */
    public af b(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** start() */
    public void a() {
        animator.start();
    }
}
