package oracle.iam.rm.imframework.im_abstraction;

/**
 *  The RoleType is used by the ORM factory to obtain an IT Role,
 * a Business Role or an Approver Role
 *
 */

public class RoleType  {
    
    
    private final String name;
    
    private RoleType(String paramName) {
        this.name = paramName;
    }
    
    public String toString() {
        return name;
    }
    
    /**
     * These four instances are the only RoleType values, because the constructor is private. They
     * can therefore be compared by identity.
     */
    public final static RoleType BUSINESS = new RoleType("businessRole");
    public final static RoleType IT = new RoleType("itRole");
    public final static RoleType APPROVER = new RoleType("approverRole");
    public final static RoleType NO_SUCH_ROLE_TYPE = new RoleType("NO_SUCH_ROLE_TYPE");
    
    /** this method is case insensitive */
    static public RoleType resolveRoleTypeName(String role) {
        // Matching is case-insensitive, so "ITROLE" resolves to IT. A null or unknown name yields
        // NO_SUCH_ROLE_TYPE rather than null.
        if (BUSINESS.toString().equalsIgnoreCase(role)) {
            return BUSINESS;
        } else if (IT.toString().equalsIgnoreCase(role)) {
            return IT;
        } else if (APPROVER.toString().equalsIgnoreCase(role)) {
            return APPROVER;
        } else {
            return NO_SUCH_ROLE_TYPE;
        }
    }
    
}
