/*
 * Keeps entities of one object type that are linked, through a relationship path, to at least one
 * entity matching a nested filter. The nested filter can be any FilterCriterion, including another
 * relationship or aggregate criterion, so conditions can chain across several relationships.
 */
package oracle.iam.rm.server_api;

/**
 * <p>Limits the set of selected entities to all entities that are
 * at least related to one matching other entity.</p>
 */
public class RelationshipFilterCriterion extends FilterCriterion {
    private static final long serialVersionUID = 1L;
    private String objectTypeId;
    private String relationshipPathId;
    private FilterCriterion foreignObjectFilter;

    /**
     * Each argument is checked for null only, in parameter order, so an empty object type ID or
     * path ID is accepted here. Unlike AttributeFilterCriterion, there is no check for empty
     * strings.
     */
    public RelationshipFilterCriterion(String objectTypeId, String relationshipPathId,
                                    FilterCriterion foreignObjectFilter) {
        super();
        if (objectTypeId == null)
            throw new IllegalArgumentException("The objectTypeId cannot be null.");
        if (relationshipPathId == null)
            throw new IllegalArgumentException("The relationshipPathId cannot be null.");
        if (foreignObjectFilter == null)
            throw new IllegalArgumentException("The foreignObjectFilter cannot be null.");

        this.objectTypeId = objectTypeId;
        this.relationshipPathId = relationshipPathId;
        this.foreignObjectFilter = foreignObjectFilter;
    }


    /**
     * Never null, because the constructor rejects a null filter.
     */
    public FilterCriterion getForeignObjectFilter() {
        return foreignObjectFilter;
    }


    public String getObjectTypeId() {
        return objectTypeId;
    }


    public String getRelationshipPathId() {
        return relationshipPathId;
    }
}
