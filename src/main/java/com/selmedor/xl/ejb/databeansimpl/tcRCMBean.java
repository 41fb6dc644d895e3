/*
 * Session bean bound to "tcRCM" that adds one call, RCM_initialize, which casts the base object to
 * tcRCM and hands it the password, question and byte array unchanged.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRCM;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRCMBean extends tcTableDataObjectBase implements SessionBean {
    public tcRCMBean() {
        super("tcRCM");
    }

    public void RCM_initialize(String password, String pwdQuestion, byte[] pwdAnswer) {
        ((tcRCM)getTableDataobj()).RCM_initialize(password, pwdQuestion, pwdAnswer);
    }

    public void ejbCreate() throws CreateException {
        super.ejbCreate();
    }
}
