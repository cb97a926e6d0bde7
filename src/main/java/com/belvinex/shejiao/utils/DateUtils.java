package com.belvinex.shejiao.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as a chat shows them.
 */
public class DateUtils {

    /**
     * Today's times as 14:05, yesterday's as 昨天 14:05, this year's as 03-08 and older ones as
     * 2023-03-08; withTime adds the hour to the last two.
     */
    public static String formatTime(Date date, boolean withTime) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String time = withTime ? " HH:mm" : "";
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd" + time;
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "MM-dd" + time;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
