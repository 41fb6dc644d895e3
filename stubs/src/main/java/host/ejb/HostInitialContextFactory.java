/*
 * Stands in for the application server's JNDI initial context factory, the one xlconfig.xml names
 * (Discovery.CoreServer.java.naming.factory.initial) and the JVM's default (jndi.properties).
 * An environment with a principal logs that user in: the password (or signed login) goes through
 * the project's own login check against USR, com.selmedor.xl.security.Authenticate, as the
 * server's login modules do, and the context's beans then run as that user. Without a principal
 * the context's beans run as the caller of the bean call under way on this thread, if any.
 */
package host.ejb;

import com.selmedor.xl.security.Authenticate;
import com.selmedor.xl.security.tcLoginException;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class HostInitialContextFactory implements InitialContextFactory
{
    public Context getInitialContext(Hashtable environment) throws NamingException
    {
        Object user = environment == null ? null : environment.get(Context.SECURITY_PRINCIPAL);
        if (user == null)
            return new HostContext(environment, null);

        Object password = environment.get(Context.SECURITY_CREDENTIALS);
        try
        {
            new Authenticate(true).connect(user.toString(), password == null ? null : password.toString());
        } catch (tcLoginException e)
        {
            AuthenticationException refused = new AuthenticationException(user + ": login refused ("
                    + e.inExceptionCode + ")");
            refused.setRootCause(e);
            throw refused;
        }
        return new HostContext(environment, new EJBContainer.User(user.toString()));
    }
}
