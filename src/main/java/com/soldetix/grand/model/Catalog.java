package com.soldetix.grand.model;

import java.util.List;

/**
 * Carries a list of CatalogItem values with pages and page counts; both ints read 0 and the list
 * stays null until their setters run.
 */
public class Catalog extends Base {

    /**
     * pages is stored as set and is not checked against the size of logs.
     */
    private int pages;
    private int page;
    private List<CatalogItem> logs;


    public int getPages() {
        return pages;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLogs(List<CatalogItem> logs) {
        this.logs = logs;
    }

    public List<CatalogItem> getLogs() {
        return logs;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }


    /**
     * Static nested, so logs are built without a Catalog instance. operate, frozen, unfrozen and
     * amount are doubles that read 0.0 until set.
     */
    public static class CatalogItem {
        private String createdAt;
        private double operate;
        private double frozen;
        private double unfrozen;
        private String desc;
        private String category;
        private boolean inStock;
        private double amount;

        public void setOperate(double operate) {
            this.operate = operate;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setInStock(boolean inStock) {
            this.inStock = inStock;
        }

        public boolean isInStock() {
            return inStock;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setFrozen(double frozen) {
            this.frozen = frozen;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public double getOperate() {
            return operate;
        }

        public void setUnfrozen(double unfrozen) {
            this.unfrozen = unfrozen;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public double getUnfrozen() {
            return unfrozen;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getDesc() {
            return desc;
        }
    }
}
