/*
 * User principal named through XLPrincipal and printed with an XLUser: prefix; equality compares
 * names only between XLUser instances.
 */
package com.selmedor.xl.security;

public class XLUser extends XLPrincipal {

    /**
     * Create a XLUser.
     *
     * @param name XLUser's username
     */    
    public XLUser(String name) {
	super(name);
    }

    /**
     * Output this XLUser
     * 
     */
    public String toString(){
	return new StringBuffer("XLUser:  ").append(getName()).toString();
    }
    
/**
     * Compare this XLUser with another.
     *
     * @param o another Principal
     * @return <code>true</code> if a XLUser is logically equal.
     *
     */
    public boolean equals(Object o) {
    	if (o == null) 
    	    return false;

    	if (this == o) 
    	    return true;
    
        // The type is checked before the name, so an XLRole with the same name never equals an
        // XLUser.
        if (!(o instanceof XLUser)) 
    	    return false;
       
        XLUser that = (XLUser)o;
        
        if (getName().equals(that.getName()))
    	    return true;
    
        return false;    
    }	
}
