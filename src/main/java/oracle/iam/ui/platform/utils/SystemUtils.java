/*
 * System properties take precedence: the environment is consulted only when no property of that
 * name exists, so a -D setting overrides a variable.
 */
package oracle.iam.ui.platform.utils;

/**
 * Settings the web screens read from the environment they run in: a Java system property of that name,
 * else an environment variable; null when neither is set.
 */
public class SystemUtils {

    private SystemUtils() {
    }

    public static String getProperty(String name) {
        String value = System.getProperty(name);
        if (value == null) {
            value = System.getenv(name);
        }
        return value;
    }
}
