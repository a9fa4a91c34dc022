/*
 * Adds a getter that reads one field's text value back from the async HTTP library's request
 * params.
 */
package com.soldetix.grand.widget.net;

/**
 * Form fields and files of a multipart request, on the async HTTP library.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    /** The text value of a field. */
    public String get(String key) {
        return urlParams.get(key);
    }
}
