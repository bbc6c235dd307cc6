package com.melrinex.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with a left and a right thumb, each a percentage 0 to 100 of the bar, the left never
 * past the right. Dragging reports both thumbs to the listener: updown 0 on touch down, 1 while
 * moving and 2 once on release.
 */
public class WindowedSeekBar extends View {

    public interface SeekBarChangeListener {
        /**
         * leftThumb and rightThumb are the thumbs in whole percent; from and to are their x
         * positions in px and extra is the dragged thumb (0 left, 1 right).
         */
        void SeekBarValueChanged(int leftThumb, int from, int rightThumb, int to, int extra, int updown);

        /**
         * Called after the release report, with the thumb that was dragged.
         */
        void SeekBarStop(int pos);
    }

    private SeekBarChangeListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewWidth;
    private float radius, lineStart, lineEnd;
    private double left = 0, right = 100;
    private int dragging = -1;

    public WindowedSeekBar(Context context) {
        this(context, null);
    }

    public WindowedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewWidth = getResources().getDisplayMetrics().widthPixels;
        updateLine();
    }

    public void setViewWidth(int width) {
        viewWidth = width;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    /**
     * Recomputes the thumb size and the span of the line from the view width, so it must follow
     * setViewWidth.
     */
    public void updateLine() {
        radius = 12 * getResources().getDisplayMetrics().density;
        lineStart = radius;
        lineEnd = Math.max(viewWidth - radius, lineStart + 1);
    }

    public void setLeftThumb(double percent) {
        left = percent;
        invalidate();
    }

    public void setRightThumb(double percent) {
        right = percent;
        invalidate();
    }

    public void setSeekBarChangeListener(SeekBarChangeListener l) {
        listener = l;
    }

    private float toX(double percent) {
        return (float) (lineStart + (lineEnd - lineStart) * percent / 100);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(viewWidth, widthMeasureSpec), resolveSize((int) (radius * 3), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        updateLine();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(lineStart, y, lineEnd, y, paint);
        paint.setColor(0xffff7b43);
        canvas.drawLine(toX(left), y, toX(right), y, paint);
        canvas.drawCircle(toX(left), y, radius, paint);
        canvas.drawCircle(toX(right), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double percent = Math.max(0, Math.min(100, (event.getX() - lineStart) * 100 / (lineEnd - lineStart)));
        int updown;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; when both sit together, the side of the touch decides.
                dragging = Math.abs(percent - left) < Math.abs(percent - right) || percent < left ? 0 : 1;
                getParent().requestDisallowInterceptTouchEvent(true);
                updown = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                updown = 1;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updown = 2;
                break;
            default:
                return true;
        }
        if (dragging == 0) {
            left = Math.min(percent, right);
        } else if (dragging == 1) {
            right = Math.max(percent, left);
        } else {
            return true;
        }
        invalidate();
        if (listener != null) {
            listener.SeekBarValueChanged((int) Math.round(left), (int) toX(left), (int) Math.round(right), (int) toX(right), dragging, updown);
            if (updown == 2) {
                listener.SeekBarStop(dragging);
            }
        }
        if (updown == 2) {
            dragging = -1;
        }
        return true;
    }
}
