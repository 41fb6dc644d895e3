/*
 * Session bean for tcSVP rows whose SVP_initialize hands the name and creator bytes unchanged to
 * the tcSVP data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcSVPBean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcSVPBean() {
        super("tcSVP");
    }

    public void SVP_initialize(String name, byte[] createdBy) {
        ((com.selmedor.xl.dataobj.tcSVP) getTableDataobj()).SVP_initialize(name, createdBy);
    }


    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}
