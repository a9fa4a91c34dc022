/*
 * Draws a ripple of filled circles centered in the view. Each ring starts at alpha 150 and a drawn
 * radius of 50, and grows by one pixel while fading one alpha step per frame. alphas and radii are
 * parallel lists of decimal strings, where index i describes one ring. onDraw paints the rings and
 * then advances them, adds and drops rings, and calls invalidate() so the next frame follows.
 */
package com.soldetix.grand.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WhewView extends View {
    /**
     * Caps growth: a ring stops at stored radius 150, which is drawn as 200 because of the
     * 50-pixel offset.
     */
    private int maxRadius = 150;//最大半径
    private Paint paint;//画笔
    private boolean animating = true;//动画标志
    private List<String> alphas = new ArrayList<String>();//透明度
    private List<String> radii = new ArrayList<String>();//半径

    public WhewView(Context context) {
        super(context);
        //初始化画笔
        initRings();
    }

    public WhewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化画笔
        initRings();
    }

    public WhewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化画笔
        initRings();
    }
    /**
     * 初始化画笔
     */
    private void initRings() {
        paint = new Paint();
        paint.setColor(0xDD2637);
        // Starts with one ring at full starting alpha and zero stored radius.
        alphas.add("150");
        radii.add("0");
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(Color.TRANSPARENT);
        for (int i = 0; i < alphas.size(); i++) {
            int alphaVal = Integer.parseInt(alphas.get(i));
            int radiusVal = Integer.parseInt(radii.get(i));

            paint.setAlpha(alphaVal);

            canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                    radiusVal + 50, paint);
            if (animating) {
                // From 150/0 both limits are reached together after 150 frames, after which the
                // ring is drawn but no longer changes.
                if (alphaVal > 0 && radiusVal < maxRadius) {
                    alphas.set(i, (alphaVal - 1) + "");
                    radii.set(i, (radiusVal + 1) + "");
                }
            }
        }
        if (animating) {
            int lastIndexVal = Integer.parseInt(radii.get(radii.size() - 1));
            // 150 / 4 is 37 in integer division, so a new ring starts each time the newest one
            // reaches radius 37, that is every 37 frames.
            if (lastIndexVal == maxRadius / 4) {
                alphas.add("150");
                radii.add("0");
            }
        }
        // Adding at most one ring per frame lets the size reach exactly 10, and at 37-frame
        // spacing the oldest ring stopped changing well before then, so the oldest ring is
        // dropped.
        if (animating && radii.size() == 10) {
            radii.remove(0);
            alphas.remove(0);
        }
        // Requests another draw right away, so each onDraw call is one animation step.
        invalidate();
    }

}
