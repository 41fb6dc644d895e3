/*
 * Stand-in for the portability layer's PortConfig (oracle.jrf) (Oracle-made, not served): the server's listen ports by protocol; there is no listening server here, so none is configured and asking refuses.
 */
package oracle.jrf;

public class PortConfig {

    /** One listen port of the server. */
    public static class ServerPort {
        private final String url;

        public ServerPort(String url) {
            this.url = url;
        }

        public String getDnsResolvedURLString() {
            return url;
        }
    }

    /** The port of the protocol; the property "oracle.jrf.port.<protocol>" names its URL. */
    public ServerPort getServerPort(String protocol) throws PortabilityLayerException {
        String url = System.getProperty("oracle.jrf.port." + protocol);
        if (url == null) {
            throw new PortabilityLayerException("No " + protocol + " port is configured");
        }
        return new ServerPort(url);
    }
}
