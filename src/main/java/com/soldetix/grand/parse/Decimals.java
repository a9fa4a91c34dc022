/*
 * Number helpers for display: addition routed through BigDecimal to avoid binary rounding noise,
 * and formatting to fixed numbers of decimals.
 */
package com.soldetix.grand.parse;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Decimals {
    //精确累加2个double
    public static double add2(double d1, double d2) {
        // Double.toString gives the shortest decimal form, so 0.1 + 0.2 is summed as 0.1 and 0.2
        // and yields 0.3 rather than 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.add(b2).doubleValue();
    }

    public static String formatOneDecimal(Double d) {
        // The pattern forces at least one integer digit and exactly one fraction digit.
        // DecimalFormat rounds HALF_EVEN by default, so 0.25 gives "0.2", and separators follow
        // the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("######0.0");
        return decimalFormat.format(d);
    }

    public static String formatTwoDecimals(Double d) {
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        return decimalFormat.format(d);
    }

    public static String formatThreeDecimals(Double d) {
        DecimalFormat decimalFormat = new DecimalFormat("######0.000");
        return decimalFormat.format(d);
    }

    public static String formatFiveDecimals(Double d) {
        DecimalFormat decimalFormat = new DecimalFormat("######0.00000");
        return decimalFormat.format(d);
    }

    public static String toIntString(Double d) {
        // intValue truncates toward zero, so -2.7 gives "-2"; a null d throws
        // NullPointerException.
        return String.valueOf(d.intValue());
    }
}
