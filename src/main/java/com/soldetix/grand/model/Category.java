/*
 * Holds a titled link with an update time, a notice id, paging numbers and a list of child
 * Category values, so entries nest as a tree. Each field is stored as given, and no method
 * computes one from another.
 */
package com.soldetix.grand.model;

import java.util.List;

public class Category extends Base {

    private String link;
    /**
     * Children are Category values too, so each child carries its own paging and inherited Base
     * fields; the list stays null until setChildren runs.
     */
    private List<Category> children;

    public String getLink() {
        return link;
    }

    /**
     * page is stored as given, not computed from the list of children.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setChildren(List<Category> children) {
        this.children = children;
    }

    public int getPages() {
        return pages;
    }

    /**
     * noticeId is kept as passed, with no format or uniqueness check.
     */
    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<Category> getChildren() {
        return children;
    }

    /**
     * page has a setter but no getter here, while pages has both; noticeId can be set but not read
     * back through this class.
     */
    private int page;
    private int pages;
    private String noticeId;

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    private String updatedAt;

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
