/*
 * Session bean binding the inherited link data object behaviour to type tcSUG.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcSUGBean extends tcLinkDataObjectBase implements javax.ejb.SessionBean {

    public tcSUGBean() {
        super("tcSUG");
    }

    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}
