// Stands in for NineOldAndroids' ViewHelper under its short generated name (com.b.c.a_2);
// hands each call on to com.nineoldandroids.view.ViewHelper.
package com.b.c;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public final class a_2 {

    private a_2() {
    }

    /** setPivotX(view, value) */
    public static void a(View view, float value) {
        ViewHelper.setPivotX(view, value);
    }

    /** setTranslationX(view, value) */
    public static void b(View view, float value) {
        ViewHelper.setTranslationX(view, value);
    }

    /** setTranslationY(view, value) */
    public static void c(View view, float value) {
        ViewHelper.setTranslationY(view, value);
    }
}
