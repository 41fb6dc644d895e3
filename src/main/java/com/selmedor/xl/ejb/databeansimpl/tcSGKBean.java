/*
 * Session bean giving type tcSGK the keyless data object behaviour of tcKeylessDataObjectBase.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcSGKBean extends tcKeylessDataObjectBase implements javax.ejb.SessionBean {

    public tcSGKBean() {
        super("tcSGK");
    }


    public void ejbCreate() throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}
