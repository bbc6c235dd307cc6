/*
 * Forwards Home and recent-apps presses to a listener by listening for the system's
 * close-system-dialogs broadcast and reading its "reason" extra. setOnHomePressedListener must be
 * called before startWatch, because the receiver is only created there and startWatch does nothing
 * while it is null. stopWatch unregisters it and ignores the error raised when it was not
 * registered.
 */
package com.melrinex.audioeditor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the Home key (reason "homekey") or the recent-apps key (reason
 * "recentapps") closes the system dialogs.
 */
public class HomeWatcher {
    private Context mContext;
    private IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener mListener;
    private BroadcastReceiver mReceiver;

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // Call this before startWatch and only once per watch. Each call replaces mReceiver, and
        // stopWatch only unregisters the current one.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                if (reason == null || mListener == null)
                    return;
                if (reason.equals("homekey")) {
                    mListener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    mListener.onHomeLongPressed();
                }
            }
        };
    }

    public void startWatch() {
        if (mReceiver != null) {
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    /**
     * Safe to call more than once.
     */
    public void stopWatch() {
        if (mReceiver != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
        }
    }
}
