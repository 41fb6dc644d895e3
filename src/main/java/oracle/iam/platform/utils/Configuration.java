/*
 * Builds the cache, miscellaneous and deployment settings objects from ConfigurationClient on
 * every call, keeping nothing between calls. Each method reads its block afresh and fills in
 * defaults for anything absent. Names are sorted, so the output order does not depend on the order
 * of the source.
 */
package oracle.iam.platform.utils;

import com.selmedor.xl.util.config.ConfigurationClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import oracle.iam.platform.config.CacheCategoriesConfig;
import oracle.iam.platform.config.CacheCategoryConfig;
import oracle.iam.platform.config.CacheConfig;
import oracle.iam.platform.config.DeploymentConfig;
import oracle.iam.platform.config.MiscellaneousConfig;
import oracle.iam.platform.config.Property;

/**
 * The server configuration, read from xlconfig.xml through ConfigurationClient (so an "XL."
 * system property overrides a setting of the file). The cache settings are the Cache block, times
 * in seconds:
 * <pre>
 * &lt;Cache&gt;
 *     &lt;Enabled&gt;true&lt;/Enabled&gt;
 *     &lt;ExpirationTime&gt;14400&lt;/ExpirationTime&gt;
 *     &lt;Categories&gt;
 *         &lt;LookupValues&gt;&lt;Enabled&gt;true&lt;/Enabled&gt;&lt;ExpirationTime&gt;600&lt;/ExpirationTime&gt;&lt;/LookupValues&gt;
 *     &lt;/Categories&gt;
 * &lt;/Cache&gt;
 * </pre>
 * Without the block the cache is off with 14400 seconds, the settings CacheUtil falls back to. A
 * category takes what it leaves out from the Cache block.
 * <p>
 * The miscellaneous settings are the elements of the Miscellaneous block's Properties, each
 * element's name the setting's name:
 * <pre>
 * &lt;Miscellaneous&gt;
 *     &lt;Properties&gt;
 *         &lt;SecurityLevel&gt;3&lt;/SecurityLevel&gt;
 *         &lt;EncodeInput&gt;true&lt;/EncodeInput&gt;
 *     &lt;/Properties&gt;
 * &lt;/Miscellaneous&gt;
 * </pre>
 * Without the block the list is empty.
 */
public class Configuration {

    public CacheConfig getCacheConfig() {
        ConfigurationClient.ComplexSetting cache = ConfigurationClient.getComplexSettingByPath("Cache");
        // These two values are the defaults each category falls back on below, so they must be
        // read first.
        boolean enabled = cache.getBoolean("Enabled", false);
        int expirationTime = cache.getInt("ExpirationTime", 14400);

        ConfigurationClient.ComplexSetting categories = cache.getComplexSetting("Categories");
        Set<String> names = new TreeSet<String>();
        // The part of a key before its first dot is taken as the category name:
        // LookupValues.Enabled and LookupValues.ExpirationTime both give LookupValues, and the
        // TreeSet drops the duplicate and sorts the names.
        for (Object key : categories.getAllSettings().keySet()) {
            String setting = (String) key;
            int dot = setting.indexOf('.');
            names.add(dot < 0 ? setting : setting.substring(0, dot));
        }
        CacheCategoriesConfig categoriesConfig = null;
        // With no category keys the categories config is null, not an empty list.
        if (!names.isEmpty()) {
            List<CacheCategoryConfig> list = new ArrayList<CacheCategoryConfig>();
            for (String name : names) {
                ConfigurationClient.ComplexSetting category = categories.getComplexSetting(name);
                // For example, with Cache enabled at 14400, a category that sets only
                // ExpirationTime 600 comes out enabled with 600.
                list.add(new CacheCategoryConfig(name, category.getBoolean("Enabled", enabled),
                        category.getInt("ExpirationTime", expirationTime)));
            }
            categoriesConfig = new CacheCategoriesConfig(list);
        }
        return new CacheConfig(enabled, expirationTime, categoriesConfig);
    }

    public MiscellaneousConfig getMiscellaneousConfig() {
        // Every setting under the Properties path becomes one Property, with its value kept as a
        // string.
        java.util.Properties settings = ConfigurationClient.getComplexSettingByPath("Miscellaneous.Properties")
                .getAllSettings();
        List<Property> properties = new ArrayList<Property>();
        // Names are sorted, so SecurityLevel and EncodeInput come out as EncodeInput, then
        // SecurityLevel.
        for (String name : new TreeSet<String>(settings.stringPropertyNames())) {
            properties.add(new Property(name, settings.getProperty(name)));
        }
        return new MiscellaneousConfig(properties);
    }

    /** The deployment: appServerName of xlconfig.xml, "" when it is not set. */
    public DeploymentConfig getDeploymentConfig() {
        return new DeploymentConfig(ConfigurationClient.getConfigurationClient().getString("appServerName", ""));
    }
}
