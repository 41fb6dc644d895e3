/*
 * Discards a pending parent_key edit whenever act_upn is non-empty, by copying back the stored
 * value from getCurrentString.
 */
package com.selmedor.xl.client.events;

public class tcACTparentKeySetup extends tcBaseEvent{

	public tcACTparentKeySetup() {
		setEventName("Parent Key Setup");
	}

	// Organizations with a UPN keep their stored parent key.
	protected void implementation() throws java.lang.Exception {
				
			if(!getDataObject().getString("act_upn").equals("")){						
					getDataObject().setString("parent_key", (String)getDataObject().getCurrentString("parent_key"));							
			}
	}

}
