/*
 * Notification that a pending step, such as login, has answered.
 */
package jq.pay.sdk.function;

public interface Callback {

    void onComplete();

}
