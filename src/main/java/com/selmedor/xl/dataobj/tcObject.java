/*
 * Represents rows of the "object" table, keyed by object_key, and also carries an obi key
 * alongside the row key. Every constructor sets the table and key names and clears isObject_key.
 * Both the four-argument constructor and Object_initialize route to initialize, which records both
 * keys before delegating to the parent initialize.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcObjectIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcObject extends tcObjectItemInfo implements
		_tcObjectIntfOperations {
	/**
	 * Holds the key of the loaded row; it is the empty string until initialize runs.
	 */
	protected String isObject_key;

	public tcObject() {
		isTableName = "object";
		isKeyName = "object_key";
		isObject_key = "";
	}

	protected tcObject(tcOrbServerObject serverObject) {
		super(serverObject);
		isTableName = "object";
		isKeyName = "object_key";
		isObject_key = "";
	}

	public tcObject(tcOrbServerObject serverObject, String obiKey, String objectKey,
			byte rowVersion[]) {
		super(serverObject);
		isTableName = "object";
		isKeyName = "object_key";
		isObject_key = "";
		initialize(obiKey, objectKey, rowVersion);
	}

	public void Object_initialize(String obiKey, String objectKey, byte rowVersion[]) {
		initialize(obiKey, objectKey, rowVersion);
	}

	public void initialize(String obiKey, String objectKey, byte rowVersion[]) {
		// Both keys are recorded before the parent initialize is handed the object key and row
		// version.
		isObiKey = obiKey;
		isObject_key = objectKey;
		super.initialize(isObject_key, rowVersion);
	}
}
