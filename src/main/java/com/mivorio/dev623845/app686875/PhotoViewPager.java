package com.mivorio.dev623845.app686875;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 照片浏览的ViewPager
 **/
public class PhotoViewPager extends ViewPager {
    /**
     * Whatever the screen keeps with the page being left; it is cleared once a page is selected.
     */
    Object e;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
