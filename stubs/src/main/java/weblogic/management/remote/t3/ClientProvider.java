/*
 * Stand-in for the application server's JMX client over t3 (weblogic.management.remote.t3): the
 * edit MBean server of the admin server of this machine's domain (see
 * weblogic.deploy.api.tools.Domain), in this JVM. Its EditService gives the ConfigurationManager,
 * whose startEdit opens the domain's configuration with an AppDeployment or Library MBean for each
 * deployment (attribute DeploymentOrder), and whose activate writes the changes made since into
 * the configuration as it is then (deployments made meanwhile stay).
 */
package weblogic.management.remote.t3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;
import javax.management.MBeanServerFactory;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorProvider;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;
import javax.security.auth.Subject;

import org.w3c.dom.Element;

import weblogic.deploy.api.tools.Domain;

public class ClientProvider implements JMXConnectorProvider {

    public JMXConnector newJMXConnector(JMXServiceURL url, Map<String, ?> environment) throws IOException {
        if (!"t3".equals(url.getProtocol())) {
            throw new IOException("Not a t3 address: " + url);
        }
        Object user = environment == null ? null : environment.get(Context.SECURITY_PRINCIPAL);
        Object password = environment == null ? null : environment.get(Context.SECURITY_CREDENTIALS);
        return new Connector(url, user == null ? null : user.toString(), password == null ? null : password.toString());
    }

    private static final class Connector implements JMXConnector {

        private final JMXServiceURL url;

        private final String user;

        private final String password;

        private MBeanServer server;

        Connector(JMXServiceURL url, String user, String password) {
            this.url = url;
            this.user = user;
            this.password = password;
        }

        public void connect() throws IOException {
            connect(null);
        }

        /**
         * The environment argument is ignored and nothing crosses the network: Domain.open checks
         * the credentials, then a new in-JVM MBean server is built with only these two beans. The
         * server's own t3 client instead connects to the remote edit MBean server.
         */
        public synchronized void connect(Map<String, ?> environment) throws IOException {
            if (server != null) {
                return;
            }
            try {
                Domain.open(url.getHost(), url.getPort(), user, password);
            } catch (SecurityException e) {
                throw new IOException(e.getMessage(), e);
            }
            MBeanServer s = MBeanServerFactory.newMBeanServer();
            try {
                ObjectName manager = new ObjectName("com.bea:Name=ConfigurationManager,"
                    + "Type=weblogic.management.mbeanservers.edit.ConfigurationManagerMBean");
                s.registerMBean(new EditService(manager), new ObjectName("com.bea:Name=EditService,"
                    + "Type=weblogic.management.mbeanservers.edit.EditServiceMBean"));
                s.registerMBean(new ConfigurationManager(s, url, user, password), manager);
            } catch (Exception e) {
                throw new IOException("Cannot start the edit MBean server", e);
            }
            server = s;
        }

        public synchronized MBeanServerConnection getMBeanServerConnection() throws IOException {
            if (server == null) {
                throw new IOException("Not connected");
            }
            return server;
        }

        /**
         * The delegation subject is ignored, whereas a JMX connector runs the returned
         * connection's operations on behalf of that subject.
         */
        public MBeanServerConnection getMBeanServerConnection(Subject delegationSubject) throws IOException {
            return getMBeanServerConnection();
        }

        /**
         * Only the server is dropped, with no closed notification. A later connect builds a fresh
         * one, so an edit session that was not activated loses its changes.
         */
        public synchronized void close() {
            server = null;
        }

        /**
         * Listeners are discarded, so no opened or closed notifications ever arrive, unlike the
         * JMXConnector contract.
         */
        public void addConnectionNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback) {
        }

        public void removeConnectionNotificationListener(NotificationListener listener) {
        }

        /**
         * A listener that was never added is passed over silently, where JMX throws
         * ListenerNotFoundException.
         */
        public void removeConnectionNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback) {
        }

        public String getConnectionId() {
            return "t3://" + url.getHost() + ":" + url.getPort() + " " + user;
        }
    }

    /** An MBean of named attributes and operations. */
    private abstract static class Bean implements DynamicMBean {

        public Object getAttribute(String name) throws AttributeNotFoundException, MBeanException {
            throw new AttributeNotFoundException(name);
        }

        public void setAttribute(Attribute attribute) throws AttributeNotFoundException, MBeanException {
            throw new AttributeNotFoundException(attribute.getName());
        }

        public AttributeList getAttributes(String[] names) {
            AttributeList list = new AttributeList();
            for (String name : names) {
                try {
                    list.add(new Attribute(name, getAttribute(name)));
                } catch (Exception e) {
                    // an attribute that cannot be read is left out, as the list form allows
                }
            }
            return list;
        }

        public AttributeList setAttributes(AttributeList attributes) {
            AttributeList set = new AttributeList();
            for (Attribute attribute : attributes.asList()) {
                try {
                    setAttribute(attribute);
                    set.add(attribute);
                } catch (Exception e) {
                    // an attribute that cannot be set is left out of the answer
                }
            }
            return set;
        }

        public Object invoke(String operation, Object[] params, String[] signature) throws MBeanException, ReflectionException {
            throw new ReflectionException(new NoSuchMethodException(operation));
        }

        /**
         * No attributes or operations are described here, even where the bean answers them.
         */
        public MBeanInfo getMBeanInfo() {
            return new MBeanInfo(getClass().getName(), "", new MBeanAttributeInfo[0], null, new MBeanOperationInfo[0], null);
        }
    }

    private static final class EditService extends Bean {

        private final ObjectName configurationManager;

        EditService(ObjectName configurationManager) {
            this.configurationManager = configurationManager;
        }

        @Override
        public Object getAttribute(String name) throws AttributeNotFoundException, MBeanException {
            if ("ConfigurationManager".equals(name)) {
                return configurationManager;
            }
            return super.getAttribute(name);
        }
    }

    private static final class ConfigurationManager extends Bean {

        private final MBeanServer server;

        private final JMXServiceURL url;

        private final String user;

        private final String password;

        private boolean editing;

        private final List<ObjectName> deployments = new ArrayList<ObjectName>();

        /** The changes of the edit session: deployment kind, name, element, value. */
        private final List<String[]> changes = new ArrayList<String[]>();

        ConfigurationManager(MBeanServer server, JMXServiceURL url, String user, String password) {
            this.server = server;
            this.url = url;
            this.user = user;
            this.password = password;
        }

        @Override
        public synchronized Object invoke(String operation, Object[] params, String[] signature)
            throws MBeanException, ReflectionException {
            try {
                // The wait and timeout parameters are ignored. A second startEdit gives null
                // rather than the domain's name.
                if ("startEdit".equals(operation)) {
                    if (editing) {
                        return null;
                    }
                    Domain domain = Domain.open(url.getHost(), url.getPort(), user, password);
                    for (String kind : new String[] { Domain.APP_DEPLOYMENT, Domain.LIBRARY }) {
                        for (Element deployment : domain.getDeployments(kind)) {
                            String name = Domain.text(deployment, "name");
                            ObjectName objectName = new ObjectName("com.bea:Name=" + name + ",Type="
                                + (Domain.LIBRARY.equals(kind) ? "Library" : "AppDeployment"));
                            server.registerMBean(new Deployment(this, kind, name, Domain.text(deployment, "deployment-order")),
                                objectName);
                            deployments.add(objectName);
                        }
                    }
                    editing = true;
                    return new ObjectName("com.bea:Name=" + domain.getName() + ",Type=Domain");
                }
                // The write is done before returning, and the returned task name is fixed and
                // never registered. The server's activate instead hands back a live task that can
                // be queried.
                if ("activate".equals(operation)) {
                    if (!editing) {
                        throw new IllegalStateException("No edit session was started");
                    }
                    Domain domain = Domain.open(url.getHost(), url.getPort(), user, password);
                    for (String[] change : changes) {
                        Element deployment = domain.findDeployment(change[0], change[1]);
                        if (deployment != null) {
                            domain.setValue(deployment, change[2], change[3]);
                        }
                    }
                    domain.save();
                    for (ObjectName name : deployments) {
                        server.unregisterMBean(name);
                    }
                    deployments.clear();
                    changes.clear();
                    editing = false;
                    return new ObjectName("com.bea:Name=ActivationTask,Type=ActivationTaskMBean");
                }
            } catch (Exception e) {
                throw new MBeanException(e, operation + " failed");
            }
            // Other operations such as cancelEdit, undo or save end in a ReflectionException,
            // whereas the server's configuration manager offers them.
            return super.invoke(operation, params, signature);
        }

        synchronized void change(String kind, String name, String element, String value) {
            if (!editing) {
                throw new IllegalStateException("No edit session was started");
            }
            changes.add(new String[] { kind, name, element, value });
        }
    }

    private static final class Deployment extends Bean {

        private final ConfigurationManager manager;

        private final String kind;

        private final String name;

        private String order;

        Deployment(ConfigurationManager manager, String kind, String name, String order) {
            this.manager = manager;
            this.kind = kind;
            this.name = name;
            this.order = order;
        }

        @Override
        public Object getAttribute(String attribute) throws AttributeNotFoundException, MBeanException {
            if ("DeploymentOrder".equals(attribute)) {
                return order == null ? Integer.valueOf(100) : Integer.valueOf(order);
            }
            if ("Name".equals(attribute)) {
                return name;
            }
            return super.getAttribute(attribute);
        }

        @Override
        public void setAttribute(Attribute attribute) throws AttributeNotFoundException, MBeanException {
            if (!"DeploymentOrder".equals(attribute.getName())) {
                super.setAttribute(attribute);
            }
            try {
                manager.change(kind, name, "deployment-order", String.valueOf(attribute.getValue()));
                order = String.valueOf(attribute.getValue());
            } catch (IllegalStateException e) {
                throw new MBeanException(e, e.getMessage());
            }
        }
    }
}
