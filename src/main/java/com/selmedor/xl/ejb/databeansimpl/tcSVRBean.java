/*
 * Session bean for tcSVR rows; SVR_initialize reaches the data object through
 * super.getTableDataobj, which this class does not override, and forwards both arguments to tcSVR.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcSVRBean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcSVRBean() {
        super("tcSVR");
    }

    public void SVR_initialize(String resourceName, byte[] resourceDepScope) {
        ((com.selmedor.xl.dataobj.tcSVR) super.getTableDataobj()).SVR_initialize(resourceName, resourceDepScope);
    }

    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}
