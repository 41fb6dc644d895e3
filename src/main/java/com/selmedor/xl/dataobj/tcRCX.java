/*
 * Data object for the rcx table, keyed by the single column rcx_key, that also holds four status
 * codes. Each code is paired with a readable description. Every constructor sets the same table
 * and key names, and the keyed one then loads the given key and data.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcRCXIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcRCX extends tcTableDataObj
    implements _tcRCXIntfOperations
{

    public tcRCX()
    {
        isTableName = "rcx";
        isKeyName = "rcx_key";
    }

    protected tcRCX(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "rcx";
        isKeyName = "rcx_key";
    }

    public tcRCX(tcOrbServerObject serverObject, String key, byte data[])
    {
        super(serverObject);
        isTableName = "rcx";
        isKeyName = "rcx_key";

        initialize(key, data);
    }
    /**
     * Each code constant has a _DESC twin below that holds the text form of the same status.
     */
    public static final String RESOURCE_NEVER_PROVISIONED = "RESOURCE_NEVER_PROVISIONED";
    public static final String RESOURCE_DEPROVISIONED = "RESOURCE_DEPROVISIONED";
    public static final String USER_NOT_FOUND = "USER_NOT_FOUND";
    public static final String USER_DELETED = "USER_DELETED";
    public static final String RESOURCE_NEVER_PROVISIONED_DESC = "Resource Never Provisioned";
    public static final String RESOURCE_DEPROVISIONED_DESC = "Resource Deprovisioned";
    public static final String USER_NOT_FOUND_DESC = "User Not Found";
    public static final String USER_DELETED_DESC = "User Deleted";
}
