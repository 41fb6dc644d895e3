/*
 * Checked exception for a plugin store that cannot be read.
 */
package oracle.iam.platform.pluginframework;

/**
 * The store of the plugins could not be read.
 */
public class PluginStoreException extends Exception {

    public PluginStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
