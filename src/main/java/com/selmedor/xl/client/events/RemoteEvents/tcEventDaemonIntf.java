/*
 * A remote interface through which one host asks another host's daemon to run a serializable
 * event.
 */
package com.selmedor.xl.client.events.RemoteEvents;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The event daemon a host binds in its RMI registry as "//host/tcEventDaemon": it runs the remote
 * event it is sent with the given context and returns the event's result.
 */
public interface tcEventDaemonIntf extends Remote
{
    /**
     * The event arrives as a copy, so changes the daemon makes to it do not reach the caller.
     */
    public Object runEvent(tcRemoteEvent event, Object context) throws RemoteException;
}
