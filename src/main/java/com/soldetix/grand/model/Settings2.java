/*
 * Holds settings fields named dou, userId, coupon, preover, asset, frozen and pwd as strings, plus
 * an untyped currencys list. Values kept as strings are not parsed here, so any arithmetic on them
 * needs parsing first.
 */
package com.soldetix.grand.model;

import java.util.List;

public class Settings2 extends Base {

    private String dou;
    /**
     * userId has a setter but no getter, and it is separate from Account.userId.
     */
    private String userId;
    private String coupon;
    private String preover;
    private String asset ;
    private String frozen;

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    private String pwd;

    public void setCurrencys(List currencys) {
        this.currencys = currencys;
    }

    public String getDou() {
        return dou;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setDou(String dou) {
        this.dou = dou;
    }

    /**
     * A raw List, so any element type is accepted and elements read back as Object; there is no
     * getter.
     */
    private List currencys;

    public String getPreover() {
        return preover;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getAsset() {
        return asset;
    }

    public void setPreover(String preover) {
        this.preover = preover;
    }

    public String getFrozen() {
        return frozen;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public void setFrozen(String frozen) {
        this.frozen = frozen;
    }
}
