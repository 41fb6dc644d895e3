/*
 * Models a named attribute used as an operand in an expression. It is built either from an ADF
 * row, which reads "name", "description" and "type", or from an AttributeEntry, whose Java class
 * is turned into a DataType. The attribute name serves as both its toString form and its lookup
 * key for localization.
 */
package oracle.iam.ui.common.model.exprbuilder;

import java.util.Map;

import oracle.jbo.Row;

public class Attribute implements Operand {
    private String attributeName;
    private String attributeDisplayName;
    private DataType dataType;
    private String description;
    private int id;
    /**
     * Marked transient, so Java serialization leaves it out. It is set only by the AttributeEntry
     * constructor or by the setter.
     */
    private transient AttributeEntry attributeEntry;
    
    /**
     * This constructor sets neither the display name nor the entry, so both stay null.
     */
    Attribute(int id, Row row) {
        this.id = id;
        attributeName = row.getAttribute("name") == null ? null : row.getAttribute("name").toString();
        description = row.getAttribute("description") == null ? null : row.getAttribute("description").toString();
        // DataType.valueOf(String) matches the constant name, so "UNKNOWN" works but its text
        // "ADD" does not. Any other text throws IllegalArgumentException.
        dataType = row.getAttribute("type") == null ? null : DataType.valueOf(row.getAttribute("type").toString());
    }

    Attribute(int id, AttributeEntry attribute) {
        this.id = id;
        this.attributeEntry = attribute;
        attributeName = attribute.getName();
        attributeDisplayName = attribute.getDisplayName();
        description = attribute.getDescription();
        // The class lookup returns null for any class outside the five mapped ones, which leaves
        // dataType null.
        dataType = DataType.valueOf(attribute.getAttributeType());
    }
    
    @Override
    public OperandType getType() {
        return OperandType.ATRIBUTE;
    }

    @Override
    public DataType getDataType() {
       return dataType;
    }

    @Override
    public String toString() {
        return attributeName;
    }
    
    /**
     * The method falls back to the raw name when there is no map or no key. For example, with
     * {"email"->"E-mail"} the name "email" gives "E-mail", and "phone" gives "phone".
     */
    public String toLocalizedString(Map<String, String> map) {
        if(map == null || !map.containsKey(attributeName)){
            return attributeName;
        }
        return map.get(attributeName);
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeDisplayName(String attributeDisplayName) {
        this.attributeDisplayName = attributeDisplayName;
    }

    public String getAttributeDisplayName() {
        return attributeDisplayName;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }
 
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    @Override
    public int getId() {
        return id;
    }

    public void setAttributeEntry(AttributeEntry attributeEntry) {
        this.attributeEntry = attributeEntry;
    }

    public AttributeEntry getAttributeEntry() {
        return attributeEntry;
    }


}
