package com.selmedor.xl.orb.server;

/**
 * Operations interface of com.selmedor.xl.server.tcDataBase, which implements it.
 * Nothing is called through this type.
 */
public interface _tcDataBaseIntfOperations
{
}
