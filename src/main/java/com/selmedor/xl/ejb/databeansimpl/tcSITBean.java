/*
 * Session bean for tcSIT rows; SIT_initialize casts the table data object to tcSIT and forwards
 * name, creator and profile table bytes as given.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcSITBean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcSITBean() {
        super("tcSIT");
    }

    public void SIT_initialize(String name, String createdBy, byte[] profileTable) {
        ((com.selmedor.xl.dataobj.tcSIT) getTableDataobj()).SIT_initialize(name, createdBy, profileTable);
    }


    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}
