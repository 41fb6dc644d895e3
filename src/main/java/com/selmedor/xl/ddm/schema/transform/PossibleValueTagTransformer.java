package com.selmedor.xl.ddm.schema.transform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Transformer converting the encoded children of possibleValues elements into
 * possibleValue elements with code and meaning children.
 * 
 */
public class PossibleValueTagTransformer extends Transformer 
{
    /**
     * This method does nothing, returns null.
     * 
     * @return null because this method does nothing.
     */
    public String getTransformerType()
    {
        return null;
    }

    /**
     * This method does nothing, returns null.
     * 
     * @return null because this method does nothing.
     */
    public String getTransformerValue()
    {
        return null;
    }

    /**
     * Rewrites encoded possibleValues entries as possibleValue elements, unless
     * the document already uses the code/meaning form.
     * 
     * @param doc the DOM Document to transform.
     * @return the transformed DOM Document.
     * @throws Exception if the transformation fails.
     */
    public Document transform(Document doc) throws Exception
    {
        // Return if the document is null
        // Try checking whether possibleValue tag has "code" subtag, if so do not process the xml which
        // will not be in encoded form
        if (doc != null)
        {
            Map<String, String> values = new HashMap<String, String> ();
            List<Node> removeNodes = new ArrayList<Node>();
            
            // Get "possibleValue" tag
            NodeList possibleValueNodes = doc.getElementsByTagName("possibleValue");
            // Any possibleValue with a code child means the document is already converted, so it
            // is returned unchanged.
            if (possibleValueNodes != null && possibleValueNodes.getLength() > 0)
            {
                // Iterate all "possibleValue" tags
                for (int k = 0; k < possibleValueNodes.getLength(); k++)
                {
                    Node parent = possibleValueNodes.item(k);
                    if (parent.getNodeType() == Node.ELEMENT_NODE)
                    {
                        // Get "possibleValue" element
                        Element element = (Element) parent;
                        NodeList children = element.getChildNodes();
                        
                        // Iterate all the "possibleValue" subtags
                        for (int i = 0; i < children.getLength(); i++)
                        {
                            // Get "possibleValue" subtag
                            Node child = children.item(i);
                            if (child.getNodeType() == Node.ELEMENT_NODE)
                            {
                                Element codeDecodePair = (Element) child;
                                
                                // If "possibleValue" has "code" subtag, do not proceed with next steps
                                // Implying the xml is already in well-formed form
                                if (codeDecodePair.getTagName().equals("code"))
                                {
                                    return doc;
                                }
                            }
                        }
                    }
                }
            }
            
            // Get "possibleValues" tag
            possibleValueNodes = doc.getElementsByTagName("possibleValues");
            if (possibleValueNodes != null && possibleValueNodes.getLength() > 0)
            {
                // Iterate all "possibleValues" tags
                for (int k = 0; k < possibleValueNodes.getLength(); k++)
                {
                    Node parent = possibleValueNodes.item(k);
                    if (parent.getNodeType() == Node.ELEMENT_NODE)
                    {
                        // Get "possibleValues" element
                        Element element = (Element) parent;
                        NodeList children = element.getChildNodes();
                        
                        // Start fresh for each "possibleValues" element
                        values.clear();
                        removeNodes.clear();
                        String key = null;
                        String value = null;
                        // Iterate all the "possibleValues" subtags
                        for (int i = 0; i < children.getLength(); i++)
                        {
                            // Get "possibleValues" subtag
                            Node child = children.item(i);
                            if (child.getNodeType() == Node.ELEMENT_NODE)
                            {
                                // Get key and value
                                Element codeDecodePair = (Element) child;
                                key = codeDecodePair.getTagName();
                                // An element with no child, or an empty one, gets an empty
                                // meaning.
                                value = codeDecodePair.getFirstChild() != null
                                        ? codeDecodePair.getFirstChild().getNodeValue() : "";
                                if (key != null && key.indexOf("_") == 0)
                                {
                                    // Strips only a leading underscore, e.g. "_10" becomes "10",
                                    // so tags that cannot begin with a digit still carry numeric
                                    // codes.
                                    key = key.substring(key.indexOf("_") + 1);
                                }
                                // Duplicate codes keep the last value, and HashMap order means the
                                // rebuilt children may not follow the original order.
                                values.put(key, value);
                                removeNodes.add(child);
                            }
                        }
                        
                        // Iterate all subtags to remove them
                        if (!values.isEmpty())
                        {
                            // Removal happens after the scan so the live child list is not changed
                            // while it is being read.
                            removeNode(removeNodes);
                            
                            // Iterate all key-value pair and create child
                            for (Map.Entry<String, String> entry: values.entrySet())
                            {
                                Element possibleValueElement = doc.createElement("possibleValue");
                                Element keyElement = doc.createElement("code");
                                keyElement.appendChild(doc.createTextNode(entry.getKey()));
                                possibleValueElement.appendChild(keyElement);
                                
                                keyElement = doc.createElement("meaning");
                                keyElement.appendChild(doc.createTextNode(entry.getValue()));
                                possibleValueElement.appendChild(keyElement);
                                parent.appendChild(possibleValueElement);
                            }
                        }
                    }
                }
            }
        }
        return doc;
    }
}
