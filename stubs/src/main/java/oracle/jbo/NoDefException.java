/*
 * Stand-in for the business-components framework's NoDefException (Oracle-made, not served): no
 * definition of the name asked for is found.
 */
package oracle.jbo;

public class NoDefException extends JboException {
    public NoDefException(String message) {
        super(message);
    }
}
