package oracle.iam.platform.authopss.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * An authorization decision: allowed or not, with the obligations (by id) it carries.
 */
public class AuthorizationResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean allowed;
    private final Map<String, Object> obligations = new HashMap<String, Object>();

    public AuthorizationResult(boolean allowed) {
        this.allowed = allowed;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public void addObligation(String id, Object obligation) {
        obligations.put(id, obligation);
    }

    /** The obligation of that id; null when the decision carries none. */
    public Object getObligation(String id) {
        return obligations.get(id);
    }
}
