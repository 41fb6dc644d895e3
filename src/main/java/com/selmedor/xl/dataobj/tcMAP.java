/*
 * Data object for the map table, keyed by the single column map_key. Before an insert, and before
 * an update that changes map_name, it counts existing rows with the same map_name. If one exists,
 * it reports a general error through handleError and returns without running the parent's
 * pre-insert or pre-update step. A failed check is reported the same way and also stops the parent
 * step.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcMAPIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcMAP extends tcTableDataObj implements _tcMAPIntfOperations
{
   private static Logger logger = Logger.getLogger("Xellerate.Server");
	protected long ilNow;

   public tcMAP()
   {
      super();
      isTableName = "map";
      isKeyName = "map_key";

   }

   protected tcMAP(tcOrbServerObject poOrbServerObject)
   {
      super(poOrbServerObject);
      isTableName = "map";
      isKeyName = "map_key";

   }

   /**
    * Builds the object and loads the row for lsKey straight away.
    */
   public tcMAP(tcOrbServerObject poOrbServerObject, String lsKey, byte[] poRowver)
   {
      super(poOrbServerObject);
      isTableName = "map";
      isKeyName = "map_key";

      initialize(lsKey, poRowver);
   }

   public void MAP_initialize(java.lang.String param1, byte[] param2){
      initialize(param1, param2);
   }

   public void initialize(String lsKey, byte[] poRowver)
   {
      super.initialize(lsKey, poRowver);

   }

   protected void eventPreInsert()
   {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcMAP/eventPreInsert"));
	  // A duplicate name skips the parent's pre-insert work; mapNameExists has already reported
	  // the error.
	  if(mapNameExists())
         return;
      super.eventPreInsert();
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcMAP/eventPreInser"));
   }

   protected void eventPreUpdate()
   {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcMAP/eventPreUpdate"));
	  // The name check runs only when map_name differs from its current value, ignoring case, so
	  // saving a row under its own name does not count itself as a duplicate.
	  if(!getString("map_name").equalsIgnoreCase(getCurrentString("map_name")) && mapNameExists()) //if name is not changed, dont call mapNameExists
         return;
      super.eventPreUpdate();
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcMAP/eventPreUpdate"));
   }

	//this method checks if a mapname for another XML map already exists or not
   private boolean mapNameExists(){
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcMAP/mapNameExists"));
	  tcDataSet ds=new tcDataSet();
      try{
           // The value compared comes from getSqlText("map_name"). Both a match (count above zero)
           // and a query failure return true, so callers treat a name that could not be checked
           // like a duplicate.
           ds.setQuery(getDataBase(), "select count(*) as counter from map where map_name="+getSqlText("map_name"));
           ds.executeQuery();
           if (ds.getInt("counter") > 0) {
             logger.error(LoggerMessages.getMessage("XMLmapexistserror","tcLKV/mapNameExists"));
             this.handleError("DOBJ.GEN_ERROR", new String[]{"XML map with this name already exists"},new String[]{} );
             return true;
           }
           else{
             return false;
		   }
      }
      catch(Exception e){
         logger.error(LoggerMessages.getMessage("XMLmapnameerror","cLKV/mapNameExists",e.getMessage()),e);
		 this.handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred checking XML map name"},new String[]{} );
		 return true;
	  }
   }

}
