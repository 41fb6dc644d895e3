/*
 * Converts between java.util.Date values and English date-time text in a few fixed styles, and
 * checks dates against locale formats. An instance built from a Date keeps it in ioCalendar, and
 * format() assembles the text from small field helpers. An instance built from a string first
 * guesses its date and time styles with keyword and punctuation tests, then calls parse(), which
 * runs one date parser and then one time parser and passes the unread tail between them through
 * leftToParse. A failed step leaves ioCalendar null, which getTime reports as null, and the
 * calendar's time zone comes from getCalendar, which reads tcProperties and, where one was
 * supplied, the tcDataProvider. The locale-based methods near the end work apart from this, on
 * java.text formatters that getFormatter caches per locale in ThreadLocalCache when one is
 * available.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.ThreadLocalCache;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Each instance is built for a single use: the constructor fixes the styles and the calendar, and
 * the static format, unformat and style-query methods each create a new instance for every call.
 */
public class tcDateFormatter {

    /**
     * Full date format "Monday, January 1, 2001"
     */
    public static int FULL = 0;
    /**
     * Long date format "January 1, 2001"
     */
    public static int LONG = 1;
    /**
     * Medium date format "Jan 1 01"
     */
    public static int MEDIUM = 2;
    /**
     * Short date format "1/1/01"
     */
    public static int SHORT = 3;
    /**
     * 24-hour time format "20:59:59"
     */
    public static int LONGDAY = 5;
    /**
     * No date or time format
     */
    public static int NONE = 4;

    /**
     * Date style code in the FULL to LONGDAY numbering; format() switches on the raw values 0 to
     * 5, so these constants and those case labels must stay in step.
     */
    private int dateStyle;
    /**
     * Time style code; format() renders 0 and 1 the same way, because fullTimeFormat delegates to
     * longTimeFormat, and renders 5 as 24-hour time.
     */
    private int timeStyle;
    /**
     * Holds the date being formatted or the result parse() is building; it is set to null after a
     * failed parse, which is how getTime reports failure.
     */
    protected Calendar ioCalendar;
    /**
     * Text given to a string constructor; parse() reads it and never changes it.
     */
    protected String dateToParse;
    /**
     * Text still unread after the date step. Each successful date parser stores its space-trimmed
     * tail here so the time parser starts where the date ended.
     */
    protected String leftToParse;
    /**
     * Optional source of the server time zone for getCalendar; only the provider-taking
     * constructors set it, and they must do so before they call getCalendar.
     */
    protected tcDataProvider ioDataProvider = null;
    private static Logger logger = Logger.getLogger("Xellerate.APIs");
    /**
     * Pattern of the neutral year-month-day text that getFormatedDate produces and formatDate
     * expects as input.
     */
    private static String globalDateFormat = "yyyy-MM-dd";
    /**
     * Indexes into the per-locale Format array built by getFormatter, and FORMATTER_COUNT is that
     * array's length. A new kind of formatter needs an index below the count and its slot filled
     * on the cache-miss path.
     */
    private static final int DATE_FORMATTER = 0;
    private static final int DATE_TIME_FORMATTER = 1;
    private static final int TIME_FORMATTER = 2;
    private static final int NUMBER_FORMATTER = 3;
    private static final int FORMATTER_COUNT = 4;

    /**
     * @param inDate Date to construct
     * @param dateFormat Date Format (FULL, LONG, MEDIUM, SHORT) or NONE
     * @param timeFormat Time Format (LONG, MEDIUM, SHORT) or NONE
     */
    protected tcDateFormatter(Date inDate, int dateFormat, int timeFormat) {
        // ioDataProvider is still null here, so getCalendar can only pick the XL.TimeZone zone or
        // the JVM default. setTime then fixes the instant, and the format helpers read its fields
        // in that zone.
        ioCalendar = getCalendar();
        ioCalendar.setTime(inDate);
        this.dateStyle = dateFormat;
        this.timeStyle = timeFormat;
    }

    /**
     * @param inDate Date to construct
     * @param dateFormat Date Format (FULL, LONG, MEDIUM, SHORT) or NONE
     * @param timeFormat Time Format (LONG, MEDIUM, SHORT) or NONE
     * @param objProvider tcDataProvider Object
     */
    protected tcDateFormatter(Date inDate, int dateFormat, int timeFormat, tcDataProvider objProvider) {
        // Assigned before getCalendar so that the XL.UseServerTimeZone branch there can see the
        // provider; reversing these two lines would quietly fall back to the default zone.
        this.ioDataProvider = objProvider;
        ioCalendar = getCalendar();
        ioCalendar.setTime(inDate);
        this.dateStyle = dateFormat;
        this.timeStyle = timeFormat;
    }

    /**
     * @param strDate Date to Parse
     */
    protected tcDateFormatter(String strDate) {
        ioCalendar = getCalendar();
        this.dateToParse = strDate;

        // Styles are detected before parse() because parse dispatches on them. The two tests are
        // independent, so a text can have a date style, a time style, both or neither.
        dateStyle = getDateType(strDate);
        timeStyle = getTimeType(strDate);

        // parse() sets ioCalendar to null when the text cannot be read, so callers learn of
        // failure through getTime returning null.
        parse();
    }

    /**
     * @param strDate Date to Parse
     * @param objProvider tcDataProvider Object
     */
    protected tcDateFormatter(String strDate, tcDataProvider objProvider) {
        // Assigned first for the same reason as in the Date constructor: getCalendar consults the
        // provider.
        this.ioDataProvider = objProvider;
        ioCalendar = getCalendar();
        this.dateToParse = strDate;

        dateStyle = getDateType(strDate);
        timeStyle = getTimeType(strDate);

        parse();
    }

    /**
     * @param inDate Date to parse
     * @return Date Format (FULL, LONG, MEDIUM, SHORT) or NONE
     */
    public static int getDateFormat(String inDate) {
        // Runs a full parse only to read the detected style. The parsed date is discarded, and the
        // style is returned even when parsing fails.
        tcDateFormatter ioDateFormatter = new tcDateFormatter(inDate);

        return ioDateFormatter.dateStyle;
    }

    /**
     * @param strTime Time to parse
     * @return Time Format (LONG, MEDIUM, SHORT) or NONE
     */
    public static int getTimeFormat(String strTime) {
        // Like getDateFormat but returns the time style; for example, '3:07:09 PM' has two colons
        // and no '.', so it reports MEDIUM.
        tcDateFormatter ioDateFormatter = new tcDateFormatter(strTime);

        return ioDateFormatter.timeStyle;
    }

    /**
     * @param inDate Date to format
     * @param dateFormat Date Format (FULL, LONG, MEDIUM, SHORT) or NONE
     * @param timeFormat Time Format (LONG, MEDIUM, SHORT) or NONE
     * @return String
     */
    public static String format(Date inDate, int dateFormat, int timeFormat) {
        // The epoch instant is treated as 'no date' and shown as empty text, the counterpart of
        // unformat turning blank text into new Date(0). A null inDate throws NullPointerException
        // here.
        if (inDate.getTime() == 0)
            return "";

        tcDateFormatter ioDateFormatter = new tcDateFormatter(inDate, dateFormat, timeFormat);

        return ioDateFormatter.format();
    }

    /**
     * @param inDate Date to format
     * @param dateFormat Date Format (FULL, LONG, MEDIUM, SHORT) or NONE
     * @param timeFormat Time Format (LONG, MEDIUM, SHORT) or NONE
     * @param objProvider tcDataProvider Object
     * @return String
     */
    public static String format(Date inDate, int dateFormat, int timeFormat, tcDataProvider objProvider) {
        // Same epoch-means-empty rule as the other overload; the provider only affects the time
        // zone that getCalendar chooses.
        if (inDate.getTime() == 0)
            return "";

        tcDateFormatter ioDateFormatter = new tcDateFormatter(inDate, dateFormat, timeFormat, objProvider);

        return ioDateFormatter.format();
    }

    /**
     * @param strDate Date to parse
     * @return Date
     */
    public static Date unformat(String strDate) {
        // Blank or all-space text maps to the epoch rather than to null, so an empty value
        // survives format and unformat. Null text throws on trim.
        if (strDate.trim().equals(""))
            return new Date(0);

        tcDateFormatter ioDateFormatter = new tcDateFormatter(strDate);

        // Returns null when parse() could not read the text, so callers must tell null
        // (unreadable) apart from the epoch (blank).
        return ioDateFormatter.getTime();
    }

    /**
     * @param strDate Date to parse
     * @param objProvider tcDataProvider Object
     * @return Date
     */
    public static Date unformat(String strDate, tcDataProvider objProvider) {
        // Blank text becomes the epoch here too; the provider is passed so the parse uses the
        // server zone when XL.UseServerTimeZone is true.
        if (strDate.trim().equals(""))
            return new Date(0);

        tcDateFormatter ioDateFormatter = new tcDateFormatter(strDate, objProvider);

        return ioDateFormatter.getTime();
    }

    /**
     * @param objProvider tcDataProvider Object
     * @return Server date and time with the user login, as a separator line.
     */
    public static String getTimestamp(tcDataProvider objProvider) {
        try {
            // Uses the server's time in SHORT date and SHORT time: zero-padded month and day, a
            // two-digit year, then hour:minute and AM/PM. This overload of format takes no
            // provider, so the zone comes from XL.TimeZone or the JVM default.
            String currentDate = tcDateFormatter.format(new Date(objProvider.getServerTime()),
                tcDateFormatter.SHORT, tcDateFormatter.SHORT);
            return "\n----- " + currentDate + " " + objProvider.getUserLogin() + " -----\n";
        } catch (Exception e) {
            // The exception is logged with its message and an empty string is returned, so a
            // failure in the provider or in formatting does not reach the caller.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDateFormatter/getTimestamp",
                    e.getMessage()), e);
            return "";
        }
    }

    /**
     * @return Time
     */
    public java.util.Date getTime() {
        // Null only after a failed parse in a string constructor.
        if (ioCalendar == null)
            return null;

        return ioCalendar.getTime();
    }

    /**
     * @return String to show
     */
    protected String format() {
        // Builds the date part first and then appends the time part after a space; when the date
        // part is empty, the stray leading space is removed at the end.
        String strReturn = new String("");

        // The cases use the raw numbers of FULL, LONG, MEDIUM, SHORT and NONE. A value of 5
        // (LONGDAY) has no date meaning and, like any unknown value, leaves the date part empty.
        switch (dateStyle) {
            case 0:
                strReturn = fullDateFormat();

                break;
            case 1:
                strReturn = longDateFormat();

                break;
            case 2:
                strReturn = mediumDateFormat();

                break;
            case 3:
                strReturn = shortDateFormat();

                break;
            case 4:
                strReturn = "";

                break;
            case 5:
            default:
                break;
        }

        // FULL and LONG both give hour:minute:second.millis AM/PM, MEDIUM drops the millis, SHORT
        // drops the seconds, and LONGDAY gives 24-hour hour:minute:second.
        switch (timeStyle) {
            case 0:
                strReturn = strReturn + " " + fullTimeFormat();

                break;
            case 1:
                strReturn = strReturn + " " + longTimeFormat();

                break;
            case 2:
                strReturn = strReturn + " " + mediumTimeFormat();

                break;
            case 3:
                strReturn = strReturn + " " + shortTimeFormat();

                break;
            case 4:
                strReturn = strReturn + "";

                break;
            case 5:
                strReturn = strReturn + " " + longDayTimeFormat();

                break;
            default:
                break;
        }

        // Removes the one leading space left when no date part was written; for example, date NONE
        // with time SHORT gives '3:07 PM' rather than ' 3:07 PM'.
        if ((strReturn.length() > 0) && (strReturn.charAt(0) == ' '))
            strReturn = strReturn.substring(1);

        return strReturn;
    }

    /**
     * @return Full Date format
     */
    protected String fullDateFormat() {
        // Day name, a comma and then the LONG form; this is the layout that getDateType and
        // parseFullDate recognise as FULL.
        return getDay() + ", " + longDateFormat();
    }

    /**
     * @return Long Date format
     */
    protected String longDateFormat() {
        // The day of month is not padded and the year keeps all its digits. The comma before the
        // year is what hasMonth needs in order to treat 'May' as a full month name when the text
        // is parsed back.
        return getMonth() + " " + getDate() + ", " + getYear();
    }

    /**
     * @return Medium Date format
     */
    protected String mediumDateFormat() {
        // Three-letter month, unpadded day and two-digit year, with no comma. The missing comma is
        // what lets hasMonth3 classify a 'May' text as MEDIUM when it is read back.
        return getMonth3() + " " + getDate() + " " + getYear2();
    }

    /**
     * @return Short Date format
     */
    protected String shortDateFormat() {
        // Month and day are zero-padded to two digits and the year is cut to two; for example,
        // month index 2, day 7 and year 2005 give '03/07/05'. parseShortDate reads this back using
        // the 70/69 year window.
        return getMonthN() + "/" + getDateN() + "/" + getYear2();
    }

    /**
     * @return Full Time format
     */
    protected String fullTimeFormat() {
        // FULL time has no layout of its own and reuses the LONG time text.
        return longTimeFormat();
    }

    /**
     * @return Long time format
     */
    protected String longTimeFormat() {
        // The hour is in 12-hour form and unpadded, minute and second have two digits and millis
        // three. The '.' is what hasMillis looks for, so parseLongTime is chosen when the text is
        // read back.
        return getHour() + ":" + getMinute() + ":" + getSecond() + "." + getMillis() + " " + getAMPM();
    }
    
    /**
     * @return Time format
     */
    protected String mediumTimeFormat() {
        // Two colons and no '.' make getTimeType classify this text as MEDIUM.
        return getHour() + ":" + getMinute() + ":" + getSecond() + " " + getAMPM();
    }

    /**
     * @return Day Time format
     */
    protected String longDayTimeFormat() {
        // 24-hour clock with no AM/PM marker and an unpadded hour; for example, HOUR_OF_DAY 20,
        // minute 5 and second 9 give '20:05:09'.
        return getHourOfDay() + ":" + getMinute() + ":" + getSecond();
    }
    
    /**
     * @return short Time format
     */
    protected String shortTimeFormat() {
        // Seconds and millis are not shown; when this text is parsed, parseShortTime sets both to
        // zero.
        return getHour() + ":" + getMinute() + " " + getAMPM();
    }

    /**
     * @return Getday string
     */
    protected String getDay() {
        // 1-7 1 == Sunday;
        int i = ioCalendar.get(Calendar.DAY_OF_WEEK);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). The names are fixed English
        // and do not depend on locale, and any other value gives an empty string.
        String strReturn = "";

        switch (i) {
            case 1:
                strReturn = "Sunday";

                break;
            case 2:
                strReturn = "Monday";

                break;
            case 3:
                strReturn = "Tuesday";

                break;
            case 4:
                strReturn = "Wednesday";

                break;
            case 5:
                strReturn = "Thursday";

                break;
            case 6:
                strReturn = "Friday";

                break;
            case 7:
                strReturn = "Saturday";

                break;
            default:
                break;
        }

        return strReturn;
    }

    /**
     * @return getMonth string
     */
    protected String getMonth() {
        // Calendar.MONTH is zero-based, so 0 is January and 11 is December; a value outside 0 to
        // 11 gives an empty string.
        int i = ioCalendar.get(Calendar.MONTH);
        String strReturn = "";

        switch (i) {
            case 0:
                strReturn = "January";

                break;
            case 1:
                strReturn = "February";

                break;
            case 2:
                strReturn = "March";

                break;
            case 3:
                strReturn = "April";

                break;
            case 4:
                strReturn = "May";

                break;
            case 5:
                strReturn = "June";

                break;
            case 6:
                strReturn = "July";

                break;
            case 7:
                strReturn = "August";

                break;
            case 8:
                strReturn = "September";

                break;
            case 9:
                strReturn = "October";

                break;
            case 10:
                strReturn = "November";

                break;
            case 11:
                strReturn = "December";

                break;
            default:
                break;
        }

        return strReturn;
    }

    /**
     * @return getMonth string
     */
    protected String getMonth3() {
        // First three letters of the English name, so 'September' gives 'Sep'; these are the same
        // prefixes that getMonth(String) searches for.
        return getMonth().substring(0, 3);
    }

    /**
     * @return getMonth string
     */
    protected String getMonthN() {
        // Adds one because Calendar.MONTH is zero-based, then pads to two digits, so index 8
        // becomes '09'.
        String strNum = String.valueOf(ioCalendar.get(Calendar.MONTH) + 1);

        if (strNum.length() == 1)
            strNum = "0" + strNum;

        return strNum;
    }

    /**
     * @return getDate string
     */
    protected String getDate() {
        // Calendar.DATE is the day of the month, 1-based and unpadded.
        return String.valueOf(ioCalendar.get(Calendar.DATE));
    }

    /**
     * @return getDate string
     */
    protected String getDateN() {
        // Pads a one-digit day with a zero, so 5 becomes '05'.
        String strNum = getDate();

        if (strNum.length() == 1)
            strNum = "0" + strNum;

        return strNum;
    }

    /**
     * @return getYear string
     */
    protected String getYear() {
        return String.valueOf(ioCalendar.get(Calendar.YEAR));
    }

    /**
     * @return getYear2 string
     */
    protected String getYear2() {
        // A year with fewer than four digits is returned whole; otherwise characters 2 and 3 are
        // kept, which for a four-digit year are its last two digits, so 1987 gives '87'.
        String strReturn = getYear();

        if (strReturn.length() < 4)
            return strReturn;

        return strReturn.substring(2, 4);
    }

    /**
     * @return getHour string
     */
    protected String getHour() {
        // Calendar.HOUR runs from 0 to 11 within each AM/PM half, so 0 is shown as 12. Midnight
        // and noon both read 12 and are told apart by getAMPM.
        int hour = ioCalendar.get(Calendar.HOUR);

        if (hour == 0)
            hour = 12;

        return String.valueOf(hour);
    }

    /**
     * @return getHour string
     */
    protected String getHourOfDay() {
        // HOUR_OF_DAY runs from 0 to 23 and is left unpadded.
        return String.valueOf(ioCalendar.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * @return getMinute string
     */
    protected String getMinute() {
        // Padded to two digits because the time parsers read exactly two characters for the
        // minutes.
        String strNum = String.valueOf(ioCalendar.get(Calendar.MINUTE));

        if (strNum.length() == 1)
            strNum = "0" + strNum;

        return strNum;
    }

    /**
     * @return getSeconds string
     */
    protected String getSecond() {
        // Padded to two digits because the time parsers read the seconds as a fixed two-character
        // field.
        String strNum = String.valueOf(ioCalendar.get(Calendar.SECOND));

        if (strNum.length() == 1)
            strNum = "0" + strNum;

        return strNum;
    }

    /**
     * @return Millisecond string
     */
    protected String getMillis() {
        // Left-pads to three digits, so 7 becomes '007', matching the three characters
        // parseLongTime reads after the '.'.
        String strNum = String.valueOf(ioCalendar.get(Calendar.MILLISECOND));

        while (strNum.length() < 3) {
            strNum = "0" + strNum;
        }

        return strNum;
    }

    /**
     * @return AMPM string
     */
    protected String getAMPM() {
        // Anything other than Calendar.AM is written as PM.
        int i = ioCalendar.get(Calendar.AM_PM);
        String strReturn = "";

        if (i == Calendar.AM)
            strReturn = "AM";
        else
            strReturn = "PM";

        return strReturn;
    }

    /**
     * @param strDate Date string to parse
     * @return Date Style FULL, SHORT, ect.
     */
    protected int getDateType(String strDate) {
        //Day of Week
        if (hasDay(strDate)) {
            // A day name anywhere in the text makes it FULL, whatever follows.
            return tcDateFormatter.FULL;
        }

        // The checks run from most to least specific. Full month names come before abbreviations
        // because every full name also contains its abbreviation, so a text containing 'January'
        // must give LONG rather than MEDIUM.
        if (hasMonth(strDate)) {
            return tcDateFormatter.LONG;
        }

        if (hasMonth3(strDate)) {
            return tcDateFormatter.MEDIUM;
        }

        // Purely numeric dates: a slash or dash after the first character, as in '03/07/05' or
        // '03-07-05', gives SHORT. Text that fails every test gives NONE.
        if (hasSlash(strDate) || hasDash(strDate)) {
            return tcDateFormatter.SHORT;
        }

        //If we get down here, we don't know
        //what to do
        return tcDateFormatter.NONE;
    }

    /**
     * @param strDate Date string to parse
     * @return Time Style LONG, MEDIUM, SHORT or NONE
     */
    protected int getTimeType(String strDate) {
        // The '.' is tested first because a text with millis also has two colons and an AM/PM
        // marker, which would otherwise match MEDIUM or SHORT.
        if (hasMillis(strDate)) {
            return tcDateFormatter.LONG;
        }

        if (hasSeconds(strDate)) {
            return tcDateFormatter.MEDIUM;
        }

        // Only a marker is needed here, so '3:07 PM' is SHORT, while a 24-hour text with one colon
        // and no marker, such as '20:05', is NONE.
        if (hasAMPM(strDate)) {
            return tcDateFormatter.SHORT;
        }
         //If we get down here, we don't know
        //what to do
        return tcDateFormatter.NONE;
    }

    /**
     * @param strDate Date string to parse
     * @return True, if the string contains a day name
     */
    protected boolean hasDay(String strDate) {
        // Case-insensitive substring test for English day names. The name may sit anywhere in the
        // text, although parseFullDate assumes it is at the start.
        if (strDate == null)
            return false;

        if (strDate.toUpperCase().indexOf("SUNDAY") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("MONDAY") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("TUESDAY") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("WEDNESDAY") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("THURSDAY") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("FRIDAY") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("SATURDAY") > -1)
            return true;

        return false;
    }

    /**
     * @param strDate Date string to parse
     * @return True, if the string contains a month name
     */
    protected boolean hasMonth(String strDate) {
        if (strDate == null)
            return false;

        if (strDate.toUpperCase().indexOf("JANUARY") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("FEBRUARY") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("MARCH") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("APRIL") > -1)
            return true;

        // 'MAY' is spelled the same in full and abbreviated form, so it counts as a full month
        // only when the text contains a comma. hasMonth3 uses the opposite test, so the two MAY
        // checks never both succeed.
        if ((strDate.toUpperCase().indexOf("MAY") > -1) && (strDate.toUpperCase().indexOf(",") > -1))
            return true;

        if (strDate.toUpperCase().indexOf("JUNE") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("JULY") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("AUGUST") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("SEPTEMBER") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("OCTOBER") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("NOVEMBER") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("DECEMBER") > -1)
            return true;

        return false;
    }

    /**
     * @param strDate Date string to parse
     * @return True, if the string contains a month abbreviation
     */
    protected boolean hasMonth3(String strDate) {
        // Substring test for the three-letter prefixes; its result matters only after hasMonth has
        // failed, because getDateType calls it second.
        if (strDate == null)
            return false;

        if (strDate.toUpperCase().indexOf("JAN") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("FEB") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("MAR") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("APR") > -1)
            return true;

        if ((strDate.toUpperCase().indexOf("MAY") > -1) && (strDate.toUpperCase().indexOf(",") == -1))
            return true;

        if (strDate.toUpperCase().indexOf("JUN") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("JUL") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("AUG") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("SEP") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("OCT") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("NOV") > -1)
            return true;

        if (strDate.toUpperCase().indexOf("DEC") > -1)
            return true;

        return false;
    }

    /**
     * @param strDate Date string to parse
     * @return True, if the string contains a slash
     */
    protected boolean hasSlash(String strDate) {
        if (strDate == null)
            return false;

        // indexOf must be greater than 0, so a slash at the very start does not count. Only the
        // first slash is examined, so '/5' gives false.
        if (strDate.toUpperCase().indexOf("/") > 0)
            return true;

        return false;
    }

    /**
     * @param strDate Date string to parse
     * @return True, if the string contains a dash
     */
    protected boolean hasDash(String strDate) {
        if (strDate == null)
            return false;

        // Same rule for '-': a dash that first appears as the leading character, such as a minus
        // sign, does not make the text SHORT.
        if (strDate.toUpperCase().indexOf("-") > 0)
            return true;

        return false;
    }

    /**
     * @param strDate Date string to parse
     * @return True, if the string contains a .
     */
    protected boolean hasMillis(String strDate) {
        if (strDate == null)
            return false;

        // Any '.' after the first character counts as a millis separator, wherever it appears in
        // the text.
        if (strDate.toUpperCase().indexOf(".") > 0)
            return true;

        return false;
    }

    /**
     * @param strDate Date string to parse
     * @return True, if the string contains seconds
     */
    protected boolean hasSeconds(String strDate) {
        if (strDate == null)
            return false;

        // Seconds are inferred from two colons: the first must come after index 0 and a second
        // must follow it, as in '3:07:09'.
        int i = strDate.toUpperCase().indexOf(":");

        if (i > 0) {
            if (strDate.toUpperCase().indexOf(":", i + 1) > 0)
                return true;
        }

        return false;
    }

    /**
     * @param strDate Date string to parse
     * @return True, if the string contains an AM or PM marker
     */
    protected boolean hasAMPM(String strDate) {
        if (strDate == null)
            return false;

        // The marker must come after index 0 and is matched as plain letters anywhere in the
        // uppercased text.
        if (strDate.toUpperCase().indexOf("AM") > 0)
            return true;

        if (strDate.toUpperCase().indexOf("PM") > 0)
            return true;

        return false;
    }

    /**
     * Parse the Data
     */
    public void parse() {
        // Records whether the latest step succeeded. When a time style applies, the time step's
        // result decides the outcome; otherwise the date step's result stands.
        boolean futureb = false;
        // Starts as the whole text so that, when no date parser runs, the time parser still sees
        // the full input.
        leftToParse = dateToParse;

        if (dateStyle == tcDateFormatter.FULL) {
            futureb = parseFullDate(dateToParse);
        } else if (dateStyle == tcDateFormatter.LONG) {
            futureb = parseLongDate(dateToParse);
        } else if (dateStyle == tcDateFormatter.MEDIUM) {
            futureb = parseMediumDate(dateToParse);
        } else if (dateStyle == tcDateFormatter.SHORT) {
            futureb = parseShortDate(dateToParse);
        } else if ((dateStyle == tcDateFormatter.NONE) && (timeStyle != tcDateFormatter.NONE)) {
            setZeroDate();
        } else {
            // Neither a date nor a time was recognised: the calendar is dropped, and the NONE time
            // branch below leaves futureb false, so getTime returns null.
            futureb = false;
            ioCalendar = null;
        }

        // Whenever the date step did not report success, the calendar is discarded here; a time
        // step below may then start again from a fresh calendar.
        if (!futureb) {
            ioCalendar = null;
        }

        // Each time branch creates a calendar with Calendar.getInstance(), the current moment in
        // the JVM default zone, when the date step left none. A successful time-only parse
        // therefore keeps the current date with the parsed time.
        if (timeStyle == tcDateFormatter.LONG) {
            if (ioCalendar == null)
                ioCalendar = Calendar.getInstance();

            futureb = parseLongTime(leftToParse);
        } else if (timeStyle == tcDateFormatter.MEDIUM) {
            if (ioCalendar == null)
                ioCalendar = Calendar.getInstance();

            futureb = parseMediumTime(leftToParse);
        } else if (timeStyle == tcDateFormatter.SHORT) {
            if (ioCalendar == null)
                ioCalendar = Calendar.getInstance();

            futureb = parseShortTime(leftToParse);
        } else if (timeStyle == tcDateFormatter.NONE) {
            if (ioCalendar == null)
                ioCalendar = Calendar.getInstance();

            setZeroTime();
        }

        // A failed time parse cancels an otherwise good date, so the whole text must be readable
        // for getTime to return a value.
        if (!futureb) {
            ioCalendar = null;
            return;
        }
    }

    /**
     * @param strDate Date string to parse
     * @return True, if it parsed
     */
    protected boolean parseFullDate(String strDate) {
        if (strDate == null)
            return false;

        // Cuts the day name from the front by its length alone, assuming the text starts with it:
        // for 'Monday, ...' getDayLength gives 6 and the rest begins with ', '.
        strDate = strDate.substring(getDayLength(strDate));

        if (strDate.length() > 0) {
            // Skips the spaces and commas between the day name and the month; a remainder made
            // only of such characters fails once a single character is left.
            do {
                if ((strDate.charAt(0) != ' ') && (strDate.charAt(0) != ','))
                    break;

                if (strDate.length() == 1)
                    return false;

                strDate = strDate.substring(1);
            } while (true);
        } else {
            return false;
        }

        // The remainder must be in LONG form, so FULL parsing succeeds or fails together with
        // parseLongDate.
        return parseLongDate(strDate);
    }

    /**
     * @param strDate Date string to parse
     * @return True, if it parsed
     */
    protected boolean parseLongDate(String strDate) {
        if (strDate == null)
            return false;

        int intDay = -1;
        int intYear = -1;
        int intMonth = -1;

        //looks for the month
        int j = getMonthLength(strDate);

        // No full month name anywhere means the text is not in LONG form. Otherwise j is the
        // length of the name to cut, such as 7 for 'January'.
        if (j == 0)
            return false;

        // The index comes from the three-letter search, so the first abbreviation in calendar
        // order found anywhere in the text wins. It is zero-based, as Calendar.set expects.
        intMonth = getMonth(strDate);

        //get the day
        strDate = strDate.substring(j);

        // Only spaces are skipped before the day; a text that ends in spaces at this point fails.
        if (strDate.length() > 0) {
            do {
                if (strDate.charAt(0) != ' ') {
                    break;
                }

                if (strDate.length() == 1) {
                    return false;
                }

                strDate = strDate.substring(1);
            } while (true);
        } else {
            return false;
        }

        // The day is the run of leading digits; when there is none, getNumberLength gives 0 and
        // getNumber returns -1.
        int i = getNumberLength(strDate);

        intDay = getNumber(strDate, i);

        strDate = strDate.substring(i);

        //get the year
        if (strDate.length() > 0) {
            do {
                // Spaces and commas may separate the day from the year, as in '1, 2001'.
                if ((strDate.charAt(0) != ' ') && (strDate.charAt(0) != ',')) {
                    break;
                }

                if (strDate.length() == 1) {
                    return false;
                }

                strDate = strDate.substring(1);
            } while (true);
        } else {
            return false;
        }

        i = getNumberLength(strDate);

        intYear = getNumber(strDate, i);

        strDate = strDate.substring(i);

        // Two-digit years are windowed: 70 to 99 become 1970 to 1999, and 0 to 69 become 2000 to
        // 2069. Four-digit years pass through unchanged, and a missing year stays -1.
        if ((intYear >= 70) && (intYear <= 99))
            intYear += 1900;
        else if ((intYear >= 0) && (intYear <= 69))
            intYear += 2000;

        // Leading spaces are dropped so the time parser, which reads the hour from the first
        // character, starts on a digit.
        if (strDate.length() > 0) {
            do {
                if (strDate.charAt(0) != ' ') {
                    break;
                }

                strDate = strDate.substring(1);
            } while (strDate.length() != 0);
        }

        if ((intMonth == -1) && (intDay == -1) && (intYear == -1)) {
            return false;
        }

        // Only year, month and day are set; the time fields keep whatever the calendar held until
        // the time step or setZeroTime overwrites them.
        ioCalendar.set(intYear, intMonth, intDay);

        // Hands the unread tail, such as '3:07 PM', to the time step through the shared field.
        leftToParse = strDate;

        return true
                ;
    }

    /**
     * @param strDate Date string to parse
     * @return True, if it parsed
     */
    protected boolean parseMediumDate(String strDate) {
        if (strDate == null)
            return false;

        int intDay = -1;
        int intYear = -1;
        int intMonth = -1;

        //looks for the month
        intMonth = getMonth(strDate);

        // The abbreviation is assumed to be the first three characters and is cut off by count, so
        // 'Sep 9 99' leaves ' 9 99'.
        if (strDate.length() < 3)
            return false;

        strDate = strDate.substring(3);

        if (strDate.length() > 0) {
            do {
                if (strDate.charAt(0) != ' ') {
                    break;
                }

                if (strDate.length() == 1) {
                    return false;
                }

                strDate = strDate.substring(1);
            } while (true);
        } else {
            return false;
        }

        int i = getNumberLength(strDate);

        intDay = getNumber(strDate, i);

        strDate = strDate.substring(i);

        //get the year
        if (strDate.length() > 0) {
            do {
                if ((strDate.charAt(0) != ' ') && (strDate.charAt(0) != ',')) {
                    break;
                }

                if (strDate.length() == 1) {
                    return false;
                }

                strDate = strDate.substring(1);
            } while (true);
        } else {
            return false;
        }

        int j = getNumberLength(strDate);

        // Unlike parseLongDate, this form requires a year; with no leading digits at this point
        // the parse fails.
        if (j > 0) {
            intYear = getNumber(strDate, j);

            strDate = strDate.substring(j);

            if ((intYear >= 70) && (intYear <= 99))
                intYear += 1900;
            else if ((intYear >= 0) && (intYear <= 69))
                intYear += 2000;
        } else {
            return false;
        }

        if (strDate.length() > 0) {
            do {
                if (strDate.charAt(0) != ' ') {
                    break;
                }

                strDate = strDate.substring(1);
            } while (strDate.length() != 0);
        }

        // A negative year, a month index above 12 or a day above 31 is rejected; all other values
        // go to Calendar.set as they are.
        if ((intYear < 0) || (intMonth > 12) || (intDay > 31)) {
            return false;
        }

        ioCalendar.set(intYear, intMonth, intDay);

        leftToParse = strDate;

        return true;
    }

    /**
     * @param strDate Date string to parse
     * @return True, if it parsed
     */
    protected boolean parseShortDate(String strDate) {
        if (strDate == null)
            return false;

        int intDay = -1;
        int intYear = -1;
        int intMonth = -1;

        //looks for the month
        int i = strDate.indexOf('/');

        // For each separator, '/' is tried first and '-' is the fallback, so both '03-07-05' and
        // '03/07/05' parse.
        if (i == -1)
            i = strDate.indexOf('-');

        if (i == -1)
            return false;

        // The month is all the text before the separator, read as an integer; text that is not a
        // number, or a separator at index 0, gives -1.
        intMonth = getNumber(strDate, i);

        strDate = strDate.substring(i + 1);

        i = strDate.indexOf('/');

        if (i == -1)
            i = strDate.indexOf('-');

        if (i == -1)
            return false;

        // The day is the text between the two separators, read the same way.
        intDay = getNumber(strDate, i);

        strDate = strDate.substring(i + 1);

        // The year is the run of digits after the second separator; without it the method returns
        // false at the end.
        i = getNumberLength(strDate);

        if (i > 0) {
            intYear = getNumber(strDate, i);

            strDate = strDate.substring(i);

            if ((intYear >= 70) && (intYear <= 99))
                intYear += 1900;
            else if ((intYear >= 0) && (intYear <= 69))
                intYear += 2000;

            if (strDate.length() > 0) {
                do {
                    if (strDate.charAt(0) != ' ') {
                        break;
                    }

                    strDate = strDate.substring(1);
                } while (strDate.length() != 0);
            }

            // Months are 1-based in this text, so one is subtracted for Calendar.set: '03/07/05'
            // sets month index 2, day 7 and year 2005.
            ioCalendar.set(intYear, intMonth - 1, intDay);

            // The tail, with leading spaces trimmed, goes to the time step.
            leftToParse = strDate;

            return true;
        }

        return false;
    }

    /**
     * Set the Date to 0 (Gregorian)
     */
    protected void setZeroDate() {
        // Calls Calendar.set with year 0, month index 0 and day 0; only the date fields change.
        ioCalendar.set(0, 0, 0);
    }

    /**
     * @param strDate Date string to parse
     * @return Returns True, if it could be parsed
     */
    protected boolean parseLongTime(String strDate) {
        if (strDate == null)
            return false;

        int intHour = -1;
        int intMinute = -1;
        int intSecond = -1;
        int intMilli = -1;
        int intAM = -1;

        //get the hour
        int i = getNumberLength(strDate);

        // The hour is the run of leading digits, one or two characters, in the 12-hour form the
        // formatter writes.
        intHour = getNumber(strDate, i);

        if (strDate.length() < i) {
            return false;
        }

        strDate = strDate.substring(i);

        if (strDate.length() > 0) {
             do {
                // Spaces and colons between fields are skipped; a text that ends right after a
                // separator fails.
                if ((strDate.charAt(0) != ' ') && (strDate.charAt(0) != ':')) {
                    break;
                }

                if (strDate.length() == 1) {
                    return false;
                }

                strDate = strDate.substring(1);
            } while (true);
        } else {
            return false;
        }

        // Minutes, seconds and millis are fixed-width fields of exactly 2, 2 and 3 characters,
        // matching the zero-padded output of getMinute, getSecond and getMillis.
        intMinute = getNumber(strDate, 2);
        strDate = strDate.substring(2);

        if (strDate.length() > 0) {
             do {
                if ((strDate.charAt(0) != ' ') && (strDate.charAt(0) != ':')) {
                    break;
                }

                if (strDate.length() == 1) {
                    return false;
                }

                strDate = strDate.substring(1);
            } while (true);
        } else {
            return false;
        }

        intSecond = getNumber(strDate, 2);
        strDate = strDate.substring(2);


        if (strDate.length() > 0) {
            do {
                if ((strDate.charAt(0) != ' ') && (strDate.charAt(0) != '.')) {
                    break;
                }

                if (strDate.length() == 1) {
                    return false;
                }

                strDate = strDate.substring(1);
            } while (true);
        } else {
            return false;
        }

        intMilli = getNumber(strDate, 3);
        strDate = strDate.substring(3);

        // At least one character must follow the millis, because this form requires the AM/PM
        // marker.
        if (strDate.length() > 0) {
            do {
                if (strDate.charAt(0) != ' ') {
                    break;
                }

                if (strDate.length() == 1) {
                    return false;
                }

                strDate = strDate.substring(1);
            } while (true);
        } else {
            return false;
        }

        // Any text without 'AM' counts as PM.
        intAM = getAmPm(strDate);

        // Calendar.HOUR runs from 0 to 11, with AM_PM choosing the half, so a written 12 becomes
        // 0: '12:30 AM' is 00:30 and '12:30 PM' is 12:30.
        if (intHour == 12)
            intHour = 0;

        // Only time fields are set, so the date from the date step, or the current date on a fresh
        // calendar, is kept.
        ioCalendar.set(Calendar.HOUR, intHour);
        ioCalendar.set(Calendar.MINUTE, intMinute);
        ioCalendar.set(Calendar.SECOND, intSecond);
        ioCalendar.set(Calendar.MILLISECOND, intMilli);
        ioCalendar.set(Calendar.AM_PM, intAM);

        return true;
    }

    /**
     * @param strDate Date string to parse
     * @return Returns True, if it could be parsed
     */
    protected boolean parseMediumTime(String strDate) {
        if (strDate == null)
            return false;

        int intHour = -1;
        int intMinute = -1;
        int intSecond = -1;
        int intAM = -1;

        //get the hour
        int i = getNumberLength(strDate);

        intHour = getNumber(strDate, i);

        strDate = strDate.substring(i);

        if (strDate.length() > 0) {
            do {
                if ((strDate.charAt(0) != ' ') && (strDate.charAt(0) != ':')) {
                    break;
                }

                if (strDate.length() == 1) {
                    return false;
                }

                strDate = strDate.substring(1);
            } while (true);
        } else {
            return false;
        }

        // Minutes and seconds are the same fixed two-character fields as in parseLongTime, without
        // millis.
        intMinute = getNumber(strDate, 2);
        strDate = strDate.substring(2);

        if (strDate.length() > 0) {
            do {
                if ((strDate.charAt(0) != ' ') && (strDate.charAt(0) != ':')) {
                    break;
                }

                if (strDate.length() == 1) {
                    return false;
                }

                strDate = strDate.substring(1);
            } while (true);
        } else {
            return false;
        }

        intSecond = getNumber(strDate, 2);
        strDate = strDate.substring(2);

        // An AM/PM marker must follow the seconds; a text that ends after the seconds fails here.
        if (strDate.length() > 0) {
            do {
                if (strDate.charAt(0) != ' ') {
                    break;
                }

                if (strDate.length() == 1) {
                    return false;
                }

                strDate = strDate.substring(1);
            } while (true);
        } else {
            return false;
        }

        intAM = getAmPm(strDate);

        if (intHour == 12)
            intHour = 0;

        ioCalendar.set(Calendar.HOUR, intHour);
        ioCalendar.set(Calendar.MINUTE, intMinute);
        ioCalendar.set(Calendar.SECOND, intSecond);
        ioCalendar.set(Calendar.AM_PM, intAM);
        // Millis are set to zero because this form has none, so the parsed instant falls on a
        // whole second.
        ioCalendar.set(Calendar.MILLISECOND, 0);

        return true;
    }

    /**
     * @param strDate Date string to parse
     * @return Returns True, if it could be parsed
     */
    protected boolean parseShortTime(String strDate) {
        if (strDate == null)
            return false;

        int intHour = -1;
        int intMinute = -1;
        int intAM = -1;

        //get the hour
        int i = getNumberLength(strDate);

        intHour = getNumber(strDate, i);

        strDate = strDate.substring(i);

        if (strDate.length() > 0) {
            do {
                if ((strDate.charAt(0) != ' ') && (strDate.charAt(0) != ':')) {
                    break;
                }

                if (strDate.length() == 1) {
                    return false;
                }

                strDate = strDate.substring(1);
            } while (true);
        } else {
            return false;
        }

        // Minutes are read as exactly two characters, as in the longer forms.
        intMinute = getNumber(strDate, 2);
        strDate = strDate.substring(2);

        if (strDate.length() > 0) {
            do {
                if ((strDate.charAt(0) != ' ') || (strDate.length() <= 0)) {
                    break;
                }

                if (strDate.length() == 1) {
                    return false;
                }

                strDate = strDate.substring(1);
            } while (true);
        } else {
            return false;
        }

        // The marker comes from the remaining text; anything without 'AM' is PM.
        intAM = getAmPm(strDate);

        if (intHour == 12) {
            intHour = 0;
        }

        ioCalendar.set(Calendar.HOUR, intHour);
        ioCalendar.set(Calendar.MINUTE, intMinute);
        ioCalendar.set(Calendar.AM_PM, intAM);
        // Seconds and millis are set to zero because the short form carries neither.
        ioCalendar.set(Calendar.MILLISECOND, 0);
        ioCalendar.set(Calendar.SECOND, 0);
        return true;
    }

    /**
     * Set the Time to Zero (Gregorian)
     */
    protected void setZeroTime() {
        // Sets midnight: hour 0 in the AM half with zero minutes, seconds and millis, leaving the
        // date fields untouched.
        ioCalendar.set(Calendar.HOUR, 0);
        ioCalendar.set(Calendar.MINUTE, 0);
        ioCalendar.set(Calendar.AM_PM, Calendar.AM);
        ioCalendar.set(Calendar.SECOND, 0);
        ioCalendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * @param strDate Date string to parse
     * @return Length of Day string
     */
    protected int getDayLength(String strDate) {
        // Returns the length of the first English day name found anywhere, such as 6 for SUNDAY or
        // 9 for WEDNESDAY, or 0 when there is none; parseFullDate cuts that many characters from
        // the front.
        if (strDate == null)
            return 0;

        if (strDate.length() == 0) {
            return 0;
        }

        if (strDate.toUpperCase().indexOf("SUNDAY") > -1)
            return 6;

        if (strDate.toUpperCase().indexOf("MONDAY") > -1)
            return 6;

        if (strDate.toUpperCase().indexOf("TUESDAY") > -1)
            return 7;

        if (strDate.toUpperCase().indexOf("WEDNESDAY") > -1)
            return 9;

        if (strDate.toUpperCase().indexOf("THURSDAY") > -1)
            return 8;

        if (strDate.toUpperCase().indexOf("FRIDAY") > -1)
            return 6;

        if (strDate.toUpperCase().indexOf("SATURDAY") > -1)
            return 8;

        return 0;
    }

    /**
     * @param strDate Date string to parse
     * @return Month Index
     */
    protected int getMonth(String strDate) {
        if (strDate == null)
            return -1;

        if (strDate.length() == 0) {
            return -1;
        }

        // Searches the abbreviations in calendar order and returns the zero-based index of the
        // first one that occurs anywhere; full names match too, because each starts with its
        // abbreviation.
        if (strDate.toUpperCase().indexOf("JAN") > -1)
            return 0;

        if (strDate.toUpperCase().indexOf("FEB") > -1)
            return 1;

        if (strDate.toUpperCase().indexOf("MAR") > -1)
            return 2;

        if (strDate.toUpperCase().indexOf("APR") > -1)
            return 3;

        if (strDate.toUpperCase().indexOf("MAY") > -1)
            return 4;

        if (strDate.toUpperCase().indexOf("JUN") > -1)
            return 5;

        if (strDate.toUpperCase().indexOf("JUL") > -1)
            return 6;

        if (strDate.toUpperCase().indexOf("AUG") > -1)
            return 7;

        if (strDate.toUpperCase().indexOf("SEP") > -1)
            return 8;

        if (strDate.toUpperCase().indexOf("OCT") > -1)
            return 9;

        if (strDate.toUpperCase().indexOf("NOV") > -1)
            return 10;

        if (strDate.toUpperCase().indexOf("DEC") > -1)
            return 11;


        return -1;
    }

    /**
     * @param strDate Date string to parse
     * @return Length of month string
     */
    protected int getMonthLength(String strDate) {
        if (strDate == null)
            return 0;

        if (strDate.length() == 0) {
            return 0;
        }

        // Gives the length of the full month name found, so parseLongDate can cut it from the
        // front; 'MAY' is both the full and the short spelling, hence 3.
        if (strDate.toUpperCase().indexOf("JANUARY") > -1)
            return 7;

        if (strDate.toUpperCase().indexOf("FEBRUARY") > -1)
            return 8;

        if (strDate.toUpperCase().indexOf("MARCH") > -1)
            return 5;

        if (strDate.toUpperCase().indexOf("APRIL") > -1)
            return 5;

        if (strDate.toUpperCase().indexOf("MAY") > -1)
            return 3;

        if (strDate.toUpperCase().indexOf("JUNE") > -1)
            return 4;

        if (strDate.toUpperCase().indexOf("JULY") > -1)
            return 4;

        if (strDate.toUpperCase().indexOf("AUGUST") > -1)
            return 6;

        if (strDate.toUpperCase().indexOf("SEPTEMBER") > -1)
            return 9;

        if (strDate.toUpperCase().indexOf("OCTOBER") > -1)
            return 7;

        if (strDate.toUpperCase().indexOf("NOVEMBER") > -1)
            return 8;

        if (strDate.toUpperCase().indexOf("DECEMBER") > -1)
            return 8;

        // A result of 0 tells parseLongDate that no full month name is present.
        return 0;
    }

    /**
     * @param strDate Date string to parse
     * @return Number of leading digit characters in the string
     */
    protected int getNumberLength(String strDate) {
        if (strDate == null)
            return 0;

        if (strDate.length() == 0) {
            return 0;
        }

        // Counts leading digits up to the first non-digit or the end of the text, so '12, 2001'
        // gives 2 and ' 12' gives 0.
        int i = 0;

        while (isNumber(strDate.charAt(i))) {
            i++;

            if (i == strDate.length())
                return i;
        }

        return i;
    }

    /**
     * @param strDate Date string to parse
     * @param length Number of leading characters to read
     * @return Int representation of the string, or -1
     */
    protected int getNumber(String strDate, int length) {
        if ((strDate == null) || (length < 1))
            return -1;

        try {
            if (strDate.length() == 0)
                return -1;

            // When the text is no longer than the requested length, the whole text is parsed, so
            // '5' read with length 2 gives 5. '5 PM' instead gives the slice '5 ', which fails and
            // returns -1.
            if (strDate.length() <= length)
                return new Integer(strDate).intValue();

            return new Integer(strDate.substring(0, length)).intValue();
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * @param c Character to check
     * @return True, if character is a number
     */
    protected boolean isNumber(char c) {
        // Only the ASCII digits 0 to 9 count, so digits from other scripts end a number.
        if (c == '0') {
            return true;
        }

        if (c == '1') {
            return true;
        }

        if (c == '2') {
            return true;
        }

        if (c == '3') {
            return true;
        }

        if (c == '4') {
            return true;
        }

        if (c == '5') {
            return true;
        }

        if (c == '6') {
            return true;
        }

        if (c == '7') {
            return true;
        }

        if (c == '8') {
            return true;
        }

        if (c == '9') {
            return true;
        }

        return false;
    }

    /**
     * @param strDate Date string to parse
     * @return Calendar.AM if the string contains AM, otherwise Calendar.PM
     */
    protected int getAmPm(String strDate) {
        if (strDate == null)
            return Calendar.PM;

        // Searches the whole remaining text, so 'AM' anywhere gives AM; null, empty text or any
        // text without it gives PM.
        if (strDate.toUpperCase().indexOf("AM") > -1)
            return Calendar.AM;

        return Calendar.PM;
    }

     /**
     * @return Calendar Object with Timezone info
     */
    protected Calendar getCalendar() {
        // An explicit XL.TimeZone setting takes priority over everything else;
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise.
        if (tcProperties.hasKeyword("XL.TimeZone")) {
            TimeZone locTZ = TimeZone.getTimeZone(tcProperties.getValue("XL.TimeZone"));
            return Calendar.getInstance(locTZ);
        }

        // The server zone is used only when XL.UseServerTimeZone reads 'true' in any letter case
        // after trimming and a provider was set.
        if (tcProperties.hasKeyword("XL.UseServerTimeZone") && (tcProperties.getValue("XL.UseServerTimeZone").trim().toUpperCase().equals("TRUE")) && (ioDataProvider != null)) {
            try {
                Calendar retcal = Calendar.getInstance(ioDataProvider.getTimeZone());
                return retcal;
            } catch (Exception e) {
                // A provider failure is logged, and the method falls through to the JVM default
                // zone instead of failing construction.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDateFormatter/getCalendar",
                        e.getMessage()), e);
            }
        }
        // Without either property, the calendar uses the JVM default zone and locale.
        return Calendar.getInstance();
    }

     /**
     * @param strDate String
     * @return Date in the global format
     */
    public static String getFormatedDate(String strDate) throws ParseException {
        // Uses US English when no locale is given, so the input must be in that locale's LONG date
        // style.
        return tcDateFormatter.getFormatedDate(strDate, new Locale("en", "US", ""));
    }

    public static String getFormatedDate(String strDate, Locale userLocale) throws ParseException {
        // A null locale is handled the same way as in the one-argument overload.
        if (userLocale == null){ userLocale = new Locale("en", "US", ""); }
        // The formatter may be the cached instance for this locale, shared with later calls that
        // use the same locale.
        DateFormat formatter = getDateFormatter(userLocale);
        // A new SimpleDateFormat is made on each call; it writes the result in the year-month-day
        // pattern held by globalDateFormat.
        DateFormat objGlobalFormat = new SimpleDateFormat(globalDateFormat);
        String formatedDate = "";
        // Strict parsing: a field out of range, such as day 32, raises ParseException instead of
        // rolling over, and the setting stays on a cached instance.
        formatter.setLenient(false);
        // Null or empty input returns an empty string without parsing.
        if ((strDate != null) && (!strDate.equals(""))) {
            formatedDate = objGlobalFormat.format(formatter.parse(strDate));
        }
        if(logger.isDebugEnabled())
        logger.debug("Entered DateValue: " + strDate + " Returned Value: " + formatedDate);
        return formatedDate;
    }


     /**
     * @param strDate String
     * @return The given date, if it is valid
     */
    public static String formatDate(String strDate) throws ParseException {
        // The one-argument form checks against the US English LONG style.
        return tcDateFormatter.formatDate(strDate, new Locale("en", "US", ""));
    }

    public static String formatDate(String strDate, Locale userLocale) throws ParseException {
        if (userLocale == null){ userLocale = new Locale("en", "US", ""); }
        DateFormat formatter = getDateFormatter(userLocale);
        DateFormat objGlobalFormat = null;
        // SimpleDateFormat is lenient by default, so an impossible day in the input is rolled
        // forward here rather than rejected; the check below catches that.
        objGlobalFormat = new SimpleDateFormat(globalDateFormat);
        String formatedDate = "";
        if ((strDate != null) && (!strDate.equals(""))) {
            // The input must be in yyyy-MM-dd form. It is rendered in the locale's LONG style and
            // then parsed back through the same locale (getFormatedDate) for the check below.
            Date tempDate = objGlobalFormat.parse(strDate);
            formatedDate = formatter.format(tempDate);
        }

        if(logger.isDebugEnabled())
           logger.debug("Entered DateValue: " + strDate + " Returned Value: " + formatedDate);

        // Parsing back gives year-month-day text again; for empty input both sides are empty and
        // the check passes.
        String temp = tcDateFormatter.getFormatedDate(formatedDate, userLocale);

        // The date must survive a round trip through the locale format unchanged
        if(temp.indexOf(strDate) == -1){
              // Also thrown when the input differs only in padding: a month written as '-2-' comes
              // back as '-02-', so the text no longer matches. An impossible day, such as 30 in
              // month 02, comes back in month 03 and fails the same way.
              throw new ParseException("Unparseable date: "+strDate+"", 0);
          }
        // The caller's own text is returned, not the reformatted one, and only after the check
        // passes.
        return strDate;
    }

     /**
      * Each typed accessor casts the shared Format slot to its concrete type; the casts match the
      * kind of formatter built for each index in getFormatter.
      */
     private static DateFormat getDateFormatter(Locale userLocale){
        return (DateFormat) getFormatter(userLocale, DATE_FORMATTER);
    }

    private static DateFormat getDateTimeFormatter(Locale userLocale){
        return (DateFormat) getFormatter(userLocale, DATE_TIME_FORMATTER);
    }

    private static DateFormat getTimeFormatter(Locale userLocale){
        return (DateFormat) getFormatter(userLocale, TIME_FORMATTER);
    }

    private static NumberFormat getNumberFormatter(Locale userLocale){
        return (NumberFormat) getFormatter(userLocale, NUMBER_FORMATTER);
    }

    /**
     * With a cache, the first request for a locale builds all four formatters at once and stores
     * them under that locale, and later requests of any kind reuse them. Without a cache, only the
     * requested formatter is built, and a new one is made on every call.
     */
    private static Format getFormatter(Locale userLocale, int displayType){
        Format dispmgrIDF;
        DateFormat dispmgrDF;

        Format dispmgrFormatters[] = null;
        dispmgrDF = null;

        ThreadLocalCache threadLocalCache = ThreadLocalCache.getInstance();
        if(threadLocalCache != null){
            // The value stored under each locale is the whole Format array, indexed by the
            // *_FORMATTER constants.
            dispmgrFormatters = (Format[])threadLocalCache.get(userLocale);
            if(dispmgrFormatters == null){
                dispmgrFormatters = new Format[FORMATTER_COUNT];

                dispmgrFormatters[DATE_FORMATTER] = dispmgrDF = DateFormat.getDateInstance(DateFormat.LONG, userLocale);
                // The three date formatters are made strict once, here, so callers receive them
                // already non-lenient.
                dispmgrDF.setLenient(false);

                dispmgrFormatters[DATE_TIME_FORMATTER] = dispmgrDF = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.DEFAULT, userLocale);
                dispmgrDF.setLenient(false);

                dispmgrFormatters[TIME_FORMATTER] = dispmgrDF = DateFormat.getTimeInstance(DateFormat.DEFAULT, userLocale);
                dispmgrDF.setLenient(false);

                dispmgrFormatters[NUMBER_FORMATTER] = NumberFormat.getInstance(userLocale);

                threadLocalCache.put(userLocale, dispmgrFormatters);
            }
            // displayType must be between 0 and FORMATTER_COUNT - 1; a larger index throws
            // ArrayIndexOutOfBoundsException.
            return dispmgrFormatters[displayType];
        }
        else {
            // Same settings as on the cached path, but each call returns a new instance that is
            // not shared.
            switch(displayType){
                case DATE_FORMATTER:
                    dispmgrIDF = dispmgrDF = DateFormat.getDateInstance(DateFormat.LONG, userLocale);
                    dispmgrDF.setLenient(false);
                    return dispmgrIDF;

                case DATE_TIME_FORMATTER:
                    dispmgrIDF = dispmgrDF = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.DEFAULT, userLocale);
                    dispmgrDF.setLenient(false);
                    return dispmgrIDF;

                case TIME_FORMATTER:
                    dispmgrIDF = dispmgrDF = DateFormat.getTimeInstance(DateFormat.DEFAULT, userLocale);
                    dispmgrDF.setLenient(false);
                    return dispmgrIDF;

                case NUMBER_FORMATTER:
                    return NumberFormat.getInstance(userLocale);
            }
        }

         // Reached only on the uncached path, with a displayType outside the four known kinds.
         return null;

    }

}
