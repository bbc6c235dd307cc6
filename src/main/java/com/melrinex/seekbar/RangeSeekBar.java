/*
 * Touches go from an x position through xToValue and trackTouch into the selected pair, and each
 * change calls invalidate so that onDraw maps the pair back through valueToX. Both mappings use
 * the same inset of thumbRadius at each end, so a thumb at either limit is still fully on screen.
 * Values of any Number type are compared through doubleValue, and values made from a touch are
 * boxed into the runtime type of absoluteMinValue. The selection starts as the whole absolute
 * range, and the subclass reuses paint, thumbRadius, lineHalfHeight and valueToX to draw over this
 * bar.
 */
package com.melrinex.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a sub-range of [absoluteMin, absoluteMax]. Dragging picks the
 * nearer thumb, keeps min <= max and reports the pair on every move. Values set from code are only
 * clamped to the absolute range and do not notify the listener.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * The flag is passed as false by every call in this class.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue, boolean isTrimFullCall);
    }

    /**
     * Fixed at construction; they bound clamp and xToValue and are also the initial selection.
     */
    private final T absoluteMinValue, absoluteMaxValue;
    private T selectedMinValue, selectedMaxValue;
    /**
     * Shared with subclasses; each draw sets the colour before it paints.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float thumbRadius, lineHalfHeight;
    /**
     * Chosen on ACTION_DOWN and kept for the MOVE events that follow, so a thumb does not switch
     * partway through a drag.
     */
    private boolean draggingMax;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        selectedMinValue = absoluteMinValue;
        selectedMaxValue = absoluteMaxValue;
        // Sizes are given in dp and scaled to pixels, e.g. density 2 gives a 24 px thumb radius
        // and a 4 px line half-height.
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        lineHalfHeight = 2 * density;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public T getSelectedMinValue() {
        return selectedMinValue;
    }

    public T getSelectedMaxValue() {
        return selectedMaxValue;
    }

    public void setSelectedMinValue(T value) {
        selectedMinValue = clamp(value);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        selectedMaxValue = clamp(value);
        invalidate();
    }

    /**
     * Returns the bound object itself when out of range; a null value throws NullPointerException
     * at doubleValue.
     */
    private T clamp(T value) {
        if (value.doubleValue() < absoluteMinValue.doubleValue()) {
            return absoluteMinValue;
        }
        if (value.doubleValue() > absoluteMaxValue.doubleValue()) {
            return absoluteMaxValue;
        }
        return value;
    }

    /**
     * Screen x of a value. An empty range (absoluteMin == absoluteMax) puts every value at the
     * left end.
     */
    protected float valueToX(T value) {
        // Example: range 0..100, width 248 and thumbRadius 24 put value 50 at 24 + 0.5 * 200 =
        // 124.
        double span = absoluteMaxValue.doubleValue() - absoluteMinValue.doubleValue();
        double fraction = span > 0 ? (value.doubleValue() - absoluteMinValue.doubleValue()) / span : 0;
        return (float) (thumbRadius + fraction * (getWidth() - 2 * thumbRadius));
    }

    @SuppressWarnings("unchecked")
    private T xToValue(float x) {
        double width = getWidth() - 2 * thumbRadius;
        // The fraction is held in [0, 1], so a touch past either end gives that end. With no
        // usable width (not laid out, or narrower than two radii) every touch gives absoluteMin.
        double fraction = width > 0 ? Math.min(1, Math.max(0, (x - thumbRadius) / width)) : 0;
        double value = absoluteMinValue.doubleValue() + fraction * (absoluteMaxValue.doubleValue() - absoluteMinValue.doubleValue());
        // Integer and Long are rounded to the nearest whole value, Float is narrowed, and any
        // other type is returned as a Double.
        if (absoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        } else if (absoluteMinValue instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        } else if (absoluteMinValue instanceof Float) {
            return (T) Float.valueOf((float) value);
        }
        return (T) Double.valueOf(value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width defaults to 200 px when the spec leaves it open, and the height asks for one
        // thumb diameter within the parent's limits.
        setMeasuredDimension(getDefaultSize(200, widthMeasureSpec), resolveSize((int) (2 * thumbRadius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float minX = valueToX(selectedMinValue), maxX = valueToX(selectedMaxValue);
        // The grey track is drawn first so that the blue selection and thumbs paint over it.
        paint.setColor(Color.GRAY);
        canvas.drawRect(thumbRadius, cy - lineHalfHeight, getWidth() - thumbRadius, cy + lineHalfHeight, paint);
        paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        canvas.drawRect(minX, cy - lineHalfHeight, maxX, cy + lineHalfHeight, paint);
        canvas.drawCircle(minX, cy, thumbRadius, paint);
        canvas.drawCircle(maxX, cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled bar pass touches to the view beneath it, which the
        // overlay subclass depends on.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb wins and a tie goes to min. Example: with both thumbs at 100
                // and a touch at 120 the distances are equal, and only the overlap clause hands
                // the drag to max.
                float minX = valueToX(selectedMinValue), maxX = valueToX(selectedMaxValue);
                // On overlapping thumbs a touch right of them takes the max thumb.
                draggingMax = Math.abs(x - maxX) < Math.abs(x - minX) || (minX == maxX && x > maxX);
                // Keeps a scrolling parent from taking over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The down itself moves the chosen thumb to the finger.
                trackTouch(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(x);
                return true;
        }
        // UP, CANCEL and other actions are consumed without changing the selection.
        return true;
    }

    private void trackTouch(float x) {
        T value = xToValue(x);
        if (draggingMax) {
            // A thumb stops at the other thumb's value and never passes it, e.g. dragging max to
            // 10 while min is 30 leaves max at 30.
            selectedMaxValue = value.doubleValue() < selectedMinValue.doubleValue() ? selectedMinValue : value;
        } else {
            selectedMinValue = value.doubleValue() > selectedMaxValue.doubleValue() ? selectedMaxValue : value;
        }
        invalidate();
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMinValue, selectedMaxValue, false);
        }
    }
}
