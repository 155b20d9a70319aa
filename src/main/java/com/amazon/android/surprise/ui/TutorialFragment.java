/*
 * Shows one tutorial image page. The drawable id and scale type arrive as fragment arguments under
 * IMAGEID and ARG_SCALETYPE; they are read in onCreate and applied in onCreateView, so the
 * arguments must be set before the fragment is created. With no arguments, or an image id of 0,
 * the inflated layout is returned without an image.
 */
package com.amazon.android.surprise.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.amazon.android.surprise.R;

public final class TutorialFragment extends Fragment {
    
    /** The Constant IMAGEID. */
    public static final String IMAGEID = "IMAGEID";
    
    /** The Constant ARG_SCALETYPE. */
    public static final String ARG_SCALETYPE = "ARG_SCALETYPE";
    
    /** The image id. */
    private int imageId;
    
    /** The scale type. */
    private ScaleType scaleType;
    
    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 when the key is absent, and onCreateView treats 0 as no image.
            imageId = args.getInt(TutorialFragment.IMAGEID);
            // The scale type travels as its enum ordinal and is turned back by indexing values();
            // a missing key falls back to CENTER_CROP, and an ordinal outside the enum's range
            // throws ArrayIndexOutOfBoundsException.
            scaleType = ScaleType.values()[args.getInt(TutorialFragment.ARG_SCALETYPE, ScaleType.CENTER_CROP
                    .ordinal())];
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.tutorial_fragment, container, false);
        // scaleType is left null only when the arguments were missing, and that case also leaves
        // imageId at 0, so setScaleType is never reached with null.
        if (imageId != 0) {
            final ImageView imageview = (ImageView) view.findViewById(R.id.imageView);
            imageview.setScaleType(scaleType);
            imageview.setImageResource(imageId);
        }
        return view;
    }
    
}
