/*
 * Stand-in for the portability layer's PortabilityLayerException (oracle.jrf) (Oracle-made, not served): a facility of the application server is not there.
 */
package oracle.jrf;

public class PortabilityLayerException extends Exception {
    public PortabilityLayerException(String message) {
        super(message);
    }
}
