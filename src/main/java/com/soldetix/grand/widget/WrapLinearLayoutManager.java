/*
 * Lets a RecyclerView wrap its content by measuring every adapter item itself during onMeasure.
 * Each item view is fetched from the recycler, measured against the incoming spec minus padding
 * using its own layout params, and then recycled. measureItem writes width and height, margins
 * included, into the shared measuredSize array. onMeasure adds these up along the orientation
 * axis, takes the cross-axis size from the first item, and uses the totals unless the parent gives
 * an exact size.
 */
package com.soldetix.grand.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrapLinearLayoutManager extends LinearLayoutManager {

    /**
     * Index 0 is width and index 1 is height, both including margins; the same array is reused for
     * every item.
     */
    private int[] measuredSize = new int[2];

    public WrapLinearLayoutManager(Context context) {
        super(context);
    }

    private void measureItem(RecyclerView.Recycler recycler, int index, int widthSpec, int heightSpec, int[] measuredDimension) {
        try {
            View view = recycler.getViewForPosition(index);

            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);

                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // Hands the view back so that layout can reuse it after this measuring pass.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(final RecyclerView.Recycler recycler, final RecyclerView.State state, int widthSpec, int heightSpec) {
        // Get dimensions
        int length = 0;
        int height = 0;
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        // Measure
        int exceptedLen = 0;
        int exceptedHeight = 0;
        // Every item is created and measured on every measure pass, so the cost grows with
        // getItemCount(). Example, vertical with items of 100x40, 120x40 and 90x40: exceptedHeight
        // is 120 and exceptedLen is 100, the first item's width rather than the widest.
        for (int i = 0; i < getItemCount(); i++) {
            measureItem(recycler, i
                    , View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED)
                    , View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED)
                    , measuredSize);
            // When getOrientation() equals HORIZONTAL, widths add up and only item 0 sets the height; otherwise
            // heights add up and item 0 sets the width.
            if (getOrientation() == HORIZONTAL) {
                exceptedLen += measuredSize[0];
                if (i == 0) exceptedHeight += measuredSize[1];

            } else {
                exceptedHeight += measuredSize[1];
                if (i == 0) exceptedLen += measuredSize[0];

            }
        }
        // Determine length
        switch (widthMode) {
            // EXACTLY takes the parent's size; AT_MOST and UNSPECIFIED take the summed content
            // size.
            case View.MeasureSpec.EXACTLY:
                length = widthSize;
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
                length = exceptedLen;
                break;
        }
        // Determine height
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
                height = exceptedHeight;
                break;
        }
        setMeasuredDimension(length, height);
    }
}
