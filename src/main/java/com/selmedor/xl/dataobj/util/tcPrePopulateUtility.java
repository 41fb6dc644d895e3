/*
 * Fills a form's row with starting values for a form definition (sdkKey) and an instance key.
 * prePopulate wraps the incoming data in formDataSet, calls init to resolve related keys into
 * fields, then writes values in a fixed order: column defaults, organization-level application
 * data and values flowed from the object instance and from parent orders (those two only for forms
 * with orc_key but no obi_key), adapter results, and policy values. Later steps write after
 * earlier ones, so they can replace values for the same column. prePopulateApiForm is a separate
 * path that only runs the adapters whose rules pass. The key fields are instance state that
 * carries over between calls, so one object serves one request at a time. Failures are logged, and
 * whatever data was built so far is returned.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.rulegenerators.tcAdapterExecuter;
import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataobj.util._tcPrePopulateUtilityIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBContext;

public class tcPrePopulateUtility
    implements tcOrbServerObject, _tcPrePopulateUtilityIntfOperations
{

    /**
     * Leaves ioDatabase null, so getDataBase returns null until setEJBContext supplies a context.
     * The session id starts at -1.
     */
    public tcPrePopulateUtility()
    {
        objKey = null;
        tosKey = null;
        obiKey = null;
        pkgKey = null;
        pkhKey = null;
        orcParentKey = null;
        polKey = null;
        inSessionId = -1;
    }

    /**
     * Takes the data provider from the given server object once, at construction. inSessionId is
     * not assigned here, so it keeps the int default of 0.
     */
    public tcPrePopulateUtility(tcOrbServerObject orbserverobject)
    {
        objKey = null;
        tosKey = null;
        obiKey = null;
        pkgKey = null;
        pkhKey = null;
        orcParentKey = null;
        polKey = null;
        ioOrbServerObj = orbserverobject;
        ioDatabase = ioOrbServerObj.getDataBase();
    }

    public void setSessionId(int i)
    {
        inSessionId = i;
    }

    public int getSessionId()
    {
        return inSessionId;
    }

    public void removeInstance()
    {
    }

    /**
     * With an EJB context, each call builds a new tcDataBase, so every query in this class gets
     * its own provider. Without one, the provider cached by the two-argument constructor is
     * returned, or null if the no-argument constructor was used.
     */
    public tcDataProvider getDataBase()
    {
        EJBContext ejbContext = getEJBContext();
        if(ejbContext != null)
        {
            return (tcDataProvider)new tcDataBase(ejbContext);
        } else
        {
            
            if(ioDatabase != null)
            {
                return  ioDatabase;
            } else
            {
                return null;
            }
        }
    }

    /**
     * Uses only local state apart from sdkKey, so it does not need init. It returns the caller's
     * data unchanged when the form has no adapter bindings or when anything throws.
     */
    public tcDataSetData prePopulateApiForm(String sdkKey, String instKey, tcDataSetData data)
    {
        this.sdkKey = sdkKey;
       
        String formSdkName = null;
        String formNoteName = null;
        String errMsg = "";
        ArrayList allAdpList = null;
     
        try
        {
            // Registration comes before any adapter work. The finally block unregisters even on
            // the early return at the zero-row check.
            tcAdapterDataMap.registerContext(this);
            tcDataSet formDataSet = new tcDataSet(data);
            tcDataSet columnDataSet = getColumnRuleAdpData(sdkKey);
            if(columnDataSet.getRowCount() == 0)
               return data;
            // All rows share one sdk_name because the query filters on a single sdk_key. The note
            // column is that name lowercased plus "_note", so "UD_FORM" gives "ud_form_note".
            formSdkName = columnDataSet.getString("sdk_name").toLowerCase();
            formNoteName = (new StringBuffer(String.valueOf(formSdkName))).append("_note").toString();
            errMsg = "";
            allAdpList = new ArrayList(columnDataSet.getRowCount());
            // Form type is 3 when only orc_key is present and 4 when only obi_key is present. It
            // stays 5 when both or neither are present; for example, a row with both columns gives
            // 5.
            int formType = 5;
            if(formDataSet.hasColumn("orc_key") && !formDataSet.hasColumn("obi_key"))
                formType = 3;
            else
            if(formDataSet.hasColumn("obi_key") && !formDataSet.hasColumn("orc_key"))
                formType = 4;
            dbg((new StringBuffer("has ORC_KEY Column = ")).append(formDataSet.hasColumn("orc_key")).toString());
            dbg((new StringBuffer("has OBI_KEY Column = ")).append(formDataSet.hasColumn("obi_key")).toString());
           

          
            tcRuleEvaluator ruleObj = new tcRuleEvaluator(getDataBase());
            int k = 0;
            // Rows arrive ordered by sre_order, and k always equals the list size, so add(k, ...)
            // appends and the adapters keep that order.
            for(int i = 0; i < columnDataSet.getRowCount(); i++)
            {
                columnDataSet.goToRow(i);
               
                
                  if(!columnDataSet.getString("adp_status").equalsIgnoreCase("OK"))
                  {
                      // errMsg accumulates across rows, so each write to the note column carries
                      // every message gathered so far, including earlier rule failures.
                      errMsg = (new StringBuffer(String.valueOf(errMsg))).append("\nAdapter not compiled: ").append(columnDataSet.getString("adp_name")).toString();
                      formDataSet.setString(formNoteName, errMsg);
                      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPrePopulatedUtility/prePopulateApiForm", errMsg));
                      logger.debug(LoggerMessages.getMessage("ErrorMethodDebug", "tcPrePopulatedUtility/prePopulateApiForm", errMsg));
                      logger.info(errMsg);
                  } else
                  if(!ruleObj.isRule(columnDataSet.getSqlText("rul_key"), instKey))
                  {
                             tcDataSet rulDs = new tcDataSet();
                             rulDs.setQuery(getDataBase(), (new StringBuffer()).append("select rul_name from rul").append(" where rul_key=").append(columnDataSet.getSqlText("rul_key")).toString());
                             rulDs.executeQuery();
                             errMsg = (new StringBuffer(String.valueOf(errMsg))).append("\nRule evaluated to false: ").append(rulDs.getString("rul_name")).toString();
                             
                  }
                  
                  else
                  {
                     // Only adapters that are compiled and whose rule passes reach the executer.
                     allAdpList.add(k, createAdpArray(columnDataSet));
                     k++;
                  }
                  
               
            }

            dbg((new StringBuffer("form type = ")).append(formType).toString());

            
            // The executer returns a new data set, and that result, not the input, is what the
            // caller receives.
            formDataSet = new tcAdapterExecuter(this, formDataSet, allAdpList, formSdkName, formType, instKey).executeRuleGenerators();
            return formDataSet.getDataSetData();
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPrePopulatedUtility/prePopulateApiForm", e.getMessage()), e);
        }
        finally
        {
            tcAdapterDataMap.unregisterContext(this);
        }

       
        return data;
    }


    /**
     * Only sdkKey, instanceKey and formDataSet are reset here. objKey, polKey, obiKey and the
     * other key fields keep values from earlier calls or from the setters, and init only looks up
     * polKey and obiKey when they are empty. Each step catches its own failures, so the later
     * steps still run after one of them fails.
     */
    public tcDataSetData prePopulate(String sdkKey, String instanceKey, tcDataSetData data)
    {
        this.sdkKey = sdkKey;
        this.instanceKey = instanceKey;
        formDataSet = new tcDataSet(data);
        try
        {
            // init must run first, because every later step reads the keys and the column metadata
            // it loads.
            init();
            setDataFromDefault();
            // This test is stricter than init's processForm flag, which only requires orc_key. So
            // a form with both key columns gets order keys in init but no application or flow
            // data.
            if(formDataSet.hasColumn("orc_key") && !formDataSet.hasColumn("obi_key"))
            {
                setDataFromAppData();
                setDataFromFlow();
            }
            setDataFromAdapter();
            setDataFromPolicy();
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPrePopulatedUtility/prePopulate", e.getMessage()), e);
        }
        return formDataSet.getDataSetData();
    }

    /**
     * Slot layout consumed by the adapter executer: 0 column name, 1 event package and name joined
     * by a dot, 2 event key, 3 rule binding key, 4 column label. For example, package "p.q" and
     * name "Run" give "p.q.Run". If a read throws, the remaining slots stay null.
     */
    private String[] createAdpArray(tcDataSet adpDataSet)
    {
        String adpArray[] = new String[5];
        try
        {
            adpArray[0] = adpDataSet.getString("sre_sdc_name");
            adpArray[1] = (new StringBuffer(String.valueOf(adpDataSet.getString("evt_package")))).append(".").append(adpDataSet.getString("evt_name")).toString();
            adpArray[2] = adpDataSet.getString("evt_key");
            adpArray[3] = adpDataSet.getString("sre_key");
            adpArray[4] = adpDataSet.getString("sdc_label");
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPrePopulatedUtility/createAdpArray", e.getMessage()), e);
        }
        return adpArray;
    }

    /**
     * Joins each rule-adapter binding of the form to its column (active version only), adapter,
     * event and rule, giving one row per binding ordered by sre_order. On failure the unqueried
     * data set is returned instead of throwing.
     */
    private tcDataSet getColumnRuleAdpData(String sdkKey)
    {
        tcDataSet columnRuleAdpDataSet = new tcDataSet();
        try
        {
           
            columnRuleAdpDataSet.setQuery(getDataBase(), (new StringBuffer("select sre.sre_key,sre.rul_key, rul.rul_name, sre.sre_sdc_name, sre.sre_order,evt.evt_key,evt.evt_name,evt.evt_package,adp.adp_status, sdc.sdc_label,adp.adp_type,adp.adp_name,adp.adp_key,sdk.sdk_name from sdc sdc,sre sre,adp adp,evt evt, sdk sdk, rul rul where sre.sre_sdc_name=sdc.sdc_name and sre.evt_key=adp.evt_key and adp.evt_key=evt.evt_key and sdk.sdk_key=sre.sdk_key and sdk.sdk_active_version=sdc.sdc_version  and sre.rul_key = rul.rul_key and sre.sdk_key=")).append(toKeyLiteral(sdkKey)).append(" order by sre_order").toString());
            columnRuleAdpDataSet.executeQuery();
            
            return columnRuleAdpDataSet;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPrePopulatedUtility/getColumnRuleAdpData", e.getMessage()), e);
        }
        return columnRuleAdpDataSet;
    }

    private void dbg(String msg)
    {
    }

    // Doubles single quotes so the value can be embedded in a quoted SQL literal.
    private static String escapeSqlLiteral(String value)
    {
        // Example: "it's" becomes "it''s", and null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    // Renders a numeric record key for use in a SQL statement.
    private static String toKeyLiteral(String key)
    {
        // Surrounding spaces are trimmed and leading zeros are dropped, so " 0042 " becomes "42".
        // A null or non-numeric key throws NumberFormatException, which each caller's catch block
        // logs.
        return String.valueOf(Long.parseLong(key == null ? null : key.trim()));
    }

    /**
     * Once a context is set, getDataBase prefers it over the provider from the constructor.
     */
    public void setEJBContext(EJBContext ejbContext)
    {
        ejbcontext = ejbContext;
    }

    public EJBContext getEJBContext()
    {
        return ejbcontext;
    }

    /**
     * Resolves, from the instance key, the object, task, package, hierarchy, parent order, policy,
     * resource instance and organization chain that the later steps need.
     */
    private void init()
    {
        // This replaces the shared static logger, so every instance logs under this category from
        // then on.
        logger = Logger.getLogger("Xellerate.Workflow");
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPrepopulateUtility:init"));
        // Runs before the try, so it needs sdkKey to be set already. It handles its own errors.
        setColumnDataSet();
        try
        {

           
            // This local shadows the field and holds the normalized numeric literal. A non-numeric
            // key throws here, before any lookup, leaving every key field as it was.
            String instanceKey = toKeyLiteral(this.instanceKey);
            // processForm decides between the order tables (orc) and the resource instance table
            // (obi) in every lookup below.
            if(formDataSet.hasColumn("orc_key"))
                processForm = true;
            else
                processForm = false;
            StringBuffer objQuery = new StringBuffer();
            if(processForm)
            {
                objQuery.append("select obj_key from pkg,orc where pkg.pkg_key = orc.pkg_key and orc_key = ");
                objQuery.append(instanceKey);
            } else
            {
                objQuery.append("select obj_key from obi where obi_key = ");
                objQuery.append(instanceKey);
            }
            
            tcDataSet objDs = new tcDataSet();
            objDs.setQuery(getDataBase(), objQuery.toString());
            objDs.executeQuery();
           
            // Only the first row is read; objKey is later placed unquoted into the policy query.
            objKey = objDs.getString("obj_key");
           
            if(processForm)
            {
                StringBuffer orcQuery = new StringBuffer();
                orcQuery.append("select tos_key,pkg_key,pkh_key,orc_parent_key from orc where orc_key  = ");
                orcQuery.append(instanceKey);
               
                tcDataSet orcDs = new tcDataSet();
                orcDs.setQuery(getDataBase(), orcQuery.toString());
                orcDs.executeQuery();
                
                tosKey = orcDs.getString("tos_key");
                pkgKey = orcDs.getString("pkg_key");
                pkhKey = orcDs.getString("pkh_key");
                // These four keys drive setObjectToProcessDataFlow (tosKey) and the parent-order
                // walk in getMappedData (pkgKey, pkhKey, orcParentKey).
                orcParentKey = orcDs.getString("orc_parent_key");
               
            }
            if(processForm)
            {
                // Each fallback runs only while polKey is still null or empty. A key set through
                // setPolicyKey or left from an earlier call therefore skips the lookups.
                if(polKey == null || polKey.equals(""))
                {
                    
                    tcDataSet polDs = new tcDataSet();
                    polDs.setQuery(getDataBase(), (new StringBuffer("select pol_key from oiu where orc_key = ")).append(instanceKey).toString());
                    polDs.executeQuery();
                  
                    if(polDs.getRowCount() != 0)
                    {
                     
                        polKey = polDs.getString("pol_key");
                       
                    }
                }
                if(polKey == null || polKey.equals(""))
                {
                  
                    tcDataSet polDs = new tcDataSet();
                    polDs.setQuery(getDataBase(), (new StringBuffer("select pol_key from rqo,obi where obi.obi_key = rqo.obi_key and orc_key = ")).append(instanceKey).toString());
                    polDs.executeQuery();
                  
                    if(polDs.getRowCount() != 0)
                    {
                      
                        polKey = polDs.getString("pol_key");
                      
                    }
                }
            } else
            {
                if(polKey == null || polKey.equals(""))
                {
                 
                    tcDataSet polDs = new tcDataSet();
                    polDs.setQuery(getDataBase(), (new StringBuffer("select pol_key from oiu where obi_key =  ")).append(instanceKey).toString());
                    polDs.executeQuery();
                   
                    // In the resource instance branch, oiu is used only when exactly one row
                    // matches. The other lookups accept the first row of any non-empty result.
                    if(polDs.getRowCount() == 1)
                    {
                     
                        polKey = polDs.getString("pol_key");
                       
                    }
                }
                if(polKey == null || polKey.equals(""))
                {
                  
                    tcDataSet polDs = new tcDataSet();
                    polDs.setQuery(getDataBase(), (new StringBuffer("select pol_key from rqo where obi_key = ")).append(instanceKey).toString());
                    polDs.executeQuery();
                    if(polDs.getRowCount() != 0)
                    {
                       
                        polKey = polDs.getString("pol_key");
                       
                    }
                }
            }
            if(processForm)
            {
                // obiKey is tried from oiu, then oio, then obi, and the first non-empty result
                // wins. For non-process forms it is not looked up at all.
                if(obiKey == null || obiKey.equals(""))
                {
                   
                    tcDataSet obiDs = new tcDataSet();
                    obiDs.setQuery(getDataBase(), (new StringBuffer("select obi_key from oiu where orc_key = ")).append(instanceKey).toString());
                    obiDs.executeQuery();
                    if(obiDs.getRowCount() != 0)
                    {
                        obiKey = obiDs.getString("obi_key");
                       
                    }
                }
                if(obiKey == null || obiKey.equals(""))
                {
                    
                    tcDataSet obiDs = new tcDataSet();
                    obiDs.setQuery(getDataBase(), (new StringBuffer("select obi_key from oio where orc_key = ")).append(instanceKey).toString());
                    obiDs.executeQuery();
                    if(obiDs.getRowCount() != 0)
                    {
                       
                        obiKey = obiDs.getString("obi_key");
                       
                    }
                }
                if(obiKey == null || obiKey.equals(""))
                {
                   
                    tcDataSet obiDs = new tcDataSet();
                    obiDs.setQuery(getDataBase(), (new StringBuffer("select obi_key from obi where  orc_key = ")).append(instanceKey).toString());
                    obiDs.executeQuery();
                    if(obiDs.getRowCount() != 0)
                    {
                        obiKey = obiDs.getString("obi_key");
                        
                    }
                }
            }
            if(processForm)
            {
               
                tcDataSet actDs = new tcDataSet();
                actDs.setQuery(getDataBase(), (new StringBuffer("select usr.act_key from usr, orc where orc.usr_key=usr.usr_key and orc.orc_key =")).append(instanceKey).toString());
                actDs.executeQuery();
               
                // A fresh vector is created, so an order whose user has no organization leaves
                // actHier empty, and setDataFromAppData then does nothing.
                actHier = new Vector();
                
                if(actDs.getRowCount() != 0)
                {
                    
                    String actKey = actDs.getString("act_key");
                   
                    Vector temp = (new tcOrganizationHierarchy(getDataBase())).getHierarchyVector(actKey);
                    
                    // The loop runs from last to first, so actHier holds the chain in reverse of
                    // the returned order. Application data from later entries is written after,
                    // and over, earlier ones. Slot 2 of each entry is the key used as aap.act_key.
                    for(int i = temp.size() - 1; i >= 0; i--)
                    {
                        String hier = ((String[])temp.elementAt(i))[2];
                      
                        actHier.addElement(hier);
                    }

                }
            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPrepopulateUtility:init"), e);
        }

    }

    /**
     * Loads every column of the form's active version with its default value and field type. This
     * field data set is shared by setDataFromDefault and setDataFromPolicy.
     */
    private void setColumnDataSet()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPrepopulateUtility:setColumnDataSet"));
        try
        {
            StringBuffer sqlText = new StringBuffer();
            sqlText.append("select sdc_name,sdc.sdc_default_value,sdc_field_type ");
            sqlText.append("from sdc sdc,sdk sdk ");
            sqlText.append("where sdc.sdk_key = sdk.sdk_key and sdc.sdc_version = sdk.sdk_active_version ");
            sqlText.append("and sdk.sdk_key = ");
            sqlText.append(toKeyLiteral(sdkKey));
           
            columnDataSet = new tcDataSet();
            columnDataSet.setQuery(getDataBase(), sqlText.toString());
            columnDataSet.executeQuery();
          
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPrepopulateUtility/setColumnDataSet", e.getMessage()), e);
        }
    }

    /**
     * Only columns with a non-empty default are written. Lookup fields are stored as the matching
     * server key, date fields as a parsed date, and everything else as the raw string.
     */
    private void setDataFromDefault()
    {
        String value = "";
        String key = "";
        String field_type = "";
        Date dt = null;
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPrepopulateUtility:setDataFromDefault"));
        try
        {
            for(int i = 0; i < columnDataSet.getRowCount(); i++)
            {
                columnDataSet.goToRow(i);
                value = columnDataSet.getString("sdc_default_value");
                if(!value.equals(""))
                {
                    field_type = columnDataSet.getString("sdc_field_type");
                    if(field_type.equalsIgnoreCase("ITResourceLookupField"))
                    {
                       
                        tcDataSet svrDs = new tcDataSet();
                        // A name with no matching server row writes an empty key rather than
                        // leaving the column as it was.
                        svrDs.setQuery(getDataBase(), (new StringBuffer("select svr_key from svr where svr_name='")).append(escapeSqlLiteral(value)).append("'").toString());
                        svrDs.executeQuery();
                        
                        if(svrDs.isEmpty())
                            key = "";
                        else
                            key = svrDs.getString("svr_key");
                        formDataSet.setString(columnDataSet.getString("sdc_name"), key);
                        
                    } else
                    if(field_type.equalsIgnoreCase("DateFieldDlg") || field_type.equalsIgnoreCase("DODateField"))
                    {
                        // The pattern takes a month, a day and a four-digit year separated by
                        // slashes. SimpleDateFormat is lenient by default, so an out-of-range
                        // month such as 13 rolls into the next year instead of failing.
                        SimpleDateFormat dtFormat = new SimpleDateFormat("M/d/yyyy");
                        ParsePosition pos = new ParsePosition(0);
                        dt = null;
                        try
                        {
                            dt = dtFormat.parse(value);
                        }
                        catch(ParseException e)
                        {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPrepopulateUtility/setDataFromDefault", e.getMessage()), e);
                        }
                        // An unparsable default is logged, and the column is left untouched.
                        if(dt != null)
                            formDataSet.setDate(columnDataSet.getString("sdc_name"), new java.sql.Date(dt.getTime()));
                    } else
                    {
                        formDataSet.setString(columnDataSet.getString("sdc_name"), value);
                    }
                }
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPrepopulateUtility/setDataFromDefault", e.getMessage()), e);
        }
    }

    /**
     * For each organization in actHier, loads the application data defined for this package's
     * object and that organization, converting lookup and date fields the same way
     * setDataFromDefault does.
     */
    private void setDataFromAppData()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPrepopulateUtility:setDataFromAppData"));
        tcDataSet appDs = null;
        
        String eventValue;
        String field_type;
        String key;
        Date dt;
        // actHier is null when init never reached the organization lookup, for example on the
        // first call for a form without orc_key.
        if(actHier == null)
            return;
        try
        {
            for(int j = 0; j < actHier.size(); j++)
            {
                
                
                appDs = new tcDataSet();
                // pkgKey and the organization key are placed into the SQL without quoting or
                // normalization.
                appDs.setQuery(getDataBase(), (new StringBuffer("select sdc_name,aap_value,sdc_field_type from sdc, aap, sdk, pkg, obj where sdc.sdk_key = sdk.sdk_key and sdc.sdc_version = sdk.sdk_active_version and aap.sdk_key=sdk.sdk_key and obj.obj_key=aap.obj_key and obj.obj_key = pkg.obj_key and sdc.sdc_name=aap.aap_columnname and pkg_key=")).append(pkgKey).append(" and aap.act_key=").append((String)actHier.elementAt(j)).toString());
                appDs.executeQuery();
               
                for(int i = 0; appDs.getRowCount() > i; i++)
                {

                 appDs.goToRow(i);
                               
                 eventValue = appDs.getString("aap_value");
                 field_type = appDs.getString("sdc_field_type");
                 
                 if(field_type.equalsIgnoreCase("ITResourceLookupField"))
                   {
                    
                    tcDataSet svrDs = new tcDataSet();
                    svrDs.setQuery(getDataBase(), (new StringBuffer("select svr_key from svr where svr_name='")).append(escapeSqlLiteral(eventValue)).append("'").toString());
                    svrDs.executeQuery();
                  
                    if(svrDs.isEmpty())
                       key = "";
                    else
                       key = svrDs.getString("svr_key");
                    try
                    {
                       formDataSet.setString(appDs.getString("sdc_name"), key);
                       
                    }
                    catch(Exception e)
                    {
                        // This break, and the two below, leave only the inner row loop, so the
                        // remaining rows for this organization are skipped while the next
                        // organization is still processed.
                        break;
                    }
                 } else
                 if(field_type.equalsIgnoreCase("DateFieldDlg") || field_type.equalsIgnoreCase("DODateField"))
                 {
                     SimpleDateFormat dtFormat = new SimpleDateFormat("M/d/yyyy");
                     ParsePosition pos = new ParsePosition(0);
                     dt = null;
                     try
                     {
                         dt = dtFormat.parse(eventValue);
                     }
                     catch(ParseException e)
                     {
                         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProcessUtilities/setDataFromAppData", e.getMessage()), e);
                     }
                     if(dt != null)
                         try
                         {
                           formDataSet.setDate(appDs.getString("sdc_name"), new java.sql.Date(dt.getTime()));
                          
                         }
                         catch(Exception e)
                         {
                            break;
                         }
                 } else
                 {
                     try
                     {
                      formDataSet.setString(appDs.getString("sdc_name"), eventValue);

                     }
                     catch(Exception e)
                     {
                        break;
                     }
                 }
                        
                }
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPrepopulateUtility/setDataFromAppData", e.getMessage()), e);
        }
    }

    /**
     * Needs obiKey. It first copies object-instance fields into the form, then values mapped from
     * parent orders.
     */
    private void setDataFromFlow()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPrepopulateUtility:setDataFromFlow"));
        if(obiKey == null || obiKey.equals(""))
            return;
        try
        {
            Vector dataColumn = setObjectToProcessDataFlow();
            if(dataColumn != null)
            {
                if(!dataColumn.isEmpty())
                {
                    Enumeration elements = dataColumn.elements();
                    while(elements.hasMoreElements())
                    {
                        Object item[] = (Object[])elements.nextElement();
                        // Each item is [target column, value]. The setter is chosen by the value's
                        // runtime class: java.sql.Date, Timestamp, or otherwise a string cast.
                        if(item[1] instanceof java.sql.Date)
                            formDataSet.setDate((String)item[0], (java.sql.Date)item[1]);
                        else
                        if(item[1] instanceof Timestamp)
                            formDataSet.setTimestamp((String)item[0], (Timestamp)item[1]);
                        else
                            formDataSet.setString((String)item[0], (String)item[1]);
                    }
                }
            }
            Hashtable params = getMappedData();
            if(params == null)
              return;
            else
            if(params.isEmpty())
                return;
            // Takes slot 2 of whichever entry the Hashtable enumerates first, and Hashtable order
            // is unspecified. Only entries with that same sink value are written; the others are
            // skipped. Entries come from String arrays, so they reach setString.
            String orc_key = (String)((Object[])(params.elements()).nextElement())[2];
            Enumeration p = params.elements();
            do
            {
                if(!p.hasMoreElements())
                    break;
                Object item[] = (Object[])p.nextElement();
                if(orc_key.equals((String)item[2]))
                    if(item[1] instanceof java.sql.Date)
                        formDataSet.setDate((String)item[0], (java.sql.Date)item[1]);
                    else
                    if(item[1] instanceof Timestamp)
                        formDataSet.setTimestamp((String)item[0], (Timestamp)item[1]);
                    else
                        formDataSet.setString((String)item[0], (String)item[1]);
            } while(true);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPrepopulateUtility/setDataFromFlow", e.getMessage()), e);
        }
    }

    /**
     * Like prePopulateApiForm, but it keeps only the first passing adapter for each column label,
     * caches rule results, and writes the result back into formDataSet.
     */
    private void setDataFromAdapter()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPrepopulateUtility:setDataFromAdapter"));
        String formSdkName = null;
        String formNoteName = null;
        String errMsg = "";
        ArrayList allAdpList = null;
        boolean rule = false;
        HashMap srvKeyMap = null;
        HashMap ruleHM = null;
        try
        {
            tcAdapterDataMap.registerContext(this);
            // This local shadows the columnDataSet field, so the column metadata that
            // setDataFromPolicy reads afterward is left intact.
            tcDataSet columnDataSet = getColumnRuleAdpData(sdkKey);
            if(columnDataSet.getRowCount() == 0)
               return;
            formSdkName = columnDataSet.getString("sdk_name").toLowerCase();
            formNoteName = (new StringBuffer(String.valueOf(formSdkName))).append("_note").toString();
            errMsg = "";
            allAdpList = new ArrayList(columnDataSet.getRowCount());
            int formType = 5;
            if(formDataSet.hasColumn("orc_key") && !formDataSet.hasColumn("obi_key"))
            {
                formType = 3;
            } else
            if(formDataSet.hasColumn("obi_key") && !formDataSet.hasColumn("orc_key"))
            {
                formType = 4;
            }
            dbg((new StringBuffer("has ORC_KEY Column = ")).append(formDataSet.hasColumn("orc_key")).toString());
            dbg((new StringBuffer("has OBI_KEY Column = ")).append(formDataSet.hasColumn("obi_key")).toString());
            tcRuleEvaluator ruleObj = new tcRuleEvaluator(getDataBase());
            int k = 0;
            
            srvKeyMap = new HashMap();
            ruleHM = new HashMap();
            for(int i = 0; i < columnDataSet.getRowCount(); i++)
            {
                columnDataSet.goToRow(i);
               
                  if(!columnDataSet.getString("adp_status").equalsIgnoreCase("OK"))
                  {
                      errMsg = (new StringBuffer(String.valueOf(errMsg))).append("\nAdapter not compiled: ").append(columnDataSet.getString("adp_name")).toString();
                      formDataSet.setString(formNoteName, errMsg);
                      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", (new StringBuffer("tcPrepopulateUtility:setDataFromAdapter: ")).append(errMsg).toString()));
                      logger.info(errMsg);
                      logger.debug(LoggerMessages.getMessage("ErrorMethodDebug", (new StringBuffer("tcPrepopulateUtility:setDataFromAdapter: ")).append(errMsg).toString()));
                  } else
                  {
                      String temp[] = createAdpArray(columnDataSet);
                      String labelFlag = temp[4];
                    
                      // srvKeyMap acts as a set of labels that already have an accepted adapter. A
                      // label whose rule failed is not added, so a later binding with the same
                      // label is still tried. For example, with bindings A (rule false), B (true)
                      // and C (true) sharing one label, B is kept and C is skipped without
                      // evaluation.
                      if(!srvKeyMap.containsKey(labelFlag))
                      {
                            // ruleHM caches each rule key's outcome, so one rule is evaluated at
                            // most once per call even when several adapters share it.
                            if(ruleHM.containsKey(columnDataSet.getSqlText("rul_key")))
                            {
                             rule = ((Boolean)ruleHM.get(columnDataSet.getSqlText("rul_key"))).booleanValue();
                           
                            } 
                            else
                            {    

                            // A rule named Default (any case), or a form of type 5, passes without
                            // evaluation.
                            if(columnDataSet.getString("rul_name").equalsIgnoreCase("Default"))
                             rule = true;
                          
                            else if(formType == 5)
                             rule = true;
                            else
                                rule = ruleObj.isRule(columnDataSet.getSqlText("rul_key"), instanceKey, formType, sdkKey);
                            ruleHM.put(columnDataSet.getSqlText("rul_key"),new Boolean(rule));
    

                            }
                          
                           
                          
                        if(!rule)
                        {
                           
                             tcDataSet rulDs = new tcDataSet();
                             rulDs.setQuery(getDataBase(), (new StringBuffer()).append("select rul_name from rul").append(" where rul_key=").append(columnDataSet.getSqlText("rul_key")).toString());
                             rulDs.executeQuery();
                             errMsg = (new StringBuffer(String.valueOf(errMsg))).append("\nRule evaluated to false: ").append(rulDs.getString("rul_name")).toString();
                            
                         }
                        else
                        {
                            srvKeyMap.put(labelFlag, null);
                            allAdpList.add(k, temp);
                            
                            k++;
                          }
                     }
                 }
               
            }

            dbg((new StringBuffer("form type = ")).append(formType).toString());
            // An empty instance key is passed here, unlike the API path, which passes the real
            // one.
            formDataSet = (new tcAdapterExecuter(this, formDataSet, allAdpList, formSdkName, formType, "")).executeRuleGenerators();
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPrepopulateUtility/setDataFromAdapter", e.getMessage()), e);
        }
        finally
        {
            tcAdapterDataMap.unregisterContext(this);
        }
    }

    /**
     * Needs polKey. Policy values are applied only to columns of the active form version whose
     * names appear among the policy's field names.
     */
    private void setDataFromPolicy()
    {
        tcDataSet policyDataSet = null;
        String value = "";
        String field_type = "";
        Date dt = null;
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPrepopulateUtility:setDataFromPolicy"));
        if(polKey == null || polKey.equals(""))
            return;
        try
        {
            StringBuffer tempQuery = new StringBuffer();
            tempQuery.append("select pof_field_name,pof_field_value from pof where pol_key = ");
            tempQuery.append(toKeyLiteral(polKey));
            tempQuery.append(" and sdk_key = ");
            tempQuery.append(toKeyLiteral(sdkKey));
            tempQuery.append(" and obj_key = ");
            tempQuery.append(objKey);
            policyDataSet = new tcDataSet();
            policyDataSet.setQuery(getDataBase(), tempQuery.toString());
            policyDataSet.executeQuery();
            HashMap pofMap = new HashMap();
            for(int i = 0; i < policyDataSet.getRowCount(); i++)
            {
                policyDataSet.goToRow(i);
                // With duplicate field names, the row read last wins, because HashMap.put replaces
                // the earlier value.
                pofMap.put(policyDataSet.getString("pof_field_name"), policyDataSet.getString("pof_field_value"));
            }

            for(int i = 0; i < columnDataSet.getRowCount(); i++)
            {
                columnDataSet.goToRow(i);
                if(!pofMap.containsKey(columnDataSet.getString("sdc_name")))
                    continue;
                value = (String)pofMap.get(columnDataSet.getString("sdc_name"));
                field_type = columnDataSet.getString("sdc_field_type");
                if(field_type.equalsIgnoreCase("DateFieldDlg") || field_type.equalsIgnoreCase("DODateField"))
                {
                    SimpleDateFormat dtFormat = new SimpleDateFormat("M/d/yyyy");
                    ParsePosition pos = new ParsePosition(0);
                    dt = null;
                    try
                    {
                      // Policy dates are parsed with Timestamp.valueOf, which expects the
                      // yyyy-mm-dd hh:mm:ss form with optional fractions, not the slash pattern
                      // used for defaults. On failure the error is logged and the column is not
                      // written.
                      dt = new Date(Timestamp.valueOf(value).getTime());
                    }
                    catch(Exception e)
                    {
                       logger.error("tcPrePopulateUtility", e);
                      
                    }
                    if(dt != null)
                        formDataSet.setDate(columnDataSet.getString("sdc_name"), new java.sql.Date(dt.getTime()));
                } else
                {
                    formDataSet.setString(columnDataSet.getString("sdc_name"), value);
                }
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPrepopulateUtility/setDataFromPolicy", e.getMessage()), e);
        }
    }

    /**
     * Turns the object-to-process field mappings of task tosKey into [target column, value] pairs
     * read from the resource instance obiKey. It returns an empty vector when nothing maps or when
     * any step fails.
     */
    public Vector setObjectToProcessDataFlow()
    {
        Object dataItem[] = null;
        Vector dataColumn = new Vector();
        try
        {
           
            tcDataSet odfDs = new tcDataSet();
            // All rows share one source form name, because tosKey fixes the package and so the
            // object whose form is joined as srcsdk.
            odfDs.setQuery(getDataBase(), (new StringBuffer("select distinct srcsdk.sdk_name as srcsdk_name, snksdk.sdk_name as snksdk_name, odf_source_name as srcsdc_name, odf_target_name as snksdc_name, odf_metadata_flag, odf_target_child_name, odf_source_child_name from odf, tos, pkg, obj, sdk srcsdk, sdk snksdk where odf.tos_key=")).append(tosKey).append(" and odf.obj_key=pkg.obj_key ").append("and pkg.obj_key=obj.obj_key and tos.pkg_key=pkg.pkg_key ").append("and srcsdk.sdk_key=obj.sdk_key and snksdk.sdk_key=tos.sdk_key").toString());
            odfDs.executeQuery();
           
            for(int i = 0; i < odfDs.getRowCount(); i++)
            {

                tcDataSet temp = odfDs;
                temp.goToRow(i);
                if(temp.getString("odf_metadata_flag").equals("1"))
                {
                    // Decrementing i after deleteRow re-checks position i, which now holds the
                    // next row. For example, rows [a flagged, b flagged, c] delete a, then b at
                    // index 0, and keep c.
                    odfDs.deleteRow();
                    i--;
                }
            }

            for(int i = 0; i < odfDs.getRowCount(); i++)
            {
                tcDataSet temp = odfDs;
                temp.goToRow(i);
                // Mappings to or from child-table columns are dropped, so only header-level fields
                // remain.
                if(!temp.getString("odf_target_child_name").equals("") || !temp.getString("odf_source_child_name").equals(""))
                {
                    odfDs.deleteRow();
                    i--;
                }
            }

            StringBuffer srcSdcNames = new StringBuffer();
            tcDataSet objectDataSet = new tcDataSet();

            if(odfDs.getRowCount() > 0)
            {
     
                for(int i = 0; i < odfDs.getRowCount(); i++)
                {
                    tcDataSet temp = odfDs;
                    temp.goToRow(i);
                    srcSdcNames.append(temp.getString("srcsdc_name"));
                    srcSdcNames.append(",");
                }

                // Removes the trailing comma, so "f1,f2," becomes "f1,f2" for the select list.
                srcSdcNames.deleteCharAt(srcSdcNames.length() - 1);

                odfDs.goToRow(0);
               
                objectDataSet.setQuery(getDataBase(), (new StringBuffer("select ")).append(srcSdcNames.toString()).append(" from ").append(odfDs.getString("srcsdk_name")).append(" where obi_key=").append(toKeyLiteral(obiKey)).toString());
                objectDataSet.executeQuery();
              
            }
            // objectDataSet is never null here; when no mappings remain, the row-count check skips
            // the loop instead.
            if(objectDataSet != null)
            {

               if(odfDs.getRowCount() > 0)
               {
            
                for(int i = 0; i < odfDs.getRowCount(); i++)
                {
                  odfDs.goToRow(i);
                  // Source fields that read as empty are skipped, so they never overwrite a target
                  // column.
                  if(objectDataSet.getString(odfDs.getString("srcsdc_name")).equals(""))
                      continue;
                  dataItem = new Object[2];
                  dataItem[0] = odfDs.getString("snksdc_name");
                
                  int dt = objectDataSet.getDataType(odfDs.getString("srcsdc_name"));
                  // Type code 4 is read as a date, 12 as a timestamp, and any other code as a
                  // string.
                  if(dt == 4)
                      dataItem[1] = objectDataSet.getDate(odfDs.getString("srcsdc_name"));
                    else
                        if(dt == 12)
                            dataItem[1] = objectDataSet.getTimestamp(odfDs.getString("srcsdc_name"));
                    else
                            dataItem[1] = objectDataSet.getString(odfDs.getString("srcsdc_name"));
                    dataColumn.add(dataItem);
                    
                 }
                }
            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPrepopulateUtility/setObjectToProcessDataFlow", e.getMessage()), e);
        }
        return dataColumn;
    }

    /**
     * Walks from this order up through its ancestors, collecting parent-to-child field mappings
     * keyed by sink field. When a sink field repeats, an entry found higher up replaces the nearer
     * one.
     */
    private Hashtable getMappedData()
    {
        Hashtable tblData;
        try
        {
            tblData = new Hashtable();
            // A null pkhKey throws here; the catch then returns an empty table.
            if(pkhKey.trim().equals(""))
                return tblData;
            StringBuffer pkgPath = new StringBuffer();
            pkgPath.append(pkgKey);
            Vector v = new Vector();
            // pkgPath holds the package keys from the ancestor being examined down to this order's
            // package, joined by commas.
            v = getMappedData(orcParentKey, pkgKey, pkhKey, pkgPath.toString());
            int i = 0;
            for(int j = v.size(); i < j; i++)
            {
                Object dataRow[] = (Object[])v.elementAt(i);
                tblData.put(dataRow[0], dataRow);
            }

            // Assigns the pkhKey and orcParentKey fields, not locals, so after this call they hold
            // the values of the topmost order reached. The walk stops at an order with no parent
            // or with an empty hierarchy key.
            while(!orcParentKey.trim().equals(""))
            {
                tcDataSet orcDs = new tcDataSet();
                orcDs.setQuery(getDataBase(), (new StringBuffer("select pkg_key, pkh_key, orc_parent_key from orc where orc_key=")).append(orcParentKey).toString());
                orcDs.executeQuery();
                pkhKey = orcDs.getString("pkh_key");
                if(pkhKey.trim().equals(""))
                    return tblData;
                String tempPkgKey = orcDs.getString("pkg_key");
                orcParentKey = orcDs.getString("orc_parent_key");
                // Prepends the ancestor's package. For example, path "15" with ancestor package 9
                // becomes "9,15", matched against pdf_sink_hierarchy.
                pkgPath.insert(0, (new StringBuffer(String.valueOf(tempPkgKey))).append(",").toString());
                v = new Vector();
                // The package passed on is always this order's own pkgKey field, while the path
                // grows at each level.
                v = getMappedData(orcParentKey, pkgKey, pkhKey, pkgPath.toString());
                int i1 = 0;
                for(int j1 = v.size(); i1 < j1; i1++)
                {
                    Object dataRow[] = (Object[])v.elementAt(i1);
                    tblData.put(dataRow[0], dataRow);
                }

            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPrepopulateUtility/getMappedData", e.getMessage()), e);
            return new Hashtable();
        }
        return tblData;
    }

    /**
     * For each mapping of hierarchy pkhKey whose sink is a task of pkgKey at path pkgPath, finds
     * the source order and reads its field. Each result is a String array [sink field, display
     * value, pdf_sink_dob].
     */
    private Vector getMappedData(String orcParentKey, String pkgKey, String pkhKey, String pkgPath)
        throws Exception
    {
        Vector mapList = new Vector();
        if(orcParentKey.trim().equals(""))
            return mapList;
        tcDataSet pdfDs = new tcDataSet();
        pdfDs.setQuery(getDataBase(), (new StringBuffer("select pdf_key, pdf_source_hierarchy, pdf_source_name as pdf_source_field, pdf_source_table, pdf_target_name as pdf_sink_field, pdf_sink_dob from pdf where pkh_key=")).append(pkhKey).append(" and pdf_tos_sink_key in (select tos.tos_key from tos where tos.pkg_key= ").append(pkgKey).append(") and pdf_sink_hierarchy=").append(pkgPath).toString());
        pdfDs.executeQuery();
        if(pdfDs.getRowCount() == 0)
            return mapList;
        for(int i = 0; i < pdfDs.getRowCount(); i++)
        {
            pdfDs.goToRow(i);
            String srcHier = pdfDs.getString("pdf_source_hierarchy");
            String srcField = pdfDs.getString("pdf_source_field");
            String srcTable = pdfDs.getString("pdf_source_table");
            String sinkField = pdfDs.getString("pdf_sink_field");
            String sinkValue = pdfDs.getString("pdf_sink_dob");

            String tempOrcKey = orcParentKey;
            // Descends from the parent order through each package listed in the source hierarchy.
            // For example, "A,B" takes the parent's child order in package A, then that order's
            // child in package B. An empty hierarchy reads from the parent order itself.
            StringTokenizer tok = new StringTokenizer(srcHier, ",");
            while(tok.hasMoreTokens())
            {
                String tempPkgKey = tok.nextToken();
                tcDataSet orcDS = new tcDataSet();
                orcDS.setQuery(getDataBase(), (new StringBuffer("select orc_key from orc where orc_parent_key=")).append(tempOrcKey).append(" and pkg_key=").append(tempPkgKey).toString());
                orcDS.executeQuery();
                tempOrcKey = orcDS.getString("orc_key");
                if(tempOrcKey.trim().equals(""))
                {
                    // The exception propagates to the caller, which logs it and discards the whole
                    // mapped table.
                    throw new Exception("Error travelling down Source ORC hierarchy");
                }
            }

            tcDataSet dbDs = new tcDataSet();
            dbDs.setQuery(getDataBase(), (new StringBuffer("select ")).append(srcField).append(" from ").append(srcTable).append(" where orc_key=").append(tempOrcKey).toString());
            dbDs.executeQuery();
            // The display text is used rather than the raw value, so lookup fields map as the text
            // shown to users.
            String actualValue = dbDs.getDisplayText(srcField);
            String mapData[] = {
                sinkField, actualValue, sinkValue
            };
            mapList.addElement(mapData);
        }

        return mapList;
    }

    /**
     * Takes effect only if called before prePopulate, and it persists across calls, because init
     * fills polKey only when it is empty.
     */
    public void setPolicyKey(String polKey)
    {
        this.polKey = polKey;
    }

    /**
     * For process forms, a preset value bypasses init's three obi_key lookups, and setDataFromFlow
     * then reads from this instance.
     */
    public void setResoruceInstanceKey(String instKey)
    {
        obiKey = instKey;
    }

    private tcOrbServerObject ioOrbServerObj;
    private EJBContext ejbcontext;
    /**
     * Provider captured by the two-argument constructor; getDataBase uses it only when no EJB
     * context is set.
     */
    private tcDataProvider ioDatabase;
    /**
     * Static and shared across instances; init swaps it for the workflow category.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    private int inSessionId;
    private String name;
    /**
     * Working form for prePopulate. setDataFromAdapter replaces it with the executer's result.
     */
    private tcDataSet formDataSet;
    private String sdkKey;
    private String instanceKey;
    /**
     * Key fields filled by init and getMappedData. They keep their values between calls on the
     * same instance.
     */
    private String objKey;
    private String tosKey;
    private String obiKey;
    private String pkgKey;
    private String pkhKey;
    private String orcParentKey;
    private String polKey;
    /**
     * Column metadata of the active form version, loaded by setColumnDataSet.
     */
    private tcDataSet columnDataSet;
    private boolean processForm;
    /**
     * Organization keys from init, in reverse of the hierarchy order returned; null until init
     * reaches the lookup.
     */
    private Vector actHier;

}
