package com.selmedor.xl.ddm.schema.transform;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Transformer to remove the OESPolicy node from the schema xml.
 *
 */
public class OESPolicyRemovalTransformer extends Transformer 
{
    static String OES_POLICY_ORGANIZATION = "Organization";
    
    static String OES_POLICY = "OESPolicy";
    
    static String SOURCE_SCOPE = "source-scope";
    
    static String SOURCE_SCOPE_TYPE = "type";
    
    static String[] REFERENCED_CHILD_ENTITIES = {OES_POLICY_ORGANIZATION,
                                                                        "UserGroup",
            "RoleCategory"};
    
    /**
     * The nodes one transformation takes out of its document.
     */
    private List<Node> removedNodes = new ArrayList();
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
     * Removes the OESPolicy elements and the elements whose source-scope type
     * refers to an OESPolicy.
     * 
     * @param doc the DOM Document to transform.
     * @return the transformed DOM Document.
     * @throws Exception if the transformation fails.
     */
    public Document transform(Document doc) throws Exception
    {
        if (doc != null)
        {
            this.removedNodes = new ArrayList();
            this.removeOESElement(doc);
        }
        return doc;
    }

    private void removeOESElement(Document doc)
    {
        NodeList policyNodes = doc.getElementsByTagName(OES_POLICY);
        if (policyNodes.getLength() > 0)
        {
          // Nodes are only collected here; removing them during the loop would shift the live
          // NodeList.
          for (int index = 0; index < policyNodes.getLength(); index++)
          {
            Element oesNode = (Element) policyNodes.item(index);
            this.removedNodes.add(oesNode);
          }
          //now remove the referenced elements whose source-scope type is OESPolicy
          this.removeOESReferencedElement(doc);
          this.removeNode(this.removedNodes);
        }
    }
    
    private void removeOESReferencedElement(Document doc)
    {
      for (int index = 0; index < REFERENCED_CHILD_ENTITIES.length; index ++)
      {
        NodeList entityNodes = doc.getElementsByTagName(REFERENCED_CHILD_ENTITIES[index]);
        for (int i = 0; i < entityNodes.getLength(); i ++)
        {
            Element element = (Element) entityNodes.item(i);
            // Searches all descendants, not only direct children, for source-scope.
            if (element.getElementsByTagName(SOURCE_SCOPE).getLength() > 0)
            {
                NodeList scopeNodeList = element.getElementsByTagName(SOURCE_SCOPE);
                for (int j = 0; j < scopeNodeList.getLength(); j ++)
                {
                  Element scopeNode = (Element) scopeNodeList.item(j);
                  // A source-scope without a type attribute causes a NullPointerException.
                  if (OES_POLICY.equals(scopeNode.getAttributeNode(SOURCE_SCOPE_TYPE).getValue()))
                  {
                    this.removedNodes.add(element);
                    // One match is enough to remove the element, so the remaining scopes are
                    // skipped.
                    break;
                  }
                }
                
            }
        }
      }
    }
}
