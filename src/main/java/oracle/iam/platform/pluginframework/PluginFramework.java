/*
 * Holds the one process-wide PluginRegistry, created when the class loads and reached statically.
 */
package oracle.iam.platform.pluginframework;

/**
 * The server's plugin framework: the one registry of plugin instances.
 */
public class PluginFramework {

    private static final PluginRegistry registry = new PluginRegistry();

    private PluginFramework() {
    }

    public static PluginRegistry getPluginRegistry() {
        return registry;
    }
}
