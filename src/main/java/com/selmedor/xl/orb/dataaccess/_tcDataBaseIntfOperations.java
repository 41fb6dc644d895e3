package com.selmedor.xl.orb.dataaccess;

/**
 * Operations interface of com.selmedor.xl.dataaccess.tcDataBase, which implements it. Nothing is
 * called through this type; the calls go through tcDataBaseIntf.
 */
public interface _tcDataBaseIntfOperations
{
}
