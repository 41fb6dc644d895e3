/*
 * Session bean for tcSEL rows; SEL_initialize forwards role name, login name, account ID and
 * creator bytes to the tcSEL data object, failing with ClassCastException for any other type.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcSELBean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcSELBean() {
        super("tcSEL");
    }

    public void SEL_initialize(String roleName, String loginName, String accountID, byte[] createdBy) {
        ((com.selmedor.xl.dataobj.tcSEL) getTableDataobj()).SEL_initialize(roleName, loginName, accountID, createdBy);
    }


    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}
