package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote password utilities. All results come back as Strings or a String array.
 */
public interface tcPasswordUtilities
    extends EJBObject
{

    public abstract String getPolicy(String s)
        throws RemoteException;

    /**
     * The full check takes five String inputs, while the shorter overloads below take fewer.
     */
    public abstract String checkProcessPasswordFull(String s, String s1, String s2, String s3, String s4)
        throws RemoteException;

    public abstract String checkProcessPasswordUserID(String s, String s1, String s2)
        throws RemoteException;

    public abstract String checkProcessPassword(String s, String s1)
        throws RemoteException;

    public abstract String[] getPolicyRules(String s)
        throws RemoteException;
}
