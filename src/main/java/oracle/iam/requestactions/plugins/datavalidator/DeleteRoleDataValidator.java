package oracle.iam.requestactions.plugins.datavalidator;

import java.util.List;
import java.util.logging.Level;

import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.platform.Platform;
import oracle.iam.request.exception.InvalidRequestDataException;
import oracle.iam.request.plugins.RequestDataValidator;
import oracle.iam.request.vo.RequestData;
import oracle.iam.request.vo.RequestEntity;
import oracle.iam.requestactions.plugins.PluginUtil;
import oracle.iam.requestactions.resources.LRB;

/**
 * The <code>DeleteRoleDataValidator</code> class is used to validate the existence of the role
 * that is being deleted using the role key as an identification.
 */
public class DeleteRoleDataValidator
    implements RequestDataValidator {
    /**
     * Validates if the key of the role being deleted exists.
     *
     * 
     * @param requesterData the requester data entities containing role keys of the role to be deleted
     * @throws InvalidRequestDataException if attempt to delete a non-existent role
     */
    @Override
    public void validate(RequestData requesterData)
        throws InvalidRequestDataException {
        RoleManager roleManager = Platform.getService(RoleManager.class);

        List<RequestEntity> targetEntities = requesterData.getTargetEntities();
        // Collects every missing role key so a single error lists them all, e.g. "k1,k3".
        String invalidRoleKeys = "";

        for (RequestEntity targetEntity : targetEntities) {
            try {
                // Only existence matters; any failure of the lookup marks the key as invalid.
                roleManager.getDetails(targetEntity.getEntityKey(), null);
            } catch (Exception e) {
                if (invalidRoleKeys.length() == 0) {
                    invalidRoleKeys = targetEntity.getEntityKey();
                } else {
                    invalidRoleKeys = invalidRoleKeys.concat(",").concat(targetEntity.getEntityKey());
                }
            }
        }

        // An empty string means every role was found.
        if (invalidRoleKeys.length() > 0) {
            final String template = "IAM-2040452";
            final String[] errorData = { invalidRoleKeys };
            final String message = LRB.DEFAULT.getString(template, errorData);
            __.LOGGER.logp(Level.SEVERE, getClass().getName(), "validate", message);

            final String errorMessage = PluginUtil.getErrorMessage(message, template, errorData);

            InvalidRequestDataException irde = new InvalidRequestDataException(errorMessage);
            irde.setErrorCode(template);
            irde.setErrorData(errorData);
            throw irde;
        }

    }

}
