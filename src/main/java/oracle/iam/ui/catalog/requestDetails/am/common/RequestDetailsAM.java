/*
 * Declares the operations a request-details application module offers its clients; because it
 * extends ApplicationModule, the client class can forward each method by name to the module.
 */
package oracle.iam.ui.catalog.requestDetails.am.common;

import oracle.jbo.ApplicationModule;

public interface RequestDetailsAM extends ApplicationModule {

    void getRequestDetailsForRequestId(String entitlementAssignmentKey);

    void findSodDetail(String entitlementAssignmentKey, String userKey);

    void getRequestSummaryDetails(String requestKey);

    void getRequestSummaryApprovalDetails(String requestKey);

    void getRequestSummaryInfo(String requestKey);

    Boolean isUserAdmin();

    void closeRequest(String requestID);
    
    void refreshView();

    void withdrawRequest(String requestID);
}
