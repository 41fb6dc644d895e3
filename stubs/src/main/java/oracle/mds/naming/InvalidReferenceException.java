/*
 * Stand-in for the metadata store's InvalidReferenceException (oracle.mds) (Oracle-made, not served): a metadata object name that is not valid.
 */
package oracle.mds.naming;

public class InvalidReferenceException extends ReferenceException {
    public InvalidReferenceException(String message) {
        super(message);
    }
}
