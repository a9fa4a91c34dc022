/*
 * Subclasses override the two-argument onFailure and the org.apache.http onSuccess. The overrides
 * below convert the library's own callbacks into those two methods.
 */
package com.soldetix.grand.widget.net;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Reply handler that hands the reply text on, with its headers, on the main thread.
 */
public class JsonHandler extends TextHttpResponseHandler {

    /**
     * Empty by default, so a subclass that doesn't override it ignores successful replies.
     */
    public void onSuccess(int statusCode, Header[] headers, String body) {
    }

    public void onFailure(Throwable error, String body) {
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String body) {
        // Null headers become an empty array, and each header is copied by its name and value.
        Header[] converted = new Header[headers == null ? 0 : headers.length];
        for (int i = 0; i < converted.length; i++) {
            converted[i] = new BasicHeader(headers[i].getName(), headers[i].getValue());
        }
        onSuccess(statusCode, converted, body);
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String body, Throwable error) {
        // The status code and headers are dropped, so only the error and the body reach the
        // subclass.
        onFailure(error, body);
    }
}
