/*
 * Local EJB view for setting a user's password, or one password across several object keys, and
 * for reading password policies for users, object instances and processes. Policies come back as
 * tcResultSet rows or as HashMap descriptions. Failures arrive as tcAPIException, and only the two
 * setters can also throw tcPolicyFailedException.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcPolicyFailedException;
import Thor.API.tcResultSet;

import java.util.HashMap;

import javax.ejb.EJBLocalObject;

/**
 * Local view with the same operations as tcPasswordOperations, without RemoteException.
 */
public interface tcPasswordOperationsLocal
    extends EJBLocalObject
{

    /**
     * Returns nothing, so a rejected password is reported only by the exception.
     */
    public abstract void setXelleratePassword(long userKey, String password)
        throws tcAPIException, tcPolicyFailedException;

    /**
     * Applies one password to each key in the keys array.
     */
    public abstract void setObjectPasswords(long userKey, long oiuKeys[], String password)
        throws tcAPIException, tcPolicyFailedException;

    public abstract tcResultSet getObjectPasswordPolicy(long objectInstanceKey)
        throws tcAPIException;

    public abstract tcResultSet getUserPasswordPolicy(long userKey)
        throws tcAPIException;

    public abstract HashMap getUserPasswordPolicyDescription(long userKey)
        throws tcAPIException;

    public abstract HashMap getObjectInstancePasswordPolicyDescription(long objectInstanceKey)
        throws tcAPIException;

    public abstract HashMap getObjectPasswordPolicyDescription(long objectInstanceKey)
        throws tcAPIException;

    /**
     * Overloads the one-key form with an added second key.
     */
    public abstract HashMap getObjectPasswordPolicyDescription(long objectInstanceKey, long parentOiuKey)
        throws tcAPIException;

    public abstract HashMap getProcessPasswordPolicyDescription(long processInstanceKey)
        throws tcAPIException;
}
