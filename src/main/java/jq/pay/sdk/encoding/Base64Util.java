/*
 * Converts between text and its Base64 form, using UTF-8 bytes both ways.
 */
package jq.pay.sdk.encoding;

import android.util.Base64;

import java.nio.charset.Charset;

/** UTF-8 text to and from Base64, the SDK's message envelope. */
public class Base64Util {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encodeBase64(String text) {
        // NO_WRAP keeps the output on a single line, with no line breaks inserted.
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    /** The decoded text, or "" when the input is not Base64. */
    public static String decodeBase64(String text) {
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), UTF8);
        } catch (IllegalArgumentException | NullPointerException e) {
            // Null input also ends up here because of the NullPointerException catch, so callers
            // get "" for both bad and null input.
            return "";
        }
    }
}
