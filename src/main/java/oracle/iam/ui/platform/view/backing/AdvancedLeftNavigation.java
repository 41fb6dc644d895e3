/*
 * Backing-bean actions for an administration navigation menu, which open each target in one of two
 * ways. The first group calls the inherited launchTaskFlow with an id, a task-flow document path,
 * a title read from the UI bundle, two nulls and a final code string. The second group builds an
 * absolute URL and queues a client script that calls PlatformUtils.launchPopupWindow with that URL
 * and a window name. Each popup target is a relative path held in a settable field. Its getter
 * puts getHostPort() in front of the path at read time, so the host part is worked out again on
 * every call.
 */
package oracle.iam.ui.platform.view.backing;

import javax.faces.event.ActionEvent;

import oracle.iam.ui.platform.utils.FacesUtils;

public class AdvancedLeftNavigation extends NavigationBaseMB {
     /**
      * This is the same bundle name that each task-flow method below passes as a literal to
      * FacesUtils.getBundleValue.
      */
     private static final String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";
     private String reconUrl = "/oim/faces/pages/Admin.jspx?E_TYPE=RECON_EVENT&OP_TYPE=FILTER";
     private String approvalPoliciesUrl = "/oim/faces/pages/Admin.jspx?E_TYPE=APPROVAL_POLICY&OP_TYPE=FILTER";
     private String schedulerUrl = "/oim/faces/pages/Admin.jspx?E_TYPE=SCHEDULER&OP_TYPE=FILTER";
     private String notificationUrl = "/oim/faces/pages/Admin.jspx?E_TYPE=NOTIFICATION&OP_TYPE=FILTER";
     private String systemConfigurationUrl = "/oim/faces/pages/Admin.jspx?E_TYPE=SYSTEM_CONFIGURATION&OP_TYPE=FILTER";
     /**
      * From here on the paths point into /xlWebApp action URLs instead of the /oim Admin.jspx page
      * that the fields above use with different E_TYPE values.
      */
     private String accessPoliciesUrl = "/xlWebApp/ManageAccessPolicies.do?method=manageAccessPolicies";
     private String attestationConfigurationUrl = "/xlWebApp/ManageAttestationProcess.do?method=createNewAttestationSearch";
     private String itResourceUrl = "/xlWebApp/manageITResource.do?method=manageITResource";
     private String manageConnectorUrl = "/xlWebApp/ManageConnector.do?method=createConnectorSearch";
     private String connectorUpdateUrl = "/xlWebApp/connectorUpgrade.do?method=displayDefault";
     private String importUrl = "/xlWebApp/DeploymentManager/loadDU.do?method=displayImport";
     private String exportUrl = "/xlWebApp/DeploymentManager/loadDU.do?method=displayExport";

     public void navigatePasswordPolicies(ActionEvent event) {
          // Each task-flow launch passes, in order, an id, a document path whose fragment after #
          // names the flow, a localized title, two nulls and a code string. The methods differ
          // only in these literals.
          launchTaskFlow("searchPasswordPolicies", "/WEB-INF/oracle/iam/ui/passwordpolicies/tfs/search-passwordpolicy-tf.xml#search-passwordpolicy-tf", FacesUtils.getBundleValue("oracle.iam.ui.OIMUIBundle", "PASSWORD_POLICIES"), null, null, "oim_adm_pol_pass");
     }

     public void navigateFormDesigner(ActionEvent event) {
          // The form-designer method and the three upgrade-form methods below all pass the same
          // final code, "oim_adm_config_form".
          launchTaskFlow("_sysEntPicker", "/WEB-INF/oracle/iam/ui/formservice/tfs/system-res-cat-tf.xml#system-res-cat-tf", FacesUtils.getBundleValue("oracle.iam.ui.OIMUIBundle", "FORM_DESIGNER"), null, null, "oim_adm_config_form");
     }

     public void navigateUpgradeUserForm(ActionEvent event) {
          launchTaskFlow("upgrade_user_udf", "/WEB-INF/oracle/iam/ui/formservice/tfs/upgrade-user-udf-tf.xml#upgrade-user-udf-tf", FacesUtils.getBundleValue("oracle.iam.ui.OIMUIBundle", "UPGRADE_USER_FORM"), null, null, "oim_adm_config_form");
     }

     public void navigateUpgradeRoleForm(ActionEvent event) {
          launchTaskFlow("upgrade_role_udf", "/WEB-INF/oracle/iam/ui/formservice/tfs/upgrade-role-udf-tf.xml#upgrade-role-udf-tf", FacesUtils.getBundleValue("oracle.iam.ui.OIMUIBundle", "UPGRADE_ROLE_FORM"), null, null, "oim_adm_config_form");
     }

     public void navigateUpgradeOrgForm(ActionEvent event) {
          launchTaskFlow("upgrade_org_udf", "/WEB-INF/oracle/iam/ui/formservice/tfs/upgrade-org-udf-tf.xml#upgrade-org-udf-tf", FacesUtils.getBundleValue("oracle.iam.ui.OIMUIBundle", "UPGRADE_ORG_FORM"), null, null, "oim_adm_config_form");
     }

     public void navigateApplicationInstances(ActionEvent event) {
          launchTaskFlow("search_app_instance", "/WEB-INF/oracle/iam/ui/appinstance/tfs/search-appinstance-tf.xml#search-appinstance-tf", FacesUtils.getBundleValue("oracle.iam.ui.OIMUIBundle", "APPLICATION_INSTANCES"), null, null, "oim_adm_config_appinst");
     }

     public void navigateLookups(ActionEvent event) {
          // Lookups opens the generic struts-iframe task flow instead of a dedicated one. The only
          // arguments that tell it apart are the "lookups" id and the LOOKUPS title.
          launchTaskFlow("lookups", "/WEB-INF/oracle/iam/ui/platform/tfs/struts-iframe-tf.xml#struts-iframe-tf", FacesUtils.getBundleValue("oracle.iam.ui.OIMUIBundle", "LOOKUPS"), null, null, "oim_adm_config_lookup");
     }

     public void navigateUpgrade(ActionEvent event) {
          // This is the only launch that passes null as the final code argument.
          launchTaskFlow("upgrade", "/WEB-INF/oracle/iam/ui/formservice/tfs/system-res-entity-upgrade-tf.xml#system-res-entity-upgrade-tf", FacesUtils.getBundleValue("oracle.iam.ui.OIMUIBundle", "UPGRADE"), null, null, null);
     }

     /**
      * The setter stores the value exactly as given. The host is added only when getReconUrl is
      * read.
      */
     public void setReconUrl(String reconUrl) {
          this.reconUrl = reconUrl;
     }

     public String getReconUrl() {
          // The URL is rebuilt by concatenation on each call and is not cached, so a change made
          // through the setter shows up in the next popup.
          return this.getHostPort() + this.reconUrl;
     }

     public void setApprovalPoliciesUrl(String approvalPoliciesUrl) {
          this.approvalPoliciesUrl = approvalPoliciesUrl;
     }

     public String getApprovalPoliciesUrl() {
          return this.getHostPort() + this.approvalPoliciesUrl;
     }

     public void setSchedulerUrl(String schedulerUrl) {
          this.schedulerUrl = schedulerUrl;
     }

     public String getSchedulerUrl() {
          return this.getHostPort() + this.schedulerUrl;
     }

     public void setNotificationUrl(String notificationUrl) {
          this.notificationUrl = notificationUrl;
     }

     public String getNotificationUrl() {
          return this.getHostPort() + this.notificationUrl;
     }

     public void setSystemConfigurationUrl(String systemConfigurationUrl) {
          this.systemConfigurationUrl = systemConfigurationUrl;
     }

     public String getSystemConfigurationUrl() {
          return this.getHostPort() + this.systemConfigurationUrl;
     }

     public void setAccessPoliciesUrl(String accessPoliciesUrl) {
          this.accessPoliciesUrl = accessPoliciesUrl;
     }

     public String getAccessPoliciesUrl() {
          return this.getHostPort() + this.accessPoliciesUrl;
     }

     public void setAttestationConfigurationUrl(String attestationConfigurationUrl) {
          this.attestationConfigurationUrl = attestationConfigurationUrl;
     }

     public String getAttestationConfigurationUrl() {
          return this.getHostPort() + this.attestationConfigurationUrl;
     }

     public void setItResourceUrl(String itResourceUrl) {
          this.itResourceUrl = itResourceUrl;
     }

     public String getItResourceUrl() {
          return this.getHostPort() + this.itResourceUrl;
     }

     public void setManageConnectorUrl(String manageConnectorUrl) {
          this.manageConnectorUrl = manageConnectorUrl;
     }

     public String getManageConnectorUrl() {
          return this.getHostPort() + this.manageConnectorUrl;
     }

     public void setConnectorUpdateUrl(String connectorUpdateUrl) {
          this.connectorUpdateUrl = connectorUpdateUrl;
     }

     public String getConnectorUpdateUrl() {
          return this.getHostPort() + this.connectorUpdateUrl;
     }

     public void setImportUrl(String importUrl) {
          this.importUrl = importUrl;
     }

     public String getImportUrl() {
          return this.getHostPort() + this.importUrl;
     }

     public void setExportUrl(String exportUrl) {
          this.exportUrl = exportUrl;
     }

     public String getExportUrl() {
          return this.getHostPort() + this.exportUrl;
     }

     public void navigateReconciliation(ActionEvent actionEvent) {
          // The URL goes verbatim into a single-quoted JavaScript argument, so any path stored
          // through a setter must not contain a single quote. The second argument is the popup
          // window name.
          super.addScript("PlatformUtils.launchPopupWindow('" + this.getReconUrl() + "','Reconciliation')");
     }

     public void navigateApprovalPolicies(ActionEvent actionEvent) {
          super.addScript("PlatformUtils.launchPopupWindow('" + this.getApprovalPoliciesUrl() + "','ApprovalPolicies')");
     }

     public void navigateScheduler(ActionEvent actionEvent) {
          // The space before the closing parenthesis sits outside the string literal, so the
          // window name is still exactly "Scheduler".
          super.addScript("PlatformUtils.launchPopupWindow('" + this.getSchedulerUrl() + "','Scheduler' )");
     }

     public void navigateNotification(ActionEvent actionEvent) {
          super.addScript("PlatformUtils.launchPopupWindow('" + this.getNotificationUrl() + "','Notification')");
     }

     public void navigateSystemConfiguration(ActionEvent actionEvent) {
          super.addScript("PlatformUtils.launchPopupWindow('" + this.getSystemConfigurationUrl() + "','SystemConfiguration')");
     }

     public void navigateAccessPolicies(ActionEvent actionEvent) {
          super.addScript("PlatformUtils.launchPopupWindow('" + this.getAccessPoliciesUrl() + "','AccessPolicies')");
     }

     public void navigateAttestationConfiguration(ActionEvent actionEvent) {
          super.addScript("PlatformUtils.launchPopupWindow('" + this.getAttestationConfigurationUrl() + "','AttestationConfiguration')");
     }

     public void navigateITResource(ActionEvent actionEvent) {
          super.addScript("PlatformUtils.launchPopupWindow('" + this.getItResourceUrl() + "','ITResource')");
     }

     public void navigateManageConnector(ActionEvent actionEvent) {
          super.addScript("PlatformUtils.launchPopupWindow('" + this.getManageConnectorUrl() + "','ManageConnector')");
     }

     public void navigateConnectorUpdate(ActionEvent actionEvent) {
          super.addScript("PlatformUtils.launchPopupWindow('" + this.getConnectorUpdateUrl() + "','ConnectorUpdate')");
     }

     public void navigateImport(ActionEvent actionEvent) {
          // Import and export both target loadDU.do and differ only in their method parameter,
          // displayImport against displayExport.
          super.addScript("PlatformUtils.launchPopupWindow('" + this.getImportUrl() + "','Import')");
     }

     public void navigateExport(ActionEvent actionEvent) {
          super.addScript("PlatformUtils.launchPopupWindow('" + this.getExportUrl() + "','Export')");
     }
}
