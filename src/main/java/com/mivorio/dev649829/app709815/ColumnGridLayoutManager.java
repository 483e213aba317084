package com.mivorio.dev649829.app709815;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * On large screens, raises the span count so columns stay near the width the base count gives
 * across the full screen.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Mirrors the last value passed to setSpanCount, which computeSpanCount then takes as its
     * base.
     */
    protected int spanCount;
    /**
     * Weak so a detached RecyclerView is not kept alive; it is cleared in onDetachedFromWindow.
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);

    /**
     * Creates a vertical GridLayoutManager
     *
     * @param context   Current context, will be used to access resources.
     * @param spanCount The number of columns in the grid
     */
    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Computes the number of columns for the grid from the given base column count.
     *
     * When adaptive columns apply, counts from the base count up to eight more are tried, and the
     * one whose column width is closest to the target column width is chosen. The search stops as
     * soon as the difference starts to grow again.
     *
     * If the recycler view has not been laid out yet, a layout listener is registered which
     * recomputes the count once it has a width.
     *
     * @param count The base span count used to determine the number of columns.
     * @return The computed number of columns, otherwise the passed in column count.
     */
    protected final int computeSpanCount(int count) {
        final RecyclerView recyclerView = recyclerRef.get();

        if (recyclerView != null) {
            // A width of 0 means no layout yet; the listener recomputes once a width exists.
            if (recyclerView.getWidth() == 0) {
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new SpanCountLayoutListener(recyclerView)
                );
            } else {

                final Context context = recyclerView.getContext();

                if (ScreenUtils.isLargeScreen(context)) {
                    final int deviceWidth = recyclerView.getWidth();
                    // count must be at least 1 here. E.g. a 1200 px screen with count 3 gives a
                    // 400 px target.
                    final int columnWidth = (ScreenUtils.getScreenWidth(context) / count);
                    // Tries increases 0 through 8.
                    final int maxIncrease = 9;
                    int actualIncrease = 0;
                    int minDifferenceColumn = Integer.MAX_VALUE;
                    int previousColumn = Integer.MAX_VALUE;

                    for (int columnIndex = 0; columnIndex < maxIncrease; ++columnIndex) {
                        // Difference between the resulting column width and the target column width.
                        final int difference = Math.abs((deviceWidth / (count + columnIndex)) - columnWidth);

                        if (difference < minDifferenceColumn) {
                            minDifferenceColumn = difference;
                            actualIncrease = columnIndex;
                        } else {
                            if (difference > previousColumn) {
                                // The differences are growing again, so the best count has been found.
                                break;
                            }
                        }
                        previousColumn = difference;
                    }
                    count = actualIncrease + count;
                }
            }
        }

        return count;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {

        super.onAttachedToWindow(view);

        recyclerRef = new WeakReference<>(view);
        this.setSpanCount(this.computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);

        recyclerRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int count) {

        super.setSpanCount(count);

        this.spanCount = count;
    }

    /**
     * A listener that will be called when the RecyclerView is laid out, allowing to call
     * 'setSpanCount' once again.
     */
    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {

            // The listener is removed first so it runs once per registration, not on every later
            // layout pass.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // Older platforms only offer the deprecated method.
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // The cast assumes the RecyclerView still uses a GridLayoutManager.
            GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
            // computeSpanCount reads recyclerRef, not this field, so after a detach it returns
            // spanCount unchanged.
            layoutManager.setSpanCount(computeSpanCount(spanCount));
        }
    }
}
