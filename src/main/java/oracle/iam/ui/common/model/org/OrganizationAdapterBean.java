/*
 * Holds one organization identity for the UI model, together with a user key and two display
 * labels that sit beside the identity rather than inside it. The data providers hand in an
 * identity through setIdentity after a search. When none has been set, getIdentity builds an
 * Organization whose attribute map holds every organization attribute name known to the
 * configuration service, each mapped to null, and keeps it for later calls.
 */
package oracle.iam.ui.common.model.org;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.identity.vo.Identity;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.IdentityModelAdapterBean;
import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.jbo.Row;

/**
 * The Bean was created to provide an in memory model bean representation of OIM organizations.
 */
public class OrganizationAdapterBean extends IdentityModelAdapterBean {
    private static final long serialVersionUID = 1L;

    // The underlying organization identity.
    private Identity org;

    /**
     * Plain value holder; nothing in this bean derives it from the identity or copies it into the
     * identity.
     */
    @ModelAttr
    private String usr_key;
    /**
     * Filled by the organization data provider with the localized label for the organization type;
     * the raw type stays in the identity.
     */
    @ModelAttr
    private String displayOrganizationCustomerType;
    /**
     * Filled by the organization data provider from the localized status; it is not written back
     * into the identity.
     */
    @ModelAttr
    private String displayOrganizationStatus;

    /**
     * Default constructor
     */
    public OrganizationAdapterBean() {
        super();
    }

    /**
     * Constructor
     */
    public OrganizationAdapterBean(Row row) {
        super(row);
    }

    /**
     * Constructor
     */
    public OrganizationAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    /**
     * set the Identity
     */
    public void setIdentity(Identity identity) {
        this.org = identity;

    }

    /**
     * Returns the Organization Identity, creating an empty one if none is set
     */
    @Override
    public Identity getIdentity() {
        // Lazy creation: the first call with no identity calls the configuration service and
        // stores the result in org, so later calls return that same object until setIdentity
        // replaces it.
        if (org == null) {
            org = getOrganizationIdentity();
        }
        return org;
    }

    /**
     * Builds an Organization Identity with all organization attributes set to null
     * 
     * @return the new Organization
     */
    private Organization getOrganizationIdentity() {
        Organization retVal = new Organization();
        ConfigManager configManager = OIMClientFactory.getConfigManager();
        try {
            // Only the keys of the attribute definitions are used; a null map leaves
            // identityAttrMap empty, and the Organization is still built with no attributes.
            Map<String, AttributeDefinition> attributes = configManager.getAttributes(Constants.Entity.ORGANIZATION);
            HashMap<String, Object> identityAttrMap = new HashMap<String, Object>();
            if (attributes != null) {
                Set<String> attrNames = attributes.keySet();
                for (String attr : attrNames) {
                    identityAttrMap.put(attr, null);
                }
            }
            // Replaces the default Organization built above. If the configuration lookup fails,
            // nothing is returned, because each checked exception is rethrown as the unchecked
            // OIMRuntimeException.
            retVal = new Organization(Constants.Entity.ORGANIZATION.getValue(), identityAttrMap);

        } catch (NoSuchEntityException e) {
            throw new OIMRuntimeException(e);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        } catch (ConfigManagerException e) {
            throw new OIMRuntimeException(e);
        }

        return retVal;
    }

    /**
     * @param usr_key the usr_key to set
     */
    public void setUsr_key(String usr_key) {
        this.usr_key = usr_key;
    }

    /**
     * @return the usr_key
     */
    public String getUsr_key() {
        return usr_key;
    }

    /**
     * @return ORG
     */
    @Override
    public Constants.Entity getEntityType() {
        // Reports the organization entity whatever identity is set, including none.
        return Constants.Entity.ORGANIZATION;
    }

    public void setDisplayOrganizationCustomerType(String displayOrganizationCustomerType) {
        this.displayOrganizationCustomerType = displayOrganizationCustomerType;
    }

    public String getDisplayOrganizationCustomerType() {
        return displayOrganizationCustomerType;
    }

    public void setDisplayOrganizationStatus(String displayOrganizationStatus) {
        this.displayOrganizationStatus = displayOrganizationStatus;
    }

    public String getDisplayOrganizationStatus() {
        return displayOrganizationStatus;
    }
}
