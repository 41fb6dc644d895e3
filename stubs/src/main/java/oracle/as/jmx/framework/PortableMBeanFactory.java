/*
 * Stand-in for the application server's PortableMBeanFactory (oracle.as.jmx) (Oracle-made, not served): the MBean server, here the JVM's platform MBean server.
 */
package oracle.as.jmx.framework;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

public class PortableMBeanFactory {
    public MBeanServer getPrivilegedMBeanServer() {
        return ManagementFactory.getPlatformMBeanServer();
    }
}
