package oracle.iam.rm.imframework.im_abstraction;

import java.util.Set;

/**
 * Interface representing a resource.  
 *
 */
public interface Resource {
    /** Returns the set of Attributes for this Resource.*/
    public Set getAttributes();
    /** Returns the Attribute with the given name.*/
    public Attribute getAttribute(String attrName) ;
}
