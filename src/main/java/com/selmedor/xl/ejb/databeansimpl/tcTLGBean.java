/*
 * Session bean binding the inherited table column accessors to data objects of type tcTLG.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcTLGBean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcTLGBean() {
        super("tcTLG");
    }


    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }

}
