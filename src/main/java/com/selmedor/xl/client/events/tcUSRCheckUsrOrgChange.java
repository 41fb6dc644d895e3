/*
 * Clears the user's manager and re-points form data on the user's provisioned resources when the
 * user's act_key changes. implementation compares act_key from getString with the one from
 * getCurrentString. On a change, for each of the user's resource instances that has a package,
 * traverseParentActs walks from the organization being left up its parent chain. At each level,
 * setAAPValues finds form rows that still hold that organization's AAP value. It overwrites them
 * with the target organization's value, or with the nearest ancestor value from getParentAAPValue
 * when the target has none.
 */
package com.selmedor.xl.client.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.client.util.tcPropertiesUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUDObject;
import com.selmedor.xl.dataobj.tcUDProcess;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcUSRCheckUsrOrgChange extends tcBaseEvent {
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    public tcUSRCheckUsrOrgChange() {
        setEventName("Changing application data based on Organization change.");
    }

    protected void implementation()
        throws Exception {
    	boolean acctChanged = false;
        // The getCurrentString value read here is also the starting organization of every walk
        // below, so only a real act_key change does any work.
        if (!getDataObject().getString("act_key").trim().equals(getDataObject().getCurrentString("act_key"))) {
        	acctChanged = true;
        }
        if (acctChanged == true) {
           // The manager is cleared only when the USR.MANAGER_WITHIN_HIERCH property equals TRUE
           // in any letter case.
           String sUsrManagerH = new tcPropertiesUtil(getDataBase()).getProperty("USR.MANAGER_WITHIN_HIERCH");
           logger.info("sUsrManagerH"+sUsrManagerH);
           if (sUsrManagerH.equalsIgnoreCase("TRUE")) {
        	   // A separate tcUSR, built from the key and row version of the user being saved,
        	   // carries the manager change and is saved on its own.
        	   tcUSR usrObj = new tcUSR(getDataObject(), getDataObject().getString("usr_key"), getDataObject().getByteArray("usr_rowver"));
               usrObj.setString("usr_manager_key", "");;
               tcDataSet evtset = new tcDataSet();
               // The audit reason for the manager change is this event's evt_key, looked up in the
               // evt table by the event name.
               evtset.setQuery(getDataBase(), "select evt_key from evt where evt_name='tcUSRCheckUsrOrgChange'");
               evtset.executeQuery();
               AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());
               engine.pushReason("Event Handler", evtset.getLong("evt_key"));
               usrObj.save(); 
               engine.popReason();
           }
           tcDataSet aaset = new tcDataSet();
           // Only instances whose orc row has a package are read; pkg.obj_key gives the resource
           // object whose AAP rows are matched later.
           aaset.setQuery(getDataBase(), "select orc.pkg_key, orc.orc_key, pkg.obj_key from orc orc,pkg pkg where pkg.pkg_key = orc.pkg_key and orc.pkg_key is not null and usr_key=" + getDataObject().getSqlText("usr_key"));
           aaset.executeQuery();

           for (int i = 0; aaset.getRowCount() > i; i ++)
           {
        	  aaset.goToRow(i);
              String obj_key = aaset.getString("obj_key");
        	  // apply the AAP values of the previous organization and its parents to this resource
              String org_key = getDataObject().getCurrentString("act_key");
              // Every instance starts from the same organization. For example, with old
              // organization A under B under root C, setAAPValues runs for A, then B, then C, each
              // time with this orc_key.
              traverseParentActs(org_key, obj_key, aaset.getString("orc_key"));
           }

           
        }
    }

    /**
     * Recurses once per ancestor, processing the current organization before reading its
     * parent_key, and stops at the first organization whose parent_key is blank. An exception from
     * the act lookup is only logged and ends the climb for this resource. Failures inside
     * setAAPValues are caught there and do not stop the climb.
     */
    private void traverseParentActs(String org_key, String obj_key, String orc_key)
    {
    	try
    	{
    		setAAPValues(org_key, obj_key, orc_key);
    		tcDataSet actset = new tcDataSet();
    		actset.setQuery(getDataBase(), "select * from act where act_key=" + org_key);
    		actset.executeQuery();
    		if (!actset.getString("parent_key").equals("")) {
    			//we have a parent act_key, now process the AAP values of the parent
    			traverseParentActs(actset.getString("parent_key"), obj_key, orc_key);
    		}
    	} catch (Exception ex) {
    		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSRCheckUsrOrgChange/traverseParentActs", ex.getMessage()), ex);
    	}
    }
    
    /**
     * For each AAP row of the given organization and object, this finds the form named by the
     * row's sdk_key. It then looks for this orc's form row whose column still equals that AAP
     * value; form rows holding any other value are left unchanged. Any exception ends the
     * remaining AAP rows of this organization and is only logged.
     */
    private void setAAPValues(String org_key, String obj_key, String orc_key)
    {
    	try
    	{
    		    tcDataSet oldOrgAapSet = new tcDataSet();
        		oldOrgAapSet.setQuery(getDataBase(), "select * from aap where act_key=" + org_key + " and obj_key=" + obj_key);
        		oldOrgAapSet.executeQuery();
        		AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
       		  for (int j = 0; oldOrgAapSet.getRowCount() > j; j ++)
       		  {
       		  	oldOrgAapSet.goToRow(j);
       		  	String apv_column_name = oldOrgAapSet.getString("aap_columnname");
       			tcDataSet sdkSet = new tcDataSet();
       			sdkSet.setQuery(getDataBase(), "select sdk_type,sdk_name from sdk where sdk_key=" + oldOrgAapSet.getSqlText("sdk_key"));
       			sdkSet.executeQuery();
       			String sdk_name = sdkSet.getString("sdk_name");
       			String sdk_type = sdkSet.getString("sdk_type");
       			tcDataSet sdkTableSet = new tcDataSet();
           		// Single quotes in the AAP value are doubled before it goes into the literal, so
           		// O'Neil becomes 'O''Neil'.
           		sdkTableSet.setQuery(getDataBase(), "select * from " + sdkSet.getString("sdk_name") + " where " + apv_column_name + " ='" + oldOrgAapSet.getString("aap_value").replace("'", "''") + "' and orc_key=" + orc_key);
           		sdkTableSet.executeQuery();
           		if (!sdkTableSet.getString("orc_key").equals(""))
           		{ 
           			tcDataSet newOrgAapSet  = new tcDataSet();
               		// The target organization is always the data object's act_key, not the
               		// organization being walked, so every level is written toward the same target.
               		newOrgAapSet.setQuery(getDataBase(), "select * from aap where act_key=" + getDataObject().getSqlText("act_key") + " and obj_key=" + obj_key + " and sdk_key=" + oldOrgAapSet.getSqlText("sdk_key"));
               		newOrgAapSet.executeQuery();
               		if (newOrgAapSet.getString("aap_value").equals("")) {
               			//need to get the next higher AAP_value
               			String aapValue = getParentAAPValue(getDataObject().getSqlText("act_key"), obj_key, oldOrgAapSet.getString("sdk_key"));
               			if (aapValue != null) {
               				//set the AAP_value for this ACT
               				if (sdk_type.equals("com.selmedor.xl.client.dataobj.tcUDProcessClient")) {
               	         	  	   String pPk_val = sdkTableSet.getString(sdk_name + "_key");
               	         	  	   String pOrc_key = sdkTableSet.getString("orc_key");
               	         	  	   tcUDProcess udObj = new tcUDProcess(getDataObject(), sdk_name, pOrc_key, sdkTableSet.getString(sdk_name + "_key"), pPk_val, null, null, sdkTableSet.getByteArray(sdk_name + "_rowver"));
               	         	  	   udObj.setString(apv_column_name, aapValue);
               	         	   	   // The audit reason parses the database user with
               	         	   	   // Long.parseLong. A non-numeric user throws, and the catch then
               	         	   	   // ends this organization's loop.
               	         	   	   ae.pushReason("Manual", Long.parseLong(getDataBase().getUser()));
               	         	  	   udObj.save();
               	         	  	   ae.popReason();
               	    	    } else if (sdk_type.equals("com.selmedor.xl.client.dataobj.tcUDObjectClient")) {
               	    	    	   long udpkval = sdkTableSet.getLong(sdk_name + "_key");
               	    	    	   String probvl[] = { "obi_key" };
               	    	    	   long chpkval[] = { sdkTableSet.getLong("obi_key") };
               	    	    	   tcUDObject udObj = new tcUDObject(getDataObject(), sdk_name, sdkTableSet.getString(sdk_name + "_key"), udpkval, probvl, chpkval, sdkTableSet.getByteArray(sdk_name + "_rowver"));
               	    	    	   udObj.setString(apv_column_name, aapValue);
               	    	    	   ae.pushReason("Manual", Long.parseLong(getDataBase().getUser()));
               	    	    	   udObj.save();
               	    	    	   ae.popReason();
               	    	    }
               			}
               		} else if (!newOrgAapSet.getString("aap_value").equals("")) {
               			//copy from the ACT level
               			if (sdk_type.equals("com.selmedor.xl.client.dataobj.tcUDProcessClient")) {
           	         	  	   String pPk_val = sdkTableSet.getString(sdk_name + "_key");
           	         	  	   String pOrc_key = sdkTableSet.getString("orc_key");
           	         	  	   tcUDProcess udObj = new tcUDProcess(getDataObject(), sdk_name, pOrc_key, sdkTableSet.getString(sdk_name + "_key"), pPk_val, null, null, sdkTableSet.getByteArray(sdk_name + "_rowver"));
           	         	  	   udObj.setString(apv_column_name, newOrgAapSet.getString("AAP_VALUE"));
           	         	   	   ae.pushReason("Manual", Long.parseLong(getDataBase().getUser()));
           	         	  	   udObj.save();
           	         	  	   ae.popReason();
           	    	    } else if (sdk_type.equals("com.selmedor.xl.client.dataobj.tcUDObjectClient")) {
           	    	    	   long udpkval = sdkTableSet.getLong(sdk_name + "_key");
           	    	    	   String probvl[] = { "obi_key" };
           	    	    	   long chpkval[] = { sdkTableSet.getLong("obi_key") };
           	    	    	   tcUDObject udObj = new tcUDObject(getDataObject(), sdk_name, sdkTableSet.getString(sdk_name + "_key"), udpkval, probvl, chpkval, sdkTableSet.getByteArray(sdk_name + "_rowver"));
           	    	    	   udObj.setString(apv_column_name, newOrgAapSet.getString("AAP_VALUE"));
           	    	    	   udObj.save();
           	    	    }
               		}
           		}
       		  }
    	}catch (Exception ex) {
    		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSRCheckUsrOrgChange/setAAPValues", ex.getMessage()), ex);
    	}
    }
    
	/**
	 * Climbs from act_key's parent upward and returns the aap_value of the first ancestor with an
	 * AAP row for the same object and form. It returns null at the top of the chain or on any
	 * failed query. For example, for target N under P under root R with a row only at R, P has no
	 * row, so the call recurses from P and returns R's value.
	 */
	private String getParentAAPValue(String act_key, String obj_key, String sdk_key)
	{
		try
		{   
			tcDataSet actset = new tcDataSet();
			actset.setQuery(getDataBase(), "select parent_key from act where act_key=" + act_key);
			actset.executeQuery();
			if (actset.getString("parent_key").equals("")) {
			    return null;
			} else {
				tcDataSet temp_aaset = new tcDataSet();
				temp_aaset.setQuery(getDataBase(), "select * from aap where act_key=" + actset.getSqlText("parent_key") + " and sdk_key=" + sdk_key + " and obj_key=" + obj_key);
				temp_aaset.executeQuery();
				if (temp_aaset.getString("aap_key").equals("")) {	
					return getParentAAPValue(actset.getString("parent_key"), obj_key, sdk_key);
				} else {
					return temp_aaset.getString("aap_value");
				}
			}
		} catch (Exception ex) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSRCheckUsrOrgChange/getParentAAPValue", ex.getMessage()), ex);
			return null;
		}
	}


}
