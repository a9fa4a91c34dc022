/*
 * Draws a scrolling line chart of Route current values: seven dashed grid rows with value labels
 * at the right, the price line, a tail to the right edge and a rounded label for the latest value.
 * Callers set the point type, then the swing (setPoint, then setSwin). They then call either
 * setInitData for one placeholder value on the middle row or setInitDatas for a history, and
 * stream points through addPoint. computeLabels derives the scale from a sorted copy of the
 * points. onDraw maps values to y through valueToY, scrolls once the line nears the right edge and
 * reports the last point to the PositionModel.
 */
package com.soldetix.grand.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.soldetix.grand.R;
import com.soldetix.grand.model.Route;
import com.soldetix.grand.ui.PositionModel;
import com.soldetix.grand.parse.Decimals;
import com.soldetix.grand.parse.ValueComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LightMView extends View {

    private static final String TAG = LightMView.class.getSimpleName();

    private float measuredWidth;
    private float measuredHeight;
    private float contentWidth;
    private float contentHeight;
    private float leftOffset;
    private float rightPadding;
    private float lineWidth;
    private float margin;

    private float labelWidth;
    private float labelHeight;

    private Paint backgroundPaint;
    private Paint textPaint;
    private Paint labelPaint;
    private Paint labelTextPaint;
    private Paint dashPaint;
    private Paint linePaint;
    private PathEffect dashEffect;
    private Rect textBounds;
    private RectF labelRect;
    private Path tailPath;
    /**
     * Y of the last point drawn, shared by onDraw, drawLabel, drawTail and drawLastValue, which
     * place the tail and the value label from it.
     */
    private float pointY;
    private Path linePath;
    private Path gridPath;
    private Path guidePath;


    private Paint dotPaint;
    private Paint outlinePaint;

    private int dataCount;
    private float currentX;
    private float lastY;
    private float startX;

    private float horizontalPadding;

    private float stepY;
    private float maxValue;
    private float gridY;
    private float minValue;
    private float stepX;
    private float edgeInset;

    private int maxPoints;

    private float lastValue;

    /**
     * Pixels the chart has scrolled. onDraw translates the canvas left by this and draws points at
     * scrollOffset + i * stepX, so they land at i * stepX on screen.
     */
    private int scrollOffset = 0;
    /**
     * Gate for addPoint, set by setInitData and computeLabels.
     */
    private boolean ready = false;

    private ArrayList<Route> dataPoints;
    /**
     * Copy of dataPoints that getMaxAndMin sorts, so dataPoints keeps its time order for drawing.
     */
    private ArrayList<Route> sortedPoints;
    private PositionModel observable;
    private List<String> labels;

    private int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.0f, getResources().getDisplayMetrics());
    private int textColor;
    private int defaultColor = Color.GRAY;
    /**
     * Set once real data has been scaled. It switches onDraw into drawing the line and stops
     * drawLabels from drawing the placeholder middle label and tail.
     */
    private boolean dirty = false;
    /** Set by addPoint; the next draw scrolls for that point, once. */
    private boolean pointAdded = false;
    private int lineColor;

    private int pointType = 0;
    private Route maxPoint = null;
    private Route minPoint = null;
    private double swin;
    private float swinSpacing;
    private float initValue;


    /**
     * True after setInitData, which turns on the middle-row placeholder label and tail in
     * drawLabels.
     */
    private boolean initDataSet = false;

    public LightMView(Context context) {
        this(context, null);
    }

    public LightMView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightMView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index: 0 text colour, 1 line colour, 2 grid colour, 3 text size.
        // textColor falls back to gray because defaultColor still holds its initial value at that
        // point.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LightView);
        textSize = (int) a.getDimension(3,
                textSize);
        textColor = a.getColor(0,
                defaultColor);
        lineColor = a.getColor(1, ContextCompat.getColor(context, com.w2088636909.era.R.color.path_color));
        defaultColor = a.getColor(2, defaultColor);
        a.recycle();


        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.WHITE);

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dashPaint.setStrokeWidth(2.0f);
        dashPaint.setColor(defaultColor);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//绘制坐标点矩形的p
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        labelPaint.setColor(lineColor);
        labelPaint.setStrokeWidth(3.0f);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);//不填充、只描边
        linePaint.setColor(lineColor);//线的颜色

        linePaint.setStrokeWidth(3.0f);//线宽


        dashEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        dashPaint.setPathEffect(dashEffect);

        horizontalPadding = dpToPx(3);
        stepX = dpToPx(3);
        edgeInset = dpToPx(16);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);


        labelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelTextPaint.setTextSize(textSize);
        labelTextPaint.setColor(Color.WHITE);


        outlinePaint = new Paint();
        outlinePaint.setColor(Color.RED);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2);
        outlinePaint.setAntiAlias(true);


        dotPaint = new Paint();
        dotPaint.setColor(Color.RED);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);

        linePath = new Path();
        tailPath = new Path();
        guidePath = new Path();
        gridPath = new Path();
        labels = new ArrayList<String>();
        textBounds = new Rect();
        labelRect = new RectF();

        // Placeholder labels exist before any data so drawLabels can run and a label width can be
        // measured. With no dataPoints yet, measureText measures its fixed sample instead.
        initLabels();
        measureText(labels.get(0));
        margin = dpToPx(15);
        gridY = margin;
    }


    /**
     * Maps maxValue to the top row at margin and minValue to the bottom row at margin + 6 * stepY,
     * linearly. For example, max 10, min 4, stepY 20 and margin 15 put value 7 at 15 + (120 / 6) *
     * 3 = 75.
     */
    private float valueToY(float value) {
        float chartHeight = stepY * 6;
        float valueRange = maxValue - minValue;
        float valueDiff = maxValue - value;
        // A flat range puts every value on the middle row.
        if (valueRange == 0) {
            return margin + chartHeight / 2;
        }
        float y = margin + (chartHeight / valueRange) * valueDiff;//坐标点的y坐标
        return y;
    }

    /**
     * The number of decimals follows pointType: 1, 2, 3 and 5 pick the matching Decimals
     * formatter, and any other type keeps the toIntString result.
     */
    private String formatValue(double value) {
        String s = Decimals.toIntString(value);
        if (pointType == 3) {
            s = Decimals.formatThreeDecimals(value);
        } else if (pointType == 2) {
            s = Decimals.formatTwoDecimals(value);
        } else if (pointType == 5) {
            s = Decimals.formatFiveDecimals(value);
        } else if (pointType == 1) {
            s = Decimals.formatOneDecimal(value);
        }
        return s;
    }

    /**
     * Rebuilds the seven labels from the current min and max, then re-reads max and min from the
     * top and bottom labels so the scale snaps to the printed values. For example, type 0 with max
     * 100 and min 34 gives spacing 11, which is odd and raised to 12, so the labels run from 100
     * down to 28 and minValue becomes 28.
     */
    private void computeLabels() {
        getMaxAndMin();
        labels.clear();

        float spacing = (maxValue - minValue) / 6;

        if (pointType == 0 && spacing % 2 != 0) {
            spacing = spacing + 1;
        }
        // Types 2 and 5 get a minimum spacing, so a flat or tiny range still spreads the labels
        // apart.
        if (pointType == 2 && spacing < 0.01) {
            spacing = 0.01f;
        }
        if (pointType == 5 && spacing < 0.00002) {
            spacing = 0.00002f;
        }

        labels.add(0, formatValue(maxValue));
        for (int i = 1; i < 7; i++) {
            labels.add(i, formatValue(maxValue - i * spacing));
        }

        maxValue = Float.valueOf(labels.get(0));
        minValue = Float.valueOf(labels.get(6));

        dirty = true;
        ready = true;//标记,代表可以添加数据

        measureText(labels.get(0));
        refresh();
    }

    /**
     * labelRect's horizontal edges were set in onDraw before the canvas was translated by
     * -scrollOffset. Adding scrollOffset puts the label back at the right edge on screen. The box
     * is centred on pointY, the last point's Y from the line loop.
     */
    private void drawLastValue(Canvas canvas) {
        labelRect.left += scrollOffset;
        labelRect.right += scrollOffset;
        labelRect.top = pointY - labelHeight / 2 - 6;
        labelRect.bottom = labelRect.top + 12 + labelHeight;
        canvas.drawRoundRect(labelRect, 5, 5, labelPaint);
        float x = labelRect.left + horizontalPadding;
        float y = valueToY(lastValue) + labelHeight / 2;
        canvas.drawText(formatValue(lastValue), x, y, labelTextPaint);
    }

    /**
     * Draws the highlighted label for one row at the label column, centring its box on that row's
     * value. drawLabels uses it for the middle row while only placeholder data is shown, and
     * drawTail reuses the pointY it sets.
     */
    private void drawLabel(Canvas canvas, int position) {
        pointY = valueToY(Float.valueOf(labels.get(position)));
        labelRect.left = contentWidth - labelWidth;
        labelRect.right = labelRect.left + labelWidth + horizontalPadding * 2;
        labelRect.top = pointY - labelHeight / 2 - 6;
        labelRect.bottom = labelRect.top + 12 + labelHeight;
        canvas.drawRoundRect(labelRect, 5, 5, labelPaint);
        float x = labelRect.left + horizontalPadding;
        float y = pointY + labelHeight / 2;
        canvas.drawText(labels.get(position), x, y, labelTextPaint);
    }

    /**
     * Sets labelWidth and labelHeight from textPaint bounds. With no data a fixed sample is
     * measured, and type 5 always measures a five-decimal sample so the label column fits it.
     */
    private void measureText(String sample) {
        if (dataPoints == null) {
            sample = "22.22";
        }
        if (pointType == 5) {
            sample = "0.00000";
        }
        textPaint.getTextBounds(sample, 0, sample.length(), textBounds);
        labelWidth = textBounds.width();
        labelHeight = textBounds.height();
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dp, getResources().getDisplayMetrics());
    }

    /**
     * invalidate works only on the main thread; from any other thread the redraw is posted to it
     * instead.
     */
    private synchronized void refresh() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * Draws the seven row labels from margin downward in steps of stepY, matching the grid rows.
     */
    private void drawLabels(Canvas canvas) {
        gridY = margin;
        for (int i = 0; i < 7; i++) {
            if (labels == null) {
                throw new RuntimeException("data is null");
            }
            if (initDataSet) {
                canvas.drawText(labels.get(i), contentWidth - labelWidth, gridY + labelHeight / 2, textPaint);
                // Row 3 is the middle row, where setInitData placed the initial value. Until real
                // data marks the chart dirty, that row gets the highlighted label and the tail.
                if (i == 3) {
                    if (!dirty) {
                        drawLabel(canvas, i);
                        drawTail(canvas);
                    }

                }
            }else {
                canvas.drawText(labels.get(i), contentWidth - labelWidth, gridY + labelHeight / 2, textPaint);
            }
            gridY += stepY;
        }
    }

    /**
     * Seven placeholder labels keep the row loops, which read indexes 0 to 6, working before any
     * data arrives.
     */
    private void initLabels() {
        labels = new ArrayList<String>();
        for (int i = 6; i >= 0; i--) {
            labels.add("---- ----");
        }
        initDataSet = false;
    }

    /**
     * Draws the placeholder tail at the middle row's Y from x 0 to lineWidth + margin. It reports
     * x 0 and that Y to the observable, which must be set before the first draw after setInitData.
     */
    private void drawTail(Canvas canvas) {
        startX = 0;
        tailPath.moveTo(startX, pointY);
        tailPath.lineTo(lineWidth + margin, pointY);
        currentX = 0;
        lastY = pointY;
        canvas.drawPath(tailPath, labelPaint);
        observable.setPosition((int) currentX, (int) lastY, scrollOffset);
    }

    /**
     * 绘制网格线
     *
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        // Seven dashed rows of width lineWidth run from margin downward in steps of stepY. The
        // bottom one is at margin + 6 * stepY, where valueToY puts minValue.
        gridY = margin;
        gridPath.reset();

        if (labels == null) {
            throw new RuntimeException("data is null");
        }
        for (int i = 0; i < 7; i++) {
            gridPath.moveTo(0, gridY);
            gridPath.lineTo(lineWidth, gridY);
            gridY += stepY;
        }
        canvas.drawPath(gridPath, dashPaint);
    }

    private void getMaxAndMin() {
        // Legacy merge sort does not throw on a comparator that breaks the ordering contract. The
        // last element is taken as the maximum, so ValueComparator has to sort ascending by
        // current price. sortedPoints must not be empty.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(sortedPoints, new ValueComparator());
        maxPoint = sortedPoints.get(sortedPoints.size() - 1);
        maxValue = (float) maxPoint.getCurrent();
        minPoint = sortedPoints.get(0);
        minValue = (float) minPoint.getCurrent();
    }

    /**
     * Ignored until setInitData or setInitDatas has prepared the scale. Each point is appended,
     * the sorted copy is rebuilt and the labels are recomputed, which requests a redraw.
     */
    public void addPoint(Route point) {
        if (!ready) return;
        lastValue = (float) point.getCurrent();
        dataPoints.add(point);
        pointAdded = true;
        // A fresh clone each time, so sorting never reorders dataPoints.
        sortedPoints = (ArrayList<Route>) dataPoints.clone();
        dirty = true;
        computeLabels();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Background, grid and labels are drawn before the translate below, so they stay fixed
        // while the line scrolls.
        canvas.drawRect(0, 0, contentWidth, contentHeight, backgroundPaint);
        // Unscrolled position of the latest-value label; drawLastValue shifts it by scrollOffset
        // after the translate.
        labelRect.left = contentWidth - labelWidth - horizontalPadding;
        labelRect.right = labelRect.left + labelWidth + horizontalPadding * 4;
        drawGrid(canvas);
        drawLabels(canvas);

        if (dirty) {
            // once the line reaches the right edge, each new point scrolls one step and drops the
            // oldest point; other redraws keep the scroll as it is
            if (pointAdded && currentX >= lineWidth - edgeInset * 2) {
                scrollOffset += stepX;
                dataPoints.remove(0);
            }
            pointAdded = false;
            canvas.translate(-scrollOffset, 0);
            linePath.reset();
            tailPath.reset();

            // With the canvas shifted left by scrollOffset, point i is placed at scrollOffset + i
            // * stepX and shows at i * stepX. For example, with stepX 3 and scrollOffset 6, point
            // 2 is placed at 12 and seen at 6. dataPoints must hold at least one point here.
            lastY = valueToY((float) dataPoints.get(0).getCurrent());

            currentX = scrollOffset + 0;
            linePath.moveTo(currentX, lastY);
            for (int i = 1; i < dataPoints.size(); i++) {
                currentX = scrollOffset + i * stepX;
                pointY = valueToY((float) dataPoints.get(i).getCurrent());
                linePath.lineTo(currentX, pointY);
                lastY = pointY;
            }
            // The tail runs from the last point to contentWidth - margin on screen, at the last
            // point's height.
            tailPath.moveTo(currentX, pointY);
            tailPath.lineTo(contentWidth - margin + scrollOffset, lastY);

            canvas.drawPath(linePath, linePaint);
            canvas.drawPath(tailPath, labelPaint);
            drawLastValue(canvas);

            // The observable receives the last point in scrolled canvas coordinates together with
            // the offset, so it must be set before drawing.
            observable.setPosition((int) currentX, (int) lastY, scrollOffset);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        leftOffset = getPaddingLeft();
        rightPadding = getPaddingRight();

        // Content size changes only for exact specs; otherwise the previous values stay, which are
        // 0 at first.
        if (mWidthMode == MeasureSpec.EXACTLY) {
            contentWidth = measuredWidth - rightPadding - leftOffset;
        }
        if (mHeightMode == MeasureSpec.EXACTLY) {
            contentHeight = measuredHeight - getPaddingBottom() - getPaddingTop();
        }
        Log.e(TAG, "onMeasure: " + contentHeight + "---" + contentWidth);
        // labelWidth comes from the constructor's measureText, so the label column is reserved
        // before data arrives. For example, contentWidth 400, labelWidth 30 and margin 15 give
        // lineWidth 355.
        lineWidth = contentWidth - labelWidth - margin;
        stepY = (contentHeight - margin * 1 * 2) / 6;

        // Number of points that fit between the edge insets. For example, lineWidth 355, edgeInset
        // 16 and stepX 3 give (355 - 32) / 3 = 107. setInitDatas trims the history to this count.
        maxPoints = (int) ((lineWidth - edgeInset * 2) / stepX);
        Log.e(TAG, "mlinewidth:" + lineWidth + ",mAddx:" + stepX + ",count:" + maxPoints);

    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only the base View state passes through here; points, labels and scroll are not kept
        // across it.
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * Shows one value before any history arrives. Seven labels step down by swinSpacing / 6 from
     * initValue + swinSpacing / 2, so initValue lands on the middle row. For example, initValue
     * 100 and swinSpacing 12 give 106, 104, ..., 94. setPoint and setSwin must come first.
     */
    public void setInitData(Route route) {
        ready = true;
        initValue = (float) route.getCurrent();
        float mid = initValue + swinSpacing / 2.0f;

        float spacing = swinSpacing;
        dataPoints = new ArrayList<Route>();
        dataPoints.add(route);

        labels = new ArrayList<String>();
        for (int i = 0; i < 7; i++) {
            labels.add(formatValue(mid));
            mid -= spacing / 6;
        }
        maxValue = Float.valueOf(labels.get(0));
        minValue = Float.valueOf(labels.get(6));

        measureText(labels.get(0));

        initDataSet = true;

        refresh();
        Log.e(TAG, labels.toString());
    }

    /**
     * data must not be empty, and lastValue is taken from its newest point before trimming. When
     * the list fits within maxPoints, the caller's list itself becomes dataPoints and is later
     * changed by addPoint and onDraw. A longer list is cut to its newest maxPoints entries, a
     * count set in onMeasure.
     */
    public void setInitDatas(ArrayList<Route> data) {
        dataPoints = data;
        dataCount = dataPoints.size();
        lastValue = (float) data.get(dataCount - 1).getCurrent();
        if (maxPoints < dataCount) {
            dataPoints = new ArrayList<Route>(data.subList(dataCount - maxPoints, dataCount));
        }
        sortedPoints = (ArrayList<Route>) dataPoints.clone();
        computeLabels();
    }

    public void setObservable(PositionModel observable) {
        this.observable = observable;
    }

    public void setPoint(int point) {
        pointType = point;
    }

    /**
     * swinSpacing is the full label span used by setInitData: 24 × swin by default, 6 × for type
     * 3, 12 × for type 2 and 100 × for types 1 and 5. It reads pointType, so setPoint must come
     * first.
     */
    public void setSwin(double swin) {
        this.swin = swin;
        swinSpacing = (float) 24 * (float) swin;
        if (pointType == 3) {
            swinSpacing = (float) 6 * (float) swin;
        }
        if (pointType == 2) {
            swinSpacing = (float) 12 * (float) swin;
        }
        if (pointType == 5 || pointType == 1) {
            swinSpacing = (float) 100 * (float) swin;
        }

    }

}
