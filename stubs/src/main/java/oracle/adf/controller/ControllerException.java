/*
 * Stand-in for the task-flow controller's ControllerException (ADF Controller) (Oracle-made, not served): a controller operation failed.
 */
package oracle.adf.controller;

public class ControllerException extends RuntimeException {
    public ControllerException(String message) {
        super(message);
    }
}
