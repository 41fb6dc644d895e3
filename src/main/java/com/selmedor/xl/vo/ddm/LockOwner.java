/*
 * The constructor is the only place the user and time are set, and the class declares no
 * accessors.
 */
package com.selmedor.xl.vo.ddm;

import java.io.Serializable;
import java.util.Date;

/**
 * Holder of the import lock (the EIL row): the user and the time the lock was taken.
 */
public class LockOwner implements Serializable
{
    private String user;
    private Date lockedSince;

    public LockOwner(String user, Date lockedSince)
    {
        this.user = user;
        this.lockedSince = lockedSince;
    }
}
