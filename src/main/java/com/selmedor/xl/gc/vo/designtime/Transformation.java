/*
 * Serializable holder that pairs a transformation name with a raw map of source attributes, which
 * addTransformationParameter fills keyed by each value's fieldName.
 */
package com.selmedor.xl.gc.vo.designtime;

import java.io.Serializable;
import java.util.HashMap;

public class Transformation implements Serializable {
    String strTransformationName;
    HashMap hmSourceAttributes = new HashMap();
    
   
    
    public Transformation() {}
    
    public void setStrTransformationName(String strTransformationName) {
        this.strTransformationName = strTransformationName;
    }
    
    public String getStrTransformationName() {
        return strTransformationName;
    }
    
    public HashMap getHmSourceAttributes() {
        return hmSourceAttributes;
    }
    
    public void setHmSourceAttributes(HashMap hmSourceAttributes) {
        this.hmSourceAttributes = hmSourceAttributes;
    }
    
    /**
     * A value whose fieldName is already a key replaces the earlier entry, and a null val throws
     * NullPointerException.
     */
    public void addTransformationParameter(SourceValue val) {
        hmSourceAttributes.put(val.fieldName, val);
	}
	
	public String toString(){
		return strTransformationName + hmSourceAttributes;
	}
}
