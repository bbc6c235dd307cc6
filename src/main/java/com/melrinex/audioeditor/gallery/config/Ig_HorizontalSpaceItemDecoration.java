/*
 * Adds the same horizontal gap on the left and right of every RecyclerView item, so neighbouring
 * items end up separated by twice the given value.
 */
package com.melrinex.audioeditor.gallery.config;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class Ig_HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpaceHeight;

    /**
     * The value is in pixels, like all Rect offsets.
     */
    public Ig_HorizontalSpaceItemDecoration(int horizontalSpaceHeight) {
        this.horizontalSpaceHeight = horizontalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.right = horizontalSpaceHeight;
        outRect.left = horizontalSpaceHeight;

    }
}
