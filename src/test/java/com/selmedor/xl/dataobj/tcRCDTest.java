package com.selmedor.xl.dataobj;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/**
 * A date of a reconciliation field, stored as text and read back through the field data object.
 */
public class tcRCDTest
{
    @Test
    public void anAfternoonDateReadsBackTheSame() throws Exception
    {
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(2024, Calendar.MARCH, 5, 15, 30, 20);
        afternoon.set(Calendar.MILLISECOND, 0);
        Date date = afternoon.getTime();
        assertEquals(date, tcRCD.getStoredDateValue(tcRCD.getDateToStore(date)));
    }
}
