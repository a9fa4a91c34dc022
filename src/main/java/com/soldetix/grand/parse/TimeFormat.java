/*
 * Stateless helpers. Each call creates its own SimpleDateFormat, so no formatter is shared between
 * calls, and all of them use the device's default time zone.
 */
package com.soldetix.grand.parse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time-of-day helpers for the trading hours, the chart's time axis and the holding time.
 */
public class TimeFormat {

    /** Today as yyyy-MM-dd. */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** 0 for Sunday up to 6 for Saturday. */
    public static int getDayOfWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** Whether the time of day now lies between two HH:mm:ss times, both included. */
    public static boolean isNowBetween(String start, String end) {
        String now = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
        // Zero-padded HH:mm:ss strings sort in the same order as times, so string comparison
        // works. If start is later than end, no time matches.
        return now.compareTo(start) >= 0 && now.compareTo(end) <= 0;
    }

    /** A yyyy-MM-dd HH:mm:ss time in minutes since the epoch; 0 when it can't be read. */
    public static long parseTime(String time) {
        try {
            // Dividing the milliseconds by 60000 drops the seconds. A null time throws
            // NullPointerException inside parse and so yields 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime() / 60000L;
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    /**
     * Minutes from one yyyyMMddHHmm time to another: the chart has one point a minute. At least 1,
     * so it can divide.
     */
    public static long hoursBetween(String start, String end) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
            // substring keeps only yyyyMMddHHmm, so longer tails such as seconds are ignored. A
            // shorter or null string throws and yields 1.
            long minutes = (format.parse(end.substring(0, 12)).getTime()
                    - format.parse(start.substring(0, 12)).getTime()) / 60000L;
            // Two times 30 minutes apart give 30. Equal times, or an end before the start, give 1.
            return Math.max(1L, minutes);
        } catch (ParseException | RuntimeException e) {
            return 1L;
        }
    }
}
