package com.selmedor.xl.orb.dataobj;

/**
 * Operations interface of com.selmedor.xl.dataobj.tcRCD, which implements it.
 * Nothing is called through this type.
 */
public interface _tcRCDIntfOperations
{
}
