package com.amazon.android.surprise.ui;

/**
 * Holds the home fragment it was made for and adds no other state.
 */
final class HomeFragmentHolderA extends com.c.a.b.a.m {

    final HomeFragment fragment;

    HomeFragmentHolderA(HomeFragment f) {
        fragment = f;
    }
}
