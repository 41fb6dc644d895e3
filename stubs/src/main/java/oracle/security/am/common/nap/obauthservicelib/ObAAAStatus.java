/*
 * Stand-in for the access server SDK's ObAAAStatus (Oracle-made, not served): the status of an access-server operation.
 */
package oracle.security.am.common.nap.obauthservicelib;

public class ObAAAStatus {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void set(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
