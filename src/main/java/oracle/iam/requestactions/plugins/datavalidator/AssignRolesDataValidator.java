/*
 * Rejects a role-grant request when a beneficiary is not active or already holds any of the
 * requested roles. For each beneficiary in list order, it reads the user's key, login and status
 * through UserManager. It then resolves each target role's name through RoleManager and asks
 * whether that role is already granted to the user. The first failing beneficiary stops validation
 * with an InvalidRequestDataException that carries a message key and error data, and later
 * beneficiaries are not checked.
 */
package oracle.iam.requestactions.plugins.datavalidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.vo.Identity;
import oracle.iam.platform.Platform;
import oracle.iam.request.exception.InvalidRequestDataException;
import oracle.iam.request.plugins.RequestDataValidator;
import oracle.iam.request.vo.Beneficiary;
import oracle.iam.request.vo.RequestBeneficiaryEntity;
import oracle.iam.request.vo.RequestData;
import oracle.iam.requestactions.plugins.PluginUtil;
import oracle.iam.requestactions.resources.LRB;

/**
 * <code>AssignRolesDataValidator</code> validates the data, for which a role request is made,
 * to ensure that the specified users are active and have not previously been granted any of the target roles.
 */
public class AssignRolesDataValidator implements RequestDataValidator {

    /**
     * Validates that the beneficiaries are active and have not already been granted the requested roles.
     *
     * @param requestData the users to which the role is to be granted
     * @throws InvalidRequestDataException exception is thrown if roles cannot be validated, 
     *                                     with optional information about the failed beneficiary 
     *                                     and role(s)  
     */
    @Override
    public void validate(RequestData requestData)
        throws InvalidRequestDataException {
        String template = null;
        List<Beneficiary> beneficiaryList = requestData.getBeneficiaries();
        // A null or empty beneficiary list passes without any lookup.
        if (beneficiaryList != null && beneficiaryList.size() > 0) {

            for (Beneficiary beneficiary : beneficiaryList) {
                // These collections are rebuilt for every beneficiary, so roles found for one user
                // never appear in another user's error.
                boolean isAnyGroupGranted = false;
                List<String> grantedGroupKeys = new ArrayList<String>();
                HashMap<String, String> userKeyLoginMap = new HashMap<String, String>();
                HashMap<String, String> groupKeyNameMap = new HashMap<String, String>();

                final String beneficiaryId = beneficiary.getBeneficiaryKey();
                // The beneficiary key serves as the user key for both the UserManager lookup and
                // the later grant checks.
                final String usrKey = beneficiaryId;
                List<RequestBeneficiaryEntity> entityData = beneficiary.getTargetEntities();

                try {
                    Set<String> retAttrs = new HashSet<String>();
                    retAttrs.add(UserManagerConstants.AttributeName.USER_KEY.getId());
                    retAttrs.add(UserManagerConstants.AttributeName.USER_LOGIN.getId());
                    retAttrs.add(UserManagerConstants.AttributeName.STATUS.getId());
                    Identity user = Platform.getService(UserManager.class).getDetails(beneficiaryId, retAttrs, false);
                    final String status = (String) user.getAttribute(UserManagerConstants.AttributeName.STATUS.getId());
                    // The status is compared case-insensitively with the active value, so any
                    // other status, e.g. a disabled one, fails here before any role is examined.
                    if (!status.equalsIgnoreCase(UserManagerConstants.AttributeValues.USER_STATUS_ACTIVE.getId())) {
                        final String message = LRB.DEFAULT.getString("IAM-2040067");
                        __.LOGGER.logp(Level.SEVERE, getClass().getName(), "validate", message);

                        final String errorMessage = PluginUtil.getErrorMessage(message, "IAM-2040067", null);
                        throw new InvalidRequestDataException("IAM-2040067", errorMessage, null);
                    }
                    // The login is kept only so that later error data can name the user by login.
                    userKeyLoginMap.put(beneficiaryId,
                        user.getAttribute(UserManagerConstants.AttributeName.USER_LOGIN.getId()).toString());
                } catch (InvalidRequestDataException irde) {
                    // The inactive-user exception is rethrown here so that the generic catch below
                    // does not swallow it. Any other lookup failure is ignored and the role checks
                    // still run.
                    throw irde;
                } catch (Exception ex) {
                    // no operation
                }
                //  initialize role manager instance to validate all groups
                RoleManager mgr = Platform.getService(RoleManager.class);

                // Each target role is resolved and checked in request order, and every granted
                // role is collected rather than stopping at the first.
                for (RequestBeneficiaryEntity entity : entityData) {
                    String groupKey = entity.getEntityKey();

                    try {
                        //  fetch the role name to include in possible exceptions
                        Set<String> retAttrs = new HashSet<String>(2);
                        retAttrs.add(RoleManagerConstants.ROLE_KEY);
                        retAttrs.add(RoleManagerConstants.ROLE_NAME);

                        // The name is fetched before the grant check so errors can show role
                        // names, and an unknown role key aborts here with the role manager's own
                        // message.
                        String roleName = mgr.getDetails(groupKey, retAttrs).getName();
                        groupKeyNameMap.put(groupKey, roleName);
                    } catch (Exception roleEx) {
                        throw new InvalidRequestDataException(roleEx.getMessage(), roleEx);
                    }

                    try {
                        if (mgr.isRoleGranted(groupKey, usrKey, false)) {
                            isAnyGroupGranted = true;
                            // The role name, not its key, is recorded, so the error lists readable
                            // role names.
                            grantedGroupKeys.add(groupKeyNameMap.get(groupKey));
                        }
                    } catch (Exception ex) {
                        // A failure of the grant check itself is reported against the user's
                        // login, with the original exception attached as the cause.
                        template = "IAM-2040031";

                        Serializable[] errorData =
                        { UserManagerConstants.AttributeName.USER_LOGIN.getId(),
                            userKeyLoginMap.get(beneficiaryId) };

                        final String message = LRB.DEFAULT.getString(template, errorData);
                        __.LOGGER.logp(Level.SEVERE, getClass().getName(), "validate", message, ex);

                        String errorMessage = PluginUtil.getErrorMessage(message, template, errorData);
                        throw new InvalidRequestDataException(template, errorMessage, errorData, ex);
                    }
                }

                // This is reached only after all of this beneficiary's roles are checked, so the
                // error covers every role already held.
                if (isAnyGroupGranted) {
                    template = "IAM-2040032";
                    String failedGroupCategory = RoleManagerConstants.ROLE_NAME;
                    // With one granted role the error data holds its name under IAM-2040032. With
                    // two or more, e.g. "A" and "B", it holds the array ["A","B"] under
                    // IAM-2040042. The category stays the role-name constant in both cases.
                    Serializable failedGroup = grantedGroupKeys.get(0);
                    if (grantedGroupKeys.size() > 1) {
                        template = "IAM-2040042";
                        failedGroupCategory = RoleManagerConstants.ROLE_NAME;
                        failedGroup = grantedGroupKeys.toArray();
                    }
                    // The error data order is the category, the role or roles, the login attribute
                    // id, and then the login value, and the message template is filled in this
                    // order.
                    Serializable[] errorData =
                    { failedGroupCategory, failedGroup, UserManagerConstants.AttributeName.USER_LOGIN.getId(),
                        userKeyLoginMap.get(beneficiaryId) };

                    final String message = LRB.DEFAULT.getString(template, errorData);
                    __.LOGGER.logp(Level.SEVERE, getClass().getName(), "validate", message);

                    final String errorMessage = PluginUtil.getErrorMessage(message, template, errorData);
                    throw new InvalidRequestDataException(template, errorMessage, errorData);
                }

            }
        }
    }
}
