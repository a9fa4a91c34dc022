/*
 * Orders Route objects ascending by getCurrent, for use with sorting utilities.
 */
package com.soldetix.grand.parse;

import com.soldetix.grand.model.Route;

import java.util.Comparator;

public class ValueComparator implements Comparator

{
    public ValueComparator() {
    }

    @Override

    public int compare(Object o1, Object o2) {
        // Declared as a raw Comparator; non-Route arguments throw ClassCastException.
        Route point1 = (Route) o1;
        Route point2 = (Route) o2;

        Double m1 = point1.getCurrent();
        Double m2 = point2.getCurrent();

        // Double.compareTo puts NaN after every number and -0.0 before 0.0; a null current throws
        // NullPointerException.
        return m1.compareTo(m2);

    }

    public boolean equals(Object obj) {
        return false;
    }

}
