package oracle.iam.rm.imframework.im_abstraction;

/**
 * Represents a Business Role.
 *
 */
public interface Business_Role extends ORM_RoleIntf {}
