/*
 * Requires act_cust_type on save; a value that is blank or only whitespace raises
 * ACT_TYPE_REQUIRED.
 */
package com.selmedor.xl.client.events;

public class tcActTypeRequired extends tcBaseEvent {

	public tcActTypeRequired() {
		setEventName("Validate Act Type");
	}

	protected void implementation() throws Exception {
		String actType = getDataObject().getString("act_cust_type");
		if(actType.trim().equals("")){
			handleError("ACT_TYPE_REQUIRED");
		}
	}

}
