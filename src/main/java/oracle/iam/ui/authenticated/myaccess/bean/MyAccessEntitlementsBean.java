/*
 * Backs the entitlements table, reading isSelf, userId and userStatus from page-flow scope to
 * decide whether actions target the signed-in user or another user. It launches catalog taskflows
 * through the base class's raiseTaskFlowLaunchEvent with parameter maps. The request action opens
 * the active cart when catalog_home is already open, and otherwise opens the catalog for
 * assign_entitlement. The remove action collects the entitlementId and entitlementInsKey values of
 * the selected rows into two "~"-joined strings and launches only when both are non-empty.
 * getSelectedEntityId and getSelectedEntityType read entitlementId through getAttValueFromIterator
 * rather than from the table selection.
 */
package oracle.iam.ui.authenticated.myaccess.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.catalog.vo.OIMType;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.jbo.Row;

/*******************************************************************
 * This class is a "Backing Bean" for Entitlements table displayed  
 * in the "Entitlement and Accounts" tabbed region of  
 * "My Access" portlet.
 *******************************************************************/
public class MyAccessEntitlementsBean extends BaseStateMB  {
    private static final long serialVersionUID = 1L;
    private transient RichTable entitlementListTable;
    /**
     * Joins selected keys for the removal taskflow. getEntKeyForSelectedRows strips exactly one
     * trailing character, so this must stay one character long.
     */
    private String DELIM_STRING = "~";
    private transient RichOutputText totalRowCountLabel;
    /**
     * Resolved once per class from the catalog OIMType and returned by getSelectedEntityType.
     */
    private static final String oimType=OIMType.Entitlement.toString();
    public MyAccessEntitlementsBean() {
        super();
    }
    
    public void refreshEntitlementsTable(ActionEvent actionEvent) {
        DCIteratorBinding iter = FacesUtils.findIterator("MyAccessEntitlementsVO1Iterator");
        // When the iterator is not in the current binding container, nothing is re-queried.
        if(iter != null) {
            iter.executeQuery();
        }
    }
    
	public boolean isSelectedUserDeleted()
	{
		boolean deleted = false;
		Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
		Object userStatus = pageFlowScope.get("userStatus");
		// Only the exact, case-sensitive value "Deleted" counts, and a non-String value would
		// throw ClassCastException on the cast.
		if(userStatus != null && ((String)userStatus).equals("Deleted"))
			deleted = true;
		return deleted;
	}	
	
    /** 
     * Launches the 'catalog home' taskflow, or the active cart if the
     * catalog is already open.
     * @param actionEvent
     */
    public void launchRequestEntitlement(ActionEvent actionEvent) 
    {
    	String catalogHome = "catalog_home";
    	// If the catalog is already open, the active cart is shown instead of launching a second
    	// catalog.
    	if (TaskFlowUtils.isTaskFlowOpen(catalogHome))
    	{ 	
    		super.raiseTaskFlowLaunchEvent("active_cart",
					"/WEB-INF/oracle/iam/ui/catalog/tfs/active-cart-tf.xml#active-cart-tf",
					FacesUtils.getBundleValue(UI_BUNDLE, "active.cart"), "/images/warning.png",
					null, "active_cart", true, null);
		}
    	else
    	{
    		String isSelf = getSelfFlagValue();
        
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("requestId", "-1");
			params.put("requestType", "assign_entitlement");
			params.put("isSelf", isSelf);
			
			// A self request passes no userIds; any other request passes the selected user's id,
			// which may be null.
			if (!isSelf.equals("true")){
				params.put("userIds", getSelectedUserId());
			}
			super.raiseTaskFlowLaunchEvent("catalog_home",
					"/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf", FacesUtils
							.getBundleValue(UI_BUNDLE, "CATALOG"), "/images/catalog.png",
					FacesUtils.getBundleValue(UI_BUNDLE, "CATALOG"), "catalog_home", false, params);
    	}
    }
    
    public void setEntitlementListTable(RichTable entitlementListTable) {
        this.entitlementListTable = entitlementListTable;
    }

    public RichTable getEntitlementListTable() {
        return entitlementListTable;
    }
    
    public List getSelectedEntitlements(){
        return getSelectedTableRow(entitlementListTable);
    }
    
    /**
     * Retrieves the currently selected entitlement keys from the entitlements table.
     * 
     */
    public List getSelectedEntitlementKeys(String attrName) {
        // Rows whose attribute is null are skipped, so the list can be shorter than the selection.
        // No selection gives an empty list.
        List retList = new ArrayList();
        List<Row> selectedEnts = getSelectedEntitlements();
        if( selectedEnts == null || selectedEnts.size() == 0 ) {
            return retList;
        }
        
        for(Row row : selectedEnts) {
            if( row != null && row.getAttribute(attrName) != null ) {
                retList.add(row.getAttribute(attrName));
            }
        }
        return retList;
    }
    
    /**
     * Returns  delimiter separated String containg all the selected entitlement keys.
     * 
     *     Example: entitlement1~entitlement2~entitlement3
     */
    public String getEntKeyForSelectedRows(String attrName, String delimString) {
        String retVal = "";
        List entKeys = getSelectedEntitlementKeys(attrName);
        if( entKeys == null || entKeys.size() == 0 ) {
            return retVal;
        }
        
        // Worked example: keys [101, 202] with "~" build "101~202~", and the substring below drops
        // the final character to give "101~202".
        for(Object entKey : entKeys) {
            if( entKey != null ) {
                retVal += entKey.toString() + delimString;
            }
        }
        
        retVal = retVal.substring(0, retVal.length() - 1);
        return retVal; 
    }
    
    /** 
     * Launches the catalog taskflow to remove the selected entitlements.
     */
    public void launchRemoveEntitlements(ActionEvent actionEvent) {
    						
        String selectedEntKeys = getEntKeyForSelectedRows( "entitlementId", DELIM_STRING);
        if( selectedEntKeys == null || selectedEntKeys.length() == 0 ) {
            return;
        }    	
        
        // Both attributes are read from the same selection. A selection without any
        // entitlementInsKey value cancels the launch just like one without entitlementId.
        String selectedEntInsKeys = getEntKeyForSelectedRows( "entitlementInsKey", DELIM_STRING);
        if( selectedEntInsKeys == null || selectedEntInsKeys.length() == 0 ) {
            return;
        }        
        
        String isSelf = getSelfFlagValue();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("requestType", "remove_entitlement");
        params.put("requestId", "-1");
        params.put("isSelf", isSelf);
        params.put("entityKeys", selectedEntKeys);
        params.put("entityInsKeys", selectedEntInsKeys);
        params.put("entityType", oracle.iam.platform.utils.vo.OIMType.Entitlement.toString());
        if(!isSelf.equals("true"))
    		params.put("userIds", getSelectedUserId());
        super.raiseTaskFlowLaunchEvent("remove_entitlement","/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf", 
        		FacesUtils.getBundleValue(UI_BUNDLE, "REMOVE_ENTITLEMENT_HEADER"),
        		"/images/roles.png",
				FacesUtils.getBundleValue(UI_BUNDLE, "REMOVE_ENTITLEMENT_HEADER"), "remove_entitlement", false, params);                                
    }
    
    private String getSelfFlagValue(){
    	// Defaults to "true" when isSelf is absent or empty in page-flow scope, so a missing flag
    	// is treated as a self request.
    	String retVal = "true";
    	Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String isSelfFlag = (String)pageFlowScope.get("isSelf");
        
        if(isSelfFlag != null && isSelfFlag.length() > 0){
        	retVal = isSelfFlag;
        }
        return retVal;
    }
    
	private String getSelectedUserId() {
		Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
		Object userId = pageFlowScope.get("userId");
		// Returns the page-flow userId as text, or null when none is set.
		return (String) (userId != null ? userId.toString() : userId);
	}
    
    public boolean isTableRowSelected(){
    	boolean retVal = false;
    	// True for one or more selected rows.
    	int count = getSelectedRowCount(getEntitlementListTable());
    	if(count > 0){
    		retVal = true;
    	}
    	
    	return retVal;
    }
    
    public void setTotalRowCountLabel(RichOutputText totalRowCountLabel) {
        this.totalRowCountLabel = totalRowCountLabel;
    }

    public RichOutputText getTotalRowCountLabel() {
        return totalRowCountLabel;
    }

	public String getSelectedEntityType() {
		// The type is reported only when an entitlement id can be resolved, so callers get null
		// for both together.
		if(getSelectedEntityId()!=null){
			logger.info("oimType::"+oimType);
			return oimType;
		}
		return null;
	}

	public Long getSelectedEntityId() {
		Object o = getAttValueFromIterator("MyAccessEntitlementsVO1Iterator",
									"entitlementId");
		Long entitlementId = null;
		if(o!=null){
			logger.info("entitlement Id ::"+o.toString());
			// Only String values are parsed, e.g. "4501" becomes 4501L. A non-String value yields
			// null, and a non-numeric string throws NumberFormatException.
			if (o instanceof String) {
				entitlementId = Long.parseLong(((String) o));
			}  
		}
		return entitlementId;
	}
     
}
