/*
 * An immutable, serializable value: host, port and URL are fixed by the constructor and only read
 * back, with nothing checked or parsed.
 */
package oracle.iam.ui.platform.sso.oam.impl;

import java.io.Serializable;

/**
 * The resource a sign-on is for: host, port and path of its URL.
 */
public class ResourceDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String host;
    private final int port;
    private final String url;

    public ResourceDetails(String host, int port, String url) {
        this.host = host;
        this.port = port;
        this.url = url;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUrl() {
        return url;
    }
}
