/*
 * Callback for a wheel at rest, given the index of the middle visible row.
 */
package com.soldetix.grand.widget.wheel;

/** Told which item a wheel came to rest on after a scroll. */
public interface OnWheelScrollListener {
    void onWheelSnap(WheelView wheel, int current);
}
