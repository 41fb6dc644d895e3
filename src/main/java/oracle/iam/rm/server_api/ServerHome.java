package oracle.iam.rm.server_api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * <p>A simple home interface for bean server API.</p>
 */
public interface ServerHome extends EJBHome {

    /**
     * Creates the remote Server bean; failures come back as CreateException or RemoteException.
     */
    Server create() throws RemoteException, CreateException;
}
