/*
 * Home interface whose create returns a tcRPT. JNDI_NAME matches the name tcRPTUtil looks up, and
 * COMP_NAME is the java:comp/env form.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

// Referenced classes of package com.selmedor.xl.ejb.interfaces:
//            tcRPT

public interface tcRPTHome
    extends EJBHome
{

    public static final String COMP_NAME = "java:comp/env/ejb/tcRPT";
    public static final String JNDI_NAME = "ejb/tcRPT";

    public abstract tcRPT create()
        throws CreateException, RemoteException;
}
