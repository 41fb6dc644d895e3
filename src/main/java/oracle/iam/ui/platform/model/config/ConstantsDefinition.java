/*
 * Gathers the string and numeric constants shared by the adapter classes: edition codes,
 * request-type and operation names, request parameter keys, help topic identifiers, entity and
 * type names, and suffixes for user-defined attributes. As interface fields they are all
 * implicitly public, static and final. The one non-scalar entry is a map that turns an operation
 * name into a user request type. Values are compared as plain strings, so the exact spelling and
 * case of each literal matters.
 */
package oracle.iam.ui.platform.model.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines all the constants to be used in adapters class.
 */
public interface ConstantsDefinition {

    /** wildcards */
    String WILDCARD = "*";

    /** JBO connection string property name */
    String PASSIVATE_DATA_SOURCE_SYS_PROPERTY_NAME = "jbo.server.internal_connection";

    /** configure file constants */
    String PROVIDER_URL = "providerURL";

    /* Delimiter string for multiple attribute names */
    String MULTI_ATTRIBUTE_SEPERATOR = ",";
    /**
     * Names a property whose single value can list several attribute names joined by
     * MULTI_ATTRIBUTE_SEPERATOR, so "a,b" stands for a and b. A comma is not a regular-expression
     * metacharacter, so String.split treats it literally.
     */
    String MULTI_ATTRIBUTE_PROPERTY = "MultiAttributeNameProperty";

    /* Editions */
    String EDITION_OVERRIDE_PROPERTY = "editionOverride";
    /**
     * Short lowercase edition codes; String.equals is case-sensitive, so "EE" would not match
     * ENTERPRISE_EDITION.
     */
    String ENTERPRISE_EDITION = "ee";
    String EXPRESS_EDITION = "xe";
    String FA_EDITION = "fa";
    String PAAS_EDITION = "paas";

    String REF_ATTR_NAME = "oimRefAttrName";
    String REF_BULK_UPDATE = "oimBulkUpdate";    
    
    String USER_FORM_NAME = "user";
    /**
     * Concatenating USER_FORM_NAME and FORM_VO_SUFFIX gives "userVO".
     */
    String FORM_VO_SUFFIX = "VO";

    /* Request types */
    String REQUEST_TYPE_CREATE_USER = "create_user";
    String REQUEST_TYPE_MODIFY_USER = "modify_user";
    String REQUEST_TYPE_ENABLE_USER = "enable_user";
    String REQUEST_TYPE_DISABLE_USER = "disable_user";
    String REQUEST_TYPE_DELETE_USER = "delete_user";
    String REQUEST_TYPE_ASSIGN_ROLE = "assign_role";
    String REQUEST_TYPE_REMOVE_ROLE = "remove_role";
    String REQUEST_TYPE_ASSIGN_ENTITLEMENT = "assign_entitlement";
    String REQUEST_TYPE_REMOVE_ENTITLEMENT = "remove_entitlement";
    String REQUEST_TYPE_ASSIGN_ACCOUNT = "assign_account";
    String REQUEST_TYPE_REMOVE_ACCOUNT = "remove_account";
    String REQUEST_TYPE_ENABLE_ACCOUNT = "enable_account";
    String REQUEST_TYPE_DISABLE_ACCOUNT = "disable_account";
    String REQUEST_TYPE_MODIFY_ACCOUNT = "modify_account";
    /**
     * Unlike the other request types, this value does not follow the action_entity pattern, so it
     * cannot be built from an operation and an entity name and has to be referenced through the
     * constant.
     */
    String REQUEST_TYPE_VIEW_DETAIL = "request_data";
    
    /* Parameter names */
    String OPERATION_PARAM_NAME = "operation";
    String ENTITY_TYPE_PARAM_NAME = "entityType";
    String ENTITY_SUB_TYPE_PARAM_NAME = "entitySubType";
    String ENTITY_ID_PARAM_NAME = "entityId";
    String REQUEST_ID_PARAM_NAME = "requestId";
    String REQUEST_ACTION_PARAM_NAME = "requestAction";
    String HEADER_TEXT_PARAM_NAME = "headerText";
    String IS_BULK_OPERATION_PARAM_NAME = "isBulkOperation";
    String NONE_BENEF_DISPLAY_NAME = "None";
    String MULTIPLE_BENEF_DISPLAY_NAME = "MultipleUsers";

    /* Operation types */
    String OPERATION_CREATE = "CREATE";
    /**
     * Upper-case operation names. OPERATION_REQUEST_TYPE_MAP has entries only for CREATE, MODIFY,
     * ENABLE, DISABLE and DELETE.
     */
    String OPERATION_MODIFY = "MODIFY";
    String OPERATION_BULK = "BULK";
    String OPERATION_VIEW = "VIEW";
    String OPERATION_EDIT = "EDIT";
    String OPERATION_ENABLE = "ENABLE";
    String OPERATION_DISABLE = "DISABLE";
    String OPERATION_DELETE = "DELETE";
    String OPERATION_REVOKE = "REVOKE";

    /* Request Operation types */
    String REQUEST_ACTION_APPROVAL_VIEW = "APPROVAL_VIEW";
    String REQUEST_ACTION_APPROVAL_UPDATE = "APPROVAL_UPDATE";
    String REQUEST_ACTION_ACCOUNT_VIEW = "ACCOUNT_VIEW";
    String REQUEST_ACTION_ACCOUNT_UPDATE = "ACCOUNT_UPDATE";
    /**
     * Two-character separators: splitting "a::b" on REQUESTID_OPERATION_SPLITTER_STR gives "a" and
     * "b". Neither separator contains regular-expression metacharacters, so String.split treats
     * them literally.
     */
    String REQUESTID_OPERATION_SPLITTER_STR = "::";
    String REQUESTPROFILE_OPERATION_SPLITTER_STR = "@@";
    
    /**
     * Marks a row count that is not known. No real count is negative, so callers can test for -1
     * before using the value.
     */
    long UNKNOWN_ROW_COUNT = -1;

    String UDF_ATTRIBUTE_SUFFIX = "__c";
    /**
     * This suffix itself ends with UDF_ATTRIBUTE_SUFFIX, so a name such as Dept_Id__c matches
     * both. A check for the LOV id suffix has to come before the generic one to tell the two cases
     * apart.
     */
    String UDF_ATTRIBUTE_LOV_ID_SUFFIX = "_Id__c";
    
    /* Help topic Ids */
    String HELP_TOPIC_ID_ADM_CONFIG = "oim_adm_config";
    String HELP_TOPIC_ID_ADM_CONFIG_APPINST = "oim_adm_config_appinst";
    String HELP_TOPIC_ID_ADM_CONFIG_FORM = "oim_adm_config_form";
    String HELP_TOPIC_ID_ADM_CONFIG_LOOKUP = "oim_adm_config_lookup";
    String HELP_TOPIC_ID_ADM_EVNT = "oim_adm_evnt";
    String HELP_TOPIC_ID_ADM_POL = "oim_adm_pol";
    String HELP_TOPIC_ID_ADM_POL_APPR = "oim_adm_pol_appr";
    String HELP_TOPIC_ID_ADM_POL_ATTS = "oim_adm_pol_atts";
    String HELP_TOPIC_ID_ADM_POL_PASS = "oim_adm_pol_pass";
    String HELP_TOPIC_ID_ADM_SYSMAN = "oim_adm_sysman";
    String HELP_TOPIC_ID_ADM_SYSMAN_CON = "oim_adm_sysman_con";
    String HELP_TOPIC_ID_ADM_SYSMAN_CONF = "oim_adm_sysman_conf";
    String HELP_TOPIC_ID_ADM_SYSMAN_NOT = "oim_adm_sysman_not";
    String HELP_TOPIC_ID_ADM_SYSMAN_SCHED = "oim_adm_sysman_sched";
    String HELP_TOPIC_ID_IA_ACCESS = "oim_ia_access";
    String HELP_TOPIC_ID_IA_CUST = "oim_ia_cust";
    String HELP_TOPIC_ID_IA_LOGOUT = "oim_ia_logout";
    String HELP_TOPIC_ID_SELF_ACCESS = "oim_self_access";
    String HELP_TOPIC_ID_SELF_CUST = "oim_self_cust";
    String HELP_TOPIC_ID_SELF_HOME = "oim_self_home";
    String HELP_TOPIC_ID_SELF_IA = "oim_self_ia";
    String HELP_TOPIC_ID_SELF_IA_ATTASKS = "oim_self_ia_attasks";
    String HELP_TOPIC_ID_SELF_IA_MANGUSERS = "oim_self_ia_mangusers";
    String HELP_TOPIC_ID_SELF_IA_ORGS = "oim_self_ia_orgs";
    String HELP_TOPIC_ID_SELF_IA_ORGS_MODORGS = "oim_self_ia_orgs_modorgs";
    String HELP_TOPIC_ID_SELF_IA_ROLECAT = "oim_self_ia_rolecat";
    String HELP_TOPIC_ID_SELF_IA_ROLES = "oim_self_ia_roles";
    String HELP_TOPIC_ID_SELF_LOGOUT = "oim_self_logout";
    String HELP_TOPIC_ID_SELF_PROF = "oim_self_prof";
    String HELP_TOPIC_ID_SELF_PROF_MYAC = "oim_self_prof_myac";
    String HELP_TOPIC_ID_SELF_PROF_MYAC_ACCNT = "oim_self_prof_myac_accnt";
    String HELP_TOPIC_ID_SELF_PROF_MYAC_ADMROLE = "oim_self_prof_myac_admrole";
    String HELP_TOPIC_ID_SELF_PROF_MYAC_ROLES = "oim_self_prof_myac_roles";
    String HELP_TOPIC_ID_SELF_PROF_MYAC_ENT = "oim_self_prof_myaccess_ent";
    String HELP_TOPIC_ID_SELF_PROF_MYAC_MYINFO = "oim_self_prof_myinfo";
    String HELP_TOPIC_ID_SELF_REQ = "oim_self_req";
    String HELP_TOPIC_ID_SELF_REQ_APPRDET = "oim_self_req_apprdet";
    String HELP_TOPIC_ID_SELF_REQ_CAT = "oim_self_req_cat";
    String HELP_TOPIC_ID_SELF_REQ_PENDATT = "oim_self_req_pendatt";
    String HELP_TOPIC_ID_SELF_REQ_TRKREQ = "oim_self_req_trkreq";
    String HELP_TOPIC_ID_USELF_LOGIN = "oim_uself_login";
    String HELP_TOPIC_ID_USELF_REG_OIM = "oim_uself_reg_oim";
    String HELP_TOPIC_ID_USELF_RES_LOGIN = "oim_uself_res_login";
    String HELP_TOPIC_ID_USELF_RES_PWD = "oim_uself_res_pwd";
    String HELP_TOPIC_ID_USELF_TOC = "oim_uself_toc";
    String HELP_TOPIC_ID_USELF_TRK_REG = "oim_uself_trk_reg";
    /**
     * Aliases HELP_TOPIC_ID_SELF_HOME, so changing that constant changes the default too.
     */
    String DEFAULT_HELP_TOPIC_ID = HELP_TOPIC_ID_SELF_HOME;

    /*Entity types*/
    String ENTITY_ROLE = "ROLE";
    String ENTITY_ORGANIZATION = "ORGANIZATION";
    String ENTITY_USER = "USER";
    /**
     * Same literal as OIMTYPE_APPLICATONINSTANCE, so the two compare equal even though the
     * surrounding entity names are upper case.
     */
    String ENTITY_APPLICATION_INSTANCE = "ApplicationInstance";
    /**
     * Differs from ENTITY_USER only in case, and String.equals is case-sensitive, so "USER" and
     * "User" never match each other. It has the same value as OIMTYPE_USER.
     */
    String ENTITY_User = "User";
    
    String OIMTYPE_ROLE = "Role";
    String OIMTYPE_ENTITLEMENT = "Entitlement";
    String OIMTYPE_APPLICATONINSTANCE = "ApplicationInstance";
    String OIMTYPE_USER = "User";
    String OIMTYPE_ORGANIZATION = "Organization";
    String OIMTYPE_CATALOG = "Catalog";
    String OIMTYPE_RESOURCE = "Resource";

    String IS_PAGE_MODIFIED = "isPageModified";

    /**
     * Built as an anonymous HashMap subclass whose instance initializer adds the entries when the
     * interface is initialized. For example, OPERATION_MODIFY gives "modify_user", while BULK,
     * VIEW, EDIT and REVOKE have no entry, so get returns null for them.
     */
    Map<String, String> OPERATION_REQUEST_TYPE_MAP =
        new HashMap<String, String>() {{
            put(OPERATION_CREATE, REQUEST_TYPE_CREATE_USER);
            put(OPERATION_MODIFY, REQUEST_TYPE_MODIFY_USER);
            put(OPERATION_ENABLE, REQUEST_TYPE_ENABLE_USER);
            put(OPERATION_DISABLE, REQUEST_TYPE_DISABLE_USER);
            put(OPERATION_DELETE, REQUEST_TYPE_DELETE_USER);
        }};
        
    /**
     * Plain string keys in the same lower camel case as IS_PAGE_MODIFIED; none of the three shares
     * a value with another, so each names a distinct entry wherever they are used as keys.
     */
    String DETAILS_FORM_DIRTY = "formDirty";
    String DETAILS_FORM_SAVED = "formSaved";

}
