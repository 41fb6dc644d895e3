/*
 * Stand-in for the portability layer's ServerPlatformSupportFactory (oracle.jrf) (Oracle-made, not served): the support for the application server the code runs on (here: this JVM).
 */
package oracle.jrf;

public class ServerPlatformSupportFactory {
    private ServerPlatformSupportFactory() {
    }

    public static ServerPlatformSupport getInstance() throws PortabilityLayerException {
        return new ServerPlatformSupport() {
            public PortConfig getPortConfig() {
                return new PortConfig();
            }
        };
    }
}
