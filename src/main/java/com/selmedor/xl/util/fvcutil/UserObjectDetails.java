package com.selmedor.xl.util.fvcutil;

/**
 * One user's object instance, with its status and process instance key, as used during conversion.
 */
public class UserObjectDetails {
	
	private int objInstKey;
	private String objectStatus;
	private String userID;
	private int procInstKey;
	private int userKey;
	
	
	/**
	 * Creates the details of a user's object instance.
	 * 
	 * @param objInstKey
	 * @param objectStatus
	 * @param userID
	 * @param procInstKey
	 * @param userKey
	 */
	public UserObjectDetails(int objInstKey, String objectStatus, String userID,
			int procInstKey, int userKey) {
		super();
		this.objInstKey = objInstKey;
		this.objectStatus = objectStatus;
		this.userID = userID;
		this.procInstKey = procInstKey;
		this.userKey = userKey;
	}
	/**
	 * @return the objInstKey
	 */
	public int getObjInstKey() {
		return objInstKey;
	}
	/**
	 * @param objInstKey the objInstKey to set
	 */
	public void setObjInstKey(int objInstKey) {
		this.objInstKey = objInstKey;
	}
	/**
	 * @return the objectStatus
	 */
	public String getObjectStatus() {
		return objectStatus;
	}
	/**
	 * @param objectStatus the objectStatus to set
	 */
	public void setObjectStatus(String objectStatus) {
		this.objectStatus = objectStatus;
	}
	/**
	 * @return the userID
	 */
	public String getUserID() {
		return userID;
	}
	/**
	 * @param userID the userID to set
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}
	/**
	 * @return the procInstKey
	 */
	public int getProcInstKey() {
		return procInstKey;
	}
	/**
	 * @param procInstKey the procInstKey to set
	 */
	public void setProcInstKey(int procInstKey) {
		this.procInstKey = procInstKey;
	}
	/**
	 * @return the userKey
	 */
	public int getUserKey() {
		return userKey;
	}
	/**
	 * @param userKey the userKey to set
	 */
	public void setUserKey(int userKey) {
		this.userKey = userKey;
	}
	/**
	 * Format used in log messages about the user object being converted.
	 */
	public String toString() {
		
		return "User Key = "+this.userKey+""+" , User ID = "+this.userID+" , " +
				"process instance = "+this.procInstKey+" , object status = "+this.objectStatus+" , objInstanceKey = "+this.objInstKey;
	}
}
