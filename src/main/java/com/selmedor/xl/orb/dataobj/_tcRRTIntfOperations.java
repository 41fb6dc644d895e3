package com.selmedor.xl.orb.dataobj;

/**
 * Operations interface of com.selmedor.xl.dataobj.tcRRT, which implements it.
 * Nothing is called through this type.
 */
public interface _tcRRTIntfOperations
{
}
