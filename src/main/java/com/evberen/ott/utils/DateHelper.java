/*
 * Keeps one shared DateHelper, created when the class loads, that reports either a time parsed
 * from a date string or the device clock. Until setCurrentLocalTime parses successfully,
 * getCurrentLocalTime returns System.currentTimeMillis(). After that it returns the parsed
 * instant, which stays fixed rather than advancing with the clock.
 */
package com.evberen.ott.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements common functions like GET CURRENT TIME.
 */
public class DateHelper {

    private static DateHelper dateHelperInstance=new DateHelper();

    private Calendar calInstance;

    public static DateHelper getInstance() {
        return dateHelperInstance;
    }


    public long getCurrentLocalTime(){
        if (calInstance!= null){
            return calInstance.getTimeInMillis();
        }
        return System.currentTimeMillis();
    }

    // Parses an RFC 1123 style date string and keeps it as the current local time
    public void setCurrentLocalTime(String mDateString) {

        try {
            SimpleDateFormat mSimpleDateFormat =
                    new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
            mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("IST"));
            Calendar mCal = Calendar.getInstance();
            mCal.setTime(mSimpleDateFormat.parse(mDateString));
            calInstance=mCal;
        } catch (Exception e) {
            // On failure the exception is only printed, so any earlier stored time, or the clock
            // fallback, stays in effect.
            e.printStackTrace();
        }
    }


}
