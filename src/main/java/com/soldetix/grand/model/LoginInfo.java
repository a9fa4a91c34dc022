/*
 * Holds login input as stored strings for user name, password and token. Unlike the other models
 * it does not extend Base, so it carries no code, status or message of its own.
 */
package com.soldetix.grand.model;

import java.io.Serializable;

public class LoginInfo implements Serializable {

    private String userName;

    private String password;

    private String token;

    /**
     * Starts false and has no getter or setter here, so it keeps that value.
     */
    private boolean rememberMe = false;

    public LoginInfo() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
