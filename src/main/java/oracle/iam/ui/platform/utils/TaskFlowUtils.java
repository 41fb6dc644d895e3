/*
 * Builds JSON payloads that describe a task flow, raises ADF contextual events through the current
 * binding container, reads and writes page flow scope values, and edits the shell's current task
 * flow in place. The payload overloads chain downward, each filling its missing arguments with
 * null or false, until the nine-argument version builds a map and serializes it with the shared
 * JSON serializer. raiseContextualEvent takes such a string as its payload, while raiseEvent takes
 * any object. The constants hold event binding names, task flow references of the form document
 * path, '#', flow id, id prefixes and image paths.
 */
package oracle.iam.ui.platform.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.ui.platform.json.JsonFactory;
import oracle.iam.ui.platform.json.JsonSerializer;
import oracle.idm.shell.context.Shell;
import oracle.idm.shell.model.TaskFlow;
import oracle.jbo.uicli.binding.JUCtrlActionBinding;
import oracle.jbo.uicli.binding.JUEventBinding;

/**
 *
 * Task Flow Utilities
 *
 */
public class TaskFlowUtils {
  /** Task flow events constants **/
  public static final String RAISE_TASK_FLOW_LAUNCH_EVENT =
    "raiseTaskFlowLaunchEvent";
  public static final String RAISE_TASK_FLOW_REMOVE_EVENT =
    "raiseTaskFlowRemoveEvent";
  public static final String RAISE_TASK_FLOW_MARK_DIRTY_EVENT =
    "raiseTaskFlowMarkDirtyEvent";
  public static final String RAISE_TASK_FLOW_MARK_CLEAN_EVENT =
    "raiseTaskFlowMarkCleanEvent";
  /**
   * The value leaves out the word "TaskFlow" that appears in the constant's name, so a binding has
   * to be registered under "raiseRefreshLaunchAreaEvent" to be found.
   */
  public static final String RAISE_TASK_FLOW_REFRESH_LAUNCH_AREA_EVENT =
    "raiseRefreshLaunchAreaEvent";
  public static final String RAISE_TASK_FLOW_INSTANCE_ID_CHANGE_EVENT =
    "raiseTaskFlowInstanceIdChangeEvent";
  public static final String RAISE_TASK_FLOW_FEEDBACK_EVENT =
    "raiseTaskFlowFeedbackEvent";
  /**
   * The value ends in "LaunchEvent", which the constant's name does not show.
   */
  public static final String RAISE_HELP_TOPIC = "raiseHelpTopicLaunchEvent";

  /** Organization Task Flows **/
  public static final String ORG_CREATE_TF_ID =
    "/WEB-INF/oracle/iam/ui/organization/tfs/crud-org-tf.xml#crud-org-tf";

  /**
   * Text before '#' is the task flow document inside WEB-INF, and text after it is the flow id
   * inside that document.
   */
  public static final String ORG_SEARCH_PARENT_ORG_TF_ID =
    "/WEB-INF/oracle/iam/ui/organization/tfs/search-parent-org-tf.xml#search-parent-org-tf";

  /**
   * Although it is grouped with the organization flows, this reference points into the common tfs
   * folder, not the organization one.
   */
  public static final String ORG_EXP_BUILDER_TF_ID =
    "/WEB-INF/oracle/iam/ui/common/tfs/expression-builder-tf.xml#expression-builder-tf";
  
  public static final String ORG_ADMIN_ROLE_REVOKE_TF_ID =
      "/WEB-INF/oracle/iam/ui/organization/tfs/org-adminrole-revoke-tf.xml#org-adminrole-revoke-tf";

    public static final String ORG_ADMIN_ROLE_ASSIGN_TF_ID =
      "/WEB-INF/oracle/iam/ui/organization/tfs/org-adminrole-assign-tf.xml#org-adminrole-assign-tf";

  /** Role Task Flows **/
  public static final String ROLE_CRUD_TF_ID =
    "/WEB-INF/oracle/iam/ui/role/tfs/crud-roles-tf.xml#crud-roles-tf";

  public static final String ROLE_MEMBERS_TF_ID =
    "/WEB-INF/oracle/iam/ui/role/tfs/role-members-tf.xml#role-members-tf";

  /**
   * "roleCategory", the category prefix below, also begins with "role", so a startsWith test
   * against this value alone matches both kinds of id.
   */
  public static final String ROLE_TF_ID_PREFIX = "role";

  public static final String ROLE_TF_IMAGE = "/images/roles.png";

  /** Role Category Task Flows **/
  public static final String ROLE_CATEGORY_CRUD_TF_ID =
    "/WEB-INF/oracle/iam/ui/rolecategory/tfs/crud-role-category-tf.xml#crud-role-category-tf";

  public static final String ROLE_CATEGORY_TF_ID_PREFIX = "roleCategory";

  public static final String ROLE_CATEGORY_TF_IMAGE =
    "/images/rolecategory.png";


  /**
   * @param eventBindingName
   * @param jsonPayLoad
   */
  public static final void raiseContextualEvent(String eventBindingName,
                                                String jsonPayLoad) {
    // The current bindings entry is the binding container of the page being processed. The cast
    // throws ClassCastException if the entry is some other kind.
    DCBindingContainer bc =
      (DCBindingContainer) BindingContext.getCurrent().getCurrentBindingsEntry();
    // The name must resolve to an action binding in this container. If the lookup returns null,
    // the next line throws NullPointerException.
    JUCtrlActionBinding actionBnd =
        (JUCtrlActionBinding) bc.getControlBinding(eventBindingName);
    // The event is queued under the action binding's event producer, with the JSON string as its
    // payload.
    bc.getEventDispatcher().queueEvent(actionBnd.getEventProducer(), jsonPayLoad);
    // Processing right after queueing delivers the event to its subscribers during this call
    // rather than leaving it in the queue.
    bc.getEventDispatcher().processContextualEvents();
  }

  /**
   * @param eventBindingId
   * @param payload
   */
  public static final void raiseEvent(String eventBindingId,
                                                  Object payload) {
    DCBindingContainer bc =
      (DCBindingContainer) BindingContext.getCurrent().getCurrentBindingsEntry();
    // Unlike raiseContextualEvent, this looks the binding up with findCtrlBinding, queues the
    // event binding itself as the producer, and accepts any payload object.
    JUEventBinding actionBnd =
        (JUEventBinding) bc.findCtrlBinding(eventBindingId);
    bc.getEventDispatcher().queueEvent(actionBnd, payload);
    bc.getEventDispatcher().processContextualEvents();
  }
  
  /**
   * @param id
   * @param taskFlowId
   * @param name
   * @return jsonPayLoad
   */
  public static final String createContextualEventPayLoad(String id,
                                                          String taskFlowId,
                                                          String name) {
    // For example, ("t1", flowRef, "Users") becomes ("t1", null, flowRef, "Users", null, null,
    // null, false, null) at the nine-argument version.
    return createContextualEventPayLoad(id, taskFlowId, name, null, null,
                                        null, false);
  }

  /**
   * @param id
   * @param taskFlowId
   * @param name
   * @param icon
   * @param description
   * @param helpTopicId
   * @param inDialog
   * @return jsonPayLoad
   */
  public static final String createContextualEventPayLoad(String id,
                                                          String taskFlowId,
                                                          String name,
                                                          String icon,
                                                          String description,
                                                          String helpTopicId,
                                                          boolean inDialog) {
    // Adds a null params map.
    return createContextualEventPayLoad(id, taskFlowId, name, icon,
                                        description, helpTopicId,
                                        inDialog, null);
  }

  /**
   * @param id
   * @param taskFlowId
   * @param name
   * @param icon
   * @param description
   * @param helpTopicId
   * @param inDialog
   * @param params
   * @return jsonPayLoad
   */
  public static final String createContextualEventPayLoad(String id,
                                                          String taskFlowId,
                                                          String name,
                                                          String icon,
                                                          String description,
                                                          String helpTopicId,
                                                          boolean inDialog,
                                                          Map<String, Object> params) {
    // newId is inserted as the second argument, between id and taskFlowId, so the positions of the
    // later arguments shift by one.
    return createContextualEventPayLoad(id, null, taskFlowId, name,
                                        icon, description, helpTopicId,
                                        inDialog, params);
  }
  
  /**
   * @param id
   * @param newId
   * @param taskFlowId
   * @param name
   * @param icon
   * @param description
   * @param helpTopicId
   * @param inDialog
   * @param params
   * @return jsonPayLoad
   */
  public static final String createContextualEventPayLoad(String id,
                                                          String newId,
                                                          String taskFlowId,
                                                          String name,
                                                          String icon,
                                                          String description,
                                                          String helpTopicId,
                                                          boolean inDialog,
                                                          Map<String, Object> params) {
    // Every key is put even when its value is null, and HashMap keeps such null entries.
    Map<String, Object> contextualEvent = new HashMap<String, Object>();
    contextualEvent.put("id", id);
    contextualEvent.put("newId", newId);
    contextualEvent.put("taskFlowId",
                        taskFlowId);
    contextualEvent.put("name", name);
    contextualEvent.put("icon", icon);
    // The description goes in under the key "desc", not "description".
    contextualEvent.put("desc", description);
    contextualEvent.put("helpTopicId",
                        helpTopicId);
    // The boolean is autoboxed to Boolean, so the map always holds a value for this key.
    contextualEvent.put("inDialog", inDialog);
    // The params map is nested inside the payload as a single value.
    contextualEvent.put("params", params);
    JsonSerializer serializer =
      JsonFactory.getInstance().getSerializer();
    String jsonPayLoad = serializer.serialize(contextualEvent);
    return jsonPayLoad;
  }
  
  
  /**
   * @param name
   * @return pageflow scope param
   */
  @SuppressWarnings("unchecked")
  public static final Object getPageFlowScopeParameter(String name) {
    Map<String, Object> pageFlowScope =
      AdfFacesContext.getCurrentInstance().getPageFlowScope();
    // Map.get returns null both for a missing name and for a name stored with a null value.
    return pageFlowScope.get(name);
  }
  
  
  /**
   * @param name
   * @param value
   * @return pageflowscope param
   */
  @SuppressWarnings("unchecked")
  public static final Object putPageFlowScopeParameter(String name, 
                                                       Object value) {
    Map<String, Object> pageFlowScope =
      AdfFacesContext.getCurrentInstance().getPageFlowScope();
    // Map.put returns the previous value stored under the name, or null if there was none.
    return pageFlowScope.put(name, value); 
  }
  
  /**
   * @param id
   * @param title
   * @param description
   * @param icon
   */
  public static final void refreshTaskFlow(String id,
                                           String title,
                                           String description,
                                           String icon) {
    // The shell's TaskFlow object is changed in place, not replaced.
    TaskFlow currentTf =
      Shell.getCurrentInstance().getCurrentTaskFlow();
    currentTf.setId(id);
    currentTf.setName(title);
    currentTf.setDescription(description);
    currentTf.setIcon(icon);
    // markDirty followed by markClean, in this order, leaves the shell marked clean once the new
    // id, name, description and icon are set.
    Shell.getCurrentInstance().markDirty();
    Shell.getCurrentInstance().markClean();
  }

  /**
   * @param tfId
   * @param id
   * @param title
   * @param icon
   * @param params
   */
  public static final void resetCurrentTab(String tfId, String id,
                                           String title, String icon,
                                           Map<String, Serializable> params) {
    TaskFlow currentTf =
      Shell.getCurrentInstance().getCurrentTaskFlow();
    currentTf.setId(id);
    currentTf.setName(title);
    currentTf.setIcon(icon);
    // Replaces the parameter map. Unlike refreshTaskFlow, this also changes params and the task
    // flow reference but leaves the description as it was.
    currentTf.setParamMap(params); 
    currentTf.setTaskFlowId(tfId);
    Shell.getCurrentInstance().markDirty();
    Shell.getCurrentInstance().markClean();
  }
  
  /**
   * Check whether specified taskflow is open.
   *
   * @param taskFlowId
   * @return true, if specified taskflow is open.
   */
  public static boolean isTaskFlowOpen (String taskFlowId){
      boolean retVal=false;
      // A null id returns false without consulting the shell.
      if(taskFlowId ==null ){
          return retVal;
      }
      // The argument goes into setId, the instance id, not setTaskFlowId. The shell is given a
      // fresh TaskFlow carrying only that id.
      TaskFlow tf =new TaskFlow();
      tf.setId(taskFlowId);
      retVal = Shell.getCurrentInstance().isTaskFlowOpen(tf);
      return retVal;   
  }
}
