/*
 * Groups three values behind a constructor and plain accessors: an int process instance key, an
 * Integer definition key and a raw HashMap of data to insert.
 */
package com.selmedor.xl.util.fvcutil;

import java.util.HashMap;

public class MultipleParentChildParam 
{	
	private int procInstKey;	
	/**
	 * Boxed, so unlike procInstKey it can hold null.
	 */
	private Integer ctDefKeyFinal;
	/**
	 * Kept by reference and never copied, so changes made to the passed map, or through the
	 * getter, show up here.
	 */
	private HashMap finalDataToInsert;
	
	public MultipleParentChildParam(int procInstKey, Integer ctDefKeyFinal,
			HashMap finalDataToInsert) {
		super();
		this.procInstKey = procInstKey;
		this.ctDefKeyFinal = ctDefKeyFinal;
		this.finalDataToInsert = finalDataToInsert;
	}
	public int getProcInstKey() {
		return procInstKey;
	}
	public void setProcInstKey(int procInstKey) {
		this.procInstKey = procInstKey;
	}
	public Integer getCtDefKeyFinal() {
		return ctDefKeyFinal;
	}
	public void setCtDefKeyFinal(Integer ctDefKeyFinal) {
		this.ctDefKeyFinal = ctDefKeyFinal;
	}
	public HashMap getFinalDataToInsert() {
		return finalDataToInsert;
	}
	public void setFinalDataToInsert(HashMap finalDataToInsert) {
		this.finalDataToInsert = finalDataToInsert;
	}

	
	
}
