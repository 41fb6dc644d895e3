/*
 * Binds a table data object to the atd table with key column atd_key; the third constructor also
 * passes a row key and row version straight to initialize.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.server.tcOrbServerObject;

public class tcATD extends tcTableDataObj
{

public tcATD()
{
    isTableName = "atd";
    isKeyName = "atd_key";
}

protected tcATD(tcOrbServerObject serverObject)
{
    super(serverObject);
    isTableName = "atd";
    isKeyName = "atd_key";
}

public tcATD(tcOrbServerObject serverObject, String key, byte rowVersion[])
{
    super(serverObject);
    isTableName = "atd";
    isKeyName = "atd_key";
    initialize(key, rowVersion);
}

/**
 * Every operation name is allowed, with no lookup or caching.
 */
public boolean isOperationAllowed(String operation)
{
    return true;
}
    
}
