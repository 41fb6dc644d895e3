/*
 * Session bean for tcTSK rows; TSK_initialize casts the table data object to tcTSK and passes both
 * the supported tasks string and the key bytes.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcTSKBean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcTSKBean() {
        super("tcTSK");
    }

    public void TSK_initialize(String supportedTasks, byte[] supportedTaskKey) {
        ((com.selmedor.xl.dataobj.tcTSK) getTableDataobj()).TSK_initialize(supportedTasks, supportedTaskKey);
    }


    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}
