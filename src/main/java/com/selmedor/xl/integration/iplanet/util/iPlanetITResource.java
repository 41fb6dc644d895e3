/*
 * Reads the parameters of one IT resource instance through the Thor IT resource interface into a
 * Hashtable of parameter name to value string, and adds the instance key under "IT Resource Key".
 * The constructor that takes a key loads the map at once. The task-typed constructors only keep
 * the interface, logger and constants map, so the caller must get a key with
 * getITResourceKey(name) and then call intializeHTITRes(key) before getITResourceDetails returns
 * anything but null. Each row's name and value columns are read by a short column name first, then
 * by a qualified name.
 */
package com.selmedor.xl.integration.iplanet.util;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.tcResultSet;

import com.selmedor.xl.integration.iplanet.recon.schedule.tasks.tcTskIPlanetDeleteUserReconciliation;
import com.selmedor.xl.integration.iplanet.recon.schedule.tasks.tcTskIPlanetGroupReconTask;
import com.selmedor.xl.integration.iplanet.recon.schedule.tasks.tcTskIPlanetLookupReconciliation;
import com.selmedor.xl.integration.iplanet.recon.schedule.tasks.tcTskIPlanetUserReconciliation;

import java.util.HashMap;
import java.util.Hashtable;

public class iPlanetITResource
{

    /**
     * SPD_FIELD_NAME and SVP_FIELD_VALUE are tried first; ITR_PARAMETER_NAME and
     * ITR_PARAMETER_VALUE are the fallbacks when the result set uses qualified column names.
     */
    private static final String SPD_FIELD_NAME = "spd_field_name";
    private static final String ITR_PARAMETER_NAME = "IT Resources Type Parameter.Name";
    private static final String SVP_FIELD_VALUE = "svp_field_value";
    private static final String ITR_PARAMETER_VALUE = "IT Resources Type Parameter Value.Value";
    /**
     * Set in the static block; used as the map key under which the instance key is stored as a
     * decimal string.
     */
    private static final Object IT_RESOURCE_KEY;
    private static final Object IT_RES_NAME;
    private static final String IT_RES_KEY = "IT Resource.Key";
    /**
     * Stays null until a load succeeds, then is replaced as a whole by a fully built map, never
     * filled in place.
     */
    private Hashtable htITResDetails;
    private HashMap hmConstantsMap = null;
    /**
     * Set only by the task-typed constructors; getITResourceKey and intializeHTITRes call through
     * it, so they need an instance built by one of those.
     */
    private tcITResourceInstanceOperationsIntf itIntf;
    private final String sCURRENT_CLASS_NAME = getClass().getName().toString();
    private ConnectorLogger logger = null ;
   
    
    static
    {
        IT_RESOURCE_KEY = "IT Resource Key";
        IT_RES_NAME = "IT Resource.Name";
    }

    
    
    
    /**
     * The start log is written through loggerI before any check, so loggerI must be non-null. The
     * interface and key are checked before the query runs.
     */
    public iPlanetITResource(long lITResourceKeyI, tcITResourceInstanceOperationsIntf iTIntfOps, ConnectorLogger loggerI) throws Exception
    {
               
        String sMethodName = "ITResource";
        loggerI.setMethodStartLog(sCURRENT_CLASS_NAME, sMethodName);
        this.logger = loggerI;
        Hashtable htITDetails = new Hashtable();
        Object oDefaultFieldName = null;        
        
        
        if(iTIntfOps == null)
        {
            throw new Exception("tcITResourceInstanceOperationsIntf object is null");
        }

        // Zero and negative keys are rejected before any lookup, which also rejects the 0 that
        // getITResourceKey returns when it finds no match.
        if(lITResourceKeyI <= 0L)
        {
            throw new Exception("ITResource Key cant be less than or equal to zero");
        }
        
        
        try
        {
            loggerI.debug(sCURRENT_CLASS_NAME, sMethodName, "IT Resource Key :" +lITResourceKeyI);
            
            tcResultSet tcITResultI = iTIntfOps.getITResourceInstanceParameters(lITResourceKeyI);
            
            // An empty result set is handled the same way as a null one. The exception is caught
            // by the outer catch below and rethrown wrapped.
            if(tcITResultI == null || tcITResultI.isEmpty())
                throw new Exception("ITResource resultset is null");
            
            for(int i  = 0 ; i < tcITResultI.getRowCount(); i++)
            {
                tcITResultI.goToRow(i);                
                String sParamName = null;
                String sParamValue = null;                
                                
                try 
                {
                    // If the short column is absent, the qualified column is tried. If that is
                    // absent too, its exception goes to the outer catch and the whole load fails.
                    sParamName = tcITResultI.getStringValue(SPD_FIELD_NAME);
                }
                catch(tcColumnNotFoundException excp)
                {
                    loggerI.debug(sCURRENT_CLASS_NAME, sMethodName, "Inside the exception block,  spd_field_name is not found");
                    sParamName = tcITResultI.getStringValue(ITR_PARAMETER_NAME);
                    loggerI.debug(sCURRENT_CLASS_NAME, sMethodName, "itResourceAttrName = " +sParamName);
                }
                // Like the name, the value column is read by its code when the plain column name
                // is not in the result set; the absence of both aborts the load.
                try  
                {
                    sParamValue = tcITResultI.getStringValue(SVP_FIELD_VALUE);
                } 
                catch (tcColumnNotFoundException excp)
                {
                    sParamValue = tcITResultI.getStringValue(ITR_PARAMETER_VALUE);
                }
                
                // Hashtable rejects null keys and values, so rows with either missing are skipped.
                // A name that repeats keeps the value of its last row.
                if(sParamName != null && sParamValue != null)
                {
                    htITDetails.put(sParamName, sParamValue);
                }                                                          
            }
        }
                     
        catch (Exception exe)
        {
            // Every failure in the try ends here, including the explicit empty-result exception.
            // It is logged with a trace, which appears only when debug is on, and rethrown
            // wrapped, so the caller's exception has the original as its cause.
            loggerI.setStackTrace(exe, sCURRENT_CLASS_NAME, sMethodName, "ITResource initialization failed");           
            throw new Exception(exe);
        }
       
        
        // Added after the parameters, so it replaces any parameter named "IT Resource Key". For
        // example, key 42 is stored as the string "42".
        htITDetails.put(IT_RESOURCE_KEY, lITResourceKeyI+"");
        htITResDetails = htITDetails;
        loggerI.setMethodFinishLog(sCURRENT_CLASS_NAME, sMethodName);
    }    
    
    
    

    /**
     * The task argument is not stored; only the interface, logger and constants map are kept, and
     * htITResDetails stays null until intializeHTITRes runs.
     */
    public iPlanetITResource(tcTskIPlanetLookupReconciliation tsksjsdslookuprecI, tcITResourceInstanceOperationsIntf iTIntfOpsI, ConnectorLogger loggerI, HashMap hmConstantsMapI)
    {
        this.itIntf = iTIntfOpsI;
        this.logger = loggerI;
        this.hmConstantsMap = hmConstantsMapI;
    }
    
    


    public iPlanetITResource(tcTskIPlanetGroupReconTask tsktskLookupReconI, tcITResourceInstanceOperationsIntf iTIntfOpsI, ConnectorLogger loggerI, HashMap hmConstantsMapI)
    {
        this.itIntf = iTIntfOpsI;
        this.logger = loggerI;
        this.hmConstantsMap = hmConstantsMapI;
    }



    public iPlanetITResource(tcTskIPlanetUserReconciliation tsksjsdsrecI, tcITResourceInstanceOperationsIntf iTIntfOpsI, ConnectorLogger loggerI, HashMap hmConstantsMapI)
    {
        this.itIntf = iTIntfOpsI;
        this.logger = loggerI;
        this.hmConstantsMap = hmConstantsMapI;
    }


    
    public iPlanetITResource(tcTskIPlanetDeleteUserReconciliation deleteTaskI, tcITResourceInstanceOperationsIntf iTIntfOpsI, ConnectorLogger loggerI, HashMap hmConstantsMapI)
    {
        this.itIntf = iTIntfOpsI;
        this.logger = loggerI;
        this.hmConstantsMap = hmConstantsMapI;
    }    
    
    
    
    

    /**
     * Returns 0 rather than throwing when the name matches no instance, more than one instance, or
     * a row with no key column. Callers must treat 0 as not found.
     */
    public long getITResourceKey(String sITResName) throws Exception
    {
        long lITResourceKey = 0L;
        String sMETHOD_NAME = "getITResourceKey()";
        logger.setMethodStartLog(sCURRENT_CLASS_NAME,sMETHOD_NAME);
        
        try
        {
            // A null name, an empty name, or a name of only spaces is rejected before the query.
            if (isEmpty(sITResName))
            {
                logger.error(sCURRENT_CLASS_NAME,sMETHOD_NAME, "IT Resource Name is empty");
                throw new Exception("IT Resource Name is empty");
            }
            HashMap param = new HashMap();
            logger.debug(sCURRENT_CLASS_NAME,sMETHOD_NAME, "ITResource Name = " + sITResName);
            // The search map is keyed by the "IT Resource.Name" attribute, so the match is by
            // exact instance name as the interface applies it.
            param.put(IT_RES_NAME, sITResName);
            tcResultSet tcResult = itIntf.findITResourceInstances(param);
            if(tcResult == null)
            {
                logger.error(sCURRENT_CLASS_NAME,sMETHOD_NAME, "tcresultSet is empty or null");
                throw new Exception("Could not fetch ITResource tcresultSet");
            }
            else
            {
               logger.debug(sCURRENT_CLASS_NAME,sMETHOD_NAME, "tcresultSet.getRowCount() = " + tcResult.getRowCount());
               // Exactly one row is needed to pick a key. For zero or two rows, 0 is returned
               // early and the finish log is not written.
               if(tcResult.getRowCount() != 1)
               {
                   logger.debug(sCURRENT_CLASS_NAME,sMETHOD_NAME, "Entered and returning tcresultSet.getRowCount() != 1");
                   return lITResourceKey;
               }

               tcResult.goToRow(0);
               String columnNames[] = tcResult.getColumnNames();
               if(columnNames != null)
               {
                   // Column names are compared case-insensitively with "IT Resource.Key" and the
                   // first match wins. With no match the key stays 0.
                   for(int i = 0; i < columnNames.length; i++)
                      if(columnNames[i].equalsIgnoreCase(IT_RES_KEY))
                      {
                          lITResourceKey = tcResult.getLongValue(columnNames[i]);
                          break;
                      }

               }
            }
        }
        catch(tcAPIException e)
        {
            logger.error(sCURRENT_CLASS_NAME,sMETHOD_NAME, e.getMessage());
            throw new Exception(e);
        }
        catch(tcColumnNotFoundException e)
        {
            logger.error(sCURRENT_CLASS_NAME,sMETHOD_NAME, e.getMessage());
            throw new Exception(e);
        }
        
        catch(Exception exception)
        {
            // This also catches the exceptions thrown inside the try for an empty name or null
            // result, so those reach the caller wrapped once more.
            logger.error(sCURRENT_CLASS_NAME,sMETHOD_NAME, exception.getMessage());
            throw new Exception(exception);
        }

        logger.setMethodFinishLog(sCURRENT_CLASS_NAME,sMETHOD_NAME);
        return lITResourceKey;
    }
    
    
    

    /**
     * Does the same load as the key constructor, but uses the stored interface and logger. It logs
     * under the same method name, "ITResource".
     */
    public void intializeHTITRes(long lITResourceKeyI) throws Exception
    {
               
        String sMethodName = "ITResource";
        logger.setMethodStartLog(sCURRENT_CLASS_NAME, sMethodName);        
         
        Hashtable htITDetails = new Hashtable();
        Object oDefaultFieldName = null;        
        
        if(lITResourceKeyI <= 0L)
        {
            throw new Exception("ITResource Key cant be less than or equal to zero");
        }
        
        
        try
        {
            logger.debug(sCURRENT_CLASS_NAME, sMethodName, "IT Resource Key :" +lITResourceKeyI);
            
            tcResultSet tcITResultI = itIntf.getITResourceInstanceParameters(lITResourceKeyI);
            
            if(tcITResultI == null || tcITResultI.isEmpty())
                throw new Exception("ITResource resultset is null");
            
            for(int i  = 0 ; i < tcITResultI.getRowCount(); i++)
            {
                tcITResultI.goToRow(i);                
                String sParamName = null;
                String sParamValue = null;                
                                
                try 
                {
                    sParamName = tcITResultI.getStringValue(SPD_FIELD_NAME);
                }
                catch(tcColumnNotFoundException excp)
                {
                    logger.debug(sCURRENT_CLASS_NAME, sMethodName, "Inside the exception block,  spd_field_name is not found");
                    sParamName = tcITResultI.getStringValue(ITR_PARAMETER_NAME);
                    logger.debug(sCURRENT_CLASS_NAME, sMethodName, "itResourceAttrName = " +sParamName);
                }
                try  
                {
                    sParamValue = tcITResultI.getStringValue(SVP_FIELD_VALUE);
                } 
                catch (tcColumnNotFoundException excp)
                {
                    sParamValue = tcITResultI.getStringValue(ITR_PARAMETER_VALUE);
                }
                
                if(sParamName != null && sParamValue != null)
                {
                    htITDetails.put(sParamName, sParamValue);
                }                                                          
            }
        }
                     
        catch (Exception exe)
        {
            logger.setStackTrace(exe, sCURRENT_CLASS_NAME, sMethodName, "ITResource initialization failed");           
            throw new Exception(exe);
        }
       
        
        htITDetails.put(IT_RESOURCE_KEY, lITResourceKeyI+"");
        // Assigned only after every row is read, so a failed reload leaves the previous map, or
        // null, in place.
        htITResDetails = htITDetails;
        logger.setMethodFinishLog(sCURRENT_CLASS_NAME, sMethodName);
    }
    
    
    
    
    /**
     * Returns the held map itself, so changes made by the caller show up here. It is null before
     * any successful load.
     */
    public Hashtable getITResourceDetails()
    {
        return htITResDetails;
    }

    /**
     * A value of only whitespace counts as empty, because it is trimmed before the comparison.
     */
    public boolean isEmpty(String sIValue) {

        if (sIValue == null || "".equals(sIValue.trim()))
            return true;
        else
            return false;
    }

}
