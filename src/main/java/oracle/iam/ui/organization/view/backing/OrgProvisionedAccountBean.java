/*
 * Backing bean for a page that lists the accounts provisioned to one organization and acts on
 * them. The launch actions read orgKey and organizationName from page flow scope and attributes of
 * the current OrgProvisionedAccountVO1Iterator row, build a URL under the base from getURLPath,
 * and open it in a popup through injected JavaScript. Enable, disable and revoke pass the selected
 * object instance key and the organization key to an operation binding, then call
 * refreshOrgProvisionAccntList to re-query, clear the selection and repaint the table, toolbar and
 * menu. The button-state getters and the refresh path read the table, toolbar and menu bound
 * through the setters.
 */
package oracle.iam.ui.organization.view.backing;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.SystemUtils;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.context.Faces;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.jbo.Row;
import oracle.jrf.PortConfig;
import oracle.jrf.PortabilityLayerException;
import oracle.jrf.ServerPlatformSupport;
import oracle.jrf.ServerPlatformSupportFactory;

public class OrgProvisionedAccountBean extends BaseStateMB {

    private static ADFLogger logger = LoggerUtils.createLogger();
    private static final long serialVersionUID = 1L;       

    private transient RichTable provisionAccountsTable;            
    private String DELIM_STRING = "~";    
    private transient RichToolbar toolbar;
    private transient RichMenu actionMenu;     
    public static final String REVOKE_SUCCESS_MSG = "MANAGE_ORG_PROVISION_ACCNT_REVOKE_SUCCESS_MSG";
    public static final String DISABLE_SUCCESS_MSG = "MANAGE_ORG_PROVISION_ACCNT_DISABLE_SUCCESS_MSG";
    public static final String ENABLE_SUCCESS_MSG = "MANAGE_ORG_PROVISION_ACCNT_ENABLE_SUCCESS_MSG";
    private static final String COMMON_BUNDLE_NAME = "oracle.iam.ui.common.model.CommonModelBundle";
    /**
     * Resolved once per bean instance from the common bundle, so status comparisons in the button
     * getters use the localized label text, not a fixed code.
     */
    String disabledStatusLabel = UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE_NAME,"Disabled");
    String deletedStatusLabel = UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE_NAME,"Deleted");
    
    /**
      * constructor sets the id, name and status attribute names of the account rows
      */
    public OrgProvisionedAccountBean() {
        super();
        // Point the inherited field-name settings at this view object's key, name and status
        // attributes.
        ID_FIELD = "processInstanceKey";
        NAME_FIELD = "objectsName";
        STATUS_FIELD = "objectsObjectStatusStatus";
    }
    
    public void manageProvisionAction(ActionEvent actionEvent) {
        // Both values are cast to String, so the page flow must store orgKey and organizationName
        // as strings.
        Map <String, Object> pageParameterMap = AdfFacesContext.getCurrentInstance().getPageFlowScope();       
        String orgKey = null;  
        String orgName = null;
        orgKey = (String)pageParameterMap.get("orgKey");    
        orgName = (String)pageParameterMap.get("organizationName");    
        String oim_url = getURLPath();        
        try{       
        // Each query value is URL-encoded with UTF-8; the fixed method value already carries its
        // space as %20.
        String url = oim_url + "/xlWebApp/directProvisionOrganization.do?method=Provision%20New%20Resource&userAction=new&organizationKey=" 
                + URLEncoder.encode(orgKey,"UTF-8") + "&organizationName=" + URLEncoder.encode(orgName,"UTF-8");
        String windowName = "Provision_Account";
        String size = "width=800,height=580,resizable=1,scrollbars=1";
        // The URL is embedded in a single-quoted JavaScript string, and a reused window name makes
        // later launches load into the same popup.
        Faces.addScript("window.open('"+ url +"','"+ windowName +"','" + size + "');");
        }catch (UnsupportedEncodingException e) {
            throw new OIMRuntimeException(e); 
        }     
    }
    
    public void manageOpenAction(ActionEvent actionEvent) {
        // Relies on the iterator having a current row, since toString is called directly on the
        // attribute value.
        String processInstanceKey = getAttValueFromIterator("OrgProvisionedAccountVO1Iterator", "processInstanceKey").toString();
        String oim_url = getURLPath();
        try{       
        String url = oim_url + "/xlWebApp/viewUserDefinedForm.do?method=Prepare%20Process%20Form&processInstanceKey=" 
                + URLEncoder.encode(processInstanceKey,"UTF-8") + "&formMode=Edit";
        String windowName = "Open_Account";
        String size = "width=800,height=580,resizable=1,scrollbars=1";
        Faces.addScript("window.open('"+ url +"','"+ windowName +"','" + size + "');");
        }catch (UnsupportedEncodingException e) {
            throw new OIMRuntimeException(e); 
        }    
    }
    
    /**
       * <B>Method Name:</B> launchSelectedResourceHistory<BR> 
       * fetch the selected account and open its resource provisioning tasks page in a new window.
       */
    public void launchSelectedResourceHistory(ActionEvent actionEvent) {
         Map <String, Object> pageParameterMap = AdfFacesContext.getCurrentInstance().getPageFlowScope();
         String orgKey = null;  
         String orgName = null;
         orgKey = (String)pageParameterMap.get("orgKey");
         orgName = (String)pageParameterMap.get("organizationName");
         String objInstanceKey = getAttValueFromIterator("OrgProvisionedAccountVO1Iterator", "objectInstanceKey").toString();
         // objectsKey is cast to String rather than converted, unlike the other attributes read
         // here.
         String objKey = (String)getAttValueFromIterator("OrgProvisionedAccountVO1Iterator", "objectsKey");
         String objName = getAttValueFromIterator("OrgProvisionedAccountVO1Iterator", "objectsName").toString();
         String processInstanceKey = getAttValueFromIterator("OrgProvisionedAccountVO1Iterator", "processInstanceKey").toString();
         
         String delimiter = " ";
         String[] temp;
         String appOrgName;
         
         // The account name is split on single spaces so each word is encoded separately and
         // rejoined with "+", e.g. "Active Directory" becomes "Active+Directory".
         temp = objName.split(delimiter);
         String oim_url = getURLPath();
         
         try{       
         appOrgName = URLEncoder.encode(temp[0],"UTF-8");
         for(int i =1; i <temp.length; i++){
         appOrgName = appOrgName + "+" + URLEncoder.encode(temp[i],"UTF-8");        
         }
         // entityKey joins five encoded parts with "::" in the order processInstanceKey,
         // objectInstanceKey, name, objectsKey, processInstanceKey.
         String  url = oim_url + "/xlWebApp/orgResourceProfileProvisioningTasks.do?method=Resource%20Provisioning%20Tasks&userAction=new&organizationName=" 
                 + URLEncoder.encode(orgName,"UTF-8") + "&organizationKey="+ URLEncoder.encode(orgKey,"UTF-8") + "&entityKey="
                 + URLEncoder.encode(processInstanceKey,"UTF-8") + "::" + URLEncoder.encode(objInstanceKey,"UTF-8") +"::" + appOrgName + "::"
                 + URLEncoder.encode(objKey,"UTF-8") + "::"+URLEncoder.encode(processInstanceKey,"UTF-8");
         String windowName = "Resource_History";
         String size = "width=800,height=580,resizable=1,scrollbars=1";
         Faces.addScript("window.open('"+ url +"','"+ windowName +"','" + size + "');");
         }catch (UnsupportedEncodingException e) {
             throw new OIMRuntimeException(e); 
         }
    }
    
    /**
     * Builds the HTTP base URL from the providerURL system property, or from the server's
     * DNS-resolved t3 port when that property is unset.
     */
    private String getURLPath(){
       String t3URL = SystemUtils.getProperty("providerURL");
       if(t3URL == null){
           try{
           ServerPlatformSupport platformSupport = ServerPlatformSupportFactory.getInstance();
           PortConfig portConfig                 = platformSupport.getPortConfig();
           t3URL                                 = portConfig.getServerPort("t3").getDnsResolvedURLString();
           }catch(PortabilityLayerException e){
           // Port lookup failures are rethrown unchecked, so every launch action fails rather than
           // opening a popup with a bad URL.
           throw new OIMRuntimeException(e);
           }
       }
        String URL = t3URL.replaceFirst("t3","http");
        return URL;
    }
    
   //this method is used to get the selected accounts
    public List getSelectedAccounts() {
        // Delegates to the inherited selection helper using the bound accounts table.
        return  getSelectedTableRow(provisionAccountsTable);
    }
    
    /**
     * Collects one attribute from each selected row, skipping null rows and null values, so the
     * result can be shorter than the selection.
     */
    public List getSelectedAccountKeys(String attrName) {
        List retList = new ArrayList();
        List<Row> selectedAccounts = getSelectedAccounts();
        // An empty or missing selection yields an empty list, never null.
        if(selectedAccounts == null || selectedAccounts.size() == 0)
            return retList;
        for(Row row : selectedAccounts) {
            if(row != null && row.getAttribute(attrName) != null) {
                retList.add(row.getAttribute(attrName));
            }
        }
        return retList;
    }
    
    /**
     * Returns null when the named iterator has no current row, leaving callers to deal with that
     * case.
     */
    @Override
    public Object getAttValueFromIterator(String iteratorName, String attributeName) {
        Row row = getCurrentRowFromIterator( iteratorName);
        if (row != null) {
            Object attributeObj = row.getAttribute(attributeName);
            return attributeObj;
        }
        return null;
    }

    public void setProvisionAccountsTable(RichTable provisionAccountsTable) {
        this.provisionAccountsTable = provisionAccountsTable;
    }

    public RichTable getProvisionAccountsTable() {
        return provisionAccountsTable;
    }
    
    /**
     * Returns the first requested attribute of the selected row as a string, or null when nothing
     * is selected.
     */
    public String getSelectedAppInsKey() {
        Object[] appInsKey =   
            getSelectedTableRowData(getProvisionAccountsTable(),
                                                     new String[]{ "processInstanceKey"}); 
        if (appInsKey != null && appInsKey.length != 0) {
            return appInsKey[0].toString();
        } 
        return null;
    }
    
    public void launchRevokeAccountDialog(DialogEvent dialogEvent) {
        // Only the yes outcome triggers the revoke; no is just logged and other outcomes do
        // nothing.
        if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)){
            long [] orgKeys = new long [5];
            logger.info("Yes button is clicked");
            Map <String, Object> pageParameterMap = AdfFacesContext.getCurrentInstance().getPageFlowScope();   
            String orgKey = null;         
            orgKey = (String)pageParameterMap.get("orgKey");    
            // A zero key means no usable selection, and the guard below then skips the binding
            // call, refresh and feedback message.
            long paInstanceKeys = getSelectedObjectInstanceKeys();           
            long orgKeyLong = 0;
            if (null != orgKey)
            {
               // A non-numeric orgKey throws NumberFormatException here; a missing one is sent as
               // 0.
               orgKeyLong = Long.parseLong(orgKey);
            }
            if (paInstanceKeys != 0){
              Map paramMap = new HashMap();             
              paramMap.put("paObjectInstanceKeys",paInstanceKeys);
              paramMap.put("plOrganizationKeys",orgKeyLong);
              // The binding receives one object instance key and one organization key as long
              // values under these parameter names.
              FacesUtils.executeOperationBindingFromActionListener("revokeAppsForOrganizations",
                                                                  paramMap);
              refreshOrgProvisionAccntList();
              // The success message is raised only after the binding call returns and the list is
              // refreshed.
              raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE,REVOKE_SUCCESS_MSG));
             } 
        }
        else if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.no)){
                logger.info("Cancel Event is selected"); 
           
        }
    } 
  
    /**
     * Walks the selected objectInstanceKey values and returns the one from the last row, or 0 when
     * none is selected; e.g. keys 101 and 205 yield 205.
     */
    private long getSelectedObjectInstanceKeys() {
        long paInstanceKeys = 0;
        List paKeys = getSelectedAccountKeys("objectInstanceKey");
        if (null != paKeys && !paKeys.isEmpty()) {
            int i = 0;
            for (Object paKey : paKeys) {
                logger.info("Process Instance key is ==="+paKey);
                // Each key is parsed from its string form, so a non-numeric value throws
                // NumberFormatException.
                long paInstanceKey = Long.parseLong(paKey.toString());
                paInstanceKeys = paInstanceKey;
                i++;
            }            
        }        
        return paInstanceKeys;
    }
    
    /**
     * Same flow as the revoke confirmation but without a dialog, calling the enable binding and
     * raising the enable message.
     */
    public void enableProvisionedAccount(ActionEvent actionEvent) {        
            Map <String, Object> pageParameterMap = AdfFacesContext.getCurrentInstance().getPageFlowScope();
            String orgKey = null;
            orgKey = (String)pageParameterMap.get("orgKey");
            long paInstanceKeys = getSelectedObjectInstanceKeys();                    
            long orgKeyLong = 0;
            if (null != orgKey)
            {
               orgKeyLong = Long.parseLong(orgKey);
            }
            if (paInstanceKeys != 0){
              Map paramMap = new HashMap();             
              paramMap.put("paObjectInstanceKeys",paInstanceKeys);
              paramMap.put("plOrganizationKeys",orgKeyLong);
              // Passing the selection check and calling the binding both happen before the
              // refresh, so the table shows the updated status.
              FacesUtils.executeOperationBindingFromActionListener("enableAppsForOrganizations",
                                                                  paramMap);
              refreshOrgProvisionAccntList();
              raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE,ENABLE_SUCCESS_MSG));
            } 
    }
    
    /**
     * Mirrors enableProvisionedAccount with the disable binding and message.
     */
    public void disableProvisionedAccount(ActionEvent actionEvent) {
            Map <String, Object> pageParameterMap = AdfFacesContext.getCurrentInstance().getPageFlowScope();
            String orgKey = null;
            orgKey = (String)pageParameterMap.get("orgKey");
            long paInstanceKeys = getSelectedObjectInstanceKeys();         
            long orgKeyLong = 0;
            if (null != orgKey)
            {
               orgKeyLong = Long.parseLong(orgKey);
            }
            if (paInstanceKeys != 0){
              Map paramMap = new HashMap();             
              paramMap.put("paObjectInstanceKeys",paInstanceKeys);
              paramMap.put("plOrganizationKeys",orgKeyLong);
              FacesUtils.executeOperationBindingFromActionListener("disableAppsForOrganizations",
                                                                  paramMap);
              refreshOrgProvisionAccntList();
              raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE,DISABLE_SUCCESS_MSG));
              logger.info("API for revoke is called");
            } 
    }
        
    /**
     * The enable button is active only when checkSelectedStatus reports the Disabled label for the
     * current selection.
     */
    public boolean isEnableButtonDisabled()  {   
        return !checkSelectedStatus(getProvisionAccountsTable(),disabledStatusLabel);
    } 
    
    /**
     * Disabled when nothing is selected; otherwise it follows checkSelectedStatus for the Disabled
     * label.
     */
    public boolean isDisableButtonDisabled(){
        boolean disabled = false;
        if(getSelectedRowCount(getProvisionAccountsTable()) <= 0){
            disabled = true;
        }
        else{
            disabled = checkSelectedStatus(getProvisionAccountsTable(),disabledStatusLabel);
        }
        return disabled;
    }
    
    /**
     * Same rule as the disable button but compared against the Deleted label.
     */
    public boolean isDeleteButtonDisabled(){
        boolean disabled = false;
        if(getSelectedRowCount(getProvisionAccountsTable()) <= 0){
            disabled = true;
        }
        else{
            disabled = checkSelectedStatus(getProvisionAccountsTable(),deletedStatusLabel);
        }
        return disabled;    
    }

    
    /**
     * True when at least one row of the bound table is selected.
     */
    public boolean isTableRowSelected() {
        boolean retVal = false;
        int count = getSelectedRowCount(getProvisionAccountsTable());
        if (count > 0) {
            retVal = true;
        }
        return retVal;

    }
    
    /**
     * Clears the table selection and repaints the controls whose enabled state depends on it, so
     * stale buttons are not left active.
     */
    private void refreshCheckList() {
        resetSelectedRowKey(getProvisionAccountsTable());
        handleCheckPartialTargets();
    }

    public void handleCheckPartialTargets() {
        // Assumes the toolbar is bound; the action menu is optional and repainted only when
        // present.
        AdfFacesContext.getCurrentInstance().addPartialTarget(getToolbar());
        if (null != getActionMenu()) {
            AdfFacesContext.getCurrentInstance().addPartialTarget(getActionMenu());
        }
    }
        
    /**
     * Re-runs the view object query, then resets the selection and adds the table as a partial
     * target so the new rows are rendered.
     */
    public void refreshOrgProvisionAccntList() {          
        DCIteratorBinding listIter = FacesUtils.findIterator("OrgProvisionedAccountVO1Iterator");   
        // When the iterator is not found the query is skipped but the selection reset and repaint
        // still happen.
        if (listIter!=null) {              
              listIter.executeQuery();
        }
        refreshCheckList();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getProvisionAccountsTable());
    }

    public void setToolbar(RichToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public RichToolbar getToolbar() {
        return toolbar;
    }

    public void setActionMenu(RichMenu rm) {
        this.actionMenu = rm;
    }

    public RichMenu getActionMenu() {
        return actionMenu;
    }

    /**
     * Action-listener entry point that performs the same refresh as after enable, disable and
     * revoke.
     */
    public void refreshAccounts(ActionEvent actionEvent) {
        refreshOrgProvisionAccntList();
    }
}
