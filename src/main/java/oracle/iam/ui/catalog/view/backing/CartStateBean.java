package oracle.iam.ui.catalog.view.backing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.share.ADFContext;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.RequestFormContext;
import oracle.iam.ui.platform.view.backing.BaseStateMB;

/**
 * Session-held state for the cart item detail flow; it hands out, per form id, the task flow id
 * and the parameter map used to render a cart item's form.
 */
public class CartStateBean
        extends BaseStateMB {
    private static final long serialVersionUID = -2370750584833294328L;
    /**
     * The TF prefix to be used when creating the form taskflows required
     * for displaying the cart item details.
     */
    private static final String FORM_TF_PREFIX =
            "/oracle/iam/ui/runtime/form/view/tfs/";

    /**
     * String constants
     */
    private static final String CART_ENTITIES_VO_ITERATOR = "CartEntitiesVOIterator";
    private static final String CART_ITEMS_VO_ITERATOR = "CartItemsVOIterator";
    private static final String ENTITY_TYPE_PARAM = "entityType";
    private static final String OPERATION_NAME_PARAM = "operationName";

    private String requestUpdateMessage;

    public CartStateBean() {
        ID_FIELD = "id";
        NAME_FIELD = "displayName";

        // create an empty map for the form with a null id
        String formId = null;
        // The null key is put first so that getCartItemDetailFormTaskFlowParams returns an empty
        // map, not null, when no form applies to the current item.
        detailsParamMaps.put(formId, new HashMap<String, Serializable>());

        // mark the form of the current request as saved in the session scope
        String reqId = (String) TaskFlowUtils.getPageFlowScopeParameter("requestId");
        // The session key is "requestId:" joined to the page flow value, so a missing requestId is
        // stored under "requestId:null".
        ADFContext.getCurrent().getSessionScope().put("requestId:" + reqId, "formSaved");
    }

    private String requestId = null;

    /**
     * Return the form id of the form to be displayed in the cart item flow.
     *
     * @return the form id to be displayed, or null if no form has to be shown.
     */
    private String getFormId() {
        String requestType =
                (String) FacesUtils.getContextObject("#{pageFlowScope.requestType}",
                        String.class);
        // user requests always use the user form TF
        String formId = null;
        // User create and modify requests ignore the item's formid attribute and always map to the
        // "user" form.
        if (requestType != null &&
                (requestType.equals("create_user") || requestType.equals("modify_user"))) {
            formId = "user";
        } else {
            Object o = getAttValueFromIterator(CART_ITEMS_VO_ITERATOR, "formid");
            // A non-String formid, including a missing one, leaves the form id null, which selects
            // the empty task flow.
            if (o instanceof String)
                formId = (String) o;
        }
        return formId;
    }

    /**
     * Get the Task flow ID for the given form ID. The Task flow to be used for
     * the form is specified by the prefix
     * {@link #FORM_TF_PREFIX} followed by the form id followed by .xml.
     *
     * @param formId The form id for which the task flow has to be created.
     * @return The {@link oracle.adf.controller.TaskFlowId} for the given form.
     */
    private TaskFlowId getTaskFlowIdForForm(String formId) {
        String tfId;
        // An empty form id is treated like null; for formId "user" the result is FORM_TF_PREFIX +
        // "user.xml#user".
        if (formId != null && formId.length() > 0) {
            tfId =
                    FORM_TF_PREFIX + formId + ".xml#" + formId;
        } else
            tfId = "/WEB-INF/oracle/iam/ui/common/tfs/empty-tf.xml#empty-tf";
        return TaskFlowId.parse(tfId);
    }

    /*** Cart item detail form related utility methods and properties ***/

    /**
     * Get the appropriate task flow id, to be used for the detail form,
     * from the current context object.
     *
     * @return the task flow id to be used for the current operation
     */
    public TaskFlowId getCartItemDetailFormTaskflowId() {
        String formId = getFormId();
        // pass the entityType and operation in pageflowscope.
        setEntityTypeAndOperationInPageFlowScope();
        if (formId != null) {
            Map<String, Serializable> formParams = detailsParamMaps.get(formId);
            // Parameters are built once per form id and cached; a later item with the same form id
            // reuses them until resetDetailParamMaps is called.
            if (formParams == null) {
                formParams = new HashMap<String, Serializable>();
                initializeCartItemDetailParamMap(formId, formParams);
                detailsParamMaps.put(formId, formParams);
            }
        }
        return (formId != null ? getTaskFlowIdForForm(formId) :
                TaskFlowId.parse("/WEB-INF/oracle/iam/ui/common/tfs/empty-tf.xml#empty-tf"));
    }

    /**
     * Get the appropriate parameter map which is to be passed to the
     * task flow for the detail form. The parameter map returned needs to be
     * initialized with the {@link #initializeCartItemDetailParamMap} for every
     * cart item which is being edited.
     *
     * @return the Map containing the appropriate parameters to be passed to
     *         the TF to be used to render a cart item form
     */
    public Map<String, Serializable> getCartItemDetailFormTaskFlowParams() {
        // The lookup uses the same form id as getCartItemDetailFormTaskflowId; a null form id
        // falls back to the empty map stored by the constructor.
        return detailsParamMaps.get(getFormId());
    }

    /**
     * This method can be used for setting the request id manually.
     *
     * @param requestId the request id value
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Initialize the detail form task flow parameters map from the
     * cart item detail VO for the current item.
     *
     * @param formId     the form id for which the parameters need to be initialized.
     * @param formParams the cart item detail param map
     */
    private void initializeCartItemDetailParamMap(String formId, Map<String, Serializable> formParams) {
        // Fills formParams with the operation, entity, request and header values the form task
        // flow expects, attaches a RequestFormContext, and queries the item details unless the
        // request type needs no form.
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        RequestFormContext.Operation reqOperation = null;
        RequestFormContext.ActionType reqActionType = null;
        RequestFormContext.RequestEntityType reqEntityType = null;
        // This flag is used to prevent loading the cart item details if the form is not used.
        boolean isLoadCartItemRequired = true;

        String requestType =
                (String) FacesUtils.getContextObject("#{pageFlowScope.requestType}",
                        String.class);
        boolean isUser = false;
        if ("create_user".equals(requestType) || "modify_user".equals(requestType)) {
            isUser = true;
            reqEntityType = RequestFormContext.RequestEntityType.USER;
        }

        String requestId = (String) FacesUtils.getContextObject("#{pageFlowScope.requestId}",
                String.class);
        // The request id comes from page flow scope first, then from the cart VO; "-1" marks a
        // request that does not exist yet.
        if (requestId == null || requestId.length() == 0) {
            requestId = getStringCartItemAttrValue(isUser ? CART_ENTITIES_VO_ITERATOR : CART_ITEMS_VO_ITERATOR, "request_id");
            if (requestId == null || requestId.length() == 0)
                requestId = "-1";
        }

        String profileName = getStringCartItemAttrValue(CART_ITEMS_VO_ITERATOR, "profileName");

        boolean isMultipleUserIdsPassed = false;
        String isBulkOperation = "FALSE";
        /*
          If there are several targets or the userIds property in pageFlowScope is set to
          MultipleUsers we need to perform a bulk operation.
        */
        int targetUserSize = getTargetUserSize();
        // Bulk is assumed only for a new request ("-1") with more than one target user; the
        // "operation" set here is overwritten by the later put.
        if (requestId != null && requestId.equals("-1") && targetUserSize > 1) {
            formParams.put("operation", "BULK");
            isMultipleUserIdsPassed = true;
        }
        String userIds = (String) FacesUtils.getContextObject("#{pageFlowScope.userIds}",
                String.class);
        List<String> reqBenciaries = getUserIdsFromCartTargets();
        // A "~"-separated list with two or more ids, or the literal "MultipleUsers" in any case,
        // also counts as a bulk operation.
        if (userIds != null && userIds.length() != 0 &&
                (userIds.split("~").length > 1 || "MultipleUsers".equalsIgnoreCase(userIds))) {
            isMultipleUserIdsPassed = true;
        }
        if (isMultipleUserIdsPassed) {
            isBulkOperation = "TRUE";
        }
        /*
           If it is bulk operation then there is no need of userName
         */
        String userName =
                (String) FacesUtils.getContextObject("#{pageFlowScope.userName}",
                        String.class);
        /*
          Get the request action type.
         */
        String requestAction =
                (String) FacesUtils.getContextObject("#{pageFlowScope.requestAction}",
                        String.class);

        String entityKey = getStringCartItemAttrValue(isUser ? CART_ENTITIES_VO_ITERATOR : CART_ITEMS_VO_ITERATOR, "entityKey");

        // a blank request action is treated as absent
        if (requestAction != null) {
            requestAction = requestAction.trim();
            // A blank request action is turned into null, so the APPROVAL_UPDATE default and the
            // REQUEST action type apply to it.
            requestAction = (requestAction.equals("") ? null : requestAction);
        }
        String entityInsKey = null;
        // For user requests the entity key doubles as the instance key.
        entityInsKey = isUser ? entityKey : getStringCartItemAttrValue(CART_ITEMS_VO_ITERATOR, "entityInsKey");

        String entityType =
                (pageFlowScope.get(ENTITY_TYPE_PARAM) != null ?
                        pageFlowScope.get(ENTITY_TYPE_PARAM).toString()
                        : null);
        String operationName =
                (pageFlowScope.get(OPERATION_NAME_PARAM) != null ?
                        pageFlowScope.get(OPERATION_NAME_PARAM).toString()
                        : null);
        String operation = null;
        String overrideOperation = null;

        // The operation checks run in order and later ones win, so the requestType branch below
        // overrides the MODIFY and BULK values set here.
        if ((operationName != null) &&
                (operationName.equals("MODIFY") || operationName.equals("SELFMODIFY") || operationName.equals("MODIFYRESOURCE"))) {
            operation = "MODIFY";
            reqOperation = RequestFormContext.Operation.MODIFY;
        }
        if (requestId != null && requestId.equals("-1") && targetUserSize > 1) {
            operation = "BULK";
            reqOperation = RequestFormContext.Operation.CREATE;
        }
        if ((requestType == null) || (requestType.length() == 0) || (requestType.equals(
                "add_entity"))) {
            operation = "CREATE";
            reqOperation = RequestFormContext.Operation.CREATE;
        } else if (requestType.equals("create_user") ||
                requestType.equals("assign_account") ||
                requestType.startsWith("assign")) {
            operation = "CREATE";
            reqOperation = RequestFormContext.Operation.CREATE;
        } else if (requestType.equals("modify_user") ||
                requestType.equals("modify_account")) {
            // A bulk modify targets no single entity, so both keys are cleared.
            if (isMultipleUserIdsPassed) {
                operation = "BULK";
                reqOperation = RequestFormContext.Operation.MODIFY;
                entityKey = null;
                entityInsKey = null;
            } else {
                operation = "MODIFY";
                reqOperation = RequestFormContext.Operation.MODIFY;
            }
        } else if (requestType.equals("request_data")) {
            // For request_data, overrideOperation keeps the operation set above, so the form gets
            // it while loadCartItemDetails gets the request action. With no request action,
            // operation becomes "APPROVAL_UPDATE".
            overrideOperation = operation;
            operation = ((requestAction == null) ? "APPROVAL_UPDATE" : requestAction);
            // self registration
            if (operationName != null && operationName.equals("SELFREGISTER")) {
                reqOperation = RequestFormContext.Operation.CREATE;
                overrideOperation = "CREATE";
            }
        } else {
            // nothing to be done
            // there wont be any detail form to be shown,
            // neither we need to iterate and fill up the information from
            // the cart item detail.
            isLoadCartItemRequired = false;
        }

        /*
         * Skip loading the cart item details for assign request types
         * other than application instances.
         */
        if (requestType != null && requestType.startsWith("assign") &&
                !"ApplicationInstance".equals(entityType))
            isLoadCartItemRequired = false;

        // This overwrites the USER value set earlier; getRequestEntityType dereferences
        // entityType, so the entityType page flow value must not be null here.
        reqEntityType = getRequestEntityType(entityType);
        reqActionType = getRequestActionType(requestAction);
        String headerText = getCartItemDetailText(requestType, isMultipleUserIdsPassed, userName);
        // The override, when set, decides what the form sees.
        formParams.put("operation", overrideOperation == null ? operation : overrideOperation);
        formParams.put("entityType", entityType);
        formParams.put("entityId", entityKey);
        formParams.put("requestId", requestId);
        formParams.put("requestAction", requestAction);
        formParams.put("headerText", headerText);
        formParams.put("isBulkOperation", isBulkOperation);
        /*
            Populate requestFormContext object.
         */
        RequestFormContext requestFormContext;
        requestFormContext = RequestFormContext.newInstance(entityInsKey);
        // isBulkOperation only ever holds "TRUE" or "FALSE", so this parses to true or false.
        requestFormContext.setBulk(Boolean.parseBoolean(isBulkOperation.toLowerCase()));
        requestFormContext.setRequestEntitySubType(entityKey);
        requestFormContext.setRequestEntityType(reqEntityType);
        requestFormContext.setOperation(reqOperation);
        requestFormContext.setActionType(reqActionType);
        requestFormContext.getBeneficiaryIds().addAll(reqBenciaries);
        ((Map) formParams).put("requestFormContext", requestFormContext);

        // Skipped for unknown request types and for assign requests on anything other than
        // ApplicationInstance.
        if (isLoadCartItemRequired)
            loadCartItemDetails(requestId, operation, entityType, entityKey, entityInsKey,
                    profileName);
    }

    /**
     * Returns the task number of the approval task
     * from the page flow scope.
     */
    String getTaskNumber() {
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        Object o = pageFlowScope.get("taskNumber");
        return (o != null) ? o.toString() : null;
    }

    /**
     * Loads the cart item details VO.
     * <p/>
     * 1. For an existing request the details are loaded using the request id.
     * 2. Otherwise the details are loaded using the VO of the item's form;
     * for new "ApplicationInstance" type entities the profile name is passed as well.
     *
     * @param requestId the request id
     * @param operation the operation to be preformed.
     * @param entityType the type of the entity
     * @param entityKey the entity key
     */
    private void loadCartItemDetails(String requestId, String operation,
                                     String entityType, String entityKey,
                                     String entityInsKey, String profileName) {
        Map queryMap = new HashMap();
        Map innerMap = new HashMap();
        // A null or "-1" request id means a new request, so the rows come from the item's form VO,
        // for example formid "user" gives "userVO". An existing request is queried by request id
        // together with the approval task number.
        if (requestId == null || requestId.equals("-1")) {
            String voName = getStringCartItemAttrValue(CART_ITEMS_VO_ITERATOR, "formid");
            if (voName == null || voName.length() == 0)
                voName = "user";
            voName += "VO";
            innerMap.put("voName", voName);
            innerMap.put("rowType", entityType);
            // For CREATE or BULK, the ID and profile name are passed only for ApplicationInstance
            // entities; other new items are queried with just the VO name and row type.
            if (operation.equals("CREATE") || operation.equals("BULK")) {
                if (entityType != null && entityType.equals("ApplicationInstance")) {
                    innerMap.put("requestId", requestId);
                    innerMap.put("operation", operation);
                    innerMap.put("ID", entityKey);
                    innerMap.put("profileName", profileName);
                }
            } else {
                // The instance key is preferred for modify and is the fallback whenever it is
                // present.
                innerMap.put("ID", ((entityInsKey != null) ? entityInsKey : entityKey));
            }
        } else {
            innerMap.put("requestId", requestId);
            innerMap.put("operation", operation);
            innerMap.put("rowType", entityType);
            innerMap.put("ID", entityKey);
            innerMap.put("entityInsKey", entityInsKey);
            innerMap.put("taskNumber", getTaskNumber());
        }
        queryMap.put("queryParams", innerMap);
        FacesUtils.executeOperationBindingFromActionListener("loadCartItemDetails", queryMap);
    }

    private List<String> getUserIdsFromCartTargets() {
        Object userIdsObj = FacesUtils.executeOperationBindingFromActionListener("getBeneficiaryKeysAsList");
        List retUserIds = new ArrayList();
        // Any result that is not a List, including a failed binding, yields an empty list.
        if (userIdsObj instanceof List) {
            retUserIds = (List) userIdsObj;
        }
        return retUserIds;
    }

    /**
     * Returns <code>true</code> if the item detail form has been visited before
     * for a specific item.
     *
     * @param surrogatedKey the surrogated key for the cart item which is checked for
     *                      earlier visit.
     * @return <code>true</code> if the form was visited earlier, <code>false</code>
     *         otherwise.
     */
    private boolean isCartItemDetailsVisited(String surrogatedKey) {
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        Map cartItemDetailVisitMap =
                (Map) pageFlowScope.get("cartItemDetailVisitMap");
        if (cartItemDetailVisitMap == null) {
            cartItemDetailVisitMap = new HashMap();
            pageFlowScope.put("cartItemDetailVisitMap", cartItemDetailVisitMap);
        }
        // Checks and marks in one call: the first call for a key returns false and records it, and
        // later calls return true. The map lives in page flow scope.
        if (cartItemDetailVisitMap.get(surrogatedKey) != null)
            return true;
        cartItemDetailVisitMap.put(surrogatedKey, "");
        return false;
    }

    /**
     * Get String representation of the attribute value from cart item view object.
     * If the String representation is null or absent, then this will return a null.
     *
     * @param iteratorName The name of the iterator for the cart item view object.
     * @param attrName     the name of the attribute whose value has to be fetched.
     * @return the String representation of the attribute value
     */
    private String getStringCartItemAttrValue(String iteratorName, String attrName) {
        Object o = getAttValueFromIterator(iteratorName, attrName);
        if (o == null)
            return null;
        return o.toString();
    }

    /**
     * Get the the text which is to be displayed above the form of the current
     * cart item.
     *
     * @param requestType             the current request type
     * @param isMultipleUserIdsPassed the flag which indicates if a bulk operation is required
     * @param userName                the name of the user whose form is currently being displayed
     * @return the text which is to be displayed above the form of the current cart item.
     */
    public String getCartItemDetailText(String requestType,
                                        boolean isMultipleUserIdsPassed, String userName) {
        // Header text per request type; an unrecognised type gets a fixed error text rather than a
        // bundle entry.
        String retVal = null;
        if ((requestType == null) || (requestType.length() == 0) || (requestType.equals(
                "add_entity")) || requestType.startsWith("assign")) {
            retVal =
                    FacesUtils.getBundleValue(UI_BUNDLE, "CART_ITEM_DETAILS");
        } else if (requestType.equals("create_user")) {
            retVal =
                    FacesUtils.getBundleValue(UI_BUNDLE, "CART_ITEM_DETAILS_CREATE_USER");
        } else if (requestType.equals("modify_user") &&
                !isMultipleUserIdsPassed) {
            // A null userName is appended as the text "null".
            String entityName = userName;
            retVal =
                    FacesUtils.getBundleValue(UI_BUNDLE,
                            "CART_ITEM_DETAILS_MODIFY_USER") +
                            " : " + entityName;
        } else if (requestType.equals("modify_user") &&
                isMultipleUserIdsPassed) {
            retVal =
                    FacesUtils.getBundleValue(UI_BUNDLE,
                            "CART_ITEM_DETAILS_MODIFY_USERS");
        } else if (requestType.equals("assign_account")) {
            retVal =
                    FacesUtils.getBundleValue(UI_BUNDLE,
                            "CART_ITEM_DETAILS_CREATE_ACCOUNT");
        } else if (requestType.equals("modify_account")) {
            retVal =
                    FacesUtils.getBundleValue(UI_BUNDLE,
                            "CART_ITEM_DETAILS_MODIFY_ACCOUNT");
        } else if (requestType.equals("request_data")) {
            retVal =
                    FacesUtils.getBundleValue(UI_BUNDLE, "CART_ITEM_DETAILS");

        } else {
            retVal = "Error should not show form for request type :" + requestType;
        }
        return retVal;
    }


    /**
     * Fetch the number of targets by executing the binding
     *
     * @return userSize
     */
    public Integer getTargetUserSize() {
        Integer targetSize;
        Object retObj =
                FacesUtils.executeOperationBindingFromActionListener("getTargetUserSize");
        // Zero is returned when the binding fails or gives a non-Integer, so callers never see
        // null.
        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) &&
                retObj instanceof Integer) {

            targetSize = (Integer) retObj;
        } else {
            targetSize = new Integer(0);
        }
        return targetSize;
    }

    void setRequestUpdateMessage(String requestUpdateMessage) {
        this.requestUpdateMessage = requestUpdateMessage;
    }

    public String getRequestUpdateMessage() {
        return requestUpdateMessage;
    }


    /**
     * A map containing the details page flow task flow parameters for all the forms which
     * have so far been generated in this view, keyed by the form ID.
     */
    private Map<String, Map<String, java.io.Serializable>> detailsParamMaps =
            new HashMap<String, Map<String, java.io.Serializable>>();

    /**
     * Map the catalog entitytype to the entitytype used by the TF
     * entitytype in the TF and catalog refer to the same entity types but represented as different strings
     */
    private RequestFormContext.RequestEntityType getRequestEntityType(String entityType) {
        RequestFormContext.RequestEntityType reqEntityType = null;
        // Matching ignores case; unknown values map to null, and a null entityType throws
        // NullPointerException.
        if (entityType.equalsIgnoreCase("ApplicationInstance")) {
            reqEntityType = RequestFormContext.RequestEntityType.APP_INSTANCE;
        } else if (entityType.equalsIgnoreCase("Role")) {
            reqEntityType = RequestFormContext.RequestEntityType.ROLE;
        } else if (entityType.equalsIgnoreCase("Entitlement")) {
            reqEntityType = RequestFormContext.RequestEntityType.ENTITLEMENT;
        } else if (entityType.equalsIgnoreCase("User")) {
            reqEntityType = RequestFormContext.RequestEntityType.USER;
        }
        return reqEntityType;
    }

    /*
      Map the catalog requestAction to the RequestFormContext action type
     */
    private RequestFormContext.ActionType getRequestActionType(String requestType) {
        // Despite the parameter name, callers pass the request action; null and unknown values
        // give REQUEST.
        RequestFormContext.ActionType reqActionType = RequestFormContext.ActionType.REQUEST;
        if (requestType == null) {
            return reqActionType;
        }

        if (requestType.equals("request_data")) {
            reqActionType = RequestFormContext.ActionType.SUMMARY;
        } else if (requestType.equals("ACCOUNT_VIEW")) {
            reqActionType = RequestFormContext.ActionType.VIEW;
        } else if (requestType.equals("ACCOUNT_UPDATE")) {
            reqActionType = RequestFormContext.ActionType.FULFILL;
        } else if (requestType.equals("APPROVAL_UPDATE")) {
            reqActionType = RequestFormContext.ActionType.APPROVAL;
        } else if (requestType.equals("APPROVAL_VIEW")) {
            reqActionType = RequestFormContext.ActionType.SUMMARY;
        }
        return reqActionType;
    }


    /**
     * A method to reset the map containing the detail form page flow parameters
     * for each cart item.
     */
    public void resetDetailParamMaps() {
        // Replaces the map without adding the null-key entry, so
        // getCartItemDetailFormTaskFlowParams can return null for a null form id afterwards.
        detailsParamMaps = new HashMap<String, Map<String, java.io.Serializable>>();
    }

    /**
     * This method copies the entityType and operationName of the current
     * cart item to the corresponding values at pageFlowScope
     */
    private void setEntityTypeAndOperationInPageFlowScope() {
        String requestType =
                (String) FacesUtils.getContextObject("#{pageFlowScope.requestType}",
                        String.class);
        boolean isUser = "create_user".equals(
                requestType) || "modify_user".equals(requestType);
        Map pageFlowScope =
                AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String entityType = getStringCartItemAttrValue(isUser ? CART_ENTITIES_VO_ITERATOR : CART_ITEMS_VO_ITERATOR, "entityType");
        // The cart entities VO may lack an entityType for a new user, so "User" is filled in only
        // for create_user.
        if (isUser && entityType == null && "create_user".equals(requestType))
            entityType = "User";
        String operationName =
                getStringCartItemAttrValue(CART_ITEMS_VO_ITERATOR, "operationName");
        pageFlowScope.put(ENTITY_TYPE_PARAM, entityType);
        pageFlowScope.put(OPERATION_NAME_PARAM, operationName);
    }

    public String getRequestIdFromCartItems() {
        String requestId = getStringCartItemAttrValue(CART_ITEMS_VO_ITERATOR, "request_id");
        return requestId;
    }
}
