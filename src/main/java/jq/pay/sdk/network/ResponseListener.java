/*
 * The two outcomes of a request. HttpJsonRequest gives onSuccess the body of a 2xx reply, and
 * gives onError any other body or the failure message.
 */
package jq.pay.sdk.network;

/** Reply of a request, on the main thread. */
public interface ResponseListener {
    void onSuccess(String response);

    void onError(String error);
}
