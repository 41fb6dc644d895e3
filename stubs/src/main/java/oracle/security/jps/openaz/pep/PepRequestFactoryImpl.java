/*
 * Stand-in for the platform security services' policy enforcement point (package
 * oracle.security.jps.openaz.pep): decides a request on the grants of the policy store stand-in
 * for the names of the subject's principals. A query's scope is "resource = R, actions = a,b,...";
 * its answer lists the actions granted (RETURN_ONLY_ALLOWED_RESULTS) or refused.
 */
package oracle.security.jps.openaz.pep;

import com.bea.security.RuntimeAction;

import java.security.Principal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;

import oracle.security.jps.service.policystore.PolicyStore;

import org.openliberty.openaz.azapi.constants.PepRequestQueryType;
import org.openliberty.openaz.azapi.pep.PepException;
import org.openliberty.openaz.azapi.pep.PepRequest;
import org.openliberty.openaz.azapi.pep.PepRequestFactory;
import org.openliberty.openaz.azapi.pep.PepResponse;

public class PepRequestFactoryImpl implements PepRequestFactory {

    private static final PepRequestFactoryImpl INSTANCE = new PepRequestFactoryImpl();

    public static PepRequestFactory getPepRequestFactory() {
        return INSTANCE;
    }

    public PepRequest newPepRequest(Subject subject, final String action, final String resource,
                                    Map<String, Object> environment) throws PepException {
        final Set<String> names = names(subject);
        return new PepRequest() {
            public PepResponse decide() {
                final boolean allowed = PolicyStore.isGranted(names, resource, action);
                return new PepResponse() {
                    public boolean allowed() {
                        return allowed;
                    }

                    public Object getAction() {
                        List<RuntimeAction> actions = new ArrayList<RuntimeAction>();
                        if (allowed) {
                            actions.add(new RuntimeAction(action));
                        }
                        return actions;
                    }
                };
            }
        };
    }

    public PepRequest newQueryPepRequest(Subject subject, Map<String, Object> environment, String scope,
                                         final PepRequestQueryType queryType) throws PepException {
        final Set<String> names = names(subject);
        String resource = null;
        List<String> actions = new ArrayList<String>();
        for (String part : scope.split(",\\s*(?=[a-z]+\\s*=)")) {
            String[] nameValue = part.split("=", 2);
            if (nameValue.length < 2) {
                continue;
            }
            if (nameValue[0].trim().equals("resource")) {
                resource = nameValue[1].trim();
            } else if (nameValue[0].trim().equals("actions")) {
                for (String action : nameValue[1].split(",")) {
                    actions.add(action.trim());
                }
            }
        }
        if (resource == null) {
            throw new PepException("The query names no resource: " + scope);
        }
        final String queried = resource;
        final List<String> asked = actions;
        return new PepRequest() {
            public PepResponse decide() {
                List<String> granted = PolicyStore.grantedActions(names, queried, asked);
                final List<RuntimeAction> found = new ArrayList<RuntimeAction>();
                for (String action : asked) {
                    if (granted.contains(action) == (queryType == PepRequestQueryType.RETURN_ONLY_ALLOWED_RESULTS)) {
                        found.add(new RuntimeAction(action));
                    }
                }
                return new PepResponse() {
                    public boolean allowed() {
                        return !found.isEmpty();
                    }

                    public Object getAction() {
                        return found;
                    }
                };
            }
        };
    }

    private static Set<String> names(Subject subject) {
        Set<String> names = new HashSet<String>();
        for (Principal principal : subject.getPrincipals()) {
            names.add(principal.getName());
        }
        return names;
    }
}
