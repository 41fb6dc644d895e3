/*
 * Splits URLs with java.net.URI; a string URI cannot parse makes parse return null, and each
 * method then falls back: no host, the default port, or the input itself.
 */
package oracle.iam.platform.utils;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Parts of URLs.
 */
public class URLUtil {

    private URLUtil() {
    }

    private static URI parse(String url) {
        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /** True for a URL with a scheme and a host ("http://host/..."). */
    public static boolean isFullURL(String url) {
        URI uri = url == null ? null : parse(url);
        // A relative URL such as "/a/b" has no scheme or host and is not full.
        return uri != null && uri.getScheme() != null && uri.getHost() != null;
    }

    public static String getHost(String url) {
        URI uri = parse(url);
        return uri == null ? null : uri.getHost();
    }

    /** The URL's port; the default given when it names none. */
    public static int getPort(String url, int defaultPort) {
        URI uri = parse(url);
        return uri == null || uri.getPort() == -1 ? defaultPort : uri.getPort();
    }

    /** The path, query and fragment of the URL (what follows host and port). */
    public static String getRestURL(String url) {
        URI uri = parse(url);
        if (uri == null) {
            return url;
        }
        StringBuilder rest = new StringBuilder(uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" :
                                               uri.getRawPath());
        if (uri.getRawQuery() != null) {
            rest.append('?').append(uri.getRawQuery());
        }
        if (uri.getRawFragment() != null) {
            rest.append('#').append(uri.getRawFragment());
        }
        return rest.toString();
    }
}
