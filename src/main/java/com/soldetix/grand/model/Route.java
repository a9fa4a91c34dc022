package com.soldetix.grand.model;

import java.util.ArrayList;

/**
 * A quote, or a price line and its points; prices, volumes and the first two order book levels
 * are all stored as set, and none is computed from another here.
 */
public class Route extends Base {

    private String min;
    private String max;

    /**
     * close, high and low are separate; changing one leaves the others unchanged.
     */
    private double close;
    private double stopPrice;
    private double costPrice;
    private double high;
    private double low;

    private String quoteStatus;

    private double buyPrice1;

    /**
     * Declared as ArrayList, so setPoints takes only an ArrayList; a List from Arrays.asList must
     * be copied into one first.
     */
    private ArrayList<Route> points;
    /**
     * The order book's volumes and the time dt are plain strings; nothing here parses them.
     */
    private String buyVolume1;
    private String dt;
    private String sellVolume1;
    /**
     * volume is independent of points; a list of three points leaves it at 0 until
     * setVolume(3).
     */
    private int volume;
    private int lastVolume;
    /**
     * The order book's prices are separate; no spread is kept.
     */
    private double buyPrice2;

    public String getMax() {
        return max;
    }

    private String buyVolume2;
    private double sellPrice1;
    private double open;
    private double current;
    private double preClose;

    public void setClose(double close) {
        this.close = close;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setPoints(ArrayList<Route> points) {
        this.points = points;
    }

    public String getMin() {
        return min;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public void setLastVolume(int lastVolume) {
        this.lastVolume = lastVolume;
    }

    private double sellPrice2;

    public void setMin(String min) {
        this.min = min;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public double getStopPrice() {
        return stopPrice;
    }

    public void setBuyPrice1(double buyPrice1) {
        this.buyPrice1 = buyPrice1;
    }

    private String sellVolume2;

    public void setQuoteStatus(String quoteStatus) {
        this.quoteStatus = quoteStatus;
    }

    public double getClose() {
        return close;
    }

    public void setBuyPrice2(double buyPrice2) {
        this.buyPrice2 = buyPrice2;
    }

    public void setBuyVolume1(String buyVolume1) {
        this.buyVolume1 = buyVolume1;
    }

    public ArrayList<Route> getPoints() {
        return points;
    }

    public void setSellPrice1(double sellPrice1) {
        this.sellPrice1 = sellPrice1;
    }

    public void setBuyVolume2(String buyVolume2) {
        this.buyVolume2 = buyVolume2;
    }

    public double getHigh() {
        return high;
    }

    public void setSellPrice2(double sellPrice2) {
        this.sellPrice2 = sellPrice2;
    }

    public void setSellVolume1(String sellVolume1) {
        this.sellVolume1 = sellVolume1;
    }

    public double getLow() {
        return low;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public void setSellVolume2(String sellVolume2) {
        this.sellVolume2 = sellVolume2;
    }

    public int getVolume() {
        return volume;
    }

    public void setCurrent(double current) {
        this.current = current;
    }

    public int getLastVolume() {
        return lastVolume;
    }

    public void setPreClose(double preClose) {
        this.preClose = preClose;
    }

    public double getBuyPrice1() {
        return buyPrice1;
    }

    public String getBuyVolume1() {
        return buyVolume1;
    }

    public double getSellPrice1() {
        return sellPrice1;
    }

    public String getSellVolume1() {
        return sellVolume1;
    }

    public double getOpen() {
        return open;
    }

    public double getCurrent() {
        return current;
    }

    public double getPreClose() {
        return preClose;
    }
}
