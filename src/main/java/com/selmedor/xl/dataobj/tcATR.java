/*
 * Binds a table data object to the atr table with key column atr_key; the third constructor also
 * passes a row key and row version straight to initialize.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.server.tcOrbServerObject;

public class tcATR extends tcTableDataObj
{

public tcATR()
{
    isTableName = "atr";
    isKeyName = "atr_key";
}

protected tcATR(tcOrbServerObject serverObject)
{
    super(serverObject);
    isTableName = "atr";
    isKeyName = "atr_key";
}

public tcATR(tcOrbServerObject serverObject, String key, byte rowVersion[])
{
    super(serverObject);
    isTableName = "atr";
    isKeyName = "atr_key";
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
