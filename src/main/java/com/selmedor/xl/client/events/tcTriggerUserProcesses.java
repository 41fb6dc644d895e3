/*
 * Applies form-driven side effects to the processes that a subclass collects in ioOrcTosMap, which
 * maps process keys to process-definition keys. Each trigger method first calls the abstract
 * initOrcTosMap and then walks that map to add milestone tasks or to enable, disable or revoke the
 * object instance behind each process. Milestone insertion also builds ioMilTosMap from a
 * milestone name prefix, and it skips processes that still have an uncompleted 'System Validation'
 * task. Changes are found by comparing a field's getString and getCurrentString values on the data
 * object.
 */
package com.selmedor.xl.client.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOIO;
import com.selmedor.xl.dataobj.tcOIU;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.util.tcProcessUtilities;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * This is a utility class that is used by event handler operations related to process
 * forms and side effects on resources.
 */

public abstract class tcTriggerUserProcesses
    extends tcBaseEvent
{
	/**
	 * Process key to process-definition (tos) key, both held as strings. It stays null until a
	 * subclass's initOrcTosMap fills it, so every method that iterates it depends on that call
	 * having run first, as the trigger methods ensure.
	 */
	protected HashMap ioOrcTosMap = null;
	/**
	 * Milestone key to the tos key the milestone belongs to. It is rebuilt from scratch by each
	 * initMilTosMapByName call and read only by insertMileStones.
	 */
	protected HashMap ioMilTosMap = null;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");
    
    /**
     * Gets the milestones we need to add from the entries of the lookup
     * whose type string key is given. For every entry, the field named by
     * LKV_ENCODED is checked for a change; if it has changed, the entry's
     * LKV_DECODED value is added as a milestone name.
     * @param typeStringKey - the lookup's type string key
     * @return  all milestone names from the lookup entries we need insert to 
     * the form's associcated processes if it has been changed
     */
    protected Vector getMilNamesNeedTrigger(String typeStringKey)
    {
        // Stays empty if the lookup query fails, so callers get an empty Vector rather than an
        // exception.
        Vector names = new Vector();
        try{
          StringBuffer ltBuffer = new StringBuffer();
          ltBuffer.append("select lkv_decoded,lkv_encoded from lku lku");
          // The left outer join keeps the lookup header row even when it has no values, in which
          // case the lkv columns come back empty.
          ltBuffer.append(" left outer join lkv lkv on lku.lku_key=lkv.lku_key ");
          ltBuffer.append("where lku_type_string_key=").append("'").append(escapeLiteral(typeStringKey)).append("'");
          String lookupTable = ltBuffer.toString();
          // Read through CacheUtil under the LookupDefinition group instead of a fresh tcDataSet,
          // so repeated calls for the same type string can reuse one result.
          tcDataSet lookupSet = CacheUtil.getSetCachedQuery(
                                getDataBase(), lookupTable, lookupTable,
                                "LookupDefinition");
          String encoded, decoded;
          for (int i = 0; i < lookupSet.getRowCount(); i++)
          {
             lookupSet.goToRow(i);
             encoded = lookupSet.getString("lkv_encoded");
             decoded = lookupSet.getString("lkv_decoded");
             // The encoded column holds a field name on the data object, and null means any change
             // counts. Example: an entry encoded USR_DEPT and decoded "Dept Changed" adds "Dept
             // Changed" when USR_DEPT's two values differ.
             if( isValueChange(encoded, null) ){
                names.add(decoded);
             }
          }
         
        }
        catch(tcDataSetException ex){
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTriggerUserProcesses/getMilNamesNeedTrigger", 
			ex.getMessage()), ex);
        }
        
        return names;
    }
    
    /**
     * Initialize the mil tos HashMap 
     * @param milName - the milestones' matching name
     * @see com.selmedor.xl.dataobj.tcDataSet
     */
    protected void initMilTosMapByName(String milName)
    {
        // A fresh map on every call, so milestones from an earlier name never leak into this run.
        ioMilTosMap  = new HashMap();
        // Iterates definition keys, not process keys, because milestones are defined per process
        // definition.
        Iterator keys = ioOrcTosMap.values().iterator();
        String tosKey;
        while (keys.hasNext())
        {
          tosKey = (String)keys.next();
          // Several processes can share one definition, so a tos key that already produced
          // milestones is not queried again. A definition whose earlier query found no rows is
          // queried again for each process that uses it.
          if(!ioMilTosMap.containsValue(tosKey)){
            StringBuffer milquery = new StringBuffer();
            milquery.append("select mil.mil_key from tos tos,mil mil where tos.tos_key = mil.tos_key");
            // The tos key is appended unquoted and is compared as a numeric column value.
            milquery.append(" and tos.tos_key=").append(tosKey);
            // A prefix match, so the name "Approve" selects both "Approve" and "Approve Manager".
            milquery.append(" and mil_name like '").append(escapeLiteral(milName)).append("%'");
            try{
             tcDataSet milData = new tcDataSet();
             milData.setQuery(getDataBase(), milquery.toString());
             milData.executeQuery();
             for (int i = 0; i < milData.getRowCount(); i++)
             {
                milData.goToRow(i);
                String milKey  = milData.getString("mil_key");
                // Each milestone row belongs to exactly one tos through the join, so a key is
                // never remapped to a different definition.
                ioMilTosMap.put(milKey, tosKey);
             }
            }
            catch(tcDataSetException ex){
              // A failure for one definition is logged, and the remaining definitions are still
              // queried.
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTriggerUserProcesses/initMilTosMapByName",
			  ex.getMessage()), ex);
            }
          }
       }
      
    }
   
   /**
     * Checks whether the field's value has changed. If a value is specified,
     * returns true only if the field's new value equals it and has changed.
     * @param name - the client field name
     * @param strValue - the specified value, or null
     */
    protected boolean isValueChange(String name, String strValue){
       // Precondition: getString must not return null for the field, because equals is called on
       // it below.
       boolean result =  false;
       String encoded =  getDataObject().getString(name);
       String decoded = getDataObject().getCurrentString(name);
	// With no target value, any difference counts. Example: getString "A" and getCurrentString "B"
	// returns true, and equal values return false.
	if (strValue == null) {
		if (encoded.equals(decoded))
			result = false;
		else
			result = true;
	} else {
		// With a target, the getString value must equal it and must also differ from
		// getCurrentString. Example: getString "A", getCurrentString "B": a target of "A" gives
		// true and a target of "B" gives false.
		if (encoded.equals(strValue) && !encoded.equals(decoded)) {
			result = true;
		} else {
			result = false;
		}

	}
       return result;
    }
    
    /**
     * It first populates maps from the milestones and processes  which has the
     * said milstone name.<br>
     * And then it adds a scheduled task for every process related to a milstone
     * which has the milstone name
     */
    protected void trigger(String miletoneName,boolean isCurrentVersion,String lookupType)
    {
            // The order matters: initMilTosMapByName iterates ioOrcTosMap's values, and
            // insertMileStones needs both maps.
            initOrcTosMap(isCurrentVersion);
            initMilTosMapByName(miletoneName);
            insertMileStones(miletoneName,lookupType);
    }
    /**
     * It first populates a map from processes .<br>
     * And then it enables every process 
     */
    protected void triggerEnable(boolean isCurrentVersion){
      initOrcTosMap(isCurrentVersion);
      enableOrcs();
    }
    /**
     * It first populates a map from processes .<br>
     * And then it Disable every process 
     */
    protected void triggerDisable(boolean isCurrentVersion){
      initOrcTosMap(isCurrentVersion);
      disableOrcs();
    }
    /**
     * It first populates a map from processes .<br>
     * And then it Cancel every process 
     */
    protected void triggerCancel(boolean isCurrentVersion){
      initOrcTosMap(isCurrentVersion);
      cancelOrcs();
    }
    /**
     * Implementations must fill ioOrcTosMap with process key to tos key strings. The flag is
     * passed through unchanged from the trigger methods.
     */
    protected abstract void initOrcTosMap(boolean isCurrentVersion);

    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL string literal.
     */
    private static String escapeLiteral(String value)
    {
        // Example: O'Brien becomes O''Brien, which keeps the quote inside the literal. Null passes
        // through and is appended as the text "null".
        return value == null ? null : value.replaceAll("'", "''");
    }
    /**
     * Inserts a scheduled task for every matching milestone into every process
     * that has no uncompleted 'System Validation' task
     */
    protected void insertMileStones(String milstonesName,String lookupType)
    {
        // Remains null if the lookup query fails. In that case the new tasks get no note.
        String str = null;
        try{
        StringBuffer lkv_query = new StringBuffer();
        // Finds the encoded value of the entry whose decoded text equals the milestone name. That
        // value is a field name whose current value becomes the task note.
        lkv_query.append("select lkv.LKV_ENCODED from lkv where lku_key=");
        lkv_query.append("( select lku_key from lku where lku.LKU_TYPE_STRING_KEY = '");
        lkv_query.append(escapeLiteral(lookupType)).append("') and lkv_decoded='");
        lkv_query.append(escapeLiteral(milstonesName)).append("'");
        String milstones = lkv_query.toString();
        // Reads the first row of the cached result only.
        str = (CacheUtil.getSetCachedQuery(getDataBase(), milstones, milstones,
                                            "LookupValues")).getString("lkv_encoded");
        }
        catch(tcDataSetException ex){
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTriggerUserProcesses/insertMileStones",
			  ex.getMessage()), ex);
        }
       
        Iterator keys = ioOrcTosMap.keySet().iterator();
        while (keys.hasNext()) {
          String orcKey = (String)keys.next();
          StringBuffer counter = new StringBuffer();
          // Counts this process's 'System Validation' tasks whose schedule status is not 'C'. The
          // inner joins to the updating user and to sta also limit which rows are counted.
          counter.append("select count(*) as counter from sch sch, mil mil, osi osi");
          counter.append(" left outer join rsc rsc on osi.rsc_key=rsc.rsc_key left outer join usr asgnusr on osi.osi_assigned_to_usr_key=asgnusr.usr_key");
          counter.append(" left outer join ugp asgnugp on osi.osi_assigned_to_ugp_key=asgnugp.ugp_key, usr updusr, sta sta where osi.mil_key=mil.mil_key and sch.sch_key=osi.sch_key and ");
          counter.append("sch.sch_updateby=updusr.usr_key and sch.sch_status!='C' and mil_name='System Validation' and osi.orc_key= ");
          counter.append(orcKey);
          String countTasks = counter.toString();
          tcDataSet countTask = new tcDataSet();
          try{
            countTask.setQuery(getDataBase(), countTasks);
            countTask.executeQuery();
            // Any pending validation task means the process gets no new milestone tasks at all.
            if(countTask.getInt("counter")!=0)//not zero, prcoess already has task
                continue;
          }
          catch(Exception ex){
              logger.error("Error Retrieving Process Tasks");
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTriggerUserProcesses/insertMileStones", 
			ex.getMessage()), ex);
          }
            // Create new Sch and Osi to Add a MilStone to the form's associated Objects(Processes)
            Iterator keysMile = ioMilTosMap.keySet().iterator();
            while (keysMile.hasNext()) {
              String milKey = (String)keysMile.next();
              // Only milestones of this process's own definition are added. Example: process 5
              // with tos 12 gets tasks only for milestones that ioMilTosMap maps to 12.
              if(ioOrcTosMap.get(orcKey).equals(ioMilTosMap.get(milKey))){
                // A new schedule item for this process and milestone, created with empty byte
                // arrays.
                tcScheduleItem sch = new tcScheduleItem(getDataObject(), "", orcKey, milKey, new byte[0], new byte[0]);
                // The status is set to 'P' before saving.
                sch.setString("sch_status", "P");
                if(str!=null)
                   sch.setString("osi_note", getDataObject().getCurrentString(str));
                // The "Event Handler" reason is pushed so the save is audited under it, and it is
                // popped after the save.
                AuditEngine ioAudit = AuditEngine.getAuditEngine(getDataBase());
                ioAudit.pushReason("Event Handler", 0L);
                sch.save();
                ioAudit.popReason();
              }
             }
          }
    }
    
    /**
     * Revokes the object instance behind each mapped process, choosing the path by the
     * definition's obj_order_for value. Values other than "O" and "U" do nothing.
     */
    protected void cancelOrcs(){
      // Both data sets are reused across iterations, and each one is re-queried before it is read.
      tcDataSet processData = new tcDataSet();
      tcDataSet orcData = new tcDataSet();
      Iterator keys = ioOrcTosMap.keySet().iterator();
       while (keys.hasNext()) {
        try {    
         String orcKey = (String)keys.next();
         // Reads the package name, object name and obj_order_for of the process's definition.
         orcData.setQuery(getDataBase(),
                              "select pkg_name, obj_name, obj.obj_order_for from tos, pkg, obj where tos.pkg_key=pkg.pkg_key and pkg.obj_key = obj.obj_key  and tos.tos_key="+
                                  ioOrcTosMap.get(orcKey));
         orcData.executeQuery();
         String pkgName = orcData.getString("pkg_name");
         String objOrderFor = orcData.getString("obj_order_for");
         String objName = orcData.getString("obj_name");
         String encoded = "";
         if(objOrderFor.equals("O")){
           // For this package, revoking goes through tcProcessUtilities.cancelORC, and a status of
           // -1 reports failure.
           if (pkgName.equals("Xellerate User")) {
             int status = (new tcProcessUtilities(getDataObject())).cancelORC(orcKey);
             if(status == -1){
               logger.error(LoggerMessages.getMessage("Untorevoketheobjinstance", "tcTriggerUserProcesses/cancelOrcs"));
               handleError("DOBJ.OBJ_REVOKE_ERROR", new String[]{"Error occurred revoking "+objName+" instance."}, new String[0]);
             }
           } else {
             tcDataSet orc = new tcDataSet();
             // Looks up the parent process key.
             orc.setQuery(getDataBase(), "select orc_parent_key from orc where orc_key="+orcKey);
             orc.executeQuery();
             String instanceKey = orc.getString("orc_parent_key");
             // a child process acts on its parent's object instance
             if(instanceKey.equalsIgnoreCase("")){
               instanceKey = orcKey;
             }
             String query =
                 "Select oio.ost_key, ost.ost_status, oio_key, oio_rowver from oio, ost where ost.ost_key=oio.ost_key and oio.orc_key =" +
                 instanceKey;
             processData.setQuery(getDataBase(), query);
             processData.executeQuery();
             // Only the first instance row is used.
             processData.goToRow(0); 
             tcOIO obi = new tcOIO((tcOrbServerObject)getDataBase(), processData.getString("oio_key"), processData.getByteArray("oio_rowver"));
             String instanceStatus = processData.getString("ost_status");
             // Instances already "Revoked" are skipped. A null or empty status is still revoked.
             if((instanceStatus == null || instanceStatus.length() == 0) || !(instanceStatus.equalsIgnoreCase("Revoked"))){
                if (!obi.revokeObjectInstance()) {
                      // Errors and rejections are checked separately, and only the first of each
                      // goes to handleError.
                      tcError[] er = obi.getErrors();
                      if (er.length > 0)
                      {
                        logger.error(LoggerMessages.getMessage("Untorevoketheobjinstance", "tcTriggerUserProcesses/cancelOrcs"));
			handleError(er[0].isCode, new String[]{"Error occurred while revoking "+objName+" instance."}, new String[0]);
                      }
                      tcError[] re = obi.getRejections();
                      if (re.length > 0)
                      {
                        logger.error(LoggerMessages.getMessage("Untorevoketheobjinstance", "tcTriggerUserProcesses/cancelOrcs"));
			handleError(re[0].isCode, new String[]{"Error occurred while revoking "+objName+" instance."}, new String[0]);
                      }
                  }
             }
           }
         }else if(objOrderFor.equals("U")){
           
            // User-bound instances live in oiu and are always keyed by the process itself, with no
            // parent lookup.
            String query =
                    "Select oiu.ost_key, ost.ost_status, oiu_key, oiu_rowver from oiu, ost where ost.ost_key=oiu.ost_key and oiu.orc_key =" +
                    orcKey;
            processData.setQuery(getDataBase(), query);
            processData.executeQuery();
            processData.goToRow(0);
            tcOIU oiu = new tcOIU((tcOrbServerObject)getDataBase(), processData.getString("oiu_key"), processData.getByteArray("oiu_rowver"));
            String instanceStatus = processData.getString("ost_status");
           // The same rule applies as for object instances: only instances whose status is
           // "Revoked" are left alone.
           if((instanceStatus == null || instanceStatus.length() == 0) || !(instanceStatus.equalsIgnoreCase("Revoked"))){
           if (!oiu.revokeObjectInstance()) {
             tcError[] er = oiu.getErrors();
             if (er.length > 0)
             {
              logger.error(LoggerMessages.getMessage("Untorevoketheobjinstance", "tcTriggerUserProcesses/cancelOrcs"));
	      handleError(er[0].isCode, new String[]{"Error occurred while revoking "+objName+" instance."}, new String[0]);
             }
             tcError[] re = oiu.getRejections();
             if (re.length > 0)
             {
              logger.error(LoggerMessages.getMessage("Untorevoketheobjinstance", "tcTriggerUserProcesses/cancelOrcs"));
	      handleError(re[0].isCode, new String[]{"Error occurred while revoking "+objName+" instance."}, new String[0]);
             }
           }
         }
         }
        }
         catch(tcDataSetException ex){
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTriggerUserProcesses/cancelOrcs", 
			ex.getMessage()), ex);         
         }
       }
    }
    
    
    /**
     * Re-enables the instances behind the mapped processes that are currently "Disabled".
     */
    protected void enableOrcs(){
      tcDataSet processData = new tcDataSet();
      tcDataSet ptyData = new tcDataSet();
      // Defaults to enabled. Only the value "false", in any case, turns it off, and a failed
      // property query leaves the default.
      int enableDisabledResources = 1;
      try{
          ptyData.setQuery(getDataBase(), "select pty_value from pty where pty_keyword='XL.EnableDisabledResources'");
          ptyData.executeQuery();
          String propertyVal = ptyData.getString("pty_value");
                 
          if(propertyVal.equalsIgnoreCase("false")) {
                    enableDisabledResources = 0;
          } 
            
      }catch(tcDataSetException ex){
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTriggerUserProcesses/enableOrcs",
			  ex.getMessage()), ex);
      }
      
      Iterator keys = ioOrcTosMap.keySet().iterator();
      while (keys.hasNext()) {
        try {
         String orcKey = (String)keys.next();
         tcDataSet orcData = new tcDataSet();
         orcData.setQuery(getDataBase(), "select pkg_name, obj_name, obj.obj_order_for from tos, pkg, obj where tos.pkg_key=pkg.pkg_key and pkg.obj_key = obj.obj_key and  tos.tos_key="+ioOrcTosMap.get(orcKey));
         orcData.executeQuery();

         String pkgName = orcData.getString("pkg_name");
         String objOrderFor = orcData.getString("obj_order_for");
         String objName = orcData.getString("obj_name");
         String encoded = ""; 
         
         if(objOrderFor.equals("O")){
           // This package is enabled through tcProcessUtilities whatever the property says.
           if (pkgName.equals("Xellerate User")) {
            tcProcessUtilities tcpu = new tcProcessUtilities(getDataObject());
            boolean status = tcpu.enableProcess(orcKey);
            if (!status) {
              logger.error(LoggerMessages.getMessage("Untoenabletheobjinstance", "tcTriggerUserProcesses/enableOrcs"));
              handleError("DOBJ.OBJ_ENABLE_ERROR", new String[]{objName}, new String[0]);
            }
          } 
          else if(enableDisabledResources != 0){
            
            tcDataSet orc = new tcDataSet();
            orc.setQuery(getDataBase(), "select orc_parent_key from orc where orc_key="+orcKey);
            orc.executeQuery();
            String instanceKey = orc.getString("orc_parent_key");
            // a child process acts on its parent's object instance
            if(instanceKey.equalsIgnoreCase("")){
               instanceKey = orcKey;
            }
             
                  String query =
                  "Select oio.ost_key, ost.ost_status , oio_key, oio_rowver from oio, ost where ost.ost_key=oio.ost_key and oio.orc_key =" +
                  instanceKey;
                  processData.setQuery(getDataBase(), query);
                  processData.executeQuery();
                  processData.goToRow(0);
                  String instanceStatus = processData.getString("ost_status");
                  // Only instances whose status is exactly "Disabled", ignoring case, are enabled.
                  // Everything else, including an empty status, is skipped with continue.
                  if((instanceStatus == null || instanceStatus.length() == 0) || !(instanceStatus.equalsIgnoreCase("Disabled"))){
                    continue;
                  }
                  tcOIO obi = new tcOIO((tcOrbServerObject)getDataBase(), processData.getString("oio_key"), processData.getByteArray("oio_rowver"));
                  // On failure, the first error and the first rejection are each passed to
                  // handleError.
                  boolean status = obi.enableObjectInstance();
                  if (!status) {
                      tcError[] er = obi.getErrors();
                      if (er.length > 0)
                      {
                        logger.error(LoggerMessages.getMessage("Untoenabletheobjinstance", "tcTriggerUserProcesses/enableOrcs"));
			handleError(er[0].isCode, new String[]{"Error occurred while enabling "+objName+" instance."}, new String[0]);
                      }
                      tcError[] re = obi.getRejections();
                      if (re.length > 0)
                      {
                         logger.error(LoggerMessages.getMessage("Untoenabletheobjinstance", "tcTriggerUserProcesses/enableOrcs"));
			 handleError(re[0].isCode, new String[]{"Error occurred while enabling "+objName+" instance."}, new String[0]);
                      }
                  }
             
          }
         }else if(objOrderFor.equals("U")){
           // User-bound instances are also gated by XL.EnableDisabledResources, and nothing else
           // happens for them when it is false.
           if (enableDisabledResources != 0) {
                String query =
                    "Select oiu.ost_key, ost.ost_status, oiu_key, oiu_rowver  from oiu, ost where ost.ost_key=oiu.ost_key and oiu.orc_key =" +
                    orcKey;
                processData.setQuery(getDataBase(), query);
                processData.executeQuery();
                processData.goToRow(0);
                String instanceStatus = processData.getString("ost_status");
               // As above, only instances that are now "Disabled" are changed.
               if((instanceStatus == null || instanceStatus.length() == 0) || !(instanceStatus.equalsIgnoreCase("Disabled"))){
                   continue;
               }
               tcOIU oiu = new tcOIU((tcOrbServerObject)getDataBase(), processData.getString("oiu_key"), processData.getByteArray("oiu_rowver"));
               boolean status = oiu.enableObjectInstance();
               if (!status) {
                   tcError[] er = oiu.getErrors();
                   if (er.length > 0)
                   {
                    logger.error(LoggerMessages.getMessage("Untoenabletheobjinstance", "tcTriggerUserProcesses/enableOrcs"));
		    handleError(er[0].isCode, new String[]{"Error occurred while enabling "+objName+" instance."}, new String[0]);
                   }
                   tcError[] re = oiu.getRejections();
                   if (re.length > 0)
                   {
                    logger.error(LoggerMessages.getMessage("Untoenabletheobjinstance", "tcTriggerUserProcesses/enableOrcs"));
		    handleError(re[0].isCode, new String[]{"Error occurred while enabling "+objName+" instance."}, new String[0]);
                   }
                }
          }
         }
      } 
      catch(tcDataSetException ex){
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTriggerUserProcesses/enableOrcs",
			  ex.getMessage()), ex);
      }
      }
    }


    /**
     * Disable parent orc if it is different from the current orc, disable the current orc
     */
    protected void disableOrcs()
    {
        logger.info("Disable orc ********************");
        tcDataSet processData = new tcDataSet();
        new tcDataSet();
        // Walks every mapped process, selecting the object-bound or user-bound path as in the
        // cancel and enable methods.
        Iterator keys = ioOrcTosMap.keySet().iterator();
        while (keys.hasNext()) {
         try {
             String orcKey = (String)keys.next();
             tcDataSet orcData = new tcDataSet();
              orcData.setQuery(getDataBase(),
                                   "select pkg_name, obj_name, obj.obj_order_for from tos, pkg, obj where tos.pkg_key=pkg.pkg_key and pkg.obj_key = obj.obj_key and  tos.tos_key="+
                                       ioOrcTosMap.get(orcKey));
              orcData.executeQuery();
              String pkgName = orcData.getString("pkg_name");
              String objName = orcData.getString("obj_name");
              String objOrderFor = orcData.getString("obj_order_for");
              String encoded = "" ;
             if(objOrderFor.equals("O")){
               // This package is disabled through tcProcessUtilities.disableProcess, and a false
               // result is reported as DOBJ.OBJ_DISABLE_ERROR.
               if (pkgName.equals("Xellerate User")) {
                  tcProcessUtilities tcpu = new tcProcessUtilities(getDataObject());
                  boolean status = tcpu.disableProcess(orcKey);
                  if (!status) {
                       logger.error(LoggerMessages.getMessage("Untodisabletheobjinstance", "tcTriggerUserProcesses/disableOrcs"));
                       handleError("DOBJ.OBJ_DISABLE_ERROR", new String[]{objName}, new String[0]);
                  }
              }else{
               
                tcDataSet orc = new tcDataSet();
                orc.setQuery(getDataBase(), "select orc_parent_key from orc where orc_key="+orcKey);
                orc.executeQuery();
                String instanceKey = orc.getString("orc_parent_key");
                // Falls back to the process itself when it has no parent.
                if(instanceKey.equalsIgnoreCase("")){
                   instanceKey = orcKey;
                }
                      String query =
                      "Select oio.ost_key, ost.ost_status, oio_key, oio_rowver from oio, ost " +
                      "where ost.ost_key=oio.ost_key and oio.orc_key =" + instanceKey;
                      processData.setQuery(getDataBase(), query);
                      processData.executeQuery();
                      processData.goToRow(0);
                      String instanceStatus = processData.getString("ost_status");
                      // Unlike revoking, an empty status is skipped here, as are instances already
                      // "Disabled" or "Revoked". Only instances in some other named status are
                      // disabled.
                      if((instanceStatus == null || instanceStatus.length() == 0) || instanceStatus.equalsIgnoreCase("Disabled") || instanceStatus.equalsIgnoreCase("Revoked")){
                          continue;
                      }
                      logger.info("Disable orc *****************@@@@@@@@@@@@@@@***");
                      tcOIO obi = new tcOIO((tcOrbServerObject)getDataBase(), processData.getString("oio_key"), processData.getByteArray("oio_rowver"));
                      // A false result leads to reporting the first error and then the first
                      // rejection.
                      boolean status = obi.disableObjectInstance();
                      if (!status) {
                          tcError[] er = obi.getErrors();
                          if (er.length > 0)
                          {
                            logger.error(LoggerMessages.getMessage("Untodisabletheobjinstance", "tcTriggerUserProcesses/disableOrcs"));
			    handleError(er[0].isCode, new String[]{"Error occurred while disabling "+objName+" instance."}, new String[0]);
                          }
                          tcError[] re = obi.getRejections();
                          if (re.length > 0)
                          {
                            logger.error(LoggerMessages.getMessage("Untodisabletheobjinstance", "tcTriggerUserProcesses/disableOrcs"));
			    handleError(re[0].isCode, new String[]{"Error occurred while disabling "+objName+" instance."}, new String[0]);
                          }
                      }
              }
              }else if(objOrderFor.equals("U")){
                // User-bound instances are keyed directly by the process key.
                String query =
                        "Select oiu.ost_key, ost.ost_status, oiu_key, oiu_rowver from oiu, ost where ost.ost_key=oiu.ost_key and oiu.orc_key =" +
                        orcKey;
                processData.setQuery(getDataBase(), query);
                processData.executeQuery();
                processData.goToRow(0);
                String instanceStatus = processData.getString("ost_status");
                // The same skip rule applies as for object instances.
                if((instanceStatus == null || instanceStatus.length() == 0) || instanceStatus.equalsIgnoreCase("Disabled") || instanceStatus.equalsIgnoreCase("Revoked")){
                    continue;
                }
                logger.info("Disable orc *****************@@@@@@@@@@@@@@@***");
                tcOIU oiu = new tcOIU((tcOrbServerObject)getDataBase(), processData.getString("oiu_key"), processData.getByteArray("oiu_rowver"));
                boolean disabled = oiu.disableObjectInstance();
                if (!disabled) {
                    tcError[] er = oiu.getErrors();
                    if (er.length > 0)
                    {
                      logger.error(LoggerMessages.getMessage("Untodisabletheobjinstance", "tcTriggerUserProcesses/disableOrcs"));
	              handleError(er[0].isCode, new String[]{"Error occurred while disabling "+objName+" instance."}, new String[0]);
                    }
                    tcError[] re = oiu.getRejections();
                    if (re.length > 0)
                    {
                      logger.error(LoggerMessages.getMessage("Untodisabletheobjinstance", "tcTriggerUserProcesses/disableOrcs"));
	              handleError(re[0].isCode, new String[]{"Error occurred while disabling "+objName+" instance."}, new String[0]);
                    }
                }
              }
            } 
            catch(tcDataSetException ex){
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTriggerUserProcesses/disableOrcs",
			  ex.getMessage()), ex);
            }
        }
    }
}
