/*
 * Drag state is kept in dragView, dragPosition and the touch origin. startEditMode sets these
 * fields and stopEditMode clears them. Outside edit mode, touches get the normal GridView
 * handling. During a move, the lifted view is offset by the finger's distance from the cell's
 * starting centre. dragPosition follows the cell under the finger, so successive reports chain
 * each new position onto the previous one.
 */
package com.melrinex.audioeditor.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView whose cells can be dragged to a new place. startEditMode lifts a cell, which then
 * follows the finger. Crossing another cell reports the move through OnDragListener, the owner
 * reorders its own data, and lifting the finger reports OnDropListener.
 */
public class Ig_DynamicGridView extends GridView {

    public interface OnDropListener {
        void onActionDrop();
    }

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private OnDropListener dropListener;
    private OnDragListener dragListener;
    private boolean editMode = false;
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    private float downX, downY;

    public Ig_DynamicGridView(Context context) {
        super(context);
    }

    public Ig_DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Ig_DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDropListener(OnDropListener listener) {
        dropListener = listener;
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    public void startEditMode(int position) {
        editMode = true;
        dragPosition = position;
        // getChildAt takes an index among the visible children, so the adapter position is shifted
        // by the first visible one. A cell that is off screen gives null, and then nothing is
        // moved.
        dragView = getChildAt(position - getFirstVisiblePosition());
        if (dragView != null) {
            // The origin is the cell's centre, so the first move snaps that centre to the finger.
            // For example, a cell 100 wide at left 0 gives downX 50, and a finger at x 80 shifts
            // it by 30.
            downX = dragView.getLeft() + dragView.getWidth() / 2f;
            downY = dragView.getTop() + dragView.getHeight() / 2f;
        }
        if (dragListener != null) {
            dragListener.onDragStarted(position);
        }
    }

    public void stopEditMode() {
        editMode = false;
        if (dragView != null) {
            dragView.setTranslationX(0);
            dragView.setTranslationY(0);
        }
        dragView = null;
        dragPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!editMode || dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    dragView.setTranslationX(ev.getX() - downX);
                    dragView.setTranslationY(ev.getY() - downY);
                }
                int over = pointToPosition((int) ev.getX(), (int) ev.getY());
                // A move is reported only when the finger is over a different real cell. Gaps
                // between cells give INVALID_POSITION and change nothing.
                if (over != INVALID_POSITION && over != dragPosition) {
                    if (dragListener != null) {
                        dragListener.onDragPositionsChanged(dragPosition, over);
                    }
                    dragPosition = over;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Edit mode ends before the drop listener runs, so the listener finds the grid
                // back in normal touch handling.
                stopEditMode();
                if (dropListener != null) {
                    dropListener.onActionDrop();
                }
                return true;
        }
        // While in edit mode, other actions such as ACTION_DOWN are consumed too and never reach
        // GridView.
        return true;
    }
}
