package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRIO;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Session bean that forwards initialization to the tcRIO data object.
 */
public class tcRIOBean extends tcTableDataObjectBase implements SessionBean {
    public tcRIOBean() {
        // Must name tcRIO, or the cast in RIO_initialize fails.
        super("tcRIO");
    }

    /**
     * The seven arguments go through in the same order, so that order must match tcRIO.
     */
    public void RIO_initialize(String status, String objectState, String transactionKey, String recordStatus, String recordKey, String password, byte[] requestData) {
        ((tcRIO)getTableDataobj()).RIO_initialize(status, objectState, transactionKey, recordStatus, recordKey, password, requestData);
    }

    public void ejbCreate() throws CreateException {
        super.ejbCreate();
    }
}
