/*
 * Pairs a parameter name with its string value for a scheduled task, and both start as null.
 */
package com.selmedor.xl.gc.util.oximmodel;

public class ScheduleTaskParam {

	private String name;
	private String TSAVALUE;

	public void setName (String _name) {
		this.name = _name;
	}

	public void setTSAVALUE (String _TSAVALUE) {
		this.TSAVALUE = _TSAVALUE;
	}

	public String getName  () {
		return this.name ; 
	}

	public String getTSAVALUE  () {
		return this.TSAVALUE ; 
	}
}
