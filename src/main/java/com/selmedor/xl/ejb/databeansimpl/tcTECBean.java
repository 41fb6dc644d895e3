/*
 * Session bean built on tcOrderItemInfoBase for tcTEC; TEC_initialize casts the table data object
 * to tcTEC and forwards name, lookup name and column bytes.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcTECBean extends tcOrderItemInfoBase implements javax.ejb.SessionBean {

    public tcTECBean() {
        super("tcTEC");
    }

    public void TEC_initialize(String name, String lookupName, byte[] tableColumn) {
        ((com.selmedor.xl.dataobj.tcTEC) getTableDataobj()).TEC_initialize(name, lookupName, tableColumn);
    }


    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}
