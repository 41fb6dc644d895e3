/*
 * Collects the fixed strings used in request action handling: request model names for account,
 * resource and user operations, object status values, handler markers, and keys for challenge
 * question data.
 */
package oracle.iam.requestactions.vo;

public class RequestactionsConstants { 

	/**
	 * Because these are compile-time constants, the compiler copies their values into each class
	 * that uses them, so a changed value only takes effect once those callers are recompiled.
	 */
	public static final String PROVISION_APP_INSTANCE_MODEL = "Provision ApplicationInstance";
	public static final String REVOKE_APP_INSTANCE_MODEL = "Revoke Account";
	public static final String ENABLE_APP_INSTANCE_MODEL = "Enable Account";
	public static final String DISABLE_APP_INSTANCE_MODEL = "Disable Account";
	public static final String PROVISION_RESOURCE_MODEL = "Provision Resource";
	public static final String ENABLE_RESOURCE_MODEL = "Enable Provisioned Resource";
	public static final String DISABLE_RESOURCE_MODEL = "Disable Provisioned Resource";
	public static final String DEPROVISION_RESOURCE_MODEL = "De-Provision Resource";
	public static final String SELF_PROVISION_RESOURCE_MODEL = "Self-Request Resource";
	public static final String SELF_DEPROVISION_RESOURCE_MODEL = "Self De-Provision Resource";
	
	public static final String CREATE_USER_MODEL_NAME = "Create User";
	public static final String SELF_REGISTER_USER_MODEL_NAME = "Self-Register User";
	public static final String MODIFY_USER_MODEL_NAME = "Modify User Profile";

	/**
	 * Status values a provisioned object can hold.
	 */
	public static final String OBJECT_STATUS_PROVISIONED = "Provisioned";
	public static final String OBJECT_STATUS_ENABLED = "Enabled";
	public static final String OBJECT_STATUS_DISABLED = "Disabled";
	public static final String OBJECT_STATUS_REVOKED = "Revoked";
	public static final String OBJECT_STATUS_PROVISIONING = "Provisioning";
	/**
	 * Handler type and state markers, written in uppercase unlike the other values.
	 */
	public static final String POST_PROCESS_HANDLER = "POSTPROCESS";
	public static final String HANDLER_STATE_PENDING = "PENDING";
	
	public static final String CHECK_PROVISIONING_STATUS_HANDLER_NAME = "CheckProvisioningStatus";
	
	/**
	 * Keys for challenge question data; the question count uses its own dotted key.
	 */
	public static final String ANSWERS = "Answers";
	public static final String QUESTIONS = "Questions";
	public static final String NO_OF_QUESTIONS = "PCQ.NO_OF_QUES";
	
	public static final String CHALLENGEQA = "Challenge Questions Answers";

}
