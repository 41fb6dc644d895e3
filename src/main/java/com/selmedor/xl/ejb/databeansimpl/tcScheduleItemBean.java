/*
 * Session bean over a tcScheduleItem business object rather than a table data object: both
 * ScheduleItem_initialize and escalate fetch it with getBusinessobj, cast it and delegate.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcScheduleItemBean extends tcBusinessObjectBase implements javax.ejb.SessionBean {

    public tcScheduleItemBean() {
        super("tcScheduleItem");
    }

    public void ScheduleItem_initialize(String tablename, String taskName, String summaryLookup, byte[] tablecolumns, byte[] summarycolumns) {
        ((com.selmedor.xl.dataobj.tcScheduleItem) getBusinessobj()).ScheduleItem_initialize(tablename, taskName, summaryLookup,
            tablecolumns, summarycolumns);
    }

    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }

    /**
     * Same cast as ScheduleItem_initialize; a business object of another type raises
     * ClassCastException.
     */
    public void escalate() {
        ((com.selmedor.xl.dataobj.tcScheduleItem) getBusinessobj()).escalate();
    }
}
