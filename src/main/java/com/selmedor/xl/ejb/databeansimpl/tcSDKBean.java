/*
 * Session bean over a tcSDK table data object; createNewVersion is forwarded to it, and only save,
 * not delete, is wrapped in DirectDB calls.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.util.DirectDB;

public class tcSDKBean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcSDKBean() {
        super("tcSDK");
    }


    /**
     * Casts the data object to tcSDK, so a data object of another runtime type raises
     * ClassCastException.
     */
    public void createNewVersion(int version, String comment) {

        ((com.selmedor.xl.dataobj.tcSDK) getTableDataobj()).createNewVersion(version, comment);
    }


    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }

    public boolean save() {
        try {
            DirectDB.useDirectDB();
            return super.save();
        } finally {
            DirectDB.clear();
        }
    }

}
