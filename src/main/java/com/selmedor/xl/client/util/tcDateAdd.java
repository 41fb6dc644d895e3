package com.selmedor.xl.client.util;

import java.util.Date;

/**
 *      tcDateAdd - Adds time to a date.
 */
public class tcDateAdd {

    /**
     *      This class is never inited, so constructor is never called.
     */
    private tcDateAdd() {

    }

    /**
     *      addMilliSeconds - Adds the time to a date in milliseconds
     *@param poDate - The original date to add milliseconds too.
     *@param plTimeInMillis - The number of addition milliseconds.
     *@return - The new date.
     */
    public static Date addMilliSeconds(Date poDate, long plTimeInMillis) {
        // Returns a new Date and leaves poDate unchanged. A null poDate throws
        // NullPointerException, and negative amounts move back in time.
        return (new Date((poDate.getTime() + plTimeInMillis)));
    }

    /**
     *      addSeconds - Adds the time to a date in seconds, the function
     *      calculates the milliseconds.
     *@param poDate - The original date to add seconds too.
     *@param pnTimeInSeconds - The number of addition seconds.
     *@return - The new date.
     */
    public static Date addSeconds(Date poDate, int pnTimeInSeconds) {
        // The cast to long comes before the multiply so the int cannot overflow. For example,
        // 3,000,000 seconds is 3,000,000,000 ms, which is beyond the int maximum.
        long    mlSecondsInMillis = (long) pnTimeInSeconds * 1000;
        return (new Date((poDate.getTime() + mlSecondsInMillis)));
    }

    /**
     *      addMinutes - Adds the time to a date in minutes, the function
     *      calculates the milliseconds.
     *@param poDate - The original date to add minutes too.
     *@param pnTimeInMinutes - The number of addition minutes.
     *@return - The new date.
     */
    public static Date addMinutes(Date poDate, int pnTimeInMinutes) {
        long    mlMinutesInMillis = (long) pnTimeInMinutes * 60 * 1000;
        return (new Date((poDate.getTime() + mlMinutesInMillis)));
    }

    /**
     *      addHours - Adds the time to a date in hours, the function
     *      calculates the milliseconds.
     *@param poDate - The original date to add hours too.
     *@param pnTimeInHours - The number of addition hours.
     *@return - The new date.
     */
    public static Date addHours(Date poDate, int pnTimeInHours) {
        long    mlHoursInMillis = (long) pnTimeInHours * 60 * 60 * 1000;
        return (new Date((poDate.getTime() + mlHoursInMillis)));
    }

    /**
     *      addDays - Adds the time to a date in days, the function
     *      calculates the milliseconds.
     *@param poDate - The original date to add days too.
     *@param pnTimeInDays - The number of addition days.
     *@return - The new date.
     */
    public static Date addDays(Date poDate, int pnTimeInDays) {
        // Adds a fixed 86,400,000 ms per day, so local clock time shifts by an hour across a
        // daylight-saving change. For example, 30 days is 2,592,000,000 ms, which also needs the
        // long cast.
        long    mlDaysInMillis = (long) pnTimeInDays * 24 * 60 * 60 * 1000;
        return (new Date((poDate.getTime() + mlDaysInMillis)));
    }
}
