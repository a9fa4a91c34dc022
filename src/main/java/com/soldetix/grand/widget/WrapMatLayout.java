/*
 * Flow layout that places children left to right and starts a new row when the next child's width
 * plus margins no longer fits. It also offers a helper that fills it with text chips acting as a
 * single-choice group. onMeasure sizes the group from the wrapped rows, and onLayout rebuilds rows
 * and rowHeights from the measured sizes and places each child at running left and top offsets.
 * setContent replaces all children and preselects the first chip. A click selects one chip,
 * records its index and text in selectedIndex and selectedStr, and reports the index to the
 * listener if one is set.
 */
package com.soldetix.grand.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w2088636909.era.R;

import java.util.ArrayList;
import java.util.List;

public class WrapMatLayout extends ViewGroup {
    private Context context;
    /**
     * 每个item横向间距
     */
    private int horizontalSpacing = 10;
    /**
     * 每个item纵向间距
     */
    private int verticalSpacing = 5;
    /**
     * 每一行的所有的view
     */
    private List<List<View>> rows = new ArrayList<List<View>>();
    /**
     * 每一行的高度
     */
    private List<Integer> rowHeights = new ArrayList<Integer>();
    /**
     * Tag of the chip last selected; setContent resets it to 0.
     */
    int selectedIndex;

    /**
     * Returns the chip's displayed text, suffix included: items {"5"} with suffix "x" give "5x";
     * it is null until setContent has added a chip.
     */
    public String getSelectStr() {
        return selectedStr;
    }

    private String selectedStr;

    private OnItemSelectedListener listener;

    public WrapMatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * All three overrides produce MarginLayoutParams, which the casts in onMeasure and onLayout
     * rely on.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared so each layout pass rebuilds the rows from scratch.
        rows.clear();
        rowHeights.clear();
        // 当前ViewGroup的宽度
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        // 记录当前行的view
        List<View> lineViews = new ArrayList<View>();

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams cParams = (MarginLayoutParams) child
                    .getLayoutParams();
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            // 如果当前宽度不足,另起一行
            if (cWidth + lineWidth + cParams.rightMargin + cParams.leftMargin > width) {
                // If the very first child is wider than the group, an empty row of height 0 is
                // recorded before it.
                rowHeights.add(lineHeight);
                rows.add(lineViews);
                lineWidth = 0;
                lineHeight = 0;
                lineViews = new ArrayList<View>();
            }

            lineWidth += cWidth + cParams.leftMargin + cParams.rightMargin;
            lineHeight = Math.max(lineHeight, cHeight + cParams.topMargin + cParams.bottomMargin);
            lineViews.add(child);
        }

        // 记录最后一行
        rowHeights.add(lineHeight);
        rows.add(lineViews);
        rowCount = rows.size();
        int left = 0;
        int top = 0;
        // 确定子View的位置

        for (int i = 0; i < rowCount; i++) {

            List<View> lineVs = rows.get(i);
            lineHeight = rowHeights.get(i);
            left = 0;

            for (int j = 0; j < lineVs.size(); j++) {

                View child = lineVs.get(j);
                // GONE children are skipped when placing, but they still took part in breaking
                // rows above.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();
                // Placement adds the left and top margins; the next child starts after this
                // child's width plus both horizontal margins.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;

            }
            // Rows stack with no extra gap; each row height already includes the tallest child's
            // vertical margins.
            top +=  lineHeight;

        }

    }

    private int rowCount;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {

            View child = getChildAt(i);
            // Each child is measured against the group's own specs before the wrapping sums are
            // made.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams cParams = (MarginLayoutParams) child
                    .getLayoutParams();
            int cWidth = child.getMeasuredWidth() + cParams.leftMargin
                    + cParams.rightMargin;
            int cHeight = child.getMeasuredHeight() + cParams.topMargin
                    + cParams.bottomMargin;

            // The same wrap rule as onLayout, but against the spec width: with sizeWidth 300 and
            // children 120, 120 and 100 wide (margins included), the third wraps, so width is 240
            // and height is the first row's height plus the second's.
            if (lineWidth + cWidth > sizeWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = cWidth;
                lineHeight = cHeight;
            } else {
                lineWidth += cWidth;
                lineHeight = Math.max(lineHeight, cHeight);
            }
            // 最后一个item单独处理
            if (i == cCount - 1) {
                // The last child closes the final row; with no children, width and height stay 0.
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }
        // An EXACTLY spec keeps the given size; otherwise the content size is used.
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth
                : width,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height);
    }

    public void setContent(String[] items, String suffix){
        // Clears all earlier chips; margins and padding below are raw pixel values, while the text
        // size is in scaled pixels.
        this.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            currentText = items[i];

            TextView textView = new TextView(context);
            // LinearLayout.LayoutParams extends MarginLayoutParams, so the casts in onMeasure and
            // onLayout still hold.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.leftMargin = 16;
            textView.setPadding(18,16,18,16);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(14);
            textView.setTextColor(ContextCompat.getColor(context, R.color.ce3));
            textView.setBackgroundResource(R.drawable.buy_in_select);
            textView.setText(currentText + suffix);
            // The tag carries the chip's index, read back as selectedIndex on click.
            textView.setTag(i);
            // The first chip starts selected and white, which sets selectedStr without a click.
            if(i == 0) {
                selectedIndex = i;
                textView.setSelected(true);
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                selectedStr = textView.getText().toString();
            }
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every child is cast to TextView, so only chips added by setContent should be
                    // in this group.
                    for (int j = 0; j < getChildCount(); j++) {
                        getChildAt(j).setSelected(false);
                        ((TextView)getChildAt(j)).setTextColor(ContextCompat.getColor(context, R.color.ce3));
                    }
                    ((TextView)v).setTextColor(ContextCompat.getColor(context, R.color.white));
                    v.setSelected(true);
                    selectedIndex = (Integer) v.getTag();
                    selectedStr = ((TextView) v).getText().toString();
                    if(listener != null){
                        listener.onItemSelected(selectedIndex);
                    }
                }
            });
            addView(textView, params);
        }
        requestLayout();
    }
    private String currentText;

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSpec(int horiz, int ver) {
        horizontalSpacing = horiz;
        verticalSpacing = ver;
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(int position);
    }
}
