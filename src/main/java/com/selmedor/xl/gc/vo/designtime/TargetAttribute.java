/*
 * Extends AttributeWithSource with flags marking a key field, a case-insensitive field and a
 * lookup field, plus a raw lookup Map. Nothing here ties the map to the lookup flag, and every
 * value defaults to false or null.
 */
package com.selmedor.xl.gc.vo.designtime;

import java.util.Map;

//target attributes should be matched to target schema objects.
public class TargetAttribute extends AttributeWithSource {

	boolean keyField;
	boolean caseInsensitiveField;
	boolean lookupFieldFlag;
	Map lookupMap;
	
	public void setKeyField(boolean _keyField) {
		keyField = _keyField;	
	}

	public boolean getKeyField() {
		return keyField;
	}
	
	public boolean getCaseInsensitiveField() {
		return caseInsensitiveField;
	}
	
	public void setCaseInsensitiveField(boolean caseInsensitiveField) {
		this.caseInsensitiveField = caseInsensitiveField;
	}

	public boolean isLookupFieldFlag() {
		return lookupFieldFlag;
	}

	public void setLookupFieldFlag(boolean lookupFieldFlag) {
		this.lookupFieldFlag = lookupFieldFlag;
	}

	public Map getLookupMap() {
		return lookupMap;
	}

	public void setLookupMap(Map lookupMap) {
		this.lookupMap = lookupMap;
	}
}
