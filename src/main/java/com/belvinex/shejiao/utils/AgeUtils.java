package com.belvinex.shejiao.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Ages from birthdays.
 */
public class AgeUtils {

    /** The age in whole years today; a birthday still to come this year does not count yet. */
    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }
}
