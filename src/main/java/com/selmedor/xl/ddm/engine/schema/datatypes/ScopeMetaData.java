/*
 * Reads one parentscope or childscope element's attributes into fields, links it to a schema
 * element through setScope, and writes it back out. Subtype creates one of these for each such
 * child element. The same object can be saved under either tag, so the element name is chosen by
 * which save method is called, not by any stored field.
 */
package com.selmedor.xl.ddm.engine.schema.datatypes;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 *
 * represents schema level parant child relationship
 *
 */
public class ScopeMetaData {

    /**
     * Set only by setScope, so it stays null until that method is called.
     */
    private SchemaElement schemaElement;
    /**
     * true if parant-child and false in otherwise
     */
    private boolean parent_child;
    private String objName;
    private String repoType;
    private String keyColumn;
    private String eventName;
    private boolean querySelfMetaData = false;
    /**
     * Filled from the comma-separated exclude-children attribute. Stays empty when that attribute
     * is absent.
     */
    private List<String> excludedChildren = new ArrayList<String>();
    /**
     * Falls back to the key-column value when no relation-column attribute is given.
     */
    private String relationColumn;
    private String apiInvoked;

    /**
     * DOM getAttribute returns an empty string for a missing attribute, so each length check
     * leaves the field null rather than empty.
     */
    public ScopeMetaData(Element childElem) {
        String scope = childElem.getAttribute("scope");
        if (scope != null && scope.length() > 0)
            objName = scope;

        String keyColumn = childElem.getAttribute("key-column");
        if (keyColumn != null && keyColumn.length() > 0)
            this.keyColumn = keyColumn;

        String repoType = childElem.getAttribute("repository-type");
        if (repoType != null && repoType.length() > 0)
            this.repoType = repoType;

        String apiInvoked = childElem.getAttribute("api-invoked");
        if (apiInvoked != null && apiInvoked.length() > 0)
            this.apiInvoked = apiInvoked;

        String direction = childElem.getAttribute("key-direction");
        // Only the exact text "parent-child" sets the flag. Any other value, including a missing
        // attribute or a different case, counts as child-parent.
        if (direction.equals("parent-child")) {
            parent_child = true;
        } else
            parent_child = false;

        String eventName = childElem.getAttribute("event-name");
        if (eventName != null && eventName.length() > 0) {
            this.eventName = eventName;
        }

        String querySelf = childElem.getAttribute("query-self-metadata");
        // Only the exact lowercase "true" enables self-metadata querying.
        if ("true".equals(querySelf))
            this.querySelfMetaData = true;

        String exculdedChildren = childElem.getAttribute("exclude-children");
        if (exculdedChildren != null && exculdedChildren.length() > 0) {
            // Parts are not trimmed. For example, "A, B" gives the entries "A" and " B".
            String[] allChldren = exculdedChildren.split(",");
            for (int i = 0; i < allChldren.length; i++) {
                this.excludedChildren.add(allChldren[i]);
            }
        }

        String relationColumn = childElem.getAttribute("relation-column");
        if (relationColumn != null && relationColumn.length() > 0)
        {
            this.relationColumn = relationColumn;
        } else {
            // This uses the local attribute value, not the field, so a missing key-column leaves
            // relationColumn as an empty string instead of null.
            this.relationColumn = keyColumn;
        }


    }

    public String getKeyColumn() {
        return keyColumn;
    }

    public SchemaElement getSchemaElement() {
        return schemaElement;
    }

    public boolean isParent_child() {
        return parent_child;
    }


    /**
     * @return table name
     */
    public String getObjName() {

        return objName;
    }

    public String getRepoType() {
        return repoType;
    }

    /**
     * The field is assigned before the null check, so it is already null when the exception is
     * thrown.
     */
    public void setScope(SchemaElement schemaElement) throws Exception {
        this.schemaElement = schemaElement;
        if(schemaElement == null){
           throw new Exception("scope parent "+objName+" is not valid.");
        }
    }

    public String getEventName() {
    	return eventName;
    }
    
    public void setEventName(String eventName) {
    	this.eventName = eventName;
    }

    public boolean isQuerySelfMetaData() {
        return querySelfMetaData;
    }

    public void setQuerySelfMetaData(boolean querySelfMetaData) {
        this.querySelfMetaData = querySelfMetaData;
    }

    public List<String> getExcludedChildren() {
        return excludedChildren;
    }

    public void setExcludedChildren(List<String> excludedChildren) {
        this.excludedChildren = excludedChildren;
    }

    public String getRelationColumn() {
        return relationColumn;
    }

    public void setRelationColumn(String relationColumn) {
        this.relationColumn = relationColumn;
    }

    /**
     * Only scope, key-column and key-direction are written. Event name, repository type, relation
     * column, excluded children and self-metadata are not saved, and null fields print as the text
     * "null".
     */
    public void saveParentScope(PrintWriter out, String tab) {
        out.print(tab + "<parentscope ");
        out.print("scope=\"" + objName + "\" ");
        out.print("key-column=\"" + keyColumn + "\" ");
        out.print("key-direction=\"");
        if (parent_child) {
            out.print("parent-child");
        } else {
            out.print("child-parent");
        }
        out.print("\" ");
        out.println("/>");
    }

    /**
     * Same layout as saveParentScope, but under a childscope tag.
     */
    public void saveChildScope(PrintWriter out, String tab) {
        out.print(tab + "<childscope ");
        out.print("scope=\"" + objName + "\" ");
        out.print("key-column=\"" + keyColumn + "\" ");
        out.print("key-direction=\"");
        if (parent_child) {
            out.print("parent-child");
        } else {
            out.print("child-parent");
        }
        out.print("\" ");
        out.println("/>");
    }

	/**
	 * @return the apiInvoked
	 */
	public String getApiInvoked() {
		return apiInvoked;
	}

}
