/*
 * Opens a URL in the default browser through BrowserLauncher and turns an IOException into a false
 * result.
 */
package com.selmedor.xl.util.others;

import com.selmedor.xl.client.util.BrowserLauncher;

import java.io.IOException;

/**
 * Shows a page in the desktop's default browser.
 */
public class BrowserControl {

    private BrowserControl() {
    }

    /**
     * Returns false when the page could not be handed to a browser.
     */
    public static boolean displayUrl(String url) {
        try {
            BrowserLauncher.openURL(url);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
