/*
 * Describes an attribute that holds either one value or a list of values, together with its Java
 * type, category, built-in flag and editable description and display name.
 */
package oracle.iam.ui.common.model.exprbuilder;

import java.util.List;

public interface AttributeEntry<T> {
    
    public boolean isSingleValue();

    public T getValue();

    public List<T> getMultipleValue();

    public void setValue(T value);

    public void setMultipleValue(List<T> value);

    public Class getAttributeType();
    
    public String getAttributeCategory();
    
    public boolean isBuiltInAttribute();

    public String getDescription();

    public String getDisplayName();

    public void setDescription(String desc);

    public void setDisplayName(String displayName);

    public String getName();

}
