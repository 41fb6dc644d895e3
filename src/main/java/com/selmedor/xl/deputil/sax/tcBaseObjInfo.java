/*
 * Holds a table name, a key and a map name for one object, plus a Vector of child entries.
 * getIdentity joins table name and key into one string, and printOut2 walks the child entries
 * recursively, logging this object's table and key once for each child.
 */
package com.selmedor.xl.deputil.sax;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Vector;

public class tcBaseObjInfo {

	private Logger logger = Logger.getLogger("Xellerate.Server");

	String isTableName = null;
	String isKey = null;
	String isMapName = null;
	Vector ivecElements = new Vector();

	tcBaseObjInfo() {

	}

	tcBaseObjInfo(String pTable, String pKey, String pMapName) {

		isTableName = pTable;
		isKey = pKey;
		isMapName = pMapName;
	}

	public void setTableName(String pName) {
		this.isTableName = pName;
	}

	public void setKey(String pName) {
		this.isKey = pName;
	}

	public void setMapName(String pName) {
		this.isMapName = pName;
	}

	public String getTableName() {
		return this.isTableName;
	}

	public String getKey() {
		return this.isKey;
	}

	public String getMapName() {
		return this.isMapName;
	}

	public String getIdentity() {
		// Plain concatenation with no separator: table USR and key 12 give USR12, and a null field
		// appears as the text null.
		return isTableName + isKey;
	}

	public void addElement(String pMapName){
		this.ivecElements.addElement(pMapName);
	}
	
	public void addObject(Object pName){
		this.ivecElements.addElement(pName);
	}

	/**
	 * Returns the internal Vector itself, so changes made through it change this object's
	 * contents.
	 */
	public Vector getElements(){
		return this.ivecElements;
	}
	
	public int getSize(){
		return this.ivecElements.size();
	}
	
	public void printOut() {

		logger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "tcBaseObjInfo/printOut" ));
				
		logger.info("table=" + isTableName + " Key=" + isKey + " Map= "
				+ isMapName + " ID=" + this.getIdentity());

		logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "tcBaseObjInfo/printOut" ));
				
	}

	public void printOut2() {

		logger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "tcBaseObjInfo/printOut2" ));
				
		for(int i=0;i<ivecElements.size();i++){
		
			// Every element must be a tcBaseObjInfo for this cast; strings stored through
			// addElement fail here with a ClassCastException. An object with no elements logs
			// nothing.
			tcBaseObjInfo objInfo = 
				(tcBaseObjInfo)ivecElements.elementAt(i);
			
			logger.info("table=" + isTableName + " Key=" + isKey);
			objInfo.printOut2();
		}
		
		logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "tcBaseObjInfo/printOut2" ));
				
	}
}
