/*
 * Stand-in for the business editor's Picklist attribute kind (Oracle-made, not served).
 */
package oracle.adf.businesseditor.model.datatypes;

import oracle.adf.businesseditor.model.DataTypeHandler;

public class PicklistHandler extends DataTypeHandler {
    public String getLogicalTypeName() {
        return "Picklist";
    }
}
