/*
 * Builds a list of Subtype objects from the subtype child elements of a scope-filter DOM element,
 * and writes them back out as XML. Call populate once per element to fill the list, then call save
 * to emit the list between scope-filter tags.
 */
package com.selmedor.xl.ddm.engine.schema.datatypes;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * holds the subtypes declared in a scope-filter element
 *
 */
public class ScopeFilter {
    private ArrayList<Subtype> subtypes = new ArrayList<Subtype>();

    public void populate(Element domElement) {


        // Only direct element children are checked, so text, comments and deeper nested subtype
        // elements are not read.
        for (Node child = domElement.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                Element childElem = (Element) child;
                if (childElem.getTagName().equals("subtype")) {
                    // Passing null as the tag means a subtype with neither a name nor a prefix
                    // attribute gets a null name.
                    subtypes.add(new Subtype(null, childElem));
                }
            }
        }
    }

    public ScopeFilter() {

    }

    public ArrayList<Subtype> getSubtypes() {
        return subtypes;
    }

    public void setSubtypes(ArrayList<Subtype> subtypes) {
        this.subtypes = subtypes;
    }

    public void save(PrintWriter out, String newtab) {
        out.println(newtab + "<scope-filter>");
        Iterator iter = subtypes.iterator();
        while (iter.hasNext()) {
            Subtype subtype = (Subtype) iter.next();
            // Subtypes are written with the same indent as the scope-filter tags, not one level
            // deeper.
            subtype.save(out, newtab);
        }
        out.println(newtab + "</scope-filter>");
    }
}
