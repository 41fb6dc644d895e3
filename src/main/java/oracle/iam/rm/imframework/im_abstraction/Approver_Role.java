package oracle.iam.rm.imframework.im_abstraction;

/**
 * Represents an Approver Role.
 *
 */
public interface Approver_Role extends ORM_RoleIntf { }
