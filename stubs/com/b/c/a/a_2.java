// Stands in for NineOldAndroids' AnimatorProxy under its short generated name (com.b.c.a.a_2);
// hands each call on to com.nineoldandroids.view.animation.AnimatorProxy.
package com.b.c.a;

import android.view.View;

import com.nineoldandroids.view.animation.AnimatorProxy;

public final class a_2 {

    private final AnimatorProxy proxy;

    private a_2(AnimatorProxy proxy) {
        this.proxy = proxy;
    }

    /** AnimatorProxy.wrap(view) */
    public static a_2 a(View view) {
        return new a_2(AnimatorProxy.wrap(view));
    }

    /** setTranslationX(value) */
    public void i(float value) {
        proxy.setTranslationX(value);
    }
}
