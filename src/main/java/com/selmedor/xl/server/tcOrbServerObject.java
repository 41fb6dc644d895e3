/*
 * Common contract of server objects: each exposes the tcDataProvider it works through, so related
 * objects can share one database handle.
 */
package com.selmedor.xl.server;

import com.selmedor.xl.dataaccess.tcDataProvider;

/**
 * A server object that works through a database handle: the database object itself, the data
 * objects, the API utilities and the scheduled tasks. A data object created from another server
 * object takes that object's handle.
 */
public interface tcOrbServerObject
{
  public tcDataProvider getDataBase();
}
