/*
 * Stand-in for the business editor's Text attribute kind (Oracle-made, not served).
 */
package oracle.adf.businesseditor.model.datatypes;

import oracle.adf.businesseditor.model.DataTypeHandler;

public class TextHandler extends DataTypeHandler {
    public String getLogicalTypeName() {
        return "Text";
    }
}
