/*
 * Remote EJB interface that checks passwords against a policy key, using String keys and String
 * results throughout. The three check methods take more of the user's data in turn: the password
 * alone, then a user key, then also first and last names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface tcPasswordUtilities
    extends EJBObject
{

    public abstract String getPolicy(String userKey)
        throws RemoteException;

    public abstract String checkProcessPasswordFull(String policyKey, String newPassword, String userKey, String firstName, String lastName)
        throws RemoteException;

    public abstract String checkProcessPasswordUserID(String policyKey, String newPassword, String userKey)
        throws RemoteException;

    public abstract String checkProcessPassword(String policyKey, String newPassword)
        throws RemoteException;

    public abstract String[] getPolicyRules(String policyKey)
        throws RemoteException;
}
