/*
 * Selects entities by comparing one attribute of one object type with a value using a named
 * operation. The constructor checks every field once, and the getters then return them unchanged.
 */
package oracle.iam.rm.server_api;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AttributeFilterCriterion extends FilterCriterion {
    private static final long serialVersionUID = 1L;
    public static final String OPERATION_EQUALS = "=";
    public static final String OPERATION_NOT_EQUALS = "!=";
    public static final String OPERATION_LIKE = "LIKE";
    public static final String OPERATION_BEGINS_WITH = "BEGIN";
    public static final String OPERATION_ENDS_WITH = "END";
    public static final String OPERATION_SMALLER_THAN = "<";
    public static final String OPERATION_SMALLER_THAN_OR_EQUALS = "<=";
    public static final String OPERATION_GREATER_THAN = ">";
    public static final String OPERATION_GREATER_THAN_OR_EQUALS = ">=";
    /**
     * The date operations reuse the numeric comparison strings, so OPERATION_BEFORE and
     * OPERATION_SMALLER_THAN are the same value "<" and cannot be told apart later.
     */
    public static final String OPERATION_BEFORE = "<";
    public static final String OPERATION_ON_OR_BEFORE = "<=";
    public static final String OPERATION_AFTER = ">";
    public static final String OPERATION_ON_OR_AFTER = ">=";
    public static final String OPERATION_IS_NULL = "is null";
    public static final String OPERATION_IS_NOT_NULL = "is not null";
    private static final Set SUPPORTED_OPERATIONS;
    private static final Set SUPPORTED_NULL_OPERATIONS;
    private String objectTypeId;
    private String attributeId;
    private String operation;
    private Object value;

    static {
        // Both sets are filled once at class load. The null-check operations are also members of
        // SUPPORTED_OPERATIONS, so they pass the first check and then relax the value rule.
        SUPPORTED_OPERATIONS = new HashSet(Arrays.asList(new String[] { "=", "!=", "LIKE", "BEGIN", "END", "<", "<=", ">", "is null", "is not null", ">=" }));

        SUPPORTED_NULL_OPERATIONS = new HashSet(Arrays.asList(new String[] { "is null", "is not null" }));
    }


    /**
     * Defaults the operation to equality, so a null value is rejected here.
     */
    public AttributeFilterCriterion(String objectTypeId, String attributeId, Object value) {
        this(objectTypeId, attributeId, value, "=");
    }


    /**
     * Checks run in order: object type ID, then attribute ID (each non-null and non-empty), then a
     * supported operation, then the value. A null operation is not in the set and throws.
     */
    public AttributeFilterCriterion(String objectTypeId, String attributeId, Object value, String operation) {
        if ((objectTypeId == null) || (objectTypeId.length() == 0))
            throw new IllegalArgumentException("The object type ID must be specified.");

        this.objectTypeId = objectTypeId;
        if ((attributeId == null) || (attributeId.length() == 0))
            throw new IllegalArgumentException("The attribute ID must be specified.");

        this.attributeId = attributeId;
        if (!SUPPORTED_OPERATIONS.contains(operation)) {
            throw new IllegalArgumentException(new StringBuffer().append("The ").append(operation).append(" is not supported op.").toString());
        }
        this.operation = operation;

        // A value is required unless the operation is "is null" or "is not null". For example,
        // ("role", "name", null, "is null") is accepted, while the same call with "=" throws. For
        // the null operations, any value given is still stored.
        if (!SUPPORTED_NULL_OPERATIONS.contains(operation)) {
            if (value == null)
                throw new IllegalArgumentException("The value must be specified.");

        }
        this.value = value;
    }


    public String getAttributeId() {
        return attributeId;
    }


    public String getOperation() {
        return operation;
    }


    public Object getValue() {
        return value;
    }


    public String getObjectTypeId() {
        return objectTypeId;
    }
}
