/*
 * Receives a string result; SdkInitializer passes "1" once login succeeds.
 */
package jq.pay.sdk.function;

public interface ResultCallback {

    void onResult(String result);

}
