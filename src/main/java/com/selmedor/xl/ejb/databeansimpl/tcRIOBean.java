/*
 * Session bean bound to "tcRIO" whose one added call forwards seven initialization values to the
 * tcRIO data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRIO;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRIOBean extends tcTableDataObjectBase implements SessionBean {
    public tcRIOBean() {
        super("tcRIO");
    }

    /**
     * All six String keys are passed by position, so swapping two of them still compiles but fills
     * the wrong slots.
     */
    public void RIO_initialize(String rioKey, String reqKey, String objKey, String actKey, String oioKey, String obiKey, byte[] rowVersion) {
        ((tcRIO)getTableDataobj()).RIO_initialize(rioKey, reqKey, objKey, actKey, oioKey, obiKey, rowVersion);
    }

    public void ejbCreate() throws CreateException {
        super.ejbCreate();
    }
}
