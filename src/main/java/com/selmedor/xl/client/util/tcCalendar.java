/*
 * Estimates a working-day due date by skipping weekend days. getWeekends uses getWeekendsList and
 * getDayNumMonth to turn a start date into the comma-separated day-of-month numbers of each
 * Saturday and Sunday from that date's week to month end. getEndDate counts those numbers and adds
 * them plus the requested days to the current date. It repeats the count for the next month when
 * the result crosses into it, then moves a Saturday or Sunday result to Monday. getEndDate needs
 * the start date from the second constructor.
 */
package com.selmedor.xl.client.util;

import java.util.Calendar;
import java.util.StringTokenizer;

public class tcCalendar {
private boolean bWeekEnds = false;
private  Calendar calStartDate = null;

    public tcCalendar() {
    }

    public tcCalendar(Calendar pcalStartDate) {
        calStartDate = pcalStartDate;
    }

    /**
     * piWeekend is the date of the first Saturday and piNumbOfDayInMon the month length; each
     * Saturday is appended, and its Sunday only when that Sunday is below the month length. For a
     * 30-day month starting at Saturday 6 the result is 6,7,13,14,20,21,27,28; a first Saturday
     * past month end returns null.
     */
    public String getWeekendsList(int piNumbOfDayInMon,int piWeekend){
        int      iNumbOfDayInMon   = piNumbOfDayInMon;
        int      iDayOfMonth       = 0;
        String   sWeekends         = null;
        int      iWeekend          = piWeekend;
        while(iNumbOfDayInMon >= iWeekend){
            if(sWeekends == null){
                sWeekends = Integer.toString((int)iWeekend);
                if((iWeekend + 1) == iNumbOfDayInMon){
                    iWeekend = iWeekend + 7;
                    continue;
                } else if((iWeekend + 1) < iNumbOfDayInMon){
                    sWeekends = sWeekends + "," + Integer.toString((int)iWeekend + 1);
                }
            }else{
                sWeekends = sWeekends + "," + iWeekend;
                if((iWeekend + 1) == iNumbOfDayInMon){
                    iWeekend = iWeekend + 7;
                    continue;
                } else if((iWeekend + 1) < iNumbOfDayInMon){
                    sWeekends = sWeekends + "," + Integer.toString((int)iWeekend + 1);
                }
            }
            iWeekend = iWeekend + 7;
        }
        return sWeekends;
    }


    public String getWeekends(Calendar pcalStartDate){
        // Each case moves DATE forward to that week's Saturday (day 7), or back one day for
        // Sunday. Example: Wednesday the 10th has DAY_OF_WEEK 4, so 10+3 gives 13.
        switch(pcalStartDate.get(Calendar.DAY_OF_WEEK)){
            case 1:
                    return getWeekendsList(getDayNumMonth(pcalStartDate.get(Calendar.MONTH)),pcalStartDate.get(Calendar.DATE) - 1);
            case 2:
                    return getWeekendsList(getDayNumMonth(pcalStartDate.get(Calendar.MONTH)),pcalStartDate.get(Calendar.DATE) + 5);
            case 3:
                    return getWeekendsList(getDayNumMonth(pcalStartDate.get(Calendar.MONTH)),pcalStartDate.get(Calendar.DATE) + 4);
            case 4:
                    return getWeekendsList(getDayNumMonth(pcalStartDate.get(Calendar.MONTH)),pcalStartDate.get(Calendar.DATE) + 3);
            case 5:
                    return getWeekendsList(getDayNumMonth(pcalStartDate.get(Calendar.MONTH)),pcalStartDate.get(Calendar.DATE) + 2);
            case 6:
                    return getWeekendsList(getDayNumMonth(pcalStartDate.get(Calendar.MONTH)),pcalStartDate.get(Calendar.DATE) + 1);
            case 7:
                    return getWeekendsList(getDayNumMonth(pcalStartDate.get(Calendar.MONTH)),pcalStartDate.get(Calendar.DATE));
        }
        return null;
    }

    public Calendar getEndDate(int piDay, int piHours, int piMins){
        Calendar calEndDate = Calendar.getInstance();
        //add days to the start date
        //-------figure out if this will fall of a weekend---------------------
        String sWeekends   = getWeekends(calStartDate);
        if(sWeekends != null){
            StringTokenizer ssWeekends = new StringTokenizer(sWeekends,",");
            String t;
            int DaysToAdd = 0;
            while(ssWeekends.hasMoreTokens()) {
                t = ssWeekends.nextToken();
                // Each weekend day before today's date plus piDay adds one extra day to the
                // result.
                if(Integer.parseInt(t) < (calEndDate.get(Calendar.DATE) + piDay)){
                    DaysToAdd++;
                }
            }
            calEndDate.add(Calendar.DATE,DaysToAdd);
        }
        calEndDate.add(Calendar.DATE,piDay);
        // A Saturday result moves two days and a Sunday result one, so both land on Monday.
        if((Calendar.SATURDAY == calEndDate.get(Calendar.DAY_OF_WEEK))){
            calEndDate.add(Calendar.DATE,2);
        }else if((Calendar.SUNDAY == calEndDate.get(Calendar.DAY_OF_WEEK))){
            calEndDate.add(Calendar.DATE,1);
        }
        // Compares MONTH values only, so an end date in January after a December start never
        // enters this branch.
        if(calEndDate.get(Calendar.MONTH) > calStartDate.get(Calendar.MONTH)){

            Calendar calRefDate = Calendar.getInstance();
            // The reference date is the first of the month after the start month, in the end
            // date's year.
            calRefDate.set(Calendar.MONTH,calStartDate.get(Calendar.MONTH) + 1);
            calRefDate.set(Calendar.YEAR,calEndDate.get(Calendar.YEAR));
            calRefDate.set(Calendar.DATE,1);
            sWeekends   = getWeekends(calRefDate);
            if (sWeekends != null){
                StringTokenizer ssWeekends = new StringTokenizer(sWeekends,",");
                int DaysToAdd = 0;
                // If the end date lies beyond that following month too, every weekend day in it is
                // counted; otherwise only those before the end date's day.
                if(calEndDate.get(Calendar.MONTH) > calRefDate.get(Calendar.MONTH)){
                    DaysToAdd = ssWeekends.countTokens();
                    calRefDate.set(Calendar.MONTH,calRefDate.get(Calendar.MONTH) + 1);
                } else {
                    String sToken;
                    while(ssWeekends.hasMoreTokens()) {
                        sToken = ssWeekends.nextToken();
                        if(Integer.parseInt(sToken)  < (calEndDate.get(Calendar.DATE))){
                            DaysToAdd++;
                        }
                    }
                }
                calEndDate.add(Calendar.DATE,DaysToAdd);
            }
            while(calEndDate.get(Calendar.MONTH) > calRefDate.get(Calendar.MONTH)){

            }
        }
        if((Calendar.SATURDAY == calEndDate.get(Calendar.DAY_OF_WEEK))){
            calEndDate.add(Calendar.DATE,2);
        }else if((Calendar.SUNDAY == calEndDate.get(Calendar.DAY_OF_WEEK))){
            calEndDate.add(Calendar.DATE,1);
        }
        return calEndDate;
    }

    /**
     * Takes a zero-based Calendar.MONTH value; February is always 28, and values outside 0 to 11
     * give 0.
     */
    public int getDayNumMonth(int piMonth){
        switch(piMonth){
            case 0:
            case 2:
            case 4:
            case 6:
            case 7:
            case 9:
            case 11:
                return 31;
            case 1:
                return 28;
            case 3:
            case 5:
            case 8:
            case 10:
                return 30;
            default:
                    return 0;
        }
    }
}
