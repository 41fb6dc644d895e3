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
 * The <code>ModifyRoleDataValidator</code> class is used to validate the existence of the role
 * that is requested to be modified using the role key as an identification.
 */

public class ModifyRoleDataValidator
    implements RequestDataValidator {
    /**
     * Validate if the key of the role to be modified exist.
     * 
     * @param requesterData the target entities data containing role keys to be modified
     * @throws InvalidRequestDataException if role does not exists
     */
    @Override
    public void validate(RequestData requesterData)
        throws InvalidRequestDataException {
        RoleManager roleManager = Platform.getService(RoleManager.class);

        List<RequestEntity> targetEntities = requesterData.getTargetEntities();

        // Stops at the first role that cannot be fetched, so only that key is reported even if
        // others are missing too.
        for (RequestEntity targetEntity : targetEntities) {
            try {
                // Any exception from the lookup is treated as the role not existing.
                roleManager.getDetails(targetEntity.getEntityKey(), null);
            } catch (Exception e) {
                final String template = "IAM-2040451";
                final String[] errorData = { targetEntity.getEntityKey() };
                final String message = LRB.DEFAULT.getString(template, errorData);
                __.LOGGER.logp(Level.SEVERE, getClass().getName(), "validate", message, e);

                final String errorMessage = PluginUtil.getErrorMessage(message, template, errorData);

                InvalidRequestDataException irde = new InvalidRequestDataException(errorMessage);
                irde.setErrorCode(template);
                irde.setErrorData(errorData);
                throw irde;
            }
        }

    }
}
