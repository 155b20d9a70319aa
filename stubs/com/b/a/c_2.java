// Stands in for NineOldAndroids' AnimatorListenerAdapter under its short generated name
// (com.b.a.c_2): an end listener that does nothing unless a subclass overrides a().
package com.b.a;

public abstract class c_2 implements b_2 {

    /** onAnimationEnd */
    @Override
    public void a() {
    }
}
