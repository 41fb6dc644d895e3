/*
 * Compares dates by calendar day only. Each Date is reduced to a zero-padded year.month.day string
 * in the default time zone, and those strings are compared lexically. The reference "today" is
 * fixed at construction and moves only when refreshToday runs.
 */
package com.selmedor.xl.dataobj.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil
{
  private Date currDate = null;
  











  public DateUtil()
  {
    currDate = new Date();
  }
  









  public void refreshToday()
  {
    currDate = null;
    currDate = new Date();
  }
  










  public boolean isToday(Date pDateToValidate)
  {
    String today = toDateString(currDate);
    String dateToValidate = toDateString(pDateToValidate);
    
    return today.equals(dateToValidate);
  }
  







  public boolean isBeforeToday(Date pDateToValidate)
  {
    String today = toDateString(currDate);
    String dateToValidate = toDateString(pDateToValidate);
    
    return today.compareTo(dateToValidate) > 0;
  }
  







  public boolean isAfterToday(Date pDateToValidate)
  {
    String today = toDateString(currDate);
    String dateToValidate = toDateString(pDateToValidate);
    
    return today.compareTo(dateToValidate) < 0;
  }
  








  public boolean validateDateSequence(Date pDate1, Date pDate2)
  {
    String date1 = toDateString(pDate1);
    String date2 = toDateString(pDate2);
    
    return date1.compareTo(date2) <= 0;
  }
  








  /**
   * True when pDate1 falls on a later day than pDate2.
   */
  public boolean isBeforeGivenDate(Date pDate1, Date pDate2)
  {
    String date1 = toDateString(pDate1);
    String date2 = toDateString(pDate2);
    
    return date1.compareTo(date2) > 0;
  }
  








  public boolean isGivenDate(Date pDate1, Date pDate2)
  {
    String date1 = toDateString(pDate1);
    String date2 = toDateString(pDate2);
    return date1.compareTo(date2) == 0;
  }
  








  /**
   * True when pDate1 falls on an earlier day than pDate2.
   */
  public boolean isAfterGivenDate(Date pDate1, Date pDate2)
  {
    String date1 = toDateString(pDate1);
    String date2 = toDateString(pDate2);
    
    return date1.compareTo(date2) < 0;
  }
  





  public String toDateString(Date pDate)
  {
    String date = null;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(pDate);
    // Field 2 is Calendar.MONTH, which counts from 0, so the first month gives 00. Padding month
    // and day to two digits lets string order follow date order.
    if (calendar.get(2) < 10) {
      date = "0" + calendar.get(2);
    } else {
      date = "" + calendar.get(2);
    }
    if (calendar.get(5) < 10) {
      date = date + ".0" + calendar.get(5);
    } else
      date = date + "." + calendar.get(5);
    // Example: day 7 of month index 10 in year Y gives "Y.10.07".
    date = calendar.get(1) + "." + date;
    
    return date;
  }
  








  public static Date getPriorDate(int pDaysInterval)
  {
    GregorianCalendar calendar = new GregorianCalendar();
    // Hour, minute and second are zeroed but milliseconds keep their current value. The day is
    // then moved back pDaysInterval days, crossing month boundaries as needed.
    calendar.set(11, 0);
    calendar.set(12, 0);
    calendar.set(13, 0);
    calendar.add(5, -1 * pDaysInterval);
    return calendar.getTime();
  }
}
