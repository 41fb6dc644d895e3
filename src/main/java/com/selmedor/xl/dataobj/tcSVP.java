/*
 * Maps the svp table, keyed by svp_key, whose rows carry a value for the spd field named by
 * spd_key. Before an insert, a non-encrypted field gets the spd default as its value.
 * isOperationAllowed answers permission checks from the user's group memberships in sug. Each
 * answer it computes is cached per operation name in ihOperationAllowed, which is shared with the
 * base class.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcSVPIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcSVP extends tcTableDataObj implements _tcSVPIntfOperations {

	private static Logger logger = Logger.getLogger("Xellerate.Server");

	   public tcSVP() {
	        isTableName = "svp";
	        isKeyName = "svp_key";
	    }

	    protected tcSVP(tcOrbServerObject orbServerObject) {
	        super(orbServerObject);
	        isTableName = "svp";
	        isKeyName = "svp_key";
	    }

	    public tcSVP(tcOrbServerObject orbServerObject, String psKeyValue, byte[] pbRowver) {
	        super(orbServerObject);
	        isTableName = "svp";
	        isKeyName = "svp_key";
	        initialize(psKeyValue, pbRowver);
	    }

	    public void SVP_initialize(String psKeyValue, byte[] pbRowver) {
	        initialize(psKeyValue, pbRowver);
	    }

	    public void initialize(String psKeyValue, byte[] pbRowver) {
	        super.initialize(psKeyValue, pbRowver);
	    }

   protected void eventPreInsert() {
       logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSVP/eventPreInsert"));
      try {
         tcDataSet spdDataSet = new tcDataSet();
         spdDataSet.setQuery(getDataBase(), "select * from spd where spd_key=" + getSqlText("spd_key") + "");
         spdDataSet.executeQuery();
         
         // Only when spd_field_encrypted is not "1" is svp_field_value replaced by
         // spd_field_default, overwriting any value already set. Encrypted fields keep the value
         // the caller supplied.
         if (!spdDataSet.getString("spd_field_encrypted").equals("1")) {
        	 setString("svp_field_value", spdDataSet.getString("spd_field_default"));
         }
         
      } catch(Exception e) {
    	  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSVP/eventPreInsert", e.getMessage()), e);
      }
      super.eventPreInsert();
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSVP/eventPreInsert"));
   }

   protected void eventPreUpdate() {
       logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSVP/eventPreUpdate"));
      try { 
    	  tcDataSet spdDataSet = new tcDataSet();
          spdDataSet.setQuery(getDataBase(), "select * from spd where spd_key=" + getSqlText("spd_key") + "");
          spdDataSet.executeQuery();
      } catch(Exception e) {
    	  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSVP/eventPreUpdate", e.getMessage()), e);
      }
      super.eventPreUpdate();
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSVP/eventPreUpdatet"));
   }

   public boolean isOperationAllowed(String operation) throws Exception {
       logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSVP/isOperationAllowed"));
      // An object opened under a parent data object is always allowed. Insert permission is left
      // to the base class.
      if (ioParentDataObj != null) return true;
      if (operation.equalsIgnoreCase("SEL_INSERT_ALLOW")) return super.isOperationAllowed(operation);
      
      Object nullObj = null;
      Boolean bPerm = null; //null as default if we haven't already set this for some reason
      // A cached answer for the same operation name is returned without querying again.
      if ( (bPerm = (Boolean) ihOperationAllowed.get(operation)) != null) return bPerm.booleanValue();
      
      ArrayList ugpList = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
      String perm_name = null;
      String required_perm = null;

      //Assign correct value to variable..
      if(operation.equalsIgnoreCase("SEL_UPDATE_ALLOW")) perm_name = "sug_write";
      else if (operation.equalsIgnoreCase("SEL_DELETE_ALLOW")) perm_name = "sug_delete";
      else return false;

      // Only update and delete are mapped, to the sug_write and sug_delete columns; any other
      // operation returns false without caching. For example, if one sug row for this svr_key
      // matches the clause APIUtils.getInClause builds from the user's ugp_key list and has
      // sug_write = '1', the count is 1 and the update is allowed.
      tcDataSet ds = new tcDataSet();
      String query = "SELECT count(*) as count FROM sug WHERE svr_key=" + getSqlText("svr_key") + " " + APIUtils.getInClause(ugpList, "ugp_key") + " and " + perm_name + "='1'";
      ds.setQuery(getDataBase(), query); 
      ds.executeQuery();
      
      boolean canPerformAction = (ds.getInt("count") > 0) ? true : false;
      // The result is cached, so later checks on this object ignore any changes to sug made
      // afterwards.
      ihOperationAllowed.put(operation, new Boolean(canPerformAction));

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSVP/isOperationAllowed"));
      return canPerformAction; 
   }
}
