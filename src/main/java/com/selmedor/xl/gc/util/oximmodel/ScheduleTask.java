/*
 * Holds a scheduled task definition: a name, start, next-start and interval values, and a class
 * name, all as strings, plus a raw list of task parameters.
 */
package com.selmedor.xl.gc.util.oximmodel;

import java.util.List;

public class ScheduleTask {

	private String name;
	private String TSKSTARTTIME;
	/**
	 * Time and interval values are stored unparsed, so their format is whatever the caller
	 * supplied.
	 */
	private String TSKNEXTSTARTTIME;
	private String TSKINTERVAL;
	private String TSKCLASSNAME;
	private List schTaskParamList;

	
	public void setName (String _name){
		this.name = _name;
	}
	public void setTSKSTARTTIME (String _TSKSTARTTIME){
		this.TSKSTARTTIME = _TSKSTARTTIME;
	}
	public void setTSKNEXTSTARTTIME (String _TSKNEXTSTARTTIME){
		this.TSKNEXTSTARTTIME = _TSKNEXTSTARTTIME;
	}
	public void setTSKINTERVAL (String _TSKINTERVAL){
		this.TSKINTERVAL = _TSKINTERVAL;
	}
	public void setTSKCLASSNAME (String _TSKCLASSNAME){
		this.TSKCLASSNAME = _TSKCLASSNAME;
	}
	/**
	 * Replaces the parameter list by reference without copying it, and passing null clears it.
	 */
	public void setScheduleTaskParam (List _schTaskParamList){
		this.schTaskParamList = _schTaskParamList;
	}
	public String getName  (){
		return this.name ; 
	}
	public String getTSKSTARTTIME  (){
		return this.TSKSTARTTIME ; 
	}
	public String getTSKNEXTSTARTTIME  (){
		return this.TSKNEXTSTARTTIME ; 
	}
	public String getTSKINTERVAL  (){
		return this.TSKINTERVAL ; 
	}
	public String getTSKCLASSNAME  (){
		return this.TSKCLASSNAME ; 
	}
	public List getScheduleTaskParam  (){
		return this.schTaskParamList ; 
	}
	
}
