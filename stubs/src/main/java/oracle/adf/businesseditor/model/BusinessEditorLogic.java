/*
 * Stand-in for the business editor's logic (Oracle-made, not served): the run-time editing of one
 * view object's definition. It names the view definition being edited and keeps the custom
 * properties given to the new attribute on the entity and on the view (by the attribute's row).
 */
package oracle.adf.businesseditor.model;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import oracle.jbo.Row;

public class BusinessEditorLogic {
    private final String viewDefBeingEdited;
    private final Map<Row, Map<String, String>> entityProperties = new IdentityHashMap<Row, Map<String, String>>();
    private final Map<Row, Map<String, String>> viewProperties = new IdentityHashMap<Row, Map<String, String>>();

    public BusinessEditorLogic(String viewDefBeingEdited) {
        this.viewDefBeingEdited = viewDefBeingEdited;
    }

    public String getViewDefBeingEdited() {
        return viewDefBeingEdited;
    }

    public void addEntityObjectAttributeProperty(Row entityAttribute, String name, String value) {
        getEntityObjectAttributeProperties(entityAttribute).put(name, value);
    }

    public void addViewObjectAttributeProperty(Row viewAttribute, String name, String value) {
        getViewObjectAttributeProperties(viewAttribute).put(name, value);
    }

    /** The custom properties given to the entity attribute of the row. */
    public Map<String, String> getEntityObjectAttributeProperties(Row entityAttribute) {
        if (!entityProperties.containsKey(entityAttribute))
            entityProperties.put(entityAttribute, new HashMap<String, String>());
        return entityProperties.get(entityAttribute);
    }

    /** The custom properties given to the view attribute of the row. */
    public Map<String, String> getViewObjectAttributeProperties(Row viewAttribute) {
        if (!viewProperties.containsKey(viewAttribute))
            viewProperties.put(viewAttribute, new HashMap<String, String>());
        return viewProperties.get(viewAttribute);
    }
}
