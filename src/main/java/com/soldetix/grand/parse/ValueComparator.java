package com.soldetix.grand.parse;

import com.soldetix.grand.model.Route;

import java.util.Comparator;

public class ValueComparator implements Comparator

{
    public ValueComparator() {
    }

    @Override

    public int compare(Object o1, Object o2) {
        Route strObj1 = (Route) o1;
        Route strObj2 = (Route) o2;

        Double m1 = strObj1.getAltitude();
        Double m2 = strObj2.getAltitude();

        Double d1 = new Double(m1);
        Double d2 = m2;
        return d1.compareTo(d2);

    }

    public boolean equals(Object obj) {
        return false;
    }

}
