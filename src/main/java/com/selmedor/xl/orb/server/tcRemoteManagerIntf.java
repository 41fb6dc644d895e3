/*
 * Declares two read-only accessors; no state or call order is defined here.
 */
package com.selmedor.xl.orb.server;

/**
 * A running remote manager: the service it is registered under and the host it runs on.
 */
public interface tcRemoteManagerIntf
{
  public String getServiceName();

  public String getHostName();
}
