/*
 * Turns one Attribute into a check-box view attribute of a form's view definition, whether that
 * view attribute is reused or newly added.
 */
package oracle.iam.ui.formservice.model.modeler;

import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;

/** Adds a boolean (check box) attribute without a lookup to a form's view definition. */
class BooleanHelper {

    /**
     * Reuses the view attribute when the view already defines it, else adds it from the entity
     * usage; it is shown as a check box and is not queriable.
     */
    static void handleBooleanAttribute(PDefViewObject pdvo, Attribute attr, String entityUsageName) {
        String attrName = attr.getName();
        // -1 is the not-found case tested below; any other index points at an existing view
        // attribute.
        int idx = pdvo.getAttributeIndexOf(attrName);
        ViewAttributeDefImpl vadi = null;
        if (idx == -1) {
            // The view attribute takes the same name as the entity attribute it maps, in the given
            // entity usage, and its persistence follows the Attribute's flag.
            vadi = (ViewAttributeDefImpl)pdvo.addEntityAttribute(attrName, entityUsageName, attrName, attr.isPersistent());
        } else {
            vadi = (ViewAttributeDefImpl)pdvo.getAttributeDef(idx);
        }
        // These settings follow both branches, so an existing view attribute is overwritten too
        // and also becomes a check box.
        vadi.setAliasName(attrName);
        vadi.setProperty(Attribute.Property.ATTRIBUTE_TYPE.getName(), Attribute.DataType.CHECKBOX.asJboType());
        // "check_box" is the lower-case name of the CHECK_BOX hint, so DisplayHint.fromValue reads
        // it back as CHECK_BOX.
        vadi.setProperty(Attribute.Property.CONTROLTYPE.getName(), "check_box");
        vadi.setProperty("AUTOSUBMIT", "true");
        // Marks the attribute with the ExtnCustom property key and the value "Y".
        vadi.setProperty(Attribute.Property.EXTNCUSTOM.getName(), "Y");
        // Set last, so the attribute is not queriable whichever branch supplied it.
        vadi.setQueriable(false);
    }
}
