/*
 * Stores everything an AttributeEntry exposes in fields set by the constructor. The single value
 * and the value list are kept apart, and the single-value flag only reports which one applies.
 */
package oracle.iam.ui.common.model.exprbuilder;

import java.util.ArrayList;
import java.util.List;

public class AttributeEntryImpl<T> implements AttributeEntry<T> {
    /**
     * Attribute converts this class to a DataType, so it should be one of the classes that
     * DataType maps.
     */
    private Class type;
    private String category;
    private boolean isSinqleValue;
    private T value;
    private List<T> values;
    private boolean isBuiltInAttribute = false;
    private String name;
    private String uniqueName;
    private String desc;
    private String displayName;

    public AttributeEntryImpl(String name, String uniqueName,
                              String desc, String displayName,
                              Class type, String category, boolean isSinqleValue,
                              boolean isBuiltInAttribute) {
        this.name = name;
        this.desc = desc;
        this.displayName = displayName;
        this.uniqueName = uniqueName;
        this.isSinqleValue = isSinqleValue;
        this.category = category;
        this.type = type;
        // The list starts empty, so getMultipleValue returns a list rather than null until
        // setMultipleValue replaces it.
        this.values = new ArrayList<T>();
        this.isBuiltInAttribute = isBuiltInAttribute;
    }

    public boolean isSingleValue() {
        return isSinqleValue;
    }

    public T getValue() {
        return value;
    }

    public List<T> getMultipleValue() {
       return values;
    }

    /**
     * Setting a single value leaves the list unchanged, and the reverse is also true.
     */
    public void setValue(T value) {
        this.value = value;
    }

    public void setMultipleValue(List<T> value) {
        // The caller's list is stored by reference, so later changes the caller makes to it show
        // through getMultipleValue.
        this.values = value;
    }

    public Class getAttributeType() {
       return type;
    }

    public String getAttributeCategory() {
        return category;
    }
    
    public boolean isBuiltInAttribute() {
        return isBuiltInAttribute;
    }

    public String getDescription() {
        return desc;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDescription(String desc) {
        this.desc = desc;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }


}
