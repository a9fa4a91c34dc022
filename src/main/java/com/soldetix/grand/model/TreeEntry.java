/*
 * Holds a bank card entry: its id, card number, bank name and branch location strings, with child
 * TreeEntry values for nesting. Each value is stored as given, with no checks.
 */
package com.soldetix.grand.model;

import java.io.Serializable;
import java.util.List;

/**
 * Base already implements Serializable, so naming it again here changes nothing.
 */
public class TreeEntry extends Base implements Serializable {

    private String cardId;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardId() {
        return this.cardId;
    }

    /**
     * A String, so leading zeros in a card number survive; no format check is made.
     */
    private String cardNo;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    private String bankName;

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankName() {
        return this.bankName;
    }

    private List<TreeEntry> children;

    public List<TreeEntry> getChildren() {
        return children;
    }

    public void setChildren(List<TreeEntry> children) {
        this.children = children;
    }


    /**
     * bankProv, bankCity and bankOpen have setters only, so they can be filled but not read back
     * through this class.
     */
    private String bankProv;

    public void setBankProv(String bankProv) {
        this.bankProv = bankProv;
    }

    private String bankCity;

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    private String bankOpen;

    public void setBankOpen(String bankOpen) {
        this.bankOpen = bankOpen;
    }

}
