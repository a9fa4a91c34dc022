/*
 * Holds a contact's name, email, phone and url as plain strings that read null until set. email
 * has only a setter, so it can be stored but not read back through this class.
 */
package com.soldetix.grand.model;

public class Contact extends Base {

    private String name;
    private String email;
    private String phone;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
