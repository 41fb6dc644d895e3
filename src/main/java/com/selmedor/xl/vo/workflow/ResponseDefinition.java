/*
 * Describes one possible response of a workflow task. It holds the response text, a description,
 * key and status fields, optional ResponseProperties, and a set of generated task names. Tasks can
 * be added or removed one at a time, or the whole set can be replaced, and they are read back as a
 * String array.
 */
package com.selmedor.xl.vo.workflow;

import java.util.HashSet;

public class ResponseDefinition implements java.io.Serializable {
	private String response;
	private String responseDescription;
	private HashSet generatedTasks = new HashSet();
	private String key;
	private String status;
	private String statusKey;
	private ResponseProperties responseProperties;
	
	public ResponseDefinition() {
		super();
	}

	/**
	 * Copies the set into a new array whose order follows HashSet iteration, not insertion. For
	 * example, adding "B" and then "A" may come back as {"A","B"}. A set given to
	 * setGeneratedTasks that holds anything other than Strings makes this call throw
	 * ArrayStoreException.
	 */
	public String[] getGeneratedTasks() {
		return (String[])generatedTasks.toArray(new String[0]);
	}

	/**
	 * Replaces the working set outright. A null argument makes later setGeneratedTask,
	 * removeGeneratedTask and getGeneratedTasks calls throw NullPointerException.
	 */
	public void setGeneratedTasks(HashSet generatedTasks) {
		this.generatedTasks = generatedTasks;
	}

	/**
	 * Adds a single task despite the "set" name. Adding the same name twice leaves one entry,
	 * because the backing store is a set.
	 */
	public void setGeneratedTask(String task) {
		generatedTasks.add(task);
	}
	
	public void removeGeneratedTask(String task) {
		generatedTasks.remove(task);
	}

	public String getResponse() {
		return this.response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	
	public String getKey() {
		return key;
	}

	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getResponseDescription() {
		return responseDescription;
	}
	
	public void setResponseDescription(String responseDescription) {
		this.responseDescription = responseDescription;
	}
	
	
	public String getStatusKey() {
		return statusKey;
	}

	public void setStatusKey(String statusKey) {
		this.statusKey = statusKey;
	}

    public ResponseProperties getResponseProperties() {
        return responseProperties;
    }

    public void setResponseProperties(ResponseProperties responseProperties) {
        this.responseProperties = responseProperties;
    }
}
