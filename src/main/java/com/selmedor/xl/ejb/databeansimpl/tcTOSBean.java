/*
 * Session bean that gives data objects of type tcTOS the inherited table column accessors.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcTOSBean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcTOSBean() {
        super("tcTOS");
    }


    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }


}
