/*
 * Rejects a create-role request when a role with the requested name already exists. Validation
 * reads the role name, tenant id and namespace from the request's target entity attributes. It
 * builds the role's unique name, adding the tenant name when multitenant mode is on, and searches
 * for roles with exactly that unique name. It throws if any result's display name equals the
 * requested name. Each helper walks the same attribute lists and throws when the entity list is
 * null or empty, so in that case validation fails before any search.
 */
package oracle.iam.requestactions.plugins.datavalidator;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.utils.RoleManagerUtils;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.utils.Utils;
import oracle.iam.platform.Platform;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.request.exception.InvalidRequestDataException;
import oracle.iam.request.plugins.RequestDataValidator;
import oracle.iam.request.vo.RequestData;
import oracle.iam.request.vo.RequestEntity;
import oracle.iam.request.vo.RequestEntityAttribute;
import oracle.iam.requestactions.plugins.PluginUtil;
import oracle.iam.requestactions.resources.LRB;

/**
 * <code>CreateRoleDataValidator</code> validates the data, for which a role request is made,
 * to ensure that a role with the requested name does not already exist.
 */
public class CreateRoleDataValidator
    implements RequestDataValidator {
    /**
     * These ids are matched case-insensitively against request attribute names and also name the
     * field used in the search criteria.
     */
    private static final String ROLE_NAME = RoleManagerConstants.RoleAttributeName.NAME.getId();
    private static final String ROLE_UNIQUE_NAME = RoleManagerConstants.RoleAttributeName.UNIQUE_NAME.getId();

    /**
     * Validates that a role with the requested name does not previously exist
     *
     * @param requesterData Request data with details to be validated
     * @throws InvalidRequestDataException exception which holds information of the failed data validation
     */
    @Override
    public void validate(RequestData requesterData)
        throws InvalidRequestDataException {
        RoleManager roleManager = Platform.getService(RoleManager.class);
        // getRoleName runs first, so its exception is the one raised for an empty or null entity
        // list.
        String roleName = getRoleName(requesterData.getTargetEntities());
        String tenantId = getTenantId(requesterData.getTargetEntities());
        Object namespace = getNamespace(requesterData.getTargetEntities());
        
        // A request that carries no role-name attribute skips the duplicate check and passes.
        if (roleName != null) {

            String roleUniqueName = null;
            // In multitenant mode the tenant id, which may be null if no tenant attribute was
            // sent, is first turned into a tenant name for the unique-name computation.
            if (Utils.isMTFriendly()) {
                String tenantName = Utils.getTenantName(tenantId);
                try {
                    roleUniqueName = RoleManagerUtils.getRoleNameUnique(roleName, namespace, tenantName);
                } catch (Exception e) {

                    // Only the cause's message is kept, and the original exception is not
                    // attached.
                    throw new InvalidRequestDataException(e.getMessage());
                }
            } else {
                roleUniqueName = RoleManagerUtils.getRoleNameUnique(roleName, namespace);
            }

            // The search matches the unique name exactly, so only candidates in the same namespace
            // and tenant come back.
            SearchCriteria criteria =
                new SearchCriteria(CreateRoleDataValidator.ROLE_UNIQUE_NAME, roleUniqueName,
                    SearchCriteria.Operator.EQUAL);
            List<Role> roles = null;
            try {
                roles = roleManager.search(criteria, null, null);
            } catch (Exception e) {

                throw new InvalidRequestDataException(e);
            } 
            for (Role role : roles) {
                // The comparison with the display name is exact and case-sensitive, so a result
                // whose name differs only by letter case does not block creation.
                if (String.valueOf(roleName).equals(role.getName())) {
                    final String template = "IAM-2040450";
                    final String[] errorData = { roleName };
                    final String message = LRB.DEFAULT.getString(template, errorData);
                    __.LOGGER.logp(Level.SEVERE, getClass().getName(), "validate", message);

                    final String errorMessage = PluginUtil.getErrorMessage(message, template, errorData);

                    // The exception is built from the message alone, and its error code and data
                    // are set afterwards.
                    InvalidRequestDataException irde = new InvalidRequestDataException(errorMessage);
                    irde.setErrorCode(template);
                    irde.setErrorData(errorData);
                    throw irde;
                }

            }
        }

    }

    /**
     * Returns the value of the first attribute, across all entities in order, whose name matches
     * the role-name id ignoring case. It returns null when no attribute matches.
     */
    private String getRoleName(List<RequestEntity> targetEntities)
        throws InvalidRequestDataException {
        String roleName = null;
        if (targetEntities != null && targetEntities.size() != 0) {
            List<RequestEntityAttribute> entityAttributes = null;
            for (RequestEntity targetEntity : targetEntities) {
                entityAttributes = targetEntity.getEntityData();
                for (RequestEntityAttribute entityAttribute : entityAttributes) {
                    if (entityAttribute.getName().equalsIgnoreCase(CreateRoleDataValidator.ROLE_NAME)) {
                        // The value is cast to String, so a role-name attribute holding another
                        // type fails here with a ClassCastException.
                        roleName = (String) entityAttribute.getValue();
                        return roleName;
                    }
                }
            }
        } else {
            throw new InvalidRequestDataException("");
        }
        return roleName;
    }

    /**
     * Works like getRoleName but looks for the tenant-id attribute, returning the first match or
     * null.
     */
    private String getTenantId(List<RequestEntity> targetEntities)
        throws InvalidRequestDataException {
        String tenantId = null;

        if (targetEntities != null && targetEntities.size() != 0) {
            List<RequestEntityAttribute> entityAttributes = null;
            for (RequestEntity targetEntity : targetEntities) {
                entityAttributes = targetEntity.getEntityData();
                for (RequestEntityAttribute entityAttribute : entityAttributes) {
                    if (entityAttribute.getName().equalsIgnoreCase(RoleManagerConstants.RoleAttributeName.TID.getId())) {
                        tenantId = (String) entityAttribute.getValue();
                        return tenantId;
                    }
                }
            }
        } else {
            throw new InvalidRequestDataException("");
        }
        return tenantId;
    }

    /**
     * Merges the attributes of all target entities into one map and lets RoleManagerUtils derive
     * the namespace from it.
     */
    private Object getNamespace(List<RequestEntity> targetEntities)
        throws InvalidRequestDataException {
        if (targetEntities != null && targetEntities.size() != 0) {
            Object namespace = null;
            List<RequestEntityAttribute> entityAttributes = null;
            HashMap<String, Object> roleAttributes = new HashMap<String, Object>();
            for (RequestEntity targetEntity : targetEntities) {
                entityAttributes = targetEntity.getEntityData();
                for (RequestEntityAttribute entityAttribute : entityAttributes) {
                    // Keys here are case-sensitive, unlike the lookups above, and if two entities
                    // carry the same attribute name, the later entity's value overwrites the
                    // earlier one.
                    roleAttributes.put(entityAttribute.getName(), entityAttribute.getValue());
                }

            }

            namespace = RoleManagerUtils.getRoleNamespace(roleAttributes);
            return namespace;
        } else
            throw new InvalidRequestDataException("");
    }

}
