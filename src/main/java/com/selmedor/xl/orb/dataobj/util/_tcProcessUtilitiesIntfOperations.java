package com.selmedor.xl.orb.dataobj.util;

/**
 * Operations interface of com.selmedor.xl.dataobj.util.tcProcessUtilities, which implements it.
 * Nothing is called through this type.
 */
public interface _tcProcessUtilitiesIntfOperations
{
}
