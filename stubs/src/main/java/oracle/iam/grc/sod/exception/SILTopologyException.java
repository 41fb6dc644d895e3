/*
 * Stand-in for the segregation-of-duties engine's checked exception SILTopologyException (outside product, not
 * served). The engine's callers catch each kind on its own, so it extends Exception directly.
 */
package oracle.iam.grc.sod.exception;

public class SILTopologyException extends Exception {

    public SILTopologyException(String message) {
        super(message);
    }
}
