/*
 * Treats a location row and its site-type row as one business object. initialize builds a tcLOC
 * and a tcSIT that share the location key and registers both as members. The insert, update and
 * delete implementations then save or delete the two members in a fixed order. After a successful
 * insert, a second site-type row of type Default is added for the same location.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcLocationIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcLocation extends tcBusinessObj implements _tcLocationIntfOperations 
{
	protected tcSIT ioSIT = null;
	protected tcLOC ioLOC = null;
	public tcLocation()
	{
		super();		
	}
	protected tcLocation(tcOrbServerObject poOrbServerObject)
	{
		super(poOrbServerObject);
	}
	public tcLocation(tcOrbServerObject poOrbServerObject, java.lang.String locKey, java.lang.String sitKey, byte[] locRowver, byte[] sitRowver)
	{
		super(poOrbServerObject);
		initialize(locKey, sitKey, locRowver, sitRowver);
	}
	public void Location_initialize(java.lang.String locKey, java.lang.String sitKey, byte[] locRowver, byte[] sitRowver){
		initialize(locKey, sitKey, locRowver, sitRowver);
	}
	public void initialize(String locKey, String sitKey, byte[] locRowver, byte[] sitRowver) {
		// The SIT member also gets locKey, so both members start with the same location key.
		// initialize must run before any save or delete, because the implementations below use
		// both fields.
		ioLOC = new tcLOC(this, locKey, locRowver);
		ioSIT = new tcSIT(this, sitKey, locKey, sitRowver);
				
		addMemberObject(ioLOC);
		addMemberObject(ioSIT);
	}

	protected void eventPreInsert()
	{
		super.eventPreInsert();
	}

	protected void eventPostInsert()
	{
		// The Default site-type row is added before the parent's post-insert step. A failure there
		// is passed to handleError under DOBJ.SIT_ADDDEFAULTTYPE_FAILED and is not thrown on.
		addDefaultRole();
		super.eventPostInsert();
	}

	//makes a default sitType  for the location
	private void addDefaultRole(){
		try
		{
			String lsLocKey=getString("loc_key");
			//build tcSIT object and initailize
			tcSIT loSit=new tcSIT(this, "",lsLocKey);
			loSit.setString("loc_key",lsLocKey);
			loSit.setString("sit_type", "Default");

			//call save to make tcSIT object save itself
			loSit.save();
		}
		catch (Exception e)
		{
			handleError("DOBJ.SIT_ADDDEFAULTTYPE_FAILED", e);
		}
	}

	protected boolean insertImplementation()
	{
		if (ioLOC.save() == false)
		{
			return false;
		}
		// loc_key is copied only after the location row is saved, so the site-type row gets the
		// key the location holds after its insert. If either save returns false, false is returned
		// at once and the later step is skipped.
		ioSIT.setString( "loc_key", ioLOC.getString("loc_key"));
		if (ioSIT.save() == false)
		{
			return false;
		}
		return true;
	}
	protected boolean updateImplementation()
	{
		if (ioLOC.save() == false)
		{
			return false;
		}
		if (ioSIT.save() == false)
		{
			return false;
		}
		return true;
	}
	protected boolean deleteImplementation()
	{
		// Deletion runs in the reverse of insert order, site type first, so no site-type row is
		// left pointing at a deleted location.
		if (ioSIT.delete() == false)
		{
			return false;
		}
		if (ioLOC.delete() == false)
		{
			return false;
		}
		return true;
	}
}
