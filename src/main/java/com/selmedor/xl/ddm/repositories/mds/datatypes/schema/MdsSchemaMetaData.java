/*
 * Builds a metadata-store kind from its map entry and links it into the schema. handleElement is
 * called once for each child element and turns each attribute element into an
 * MdsAttributesMetaData keyed by its name. resolveParents must run after every entry has been
 * read, because it looks parent and dependency tags up in the whole schema and throws when one is
 * absent.
 */
package com.selmedor.xl.ddm.repositories.mds.datatypes.schema;

import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaColumnElement;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;

import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * A kind of document kept in the metadata store (repository type MDS). Its map entry lists the
 * document's attributes (&lt;attribute&gt;); the parent and the objects attributes refer to are
 * named by xml tag and linked by resolveParents once the whole map is read.
 */
public class MdsSchemaMetaData extends SchemaElement {

    public MdsSchemaMetaData(SchemaFacade schema, String name, String xmlTag, String repoType) {
        super(schema, name, xmlTag, repoType);
    }

    /**
     * Reads &lt;attribute&gt; elements; the rest as SchemaElement does.
     */
    public void handleElement(Element element) throws Exception {
        if (element.getTagName().equals("attribute")) {
            String name = element.getAttribute("name");
            String xmlTag = element.getAttribute("xmltag");
            // With no xmltag attribute, the name doubles as the xml tag.
            MdsAttributesMetaData attribute = new MdsAttributesMetaData(getSchema(), name,
                    xmlTag.length() > 0 ? xmlTag : name, getRepoType());
            attribute.loadAttributes(element);
            // Keyed by name, so a second attribute with the same name replaces the first.
            getAttributes().put(name, attribute);
        } else {
            super.handleElement(element);
        }
    }

    /**
     * Links the parent and the objects the attributes refer to; a name the map does not have is
     * refused.
     */
    public void resolveParents() throws Exception {
        // Skipped when a parent is already linked, so a second call neither adds the child again
        // nor fails.
        if (getParent() == null && getParentName() != null) {
            SchemaElement parent = getSchema().findTable(getParentName());
            if (parent == null) {
                throw new Exception("Parent " + getParentName() + " of " + getXmlTag() + " cannot be found.");
            }
            parent.addChildren(this);
        }
        for (Iterator<SchemaColumnElement> iter = getAttributes().values().iterator(); iter.hasNext();) {
            SchemaColumnElement attribute = iter.next();
            // Only dependencies not yet linked are looked up, e.g. an attribute with
            // dependency="x" gets the element whose tag is x.
            if (attribute.isDependent() && attribute.getDependency() == null) {
                SchemaElement dependency = getSchema().findTable(attribute.getDependencyName());
                if (dependency == null) {
                    throw new Exception("Dependency " + attribute.getDependencyName() + " of " + attribute.getName() + " is not found");
                }
                attribute.setDependency(dependency);
            }
        }
    }
}
