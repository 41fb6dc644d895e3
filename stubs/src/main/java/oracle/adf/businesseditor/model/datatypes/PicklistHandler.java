/*
 * Stand-in for the business editor's Picklist attribute kind (Oracle-made, not served). The editor
 * makes a picklist's view attribute with its list of values before the handler configures it: on the
 * persistent definition of the view being edited, the accessor LOVVA_For_<attr> over the editor's
 * lookups view, bound to the lookup the attribute names (its ListInfo), and the list binding
 * LOV_For_<attr> that lists that accessor's codes and shows their meanings.
 */
package oracle.adf.businesseditor.model.datatypes;

import java.util.Map;

import oracle.adf.businesseditor.model.BusinessEditorLogic;
import oracle.adf.businesseditor.model.DataTypeHandler;
import oracle.jbo.Row;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAccessorDef;

public class PicklistHandler extends DataTypeHandler {
    public String getLogicalTypeName() {
        return "Picklist";
    }

    public boolean configureViewAttribute(BusinessEditorLogic busedLogic, Map<String, Object> inputValues,
                                          Row viewAttribute, String attrName) {
        String viewDef = busedLogic.getViewDefBeingEdited();
        PDefViewObject def = PDefViewObject.findDefObject(viewDef);
        if (def == null) {
            def = new PDefViewObject();
            def.setFullName(viewDef);
        }
        ViewAccessorDef accessor = new ViewAccessorDef("LOVVA_For_" + attrName);
        accessor.setViewDefFullName("oracle.adf.businesseditor.model.views.Lookups");
        accessor.addBoundParameter("Bind_LookupType", "'" + inputValues.get("ListInfo") + "'");
        accessor.setRowLevelBinds(true);
        def.addViewAccessorDef(accessor);
        ListBindingDef list = new ListBindingDef(null, viewDef);
        list.setName("LOV_For_" + attrName);
        list.setAttrNames(new String[] { attrName });
        list.setListVOName(accessor.getName());
        list.setListAttrNames(new String[] { "LookupCode" });
        list.setListDisplayAttrNames(new String[] { "Meaning" });
        def.addListBindingDef(list);
        if (def.getAttributeIndexOf(attrName) == -1) {
            def.addEntityAttribute(attrName, null, attrName, true).setLOVName(list.getName());
        }
        def.resolveDefObject();
        return true;
    }
}
