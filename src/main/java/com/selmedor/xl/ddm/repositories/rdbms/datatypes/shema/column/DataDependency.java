/*
 * Builds the name of an object a row needs from a pattern and the row's values, for a dependency
 * that no foreign key holds. loadAttributes reads the target xml tag, the pattern and the
 * prerequisite flag from the map element. populateDependency fills the pattern's ${...}
 * placeholders from a row's data, and save writes the element back. The xml tag serves as both
 * name and xml tag.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column;

import com.selmedor.xl.ddm.engine.SchemaFacade;

import java.io.PrintWriter;
import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * A dependency that no foreign key holds: the name of the object a row needs is built from the
 * row's own values (a &lt;data-dependency&gt; of the table's map entry). Its pattern names values
 * as ${attribute}; "name" stands for the row's own name.
 */
public class DataDependency extends Dependency {

    private String pattern;
    /**
     * Kept here rather than in the inherited prerequisite flag, which this loadAttributes never
     * sets.
     */
    private boolean prereq;

    public DataDependency(SchemaFacade schema, String xmlTag) {
        super(schema, xmlTag, xmlTag);
    }

    /**
     * Reads the table referred to ("dependency", an xml tag), the pattern ("value") and whether
     * the object must be imported first ("prerequisite").
     */
    public void loadAttributes(Element element) {
        // Replaces Column.loadAttributes entirely, so type, nullable and the other column flags
        // keep their defaults.
        setDependent(true);
        setDependencyName(element.getAttribute("dependency"));
        pattern = element.getAttribute("value");
        prereq = "true".equalsIgnoreCase(element.getAttribute("prerequisite"));
    }

    public boolean isPrereq() {
        return prereq;
    }

    /**
     * The name of the object needed, made from the pattern and the row's values; null when a value
     * the pattern uses is missing or empty.
     */
    public String populateDependency(HashMap<String, Object> data) {
        StringBuffer name = new StringBuffer();
        int pos = 0;
        // Walks the pattern one placeholder at a time; e.g. "${name}_PROC" with name "ABC" gives
        // "ABC_PROC".
        while (pos < pattern.length()) {
            int start = pattern.indexOf("${", pos);
            if (start < 0) {
                name.append(pattern.substring(pos));
                break;
            }
            int end = pattern.indexOf('}', start);
            // An unclosed "${" is copied literally, along with the rest of the pattern.
            if (end < 0) {
                name.append(pattern.substring(pos));
                break;
            }
            name.append(pattern.substring(pos, start));
            Object value = data.get(pattern.substring(start + 2, end));
            // One missing or empty value voids the whole name, so no partial name is ever
            // returned.
            if (value == null || value.toString().length() == 0) {
                return null;
            }
            name.append(value.toString());
            // Resumes after the closing brace; the first '}' ends a placeholder, so placeholders
            // do not nest.
            pos = end + 1;
        }
        // An empty pattern never enters the loop and gives an empty name, not null.
        return name.toString();
    }

    public void save(PrintWriter out, String tab) {
        // Written under the attribute names loadAttributes reads, with the pattern stored as
        // value.
        out.print(tab + "<data-dependency xmltag=\"" + getXmlTag() + "\" dependency=\"" + getDependencyName()
                + "\" value=\"" + pattern + "\"");
        if (prereq) {
            out.print(" prerequisite=\"true\"");
        }
        out.println("/>");
    }
}
