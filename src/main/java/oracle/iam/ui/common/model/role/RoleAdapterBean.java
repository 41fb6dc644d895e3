/*
 * Adapter bean for a role that holds an Identity and lazily builds an empty Role when none has
 * been set. The empty role gets every attribute name the configuration service lists for roles,
 * each mapped to null. Equality and hash code depend only on the ROLE_KEY attribute of the held
 * identity.
 */
package oracle.iam.ui.common.model.role;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.vo.Identity;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.IdentityModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.jbo.Row;

public class RoleAdapterBean extends IdentityModelAdapterBean {
    private static final long serialVersionUID = 1L;

    private Map<String, AttributeDefinition> attributeDefinitions = null;
    /**
     * Set directly by setIdentity or on the first getIdentity call; equals and hashCode read this
     * field rather than the getter, so they never trigger the lazy build.
     */
    private Identity identity;

    public RoleAdapterBean() {
        super();
    }

    public RoleAdapterBean(Row r) {
        super(r);
    }

    public RoleAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    /**
     * The first call with no identity asks the configuration service for attribute names, so it
     * can throw OIMRuntimeException; later calls return the stored role.
     */
    public Identity getIdentity() {
        if (identity == null) {
            identity = getRoleIdentity();
        }
        return identity;
    }

    /**
     * Role Entity is created with every attribute known to ConfigService
     * set to null.
     *
     * @return role entity
     */
    private Role getRoleIdentity() {
        Role role = new Role(new HashMap<String, Object>());
        ConfigManager configManager = OIMClientFactory.getConfigManager();
        // Replaced by the key set of the configuration service's attribute map; if that call
        // throws, the method exits before this set is used.
        Set<String> rolesAttrsFromConfigSer = new HashSet<String>();
                
        try {
            rolesAttrsFromConfigSer = configManager.getAttributes(Constants.Entity.ROLE).keySet();
            for (String attr : rolesAttrsFromConfigSer) {
                role.setAttribute(attr, null);
            }
            return role;
        } catch (NoSuchEntityException e) {
            throw new OIMRuntimeException(e);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        } catch (ConfigManagerException e) {
            throw new OIMRuntimeException(e);
        }
    }

    public Constants.Entity getEntityType() {
        return Constants.Entity.ROLE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RoleAdapterBean)) {
            return false;
        }
        RoleAdapterBean toCompare = (RoleAdapterBean) o;
        // Two beans with no identity are equal, and a null identity never equals a non-null one.
        // Otherwise the ROLE_KEY values must both be null or be equal, so keys "12" and "12" on
        // different Role objects compare equal.
        return (this.identity == null?
            toCompare.identity == null: // null case
            toCompare.identity != null && (this.identity.
                getAttribute(RoleManagerConstants.ROLE_KEY) == null?
                toCompare.identity.getAttribute(RoleManagerConstants.ROLE_KEY) == null:
                this.identity.getAttribute(RoleManagerConstants.ROLE_KEY).
                equals(toCompare.identity.
                getAttribute(RoleManagerConstants.ROLE_KEY))) // non-null case
            ) ?
                true :
            false;
    }

    @Override
    public int hashCode() {
        // Uses the same ROLE_KEY value as equals, so equal beans always share a hash code.
        final int PRIME = 37;
        int result = 17;
        // A null identity or role key contributes 0; with a start value of 17 that gives 37 * 17 + 0 = 629.
        result = PRIME * result + ((identity == null ||
            identity.getAttribute(RoleManagerConstants.ROLE_KEY) == null) ? 0 : identity.
            getAttribute(RoleManagerConstants.ROLE_KEY).hashCode());
        return result;
    }

}
