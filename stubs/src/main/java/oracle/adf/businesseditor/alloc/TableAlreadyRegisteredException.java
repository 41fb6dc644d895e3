/*
 * Stand-in for the business editor's TableAlreadyRegisteredException (Oracle-made, not served): the
 * extensible table of a registration file is registered already.
 */
package oracle.adf.businesseditor.alloc;

public class TableAlreadyRegisteredException extends Exception {
    public TableAlreadyRegisteredException(String message) {
        super(message);
    }
}
