/*
 * Wraps a table from Operation to Boolean and answers single permission checks from it.
 */
package com.selmedor.xl.vo;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The answer to a permission request: a Boolean for each Operation asked for, keyed by the
 * Operation.
 */
public class OperationPermissions implements Serializable
{
    /**
     * Kept as handed in, so lookups rely on Operation's equals and hashCode, and the keys must be
     * Operations.
     */
    private Hashtable permissions;

    public OperationPermissions(Hashtable permissions)
    {
        this.permissions = permissions;
    }

    /** Whether the operation, one of those asked for, is permitted; false for one not asked for. */
    public boolean hasPermission(Operation operation)
    {
        // A missing key gives null, which counts as denied; a stored value that is not a Boolean
        // would throw ClassCastException.
        Boolean permitted = (Boolean) permissions.get(operation);
        return permitted != null && permitted.booleanValue();
    }
}
