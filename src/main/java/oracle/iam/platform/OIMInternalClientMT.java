/*
 * Adds a tenant check in front of the signed login. The tenant resolved for the current context
 * must exist and its name must match the given one; otherwise a LoginException is thrown before
 * any signing takes place.
 */
package oracle.iam.platform;

import java.util.Hashtable;

import javax.security.auth.login.LoginException;

import oracle.iam.platform.context.tenant.TenantInfo;
import oracle.iam.platform.context.tenant.TenantContextResolver;

/**
 * The server-side client of a multi-tenant server: it logs a user of the tenant in force in by a
 * signed login message, without a password. The users a server holds are those of the tenant it
 * serves, so a login for any other tenant is refused.
 */
public class OIMInternalClientMT extends OIMInternalClient {

    public OIMInternalClientMT(Hashtable environment) {
        super(environment);
    }

    /**
     * @param userId the user's own login, without the tenant prefix
     */
    public void signatureLogin(String tenantName, String userId) throws LoginException {
        TenantInfo tenant = TenantContextResolver.getInstance().getTenantInfo();
        // The names must match exactly, including case, and when no tenant is resolved every
        // request is refused.
        if (tenant == null || !tenant.getTenantName().equals(tenantName)) {
            throw new LoginException("User " + userId + " of tenant " + tenantName + " is not a user of this server");
        }
        // Only the bare user id is signed and sent; the tenant name goes no further than this
        // check.
        signatureLogin(userId);
    }
}
