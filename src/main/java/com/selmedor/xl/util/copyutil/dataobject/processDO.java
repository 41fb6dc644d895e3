package com.selmedor.xl.util.copyutil.dataobject;

public class processDO {
	private String mPkgKey;
	private String mPkgname;
	private String mNewPkgname;
	private String mObjKey; 
	private UdFormDO sdkDO;

	
	public processDO(){}
	public processDO(String pkgKey,String pkgName,String objKey){
		mPkgKey=pkgKey;
		mPkgname=pkgName;
		mObjKey=objKey;
	}

	/**
	 * @return Returns the pkgKey.
	 */
	public String getPkgKey() {
		return mPkgKey;
	}
	/**
	 * @param pkgKey The pkgKey to set.
	 */
	public void setPkgKey(String pkgKey) {
		mPkgKey = pkgKey;
	}
	/**
	 * @return Returns the pkgname.
	 */
	public String getPkgname() {
		return mPkgname;
	}
	/**
	 * @param pkgname The pkgname to set.
	 */
	public void setPkgname(String pkgname) {
		mPkgname = pkgname;
	}
	/**
	 * @return Returns the newPkgname.
	 */
	public String getNewPkgname() {
		return mNewPkgname;
	}
	/**
	 * @param newPkgname The newPkgname to set.
	 */
	public void setNewPkgname(String newPkgname) {
		mNewPkgname = newPkgname;
	}
	
	/**
	 * Returns null when no form object is attached.
	 */
	public String getNewPkgFormName(){
		if(sdkDO == null){
			return null;
		}else{
			return sdkDO.getNewSdkName();
		}
	}
	/**
	 * Does nothing when no form object is attached; otherwise the form's modified flag is set.
	 */
	public void setNewPkgFormName(String newPkgFormName){
		if(sdkDO != null){
			sdkDO.setNewSdkName(newPkgFormName);
		}
	}
	/**
	 * Returns null when no form object is attached.
	 */
	public String getPkgFormName(){
		if(sdkDO == null){
			return null;
		}else{
			return sdkDO.getSdkName();
		}
	}
	
	/**
	 * @return Returns the objKey.
	 */
	public String getObjKey() {
		return mObjKey;
	}
	/**
	 * @param objKey The objKey to set.
	 */
	public void setObjKey(String objKey) {
		mObjKey = objKey;
	}
	/**
	 * @return Returns the sdkDO.
	 */
	public UdFormDO getSdkDO() {
		return sdkDO;
	}
	/**
	 * @param sdkdo The sdkDO to set.
	 */
	public void setSdkDO(UdFormDO sdkdo) {
		sdkDO = sdkdo;
	}
	/**
	 * The attached form object is not part of the text.
	 */
	public String toString(){
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("\n package key : ").append(mPkgKey);
		sbuf.append("\n old package name : ").append(mPkgname);
		sbuf.append("\n new package name : ").append(mNewPkgname);
		sbuf.append("\n Object key : ").append(mObjKey);
		
		return sbuf.toString();
	}
	

}
