/*
 * Holds one approval task's details as plain attributes: its identity, title, assignees, dates,
 * status, outcome and the request fields the task carries. ApprovalDetailsDataProvider creates one
 * bean per workflow task with the no-argument constructor and fills it through the setters. The
 * bean does no conversion or validation of its own, so every value arrives already shaped by that
 * provider.
 */
package oracle.iam.ui.common.model.catalog.requestdetails;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.domain.Date;

public class ApprovalDetailsAdapterBean extends StaticModelAdapterBean {

  @ModelAttr
  private String taskId;
  /**
   * A primitive, so it reads 0 until a task number is set.
   */
  @ModelAttr
  private int taskNumber;
  @ModelAttr
  private String title;
  /**
   * Assignee IDs joined with "|" by the data provider; two assignees a and b give "a|b", and a
   * task with no assignees gives the empty string.
   */
  @ModelAttr
  private String assignees;

  
  /**
   * Left null when the task has no assigned date, because the provider sets it only when one
   * exists; expiry below follows the same rule.
   */
  @ModelAttr
  private Date assignedDate;
  
  @ModelAttr
  private Date expiry;
  
  
  /**
   * The provider fills beneficiary from the task's fifth text attribute, requester from the fourth
   * and requestTarget from the sixth.
   */
  @ModelAttr
  private String beneficiary;
  
  @ModelAttr
  private String requester;
  
  @ModelAttr
  private String requestTarget;
  
  @ModelAttr
  private String taskStatus;
  
  /**
   * Taken from the task's first text attribute, while requestType comes from the second.
   */
  @ModelAttr
  private String   requestId;
  
  @ModelAttr
  private String   requestType;
  
  
  /**
   * The task's outcome is copied as returned, so it may be null for a task that has none.
   */
  @ModelAttr
  private String outcome;
  
  

  private static final long serialVersionUID = 1L;

  /**
   * This is the default constructor.
   */
  public ApprovalDetailsAdapterBean() {
  }

  /**
   * Sets value of taskId attribute
   * 
   * @param string
   */
  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  /**
   * Retrieves taskId attribute
   * 
   * @return java.lang.String
   */
  public String getTaskId() {
    return taskId;
  }

  /**
   * Sets value of taskNumber attribute
   * 
   * @param int
   */
  public void setTaskNumber(int taskNumber) {
    this.taskNumber = taskNumber;
  }

  /**
   * Retrieves taskNumber attribute
   * 
   * @return int
   */
  public int getTaskNumber() {
    return taskNumber;
  }

  /**
   * Sets value of title attribute
   * 
   * @param string
   */
  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Retrieves title attribute
   * 
   * @return java.lang.String
   */
  public String getTitle() {
    return title;
  }

  /**
   * Sets value of assignedDate attribute
   * 
   * @param oracle.jbo.domain.Date
   */
  public void setAssignedDate(Date dateAssigned) {
    this.assignedDate = dateAssigned;
  }

  /**
   * Retrieves assignedDate attribute
   * 
   * @return oracle.jbo.domain.Date
   */
  public Date getAssignedDate() {
    return assignedDate;
  }

  /**
   * Sets value of expiry attribute
   * 
   * @param oracle.jbo.domain.Date
   */
  public void setExpiry(Date expiry) {
    this.expiry = expiry;
  }

  /**
   * Retrieves expiry attribute
   * 
   * @return oracle.jbo.domain.Date
   */
  public Date getExpiry() {
    return expiry;
  }

  public void setBeneficiary(String beneficiary) {
    this.beneficiary = beneficiary;
  }

  public String getBeneficiary() {
    return beneficiary;
  }

  public void setRequester(String requester) {
    this.requester = requester;
  }

  public String getRequester() {
    return requester;
  }

  public void setRequestTarget(String requestTarget) {
    this.requestTarget = requestTarget;
  }

  public String getRequestTarget() {
    return requestTarget;
  }

  public void setTaskStatus(String taskStatus) {
    this.taskStatus = taskStatus;
  }

  public String getTaskStatus() {
    return taskStatus;
  }

  public void setAssignees(String assignees) {
    this.assignees = assignees;
  }

  public String getAssignees() {
    return assignees;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public String getRequestId() {
    return requestId;
  }

  public void setRequestType(String requestType) {
    this.requestType = requestType;
  }

  public String getRequestType() {
    return requestType;
  }

  public void setOutcome(String outcome) {
    this.outcome = outcome;
  }

  public String getOutcome() {
    return outcome;
  }
}
