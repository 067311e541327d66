package com.dranevex.funymaster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dranevex.funymaster.R;

/**
 * A round progress indicator: a filled circle, a rim around it and an arc over the rim that grows
 * clockwise from the top with the progress, given in degrees (0 to 360).
 */
public class ProgressWheel extends View {

	private int progress = 0;
	private int barColor = 0xAA000000;
	private int rimColor = 0xAADDDDDD;
	private int circleColor = 0x00000000;
	private int barWidth = 10;
	private int rimWidth = 10;

	private Paint barPaint = new Paint();
	private Paint rimPaint = new Paint();
	private Paint circlePaint = new Paint();
	private RectF circleBounds = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
		progress = a.getInt(R.styleable.ProgressWheel_progress, progress);
		barColor = a.getColor(R.styleable.ProgressWheel_barColor, barColor);
		rimColor = a.getColor(R.styleable.ProgressWheel_rimColor, rimColor);
		circleColor = a.getColor(R.styleable.ProgressWheel_circleColor, circleColor);
		barWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_barWidth, barWidth);
		rimWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_rimWidth, rimWidth);
		a.recycle();
		setupPaints();
	}

	private void setupPaints() {
		barPaint.setColor(barColor);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);

		rimPaint.setColor(rimColor);
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);

		circlePaint.setColor(circleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * The circle is the largest square that fits inside the padding, centred, and inset by half the
	 * wider stroke so the rim and the bar are drawn whole.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int width = w - getPaddingLeft() - getPaddingRight();
		int height = h - getPaddingTop() - getPaddingBottom();
		int size = Math.min(width, height);
		float left = getPaddingLeft() + (width - size) / 2f;
		float top = getPaddingTop() + (height - size) / 2f;
		float inset = Math.max(barWidth, rimWidth) / 2f;
		circleBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawOval(circleBounds, circlePaint);
		canvas.drawOval(circleBounds, rimPaint);
		canvas.drawArc(circleBounds, -90, progress, false, barPaint);
	}

	/**
	 * Sets the arc's length in degrees, 0 to 360, and redraws.
	 */
	public void setProgress(int degrees) {
		progress = degrees;
		invalidate();
	}
}
