package oracle.iam.rm.server_api;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>A value object used to pass several filter criteria to a search method.</p>
 */
public class CriterionSet implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Keyed by subject ID; setting a second criterion for the same subject replaces the first.
     */
    private Map namedCriteria = new HashMap();
    private PermissionFilter permissionFilter;


    /**
     * <p>Sets a local filter criterion that is to be applied to a subject.&nbsp;
     * The filter criterion must
     * be set for each subject.</p>
     * @param subjectId an identifier that uniquely identifies a subject
     * @param filterCriterion the local filter criterion to be applied to
     *      the specified subject
     */
    public void setCriteria(String subjectId, FilterCriterion filterCriterion) {
        namedCriteria.put(subjectId, filterCriterion);
    }


    /**
     * <p>Returns the tuples of subject ID's and local filter criteria.</p>
     * @return the subject ID's and local filter criteria, immutable
     */
    public Map getNamedCriteria() {
        // Callers get a read-only view that still reflects later setCriteria calls.
        return Collections.unmodifiableMap(namedCriteria);
    }


    /**
     * <p>Returns the permission filter that must be used to filter
     * subject entities.</p>
     * @return the permission filter to be used, null for no permission filter
     */
    public PermissionFilter getSubjectPermissionFilter() {
        return permissionFilter;
    }


    /**
     * <p>Specifies that the caller only is interested in those subject
     * entities for which he has specified permission privileges.</p>
     * @param permissionFilter the permission filter that must be used to
     *      filter entities
     */
    public void setSubjectPermissionFilter(PermissionFilter permissionFilter) {
        this.permissionFilter = permissionFilter;
    }
}
