/*
 * Stand-in for the portability layer's ServerPlatformSupport (oracle.jrf) (Oracle-made, not served): the application server's facilities.
 */
package oracle.jrf;

public interface ServerPlatformSupport {
    PortConfig getPortConfig() throws PortabilityLayerException;
}
