package com.selmedor.xl.orb.dataobj;

/**
 * The server database object (com.selmedor.xl.dataobj.tcDataBase) as a type. Nothing is called
 * through it.
 */
public interface tcDataBaseIntf extends _tcDataBaseIntfOperations
{
}
