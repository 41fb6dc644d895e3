/*
 * Session bean binding the inherited link data object behaviour to type tcTDV.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcTDVBean extends tcLinkDataObjectBase implements javax.ejb.SessionBean {

    public tcTDVBean() {
        super("tcTDV");
    }

    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}
