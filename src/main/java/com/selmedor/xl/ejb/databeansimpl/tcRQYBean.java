/*
 * Session bean bound to "tcRQY" that adds RQY_initialize, forwarding six values to the tcRQY data
 * object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRQY;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRQYBean extends tcTableDataObjectBase implements SessionBean {
    public tcRQYBean() {
        super("tcRQY");
    }

    /**
     * Five String values are passed by position, so swapping two of them still compiles but fills
     * the wrong fields.
     */
    public void RQY_initialize(String ruleType, String objectType, String recordKey, String security, String processBeanName, byte[] certificate) {
        ((tcRQY)getTableDataobj()).RQY_initialize(ruleType, objectType, recordKey, security, processBeanName, certificate);
    }

    public void ejbCreate() throws CreateException {
        super.ejbCreate();
    }
}
