/*
 * Draws a progress ring centred in the view and sized to its smaller side. The constructor gives
 * two paints the same stroke width. setProgress and setStartingDegree store a value and call
 * invalidate. onDraw turns those values into the ring's bounds and the arc's sweep on every draw.
 */
package com.solvilin.client.Widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows a progress of 0 to 100: a grey full ring with a coloured arc over it. The
 * arc starts at the starting degree (0 = 3 o'clock, 270 = 12 o'clock) and runs clockwise.
 */
public class DonutProgress extends View {

    private static final float MAX = 100f;

    private final Paint mFinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress = 0;
    private int mStartingDegree = 0;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 4 dp in pixels, e.g. 8 px at density 2. Both paints share this width so
        // the grey ring and the arc cover the same band.
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        mFinishedPaint.setStyle(Paint.Style.STROKE);
        mFinishedPaint.setStrokeWidth(strokeWidth);
        mFinishedPaint.setColor(Color.parseColor("#FF8F00"));
        mUnfinishedPaint.setStyle(Paint.Style.STROKE);
        mUnfinishedPaint.setStrokeWidth(strokeWidth);
        mUnfinishedPaint.setColor(Color.parseColor("#CCCCCC"));
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(float progress) {
        // For example, 120 becomes 100 and -5 becomes 0, so the sweep in onDraw stays between 0
        // and 360 degrees.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setStartingDegree(int startingDegree) {
        mStartingDegree = startingDegree;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on the oval's edge, so the oval is pulled in by half the stroke to
        // keep it inside the view. For example, an 8 px stroke in a 200 px square gives bounds 4
        // to 196.
        float inset = mFinishedPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mRect.set(left + inset, top + inset, left + size - inset, top + size - inset);
        // The full grey ring is drawn first so that the coloured arc paints over it.
        canvas.drawArc(mRect, 0, 360, false, mUnfinishedPaint);
        // For example, a progress of 25 gives a 90 degree sweep, which from a start of 270 covers
        // 12 o'clock to 3 o'clock.
        canvas.drawArc(mRect, mStartingDegree, mProgress / MAX * 360f, false, mFinishedPaint);
    }
}
