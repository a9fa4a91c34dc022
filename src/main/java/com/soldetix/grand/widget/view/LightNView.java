/*
 * Draws a seven-row price chart for one position: dashed grid lines, a price label column on the
 * right, a cost line with boxed labels on the middle row, and a stop-loss line with its own boxes.
 * setInitData derives the seven labels from the cost and stop prices and sets the value range from
 * the first and last labels. It reads direction and point as they stand, so setDirect and setPoint
 * go first. onDraw computes geometry from the size stored in onMeasure, draws the lines and then
 * the labels. Once data is ready, the label pass reports a position to the PositionModel observer.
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
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.soldetix.grand.R;
import com.soldetix.grand.model.Route;
import com.soldetix.grand.parse.Decimals;
import com.soldetix.grand.ui.PositionModel;

import java.util.ArrayList;
import java.util.List;

public class LightNView extends View {

    private static final String TAG = LightNView.class.getSimpleName();

    /** Draw attributes */
    private int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());

    /**
     * Fallback color for text and grid. It is overwritten by attribute 2 only after textColor has
     * read it, so textColor's default stays Color.GRAY.
     */
    private int defaultColor = Color.GRAY;

    private int textColor;

    private int lineColor;

    private int costColor;

    private int stopColor;

    private Paint textPaint;

    private Paint whiteTextPaint;

    private Paint gridPaint;

    private Paint costPaint;

    private Paint stopPaint;

    private Paint linePaint;

    private Paint backgroundPaint;

    private PathEffect dashEffect;

    private Rect textBounds;

    private Rect titleBounds;

    private RectF valueBox;

    private RectF titleBox;

    private RectF stopTitleBox;

    private RectF stopValueBox;

    /** 布局/控件位置 */
    private int leftOffset;

    private int paddingRight;

    private int viewWidth;

    private int viewHeight;

    /** 图形位置 */
    private Path dataPath;

    private Path costPath;

    private Path stopPath;

    private Path gridPath;

    private float lastX;

    private float lastY;

    private float labelWidth;

    private float textHeight;

    private float plotWidth;

    private float innerPadding;

    private float titleWidth;

    private float padding;

    private float rowY;

    private float lineY;

    private float pathStartX;

    private float gridStep;

    private float xScale;

    /**
     * Decimal-place selector for formatPrice: 2, 3 and 5 pick fixed formats, and any other value
     * gives the integer form.
     */
    private int point = 0;

    /**
     * Minutes-per-point factor in xScale = plotWidth / (interval * 60); setInterval caps it at 3.
     */
    private int interval = 1;

    /**
     * Price at the top row (maxValue) and the bottom row (minValue), parsed back from the
     * formatted labels so the plot matches the printed rounding.
     */
    private float maxValue;

    private float minValue;

    /** 实时缩放滚动标识 */
    private boolean isLive = false;

    /** config */
    private float costPrice;

    private float stopLossPrice;

    /**
     * Y of the stop-loss line, shared by drawPriceLines, which sets it, and drawStopLoss, which
     * boxes it.
     */
    private float stopLineY;

    private double swinRate;

    private int direction;

    /** 实时数据集合 */
    private List<String> labels;

    private ArrayList<Route> dataList;

    /** 数据就绪标量 */
    private boolean dataReady = false;

    /** 实时缩放偏移 */
    private int scrollOffset = 0;

    /**
     * In live mode the path scrolls once its last x comes within twice this distance of the plot's
     * right edge.
     */
    private float scrollThreshold;

    /**
     * Must be set before the first draw with data, because drawLabels calls notifyPosition on it
     * at row 3.
     */
    private PositionModel observer;

    public LightNView(Context context) {
        this(context, null);
    }

    public LightNView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightNView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 获得我们所定义的自定义样式属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LightView);
        // 获取自定义属性和默认值
        textSize = (int) typedArray.getDimension(3, textSize);
        textColor = typedArray.getColor(0, defaultColor);
        lineColor = typedArray.getColor(1, ContextCompat.getColor(context, com.app.era.R.color.path_color));
        defaultColor = typedArray.getColor(2, defaultColor);
        costColor = ContextCompat.getColor(context, com.app.era.R.color.cd7);
        stopColor = ContextCompat.getColor(context, com.app.era.R.color.ff9);
        typedArray.recycle();

        // 向view中绘图的画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.WHITE);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        gridPaint.setStrokeWidth(2);
        gridPaint.setColor(defaultColor);

        costPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        costPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        costPaint.setStrokeWidth(3);
        costPaint.setColor(costColor);

        stopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stopPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        stopPaint.setStrokeWidth(3);
        stopPaint.setColor(stopColor);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(3);
        float[] intervals = {5, 5, 5, 5};
        // Dashes of 5 px on and 5 px off with phase 1. Only gridPaint gets this effect, so the
        // cost and stop lines stay solid.
        dashEffect = new DashPathEffect(intervals, 1);
        gridPaint.setPathEffect(dashEffect);

        // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so these are raw
        // pixels: 3 and 16.
        innerPadding = toPx(3f);
        scrollThreshold = toPx(16f);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        whiteTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whiteTextPaint.setTextSize(textSize);
        whiteTextPaint.setColor(Color.WHITE);

        // 初始化路径
        dataPath = new Path();

        costPath = new Path();

        stopPath = new Path();

        gridPath = new Path();

        labels = new ArrayList<>();

        textBounds = new Rect();

        titleBounds = new Rect();

        valueBox = new RectF();

        titleBox = new RectF();

        stopTitleBox = new RectF();

        stopValueBox = new RectF();

        // The box width for the cost title. drawStopLoss copies the title box's extents, so the
        // stop title box gets the same width.
        textPaint.getTextBounds("成本价", 0, "成本价".length(), titleBounds);

        titleWidth = titleBounds.width();

        initLabels();

        // dataList is still null here, so measureLabel sizes the column from the sample "22.22"
        // rather than the placeholder.
        measureLabel(labels.get(0));

        padding = toPx(15f);

        rowY = padding;

    }

    /**
     * Maps maxValue to padding and minValue to padding + 6 * gridStep. With gridStep 50, padding
     * 15, max 12 and min 6, price 9 gives 300 / 6 * 3 + 15 = 165.
     */
    private float priceToY(float price) {
        return gridStep * 6.0f / (maxValue - minValue) * (maxValue - price) + padding;
    }

    private String formatPrice(double price) {
        // The integer string is the default; point 2, 3 or 5 replaces it with that many decimals.
        String text = Decimals.toIntString(price);
        if (point == 3) {
            text = Decimals.formatThreeDecimals(price);
        } else if (point == 2) {
            text = Decimals.formatTwoDecimals(price);
        } else if (point == 5) {
            text = Decimals.formatFiveDecimals(price);
        }
        return text;
    }

    private synchronized void refresh() {
        // invalidate is meant for the UI thread; from any other thread, postInvalidate queues the
        // redraw instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /** 绘制价格标签 */
    private void drawLabels(Canvas canvas) {
        // Seven labels run from padding downward in gridStep increments. The baseline is lowered
        // by half the text height so each label is centred on its grid line.
        rowY = padding;
        for (int i = 0; i < 7; i++) {
            if (labels == null) {
                throw new RuntimeException("data is null");
            }
            if (dataReady) {
                canvas.drawText(labels.get(i), viewWidth - labelWidth, rowY + textHeight / 2, textPaint);
                // Row 3 is the cost row. It gets the cost boxes and the observer update only when
                // not in live mode.
                if (i == 3 && !isLive) {
                    drawCostLabel(canvas, i);
                    notifyPosition(canvas);
                }
            } else {
                canvas.drawText(labels.get(i), viewWidth - labelWidth, rowY + textHeight / 2, textPaint);
            }
            rowY += gridStep;
        }
        // Runs even before data arrives. In that case titleBox and valueBox are still zero-sized,
        // so the stop boxes have no width.
        drawStopLoss(canvas);

    }

    /** 绘制成本价标签 */
    private void drawCostLabel(Canvas canvas, int i) {
        // The middle of the rows 0..6. The value box spans the right label column with
        // innerPadding on each side and 6 px above and below the text. The title box sits at the
        // left edge, starting 2 px under the line.
        lineY = padding + 3 * gridStep;
        valueBox.left = viewWidth - labelWidth - innerPadding;
        valueBox.right = valueBox.left + labelWidth + 2 * innerPadding;
        valueBox.top = lineY - textHeight / 2 - 6;
        valueBox.bottom = valueBox.top + 12 + textHeight;

        titleBox.left = 0;
        titleBox.right = titleBox.left + titleWidth + 2 * innerPadding;
        titleBox.top = lineY + 2;
        titleBox.bottom = titleBox.top + 12 + textHeight;
        canvas.drawRoundRect(valueBox, 1, 1, costPaint);
        canvas.drawRoundRect(titleBox, 1, 1, costPaint);
        // The baseline uses rowY, not lineY. Both callers invoke this while rowY is on row 3,
        // where the two are equal.
        canvas.drawText(formatPrice(costPrice), valueBox.left + innerPadding, rowY + textHeight / 2, whiteTextPaint);
        canvas.drawText("成本价", titleBox.left + innerPadding, titleBox.bottom - 6, textPaint);
    }

    private void measureLabel(String labelSample) {
        // Before setInitData assigns dataList, the fixed sample sets labelWidth and textHeight.
        // After that, the given label (the top price) is measured.
        String sample = "22.22";
        if (dataList != null) {
            sample = labelSample;
        }
        textPaint.getTextBounds(sample, 0, sample.length(), textBounds);
        labelWidth = textBounds.width();
        textHeight = textBounds.height();
    }

    private float toPx(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, value, this.getResources().getDisplayMetrics());
    }

    private void initLabels() {

        // Seven placeholder labels keep drawLabels' fixed 0..6 indexing valid before any prices
        // exist.
        labels = new ArrayList<>();

        for (int i = 6; i >= 0; i--) {
            labels.add("---- ----");
        }

        dataReady = false;
    }

    /** 绘制止损价标签 */
    private void drawStopLoss(Canvas canvas) {
        // Only the horizontal extents come from the cost boxes laid out by drawCostLabel; the
        // vertical placement follows stopLineY the same way the cost boxes follow lineY.
        stopTitleBox.left = titleBox.left;
        stopTitleBox.right = titleBox.right;
        stopTitleBox.top = stopLineY + 2;
        stopTitleBox.bottom = stopTitleBox.top + 12 + textHeight;

        stopValueBox.left = valueBox.left;
        stopValueBox.right = valueBox.right;
        stopValueBox.top = stopLineY - textHeight / 2 - 6;
        stopValueBox.bottom = stopValueBox.top + 12 + textHeight;

        canvas.drawRoundRect(stopTitleBox, 1, 1, stopPaint);
        canvas.drawRoundRect(stopValueBox, 1, 1, stopPaint);
        canvas.drawText("止损价", stopTitleBox.left + innerPadding, stopTitleBox.bottom - 6, textPaint);
        canvas.drawText(formatPrice(stopLossPrice), stopValueBox.left + innerPadding, stopValueBox.bottom - 6, textPaint);
    }

    /** 通知实时图绘图数据 */
    private void notifyPosition(Canvas canvas) {
        // Reports the left end of the cost line to the observer, with the current scrollOffset.
        pathStartX = 0;
        costPath.moveTo(pathStartX, lineY);
        costPath.lineTo(plotWidth + padding, lineY);
        lastX = 0;
        lastY = lineY;
        observer.setPosition((int) lastX, (int) lastY, scrollOffset);
    }

    /** 绘制底色 价格 成本价线 止损价线 */
    private void drawPriceLines(Canvas canvas) {
        if (labels != null) {
            rowY = padding;
            gridPath.reset();
            costPath.reset();
            // With data, the stop line takes a fixed row: row 5 for direction 1, otherwise row 1.
            // These are the slots where setInitData writes formatPrice(stopLossPrice).
            if (dataReady) {
                switch (direction) {
                    case 1:
                        stopLineY = 5 * gridStep + padding;
                        break;
                    default:
                        stopLineY = 1 * gridStep + padding;
                        break;
                }
            } else {
                stopLineY = priceToY(stopLossPrice);
            }
            for (int i = 0; i < 7; i++) {
                gridPath.moveTo(0, rowY);
                gridPath.lineTo(plotWidth, rowY);
                // The cost line extends innerPadding past plotWidth so it reaches the value box.
                if (i == 3) {
                    costPath.moveTo(0, rowY);
                    costPath.lineTo(plotWidth + innerPadding, rowY);
                    if (dataReady) {
                        drawCostLabel(canvas, i);
                    }
                }
                rowY += gridStep;
            }
            stopPath.reset();
            stopPath.moveTo(0, stopLineY);
            stopPath.lineTo(plotWidth + innerPadding, stopLineY);
            // Drawn in order grid, cost, stop, so the stop line paints over the others where they
            // meet.
            canvas.drawPath(gridPath, gridPaint);
            canvas.drawPath(costPath, costPaint);
            canvas.drawPath(stopPath, stopPaint);
        } else {
            throw new RuntimeException("data is null");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制view的背景
        canvas.drawRect(0, 0, (float) viewWidth, (float) viewHeight, backgroundPaint);
        // 过程值计算
        plotWidth = viewWidth - labelWidth - padding;
        gridStep = (viewHeight - 2 * padding * 1f) / 6;
        xScale = plotWidth / (interval * 60f);

        //绘制底色 价格 成本价线 止损价线
        drawPriceLines(canvas);
        // 绘制价格标签
        drawLabels(canvas);
        if (isLive) {
            if (lastX >= (plotWidth - 2 * scrollThreshold)) {
                // scrollOffset is an int, so the compound assignment truncates: 0 + 5.92 becomes
                // 5. The oldest point is then dropped, and dataList must hold at least one point
                // for get(0).
                scrollOffset += xScale;
                canvas.translate(-scrollOffset, 0);
                dataList.remove(0);
            }
            dataPath.reset();
            lastY = priceToY((float) dataList.get(0).getCurrent());
            lastX = scrollOffset;
            dataPath.moveTo(lastX, lastY);
            for (int i = 1; i < dataList.size(); i++) {
                // Each point sits at i * xScale past the scroll offset. lastX and lastY end on the
                // newest point, which is what the observer receives.
                lastX = i * xScale + scrollOffset;
                lineY = priceToY((float) dataList.get(i).getCurrent());
                dataPath.lineTo(lastX, lineY);
                lastY = lineY;
            }
            canvas.drawPath(dataPath, linePaint);

            observer.setPosition((int) lastX, (int) lastY, scrollOffset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int defaultWidth = getMeasuredWidth();
        int defaultHeight = getMeasuredHeight();
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // Both paddings are subtracted so viewWidth and viewHeight describe the content area;
        // drawing still starts at the canvas origin.
        leftOffset = getPaddingLeft();
        paddingRight = getPaddingRight();

        if (specModeWidth == MeasureSpec.EXACTLY)// match_parent , accurate
        {
            // Updated only for EXACTLY specs. Otherwise the previous value (0 at first) is kept.
            viewWidth = defaultWidth - paddingRight - leftOffset;
        }

        if (specModeHeight == MeasureSpec.EXACTLY)// match_parent , accurate
        {
            viewHeight = defaultHeight - getPaddingBottom() - getPaddingTop();
        }
    }

    public void setDirect(int directInt) {
        // Read by setInitData and drawPriceLines. 1 selects the layout with the stop price below
        // the cost price.
        direction = directInt;
    }

    public void setInitData(Route currentRoute) {

        costPrice = (float) currentRoute.getCostPrice();

        stopLossPrice = (float) currentRoute.getStopPrice();

        dataList = new ArrayList<>();

        labels = new ArrayList<>();

        if (1 == direction) {
            // The stop sits two steps from cost. For example, cost 10 and stop 9 give step 0.5 and
            // labels 11.5, 11, 10.5, 10, 9.5, 9, 8.5, with 9 at index 5.
            float step = (costPrice - stopLossPrice) / 2;
            // With five decimals, any step below 0.0002 is raised to it, including zero or a
            // negative step.
            if (point == 5 && step < 0.0002) {
                step = 0.0002f;
            }
            labels.add(formatPrice(costPrice + 3 * step));
            labels.add(formatPrice(costPrice + 2 * step));
            labels.add(formatPrice(costPrice + step));
            labels.add(formatPrice(costPrice));
            labels.add(formatPrice(costPrice - step));
            labels.add(formatPrice(stopLossPrice));
            labels.add(formatPrice(costPrice - 3 * step));
        } else {
            // Mirror case: cost 10 and stop 11 give step 0.5, with 11 at index 1 and the same
            // seven values.
            float step = (stopLossPrice - costPrice) / 2;
            if (point == 5 && step < 0.0002) {
                step = 0.0002f;
            }
            labels.add(formatPrice(costPrice + 3 * step));
            labels.add(formatPrice(stopLossPrice));
            labels.add(formatPrice(costPrice + step));
            labels.add(formatPrice(costPrice));
            labels.add(formatPrice(costPrice - step));
            labels.add(formatPrice(costPrice - 2 * step));
            labels.add(formatPrice(costPrice - 3 * step));
        }
        // Float.parseFloat throws NumberFormatException unless the Decimals output is a plain
        // number.
        maxValue = Float.parseFloat(labels.get(0));
        minValue = Float.parseFloat(labels.get(6));

        // dataList is non-null by now, so the real top label sets the column width.
        measureLabel(labels.get(0));

        Log.e(TAG, labels.toString());

        // Turns on the cost and stop boxes and the fixed stop row in the next draw.
        dataReady = true;

        refresh();
    }

    public void setInterval(int intervalInt) {
        // Values above 3 are clamped; smaller values are kept as given.
        if (intervalInt > 3) {
            interval = 3;
        } else {
            interval = intervalInt;
        }

    }

    public void setObservable(PositionModel observer) {
        this.observer = observer;
    }

    public void setPoint(int pointInt) {
        // Takes effect on labels only at the next setInitData, since they are formatted there.
        point = pointInt;
    }

    public void setSwin(double swinD) {
        swinRate = swinD;
    }

}
