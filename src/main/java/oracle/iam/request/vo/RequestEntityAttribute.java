/*
 * Holds one attribute of a directly targeted entity: its name, its value and data type, masking
 * and multi-language settings, child attributes for table rows, and a separate values list for a
 * multi-valued attribute. It mirrors the beneficiary attribute but without defaults: action and
 * the child list start null, and hasChild reports only the stored flag.
 */
package oracle.iam.request.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One attribute of an entity in a request: name, value, data type, and its child rows for a multi-valued attribute.
 */
public class RequestEntityAttribute implements Serializable {

    private String name;
    /**
     * Any serializable object; it is not checked against type.
     */
    private Serializable value;
    private TYPE type;
    private boolean masked;
    /**
     * No default, so getAction returns null until set, unlike the beneficiary attribute, which
     * starts at Add.
     */
    private ACTION action;
    private Map<String, String> mlsMap;
    private boolean mls;
    private boolean hasChild;
    /**
     * Null until set, so callers adding children must create the list first.
     */
    private List<RequestEntityAttribute> childAttributes;
    /**
     * Not set when children are added; linking a child to its parent is the caller's job.
     */
    private RequestEntityAttribute parentAttribute;
    private String defaultMLSValue;
    private String rowKey;
    private boolean multiValued;
    /**
     * Null until set; holds the items of a multi-valued attribute apart from value.
     */
    private List<Serializable> values;

    public RequestEntityAttribute() {
    }

    public RequestEntityAttribute(String name, Serializable value) {
        this.name = name;
        this.value = value;
    }

    public RequestEntityAttribute(String name, Serializable value, TYPE type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Serializable getValue() {
        return value;
    }

    public void setValue(Serializable value) {
        this.value = value;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public boolean isMasked() {
        return masked;
    }

    public void setMasked(boolean masked) {
        this.masked = masked;
    }

    public ACTION getAction() {
        return action;
    }

    public void setAction(ACTION action) {
        this.action = action;
    }

    public Map<String, String> getMlsMap() {
        return mlsMap;
    }

    public void setMlsMap(Map<String, String> mlsMap) {
        this.mlsMap = mlsMap;
    }

    public boolean isMLS() {
        return mls;
    }

    public void setMLS(boolean mls) {
        this.mls = mls;
    }

    public boolean hasChild() {
        // Returns only the flag passed to setHasChild, so an attribute given child attributes
        // still reads false unless the flag is set too.
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public List<RequestEntityAttribute> getChildAttributes() {
        return childAttributes;
    }

    public void setChildAttributes(List<RequestEntityAttribute> childAttributes) {
        this.childAttributes = childAttributes;
    }

    public RequestEntityAttribute getParentAttribute() {
        return parentAttribute;
    }

    public void setParentAttribute(RequestEntityAttribute parentAttribute) {
        this.parentAttribute = parentAttribute;
    }

    public String getDefaultMLSValue() {
        return defaultMLSValue;
    }

    public void setDefaultMLSValue(String defaultMLSValue) {
        this.defaultMLSValue = defaultMLSValue;
    }

    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public boolean isMultiValued() {
        return multiValued;
    }

    public void setMultiValued(boolean multiValued) {
        this.multiValued = multiValued;
    }

    public List<Serializable> getValues() {
        return values;
    }

    public void setValues(List<Serializable> values) {
        this.values = values;
    }

    /** The data type of an attribute's value. */
    public enum TYPE {
        String, Number, Long, Integer, Double, Date, Boolean, Byte
    }

    /** What a request does with a child row. */
    public enum ACTION {
        Add, Modify, Delete
    }

}
