/*
 * Immutable pair of resource and action names, plus a mutable list of denied attribute names.
 */
package oracle.iam.platform.authopss.vo;

import java.io.Serializable;
import java.util.List;

/**
 * An action on a resource type that an admin role allows, less the attributes it may not touch.
 */
public class Capability implements Serializable {

    /**
     * Plain strings, so nothing here checks them against the PolicyConstants resource and action
     * ids.
     */
    private final String resourceName;
    private final String actionName;
    private List<String> deniedAttributes;

    public Capability(String resourceName, String actionName) {
        this.resourceName = resourceName;
        this.actionName = actionName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getActionName() {
        return actionName;
    }

    public List<String> getDeniedAttributes() {
        // Null until setDeniedAttributes is called, not an empty list, so callers must check.
        return deniedAttributes;
    }

    public void setDeniedAttributes(List<String> deniedAttributes) {
        this.deniedAttributes = deniedAttributes;
    }
}
