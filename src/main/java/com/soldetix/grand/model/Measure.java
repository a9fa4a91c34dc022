/*
 * Pairs a double value with a unit string; both have setters but no getters.
 */
package com.soldetix.grand.model;

public class Measure {
    private double value;
    private String unit;

    public void setValue(double value) {
        this.value = value;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
