/*
 * Session bean binding the inherited link data object behaviour to type tcUDP.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcUDPBean extends tcLinkDataObjectBase implements javax.ejb.SessionBean {

    public tcUDPBean() {
        super("tcUDP");
    }


    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }

}
