/*
 * Formats epoch milliseconds as month/day/year in the device's default time zone; the trailing
 * space in the pattern stays in the output.
 */
package com.evberen.ott.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
    public static String getFullDateWithSlash(long time){
        Date date= new Date(time);
        SimpleDateFormat sfd = new SimpleDateFormat("MM/dd/yyyy ");
        return sfd.format(date);
    }
}
