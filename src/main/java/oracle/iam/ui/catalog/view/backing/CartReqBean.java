/*
 * Drives a request cart page by choosing which regions, buttons, header texts and icons appear and
 * by sending cart edits and submissions to model operation bindings. Each choice is made from page
 * flow scope values such as requestType, requestAction, entityType, operationName, userIds and
 * userName. Action listeners such as submitActionListener, updateActionListener and
 * fullfilActionListener run a binding and store a navigation outcome in actionResult. The matching
 * action methods then return that outcome, because JSF calls a component's action listeners before
 * its action method. Component bindings let handlers partially re-render tables and anchor popups,
 * and the injected state bean is cleared after each cart or target change.
 */
package oracle.iam.ui.catalog.view.backing;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import oracle.adf.share.ADFContext;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelHeader;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.iam.ui.catalog.model.request.Result;
import oracle.iam.ui.common.model.catalog.CartDataProvider;
import oracle.iam.ui.common.model.user.UserAdapterBean;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.BaseMB;
import oracle.jbo.Row;

/**
 * The operation binding, partial render, iterator lookup, bundle and task flow event helpers
 * called here are inherited from BaseMB.
 */
public class CartReqBean extends BaseMB {

    /** Instance variables */

    private RichTable              cartItemsTable;

    /**
     * Re-rendered by refreshCartTargetUser after a target entity is removed.
     */
    private RichTable              cartTargetUsersTable;

    /**
     * Anchor for the update and fulfil success popups; while it is unbound, those listeners finish
     * their binding call but show no popup.
     */
    private RichPanelHeader        cartHeaderPanel;

    /**
     * Injected page state; its detail parameter maps are reset after every cart or target change,
     * and it carries the request id, task number and the popup message text.
     */
    private CartStateBean          stateBean;

    /**
     * Re-rendered with the detail layout and target table whenever targets change, so its enabled
     * state from isSubmitEnbled is evaluated again.
     */
    private RichCommandToolbarButton cartSubmitButton;

    private RichPanelGroupLayout   cartItemDetailLayout;

    /**
     * Shown by the update and fulfil listeners only after their binding call succeeds; its text is
     * set on the state bean just before show.
     */
    private RichPopup              requestUpdateMessagePopup;

    /**
     * Outcome written by the action listeners and read by submitRequest, updateRequest and
     * fullfilRequest; if it is still null when one of those runs, it becomes "error".
     */
    private String                 actionResult                     = null;

    /**
     * Resource bundle key of the feedback text shown once a request profile is created.
     */
    public static final String     SUCCESS_MESSAGE_CART_SAVE_PROFILE = "SUCCESS_MESSAGE_CART_SAVE_PROFILE";

    /**
     * Shown by createRequestProfile when the chosen profile name already exists;
     * reuestProfileupdateDialogHandler handles the answer.
     */
    private RichPopup              waringRequestProfilePopup;

    public CartReqBean() {
        super();
    }

    public void setCartItemsTable(RichTable cartItemsTable) {
        this.cartItemsTable = cartItemsTable;
    }

    public RichTable getCartItemsTable() {
        return cartItemsTable;
    }

    public void setCartTargetUsersTable(RichTable cartTargetUsersTable) {
        this.cartTargetUsersTable = cartTargetUsersTable;
    }

    public RichTable getCartTargetUsersTable() {
        return cartTargetUsersTable;
    }

    /**
     * The model removes the current item first, then cached detail parameters are dropped so the
     * detail region cannot keep showing the removed item, and only then is the table re-rendered.
     */
    public void removeCartItemsEvent(ActionEvent actionEvent) {
        execOpBinding("removeCurrentCartItem");
        getStateBean().resetDetailParamMaps();
        raiseTaskFlowFeedbackEvent(getUIBundleValue("ITEM_REMOVED_FROM_CART"));

        partialRender(cartItemsTable);
    }

    /**
     * Same order as the single removal, but the binding empties the whole cart.
     */
    public void removeAllCartItemsEvent(ActionEvent actionEvent) {
        execOpBinding("removeAllCartItems");
        getStateBean().resetDetailParamMaps();
        raiseTaskFlowFeedbackEvent(getUIBundleValue("ITEM_ALL_REMOVED_FROM_CART"));

        partialRender(cartItemsTable);
    }

    /**
     * Re-renders the three components whose state depends on the target list: the submit button,
     * the item detail layout and the target table.
     */
    public void refreshCartTargetUser() {
        partialRender(cartSubmitButton);
        partialRender(cartItemDetailLayout);
        partialRender(cartTargetUsersTable);
    }

    /**
     * After removing the current target entity it re-renders the clicked component as well as
     * every target dependent component.
     */
    public void removeCartTargetUsers(ActionEvent actionEvent) {
        execOpBinding("removeCurrentCartTargetEntity");
        getStateBean().resetDetailParamMaps();
        partialRender(actionEvent.getComponent());
        refreshCartTargetUser();

    }

    /**
     * True when the target entity iterator has a current row; the item check below works the same
     * way on the cart item iterator.
     */
    public boolean isTargetUserSelected() {
        return getCurrentRowFromIterator("CartEntitiesVOIterator") != null;
    }

    public boolean isCartItemSelected() {
        return getCurrentRowFromIterator("CartItemsVOIterator") != null;
    }

    /**
     * Compared case-insensitively, so "Create_User" also shows Cancel; a null request type hides
     * it.
     */
    public boolean isCancelRendered() {

        String requestType = getRequestType();

        if ( requestType != null && (requestType.equalsIgnoreCase("create_user") || requestType.equalsIgnoreCase("modify_user"))) {
            return true;
        }

        return false;
    }

    /**
     * A cart item counts as having a form when its formid attribute is non-null.
     */
    public boolean isCartItemHasForm() {

        return getAttValueFromIterator("CartItemsVOIterator", "formid") != null;
    }

    /**
     * Returns null rather than failing when the id attribute is missing or not a Long; the entity
     * key and type getters below follow the same pattern for strings.
     */
    public Long getSelectedCartItemId() {
        Object o = getAttValueFromIterator("CartItemsVOIterator", "id");
        return o instanceof Long ? (Long) o : null;
    }

    public String getSelectedCartEntityKey() {
        Object o = getAttValueFromIterator("CartItemsVOIterator", "entityKey");
        return o instanceof String ? (String) o : null;
    }

    public String getSelectedCartEntityType() {
        Object o = getAttValueFromIterator("CartItemsVOIterator", "entityType");
        return o instanceof String ? (String) o : null;
    }

    /**
     * Any of the three parameters may be null when no cart item is current; they are passed to the
     * details task flow as they are.
     */
    public void showCartItemDetails(ActionEvent evt) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("catalogId", getSelectedCartItemId());

        params.put("entityId", getSelectedCartEntityKey());
        params.put("entityType", getSelectedCartEntityType());

        raiseTaskFlowLaunchEvent("_cdi",
                                 "/WEB-INF/oracle/iam/ui/catalog/tfs/details-information-tf.xml#details-information-tf",
                                 FacesUtils.getBundleValue(UI_BUNDLE, "CART_ITEM_DETAILS"), "/images/info.png",
                                 "cartItem_help", null, true, params);
    }

    /**
     * Expects the current target row to have entityDescription, entityDisplayName and entityKey
     * set, since each is converted with toString. The task flow id appends the login, e.g. login
     * jdoe gives user_detailjdoe, and the title appends the display name to the header text.
     */
    public void showUserDetails(ActionEvent evt) {
        Object entityDescription = getAttValueFromIterator("CartEntitiesVOIterator", "entityDescription");
        Object entityDisplayName = getAttValueFromIterator("CartEntitiesVOIterator", "entityDisplayName");
        Object entityKey = getAttValueFromIterator("CartEntitiesVOIterator", "entityKey");

        Map<String, Object> params = new HashMap<String, Object>();

        params.put("userLogin", entityDescription.toString());
        params.put("usr_key", entityKey.toString());
        params.put("confirmMessage", false);

        String taskflowId = "user_detail" + entityDescription.toString();
        String title = FacesUtils.getBundleValue(UI_BUNDLE, "USER_DETAILS_HEADER");

        raiseTaskFlowLaunchEvent(taskflowId,
                                 "/WEB-INF/oracle/iam/ui/manageusers/tfs/user-details-tf.xml#user-details-tf",
                                 title + entityDisplayName.toString(), "/images/user_red.png", null, null, false, params);
    }

    public void setStateBean(CartStateBean stateBean) {
        this.stateBean = stateBean;
    }

    public CartStateBean getStateBean() {
        return stateBean;
    }

    /**
     * Passes the value cart_check_out as eventDistinguisher to the user picker task flow.
     */
    public void addCartTargets(ActionEvent actionEvent) {

        Map<String, Object> params = new HashMap<String, Object>();

        params.put("eventDistinguisher", "cart_check_out");

        String title = FacesUtils.getBundleValue(UI_BUNDLE, "ADVANCED_SEARCH_USER");

        raiseTaskFlowLaunchEvent("usr_picker",
                                 "/WEB-INF/oracle/iam/ui/common/tfs/user-picker-tf.xml#user-picker-tf", title,
                                 "/images/add_ena.png", null, null, true, params);

    }

    /**
     * Raw value, untrimmed and possibly null; the render checks below call isAssignRequest first,
     * which returns true for null or blank, so their later equals calls never run on null.
     */
    private String getRequestType() {
        Map scope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String requestType = (String) scope.get("requestType");
        return requestType;
    }
    
    private String getEntityTypeFromPF(){
        
        Map scope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String entityType = (String) scope.get("entityType");
        return entityType;
    }
    
    /*
     * get Modify user tf id as per userIds , if multiple users just return the base flow id
     */
    private String getModifyUserTaskflowId(){
        
        Map scope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String userIds = (String) scope.get("userIds");
        
        // With no userIds at all the base id modify_user is used.
        if(userIds == null || userIds.length() == 0)
          return "modify_user";
        
        // Keys are split on the tilde: userIds "42" gives "42_modify_user", while "42~43" gives
        // two keys and falls through to "modify_user". String.split drops trailing empty parts, so
        // "42~" also counts as one key.
        String[] keys = userIds.split("\\~");        
        
        if(keys.length ==1)
            return new StringBuilder().append(keys[0]).append("_").append("modify_user").toString();
        
        return "modify_user";
    }
    
    private String getOperationNameFromPF(){
        
        Map scope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String operationName = (String) scope.get("operationName");
        return operationName;
    }
    
    /**
     * Missing or empty isSelf becomes the string "false"; submitActionListener passes the value on
     * unchanged.
     */
    private String getSelfFlag(){
        
        Map scope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String isSelfFlag = (String) scope.get("isSelf");
        if(isSelfFlag == null || isSelfFlag.length() ==0)    
            isSelfFlag = "false";
        return isSelfFlag;
    }

    /**
     * An empty or missing requestAction is read as APPROVAL_UPDATE, so callers never get null from
     * this method.
     */
    private String getUsageMode() {
        final String requestAction =
            (String) FacesUtils.getContextObject("#{pageFlowScope.requestAction}", String.class);

        if (requestAction == null || requestAction.length() == 0) {
            return "APPROVAL_UPDATE";
        }

        return requestAction;
    }

    /**
     * Tries page flow requestId first, then request_id on the current row of the target iterator
     * when isUser is true or of the item iterator otherwise, and returns "-1" when both are empty;
     * the result is never null.
     */
    private String getRequestId(boolean isUser) {

        Map scope = AdfFacesContext.getCurrentInstance().getPageFlowScope();

        String requestId = (String) scope.get("requestId");

        if (requestId == null || requestId.length() == 0) {
            requestId = getStringCartItemAttrValue(isUser ? "CartEntitiesVOIterator" : "CartItemsVOIterator", "request_id");

            if (requestId == null || requestId.length() == 0) {
                return "-1";
            }
        }

        return requestId;
    }

    private String getUserName() {
        Map scope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String userName = (String) scope.get("userName");
        return userName;
    }
    
    /**
     * True only when userIds splits into more than one key, e.g. "42~43"; null, empty, "42" and
     * "42~" all give false.
     */
    private boolean isMultipleUserIdsPassed(){
        boolean retVal = false;
        Map scope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String userIds = (String) scope.get("userIds");
        
        if(userIds == null || userIds.length() ==0){
            return retVal;
        }
        
        String[] keys = userIds.split("~");
        
        if(keys.length > 1){
            retVal = true;
        }
        return retVal;
    }

    /**
     * The target user table shows for assign requests and for every other type except create_user,
     * request_data and single-user modify_user; modify_user with "42~43" still shows it.
     */
    public boolean isRenderTargetUser() {

        boolean retVal = true;

        String requestType = getRequestType();

        if (isAssignRequest()) {
            return retVal;
        }

        if (requestType.equals("create_user") || requestType.equals("request_data")) {
            retVal = false;
        } else if (requestType.equals("modify_user")){
            
            if(!isMultipleUserIdsPassed()){
              retVal = false;  
            }
        }

        return retVal;
    }

    public boolean isRenderCartItemHeader() {

        boolean retVal = true;

        String requestType = getRequestType();

        if (isAssignRequest()) {
            return retVal;
        }

        String requestAction = getUsageMode();

        // Hides the header only for request_data whose usage mode is neither ACCOUNT_UPDATE nor
        // APPROVAL_UPDATE, e.g. ACCOUNT_VIEW; because an empty requestAction reads as
        // APPROVAL_UPDATE, request_data without one keeps the header.
        if (requestType.equals("request_data") && requestAction != null && !requestAction.equals("ACCOUNT_UPDATE") &&
            !requestAction.equals("APPROVAL_UPDATE")) {
            retVal = false;
        }

        return retVal;
    }

    public boolean isRenderJustification() {

        boolean retVal = true;

        String requestType = getRequestType();

        if (isAssignRequest()) {
            return retVal;
        }

        // Justification is hidden only for request_data outside assign requests; the remove button
        // check below uses the same rule.
        if (requestType.equals("request_data")) {
            retVal = false;
        }

        return retVal;

    }

    public boolean isRenderRemoveCartItem() {

        boolean retVal = true;

        String requestType = getRequestType();

        if (isAssignRequest()) {
            return retVal;
        }

        if (requestType.equals("request_data")) {
            retVal = false;
        }

        return retVal;

    }
    
    /**
     * Evaluated for each table row through the row EL variable; a non-null entityInsKey replaces
     * entityKey, so instance rows report their instance key.
     */
    public String getEntityKey(){
        
        String entityKey = (String)FacesUtils.getValueFromELExpression("#{row.entityKey}");
        
        String entityInsKey = (String)FacesUtils.getValueFromELExpression("#{row.entityInsKey}");
        
        if(entityInsKey != null)
          entityKey = entityInsKey;  
        
        return entityKey;
    }

    /**
     * Back to catalog is offered for assign requests and for any request type outside the list
     * below.
     */
    public boolean isRenderBackToCatalog() {
        boolean retVal = true;

        String requestType = getRequestType();

        if (isAssignRequest()) {
            return retVal;
        }

        if (requestType.equals("create_user") || requestType.equals("enable_user") ||
            requestType.equals("disable_user") || requestType.equals("delete_user") ||
            requestType.equals("delete_user") || requestType.equals("remove_role") ||
            requestType.equals("remove_account") || requestType.equals("enable_account") ||
            requestType.equals("disable_account") || requestType.equals("remove_entitlement") ||
                requestType.equals("modify_account") || 
            requestType.equals("request_data") || requestType.equals("modify_user")) {
            retVal = false;
        }
        return retVal;

    }

    /**
     * Assign requests always show items; request_data on a User entity returns false at once; the
     * user lifecycle types set false; the usage mode check runs last and can only force false.
     */
    public boolean isRenderCartItems() {

        boolean retVal = true;

        String requestType = getRequestType();

        if (isAssignRequest()) {
            return retVal;
        }

        if ( requestType.equals("request_data")) {
            
            String entityType = getEntityTypeFromPF();
            if(entityType != null && entityType.equals("User"))
                return false;    
        }

        if (requestType.equals("create_user") || requestType.equals("enable_user") ||
            requestType.equals("disable_user") || requestType.equals("delete_user") ||  requestType.equals("modify_user")) {
            retVal = false;
        }

        // For example request_data on an ApplicationInstance gives false with ACCOUNT_VIEW but
        // true with APPROVAL_UPDATE or an empty requestAction.
        String requestAction = getUsageMode();

        if (requestAction != null && (requestAction.equals("ACCOUNT_VIEW") || requestAction.equals("ACCOUNT_UPDATE"))) {
            return false;
        }
        
        return retVal;

    }

    /**
     * Details are hidden for the listed user and account lifecycle types, for entity types other
     * than User and ApplicationInstance, and for DISABLE, ENABLE, DELETE and REVOKE operations; a
     * null entity type or operation name hides nothing. Example: remove_role with entityType Role
     * gives false.
     */
    public boolean isRenderCartItemDetails() {

        boolean retVal = true;

        String requestType = getRequestType();

        if (isAssignRequest()) {
            return retVal;
        }

        if (requestType.equals("enable_user") || requestType.equals("disable_user") ||
            requestType.equals("delete_user") || requestType.equals("remove_account") ||
            requestType.equals("disable_account") || requestType.equals("enable_account")) {
            return false;
        }

        String entityType = getEntityTypeFromPF();
        if(entityType != null){
            if(!entityType.equals("User") && !entityType.equals("ApplicationInstance")){
                retVal = false;
            }
        }
        
        String operationName = getOperationNameFromPF();
        
        if(operationName != null  && (operationName.equals("DISABLE") || operationName.equals("ENABLE") || operationName.equals("DELETE") || operationName.equals("REVOKE"))){
            retVal = false;
        }
        
        return retVal;
    }

    /**
     * Assign requests take the generic text; modify_user is split by isMultipleUserIdsPassed, and
     * the single-user case appends " : " and the page flow userName. Each other listed type has
     * its own key, and unlisted types fall back to the generic text.
     */
    public String getCartHeaderText() {

        String retVal = null;
        String requestType = getRequestType();

        if (isAssignRequest()) {
            return FacesUtils.getBundleValue(UI_BUNDLE, "GENERIC_CART_DETAILS");
        }


        if (requestType.equals("create_user")) {
            retVal = FacesUtils.getBundleValue(UI_BUNDLE, "CREATE_USER_HEADER");

        } else if (requestType.equals("modify_user") && !isMultipleUserIdsPassed()) {
            
            String entityName = getUserName();
            retVal = FacesUtils.getBundleValue(UI_BUNDLE, "MODIFY_USER_HEADER") + " : " + entityName;
        }else if (requestType.equals("modify_user") && isMultipleUserIdsPassed()) {            
            retVal = FacesUtils.getBundleValue(UI_BUNDLE, "MODIFY_USERS_HEADER");
        } else if (requestType.equals("delete_user")) {
            retVal = FacesUtils.getBundleValue(UI_BUNDLE, "DELETE_USER_HEADER");
        } else if (requestType.equals("disable_user")) {
            retVal = FacesUtils.getBundleValue(UI_BUNDLE, "DISABLE_USER_HEADER");
        } else if (requestType.equals("enable_user")) {
            retVal = FacesUtils.getBundleValue(UI_BUNDLE, "ENABLE_USER_HEADER");
        } else if (requestType.equals("remove_role")) {
            retVal = FacesUtils.getBundleValue(UI_BUNDLE, "REMOVE_R0LE_HEADER");
        } else if (requestType.equals("remove_entitlement")) {
            retVal = FacesUtils.getBundleValue(UI_BUNDLE, "REMOVE_ENTITLEMENT_HEADER");
        } else if (requestType.equals("enable_account")) {
            retVal = FacesUtils.getBundleValue(UI_BUNDLE, "ENABLE_ACCOUNT_HEADER");
        } else if (requestType.equals("disable_account")) {
            retVal = FacesUtils.getBundleValue(UI_BUNDLE, "DISABLE_ACCOUNT_HEADER");
        } else if (requestType.equals("remove_account")) {
            retVal = FacesUtils.getBundleValue(UI_BUNDLE, "REMOVE_ACCOUNT_HEADER");
        }else if (requestType.equals("modify_account")) {
            retVal = FacesUtils.getBundleValue(UI_BUNDLE, "MODIFY_ACCOUNT_HEADER");
        } else {
            retVal = FacesUtils.getBundleValue(UI_BUNDLE, "GENERIC_CART_DETAILS");
        }

        return retVal;
    }

    /**
     * Starts from the catalog image; create_user and the single-user modify, delete, disable and
     * enable cases use the user image, and request_data uses an empty path. Bulk delete with
     * userIds "42~43" keeps the catalog image.
     */
    public String getCartHeaderIcon() {

        String retVal = "/images/catalog.png";
        String requestType = getRequestType();

        if (isAssignRequest()) {
            return retVal;
        }

        if (requestType.equals("create_user")) {
            retVal = "/images/user_red.png";
        } else if (requestType.equals("modify_user") && !isMultipleUserIdsPassed()) {
            retVal = "/images/user_red.png";
        } else if (requestType.equals("delete_user")&& !isMultipleUserIdsPassed()) {
            retVal = "/images/user_red.png";
        } else if (requestType.equals("disable_user")&& !isMultipleUserIdsPassed()) {
            retVal = "/images/user_red.png";
        } else if (requestType.equals("enable_user")&& !isMultipleUserIdsPassed()) {
            retVal = "/images/user_red.png";
        } else if (requestType.equals("request_data")){
          retVal = "";  
        }

        return retVal;
    }

    /**
     * Returns whatever submitActionListener stored, or "error" when no outcome was set.
     */
    public String submitRequest() {

        if (actionResult == null) {
            actionResult = "error";
        }

        return actionResult;
    }

    /**
     * Order matters: a single-user modify flow depends only on the page modified flag; when the
     * item list is hidden the button is always enabled; otherwise every item must be ready and
     * both the cart and target counts must be positive. E.g. 3 items and 0 targets gives false.
     */
    public boolean isSubmitEnbled() {

        boolean retVal = false;

        if (isModifyFlow()) {
            return isPageModified();
        }

        if (!isRenderCartItems()) {
            return true;
        }

        if (!isAllCartItemsReadyToSubmit()) {
            return retVal;
        }


        Integer userCount = getTargetUserSize();
        Integer count = getCartItemsSize();


        if (count != null && userCount != null && count.intValue() > 0 && userCount.intValue() > 0)
            retVal = true;

        return retVal;
    }
    
    /**
     * Hidden for request_data and whenever the update or fulfil button is shown; the latter two
     * need different usage modes, so at most one of the three is enabled.
     */
    public boolean isSubmitViewEnabled(){
        
        boolean retVal = true;
        
        String requestType = getRequestType(); 
        
        if(requestType !=null && requestType.equals("request_data")){
          retVal = false;
        }
        
        if (isFullfilEnbled() || isUpdateEnbled()) retVal = false;
        
        return retVal;        
    }

    /** ################ Operation Bindings */

    public Integer getCartItemsSize() {

        // A failing binding or a non-Integer result gives 0, which isSubmitEnbled then treats as
        // an empty cart.
        Integer cartSize = 0;
        Object retObj = FacesUtils.executeOperationBindingFromActionListener("getCartSize");

        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) && retObj instanceof Integer)
            cartSize = (Integer) retObj;

        return cartSize;
    }

    /**
     * Same fallback to 0 for the target count.
     */
    public Integer getTargetUserSize() {

        Integer userSize = 0;
        Object retObj = FacesUtils.executeOperationBindingFromActionListener("getTargetUserSize");

        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) && retObj instanceof Integer)
            userSize = (Integer) retObj;

        return userSize;
    }

    /**
     * Defaults to TRUE when the binding fails or returns a non-Boolean, so a failed check alone
     * does not disable submit.
     */
    public Boolean isAllCartItemsReadyToSubmit() {

        Object retObj = FacesUtils.executeOperationBindingFromActionListener("isAllCartItemsReadyToSubmit");
        Boolean retVal = Boolean.TRUE;

        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) && retObj instanceof Boolean)
            retVal = (Boolean) retObj;
        return retVal;

    }

    /**
     * Null-safe string form of an iterator attribute, used for request ids and entity keys.
     */
    private String getStringCartItemAttrValue(String iteratorName, String attrName) {

        Object o = getAttValueFromIterator(iteratorName, attrName);

        if (o == null) {
            return null;
        }

        return o.toString();
    }

    /**
     * Assign requests get the plain details key; request types outside the list get a literal text
     * with the type appended, e.g. for enable_user.
     */
    public String getCartItemDetailText() {

        String retVal = null;
        String requestType = getRequestType();

        if (isAssignRequest()) {
            return FacesUtils.getBundleValue(UI_BUNDLE, "CART_ITEM_DETAILS");
        }


        if (requestType.equals("create_user")) {
            retVal = FacesUtils.getBundleValue(UI_BUNDLE, "CART_ITEM_DETAILS_CREATE_USER");

        } else if (requestType.equals("modify_user") && !isMultipleUserIdsPassed() ) {
            
            String entityName = getUserName();
            retVal = FacesUtils.getBundleValue(UI_BUNDLE, "CART_ITEM_DETAILS_MODIFY_USER") + " : " + entityName;
        }else if (requestType.equals("modify_user") && isMultipleUserIdsPassed() ) {
            retVal = FacesUtils.getBundleValue(UI_BUNDLE, "CART_ITEM_DETAILS_MODIFY_USERS");
        } else if (requestType.equals("assign_account")) {
            retVal = FacesUtils.getBundleValue(UI_BUNDLE, "CART_ITEM_DETAILS_CREATE_ACCOUNT");
        } else if (requestType.equals("modify_account")) {
            retVal = FacesUtils.getBundleValue(UI_BUNDLE, "CART_ITEM_DETAILS_MODIFY_ACCOUNT");
        } else if (requestType.equals("request_data")) {
            retVal = FacesUtils.getBundleValue(UI_BUNDLE, "CART_ITEM_DETAILS");
        } else {
            retVal = "Error should not show form for request type :" + requestType;
        }

        return retVal;
    }

    /**
     * updateActionListener sets actionResult to "" before anything else, so after that listener
     * this method always returns an empty outcome.
     */
    public String updateRequest() {

        if (actionResult == null) {
            actionResult = "error";
        }

        return actionResult;

    }

    /**
     * Returns the "success" or "error" set by fullfilActionListener.
     */
    public String fullfilRequest() {

        if (actionResult == null) {
            actionResult = "error";
        }

        return actionResult;
    }

    /**
     * Update needs request_data, usage mode APPROVAL_UPDATE (also the case when requestAction is
     * empty) and visible item details.
     */
    public boolean isUpdateEnbled() {

        boolean retVal = false;
        String requestType = getRequestType();
        if (requestType != null && requestType.equals("request_data")) {

            String requestAction = getUsageMode();

            if (requestAction != null && requestAction.equals("APPROVAL_UPDATE") && isRenderCartItemDetails())
                retVal = true;
        } else
            return retVal;

        return retVal;
    }

    /**
     * Fulfil needs request_data, usage mode ACCOUNT_UPDATE and visible item details.
     */
    public boolean isFullfilEnbled() {

        boolean retVal = false;
        String requestType = getRequestType();
        if (requestType != null && requestType.equals("request_data")) {

            String requestAction = getUsageMode();

            if (requestAction != null && requestAction.equals("ACCOUNT_UPDATE")&& isRenderCartItemDetails())
                retVal = true;
        } else
            return retVal;

        return retVal;
    }

    public void showSodDetails(ActionEvent evt) {

        // The request id falls back to the item iterator, never the target iterator, even for User
        // entities.
        String requestId = getRequestId(false);
        
        boolean isUser = "User".equals(getEntityTypeFromPF());

        // For entity type User the key comes from the current target row, otherwise from the
        // current cart item; with no key the method returns without launching.
        String entityKey = getStringCartItemAttrValue(isUser ? "CartEntitiesVOIterator" : "CartItemsVOIterator", "entityKey");

        if (requestId == null || entityKey == null) {
            return;
        }

        String sodDetailsStr = FacesUtils.getBundleValue(UI_BUNDLE, "SOD_DETAILS");

        Map<String, Object> params = new HashMap<String, Object>();

        params.put("requestId", requestId);
        params.put("entityKey", entityKey);

        raiseTaskFlowLaunchEvent("_cdi", "/WEB-INF/oracle/iam/ui/catalog/tfs/sod-details-tf.xml#sod-details-tf",
                                 sodDetailsStr, "/images/info.png", "sod_help", null, true, params);
    }

    /**
     * Only request_data can enable the SOD link; the setting is read through a new
     * CartDataProvider on each call.
     */
    public boolean isSodEnbled() {

        boolean retVal = false;
        String requestType = getRequestType();
        if (requestType != null && requestType.equals("request_data")) {
            CartDataProvider dp = new CartDataProvider();
            retVal = dp.isSodCheckEnabled();
        }

        else
            return retVal;

        return retVal;

    }

    public boolean isSaveDetailsEnabled() {
        boolean retVal = true;

        // Save details is off for the six non-add request types and for request_data.
        if (isNonAddAccessOperation() || "request_data".equals(getRequestType())) {
            retVal = false;
        }

        return retVal;
    }

    public void setCartSubmitButton(RichCommandToolbarButton cartSubmitButton) {
        this.cartSubmitButton = cartSubmitButton;
    }

    public RichCommandToolbarButton getCartSubmitButton() {
        return cartSubmitButton;
    }

    /**
     * Writes "1" into the status attribute of the current cart item and re-renders the table;
     * without a current row nothing happens.
     */
    public void handleReadyToSubmit() {
        Row row = getCurrentRowFromIterator("CartItemsVOIterator");
        if (row != null) {
            row.setAttribute("status", "1");
            partialRender(cartItemsTable);
        }
    }

    public void setCartItemDetailLayout(RichPanelGroupLayout cartItemDetailLayout) {
        this.cartItemDetailLayout = cartItemDetailLayout;
    }

    public RichPanelGroupLayout getCartItemDetailLayout() {
        return cartItemDetailLayout;
    }

    /**
     * Keys are passed as the given strings, then detail maps are reset so details are rebuilt for
     * the new cart content.
     */
    public void addCartItems(String entityType, String entityKeys, String entityInsKeys) {

        Map paramMap = new HashMap();

        paramMap.put("entityKeys", entityKeys);
        paramMap.put("entityType", entityType);
        paramMap.put("entityInsKeys", entityInsKeys);
        FacesUtils.executeOperationBindingFromActionListener("addCartItems", paramMap);

        getStateBean().resetDetailParamMaps();
    }

    private boolean isAssignRequest() {

        String requestType = getRequestType();

        // Trimming first means " assign_role " also counts; null, empty, blank, add_entity,
        // assign_account, assign_entitlement and assign_role are assign requests, and most render
        // checks return their default when this is true.
        requestType = requestType == null || requestType.trim().length() == 0 ? null : requestType.trim();

        return requestType == null || requestType.trim().length() == 0 || requestType.equals("add_entity") ||
            requestType.equals("assign_account") || requestType.equals("assign_entitlement") ||
                requestType.equals("assign_role");
    }

    /**
     * Removes the create or modify task flow; modify_user uses getModifyUserTaskflowId, e.g.
     * "42_modify_user" for one user. Other request types do nothing.
     */
    public void cancelActionListener(ActionEvent actionEvent) {
        String requestType = getRequestType();

        if (requestType != null && requestType.equalsIgnoreCase("create_user")) {
            raiseTaskFlowRemoveEvent(requestType);
        } else if (requestType != null && requestType.equalsIgnoreCase("modify_user")) {
            
            raiseTaskFlowRemoveEvent(getModifyUserTaskflowId());
        }
    }

    public void submitActionListener(ActionEvent actionEvent) {

        Result result = null;
        String requestType = getRequestType();
        String isSelf = getSelfFlag();

        // Assign requests submit through submitCatalog with no parameters; every other type passes
        // requestType and isSelf to submitCatalog1. The result is cast only after the binding
        // reports success.
        if (isAssignRequest()) {
            Object retObj = FacesUtils.executeOperationBindingFromActionListener("submitCatalog");
            if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj))
                result = (Result) retObj;
        } else {

            Map paramMap = new HashMap();

            paramMap.put("requestType", requestType);
            paramMap.put("isSelf", isSelf);

            Object retObj = FacesUtils.executeOperationBindingFromActionListener("submitCatalog1", paramMap);

            if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj))
                result = (Result) retObj;
        }


        // No result or no request id gives "error"; request id "-1" goes to the created user page
        // for a user CREATE, otherwise ends and marks the modify flow clean; any other id opens
        // the request summary.
        String reqId = result != null ? result.getRequestId() : null;
        if (reqId == null) {
            actionResult = "error";
        } else if (reqId.equals("-1")) {
            if (result.getEntityType() == Result.EntityType.USER && result.getOperation() == Result.Operation.CREATE) {

                showFeedBackAndResultForCreateUser(result);
            } else {
                actionResult = "end";
                raiseTaskFlowMarkCleanEvent( getModifyUserTaskflowId() , null, null, null);

            }
        } else {
            showFeedBackAndResultForRequest(reqId);
        }
    }

    /**
     * The tab id and title carry the request id, e.g. 123 gives "reqSummary123" and a title ending
     * in " : 123"; the id is stored on the state bean before the tab is refreshed.
     */
    private void showFeedBackAndResultForRequest(String requestId) {

        String newId = "reqSummary" + requestId;
        String tabName = FacesUtils.getBundleValue(UI_BUNDLE, "catalog.REQUEST_SUMMARY") + " : " + requestId;

        stateBean.setRequestId(requestId.toString());

        TaskFlowUtils.refreshTaskFlow(newId, tabName, tabName, "/images/request_ena.png");

        raiseTaskFlowFeedbackEvent(getUIBundleValue("catalog.request.submitted.message"));

        actionResult = "success";
    }

    private void showFeedBackAndResultForCreateUser(Result res) {

        String userKey = res.getEntKey();

        // A null or blank user key ends the flow with "end" and no feedback.
        if (userKey == null || userKey.trim().length() == 0) {
            actionResult = "end";
        } else {
            raiseTaskFlowFeedbackEvent(getUIBundleValue("catalog.request.user.created.message"));

            String taskflowId = "user_detail" + userKey;

            String title = FacesUtils.getBundleValue(UI_BUNDLE, "USER_DETAILS_HEADER");

            // usr_key, userLogin and account_status are placed in page flow scope for the user
            // details task flow; login and status are set only when the data object is a
            // UserAdapterBean with string values.
            Map scope = AdfFacesContext.getCurrentInstance().getPageFlowScope();

            scope.put("usr_key", userKey);

            if (res.getDataObj() instanceof UserAdapterBean) {
                UserAdapterBean uab = (UserAdapterBean) res.getDataObj();

                Object dobj = uab.getAttributeMap().get("Display Name");

                if (dobj instanceof String) {
                    title = title + dobj;
                }

                dobj = uab.getAttributeMap().get("User Login");

                if (dobj instanceof String) {
                    scope.put("userLogin", dobj);
                }

                dobj = uab.getAttributeMap().get("Status");

                if (dobj instanceof String) {
                    scope.put("account_status", dobj);
                }
            }

            TaskFlowUtils.refreshTaskFlow(taskflowId, title, title, "/images/user_red.png");
            // The "createUser" outcome is returned by submitRequest.
            actionResult = "createUser";
        }

    }


    /**
     * Request id comes from page flow scope or the current cart item; the binding receives one
     * "params" entry holding the inner map.
     */
    public void updateActionListener(ActionEvent actionEvent) {

        actionResult = "";
        String requestId = getRequestId(false);

        Map paramMap = new HashMap();
        Map innerMap = new HashMap();
        innerMap.put("requestId", requestId);
        innerMap.put("entityType", getEntityTypeFromPF());

        paramMap.put("params", innerMap);

        Object retObj = FacesUtils.executeOperationBindingFromActionListener("updateRequest", paramMap);

        if (!FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)) {
            return;
        }

        // Records "formSaved" in session scope under a key such as "requestId:123", only after the
        // update succeeded.
        ADFContext.getCurrent().getSessionScope().put("requestId:" + requestId, "formSaved");

        if (cartHeaderPanel == null) {
            return;
        }

        String clientId = cartHeaderPanel.getClientId(FacesContext.getCurrentInstance());
        // Aligns and launches the popup from the header panel so it opens after that panel's start
        // edge.
        RichPopup.PopupHints hints = new RichPopup.PopupHints();
        hints.add(RichPopup.PopupHints.HintTypes.HINT_ALIGN_ID, clientId).
            add(RichPopup.PopupHints.HintTypes.HINT_LAUNCH_ID, clientId).
            add(RichPopup.PopupHints.HintTypes.HINT_ALIGN,
                RichPopup.PopupHints.AlignTypes.ALIGN_AFTER_START);

        getStateBean().setRequestUpdateMessage(getUIBundleValue("SUCCESS_REQUEST_UPDATE"));
        requestUpdateMessagePopup.show(hints);


    }

    /**
     * The outcome is set to "success" before the binding runs and becomes "error" when the fulfil
     * call fails and returns early below.
     */
    public void fullfilActionListener(ActionEvent actionEvent) {

        actionResult = "success";

        Map paramMap = new HashMap();
        Map innerMap = new HashMap();

        innerMap.put("requestId", getRequestId(false));
        innerMap.put("entityType", getEntityTypeFromPF());
        // Unlike the update listener, fulfil also passes the task number held by the state bean.
        innerMap.put("taskNumber", stateBean.getTaskNumber());


        paramMap.put("params", innerMap);

        Object retObj = FacesUtils.executeOperationBindingFromActionListener("fullfilRequest", paramMap);

        if (!FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)) {
            actionResult = "error";
            return;
        }

        if (cartHeaderPanel == null) {
            return;
        }

        String clientId = cartHeaderPanel.getClientId(FacesContext.getCurrentInstance());
        RichPopup.PopupHints hints = new RichPopup.PopupHints();
        hints.add(RichPopup.PopupHints.HintTypes.HINT_ALIGN_ID, clientId).
            add(RichPopup.PopupHints.HintTypes.HINT_LAUNCH_ID, clientId).
            add(RichPopup.PopupHints.HintTypes.HINT_ALIGN,
                RichPopup.PopupHints.AlignTypes.ALIGN_AFTER_START);

        getStateBean().setRequestUpdateMessage(getUIBundleValue("SUCCESS_ACCOUNT_UPDATE"));
        requestUpdateMessagePopup.show(hints);
    }

    public void createRequestProfile(ActionEvent actionEvent){
        String name = (String)TaskFlowUtils.getPageFlowScopeParameter("saveProfileName");
        String desc = (String)TaskFlowUtils.getPageFlowScopeParameter("saveProfileDescription");
        Map paramMap = new HashMap();
        paramMap.put("profileName",name);
        // Existence is checked with the profile name only; the description is added to the same
        // map afterwards for the create call.
        boolean exist = (Boolean)FacesUtils.executeOperationBindingFromActionListener("isRequestProfileExist", paramMap);
        paramMap.put("description", desc);

        
        // A new name is created at once with feedback; an existing name only opens the warning
        // popup, and reuestProfileupdateDialogHandler finishes the save.
        if (!exist){
            FacesUtils.executeOperationBindingFromActionListener("createRequestProfile", paramMap);
            raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE, SUCCESS_MESSAGE_CART_SAVE_PROFILE));    

        } else {
            RichPopup.PopupHints ph = new RichPopup.PopupHints();
            getWaringRequestProfilePopup().show(ph);
        }
    }

    /**
     * Single-user modify means requestType modify_user and userIds without a tilde; null userIds
     * counts as single, so isSubmitEnbled then depends on the page modified flag.
     */
    private boolean isModifyFlow() {
        boolean retVal = false;
        String requestType = getRequestType();
        Map scope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String users = (String)scope.get("userIds");
        boolean isBulk = users == null ? false : users.contains("~");
        if ("modify_user".equals(requestType) &&  !isBulk) {
            retVal = true;
        }

        return retVal;
    }

    private boolean isPageModified(){
        
        boolean retVal = false;
        
        Map scope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        
        // A missing isPageModified value reads as false.
        if(scope.get("isPageModified") != null){
            
            retVal = (Boolean)scope.get("isPageModified");
        }
        
        return retVal;
    }
    
    private boolean isNonAddAccessOperation() {
        String requestType = getRequestType();

        // Same six types drive isSaveDetailsEnabled and isAddTargetUserDisabled.
        if ("remove_role".equals(requestType) || "disable_account".equals(requestType) ||
            "enable_account".equals(requestType) || "remove_account".equals(requestType) ||
                "modify_account".equals(requestType) || "remove_entitlement".equals(requestType)) {
            return true;
        }

        return false;
    }

    public void setRequestUpdateMessagePopup(RichPopup requestUpdateMessagePopup) {
        this.requestUpdateMessagePopup = requestUpdateMessagePopup;
    }

    public RichPopup getRequestUpdateMessagePopup() {
        return requestUpdateMessagePopup;
    }

    public void setCartHeaderPanel(RichPanelHeader cartHeaderPanel) {
        this.cartHeaderPanel = cartHeaderPanel;
    }

    public RichPanelHeader getCartHeaderPanel() {
        return cartHeaderPanel;
    }

    public boolean isAddTargetUserDisabled() {
        return isNonAddAccessOperation();
    }

    public void setWaringRequestProfilePopup(RichPopup waringRequestProfilePopup) {
        this.waringRequestProfilePopup = waringRequestProfilePopup;
    }

    public RichPopup getWaringRequestProfilePopup() {
        return waringRequestProfilePopup;
    }

    public void reuestProfileupdateDialogHandler(DialogEvent dialogEvent) {
        // On a yes outcome it calls createRequestProfile again with the same name and description
        // and shows the saved feedback; other outcomes do nothing.
        if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)){
            String name = (String)TaskFlowUtils.getPageFlowScopeParameter("saveProfileName");
            String desc = (String)TaskFlowUtils.getPageFlowScopeParameter("saveProfileDescription");
            Map paramMap = new HashMap();
            paramMap.put("profileName",name);
            paramMap.put("description", desc);    
            FacesUtils.executeOperationBindingFromActionListener("createRequestProfile", paramMap);
            raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE, SUCCESS_MESSAGE_CART_SAVE_PROFILE));
        }
          
    }
    
  
}
