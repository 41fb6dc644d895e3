/*
 * Client-side proxy for the self-registration application module. Each method forwards its call
 * through riInvokeExportedMethod, passing the method name, its parameter type names and the
 * argument values. It then casts the returned Object to the declared result type. The proxy keeps
 * no state of its own, so calls may come in any order.
 */
package oracle.iam.ui.unauthenticated.selfregistration.model.am.client;

import java.util.Map;

import oracle.iam.ui.unauthenticated.selfregistration.model.am.common.UserSelfRegistrationAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

public class UserSelfRegistrationAMClient extends ApplicationModuleImpl
  implements UserSelfRegistrationAM {
    private static final long serialVersionUID = 1L;
    public UserSelfRegistrationAMClient() {
        super();
    }

    /**
     * The four type names must stay in the same order as the argument array, since the remote call
     * picks its target method by name and by these type names.
     */
    public Map validatePassword(String password, String firstName,
                                String lastName, String userLogin) {
        Object _ret =
            riInvokeExportedMethod(this, "validatePassword", new String[]
                                   { "java.lang.String",
                                     "java.lang.String",
                                     "java.lang.String",
                                     "java.lang.String" },
                                   new Object[]
                                   { password, firstName,
                                     lastName, userLogin });
        return (Map)_ret;
    }

    public boolean isOAAMIntegrated() {
        // Methods without parameters pass null for both the type-name array and the argument
        // array.
        Object _ret =
            riInvokeExportedMethod(this, "isOAAMIntegrated", null, null);
        // Unboxing throws NullPointerException if the remote call returns null, unlike
        // validateEmail, which passes a null Boolean through unchanged.
        return ((Boolean)_ret).booleanValue();
    }

    public boolean isSelfRegistrationAllowed() {
        Object _ret =
            riInvokeExportedMethod(this, "isSelfRegistrationAllowed", null,
                                   null);
        return ((Boolean)_ret).booleanValue();
    }

    public String createRegistrationRequest() {
        Object _ret =
            riInvokeExportedMethod(this, "createRegistrationRequest", null,
                                   null);
        return (String)_ret;
    }

    public Boolean validateEmail(String emailId) {
        Object _ret =
            riInvokeExportedMethod(this, "validateEmail", new String[]
                                   { "java.lang.String" }, new Object[]
                                   { emailId });
        return (Boolean)_ret;
    }

    public boolean isForceSetChallengeQustions() {
        Object _ret =
            riInvokeExportedMethod(this, "isForceSetChallengeQustions", null,
                                   null);
        return ((Boolean)_ret).booleanValue();
    }

    public boolean isDuplicateResponseAllowed() {
        Object _ret =
            riInvokeExportedMethod(this, "isDuplicateResponseAllowed", null,
                                   null);
        return ((Boolean)_ret).booleanValue();
    }
}
