/*
 * A VideoView that adds no behaviour of its own: each of its three constructors hands its
 * arguments unchanged to the matching VideoView constructor.
 */
package com.melrinex.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The preview player of the video-to-audio screen, placed from XML.
 */
public class MvideoView extends VideoView {

    public MvideoView(Context context) {
        super(context);
    }

    public MvideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MvideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
