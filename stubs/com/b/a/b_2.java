// Stands in for NineOldAndroids' Animator.AnimatorListener under its short generated name
// (com.b.a.b_2); only the end callback is used: a() = onAnimationEnd.
package com.b.a;

public interface b_2 {

    /** onAnimationEnd */
    void a();
}
