/*
 * Implements Attribute without storing any value: getValue returns null and setValue discards its
 * argument.
 */
package oracle.iam.rm.imframework.im_abstraction.impl;

import oracle.iam.rm.imframework.im_abstraction.Attribute;

public class OIM_Attribute
implements Attribute {

    public OIM_Attribute() {
        super();
    }
    
    public String getValue() {
        return null;
    }
    
    public void setValue(String newValue) {
        
    }
}
