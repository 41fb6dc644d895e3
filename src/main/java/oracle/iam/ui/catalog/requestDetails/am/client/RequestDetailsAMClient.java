/*
 * Forwards request-details operations from a client to an application module, presumably
 * server-side, through the remote ADF Business Components client base class. Each method packs its
 * own name, the Java type names of its parameters and the argument values into arrays, then hands
 * them to riInvokeExportedMethod, which resolves and calls the exported method with that name and
 * signature. Only isUserAdmin uses the returned value.
 */
package oracle.iam.ui.catalog.requestDetails.am.client;

import oracle.iam.ui.catalog.requestDetails.am.common.RequestDetailsAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

public class RequestDetailsAMClient extends ApplicationModuleImpl implements RequestDetailsAM{
    private static final long serialVersionUID = 1L;

    public void getRequestDetailsForRequestId(String entitlementAssignmentKey) {
        String _localMethodName = "getRequestDetailsForRequestId";
        // The type-name array must match the argument array in count and order, since the name
        // plus these type names identify which exported method is called.
        String[] _arrayData1 = {"java.lang.String"};
        Object[] _arrayData2 = {entitlementAssignmentKey};
        // The result of the invocation is discarded here, as in every void method of this class.
        riInvokeExportedMethod(this, _localMethodName, _arrayData1, _arrayData2);
    }

    public void findSodDetail(String entitlementAssignmentKey, String userKey) {
        String _localMethodName = "findSodDetail";
        // Two type names, in the same order as the two values below, so the entitlement key goes
        // first and the user key second.
        String[] _arrayData1 = {"java.lang.String", "java.lang.String"};
        Object[] _arrayData2 = {entitlementAssignmentKey, userKey};
        riInvokeExportedMethod(this, _localMethodName, _arrayData1, _arrayData2);

    }

    public void getRequestSummaryDetails(String requestKey) {
        String _localMethodName = "getRequestSummaryDetails";
        String[] _arrayData1 = { "java.lang.String" };
        Object[] _arrayData2 = { requestKey };
        riInvokeExportedMethod(this, _localMethodName, _arrayData1, _arrayData2);

    }

    public void getRequestSummaryApprovalDetails(String requestKey) {
        String _localMethodName = "getRequestSummaryApprovalDetails";
        String [] _arrayData1 = {"java.lang.String"};
        Object [] _arrayData2 = {requestKey}; 
        riInvokeExportedMethod(this, _localMethodName, _arrayData1, _arrayData2);
    }

    public void getRequestSummaryInfo(String requestKey) {
        String _localMethodName = "getRequestSummaryInfo";
        String [] _arrayData1 = {"java.lang.String"};
        Object [] _arrayData2 = {requestKey}; 
        riInvokeExportedMethod(this, _localMethodName, _arrayData1, _arrayData2);
    }

    public Boolean isUserAdmin() {
        String _localMethodName = "isUserAdmin";
        // No-argument calls pass null for both arrays rather than empty arrays.
        String[] _arrayData1 = null;
        Object[] _arrayData2 = null;
        Object _ret = riInvokeExportedMethod(this, _localMethodName, _arrayData1, _arrayData2);
        // The cast throws ClassCastException if the call returns something other than a Boolean,
        // and a null result passes through as null.
        return (Boolean)_ret;
    }

    public void closeRequest(String requestID) {
        String _localMethodName = "closeRequest";
        String[] _arrayData1 = {"java.lang.String"};
        Object[] _arrayData2 = {requestID};
        riInvokeExportedMethod(this, _localMethodName, _arrayData1, _arrayData2);
    }

    public void refreshView() {
        String _localMethodName = "refreshView";
        // Like isUserAdmin, this call takes no arguments, so both arrays are null.
        String[] _arrayData1 = null;
        Object[] _arrayData2 = null;
        riInvokeExportedMethod(this, _localMethodName, _arrayData1, _arrayData2);
    }

    public void withdrawRequest(String requestID) {
        String _localMethodName = "withdrawRequest";
        String[] _arrayData1 = {"java.lang.String"};
        Object[] _arrayData2 = {requestID};
        riInvokeExportedMethod(this, _localMethodName, _arrayData1, _arrayData2);
    }
}
