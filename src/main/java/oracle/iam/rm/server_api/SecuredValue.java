package oracle.iam.rm.server_api;

import java.io.Serializable;

/**
 * <p>An attribute value returned by the server in bounds of the caller's
 * permission privileges.</p>
 */
public interface SecuredValue extends Serializable {
    
    /**
     * <p>Returns the value of this secured attribute value.</p>
     * @return the value
     */
    Object getValue();


    /**
     * <p>Returns whether this attribute can be viewed by the caller.</p>
     * @return <code>true</code> if the attribute value can be read,
     *      <code>false</code> otherwise
     */
    boolean isReadable();
}
