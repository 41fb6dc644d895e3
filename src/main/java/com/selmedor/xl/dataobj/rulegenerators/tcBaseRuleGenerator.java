/*
 * Computes a value for one form column and writes it back into the form's data set; subclasses
 * supply the work in implementation. A caller assigns a name, then calls run with a database
 * provider and a server object; run stores both, sets the status to SUCCESS, calls implementation,
 * and turns any exception into ERROR with a message. Inside implementation the usual order is
 * initAdapter, then getRunTimeValue for each adapter variable, then setAdpRetVal and
 * finalizeAdapter, which converts the stored result to the column's data type. ioFormData,
 * isColumnName and inFormType are protected and only read here, so they must be set before
 * initAdapter runs.
 */
package com.selmedor.xl.dataobj.rulegenerators;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcAdapterDataMap;
import com.selmedor.xl.dataobj.util.tcAdapterMappingUtility;
import com.selmedor.xl.dataobj.util.tcAdapterTaskException;
import com.selmedor.xl.dataobj.util.tcApplicationLookup;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

public abstract class tcBaseRuleGenerator
{
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * run returns one of these two codes, and getStatus repeats the last one; they are only
     * compared, never interpreted here.
     */
    public static final int SUCCESS = 12245937;
    public static final int ERROR = 12245933;
    /**
     * Form row that getRunTimeValue reads for Process Data and Object Data mappings and that
     * finalizeAdapter writes into.
     */
    protected tcDataSet ioFormData;
    /**
     * Column that finalizeAdapter writes; its data type code chooses the conversion applied to the
     * adapter result.
     */
    protected String isColumnName;
    /**
     * Values 3 and 4 choose how initAdapter fills the order and object keys, and 5 is rejected;
     * any other value leaves moMappingUtility unset.
     */
    protected int inFormType;
    protected tcDataProvider ioDataBase;
    protected tcOrbServerObject ioDataObject;
    private static Logger performanceLogger = Logger.getLogger("Xellerate.Performance");

    protected String isOrcKey;

    protected String isObiKey = "";

    /**
     * Used only in finalizeAdapter's query that checks whether a long column is an IT resource
     * lookup field.
     */
    protected String isSreKey;

    /**
     * When non-empty, type-4 initialization keeps the existing isObiKey instead of reading obi_key
     * from the form; it is also passed to every definition mapper.
     */
    protected String isRequestorUsrKey = "";
    private String isRuleGeneratorName;
    private int inStatus;
    /**
     * Stays null until run catches an exception.
     */
    private String isErrorMessage = null;
    /**
     * Created by initAdapter for form types 3 and 4; getRunTimeValue dereferences it, so
     * initAdapter must succeed first.
     */
    private tcAdapterMappingUtility moMappingUtility;
    private String isAdapterKey;
    /**
     * Set by setAdpRetVal; finalizeAdapter calls equals on it, so setAdpRetVal must run before
     * finalizeAdapter.
     */
    private Object ioAdpRetVal;

    /**
     * Set by IT Resource mappings and by name resolution in finalizeAdapter, then copied into a
     * matching svr_name_ column.
     */
    private String isITResourceName = "";

    /**
     * Mapping kind of the last getRunTimeValue call; finalizeAdapter checks it to skip name
     * resolution when the value already came from an IT resource mapping.
     */
    private String isMapTo = "";

    public tcBaseRuleGenerator()
    {
    }

    /**
     * Subclass work; any exception it throws is caught by run and turned into ERROR status.
     */
    protected abstract void implementation() throws Exception;

    public tcDataSet getDataSet()
    {
        return ioFormData;
    }

    public String getErrorMessage()
    {
        return isErrorMessage;
    }

    public int getStatus()
    {
        return inStatus;
    }

    public void setRuleGeneratorName(String psRuleGeneratorName)
    {
        isRuleGeneratorName = psRuleGeneratorName;
    }

    public String getRuleGeneratorName()
    {
        return isRuleGeneratorName;
    }

    public int run(tcDataProvider psDataBase, tcOrbServerObject psDataObject)
    {
        // These three checks throw RuntimeException before the try block, so they escape to the
        // caller instead of becoming ERROR status.
        if(psDataBase == null)
            throw new RuntimeException((new StringBuffer()).append("Pre-populate rule generator ").append(getClass().getName()).append(" passed a null database reference.").toString());
        if(psDataObject == null)
            throw new RuntimeException((new StringBuffer()).append("Pre-populate rule generator ").append(getClass().getName()).append(" passed a null Orb object.").toString());
        if(getRuleGeneratorName() == null || getRuleGeneratorName().equals(""))
            throw new RuntimeException((new StringBuffer()).append("Pre-populate rule generator ").append(getClass().getName()).append(" doesn't have a name assigned.").toString());
        try
        {
            ioDataBase = psDataBase;
            ioDataObject = psDataObject;
            // Status is reset on every run so that an earlier ERROR does not carry over.
            inStatus = SUCCESS;
            long lnStart = System.currentTimeMillis();
            implementation();
            long lnEnd = System.currentTimeMillis();
            // Timing is logged only when implementation returns normally, because an exception
            // skips these lines.
            if(performanceLogger.isInfoEnabled())
                performanceLogger.info((new StringBuffer()).append("Rule Generator: ").append(getRuleGeneratorName()).append(" : ").append(lnEnd - lnStart).toString());
        }
        catch(InvocationTargetException e)
        {
            // Caught before the general handler because InvocationTargetException is itself an
            // Exception; its message gets the target-API prefix.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcBaseRuleGenerator/run", e.getMessage()), e);
            inStatus = ERROR;
            isErrorMessage = (new StringBuffer()).append("Error occurred calling target API: ").append(e.getMessage()).toString();
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcBaseRuleGenerator/run", exception.getMessage()), exception);
            inStatus = ERROR;
            isErrorMessage = exception.toString();
        }
        return inStatus;
    }

    public boolean initAdapter(String lsAdapterKey, String lsRuleGeneratorName, String lsParamValues)
        throws Exception
    {
        try
        {
            isAdapterKey = lsAdapterKey;
            setRuleGeneratorName(isRuleGeneratorName);
            // Type 3 reads the order key from the form's orc_key column and clears the object key;
            // type 4 clears the order key instead.
            if(inFormType == 3)
            {
                isOrcKey = ioFormData.getString("orc_key");
                isObiKey = "";
                moMappingUtility = new tcAdapterMappingUtility(ioDataBase, lsAdapterKey);
            } else
            if(inFormType == 4)
            {
                if(isRequestorUsrKey.equals(""))
                    isObiKey = ioFormData.getString("obi_key");
                isOrcKey = "";
                moMappingUtility = new tcAdapterMappingUtility(ioDataBase, lsAdapterKey);
            }
            else if(inFormType == 5)
            {
                // Thrown inside the try, so it is logged and replaced by the generic
                // initialization error below.
                throw new Exception("Pre-populate rule generators for System forms aren't supported at the current time");
            }
            return true;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcBaseRuleGenerator/initAdapter", exception.getMessage()), exception);
            // The cause is logged but not chained; the rethrown message carries only the generator
            // name.
            throw new Exception((new StringBuffer()).append("Error initializing adapter ").append(isRuleGeneratorName).toString());
        }
    }

    /**
     * Looks up the mapping for one adapter variable and returns its runtime value. The mapping
     * vector holds at least eight strings: 0 variable name, 1 map-to kind, 2 qualifier, 3 value, 5
     * IT resource key, 6 IT resource name; 4 and 7 are trimmed but unused. Each element is cast
     * and trimmed, so a null element throws NullPointerException. For example, a Literal mapping
     * with qualifier Integer and value "42" returns Integer 42.
     */
    public Object getRunTimeValue(int lsVariableKey, String lsVariableType, String lsSDKRelationKey)
        throws Exception
    {
        Vector loVector = moMappingUtility.getRunTimeVariableMappings(lsVariableKey, lsVariableType);
        // Kept in a field rather than a local so finalizeAdapter can see which kind produced the
        // value.
        isMapTo = ((String)loVector.elementAt(1)).trim();
        String lsVariableName = ((String)loVector.elementAt(0)).trim();
        String lsQualifier = ((String)loVector.elementAt(2)).trim();
        String lsValue = ((String)loVector.elementAt(3)).trim();
        String lsITResourceKey = ((String)loVector.elementAt(5)).trim();
        ((String)loVector.elementAt(4)).trim();
        String lsITResourceName = ((String)loVector.elementAt(6)).trim();
        ((String)loVector.elementAt(7)).trim();
        // The qualifier names the boxed type to parse into; a bad number throws
        // NumberFormatException, and an empty Character value throws
        // StringIndexOutOfBoundsException.
        if(isMapTo.equals("Literal"))
        {
            if(lsQualifier.equals("String"))
                return (Object)lsValue;
            if(lsQualifier.equals("Integer"))
                return new Integer(lsValue);
            if(lsQualifier.equals("Byte"))
                return new Byte(lsValue);
            if(lsQualifier.equals("Short"))
                return new Short(lsValue);
            if(lsQualifier.equals("Float"))
                return new Float(lsValue);
            if(lsQualifier.equals("Double"))
                return new Double(lsValue);
            if(lsQualifier.equals("Long"))
                return new Long(lsValue);
            if(lsQualifier.equals("Date"))
                return (Object)tcDateFormatter.unformat(lsValue, ioDataBase);
            if(lsQualifier.equals("Boolean"))
                return new Boolean(moMappingUtility.getbooleanFromString(lsValue));
            if(lsQualifier.equals("Character"))
                return new Character(lsValue.charAt(0));
            else
                throw new Exception((new StringBuffer()).append("Unrecognized literal type: ").append(lsQualifier).toString());
        }
        // Definition lookups go to the mapper along with the current order and object keys, the
        // form type and the requestor key.
        if(isMapTo.equals("Organization Definition"))
            return (Object)tcAdapterDataMap.getMapper(ioDataObject).getOrganizationInfo(lsQualifier, lsValue, isOrcKey, isObiKey, inFormType, isRequestorUsrKey);
        if(isMapTo.equals("User Definition"))
            return (Object)tcAdapterDataMap.getMapper(ioDataObject).getUserInfo(lsQualifier, lsValue, isOrcKey, isObiKey, inFormType, isRequestorUsrKey);
        if(isMapTo.equals("Resource Object Definition"))
            return (Object)tcAdapterDataMap.getMapper(ioDataObject).getResourceObjectInfo(lsQualifier, lsValue, isOrcKey, isObiKey, inFormType, isRequestorUsrKey);
        // An empty key becomes "0", and 0 is rejected. Otherwise the server is verified against
        // the mapped name and the key is returned as a Long; for example, key "17" returns 17L.
        if(isMapTo.equals("IT Resource"))
        {
            long lnSvrKey = 0L;
            if(lsITResourceKey == null || lsITResourceKey.equals(""))
                lsITResourceKey = "0";
            lnSvrKey = Long.parseLong(lsITResourceKey);
            if(lnSvrKey == 0L)
            {
                throw new Exception("IT Resource could not be determined");
            } else
            {
                moMappingUtility.verifyServer(new Long(lnSvrKey), lsITResourceName, lsVariableName);
                isITResourceName = lsQualifier;
                return new Long(lnSvrKey);
            }
        }
        // Unlike the singular form, the key is returned as a String and is not verified.
        if(isMapTo.equals("IT Resources"))
            if(lsITResourceKey.equals(""))
            {
                throw new Exception("Server Key could not be determined");
            } else
            {
                isITResourceName = lsQualifier;
                return (Object)lsITResourceKey;
            }
        // Returns live references or the generator name; an unrecognized qualifier yields null
        // rather than an error.
        if(isMapTo.equals("Adapter References"))
        {
            if(lsQualifier.equals("Database Reference"))
                return ioDataBase;
            if(lsQualifier.equals("Object Reference"))
                return ioDataObject;
            if(lsQualifier.equals("Event Name"))
                return isRuleGeneratorName;
            // Uses the database server's clock, not the local one.
            if(lsQualifier.equals("CURDATE"))
                return new Date(ioDataBase.getServerTime());
            else
                return (Object)null;
        }
        // Reads the form column named by the mapping value; any other map-to kind throws.
        if(isMapTo.equals("Process Data") || isMapTo.equals("Object Data"))
            return (Object)ioFormData.getString(lsValue);
        else
            throw new Exception((new StringBuffer()).append("Unexpected value for Map To variable: ").append(isMapTo).toString());
    }

    /**
     * A null result is stored as "", which finalizeAdapter reads as the null marker.
     */
    public void setAdpRetVal(Object adapterReturnValue)
    {
        if(adapterReturnValue == null)
        {
            ioAdpRetVal = "";
            return;
        }
        // Dates are kept as their millisecond value in string form
        if(adapterReturnValue.getClass().getName().trim().endsWith("Date"))
            ioAdpRetVal = String.valueOf(((Date)adapterReturnValue).getTime());
        else
            ioAdpRetVal = adapterReturnValue;
    }

    /**
     * Converts the stored adapter result to the data type code of isColumnName and writes it into
     * the form. String results are parsed and other objects are cast, so a boxed type that does
     * not match the column throws ClassCastException.
     */
    public void finalizeAdapter()
        throws Exception
    {
        int ldblRetVal = ioFormData.getDataType(isColumnName);
        boolean lIsNull = false;
        // Only the date case checks this flag; in the other numeric cases an empty string fails to
        // parse, for example Integer.parseInt("") throws NumberFormatException.
        if(ioAdpRetVal.equals(""))
            lIsNull = true;
        switch(ldblRetVal)
        {
        case 0:
            throw new Exception((new StringBuffer()).append("Could not determine data type of field ").append(isColumnName).toString());

        // Code 3 and any unlisted code leave the form unchanged.
        case 3:
        default:
            break;

        case 1:
            // A String result is parsed as text, so "true" in any case gives true.
            if(ioAdpRetVal instanceof String)
                ioFormData.setBoolean(isColumnName, Boolean.parseBoolean(ioAdpRetVal.toString()));
            else
                ioFormData.setBoolean(isColumnName, (Boolean)ioAdpRetVal);
            break;

        case 2:
            if(ioAdpRetVal instanceof String)
                ioFormData.setByte(isColumnName, Byte.parseByte(ioAdpRetVal.toString()));
            else
                ioFormData.setByte(isColumnName, (Byte)ioAdpRetVal);
            break;

        // An empty result sets the column to null. A string is read as epoch milliseconds, for
        // example "86400000" gives one day after the epoch; this is the usual path, because
        // setAdpRetVal turns dates into such strings.
        case 4:
            if(lIsNull)
            {
                ioFormData.setNull(isColumnName, lIsNull);
            }
            else if(ioAdpRetVal instanceof String)
                ioFormData.setDate(isColumnName, new java.sql.Date(Long.parseLong((String)ioAdpRetVal)));
            else
                ioFormData.setDate(isColumnName, (java.sql.Date)ioAdpRetVal);
            break;

        // Double and float columns parse strings; a boxed value of another width, such as an
        // Integer, throws ClassCastException.
        case 5:
            if(ioAdpRetVal instanceof String)
                ioFormData.setDouble(isColumnName, Double.parseDouble(ioAdpRetVal.toString()));
            else
                ioFormData.setDouble(isColumnName, (Double)ioAdpRetVal);
            break;

        case 6:
            if(ioAdpRetVal instanceof String)
                ioFormData.setFloat(isColumnName, Float.parseFloat(ioAdpRetVal.toString()));
            else
                ioFormData.setFloat(isColumnName, (Float)ioAdpRetVal);
            break;

        case 7:
            if(ioAdpRetVal instanceof String)
                ioFormData.setInt(isColumnName, Integer.parseInt(ioAdpRetVal.toString()));
            else
                ioFormData.setInt(isColumnName, (Integer)ioAdpRetVal);
            break;

        case 8:
            if(ioAdpRetVal instanceof String)
            {
                // A string result for a long column may be an IT resource name instead of a key.
                // The query checks whether this column on the form bound to isSreKey is an IT
                // resource lookup field.
                String lsQuery = (new StringBuffer()).append("select sdc.sdc_field_type from sdc sdc, sdk sdk, sre sre where sdk.sdk_key=sre.sdk_key AND sre.sre_key=").append(isSreKey).append(" AND sdc.sdk_key=sdk.sdk_key and ").append("sdc_field_type='ITResourceLookupField'").append(" and sdc.sdc_name=?").toString();
                // The column name is bound as a parameter, and the lookup key is appended into the
                // query text.
                PreparedStatementUtil loStatement = new PreparedStatementUtil();
                loStatement.setStatement(ioDataBase, lsQuery);
                loStatement.setString(1, isColumnName);
                loStatement.execute();
                tcDataSet dataset = loStatement.getDataSet();
                String lsFieldType = dataset.getString("sdc_field_type");
                // An IT resource lookup field given a resource name: resolve the name to its key
                if(lsFieldType.equals("ITResourceLookupField") && !(isMapTo.equals("IT Resource") || isMapTo.equals("IT Resources")))
                {
                    tcDataSet loDS = new tcDataSet();
                    // Single quotes are doubled, and the server name is matched without regard to
                    // case.
                    String lsQuer = (new StringBuffer()).append("select svr_key from svr where upper(svr_name)=upper('").append(ioAdpRetVal.toString().replace("'", "''")).append("')").toString();
                    loDS.setQuery(ioDataBase, lsQuer);
                    loDS.executeQuery();
                    long lnKey = loDS.getLong("svr_key");
                    ioFormData.setLong(isColumnName, lnKey);
                    // The resolved name is remembered so the companion name column below can show
                    // it.
                    isITResourceName = ioAdpRetVal.toString();
                } else
                {
                    // For example, "25" becomes 25L; text that is not a number throws
                    // NumberFormatException.
                    ioFormData.setLong(isColumnName, Long.parseLong(ioAdpRetVal.toString()));
                }
            } else
            {
                ioFormData.setLong(isColumnName, (Long)ioAdpRetVal);
            }
            // If the form has a companion column such as svr_name_UD_X_SERVER for column
            // UD_X_SERVER, it receives isITResourceName, which holds whichever name was set last,
            // or "" if none was set.
            if(ioFormData.hasColumn((new StringBuffer()).append("svr_name_").append(isColumnName).toString()))
                ioFormData.setString((new StringBuffer()).append("svr_name_").append(isColumnName).toString(), isITResourceName);
            break;

        case 9:
            if(ioAdpRetVal instanceof String)
                ioFormData.setShort(isColumnName, Short.parseShort(ioAdpRetVal.toString()));
            else
                ioFormData.setShort(isColumnName, (Short)ioAdpRetVal);
            break;

        // String columns are limited to the field's SQL length from the active form version; for
        // example, a 25-character value for a length-20 field throws. A result that is not a
        // String throws ClassCastException.
        case 10:
            tcDataSet dataset = new tcDataSet();
            String lsQuery = (new StringBuffer()).append("SELECT SDC_SQL_LENGTH FROM sre sre,sdk sdk, sdc sdc WHERE sdk.sdk_active_version=sdc.sdc_version AND sre.sre_sdc_name=sdc.sdc_name AND sre.sdk_key=sdk.sdk_key and sdc.sdc_name='").append(isColumnName).append("'").toString();
            dataset.setQuery(ioDataBase, lsQuery);
            dataset.executeQuery();
            int lnLength = dataset.getInt("SDC_SQL_LENGTH");
            String lsAdpRetVal = (String)ioAdpRetVal;
            if(lsAdpRetVal.length() > lnLength)
            {
                StringBuffer loError = new StringBuffer("The length of the string '");
                loError.append(lsAdpRetVal);
                loError.append("'  is too long for the field length of size ");
                loError.append(lnLength);
                throw new Exception(loError.toString());
            }
            ioFormData.setString(isColumnName, lsAdpRetVal);
            break;

        case 11:
            if(ioAdpRetVal instanceof String)
                ioFormData.setTime(isColumnName, Time.valueOf(ioAdpRetVal.toString()));
            else
                ioFormData.setTime(isColumnName, (Time)ioAdpRetVal);
            break;

        case 12:
            if(ioAdpRetVal instanceof String)
            {
                try
                {
                    // A String result is taken as epoch milliseconds, the form setAdpRetVal gives
                    // dates. When parsing fails, the String is read with the database's date
                    // format.
                    ioFormData.setTimestamp(isColumnName, new Timestamp(Long.parseLong((String)ioAdpRetVal)));
                }
                catch(IllegalArgumentException e)
                {
                    long ts = tcDateFormatter.unformat((String)ioAdpRetVal, ioDataBase).getTime();
                    Timestamp t = new Timestamp(ts);
                    ioFormData.setTimestamp(isColumnName, t);
                }
            } else
            {
                ioFormData.setTimestamp(isColumnName, (Timestamp)ioAdpRetVal);
            }
            break;
        }
    }

    /**
     * Maps null to "" and returns other values unchanged, matching the null rule in setAdpRetVal.
     */
    public Object returnVal(Object psReturnVal)
    {
        if(psReturnVal == null)
        {
            Object blankValue = "";
            return blankValue;
        } else
        {
            return psReturnVal;
        }
    }

    public URL[] getURLs(String lsFileName, String lsFilter)
        throws Exception
    {
        tcApplicationLookup loApp = new tcApplicationLookup(ioDataBase);
        URL moUrls[];
        // A filter ending in *.class, in any letter case, selects class-file URLs for the name;
        // any other filter goes to the jar lookup.
        if(lsFilter.toUpperCase().endsWith("*.CLASS"))
            moUrls = loApp.getClassFileUrlsArray(lsFileName);
        else
            moUrls = loApp.getJarUrlsArray(lsFileName, lsFilter);
        return moUrls;
    }

    /**
     * Returns the trimmed value of one named attribute of the IT resource with key lnSvrKey, and
     * requires exactly one matching row.
     */
    public String getITAttrVal(long lnSvrKey, String lsAttrName)
        throws Exception
    {
        String lsReturn = "";
        try
        {
            tcDataSet rs = new tcDataSet();
            // Quotes in the attribute name are doubled; a null name is appended as the text null.
            String query = (new StringBuffer()).append("select svp_field_value from svp svp, spd spd where spd.spd_key = svp.spd_key and spd.spd_field_name = '").append(lsAttrName == null ? null : lsAttrName.replace("'", "''")).append("' and svr_key = ").append(lnSvrKey).toString();
            rs.setQuery(ioDataBase, query);
            rs.executeQuery();
            int rowCount = rs.getRowCount();
            if(rowCount == 0)
                throw new Exception((new StringBuffer()).append("Could not find attibute value for IT Resource Key = ").append(lnSvrKey).append(" and attribute = ").append(lsAttrName).toString());
            if(rowCount > 1)
            {
                throw new Exception((new StringBuffer()).append("Corrupted data found. IT Resource Key = ").append(lnSvrKey).append(" and attribute = ").append(lsAttrName).toString());
            } else
            {
                lsReturn = rs.getString("svp_field_value").trim();
                return lsReturn;
            }
        }
        catch(Exception e)
        {
            // Every failure, including the two checks above, is replaced by this single message,
            // so callers never see the more specific ones.
            throw new Exception((new StringBuffer()).append("Could not find IT asset value for Svr_key = ").append(lnSvrKey).append(" and attribute = ").append(lsAttrName).toString());
        }
    }

    /**
     * "System Date" gives the local clock's current time; any other string is parsed with the
     * database's date format. Failures, including a null argument, are logged and return null.
     */
    public java.sql.Date initDate(String lsDate)
    {
        try
        {
            if(lsDate.equals("System Date"))
            {
                long lnDate = System.currentTimeMillis();
                return new java.sql.Date(lnDate);
            } else
            {
                Date ldDate = tcDateFormatter.unformat(lsDate, ioDataBase);
                return new java.sql.Date(ldDate.getTime());
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcBaseRuleGenerator/initDate", exception.getMessage()), exception);
            return null;
        }
    }

    /**
     * Collects the attribute values of the Remote Manager linked as the child server of lnSvrKey
     * into a two-element array, ordered by attribute name descending.
     */
    public String[] getRemoteManagerInfo(long lnSvrKey)
        throws tcAdapterTaskException
    {
        String laRmParams[] = new String[2];
        try
        {
            tcDataSet rsRemoteMgr = new tcDataSet();
            String lsRemoteMgrQuery = (new StringBuffer()).append("SELECT svp.svp_field_value FROM svd svd, spd spd, svp svp\t WHERE spd.svd_key=svd.svd_key and  spd.spd_key=svp.spd_key and svd.svd_svr_type='Remote Manager' AND svp.svr_key in(SELECT svr.svr_child_key FROM svr svr WHERE svr.svr_key=").append(lnSvrKey).append(") ORDER BY spd.spd_field_name DESC").toString();
            rsRemoteMgr.setQuery(ioDataBase, lsRemoteMgrQuery);
            rsRemoteMgr.executeQuery();
            // The exception thrown here is caught below, so after logging the caller receives an
            // array of two nulls.
            if(rsRemoteMgr.getRowCount() < 1)
            {
                throw new tcAdapterTaskException(isRuleGeneratorName, "", "INTERNAL_ERROR", "No Remote Manager associated with current IT Resource.", "");
            } else
            {
                for(int lnCount = 0; lnCount < rsRemoteMgr.getRowCount(); lnCount++)
                {
                    // getString reads the current row, so each row must be selected before it is
                    // read.
                    rsRemoteMgr.goToRow(lnCount);
                    laRmParams[lnCount] = rsRemoteMgr.getString("svp_field_value");
                }

            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcBaseRuleGenerator/getRemoteManagerInfo", exception.getMessage()), exception);
        }
        return laRmParams;
    }

}
