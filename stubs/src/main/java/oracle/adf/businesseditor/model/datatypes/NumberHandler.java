/*
 * Stand-in for the business editor's Number attribute kind (Oracle-made, not served).
 */
package oracle.adf.businesseditor.model.datatypes;

import oracle.adf.businesseditor.model.DataTypeHandler;

public class NumberHandler extends DataTypeHandler {
    public String getLogicalTypeName() {
        return "Number";
    }
}
