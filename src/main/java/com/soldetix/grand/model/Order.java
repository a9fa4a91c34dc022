/*
 * Holds an order as plain stored values: customer and address strings, money amounts, per-status
 * and per-unit counts, packing counts and weights, nested Weights and Dimensions, and a list of
 * sub-orders that are Orders themselves. No method computes one field from another, so totals,
 * line amounts and weights are only what callers set. Many fields have a setter but no getter, so
 * they can be filled but not read back through this class. Primitive fields read 0 until set; the
 * Double, String, List and nested object fields read null.
 */
package com.soldetix.grand.model;

import java.util.List;

public class Order extends Base {

    /**
     * reference and remark have setters only; label has both accessors and is separate from
     * Weights.label.
     */
    private String label;
    private String reference;
    private String remark;
    /**
     * weightValue is separate from unitWeight, packedWeight and the Weights object; setting one
     * leaves the others unchanged.
     */
    private double weightValue;
    /**
     * bundleCount is independent of boxCount and packCount; no count is derived from another.
     */
    private int bundleCount;
    private String trackingNumber;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getWeightValue() {
        return weightValue;
    }

    public void setWeightValue(double weightValue) {
        this.weightValue = weightValue;
    }

    public int getBundleCount() {
        return bundleCount;
    }

    public void setBundleCount(int bundleCount) {
        this.bundleCount = bundleCount;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    /**
     * memo is separate from note and remark, each with its own setter.
     */
    public String getMemo() {
        return memo;
    }

    public int getRank() {
        return rank;
    }

    /**
     * orderId is kept as passed, with no format or uniqueness check.
     */
    private String orderId;
    private String customerName;
    private String customerEmail;
    /**
     * The money fields are stored apart: nothing here adds subtotal, taxAmount and shippingFee or
     * subtracts discount, and taxAmount is not derived from taxRate. With subtotal 100 and taxRate
     * 0.1, getTaxAmount still returns 0 until setTaxAmount(10) runs.
     */
    private double subtotal;
    private double taxAmount;
    private double shippingFee;
    private double discount;
    private double taxRate;
    /**
     * currency is a free string; no code list is checked.
     */
    private String currency;
    private String paymentStatus;
    private String shippingAddress;
    private String billingAddress;
    private String note;
    private String memo;
    /**
     * priority, rank and sequence are three independent ints; setting one leaves the others
     * unchanged.
     */
    private int priority;

    /**
     * quantity and unitPrice are never multiplied here, so no line total is kept; quantity 3 at
     * unitPrice 4.5 stores no 13.5 anywhere.
     */
    private int quantity;
    private double unitPrice;
    private double volume;

    /**
     * Both stay null until their setters run, and neither has a getter on Order.
     */
    private Weights weights;
    private Dimensions dimensions;

    public List<Order> getSubOrders() {
        return subOrders;
    }

    /**
     * Sub-orders are full Orders, so nesting can go to any depth. The list reference is stored as
     * passed, so later changes to the caller's list show through getSubOrders.
     */
    private List<Order> subOrders;

    /**
     * The boxed Double fields read null when unset, unlike the primitive doubles that read 0.0.
     * getMaxPrice returns null until setMaxPrice runs, and unboxing that null into a double throws
     * NullPointerException. minPrice and its label and time have setters only.
     */
    private Double minPrice;
    private String minPriceLabel;
    private String minPriceUpdatedAt;

    private Double maxPrice;

    /**
     * This String named code hides the int code inherited from Base inside Order; setCode writes
     * this String and never touches the int.
     */
    private String code;

    /**
     * Sold, returned and exchanged counts are stored apart; only unitsSold has a getter.
     */
    private int unitsSold;
    private int unitsReturned;
    private int unitsExchanged;

    /**
     * Per-status counts are not summed or checked against quantity, so pending 2 and shipped 3 on
     * an order of quantity 1 are kept as given. Only pending and shipped have getters.
     */
    private int pending;
    private int shipped;
    private int delivered;
    private int cancelled;
    private int returned;
    private int exchanged;

    /**
     * status2 is a String separate from the int status inherited from Base; setting one leaves the
     * other unchanged.
     */
    private String status2;

    /**
     * unitWeight is not multiplied by quantity or packCount anywhere here.
     */
    private double unitWeight;

    /**
     * sequence has a setter only; pageCount, revision and lineCount have both accessors.
     */
    private int sequence;

    private int pageCount;

    private int revision;

    private int lineCount;

    private int packCount;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * boxCount has a setter only.
     */
    private int boxCount;

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public void setMinPriceLabel(String minPriceLabel) {
        this.minPriceLabel = minPriceLabel;
    }

    public void setWeights(Weights weights) {
        this.weights = weights;
    }


    public void setDimensions(Dimensions dimensions) {
        this.dimensions = dimensions;
    }

    private int rank;

    public void setMinPrice(Double minPrice) {
        this.minPrice = minPrice;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setSubOrders(List<Order> subOrders) {
        this.subOrders = subOrders;
    }


    public String getStatus2() {
        return status2;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRevision() {
        return revision;
    }

    public void setUnitWeight(double unitWeight) {
        this.unitWeight = unitWeight;
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public double getUnitWeight() {
        return unitWeight;
    }


    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setMaxPrice(Double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUnitsExchanged(int unitsExchanged) {
        this.unitsExchanged = unitsExchanged;
    }

    /**
     * packedWeight is stored, not derived: with unitWeight 2.5 and packCount 4, getPackedWeight
     * still returns 0.0 until setPackedWeight(10) runs.
     */
    private double packedWeight;

    public void setPackedWeight(double packedWeight) {
        this.packedWeight = packedWeight;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public void setMinPriceUpdatedAt(String minPriceUpdatedAt) {
        this.minPriceUpdatedAt = minPriceUpdatedAt;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setShippingFee(double shippingFee) {
        this.shippingFee = shippingFee;
    }

    public void setPackCount(int packCount) {
        this.packCount = packCount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setBoxCount(int boxCount) {
        this.boxCount = boxCount;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public double getVolume() {
        return volume;
    }

    public void setUnitsSold(int unitsSold) {
        this.unitsSold = unitsSold;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public int getPackCount() {
        return packCount;
    }

    public void setUnitsReturned(int unitsReturned) {
        this.unitsReturned = unitsReturned;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getUnitsSold() {
        return unitsSold;
    }

    public void setShipped(int shipped) {
        this.shipped = shipped;
    }

    public String getNote() {
        return note;
    }

    public void setDelivered(int delivered) {
        this.delivered = delivered;
    }

    public double getPackedWeight() {
        return packedWeight;
    }

    public void setCancelled(int cancelled) {
        this.cancelled = cancelled;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getMinPriceLabel() {
        return minPriceLabel;
    }

    public int getPending() {
        return pending;
    }

    public void setReturned(int returned) {
        this.returned = returned;
    }

    public int getShipped() {
        return shipped;
    }

    public void setExchanged(int exchanged) {
        this.exchanged = exchanged;
    }

    public String getCurrency() {
        return currency;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public Double getMaxPrice() {
        return maxPrice;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public double getShippingFee() {
        return shippingFee;
    }

    public double getDiscount() {
        return discount;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    /**
     * net, tare and gross are stored apart, so gross is not net plus tare; net 10 and tare 2 leave
     * gross at 0.0 until setGross(12) runs. The class has setters only.
     */
    public static class Weights {

        private double net;
        private double tare;
        private double gross;
        private String label;

        public void setGross(double gross) {
            this.gross = gross;
        }

        public void setLabel(String label) {
            this.label = label;
        }


        public void setNet(double net) {
            this.net = net;
        }

        public void setTare(double tare) {
            this.tare = tare;
        }
    }

    /**
     * Setters only; Order.volume is not computed from width, height and depth.
     */
    public static class Dimensions {
        private double width;
        private double height;
        private double depth;
        private int layerCount;

        public void setWidth(double width) {
            this.width = width;
        }

        public void setLayerCount(int layerCount) {
            this.layerCount = layerCount;
        }

        public void setHeight(double height) {
            this.height = height;
        }

        public void setDepth(double depth) {
            this.depth = depth;
        }
    }

}
