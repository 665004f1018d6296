// Stand-in for com.acme.acme_core.utilities.DateUtility from the maker's own acme_core library,
// which is not served: the server's date-time text and "time ago" labels.
package com.acme.acme_core.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtility {

    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Reads the server's "yyyy-MM-dd HH:mm:ss" text; null when it is not in that form.
     */
    public static Date GetDateFromString(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * How long before now the time was, e.g. "5 minutes ago"; null for less than a minute or a
     * time after now.
     */
    public static String getTimeAgo(long time, long now) {
        long diff = now - time;
        if (diff < MINUTE) {
            return null;
        } else if (diff < 2 * MINUTE) {
            return "a minute ago";
        } else if (diff < HOUR) {
            return diff / MINUTE + " minutes ago";
        } else if (diff < 2 * HOUR) {
            return "an hour ago";
        } else if (diff < DAY) {
            return diff / HOUR + " hours ago";
        } else if (diff < 2 * DAY) {
            return "yesterday";
        }
        return diff / DAY + " days ago";
    }

    public static Date currentDate() {
        return new Date();
    }
}
