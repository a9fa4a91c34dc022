/*
 * Draws an intraday line chart: a filled price line over a dashed seven-row grid, with price
 * labels on the right, time labels below, and the percent change of the top and bottom of the
 * range against the close at the upper and lower left. setInitData stores a Route holding high,
 * low, start and end times, the close and the child points, and builds the time labels. It then
 * passes the points to setInitDatas, which computes the vertical range from a sorted copy. That
 * range is bounded by high, low and maxDeviation; setInitDatas then rebuilds seven evenly spaced
 * labels, sets the percent texts and requests a redraw. setPoint should come first because it
 * selects the number format, maxDeviation and hour labels. onDraw reports the last plotted point
 * to the PositionModel observer.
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
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.soldetix.grand.R;
import com.soldetix.grand.model.Route;
import com.soldetix.grand.parse.Decimals;
import com.soldetix.grand.parse.TimeFormat;
import com.soldetix.grand.parse.ValueComparator;
import com.soldetix.grand.ui.PositionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class MinView extends View {

    private static final String TAG = MinView.class.getSimpleName();
    // 文字尺寸
    private float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
    private float percentTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 7, getResources().getDisplayMetrics());

    // 画笔和路径
    private Paint backgroundPaint;
    private Paint linePaint;
    private Paint fillPaint;
    private Paint maxPercentPaint;
    private Paint minPercentPaint;
    private Paint gridPaint;
    private Paint textPaint;
    private PathEffect dashEffect;
    private Path gridPath;
    private Path linePath;
    private Path fillPath;

    // 数据集合
    private ArrayList<Route> dataList = null;
    private List<Route> sortedList = null;
    private Route currentData;
    private LinkedHashMap<String, Double> priceMap = null;

    // 价格
    private float dataMax;
    private float dataMin;
    private float upperPrice;
    private float lowerPrice;
    /**
     * Baseline of the time labels, set in onMeasure just below the content area.
     */
    private float axisY;
    /**
     * Assigned only when the data passes the high or low, so a value from an earlier data set
     * persists until it is overwritten.
     */
    private float upperGap;
    private float lowerGap;

    private float contentWidth;
    private float contentHeight;
    private float plotWidth;
    private float measuredWidth;
    private float measuredHeight;
    private float labelWidth;
    private float labelHeight;

    private float paddingRight;
    private float leftOffset;
    private float padding;

    private float maxValue;
    private float minValue;
    private float deviation;

    // 实时刷新需要的东西
    private PositionModel observer;
    private float xStep;
    private float rowY;
    private float rowHeight;
    private float pointX;
    private float firstY;
    private float pointY;

    private boolean isFirst = true;
    private int timeLineWidth = 346;
    private int point = 0; // 0表示分时,3表示3位小数
    /**
     * Cap on how far the plotted range may stretch beyond high and low; setPoint changes it per
     * decimal setting.
     */
    private float maxDeviation = 0.02f;
    private float timeLabelWidth;
    // 左侧百分比相关
    private String maxPercentText = "", minPercentText = "";
    private String startLabel;
    private String endLabel;
    private String startTime, endTime;
    /**
     * Five consecutive hours from the start hour, wrapping past 23. They are built only when point
     * is not 0.
     */
    private int[] hourLabels;

    private List<String> labels;

    private Rect labelBounds;
    private Rect timeBounds;
    // 四种颜色的变量
    private int defaultColor;
    private int lineColor;
    private int gridColor;
    private int fillColor;

    public MinView(Context context) {
        this(context, null);
    }

    public MinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.MinView);
        // Read first so lineColor and gridColor can fall back to it, and fillColor falls back to
        // lineColor.
        defaultColor = mTypedArray.getColor(1, Color.GRAY);
        lineColor = mTypedArray.getColor(0, defaultColor);
        gridColor = mTypedArray.getColor(2, defaultColor);
        fillColor = mTypedArray.getColor(3, lineColor);
        textSize = (int) mTypedArray.getDimension(4, textSize);
        mTypedArray.recycle();

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.WHITE);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(2);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        fillPaint.setStrokeWidth(2);
        maxPercentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maxPercentPaint.setStyle(Paint.Style.STROKE);
        maxPercentPaint.setTextSize(percentTextSize);
        minPercentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minPercentPaint.setStyle(Paint.Style.STROKE);
        minPercentPaint.setTextSize(percentTextSize);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(2);
        dashEffect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
        gridPaint.setPathEffect(dashEffect);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(defaultColor);
        initLabels();

        gridPath = new Path();
        linePath = new Path();
        fillPath = new Path();

        // COMPLEX_UNIT_PX leaves the value unchanged, so the padding is 15 raw pixels.
        padding = toPxInt(15f);
        rowY = padding;
        labelBounds = new Rect();
        timeBounds = new Rect();

        // dataList is null at this point, so the sample "22.22" sizes the label column.
        measureLabel(labels.get(0));

    }

    private int toPxInt(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, value, this.getResources().getDisplayMetrics());
    }

    private String formatPercent(double percent) {

        // A ratio of 0.0123 becomes 1.23 and is returned as "1.23%".
        percent *= 100;

        return Decimals.formatTwoDecimals(percent) + "%";

    }

    private void updateLabels() {
        labels.clear();

        // Range split into six equal steps. max 12 and min 6 give 12, 11, 10, 9, 8, 7, 6.
        float step = (maxValue - minValue) / 6;

        labels.add(0, formatPrice(maxValue));

        for (int i = 1; i < 7; i++) {
            labels.add(i, formatPrice(maxValue - i * step));
        }

        // The range is reset from the formatted ends, so priceToY and the percent texts use the
        // rounded values.
        maxValue = Float.parseFloat(labels.get(0));
        minValue = Float.parseFloat(labels.get(6));
    }

    // 在下面绘制整点时间
    private void drawHourLabels(Canvas canvas) {

        // Hours below 10 get a leading zero. The first label is at the left edge and the fifth is
        // right-aligned by timeLabelWidth; the three others sit at the quarter points.
        if (hourLabels[0] < 10) {
            canvas.drawText("0" + hourLabels[0] + ":00", 0, axisY, textPaint);
        } else {
            canvas.drawText(hourLabels[0] + ":00", 0, axisY, textPaint);
        }

        if (hourLabels[4] < 10) {
            canvas.drawText("0" + hourLabels[4] + ":00", plotWidth - timeLabelWidth, axisY, textPaint);
        } else {
            canvas.drawText(hourLabels[4] + ":00", plotWidth - timeLabelWidth, axisY, textPaint);
        }

        if (hourLabels[1] < 10) {
            canvas.drawText("0" + hourLabels[1] + ":00", plotWidth * 0.25f, axisY, textPaint);
        } else {
            canvas.drawText(hourLabels[1] + ":00", plotWidth * 0.25f, axisY, textPaint);
        }

        if (hourLabels[2] < 10) {
            canvas.drawText("0" + hourLabels[2] + ":00", plotWidth * 0.5f, axisY, textPaint);
        } else {
            canvas.drawText(hourLabels[2] + ":00", plotWidth * 0.5f, axisY, textPaint);
        }

        if (hourLabels[3] < 10) {
            canvas.drawText("0" + hourLabels[3] + ":00", plotWidth * 0.75f, axisY, textPaint);
        } else {
            canvas.drawText(hourLabels[3] + ":00", plotWidth * 0.75f, axisY, textPaint);
        }

    }

    private void measureLabel(String labelSample) {
        // Before data, a fixed sample sets the width; afterwards the top price label is measured.
        String sample = "22.22";
        if (dataList != null) {
            sample = labelSample;
        }
        textPaint.getTextBounds(sample, 0, sample.length(), labelBounds);
        labelWidth = labelBounds.width();
        labelHeight = labelBounds.height();
    }

    private float priceToY(double price) {
        // Maps maxValue to padding and minValue to contentHeight - padding. With contentHeight
        // 330, padding 15, max 12 and min 6, price 9 gives 300 / 6 * 3 + 15 = 165. A flat range
        // puts every price on the middle row.
        if (maxValue == minValue) {
            return contentHeight / 2;
        }
        return (float) ((contentHeight - padding * 2) / (maxValue - minValue) * (maxValue - price)) + padding;
    }

    // 初始化
    private void initLabels() {
        labels = new ArrayList<String>();
        // Seven placeholders keep the 0..6 indexing in drawLabelRows valid before data.
        for (int i = 6; i >= 0; i--) {
            labels.add("---- ----");
        }
    }

    // 在下面绘制开始和结束时间
    private void drawTimeRange(Canvas canvas) {
        // The end label is right-aligned using the width measured from the start label.
        canvas.drawText(startLabel, 0, axisY, textPaint);
        canvas.drawText(endLabel, plotWidth - timeLabelWidth, axisY, textPaint);
    }

    private String formatPrice(double price) {
        // Same mapping as point 2, 3 and 5 elsewhere, plus one decimal for point 1; other values
        // give the integer form.
        String text = Decimals.toIntString(price);
        if (point == 3) {
            text = Decimals.formatThreeDecimals(price);
        } else if (point == 2) {
            text = Decimals.formatTwoDecimals(price);
        } else if (point == 5) {
            text = Decimals.formatFiveDecimals(price);
        } else if (point == 1) {
            text = Decimals.formatOneDecimal(price);
        }
        return text;
    }

    private void refresh() {
        // invalidate is for the UI thread; from other threads, postInvalidate queues the redraw.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    private void drawPriceLine(Canvas canvas) {
        linePath.reset();
        fillPath.reset();
        pointX = 0;
        // fillPath starts at the bottom of the content area and rises to the first price, so the
        // filled shape spans from the line down to contentHeight.
        firstY = priceToY(dataList.get(0).getCurrent());
        linePath.moveTo(pointX, firstY);
        fillPath.moveTo(pointX, contentHeight);
        fillPath.lineTo(pointX, firstY);
        for (int i = 0; i < dataList.size(); i++) {
            // Points advance by xStep, which is computed only in onDraw and only while currentData
            // is set.
            pointX = i * xStep;
            pointY = priceToY(dataList.get(i).getCurrent());
            linePath.lineTo(pointX, pointY);
            fillPath.lineTo(pointX, pointY);

            // 最后一个数据
            if (i == dataList.size() - 1) {
                // Drops the fill back to the bottom at the last x; the FILL style closes the
                // shape. The last point is reported with scroll offset 0.
                fillPath.lineTo(pointX, contentHeight);
                observer.setPosition((int) pointX, (int) pointY, 0);
            }
        }
        canvas.drawPath(linePath, linePaint);
        // The fill is drawn after the line, so it paints over it.
        canvas.drawPath(fillPath, fillPaint);
    }

    private void drawLabelRows(Canvas canvas) {

        rowY = padding;

        // Seven rows spaced by rowHeight, each baseline lowered by half the label height to centre
        // it on its grid line.
        for (int i = 0; i < 7; i++) {
            if (labels == null) {
                break;
            }
            if (dataList != null && dataList.size() > 0) {
                canvas.drawText(labels.get(i), contentWidth - labelWidth, rowY + labelHeight / 2, textPaint);
            } else {
                canvas.drawText(labels.get(i), contentWidth - labelWidth, rowY + labelHeight / 2, textPaint);
            }
            rowY += rowHeight;
        }
    }

    private void drawGrid(Canvas canvas) {

        rowY = padding;
        // Seven dashed lines at the same rows as the labels, ending at plotWidth so they clear the
        // label column.
        gridPath.reset();
        if (labels != null) {
            for (int i = 0; i < 7; i++) {
                gridPath.moveTo(0, rowY);
                gridPath.lineTo(plotWidth + 0, rowY);
                rowY += rowHeight;
            }
        } else {
            throw new RuntimeException("data is null");
        }
        canvas.drawPath(gridPath, gridPaint);
    }

    private void getMaxAndMin() {
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        // Max and min are read from the two ends of the sorted copy, so ValueComparator must order
        // by current price, ascending.
        Collections.sort(sortedList, new ValueComparator());
        dataMax = maxValue = (float) sortedList.get(sortedList.size() - 1).getCurrent();
        dataMin = minValue = (float) sortedList.get(0).getCurrent();

        // 如果右侧坐标轴的值与图中的最大(小)值相差太大, 是不适合显示
        if (dataMax > upperPrice) {
            upperGap = (float) dataMax - upperPrice;
        }

        if (lowerPrice > dataMin) {
            lowerGap = lowerPrice - dataMin;
        }

        deviation = Math.max(upperGap, lowerGap);

        if (deviation > maxDeviation) {
            deviation = maxDeviation;
        }

        // The top becomes the data max if the data stays below high + deviation, otherwise the
        // high. With high 12 and data max 11.5, the top is 11.5. With data max 12.5, the top is
        // 12, and higher points plot above the top row.
        if (upperPrice + deviation > dataMax) {
            maxValue = dataMax;
        } else {
            maxValue = upperPrice;
        }

        // Same rule mirrored for the bottom: the data min if it lies above low - deviation,
        // otherwise the low.
        if (lowerPrice - deviation < dataMin) {
            minValue = dataMin;
        } else {
            minValue = lowerPrice;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 填充区域的背景
        canvas.drawRect(0, 0, (float) measuredWidth, (float) measuredHeight, backgroundPaint);

        // The plot stops labelWidth + padding short of the content width to leave room for the
        // price labels.
        plotWidth = contentWidth - labelWidth - padding;

        // 计算单元格的高度
        rowHeight = (float) ((contentHeight - padding * 2) / 6);

        if (currentData != null) {
            // Each data point is spaced by plotWidth divided by TimeFormat.hoursBetween(startTime,
            // endTime). Point 0 labels only the start and end times; other modes label five hours.
            if (point == 0) {
                xStep = (float) plotWidth / (TimeFormat.hoursBetween(startTime, endTime) * 1.0f);
                drawTimeRange(canvas);
            } else if (hourLabels != null && hourLabels.length > 0) {
                xStep = (float) plotWidth / (TimeFormat.hoursBetween(startTime, endTime) * 1.0f);
                drawHourLabels(canvas);
            }
        }

        drawGrid(canvas);

        drawLabelRows(canvas);

        if (dataList != null && dataList.size() > 0) {
            drawPriceLine(canvas);
        }

        // Both texts stay empty until setClose_price finds a non-zero close.
        canvas.drawText(maxPercentText, padding * 2, padding * 2, maxPercentPaint);
        canvas.drawText(minPercentText, padding * 2, contentHeight - padding * 2, minPercentPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only EXACTLY specs update the content size; otherwise values from an earlier pass, or 0,
        // are kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // 模式
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // 将定位设置的padding和自定义的padding加起来
        leftOffset = getPaddingLeft();
        paddingRight = getPaddingRight();

        // 宽度
        if (specModeWidth == MeasureSpec.EXACTLY) {
            contentWidth = measuredWidth - paddingRight - leftOffset;
        }

        // 高度
        if (specModeHeight == MeasureSpec.EXACTLY) {
            // labelHeight is subtracted to leave a row for the time labels under the grid.
            contentHeight = measuredHeight - getPaddingBottom() - getPaddingTop() - labelHeight;
            // 设置x轴的位置
            axisY = contentHeight + padding;
        }
    }

    // 设置百分数
    public void setClose_price() {

        // currentData must already be set, so setInitDatas works only after setInitData has stored
        // a route.
        double close_price = currentData.getClose();
        // 检查传入数据是否合法
        if (close_price != 0.0) {
            // Example: close 10 with top 10.5 and bottom 9.6 gives +5.00% in red and -4.00% in
            // green. A zero ratio shows green without a plus sign.
            double maxRatio = (maxValue - close_price) / close_price;
            double minRatio = (minValue - close_price) / close_price;

            if (maxRatio > 0) {
                maxPercentPaint.setColor(Color.RED);
                maxPercentText = "+" + formatPercent(maxRatio);
            } else {
                maxPercentPaint.setColor(Color.GREEN);
                maxPercentText = formatPercent(maxRatio);
            }

            if (minRatio > 0) {
                minPercentPaint.setColor(Color.RED);
                minPercentText = "+" + formatPercent(minRatio);
            } else {
                minPercentPaint.setColor(Color.GREEN);
                minPercentText = formatPercent(minRatio);
            }

        }
    }

    /**
     * 初始化数据
     */
    public void setInitData(Route route) {

        // Kept for onDraw, which draws time labels only while it is set, and for setClose_price.
        currentData = route;

        upperPrice = (float) route.getHigh();
        lowerPrice = (float) route.getLow();

        // 获取开始和关闭时间
        startTime = route.getMin();
        endTime = route.getMax();
        // The time labels take the characters from index 8, and their first four digits become
        // HH:mm. A value whose tail is "0930" gives "09:30", so each time string needs at least 12
        // characters.
        startLabel = startTime.substring(8, startTime.length());
        endLabel = endTime.substring(8, endTime.length());

        startLabel = startLabel.substring(0, 2) + ":" + startLabel.substring(2, 4);
        endLabel = endLabel.substring(0, 2) + ":" + endLabel.substring(2, 4);
        // 计算标签字符串的长度
        textPaint.getTextBounds(startLabel, 0, startLabel.length(), timeBounds);
        timeLabelWidth = timeBounds.width();

        if (point != 0) {
            // Example: start hour 22 gives 22, 23, 0, 1, 2.
            int start = Integer.parseInt(startLabel.substring(0, 2));

            hourLabels = new int[5];
            for (int i = 0; i < hourLabels.length; i++) {
                hourLabels[i] = start + i;
                if (start + i >= 24) {
                    hourLabels[i] = start + i - 24;
                }
            }
        }

        ArrayList<Route> points = route.getPoints();

        // Runs after currentData is stored, since setClose_price inside reads it.
        setInitDatas(points);

    }

    public void setInitDatas(ArrayList<Route> points) {
        dataList = points;

        // A shallow copy, so sorting it does not reorder dataList, which is drawn in list order.
        // points must be non-empty.
        sortedList = (ArrayList<Route>) points.clone();

        // The order matters: range first, then labels that round it, then percent texts from the
        // rounded range, then the width of the new top label.
        getMaxAndMin();

        updateLabels();

        setClose_price();

        measureLabel(labels.get(0));
        refresh();
    }

    // 设置observer
    public void setObservable(PositionModel observer) {
        this.observer = observer;
    }

    // 设置小数位数
    public void setPoint(int point) {
        // Call this before setInitData: hour labels are built there only when point is not 0.
        this.point = point;

        if (point != 0) {
            timeLineWidth = 660;
        }

        // Each decimal mode gets its own stretch cap; point 2 and unlisted values keep the current
        // one, 0.02 by default.
        if (point == 0) {
            maxDeviation = 10;
        } else if (point == 3) {
            maxDeviation = 0.05f;
        } else if (point == 5) {
            maxDeviation = 0.001f;
        } else if (point == 1) {
            maxDeviation = 0.01f;
        }
    }

}
