package oracle.iam.rm.server_api;

/**
 * <p>This filter criterion limits the selected entities of an object
 * type to those of a subtype.&nbsp;</p>
 */
public class ObjectTypeFilterCriterion extends FilterCriterion {
    /**
     * All three arguments are required, and the checks run before any field is set.
     */
    private static final long serialVersionUID = 1L;
    private String localObjectTypeId;
    private String subtypeId;
    private FilterCriterion foreignObjectFilter;
       

    /**
     * <p>Creates an initialized filter for subtypes.&nbsp;</p>
     * @param localObjectTypeId the type in which to search (e.g. "role")
     * @param subtypeId the subtype to limit the search result to
     * @param foreignObjectFilter the filter criterion applied to the
     *      entities of the subtype
     * @throws IllegalArgumentException if <code>localObjectTypeId</code>,
     *      <code>subtypeId</code>, or <code>foreignObjectFilter</code> is null
     */
    public ObjectTypeFilterCriterion(String localObjectTypeId,
                                     String subtypeId,
                                     FilterCriterion foreignObjectFilter) {
        // The checks run in parameter order, so the first null found decides the error message.
        super();
        if (localObjectTypeId == null) {
            throw new IllegalArgumentException("The localObjectTypeId cannot be null.");
        }
        if (subtypeId == null) {
            throw new IllegalArgumentException("The subtypeId cannot be null.");
        }
        if (foreignObjectFilter == null) {
            throw new IllegalArgumentException("The foreignObjectFilter cannot be null.");
        }
        this.localObjectTypeId = localObjectTypeId;
        this.subtypeId = subtypeId;
        this.foreignObjectFilter = foreignObjectFilter;
    }


    /**
     * <p>Returns the filter criterion applied to the entities of the subtype.</p>
     * @return the filter criterion
     */
    public FilterCriterion getForeignObjectFilter() {
        return foreignObjectFilter;
    }


    /**
     * <p>Returns the ID of the local object type that is to be limited
     * to a subtype.</p>
     * @return the object type ID of the local entities
     */
    public String getLocalObjectTypeId() {
        return localObjectTypeId;
    }


    /**
     * <p>Returns the ID of the subtype to select.</p>
     * @return the subtype ID
     */
    public String getSubtypeId() {
        return subtypeId;
    }
}
