/*
 * Session bean for tcSVD rows; SVD_initialize casts the table data object to tcSVD and forwards
 * the name and creator bytes.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcSVDBean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcSVDBean() {
        super("tcSVD");
    }

    public void SVD_initialize(String name, byte[] createdBy) {
        ((com.selmedor.xl.dataobj.tcSVD) getTableDataobj()).SVD_initialize(name, createdBy);
    }


    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}
