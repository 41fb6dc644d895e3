/*
 * Pairs a data-aware field with a column name, and tests whether a given name refers to that
 * column.
 */
package com.selmedor.xl.gui.base;

import java.io.Serializable;

public class tcAdditionalLookupStruct implements Serializable {
    private tcDataAware ioField;
    private String isColumnName;

    public tcAdditionalLookupStruct() {
    }

    public tcAdditionalLookupStruct(tcDataAware poField, String psColumnName) {
        this.ioField = poField;
        this.isColumnName = psColumnName;
    }

    public tcDataAware getField() {
        return ioField;
    }

    public String getColumnName() {
        return isColumnName;
    }

    public boolean ContainsColumn(String psColumnName) {
        if (isColumnName == null) {
            return false;
        }

        // A null stored column never matches; otherwise both names are trimmed and compared
        // ignoring case, so " Code " matches "CODE". When a column is stored, the argument must
        // not be null.
        return psColumnName.trim().equalsIgnoreCase(this.isColumnName.trim()) == true;
    }

    protected void setField(tcDataAware poField) {
        ioField = poField;
    }

    protected void setColumnName(String psColumnName) {
        this.isColumnName = psColumnName;
    }
}
