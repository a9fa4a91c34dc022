/*
 * Holds a catalogue product: identity strings, price and discount, stock quantities, size and
 * weight, and lists of sub-items, key/value tags and url/name attachments. Every field is stored
 * as given: the discount is not applied to the price, available is not tied to quantity, and
 * minQuantity is not enforced. Sub-items are Products themselves, so entries can nest with their
 * own lists. Each list stays null until its setter runs, and the stored list is the caller's own
 * reference.
 */
package com.soldetix.grand.model;

import java.io.Serializable;
import java.util.List;

public class Product extends Base {
    /**
     * notes has a setter only.
     */
    private String notes;

    public void setNotes(String notes) {
        this.notes = notes;
    }


    private String sku;
    private String name;
    private String brand;
    private double price;
    /**
     * The price is never reduced by this value: price 20 with discount 5 still reads 20 from
     * getPrice.
     */
    private double discount = 0.00;   // 折扣（默认0）
    /**
     * quantity is not checked against minQuantity; quantity 1 with minQuantity 5 is stored as is.
     */
    private int quantity;
    private int minQuantity;
    private String unit;
    /**
     * Weight and size are plain doubles with no unit attached; the separate unit string is not
     * applied to them.
     */
    private double weight;
    private double width;
    private double height;
    private double depth;
    private String category;
    private String color;
    private String model;
    private String sizeLabel;
    /**
     * Stays false until setAvailable(true), even when quantity is positive.
     */
    private boolean available;
    private String barcode;
    private String description;
    /**
     * imageUrl is a single string, separate from the images list.
     */
    private String imageUrl;
    private String warehouse;
    private String region;
    private List<Product> subItems;
    private List<Tag> tags;
    /**
     * images and attachments share the Attachment type but are separate lists; attachments has no
     * getter.
     */
    private List<Attachment> images;
    private List<Attachment> attachments;

    public List<Tag> getTags() {
        return tags;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public List<Attachment> getImages() {
        return images;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setMinQuantity(int minQuantity) {
        this.minQuantity = minQuantity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImages(List<Attachment> images) {
        this.images = images;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSubItems(List<Product> subItems) {
        this.subItems = subItems;
    }

    public boolean isAvailable() {
        return available;
    }

    public double getPrice() {
        return price;
    }

    public void setDepth(double depth) {
        this.depth = depth;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getBrand() {
        return brand;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSku() {
        return sku;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getModel() {
        return model;
    }

    public void setSizeLabel(String sizeLabel) {
        this.sizeLabel = sizeLabel;
    }

    public String getCategory() {
        return category;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getColor() {
        return color;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public double getWeight() {
        return weight;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSizeLabel() {
        return sizeLabel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUnit() {
        return unit;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public double getDepth() {
        return depth;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getMinQuantity() {
        return minQuantity;
    }

    public String getDescription() {
        return description;
    }

    public List<Product> getSubItems() {
        return subItems;
    }

    public double getDiscount() {
        return discount;
    }

    /**
     * A key/value string pair. A tags list may hold the same key twice, since nothing merges or
     * checks entries. Serializable, like Product through Base, so Java serialization of a Product
     * can include its tags.
     */
    public static class Tag implements Serializable {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A url and display name, stored with no check on the url's form; Serializable so it can
     * travel inside a serialized Product.
     */
    public static class Attachment implements Serializable {

        private String url;
        private String name;

        public String getName() {
            return name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
