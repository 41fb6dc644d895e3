/*
 * A checked exception with a message and an optional wrapped cause; RemoteManagerSupport throws it
 * when a looked-up name is not an RMRemote.
 */
package com.selmedor.xl.remotemanager;

/**
 * An error the remote manager reports about a call it was asked to run (as opposed to a
 * java.rmi.RemoteException, which is a failure to reach it).
 */
public class RMRemoteException extends Exception {

    private static final long serialVersionUID = 1L;

    public RMRemoteException(String message) {
        super(message);
    }

    public RMRemoteException(String message, Throwable cause) {
        super(message, cause);
    }
}
