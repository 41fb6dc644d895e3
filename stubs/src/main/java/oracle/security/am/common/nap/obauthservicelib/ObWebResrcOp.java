/*
 * Stand-in for the access server SDK's ObWebResrcOp (Oracle-made, not served): a web resource (URL path on a host:port) an operation is asked for.
 */
package oracle.security.am.common.nap.obauthservicelib;

public class ObWebResrcOp {
    private final String resource;
    private final String hostPort;

    public ObWebResrcOp(String resource, String hostPort) {
        this.resource = resource;
        this.hostPort = hostPort;
    }

    public String getResource() {
        return resource;
    }

    public String getHostPort() {
        return hostPort;
    }
}
