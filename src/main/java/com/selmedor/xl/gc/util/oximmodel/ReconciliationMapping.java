/*
 * Holds one reconciliation field mapping as plain mutable state, with no logic linking its fields.
 * A flag marks whether the mapping covers a table, and a table name and a list of child mappings
 * sit alongside it.
 */
package com.selmedor.xl.gc.util.oximmodel;

import java.util.List;

public class ReconciliationMapping {

	private String pRFISKEY;
	private String pRFCASEINSENSITIVE;
	private String pRFCOLUMNNAME;
	private String reconField;
	/**
	 * Defaults to false, and nothing here checks that tableName or childFieldMap are set when it
	 * is true.
	 */
	private boolean isTableMap;

	
	private String tableName;
	/**
	 * The raw list is stored by reference, so changes the caller makes after setChildFieldMap show
	 * through getChildFieldMap.
	 */
	private List childFieldMap;

	
	public void setPRFISKEY (String _pRFISKEY) {
		this.pRFISKEY = _pRFISKEY;
	}
	public void setPRFCOLUMNNAME (String _pRFCOLUMNNAME) {
		this.pRFCOLUMNNAME = _pRFCOLUMNNAME;
	}
	public void setReconField (String _reconField) {
		this.reconField = _reconField;
	}
	public String getPRFISKEY () {
		return this.pRFISKEY;
	}
	public String getPRFCOLUMNNAME () {
		return this.pRFCOLUMNNAME;
	}
	public String getReconField () {
		return this.reconField;
	}
	public boolean isTableMap() {
		return isTableMap;
	}
	public void setTableMap(boolean isTableMap) {
		this.isTableMap = isTableMap;
	}
	public List getChildFieldMap() {
		return childFieldMap;
	}
	public void setChildFieldMap(List childFieldMap) {
		this.childFieldMap = childFieldMap;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getPRFCASEINSENSITIVE() {
		return pRFCASEINSENSITIVE;
	}
	public void setPRFCASEINSENSITIVE(String prfcaseinsensitive) {
		pRFCASEINSENSITIVE = prfcaseinsensitive;
	}
	

}
