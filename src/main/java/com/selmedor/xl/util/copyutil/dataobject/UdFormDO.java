package com.selmedor.xl.util.copyutil.dataobject;

public class UdFormDO {
	private String sdkKey;
	private String sdkName;
	private String newSdkName;
	private boolean sdkModified;
	/**
	 * @return Returns the sdkKey.
	 */
	public String getSdkKey() {
		return sdkKey;
	}
	/**
	 * @param sdkey The sdkKey to set.
	 */
	public void setSdkKey(String sdkey) {
		sdkKey = sdkey;
	}
	/**
	 * @return Returns the sdkName.
	 */
	public String getSdkName() {
		return sdkName;
	}
	/**
	 * @param sdkname The sdkName to set.
	 */
	public void setSdkName(String sdkname) {
		sdkName = sdkname;
	}
	/**
	 * @return Returns the newSdkName.
	 */
	public String getNewSdkName() {
		return newSdkName;
	}
	/**
	 * @param newsdkname The newSdkName to set.
	 */
	public void setNewSdkName(String newsdkname) {
		// Setting a new name always marks the form as modified, even when it equals the old name.
		newSdkName = newsdkname;
		sdkModified = true;
	}
	public boolean isSdkModified(){
		return sdkModified;
	}
	/**
	 * Lets the caller clear the modified flag set by setNewSdkName.
	 */
	public void setIsModified(boolean isModified){
		this.sdkModified = isModified;
	}
	
	/**
	 * The modified flag is not part of the text.
	 */
	public String toString(){
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("sdk key : ").append(sdkKey);
		sbuf.append("\n old sdk name : ").append(sdkName);
		sbuf.append("\n new sdk name : ").append(newSdkName);
		
		return sbuf.toString();
	}
}
