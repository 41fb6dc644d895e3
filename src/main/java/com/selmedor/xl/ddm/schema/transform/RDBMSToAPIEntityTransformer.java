package com.selmedor.xl.ddm.schema.transform;

import com.selmedor.xl.ddm.engine.util.DMConstants;

import java.util.ArrayList;
import java.util.List;

import oracle.iam.platform.utils.LocaleOperationException;
import oracle.iam.platform.utils.LocaleUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Marks the configured entities of an XML document as API entities and
 * removes obsolete and unsupported-locale entries before import.
 *
 */

public class RDBMSToAPIEntityTransformer extends Transformer {
    public RDBMSToAPIEntityTransformer() {
    }

    public String getTransformerType() {
        return null;
    }

    public String getTransformerValue() {
        return null;
    }

    /**
     *
     * This method removes the given UGP node from its parent if its
     * locale code is not one of the available language codes
     *
     * @param node : node which needs to be searched
     *
     * @return : will not return any value
     *
     **/
    private void removeUnsupportedLocale(Node node) throws Exception{
        List<String> localeCodeSet = null;

        try{
            localeCodeSet = LocaleUtil.getAvailableLanguageCodes();
        }catch(LocaleOperationException loe){
            throw loe;
        }

        Element mlsLocaleCodeElement =
          (Element)((Element)node).getElementsByTagName("MLS_LOCALE_CODE").item(0);
        // Reads the first child's value of the first MLS_LOCALE_CODE element as the locale code.
        String localeCode = mlsLocaleCodeElement.getChildNodes().item(0).getNodeValue();

        //ie.if the locale doesnt exist in environment the node needs to be removed.
        if(null != localeCode && !localeCode.isEmpty()){
            if(!localeCodeSet.contains(localeCode)){
                Node parentNode = node.getParentNode();
                parentNode.removeChild(node);
            }
        }
    }

    /**
     *
     * This method searches the document for the entities that needs to
     * be removed from the import data
     *
     * @param doc  : document which needs to be searched
     * @param node : node which needs to be searched
     *
     * @return : will not return any value
     *
     **/
    private void removeObseleteEntities(Document doc, Element node) throws Exception{

        NodeList childNodes = node.getChildNodes();

        List<Node> obseleteNodeList = new ArrayList<Node>();

        for(int x=0; x<childNodes.getLength(); x++){

            Node childNode = childNodes.item(x);

            //ie. if it is node type of elements
            if(childNode.getNodeType() == Node.ELEMENT_NODE){

                String entity = ((Element)childNode).getTagName();

                //remove unuspported locale
                if(entity.equalsIgnoreCase("MlsUgp")){
                    removeUnsupportedLocale(childNode);
                    if(childNode.getParentNode() == null){
                        x--;
                        continue;
                    }
                }

                //get obsolete node list
                for(int i=0; i<DMConstants.obseleteEntities.length; i++){
                    String obseleteEntity = DMConstants.obseleteEntities[i];
                    // There is no break, so a tag matching more than one obsolete entry would be
                    // added, and later removed, more than once.
                    if(entity.equalsIgnoreCase(obseleteEntity)){
                        obseleteNodeList.add(childNode);
                    }
                }
            }
        }

        //remove obsolete node
        removeNode(obseleteNodeList);
    }

    /**
     * Returns the same document instance, changed in place. A null document is returned unchanged.
     */
    public Document transform(Document doc) throws Exception {

        if( null != doc){
            Element root = doc.getDocumentElement();   //root node of the xml document
            // Walks only the root's direct children, and skips text and comment nodes.
            Node child = root.getFirstChild();

            while(child != null){
                //ie. if it is node type of elements
                if(child.getNodeType() == Node.ELEMENT_NODE){
                    String entity = ((Element)child).getTagName(); //obtains the entity name

                    for(int i=0; i<DMConstants.changeRepoInXMLEntities.length; i++){
                        String apiEntity = DMConstants.changeRepoInXMLEntities[i];
                        // Every matching configured entity gets repo-type="APIEntity". Only a
                        // match on the first entry of changeRepoInXMLEntities also has its
                        // obsolete children and unsupported-locale entries removed.
                        if(entity.equalsIgnoreCase(apiEntity)){
                            //set repo attribute
                            ((Element)child).setAttribute("repo-type", "APIEntity");

                            if (i==0){ //ie. obsolete entities of the first listed entity shall be removed
                                removeObseleteEntities(doc, (Element)child);
                            }
                        }
                    }
                }
                child = child.getNextSibling(); // iterate to next
            }
        }
        return doc;
    }
}
