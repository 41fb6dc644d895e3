/*
 * Reads one attribute element of a metadata-store entry in the map. SchemaColumnElement loads the
 * shared column settings first; this class then overrides the type when one is given, keeps the
 * wrapping element for export and marks the attribute dependent on a named kind.
 */
package com.selmedor.xl.ddm.repositories.mds.datatypes.schema;

import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaColumnElement;

import org.w3c.dom.Element;

/**
 * One attribute of a metadata-store document. An attribute carrying a whole XML part names the
 * element an export wraps it in ("xml-opening-tag").
 */
public class MdsAttributesMetaData extends SchemaColumnElement {

    /**
     * Null, never empty text, when the element has no xml-opening-tag, so callers need only test
     * for null.
     */
    private String xmlOpeningTag;

    public MdsAttributesMetaData(SchemaFacade schema, String name, String xmlTag, String repoType) {
        super(schema, name, xmlTag, repoType);
    }

    public void loadAttributes(Element element) {
        super.loadAttributes(element);
        // An absent attribute reads as empty text, so a missing type keeps whatever the base class
        // loaded.
        if (element.getAttribute("type").length() > 0) {
            setType(element.getAttribute("type"));
        }
        String value = element.getAttribute("xml-opening-tag");
        xmlOpeningTag = value.length() > 0 ? value : null;
        value = element.getAttribute("dependency");
        // Only the dependency's name is kept here; MdsSchemaMetaData.resolveParents links it once
        // the whole map is read.
        if (value.length() > 0) {
            setDependent(true);
            setDependencyName(value);
        }
    }

    /**
     * The element the attribute's XML is wrapped in on export, or null.
     */
    public String getXmlOpeningTag() {
        return xmlOpeningTag;
    }
}
