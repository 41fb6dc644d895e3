/*
 * An obligation under the attributes id that holds the names of the attributes an allowed action
 * may touch. The names are stored lower-cased, so later checks against them ignore case.
 */
package oracle.iam.platform.authopss.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.iam.platform.authopss.vo.Obligation;

/**
 * The obligation that an allowed action may touch only some attributes.
 */
public class AttributeObligation extends Obligation {

    private static final long serialVersionUID = 1L;

    private final Set<String> allowed = new HashSet<String>();

    public AttributeObligation(Collection<String> allowedAttributes) {
        super(PolicyConstants.Obligations.ATTRIBUTES_OBLIGATION.getId());
        for (String a : allowedAttributes) {
            // Uses the default locale for lower-casing; a null name throws NullPointerException.
            allowed.add(a.toLowerCase());
        }
    }

    /**
     * Of the attributes asked about, those the action may touch (the first list names attributes that
     * are always allowed).
     */
    public List<String> getAllowedAttributes(List<String> alwaysAllowed, List<String> attributes) {
        List<String> result = new ArrayList<String>();
        for (String a : attributes) {
            // For example, allowed {email}, alwaysAllowed [ID] and attributes [Email, ID, phone]
            // give [Email, ID]. Email matches while ignoring case, but ID matches only by an exact
            // match in the first list; input order and duplicates are kept.
            if (alwaysAllowed.contains(a) || allowed.contains(a.toLowerCase())) {
                result.add(a);
            }
        }
        return result;
    }
}
