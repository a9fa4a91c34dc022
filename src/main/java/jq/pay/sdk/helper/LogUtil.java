package jq.pay.sdk.helper;

import android.util.Log;

/**
 * Caller location and thread name are added to every message; nothing is written while enabled is
 * false.
 */
public class LogUtil {
    private static int logLevel = Log.DEBUG;

    private static String defaultTag = "print";
    private static boolean enabled = true;

    /**
     * Index 3 skips getCallerInfo, output and the public print method, so it points at the code
     * that called print or printWithTag. Calling output from anywhere else would report the wrong
     * frame.
     */
    private static String getCallerInfo() {
        StackTraceElement stackTrace = new Exception().getStackTrace()[3];
        return new StringBuffer("(")//
                .append(stackTrace.getFileName())//
                .append(":")//
                .append(stackTrace.getLineNumber())//
                .append(").")//
                .append(stackTrace.getMethodName()).append(":")//
                .toString();
    }

    /**
     * Send a log message
     * @param priority The priority/type of this log message
     * @param msg The log message
     */
    public static void print(int priority, String msg) {
        output(priority, defaultTag, msg);
    }

    /**
     * Send a log message
     * @param priority The priority/type of this log message
     * @param tag Used to identify the source of a log message. It usually
     * identifies the class or activity where the log
     * @param msg The log message
     */
    public static void printWithTag(int priority, String tag, String msg) {
        output(priority, tag, msg);
    }

    private static void output(int priority, String tag, String msg) {
        if (enabled) {
            Log.println(priority, tag, Thread.currentThread().getName() + " " + getCallerInfo() + " " + msg);
        }
    }

}
