/*
 * Maps each entity of the form designer to the fully qualified name of its form's view definition:
 * a fixed view for the catalog, a built name for everything else.
 */
package oracle.iam.ui.formservice.model;

/**
 * The entities whose forms the form designer generates and extends with custom attributes. A form's
 * view definition lives in the session definitions of the runtime form model, named after the form:
 * sessiondef.oracle.iam.ui.runtime.form.model.&lt;form&gt;.view.&lt;form&gt;VO; the catalog's attributes are those of
 * the catalog items' view.
 */
public enum EntityType {
    USER("user"),
    ORGANIZATION("organization"),
    ROLE("role"),
    CATALOG("catalog"),
    /**
     * RESOURCE has no fixed form name, so toVOName falls back to the subtype the caller passes.
     */
    RESOURCE(null);

    private final String formName;

    private EntityType(String formName) {
        this.formName = formName;
    }

    /**
     * The full name of the view definition of this entity's form; a resource's form is named by
     * its subtype (the form name), the other entities' forms by the entity.
     */
    public String toVOName(String subType) {
        // The catalog check comes first, so for CATALOG the subtype is ignored entirely.
        if (this == CATALOG) {
            return "oracle.iam.ui.common.model.catalog.view.CatalogItemsVO"; // the catalog items' view the editor edits
        }
        // For example, USER with any subtype gives ...model.user.view.userVO, while RESOURCE with
        // subtype "MyForm" gives ...model.MyForm.view.MyFormVO.
        String name = formName != null ? formName : subType;
        return "sessiondef.oracle.iam.ui.runtime.form.model." + name + ".view." + name + "VO";
    }
}
