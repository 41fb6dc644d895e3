/*
 * Remote EJB interface for password work on users and object instances, addressed by long keys.
 * The two setters apply a password to a user or to a set of object instance keys, and can throw
 * tcPolicyFailedException. The getters return policies as a tcResultSet or policy descriptions as
 * a HashMap, and throw tcAPIException on failure.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcPolicyFailedException;
import Thor.API.tcResultSet;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.EJBObject;

public interface tcPasswordOperations
    extends EJBObject
{

    public abstract void setXelleratePassword(long userKey, String password)
        throws tcAPIException, tcPolicyFailedException, RemoteException;

    /**
     * Takes one password, one user key, and an array of object instance keys.
     */
    public abstract void setObjectPasswords(long userKey, long oiuKeys[], String password)
        throws tcAPIException, tcPolicyFailedException, RemoteException;

    public abstract tcResultSet getObjectPasswordPolicy(long objectInstanceKey)
        throws tcAPIException, RemoteException;

    public abstract tcResultSet getUserPasswordPolicy(long userKey)
        throws tcAPIException, RemoteException;

    public abstract HashMap getUserPasswordPolicyDescription(long userKey)
        throws tcAPIException, RemoteException;

    public abstract HashMap getObjectInstancePasswordPolicyDescription(long objectInstanceKey)
        throws tcAPIException, RemoteException;

    public abstract HashMap getObjectPasswordPolicyDescription(long objectInstanceKey)
        throws tcAPIException, RemoteException;

    /**
     * This overload adds a parent key alongside the object instance key.
     */
    public abstract HashMap getObjectPasswordPolicyDescription(long objectInstanceKey, long parentOiuKey)
        throws tcAPIException, RemoteException;

    public abstract HashMap getProcessPasswordPolicyDescription(long processInstanceKey)
        throws tcAPIException, RemoteException;
}
