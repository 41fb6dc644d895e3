/*
 * Session bean binding the inherited table column accessors to data objects of type tcSTA.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcSTABean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcSTABean() {
        super("tcSTA");
    }


    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}
