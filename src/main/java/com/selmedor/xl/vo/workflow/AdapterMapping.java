/*
 * Bean of string fields plus a mapped flag, filled field by field through setters and read back
 * through getters. No setter validates, derives or links values, so keeping each name and key pair
 * consistent (variable, IT resource, its definition and its property) falls to the caller. Every
 * string is null until set.
 */
package com.selmedor.xl.vo.workflow;

import java.io.Serializable;

/**
 * One adapter variable mapping of a task or task assignment (a MAV row): the variable, what it is
 * mapped to, the qualifier and value, and the IT resource it refers to. Mapped tells whether a
 * MAV row exists for the variable.
 */
public class AdapterMapping implements Serializable
{
    /**
     * The row key is held apart from adapterVariableKey, and the two are set independently.
     */
    private String key;
    private String adapterVariableKey;
    private String adapterVariableName;
    /**
     * dataType and advITResourceDefinitionKey have setters only, so they can be stored but not
     * read back through this class.
     */
    private String dataType;
    private String advITResourceDefinitionKey;
    /**
     * mapTo, mappingQualifier and value are each free text, and nothing checks that their
     * combination makes sense.
     */
    private String mapTo;
    private String mappingQualifier;
    private String value;
    /**
     * displayValue is held apart from value, and setting one never updates the other.
     */
    private String displayValue;
    /**
     * The length is text, not a number, so it must be parsed before lengths are compared: as
     * strings, "9" sorts after "10".
     */
    private String fieldLength;
    private String mapUserDefinedField;
    /**
     * Each IT resource, definition and property keeps a key and a name side by side; they are set
     * separately, so a caller changing a key must change its name too.
     */
    private String itResourceKey;
    private String itResourceName;
    private String itResourceDefKey;
    private String itResourceDefName;
    private String itResourceDefPropertyKey;
    private String itResourceDefPropertyName;
    /**
     * setValue does not save the previous value, so oldValue holds only what a caller put there
     * before overwriting value.
     */
    private String oldValue;
    private String childTableName;
    /**
     * Primitive flag, false until setMapped(true). It is not derived from key or mapTo, so the
     * caller must keep it in step with whether a row exists.
     */
    private boolean mapped;

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public String getAdapterVariableKey()
    {
        return adapterVariableKey;
    }

    public void setAdapterVariableKey(String adapterVariableKey)
    {
        this.adapterVariableKey = adapterVariableKey;
    }

    public String getAdapterVariableName()
    {
        return adapterVariableName;
    }

    public void setAdapterVariableName(String adapterVariableName)
    {
        this.adapterVariableName = adapterVariableName;
    }

    public void setDataType(String dataType)
    {
        this.dataType = dataType;
    }

    public void setAdvITResourceDefinitionKey(String advITResourceDefinitionKey)
    {
        this.advITResourceDefinitionKey = advITResourceDefinitionKey;
    }

    public String getMapTo()
    {
        return mapTo;
    }

    public void setMapTo(String mapTo)
    {
        this.mapTo = mapTo;
    }

    public String getMappingQualifier()
    {
        return mappingQualifier;
    }

    public void setMappingQualifier(String mappingQualifier)
    {
        this.mappingQualifier = mappingQualifier;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getDisplayValue()
    {
        return displayValue;
    }

    public void setDisplayValue(String displayValue)
    {
        this.displayValue = displayValue;
    }

    public String getFieldLength()
    {
        return fieldLength;
    }

    public void setFieldLength(String fieldLength)
    {
        this.fieldLength = fieldLength;
    }

    public String getMapUserDefinedField()
    {
        return mapUserDefinedField;
    }

    public void setMapUserDefinedField(String mapUserDefinedField)
    {
        this.mapUserDefinedField = mapUserDefinedField;
    }

    public String getItResourceKey()
    {
        return itResourceKey;
    }

    public void setItResourceKey(String itResourceKey)
    {
        this.itResourceKey = itResourceKey;
    }

    public String getItResourceName()
    {
        return itResourceName;
    }

    public void setItResourceName(String itResourceName)
    {
        this.itResourceName = itResourceName;
    }

    public String getItResourceDefKey()
    {
        return itResourceDefKey;
    }

    public void setItResourceDefKey(String itResourceDefKey)
    {
        this.itResourceDefKey = itResourceDefKey;
    }

    public String getItResourceDefName()
    {
        return itResourceDefName;
    }

    public void setItResourceDefName(String itResourceDefName)
    {
        this.itResourceDefName = itResourceDefName;
    }

    public String getItResourceDefPropertyKey()
    {
        return itResourceDefPropertyKey;
    }

    public void setItResourceDefPropertyKey(String itResourceDefPropertyKey)
    {
        this.itResourceDefPropertyKey = itResourceDefPropertyKey;
    }

    public String getItResourceDefPropertyName()
    {
        return itResourceDefPropertyName;
    }

    public void setItResourceDefPropertyName(String itResourceDefPropertyName)
    {
        this.itResourceDefPropertyName = itResourceDefPropertyName;
    }

    public String getOldValue()
    {
        return oldValue;
    }

    public void setOldValue(String oldValue)
    {
        this.oldValue = oldValue;
    }

    public String getChildTableName()
    {
        return childTableName;
    }

    public void setChildTableName(String childTableName)
    {
        this.childTableName = childTableName;
    }

    public boolean isMapped()
    {
        return mapped;
    }

    public void setMapped(boolean mapped)
    {
        this.mapped = mapped;
    }
}
