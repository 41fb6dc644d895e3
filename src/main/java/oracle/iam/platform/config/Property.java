/*
 * Immutable name and value pair of one setting; the value stays a string, so a reader converts
 * numbers or flags itself.
 */
package oracle.iam.platform.config;

/**
 * One miscellaneous server setting: its name and its value as written.
 */
public class Property {

    private final String name;
    private final String value;

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
