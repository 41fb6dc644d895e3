/*
 * Data object for mev rows, which link a task (mil_key) with an emd_key. The keys given to
 * initialize are held in fields and written into the row only in eventPreInsert. Before insert and
 * before update, validateStaMil rejects a sta_key that another mev row already pairs with the same
 * mil_key. isOperationAllowed grants write operations when one of the user's groups has pug_write
 * on the process that owns the task. The answer is cached per operation name.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcMEVIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcMEV extends tcTableDataObj implements _tcMEVIntfOperations{

   /**
    * Task and emd keys passed to initialize; they reach the row only in eventPreInsert. The
    * orb-only constructor leaves both null until initialize runs.
    */
   protected String isMilKey;
   protected String isEmdKey;
   private static Logger logger = Logger.getLogger("Xellerate.Server");

   public tcMEV()
   {
      super();
      isTableName = "mev";
      isKeyName = "mev_key";
      isMilKey = "";
      isEmdKey = "";
   }

   protected tcMEV(tcOrbServerObject poOrbServerObject)
   {
      super(poOrbServerObject);
      isTableName = "mev";
      isKeyName = "mev_key";
   }

   public tcMEV(tcOrbServerObject poOrbServerObject, String msKey, String isMilKey, String isEmdKey,
         byte[] rowver)
   {
      super(poOrbServerObject);
      isTableName = "mev";
      isKeyName = "mev_key";
      this.isMilKey = "";
      this.isEmdKey = "";
      initialize(msKey, isMilKey, isEmdKey, rowver);
   }

   public void MEV_initialize(java.lang.String msKey, java.lang.String isMilKey, java.lang.String isEmdKey, byte[] rowver){
      initialize(msKey, isMilKey, isEmdKey, rowver);
   }

   public void initialize(String msKey, String isMilKey, String isEmdKey,
         byte[] rowver)
   {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcMEV/initialize"));
      super.initialize(msKey, rowver);
      this.isMilKey = isMilKey;
      this.isEmdKey = isEmdKey;
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcMEV/initialize"));
   }

   protected void eventPreInsert()
   {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcMEV/eventPreInsert"));

      String lsFunction = "tcMEV:eventPreInsert";
		// A duplicate status/task pair stops the insert here. The keys are not written,
		// super.eventPreInsert is not called, and the error has already been reported by
		// validateStaMil.
		if(validateStaMil()==false){
         return;
		}
      setString("mil_key", isMilKey);
      logger.debug(LoggerMessages.getMessage("DataMethodDebug","isMilKey",isMilKey));

      setString("emd_key", isEmdKey);
      logger.debug(LoggerMessages.getMessage("DataMethodDebug","isEmdKey",isEmdKey));

      super.eventPreInsert();
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcMEV/eventPreInsert"));

   }


   protected void eventPreUpdate()
   {
	 // The result is not used. A duplicate is reported only through handleError inside
	 // validateStaMil, and super.eventPreUpdate runs either way.
	 validateStaMil();
     super.eventPreUpdate();
   }

   private boolean validateStaMil(){
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcMEV/validateStaMil"));
	  try{
	  	   if(getString("sta_key").equals(getCurrentString("sta_key"))) return true; //status unchanged, nothing to check
	       tcDataSet ds=new tcDataSet();
           ds.setQuery(getDataBase(), "select count(*) as counter from mev mev where mev.sta_key="+getSqlText("sta_key")+"and mev.mil_key="+getSqlText("mil_key")); //otherwise execute a query
           ds.executeQuery();
           // Any existing mev row with the same sta_key and mil_key counts. For example, setting
           // status S on task M while another row already holds S for M gives counter 1 and
           // returns false.
           if (ds.getInt("counter") > 0) {
			 logger.error(LoggerMessages.getMessage("stat/tskmustbeunique","tcMEV/validateStaMil"));
             this.handleError("DOBJ.GEN_ERROR", new String[]{"The status/task combination must be unique."}, new String[]{});
			 return false;
           }
	  }
      catch(Exception e){
		 logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcMEV/validateStaMil",e.getMessage()),e);
	  }
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcMEV/validateStaMil"));
	  return true;
   }

	public boolean isOperationAllowed(String lsOperation) throws Exception
	{
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcLKV/isOperationAllowed"));
			if (ioParentDataObj!=null)
				return true;
			boolean lbOK  = false;
			tcDataSet loGroupDS= null;
			Boolean loBool = null;
			if((loBool = (Boolean)ihOperationAllowed.get(lsOperation)) != null)
				return loBool.booleanValue();

			// Write operations are allowed when any of the user's groups has pug_write='1' on the
			// process that owns this row's task, found through mil and tos. Rows under a parent
			// data object skip the check, and operation names other than the three below return
			// false without being cached.
			loGroupDS = tcUSR.getMemberOf(getDataBase(), getDataBase().getUser());
			ArrayList loGroups = APIUtils.dataSetToArrayList(loGroupDS,"ugp_key");

			String lsField = "";
         if (lsOperation.equalsIgnoreCase("SEL_INSERT_ALLOW") || lsOperation.equalsIgnoreCase("SEL_UPDATE_ALLOW") || lsOperation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
				lsField = "pug_write";
			else return false;

			tcDataSet loDS = new tcDataSet();
         loDS.setQuery(getDataBase(), "SELECT count(*) as count FROM pug pug,tos tos, mil mil " +
													"WHERE tos.tos_key=mil.tos_key and mil.mil_key=" + this.getSqlText("mil_key") +
													" and tos.pkg_key=pug.pkg_key " + APIUtils.getInClause(loGroups,"pug.ugp_key") +
													" and " + lsField + "='1'");
         loDS.executeQuery();
         if (loDS.getInt("count")> 0)
            lbOK = true;
         else lbOK = false;

			// The answer is stored per operation name, so later calls on the same object skip both
			// queries.
			ihOperationAllowed.put(lsOperation,new Boolean(lbOK));
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcLKV/isOperationAllowed"));
			return lbOK;
	}

}
