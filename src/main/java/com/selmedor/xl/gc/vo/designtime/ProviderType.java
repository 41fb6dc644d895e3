/*
 * Describes a registered provider type: its class name, name, parameter definitions, default
 * attributes, utilities, and a table of response codes. Parameters and default attributes are
 * ParameterType objects appended through add methods that create their lists on first use.
 * Response codes map each code to its description.
 */
package com.selmedor.xl.gc.vo.designtime;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.gc.exception.ProviderRegistrationException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public class ProviderType implements Serializable{

	private static Logger logger =Logger.getLogger("Xellerate.GC.Model");
	
	private String name;
	private ArrayList parameterList;
	private String classname;
	private ArrayList utilities;
	private ArrayList defaultAttributeList;
	private Hashtable responseCodes= new Hashtable();
	
	
	public String getClassname() throws ProviderRegistrationException {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getName() throws ProviderRegistrationException {
		return name;
	}

	public void setName(String name) {
		// Logs each name at debug level through the shared static logger before storing it.
		logger.debug("inside ProviderType/setName ,,name = " +name);
		this.name = name;
	}

	public ArrayList getParameterList() throws ProviderRegistrationException {
		return parameterList;
	}

	
	public void setParameterList(ArrayList parameterList) {
		this.parameterList = parameterList;
	}
	/**
	 * Appends in call order without checking for duplicates. getParameterList returns null if
	 * neither this method nor setParameterList has run.
	 */
	public void addParameterToProvider(ParameterType param){
		if (parameterList==null)
			parameterList = new ArrayList();
		parameterList.add(param);
	}
	
	public String toString(){
		return "classname:"+classname+", name:"+name+"\n";
	}
	

	public void addDefaultAttributeToProvider(ParameterType param){
		if (defaultAttributeList==null)
			defaultAttributeList = new ArrayList();
		defaultAttributeList.add(param);
	}

	public ArrayList getDefaultAttributeList() throws ProviderRegistrationException  {
		return defaultAttributeList;
	}

	public void setDefaultAttributeList(ArrayList list) {
		defaultAttributeList = list;
	}
	public Hashtable getResponseCodes() {
		return responseCodes;
	}
	
	/**
	 * Hashtable rejects a null key or value with NullPointerException, and a repeated code
	 * replaces the earlier description.
	 */
	public void addResponseCode(String responseCode, String responseDescription) {
		responseCodes.put(responseCode, responseDescription);
	}

	public ArrayList getUtilities() {
		return utilities;
	}

	public void setUtilities(ArrayList utilities) {
		this.utilities = utilities;
	}
}
