package com.soldetix.grand.model;

import java.util.List;

/**
 * min, max and count are stored as given; setMin(5) after setMax(2) keeps both, with nothing
 * enforcing min below max.
 */
public class Stats extends Base {

    private String label;
    private double min;

    public List<Stats> getChildren() {
        return children;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private double max;
    private int count;
    /**
     * Child Stats nest to any depth; the list is null until set.
     */
    private List<Stats> children;
    public void setChildren(List<Stats> children) {
        this.children = children;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public String getLabel() {
        return label;
    }

    public double getMin() {
        return min;
    }
}
