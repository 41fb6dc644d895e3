/*
 * Backs the assigned-roles table, using the same page-flow values (isSelf defaulting to "true",
 * userId, userStatus) to choose between a self request and one for a selected user. The request
 * action opens the active cart when catalog_home is open, and otherwise opens the catalog for
 * assign_role. The remove action joins the selected roleId values with "~" and launches the
 * catalog for remove_role. The details action opens the role CRUD taskflow in edit mode for the
 * first selected row. Refreshing re-queries the roles iterator, clears the selection and
 * re-renders the table, toolbar and action menu.
 */
package oracle.iam.ui.authenticated.myaccess.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.catalog.vo.OIMType;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.jbo.Row;

/*******************************************************************
 * This class is a "Backing Bean" for Assigned Roles 
 * table displayed in "My Access" portlet.
 *******************************************************************/
public class MyAccessRolesBean extends BaseStateMB  {
    private static final long serialVersionUID = 1L;
    /**
     * Transient bindings: none is serialized, and each stays null until the page binds it again.
     */
    private transient RichTable assignedRolesTable;
    private String DELIM_STRING = "~";
    private transient RichOutputText totalRowCountLabel;
    /**
     * The toolbar and menu are used only as partial targets in handleCheckPartialTargets.
     */
    private transient RichToolbar toolbarButton;
    private transient RichMenu actionMenu;
    /**
     * Role type from the catalog OIMType, returned by getSelectedEntityType.
     */
    private static final String oimType=OIMType.Role.toString();
    
    /** 
     * Constructor to create an instance of MyAccessRolesBean
     */
    public MyAccessRolesBean() {
        super();
    }
    
    private String getSelfFlagValue(){
    	String retVal = "true";
    	Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String isSelfFlag = (String)pageFlowScope.get("isSelf");
        
        // A missing or empty isSelf flag is treated as "true", meaning a self request.
        if(isSelfFlag != null && isSelfFlag.length() > 0){
        	retVal = isSelfFlag;
        }
        return retVal;
    }
    
    private String getSelectedUserId(){
    	
		Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
		Object userId = pageFlowScope.get("userId");
		// Returns the page-flow userId as text, or null when it is not set.
		return (String)  (userId != null ? userId.toString() : userId);
    }
    
	public boolean isSelectedUserDeleted()
	{
		boolean deleted = false;
		Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
		Object userStatus = pageFlowScope.get("userStatus");
		// Only the exact string "Deleted" marks the user as deleted, and a non-String value would
		// throw ClassCastException.
		if(userStatus != null && ((String)userStatus).equals("Deleted"))
			deleted = true;
		return deleted;
	}

    /** 
     * Launches the 'catalog home' taskflow to request roles, or the
     * active cart if the catalog is already open.
     * @param actionEvent
     */
    public void launchRequestRole(ActionEvent actionEvent) 
    {
    	String catalogHome = "catalog_home";
    	// An open catalog gets the active cart instead of a second catalog instance.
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
			params.put("requestType", "assign_role");
			params.put("isSelf", isSelf);
			
			// userIds is sent only for a request on another user's behalf.
			if (!isSelf.equals("true")){
				params.put("userIds", getSelectedUserId());
			}			
			super.raiseTaskFlowLaunchEvent("catalog_home",
					"/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf", FacesUtils
							.getBundleValue(UI_BUNDLE, "CATALOG"), "/images/catalog.png",
					FacesUtils.getBundleValue(UI_BUNDLE, "CATALOG"), "catalog_home", false, params);
    	}
   }
    
    public void setAssignedRolesTable(RichTable assignedRolesTable) {
        this.assignedRolesTable = assignedRolesTable;
    }

    public RichTable getAssignedRolesTable() {
        return assignedRolesTable;
    }
    
    /** 
     * @return returns a List of the currently selected rows in the
     * assigned roles table.
     */
    public List getSelectedRoles(){
        return getSelectedTableRow(assignedRolesTable);
    }
    
    /**
     * Retrieves the currently selected role keys from the assigned roles table.
     * 
     */
    public List getSelectedRoleKeys(String attrName) {
        List retList = new ArrayList();
  	    List<Row> selectedUsers = getSelectedRoles();
  		if( selectedUsers == null || selectedUsers.size() == 0 ) {
  		    return retList;
  		}
  		
  		for(Row row : selectedUsers) {
  		    // Rows with a null attribute are dropped, so the result may be shorter than the
  		    // selection. No selection gives an empty list.
  		    if( row != null && row.getAttribute(attrName) != null ) {
  				retList.add(row.getAttribute(attrName));
  		    }
  		}
  		return retList;
    }
    
    /**
     * Returns  delim separated String containg all the selected role keys.
     * 
     *     Example: role1~role2~role3
     */
    public String getRoleKeyForSelectedRows(String attrName, String delimString) {
        String retVal = "";
    	List roleKeys = getSelectedRoleKeys(attrName);
  		if( roleKeys == null || roleKeys.size() == 0 ) {
  		    return retVal;
  		}
  		
  		// Example: keys [7, 12] with "~" build "7~12~", and the trim below leaves "7~12".
  		for(Object roleKey : roleKeys) {
  		    if( roleKey != null ) {
  				retVal += roleKey.toString() + delimString;
  		    }
  		}
  		
  		// Drops exactly one character, which removes the whole trailing delimiter only when
  		// delimString is one character long, as DELIM_STRING is.
  		retVal = retVal.substring(0, retVal.length() - 1);
  		return retVal; 
    }
    
    /** 
     * Launches the catalog taskflow to remove the selected roles.
     * @param actionEvent
     */
    public void launchRemoveRoles(ActionEvent actionEvent) {
        
    	// Removal needs only roleId. An empty result means nothing usable was selected, and no
    	// taskflow is launched.
    	String selectedRoleKeys = getRoleKeyForSelectedRows( "roleId", DELIM_STRING);
     	if( selectedRoleKeys == null || selectedRoleKeys.length() == 0 ) {
     	    return;
     	}
     	
    	String isSelf = getSelfFlagValue();
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("requestType", "remove_role");
    	params.put("requestId", "-1");
    	params.put("isSelf", isSelf);
    	params.put("entityKeys", selectedRoleKeys);
    	params.put("entityType", oracle.iam.platform.utils.vo.OIMType.Role.toString());
    	// As in the request flow, a removal for another user carries their userIds.
    	if(!isSelf.equals("true"))
    		params.put("userIds", getSelectedUserId());
    	super.raiseTaskFlowLaunchEvent("remove_role","/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf", 
    			FacesUtils.getBundleValue(UI_BUNDLE, "REMOVE_R0LE_HEADER"),
    			"/images/roles.png",
				FacesUtils.getBundleValue(UI_BUNDLE, "REMOVE_R0LE_HEADER"), "remove_role", false, params);   
    }
    
    public boolean isOpenButtonDisabled()
    {
        boolean disabled = false;
       
       	// Open is enabled only when exactly one row is selected; zero or several selected rows
       	// disable it.
       	if(getSelectedRowCount(getAssignedRolesTable()) == 1 )
       		disabled = false;
		else
			disabled = true;

        return disabled;
    }
    
    public boolean isTableRowSelected(){
    	boolean retVal = false;
    	// True as soon as one or more rows are selected.
    	int count = getSelectedRowCount(getAssignedRolesTable());        
    	if(count > 0){
    		retVal = true;
    	}
    	
    	return retVal;
    }

    private void refreshCheckList() {
                
                // The selection is cleared first, then the toolbar and menu are re-rendered so
                // their selection-dependent state is recomputed against the empty selection.
                resetSelectedRowKey(getAssignedRolesTable());
                handleCheckPartialTargets();
            }

            public void handleCheckPartialTargets()
            {
                AdfFacesContext.getCurrentInstance().addPartialTarget(getToolbarButton());
                // The menu is added only when it is bound, while the toolbar is added without a
                // check.
                if(getActionMenu() != null)
                    AdfFacesContext.getCurrentInstance().addPartialTarget(getActionMenu());
            }
            
    public void refreshAccessRolesList() {
        DCIteratorBinding listIter =
            FacesUtils.findIterator("MyAccessRolesVO1Iterator");
        if (listIter != null) {
            listIter.executeQuery();
        }
        // Resetting after the query means no row key from the old result stays selected when the
        // table re-renders.
        refreshCheckList();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getAssignedRolesTable());
    }

    public void refreshMyRolesTable(ActionEvent actionEvent) {
        refreshAccessRolesList();
    }
    
    public void roleDetailsActionListener(ActionEvent actionEvent){
	    String roleKey = null, roleName = null, roleDisplayName = null;	        			
		String mode = "edit";
		
		// When several rows are selected, only the first one is opened.
		List<Row> selectedRows = super.getSelectedTableRow(getAssignedRolesTable());
		if(selectedRows != null && !selectedRows.isEmpty()){
				Row row = selectedRows.get(0);
			// The display name passed to the taskflow is the raw roleName attribute.
			roleName = row.getAttribute("roleName").toString();
			roleDisplayName = roleName;
			roleKey = row.getAttribute("roleId").toString();			
		}
				
		// The taskflow id is built from the role key, e.g. key "42" gives "role42", so each role
		// gets its own taskflow id.
		String taskFlowId = "role"+roleKey.toString();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("roleKey", roleKey);
		params.put("roleName", roleDisplayName);
		params.put("taskFlowId", taskFlowId);
		params.put("mode", mode);        
		super.raiseTaskFlowLaunchEvent(taskFlowId,
				"/WEB-INF/oracle/iam/ui/role/tfs/crud-roles-tf.xml#crud-roles-tf",
				roleDisplayName, "/images/roles.png",
				roleDisplayName, "oim_self_ia_roles", false, params);	  
	}
    
    public void setTotalRowCountLabel(RichOutputText totalRowCountLabel) {
        this.totalRowCountLabel = totalRowCountLabel;
    }

    public RichOutputText getTotalRowCountLabel() {
        return totalRowCountLabel;
    }
    
    public void setToolbarButton(RichToolbar toolbarButton) {
        this.toolbarButton = toolbarButton;
    }

    public RichToolbar getToolbarButton() {
        return toolbarButton;
    }

    public void setActionMenu(RichMenu actionMenu) {
        this.actionMenu = actionMenu;
    }

    public RichMenu getActionMenu() {
        return actionMenu;
    }

	public String getSelectedEntityType() {
		// Returns the role type only when a role id resolves, and null otherwise.
		if(getSelectedEntityId()!=null){
			logger.info("oimType::"+oimType);
			return oimType;
		}
		return null;
	}

	public Long getSelectedEntityId() {
		Object o = getAttValueFromIterator("MyAccessRolesVO1Iterator","roleId");
		Long roleId = null;
		if(o!=null){
			logger.info("Role id ::"+o.toString());
			// Only String ids are parsed, e.g. "305" gives 305L. Other types yield null, and a
			// non-numeric string throws NumberFormatException.
			if (o instanceof String) {
				roleId = Long.parseLong(((String) o));
			}  
		}
		return roleId;
	}    
}
