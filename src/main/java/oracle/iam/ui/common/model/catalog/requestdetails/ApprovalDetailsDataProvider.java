/*
 * Reads the approval workflow tasks of one request and returns them as ApprovalDetailsAdapterBean
 * rows. search takes the request id from the "reqId" criterion. getBPELTasks then queries the task
 * service under the admin context, filtering on the identification key column with that id.
 * getApprovalDetailsAdapterBean copies each task's system and message attributes into a new bean.
 * The create, update, delete, exists and lookup operations change nothing: they log and return
 * fixed results.
 */
package oracle.iam.ui.common.model.catalog.requestdetails;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.bpel.services.workflow.WorkflowException;
import oracle.bpel.services.workflow.query.ITaskQueryService;
import oracle.bpel.services.workflow.repos.Predicate;
import oracle.bpel.services.workflow.repos.TableConstants;
import oracle.bpel.services.workflow.task.model.IdentityType;
import oracle.bpel.services.workflow.task.model.Task;
import oracle.bpel.services.workflow.verification.IWorkflowContext;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.SOAClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.domain.Date;

public class ApprovalDetailsDataProvider extends AbstractDataProvider<ApprovalDetailsAdapterBean>
{
  private static ADFLogger logger = LoggerUtils.createLogger();
  private static String NULL =  "null";
  private static String NEW_LINE = "\n";
  private static final long serialVersionUID = 1L;

  /**
   * Only logs; no workflow data is written here, and the same holds for update and delete below.
   */
  @Override
  public void create(ApprovalDetailsAdapterBean approvalDetailsAdapterBean)
  {
    logger.info("create::");
  }

  @Override
  public void update(ApprovalDetailsAdapterBean approvalDetailsAdapterBean)
  {
    logger.info("update");
  }

  @Override
  public void delete(ApprovalDetailsAdapterBean approvalDetailsAdapterBean)
  {
    logger.info("delete");
  }

  /**
   * Always false, whatever bean is passed.
   */
  @Override
  public boolean exists(ApprovalDetailsAdapterBean approvalDetailsAdapterBean)
  {
    logger.info("exists");
    return false;
  }

  /**
   * Always null, so a lookup never finds a bean.
   */
  @Override
  public ApprovalDetailsAdapterBean lookup(ApprovalDetailsAdapterBean approvalDetailsAdapterBean)
  {
    logger.info("lookup");
    return null;
  }

  /**
   * Builds one bean per task, in the order the query returns them; retAttrs and configParams are
   * not read.
   */
  @SuppressWarnings("unchecked")
  public List<ApprovalDetailsAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
                                                 HashMap<String, Object> configParams)
  {
    List<ApprovalDetailsAdapterBean> adapterList = new ArrayList<ApprovalDetailsAdapterBean>();
    // The "reqId" criterion becomes the identification key that selects the tasks.
    String requestId = getRequestId(searchCriteria);
    try
    {
      List<Task> tasks = getBPELTasks(requestId);
      for (Task task : tasks)
      {
        ApprovalDetailsAdapterBean adapter = getApprovalDetailsAdapterBean(task);
        adapterList.add(adapter);
      }

      return adapterList;
    }
    catch (Exception e)
    {
      logger.severe(e);
      throw new OIMRuntimeException(e);
    }
  }


  private List<Task> getBPELTasks(String identificationKey) throws Exception, WorkflowException
  {
    // Uses the admin workflow context with AssignmentFilter.ALL, so tasks are returned no matter
    // who they are assigned to.
    ITaskQueryService querySvc = SOAClientFactory.getTaskQueryService();
    IWorkflowContext ctx = SOAClientFactory.getBPELAdminContext();
    Predicate reqPredicate =
      new Predicate(TableConstants.WFTASK_IDENTIFICATIONKEY_COLUMN, 0, identificationKey);

    // Only these columns are fetched, and the mapping reads from them. Text attributes 1, 2, 4, 5
    // and 6 fill bean fields, while 3 is only logged. Any value added to the bean from a task must
    // have its column added here too.
    List<String> queryColumns = new ArrayList<String>();
    queryColumns.add(TableConstants.WFTASK_TASKID_COLUMN.getName());
    queryColumns.add(TableConstants.WFTASK_TASKNUMBER_COLUMN.getName());
    queryColumns.add(TableConstants.WFTASK_TITLE_COLUMN.getName());
    queryColumns.add(TableConstants.WFTASK_STATE_COLUMN.getName());
    queryColumns.add(TableConstants.WFTASK_ASSIGNEES_COLUMN.getName());
    queryColumns.add(TableConstants.WFTASK_ASSIGNEDDATE_COLUMN.getName());
    queryColumns.add(TableConstants.WFTASK_EXPIRATIONDATE_COLUMN.getName());
    queryColumns.add(TableConstants.WFTASK_OUTCOME_COLUMN.getName());
    queryColumns.add(TableConstants.WFTASK_TEXTATTRIBUTE1_COLUMN.getName());
    queryColumns.add(TableConstants.WFTASK_TEXTATTRIBUTE2_COLUMN.getName());
    queryColumns.add(TableConstants.WFTASK_TEXTATTRIBUTE3_COLUMN.getName());
    queryColumns.add(TableConstants.WFTASK_TEXTATTRIBUTE4_COLUMN.getName());
    queryColumns.add(TableConstants.WFTASK_TEXTATTRIBUTE5_COLUMN.getName());
    queryColumns.add(TableConstants.WFTASK_TEXTATTRIBUTE6_COLUMN.getName());

    List<Task> tasks = null;

    tasks =
        querySvc.queryTasks(ctx, queryColumns, null, ITaskQueryService.AssignmentFilter.ALL, null, reqPredicate, null,
                            0, 0);


    return tasks;
  }

  private String getRequestId(SearchCriteria searchCriteria)
  {
    String retVal;
    retVal = getCriteriaValue(searchCriteria, "reqId");
    logger.info("Request id is " + retVal);
    return retVal;
  }

  /**
   * Copies one task into a new bean; every attribute is logged before any field is set.
   */
  private ApprovalDetailsAdapterBean getApprovalDetailsAdapterBean(Task task) throws Exception
  {
    ApprovalDetailsAdapterBean adapter = new ApprovalDetailsAdapterBean();
    logger.info("task id:" + task.getSystemAttributes().getTaskId());
    logger.info("task number:" + task.getSystemAttributes().getTaskNumber());
    logger.info("title:" + task.getTitle());
    logger.info("state:" + task.getSystemAttributes().getState());
    logger.info("Outcome:" + task.getSystemAttributes().getOutcome());
    logger.info("textattribute1:" + task.getSystemMessageAttributes().getTextAttribute1());
    logger.info("textattribute2:" + task.getSystemMessageAttributes().getTextAttribute2());
    logger.info("textattribute3:" + task.getSystemMessageAttributes().getTextAttribute3());
    logger.info("textattribute4:" + task.getSystemMessageAttributes().getTextAttribute4());
    logger.info("textattribute5:" + task.getSystemMessageAttributes().getTextAttribute5());
    logger.info("textattribute6:" + task.getSystemMessageAttributes().getTextAttribute6());

    // The assignee IDs are joined with "|" and no trailing separator: IDs u1, u2, u3 give
    // "u1|u2|u3", one ID gives just that ID, and an empty list leaves the empty string. Each
    // element is cast to IdentityType, so any other element type throws, and search wraps that
    // error.
    List assigneelist = task.getSystemAttributes().getAssignees();
    String assignees = "";
    int size = assigneelist.size();
    for(int j = 0; j < size; j++) {
        Object assignee = assigneelist.get(j);
        if(j < size-1) 
          assignees = assignees + ((IdentityType)assignee).getId() +"|";
        else
          assignees = assignees + ((IdentityType)assignee).getId();
    }

    logger.info("assignees:"+ assignees);

    adapter.setTaskId(task.getSystemAttributes().getTaskId());
    adapter.setTaskNumber(task.getSystemAttributes().getTaskNumber());
    adapter.setAssignees(assignees);
    adapter.setTitle(task.getTitle());
    adapter.setTaskStatus(task.getSystemAttributes().getState());
    // Calendar dates are converted through epoch milliseconds into a Timestamp and then an ADF
    // Date; a null date leaves the bean field unset and null.
    if (task.getSystemAttributes().getAssignedDate() != null)
{
      adapter.setAssignedDate(new oracle.jbo.domain.Date(new Timestamp(task.getSystemAttributes().getAssignedDate().getTimeInMillis())));
    logger.info("assigned date:"+task.getSystemAttributes().getAssignedDate().getTime());
      
    }
    if (task.getSystemAttributes().getExpirationDate() != null)
    {
      adapter.setExpiry(new oracle.jbo.domain.Date(new Timestamp(task.getSystemAttributes().getExpirationDate().getTimeInMillis())));
      logger.info("expiration date:" + task.getSystemAttributes().getExpirationDate());
    }
    adapter.setOutcome(task.getSystemAttributes().getOutcome());
    // Message text attributes map by position: 1 is the request id, 2 the request type, 4 the
    // requester, 5 the beneficiary and 6 the request target.
    adapter.setRequestId(task.getSystemMessageAttributes().getTextAttribute1());
    adapter.setRequestType(task.getSystemMessageAttributes().getTextAttribute2());
    adapter.setRequester(task.getSystemMessageAttributes().getTextAttribute4());
    adapter.setRequestTarget(task.getSystemMessageAttributes().getTextAttribute6());
    adapter.setBeneficiary(task.getSystemMessageAttributes().getTextAttribute5());
    return adapter;
  }
}
