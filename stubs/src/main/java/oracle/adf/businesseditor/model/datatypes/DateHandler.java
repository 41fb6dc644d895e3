/*
 * Stand-in for the business editor's Date attribute kind (Oracle-made, not served).
 */
package oracle.adf.businesseditor.model.datatypes;

import oracle.adf.businesseditor.model.DataTypeHandler;

public class DateHandler extends DataTypeHandler {
    public String getLogicalTypeName() {
        return "Date";
    }
}
