/*
 * Maps the svd table, keyed by svd_key. Inserts and updates are stopped when another svd row
 * already has the same svd_svr_type, compared without regard to case. A delete is refused while
 * any svr row still references this svd_key. Otherwise every linked spd row is deleted through
 * tcSPD before the base-class delete runs.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataobj._tcSVDIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcSVD extends tcTableDataObj implements _tcSVDIntfOperations {

	private static Logger logger = Logger.getLogger("Xellerate.Server");

	public tcSVD() {
        isTableName = "svd";
        isKeyName = "svd_key";
    }

    protected tcSVD(tcOrbServerObject orbServerObject) {
        super(orbServerObject);
        isTableName = "svd";
        isKeyName = "svd_key";
    }

    public tcSVD(tcOrbServerObject orbServerObject, String psKeyValue, byte[] pbRowver) {
        super(orbServerObject);
        isTableName = "svd";
        isKeyName = "svd_key";
        initialize(psKeyValue, pbRowver);
    }

    /**
     * Exposes initialize under the name SVD_initialize; both paths end in the base-class
     * initialize.
     */
    public void SVD_initialize(String psKeyValue, byte[] pbRowver) {
        initialize(psKeyValue, pbRowver);
    }

    public void initialize(String psKeyValue, byte[] pbRowver) {
        super.initialize(psKeyValue, pbRowver);
    }

   protected void eventPreInsert() {
      if (!isDupTypeAllowed()) return;
      super.eventPreInsert();
   }

   protected void eventPreUpdate() {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSVD/eventPreUpdate"));
      // The duplicate check runs only when the type actually changes, ignoring case. Renaming
      // "ldap" to "LDAP" skips it, because the unchanged row would otherwise count itself and
      // block the update.
      if (!getString("svd_svr_type").equalsIgnoreCase(getCurrentString("svd_svr_type")) && !isDupTypeAllowed()) return;
      super.eventPreUpdate();
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSVD/eventPreUpdate"));
   }

   protected void eventPreDelete() {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSVD/eventPreDelete"));
      try {
         String svdKey = getSqlText("svd_key");
         //Query to check whether instance exists or not ...
         String sqlInstance="select svr_key from svr where svd_key= "+svdKey ;
         tcDataSet instanceDataSet=new tcDataSet();
         instanceDataSet.setQuery(getDataBase(),sqlInstance);
         instanceDataSet.executeQuery();

         // When any instance exists, the error is reported and the method returns before
         // super.eventPreDelete, so no spd rows are removed.
         if(instanceDataSet.getRowCount()>0 )
         {
               logger.error(LoggerMessages.getMessage("InstanceExists", "tcSVD/eventPreDelete"));
               handleError("SVD.INSTANCE_EXIST");
               return;
         }
         //Query to get SPD_KEYs of this SVD...
         String sqlSpdKeys="select spd_key,spd_rowver from spd where svd_key= "+svdKey ;
         tcDataSet spdDataSet=new tcDataSet();
         spdDataSet.setQuery(getDataBase(),sqlSpdKeys);
         spdDataSet.executeQuery();

         for(int i=0;i<spdDataSet.getRowCount();i++)
         {
            spdDataSet.goToRow(i);
            //Create and delete the record ...
            tcSPD spd = new tcSPD(this,spdDataSet.getString("spd_key"),spdDataSet.getByteArray("spd_rowver"));
            spd.delete();
         }
      } catch (tcDataSetException e) {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSVD/eventPreDelete", e.getMessage()), e);
      }
      // This is reached both after the spd deletes and after a logged tcDataSetException.
      super.eventPreDelete();
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSVD/eventPreDelete"));
   }

   private boolean isDupTypeAllowed() {
       logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSVD/isDupTypeAllowed"));
      try {
         tcDataSet dsDupResourceType = new tcDataSet();
   		 // Both sides are upper-cased, the column by SQL UPPER and the spliced text by
   		 // toUpperCase. A count of zero allows the type; any other count, or a query failure,
   		 // returns false.
   		 dsDupResourceType.setQuery(getDataBase(),"select count(*) as count from svd where UPPER(svd_svr_type)=" + getSqlText("svd_svr_type").toUpperCase());
   		 dsDupResourceType.executeQuery();
   		 
         if(dsDupResourceType.getInt("count") == 0) return true;
         logger.error(LoggerMessages.getMessage("DupResourceType", "tcSVD/isDupTypeAllowed"));
         handleError("DOBJ.DUPLICATE_IT_RESOURCE_TYPE");
      } catch (tcDataSetException e) {
    	  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSVD/isDupTypeAllowed", e.getMessage()), e);
      }
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSVD/isDupTypeAllowed"));
      return false;
   }
   
   
}
