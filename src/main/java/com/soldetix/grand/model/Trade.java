/*
 * Lets a pay reply be filled field by field while its values land in Contact's name and url. Only
 * back is kept in this class itself.
 */
package com.soldetix.grand.model;

/**
 * A pay order reply: the outer trade number is kept as the contact name and the redirect as its
 * url, which is where the pay screens read them.
 */
public class Trade extends Contact {

    private String back;

    public void setBack(String back) {
        this.back = back;
    }

    public void setRedirect(String redirect) {
        setUrl(redirect);
    }

    public void setOuterTradeNo(String outerTradeNo) {
        setName(outerTradeNo);
    }
}
