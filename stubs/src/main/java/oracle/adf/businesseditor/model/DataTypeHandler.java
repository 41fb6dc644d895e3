/*
 * Stand-in for the business editor's data type handler (Oracle-made, not served): a kind of
 * attribute the run-time editor adds. The editor gives a new attribute's row its defaults
 * (initializeNewAttributeDefaultProperties: its type), then lets the handler configure the
 * attribute once it exists on the entity and on the view; the handler finds the page's data controls
 * in the binding context.
 */
package oracle.adf.businesseditor.model;

import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCDataControl;
import oracle.jbo.Row;

public abstract class DataTypeHandler {
    public abstract String getLogicalTypeName();

    public void initializeNewAttributeDefaultProperties(BusinessEditorLogic busedLogic, Row newAttribute) {
        newAttribute.setAttribute("Type", getLogicalTypeName());
    }

    public boolean configureEntityAttribute(BusinessEditorLogic busedLogic, Map<String, Object> inputValues,
                                            Row entityAttribute, String attrName) {
        return true;
    }

    public boolean configureViewAttribute(BusinessEditorLogic busedLogic, Map<String, Object> inputValues,
                                          Row viewAttribute, String attrName) {
        return true;
    }

    public void adjustExistingPropertiesForEdit(Map properties) {
    }

    protected DCDataControl findDataControlInContext(String name) {
        return (DCDataControl) BindingContext.getCurrent().get(name);
    }
}
