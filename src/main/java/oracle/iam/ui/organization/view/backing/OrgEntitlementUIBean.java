package oracle.iam.ui.organization.view.backing;

import javax.faces.event.ActionEvent;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.backing.BaseMB;

/*
 * A bean class for entitlements screen of an organization
 */
public class OrgEntitlementUIBean extends BaseMB {
    
    private RichTable showEntitlementTable;
    
    /**
     * Default constructor
     */
    public OrgEntitlementUIBean() {
        super();       
    }

    /**
     *This methods checks whether a row has been selected on the list of entitlements
     * @return  boolean
     */
    public boolean isTableRowSelected() {
        boolean retVal = false;
        // True once at least one entitlement row is selected; a count of zero gives false.
        int count = getSelectedRowCount(getShowEntitlementTable());
        if (count > 0) {
            retVal = true;
        }
        return retVal;
    }
    /**
     * Sets showEntitlementTable
     *
     * @param showEntitlementTable RichTable
     */
    public void setShowEntitlementTable(RichTable showEntitlementTable) {
        this.showEntitlementTable = showEntitlementTable;
    }

    /**
     * Retrieves showEntitlementTable
     *
     * @return RichTable
     */
    public RichTable getShowEntitlementTable() {
        return showEntitlementTable;
    }
    
    /**
     * Refreshes entitlement results table
     * @param actionEvent ActionEvent
     */
    public void refreshEntitlementsList(ActionEvent actionEvent) {
        DCIteratorBinding listIter =
            FacesUtils.findIterator("OrgEntitlementsVOIterator");
        // A missing iterator skips the requery, but the selection reset and table repaint below
        // still run.
        if (listIter != null) {
            listIter.executeQuery();
        }
        // The selection is reset after the requery so it cannot point at rows that are no longer
        // in the result.
        refreshCheckList();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getShowEntitlementTable());
    }
    
    /**
     * Resets the row selection of the entitlement table
     */
    private void refreshCheckList() {
        resetSelectedRowKey(getShowEntitlementTable());
    }
 
}
