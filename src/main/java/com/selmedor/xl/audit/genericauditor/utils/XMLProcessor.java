package com.selmedor.xl.audit.genericauditor.utils;

import com.selmedor.xl.audit.engine.AuditDelta;
import com.selmedor.xl.audit.engine.AuditDelta.Attribute;
import com.selmedor.xl.audit.engine.AuditDelta.ForeignAttribute;
import com.selmedor.xl.audit.engine.DOBAwareAuditDelta;
import com.selmedor.xl.audit.engine.IAuditor;
import com.selmedor.xl.audit.genericauditor.LookupFields;

import java.io.CharArrayWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.iam.platform.Platform;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A separate utility class that encapsulates all the logic of processing
 * the snapshot document and generating the change log.
 */
public class XMLProcessor {

    // Configuration parameters for the Snapshot Document
    private static final String SNAPSHOT_ROOT_QUALIFIER_LABEL = "key";
    /**
     * The root carries both the auditee key (under the same "key" label as intermediate nodes) and
     * this schema version; both are written once in createSnapshotDocument.
     */
    private static final String SNAPSHOT_ROOT_SCHEMA_VERSION = "version";
    private static final String SNAPSHOT_INT_NODE_QUALIFIER_LABEL = "key";
    private static final String SNAPSHOT_ATTRIBUTE_TAG = "Attribute";
    private static final String SNAPSHOT_ATTRIBUTE_QUALIFIER_LABEL = "name";
    private static final String SNAPSHOT_ATTRIBUTE_ENCRYPTED = "encrypted";
    private static final String SNAPSHOT_ATTRIBUTE_PASSWORD = "password";
    private static final String SNAPSHOT_FOREIGN_ATTR_QUALIFIER_LABEL = "name";
    private static final String SNAPSHOT_FOREIGN_ATTR_QUALIFIER_KEY = "key";

    // Configuration parameters for the ChangeLog Document
    private static final String CHANGE_ROOT_TAG = "Changes";
    private static final String CHANGE_TAG = "Change";
    private static final String CHANGE_ACTION_LABEL = "action";
    private static final String CHANGE_LOCATION_LABEL = "where";
    private static final String CHANGE_ORDER_LABEL = "order";
    private static final String CHANGE_REASON = "reason";
    private static final String CHANGE_REASON_KEY = "reasonKey";
    
    private static final String CHANGE_ATTRIBUTE_TAG = "Attribute";
    private static final String CHANGE_ATTRIBUTE_QUALIFIER_LABEL = "name";
    private static final String CHANGE_ATTRIBUTE_QUALIFIER_KEY = "key";
    private static final String CHANGE_ATTRIBUTE_OLD_VALUE_TAG = "OldValue";
    private static final String CHANGE_ATTRIBUTE_NEW_VALUE_TAG = "NewValue";

    /**
     * XPath like expression that points to the node in question
     */
    private String xpathExprn;

    /**
     * To provide localization by converting the DB Column Name to the
     * metadata field name that the customer has configured.
     */
    private LookupFields metadataCodeLookup;

    /**
     * This variable keeps track of whether the current request is part of 'Audit Data Generation'
     * or just regular 'Auditing'. When set, excluded attributes are not written into the snapshot.
     */
    boolean regeneratingAuditData = false;

    /**
     * Used only while regenerating audit data, to fetch the exclude list for the delta's DOB name;
     * a null auditor is only reached when regeneratingAuditData is set and the delta is a
     * DOBAwareAuditDelta.
     */
    IAuditor auditor = null;


    public XMLProcessor(IAuditor auditor) {
        this.auditor = auditor;
    }

    /**
     * Setup the XPath expression from the node path information passed in by the
     * caller and return the node that corresponds to this. In case the node does
     * not exist, it is created.
     *
     * @param snapshotDoc       The snapshot for the object
     * @param targetXMLNodePath The node path that needs to be traversed
     * @return The target node
     */
    public Element locateTargetXMLNode(Document snapshotDoc, List targetXMLNodePath) {

        Element documentRoot = snapshotDoc.getDocumentElement();
        String rootTagName = documentRoot.getNodeName();

        Element currentNode = documentRoot;
        // xpathExprn is instance state shared with generateChangeLog, so this method must run for
        // a delta before its change log is generated, or the "where" attribute will point at the
        // previous node. This also makes one instance unusable by two threads at once.
        xpathExprn = "/" + rootTagName;  // At the very beginning, we need to setup this variable

        // Traverse each location, till the last on and in the process, setup the
        // xpath expression that will be used. The method will finally return the
        // last node that was determined
        for (Iterator iter = targetXMLNodePath.iterator(); iter.hasNext();) {
            AuditDelta.XMLNodeTag nodeTag = (AuditDelta.XMLNodeTag) iter.next();
            String tagName = nodeTag.getTagName();
            String qualifier = nodeTag.getQualifier();
            // A path entry naming the root tag is skipped rather than nested, so a path that
            // repeats the root tag yields the same node and XPath as one that omits it; any
            // non-root tag that reuses the root's name is skipped too.
            if (!tagName.equals(rootTagName)) {    // Ensure that this is not the root node
                String childNodeXPath = "/" + tagName;
                // For tag "Account" with qualifier "7" this appends /Account[@key='7']; the
                // qualifier is inserted unescaped, so a quote inside it yields an expression that
                // no longer parses as XPath.
                if (!isNullOrEmpty(qualifier))
                    childNodeXPath += "[@" + SNAPSHOT_ROOT_QUALIFIER_LABEL + "='" + qualifier + "']";

                // Verify if the child exists under that
                Element childNode = getChildNode(currentNode, tagName, SNAPSHOT_ROOT_QUALIFIER_LABEL, qualifier);
                // Missing levels are created on the fly, so locating a node mutates the snapshot
                // even when the delta later turns out to change nothing.
                if (childNode == null) {
                    childNode = snapshotDoc.createElement(tagName);
                    if (!isNullOrEmpty(qualifier))
                        childNode.setAttribute(SNAPSHOT_INT_NODE_QUALIFIER_LABEL, qualifier);
                    currentNode.appendChild(childNode);
                }

                currentNode = childNode;
                xpathExprn += childNodeXPath;
            }
        }

        return currentNode;
    }

    /**
     * Gets a particular child on the basis of the search criteria
     *
     * @param parentNode              The parentNode
     * @param childNodeTagName        Tag name of the child
     * @param childNodeQualifierName  Name of the qualifer to be present
     * @param childNodeQualifierValue Value of the qualifier tag
     * @return Child node on the basis of the criteria/null
     */
    private Element getChildNode(Element parentNode, String childNodeTagName, String childNodeQualifierName, String childNodeQualifierValue) {

        List childNodes = getChildrenByName(parentNode, childNodeTagName);

        // Without a qualifier a match is returned only when exactly one child has the tag; zero or
        // several matching children both give null, and locateTargetXMLNode then appends yet
        // another unqualified sibling.
        if (isNullOrEmpty(childNodeQualifierValue)) {   // No qualifier needs to be there

            // There should be only 1 child
            if (childNodes.size() == 1)
                return (Element) childNodes.get(0);

        } else {  // Qualifier value needs to be checked without fail

            for (Iterator iter = childNodes.iterator(); iter.hasNext();) {
                Element childNode = (Element) iter.next();

                // If the qualifier attribute has the same value, then we have found
                // the element that we needed. Break out of the loop and return that value
                String foundChildNodeQualifier = childNode.getAttribute(childNodeQualifierName);
                // getAttribute returns an empty string, not null, when the attribute is absent, so
                // equals is called on a non-null value; the comparison is exact and case
                // sensitive, unlike the blank check used to pick this branch.
                if (foundChildNodeQualifier.equals(childNodeQualifierValue))
                    return childNode;

            }
        }

        return null;
    }

    /**
     * Gets all of the children underneath that match this name
     *
     * @param parentNode
     * @param childName
     * @return List of matching child elements
     */
    private List getChildrenByName(Node parentNode, String childName) {

        ArrayList children = new ArrayList();
        NodeList childNodes = parentNode.getChildNodes();
        // Only direct element children are considered; text, comments and deeper descendants are
        // ignored, and document order is kept.
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);

            // Check whether the node represents an XML element and
            // whether it has the same name as that expected
            if ((childNode.getNodeType() == Node.ELEMENT_NODE) &&
                    childNode.getNodeName().equals(childName))
                children.add(childNode);
        }

        return children;
    }

    /**
     * A change has been applied to the snapshot. Process the same to update the
     * authoritative store
     *
     * @param targetXMLNode
     * @param delta
     * @return whether the snapshot was updated
     */
    public boolean processSnapshot(Element targetXMLNode, AuditDelta delta) {

        // Action names are compared ignoring case; any action other than delete, insert or update
        // leaves the snapshot untouched and returns false.
        boolean snapshotUpdated = false;

        // A delete removes the node from the snapshot
        if (delta.getXMLAction().equalsIgnoreCase("delete"))
            snapshotUpdated = deleteFromSnapshot(targetXMLNode);

        // An insert/update applies the attribute values to the node
        if (delta.getXMLAction().equalsIgnoreCase("insert") ||
                delta.getXMLAction().equalsIgnoreCase("update"))
            snapshotUpdated = updateSnapshot(targetXMLNode, delta);

        return snapshotUpdated;
    }

    /**
     * Update the authoritative snapshot for the object
     *
     * @param targetXMLNode
     * @param delta
     * @return whether the snapshot was updated
     */
    private boolean updateSnapshot(Element targetXMLNode, AuditDelta delta) {

        boolean snapshotUpdated = false;
        Document snapshotDoc = targetXMLNode.getOwnerDocument();

        // Run through each attribute and see if the new value has been set
        for (Iterator iter = delta.getAttributes().iterator(); iter.hasNext();) {
            Attribute attribute = (Attribute) iter.next();
            String attrName = attribute.getName();
            String attrOldValue = attribute.getOldValue();
            String attrNewValue = attribute.getNewValue();
            boolean encrypted = attribute.isEncrypted();
            boolean password = attribute.isPassword();

            // If data is being re-generated from data in the database, only then we check whether the
            // attribute has been added to the exclude list. If so, then we skip processing that particular one.
            if (isRegeneratingAuditData() && delta instanceof DOBAwareAuditDelta) {
                boolean ignoreAttr = false;
                List excludedAttrsList = auditor.getRegistry(((DOBAwareAuditDelta)delta).getDOBName()).getExcludeList();
                for(Iterator itr=excludedAttrsList.iterator(); itr.hasNext(); ) {
                    String excludedAttr = (String) itr.next();
                    // Excluded names match ignoring case, while the snapshot lookup below matches
                    // the metadata code exactly.
                    if (excludedAttr.equalsIgnoreCase(attrName)) {
                        ignoreAttr = true;
                        break;
                    }
                }

                if (ignoreAttr)
                    continue;   // Go on to the next one
            }

            // Foreign attributes are handled separately below
            if (!delta.getForeignRelationships().keySet().contains(attribute.getName())) {

                // Locate the attribute element in the snapshot
                Element attrNode = getChildNode(targetXMLNode, SNAPSHOT_ATTRIBUTE_TAG, SNAPSHOT_ATTRIBUTE_QUALIFIER_LABEL, getMetadataCode(attrName));

                // New Attribute has been set. Add that event to the audit document
                if (attrNode == null && isNullOrEmpty(attrOldValue) && !isNullOrEmpty(attrNewValue)) {

                    // Create a new Attribute node and add that under targetNode
                    attrNode = snapshotDoc.createElement(SNAPSHOT_ATTRIBUTE_TAG);
                    attrNode.setAttribute(SNAPSHOT_ATTRIBUTE_QUALIFIER_LABEL, getMetadataCode(attrName));

                    // Encrypted attributes need to have a special marker which signifies that that is the
                    // case. We also replace the value by ********
                    if (encrypted)
                        attrNode.setAttribute(SNAPSHOT_ATTRIBUTE_ENCRYPTED, "true");

                    if (password)
                        attrNode.setAttribute(SNAPSHOT_ATTRIBUTE_PASSWORD, "true");

                    // Masking happens after the flags are set so the snapshot keeps the fact that
                    // the value was secret but never the value itself.
                    if (encrypted || password)
                        attrNewValue = "********";

                    attrNode.appendChild(snapshotDoc.createTextNode(attrNewValue));
                    targetXMLNode.appendChild(attrNode);

                    snapshotUpdated = true;
                }

                // Attribute has been deleted
                if (attrNode != null && !isNullOrEmpty(attrOldValue) && isNullOrEmpty(attrNewValue)) {
                    targetXMLNode.removeChild(attrNode);

                    snapshotUpdated = true;
                }

                // Attribute changed from one value to another value
                if (attrNode != null && !isNullOrEmpty(attrOldValue) && !isNullOrEmpty(attrNewValue) && !attrOldValue.equals(attrNewValue)) {
                    // Encrypted or password values are masked
                    if (encrypted || password)
                        attrNewValue = "********";

                    // replaceChild expects an existing text child; an attribute node with no text
                    // child reaches replaceChild with null as the node to replace.
                    attrNode.replaceChild(snapshotDoc.createTextNode(attrNewValue), getTextChild(attrNode));
                    snapshotUpdated = true;
                }
            }
        }

        // Manage foreign attributes
        for(Iterator iter=delta.getForeignAttributes().iterator(); iter.hasNext();) {
            ForeignAttribute foreignAttr = (ForeignAttribute) iter.next();
            String foreignAttrName = foreignAttr.getName();
            String foreignAttrValue = foreignAttr.getValue();
            String foreignAttrKey = foreignAttr.getKey();

            // Locate the attribute element in the snapshot
            Element attrNode = getChildNode(targetXMLNode, SNAPSHOT_ATTRIBUTE_TAG, SNAPSHOT_FOREIGN_ATTR_QUALIFIER_LABEL, getMetadataCode(foreignAttrName));

            // New Attribute has been set. Add that event to the audit document
            if (attrNode == null && (!isNullOrEmpty(foreignAttrKey) || !isNullOrEmpty(foreignAttrValue))) {
                targetXMLNode.appendChild(generateForeignAttrElement(snapshotDoc, foreignAttrName, foreignAttrKey, foreignAttrValue));
                snapshotUpdated = true;
            }

            // Attribute has been deleted
            if (attrNode != null && isNullOrEmpty(foreignAttrKey) && isNullOrEmpty(foreignAttrValue)) {
                targetXMLNode.removeChild(attrNode);
                snapshotUpdated = true;
            }

            // Attribute has been modified or one of the key or value has been modified 
            if (attrNode != null && (!isNullOrEmpty(foreignAttrKey) || !isNullOrEmpty(foreignAttrValue))) {
                String attrOldKeyValue = attrNode.getAttribute(SNAPSHOT_FOREIGN_ATTR_QUALIFIER_KEY);

                Node attrOldValueNode = getTextChild(attrNode);
                // A missing text child counts as an old value of "", so setting a value on a
                // key-only element is seen as a change.
                String attrOldValue = (attrOldValueNode != null ? attrOldValueNode.getNodeValue() : "");


                // A null on either side skips that part of the comparison; a key change only
                // counts when both old and new keys are non-null, and getAttribute never returns
                // null here.
                if (((attrOldValue != null && foreignAttrValue != null) && !attrOldValue.equals(foreignAttrValue)) ||
                        ((attrOldKeyValue != null && foreignAttrKey != null) && !attrOldKeyValue.equals(foreignAttrKey))) {

                    // Update with the foreign key value
                    if (!isNullOrEmpty(foreignAttrKey))
                        attrNode.setAttribute(SNAPSHOT_FOREIGN_ATTR_QUALIFIER_KEY, foreignAttrKey);

                    // Update with the lookup code value 
                    if (attrOldValueNode != null)
                        attrNode.replaceChild(snapshotDoc.createTextNode(foreignAttrValue), getTextChild(attrNode));
                    else
                        attrNode.appendChild(snapshotDoc.createTextNode(foreignAttrValue));

                    snapshotUpdated = true;
                }
            }
        }

        return snapshotUpdated;
    }

    /**
     * Remove the XML node representing the delta object from the authoritative snapshot
     */
    private boolean deleteFromSnapshot(Element node) {
        // Assumes the node has a parent; passing the document root would fail because its parent
        // is the Document itself, which cannot drop its only element this way.
        Node parent = node.getParentNode();
        parent.removeChild(node);
        return true;
    }

    /**
     * This function creates an attribute element for the foreign attribute that has been set
     *
     * @param snapshotDoc
     * @param name
     * @param key
     * @param value
     * @return the new attribute element
     */
    private Node generateForeignAttrElement(Document snapshotDoc, String name, String key, String value) {

        Element attrElement = snapshotDoc.createElement(SNAPSHOT_ATTRIBUTE_TAG);
        attrElement.setAttribute(SNAPSHOT_FOREIGN_ATTR_QUALIFIER_LABEL, getMetadataCode(name));
        // Blank keys and values are simply left out, giving an element with only the name
        // attribute when just one of them is set.
        if (!isNullOrEmpty(key))
            attrElement.setAttribute(SNAPSHOT_FOREIGN_ATTR_QUALIFIER_KEY, key);
        if (!isNullOrEmpty(value))
            attrElement.appendChild(snapshotDoc.createTextNode(value));

        return attrElement;
    }

    /**
     * Gets the first text child of the parent
     *
     * @param parentNode
     * @return the first text child or null
     */
    private Node getTextChild(Element parentNode) {
        Node textChildNode = null;
        NodeList childNodes = parentNode.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            // Only the first text child is kept; later text nodes, e.g. after an adjacent element,
            // are ignored and never replaced.
            if (childNode.getNodeType() == Node.TEXT_NODE && textChildNode == null)
                textChildNode = childNode;
        }

        return textChildNode;
    }

    /**
     * Detects changes between the snapshot for this object and the change that
     * is represented by the AuditDelta object and records them in the change log
     * document. Note that the old value is not enough here since the
     * snapshot of the object corresponds to the entire object and we will typically
     * be seeing changes to only a few attributes.
     *
     * @param delta           The delta object that represents this change
     * @param targetNode      The target Node in the document
     * @param ordinalNumber   The order number of this delta change
     * @param changeLogDocument     Modify this for the changes
     * @return whether a change element was added to the change log
     */
    public boolean generateChangeLog(Document changeLogDocument,
                                     AuditDelta delta, Element targetNode, int ordinalNumber) {

        boolean auditeeChanged = false;

        // Unknown actions produce no change element and return false, matching processSnapshot's
        // handling.
        if (delta.getXMLAction().equalsIgnoreCase("insert") ||
                delta.getXMLAction().equalsIgnoreCase("update"))
            auditeeChanged = generateChangeForInsertUpdate(changeLogDocument, delta, targetNode, ordinalNumber);

        else if (delta.getXMLAction().equalsIgnoreCase("delete"))
            auditeeChanged = generatedChangesForDelete(changeLogDocument, delta, targetNode, ordinalNumber);

        return auditeeChanged;
    }

    /**
     * Generates the change element for a delete event. Changed attributes are recorded with
     * their old and new values and foreign attributes are compared against the snapshot.
     *
     * @param changeLogDocument
     * @param delta
     * @param targetNode
     * @param ordinalNumber
     * @return whether a change element was added
     */
    private boolean generatedChangesForDelete(Document changeLogDocument, AuditDelta delta, Element targetNode, int ordinalNumber) {
        boolean addChangeElement = false;
        Element changeElement = changeLogDocument.createElement(CHANGE_TAG);
        // The action is written as given in the delta, keeping its original case even though
        // matching above ignores case.
        changeElement.setAttribute(CHANGE_ACTION_LABEL, delta.getXMLAction());
        changeElement.setAttribute(CHANGE_LOCATION_LABEL, xpathExprn);
        changeElement.setAttribute(CHANGE_ORDER_LABEL, Integer.toString(ordinalNumber));
        changeElement.setAttribute(CHANGE_REASON, (delta.getChangeReason() != null) ? delta.getChangeReason() : "");
        // String.valueOf renders a null reason key as the text "null" rather than leaving the
        // attribute empty.
        changeElement.setAttribute(CHANGE_REASON_KEY, String.valueOf(delta.getChangeReasonKey()));

        // Check for attribute changes (including the foreign ones)
        for (Iterator iter = delta.getAttributes().iterator(); iter.hasNext();) {
            Attribute chgAttribute = (Attribute) iter.next();
            String name = chgAttribute.getName();
            String oldValue = chgAttribute.getOldValue();
            // Null old and new values are normalized to "" so a null-to-empty change is not logged
            // as a difference.
            oldValue = (oldValue != null ? oldValue : "");
            String newValue = chgAttribute.getNewValue();
            newValue = (newValue != null ? newValue : "");

            // Create the element that we have to put under the change element
            Element attrElement = changeLogDocument.createElement(CHANGE_ATTRIBUTE_TAG);

            // Foreign attributes will not be handled under the normal execution flow
            if (!delta.getForeignRelationships().keySet().contains(name)) {

                // Ensure either of the values are different
                if (!oldValue.equals(newValue)) {

                    // If this attribute is encrypted or has been flagged as password, mask the values
                    if (chgAttribute.isEncrypted() || chgAttribute.isPassword())
                        oldValue = newValue = "********";

                    // Attribute tag Name
                    attrElement.setAttribute(CHANGE_ATTRIBUTE_QUALIFIER_LABEL, getMetadataCode(name));

                    // Old value
                    Element valueElement = changeLogDocument.createElement(CHANGE_ATTRIBUTE_OLD_VALUE_TAG);
                    valueElement.appendChild(changeLogDocument.createTextNode(oldValue));
                    attrElement.appendChild(valueElement);

                    // New Value
                    valueElement = changeLogDocument.createElement(CHANGE_ATTRIBUTE_NEW_VALUE_TAG);
                    valueElement.appendChild(changeLogDocument.createTextNode(newValue));
                    attrElement.appendChild(valueElement);

                    changeElement.appendChild(attrElement);

                    addChangeElement = true;
                }
            } else {

                // Fill in the updater key from the new value when the foreign attribute has none
                if (name.equalsIgnoreCase("USG_UPDATEBY")) {
                    ForeignAttribute foreignAttr = (ForeignAttribute) delta.getForeignRelationships().get(name);

                    if (foreignAttr.getKey() == null || foreignAttr.getKey().length() == 0) {
                        foreignAttr.setKey(newValue);
                    }
                }
            }
        }

        // For each of the foreign attribute that was added, we must report only the deletion of the attribute itself
        for (Iterator iter = delta.getForeignAttributes().iterator(); iter.hasNext();) {
            ForeignAttribute foreignAttr = (ForeignAttribute) iter.next();

            Element attrElement = changeLogDocument.createElement(SNAPSHOT_ATTRIBUTE_TAG);
            // Old value and key come from the snapshot, so generating the change log must precede
            // processSnapshot, which removes the node being deleted.
            String[] chgElementValues = getChangeElementValuesForDeletingFA(foreignAttr, targetNode);
            if (populateChangeElementForForeignAttr(changeLogDocument, attrElement, chgElementValues)) {
                changeElement.appendChild(attrElement);
                addChangeElement = true;
            }
        }

        // The change element is attached only when at least one attribute differs, so a no-op
        // delta leaves the change log unchanged.
        if (addChangeElement)
            changeLogDocument.getDocumentElement().appendChild(changeElement);

        return addChangeElement;
    }

    /**
     * Get the ChangeElement for the Attribute represented by this delta object and compare
     * the values with each other
     *
     * We check the attributes plus the foreign attributes here. For the foreign attributes, only
     * those whose changes are not tracked implicitly.
     *
     * @param changeLogDocument
     * @param delta
     * @param targetNode
     * @param ordinalNumber
     * @return whether a change element was added
     */
    private boolean generateChangeForInsertUpdate(Document changeLogDocument, AuditDelta delta, Element targetNode, int ordinalNumber) {

        boolean addChangeElement = false;
        Element changeElement = changeLogDocument.createElement(CHANGE_TAG);
        changeElement.setAttribute(CHANGE_ACTION_LABEL, delta.getXMLAction());
        changeElement.setAttribute(CHANGE_LOCATION_LABEL, xpathExprn);
        changeElement.setAttribute(CHANGE_ORDER_LABEL, Integer.toString(ordinalNumber));
        changeElement.setAttribute(CHANGE_REASON, (delta.getChangeReason() != null) ? delta.getChangeReason() : "");
        changeElement.setAttribute(CHANGE_REASON_KEY, String.valueOf(delta.getChangeReasonKey()));

        // Check for attribute changes (including the foreign ones)
        for (Iterator iter = delta.getAttributes().iterator(); iter.hasNext();) {
            Attribute chgAttribute = (Attribute) iter.next();
            String name = chgAttribute.getName();
            String oldValue = chgAttribute.getOldValue();
            oldValue = (oldValue != null ? oldValue : "");
            String newValue = chgAttribute.getNewValue();
            newValue = (newValue != null ? newValue : "");

            // Create the element that we have to put under the change element
            Element attrElement = changeLogDocument.createElement(CHANGE_ATTRIBUTE_TAG);

            // Foreign attributes will not be handled under the normal execution flow
            if (!delta.getForeignRelationships().keySet().contains(name)) {

                // Ensure either of the values are different
                if (!oldValue.equals(newValue)) {

                    // If this attribute is encrypted or has been flagged as password, mask the values
                    if (chgAttribute.isEncrypted() || chgAttribute.isPassword())
                        oldValue = newValue = "********";

                    // Attribute tag Name
                    attrElement.setAttribute(CHANGE_ATTRIBUTE_QUALIFIER_LABEL, getMetadataCode(name));

                    // Old value
                    Element valueElement = changeLogDocument.createElement(CHANGE_ATTRIBUTE_OLD_VALUE_TAG);
                    valueElement.appendChild(changeLogDocument.createTextNode(oldValue));
                    attrElement.appendChild(valueElement);

                    // New Value
                    valueElement = changeLogDocument.createElement(CHANGE_ATTRIBUTE_NEW_VALUE_TAG);
                    valueElement.appendChild(changeLogDocument.createTextNode(newValue));
                    attrElement.appendChild(valueElement);

                    changeElement.appendChild(attrElement);

                    addChangeElement = true;
                }
            } else {

                // First get hold of the Foreign Attribute value
                ForeignAttribute foreignAttr = (ForeignAttribute) delta.getForeignRelationships().get(name);
                // The attribute's old value serves as the old key; when it is blank, the helper
                // reads the key stored in the snapshot instead.
                String[] chgElementValues= getChangeElementValuesForUpdatingFA(targetNode, foreignAttr, oldValue);
                if (populateChangeElementForForeignAttr(changeLogDocument, attrElement, chgElementValues)) {
                    changeElement.appendChild(attrElement);
                    addChangeElement = true;
                }
            }
        }

        // Check for the foreign attributes that have been modified and not added
        // for first addition, these will essentially be under getAttributes() since that
        // is the change they represent. The flag on the delta will tell us this
        for (Iterator iter = delta.getForeignAttributes().iterator(); iter.hasNext();) {
            ForeignAttribute foreignAttr = (ForeignAttribute) iter.next();

            // Implicitly tracked foreign attributes were already reported through getAttributes
            // above; skipping them here avoids logging the same change twice.
            if (!foreignAttr.isChangesTrackedImplicitly()) {
                Element attrElement = changeLogDocument.createElement(CHANGE_ATTRIBUTE_TAG);

                // A null key yields a null old key so key comparison is skipped; any other key
                // yields "" so the old key is taken from the snapshot.
                String oldKeyValue = (foreignAttr.getKey() == null ? null : "");
                String[] chgElementValues = getChangeElementValuesForUpdatingFA(targetNode, foreignAttr, oldKeyValue);
                if (populateChangeElementForForeignAttr(changeLogDocument, attrElement, chgElementValues)) {
                    changeElement.appendChild(attrElement);
                    addChangeElement = true;
                }
            }
        }

        if (addChangeElement)
            changeLogDocument.getDocumentElement().appendChild(changeElement);

        return addChangeElement;
    }

    /**
     * Collects name, old value, new value, old key and new key of an updated foreign attribute
     *
     * @param targetNode
     * @param foreignAttr
     * @param oldKeyValue
     * @return the change element values
     */
    private String[] getChangeElementValuesForUpdatingFA(Element targetNode, ForeignAttribute foreignAttr, String oldKeyValue) {
        // Fixed layout shared with populateChangeElementForForeignAttr: 0 name, 1 old value, 2 new
        // value, 3 old key, 4 new key.
        String[] foreignAttrChgElementValues = new String[5];
        String foreignAttrName = foreignAttr.getName();
        String foreignAttrNewValue = foreignAttr.getValue();
        String foreignAttrNewKeyValue = foreignAttr.getKey();

        String foreignAttrOldValue = "";
        String foreignAttrOldKeyValue = oldKeyValue;

        // getSnapshot Value
        Element snapshotforeignAttrElement = getChildNode(targetNode, SNAPSHOT_ATTRIBUTE_TAG, SNAPSHOT_FOREIGN_ATTR_QUALIFIER_LABEL, getMetadataCode(foreignAttrName));

        if (snapshotforeignAttrElement != null) {
            Node textElement = getTextChild(snapshotforeignAttrElement);
            if (textElement != null)
                foreignAttrOldValue = textElement.getNodeValue();

            // oldKeyValue must be non-null whenever the new key is non-null, otherwise trim
            // throws; callers pass "" in that case. With old key "" and snapshot key "42", the old
            // key becomes "42".
            if ((foreignAttrNewKeyValue != null) && (oldKeyValue.trim().length() == 0))
                foreignAttrOldKeyValue = snapshotforeignAttrElement.getAttribute(SNAPSHOT_FOREIGN_ATTR_QUALIFIER_KEY);
        }

        foreignAttrChgElementValues[0] =foreignAttrName;
        foreignAttrChgElementValues[1] = foreignAttrOldValue;
        foreignAttrChgElementValues[2] = foreignAttrNewValue;
        foreignAttrChgElementValues[3] = foreignAttrOldKeyValue;
        foreignAttrChgElementValues[4] = foreignAttrNewKeyValue;

        return foreignAttrChgElementValues;
    }

    /**
     * Collects name, old value, new value, old key and new key of a deleted foreign attribute
     *
     * @param foreignAttr
     * @param targetNode
     * @return the change element values
     */
    private String[] getChangeElementValuesForDeletingFA(ForeignAttribute foreignAttr, Element targetNode) {
        String[] foreignAttrChgElementValues = new String[5];
        String foreignAttrName = foreignAttr.getName();
        String foreignAttrOldValue = "";
        // When the foreign attribute has no key, both keys stay null so the key comparison is
        // skipped and no key attributes are written.
        String foreignAttrOldKeyValue = (foreignAttr.getKey() == null ? null : "");

        String foreignAttrNewValue = foreignAttr.getValue();
        String foreignAttrNewKeyValue = (foreignAttr.getKey() == null ? null : foreignAttr.getKey());

        Element snapshotforeignAttrElement = getChildNode(targetNode, SNAPSHOT_ATTRIBUTE_TAG, SNAPSHOT_FOREIGN_ATTR_QUALIFIER_LABEL, getMetadataCode(foreignAttrName));

        if (snapshotforeignAttrElement != null) {
            Node textElement = getTextChild(snapshotforeignAttrElement);
            if (textElement != null)
                foreignAttrOldValue = textElement.getNodeValue();

            if (foreignAttr.getKey() != null)
                foreignAttrOldKeyValue = snapshotforeignAttrElement.getAttribute(SNAPSHOT_FOREIGN_ATTR_QUALIFIER_KEY);
        } 

        foreignAttrChgElementValues[0] =foreignAttrName;
        foreignAttrChgElementValues[1] = foreignAttrOldValue;
        foreignAttrChgElementValues[2] = foreignAttrNewValue;
        foreignAttrChgElementValues[3] = foreignAttrOldKeyValue;
        foreignAttrChgElementValues[4] = foreignAttrNewKeyValue;

        return foreignAttrChgElementValues;
    }

    /**
     * Populate the foreign attribute values into the ChangeLog document
     *
     * @param changeLogDocument
     * @param attrElement
     * @param chgElementValues
     *
     * @return whether the attribute changed
     */
    private boolean populateChangeElementForForeignAttr(Document changeLogDocument, Element attrElement, String[] chgElementValues) {

        boolean attributeChanged = false;
        String foreignAttrName =chgElementValues[0];
        String foreignAttrOldValue =chgElementValues[1];
        String foreignAttrNewValue = chgElementValues[2];
        String foreignAttrOldKeyValue = chgElementValues[3];
        String foreignAttrNewKeyValue = chgElementValues[4];

        // Write this out in the change log
        if (!foreignAttrOldValue.equals(foreignAttrNewValue) || (foreignAttrOldKeyValue != null && foreignAttrNewKeyValue != null) && !foreignAttrOldKeyValue.equals(foreignAttrNewKeyValue)) {
            attrElement.setAttribute(CHANGE_ATTRIBUTE_QUALIFIER_LABEL, getMetadataCode(foreignAttrName));

            Element oldValueElement = changeLogDocument.createElement(CHANGE_ATTRIBUTE_OLD_VALUE_TAG);
            Element newValueElement = changeLogDocument.createElement(CHANGE_ATTRIBUTE_NEW_VALUE_TAG);

            oldValueElement.appendChild(changeLogDocument.createTextNode(foreignAttrOldValue));
            newValueElement.appendChild(changeLogDocument.createTextNode(foreignAttrNewValue));

            // Keys are recorded on both value elements only when both are known, keeping old and
            // new key attributes paired.
            if ((foreignAttrOldKeyValue != null) && (foreignAttrNewKeyValue != null)) {
                oldValueElement.setAttribute(SNAPSHOT_FOREIGN_ATTR_QUALIFIER_KEY, foreignAttrOldKeyValue);
                newValueElement.setAttribute(SNAPSHOT_FOREIGN_ATTR_QUALIFIER_KEY, foreignAttrNewKeyValue);
            }

            attrElement.appendChild(oldValueElement);
            attrElement.appendChild(newValueElement);
            attributeChanged = true;
        }

        return attributeChanged;
    }

    /**
     * Sets up the metadata code lookup that this plugin will be using. Note that by default
     * if no lookup is setup at all, then the DB column name is used as is
     *
     * @param metadataCodeLookup
     */
    public void setMetadataCodeLookup(LookupFields metadataCodeLookup) {
        this.metadataCodeLookup = metadataCodeLookup;
    }

    /**
     * Gets the metadata code value for the DB column name that is input.
     * <p/>
     * If none is present, the value is returned as is
     *
     * @param dbColumnName DB Column name
     * @return the metadata code or the column name
     */
    private String getMetadataCode(String dbColumnName) {

        String metadataCode = null;
        if (metadataCodeLookup != null)
            metadataCode = metadataCodeLookup.getFieldName(dbColumnName);

        // A blank lookup result falls back to the DB column name, so an unmapped column is stored
        // under its raw name.
        return (isNullOrEmpty(metadataCode) ? dbColumnName : metadataCode);
    }

    /**
     * Tests to see if this is a NULL string or has nothing within it at all
     *
     * @param s
     * @return whether the string is null or blank
     */
    private boolean isNullOrEmpty(String s) {
        // Whitespace-only strings count as empty, so "   " is treated the same as null everywhere
        // this is used.
        if ((s == null) || (s.trim().length() == 0))
            return true;
        else
            return false;
    }

    /**
     * A convenience function that allows creation of the Snapshot Document
     * for the first time.
     *
     * @return the new snapshot document
     */
    public static Document createSnapshotDocument(String snapshotRootTag, String auditeeID, String version) throws Exception {
        Document snapshotDoc = Platform.getDocumentBuilderFactory().newDocumentBuilder().newDocument();

        // This takes care of creating the top level document element
        Element root = snapshotDoc.createElement(snapshotRootTag);
        snapshotDoc.appendChild(root);
        root.setAttribute(SNAPSHOT_ROOT_QUALIFIER_LABEL, auditeeID);
        root.setAttribute(SNAPSHOT_ROOT_SCHEMA_VERSION, version);

        return snapshotDoc;
    }

    /**
     * A convenience function that allows creation of this document
     * for the first time
     *
     * @return the new change log document
     */
    public static Document createChangeLogDocument() throws Exception {
        Document chgLogDoc = Platform.getDocumentBuilderFactory().newDocumentBuilder().newDocument();

        Element root = chgLogDoc.createElement(CHANGE_ROOT_TAG);
        chgLogDoc.appendChild(root);

        return chgLogDoc;
    }

    /**
     * Returns the String value for a particular DOM Document.
     *
     * @param document
     * @return the serialized document element
     */
    public static String getStringValue(Document document) throws TransformerException {

        // Saving a Document instance
        CharArrayWriter writer = new CharArrayWriter();
        StreamResult result = new StreamResult(writer);
        TransformerFactory factory = TransformerFactory.newInstance();
        Transformer transformer = factory.newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        // Only the document element is serialized, so whatever the Transformer would emit for the
        // document node itself is not produced from it; the XML declaration may still be written
        // by the transformer's defaults.
        transformer.transform(new DOMSource(document.getDocumentElement()), result);

        return new String(writer.toCharArray());
    }

    /*
     * Getters and Setters
     */
    public boolean isRegeneratingAuditData() {
        return regeneratingAuditData;
    }

    public void setRegeneratingAuditData(boolean regeneratingAuditData) {
        this.regeneratingAuditData = regeneratingAuditData;
    }

    /**
     * Resets the XPath expression
     */
    public void reset() {
        // Clears the location shared between locateTargetXMLNode and change log generation so a
        // stale path is not reused for the next object.
        xpathExprn = "";
    }
}
