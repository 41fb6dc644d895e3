/*
 * Serializable holder for a named validation and its string parameters, which are kept in a raw
 * Hashtable.
 */
package com.selmedor.xl.gc.vo.designtime;

import java.io.Serializable;
import java.util.Hashtable;

public class Validation implements Serializable {
	private String ValidationName;

	private Hashtable param = new Hashtable();

    
    public Hashtable getParam() {
        return param;
    }

    public void setParam(Hashtable param) {
        this.param = param;
    }

    /**
     * Hashtable rejects null keys and values, so a null name or val throws NullPointerException,
     * and a repeated name overwrites the earlier value.
     */
    public void addParameter(String name,String val)
    {
        param.put(name,val);
    }

	public Validation(){};

    public String getValidationName() {
        return ValidationName;
    }

    public void setValidationName(String validationName) {
        ValidationName = validationName;
    }
}
