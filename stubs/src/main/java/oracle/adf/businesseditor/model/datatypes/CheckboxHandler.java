/*
 * Stand-in for the business editor's Checkbox attribute kind (Oracle-made, not served).
 */
package oracle.adf.businesseditor.model.datatypes;

import oracle.adf.businesseditor.model.DataTypeHandler;

public class CheckboxHandler extends DataTypeHandler {
    public String getLogicalTypeName() {
        return "Checkbox";
    }
}
