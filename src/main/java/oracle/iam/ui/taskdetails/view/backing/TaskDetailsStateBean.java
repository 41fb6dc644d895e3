/*
 * Resolves the details of a workflow task once per bean instance. The task ID comes from the page
 * flow scope or, failing that, the HTTP request. The task is then fetched to build its details
 * URL, and that URL gives both the remote task flow ID and the remote application URL. Each value
 * is cached in a field after its first non-null lookup, so later getter calls reuse it.
 */
package oracle.iam.ui.taskdetails.view.backing;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.controller.TaskFlowId;
import oracle.bpel.services.workflow.WorkflowException;
import oracle.bpel.services.workflow.task.model.Task;
import oracle.bpel.worklistapp.util.WorklistServiceUtil;
import oracle.bpel.worklistapp.util.WorklistUtil;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;

public class TaskDetailsStateBean extends BaseStateMB {
    public TaskDetailsStateBean() {
        super();
        init();
    }

    private TaskFlowId remoteTaskDefId = null;
    private String remoteUserTaskUrl = null;
    private String taskId;
    private String taskDetailsURL = null;
    private static final String HTTPREQUEST_TASKID_PARAMETER = "taskId";

    /**
     * Method to get remoteTaskDefId.
     * @return taskFlowId
     */
    public TaskFlowId getRemoteTaskDefId() {
        if(remoteTaskDefId == null){
            // The ID is derived from the details URL. A null result is not cached, so the lookup
            // runs again on the next call.
            remoteTaskDefId = WorklistServiceUtil.getTaskDefId(getTaskDetailsURL());
        }
        return remoteTaskDefId;
    }
    /**
     * Method to get remoteUserTaskUrl.
     * @return userTaskUrl
     */
    public String getRemoteUserTaskUrl() {
        if(remoteUserTaskUrl == null){
            remoteUserTaskUrl = WorklistServiceUtil.getTaskRemoteAppURL(getTaskDetailsURL());
        }
        return remoteUserTaskUrl;
    }

    private String getTaskDetailsURL() {
        if (taskDetailsURL == null){
            try {
                Task task = WorklistServiceUtil.getTaskObjectByTaskID(getTaskId());
                String taskVersion = null;
                String refreshURL="";
                // The version is passed as null and the refresh URL as an empty string.
                taskDetailsURL = WorklistServiceUtil.getTaskDetailsURL(task, taskVersion,
                                                                       WorklistUtil.getWorkflowServiceClientForASelectedTask(),
                                                                       refreshURL);
            } catch (WorkflowException ex) {
                // The checked WorkflowException is rethrown as OIMRuntimeException, so callers of
                // the public getters need no checked handling.
                throw new OIMRuntimeException(ex);
            }
        }
        return taskDetailsURL;
    }


    private void init() {

    }

    public String getTaskId() {
        if (taskId == null) {
          // The page flow scope parameter takes priority. The raw request parameter is only a
          // fallback, and both are read under the name "taskId".
          taskId = (String)TaskFlowUtils.getPageFlowScopeParameter(HTTPREQUEST_TASKID_PARAMETER);
          if(taskId==null){
            HttpServletRequest httpreq =
              (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
            taskId = httpreq.getParameter(HTTPREQUEST_TASKID_PARAMETER);
            }
        }
        return taskId;
    }
}
