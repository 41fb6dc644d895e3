/*
 * Handles target-selection events from the proxy pages, and each handler acts only when the
 * event's distinguisher matches its fixed taskflow id. On a matching add event it runs the
 * doRefresh operation binding, then resolves the backing-bean-scoped ProxyBackingBean through EL
 * to refresh its table and show a success message. On a matching select event with at least one
 * selected target, it only refreshes that table.
 */
package oracle.iam.ui.authenticated.event;

import java.io.Serializable;
import java.util.List;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.authenticated.proxy.bean.ProxyBackingBean;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;

public  class ProxyEventHandler  {
	
   
    private static ADFLogger logger = LoggerUtils.createLogger();
    
    public ProxyEventHandler() {
        super();
    }
    
    /* This method will be invoked when OK button in select proxy user page is clicked */
    public void handleAddProxyEvent(TargetSelectionEvent targetSelectionEvent) {
        String eventDistinguisher =
            targetSelectionEvent.getEventDistinguisher();
        String taskflowId = "add_proxy";

        // The constant is the receiver, so a null distinguisher fails the match instead of
        // throwing.
        if (taskflowId.equals(eventDistinguisher)) {
            FacesUtils.executeOperationBindingFromActionListener("doRefresh", null);
            ProxyBackingBean bean = (ProxyBackingBean)FacesUtils.getValueFromELExpression("#{backingBeanScope.ProxyBackingBean}");
            bean.refreshTable();
	        bean.launchSuccessMsg();
           }

    }
    
    /* This method will be invoked when OK button in select user page in add proxy flow is clicked */
    public void handleSelectProxyEvent(TargetSelectionEvent targetSelectionEvent) {
        String eventDistinguisher =
            targetSelectionEvent.getEventDistinguisher();
        List<Serializable> selectedTargets = targetSelectionEvent.getSelectedTargets();
        String taskflowId = "select_user";

        if (taskflowId.equals(eventDistinguisher)) {
          // A null or empty selection leaves the table as it is.
          if(selectedTargets != null && selectedTargets.size() > 0 ){ 
            logger.info("inside if handleselectproxy"+targetSelectionEvent.getSelectedTargets());
              ProxyBackingBean bean = (ProxyBackingBean)FacesUtils.getValueFromELExpression("#{backingBeanScope.ProxyBackingBean}");
              bean.refreshTable();
          }
        }

    }
}
