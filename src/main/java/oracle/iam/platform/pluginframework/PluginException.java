/*
 * Checked exception for a plugin that cannot be loaded, created or matched to its plugin point.
 */
package oracle.iam.platform.pluginframework;

/**
 * A plugin that cannot be had: no such implementation, or one that does not serve the plugin
 * point it was asked for.
 */
public class PluginException extends Exception {

    public PluginException(String message) {
        super(message);
    }

    public PluginException(String message, Throwable cause) {
        super(message, cause);
    }
}
