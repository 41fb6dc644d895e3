/*
 * Stand-in for the metadata services' ReferenceException (package oracle.mds.naming): a metadata name
 * that cannot be used.
 */
package oracle.mds.naming;

public class ReferenceException extends Exception {
    public ReferenceException(String message) {
        super(message);
    }
}
