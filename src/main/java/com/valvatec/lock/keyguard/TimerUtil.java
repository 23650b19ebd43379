/*
 * Formats the current time as 24-hour "HH:mm", and the date as a weekday abbreviation, a month
 * string resource, the day of the month and a day suffix resource, using the default locale. Each
 * call stores its intermediate values in public static fields, which the next call overwrites.
 */
package com.valvatec.lock.keyguard;

import android.content.Context;

import com.valvatec.applock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimerUtil {
    public static long timeMillis;
    public static long dateMillis;
    public static SimpleDateFormat timeFormat;
    public static Date timeDate;
    public static SimpleDateFormat weekdayFormat;
    public static Date dateValue;
    public static Calendar calendar;

    public static String formatTime() {
        timeMillis = System.currentTimeMillis();
        timeDate = new Date(timeMillis);
        // For example, 9:05 pm formats as "21:05".
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return timeFormat.format(timeDate);
    }

    public static String formatDate(Context context) {
        dateMillis = System.currentTimeMillis();
        dateValue = new Date(dateMillis);
        // The Calendar is read separately from dateMillis, so the weekday and the month and day
        // come from two reads of the current time.
        calendar = Calendar.getInstance();
        weekdayFormat = new SimpleDateFormat("E", Locale.getDefault());
        // Calendar.MONTH counts from 0, so the +1 maps January to case 1 and December to case 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int monthId = 0;//用于记录月份的ID
        switch (month) {
            case 1:
                monthId = R.string.Jan;
                break;
            case 2:
                monthId = R.string.Feb;
                break;
            case 3:
                monthId = R.string.Mar;
                break;
            case 4:
                monthId = R.string.Apr;
                break;
            case 5:
                monthId = R.string.May;
                break;
            case 6:
                monthId = R.string.Jun;
                break;
            case 7:
                monthId = R.string.Jul;
                break;
            case 8:
                monthId = R.string.Aug;
                break;
            case 9:
                monthId = R.string.Sep;
                break;
            case 10:
                monthId = R.string.Oct;
                break;
            case 11:
                monthId = R.string.Nov;
                break;
            case 12:
                monthId = R.string.Dec;
                break;
        }

        // "E" gives the short weekday name in the default locale.
        String dayOfWeek = weekdayFormat.format(dateValue);
        // The output looks like "Mon " + month string
        // + "7" + day suffix, with no space between the month and the number.
        return dayOfWeek + " " + context.getString(monthId) + calendar.get(Calendar.DAY_OF_MONTH) + context.getString(R.string.day);
    }

}
