/*
 * Server-side application module for pending requests. ViewForMeByMe logs the requested type,
 * stores it on the data provider class and re-executes PendingRequestVO1 so the view object's rows
 * are refreshed.
 */
package oracle.iam.ui.homepage.pendingrequest.model.am;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.common.model.pendingrequest.PendingRequestDataProvider;
import oracle.iam.ui.common.model.pendingrequest.view.PendingRequestVOImpl;
import oracle.iam.ui.homepage.pendingrequest.model.am.common.PendingRequestAM;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.server.ApplicationModuleImpl;

public class PendingRequestAMImpl extends ApplicationModuleImpl implements PendingRequestAM { 
	
	private static ADFLogger logger = LoggerUtils.createLogger();

	/**
	 * This is the default constructor
	 */
	public PendingRequestAMImpl() {
	}
	
	public PendingRequestVOImpl getPendingRequestVO1(){
		// Looks up the view object instance in this module by its instance name and casts it to
		// the concrete class.
		return(PendingRequestVOImpl)findViewObject("PendingRequestVO1");
		
	}

	public void ViewForMeByMe(String requestType){
		logger.info(requestType);
		PendingRequestDataProvider dp = (PendingRequestDataProvider) getPendingRequestVO1().getDataProvider();
		// the request type is held statically by the data provider
		PendingRequestDataProvider.setRequestType(requestType);
		// Runs only after the type is stored, so the refreshed query uses the new type.
		getPendingRequestVO1().executeQuery();
	}
}
