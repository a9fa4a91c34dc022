/*
 * Draws a red ring with a filled red dot of half its radius at the centre, and pulses the whole
 * view between full and 80% scale on an endless one-second animator. The constructor creates and
 * starts the animator. Detaching cancels it and attaching starts it again. onMeasure stores the
 * square size, centre and radius that onDraw reads.
 */
package com.soldetix.grand.widget.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FillNullCirle extends View {

	private int center;
	private int radius;
	private Paint strokePaint;
	private Paint fillPaint;
	private int size;
	private boolean animating = false;
	private ObjectAnimator animator;

	public FillNullCirle(Context context) {
		this(context, null);
	}

	public FillNullCirle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FillNullCirle(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		strokePaint = new Paint();
		strokePaint.setColor(Color.RED);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(3);
		strokePaint.setAntiAlias(true);

		fillPaint = new Paint();
		fillPaint.setColor(Color.RED);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		startAnimation();
	}

	/** Pulses the view by scaling it down and back up, forever. */
	private void startAnimation() {
		animator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.8f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.8f, 1.0f));

		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(1000);
		animator.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor has already started the animator, so the first attach skips this. After
		// a detach has cancelled it, the animator is started again here.
		if (!animator.isStarted()) {
			animator.start();
		}
	}

	/** The pulse stops with the window and starts again when the view is attached anew. */
	@Override
	protected void onDetachedFromWindow() {
		animator.cancel();
		super.onDetachedFromWindow();
	}

	public int getRadius() {
		return radius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring is pulled in by 2 px so the 3 px stroke, centred on the path, stays inside the
		// view. For example, size 100 gives a ring of radius 48 and a dot of radius 25.
		canvas.drawCircle(center, center, radius - 2, strokePaint);
		canvas.drawCircle(center, center, radius / 2, fillPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int specModeHeihgt = MeasureSpec.getMode(heightMeasureSpec);
		
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		int specHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Only an exact width sets the size, and the height is ignored. Other modes keep the last
		// size, which is 0 before any exact pass. Both dimensions use it, so the view is always
		// square.
		if (specModeWidth == MeasureSpec.EXACTLY) {
			size = specWidth;
			center =  size / 2;
			radius = size / 2;
		}
		setMeasuredDimension(size, size);
	}

}
