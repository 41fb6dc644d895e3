/*
 * Session bean over a tcSDC table data object: SDC_initialize forwards its arguments to that
 * object, and save and delete run the inherited persistence between DirectDB.useDirectDB and
 * DirectDB.clear.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.util.DirectDB;

public class tcSDCBean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcSDCBean() {
        super("tcSDC");
    }

    public void SDC_initialize(String tableName, String keyName, byte[] tablecolumns) {
        ((com.selmedor.xl.dataobj.tcSDC) getTableDataobj()).SDC_initialize(tableName, keyName, tablecolumns);
    }


    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }

    /**
     * The finally block makes DirectDB.clear follow useDirectDB whether super.save returns true,
     * returns false or throws.
     */
    public boolean save() {
        try {
            DirectDB.useDirectDB();
            return super.save();
        } finally {
            DirectDB.clear();
        }
    }

    public boolean delete() {
        try {
            DirectDB.useDirectDB();
            return super.delete();
        } finally {
            DirectDB.clear();
        }
    }

}
