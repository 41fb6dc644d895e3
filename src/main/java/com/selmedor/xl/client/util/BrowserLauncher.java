/*
 * Turns a URL string into a URI and hands it to java.awt.Desktop's browse action, reporting every
 * failure as an IOException.
 */
package com.selmedor.xl.client.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a page in the desktop's default browser.
 */
public class BrowserLauncher {

    /**
     * Only the static openURL is meant to be used, so no instance is made.
     */
    private BrowserLauncher() {
    }

    /**
     * Throws IOException when the desktop has no browser to open or the URL is not well formed.
     */
    public static void openURL(String url) throws IOException {
        // isDesktopSupported is tested first because Desktop.getDesktop throws
        // UnsupportedOperationException on a platform without desktop support.
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            throw new IOException("No browser is available to open " + url);
        }
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (URISyntaxException e) {
            // The URISyntaxException is kept as the cause, so its parse position and reason stay
            // visible.
            throw new IOException("Not a valid URL: " + url, e);
        }
    }
}
