/*
 * Keeps a circle view in step with a PositionModel. It registers itself as an observer on
 * construction. On each notification it moves the circle at once so its centre sits at the model's
 * x minus offset, and at the model's y.
 */
package com.soldetix.grand.ui;

import android.animation.ObjectAnimator;

import com.soldetix.grand.widget.view.FillNullCirle;

import java.util.Observable;
import java.util.Observer;

public class CirclePositionObserver implements Observer {
    private FillNullCirle circle;

    public CirclePositionObserver(PositionModel m, FillNullCirle c) {
        // Registering here is harmless before circle is set, because updates only arrive when
        // setPosition is called later.
        m.addObserver(this);
        circle= c;
    }

    private void moveCircle(int x, int y) {
        ObjectAnimator xTrans,yTrans;
        xTrans=new ObjectAnimator();
        // Durations of 0 apply the translation immediately. For example, x=100, offset=20 and
        // radius=10 give translationX 70.
        yTrans=ObjectAnimator.ofFloat(circle,"translationX",x);
        yTrans.setDuration(0).start();
        yTrans=ObjectAnimator.ofFloat(circle,"translationY",y);
        yTrans.setDuration(0).start();
    }

    @Override
    public void update(Observable o, Object arg) {
        PositionModel m = (PositionModel)o;
        moveCircle(m.getX() - m.getOffset() - circle.getRadius(), m.getY() - circle.getRadius());
    }
}
