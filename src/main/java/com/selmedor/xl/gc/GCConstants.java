/*
 * Holds the literal values shared across the generic connector code: XML parser and schema
 * settings, provider-definition and connector-definition element names, parameter keys,
 * transformation and validation names, object labels, layout numbers, SPML request and response
 * vocabulary, and error-message keys. Every field is static and initialized from a literal, and
 * most are final String compile-time constants, so classes that read them copy the value in at
 * compile time and only see a changed value once they are recompiled. Several fields share the
 * same value while similar-looking names hold different values, so each constant should be picked
 * by its value, not by its name alone.
 */
package com.selmedor.xl.gc;

/**
 * Only static fields are declared here; since no constructor is declared, Java supplies a public
 * no-argument one, so instances can be created but carry no state of their own.
 */
public class GCConstants
{

    // Provider Definitions File JAXP Parser Features
    public final static String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    /**
     * The schemaLanguage property name above and this namespace URI form a JAXP attribute pair:
     * setting that property to this URI on a DocumentBuilderFactory requests XML Schema
     * validation, and both strings must match the parser's expected text exactly.
     */
    public final static String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
    /**
     * Starts with "/" under /GTC/Schema and, unlike SPML_XSD_LOCATION, carries no /db prefix, so
     * the two schema files live under different roots.
     */
    public final static String SCHEMA_SOURCE_XSD = "/GTC/Schema/Providers-def.xsd";
    
    
    /**
     * The location has no trailing slash and the name has no leading one, so a separator must be
     * added when joining them, for example "/db/GTC/Schema" + "/" + "pstc_spmlv2_core.xsd" gives
     * "/db/GTC/Schema/pstc_spmlv2_core.xsd".
     */
    public final static String SPML_XSD_LOCATION = "/db/GTC/Schema";
    public final static String SPML_XSD_NAME = "pstc_spmlv2_core.xsd";
    /**
     * The JAXP companion to the schemaLanguage property; when set on a factory alongside it, this
     * property names the schema that documents are checked against.
     */
    public final static String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";
    /**
     * This value is the system property key that DocumentBuilderFactory.newInstance() consults to
     * choose an implementation class; setting it to one of the three class names below makes the
     * factory load that class instead of the default.
     */
    public final static String JAXP_PARSER_DOM_FACTORY = "javax.xml.parsers.DocumentBuilderFactory";
    /**
     * Each of these three values is a fully qualified class name, so it must be on the classpath
     * at runtime; naming a class that cannot be found makes DocumentBuilderFactory.newInstance()
     * fail with FactoryConfigurationError rather than fall back.
     */
    public final static String JAXP_PARSER_XERCES_DOM_IMPL = "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl";
    public final static String JAXP_PARSER_ORACLE_DOM_IMPL = "oracle.xml.jaxp.JXDocumentBuilderFactory";
    /**
     * Names the factory in the JDK's internal com.sun package copy of Xerces, which ships with the
     * runtime and needs no extra jar, unlike the org.apache.xerces name above.
     */
    public final static String JAXP_PARSER_WL_DOM_IMPL = "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl";
    /**
     * The three server-name values are all lowercase; String.equals is case-sensitive, so a name
     * compared with them must be lowercased first or compared with equalsIgnoreCase.
     */
    public final static String APPSERVER_NAME_WAS = "websphere";
    public final static String APPSERVER_NAME_OC4J = "oracle";
    public final static String APPSERVER_NAME_WL = "weblogic";
    public final static String FILE_TRANSPORT_PROVIDER = "<CONSTANT VALUE REPRESENTING FILE TRANSPORT TYPE>";
    /**
     * These two keys differ in style, one camel-case and one with an underscore, and each must be
     * used exactly as spelled.
     */
    public final static String FRAMEWORK_RECCON_TASK_ITRESOURCE = "iTResourceName";
    public final static String FRAMEWORK_RECCON_TASK_ITRESOURCE_KEY = "svr_key";
    /**
     * The values are the literal keys, spelled as given, including "stageDirMultval" and
     * "lastTimStamp"; a value changed here no longer equals any text already written with the old
     * spelling.
     */
    public final static String RECON_TRANSPORT_SHARED_FILE_STAGDIR_PARENT = "stageDirParent";
    public final static String RECON_TRANSPORT_SHARED_FILE_STAGDIR_MULTIVAL = "stageDirMultval";
    public final static String RECON_TRANSPORT_SHARED_FILE_ARCHIVDIR = "archiveDir";
    public final static String RECON_TRANSPORT_SHARED_FILE_FILEPREFIX = "filePrefix";
    public final static String RECON_TRANSPORT_SHARED_FILE_TIMESTAMP = "lastTimStamp";
    public final static String RECON_TRANSPORT_SHARED_FILE_FILE_ENCODING = "fileEncoding";
    /**
     * "UTF-8" is the canonical charset name, accepted by Charset.forName and equal to
     * StandardCharsets.UTF_8.name().
     */
    public final static String RECON_TRANSPORT_SHARED_FILE_UTF8_ENCODING = "UTF-8";
    public final static String DATA_PARENT_IDENTIFIER = "PARENT";
    /**
     * These format keys are camel-case strings; several of them read as yes/no settings, but every
     * value here is just the key text, not a default.
     */
    public final static String RECON_FORMAT_CSV_DELIM = "delimiter";
    public final static String RECON_FORMAT_CSV_TABDELIM = "whetherTabDelimited";
    public final static String RECON_FORMAT_CSV_FIXEDWIDTH = "fixedWidth";
    public final static String RECON_FORMAT_CSV_MULTIVALDATA_PRESENT = "multiValDataPresent";
    public final static String RECON_FORMAT_CSV_UNIQUEATTRPAR_PRESENT = "uniqueAttrParent";
    public final static String RECON_FORMAT_CSV_METADATA_PRESENT = "metaDataPresent";
    /**
     * Holds the same "ITResource" text as CDF_DATA_SET_ITRESOURCE, so an equality test cannot tell
     * the two apart.
     */
    public final static String IT_RESOURCE_NAME = "ITResource";
    public final static String RESOURCE_OBJECT_NAME = "ResourceObject";
    public final static String IT_RESOURCE_PARAM_TRANSPORTPROV = "";
    public final static String IT_RESOURCE_PARAM_FORMATPROV = "";
    public final static String GENNCONN_PROVOPERATION = "";
    public final static String GENNCONN_RECONOPERATION = "<RECON OPERATION>";
    /**
     * Holds a fully qualified class name, so it must be kept in step with that class if it is
     * renamed or moved; loading by name, as Class.forName does, needs the exact text.
     */
    public final static String SCH_TASK_CLASSS_NAME = "com.selmedor.xl.gc.runtime.GCScheduleTask";
    /**
     * Also a fully qualified class name, in a different package from the one above; go by the
     * value, which names a class, whatever the constant is called.
     */
    public final static String PROV_DIDNOT_START = "com.selmedor.xl.genconnector.genschtask.GenConnReconTask";
    public final static String CONNECTOR_NAME = "Connector Name";
    /**
     * Same "fieldnameUpdated" value as MODIFY_ATTRIBUTE_NAME further down.
     */
    public final static String FIELDNAME_UPDATEUSER = "fieldnameUpdated";
    public final static String FIELDNAME_ENABLE_ATTRIBUTE = "enableAttribute";
    /**
     * "csvFileLocation" differs from both CSV string keys, "csvInput" here and "csvString" as
     * CSV_FILE_AS_STRING, so the three keys never collide.
     */
    public final static String CSV_FILE_LOC = "csvFileLocation";
    public final static String FLAT_FILE_AS_STRING = "csvInput";
    public final static String TRANSPORT_PROVIDER_OUTPUT = "transportOutput";
    /**
     * Transformation names are case-sensitive identifiers; note the lowercase "t" in "OnetoOne"
     * and the mixed case of "FLastname".
     */
    public final static String TRANSFORMATION_REMOVE_TRANS = "RemoveMapping";
    public final static String TRANSFORMATION_ONE_ONE = "OnetoOne";
    public final static String TRANSFORMATION_CONCATENATION = "Concatenation";
    public final static String TRANSFORMATION_FNAME_DOT_LNAME = "FirstnameDotLastname";
    public final static String TRANSFORMATION_F_LNAME = "FLastname";
    /**
     * The substring transformation's parameters are named by TRANSFORMATION_SUBSTRING_STARTINDEX
     * and TRANSFORMATION_SUBSTRING_ENDINDEX, "startIndex" and "endIndex".
     */
    public final static String TRANSFORMATION_SUBSTRING = "Substring";
    public final static String TRANSFORMATION_TRANSLATION = "Translation";    
    public final static String TRANSFORMATION_MATCHING_ONLY = "MatchingOnly";
    public final static String TRANSFORMATION_CREATE_COMPLETE_MAPPING = "CreateCompleteMapping";
    /**
     * These values read as names in the provider definition XML, rooted at "Provider"; XML names
     * are case-sensitive, so "Reconciliation" and "reconciliation" would not match.
     */
    public final static String PROVIDER_DEFINITION_ROOT_NODE = "Provider";
    /**
     * Same value as TRANSFORMATION_CONFIG_WITH_RECONCILIATION, so a test against one also succeeds
     * for the other.
     */
    public final static String RECONCILIATION = "Reconciliation";
    public final static String RECONCILIATION_TRANSPORT_PROVIDER = "ReconTransportProvider";
    public final static String RECONCILIATION_FORMAT_PROVIDER = "ReconFormatProvider";
    public final static String PROVISIONING = "Provisioning";
    public final static String PROVISIONING_TRANSPORT_PROVIDER = "ProvTransportProvider";
    public final static String PROVISIONING_FORMAT_PROVIDER = "ProvFormatProvider";
    public final static String VALIDATION = "Validation";
    public final static String VALIDATION_PROVIDER = "ValidationProvider";
    public final static String TRANSFORMATION = "Transformation";
    public final static String TRANSFORMATION_DATASET = "DataSet";
    /**
     * Four constants in this file hold "name": this one, PROVIDER_PARAMETER_NAME, PROVIDER_NAME
     * and CDF_FIELD_NAME.
     */
    public final static String TRANSFORMATION_DATASET_NAME = "name";
    public final static String TRANSFORMATION_PROVIDER = "TransformationProvider";
    /**
     * "class" is a plain string here and has no tie to Java's class keyword or to getClass().
     */
    public final static String PROVIDER_CLASS = "class";
    public final static String PROVIDER_PARAMETER_NAME = "name";
    public final static String PROVIDER_NAME = "name";
    public final static String LOOKUP_FIELD_PROPERTY = "LookupFieldProperty";
    public final static String PROVIDER_CONFIGURATION = "Configuration";
    public final static String PROVIDER_PARAMETER = "Parameter";
    public final static String PROVIDER_RESPONSE = "Response";
    public final static String PROVIDER_RESPONSE_CODE = "code";
    public final static String PROVIDER_RESPONSE_DESC = "description";
    /**
     * The parameter attribute values "required", "encrypted" and "size" are also the values of
     * CDF_FIELD_REQD, CDF_FIELD_ENCRYP and CDF_FIELD_SIZE.
     */
    public final static String PROVIDER_PARAMETER_DATATYPE = "datatype";
    public final static String PROVIDER_DEFAULT_ATTRIBUTE = "DefaultAttribute";
    public final static String PROVIDER_UTILITY = "Utility";
    public final static String PROVIDER_PARAMETER_TYPE = "type";
    public final static String PROVIDER_PARAMETER_REQUIRED = "required";
    public final static String PROVIDER_PARAMETER_ENCRYPTED = "encrypted";
    public final static String PROVIDER_PARAMETER_DISPLAYCOMPONTTYPE = "displayComponentType";
    public final static String PROVIDER_PARAMETER_DATALENGTH = "dataLength";
    public final static String PROVIDER_PARAMETER_SIZE = "size";
    /**
     * "Description", "ValidValues" and "Value" start with a capital, while "label", "type" and
     * "datatype" are lowercase; each must be matched with its exact case.
     */
    public final static String PROVIDER_PARAMETER_DESCRIPTION = "Description";
    public final static String PROVIDER_PARAMETER_Label = "label";
    public final static String PROVIDER_PARAMETER_VALIDVALUES = "ValidValues";
    public final static String PROVIDER_PARAMETER_VALIDVALUES_VALUE = "Value";
    public final static String PROVIDER_PARAMETER_VALIDVALUES_VALUE_SELECTIONVALUE = "selectionValue";
    /**
     * "Design" and "Runtime" differ from the CDF_PROVIDERPARAM_DESIGN and CDF_PROVIDERPARAM_RUN
     * values "DesignTime" and "RunTime", including the capital T in "RunTime".
     */
    public final static String PROVIDER_PARAMETER_TYPE_DESIGNTIME = "Design";
    public final static String PROVIDER_PARAMETER_TYPE_RUNTIME = "Runtime";
    /**
     * Plain camel-case keys; a key such as "reconPagingEnabled" pairs naturally with
     * PAGINGENABLE_TRUE and PAGINGENABLE_FALSE, which hold the strings "true" and "false".
     */
    public final static String SUPPORTS_SCHEDULING = "supportsScheduling";
    /**
     * Same "pageSize" value as CDF_PAGE_SIZE.
     */
    public final static String PAGESIZE = "pageSize";
    public final static String RECON_PAGING_ENABLED = "reconPagingEnabled";
    /**
     * Same "reconType" value as CDF_RECON_TYPE; its values are given by FULL_RECON_TYPE and
     * INCREMENTAL_RECON_TYPE.
     */
    public final static String RECON_TYPE = "reconType";
    /**
     * These labels contain spaces and capitals ("User Login", "First Name"), so they must be used
     * byte for byte; trimming or recasing breaks equality.
     */
    public final static String TRUSTED_RECON_RO = "Trusted Source Recon Res Obj";
    public final static String TRUSTED_RECON_RO_NAME = "Xellerate User";
    public final static String TRUSTED_USER_LOGIN = "User Login";
    public final static String TRUSTED_FIRST_NAME = "First Name";
    public final static String TRUSTED_LAST_NAME = "Last Name";
    public final static String TRUSTED_ORG = "Organization";
    public final static String TRUSTED_USER_TYPE = "User Type";
    public final static String TRUSTED_EMPLOYEE_TYPE = "Employee Type";
    /**
     * Each value here is a fixed text; "Xellerate Users" (plural) in TRUSTED_ORG_NAME differs from
     * "Xellerate User" in TRUSTED_RECON_RO_NAME.
     */
    public final static String TRUSTED_ORG_NAME = "Xellerate Users";
    public final static String TRUSTED_USER_TYPE_VALUE = "End-User";
    public final static String TRUSTED_EMPLOYEE_TYPE_VALUE = "Full-Time";
    /**
     * The two recon type values are capitalized, "Full" and "Incremental".
     */
    public final static String FULL_RECON_TYPE = "Full";
    public final static String INCREMENTAL_RECON_TYPE = "Incremental";
    /**
     * No trailing slash; TRANSFORMATION_CONFIG_DIR_PATH extends it with
     * "/TransformationDataSets/", so joining a file name to this path needs a "/" added.
     */
    public final static String PROVIDER_CONFIG_DIR_PATH = "/GTC/ProviderDefinitions";
    /**
     * Ends with "/", so a file name can be appended directly, for example this path plus "X.xml"
     * gives "/GTC/ProviderDefinitions/TransformationDataSets/X.xml".
     */
    public final static String TRANSFORMATION_CONFIG_DIR_PATH = "/GTC/ProviderDefinitions/TransformationDataSets/";
    /**
     * A slash-separated classpath-style path with no leading "/", in the same form as the other
     * .vm template paths in this file.
     */
    public final static String TRANSFORMATION_CONFIG_TEMPLATE_FILEPATH = "com/selmedor/xl/genconnector/providerreg/TransformationConfig.vm";
    public final static String TRANSFORMATION_INPUT_FIELDS = "InputFields"; 
    public final static String TRANSFORMATION_OUTPUT_FIELDS = "OutputFields";
    /**
     * Input and output counts share the key "number", so the two constants are equal and only the
     * enclosing InputFields or OutputFields name separates them.
     */
    public final static String TRANSFORMATION_INPUT_FIELDS_COUNT = "number";
    public final static String TRANSFORMATION_OUTPUT_FIELDS_COUNT = "number"; 
    public final static String TRANSFORMATION_SUBSTRING_STARTINDEX = "startIndex";
    public final static String TRANSFORMATION_SUBSTRING_ENDINDEX = "endIndex";
    /**
     * Key names for the translation transformation's source and destination values; "destValue" is
     * abbreviated while "sourceValue" is not.
     */
    public final static String TRANSFORMATION_TRANSLATION_SOURCEVALUE = "sourceValue";
    public final static String TRANSFORMATION_TRANSLATION_DESTINATIONVALUE = "destValue";
 
    /**
     * "input" is the parameter name for the one-to-one transformation.
     */
    public final static String TRANSFORMATION_ONE_ONE_PARAMNAME = "input";
    /**
     * Dotted labels of the form group plus "." plus field, with spaces allowed after the dot, as
     * in "Organizations.Organization Name".
     */
    public final static String OXIMOBJECTS_ORG_FIELD_NAME = "Organizations.Organization Name";
    public final static String OXIMOBJECTS_ORG_TASK_NAME = "Move User";
    /**
     * Same "Users." prefix as USER_FIELD_PASSWORD_NAME.
     */
    public final static String OXIMOBJECTS_MANAGER_FIELD_KEY = "Users.Manager Key";
    /**
     * A classpath-style template path, like CDF_TEMPLATE_FILEPATH in the same util package
     * directory.
     */
    public final static String OXIMOBJECTS_TEMPLATE_FILEPATH = "com/selmedor/xl/gc/util/auto-object.vm";
    public final static String OXIMOBJECTS_TEMPLATE_ROOTNODE = "xlddmdata";
    public final static String OXIMOBJECTS_TEMPLATE_GCCONSTANT = "gcconstant";
    /**
     * A bare file name with no directory, so where it is read from or written to depends on the
     * code that opens it.
     */
    public final static String OXIMOBJECTS_IMPORT_FILENAME = "GENCON_RO.xml";
    /**
     * Field type names are mixed-case identifiers; "DOField" and "DateFieldDlg" must be kept
     * exactly as spelled.
     */
    public final static String OXIMOBJECTS_FIELDTYPE_TEXTFIELD = "TextField";
    public final static String OXIMOBJECTS_FIELDTYPE_CHECKBOX = "CheckBox";
    public final static String OXIMOBJECTS_FIELDTYPE_PASSWORD = "PasswordField";
    public final static String OXIMOBJECTS_FIELDTYPE_DISPLAYONLY = "DOField";
    public final static String OXIMOBJECTS_FIELDTYPE_LOOKUP = "LookupField";
    public final static String OXIMOBJECTS_FIELDTYPE_DATEFIELD = "DateFieldDlg";
    /**
     * Flags given as the strings "1" and "0"; Integer.parseInt turns them into 1 and 0, but they
     * are compared as text unless parsed.
     */
    public final static String OXIMOBJECTS_BOOLEAN_ONE = "1";
    public final static String OXIMOBJECTS_BOOLEAN_ZERO = "0";
    public final static String OXIMOBJECTS_BOOLEAN_TRUE = "true";
    /**
     * "False" is capitalized while "true" is not; String.equals is case-sensitive, so "false" does
     * not equal this value, whereas Boolean.parseBoolean accepts either case.
     */
    public final static String OXIMOBJECTS_BOOLEAN_FALSE = "False";
    /**
     * "Equals" and "AND" differ in case style; each is a fixed text value.
     */
    public final static String OXIMOBJECTS_RECONRULEELEMENT_OPERATOR = "Equals";
    public final static String OXIMOBJECTS_RECONUSRRUL_OPERATOR = "AND";
    /**
     * The trailing space lets a name be appended directly, for example this value plus "X" gives
     * "RECON USR MATCHING RULE FOR X".
     */
    public final static String OXIMOBJECTS_RECONUSRRUL_DESCRIPTION = "RECON USR MATCHING RULE FOR ";
    public final static String OXIMOBJECTS_ADAPTER_NAME = "GCAdapter";
	public final static String OXIMOBJECTS_PREPOP_ADAPTER_NAME = "PREPOP_ADP";
    public final static String OXIMOBJECTS_PREPOP_ADAPTER_VARIABLE = "prePopVariable";
    /**
     * Begins with an underscore, so appending it to a name yields, for example, "X" + "_GTC" =
     * "X_GTC".
     */
    public final static String OXIMOBJECT_GTC = "_GTC";
    public final static String OXIMOBJECTS_EVTHANDLER_NAME = "adp";
    /**
     * A prefix that ends in an underscore, for example "UD_" + "ABC" gives "UD_ABC".
     */
    public final static String OXIMOBJECTS_FORM_PREFIX = "UD_";
    /**
     * Held as the string "15", not an int; Integer.parseInt would give 15.
     */
    public final static String OXIMOBJECTS_SCHTASK_TASKINTERVAL = "15";
    public final static String OXIMOBJECTS_SCHTASK_TASKSTARTTIME = "";
    public final static String OXIMOBJECTS_SCHTASK_TASKNEXTSTARTTIME = "";
    /**
     * Full task labels, each of the form verb plus " User"; the update and edit entries below are
     * fragments instead.
     */
    public final static String OXIMOBJECTS_PROCESSTASK_ENABLE_NAME = "Enable User";
    public final static String OXIMOBJECTS_PROCESSTASK_DISABLE_NAME = "Disable User";
    public final static String OXIMOBJECTS_PROCESSTASK_CREATE_NAME = "Create User";
    public final static String OXIMOBJECTS_PROCESSTASK_DELETE_NAME = "Delete User";
    /**
     * Leading space so a field name can be placed in front, for example "Email" + " Updated" gives
     * "Email Updated".
     */
    public final static String OXIMOBJECTS_PROCESSTASK_UPDATE_NAME = " Updated";
    /**
     * Trailing space so a field name can follow, for example "Edit " + "Email" gives "Edit Email".
     */
    public final static String OXIMOBJECTS_PROCESSTASK_EDIT_NAME = "Edit ";
    /**
     * Uppercase values "ENABLE", "DISABLE" and "NONE", distinct from the capitalized "None" used
     * elsewhere in this file.
     */
    public final static String OXIMOBJECTS_PROCESSTASK_MILAPPEFFECT_ENABLE = "ENABLE";
    public final static String OXIMOBJECTS_PROCESSTASK_MILAPPEFFECT_DISABLE = "DISABLE";
    public final static String OXIMOBJECTS_PROCESSTASK_MILAPPEFFECT_NONE = "NONE";
    /**
     * Exact message texts; the disable message spells "DISABLED" in capitals while the others use
     * "Enabled", "Created" and "Deleted".
     */
    public final static String OXIMOBJECTS_PROCESSTASK_DISABLE_RESCDESC = "User DISABLED Successfully";
    public final static String OXIMOBJECTS_PROCESSTASK_ENABLE_RESCDESC = "User Enabled Successfully";
    public final static String OXIMOBJECTS_PROCESSTASK_CREATE_RESCDESC = "User Created Successfully";
    public final static String OXIMOBJECTS_PROCESSTASK_DELETE_RESCDESC = "User Deleted Successfully";
    /**
     * Leading space for appending, for example "Email Updated" + " Successfully" gives "Email
     * Updated Successfully".
     */
    public final static String OXIMOBJECTS_PROCESSTASK_UPDATE_RESCDESC = " Successfully";
    /**
     * Ends in a space, and CONNECTOR_DESC ends in ": ", so both are prefixes that a name is
     * appended to.
     */
    public final static String OXIMOBJECTS_ADAPTER_DESC = "Generic Adapter for ";
    public final static String OXIMOBJECTS_CONNECTOR_DESC = "OXIP entities for generic connector : ";
    /**
     * "None" here equals TRANSFORMATION_NONE and OXIMOBJECTS_PROCESSTASK_UPDATE_OBJSTATUS.
     */
    public final static String OXIMOBJECTS_PROCESSTASK_MAVMAPVALUEFieldnameUpdated_NONE = "None";
    /**
     * The five codes are strings, listed here in the order enable 4, disable 5, create 1, delete
     * 2, update 3, so create through disable run 1 to 5 when parsed.
     */
    public final static String OXIMOBJECTS_PROCESSTASK_MAVMAPVALUE_ENABLE = "4";
    public final static String OXIMOBJECTS_PROCESSTASK_MAVMAPVALUE_DISABLE = "5";
    public final static String OXIMOBJECTS_PROCESSTASK_MAVMAPVALUE_CREATE = "1";
    public final static String OXIMOBJECTS_PROCESSTASK_MAVMAPVALUE_DELETE = "2";
    public final static String OXIMOBJECTS_PROCESSTASK_MAVMAPVALUE_UPDATE = "3";
    /**
     * The status words are capitalized; update's status is "None", matching TRANSFORMATION_NONE.
     */
    public final static String OXIMOBJECTS_PROCESSTASK_ENABLE_OBJSTATUS = "Enabled";
    public final static String OXIMOBJECTS_PROCESSTASK_DISABLE_OBJSTATUS = "Disabled";
    public final static String OXIMOBJECTS_PROCESSTASK_CREATE_OBJSTATUS = "Provisioned";
    public final static String OXIMOBJECTS_PROCESSTASK_DELETE_OBJSTATUS = "Revoked";
    public final static String OXIMOBJECTS_PROCESSTASK_UPDATE_OBJSTATUS = "None";
    /**
     * "Multi-Valued" includes a hyphen and a capital V.
     */
    public final static String OXIMOBJECTS_RECON_FIELD_MULTI_TYPE = "Multi-Valued";
    /**
     * Dot-separated rather than slash-separated like the .vm template paths, so the two forms are
     * not interchangeable as resource paths.
     */
    public final static String VELOCITY_PROPERTIES_FILEPATH = "com.selmedor.xl.genconnector.helper.Velocity";
    /**
     * "Xml", "parent" and "child" are keys, each spelled with its own case.
     */
    public final static String OXIMOBJECTS_HASHKEY_DMXML = "Xml";
    public final static String OXIMOBJECTS_HASHKEY_PARENTFORM = "parent";
    public final static String OXIMOBJECTS_HASHKEY_CHILDFORM = "child";
    /**
     * These four lookup names use "Webclient" with a lowercase c, while the three below use
     * "WebClient", so the case differs between the two groups.
     */
    public final static String LOOKUP_RECON_TRANSPORT = "Lookup.Webclient.ReconTransport";
    public final static String LOOKUP_RECON_FORMAT = "Lookup.Webclient.ReconFormat";
    public final static String LOOKUP_PROV_TRANSPORT = "Lookup.Webclient.ProvTransport";
    public final static String LOOKUP_PROV_FORMAT = "Lookup.Webclient.ProvFormat";
    /**
     * The three connector-type lookups share the "Lookup.WebClient.GenericConnector." prefix.
     */
    public final static String LOOKUP_RECON_CONNECTOR_TYPE = "Lookup.WebClient.GenericConnector.ReconConnectorType";
    public final static String LOOKUP_PROV_CONNECTOR_TYPE = "Lookup.WebClient.GenericConnector.ProvConnectorType";
    public final static String LOOKUP_RECONCILIATION_TYPE = "Lookup.WebClient.GenericConnector.ReconciliationType";
    /**
     * Dataset names; "ReconFieldData", "AccountData" and "XLUserData" also appear as CDF values,
     * while "TargetFields" and "ProvisioningData" differ from the CDF "ReconTargetData" and
     * "ProvTargetData".
     */
    public final static String CONNECTOR_DATA_SET_TARGET_DATA = "TargetFields";
    public final static String CONNECTOR_DATA_SET_RECON_EVENT_DATA = "ReconFieldData";
    public final static String CONNECTOR_DATA_SET_ACCOUNT_DATA = "AccountData";
    public final static String CONNECTOR_DATA_SET_USER_DATA = "XLUserData";
    public final static String CONNECTOR_DATA_SET_PROV_DATA = "ProvisioningData";
    public final static String CONNECTOR_DATA_SET_IT_RESOURCE_DATA = "ITResourceFields";
    /**
     * A classpath-style template path in the same util directory as the object template.
     */
    public final static String CDF_TEMPLATE_FILEPATH = "com/selmedor/xl/gc/util/connector-def.vm";
    /**
     * "field" and "literal" name the two kinds of field instance; "literal" also equals
     * CDF_FIELD_LITERAL.
     */
    public final static String CONNECTOR_TRANSFORMATION_FIELDINSTANCE_FIELD = "field";
    public final static String CONNECTOR_TRANSFORMATION_FIELDINSTANCE_LITERAL = "literal";

    //JGraph related constants
    public final static double JGRAPH_CELL_HIEGHT = 22;
    /**
     * These layout values are double constants set from integer literals, so they widen to 22.0,
     * 40.0 and so on; for example JGRAPH_DATASET_Y plus JGRAPH_PARENT_CHILD_YDIFF gives 140.0 +
     * 60.0 = 200.0.
     */
    public final static double JGRAPH_DATASET_X = 40;
    public final static double JGRAPH_DATASET_Y = 140;
    public final static double JGRAPH_TRANSFORMCELL_WIDTH = 70;
    public final static double JGRAPH_TRANSFORMCELL_HIEGHT = 16;
    public final static double JGRAPH_PARENT_CHILD_YDIFF = 60;
    public final static double JGRAPH_LITERAL_WIDTH = 54;
    public final static double JGRAPH_LITERAL_HIEGHT = 12;
    /**
     * The literal-cell offset of 194 exceeds the transform-cell offset of 100 by 94.
     */
    public final static double JGRAPH_TRANSFORMCELL_X_BEFORE_DEST = 100;
    public final static double JGRAPH_LITERALCELL_X_BEFORE_DEST = 194;
    public final static double JGRAPH_LITERALCELL_YDIFF = 3;
    /**
     * A relative file name; opened as a java.io.File it resolves against the JVM working
     * directory.
     */
    public final static String JGRAPH_IMAGE_FILEPATH = "out.jpg";
    public final static String JGRAPH_PLUS = "plus";
    /**
     * Key strings in mixed styles: "isChildDataField" and "cellName" start lowercase, the two
     * dataset names start uppercase.
     */
    public final static String JGRAPH_IS_CHILDDATAFIELD = "isChildDataField";
    public final static String JGRAPH_CHILDDATASET_NAME = "ChildDataSetName";
    public final static String JGRAPH_PARENTDATASET_NAME = "ParentDataSetName";
    public final static String JGRAPH_CELL_NAME = "cellName";
    /**
     * Lowercase operation words "add", "edit" and "delete".
     */
    public final static String JGRAPH_FIELD_OPERATION_ADD = "add";
    public final static String JGRAPH_FIELD_OPERATION_EDIT = "edit";
    public final static String JGRAPH_FIELD_OPERATION_DELETE = "delete";

    //Integration constants
    public final static String CONNECTOR_IMAGE = "ConnectorImage";
    /**
     * Boolean.parseBoolean("true") gives true and Boolean.parseBoolean("false") gives false.
     */
    public final static String PAGINGENABLE_TRUE = "true";
    public final static String PAGINGENABLE_FALSE = "false";
	/**
	 * "none" is lowercase, so it does not equal the capitalized "None" held by
	 * TRANSFORMATION_NONE.
	 */
	public final static String NONE = "none";

    public final static String SPML = "SPML";

    /**
     * "None" here equals several other constants, so comparisons against it do not identify which
     * constant was meant.
     */
    public final static String TRANSFORMATION_NONE = "None";
    
    /**
     * Same text as RECONCILIATION.
     */
    public final static String TRANSFORMATION_CONFIG_WITH_RECONCILIATION = "Reconciliation";
    
    public final static String TRANSFORMATION_CONFIG_ONLY_PROVISIONING = "OnlyProvisioning";
    
    //Validation Provider Name
    public final static String VALIDATION_PROVIDER_ISBYTE_NAME = "isByte";
    /**
     * "IsBlankOrNull" alone starts with a capital; every other validation name starts lowercase,
     * so "isBlankOrNull" would not equal it.
     */
    public final static String VALIDATION_PROVIDER_ISBLANKORNULL_NAME = "IsBlankOrNull";
    public final static String VALIDATION_PROVIDER_ISCREDITCARD_NAME = "isCreditCard";
    public final static String VALIDATION_PROVIDER_ISVALIDDATE_NAME = "isValidDate";
    public final static String VALIDATION_PROVIDER_ISEMAIL_NAME = "isEmail";
    public final static String VALIDATION_PROVIDER_ISINRANGE_NAME = "isInRange";
    public final static String VALIDATION_PROVIDER_ISDOUBLE_NAME = "isDouble";
    public final static String VALIDATION_PROVIDER_ISFLOAT_NAME = "isFloat";
    public final static String VALIDATION_PROVIDER_ISINT_NAME = "isInt";
    public final static String VALIDATION_PROVIDER_ISLONG_NAME = "isLong";
    public final static String VALIDATION_PROVIDER_ISSHORT_NAME = "isShort";
    /**
     * The value is "matchRegexp"; use the value, which is what gets compared.
     */
    public final static String VALIDATION_PROVIDER_MATCHREGEEXP_NAME = "matchRegexp";
    public final static String VALIDATION_PROVIDER_MAXLENGTH_NAME = "maxLength";
    public final static String VALIDATION_PROVIDER_MINLENGTH_NAME = "minLength";
    public final static String VALIDATION_PROVIDER_ISVALIDDOMAIN_NAME = "isValidDomain";
    public final static String VALIDATION_PROVIDER_ISVALIDIPADDRESS_NAME = "isValidIpAddress";
    public final static String VALIDATION_PROVIDER_ISVALIDSYMBOLICDOMAIN_NAME = "isValidSymbolicDomain";
    public final static String VALIDATION_PROVIDER_ISVALIDUSER_NAME = "isValidUser";
    public final static String VALIDATION_PROVIDER_STRIPCOMMENTS_NAME = "stripComments";

    /**
     * "csvString" differs from FLAT_FILE_AS_STRING's "csvInput".
     */
    public final static String CSV_FILE_AS_STRING = "csvString";


    // CDF related constants
    public final static String CDF_FIELD="Field";
    /**
     * CDF element names "Field" and "ChildField" are capitalized; the attribute-like names after
     * them are lowercase.
     */
    public final static String CDF_CHILD_FIELD="ChildField";
    /**
     * "name" here equals TRANSFORMATION_DATASET_NAME, PROVIDER_PARAMETER_NAME and PROVIDER_NAME.
     */
    public final static String CDF_FIELD_NAME ="name";
    public final static String CDF_KEYFIELD = "keyfield";
    public final static String CDF_CASE_INSENSITIVE = "caseinsensitive";
    public final static String CDF_FIELD_TYPE="type";
    public final static String CDF_FIELD_REQD="required";
    public final static String CDF_FIELD_ENCRYP="encrypted";
    public final static String CDF_FIELD_PASSWORD="password";
    public final static String CDF_FIELD_LOOKUP_FIELD_FLAG="lookupFieldFlag";
    public final static String CDF_FIELD_SIZE="size";
    public final static String CDF_FIELD_ORDER="order";
    public final static String CDF_FIELD_DEFAULT="default";
    public final static String CDF_FIELD_VALUE="value";
    public final static String CDF_FIELD_LITERAL="literal";
    public final static String CDF_FIELD_FIELDNAME="fieldname";
    /**
     * These values contain hyphens, "source-dataset" and "child-dataset-name", and must be used
     * exactly as written.
     */
    public final static String CDF_FIELD_SOURCEDATASET="source-dataset";
    public final static String CDF_FIELD_SOURCECHILDDATASET="child-dataset-name";
    public final static String CDF_CHILDDATASET = "ChildDataSet";
    /**
     * "DesignTime" and "RunTime" differ from PROVIDER_PARAMETER_TYPE_DESIGNTIME and
     * PROVIDER_PARAMETER_TYPE_RUNTIME.
     */
    public final static String CDF_PROVIDERPARAM_DESIGN = "DesignTime";
    public final static String CDF_PROVIDERPARAM_RUN = "RunTime";
    public final static String CDF_TRANSPORT = "Transport";
    public final static String CDF_FORMAT = "Format";
    /**
     * "ReconTargetData" and "ProvTargetData" differ from CONNECTOR_DATA_SET_TARGET_DATA and
     * CONNECTOR_DATA_SET_PROV_DATA; the recon event, account and user values match.
     */
    public final static String CDF_CONNECTOR_DATA_SET_TARGET_DATA = "ReconTargetData";
    public final static String CDF_CONNECTOR_DATA_SET_RECON_EVENT_DATA = "ReconFieldData";
    public final static String CDF_CONNECTOR_DATA_SET_ACCOUNT_DATA = "AccountData";
    public final static String CDF_CONNECTOR_DATA_SET_USER_DATA = "XLUserData";
    /**
     * Same "ITResource" value as IT_RESOURCE_NAME.
     */
    public final static String CDF_DATA_SET_ITRESOURCE = "ITResource";
    public final static String CDF_CONNECTOR_DATA_SET_PROV_DATA = "ProvTargetData";
    /**
     * Includes the "tns:" prefix, so it equals a DOM node's qualified name as getNodeName returns
     * it, not its local name.
     */
    public final static String CDF_ROOT="tns:xellerate-generic-connector";
    public final static String CDF_UTILITY = "Utility";
    public final static String CDF_RECON_TYPE = "reconType";
    public final static String CDF_ALL_MULTI_ATTRIBUTE_DATA = "allMultiAttributeData";
    public final static String CDF_SOURCE_DATE_FORMAT = "sourceDateFormat";
    public final static String CDF_TARGET_DATE_FORMAT = "targetDateFormat";
    public final static String CDF_PAGE_SIZE = "pageSize";
    /**
     * "validationThreshold" has a capital T, while VALIDATIONTHRESHHOLD holds
     * "validationthreshold"; String.equals treats them as different.
     */
    public final static String CDF_VALIDATION_THRESHOLD = "validationThreshold";
    public final static String CDF_MIN_RECON_EVENT = "minReconEvent";
    public final static String CDF_RECON_TRUSTED = "trusted";
    public final static String CDF_FORMNAME = "formName";

    // Property Constants
    public static final String GC_CUSTOMRESOURCE = "GenericConnector/customGCResources";

    // SPML Related Constants
    public static final String SPML_OUTPUT_FILE_LOCATION = "SpmlOutFileLocation";
    /**
     * Parameter keys for web service settings, each a fixed camel-case string.
     */
    public static final String WS_INPUT_FILE_LOCATION = "WsInputFileLoc";
    public static final String WEB_SERVICE_URL = "webServiceURL";
    public static final String WEB_SERVICE_SOAP_ACTION = "webServiceSOAPAction";
    /**
     * "webServiceSOAPAction" and "SoapAction" are separate keys and never equal each other.
     */
    public static final String WEB_SERVICE_SOAP_ACTION_KEY = "SoapAction";
    /**
     * "https" without "://", the lowercase form that java.net.URL.getProtocol() returns.
     */
    public static final String WEB_SERVICE_PROTOCOL_SSL = "https";
    public static final String WEB_SERVICE_ACTION = "wsOperationName";
    public static final String SPML_MESSAGEFORPROVISIONING = "SpmlProvMessage";
    public static final String PROV_OPERATION_TYPE = "operType";
    public static final String PROV_OPERATION_TYPE_TAG = "operTypeTag";
    /**
     * The value equals the constant's own name.
     */
    public static final String SUSPEND_RESUME_PWD_RESPONSE = "SUSPEND_RESUME_PWD_RESPONSE";
    /**
     * Prefixed to a tag name below it gives, for example, "<addResponse", which has no ">" and so
     * also matches the start of a tag that carries attributes.
     */
    public static final String XML_TAG = "<";
    /**
     * Each response tag equals a request tag below with "Request" replaced by "Response", for
     * example "addRequest" and "addResponse".
     */
    public static final String XMLTAG_ADDRESPONSE = "addResponse";
    public static final String XMLTAG_MODIFYRESPONSE = "modifyResponse";
    public static final String XMLTAG_DELETERESPONSE = "deleteResponse";
    public static final String XMLTAG_SUSPENDRESPONSE = "suspendResponse";
    public static final String XMLTAG_RESUMERESPONSE = "resumeResponse";
    public static final String XMLTAG_SETPASSWORDRESPONSE = "setPasswordResponse";
    public static final String XMLATTR_RESPONSE_BODY = "Body";
    /**
     * Status values are lowercase, "success", "failure" and "pending", unlike
     * FLAG_INSERTPSOIDTOTABLE's uppercase "SUCCESS".
     */
    public static final String XMLATTR_RESPONSE_STATUS = "status";
    public static final String XMLATTR_RESPONSE_STATUS_SUCCESS = "success";
    public static final String XMLATTR_RESPONSE_STATUS_FAILURE = "failure";
    public static final String XMLATTR_RESPONSE_STATUS_PENDING = "pending";
    public static final String XMLATTR_RESPONSE_STATUS_ERRORCODE = "error";
    public static final String XMLATTR_RESPONSE_STATUS_ERRORMESSAGE = "errorMessage";
    /**
     * "pso", "psoID" and "ID"; "ID" is also the value of SPML_PSO_ID and ACCOUNT_ID_FIELD.
     */
    public static final String XMLTAG_PSO = "pso";
    public static final String XMLTAG_PSOID = "psoID";
    public static final String XMLTAGATTR_PSOID_ID = "ID";

    /**
     * Eleven camel-case codes, matched one to one and in the same order by the eleven
     * EXCEPTION_SPML_RESPONSE_ERRORCODE_* keys below.
     */
    public static final String SPML_RESPONSE_ERRORCODE_INVALIDID = "invalidIdentifier";
    public static final String SPML_RESPONSE_ERRORCODE_ALREADYEXISTS = "alreadyExists";
    public static final String SPML_RESPONSE_ERRORCODE_MALFORMEDREQ = "malformedRequest";
    public static final String SPML_RESPONSE_ERRORCODE_UNSUPPORTOPN = "unsupportedOperation";
    public static final String SPML_RESPONSE_ERRORCODE_UNSUPPORTIDTYP = "unsupportedIdentifierType";
    public static final String SPML_RESPONSE_ERRORCODE_NOSUCHID = "noSuchIdentifier";
    public static final String SPML_RESPONSE_ERRORCODE_UNSUPPORTEXMODE = "unsupportedExecutionMode";
    public static final String SPML_RESPONSE_ERRORCODE_INVALIDCONT = "invalidContainment";
    public static final String SPML_RESPONSE_ERRORCODE_RESULTTOOLARGE = "resultSetTooLarge";
    public static final String SPML_RESPONSE_ERRORCODE_CUSTOM = "customError";
    public static final String SPML_RESPONSE_ERRORCODE_CONTNOTEMPTY = "containerNotEmpty";

    /**
     * Each value is the code constant's name without the EXCEPTION_ prefix, for example the key
     * for "noSuchIdentifier" is "SPML_RESPONSE_ERRORCODE_NOSUCHID".
     */
    public static final String EXCEPTION_SPML_RESPONSE_ERRORCODE_INVALIDID = "SPML_RESPONSE_ERRORCODE_INVALIDID";
    public static final String EXCEPTION_SPML_RESPONSE_ERRORCODE_ALREADYEXISTS = "SPML_RESPONSE_ERRORCODE_ALREADYEXISTS";
    public static final String EXCEPTION_SPML_RESPONSE_ERRORCODE_MALFORMEDREQ = "SPML_RESPONSE_ERRORCODE_MALFORMEDREQ";
    public static final String EXCEPTION_SPML_RESPONSE_ERRORCODE_UNSUPPORTOPN = "SPML_RESPONSE_ERRORCODE_UNSUPPORTOPN";
    public static final String EXCEPTION_SPML_RESPONSE_ERRORCODE_UNSUPPORTIDTYP = "SPML_RESPONSE_ERRORCODE_UNSUPPORTIDTYP";
    public static final String EXCEPTION_SPML_RESPONSE_ERRORCODE_NOSUCHID = "SPML_RESPONSE_ERRORCODE_NOSUCHID";
    public static final String EXCEPTION_SPML_RESPONSE_ERRORCODE_UNSUPPORTEXMODE = "SPML_RESPONSE_ERRORCODE_UNSUPPORTEXMODE";
    public static final String EXCEPTION_SPML_RESPONSE_ERRORCODE_INVALIDCONT = "SPML_RESPONSE_ERRORCODE_INVALIDCONT";
    public static final String EXCEPTION_SPML_RESPONSE_ERRORCODE_RESULTTOOLARGE = "SPML_RESPONSE_ERRORCODE_RESULTTOOLARGE";
    public static final String EXCEPTION_SPML_RESPONSE_ERRORCODE_CUSTOM = "SPML_RESPONSE_ERRORCODE_CUSTOM";
    public static final String EXCEPTION_SPML_RESPONSE_ERRORCODE_CONTNOTEMPTY = "SPML_RESPONSE_ERRORCODE_CONTNOTEMPTY";
    public static final String EXCEPTION_WEB_SERVICE_SPML_RESPONSE_ASYNCH = "WEB_SERVICE_SPML_RESPONSE_ASYNCH";
    /**
     * A namespace URI string; it only serves as an identifier and is compared as text.
     */
    public static final String DEFAULT_NAME_SPACE = "http://DefaultNamespace";
    /**
     * The values mostly begin with "WEB_SERVICE_" and do not repeat the constant names, for
     * example EXCEPTION_HTTPCLINT holds "WEB_SERVICE_HTTPLIBMISSING".
     */
    public static final String EXCEPTION_HTTPCLINT = "WEB_SERVICE_HTTPLIBMISSING";
    public static final String EXCEPTION_RESULTNULL = "WEB_SERVICE_NULLRESULTVALUE";
    public static final String EXCEPTION_WSNOTFOUND = "WEB_SERVICE_NOTFOUND";
    public static final String EXCEPTION_CONNECTIONREFUSED = "WEB_SERVICE_CONNREFUSED";
    public static final String EXCEPTION_NOSUCHMETHOD = "WEB_SERVICE_NOSUCHMETHOD";
    public static final String EXCEPTION_WEBSERVICEINVOCATION = "WEB_SERVICE_INVOCATION_ISSUE";
    public static final String EXCEPTION_WEBSERVICENULLPARAMVALUE = "WEB_SERVICE_NULLPARAMVALUE";
    public static final String EXCEPTION_WEB_SERVICE_TARGET_URL_MISSING = "WEB_SERVICE_TARGET_URL_MISSING";
    public static final String EXCEPTION_WEB_SERVICE_TARGET_METHODNAME_MISSING ="WEB_SERVICE_TARGET_METHODNAME_MISSING";
    public static final String EXCEPTION_WEB_SERVICE_RESPONSE_XML_PARSINGPROBLEM = "WEB_SERVICE_RESPONSE_XML_PARSINGPROBLEM";
    /**
     * This value lacks the "WEB_SERVICE_" prefix that its neighbours carry.
     */
    public static final String EXCEPTION_WEB_SERVICE_SPMLRESPONSE_FAIL_SCHEMA_VALIDATION = "SPMLRESPONSE_FAIL_SCHEMA_VALIDATION";
    public static final String EXCEPTION_WEB_SERVICE_RESPONSE_ID_PROBLEM = "WEB_SERVICE_RESPONSE_ID_PROBLEM";
    public static final String EXCEPTION_WEB_SERVICE_PROTOCOL_HTTP_CONPROBLEM = "WEB_SERVICE_PROTOCOL_HTTP_CONPROBLEM";
    public static final String EXCEPTION_WEB_SERVICE_PROVISIONING_INPUT_NULL = "WEB_SERVICE_PROVISIONING_INPUT_NULL";
    public static final String EXCEPTION_WEB_SERVICE_PROTOCOL_PROCESSING_PROBLEM = "WEB_SERVICE_PROTOCOL_PROCESSING_PROBLEM";
    public static final String EXCEPTION_KEYSTORE_INVALID = "WEB_SERVICE_KEYSTORE_INVALID_OR_WRONG_PASSWORD";
    public static final String EXCEPTION_HANDSHAKE = "WEB_SERVICE_HANDSHAKE_UNSUCCESSFUL";
    public static final String EXCEPTION_KEYSTORE_INITIALIZATION_FAILED = "WEB_SERVICE_KEYSTORE_INITIALIZATION_FAILED";
    public static final String EXCEPTION_SSL_PROPS_INITIALIZATION_FAILED = "WEB_SERVICE_SSL_PROPS_INITIALIZATION_FAILED";
    public static final String EXCEPTION_WEB_SERVICE_URL_COMP_MISSING = "WEB_SERVICE_URL_COMP_MISSING";
    public static final String EXCEPTION_WEB_SERVICE_URL_MALFORMED = "WEB_SERVICE_URL_MALFORMED";
    /**
     * The *_MSG values are short uppercase phrases, separate from the keys above; each stays fixed
     * text.
     */
    public static final String EXCEPTION_HTTPCLINT_MSG = "HTTPCLIENT";
    public static final String EXCEPTION_RESULTNULL_MSG = "RESULT IS NULL";
    public static final String EXCEPTION_WSNOTFOUND_MSG = "NOT FOUND";
    public static final String EXCEPTION_CONNECTIONREFUSED_MSG = "CONNECTION REFUSED";
    public static final String EXCEPTION_NOSUCHMETHOD_MSG = "NO SUCH OPERATION";
    public static final String EXCEPTION_HANDSHAKE_MSG = "HANDSHAKE_FAILURE";
    public static final String EXCEPTION_KEYSTORE_INVALID_MSG = "KEYSTORE WAS TAMPERED WITH";
    public static final String EXCEPTION_KEYSTORE_INITIALIZATION_FAILED_MSG = "INIT FAILED";

    //File Error Handling Constants
    public static final String GC_ERROR = "gc.error";
    /**
     * These file error keys are uppercase names without a shared prefix, while GC_ERROR above is
     * the dotted "gc.error".
     */
    public static final String EXCEPTION_NO_PARENT_FILE = "NO_PARENT_FILE";
    public static final String EXCEPTION_NO_FIXED_WIDTH = "NO_FIXED_WIDTH";
    public static final String EXCEPTION_NO_TAB_DELIMITER = "NO_TAB_DELIMITER";
    public static final String EXCEPTION_NO_UNIQUE_ATTRIBUTE = "NO_UNIQUE_ATTRIBUTE";
    public static final String EXCEPTION_NO_READ_FILE = "NO_READ_FILE";
    public static final String EXCEPTION_FILE_ENCODING = "FILE_ENCODING";
    public static final String EXCEPTION_FILE_NOT_FOUND = "FILE_NOT_FOUND";
    public static final String IO_EXCEPTION = "IO_EXCEPTION";
    public static final String EXCEPTION_FILE_PERMISSION = "FILE_PERMISSION";
    public static final String EXCEPTION_PARSE_METADATA = "PARSE_METADATA";
    public static final String EXCEPTION_PARSE_CHILD_DATA = "PARSE_CHILD_DATA";
    public static final String EXCEPTION_PARSE_HEADER = "PARSE_HEADER";

    //SPMLPFP related Constants
    public static final String FLAG_INSERTPSOIDTOTABLE = "SUCCESS";
    /**
     * Keys for provider parameters and SOAP settings; SPML_SOAP_VEL_TEMPLATE_CHARENC and
     * SPML_CHAR_ENC_TARG both hold "charEncodingTargetOS".
     */
    public static final String SPML_PROVIDER_PARAMS_VEL_TEMPLATE = "spmlProvParams";
    public static final String SPML_SOAP_VEL_TEMPLATE_WSSE = "spmlWSWsseConf";
    public static final String SPML_SOAP_VEL_TEMPLATE_CHARENC = "charEncodingTargetOS";
    public static final String SPML_TARGET_ID = "targetID";
    public static final String SPML_WS_WSSE_CONF = "spmlWsseConf";
    /**
     * Keys for the custom authentication header and the names of its user and password attributes.
     */
    public static final String SPML_CUST_AUTH_NAMESPACE = "customAuthCredNamespace";
    public static final String SPML_CUST_AUTH_HEADER = "customAuthHeaderElement";
    public static final String SPML_CUST_ATTR_UNAME = "customAttrUserName";
    public static final String SPML_CUST_ATTR_PWD = "customAttrPassword";
    /**
     * "userName" and "userPassword" are key names and hold no credentials.
     */
    public static final String SPML_UNAME = "userName";
    public static final String SPML_PWD = "userPassword";
    /**
     * The key "spmlWebServiceType" holds one of the style values "Document" or "RPC" defined a few
     * lines below.
     */
    public static final String SPML_WS_TYPE_DOC_RPC = "spmlWebServiceType";
    public static final String SPML_WS_COMPLEXTYPE = "spmlWebServiceComplexType";
    public static final String SPML_WS_OPER_NAME = "spmlWebServiceOperationName";
    public static final String SPML_WS_TARGET_NAMESPACE = "spmlWebServiceTargetNamespace";
    public static final String SPML_WS_SOAP_BODY_PREFIX = "spmlWebServiceSoapMessageBodyPrefix";
    /**
     * Unlike its neighbours this value is a phrase with spaces, not a camel-case key.
     */
    public static final String SPML_WS_SOAP_BODY_PREFIX_ENDTAG = "SPML Web Service Soap Message Body Prefix End tag";
    public static final String SPML_CHILD_ATTR_GROUP = "childIdAttrGroup";
    public static final String SPML_CHAR_ENC_TARG = "charEncodingTargetOS";
    public static final String SPML_WS_TYPE_DOC = "Document";
    public static final String SPML_WS_TYPE_RPC = "RPC";
    public static final String SPML_PASSWORD_VALUE = "passwordValue";
    /**
     * These three values, "containerID", "ID" and "objectclass", are the items listed in
     * SPMLPFP_ADD_REQUEST_ATTRIBUTES.
     */
    public static final String SPML_CONTAINER_ID = "containerID";
    public static final String SPML_PSO_ID = "ID";
    public static final String SPML_OBJECT_CLASS = "objectclass";
    /**
     * Same value as FIELDNAME_UPDATEUSER; MODIFY_ATTRIBUTE_VALUE is its paired "fieldnameValue".
     */
    public static final String MODIFY_ATTRIBUTE_NAME = "fieldnameUpdated";
    public static final String MODIFY_ATTRIBUTE_VALUE = "fieldnameValue";
    /**
     * Separated by comma and space, so split(",") leaves leading spaces on "ID" and "objectclass",
     * while split(",\\s*") gives the three bare names.
     */
    public static final String SPMLPFP_ADD_REQUEST_ATTRIBUTES = "containerID, ID, objectclass";
    /**
     * Two classpath-style template paths in the same impl/prov directory, one of them with a SOAP
     * prefix.
     */
    public static final String SPML_MESSAGE_TEMPLATE_FILEPATH = "com/selmedor/xl/gc/impl/prov/SpmlRequest.vm";
    public static final String SOAPSPML_MESSAGE_TEMPLATE_FILEPATH = "com/selmedor/xl/gc/impl/prov/SOAPSpmlRequest.vm";
    /**
     * The value equals the constant's own name.
     */
    public static final String SPML_GROUP_CHILD_DATASET = "SPML_GROUP_CHILD_DATASET";
    
    /**
     * Adapter error keys whose values equal their constant names.
     */
    public static final String ADAPTER_OIMAPIERROR = "ADAPTER_OIMAPIERROR";
    public static final String ADAPTER_FORMNOTFOUND = "ADAPTER_FORMNOTFOUND";
    public static final String ADAPTER_PROCESSNOTFOUND = "ADAPTER_PROCESSNOTFOUND";
    public static final String ADAPTER_ATOMICPROCESSNOTFOUND = "ADAPTER_ATOMICPROCESSNOTFOUND";
    public static final String ADAPTER_COLMNOTFOUND = "ADAPTER_COLMNOTFOUND";
    public static final String ADAPTER_VERNOTFOUND = "ADAPTER_VERNOTFOUND";
    public static final String ADAPTER_VERNOTDEFINED = "ADAPTER_VERNOTDEFINED";
    public static final String ADAPTER_ITRESNOTFOUND = "ADAPTER_ITRESNOTFOUND";
    
    public static final String ADAPTER_DATE_PARSE_ERROR = "ADAPTER_DATE_PARSE_ERROR";
    public static final String ADAPTER_INPUTSTR_MISSING = "ADAPTER_INPUTSTR_MISSING";
    public static final String ADAPTER_CLASS_CAST = "ADAPTER_CLASS_CAST";
    public static final String ADAPTER_DATABASE = "ADAPTER_DATABASE";
    /**
     * Keys for the one-to-one and concatenation transformations, in pairs of input-missing and
     * class-cast keys.
     */
    public static final String ONETOONE_INPUTSTR_MISSING = "ONETOONE_INPUTSTR_MISSING";
    public static final String ONETOONE_CLASS_CAST = "ONETOONE_CLASS_CAST";
    public static final String CONCAT_INPUTSTR_MISSING = "CONCAT_INPUTSTR_MISSING";
    public static final String CONCAT_CLASS_CAST = "CONCAT_CLASS_CAST";
    
    /**
     * The translation keys add API, invalid-lookup and column-not-found cases to the input and
     * cast pair.
     */
    public static final String TRANSLATION_INPUTSTR_MISSING = "TRANSLATION_INPUTSTR_MISSING";
    public static final String TRANSLATION_CLASS_CAST = "TRANSLATION_CLASS_CAST";
    public static final String TRANSLATION_API = "TRANSLATION_API";
    public static final String TRANSLATION_INVALID_LOOKUP = "TRANSLATION_INVALID_LOOKUP";
    public static final String TRANSLATION_COLUMN_NOT_FOUND = "TRANSLATION_COLUMN_NOT_FOUND";
    
    //Provisioning operationNames and operation tag
    public static final String PROV_OPERATION_ADDUSER = "create";
    /**
     * Operation names are lowercase verbs; "create" in PROV_OPERATION_ADDUSER also equals
     * CREATE_CONN_FLOW.
     */
    public static final String PROV_OPERATION_DELETEUSER = "revoke";
    public static final String PROV_OPERATION_UPDATEUSER = "modify";
    public static final String PROV_OPERATION_ENABLEUSER = "enable";
    public static final String PROV_OPERATION_DISABLEUSER = "disable";
    /**
     * Child-record and field-update operation names are camel-case, unlike the single-word
     * operations above.
     */
    public static final String PROV_OPERATION_ADDCHILDDATA = "addChildRecord";
    public static final String PROV_OPERATION_MODIFYCHILDDATA = "modifyChildRecord";
    public static final String PROV_OPERATION_DELETECHILDDATA = "deleteChildRecord";
    public static final String PROV_OPERATION_UPDATEUSERFIELD = "updateUserField";
    public static final String PROV_OPERATION_UPDATEFORMFIELD = "updateFormField";
    public static final String PROV_OPERATION_ADDUSER_TAG = "addRequest";
    public static final String PROV_OPERATION_DELETEUSER_TAG = "deleteRequest";
    public static final String PROV_OPERATION_UPDATEUSER_TAG = "modifyRequest";
    public static final String PROV_OPERATION_SETPASSWORD_TAG = "setPasswordRequest";
    /**
     * Enable maps to "resumeRequest" and disable to "suspendRequest", so the tags follow request
     * names rather than operation names.
     */
    public static final String PROV_OPERATION_ENABLEUSER_TAG = "resumeRequest";
    public static final String PROV_OPERATION_DISABLEUSER_TAG = "suspendRequest";

    /**
     * Each value is its constant name minus "EXCEPTION_SPMLPFP_", or minus "EXCEPTION_" for the
     * one name without SPMLPFP.
     */
    public static final String EXCEPTION_SPMLPFP_SPML_VELOCITY_PROPERTIES_NOT_READ =  "SPML_VELOCITY_PROPERTIES_NOT_READ";
    public static final String EXCEPTION_SPMLPFP_SPML_VELOCITY_TEMPLATE_NOT_READ = "SPML_VELOCITY_TEMPLATE_NOT_READ";
    public static final String EXCEPTION_SPMLPFP_SPML_REQUEST_FAIL_SCHEMA_VALIDATION = "SPML_REQUEST_FAIL_SCHEMA_VALIDATION";
    public static final String EXCEPTION_SPMLPFP_SPML_UNKNOWN_OPERATION = "SPML_UNKNOWN_OPERATION";
    public static final String EXCEPTION_SPMLPFP_SPML_PROVISIONING_INPUT_NULL ="SPML_PROVISIONING_INPUT_NULL";
    public static final String EXCEPTION_SPMLPFP_SPML_VELOCITY_TEMPLATE_PROCESSING_ERROR = "SPML_VELOCITY_TEMPLATE_PROCESSING_ERROR";
    public static final String EXCEPTION_SPMLPFP_SPML_PROVISIONING_INPUT_FIELD_MISSING = "SPML_PROVISIONING_INPUT_FIELD_MISSING";
    public static final String EXCEPTION_SPMLPFP_SPML_VELOCITY_CONTEXT_PROCESSING_ERROR = "SPML_VELOCITY_CONTEXT_PROCESSING_ERROR";
    public static final String EXCEPTION_SPMLPFP_SPML_PROVISIONING_OPERATION_NAME_MISSING = "SPML_PROVISIONING_OPERATION_NAME_MISSING";
    public static final String EXCEPTION_SPML_PROVISIONING_CHILD_NAME_MISSING = "SPML_PROVISIONING_CHILD_NAME_MISSING";
    public static final String EXCEPTION_SPMLPFP_SPML_PROVISIONING_CHILD_METADATA_NULL = "SPML_PROVISIONING_CHILD_METADATA_NULL";    
    public static final String EXCEPTION_SPMLPFP_SPML_PROVISIONING_ID_MISSING = "SPML_PROVISIONING_ID_MISSING";
    public static final String EXCEPTION_SPMLPFP_SPML_PROVISIONING_TARGETID_MISSING = "SPML_PROVISIONING_TARGETID_MISSING";
    public static final String EXCEPTION_SPMLPFP_SPML_PROVISIONING_CUST_AUTH_HEADER_MISSING = "SPML_PROVISIONING_CUST_AUTH_HEADER_MISSING";
    public static final String EXCEPTION_SPMLPFP_SPML_PROVISIONING_CUST_ATTR_UNAME_MISSING = "SPML_PROVISIONING_CUST_ATTR_UNAME_MISSING";
    public static final String EXCEPTION_SPMLPFP_SPML_PROVISIONING_CUST_ATTR_PWD_MISSING = "SPML_PROVISIONING_CUST_ATTR_PWD_MISSING";
    public static final String EXCEPTION_SPMLPFP_SPML_PROVISIONING_CHILD_METADATA_PROBLEM = "SPML_PROVISIONING_CHILD_METADATA_PROBLEM";
    /**
     * "file.separator" is the standard Java system property key; System.getProperty with it
     * returns "/" on Unix-like systems and "\" on Windows.
     */
    public final static String FILE_SEPARATOR = "file.separator";
    
    // UserData Update related Constants
    public final static String OIMUSERDATA = "UserData";

    //Validation Threshold
    public final static String VALIDATIONTHRESHHOLD = "validationthreshold";
    
    /**
     * Declared as Object, not String, so it is not a compile-time constant: it cannot label a
     * switch case and is read at run time, and comparisons need equals.
     */
    public final static Object TIMESTAMP_ITPARAM =  "Timestamp";
    /**
     * An int compile-time constant, copied into classes that read it when they compile.
     */
    public final static int RECON_MIN_RUN = 20;
    /**
     * Not final, so any code can reassign it and every reader sees the current value; it is also
     * not inlined into other classes.
     */
    public static String ACCOUNT_ID_FIELD = "ID";
    /**
     * Not final and ends with a dot, so appending a code yields a dotted key, for example
     * "GCPROV." + "X" gives "GCPROV.X".
     */
    public static String BASE_RESPONSE = "GCPROV.";
    
    
    /**
     * Type names "Date" and "String"; they are plain text and are not tied to the Java classes.
     */
    public final static String DATE_TYPE = "Date";
    public final static String STRING_TYPE = "String";
    /**
     * SimpleDateFormat-style pattern: yyyy is the four-digit year, MM the month and dd the day of
     * the month.
     */
    public final static String PROV_DATE_TYPE = "yyyy-MM-dd";
    /**
     * Ends with NANO_SECOND's nine "f" places; removing that suffix leaves "yyyy-MM-dd hh:mm:ss".
     */
    public final static String TIMESTAMP_TYPE = "yyyy-MM-dd hh:mm:ss.fffffffff";
    /**
     * A dot followed by nine "f" characters, ten characters in all.
     */
    public final static String NANO_SECOND = ".fffffffff";
    /**
     * HH is the 24-hour hour and z the time-zone name in SimpleDateFormat; the date part is month,
     * day, year.
     */
    public final static String ORDER_ITEM_DATE_TYPE = "MM/dd/yyyy HH:mm:ss z";
    /**
     * Not final, so it can be reassigned at runtime.
     */
    public static String BOTH = "Both";
    public final static String VALIDATE_DATE_FORMAT = "ValidateDateFormat";
    /**
     * Not final; holds "sourceDateFormat", the same text as CDF_SOURCE_DATE_FORMAT.
     */
    public static String VALIDATE_DATE_FORMAT_PARAMETER = "sourceDateFormat";
    
    /**
     * ACCOUNT_DATASET_STATUS and OIM_OBJECT_STATUS hold identical text.
     */
    public final static String ACCOUNT_DATASET_STATUS = "OIM_OBJECT_STATUS";
    public final static String OIM_OBJECT_STATUS = "OIM_OBJECT_STATUS";
    
    //To identify the connection flow create /manage
    public final static String CREATE_CONN_FLOW = "create";
    /**
     * "create" and "manage" are the two flow values; "create" also equals PROV_OPERATION_ADDUSER.
     */
    public final static String MANAGE_CONN_FLOW = "manage";
    
    /**
     * "Users." + "Password" gives USER_FIELD_PASSWORD_NAME's value.
     */
    public final static String USER_FIELD_PASSWORD = "Password";
    public final static String USER_FIELD_PASSWORD_NAME = "Users.Password";
    
    /**
     * An int compile-time constant, inlined where it is read.
     */
    public final static int USER_FIELD = 5;
    
    // Data Generation lookup constants
    public final static String LOOKUP_QUERY = "Lookup Query";
    /**
     * Equals LOOKUP_SOURCE_FORMDATA plus ".", so it can serve as a prefix, for example "Form
     * data.X" starts with it but "Form data" alone does not.
     */
    public final static String FORM_DATA_STR = "Form data.";
    public final static String LOOKUP_SOURCE_FORMDATA = "Form data";
    /**
     * Lookup source labels contain spaces and mixed case, so each must be compared with its exact
     * text.
     */
    public final static String LOOKUP_SOURCE_REQUESTER_INFORMATION = "Requester Information";
    public final static String LOOKUP_SOURCE_RESOURCE_OBJECT_INFORMATION = "Resource Object Information";
    public final static String LOOKUP_SOURCE_ORGANIZATION_DATA = "Organization data";
    public final static String LOOKUP_SOURCE_PROCESS_DATA = "Process Data";


}
