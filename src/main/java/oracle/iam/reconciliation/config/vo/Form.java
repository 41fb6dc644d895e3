/*
 * Holds a profile form's target attributes in a list that starts empty and has no setter; callers
 * fill it through the returned list itself.
 */
package oracle.iam.reconciliation.config.vo;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.List;

/** The form of a reconciliation profile: its target attributes. */
public class Form implements Serializable {
    private List<TargetAttribute> targetAttributes = new ArrayList<TargetAttribute>();

    public List<TargetAttribute> getTargetAttributes() {
        return targetAttributes;
    }
}
