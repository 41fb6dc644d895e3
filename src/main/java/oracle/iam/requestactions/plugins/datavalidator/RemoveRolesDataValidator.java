/*
 * Rejects a role-revoke request when any beneficiary does not currently hold one of the roles to
 * be revoked. One RoleManager instance is shared across all beneficiaries. For each beneficiary,
 * every target role key is checked with isRoleGranted, and the keys that are not granted are
 * collected. The throw comes after the inner loop, so the first failing beneficiary's full list is
 * reported. Unlike the grant validator, it does not look up user status, and it reports role keys
 * and the user key instead of names and login.
 */
package oracle.iam.requestactions.plugins.datavalidator;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.platform.Platform;
import oracle.iam.request.exception.InvalidRequestDataException;
import oracle.iam.request.plugins.RequestDataValidator;
import oracle.iam.request.vo.Beneficiary;
import oracle.iam.request.vo.RequestBeneficiaryEntity;
import oracle.iam.request.vo.RequestData;
import oracle.iam.requestactions.plugins.PluginUtil;
import oracle.iam.requestactions.resources.LRB;

/**
 * <code>RemoveRolesDataValidator</code> validates the data, for which a role request is made,
 * to ensure that the specified users have previously been granted all of the target roles to be revoked
 */
public class RemoveRolesDataValidator implements RequestDataValidator {

    /**
     * Validates that the beneficiaries have previously been granted the roles to be revoked.
     *
     * @param reqData the users for which the role is to be revoked
     * @throws InvalidRequestDataException exception is thrown if roles cannot be validated, 
     *                                     with optional information about the failed beneficiary 
     *                                     and role(s)  
     */
    @Override
    public void validate(RequestData reqData)
        throws InvalidRequestDataException {
        String template = null;
        String message = null;

        RoleManager mgr = Platform.getService(RoleManager.class);

        List<Beneficiary> beneficiaryList = reqData.getBeneficiaries();
        // A null or empty beneficiary list passes unchecked.
        if (beneficiaryList != null && beneficiaryList.size() > 0) {

            for (Beneficiary beneficiary : beneficiaryList) {
                boolean isAnyGroupNotGranted = false;
                // This list is recreated for each beneficiary, so its keys always belong to the
                // beneficiary being reported.
                List<String> notGrantedGroupKeys = new ArrayList<String>();

                final String beneficiaryID = beneficiary.getBeneficiaryKey();
                final String usrKey = beneficiaryID.toString();
                List<RequestBeneficiaryEntity> entityData = beneficiary.getTargetEntities();

                for (RequestBeneficiaryEntity entity : entityData) {
                    String groupKey = entity.getEntityKey();

                    try {
                        // A role counts as missing only when the call returns false. If the call
                        // throws, validation stops at once through the catch below.
                        if (!mgr.isRoleGranted(groupKey, usrKey, false)) {
                            isAnyGroupNotGranted = true;
                            notGrantedGroupKeys.add(groupKey);
                        }
                    } catch (Exception ex) {
                        template = "IAM-2040031";

                        // The user is identified by the user-key attribute id and the beneficiary
                        // key, because no login is fetched here.
                        Object[] errorData = { UserManagerConstants.AttributeName.USER_KEY.getId(), beneficiaryID };

                        message = LRB.DEFAULT.getString(template, errorData);
                        __.LOGGER.logp(Level.SEVERE, getClass().getName(), "validate", message, ex);

                        String errorMessage = PluginUtil.getErrorMessage(message, template, errorData);
                        // This exception carries the message and the cause but no separate error
                        // code or data.
                        throw new InvalidRequestDataException(errorMessage, ex);
                    }
                }

                if (isAnyGroupNotGranted) {
                    template = "IAM-2040033";
                    String failedGroupCategory = "UGP_KEY";
                    // With one missing role the error uses IAM-2040033 and "UGP_KEY" with that
                    // key. With two or more, e.g. keys 5 and 9, it uses IAM-2040043 and "UGP_KEYS"
                    // with the array [5, 9].
                    Object failedGroup = notGrantedGroupKeys.get(0);
                    if (notGrantedGroupKeys.size() > 1) {
                        template = "IAM-2040043";
                        failedGroupCategory = "UGP_KEYS";
                        failedGroup = notGrantedGroupKeys.toArray();
                    }
                    Object[] errorData =
                    { failedGroupCategory, failedGroup, UserManagerConstants.AttributeName.USER_KEY.getId(),
                        beneficiaryID };

                    message = LRB.DEFAULT.getString(template, errorData);
                    __.LOGGER.logp(Level.SEVERE, getClass().getName(), "validate", message);

                    // The message is replaced by its formatted error text, and that text alone
                    // becomes the exception's message.
                    message = PluginUtil.getErrorMessage(message, template, errorData);
                    throw new InvalidRequestDataException(message);
                }

            }
        }
    }
}
