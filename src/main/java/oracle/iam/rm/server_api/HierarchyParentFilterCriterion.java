package oracle.iam.rm.server_api;

/**
 * <p>Selects all entities of a local object type which are children in
 * a hierarchy of another entity, or entity and its descendants.</p>
 */
public class HierarchyParentFilterCriterion extends FilterCriterion {
    /**
     * Has two modes. Parent mode needs a foreign type and filter; root mode leaves both null.
     */
    private static final long serialVersionUID = 1L;

    private String objectTypeId;
    private String hierarchyId;
    private String foreignObjectTypeId;
    private boolean recursive;
    private FilterCriterion foreignObjectFilter;

    private boolean rootMode;

    /**
     * <p>Creates an initialized filter for a definition of hierarchy children.</p>
     * @param objectTypeId the local object type of children
     * @param hierarchyId the ID of the hierarchy
     * @param foreignObjectTypeId the entity type of allowed parents
     * @param recursive whether to search filtered parents and their descendants
     * @param foreignObjectFilter the filter used to select parents
     * @throws IllegalArgumentException if <code>objectTypeId</code>,
     *      <code>hierarchyId</code>, <code>foreignObjectTypeId</code>, or
     *      <code>foreignObjectFilter</code> is null
     */
    public HierarchyParentFilterCriterion(String objectTypeId, String hierarchyId, String foreignObjectTypeId, boolean recursive, FilterCriterion foreignObjectFilter) {
        // All four references are checked before any field is set.
        super();
        if (objectTypeId == null)
            throw new IllegalArgumentException("The objectTypeId cannot be null.");
        if (hierarchyId == null)
            throw new IllegalArgumentException("The hierarchyId cannot be null.");
        if (foreignObjectTypeId == null)
            throw new IllegalArgumentException("The foreignObjectTypeId cannot be null.");
        if (foreignObjectFilter == null)
            throw new IllegalArgumentException("The foreignObjectFilter cannot be null.");

        this.objectTypeId = objectTypeId;
        this.hierarchyId = hierarchyId;
        this.foreignObjectTypeId = foreignObjectTypeId;
        this.recursive = recursive;
        this.foreignObjectFilter = foreignObjectFilter;
        // Parent mode is marked by rootMode being false.
        this.rootMode = false;
    }
    
    
    /**
     * <p>Creates an initialized filter in root mode, which has no parent
     * filter and no parent object type.</p>
     * @param objectTypeId the local object type ID
     * @param hierarchyId the ID of the hierarchy
     * @param recursive whether the hierarchy must be recursively searched
     * @throws IllegalArgumentException if <code>objectTypeId</code> or
     *      <code>hierarchyId</code> is null
     */
    public HierarchyParentFilterCriterion(String objectTypeId, String hierarchyId,
                                          boolean recursive) {
        // Root mode sets no foreign type or filter, so both getters return null.
        super();
        if (objectTypeId == null) {
            throw new IllegalArgumentException("The objectTypeId cannot be null.");
        }
        if (hierarchyId == null) {
            throw new IllegalArgumentException("The hierarchyId cannot be null.");
        }
        this.objectTypeId = objectTypeId;
        this.hierarchyId = hierarchyId;
        this.recursive = recursive;
        // Callers should test isRootMode before relying on the foreign fields.
        this.rootMode = true;
    }


    /**
     * <p>Returns the filter criterion to be used in order to restrict
     * the search to a subset of hierarchy parents.</p>
     * @return the parent filter criterion, null in root mode
     */
    public FilterCriterion getForeignObjectFilter() {
        return foreignObjectFilter;
    }


    /**
     * <p>Returns the entity type of allowed hierarchy parents.</p>
     * @return the parent type, null in root mode
     */
    public String getForeignObjectTypeId() {
        return foreignObjectTypeId;
    }


    /**
     * <p>Returns the ID of the hierarchy that must be traversed in
     * order to select children.</p>
     * @return the ID of the hierarchy
     */
    public String getHierarchyId() {
        return hierarchyId;
    }


    /**
     * <p>Returns the ID of the local object type for hierarchy children.</p>
     * @return the local object type ID
     */
    public String getObjectTypeId() {
        return objectTypeId;
    }


    /**
     * <p>Returns whether this filter criterion was created in root mode,
     * that is without a parent filter and parent object type.</p>
     * @return <code>true</code> if the filter is in root mode,
     *      <code>false</code> if the filter selects children of parents
     */
    public boolean isRootMode() {
        return rootMode;
    }


    /**
     * <p>Returns whether the search must be recursively enumerated.&nbsp;
     * If true, the non-direct descendants of the parents must be
     * searched,
     * that is children of children, and so on.</p>
     * @return <code>true</code> if the search must include
     *      non-direct children
     */
    public boolean isRecursive() {
        return recursive;
    }
}
