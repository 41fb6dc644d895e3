/*
 * Maps the srs link table, whose rows pair two svr records under the composite key svr_key and
 * srs_svr_key. After an insert it reads the svd_key of both paired svr rows and compares them.
 * Before a delete it removes, through tcSVS, every svs row carrying this record's svr_key, and
 * then hands control to the base class.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.orb.dataobj._tcSRSIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcSRS extends tcLinkDataObj implements _tcSRSIntfOperations {
 
	private static Logger logger = Logger.getLogger("Xellerate.Server");


   public tcSRS() {
      isTableName = "SRS";
   }

   protected tcSRS(tcOrbServerObject orbServerObject) {
      super(orbServerObject);
      isTableName = "srs";
   }

   public tcSRS(tcOrbServerObject orbServerObject, String svrKey, String srsSvrKey, byte[] rowver) {
      super(orbServerObject);
      isTableName = "srs";
      initialize(new String[]{svrKey, srsSvrKey}, rowver);
   }

   protected void names() {
      // The key names follow the same order as the values the four-argument constructor passes to
      // initialize: svr_key first, then srs_svr_key.
      isKeyNames = new String[2];
      isKeyNames[0] = "svr_key";
      isKeyNames[1] = "srs_svr_key";
   }

   protected void eventPostInsert() {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSRS/eventPostInsert"));
      try {
         tcDataSet parentInstanceDataSet = new tcDataSet();
         // Each lookup reads the svd_key of one side of the pair from svr, and getString reads it
         // from the first returned row.
         parentInstanceDataSet.setQuery(getDataBase(),"select svd_key from svr where svr_key=" + getSqlText("svr_key") + "");
         parentInstanceDataSet.executeQuery();
         
         tcDataSet childInstanceDataSet = new tcDataSet();
         childInstanceDataSet.setQuery(getDataBase(),"select svd_key from svr where svr_key=" + getSqlText("srs_svr_key") + "");
         childInstanceDataSet.executeQuery();
         
         // both instances are of the same resource type
         if (parentInstanceDataSet.getString("svd_key").equals(childInstanceDataSet.getString("svd_key"))) return;
     } catch (Exception e){
        // A failed lookup is only logged, so the insert that has already happened is not undone.
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSRS/eventPostInsert", e.getMessage()), e);
     }
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSRS/eventPostInsert"));
   }

   protected void eventPreDelete() {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSRS/eventPreDelete"));
      try {
         tcDataSet svsDataSet = new tcDataSet();
         // The rowver column is fetched so that each tcSVS below can be opened against the row
         // version it was read with.
         svsDataSet.setQuery(getDataBase(),"SELECT sit_key, svr_key, svs_rowver FROM svs WHERE svr_key=" + getDataSet().getSqlText("svr_key"));
         svsDataSet.executeQuery();
         tcSVS svs;
         for(int row=0;row < svsDataSet.getRowCount();row++){
	        svsDataSet.goToRow(row);
            svs = new tcSVS(this,svsDataSet.getString("svr_key"), svsDataSet.getString("sit_key"),svsDataSet.getByteArray("svs_rowver"));
            // This object is registered as error receiver only for the duration of the child
            // delete, so errors raised by tcSVS reach it; the registration is removed before the
            // next row.
            svs.addErrorReceiver(this);
            svs.delete();
            svs.removeErrorReceiver(this);
         }
         
      } catch (Exception e) {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSRS/eventPreDelete", e.getMessage()), e);
         // A failure is logged and reported through handleError, but super.eventPreDelete still
         // runs afterwards.
         handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred while deleting SRS entry"}, new String[]{"Contact System Administrator"}, e);
      }
      super.eventPreDelete();
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSRS/eventPreDelete"));
   }

}
