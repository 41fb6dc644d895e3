/*
 * Stand-in for the application server's PortableMBeanFactory (oracle.as.jmx, Oracle-made, not served):
 * the MBean server is the JVM's platform MBean server, on which the server's credential-store MBean
 * ("com.oracle.jps:type=JpsCredentialStore") is registered over the credential store stand-in:
 * getCredential(map, key) gives the credential itself, getGenericCredential(map, key) a generic credential's
 * object, getPortableCredential(map, key) a password credential as composite data (name, password); null when
 * the store has no such credential.
 */
package oracle.as.jmx.framework;

import java.lang.management.ManagementFactory;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.DynamicMBean;
import javax.management.JMException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

import oracle.security.jps.service.credstore.Credential;
import oracle.security.jps.service.credstore.CredentialStore;
import oracle.security.jps.service.credstore.GenericCredential;
import oracle.security.jps.service.credstore.PasswordCredential;

/**
 * getPrivilegedMBeanServer returns the platform MBean server. Under a class-wide lock it first
 * registers a dynamic MBean, unless that name is already registered. The MBean's invoke reads the
 * credential for the map and key arguments from a new CredentialStore on each call. An unknown
 * operation name gives a ReflectionException, and any failure during the lookup or conversion is
 * wrapped in an MBeanException. Its attributes are empty: reads give null and writes are ignored.
 */
public class PortableMBeanFactory {
    public static final String CREDENTIAL_STORE_MBEAN = "com.oracle.jps:type=JpsCredentialStore";

    public MBeanServer getPrivilegedMBeanServer() {
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        synchronized (PortableMBeanFactory.class) {
            try {
                ObjectName name = new ObjectName(CREDENTIAL_STORE_MBEAN);
                if (!server.isRegistered(name)) {
                    server.registerMBean(new CredentialStoreMBean(), name);
                }
            } catch (JMException e) {
                throw new IllegalStateException("Cannot register the credential store MBean", e);
            }
        }
        return server;
    }

    private static class CredentialStoreMBean implements DynamicMBean {
        public Object invoke(String operation, Object[] params, String[] signature) throws MBeanException,
                                                                                         ReflectionException {
            try {
                Credential credential = new CredentialStore().getCredential((String)params[0], (String)params[1]);
                if ("getCredential".equals(operation)) {
                    return credential;
                }
                if ("getGenericCredential".equals(operation)) {
                    return credential instanceof GenericCredential ? ((GenericCredential)credential).getCredential() :
                           null;
                }
                if ("getPortableCredential".equals(operation)) {
                    if (!(credential instanceof PasswordCredential)) {
                        return null;
                    }
                    PasswordCredential pc = (PasswordCredential)credential;
                    CompositeType type =
                        new CompositeType("PortableCredential", "a name and password", new String[] { "name", "password" },
                                          new String[] { "name", "password" },
                                          new OpenType[] { SimpleType.STRING, SimpleType.STRING });
                    return new CompositeDataSupport(type, new String[] { "name", "password" },
                                                    new Object[] { pc.getName(), new String(pc.getPassword()) });
                }
            } catch (Exception e) {
                throw new MBeanException(e);
            }
            throw new ReflectionException(new NoSuchMethodException(operation));
        }

        public Object getAttribute(String attribute) {
            return null;
        }

        public void setAttribute(Attribute attribute) {
        }

        public AttributeList getAttributes(String[] attributes) {
            return new AttributeList();
        }

        public AttributeList setAttributes(AttributeList attributes) {
            return new AttributeList();
        }

        public MBeanInfo getMBeanInfo() {
            MBeanParameterInfo[] two = {
                new MBeanParameterInfo("map", String.class.getName(), "credential map"),
                new MBeanParameterInfo("key", String.class.getName(), "credential key") };
            return new MBeanInfo(getClass().getName(), "the credential store", null, null, new MBeanOperationInfo[] {
                                 new MBeanOperationInfo("getCredential", "a credential", two,
                                                        Object.class.getName(), MBeanOperationInfo.INFO),
                                 new MBeanOperationInfo("getGenericCredential", "a generic credential", two,
                                                        Object.class.getName(), MBeanOperationInfo.INFO),
                                 new MBeanOperationInfo("getPortableCredential", "a password credential", two,
                                                        Object.class.getName(), MBeanOperationInfo.INFO) }, null);
        }
    }
}
