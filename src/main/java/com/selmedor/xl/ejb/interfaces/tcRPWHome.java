/*
 * Home interface whose create returns a tcRPW. JNDI_NAME matches the name tcRPWUtil looks up, and
 * COMP_NAME is the java:comp/env form.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

// Referenced classes of package com.selmedor.xl.ejb.interfaces:
//            tcRPW

public interface tcRPWHome
    extends EJBHome
{

    public static final String COMP_NAME = "java:comp/env/ejb/tcRPW";
    public static final String JNDI_NAME = "ejb/tcRPW";

    public abstract tcRPW create()
        throws CreateException, RemoteException;
}
