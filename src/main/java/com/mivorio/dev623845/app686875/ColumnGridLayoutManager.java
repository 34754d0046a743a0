/*
 * Picks a column count from the RecyclerView's width, treating the count last passed to
 * setSpanCount as a minimum. The view is reached through a weak reference that is set on attach
 * and cleared on detach; if the view has no width yet, a one-shot layout listener redoes the
 * computation after layout.
 */
package com.mivorio.dev623845.app686875;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * 根据宽度自动调整列数的GridLayoutManager
 **/
public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Runs once after the next layout pass, removing itself before it recomputes, and applies the
     * result through the superclass setter so the stored minimum stays as requested.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Before API 16 the removal call is named removeGlobalOnLayoutListener; later levels
            // use removeOnGlobalLayoutListener.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
        }
    }

    // 计算最适合的spanCount
    protected final int computeSpanCount(int minCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return minCount;
        }

        // A width of 0 means the view has not been laid out yet, so the minimum is used for now
        // and the listener corrects it later.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return minCount;
        }

        Context context = recyclerView.getContext();
        if (!LayoutUtils.isAdaptiveColumnsEnabled(context)) {
            return minCount;
        }

        int count = minCount;
        int width = recyclerView.getWidth();
        // Tries counts from minCount to minCount+8 and keeps the one whose column width is closest
        // to this target, stopping once the deviation starts growing. Example: width 1080,
        // reference 720 and minCount 2 give a target of 360. Two columns deviate by 180 and three
        // by 0. Four deviate by 90, which is worse, so the loop stops and 3 is returned.
        int targetWidth = LayoutUtils.getReferenceWidth(context) / minCount;
        int minDeviation = Integer.MAX_VALUE;
        int i = 0;
        int lastDeviation = Integer.MAX_VALUE;
        while (i < 9) {
            int deviation = Math.abs((width / (minCount + i)) - targetWidth);
            if (deviation < minDeviation) {
                count = minCount + i;
                minDeviation = deviation;
            } else if (deviation > lastDeviation) {
                break;
            }
            i++;
            lastDeviation = deviation;
        }
        return count;
    }
    
    protected int spanCount;
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
	
	@Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        super.setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Only a requested count is kept as the next minCount; the adapted count is set through
        // super.setSpanCount, so re-attaching computes the same count again.
        this.spanCount = spanCount;
    }
}
