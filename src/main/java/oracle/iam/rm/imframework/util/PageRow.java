package oracle.iam.rm.imframework.util;

import oracle.iam.rm.server_api.EntityKey;

/**
 * Read access to one row of a Page: its position, column values, entity keys and per-column
 * readability.
 */
public interface PageRow {
    /**
     * Get index of this <code>PageRow</code>
     * 
     * @return Integer representing the index value of this row in <code>Page</code>.
     */
    public int getRowIndex();

    /**
     * Get value for attribute <code>attributeId</code>
     * 
     * @param attributeId id of the attribute.
     * @return attribute value for attribute <code>attributeId</code>.
     */
    public Object getColumnValue(String attributeId);

    /**
     * Get entity key for the entity <code>entityKeyId<code>
     * @param entityKeyId
     * @return entityKey for this entity
     */
    public EntityKey getEntityKey(String entityKeyId);

    /**
     * Gets whether an attribute is readable.
     * 
     * @param columnId id of the attribute.
     * @return whether the attribute is readable or not.
     */
    public boolean isColumnValueReadable(String columnId);
}
