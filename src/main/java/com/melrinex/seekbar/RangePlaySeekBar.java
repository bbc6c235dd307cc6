package com.melrinex.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Playback indicator laid over a RangeSeekBar of the same range: it draws the part played so far,
 * from the selected min (range start) to the selected max (current position), and nothing while
 * the position is before the start. Disabled, it leaves touches to the bar below.
 */
public class RangePlaySeekBar<T extends Number> extends RangeSeekBar<T> {

    public RangePlaySeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(absoluteMinValue, absoluteMaxValue, context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float minX = valueToX(getSelectedMinValue()), maxX = valueToX(getSelectedMaxValue());
        if (maxX > minX) {
            paint.setColor(Color.rgb(0xFF, 0x98, 0x00));
            canvas.drawRect(minX, cy - lineHalfHeight, maxX, cy + lineHalfHeight, paint);
        }
    }
}
