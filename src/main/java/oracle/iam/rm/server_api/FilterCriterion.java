package oracle.iam.rm.server_api;

import java.io.Serializable;

/**
 * <p>The base class from which all filter criteria inherit.</p>
 */
public abstract class FilterCriterion implements Serializable {
    /**
     * Serializable so criteria trees can be passed to remote search calls.
     */
    private static final long serialVersionUID = 1L;


    /**
     * <p>Creates a filter criterion.&nbsp;Sub-classes have to
     * be instantiated in order to express concrete criteria.</p>
     */
    protected FilterCriterion() {}
}
