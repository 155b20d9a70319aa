/*
 * Supplies the six tutorial pages for a ViewPager, choosing a tablet or a phone image set from the
 * flag given at construction. Each page is a new TutorialFragment whose image id and scale type
 * are packed into its arguments bundle by the two static helpers. FragmentPagerAdapter calls
 * getItem only when it holds no fragment for a position, so each bundle is set right after
 * construction and before the fragment is attached.
 */
package com.amazon.android.surprise.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ImageView.ScaleType;

import com.amazon.android.surprise.R;

public final class TutorialPagerAdapter extends FragmentPagerAdapter {
    
    /** The is tablet layout. */
    private boolean tabletLayout;
    
    /**
     * Put image args.
     * 
     * @param frag
     *            the frag
     * @param imageId
     *            the image id
     */
    private static void putImageArgs(final Fragment frag, final int imageId) {
        // Pages without an explicit scale use CENTER_CROP, which fills the page and crops whatever
        // overflows.
        TutorialPagerAdapter.putImageArgsWithScale(frag, imageId, ScaleType.CENTER_CROP);
    }
    
    /**
     * Put image args with scale.
     * 
     * @param frag
     *            the frag
     * @param imageId
     *            the image id
     * @param scaleType
     *            the scale type
     */
    private static void putImageArgsWithScale(final Fragment frag, final int imageId, final ScaleType scaleType) {
        // The scale type is stored as its ordinal, which TutorialFragment reverses through
        // ScaleType.values(), so both sides rely on the same enum order.
        final Bundle bundle = new Bundle();
        bundle.putInt(TutorialFragment.IMAGEID, imageId);
        bundle.putInt(TutorialFragment.ARG_SCALETYPE, scaleType.ordinal());
        // Arguments must be set before the fragment is added to a FragmentManager, because setting
        // them on an active fragment throws IllegalStateException.
        frag.setArguments(bundle);
    }
    
    /**
     * Instantiates a new tutorial pager adapter.
     * 
     * @param fm
     *            the fm
     * @param tabletLayout
     *            the tablet layout
     */
    public TutorialPagerAdapter(final FragmentManager fm, final boolean tabletLayout) {
        super(fm);
        this.tabletLayout = tabletLayout;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        // Must match the cases in both switches below, which cover positions 0 to 5.
        return 6;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
     */
    @Override
    public Fragment getItem(final int position) {
        // A position outside 0 to 5 matches no case, so null is returned.
        Fragment frag = null;
        // On tablets, pages 0, 3, 4 and 5 use FIT_CENTER so the whole image shows, while pages 1
        // and 2 are cropped to fill.
        if (tabletLayout) {
            switch (position) {
            case 0:
                frag = new TutorialFragment();
                TutorialPagerAdapter.putImageArgsWithScale(frag, R.drawable.tutorial_graphic_1, ScaleType.FIT_CENTER);
                break;
            case 1:
                frag = new TutorialFragment();
                TutorialPagerAdapter.putImageArgs(frag, R.drawable.tutorial_graphic_2);
                break;
            case 2:
                frag = new TutorialFragment();
                TutorialPagerAdapter.putImageArgs(frag, R.drawable.tutorial_graphic_3);
                break;
            case 3:
                frag = new TutorialFragment();
                TutorialPagerAdapter.putImageArgsWithScale(frag, R.drawable.tutorial_4_card, ScaleType.FIT_CENTER);
                break;
            case 4:
                frag = new TutorialFragment();
                TutorialPagerAdapter.putImageArgsWithScale(frag, R.drawable.tutorial_gift, ScaleType.FIT_CENTER);
                break;
            case 5:
                frag = new TutorialFragment();
                TutorialPagerAdapter.putImageArgsWithScale(frag, R.drawable.tutorial_graphic_6, ScaleType.FIT_CENTER);
                break;
            }
        } else {
            // On phones, only page 3 uses FIT_CENTER; every other page is cropped with
            // CENTER_CROP.
            switch (position) {
            case 0:
                frag = new TutorialFragment();
                TutorialPagerAdapter.putImageArgs(frag, R.drawable.tutorial_graphic_ph_1);
                break;
            case 1:
                frag = new TutorialFragment();
                TutorialPagerAdapter.putImageArgs(frag, R.drawable.tutorial_graphic_ph_2);
                break;
            case 2:
                frag = new TutorialFragment();
                TutorialPagerAdapter.putImageArgs(frag, R.drawable.tutorial_graphic_ph_3);
                break;
            case 3:
                frag = new TutorialFragment();
                TutorialPagerAdapter.putImageArgsWithScale(frag, R.drawable.phone_tutorial_4_card, ScaleType.FIT_CENTER);
                break;
            case 4:
                frag = new TutorialFragment();
                TutorialPagerAdapter.putImageArgs(frag, R.drawable.p_tutorial_gift);
                break;
            case 5:
                frag = new TutorialFragment();
                TutorialPagerAdapter.putImageArgs(frag, R.drawable.tutorial_graphic_ph_6);
                break;
            }
        }
        return frag;
    }
}
