/*
 * Backs a direct-reports table that has a toolbar and a user detail region. Selecting a row marks
 * the toolbar and region for partial refresh. The Open button's disabled state follows the table's
 * selected row count. The Open action reads the login, display name, key and status of the
 * selected row and raises a launch event for the user details task flow. The component setters
 * must have run before rowSelect or callUserDetail use the bindings.
 */
package oracle.iam.ui.homepage.directreports.beans;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.fragment.RichRegion;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;

import org.apache.myfaces.trinidad.event.SelectionEvent;

public class DirectReportsCommonUIBean extends BaseStateMB {
	private static final long serialVersionUID = 1L;
	/**
	 * The component bindings are transient, so they are left out when the bean's state is
	 * serialized.
	 */
	private transient RichTable searchTable;
	private transient RichToolbar toolbar;
	private transient RichRegion userDetailRegion;

	public DirectReportsCommonUIBean() {
		super();
	}

	public void setSearchTable(RichTable searchTable) {
		this.searchTable = searchTable;
	}

	public RichTable getSearchTable() {
		return searchTable;
	}

	public void setToolbar(RichToolbar toolbar) {
		this.toolbar = toolbar;
	}

	public RichToolbar getToolbar() {
		return toolbar;
	}

	/**
	 * called on row selections
	 * 
	 * @param selectionEvent
	 */
	public void rowSelect(SelectionEvent selectionEvent) {
		handleCheckPartialTargets();
	}

	/**
	 * Refreshes the toolbar and the user detail region.
	 */
	public void handleCheckPartialTargets() {
		// Both components re-render in the same partial request, so the Open button's state and
		// the detail region follow the new selection.
		AdfFacesContext.getCurrentInstance().addPartialTarget(getToolbar());
		AdfFacesContext.getCurrentInstance().addPartialTarget(
				getUserDetailRegion());

	}

	/**
	 * The Open... button is disabled when no row is selected.
	 * 
	 * @return true if no row is selected
	 */
	public boolean isOpenButtonDisabled() {
		boolean disabled = false;

		// A count of zero or less disables the button; one selected row gives 1 and enables it.
		if (getSelectedRowCount(getSearchTable()) <= 0) {
			disabled = true;
		}

		return disabled;
	}

	/**
	 * Invokes the userDetails taskflow on click of Open... button
	 * 
	 * @param actionEvent
	 */
	public void callUserDetail(ActionEvent actionEvent) {
		String userLogin = null;

		String displayName = null;
		// Each row comes back as an Object[] in the order of the names asked for, so index 0 is
		// userLogin and index 1 is displayName.
		List resultList = getSelectedTableData(getSearchTable(), null, false,
				true, new String[] { "userLogin", "displayName" });

		Object[] selectedRowKey = getSelectedTableRowData(getSearchTable(),
				new String[] { "usr_key" });

		Object[] accountStatus = getSelectedTableRowData(getSearchTable(),
				new String[] { "accountStatus" });

		// The flow launches only when a row key exists and a non-empty login was read; otherwise
		// the click does nothing.
		if (selectedRowKey != null) {
			if (selectedRowKey.length != 0) {

				if (resultList != null) {
					if (!resultList.isEmpty()) {
						// Only the first selected row is used, even if several are selected.
						Object[] result = (Object[]) resultList.get(0);
						userLogin = result[0].toString();
						displayName = (String) result[1].toString();
					}
				}
				if (userLogin != null && userLogin.length() != 0) {

					Map<String, Object> params = new HashMap<String, Object>();
					params.put("userLogin", userLogin);
					params.put("confirmMessage", false);
					params.put("usr_key", selectedRowKey[0].toString());
					params.put("account_status", accountStatus[0].toString());
					String taskflowId = "user-details-common-tf";
					String title = FacesUtils.getBundleValue(UI_BUNDLE,
							"USER_DETAILS_HEADER");
					// The tab title is the bundle header directly followed by the display name,
					// with no separator added here.
					raiseTaskFlowLaunchEvent(taskflowId,
							"/WEB-INF/oracle/iam/ui/manageusers/tfs/user-details-tf.xml#user-details-tf",
							title + displayName, "/images/user_red.png", null,
							null, false, params);
				}
			}
		}
	}

	public void setUserDetailRegion(RichRegion userDetailRegion) {
		this.userDetailRegion = userDetailRegion;
	}

	public RichRegion getUserDetailRegion() {
		return userDetailRegion;
	}
}
