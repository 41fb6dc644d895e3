/*
 * Session bean that binds the inherited table column accessors to data objects of type tcSEC.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcSECBean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcSECBean() {
        super("tcSEC");
    }

    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}
