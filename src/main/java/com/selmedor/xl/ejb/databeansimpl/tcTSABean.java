/*
 * Session bean for tcTSA rows whose TSA_initialize forwards the task name and table definition key
 * bytes to the tcTSA data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcTSABean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcTSABean() {
        super("tcTSA");
    }

    public void TSA_initialize(String taskName, byte[] tableDefinitionKey) {
        ((com.selmedor.xl.dataobj.tcTSA) getTableDataobj()).TSA_initialize(taskName, tableDefinitionKey);
    }

    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }

}
