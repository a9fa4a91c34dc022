/*
 * Callback that WheelView runs after its current item moves from oldValue to newValue.
 */
package com.soldetix.grand.widget.wheel;

public interface OnWheelChangeListener {
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
