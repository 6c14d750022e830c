/*
 * A custom View that draws from state its setters change, and each setter calls invalidate so the
 * next frame shows the change. onDraw fits a square into the smaller side, inset by the stroke
 * width. It paints a full grey rim and then an arc of progress degrees starting at the top, and
 * centres the two texts below and on the middle. onTouchEvent picks a listener by where the finger
 * lifts.
 */
package com.bn.sketch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui2.PedometerHelper;

/**
 * A ring filled clockwise from the top by progress degrees (0 to 360), with two lines of text in
 * its middle. A tap on the upper half of the ring goes to the first text's click listener, a tap on
 * the lower half to the second's.
 */
public class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress = 0;
    private String text1 = "";
    private String text2 = "";
    private OnClickListener text1Listener;
    private OnClickListener text2Listener;

    /**
     * Sizes are given in dp and multiplied by density; on a density-2.0 screen the strokes are 24
     * px and the texts 56 px and 32 px.
     */
    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(12 * density);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(12 * density);
        barPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        text1Paint.setTextAlign(Paint.Align.CENTER);
        text1Paint.setTextSize(28 * density);
        text1Paint.setColor(Color.DKGRAY);
        text2Paint.setTextAlign(Paint.Align.CENTER);
        text2Paint.setTextSize(16 * density);
        text2Paint.setColor(Color.GRAY);
    }

    public void setProgress(int degrees) {
        // Clamped to a full turn: -20 becomes 0 and 400 becomes 360.
        progress = Math.max(0, Math.min(360, degrees));
        invalidate();
    }

    /**
     * The texts are stored without their own invalidate, so setProgress's single invalidate
     * redraws all three changes.
     */
    public void setProgress(int degrees, String text1, String text2) {
        this.text1 = text1;
        this.text2 = text2;
        setProgress(degrees);
    }

    public void setText1(String text) {
        text1 = text;
        invalidate();
    }

    public void setText2(String text) {
        text2 = text;
        invalidate();
    }

    public void setTextColor1(int color) {
        text1Paint.setColor(color);
        invalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setOnClickText1Listener(OnClickListener listener) {
        text1Listener = listener;
    }

    public void setOnClickText2Listener(OnClickListener listener) {
        text2Listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by one full stroke width. A 300×200 view with 24 px strokes gives size 200 − 48 =
        // 152, left (300 − 152) / 2 = 74 and top 24. The stroke is centred on the bounds, so 12 px
        // spill outward and still stay inside the view.
        float inset = rimPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        bounds.set(left, top, left + size, top + size);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // In Android's arc angles, 0 is at three o'clock and angles grow clockwise, so -90 is the
        // top; progress 90 fills the arc to three o'clock.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // text1's baseline sits on the vertical centre and text2's sits 1.4 of its text size
        // lower; a null text is skipped.
        if (text1 != null) canvas.drawText(text1, cx, cy, text1Paint);
        if (text2 != null) canvas.drawText(text2, cx, cy + text2Paint.getTextSize() * 1.4f, text2Paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            try {
                // Only the lift decides: its y against half the height picks a listener. When that
                // half has none, control falls to the return below, which gives false for an UP.
                OnClickListener target = event.getY() < getHeight() / 2f ? text1Listener : text2Listener;
                if (target != null) {
                    target.onClick(this);
                    return true;
                }
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":onTouchEvent:" + e.getMessage());
            }
        }
        // Returning true for ACTION_DOWN while any listener exists is what lets the view receive
        // the rest of the gesture, including the UP handled above. With no listeners it claims no
        // touches.
        return event.getAction() == MotionEvent.ACTION_DOWN && (text1Listener != null || text2Listener != null);
    }
}
