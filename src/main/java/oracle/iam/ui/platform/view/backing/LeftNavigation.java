/*
 * Backing bean for a left navigation menu. Each action handler opens one fixed task flow by
 * calling the superclass's launchTaskFlow. It passes an id, a flow document path with a fragment
 * naming the flow, a title (mostly read from the UI resource bundle), an icon path, null and a
 * closing string, and some handlers add an input-parameter map. Bookmark navigation reads a key
 * and value left in the session, looks the key up in bookmarkMap, launches the flow found there
 * and then removes both session entries. The attestation handler instead emits a script that opens
 * an escaped URL in a popup window.
 */
package oracle.iam.ui.platform.view.backing;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.SessionUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class LeftNavigation extends NavigationBaseMB {

    // The shared logger instance
    private static ADFLogger logger = LoggerUtils.createLogger();

    private static final long serialVersionUID = 1L;

    /**
     * Base name passed to FacesUtils.getBundleValue for every localized menu title in this class;
     * navigateFormCreate is the one handler whose title is a literal instead.
     */
    private static final String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";

    /**
     * Session attribute names: handleOpenBookmarkEvent reads both as Strings and then removes
     * both, so each stored bookmark is used at most once.
     */
    public static final String BOOKMARK_KEY = "bookmarkKey";
    public static final String BOOKMARK_VALUE = "bookmarkValue";
    /**
     * These TASKFLOW_* names are the keys expected in each inner map of bookmarkMap. A missing key
     * yields null, and that null is handed straight to launchTaskFlow.
     */
    public static final String TASKFLOW_ID = "taskFlowId";
    public static final String TASKFLOW_PATH = "taskFlowPath";
    public static final String TASKFLOW_TITLE = "taskFlowTitle";
    public static final String TASKFLOW_ICON = "taskFlowIcon";
    public static final String TASKFLOW_INPUT_PARAMETER_NAME =
        "taskFlowInputParameterName";
    /**
     * Path only, starting with a slash. getAttestationDashboardUrl prefixes it with getHostPort()
     * each time it is read, so the host part is never stored here.
     */
    private String attestationDashboardUrl =
        "/xlWebApp/AttestationDashboard.do?method=showAttestationDashboard&userAction=new";

    /**
     * LinkedHashMap keeps bookmark entries in insertion order. The setter can replace the whole
     * map, and the inner maps are read with the TASKFLOW_* keys below.
     */
    private Map<String, Map<String, String>> bookmarkMap =
        new LinkedHashMap<String, Map<String, String>>();

    /**
     * Does no work; bookmarkMap starts as an empty LinkedHashMap and the dashboard path has its
     * literal default.
     */
    public LeftNavigation() {
    }

    /**
     * Stores the given map itself rather than a copy, so later changes by the caller show through.
     * A null argument is accepted here, but handleOpenBookmarkEvent then fails once both session
     * entries are set.
     */
    @SuppressWarnings({ "unused" })
    public void setBookmarkMap(
        Map<String, Map<String, String>> bookmarkMap) {
        this.bookmarkMap = bookmarkMap;
    }

    public Map<String, Map<String, String>> getBookmarkMap() {
        return bookmarkMap;
    }

    public void navigateMyAttributes(ActionEvent event) {
        // Six-argument form: flow id, document path plus "#" and flow name, title, icon, null, and
        // a final string. The handlers below follow the same argument order.
        launchTaskFlow("my-information",
                   "/WEB-INF/oracle/iam/ui/myinformation/tfs/my-information-tf.xml#my-information-tf",
                   FacesUtils.getBundleValue(UI_BUNDLE, "MYINFORMATION_LHS"),
                   "/images/person.png", null, "oim_self_prof_myinfo");
    }

    public void navigateMyRoles(ActionEvent event) {
        launchTaskFlow("self_profile_roles",
                   "/WEB-INF/oracle/iam/ui/authenticated/myaccess/tfs/my-access.xml#my-access",
                   FacesUtils.getBundleValue(UI_BUNDLE, "MY_ACCESS_LHS"),
                   "/images/securitylevel_ena.png", null, "oim_self_prof_myac_roles");
    }

    /**
     * requestId "-1" is passed as the flow's input parameter.
     */
    public void navigateCatalogHome(ActionEvent event) {
        // Double-brace initialization: an anonymous HashMap subclass fills itself in its instance
        // initializer. This eight-argument form also passes false before the parameter map.
        launchTaskFlow("catalog_home",
                   "/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf",
                   FacesUtils.getBundleValue(UI_BUNDLE, "CATALOG_LHS"),
                   "/images/catalog.png", null, "oim_self_req_cat", false,
                   new HashMap<String, Object>() {
            {
                put("requestId", "-1");
            }
        });
    }

    public void navigateTrackRequests(ActionEvent event) {
        launchTaskFlow("my_track_requests",
                   "/WEB-INF/oracle/iam/ui/authenticated/trackrequest/tfs/track-request-tf.xml#track-request-tf",
                   FacesUtils.getBundleValue(UI_BUNDLE, "TRACK_REQUEST_LHS"),
                   "/images/find.png", null, "oim_self_req_trkreq");
    }

    public void navigateChangePassword(ActionEvent event) {
        launchTaskFlow("change_password",
                   "/WEB-INF/oracle/iam/ui/homepage/changepassword/tfs/change-password-tf.xml#change-password-tf",
                   FacesUtils.getBundleValue(UI_BUNDLE, "CHANGE_PASSWORD_LHS"),
                   "/images/passwordField.png", null, "oim_self_prof");
    }

    public void navigatePendingApprovals(ActionEvent event) {
        // This id and "Org details" below contain spaces, unlike the underscore ids used
        // elsewhere; launchTaskFlow receives them exactly as written.
        launchTaskFlow("Pending Approvals",
                       "/WEB-INF/oracle/iam/ui/pendingapprovals/approval-details-tf.xml#approval-details-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE,
                                                 "APPROVAL_DETAILS_LHS"), "/images/tasks.png", null,
                       "oim_self_req_apprdet");
    }

    public void navigatePendingAttestations(ActionEvent event) {
        launchTaskFlow("Pending Attestations",
                       "/WEB-INF/oracle/iam/ui/pendingattestation/tfs/pending-attestation-tf.xml#pending-attestation-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE,
                                                 "PENDING_ATTESTATIONS_LHS"), "/images/tasks.png", null,
                       "oim_self_req_pendatt");
    }

    public void navigateUserAdministration(ActionEvent event) {
        launchTaskFlow("manage_user",
                   "/WEB-INF/oracle/iam/ui/manageusers/tfs/search-users-tf.xml#search-users-tf",
                   FacesUtils.getBundleValue(UI_BUNDLE, "MANAGE_USERS_LHS"),
                   "/images/humantask.png", null, "oim_self_ia_mangusers");
    }

    public void navigateRoleAdministration(ActionEvent event) {
        // Logs only the method name, so a log entry shows that the handler ran but nothing about
        // the event.
        logger.info("navigateRoleAdministration");
        launchTaskFlow("manage_role",
                   "/WEB-INF/oracle/iam/ui/role/tfs/search-roles-tf.xml#search-roles-tf",
                   FacesUtils.getBundleValue(UI_BUNDLE, "ROLE_LEFT_NAV_NAME"),
                   "/images/group_ena.png", null, "oim_self_ia_roles");
    }

    public void navigateRoleCategoriesAdministration(ActionEvent event) {
        logger.info("navigateRoleCategoriesAdministration");
        launchTaskFlow("manage_role_category",
                   "/WEB-INF/oracle/iam/ui/rolecategory/tfs/search-role-category-tf.xml#search-role-category-tf",
                   FacesUtils.getBundleValue(UI_BUNDLE,
                                             "ROLE_CATEGORY_LEFT_NAV_NAME"), "/images/rolecategory.png", null,
                   "oim_self_ia_rolecat");
    }

    public void navigateOrganizationAdministration(ActionEvent event) {
        launchTaskFlow("manage_org",
                   "/WEB-INF/oracle/iam/ui/organization/tfs/search-org-tf.xml#search-org-tf",
                   FacesUtils.getBundleValue(UI_BUNDLE,
                                             "MANAGE_ORGANIZATION_LHS"),
                   "/images/organization_.png", null, "oim_self_ia_orgs");
    }

    public void navigateOrganizationDetails(ActionEvent event) {
        launchTaskFlow("Org details",
                       "/WEB-INF/oracle/iam/ui/organization/tfs/organization-details-tf.xml#organization-details-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE,
                                                 "ORGANIZATION_DETAILS"), "/images/organizations.png", null,
                       "oim_self_ia_orgs_modorgs");
    }

    public void navigateWidgetTester(ActionEvent event) {
        // Shares its icon with several other handlers below; the icon argument is only a path and
        // is not checked here.
        launchTaskFlow("widget_tester",
                       "/WEB-INF/oracle/iam/ui/platform/tfs/widget-tester-tf.xml#widget-tester-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE, "DATA_TESTER_LHS"),
                       "/images/request_ena.png", null, "oim_adm_config_form");
    }

    public void navigateSysEntityPicker(ActionEvent event) {
        launchTaskFlow("_sysEntPicker",
                       "/WEB-INF/oracle/iam/ui/formservice/tfs/system-res-cat-tf.xml#system-res-cat-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE, "FORM_DES_LHS"),
                       "/images/request_ena.png", null, "oim_adm_config_appinst");
    }

    /**
     * The title and entity values here are fixed literals; unlike the other handlers, no bundle
     * lookup is done.
     */
    public void navigateFormCreate(ActionEvent actionEvent) {
        launchTaskFlow("_newForm_",
                       "/WEB-INF/oracle/iam/ui/formservice/tfs/system-res-entity-tf.xml#system-res-entity-tf",
                       "Create Form for LAPTOP", "/images/request_ena.png", null,
                       "oim_adm_config_form", false, new HashMap<String, Object>() {{
                           // Both values are the same literal. No bundle lookup or caller input
                           // affects what the flow receives.
                           put("roId", "Laptop");
                           put("roName", "Laptop");
                       }});
    }

    public void navigateHome(ActionEvent event) {
        launchTaskFlow("_home",
                   "/WEB-INF/oracle/iam/ui/homepage/home/tfs/home-tf.xml#home-tf",
                   FacesUtils.getBundleValue(UI_BUNDLE, "HOME_LHS"),
                   "/images/home.png", null, "oim_self_home");
    }

    /**
     * This launches the same flow and id as navigateCatalogHome, but with fixed request parameters
     * instead of requestId "-1".
     */
    public void navigateDirectReports(ActionEvent event) {
        launchTaskFlow("catalog_home",
                   "/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf",
                   FacesUtils.getBundleValue(UI_BUNDLE, "CATALOG_LHS"),
                   "/images/catalog.png", null, "oim_self_req_cat", false,
                   new HashMap<String, Object>() {
            {
                // All three values are fixed strings. navigateCatalogHome passes only requestId,
                // so the same flow id receives different inputs depending on which handler fired.
                put("requestId", "82");
                put("requestType", "request_data");
                put("requestAction", "UPDATE");
            }
        });
    }

    public void navigateAttributeTester(ActionEvent event) {
        launchTaskFlow("attribute_search",
                       "/WEB-INF/oracle/iam/ui/platform/tfs/attribute-search-tf.xml#attribute-search-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE,
                                                 "ATTRIBUTE_TESTER_LHS"), "/images/configure_ena.png", null,
                       "oim_adm_config_form");
    }

    public void navigateAppInstances(ActionEvent event) {
        launchTaskFlow("search_app_instance",
                       "/WEB-INF/oracle/iam/ui/appinstance/tfs/search-appinstance-tf.xml#search-appinstance-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE,
                                                 "APPLICATION_INSTANCE_LHS"), "/images/request_ena.png",
                       null, "oim_adm_config_appinst");
    }

    public void navigateCreateAppInstance(ActionEvent event) {
        launchTaskFlow("create_app_instance",
                       "/WEB-INF/oracle/iam/ui/appinstance/tfs/crud-appinstance-tf.xml#crud-appinstance-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE,
                                                 "CREATE_APP_INS_LHS"), "/images/request_ena.png", null,
                       "oim_adm_config_appinst");
    }

    public void navigateCreateITResourceInstance(ActionEvent event) {
        launchTaskFlow("create_itresource_instance",
                       "/WEB-INF/oracle/iam/ui/appinstance/tfs/crud-itresource-tf.xml#crud-itresource-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE,
                                                 "CREATE_IT_RES_INS_LHS"),
                       "/images/request_ena.png", null, "oim_adm_config");
    }

    public void navigatePasswordPolicies(ActionEvent event) {
        launchTaskFlow("searchPasswordPolicies",
                       "/WEB-INF/oracle/iam/ui/passwordpolicies/tfs/search-passwordpolicy-tf.xml#search-passwordpolicy-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE,
                                                 "SEARCH_PASS_POL_LHS"), "/images/policySmall.png", null,
                       "oim_adm_pol_pass");
    }

    public void navigateScriptEngineTester(ActionEvent event) {
        launchTaskFlow("scriptEngineTester",
                       "/WEB-INF/oracle/iam/ui/script/tfs/script-engine-tf.xml#script-engine-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE, "SCRIPT_TESTER_LHS"),
                   "/images/policySmall.png", null, "oim_adm_config");
    }

    /**
     * Ignores the action event and uses the bookmark kept in the session.
     */
    public void navigateBookmark(ActionEvent event) {
        // Passing null works because handleOpenBookmarkEvent never reads its event argument.
        handleOpenBookmarkEvent(null);
    }

    public void navigateMultiAttributeTester(ActionEvent event) {
        launchTaskFlow("multiAttributeTester",
                       "/WEB-INF/oracle/iam/ui/platform/tfs/multi-valued-attribute-tester-tf.xml#multi-valued-attribute-tester-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE, "MULTI_ATTR_TESTER_LHS"),
                       "/images/policySmall.png", null, "oim_adm_config_form");
    }

    public void navigateSelfServProv(ActionEvent event) {
        launchTaskFlow("SelfServiceProv",
                    "/WEB-INF/oracle/iam/ui/authenticated/selfprov/tfs/self-prov-tf.xml#self-prov-tf",
                    FacesUtils.getBundleValue(UI_BUNDLE, "PROVISIONING_TASKS_TAB_HEADER"),
                    "/images/paste_ena.png", null, "oim_adm_config_form");
    }

    /**
     * Opens the task flow registered under the bookmark key stored in the session, passing the
     * bookmark value as that flow's single input parameter. The session entries are cleared
     * afterwards whether or not a launch happened, so a bookmark is consumed at most once.
     */
    public void handleOpenBookmarkEvent(ClientEvent event) {
        // Both casts throw ClassCastException if the session holds a non-String under either name,
        // and the removal at the end is then skipped.
        String bookmarkKey = (String)SessionUtils.get(BOOKMARK_KEY);
        String bookmarkValue = (String)SessionUtils.get(BOOKMARK_VALUE);

        // If either session entry is missing, nothing is launched, but both are still removed
        // below.
        if (bookmarkKey != null && bookmarkValue != null &&
            getBookmarkMap().get(bookmarkKey) != null) {
            // A key with no entry in the bookmark map launches nothing; the session entries are
            // still removed below.
            Map<String, String> taskFlowMap =
                (Map<String, String>)getBookmarkMap().get(bookmarkKey);

            // The inner map may lack any of these keys; each missing one becomes a null argument
            // to launchTaskFlow without further checks.
            String taskFlowId = taskFlowMap.get(TASKFLOW_ID);
            String taskFlowTitle = taskFlowMap.get(TASKFLOW_TITLE);
            String taskFlowPath = taskFlowMap.get(TASKFLOW_PATH);
            String taskFlowIcon = taskFlowMap.get(TASKFLOW_ICON);
            String taskFlowInputParameterName =
                taskFlowMap.get(TASKFLOW_INPUT_PARAMETER_NAME);

            // A fresh map holding exactly one entry. For example, a bookmark entry with parameter
            // name "userId" and session value "42" gives {userId=42}.
            Map<String, Object> params = new HashMap<String, Object>();
            // When the bookmark entry has no parameter name, this stores the value under a null
            // key, which HashMap accepts.
            params.put(taskFlowInputParameterName, bookmarkValue);

            // The two nulls and false are passed in the positions where the menu handlers pass
            // null, a permission-style string and false.
            launchTaskFlow(taskFlowId, taskFlowPath, taskFlowTitle,
                            taskFlowIcon, null, null, false, params);
        }

        // Removal happens only after launchTaskFlow returns normally. If the launch throws, both
        // entries stay in the session and are tried again on the next bookmark event.
        SessionUtils.rid(BOOKMARK_KEY);
        SessionUtils.rid(BOOKMARK_VALUE);
    }

    /**
     * Replaces only the relative path; the host/port prefix is still added on every read in the
     * getter below.
     */
    private void setAttestationDashboardUrl(String attestationDashboardUrl) {
        this.attestationDashboardUrl = attestationDashboardUrl;
    }

    private String getAttestationDashboardUrl() {
        return getHostPort() + attestationDashboardUrl;
    }

    /**
     * The URL goes into a single-quoted JavaScript argument, so it has to be escaped first.
     */
    public void navigateAttestationDashboard(ActionEvent actionEvent) {
        super.addScript("PlatformUtils.launchPopupWindow('" + 
                        escapeJavaScriptString(getAttestationDashboardUrl()) + "' , " + " 'AttestationDashboard' )");
    }

    private static String escapeJavaScriptString(String value) {
        // Escaping only ever lengthens the text, so the original length is a lower bound for the
        // capacity. A null value throws here.
        StringBuilder sb = new StringBuilder(value.length());
        // Works one UTF-16 unit at a time, so each half of a surrogate pair is tested separately;
        // neither half is in the escaped set, so both are copied unchanged.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Escapes the characters that end or break a quoted string (backslash and both
            // quotes), the markup characters < > &, control characters below 0x20, and U+2028 and
            // U+2029, which older JavaScript engines treat as line ends inside string literals.
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' ||
                c == '&' || c < 0x20 || c == 0x2028 || c == 0x2029) {
                // Always four lowercase hex digits; every char fits, since a char never exceeds
                // 0xFFFF.
                sb.append(String.format("\\u%04x", (int)c));
            } else {
                // Any other character, including non-ASCII letters, is copied as is, so a plain
                // ASCII URL with no '&' comes back unchanged.
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
