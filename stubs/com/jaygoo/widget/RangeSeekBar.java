// Stand-in for Jay-Goo RangeSeekBar 2.x (com.github.Jay-Goo:RangeSeekBar, JitPack only, not
// served): a plain two-thumb range bar with the members the app calls. setRules/setRange set the
// bounds (min, max), the least distance between the thumbs (reserve) and the cell count; setValue
// moves the thumbs and reports the range to the listener; dragging a thumb does the same with
// isFromUser true.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws only a grey track, a green selected span and two white circles, with no indicators, tick
 * marks or custom thumb drawables, unlike the library, which offers those.
 */
public class RangeSeekBar extends View {
    private float minValue = 0f;
    private float maxValue = 100f;
    private float reserveValue = 0f;
    private int cellsCount = 0;
    private float leftValue = 0f;
    private float rightValue = 100f;
    private OnRangeChangedListener listener;
    private int dragging = 0;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to View, so XML range and style settings are ignored here, unlike the
     * library, which reads its own attributes from them.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(0xFFD7D7D7);
        linePaint.setStrokeWidth(4 * density);
        selectedPaint.setColor(0xFF4BD962);
        selectedPaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(0xFFFFFFFF);
        setMinimumHeight((int) (32 * density));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRules(float min, float max) {
        setRules(min, max, reserveValue, cellsCount);
    }

    public void setRules(float min, float max, float reserve, int cells) {
        if (max <= min) {
            throw new IllegalArgumentException("setRules() max must be greater than min ! #max:" + max + " #min:" + min);
        }
        this.minValue = min;
        this.maxValue = max;
        this.reserveValue = Math.max(0f, Math.min(reserve, max - min));
        this.cellsCount = cells;
        this.leftValue = clamp(this.leftValue);
        this.rightValue = clamp(this.rightValue);
        invalidate();
    }

    /**
     * Changes the bounds only (the thumbs stay inside them).
     */
    public void setRange(float min, float max) {
        setRules(min, max, reserveValue, cellsCount);
    }

    /**
     * Moves both thumbs; the right one keeps at least reserve from the left one.
     */
    public void setValue(float left, float right) {
        float l = clamp(Math.min(left, right));
        float r = clamp(Math.max(left, right));
        if (r - l < reserveValue) {
            if (l + reserveValue <= maxValue) {
                r = l + reserveValue;
            } else {
                r = maxValue;
                l = maxValue - reserveValue;
            }
        }
        this.leftValue = l;
        this.rightValue = r;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, false);
        }
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private float thumbRadius() {
        return getHeight() / 3f;
    }

    private float toX(float value) {
        float r = thumbRadius();
        float width = getWidth() - 2 * r;
        return r + (maxValue > minValue ? (value - minValue) / (maxValue - minValue) * width : 0);
    }

    private float toValue(float x) {
        float r = thumbRadius();
        float width = Math.max(1f, getWidth() - 2 * r);
        return clamp(minValue + (x - r) / width * (maxValue - minValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float r = thumbRadius();
        canvas.drawLine(r, y, getWidth() - r, y, linePaint);
        canvas.drawLine(toX(leftValue), y, toX(rightValue), y, selectedPaint);
        canvas.drawCircle(toX(leftValue), y, r, thumbPaint);
        canvas.drawCircle(toX(rightValue), y, r, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = Math.abs(event.getX() - toX(leftValue)) <= Math.abs(event.getX() - toX(rightValue)) ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, dragging == 1);
                }
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(value);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, dragging == 1);
                }
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float value) {
        if (dragging == 1) {
            leftValue = Math.min(value, rightValue - reserveValue);
            leftValue = clamp(leftValue);
        } else if (dragging == 2) {
            rightValue = Math.max(value, leftValue + reserveValue);
            rightValue = clamp(rightValue);
        } else {
            return;
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, true);
        }
    }
}
