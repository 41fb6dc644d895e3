package com.selmedor.xl.vo;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The answer to a permission request: a Boolean for each Operation asked for, keyed by the
 * Operation.
 */
public class OperationPermissions implements Serializable
{
    private Hashtable permissions;

    public OperationPermissions(Hashtable permissions)
    {
        this.permissions = permissions;
    }
}
