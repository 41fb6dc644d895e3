/*
 * Session bean for tcTIM rows; TIM_initialize hands table name, key name, initiator and the table
 * key bytes unchanged to the tcTIM data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcTIMBean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcTIMBean() {
        super("tcTIM");
    }


    public void TIM_initialize(String tableName, String keyName, String initiatedBy, byte[] tableKeys) {
        ((com.selmedor.xl.dataobj.tcTIM) getTableDataobj()).TIM_initialize(tableName, keyName, initiatedBy, tableKeys);
    }


    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }

}
