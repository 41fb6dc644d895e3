/*
 * Session bean binding the inherited link data object behaviour to type tcSRS.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcSRSBean extends tcLinkDataObjectBase implements javax.ejb.SessionBean {

    public tcSRSBean() {
        super("tcSRS");
    }


    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}
