/*
 * Routes task-flow events for the catalog and request cart to backing beans. Each handler first
 * compares the event's distinguisher with one fixed task-flow id. Target-selection handlers also
 * require a non-empty list of selected targets, so an event meant for another flow, or one with
 * nothing selected, is ignored. Matching events are unpacked by position from the selected-targets
 * list and passed to the cart or catalog bean, which is looked up in backing-bean scope through an
 * EL expression. The mark-dirty handler instead reads the request type from page-flow scope.
 */
package oracle.iam.ui.catalog.event;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.ui.catalog.view.backing.CartReqBean;
import oracle.iam.ui.catalog.view.backing.CatReqBean;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.event.RefreshEvent;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;

public class CatalogEventHandler {   

    /**
     * Handles the checkout flow's user selection. The selected targets go as the users list to the
     * addCartTargetUsers operation binding. Then the cart bean resets its detail parameter maps
     * and refreshes its target users, so the cart shows the added users.
     */
    public void handleSelectTargets(TargetSelectionEvent targetSelectionEvent) {
        String eventDistinguisher = targetSelectionEvent.getEventDistinguisher();
        String cartTaskFlowId = "cart_check_out";
        List<Serializable> selectedTargets = targetSelectionEvent.getSelectedTargets();
        if( cartTaskFlowId.equals(eventDistinguisher) && 
            selectedTargets!=null && 
            selectedTargets.size()>0) {            
            // add new allowed users
            Map map = new HashMap();
            // Every call from this handler sends the fixed request id -1.
            map.put("requestId", "-1");
            map.put("users", selectedTargets);
            FacesUtils.executeOperationBindingFromActionListener("addCartTargetUsers", map);

            // The bean is refreshed only after the binding has run, so the refresh sees the users
            // that were just added.
            CartReqBean bean = (CartReqBean)FacesUtils.getContextObject("#{backingBeanScope.cartReqBean}", CartReqBean.class);
            bean.getStateBean().resetDetailParamMaps();
            bean.refreshCartTargetUser();
        }
    }
    
    /**
     * Only the first selected target is used: it is cast to a String and passed as the key to
     * handleReturns on the catalog bean. Any further entries are ignored.
     */
    public void handleViewEditCartItemsEvent( TargetSelectionEvent targetSelectionEvent) {
        String eventDistinguisher = targetSelectionEvent.getEventDistinguisher();
        String taskFlowId = "request_cart_event";
        List<Serializable> selectedTargets = targetSelectionEvent.getSelectedTargets();
        if( taskFlowId.equals(eventDistinguisher) && 
            selectedTargets!=null && 
            selectedTargets.size()>0) {      

            String key = (String)selectedTargets.get(0);
            CatReqBean catReqBean = (CatReqBean)FacesUtils.getContextObject("#{backingBeanScope.catReqBean}", CatReqBean.class);
            catReqBean.handleReturns(key);
        }
    }
    
    /**
     * Expects the selected targets in the order item key, item type, then an optional catalog
     * request type. For example, a list of [key, type] leads to addCartItems(type, key, null),
     * since the bean takes the type before the key.
     */
    public void handleAddCartItemsEvent(TargetSelectionEvent targetSelectionEvent) {
        String eventDistinguisher = targetSelectionEvent.getEventDistinguisher();
        String taskFlowId = "catalog_home";
        List<Serializable> selectedTargets = targetSelectionEvent.getSelectedTargets();
        if(taskFlowId.equals(eventDistinguisher) && 
           selectedTargets!=null && 
           selectedTargets.size()>0) {
            String itemKey = (String)selectedTargets.get(0);
            String itemType = (String)selectedTargets.get(1);
            String catalogRequestType = null;
            if(selectedTargets.size()>2) {
                catalogRequestType= (String)selectedTargets.get(2);
            }
            
            CartReqBean cartReqBean = (CartReqBean)FacesUtils.getContextObject("#{backingBeanScope.cartReqBean}", CartReqBean.class);
            cartReqBean.addCartItems(itemType,itemKey, catalogRequestType);            
        }
    }
        
    /**
     * Only refresh events from the ReadyToSubmit flow reach handleReadyToSubmit on the cart bean;
     * no selection list is read here.
     */
    public void handleReadyToSubmitRefreshEvent(RefreshEvent refreshEvent) {
        String eventDistinguisher = refreshEvent.getEventDistinguisher();
        String readyToSubmitTaskFlowId = "ReadyToSubmit";
        if(readyToSubmitTaskFlowId.equals(eventDistinguisher)) {
         CartReqBean cartReqBean = (CartReqBean)FacesUtils.getContextObject("#{backingBeanScope.cartReqBean}", CartReqBean.class);
         cartReqBean.handleReadyToSubmit();
         }
    }

    /**
     * The decision rests only on the page-flow scope's requestType. For modify_user,
     * isPageModified is stored as true and the cart submit button is added as a partial target, so
     * the button is re-rendered in the same request. Other request types leave the scope
     * untouched.
     */
    public void handleRaiseTaskFlowMarkDirtyEvent(Object param) {        
        AdfFacesContext afc = AdfFacesContext.getCurrentInstance();
        Map<String, Object> pageFlowScope = (Map<String, Object>) afc.getPageFlowScope();
        String requestType = (String)pageFlowScope.get("requestType");
        if("modify_user".equals(requestType)) {
            // mark the page as modified and refresh the submit button
            pageFlowScope.put("isPageModified", true);
            CartReqBean cartReqBean = 
                (CartReqBean)FacesUtils.getContextObject("#{backingBeanScope.cartReqBean}", CartReqBean.class);            
            afc.addPartialTarget(cartReqBean.getCartSubmitButton());
        }
    }   
}
