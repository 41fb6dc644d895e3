/*
 * Parses a form-management XML document into a FormManagementMetaData object that the caller
 * supplies. readMetaData fetches the default metadata document from the metadata store once,
 * serialises it to a string and caches it in a static field, while the constructor parses any
 * given string straight away. Parsing builds a DOM, takes the first FormManagementMetaData element
 * and fills the target in a fixed order: Attribute definitions first, then Form, Registration and
 * Profile elements. The order matters because form attribute references are resolved through the
 * target's getAttribute, and registration and profile entries find their forms through its
 * getForm. Forms, registrations and profiles are each keyed in a map by name or organization, and
 * when a key repeats, the first element wins.
 */
package com.selmedor.xl.util.metadata;

import com.selmedor.util.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.iam.platform.Platform;
import oracle.iam.platform.utils.OIMMetadataStore;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Each instance is bound to one target object, which the constructor fills at once; calling parse
 * again adds a second document's content to the same target.
 */
class XMLMetaDataManager {

    private static final String XL_META_DATA_FILE = "MetaDataFile";
    private static final String FILE_SEPARATOR = "file.separator";
    private static final String DEFAULT_META_DATA_FILE = "FormMetaData.xml";
    private static final String USER_FORM_TAG = "UserForm";
    private static final String APPROVAL_FORM_TAG = "ApprovalForm";
    private static final String INCLUDE_USER_FORM_FIELDS =
            "includeUserFormFields";
    private static final String PASSWORD_META_DATA_TAG = "Password";
    private static final String UNIQUE_CONSTRAINTS_TAG = "UniqueConstraints";
    private static final String FORM_MGMT_META_DATA_TAG =
            "FormManagementMetaData";
    private static final String ATTRIBUTE_TAG = "Attribute";
    private static final String REGISTARATION_META_DATA_TAG = "Registration";
    private static final String FORM_META_DATA_TAG = "Form";
    private static final String PROFILE_META_DATA_TAG = "Profile";
    private static final String EMAIL_TAG = "Email";
    private static final String EMAIL_NAME = "name";
    private static final String FORM_NAME = "form";
    /**
     * Stays null until the first readMetaData call; from then on, every call in the JVM returns
     * this same string without going back to the store.
     */
    private static String fgXMLMetaDataAsString = null;
    /**
     * Filled by parse, and also read during parsing, so that later elements can find the
     * attributes, forms and default entries that earlier steps have already added.
     */
    FormManagementMetaData fFormManagementMetaData;
    Logger fLogger = null;

    /**
     * The logger must be assigned before parse runs, because parse's error paths log through it; a
     * malformed string therefore makes the constructor throw MetaDataParseException.
     */
    public XMLMetaDataManager(FormManagementMetaData metaData, String xmlData) {

        fLogger = Logger.getLogger("Console");
        fFormManagementMetaData = metaData;
        parse(xmlData);

    }

    /**
     * The store is queried only while the cache is null. If serialisation throws, the assignment
     * never happens and the cache stays null, so the next call tries again.
     */
    public static String readMetaData() {

	Logger logger = Logger.getLogger("Console");
        File metaData = null;

        if (fgXMLMetaDataAsString == null) {
            OIMMetadataStore metadataStore = new OIMMetadataStore();
            fgXMLMetaDataAsString = getAsString(metadataStore.findDocument(DEFAULT_META_DATA_FILE));
        }
        return fgXMLMetaDataAsString;
    }

    /**
     * Uses a Transformer created without a stylesheet, which copies the DOM unchanged into the
     * StringWriter. Any failure is wrapped in a RuntimeException that keeps the original as its
     * cause.
     */
    private static String getAsString(Document doc) {
        try {
            DOMSource domSource = new DOMSource(doc);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.transform(domSource, result);
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException("Error whille convering xml document to string", e);
        }
    }

    public FormManagementMetaData getFormManagementMetaData() {
        return fFormManagementMetaData;
    }

    /**
     * Builds a DOM from the string and hands it to extractFormManagementMetaData, which writes
     * into the object given to the constructor.
     */
    public void parse(String xmlMetaDataAsString) {

        Document dom = null;
        DocumentBuilder documentBuilder = null;
        DocumentBuilderFactory dbFactory = null;

        // With namespaces off, tag names such as "Form" match getNodeName exactly. Whitespace
        // ignoring only takes effect in validating mode, which is off here, so whitespace text
        // nodes stay in the tree; the child lookups below filter on ELEMENT_NODE for that reason.
        dbFactory = Platform.getDocumentBuilderFactory();
        dbFactory.setNamespaceAware(false);
        dbFactory.setIgnoringComments(true);
        dbFactory.setIgnoringElementContentWhitespace(true);
        dbFactory.setValidating(false);

        // Do not resolve external entities
        try {
            // If the factory rejects either feature name, the exception is ignored and parsing
            // goes on with the factory's defaults.
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException featureException) {
        }

        try {
            documentBuilder = dbFactory.newDocumentBuilder();

        } catch (ParserConfigurationException parserConfigurationException) {
        }

        try {
            // Both SAX and I/O errors are turned into MetaDataParseException. Only the message of
            // the original exception is carried over, not the exception itself as a cause.
            dom = documentBuilder.parse(new InputSource(new StringReader(xmlMetaDataAsString)));
        } catch (SAXException saxException) {
            String errMessage = "Unable to parse form metadata XML: " + saxException.getMessage();
            fLogger.error(errMessage);
            throw new MetaDataParseException(errMessage);
        } catch (IOException ioException) {
            String errMessage = "Unable to read form metadata XML: " + ioException.getMessage();
            fLogger.error(errMessage);
            throw new MetaDataParseException(errMessage);
        }

        // The DOM is handed on once parsing succeeds. A failure to build the parser is still
        // swallowed above, so a null builder then fails at the parse call rather than at the
        // cause.
        extractFormManagementMetaData(dom, getFormManagementMetaData());

    }

    /**
     * The attributes must be added before the forms, and the forms before the registrations and
     * profiles, since each later step looks up what the earlier ones stored in the target.
     */
    private void extractFormManagementMetaData(Document dom, FormManagementMetaData formManagmentMetaData) {

        Node formMgmtMetaDataDOMNode = getFormManagementMetaDataDOMNode(dom);
        formManagmentMetaData.addAttributes(getAttributes(formMgmtMetaDataDOMNode));
        formManagmentMetaData.addFormsMetaData(getAllFormsMetaData(formMgmtMetaDataDOMNode));
        formManagmentMetaData.addRegistrationMetaData(getAllRegistrationMetaData(formMgmtMetaDataDOMNode));
        formManagmentMetaData.addProfileMetaData(getAllProfileMetaData(formMgmtMetaDataDOMNode));

    }

    /**
     * getElementsByTagName searches the whole document in document order, so a nested
     * FormManagementMetaData element is found too. Only the first match is used; the result is
     * null when there is none.
     */
    private Node getFormManagementMetaDataDOMNode(Document dom) {

        NodeList formMgmtMetaDataNodeList = dom.getElementsByTagName(FORM_MGMT_META_DATA_TAG);
        int i = 0;
        if (i < formMgmtMetaDataNodeList.getLength()) {
            return formMgmtMetaDataNodeList.item(i);
        }

        return null;
    }

    /**
     * Builds a map from attribute name to Attribute out of the direct Attribute children. It
     * returns null, not an empty map, when there are no such children, and keeps the first entry
     * when two attributes share a name.
     */
    private HashMap getAttributes(Node parentDOMNode) {

        HashMap attributesMap = null;
        List attributeDOMNodes = getChildrenByName(parentDOMNode, ATTRIBUTE_TAG);

        if (!attributeDOMNodes.isEmpty()) {
            attributesMap = new HashMap();
            Iterator iter = attributeDOMNodes.iterator();

            while (iter.hasNext()) {

                String dataLength = null;
                String displayComponentType = null;
                String attributeName = null;
                Node propertyNode = null;
                Node attributeDOMNode = null;
                Node validValuesDOMNode = null;
                Attribute attribute = null;
                ArrayList processedProperties = new ArrayList();

                attribute = new Attribute();
                attributeDOMNode = (Node) iter.next();

                //Set Name property of Attribute

                propertyNode = attributeDOMNode.getAttributes().getNamedItem("name");
                if (propertyNode != null) {
                    attributeName = propertyNode.getNodeValue().trim();
                    if (!attributeName.equals("")) {
                        attribute.setProperty("name", attributeName);
                        processedProperties.add("name");
                    }
                }

                //Set DataLength Property of Attribute

                propertyNode = attributeDOMNode.getAttributes().getNamedItem("dataLength");
                if (propertyNode != null) {
                    dataLength = propertyNode.getNodeValue();
                    try {
                        Integer.parseInt(dataLength);
                        attribute.setProperty("dataLength", dataLength);
                        processedProperties.add("dataLength");
                    } catch (NumberFormatException nfe) {
                    }
                }

                //Set DisplayComponentType property of Attribute

                propertyNode = attributeDOMNode.getAttributes().getNamedItem("displayComponentType");

                if (propertyNode != null) {
                    displayComponentType = propertyNode.getNodeValue();
                    attribute.setProperty("displayComponentType", displayComponentType);
                    processedProperties.add("displayComponentType");

                    // A display type of exactly "PasswordField" fixes the three flags shown.
                    // Because they are marked as processed, any encrypt, onDisplayDecrypt or
                    // useInRule values written on the same element are not copied over them.
                    if (displayComponentType.equals("PasswordField")) {
                        attribute.setProperty("encrypt", "true");
                        attribute.setProperty("onDisplayDecrypt", "false");
                        attribute.setProperty("useInRule", "false");
                        processedProperties.add("encrypt");
                        processedProperties.add("onDisplayDecrypt");
                        processedProperties.add("useInRule");
                    }
                }

                // Must run after the special cases above, since the processed list is what stops
                // readProperties from overwriting them with raw XML values.
                readProperties(attributeDOMNode, attribute, processedProperties);

                //Set ValidValues of Attribute

                validValuesDOMNode = getFirstChildByName(attributeDOMNode, "ValidValues");
                if (validValuesDOMNode != null) {
                    attribute.addValidValues(getValidValues(validValuesDOMNode, attribute));
                }

                // The key is whatever getName returns after the properties have been set, and a
                // later Attribute with the same name is dropped.
                if (!attributesMap.containsKey(attribute.getName())) {
                    attributesMap.put(attribute.getName(), attribute);
                }

            }
        }
        return attributesMap;

    }

    /**
     * Reads the passwordName and confirmName properties of the first Password child and resolves
     * both against the global attributes. A PasswordMetaData is built only when both resolve to
     * PasswordField attributes; otherwise the result is null. getFormMetaData sets the form's
     * attribute references before calling this.
     */
    private PasswordMetaData getPasswordMetaData(FormMetaData formMetaData, Node formDOMNode) {

        PasswordMetaData passwordMetaData = null;
        Node passwordDOMNode = getFirstChildByName(formDOMNode, PASSWORD_META_DATA_TAG);

        if (passwordDOMNode != null) {
            String passwordName = null;
            String confirmName = null;
            Attribute passwordAttribute = null;
            Attribute confirmPasswordAttribute = null;

            passwordName = passwordDOMNode.getAttributes().getNamedItem("passwordName").getNodeValue().trim();
            confirmName = passwordDOMNode.getAttributes().getNamedItem("confirmName").getNodeValue().trim();

            String formName = formDOMNode.getAttributes().getNamedItem("name").getNodeValue().trim();

            if (passwordName.equals("")) {}
            if (!containsAttribute(formMetaData.getAttributes(), passwordName)) {}

            if (confirmName.equals("")) {}
            if (containsAttribute(formMetaData.getAttributes(), confirmName)) {}

            passwordAttribute = getFormManagementMetaData().getAttribute(passwordName);
            confirmPasswordAttribute = getFormManagementMetaData().getAttribute(confirmName);

            // Both attributes must pass; for example, a PasswordField password paired with a
            // TextField confirm field yields null.
            if (isPasswordAttribute(passwordAttribute) && isPasswordAttribute(confirmPasswordAttribute)) {
                passwordMetaData = new PasswordMetaData();
                passwordMetaData.setPasswordAttribute(passwordAttribute);
                passwordMetaData.setConfirmPasswordAttribute(confirmPasswordAttribute);
            }

        }

        return passwordMetaData;

    }

    /**
     * The Email child's name must match an attribute referenced by this form, not just any global
     * attribute. For example, name="mail" on a form that references only "firstName" throws
     * MetaDataParseException. A match returns the global Attribute of that name.
     */
    private Attribute getEmailAttribute(FormMetaData formMetaData, Node formDOMNode) {

        Attribute emailAttribute = null;
        Node emailDOMNode = getFirstChildByName(formDOMNode, EMAIL_TAG);

        if (emailDOMNode != null) {
            String emailName = emailDOMNode.getAttributes().getNamedItem(EMAIL_NAME).getNodeValue().trim();
            String formName = formDOMNode.getAttributes().getNamedItem("name").getNodeValue().trim();

            if (emailName.equals("")) {}
            if (!containsAttribute(formMetaData.getAttributes(), emailName)) {
                String errMessage = "Attribute Reference specified in name property of " + emailDOMNode.getNodeName()
                        + " XML element in Form " + formName + "is not valid ";
                fLogger.error(errMessage);
                throw new MetaDataParseException(errMessage);
            }

            emailAttribute = getFormManagementMetaData().getAttribute(emailName);

        }

        return emailAttribute;
    }

    /**
     * Maps organization to ProfileMetaData for each Profile child. The map is null when there are
     * none, and the first profile wins when an organization repeats.
     */
    private HashMap getAllProfileMetaData(Node formMgmtMetaDataDOMNode) {

        ProfileMetaData profileMetaData = null;
        HashMap profileMetaDataMap = null;
        List profileMetaDataDOMNodes = getChildrenByName(formMgmtMetaDataDOMNode, PROFILE_META_DATA_TAG);

        if (!profileMetaDataDOMNodes.isEmpty()) {
            profileMetaDataMap = new HashMap();
            Iterator iter = profileMetaDataDOMNodes.iterator();
            while (iter.hasNext()) {
                profileMetaData = getProfileMetaData((Node) iter.next());
                if (!profileMetaDataMap.containsKey(profileMetaData.getOrganization())) {
                    profileMetaDataMap.put(profileMetaData.getOrganization(), profileMetaData);
                }
            }
        }
        return profileMetaDataMap;
    }

    /**
     * Same shape as the profile map: keyed by organization, null when empty, first duplicate kept.
     */
    private HashMap getAllRegistrationMetaData(Node formMgmtMetaDataDOMNode) {

        RegistrationMetaData registrationMetaData = null;
        HashMap registrationMetaDataMap = null;
        List registrationMetaDataDOMNodes = getChildrenByName(formMgmtMetaDataDOMNode, REGISTARATION_META_DATA_TAG);

        if (!registrationMetaDataDOMNodes.isEmpty()) {
            registrationMetaDataMap = new HashMap();
            Iterator iter = registrationMetaDataDOMNodes.iterator();
            while (iter.hasNext()) {
                registrationMetaData = getRegistrationMetaData((Node) iter.next());
                if (!registrationMetaDataMap.containsKey(registrationMetaData.getOrganization())) {
                    registrationMetaDataMap.put(registrationMetaData.getOrganization(), registrationMetaData);
                }
            }
        }
        return registrationMetaDataMap;
    }

    /**
     * Keyed by form name, null when there are no Form children, first duplicate kept. Forms parsed
     * earlier are not yet in the target while this runs.
     */
    private HashMap getAllFormsMetaData(Node formMgmtMetaDataDOMNode) {

        FormMetaData formMetaData = null;
        HashMap formMetaDataMap = null;
        List formMetaDataDOMNodes = getChildrenByName(formMgmtMetaDataDOMNode, FORM_META_DATA_TAG);

        if (!formMetaDataDOMNodes.isEmpty()) {
            formMetaDataMap = new HashMap();
            Iterator iter = formMetaDataDOMNodes.iterator();
            while (iter.hasNext()) {
                formMetaData = getFormMetaData((Node) iter.next());
                if (!formMetaDataMap.containsKey(formMetaData.getName())) {
                    formMetaDataMap.put(formMetaData.getName(), formMetaData);
                }
            }
        }
        return formMetaDataMap;
    }

    /**
     * Uses only the first lookup source present, in this order: lookupCode, then lookupQuery, then
     * lookupMethod. A lookup source only stores properties on the attribute and returns null.
     * Without any of them, the static Value children become the list.
     */
    private List getValidValues(Node attributeValidValues, Attribute attr) {

        ArrayList validValues = null;
        boolean lookUpValidValues = false;
        String lookUpCode = null;
        String lookUpQuery = null;
        NamedNodeMap properties = null;
        Node lookUpProperty = null;

        lookUpProperty = attributeValidValues.getAttributes().getNamedItem("lookupCode");

        if (lookUpProperty != null) {
            lookUpValidValues = true;
            lookUpCode = lookUpProperty.getNodeValue();
            attr.setProperty("lookupCode", lookUpCode);
        } else {

            lookUpProperty = attributeValidValues.getAttributes().getNamedItem("lookupQuery");

            if (lookUpProperty != null) {
                lookUpValidValues = true;
                lookUpQuery = lookUpProperty.getNodeValue();
                attr.setProperty("lookupQuery", lookUpQuery);

                // A lookup query needs selectionColumn, and its absence throws; the three column
                // properties are optional.
                readLookupQueryProperty(attributeValidValues, "selectionColumn", attr, true);
                readLookupQueryProperty(attributeValidValues, "columnCaptions", attr, false);
                readLookupQueryProperty(attributeValidValues, "columnWidths", attr, false);
                readLookupQueryProperty(attributeValidValues, "columnNames", attr, false);
            } else {

                lookUpProperty = attributeValidValues.getAttributes().getNamedItem("lookupMethod");

                if (lookUpProperty != null) {
                    lookUpValidValues = true;
                    String lookUpMethod = lookUpProperty.getNodeValue();
                    attr.setProperty("lookupMethod", lookUpMethod);

                    // A lookup method requires displayColumns, operationClass and selectionColumn;
                    // the columns and permission are copied only when present.
                    readLookupQueryProperty(attributeValidValues, "displayColumns", attr, true);
                    readLookupQueryProperty(attributeValidValues, "operationClass", attr, true);
                    readLookupQueryProperty(attributeValidValues, "selectionColumn", attr, true);

                    readLookupQueryProperty(attributeValidValues, "columnCaptions", attr, false);
                    readLookupQueryProperty(attributeValidValues, "columnWidths", attr, false);
                    readLookupQueryProperty(attributeValidValues, "columnNames", attr, false);
                    readLookupQueryProperty(attributeValidValues, "permission", attr, false);
                }

            }

        }

        // Static values are used only when none of the three lookup properties was found.
        if (!lookUpValidValues) {
            List attributeValueDOMNodes = getChildrenByName(attributeValidValues, "Value");

            validValues = new ArrayList();

            Iterator iter = attributeValueDOMNodes.iterator();

            while (iter.hasNext()) {
                String label = null;
                String value = null;
                Node labelProperty = null;

                Node attributeValueDOMNode = (Node) iter.next();
                // The value is the trimmed text of the first child. For example, <Value
                // label="Yes">Y</Value> gives label "Yes" and value "Y", while <Value>N</Value>
                // uses "N" for both.
                value = attributeValueDOMNode.getFirstChild().getNodeValue().trim();
                if (value.equals("")) {}
                //Default label is the value
                label = value;
                labelProperty = attributeValueDOMNode.getAttributes().getNamedItem("label");

                if (labelProperty != null) {
                    label = labelProperty.getNodeValue();
                }

                AttributeValue newValue = new AttributeValue(label, value);

                // Repeats are dropped using AttributeValue's equals, and the first occurrence
                // keeps its place in the list.
                if (!validValues.contains(newValue)) {
                    validValues.add(newValue);
                }

            }

        }

        return validValues;
    }

    /**
     * Builds one registration entry from its organization, its default flag, its other properties,
     * its unique constraints, its user form and its approval form.
     */
    private RegistrationMetaData getRegistrationMetaData(Node regMetaDataDOMNode) {
        List uniqueConstraints = null;
        FormMetaData userForm = null;
        FormMetaData approvalForm = null;
        List processedProperties = new ArrayList();

        RegistrationMetaData registrationMetaData = new RegistrationMetaData();
        String organizationName = regMetaDataDOMNode.getAttributes().getNamedItem("organization").getNodeValue().trim();
        if (!organizationName.equals("")) {
            registrationMetaData.setOrganization(organizationName);
            processedProperties.add("organization");
        }
        // Only the first registration with default="true" becomes the target's default. Later ones
        // skip this branch, and readProperties stores their "default" value as a plain property.
        if (getFormManagementMetaData().getDefaultRegistrationMetaData() == null) {

            Node defaultProperty = regMetaDataDOMNode.getAttributes().getNamedItem("default");
            if (defaultProperty != null && defaultProperty.getNodeValue().trim().equals("true")) {
                registrationMetaData.setDefault("true");
                processedProperties.add("default");
                getFormManagementMetaData().setDefaultRegistrationMetaData(registrationMetaData);
            }
        }
        readProperties(regMetaDataDOMNode, registrationMetaData, processedProperties);

        // Unique-constraint fields are forced to editable=false and optional=false, whatever their
        // XML says.
        uniqueConstraints = getUniqueConstraints(regMetaDataDOMNode);
        if (uniqueConstraints != null) {
            forceProperties(uniqueConstraints, "editable", "false");
            forceProperties(uniqueConstraints, "optional", "false");
        }
        registrationMetaData.setUniqueConstraints(uniqueConstraints);
        // The user form is forced to editable=true. getApprovalForm builds its own FormMetaData
        // for the same user form and makes those references read-only instead.
        userForm = getUserForm(regMetaDataDOMNode);

        if (userForm != null) {

            forceProperties(userForm.getAttributes(), "editable", "true");
        }
        registrationMetaData.setUserForm(userForm);

        approvalForm = getApprovalForm(regMetaDataDOMNode);
        registrationMetaData.setApprovalForm(approvalForm);

        return registrationMetaData;

    }

    /**
     * Same steps as getRegistrationMetaData, without unique constraints and without forcing
     * editability on the user form.
     */
    private ProfileMetaData getProfileMetaData(Node profileMetaDataDOMNode) {

        ProfileMetaData profileMetaData = new ProfileMetaData();
        List processedProperties = new ArrayList();

        String organizationName = profileMetaDataDOMNode.getAttributes().getNamedItem("organization").getNodeValue().trim();
        if (!organizationName.equals("")) {
            profileMetaData.setOrganization(organizationName);
            processedProperties.add("organization");
        }
        if (getFormManagementMetaData().getDefaultProfileMetaData() == null) {

            Node defaultProperty = profileMetaDataDOMNode.getAttributes().getNamedItem("default");
            if (defaultProperty != null && defaultProperty.getNodeValue().trim().equals("true")) {
                profileMetaData.setDefault("true");
                processedProperties.add("default");
                getFormManagementMetaData().setDefaultProfileMetaData(profileMetaData);
            }
        }
        readProperties(profileMetaDataDOMNode, profileMetaData, processedProperties);
        profileMetaData.setUserForm(getUserForm(profileMetaDataDOMNode));
        profileMetaData.setApprovalForm(getApprovalForm(profileMetaDataDOMNode));

        return profileMetaData;

    }

    /**
     * Sets the attribute references before the password and email steps, because both read them
     * through formMetaData.getAttributes.
     */
    private FormMetaData getFormMetaData(Node formMetaDataDOMNode) {

        FormMetaData formMetaData = new FormMetaData();
        List processedProperties = new ArrayList();

        String formName = formMetaDataDOMNode.getAttributes().getNamedItem("name").getNodeValue().trim();
        if (!formName.equals("")) {
            formMetaData.setName(formName);
            processedProperties.add("name");
        }
        readProperties(formMetaDataDOMNode, formMetaData, processedProperties);
        formMetaData.setAttributes(getAttributeReferences(formMetaDataDOMNode));
        formMetaData.setPasswordMetaData(getPasswordMetaData(formMetaData, formMetaDataDOMNode));
        formMetaData.setEmailAttribute(getEmailAttribute(formMetaData, formMetaDataDOMNode));

        return formMetaData;

    }

    /**
     * Builds the approval form from the form named by the first ApprovalForm child. When
     * includeUserFormFields is "true" (in any case), the user form's fields are made read-only and
     * stripped of the password pair. The approval form's own references are then merged in: each
     * one replaces an equal user field in place, or is appended at the end. Example: user [a, b,
     * pwd] and approval [b2, c], with b2 equal to b, give [a, b2, c].
     */
    private FormMetaData getApprovalForm(Node domNode) {
        String formName = null;
        Node approvalFormDOMNode = null;
        Node includeUserFormFieldsDOMNode = null;
        FormMetaData definedForm = null;
        FormMetaData userForm = null;
        FormMetaData approvalForm = null;
        boolean includeUserFormFields = false;
        List userFormAttributes = null;
        List approvalFormAttributes = null;

        approvalFormDOMNode = getFirstChildByName(domNode, APPROVAL_FORM_TAG);
        if (approvalFormDOMNode != null) {
            // Looked up by the "form" property in the target's forms, which are complete by now
            // because forms are added before registrations and profiles.
            formName = approvalFormDOMNode.getAttributes().getNamedItem(FORM_NAME).getNodeValue();
            definedForm = getFormManagementMetaData().getForm(formName);

            if (definedForm != null) {
                approvalForm = new FormMetaData(definedForm);
                approvalFormAttributes = approvalForm.getAttributes();

            }
            includeUserFormFieldsDOMNode = approvalFormDOMNode.getAttributes().getNamedItem(INCLUDE_USER_FORM_FIELDS);

            if (includeUserFormFieldsDOMNode != null) {
                includeUserFormFields = (includeUserFormFieldsDOMNode.getNodeValue().equalsIgnoreCase("true"));
            }

            if (includeUserFormFields) {
                PasswordMetaData password = null;

                userForm = getUserForm(domNode);
                if (userForm != null) {
                    userFormAttributes = userForm.getAttributes();

                    // Read-only is set before the merge, so references taken from the approval
                    // form keep their own editable setting.
                    forceProperties(userFormAttributes, "editable", "false");

                    password = userForm.getPasswordMetaData();

                    // Password and confirm fields are removed by comparing each reference's
                    // Attribute with the pair, using Attribute's equals.
                    if (password != null) {
                        Iterator iter = userFormAttributes.iterator();
                        while (iter.hasNext()) {
                            Attribute element = ((AttributeReference) iter.next()).getAttribute();
                            if (element.equals(password.getPasswordAttribute())
                                    || element.equals(password.getConfirmPasswordAttribute())) {
                                iter.remove();
                            }
                        }
                    }

                    Iterator iter = approvalFormAttributes.iterator();
                    while (iter.hasNext()) {
                        int index = -1;
                        AttributeReference formAttribute = (AttributeReference) iter.next();
                        // indexOf relies on AttributeReference's equals to decide which user field
                        // an approval reference replaces.
                        index = userFormAttributes.indexOf(formAttribute);
                        if (index != -1) {
                            userFormAttributes.remove(index);
                            userFormAttributes.add(index, formAttribute);
                        } else {
                            userFormAttributes.add(formAttribute);
                        }
                    }
                    // The merged list replaces the attributes copied from the defined approval
                    // form.
                    approvalForm.resetFormAttributes();
                    approvalForm.setAttributes(userFormAttributes);
                }
            }
        }
        return approvalForm;
    }

    /**
     * Returns a FormMetaData built from the form named by the first UserForm child, or null when
     * there is no such child or no form of that name.
     */
    private FormMetaData getUserForm(Node domNode) {

        String formName = null;
        Node userFormDOMNode = null;
        FormMetaData form = null;
        FormMetaData userForm = null;

        userFormDOMNode = getFirstChildByName(domNode, USER_FORM_TAG);
        if (userFormDOMNode != null) {
            formName = userFormDOMNode.getAttributes().getNamedItem(FORM_NAME).getNodeValue();
            form = getFormManagementMetaData().getForm(formName);
            if (form != null) {
                userForm = new FormMetaData(form);
            }
        }
        return userForm;
    }

    /**
     * Null when there is no UniqueConstraints child; otherwise its AttributeReference children,
     * resolved as in getAttributeReferences.
     */
    private List getUniqueConstraints(Node domNode) {

        Node uniqueConstraintsDOMNode = null;
        List uniqueConstraints = null;

        uniqueConstraintsDOMNode = getFirstChildByName(domNode, UNIQUE_CONSTRAINTS_TAG);
        if (uniqueConstraintsDOMNode != null) {
            uniqueConstraints = getAttributeReferences(uniqueConstraintsDOMNode);
        }
        return uniqueConstraints;
    }

    /**
     * Every XML attribute of an AttributeReference element becomes a property, since nothing is
     * marked as processed. Its trimmed text names a global attribute, and an unknown name throws
     * MetaDataParseException. A reference with blank text is still added, without an Attribute
     * set. Returns null when there are no children.
     */
    private List getAttributeReferences(Node parentDOMNode) {
        String attrRefValue = null;
        List formAttributeReferences = null;
        List formAttributeDOMNodes = getChildrenByName(parentDOMNode, "AttributeReference");

        if (!formAttributeDOMNodes.isEmpty()) {
            formAttributeReferences = new ArrayList();
            Iterator iter = formAttributeDOMNodes.iterator();
            while (iter.hasNext()) {
                List processedProperties = new ArrayList();
                Node formAttributeDOMNode = (Node) iter.next();
                attrRefValue = null;
                AttributeReference attrRef = new AttributeReference();
                readProperties(formAttributeDOMNode, attrRef, processedProperties);
                // Takes the text of the first child node, so <AttributeReference> firstName
                // </AttributeReference> resolves to "firstName".
                attrRefValue = formAttributeDOMNode.getFirstChild().getNodeValue().trim();

                if (!attrRefValue.equals("")) {
                    Attribute attr = getFormManagementMetaData().getAttribute(attrRefValue);
                    if (attr == null) {
                        String errMessage = null;
                        if (attrRefValue != null) {
                            errMessage =
                                    "AttributeReference "
                                    + attrRefValue
                                    + " specified in "
                                    + parentDOMNode.getNodeName()
                                    + " Element is not valid.";
                        } else {
                            errMessage =
                                    "Empty AttributeReference specified in " + parentDOMNode.getNodeName();
                        }
                        fLogger.error(errMessage);
                        throw new MetaDataParseException(errMessage);
                    } else {
                        attrRef.setAttribute(attr);
                    }
                }
                formAttributeReferences.add(attrRef);
            }
        }

        return formAttributeReferences;
    }

    /**
     * A linear scan comparing each reference's Attribute name with String.equals, so the match is
     * case-sensitive.
     */
    private boolean containsAttribute(List attrRefList, String attributeName) {

        Iterator iter = attrRefList.iterator();

        while (iter.hasNext()) {

            if ((((AttributeReference) iter.next()).getAttribute().getName()).equals(attributeName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies each XML attribute not already in the processed list onto the metadata, untrimmed,
     * under its own name.
     */
    private void readProperties(Node domNode, MetaData metaData, List processedProperties) {

        if (domNode.hasAttributes()) {
            for (int i = 0; i < domNode.getAttributes().getLength(); i++) {
                Node property = domNode.getAttributes().item(i);
                if (!processedProperties.contains(property.getNodeName())) {
                    metaData.setProperty(property.getNodeName(), property.getNodeValue());
                }
            }
        }
    }

    /**
     * Copies the named property from ValidValues onto the attribute when present. When it is
     * absent and marked mandatory, the attribute's name is logged and MetaDataParseException is
     * thrown.
     */
    private void readLookupQueryProperty(Node validValuesDOMNode, String propertyName, Attribute attribute, boolean mandatory) {

        String errMessage = null;
        Node propetyDOMNode = null;
        propetyDOMNode = validValuesDOMNode.getAttributes().getNamedItem(propertyName);
        if (propetyDOMNode != null) {
            attribute.setProperty(propertyName, propetyDOMNode.getNodeValue());
        } else if (mandatory) {
            errMessage = propertyName
                    + " property associated with lookup "
                    + "query has not been specified for the attribute '"
                    + attribute.getName()
                    + "'";
            fLogger.error(errMessage);
            throw new MetaDataParseException(errMessage);
        }

    }

    /**
     * Returns the raw value of the named XML attribute, or null when the element lacks it.
     */
    private String getPropertyValue(Node domNode, String propertyName) {
        String propertyValue = null;
        Node propertyNode = domNode.getAttributes().getNamedItem(propertyName);
        if (propertyNode != null) {
            propertyValue = propertyNode.getNodeValue();
        }
        return propertyValue;
    }

    /**
     * An exact, case-sensitive comparison with "PasswordField", so "passwordfield" does not count.
     */
    private boolean isPasswordAttribute(Attribute passwordAttribute) {

        return (passwordAttribute.getDisplayComponentType().equals("PasswordField"));
    }

    /**
     * Overwrites one property on every reference in the list; the other properties of each
     * reference are left as they were.
     */
    private void forceProperties(List formAttributes, String propertyName, String propertyValue) {

        Iterator iter = formAttributes.iterator();
        while (iter.hasNext()) {

            AttributeReference attrRef = (AttributeReference) iter.next();
            attrRef.setProperty(propertyName, propertyValue);
        }

    }

    /**
     * Searches only direct children, not deeper descendants, and skips text and comment nodes.
     * Returns the first matching element in document order, or null.
     */
    private Node getFirstChildByName(Node parentDOMNode, String childName) {

        NodeList childNodes = parentDOMNode.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE
                    && childNode.getNodeName().equals(childName)) {
                return childNode;
            }
        }

        return null;
    }

    /**
     * Returns matching direct child elements in document order, as an empty list rather than null
     * when nothing matches; callers depend on this in their isEmpty checks.
     */
    private List getChildrenByName(Node parentDOMNode, String childName) {

        ArrayList children = new ArrayList();
        NodeList childNodes = parentDOMNode.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE
                    && childNode.getNodeName().equals(childName)) {
                children.add(childNode);
            }
        }

        return children;
    }

}
