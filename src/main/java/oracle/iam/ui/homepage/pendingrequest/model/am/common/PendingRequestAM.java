/*
 * Declares the single pending-request operation that this module exposes to clients.
 */
package oracle.iam.ui.homepage.pendingrequest.model.am.common;

import oracle.jbo.ApplicationModule;

public interface PendingRequestAM extends ApplicationModule {

	public void ViewForMeByMe(String requestType);

}
