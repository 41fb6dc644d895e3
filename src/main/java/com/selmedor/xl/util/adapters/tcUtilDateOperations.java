/*
 * Wraps one java.util.Date and reads its parts through a Calendar in the default time zone and
 * locale. Each part comes back as an int, or as its decimal text through the matching String
 * method. Every int getter builds a fresh Calendar from the stored reference, so later changes to
 * that shared Date object show up in the results. Static helpers separately give the current time
 * in milliseconds, a date some number of days from now, and the current time formatted with a
 * SimpleDateFormat pattern and an optional time zone.
 */
package com.selmedor.xl.util.adapters;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class gives all operations that can be performed on Date
 */
public class tcUtilDateOperations {
    
    /**
     * Never reassigned after construction; if the second constructor receives null, every instance
     * getter throws NullPointerException.
     */
    private Date date;
    /**
     * default cunctructor
     */
    public tcUtilDateOperations(){
        // Captures the moment of construction, not the time of later calls.
        date = new Date();
    }
    
    /**
     * Creates a new instance of tcUtilDateOperations
     * @param parseDate
     *            Cuurent DateTime object
     */
    public tcUtilDateOperations(Date parseDate) {
        // Stores the reference itself, so the caller and this object share one Date.
        date = parseDate;
    }
    
    /**
     * Adds x number of days to the current date
     * @param days
     *            Number of days to be added
     *
     * @return Date object after the given number of days added to the current date
     */
    public static Date addDaysToCurrentDate(int days){
        // Calendar.add carries across months and years and accepts negative counts; adding 3 to 30
        // January gives 2 February, with the time of day kept.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE,days);
        return cal.getTime();
    }
    
    /**
     * gets the internal Date object
     * @return Date interal object of class
     */
    public Date getDate(){
        return date;
    }
    
    /**
     * gets the long time from internal date object of class
     *
     * @return long internal time object
     */
    public long getTime(){
        return date.getTime();
    }
    
    /**
     * gets the long time from internal date object of class as String
     *
     * @return Long internal time object as String
     **/
    public String getTimeLongAsString(){
        // Decimal text of the epoch milliseconds; 1500 ms gives "1500".
        return Long.toString(date.getTime());
    }
    
    /**
     * gets the time of the internal date as a long value represented as an octal
     * string
     * @return octal form of time in milli secon seconds in string representation
     */
    public String getTimeAsOctalString(){
        // Base-8 text of the epoch milliseconds; 8 ms gives "10", and a date before the epoch is
        // negative and yields its two's complement digits.
        return Long.toOctalString(date.getTime());
    }
    
    /**
     * gets the internal date instance of class as date in string format
     * @return internal dateTime object in string format
     */
    public String getString(){
        // Uses Date.toString, whose fixed layout does not depend on the formatting helpers below.
        return date.toString();
    }
    
    /**
     * Gets the day of the month of internal Date instance of class as integer
     *
     * @return day of month of internal DateTimeinstance
     */
    public int getIntDayOfMonth(){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_MONTH starts at 1.
        return cal.get(Calendar.DAY_OF_MONTH);
    }

	/**
	 * Gets the day of the month of internal Date instance of class as String
	 *
	 * @return day of month of internal DateTime instance
	 */
	public String getDayOfMonth(){
		return Integer.toString(getIntDayOfMonth());
	}

	/**
	 * Gets the month of internal Date instance of class as integer
	 *
	 * @return month of internal DateTime instance
	 */
	public int getIntMonth() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.MONTH counts from 0, so adding 1 maps January from 0 to 1 and December from 11
		// to 12.
		return cal.get(Calendar.MONTH) + 1;
	}

	/**
	 * Gets the month of internal Date instance of class as String
	 *
	 * @return month of internal DateTime instance
	 */
	public String getMonth(){
		return Integer.toString(getIntMonth());
	}

	/**
	 * Gets the year of internal Date instance of class as integer
	 *
	 * @return year of internal DateTime instance
	 */
	public int getIntYear(){
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.YEAR);
	}

	/**
	 * Gets the year of internal Date instance of class as String
	 *
	 * @return year of internal DateTime instance
	 */
	public String getYear(){
		return Integer.toString(getIntYear());
	}

	/**
	 * Gets the time of day in hours (12-hour clock) of internal Date instance of class as integer
	 *
	 * @return hours of internal DateTime instance
	 */
	public int getIntHours() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.HOUR is on a 12-hour clock from 0 to 11, so 15:30 gives 3 and both noon and
		// midnight give 0.
		return cal.get(Calendar.HOUR);
	}

	/**
	 * Gets the time of day in hours of internal Date instance of class as String
	 *
	 * @return hours of internal DateTime instance
	 */
	public String getHours(){
		return Integer.toString(getIntHours());
	}

	/**
	 * Gets the time of day in minutes of internal Date instance of class as integer
	 *
	 * @return minutes of internal DateTime instance
	 */
	public int getIntMinutes() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.MINUTE);
	}

	/**
	 * Gets the time of day in minutes of internal Date instance of class as String
	 *
	 * @return minutes of internal DateTime instance
	 */
	public String getMinutes(){
		return Integer.toString(getIntMinutes());
	}

	/**
	 * Gets the time of day in seconds of internal Date instance of class as integer
	 *
	 * @return seconds of internal DateTime instance
	 */
	public int getIntSeconds() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.SECOND);
	}

	/**
	 * Gets the time of day in seconds of internal Date instance of class as String
	 *
	 * @return seconds of internal DateTime instance
	 */
	public String getSeconds(){
		return Integer.toString(getIntSeconds());
	}

	/**
	 * Gets the current time
	 *
	 * @return current time in milliseconds
	 */
	public static long getCurrentDate(){
		// Returns epoch milliseconds as a long rather than a Date.
		return System.currentTimeMillis();
	}

	/**
	 * Gets the current DateTime object according to the pattern String
	 *
	 * @param pattern - pattern to which the date format has to be done
	 * @return String representation of current date object in given pattern
	 */
	public static String parseCurrentTimeWithFormat(String pattern){
		// A new SimpleDateFormat is built on each call, so no formatter is shared between threads;
		// an invalid pattern throws IllegalArgumentException and a null pattern
		// NullPointerException.
		Date currDate = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = null;		
			sdf = new SimpleDateFormat(pattern);			
			return sdf.format(currDate);
	}
	
	/**
	 * Gets the current DateTime object according to the pattern String and timezone
	 *
	 * @param pattern - pattern to which the date format has to be done
	 * @param dateTimeZone -  string representation of dateTimeZone
	 * @return String representation of current date object in given pattern and timezone
	 */
	public static String parseCurrentTimeWithFormatAndTimeZone(String pattern, String dateTimeZone){
		Date currDate = new Date(System.currentTimeMillis());
		DateFormat sdf = null;		
			sdf = new SimpleDateFormat(pattern);
			// TimeZone.getTimeZone falls back to GMT for an unrecognised ID, so a misspelled zone
			// formats in GMT instead of failing.
			sdf.setTimeZone(TimeZone.getTimeZone(dateTimeZone));
			return sdf.format(currDate);
	}
}
