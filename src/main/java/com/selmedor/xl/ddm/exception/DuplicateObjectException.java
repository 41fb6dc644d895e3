/*
 * Signals a duplicate object and keeps the RootObject given to the constructor, so a catcher can
 * read it through getOriginalObject.
 */
package com.selmedor.xl.ddm.exception;

import com.selmedor.xl.vo.ddm.RootObject;

public class DuplicateObjectException extends DDMException {
    RootObject originalObject;

    public DuplicateObjectException(RootObject robj, String message) {
        super(message);
        originalObject = robj;
    }

    public RootObject getOriginalObject() {
        return originalObject;
    }

}
