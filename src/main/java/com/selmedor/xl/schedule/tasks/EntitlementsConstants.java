/*
 * Shared constants for entitlement list handling: form type codes, entitlement lookup attribute
 * and property names, status and feature values, database product names, operation codes and the
 * load batch size.
 */
package com.selmedor.xl.schedule.tasks;

//Decalration of All Constants for Entitlement List
public interface EntitlementsConstants{

	/**
	 * Code for a process form, paired with OBJECT_FORM_TYPE below.
	 */
	public static final String PROCESS_FORM_TYPE = "P";

	// O represents object form
	public static final String OBJECT_FORM_TYPE = "O";

	// attributes defined in entitlement lookup
	public static final String ENTITLEMENT = "Entitlement";

	public static final String ENTITLEMENT_PROPERTY_VALUE_TRUE = "true";

	public static final String ENTITLEMENT_VALID_FROM_PROPERTY_NAME = "Entitlement Valid From";

	public static final String ENTITLEMENT_VALID_TO_PROPERTY_NAME = "Entitlement Valid To";

	public static final String PROVISIONING_STATUS_PROVISIONED = "Provisioned";

	public static final String PROVISIONING_STATUS_ENABLED = "Enabled";

	public static final String ENTITLEMENT_FEATURE_ENABLED = "Enabled";

	/**
	 * The value is Disable, not Disabled, so matches must use this constant rather than a
	 * spelled-out word.
	 */
	public static final String ENTITLEMENT_FEATURE_DISABLED = "Disable";

	public static final String ENTITLEMENT_ENABLE_DISABLED_ATTRIBUTE = "DisableEnable";

    /**
     * Lowercase, so matching a reported product name such as Oracle against it needs a
     * case-insensitive comparison.
     */
    public static final String ORACLE_PRODUCT_NAME = "oracle";

    public static final String MICROSOFT_SQL_SERVER = "Microsoft SQL Server";

    public static final String ENTITLEMENT_LOOK_UP_CODE = "Lookup Code";

    /**
     * The three operation codes are 1, 2 and 3 and are distinct from one another.
     */
    public static final int INSERT_OPERATION = 1;

	public static final int DELETE_OPERATION = 2;

	public static final int UPDATE_OPERATION = 3;

    public static final String ENTITLEMENT_LOOK_UP_QUERY ="Lookup Query";

    /**
     * Batch size of 1000 entries.
     */
    public static final int ENTITLEMENT_LIST_LOAD_BATCH_COUNT = 1000;
}
