/*
 * Stand-in for the business editor's TableRegistrationFailedException (Oracle-made, not served): a
 * registration file could not be read.
 */
package oracle.adf.businesseditor.alloc;

public class TableRegistrationFailedException extends Exception {
    public TableRegistrationFailedException(String message) {
        super(message);
    }
}
