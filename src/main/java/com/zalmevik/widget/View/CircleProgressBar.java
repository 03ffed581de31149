/*
 * Reads colours, sizes, max and style from attributes once. onDraw then paints a background ring,
 * a progress arc or wedge over it, and an optional percentage label, all inside the square that
 * fits the smaller side. setProgress stores the clamped value and posts a redraw.
 */
package com.zalmevik.widget.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalmevik.hishare.hall.R;

/**
 * A round progress bar: a ring (roundColor) filled clockwise from the top to the progress
 * (roundProgressColor), with the percentage in the middle. Attributes are those of
 * R.styleable.RoundProgressBar; style STROKE draws an arc, FILL a pie.
 */
public class CircleProgressBar extends View {

	public static final int STROKE = 0;
	public static final int FILL = 1;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private int max;
	private int progress;
	private boolean textIsDisplayable;
	private int style;

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centre = Math.min(getWidth(), getHeight()) / 2f;
		// The stroke is centred on the radius, so taking off half its width keeps the ring inside
		// the view.
		float radius = centre - roundWidth / 2;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(centre, centre, radius, paint);

		// The long multiply avoids overflow. Progress 37 of max 50 gives 74; a max of zero or less
		// draws 0% and does no division.
		int percent = max > 0 ? (int) (progress * 100L / max) : 0;
		paint.setColor(roundProgressColor);
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// -90 starts the sweep at twelve o'clock, and true closes the wedge through the
			// centre.
			canvas.drawArc(oval, -90, 360f * percent / 100, true, paint);
		} else {
			canvas.drawArc(oval, -90, 360f * percent / 100, false, paint);
		}

		if (textIsDisplayable) {
			// The stroke width is reset so the label is not outlined with the ring's stroke.
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			String text = percent + "%";
			// Centred across by its measured width; the baseline drops by half the text size less
			// half the descent, which roughly centres the glyphs.
			canvas.drawText(text, centre - paint.measureText(text) / 2, centre + textSize / 2 - paint.descent() / 2, paint);
		}
	}

	public synchronized void setMax(int max) {
		// No redraw is posted here, and the stored progress is not clamped again against the new
		// max.
		this.max = max;
	}

	/**
	 * Clamped to 0..max; safe to call from any thread.
	 */
	public synchronized void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}
}
