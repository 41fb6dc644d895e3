/*
 * Maps the sta table, keyed by sta_key. Before every insert or update it first derives
 * sta_bucket_order from sta_bucket and then validates sta_status. The base-class pre-insert or
 * pre-update runs only when the validation returns true. Validation failures are reported through
 * handleError.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcSTAIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcSTA extends tcTableDataObj implements _tcSTAIntfOperations {

	private static Logger logger = Logger.getLogger("Xellerate.Server");

    public tcSTA() {
        isTableName = "sta";
        isKeyName = "sta_key";
    }

    protected tcSTA(tcOrbServerObject orbServerObject) {
        super(orbServerObject);
        isTableName = "sta";
        isKeyName = "sta_key";
    }

    public tcSTA(tcOrbServerObject orbServerObject, String psKeyValue, byte[] pbRowver) {
        super(orbServerObject);
        isTableName = "sta";
        isKeyName = "sta_key";
        initialize(psKeyValue, pbRowver);
    }

    protected void eventPreInsert() {

    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSTA/eventPreInsert"));
        // The bucket order is written before validation, so it is set even when validation then
        // stops the insert.
        setBucketOrder();

      if (!validateStaData()) return;
      super.eventPreInsert();
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSTA/eventPreInsert"));
   }

   protected void eventPreUpdate() {
	   logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSTA/eventPreUpdate"));
       setBucketOrder();
      if (!validateStaData())
          return;
      super.eventPreUpdate();
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSTA/eventPreUpdate"));
   }

   private void setBucketOrder() {
	   logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSTA/setBucketOrder"));
      try {
		  // The bucket is trimmed and upper-cased before matching, so " pending " becomes
		  // "PENDING" and gets order 1. The six known names map to 0 through 5, and any other
		  // value leaves sta_bucket_order as it was.
		  String bucket = getString("sta_bucket").trim().toUpperCase();
		  if (bucket.equals("REJECTED")) {
		  	setInt("sta_bucket_order", 0);
      	  }else if (bucket.equals("PENDING")) {
		  	setInt("sta_bucket_order", 1);
		  }else if (bucket.equals("WAITING")) {
			setInt("sta_bucket_order", 2);
      	  }else if (bucket.equals("SUSPENDED")) {
		  	setInt("sta_bucket_order", 3);
		  }else if (bucket.equals("COMPLETED")) {
			setInt("sta_bucket_order", 4);
		  }else if (bucket.equals("CANCELLED")) {
			setInt("sta_bucket_order", 5);
		  }
		  
	  } catch (Exception e) {
		 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSTA/setBucketOrder", e.getMessage()), e);
		 handleError("DOBJ.STA_BUCKET_ORDER", e);
	  }
	  logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSTA/setBucketOrder"));
   }

   protected boolean validateStaData() {
       logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSTA/validateStaData"));
      try{

          // The uniqueness query runs only when the status differs from the stored one; otherwise
          // an unchanged status would count its own row and always fail.
          if (!getString("sta_status").equals(getCurrentString("sta_status"))) {
              tcDataSet set = new tcDataSet();
              set.setQuery(getDataBase(), "select count(*) as counter from sta sta where sta.sta_status=" + getSqlText("sta_status"));
       	      set.executeQuery();

              if (set.getInt("counter") > 0) {
                  handleError("DOBJ.GEN_ERROR", new String[]{"The status must be unique."}, new String[0]);
                  logger.error(LoggerMessages.getMessage("NoUniqueSta", "tcSTA/validateStaData"));
                  return false;
              }
          }

          // Only letters, digits and underscore may appear: "IN_PROGRESS" passes, while
          // "In-Progress" fails at the hyphen.
          for(int i = 0; getString("sta_status").length() > i; i++) {
              if (!Character.isLetterOrDigit(getString("sta_status").charAt(i)) && (new Character(getString("sta_status").charAt(i))).compareTo(new Character('_')) != 0) {
                  handleError("DOBJ.GEN_ERROR", new String[]{"The status cannot contain special characters."}, new String[0]);
                  logger.error(LoggerMessages.getMessage("CantConSpChars", "tcSTA/validateStaData"));
                  return false;
              }
          }

      } catch (Exception e){
          // An exception is logged only, and the method then falls through to return true.
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSTA/validateStaData", e.getMessage()), e);
      }
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSTA/validateStaData"));
      return true;
   }

}
