/*
 * Shared reply fields: public int code and status plus message, with setters for status and
 * message and a getter only for status.
 */
package com.soldetix.grand.model;

import java.io.Serializable;

public class Base implements Serializable {

    public int code;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int status;

    public int getStatus() {
        return status;
    }

    public String message;
}
