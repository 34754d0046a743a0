/*
 * A RecyclerView that drops its adapter whenever it leaves the window.
 */
package com.mivorio.dev623845.app686875;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 从窗口分离时移除Adapter的RecyclerView
 **/
public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true also removes and recycles the current item views, so none of the old
        // adapter's views stay in the view after it detaches.
        swapAdapter(null, true);
    }
}
