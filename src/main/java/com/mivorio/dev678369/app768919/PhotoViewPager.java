package com.mivorio.dev678369.app768919;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    /** Cleared by the activity when a page is selected. */
    Object e;

    /**
     * Both constructors only pass through; inflation from a layout uses the two-argument one.
     */
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
