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

    public abstract void setXelleratePassword(long l, String s)
        throws tcAPIException, tcPolicyFailedException;

    /**
     * Applies one password to each key in the keys array.
     */
    public abstract void setObjectPasswords(long l, long keys[], String s)
        throws tcAPIException, tcPolicyFailedException;

    public abstract tcResultSet getObjectPasswordPolicy(long l)
        throws tcAPIException;

    public abstract tcResultSet getUserPasswordPolicy(long l)
        throws tcAPIException;

    public abstract HashMap getUserPasswordPolicyDescription(long l)
        throws tcAPIException;

    public abstract HashMap getObjectInstancePasswordPolicyDescription(long l)
        throws tcAPIException;

    public abstract HashMap getObjectPasswordPolicyDescription(long l)
        throws tcAPIException;

    public abstract HashMap getObjectPasswordPolicyDescription(long firstKey, long secondKey)
        throws tcAPIException;

    public abstract HashMap getProcessPasswordPolicyDescription(long l)
        throws tcAPIException;
}
