/*
 * Drives a user preview region. When a row is selected in the membership table, its usr_key is
 * stored, the task flow id switches from an empty flow to the user-details flow, and the panel
 * header is redrawn. getDynamicTaskFlowId turns the stored id string into a TaskFlowId for the
 * region.
 */
package oracle.iam.ui.common.view.backing;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichPanelHeader;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.ui.platform.view.backing.BaseMB;

import org.apache.myfaces.trinidad.event.SelectionEvent;

public class UserPreviewStateBean extends BaseMB {
    private RichPanelHeader userDetailsPanelHeader;
    private RichTable userMembershipTable;
    private final String EMPTY_TF = "/WEB-INF/oracle/iam/ui/common/tfs/empty-tf.xml#empty-tf";
    /**
     * Starts at the empty flow, so nothing is previewed until a row is selected. Nothing in this
     * class switches it back.
     */
    private String taskFlowId = EMPTY_TF;
    private String userKey;
    
    public void setUserDetailsPanelHeader(RichPanelHeader userDetailsPanelHeader) {
        this.userDetailsPanelHeader = userDetailsPanelHeader;
    }

    public RichPanelHeader getUserDetailsPanelHeader() {
        return userDetailsPanelHeader;
    }

    public void userMemberSelectionListener(SelectionEvent selectionEvent) {
        Object[] values = getSelectedTableRowData(getUserMembershipTable(), new String [] {"usr_key"});
        // Nothing changes unless exactly one usr_key value comes back, so the previous preview
        // stays in place.
        if(values == null) {
            return;
        }
        
        if(values.length != 1) {
            return;
        }      
        
        setUserKey(values[0].toString ());
        setTaskFlowId ("/WEB-INF/oracle/iam/ui/common/tfs/user-details-tf.xml#user-details-tf");
        AdfFacesContext.getCurrentInstance().addPartialTarget(getUserDetailsPanelHeader ());
    }

    public void setUserMembershipTable(RichTable userMembershipTable) {
        this.userMembershipTable = userMembershipTable;
    }

    public RichTable getUserMembershipTable() {
        return userMembershipTable;
    }

    public void setTaskFlowId(String taskFlowId) {
        this.taskFlowId = taskFlowId;
    }

    public String getTaskFlowId() {
        return taskFlowId;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getUserKey() {
        return userKey;
    }
    
    public TaskFlowId getDynamicTaskFlowId() {
       // Parsed from the "document#id" string on each call, so a setTaskFlowId change shows up on
       // the next read.
       return TaskFlowId.parse(taskFlowId);
    }
}
