/*
 * Base exception for DDM errors; each constructor only forwards its optional message and cause to
 * ThorException.
 */
package com.selmedor.xl.ddm.exception;

import com.selmedor.xl.util.ThorException;

public class DDMException extends ThorException {
    public DDMException() {
        super();
    }

    public DDMException(String remark) {
        super(remark);
    }

    public DDMException(String remark, Exception e) {
        super(remark, e);
    }
}
