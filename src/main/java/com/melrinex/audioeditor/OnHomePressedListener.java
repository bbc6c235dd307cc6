/*
 * Callbacks from HomeWatcher: onHomePressed for homekey, onHomeLongPressed for recentapps.
 */
package com.melrinex.audioeditor;

public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
