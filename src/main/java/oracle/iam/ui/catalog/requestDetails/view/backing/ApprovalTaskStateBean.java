/*
 * Holds the approval task chosen in a table and whether its details may be viewed. When a row is
 * selected, it reads that row's taskId and gets a workflow context, either from the session or
 * newly created for the logged-in user. It then asks the task query service for the task's
 * details: success sets viewDetailsAllowed, and any exception clears it. The page reads the task
 * id and the flag through the getters.
 */
package oracle.iam.ui.catalog.requestDetails.view.backing;

import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.bpel.services.workflow.query.ITaskQueryService;
import oracle.bpel.services.workflow.verification.IWorkflowContext;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.SOAClientFactory;
import oracle.iam.ui.platform.utils.SessionUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;

import org.apache.myfaces.trinidad.event.SelectionEvent;

public class ApprovalTaskStateBean extends BaseStateMB {
    private static final long serialVersionUID = 1L;
    private String taskId;
    /**
     * Stays false until a row selection succeeds in fetching the task.
     */
    private boolean viewDetailsAllowed = false;

    public ApprovalTaskStateBean() {
    }

    public String getTaskId() {     
        return taskId;
    }


    public void rowSelected(SelectionEvent selectionEvent) {
        RichTable approvalTaskTable = (RichTable)selectionEvent.getSource();
        // Only the taskId column is requested, so data[0] is the task id.
        Object[] data = getSelectedTableRowData(approvalTaskTable, new String[] { "taskId"});
        taskId = (String)data[0];
       
        IWorkflowContext wfCtx = null;
        boolean createdCtx = false;
        try {
            wfCtx = (IWorkflowContext)SessionUtils.get("WORKLIST_CONTEXT");
            if (wfCtx == null) {
                wfCtx = SOAClientFactory.getBPELLoggedInUserContext();
                createdCtx = true;
            }
        } catch (Exception e) {
            // A failure here is rethrown unchecked after taskId has already been updated, leaving
            // viewDetailsAllowed at its value from the previous selection.
            throw new OIMRuntimeException(e);
        }
        ITaskQueryService querySvc = SOAClientFactory.getTaskQueryService();
        // details may only be viewed if the task can be fetched in this user's context
        try {            
            // The returned details are discarded; only whether the call throws matters.
            querySvc.getTaskDetailsById(wfCtx, (String)data[0]);
            viewDetailsAllowed = true;
        } catch (Exception e) {            
            viewDetailsAllowed = false;
        } finally {            
            try {
              // The context is destroyed only when it was created here, not when it came from the
              // session cache, and errors while destroying it are ignored.
              if (createdCtx) {
                  SOAClientFactory.destroyBPELContext(wfCtx);
              }
            } catch (Exception e) { //do nothing                
              }
         }
    }

    public void setViewDetailsAllowed(boolean viewDetailsAllowed) {
        this.viewDetailsAllowed = viewDetailsAllowed;
    }

    public boolean isViewDetailsAllowed() {
        return viewDetailsAllowed;
    }
}
