/*
 * Turns an OIM provisioning operation into an SPML v2 request wrapped in a SOAP message, rendered
 * with Velocity templates and returned as encoded bytes. initialize must run first: it merges the
 * provider's runtime and design parameters into one map for the templates, reads the target ID and
 * web-service settings, and sets up the shared Velocity engine to load templates from the
 * classpath. formatData then has setVelContext map the operation name to an SPML action and fill a
 * template context, helped by getParameters for create data and getFieldParamValue for child
 * records. It renders the SPML body, checks it against the SPML core schema except for password,
 * enable and disable requests, and then renders the SOAP envelope around it.
 */
package com.selmedor.xl.gc.impl.prov;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.exception.ProvisioningFormatException;
import com.selmedor.xl.gc.exception.XSDValidationException;
import com.selmedor.xl.gc.spi.ProvisioningFormatProvider;
import com.selmedor.xl.gc.util.GCUtilities;
import com.selmedor.xl.gc.util.MataDataComparator;
import com.selmedor.xl.gc.vo.designtime.Attribute;
import com.selmedor.xl.gc.vo.designtime.AttributeWithSource;
import com.selmedor.xl.gc.vo.designtime.OIMSchema;
import com.selmedor.xl.gc.vo.designtime.Provider;
import com.selmedor.xl.gc.vo.designtime.TargetSchema;
import com.selmedor.xl.gc.vo.runtime.AssignmentTarget;
import com.selmedor.xl.gc.vo.runtime.OIMOperation;
import com.selmedor.xl.gc.vo.runtime.OIMRecord;
import com.selmedor.xl.gc.vo.runtime.TargetOperation;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

/**
 * All state comes from initialize; formatData and its helpers read these fields and never assign
 * them, so formatData depends on initialize having run to get the provider parameters, the target
 * ID and a configured Velocity engine.
 */
public class SPMLProvisioningFormatProvider implements ProvisioningFormatProvider {
    private static Logger logger = Logger.getLogger("Xellerate.GC.Provider.ProvisioningFormat");
    /**
     * Passed to the templates as spmlWSWsseConf and also decides whether initialize reads the
     * custom authentication header parameters.
     */
    boolean spmlWSWsseConf = false;
    String custAuthHeaderElement = null;
    String custAttrUserName = null;
    String custAttrPwd = null;
    /**
     * Must be Document or RPC, ignoring case, unless a body prefix is given; wsComplexType and
     * wsOperName are filled only for the matching style and only when no body prefix is set.
     */
    String wsType = null;
    String wsComplexType = null;
    String wsSoapAction = null;
    String wsOperName = null;
    String wsTargetNameSpace = null;
    String wsSOAPBodyPrefix = null;
    String childIdAttrGroup = null;
    /**
     * No method here reassigns it, so every template read and the final byte encoding use UTF-8.
     */
    String charEncodingTargetOS = "UTF-8";
    /**
     * Taken from the runtime parameters rather than the merged map, and put into every template
     * context by setVelContext.
     */
    private String targetID = null;
    String userName = null;
    String passwd = null;
    /**
     * Runtime parameters go in first and design parameters second, so a key present in both ends
     * up with the design value; for example a runtime targetID of "A" and a design targetID of "B"
     * leave "B" here, while the targetID field keeps "A". Templates reach this map as
     * spmlProvParams.
     */
    HashMap provParmsForVelTemplate = null;
    /**
     * Modes for getParameters and getFieldParamValue, compared with == rather than used as bit
     * masks; OMIT drops the named keys, ADD builds a child-record value. setVelContext passes OMIT
     * to getParameters and ADD to getFieldParamValue.
     */
    private static final int PARAMTYPE_OMIT = 0x00000001;
    private static final int PARAMTYPE_ADD = 0x00000002;
    /**
     * Static, so each initialize call rebuilds it and every instance shares it, like the Velocity
     * singleton it configures.
     */
    private static Properties velocityProperties = null;

    public OIMSchema parseMetadata(TargetSchema rawSchema)
            throws ProviderException {
        return null;
    }

    /**
     * A null provider fails with SPML_PROVISIONING_INPUT_NULL, and a missing or empty targetID
     * fails with SPML_PROVISIONING_TARGETID_MISSING; in both cases Velocity is not initialized by
     * this call.
     */
    public void initialize(Provider provider) throws ProviderException {
        if (logger.isDebugEnabled())
            logger.debug("SPMLProvisioningFormatProvider.initialize starts");
        // Created before the null check, so even a failing call leaves a fresh empty map rather
        // than the parameters from an earlier call.
        provParmsForVelTemplate = new HashMap();

        if (provider != null) {
            Hashtable runTimeParams = null;
            Hashtable desgnTimeParams = null;
            try {
                runTimeParams = provider.getRuntimeParams();

                if (logger.isInfoEnabled())
                    logger.info("Run Time Parameters-->"
                            + runTimeParams.keySet().toString());
            } catch (NullPointerException ne) {
                throw new ProviderException(
                        "No run time provider parameters available", ne);
            }
            try {
                desgnTimeParams = provider.getDesignParams();

                if (logger.isInfoEnabled())
                    logger.info("Design Parameters-->"
                            + desgnTimeParams.toString());
            } catch (NullPointerException ne) {
                throw new ProviderException(
                        "No design time provider parameters available", ne);
            }
            // Boolean.valueOf gives true only for the text "true" ignoring case; a missing key
            // (null) or any other text gives false.
            spmlWSWsseConf = (Boolean) Boolean.valueOf((String) desgnTimeParams
                    .get("spmlWsseConf"));

            if (logger.isInfoEnabled()) {
                logger.info("SPMLProvisioningFormatProvider.initialize :spmlWsseConf is-->"
                        + spmlWSWsseConf);
            }
            provParmsForVelTemplate.putAll(runTimeParams);
            provParmsForVelTemplate.putAll(desgnTimeParams);

            // The assignment inside the test both stores targetID for setVelContext and picks the
            // branch; all of the web-service setup below runs only when it is non-empty.
            if (!((targetID = (String) runTimeParams.get("targetID")) == null || targetID
                    .length() == 0)) {
                userName = (String) runTimeParams.get("userName");

                if (logger.isInfoEnabled()) {
                    logger.info("SPMLProvisioningFormatProvider.initialize :userName is-->"
                            + userName);
                }
                passwd = (String) runTimeParams.get("userPassword");

                // With WSSE on, the three custom header fields stay null; they are read only for
                // the non-WSSE case.
                if (!spmlWSWsseConf) {
                    if (logger.isInfoEnabled())
                        logger.info("SPMLProvisioningFormatProvider.initialize : No WSSE configurations");
                    custAuthHeaderElement = (String) desgnTimeParams
                            .get("customAuthHeaderElement");

                    if (logger.isInfoEnabled()) {
                        logger.info("SPMLProvisioningFormatProvider.initialize :customAuthHeaderElement is-->"
                                + custAuthHeaderElement);
                    }
                    custAttrUserName = (String) desgnTimeParams
                            .get("customAttrUserName");

                    if (logger.isInfoEnabled()) {
                        logger.info("SPMLProvisioningFormatProvider.initialize :customAttrUserName is-->"
                                + custAttrUserName);
                    }
                    custAttrPwd = (String) desgnTimeParams
                            .get("customAttrPassword");

                    if (logger.isInfoEnabled()) {
                        logger.info("SPMLProvisioningFormatProvider.initialize :customAttrPassword is-->"
                                + custAttrPwd);
                    }
                }
                // Checked further down only when no explicit body prefix is set.
                wsType = (String) desgnTimeParams.get("spmlWebServiceType");

                if (logger.isInfoEnabled()) {
                    logger.info("SPMLProvisioningFormatProvider.initialize :spmlWebServiceType is-->"
                            + wsType);
                }
                wsTargetNameSpace = (String) desgnTimeParams
                        .get("spmlWebServiceTargetNamespace");

                if (logger.isInfoEnabled()) {
                    logger.info("SPMLProvisioningFormatProvider.initialize :spmlWebServiceTargetNamespace is-->"
                            + wsTargetNameSpace);
                }
                // getFieldParamValue uses this: when it names a target attribute, child-record
                // requests send that attribute's value instead of a composite of all attribute
                // values.
                childIdAttrGroup = (String) desgnTimeParams
                        .get("childIdAttrGroup");

                if (logger.isInfoEnabled()) {
                    logger.info("SPMLProvisioningFormatProvider.initialize :childIdAttrGroup is-->"
                            + childIdAttrGroup);
                }

                if (logger.isInfoEnabled()) {
                    logger.info("SPMLProvisioningFormatProvider.initialize :charEncodingTargetOS is-->"
                            + charEncodingTargetOS);
                }
                wsSOAPBodyPrefix = (String) desgnTimeParams
                        .get("spmlWebServiceSoapMessageBodyPrefix");

                if (logger.isInfoEnabled()) {
                    logger.info("SPMLProvisioningFormatProvider.initialize :spmlWebServiceSoapMessageBodyPrefix is-->"
                            + wsSOAPBodyPrefix);
                }

                if (logger.isInfoEnabled())
                    logger.info("SPMLProvisioningFormatProvider.initialize : Since spmlWebServiceSoapMessageBodyPrefix has been EXPLICITLY defined, all the other parameters that form the soap message body prefix, namely spmlWebServiceComplexType, spmlWebServiceOperationName will be ignored");

                // An explicit body prefix takes priority over the Document/RPC settings. Its text
                // before the first space becomes the operation name for the templates. For
                // example, "ns:addUser xmlns:ns=..." gives "ns:addUser". A prefix with no space
                // is used whole.
                if (wsSOAPBodyPrefix != null
                        && !"".equals(wsSOAPBodyPrefix.trim()))
                    provParmsForVelTemplate.put("spmlWebServiceOperationName",
                            (wsSOAPBodyPrefix + " ").substring(0,
                                    (wsSOAPBodyPrefix + " ").indexOf(" ")).trim());
                else if ("Document".equalsIgnoreCase(wsType)) {
                    // Stored in its own field only; the template map already holds this value,
                    // since all design parameters were copied into it above.
                    wsComplexType = (String) desgnTimeParams
                            .get("spmlWebServiceComplexType");

                    if (logger.isInfoEnabled())
                        logger.info("SPMLProvisioningFormatProvider.initialize :spmlWebServiceComplexType is-->"
                                + wsComplexType);
                } else if ("RPC".equalsIgnoreCase(wsType)) {
                    wsOperName = (String) desgnTimeParams
                            .get("spmlWebServiceOperationName");

                    if (logger.isInfoEnabled())
                        logger.info("SPMLProvisioningFormatProvider.initialize :spmlWebServiceOperationName is-->"
                                + wsOperName);
                } else {
                    if (logger.isErrorEnabled())
                        logger.error("SPMLProvisioningFormatProvider.initialize :spmlWebServiceOperationName is improper-->"
                                + wsOperName);
                    // Reached when there is no usable body prefix and wsType is null or anything
                    // other than Document or RPC, so initialization stops before Velocity is set
                    // up.
                    throw new ProviderException(
                            "Improper Web Service Type specified. Either Document or RPC is supported");
                }

                // Configures Velocity to find templates on the classpath, so the paths given to
                // mergeTemplate in formatData are classpath resource names. Velocity.init acts on
                // the process-wide singleton, and any failure becomes
                // SPML_VELOCITY_PROPERTIES_NOT_READ.
                try {
                    velocityProperties = new Properties();
                    velocityProperties.put("resource.loader", "class");
                    velocityProperties.put("class.resource.loader.description",
                            "Velocity Classpath Resource Loader");
                    velocityProperties
                            .put("class.resource.loader.class",
                                    "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
                    Velocity.init(velocityProperties);
                } catch (Exception e) {
                    if (logger.isErrorEnabled()) {
                        logger.error("SPMLProvisioningFormatProvider.initialize :Problem with velocity engine initilization");
                    }
                    throw new ProviderException(
                            "SPML_VELOCITY_PROPERTIES_NOT_READ", e);
                }
            } else {
                if (logger.isErrorEnabled())
                    logger.error("SPMLProvisioningFormatProvider.initialize :targetID is not defined");
                throw new ProviderException("SPML_PROVISIONING_TARGETID_MISSING");
            }
        } else {
            if (logger.isErrorEnabled())
                logger.error("SPMLProvisioningFormatProvider.initialize :Provider parameter is not define");
            throw new ProviderException("SPML_PROVISIONING_INPUT_NULL");
        }
    }

    /**
     * Needs a non-null record whose parent data is non-empty and a non-null operation, else
     * SPML_PROVISIONING_INPUT_NULL. Returns an operation carrying the encoded SOAP message, or
     * null when setVelContext yields an empty context.
     */
    public TargetOperation formatData(OIMRecord record,
            OIMOperation operation, AssignmentTarget target,
            ArrayList targetAttributesMetadata) throws ProviderException {
        VelocityContext velContext = null;
        StringWriter strWriter = null;
        String velocityFormattedData = null;
        byte rawFormattedData[] = (byte[]) null;
        WSTransportTargetOperation targetXlOperation = null;
        // Starts true; only the operation checks below clear it.
        boolean validateForViolations = true;
        if (logger.isDebugEnabled())
            logger.debug("SPMLProvisioningFormatProvider.formatData starts");

        if (record == null) {
            if (logger.isErrorEnabled())
                logger.error("SPMLProvisioningFormatProvider.formatData :OIMRecord is not define");
            throw new ProviderException("SPML_PROVISIONING_INPUT_NULL");
        }

        if (operation == null) {
            if (logger.isErrorEnabled())
                logger.error("SPMLProvisioningFormatProvider.formatData :OIMOperation is not define");
            throw new ProviderException("SPML_PROVISIONING_INPUT_NULL");
        }

        if (logger.isInfoEnabled())
            logger.warn("default OS encoding of the source OIM-->"
                    + System.getProperty("file.encoding"));

        if (logger.isInfoEnabled())
            logger.warn("used encoding -->" + charEncodingTargetOS);
        // Expected to be a Hashtable; setVelContext reads ID, containerID and objectclass from it,
        // and for create getParameters filters it in place.
        Hashtable parentOimRecordData = (Hashtable) record.getParentData();

        if (parentOimRecordData == null || parentOimRecordData.size() <= 0) {
            if (logger.isErrorEnabled())
                logger.error("SPMLProvisioningFormatProvider.formatData :OIMParentRecordData is not define");
            throw new ProviderException("SPML_PROVISIONING_INPUT_NULL");
        }

        // Every failure inside is rethrown as a ProviderException whose message is an error code.
        // ProvisioningFormatException from setVelContext or getFieldParamValue keeps its own code;
        // anything not caught by a specific clause, runtime exceptions included, becomes
        // SPML_VELOCITY_TEMPLATE_PROCESSING_ERROR, so the specific clauses must stay ahead of the
        // general one.
        try {
            velContext = setVelContext(parentOimRecordData, operation,
                    targetAttributesMetadata);
            // setVelContext either throws or returns a context; when that context holds no keys
            // nothing is rendered and the result stays null.
            if (velContext != null && velContext.getKeys().length > 0) {
                strWriter = new StringWriter();
                // First pass renders the bare SPML request from the action key and data that
                // setVelContext put in the context.
                Velocity.mergeTemplate(
                        "com/selmedor/xl/gc/impl/prov/SpmlRequest.vm",
                        charEncodingTargetOS, velContext, strWriter);
                // Trimmed so whitespace around the template output reaches neither the schema
                // check nor the envelope.
                velocityFormattedData = strWriter.getBuffer().toString().trim();
                strWriter.close();
                // password changes and enable/disable requests skip the schema check
                if ("updateFormField".equals(operation.getOperationName())) {
                    Hashtable altParmsTable = (Hashtable) operation
                            .getFieldsData();
                    Set altParmsSet = altParmsTable.keySet();
                    // Only the first key of the field map decides. An empty field map makes next()
                    // throw, which the general catch turns into
                    // SPML_VELOCITY_TEMPLATE_PROCESSING_ERROR.
                    String paramAltName = (String) altParmsSet.iterator()
                            .next();
                    if (targetAttributesMetadata != null
                            && targetAttributesMetadata.size() > 0) {
                        AttributeWithSource targetMetadata = null;
                        for (Iterator mdataIter = targetAttributesMetadata
                                .iterator(); mdataIter.hasNext();) {
                            targetMetadata = (AttributeWithSource) mdataIter
                                    .next();

                            // Names are trimmed on both sides, so metadata named " Password "
                            // matches a field key "Password"; a match flagged isBlPassword is the
                            // same case that setVelContext renders as setPasswordRequest, and only
                            // then is validation skipped for updateFormField.
                            if (targetMetadata.isBlPassword()
                                    && targetMetadata.getStrName().trim()
                                            .equals(paramAltName.trim())) {
                                validateForViolations = false;
                                break;
                            }
                        }

                    }
                } else if ("disable".equals(operation.getOperationName()))
                    validateForViolations = false;
                else if ("enable".equals(operation.getOperationName()))
                    validateForViolations = false;

                if (validateForViolations) {
                    GCUtilities gcUtilitObj = new GCUtilities();
                    // The schema path is built from the XL.HomeDir system property. The boolean
                    // result is only logged, so a false result still lets the request go on, while
                    // an XSDValidationException becomes SPML_REQUEST_FAIL_SCHEMA_VALIDATION.
                    boolean gcValidationResult = gcUtilitObj.validateXML(System
                            .getProperty("XL.HomeDir")
                            + "/GTC/Schema/pstc_spmlv2_core.xsd", "pstc_spmlv2_core.xsd",
                            velocityFormattedData, true);
                    logger.warn("SPML Request validation result w.r.t SPML v2 CORE schema(pstc_spmlv2_core.xsd)-->"
                            + gcValidationResult);
                }
                // The rendered SPML text joins the same context, so the SOAP template sees every
                // earlier key plus SPMLProvData to place inside the envelope.
                velContext.put("SPMLProvData", velocityFormattedData);
                strWriter = new StringWriter();

                // Second pass wraps the request in the envelope from SOAPSpmlRequest.vm, read with
                // the same encoding.
                Velocity.mergeTemplate(
                        "com/selmedor/xl/gc/impl/prov/SOAPSpmlRequest.vm",
                        charEncodingTargetOS, velContext, strWriter);

                velocityFormattedData = strWriter.getBuffer().toString().trim();
                // The envelope is encoded with charEncodingTargetOS, and these bytes, not the
                // string, are what the returned operation carries.
                rawFormattedData = velocityFormattedData
                        .getBytes(charEncodingTargetOS);

                velocityFormattedData = new String(rawFormattedData,
                        charEncodingTargetOS);

                strWriter.close();
                targetXlOperation = new WSTransportTargetOperation();
                targetXlOperation.setSPMLFormattedData(rawFormattedData);
            }
        } catch (XSDValidationException e) {
            if (logger.isErrorEnabled())
                logger.error("SPMLProvisioningFormatProvider.formatData :SPML request failed schema validation "
                        + e.getMessage());
            throw new ProviderException("SPML_REQUEST_FAIL_SCHEMA_VALIDATION", e);

        } catch (ResourceNotFoundException e) {
            if (logger.isErrorEnabled())
                logger.error("SPMLProvisioningFormatProvider.formatData :problem with Velocity Template "
                        + e.getMessage());
            throw new ProviderException("SPML_VELOCITY_TEMPLATE_NOT_READ", e);

        } catch (ParseErrorException e) {
            if (logger.isErrorEnabled())
                logger.error("SPMLProvisioningFormatProvider.formatData :problem with Velocity Template "
                        + e.getMessage());
            throw new ProviderException(
                    "SPML_VELOCITY_TEMPLATE_PROCESSING_ERROR", e);

        } catch (MethodInvocationException e) {
            if (logger.isErrorEnabled())
                logger.error("SPMLProvisioningFormatProvider.formatData :problem with merging velocity template "
                        + e.getMessage());
            throw new ProviderException(
                    "SPML_VELOCITY_TEMPLATE_PROCESSING_ERROR", e);

        } catch (ProvisioningFormatException e) {
            if (logger.isErrorEnabled())
                logger.error("SPMLProvisioningFormatProvider.formatData :problem with executing setVelContext() "
                        + e.getMessage());
            // Passes the code set by setVelContext or getFieldParamValue, such as
            // SPML_UNKNOWN_OPERATION, through unchanged as the message.
            throw new ProviderException(e.getMessage(), e);
        } catch (Exception e) {
            if (logger.isErrorEnabled())
                logger.error("SPMLProvisioningFormatProvider.formatData :problem with Velocity Template "
                        + e.getMessage());
            throw new ProviderException(
                    "SPML_VELOCITY_TEMPLATE_PROCESSING_ERROR", e);
        }
        return targetXlOperation;
    }

    /**
     * Builds the template context in which action names the SPML request kind and targetID the
     * target; the provider parameter map, the WSSE flag and the encoding are always added first.
     * Names match ignoring case: create gives addRequest, revoke deleteRequest, disable
     * suspendRequest, enable resumeRequest, updateFormField setPasswordRequest or modifyRequest,
     * and each of the three child-record names keeps its own name with childDataAction set to
     * modifyRequest. A missing name throws SPML_PROVISIONING_OPERATION_NAME_MISSING, an unknown
     * one SPML_UNKNOWN_OPERATION.
     */
    private VelocityContext setVelContext(Hashtable parentOimRecordData,
            OIMOperation operation, ArrayList targetAttributesMetadata)
            throws ProvisioningFormatException {
        if (logger.isDebugEnabled())
            logger.debug("SPMLProvisioningFormatProvider.setVelContext starts");
        VelocityContext velContext = new VelocityContext();
        // Stays empty when updateFormField has no field data, and is then put as the action as it
        // is.
        String templateKey = new String();
        String psoID = null;
        String objectClass = null;
        String containerID = null;
        String operName = null;
        String childTableName = null;
        velContext.put("spmlProvParams", provParmsForVelTemplate);
        velContext.put("spmlWSWsseConf", spmlWSWsseConf);
        velContext.put("charEncodingTargetOS", charEncodingTargetOS);

        if ((operName = operation.getOperationName()) != null
                && operName.length() != 0) {
            Map oimData = operation.getFieldsData();
            childTableName = operation.getChildName();

            // Every operation except create must name an existing object, so the parent data's ID
            // is required here and sent as ID; a missing or empty ID throws
            // SPML_PROVISIONING_ID_MISSING.
            if (!operName.equalsIgnoreCase("create")) {
                psoID = (String) parentOimRecordData.get("ID");

                if (psoID == null || psoID.length() <= 0) {
                    if (logger.isErrorEnabled())
                        logger.error("SPMLProvisioningFormatProvider.setVelContext :psoID is not define");
                    throw new ProvisioningFormatException(
                            "SPML_PROVISIONING_ID_MISSING");
                }
                if (logger.isDebugEnabled())
                    logger.debug("SPMLProvisioningFormatProvider.setVelContext psoID:"
                            + psoID);

                velContext.put("ID", psoID);
            }

            // Optional for every operation and added only when non-empty.
            containerID = (String) parentOimRecordData.get("containerID");

            if (containerID != null && containerID.length() > 0)
                velContext.put("containerID", containerID);

            if (operName.equalsIgnoreCase("create")) {
                templateKey = "addRequest";
                // Read and put into the context before getParameters removes it from the parent
                // data.
                objectClass = (String) parentOimRecordData.get("objectclass");

                if (objectClass != null && objectClass.length() > 0)
                    velContext.put("objectclass", objectClass);
                // getParameters edits parentOimRecordData itself, so afterwards the record no
                // longer holds containerID, ID, objectclass or empty values. For example {cn=a,
                // mail=, objectclass=user} leaves {cn=a} as DataParams.
                Hashtable filteredData = getParameters(parentOimRecordData,
                        PARAMTYPE_OMIT, "containerID, ID, objectclass");

                if (filteredData != null && filteredData.size() > 0)
                    velContext.put("DataParams", filteredData);

            } else if (operName.equalsIgnoreCase("revoke")) {
                templateKey = "deleteRequest";
                // Revoke passes the whole parent data unfiltered, ID included.
                velContext.put("SpmlParams", parentOimRecordData);

            } else if (operName.equalsIgnoreCase("updateFormField")) {
                boolean isAltFormFieldPassword = false;
                if (oimData != null && oimData.size() > 0) {
                    // Only the first key in the map's own iteration order is tested against the
                    // metadata.
                    String paramAltName = (String) oimData.keySet().iterator()
                            .next();

                    AttributeWithSource targetMetadata = null;
                    // The metadata list must be non-null whenever field data is present here.
                    for (Iterator mdataIter = targetAttributesMetadata
                            .iterator(); mdataIter.hasNext();) {
                        targetMetadata = (AttributeWithSource) mdataIter.next();

                        if (targetMetadata.isBlPassword()
                                && targetMetadata.getStrName().trim()
                                        .equals(paramAltName.trim())) {
                            templateKey = "setPasswordRequest";
                            // Only the password value is sent, as passwordValue; the rest of the
                            // field map is not added for this request.
                            velContext.put("passwordValue", oimData
                                    .get(paramAltName));
                            isAltFormFieldPassword = true;

                            break;
                        }
                    }
                    // A field that is not a password attribute sends the whole field map as
                    // DataUpdate in a modifyRequest.
                    if (!isAltFormFieldPassword) {
                        velContext.put("DataUpdate", oimData);
                        templateKey = "modifyRequest";
                    }
                }
            } else if (operName.equalsIgnoreCase("disable")) {
                templateKey = "suspendRequest";
            } else if (operName.equalsIgnoreCase("enable")) {
                templateKey = "resumeRequest";
            } else if (operName.equalsIgnoreCase("addChildRecord")) {
                // Each of the three child operations fills the same pair: the group attribute's
                // value, or the child table name with a composite of attribute values, exposed to
                // the template as fieldnameUpdated and fieldnameValue.
                FieldParamValueObject newChildDataObject = new FieldParamValueObject();
                getFieldParamValue(oimData, PARAMTYPE_ADD, newChildDataObject,
                        childTableName, targetAttributesMetadata);
                velContext
                        .put("fieldnameUpdated", newChildDataObject
                                .getParamName());
                velContext.put("fieldnameValue", newChildDataObject
                        .getParamValue());

                templateKey = "addChildRecord";
                velContext.put("childDataAction", "modifyRequest");

            } else if (operName.equalsIgnoreCase("modifyChildRecord")) {
                // Same steps as addChildRecord; only the action key differs.
                FieldParamValueObject newChildDataObject = new FieldParamValueObject();
                getFieldParamValue(oimData, PARAMTYPE_ADD, newChildDataObject,
                        childTableName, targetAttributesMetadata);

                velContext
                        .put("fieldnameUpdated", newChildDataObject
                                .getParamName());
                velContext.put("fieldnameValue", newChildDataObject
                        .getParamValue());

                templateKey = "modifyChildRecord";
                velContext.put("childDataAction", "modifyRequest");

            } else if (operName.equalsIgnoreCase("deleteChildRecord")) {
                // Same steps again, so removing a child row sends the same name and value pair as
                // adding one.
                FieldParamValueObject newChildDataObject = new FieldParamValueObject();
                getFieldParamValue(oimData, PARAMTYPE_ADD, newChildDataObject,
                        childTableName, targetAttributesMetadata);

                velContext
                        .put("fieldnameUpdated", newChildDataObject
                                .getParamName());
                velContext.put("fieldnameValue", newChildDataObject
                        .getParamValue());

                templateKey = "deleteChildRecord";
                velContext.put("childDataAction", "modifyRequest");

            } else {
                if (logger.isErrorEnabled())
                    logger.error("SPMLProvisioningFormatProvider.setVelContext :Not expected operation name");
                throw new ProvisioningFormatException("SPML_UNKNOWN_OPERATION");
            }

            // Set after the branches so every recognized operation carries both keys; targetID
            // comes from initialize.
            velContext.put("action", templateKey);
            velContext.put("targetID", targetID);
        } else {
            if (logger.isErrorEnabled()) {
                logger.error("SPMLProvisioningFormatProvider.setVelContext :OperationName is not defined");
            }
            throw new ProvisioningFormatException(
                    "SPML_PROVISIONING_OPERATION_NAME_MISSING");
        }
        return velContext;
    }

    /**
     * In OMIT mode removes each listed key and then each entry whose value is the empty string,
     * and returns the table it was given, so the caller's table is changed rather than copied. The
     * list is split on commas and each name trimmed, so "containerID, ID, objectclass" names three
     * keys. Values must be Strings for the cast in the second pass.
     */
    private Hashtable getParameters(Hashtable oimData, int optionType,
            String params) {
        if (logger.isDebugEnabled())
            logger.debug("SPMLProvisioningFormatProvider.getParameters starts");

        if (logger.isDebugEnabled())
            logger.debug("provisioningData-->" + oimData);
        Hashtable data = null;
        StringTokenizer tokens = null;
        String dataParam = null;
        String dataParamValue = null;
        tokens = new StringTokenizer(params, ",");

        if (optionType == PARAMTYPE_OMIT) {
            data = oimData;

            while (tokens.hasMoreElements()) {
                dataParam = ((String) tokens.nextToken()).trim();

                if (oimData.containsKey(dataParam))
                    data.remove(dataParam);
            }
        }
        // A Hashtable holds no null values, so only empty strings are dropped here;
        // whitespace-only values stay.
        Enumeration dataEnum = data.keys();

        while (dataEnum.hasMoreElements()) {
            dataParam = (String) dataEnum.nextElement();
            dataParamValue = (String) data.get(dataParam);

            if ("".equals(dataParamValue))
                data.remove(dataParam);
        }
        if (logger.isDebugEnabled())
            logger.debug("Cleansed provisioningData-->" + data);
        return data;
    }

    /**
     * Fills fieldParamObj instead of returning a value. Null or empty field data throws
     * SPML_PROVISIONING_INPUT_NULL. In ADD mode a configured childIdAttrGroup that names a
     * metadata attribute takes priority; otherwise a child table name and metadata are needed to
     * build a comma-joined value.
     */
    private void getFieldParamValue(Map oimData, int optionType,
            FieldParamValueObject fieldParamObj, String childTable,
            ArrayList targetAttributesMetadata)
            throws ProvisioningFormatException {
        if (logger.isDebugEnabled())
            logger.debug("SPMLProvisioningFormatProvider.getParameters starts");

        if (oimData == null || oimData.size() == 0) {
            if (logger.isErrorEnabled())
                logger.error("SPMLProvisioningFormatProvider.getFieldParamValue : Operation field data is not define");
            throw new ProvisioningFormatException("SPML_PROVISIONING_INPUT_NULL");
        }

        if (optionType == PARAMTYPE_OMIT) {
            // Which entry is last depends on the map's own iteration order.
            Iterator keyIter = oimData.keySet().iterator();
            String childFieldName = null;
            String childFieldValue = null;

            // the last entry of the field data is the one kept
            while (keyIter.hasNext()) {
                childFieldName = (String) keyIter.next();
                childFieldValue = (String) oimData.get(childFieldName);
            }
            fieldParamObj.setParamName(childFieldName);
            fieldParamObj.setParamValue(childFieldValue);
        } else if (optionType == PARAMTYPE_ADD) {
            Attribute attr = null;

            boolean gpAttrExists = false;
            // The group attribute is found by trimmed name in the metadata, and its value is taken
            // from the field data under that trimmed name and sent under the fixed name
            // SPML_GROUP_CHILD_DATASET; for example group attribute Role with field data
            // {Role=admin} gives SPML_GROUP_CHILD_DATASET=admin.
            if (childIdAttrGroup != null
                    && !"".equals(childIdAttrGroup.trim())) {
                for (Iterator mdataIter = targetAttributesMetadata.iterator(); mdataIter
                        .hasNext();) {
                    AttributeWithSource attributesMetadata = (AttributeWithSource) mdataIter
                            .next();
                    if (attributesMetadata.getStrName().trim().equals(
                            childIdAttrGroup.trim())) {
                        String childGroupID = null;
                        childGroupID = (String) oimData.get(attributesMetadata
                                .getStrName().trim());
                        fieldParamObj.setParamName("SPML_GROUP_CHILD_DATASET");
                        fieldParamObj.setParamValue(childGroupID);
                        gpAttrExists = true;
                        break;
                    }
                }
            }
            if (!gpAttrExists) {
                String compsiteName = null;
                // Without a group match, an empty child table name or an empty metadata list
                // throws SPML_PROVISIONING_CHILD_NAME_MISSING.
                if (childTable == null || childTable.length() == 0
                        || targetAttributesMetadata == null
                        || targetAttributesMetadata.size() == 0) {
                    if (logger.isErrorEnabled()) {
                        logger
                                .error("SPMLProvisioningFormatProvider.getFieldParamValue : Child Name is missing");
                    }
                    throw new ProvisioningFormatException(
                            "SPML_PROVISIONING_CHILD_NAME_MISSING");
                }
                if (targetAttributesMetadata == null
                        || targetAttributesMetadata.size() == 0) {
                    if (logger.isErrorEnabled())
                        logger
                                .error("SPMLProvisioningFormatProvider.getFieldParamValue : Child Data is missing");
                    throw new ProvisioningFormatException(
                            "SPML_PROVISIONING_CHILD_METADATA_NULL");
                }
                // Sorting fixes the order of the parts in the composite value. It reorders the
                // caller's metadata list in place, and a comparator failure becomes
                // SPML_PROVISIONING_CHILD_METADATA_PROBLEM.
                try {
                    Collections.sort(targetAttributesMetadata,
                            new MataDataComparator());
                } catch (RuntimeException re) {
                    if (logger.isErrorEnabled())
                        logger
                                .error("SPMLProvisioningFormatProvider.getFieldParamValue : Problem with sorting attribute mata-data list");
                    throw new ProvisioningFormatException(
                            "SPML_PROVISIONING_CHILD_METADATA_PROBLEM", re);
                }
                int mdataSize = targetAttributesMetadata.size();
                // Joins the field values of the sorted attributes with ", ". For sorted attributes
                // Org then Role and field data {Org=hq, Role=admin} the value is "hq, admin", sent
                // under the child table name.
                for (int i = 0; i < mdataSize; i++) {
                    attr = (Attribute) targetAttributesMetadata.get(i);

                    if (i == 0)
                        compsiteName = (String) oimData
                                .get(((Attribute) attr).getStrName());
                    else
                        compsiteName = compsiteName
                                + ", "
                                + (String) oimData.get(((Attribute) attr)
                                        .getStrName());
                }
                fieldParamObj.setParamName(childTable);
                fieldParamObj.setParamValue(compsiteName);
            }
        }
        if (logger.isDebugEnabled())
            logger.debug("SPMLProvisioningFormatProvider.getParameters ends");
    }

    /**
     * Non-static inner class that carries the name and value chosen by getFieldParamValue back to
     * setVelContext; both start null until getFieldParamValue sets them.
     */
    class FieldParamValueObject {
        String paramName = null;
        String paramValue = null;

        public String getParamName() {
            return paramName;
        }

        public void setParamName(String paramName) {
            this.paramName = paramName;
        }

        public String getParamValue() {
            return paramValue;
        }

        public void setParamValue(String paramValue) {
            this.paramValue = paramValue;
        }
    }
}
