package com.soldetix.grand.model;

import java.util.List;

/**
 * Node whose children are further TreeNode objects; it also carries Base's code, status and
 * message.
 */
public class TreeNode extends Base {
    private List<TreeNode> children;

    public List<TreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<TreeNode> children) {
        this.children = children;
    }

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    private String summary;

    public String getSummary() {
        return summary;
    }

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    private String detail;

    public String getDetail() {
        return detail;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    private String code2;

    /**
     * Returns the String field code2, not the int code inherited from Base; setCode writes the
     * same code2.
     */
    public String getCode(){
        return code2;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    private String note;

    public void setNote(String note) {
        this.note = note;
    }

    public void setCode(String code) {
        this.code2 = code;
    }


}
