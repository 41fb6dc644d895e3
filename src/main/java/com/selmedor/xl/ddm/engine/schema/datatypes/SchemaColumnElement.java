/*
 * Describes one attribute column: its value type, its dependency flags and the element it refers
 * to. It also turns exported text into a typed value. The dependency is first known only by xml
 * tag in dependencyName and is later linked as an element through setDependency, which keeps the
 * two in step. getValueFromString uses the type string to choose the conversion.
 */
package com.selmedor.xl.ddm.engine.schema.datatypes;

import com.selmedor.xl.ddm.engine.SchemaFacade;

import java.sql.Timestamp;

/**
 * One attribute of an element in the deployment map: its name and xml tag, its value type
 * ("string", "long", "date", "clob", "char" ...), and, for a dependent attribute, the element its
 * value refers to (by xml tag until SchemaFacade resolves it). A dependent attribute is either the
 * parent dependency (the key of the parent row) or an ordinary reference, which is a prerequisite
 * when the referred object must exist before the row is written.
 */
public class SchemaColumnElement extends SchemaElement {

    /**
     * Compared exactly and case-sensitively by getValueFromString, so "Date" is handled as plain
     * text.
     */
    private String type;
    private boolean dependent;
    private SchemaElement dependency;
    private String dependencyName;
    private boolean parentdependency;
    private boolean prerequisite;
    private boolean nonExportable;
    private boolean lastUpdated;

    public SchemaColumnElement(SchemaFacade schema, String name, String xmlTag, String repoType) {
        super(schema, name, xmlTag, repoType);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isDependent() {
        return dependent;
    }

    public void setDependent(boolean dependent) {
        this.dependent = dependent;
    }

    public SchemaElement getDependency() {
        return dependency;
    }

    /**
     * Sets the element referred to; its xml tag becomes the dependency name.
     */
    public void setDependency(SchemaElement dependency) {
        // Passing null clears the element but leaves dependencyName as it was, so the tag stays
        // available to resolve later.
        this.dependency = dependency;
        if (dependency != null) {
            this.dependencyName = dependency.getXmlTag();
        }
    }

    /**
     * The xml tag of the element referred to.
     */
    public String getDependencyName() {
        return dependencyName;
    }

    public void setDependencyName(String dependencyName) {
        this.dependencyName = dependencyName;
    }

    public boolean isParentdependency() {
        return parentdependency;
    }

    public void setParentdependency(boolean parentdependency) {
        this.parentdependency = parentdependency;
    }

    public boolean isPrerequisite() {
        return prerequisite;
    }

    public void setPrerequisite(boolean prerequisite) {
        this.prerequisite = prerequisite;
    }

    /**
     * Whether the attribute is left out of export files.
     */
    public boolean isNonExportable() {
        return nonExportable;
    }

    public void setNonExportable(boolean nonExportable) {
        this.nonExportable = nonExportable;
    }

    /**
     * Whether the attribute holds the time the object was last changed.
     */
    public boolean isLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(boolean lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * The value an export file gives as text, in the attribute's type: dates are written as
     * milliseconds since the epoch and come back as a Timestamp, "long" comes back as a Long, any
     * other type as the text itself.
     */
    public Object getValueFromString(String value) {
        // Null passes straight through for every type.
        if (value == null) {
            return null;
        }
        // Example: type date with " 1000 " trims to 1000 and yields a Timestamp one second after
        // the epoch; text that is not a number throws NumberFormatException.
        if ("date".equals(type)) {
            return new Timestamp(Long.parseLong(value.trim()));
        }
        if ("long".equals(type)) {
            // "42" becomes Long 42; non-numeric text throws NumberFormatException.
            return Long.valueOf(value.trim());
        }
        // Any other type, including a null type, returns the text untrimmed.
        return value;
    }
}
