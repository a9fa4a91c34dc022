package com.soldetix.grand.model;

import java.util.List;

/**
 * Category tree node; children are further Category objects and the list is null until set.
 */
public class Category extends Base {

    private String name;
    private List<Category> children;

    public String getName() {
        return name;
    }

    /**
     * depth is stored as given, not computed from where the category sits among children.
     */
    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChildren(List<Category> children) {
        this.children = children;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * slug is kept as passed, with no format or uniqueness check.
     */
    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public List<Category> getChildren() {
        return children;
    }

    private int depth;
    private int sortOrder;
    private String slug;

    private String description;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    private String icon;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }
}
