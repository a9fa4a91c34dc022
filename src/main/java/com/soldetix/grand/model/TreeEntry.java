package com.soldetix.grand.model;

import java.io.Serializable;
import java.util.List;

/**
 * Entry whose children are further TreeEntry objects, so nesting can go to any depth; it also
 * carries Base's code, status and message.
 */
public class TreeEntry extends Base implements Serializable {

    private String label;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    private String hint;

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return this.hint;
    }

    private List<TreeEntry> children;

    public List<TreeEntry> getChildren() {
        return children;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setChildren(List<TreeEntry> children) {
        this.children = children;
    }


    private String extra;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    private String tag;

    public void setTag(String tag) {
        this.tag = tag;
    }

    private String note;

    public void setNote(String note) {
        this.note = note;
    }

}
