/*
 * Role principal named through XLPrincipal and printed with an XLRole: prefix.
 */
package com.selmedor.xl.security;

public class XLRole extends XLPrincipal {
	
	public XLRole (String name) {
		super(name);
		
	}
	
	public String toString() {
		
		return new StringBuffer("XLRole:  ").append(getName()).toString();		
	}
	
	public boolean equals(Object other) {
		
		if (other == null)
			return false;
		
		if (this == other)
			return true;
		
		// Equal only to another XLRole with the same name, so an XLUser with that name is never
		// equal.
		if (!(other instanceof XLRole))
			return false;
		
		XLRole o = (XLRole) other;
		
		if (getName().equals(o.getName()))
			return true;
		
		return false;	
	}
	

}
