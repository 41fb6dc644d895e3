/*
 * Strips category data from a DOM document in place: first each "source-scope" and "category"
 * child of every AttributeDefinition element is removed, then every CategoryDefinition element is
 * detached from its parent. A null document is returned unchanged.
 */
package com.selmedor.xl.ddm.schema.transform;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RemoveCategoryDefinitionTransformer extends Transformer {
    public RemoveCategoryDefinitionTransformer() {
    }

    public String getTransformerType() {
        return null;
    }

    public String getTransformerValue() {
        return null;
    }

    public Document transform(Document doc) throws Exception {
        if (doc != null) {
            removeNodeInAttributeDefinition(doc);
            removeCategoryDefinitionNode(doc);
        }
        return doc;
    }

    private void removeCategoryDefinitionNode(Document doc) {
        NodeList nl = doc.getElementsByTagName("CategoryDefinition");
        int length = nl.getLength();
        // The matches are copied into a Vector first because getElementsByTagName returns a live
        // list, so removing while indexing it would shrink the list and skip nodes.
        Vector v = new Vector(length);
        for (int i = 0; i < length; i++) {
            v.add(nl.item(i));
        }
        for (int i = 0; i < length; i++) {
            ((Node)v.get(i)).getParentNode().removeChild((Node)v.get(i));
        }
    }

    private void removeNodeInAttributeDefinition(Document doc) {
        NodeList attributeDefinitionNodes = doc.getElementsByTagName("AttributeDefinition");
        if ((attributeDefinitionNodes != null) && (attributeDefinitionNodes.getLength() > 0)) {
            for (int k = 0; k < attributeDefinitionNodes.getLength(); k++) {
                Element element = (Element)attributeDefinitionNodes.item(k);
                NodeList childNodes = element.getChildNodes();
                // Walks the live child list backwards so that removing index i only shifts
                // children already visited.
                for (int i = childNodes.getLength() - 1; i >= 0; i--) {
                    Node node = childNodes.item(i);
                    if (("source-scope".equals(node.getNodeName())) ||
                        ("category".equals(node.getNodeName()))) {
                        element.removeChild(node);
                    }
                }
            }
        }
    }
}
