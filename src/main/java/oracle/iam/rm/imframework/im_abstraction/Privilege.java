package oracle.iam.rm.imframework.im_abstraction;

/**
 * Interface representing a 'low level'or 'basic' privilege managed by the IDM
 * product.
 *
 */
public interface Privilege {
    
    /**
     * Returns the privilege name, which IM_Factory.getPrivilege looks up.
     */
    public String getName();
    public String getValue();
}
