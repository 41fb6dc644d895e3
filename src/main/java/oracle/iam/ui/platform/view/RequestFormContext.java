/*
 * Serializable holder of request form state: operation, action type, bulk flag, beneficiary and
 * cart item ids, requested entity type and subtype, and an instance key. Instances are created
 * only through newInstance. getCurrentInstance does not build one; it returns whatever FacesUtils
 * resolves for the EL expression #{pageFlowScope.requestFormContext}.
 */
package oracle.iam.ui.platform.view;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oracle.iam.ui.platform.utils.FacesUtils;

public final class RequestFormContext implements Serializable {

  private final static long serialVersionUID = 1L;


  private Operation operation;
  
  private ActionType actionType;
  
  private boolean bulk;
  
  private List<String> beneficiaryIds;
  
  private List<String> cartItemIds;
  
  private RequestEntityType requestEntityType;
  
  private String requestEntitySubType;
  
  private String instanceKey;

  /**
   * A new context starts non-bulk with two empty lists. Operation, action type, entity type and
   * subtype stay null until set.
   */
  private RequestFormContext(String instanceKey) {
    super();
    this.bulk = false;
    this.beneficiaryIds = new ArrayList<String>();
    this.cartItemIds = new ArrayList<String>();
    this.instanceKey = instanceKey;
  }
  
  private RequestFormContext() {
    // Equivalent to building a context with a null instance key.
    this(null);
  }
  
  public static RequestFormContext newInstance(String instanceKey) {
    return new RequestFormContext(instanceKey);
  }
  
  public static RequestFormContext getCurrentInstance() {
    RequestFormContext contextObject =
      (RequestFormContext) FacesUtils.getContextObject("#{pageFlowScope.requestFormContext}",
                                                       RequestFormContext.class);
      
    return contextObject;
  }

  public void setOperation(Operation operation) {
    this.operation = operation;
  }

  public Operation getOperation() {
    return operation;
  }

  public void setBulk(boolean bulk) {
    this.bulk = bulk;
  }

  public boolean isBulk() {
    return bulk;
  }

  /**
   * Returns the stored list itself, so callers add or remove ids directly on this context. Both
   * lists start empty and are never reassigned.
   */
  public List<String> getBeneficiaryIds() {
    return beneficiaryIds;
  }

  public List<String> getCartItemIds() {
    return cartItemIds;
  }

  public void setRequestEntityType(RequestEntityType entityType) {
    this.requestEntityType = entityType;
  }

  public RequestEntityType getRequestEntityType() {
    return requestEntityType;
  }

  public void setRequestEntitySubType(String entitySubType) {
    this.requestEntitySubType = entitySubType;
  }

  public String getRequestEntitySubType() {
    return requestEntitySubType;
  }

  public void setInstanceKey(String instanceKey) {
    this.instanceKey = instanceKey;
  }

  public String getInstanceKey() {
    return instanceKey;
  }

  public void setActionType(ActionType actionType) {
    this.actionType = actionType;
  }

  public ActionType getActionType() {
    return actionType;
  }

  /**
   * Kinds of entity a request form can target, read through getRequestEntityType.
   */
  public static enum RequestEntityType {

    ROLE,
    ENTITLEMENT,
    APP_INSTANCE,
    USER;

    private final static long serialVersionUID = 1L;
  }
  
  public static enum Operation {
    CREATE,
    MODIFY;

    private final static long serialVersionUID = 1L;
  }

  /**
   * The role the form plays, stored by setActionType independently of the Operation value.
   */
  public static enum ActionType {

    APPROVAL,
    FULFILL,
    REQUEST,
    VIEW,
    SUMMARY;

    private final static long serialVersionUID = 1L;

  }


}
