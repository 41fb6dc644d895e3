/*
 * A data label for dates: date and time format codes are stored in and read back from the
 * inherited reader core, and the public format constants repeat the formatter's values so callers
 * can pass them straight to the setters.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataobj.util.tcDateFormatter;

public class tcDateLabel extends tcDataLabel {

    public static int FULL = tcDateFormatter.FULL;
    public static int LONG = tcDateFormatter.LONG;
    public static int MEDIUM = tcDateFormatter.MEDIUM;
    public static int SHORT = tcDateFormatter.SHORT;
    public static int NONE = tcDateFormatter.NONE;

    public tcDateLabel() {
        super();
        setAlignment(2);
    }

    public void setDateFormat(final int pnFormat) {
        ioDataSetReaderCore.setDateFormat(pnFormat);
    }

    public int getDateFormat() {
        return ioDataSetReaderCore.getDateFormat();
    }

    public void setTimeFormat(final int pnFormat) {
        ioDataSetReaderCore.setTimeFormat(pnFormat);
    }

    public int getTimeFormat() {
        return ioDataSetReaderCore.getTimeFormat();
    }
}
