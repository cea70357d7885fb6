/*
 * Static helpers that convert between millisecond timestamps and text with SimpleDateFormat under
 * Locale.CHINA, building a new formatter on every call. parseToMillis falls back to reading the
 * text as a plain number. getTimeAgo turns the gap between two timestamps into a relative Chinese
 * phrase, or into a GMT+08:00 date once the gap reaches a day.
 */
package com.bellelio.app.bookstore.utils;

import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    //获取系统当前时间
    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Log.i("当前时间：", sdf.format(new Date()));
        return sdf.format(new Date());
    }


    public static long parseToMillis(String str_date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        long millis = 0L;
        // The pattern is tried first and Long.valueOf second, with both failures caught, so a
        // null, empty or unparseable string ends as 0.
        try {
            millis = simpleDateFormat.parse(str_date).getTime();
        } catch (Exception e) {
            Logger.d("===DateTools===", str_date + " parseStr2LongTime(String tempDate, String format): " + e.getMessage());
            try {
                millis = Long.valueOf(str_date);
            } catch (Exception e2) {
                Logger.d("===DateTools===", str_date + " parseStr2LongTime(String tempDate, String format): " + e.getMessage());
            }
        }
        return millis;
    }

    //获取日期数字
    public static String getDateDigits(long millis){
        // Formats in the device's default time zone, unlike getTimeAgo, which fixes GMT+08:00.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
        String strDate = "";
        try {
            strDate = sdf.format(millis);
        } catch (Exception e) {
            Logger.d("===DateTools===", millis + " parseStr2LongTime(String tempDate, String format): " + e.getMessage());
        }
        if(TextUtils.isEmpty(strDate)){
            return "";
        }else {
            // Joins the three parts with the dashes removed, giving an eight-digit yyyyMMdd
            // string.
            String[] strDateItems = strDate.split("-");
            return strDateItems[0] + strDateItems[1] + strDateItems[2];
        }
    }


    public static String formatDate(Date date, String pattern) {
        // A null date yields "" instead of an exception.
        if (date == null)
            return "";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String getTimeAgo(long startTime, long endTime) {
        String timeString = "刚刚";
        // A zero on either side returns the same text as a gap under two seconds.
        if (startTime == 0 || endTime == 0) {
            timeString = "刚刚";
            return timeString;
        }
        // A negative distance, where end is before start, also falls into the under-two-seconds
        // branch.
        long distance = endTime - startTime;

        // < 2s
        if (distance < 2000) {
            timeString = "刚刚";
        }
        // < 60s
        else if (distance < 60000) {
            // Division truncates. 59999 ms gives 59 seconds, 90000 ms gives 1 minute, and 7200000
            // ms gives 2 hours.
            timeString = distance / 1000 + "秒前";
        }
        // < 1h
        else if (distance < 3600000) {
            timeString = distance / 1000 / 60 + "分钟前";
        }
        // < 24h
        else if (distance < 86400000) {
            timeString = distance / 60 / 60 / 1000 + "小时前";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

            // The date is always rendered in GMT+08:00, whatever the device's zone.
            format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));

            String date = format.format(startTime);
            timeString = date;
        }
        return timeString;
    }
}
