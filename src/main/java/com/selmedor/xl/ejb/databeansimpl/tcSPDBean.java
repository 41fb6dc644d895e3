/*
 * Session bean for tcSPD rows whose SPD_initialize passes the name and creator bytes straight to
 * the tcSPD data object behind it.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcSPDBean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcSPDBean() {
        super("tcSPD");
    }

    public void SPD_initialize(String name, byte[] createdBy) {
        ((com.selmedor.xl.dataobj.tcSPD) getTableDataobj()).SPD_initialize(name, createdBy);
    }


    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}
