/*
 * Session bean for link data of type tcSDH whose save and delete run the inherited logic between
 * DirectDB.useDirectDB and DirectDB.clear.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.util.DirectDB;

public class tcSDHBean extends tcLinkDataObjectBase implements javax.ejb.SessionBean {

    public tcSDHBean() {
        super("tcSDH");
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

    /**
     * As in save, clear sits in finally, so it runs even when super.delete throws.
     */
    public boolean delete() {
        try {
            DirectDB.useDirectDB();
            return super.delete();
        } finally {
            DirectDB.clear();
        }
    }

}
