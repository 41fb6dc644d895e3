package com.selmedor.xl.vo.ddm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Groups a type object with its parameter map and its type parameters; every field starts null
 * until set.
 */
public class ITResourceTypeMap implements Serializable {
	RootObject type;
	/**
	 * The raw ArrayList holds elements of unchecked type, so readers must cast what they take out.
	 */
	ArrayList ITResourceParameterMap;
	Collection typeParameters;
	
	
	/**
	 * @return the typeParameters
	 */
	public Collection getTypeParameters() {
		return typeParameters;
	}
	/**
	 * @param typeParameters the typeParameters to set
	 */
	public void setTypeParameters(Collection typeParameters) {
		this.typeParameters = typeParameters;
	}
	/**
	 * @return the type
	 */
	public RootObject getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(RootObject type) {
		this.type = type;
	}
		/**
	 * @return the ITResourceParameterMap
	 */
	public ArrayList getITResourceParameterMap() {
		return ITResourceParameterMap;
	}
	/**
	 * @param ITResourceParameterMap the ITResourceParameterMap to set
	 */
	public void setITResourceParameterMap(ArrayList ITResourceParameterMap) {
		this.ITResourceParameterMap = ITResourceParameterMap;
	}
	
	
}
