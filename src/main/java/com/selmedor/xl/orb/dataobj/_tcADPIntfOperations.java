package com.selmedor.xl.orb.dataobj;

/**
 * Operations interface of com.selmedor.xl.dataobj.tcADP, which implements it.
 * Nothing is called through this type.
 */
public interface _tcADPIntfOperations
{
}
