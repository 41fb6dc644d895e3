/*
 * Holds one resource object's key, its old and new name, an optional UdFormDO with form names, and
 * a process list created on demand. A modification flag is raised whenever a new name is actually
 * stored.
 */
package com.selmedor.xl.util.copyutil.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class is used for the resource Object data.
 * 
 *
 */
public class resourceObjDO {
	private String mObjKey;
	private String mObjName;
	private String mNewObjName;
	private List mProcessList;
	/**
	 * Set by setNewObjName, and by setNewSdkName only when a UdFormDO is attached; cleared only
	 * through setIsModified.
	 */
	private boolean mIsModified;
	private UdFormDO sdkDO;
	
	public String getObjectKey(){
		return this.mObjKey;
	}
	public void setObjectKey(String objKey){
		this.mObjKey = objKey;
	}
	public String getObjName(){
		return this.mObjName;
	}
	public void setObjName(String objName){
		this.mObjName = objName;
	}
	public String getNewObjName(){
		return this.mNewObjName;
	}
	public void setNewObjName(String newObjName){
		this.mNewObjName = newObjName;
		mIsModified = true;
	}
	public String getNewSdkName(){
		if(sdkDO != null){
			return sdkDO.getNewSdkName();
		}else{
			return null;
		}		
	}
	/**
	 * With no UdFormDO attached this does nothing, and the flag is unchanged.
	 */
	public void setNewSdkName(String newSdkName){
		if(sdkDO != null){
			sdkDO.setNewSdkName(newSdkName);
			mIsModified = true;
		}
	}
	public String getSdkName(){
		if(sdkDO != null){
			return sdkDO.getSdkName();
		}else{
			return null;
		}		
	}
	
	public List getProcessList(){
		return this.mProcessList;
	}
	public void setProcessList(List processList){
		this.mProcessList = processList;
	}
	public UdFormDO getSdkDO(){
		return this.sdkDO;
	}
	public void setSdkDO(UdFormDO sdkdo){
		this.sdkDO = sdkdo;
	}
	
	public void addProcessToResourceObject(processDO pdo){
		// The list is created on the first add, so getProcessList returns null until then unless
		// setProcessList was called.
		if(mProcessList == null){
			mProcessList = new ArrayList();
		}
		mProcessList.add(pdo);
	}
	public boolean isResourceObjectModified(){
		return mIsModified;
	}
	public void setIsModified(boolean isModified){
		mIsModified = isModified;
	}
	
	public String toString(){
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("obj key : ").append(mObjKey);
		sbuf.append("\n old obj name : ").append(mObjName);
		sbuf.append("\n new obj name : ").append(mNewObjName);
		// Each process entry is appended through its toString, which starts with a newline; form
		// names are not printed.
		if(mProcessList != null){
			sbuf.append("\n Process List start's\n");
			for(int i=0; i < mProcessList.size(); i++){
				sbuf.append(mProcessList.get(i));
			}
			sbuf.append("\n Process List end's\n");
		}
		
		return sbuf.toString();
	}
}
