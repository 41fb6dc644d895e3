package oracle.iam.rm.server_api;

import java.io.Serializable;
import java.util.Collection;

/**
 * <p><code>ServerConstraintViolation</code> objects are returned by
 * a <code>Server</code> in order to indicate why a business
 * transaction did not execute successfully.</p>
 */
public interface ServerConstraintViolation extends Serializable {
    /**
     * <p>Returns a description of this violation.</p>
     * @return the description
     */
    String getDescription();


    /**
     * <p>Returns the objects involved in this violation.</p>
     * @return the involved objects
     */
    Collection getInvolvedObjects();

}
