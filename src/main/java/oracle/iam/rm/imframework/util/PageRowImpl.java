package oracle.iam.rm.imframework.util;

import java.util.HashMap;
import java.util.Map;

import oracle.iam.rm.server_api.EntityKey;
import oracle.iam.rm.server_api.SecuredValue;

/**
 * Row backed by two maps supplied by the caller: entity keys by id and SecuredValue objects by
 * column id.
 */
public class PageRowImpl implements PageRow {
    private int index;

    private Map entityKeys = new HashMap();

    private Map securedValues;

    public PageRowImpl(int anIndex, Map keys, Map values) {
        index = anIndex;
        // Replaces the initial empty map; a null keys argument makes getEntityKey throw.
        entityKeys = keys;
        securedValues = values;
    }

    /**
     * Get index of this <code>PageRow</code>
     * 
     * @return Integer representing the index value of this row in <code>Page</code>.
     */
    public int getRowIndex() {
        return index;
    }

    /**
     * Get value for column <code>attributeId</code>
     * 
     * @param attributeId id of the columm.
     * @return attribute value for column <code>attributeId</code>.
     */
    public Object getColumnValue(String attributeId) {
        // An unknown column and a column whose value is null both give null.
        SecuredValue sv = (SecuredValue) securedValues.get(attributeId);
        if (sv != null) {
            return sv.getValue();
        }
        return null;
    }

    public EntityKey getEntityKey(String entityKeyId) {
        return (EntityKey) entityKeys.get(entityKeyId);
    }

    public boolean isColumnValueReadable(String columnId) {
        SecuredValue sv = (SecuredValue) securedValues.get(columnId);
        // Unlike getColumnValue, an unknown column id throws NullPointerException here.
        return sv.isReadable();
    }
}
