/*
 * Session bean bound to "tcRIU" whose one added call forwards seven initialization values to the
 * tcRIU data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRIU;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRIUBean extends tcTableDataObjectBase implements SessionBean {
    public tcRIUBean() {
        super("tcRIU");
    }

    /**
     * All six String keys are passed by position, so swapping two of them still compiles but fills
     * the wrong slots.
     */
    public void RIU_initialize(String riuKey, String reqKey, String objKey, String usrKey, String oiuKey, String obiKey, byte[] rowVersion) {
        ((tcRIU)getTableDataobj()).RIU_initialize(riuKey, reqKey, objKey, usrKey, oiuKey, obiKey, rowVersion);
    }

    public void ejbCreate() throws CreateException {
        super.ejbCreate();
    }
}
