/*
 * Backing bean whose action listeners open test task flows by raising a "raiseTaskFlowLaunchEvent"
 * contextual event that carries a JSON payload built by TaskFlowUtils. The entity and request
 * template buttons go through the two launchEntityInspector overloads. Those overloads all target
 * the same dynamic entity inspector task flow and pass the entity type, and sometimes a request
 * template name, as task flow parameters. The widget tester buttons go through launchTaskFlow,
 * each with its own fixed id and task flow path. The bean has only static fields, so its handlers
 * can be called in any order.
 */
package oracle.iam.ui.platform.view.backing;

import java.util.HashMap;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.ui.platform.exception.OIMUIRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.utils.log.LogLocation;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class WidgetTesterBean {
  /**
   * Prefix of the launched region id, with the entity type appended, so "User" yields
   * dynamicEntityInspectorUser and each distinct entity type gets a distinct id.
   */
  private static final String DYNAMIC_ID = "dynamicEntityInspector";
  /**
   * Task flow document path and task flow id, joined by '#', used by every entity and request
   * template inspector launch.
   */
  private static final String DYNAMIC_TF_ID =
    "/WEB-INF/oracle/iam/ui/platform/tfs/dynamic-entity-inspector-tf.xml#dynamic-entity-inspector-tf";
  /**
   * Keys of the parameter map handed to the inspector task flow.
   */
  private static final String ENTITY_TYPE_ID = "entityTypeId";
  private static final String REQUEST_TEMPLATE = "requestTemplate";
  /**
   * Request template names, passed to the Request inspector as its requestTemplate parameter.
   */
  private static final String SELF_MODIFY_USER_DATASET = "Modify Self Profile";
  private static final String CREATE_USER_DATASET = "Create User";
  private static final String SELF_CREATE_USER_DATASET = "Self-Register User";
  private static ADFLogger logger = LoggerUtils.createLogger();
  private final static LogLocation ll = new LogLocation();

  public WidgetTesterBean() {
    super();
  }

  public void launchUserEntityInspector(ActionEvent event) {
    launchEntityInspector("User");
  }

  public void launchRoleEntityInspector(ActionEvent event) {
    launchEntityInspector("Role");
  }
  
  public void launchOrganizationEntityInspector(ActionEvent event) {
    launchEntityInspector("Organization");
  }

  /**
   * First writes every template name from the request service to the info log, then launches the
   * self-modify template. A RequestServiceException is wrapped in OIMUIRuntimeException, and the
   * inspector is then not launched.
   */
  public void launchModifyUserRequestTemplate(ActionEvent event) {
    RequestService requestService = OIMClientFactory.getRequestService();
    try {
      for (String template : requestService.getTemplateNames()) {
              logger.info("template: " + template);
      }
      } catch (RequestServiceException e) {
              throw new OIMUIRuntimeException(e);
      }
    launchRequestTemplateInspector(SELF_MODIFY_USER_DATASET);
  }

  public void launchCreateUserRequestTemplate(ActionEvent event) {
    launchRequestTemplateInspector(CREATE_USER_DATASET);
  }
  
  public void launchSelfCreateUserRequestTemplate(ActionEvent event) {
    launchRequestTemplateInspector(SELF_CREATE_USER_DATASET);
  }
	  
  /**
   * All request template launches use entity type "Request", so they share the region id
   * dynamicEntityInspectorRequest and differ only in the requestTemplate parameter.
   */
  private void launchRequestTemplateInspector(final String template) {
	  launchEntityInspector("Request", template);
  }
  
  /**
   * Builds a parameter map holding only entityTypeId and raises the launch event. The entity type
   * is the id suffix and is also passed as the third and fifth payload arguments; for example,
   * "Role" gives the id dynamicEntityInspectorRole.
   */
  private void launchEntityInspector(final String entityTypeId) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put(ENTITY_TYPE_ID, entityTypeId);
    final String name = entityTypeId;
    String jsonPayLoad =
      TaskFlowUtils.createContextualEventPayLoad(DYNAMIC_ID + name, DYNAMIC_TF_ID, name, null, name, null, false, params);
    TaskFlowUtils.raiseContextualEvent("raiseTaskFlowLaunchEvent", jsonPayLoad);
  }
  
  /**
   * Same payload as the one-argument overload, plus a requestTemplate entry in the parameter map.
   */
  private void launchEntityInspector(final String entityTypeId, final String requestTemplate) {
	    Map<String, Object> params = new HashMap<String, Object>();
	    params.put(ENTITY_TYPE_ID, entityTypeId);
	    params.put(REQUEST_TEMPLATE, requestTemplate);
	    final String name = entityTypeId;
	    String jsonPayLoad =
	      TaskFlowUtils.createContextualEventPayLoad(DYNAMIC_ID + name, DYNAMIC_TF_ID, name, null, name, null, false, params);
	    TaskFlowUtils.raiseContextualEvent("raiseTaskFlowLaunchEvent", jsonPayLoad);
	  }

  /**
   * Each tester handler ignores its event and pairs a distinct id with its task flow path.
   */
  public void launchStandardLOVDropDownTester(ActionEvent event) {
    launchTaskFlow("standard_lov_dropdown", "/WEB-INF/oracle/iam/ui/platform/tfs/standard-lov-tester-tf.xml#standard-lov-tester-tf");
  }

  public void launchSearchableLOVTester(ActionEvent event) {
    launchTaskFlow("searchable_lov", "/WEB-INF/oracle/iam/ui/platform/tfs/searchable-lov-tester-tf.xml#searchable-lov-tester-tf");
  }

  public void launchCascadingLOVTester(ActionEvent event) {
    launchTaskFlow("cascading_lov", "/WEB-INF/oracle/iam/ui/platform/tfs/cascading-lov-tester-tf.xml#cascading-lov-tester-tf");
  }

  public void launchLookupQueryTester(ActionEvent event) {
    launchTaskFlow("lookup_query", "/WEB-INF/oracle/iam/ui/platform/tfs/lookup-query-tester-tf.xml#lookup-query-tester-tf");
  }

  public void launchMultiValuedAttributeTester(ActionEvent event) {
    launchTaskFlow("multi_valued_attribute",
                   "/WEB-INF/oracle/iam/ui/platform/tfs/multi-valued-attribute-tester-tf.xml#multi-valued-attribute-tester-tf");
  }

  public void launchMLSAttributeTester(ActionEvent event) {
    launchTaskFlow("mls_attribute", "/WEB-INF/oracle/iam/ui/platform/tfs/mls-attribute-tester-tf.xml#mls-attribute-tester-tf");
  }

  public void launchMultiRepresentedAttributeTester(ActionEvent event) {
    launchTaskFlow("multi_represented_attribute",
                   "/WEB-INF/oracle/iam/ui/platform/tfs/multi-represented-attribute-tester-tf.xml#multi-represented-attribute-tester-tf");
  }

  public void launchSearchUsersTester(ActionEvent event) {
    launchTaskFlow("search_users_tester", "/WEB-INF/oracle/iam/ui/platform/tfs/entity-search-tester-tf.xml#entity-search-tester-tf");
  }

  /**
   * Uses the id as the region id and as the third and fifth payload arguments, passes
   * "oim_adm_config" as the sixth, and sends no parameter map, unlike the inspector launches.
   */
  private void launchTaskFlow(final String id, final String taskFlowId) {
    String jsonPayLoad = TaskFlowUtils.createContextualEventPayLoad(id, taskFlowId, id, null, id, "oim_adm_config", false);
    TaskFlowUtils.raiseContextualEvent("raiseTaskFlowLaunchEvent", jsonPayLoad);
  }
 
}
