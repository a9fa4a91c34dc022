package com.soldetix.grand.model;

import java.util.List;

/**
 * Carries a list of CatalogItem values with total and offset counts; both ints read 0 and the list
 * stays null until their setters run.
 */
public class Catalog extends Base {

    /**
     * total is stored as set and is not checked against the size of items.
     */
    private int total;
    private int offset;
    private List<CatalogItem> items;


    public int getTotal() {
        return total;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<CatalogItem> items) {
        this.items = items;
    }

    public List<CatalogItem> getItems() {
        return items;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    /**
     * Static nested, so items are built without a Catalog instance. price, weight, width and
     * discount are doubles that read 0.0 until set.
     */
    public static class CatalogItem {
        private String title;
        private double price;
        private double weight;
        private double width;
        private String color;
        private String size;
        private boolean inStock;
        private double discount;

        public void setPrice(double price) {
            this.price = price;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setInStock(boolean inStock) {
            this.inStock = inStock;
        }

        public boolean isInStock() {
            return inStock;
        }

        public String getTitle() {
            return title;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public double getPrice() {
            return price;
        }

        public void setWidth(double width) {
            this.width = width;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public double getWidth() {
            return width;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public String getColor() {
            return color;
        }
    }
}
