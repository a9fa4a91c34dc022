/*
 * Holds a point and an offset. setPosition replaces all three values, then notifies every
 * registered Observer, such as CirclePositionObserver.
 */
package com.soldetix.grand.ui;

import java.util.Observable;

public class PositionModel extends Observable {
    private int x,y,offset;

    public int getX() {
        return x;
    }

    public void setPosition(int newX, int newY,int offset) {
        this.offset = offset;
        x = newX;
        y = newY;
        // Without setChanged, notifyObservers would not notify anyone.
        setChanged();
        notifyObservers();
    }

    public int getY() {
        return y;
    }

    public int getOffset() {
        return offset;
    }
}
