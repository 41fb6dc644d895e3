package oracle.iam.rm.imframework.oimjavatasks;

/**
 * Contract for resolving an approver from Oracle Role Manager, together with shared key and
 * attribute names.
 */
public interface RoleManagerProxyIntf

{
	/**
	 * These constants are the shared names for reconcile operations and their result codes.
	 */
	public static final String RECONCILE_OIM_USER = "OIM_reconcile_user";

	public static final String RECONCILE_IT_ROLE = "reconcile_it_role";

	public static final String SUCCESS = "SUCCESS";

	public static final String CREATE_ERR = "CREATE_ERR";

	public static final String LOGIN_ERR = "LOGIN_ERR";

	public static final String SERVER_ERR = "SERVER_ERR";

	// the key column for the user ebo

	public static final String USER_KEY = "USR_KEY";

	// the key column for the group ebo

	public static final String GROUP_KEY = "UGP_KEY";

	// the key column for the access policy ebo

	public static final String ACCESS_POLICY_KEY = "POL_KEY";

	// The ORM date values

	public static final String GROUP_CREATION_DATE = "groupCreationDate";

	public static final String GROUP_UPDATE_DATE = "groupUpdateDate";

	public static final String GROUP_UPDATED_BY = "groupUpdatedBy";

	/**
	 * This has the same value as GROUP_CREATION_DATE, so access policy and group dates use one
	 * attribute name. The two update constants below repeat the group names the same way.
	 */
	public static final String ACCESS_POLICY_CREATION_DATE = "groupCreationDate";

	public static final String ACCESS_POLICY_UPDATE_DATE = "groupUpdateDate";

	public static final String ACCESS_POLICY_UPDATED_BY = "groupUpdatedBy";

	// possible info values inside ORM role memberships

	public static final String FIRST_NAME = "firstName";

	public static final String MIDDLE_INITIAL = "middleInitial";

	public static final String LAST_NAME = "lastName";

	public static final String EMAIL = "email";

	public static final String GROUP_NAME = "groupName";

	public static final String GROUP_EMAIL = "groupEmail";

	public static final String ACCESS_POLICY_NAME = "accessPolicyName";

	public static final String ACCESS_POLICY_EMAIL = "accessPolicyEmail";

	public static final String USER_ROLE = "userRole";

	public static final String STATUS = "userStatus";

	public static final String MANAGER = "manager";

	public static final String USER_ORGANIZATION = "userOrganization";

	public static final String USER_DISABLED = "userDisabled";

	public static final String USER_CHECKSUM = "userChecksum";

	public static final String GROUP_CHECKSUM = "groupChecksum";

	public static final String ACCESS_POLICY_CHECKSUM = "accessPolicyChecksum";

	/**
	 * @param oimID_of_person_seeking_approval -
	 *            the oimID of the person (usually, the user) to whom this
	 *            entitlement is being approved
	 * 
	 * @param contextIdentifier -
	 *            the kind of information used to identify the approver
	 * 
	 * @param roleName -
	 *            the role within ORM that should have the ability to approve
	 *            this entitlement request
	 * 
	 * @return the oimID of the member chosen to be this resource's approver
	 */

	public String resolvePersonApprovers(Long oimID_of_person_seeking_approval,
			String contextIdentifier, String roleName);

}
