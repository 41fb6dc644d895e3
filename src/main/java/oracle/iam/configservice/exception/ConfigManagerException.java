/*
 * Checked base type of every configuration service exception; it carries a message only, with no
 * cause.
 */
package oracle.iam.configservice.exception;

/**
 * A configuration service operation failed.
 */
public class ConfigManagerException extends Exception {

    public ConfigManagerException(String message) {
        super(message);
    }
}
