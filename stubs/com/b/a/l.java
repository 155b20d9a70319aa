// Stands in for NineOldAndroids' ObjectAnimator under its short generated name (com.b.a.l);
// hands every call on to a real com.nineoldandroids.animation.ObjectAnimator.
package com.b.a;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.ObjectAnimator;

public class l extends af {

    private l(ObjectAnimator animator) {
        super(animator);
    }

    /** ObjectAnimator.ofFloat(target, propertyName, values) */
    public static l a(Object target, String propertyName, float... values) {
        return new l(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    /** ObjectAnimator.ofInt(target, propertyName, values) */
    public static l a(Object target, String propertyName, int... values) {
        return new l(ObjectAnimator.ofInt(target, propertyName, values));
    }

    /** setDuration(ms) */
    public l a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** setInterpolator(interpolator) */
    public void a(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }
}
