/*
 * Wraps the list of named settings in a nested Properties holder, so a reader goes through
 * getProperties().getProperty() to reach the list. The list is kept as given, not copied, so
 * duplicate names are not merged.
 */
package oracle.iam.platform.config;

import java.util.List;

/**
 * The miscellaneous server settings, a list of named values (for instance SecurityLevel and
 * EncodeInput, which the input preprocessor reads).
 */
public class MiscellaneousConfig {

    private final Properties properties;

    public MiscellaneousConfig(List<Property> property) {
        this.properties = new Properties(property);
    }

    public Properties getProperties() {
        return properties;
    }

    /**
     * The settings in the order they were read.
     */
    public static class Properties {

        private final List<Property> property;

        public Properties(List<Property> property) {
            this.property = property;
        }

        public List<Property> getProperty() {
            return property;
        }
    }
}
