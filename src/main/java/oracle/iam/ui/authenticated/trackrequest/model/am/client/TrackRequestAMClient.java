/*
 * Client-side proxy for the track request application module. Each method forwards its call by
 * name to the server-side implementation through riInvokeExportedMethod, passing the parameter
 * type names and the argument values as parallel arrays. The method names and type name strings
 * must match the exported server signatures, or the remote call cannot be resolved. Void methods
 * ignore the result. The Boolean methods cast the returned Object, so a null remote result comes
 * back as null rather than false.
 */
package oracle.iam.ui.authenticated.trackrequest.model.am.client;

import oracle.iam.ui.authenticated.trackrequest.model.am.common.TrackRequestAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

public class TrackRequestAMClient extends ApplicationModuleImpl implements TrackRequestAM{
    

    private static final long serialVersionUID = 1L;


    @Override
    public void sortViewCriteria(String sortByRow) {

        // There is one String parameter, so its type name and its value sit at index 0 of the two
        // arrays.
        riInvokeExportedMethod(this, "sortViewCriteria", new String[] { "java.lang.String" },
                               new Object[] { sortByRow });


    }

    @Override
    public void sortViewCriteriaForMeByMe(String requestType) {
        riInvokeExportedMethod(this, "sortViewCriteriaForMeByMe", new String[] { "java.lang.String" },
                               new Object[] { requestType });
    }

    @Override
    public void doCommit(String requestID) {
        riInvokeExportedMethod(this, "doCommit", new String[] { "java.lang.String" },
                               new Object[] { requestID });
    }

    @Override
    public void closeRequest(String requestID) {
        riInvokeExportedMethod(this, "closeRequest", new String[] { "java.lang.String" }, new Object[] { requestID });

    }

    @Override
    public Boolean isUserAdmin() {
        // With no parameters, both the type-name array and the argument array are passed as null.
        Object _ret = riInvokeExportedMethod(this, "isUserAdmin", null, null);
        return (Boolean) _ret;
    }

    @Override
    public Boolean isUserAdministrator() {
        Object _ret = riInvokeExportedMethod(this, "isUserAdministrator", null, null);
        return (Boolean) _ret;
    }
    
    public Boolean isHelpDeskAdministrator() {
        Object _ret = riInvokeExportedMethod(this, "isHelpDeskAdministrator", null, null);
        return (Boolean) _ret;
    }

    @Override
    public Boolean isReporteeFound() {
        Object _ret = riInvokeExportedMethod(this, "isReporteeFound", null, null);
        return (Boolean) _ret;
    }
}
