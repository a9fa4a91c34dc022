/*
 * Holds an advert: id, image url, subject, jump url and string flags for login and blank, with
 * child TreeNodes for nesting. Each value is stored as given.
 */
package com.soldetix.grand.model;

import java.util.List;

public class TreeNode extends Base {
    /**
     * null until setChildren runs; each child is a full TreeNode with its own children.
     */
    private List<TreeNode> children;

    public List<TreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<TreeNode> children) {
        this.children = children;
    }

    /**
     * advertId and subject have setters only, so they cannot be read back here.
     */
    private String advertId;

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    private String subject;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    private String isLogin;

    /**
     * "1" when the advert's page needs a login. A String, unlike the int code inherited from
     * Base.
     */
    public String getIsLogin(){
        return isLogin;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * A String flag like isLogin, with a setter only.
     */
    private String isBlank;

    public void setIsBlank(String isBlank) {
        this.isBlank = isBlank;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }


}
