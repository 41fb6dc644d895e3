/*
 * Holds the key under which notification data carries the user's tenant name.
 */
package oracle.iam.passwordmgmt.vo;

/**
 * Names of password management: the notification data key of the user's tenant.
 */
public class Constants {

    public static final String TENANT_NAME = "tenantName";
}
