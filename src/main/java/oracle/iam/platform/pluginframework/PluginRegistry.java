/*
 * Keeps one instance for each pair of plugin point and plugin id, created on the first request and
 * reused afterwards. A lookup loads both classes, checks that the plugin class implements or
 * extends the point, then calls the no-argument constructor. Only a successful instance is cached,
 * so a failed request is tried in full again next time.
 */
package oracle.iam.platform.pluginframework;

import java.util.HashMap;
import java.util.Map;

/**
 * Plugin instances by plugin point and plugin id. A plugin point is the name of the interface the
 * plugins serve; a plugin id is the class name of an implementation on the class path. Each
 * plugin is made once (public no-argument constructor) and then shared.
 */
public class PluginRegistry {

    private final Map<String, Object> instances = new HashMap<String, Object>();

    PluginRegistry() {
    }

    public synchronized Object getPluginInstance(String pluginPoint, String pluginId) throws PluginException {
        // The key is point/id, so one implementation serving two points gets two separate
        // instances.
        String key = pluginPoint + "/" + pluginId;
        // The registry lock is held across loading and construction, so concurrent requests for
        // the same key still produce one instance.
        Object instance = instances.get(key);
        if (instance != null) {
            return instance;
        }
        try {
            // The thread's context class loader is used, falling back to the registry's own loader
            // when none is set; both classes are loaded and initialized through it.
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = PluginRegistry.class.getClassLoader();
            }
            Class<?> point = Class.forName(pluginPoint, true, loader);
            Class<?> plugin = Class.forName(pluginId, true, loader);
            if (!point.isAssignableFrom(plugin)) {
                throw new PluginException("Plugin " + pluginId + " does not serve the plugin point " + pluginPoint);
            }
            instance = plugin.newInstance();
        } catch (ClassNotFoundException e) {
            throw new PluginException("No plugin " + pluginId + " for the plugin point " + pluginPoint, e);
        } catch (InstantiationException e) {
            throw new PluginException("Cannot make the plugin " + pluginId, e);
        } catch (IllegalAccessException e) {
            throw new PluginException("Cannot make the plugin " + pluginId, e);
        }
        instances.put(key, instance);
        return instance;
    }
}
