/*
 * Session bean binding the inherited link data object behaviour to type tcSVS.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcSVSBean extends tcLinkDataObjectBase implements javax.ejb.SessionBean {

    public tcSVSBean() {
        super("tcSVS");
    }

    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}
