/*
 * Declares the search-by-request-ID operation implemented by both track-registration module
 * classes.
 */
package oracle.iam.ui.unauthenticated.trackregistration.model.am.common;

import oracle.jbo.ApplicationModule;

public interface TrackRegistrationAM extends ApplicationModule {
    public void searchByRequestID(String reqID);
}
