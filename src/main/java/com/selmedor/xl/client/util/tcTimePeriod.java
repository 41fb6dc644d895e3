package com.selmedor.xl.client.util;

import java.util.Date;

public class tcTimePeriod
{
    private Date ioStartDate;
    private Date ioEndDate;

    public tcTimePeriod(Date poStartDate, Date poEndDate) throws IllegalArgumentException
    {
        // Equal dates are allowed; null dates throw NullPointerException.
        if (poStartDate.after(poEndDate))
        {
            throw (new IllegalArgumentException("poStartDate cannot come after poEndDate"));
        }

        ioStartDate = poStartDate;
        ioEndDate = poEndDate;
    }

    public int getSeconds()
    {
        //Represents the number of seconds over a minute will be returned

        long ioTemp = (ioEndDate.getTime()) - (ioStartDate.getTime());

        ioTemp = ioTemp / 1000;                 //now we have seconds
        // Gives only the remainder: 125 seconds elapsed yields 5.
        ioTemp = ioTemp % 60;                   //now we have seconds over a minute

        return (int)ioTemp;
    }

    public int getMinutes()
    {
        //Represents the number of minutes over an hour will be returned

        long ioTemp = (ioEndDate.getTime()) - (ioStartDate.getTime());

        ioTemp = ioTemp / 60000;                 //now we have minutes
        // For example, 125 minutes elapsed yields 5.
        ioTemp = ioTemp % 60;                   //now we have minutes over an hour

        return (int)ioTemp;
    }

    public int getHours()
    {
        long ioAnswer = 0;
        long ioTemp = (ioEndDate.getTime()) - (ioStartDate.getTime());

        // Total whole hours, not the remainder within a day: 50 hours yields 50.
        ioTemp = ioTemp / 3600000;               //now we have hours

        return (int)ioTemp;
    }


    public int getDays()
    {
        long ioTemp = (ioEndDate.getTime()) - (ioStartDate.getTime());

        // Whole 24-hour blocks of elapsed milliseconds, not calendar days, so daylight saving
        // shifts are not considered.
        ioTemp = ioTemp / 86400000;              //now we have days

        return (int)ioTemp;
    }

    public int getWeeks()
    {
        long ioTemp = (ioEndDate.getTime()) - (ioStartDate.getTime());

        // 604800000 is 7 days in milliseconds; a part week is dropped.
        ioTemp = ioTemp / 604800000;             //now we have weeks

        return (int)ioTemp;
    }
}
