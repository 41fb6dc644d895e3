/*
 * Stand-in for the task-flow controller's ControllerContext (ADF Controller) (Oracle-made, not served): the controller of the current request: the scopes marked changed.
 */
package oracle.adf.controller;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ControllerContext {
    private static final ThreadLocal<ControllerContext> CURRENT = new ThreadLocal<ControllerContext>() {
        protected ControllerContext initialValue() {
            return new ControllerContext();
        }
    };

    private final List<Map> dirtyScopes = new ArrayList<Map>();

    public static ControllerContext getInstance() {
        return CURRENT.get();
    }

    /** Notes that a scope map changed (so that it is replicated in a cluster). */
    public void markScopeDirty(Map scope) throws ControllerException {
        if (scope == null) {
            throw new ControllerException("No scope");
        }
        if (!dirtyScopes.contains(scope)) {
            dirtyScopes.add(scope);
        }
    }

    public List<Map> getDirtyScopes() {
        return dirtyScopes;
    }
}
