package com.selmedor.xl.orb.dataobj;

/**
 * Operations interface of com.selmedor.xl.dataobj.tcOrderItemInfo, which implements it.
 * Nothing is called through this type.
 */
public interface _tcOrderItemInfoIntfOperations
{
}
