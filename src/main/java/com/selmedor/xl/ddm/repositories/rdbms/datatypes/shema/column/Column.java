/*
 * Carries a table column of the deployment map between its map element and memory. loadAttributes
 * reads the element's attributes into the column's flags, and save writes them back under the same
 * attribute names. The repository type is always RDBMS. The referred table is kept here by xml tag
 * only; Dependency resolves it to a table.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column;

import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaColumnElement;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * A column of a table in the deployment map (a &lt;column&gt; of its &lt;object&gt; entry): name,
 * xml tag, type, whether it may be null, and for a foreign key the table it refers to (by xml tag)
 * and whether that table is its parent or a prerequisite.
 */
public class Column extends SchemaColumnElement {

    /**
     * True unless the map says nullable="false", the same default that loadAttributes applies.
     */
    private boolean nullable = true;

    public Column(SchemaFacade schema, String name, String xmlTag) {
        super(schema, name, xmlTag, "RDBMS");
    }

    /**
     * Changes the column name without touching its xml tag.
     */
    public void setName(String name) {
        this.name = name;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    /**
     * Reads the column's attributes from its &lt;column&gt; element: type, nullable, dependency
     * (the xml tag of the table referred to, which makes the column dependent),
     * parent-dependency, prerequisite, non-exportable and last-updated.
     */
    public void loadAttributes(Element element) {
        // An empty or absent type leaves the current type unchanged.
        if (element.getAttribute("type").length() > 0) {
            setType(element.getAttribute("type"));
        }
        // Only the text false, in any case, makes the column not nullable; an absent or other
        // value keeps it nullable.
        nullable = !"false".equalsIgnoreCase(element.getAttribute("nullable"));
        String dependency = element.getAttribute("dependency");
        // Only a non-empty dependency makes the column dependent; an empty one never clears a
        // dependency set earlier.
        if (dependency.length() > 0) {
            setDependent(true);
            setDependencyName(dependency);
        }
        // Each flag is true only for the text true, in any case; all four are set on every load,
        // so loading again clears a flag the element lacks.
        setParentdependency("true".equalsIgnoreCase(element.getAttribute("parent-dependency")));
        setPrerequisite("true".equalsIgnoreCase(element.getAttribute("prerequisite")));
        setNonExportable("true".equalsIgnoreCase(element.getAttribute("non-exportable")));
        setLastUpdated("true".equalsIgnoreCase(element.getAttribute("last-updated")));
    }

    /**
     * Writes the column back as the &lt;column&gt; element loadAttributes reads.
     */
    public void save(PrintWriter out, String tab) {
        // Name, xml tag and type are always written; nullable is written only when false, matching
        // the default of loadAttributes.
        out.print(tab + "<column name=\"" + getName() + "\" xmltag=\"" + getXmlTag() + "\" type=\"" + getType() + "\"");
        if (!nullable) {
            out.print(" nullable=\"false\"");
        }
        // parent-dependency and prerequisite are written only for a dependent column that has a
        // dependency name.
        if (isDependent() && getDependencyName() != null) {
            out.print(" dependency=\"" + getDependencyName() + "\"");
            if (isParentdependency()) {
                out.print(" parent-dependency=\"true\"");
            }
            if (isPrerequisite()) {
                out.print(" prerequisite=\"true\"");
            }
        }
        if (isNonExportable()) {
            out.print(" non-exportable=\"true\"");
        }
        if (isLastUpdated()) {
            out.print(" last-updated=\"true\"");
        }
        // Self-closing, because the column element has no children.
        out.println("/>");
    }
}
