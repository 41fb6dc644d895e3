/*
 * Declares the self-registration operations the client proxy implements: configuration flag
 * checks, email validation and creating a registration request, whose result is returned as a
 * String.
 */
package oracle.iam.ui.unauthenticated.selfregistration.model.am.common;

import oracle.jbo.ApplicationModule;

public interface UserSelfRegistrationAM extends ApplicationModule {
    public boolean isOAAMIntegrated();
    public boolean isSelfRegistrationAllowed();
    public String createRegistrationRequest();
    public Boolean validateEmail(String emailId);
    public boolean isForceSetChallengeQustions();
    public boolean isDuplicateResponseAllowed();
}
