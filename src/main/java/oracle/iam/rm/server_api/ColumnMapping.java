package oracle.iam.rm.server_api;

import java.io.Serializable;

/**
 * <p>Maps a column displayed in a paginated result set to an
 * entity attribute value.&nbsp;This class provides information about
 * which attribute values to include with entities returned by a
 * paginated search.</p>
 */
public class ColumnMapping implements Serializable {
    /**
     * Bump this value if the serialized fields change, since instances cross the remote boundary.
     */
    private static final long serialVersionUID = 1L;

    private String columnName;
    private String entityKey;
    private String attributeName;


    /**
     * <p>Creates an initialized instance of this value object.</p>
     */
    public ColumnMapping(String columnName, String entityKey, String attributeName) {
        super();
        this.columnName = columnName;
        this.entityKey = entityKey;
        this.attributeName = attributeName;
    }


    /**
     * <p>Returns the name for the column that this attribute value should
     * be displayed under with a paginated result set.</p>
     * @return the column name
     */
    public String getColumnName() {
        return columnName;
    }


    /**
     * <p>Returns the key for the entity that owns this attribute value.</p>
     * @return the entity key
     */
    public String getEntityKey() {
        return entityKey;
    }


    /**
     * <p>Returns the attribute name for this attribute value.</p>
     * @return the attribute name
     */
    public String getAttributeName() {
        return attributeName;
    }


    /**
     * Format is [column:entityKey:attribute]; for example "[Name:role:title]". Null fields print
     * as "null".
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append('[');
        buffer.append(columnName);
        buffer.append(':');
        buffer.append(entityKey);
        buffer.append(':');
        buffer.append(attributeName);
        buffer.append(']');
        return buffer.toString();
    }
}
