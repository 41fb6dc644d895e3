/*
 * Stand-in for the segregation-of-duties engine's checked exception SILServiceComponentException (outside product, not
 * served). The engine's callers catch each kind on its own, so it extends Exception directly.
 */
package oracle.iam.grc.sod.exception;

public class SILServiceComponentException extends Exception {

    public SILServiceComponentException(String message) {
        super(message);
    }
}
