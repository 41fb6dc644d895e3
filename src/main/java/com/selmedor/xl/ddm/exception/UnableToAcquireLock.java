/*
 * Signals that a lock could not be acquired; no constructor sets the LockOwner, so it stays null
 * until setOwner is called.
 */
package com.selmedor.xl.ddm.exception;

import com.selmedor.xl.vo.ddm.LockOwner;

public class UnableToAcquireLock extends DDMException {
    LockOwner owner;
    
    public UnableToAcquireLock() {
    }

    public UnableToAcquireLock(String s) {
        super(s);
    }

    public UnableToAcquireLock(String s, Exception ex) {
        super(s, ex);
    }

    public LockOwner getOwner() {
        return owner;
    }

    public void setOwner(LockOwner owner) {
        this.owner = owner;
    }

}
