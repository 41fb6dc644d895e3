/*
 * Opens JMX connections to a WebLogic edit MBean server over t3, and closes them later. Each
 * connection handed out is recorded with its connector, so closeConnection must get back the same
 * object. A connection never passed to closeConnection keeps its connector in the map.
 */
package oracle.iam.oimupgrade.standalone.feature.domainupgrade;

import java.io.IOException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

import oracle.core.ojdl.logging.ODLLevel;
import oracle.iam.oimupgrade.standalone.utils.WriteLog;

/**
 * The connection of the domain upgrade to the admin server's edit MBean server (JMX over t3).
 */
public class DomainUpgradeUtil {

    private static final String EDIT_SERVER = "/jndi/weblogic.management.mbeanservers.edit";

    private final Logger logger;

    /**
     * Keyed by object identity, not equals, so each connection handed out finds exactly its own
     * connector.
     */
    private final Map<MBeanServerConnection, JMXConnector> connectors = new IdentityHashMap<MBeanServerConnection, JMXConnector>();

    public DomainUpgradeUtil(Logger logger) {
        this.logger = logger;
    }

    public MBeanServerConnection getMBeanServerConnectionWLS(String host, String port, String user, String password)
        throws IOException {
        JMXServiceURL url = new JMXServiceURL("t3", host, Integer.parseInt(port), EDIT_SERVER);
        Map<String, Object> env = new HashMap<String, Object>();
        env.put(Context.SECURITY_PRINCIPAL, user);
        env.put(Context.SECURITY_CREDENTIALS, password);
        // Points the JMX factory at the WebLogic provider package, without which it cannot handle
        // the t3 protocol.
        env.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES, "weblogic.management.remote");
        JMXConnector connector = JMXConnectorFactory.connect(url, env);
        MBeanServerConnection connection = connector.getMBeanServerConnection();
        connectors.put(connection, connector);
        WriteLog.writeMessage(logger, ODLLevel.INFO, "Connected to " + url);
        return connection;
    }

    public void closeConnection(MBeanServerConnection connection) throws IOException {
        // Removing before closing means a second close of the same connection finds no connector
        // and does nothing.
        JMXConnector connector = connectors.remove(connection);
        if (connector != null) {
            connector.close();
        }
    }
}
