/*
 * Runs each given task on a newly started thread, with no pooling or joining.
 */
package com.soldetix.grand.common;

public class AsyncRunner {

    public static void runAsync(Runnable something) {
        new Thread(something).start();
    }
}
