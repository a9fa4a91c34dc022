/*
 * Holds a commodity's id, current and close prices and an int quote status, with a list of child
 * Stats so quotes can nest with their own fields.
 */
package com.soldetix.grand.model;

import java.util.List;

/**
 * current, close and quoteStatus are stored as given, with nothing relating current to close.
 */
public class Stats extends Base {

    private String commodityId;
    private double current;

    public List<Stats> getChildren() {
        return children;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    private double close;
    /**
     * An int with a setter only, while Route keeps its quoteStatus as a String.
     */
    private int quoteStatus;
    /**
     * null until setChildren runs; each child carries its own inherited Base fields.
     */
    private List<Stats> children;
    public void setChildren(List<Stats> children) {
        this.children = children;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public void setQuoteStatus(int quoteStatus) {
        this.quoteStatus = quoteStatus;
    }

    public void setCurrent(double current) {
        this.current = current;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public double getCurrent() {
        return current;
    }
}
