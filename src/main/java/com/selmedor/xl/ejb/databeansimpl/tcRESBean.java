/*
 * Session bean bound to "tcRES" that adds RES_initialize. It casts the base object to tcRES and
 * forwards the status, type and byte array unchanged.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRES;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRESBean extends tcTableDataObjectBase implements SessionBean {
    public tcRESBean() {
        super("tcRES");
    }

    public void RES_initialize(String resourceStatus, String resourceType, byte[] certificateData) {
        ((tcRES)getTableDataobj()).RES_initialize(resourceStatus, resourceType, certificateData);
    }

    public void ejbCreate() throws CreateException {
        super.ejbCreate();
    }
}
