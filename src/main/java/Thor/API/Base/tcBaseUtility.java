/*
 * Base for server-side API utilities: it holds an error and rejection list, locale parts and the
 * session context, and adds helpers that translate field labels to database column names and build
 * SQL filter clauses. Column lookups query the lku table through getDataBase and keep their
 * results in the "ColumnMap" cache region, so later lookups skip the query. getMap and getMapping
 * convert between tcMapping arrays and maps. getFilteredAttributeDBStr and getQueryFilter turn
 * criteria maps into " and ..." clauses, and execPreparedStatement runs such a query with bound
 * parameters. removeInstance closes and drops the error list, so error methods must not be called
 * after it.
 */
package Thor.API.Base;

import Thor.API.Exceptions.tcAPIException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcErrorList;
import com.selmedor.xl.dataobj.tcErrorReceiver;
import com.selmedor.xl.orb.api.operations._tcUtilityIntfOperations;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBContext;
import javax.ejb.EJBException;
import javax.ejb.SessionContext;

public abstract class tcBaseUtility implements _tcUtilityIntfOperations, tcUtilityOperationsIntf, tcOrbServerObject,
                                               tcErrorReceiver
{

/**
 * The entity kinds of the identity services, by the names their entity metadata is kept under.
 */
public enum Entities { USER, GROUP, ROLECATEGORY }

/**
 * The error list is created here because every error method dereferences it; the named constructor
 * chains to this one so both paths get a list.
 */
public tcBaseUtility()
{
    ioErrorList = new tcErrorList();
}

public tcBaseUtility(String iUtilityName)
{
    this();
    isName = iUtilityName;
}

public void ejbActivate()
    throws EJBException, RemoteException
{
}

public void ejbPassivate()
    throws EJBException, RemoteException
{
}

public void ejbRemove()
    throws EJBException, RemoteException
{
}

/**
 * getDataBase builds its provider from this context, so the container must set it before any
 * lookup or query helper runs.
 */
public void setSessionContext(SessionContext sc)
    throws EJBException
{
    context = sc;
}

public SessionContext getSessionContext()
{
    return context;
}

public EJBContext getEJBContext()
{
    return getSessionContext();
}

/**
 * A new tcDataBase is built on every call and replaces the stored field, so each caller gets a
 * provider tied to the current session context.
 */
public tcDataProvider getDataBase()
{
    ioDataBase = new tcDataBase(getSessionContext());
    return ioDataBase;
}

public void close()
{
    removeInstance();
}

/**
 * Called from close and finalize; the null check lets it run twice without failing, for example
 * once from close and again when the object is finalized.
 */
public void removeInstance()
{
    if(ioErrorList != null)
    {
        ioErrorList.close();
    }
    ioErrorList = null;
}

public String getName()
{
    return isName;
}

public void setLanguage(String lang)
{
    isLanguage = lang;
}

public void setCountry(String country)
{
    isCountry = country;
}

/**
 * A null or empty variant is stored as null, which makes getLocale build a two-part locale instead
 * of one with an empty variant.
 */
public void setVariant(String vari)
{
    if(vari != null && !vari.equals(""))
        isVariant = vari;
    else
        isVariant = null;
}

/**
 * Only errors whose action code is "E" are kept; anything else, including rejections, is dropped
 * without notice, while addReject accepts only "F" or "R".
 */
public void addError(tcError error)
{
    if(error != null && error.isAction.equals("E"))
        ioErrorList.addError(error);
}

public void addReject(tcError reject)
{
    if(reject != null && (reject.isAction.equals("F") || reject.isAction.equals("R")))
        ioErrorList.addReject(reject);
}

public void addErrorReceiver(tcErrorReceiver receiver)
{
    ioErrorList.addErrorReceiver(receiver);
}

public void removeErrorReceiver(tcErrorReceiver receiver)
{
    ioErrorList.removeErrorReceiver(receiver);
}

public tcError[] getErrors()
{
    return ioErrorList.getErrors();
}

public tcError[] getRejections()
{
    return ioErrorList.getRejections();
}

public void clearErrors()
{
    ioErrorList.clear();
}

/**
 * Both language and country must be set, otherwise the JVM default is used; for example language
 * "en" with no country yields Locale.getDefault(), not an English locale.
 */
protected Locale getLocale()
{
    if(isLanguage == null || isCountry == null)
        return Locale.getDefault();
    if(isVariant == null)
        return new Locale(isLanguage, isCountry);
    else
        return new Locale(isLanguage, isCountry, isVariant);
}

protected void finalize()
    throws Throwable
{
    removeInstance();
    super.finalize();
}

/**
 * A later entry with the same name overwrites an earlier one, so the map can be smaller than the
 * array; a null array throws NullPointerException at map.length.
 */
public static Map getMap(tcMapping map[])
{
    HashMap rmap = new HashMap();
    for(int i = 0; i < map.length; i++)
        rmap.put(map[i].name, map[i].value);
    return rmap;
}

// Multi-valued entries (Vector or String[]) are joined with ';'
public static tcMapping[] getMapping(Map map)
{
    // A null map returns null, not an empty array. The result holds one mapping per key in the
    // map's iteration order. A Vector value ["a","b"] becomes "a;b". A String[] skips null
    // elements, but the separator depends on the index, so [null,"b"] gives ";b". Any other value
    // is cast to String.
    tcMapping ret[] = null;
    int index = 0;
    if(map != null)
    {
        ret = new tcMapping[map.size()];
        String element = "";
        String key;
        // The mapping is stored in the loop's update clause, so it runs after the body has set key
        // and element for the current entry.
        for(Iterator keyIter = map.keySet().iterator(); keyIter.hasNext(); ret[index++] = new tcMapping(key, element))
        {
            key = (String)keyIter.next();
            Object value = map.get(key);
            if(value instanceof Vector)
            {
                Vector vVal = (Vector)value;
                element = "";
                if(vVal != null && !vVal.isEmpty())
                {
                    for(int i = 0; i < vVal.size(); i++)
                    {
                        element = element + (String)vVal.elementAt(i);
                        if(i < vVal.size() - 1)
                            element = element + ";";
                    }

                }
            } else
            if(value instanceof String[])
            {
                String lvVal[] = (String[])value;
                element = "";
                for(int i = 0; i < lvVal.length; i++)
                {
                    if(lvVal[i] != null)
                    {
                        if(i != 0)
                            element = element + ";";
                        element = element + lvVal[i];
                    }
                }

            } else
            {
                element = (String)value;
            }
        }

    }
    return ret;
}

/**
 * The lowercased label is escaped and compared with the lowercased lku_type_string_key. The query
 * text doubles as the cache key, so each distinct label is queried once. A label with no row comes
 * back unchanged, for example "Foo" returns "Foo".
 */
protected String getColumnName(String colStringKey)
    throws tcAPIException
{
    String ret;
    try
    {
        String qry = "select lku_field from lku where lower(lku_type_string_key)='" + StringUtil.escapeSingleQuoteForDBUse(colStringKey.toLowerCase()) + "'";
        tcDataSet result = CacheUtil.getSetCachedQuery(getDataBase(), qry, qry, "ColumnMap");
        if(result.getRowCount() > 0)
        {
            ret = result.getString("lku_field");
        } else
        {
            ret = colStringKey;
        }
    }
    catch(tcDataSetException ex)
    {
        throw new tcAPIException(ex.getMessage());
    }
    return ret;
}

/**
 * This is the reverse of getColumnName. On the first call it loads every lku row of type 'f' into
 * a map from uppercased lku_field to string key and caches the map under a fixed key. Lookup uses
 * columnName exactly as given, so only uppercase names can match; any other name is returned
 * unchanged.
 */
protected String getColumnCode(String columnName)
    throws tcAPIException
{
    String ret = "";
    try
    {
        String Cache_Key_Column_Names_Maps = "Column_Names_For_Column_Codes";
        Hashtable rHash = null;
        Object colMap = CacheUtil.getCachedObject(Cache_Key_Column_Names_Maps, "ColumnMap");
        if(colMap != null)
        {
            rHash = (Hashtable)colMap;
        } else
        {
            rHash = new Hashtable();
            String qry = "select lku_field, lku_type_string_key from lku where lku_type='f'";
            tcDataSet strings = new tcDataSet();
            strings.setQuery(getDataBase(), qry);
            strings.executeQuery();
            for(int i = 0; i < strings.getRowCount(); i++)
            {
                strings.goToRow(i);
                rHash.put(strings.getString("lku_field").toUpperCase(), strings.getString("lku_type_string_key"));
            }

            CacheUtil.putObjectIntoCache(Cache_Key_Column_Names_Maps, rHash, "ColumnMap");
        }
        if(!rHash.containsKey(columnName))
            ret = columnName;
        else
            ret = (String)rHash.get(columnName);
        return ret;
    }
    catch(tcDataSetException ex)
    {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcBaseUtility/getColumnCode", ex.getMessage()), ex);
        throw new tcAPIException(ex.getMessage());
    }
}

/**
 * A null or empty input returns an empty array. The cache key includes the database URL and the
 * whole query, so each database and each set of labels is cached separately. Labels with no lku
 * row keep their original name. The output follows HashMap iteration order, not input order, and
 * duplicate names collapse to one entry.
 */
protected tcMapping[] getColumnNameMap(tcMapping map[])
    throws tcAPIException
{
    int index = 0;
    tcMapping nmap[] = null;
    StringBuffer vals = new StringBuffer();
    StringBuffer qry = null;
    tcDataSet strings = null;
    if(map == null || map.length == 0)
    {
        nmap = new tcMapping[0];
        return nmap;
    }
    try
    {
        Map fieldValues = getMap(map);
        String key;
        // The quoted key is appended in the update clause after the body has set it, and the
        // separator is added first when text exists; keys a and b give "'a', 'b'".
        for(Iterator keyIter = fieldValues.keySet().iterator(); keyIter.hasNext(); vals.append("'" + StringUtil.escapeSingleQuoteForDBUse(key) + "'"))
        {
            if(vals.length() != 0)
                vals.append(", ");
            key = keyIter.next().toString();
        }

        qry = new StringBuffer();
        qry.append("select lku_field, lku_type_string_key from lku where lku_type='f'");
        qry.append(" and lku_type_string_key in (");
        qry.append(vals);
        qry.append(")");
        String cacheKey = (new StringBuffer()).append("tcBaseUtility:getColumnNameMaps|").append(getDataBase().getURL()).append("|").append(qry).toString();
        Hashtable strings_map = (Hashtable)CacheUtil.getCachedObject(cacheKey, "ColumnMap");
        if(strings_map == null)
        {
            strings = new tcDataSet();
            strings_map = new Hashtable();
            strings.setQuery(getDataBase(), qry.toString());
            strings.executeQuery();
            for(int i = 0; i < strings.getRowCount(); i++)
            {
                strings.goToRow(i);
                strings_map.put(strings.getString("lku_type_string_key"), strings.getString("lku_field"));
            }

            CacheUtil.putObjectIntoCache(cacheKey, strings_map, "ColumnMap");
        }
        nmap = new tcMapping[fieldValues.size()];
        for(Iterator keyIter = fieldValues.keySet().iterator(); keyIter.hasNext();)
        {
            Object nextKey = keyIter.next();
            String k = nextKey.toString();
            String val = (String)fieldValues.get(k);
            if(strings_map.containsKey(k))
            {
                k = (String)strings_map.get(k);
                nmap[index++] = new tcMapping(k, val);
            } else
            {
                nmap[index++] = new tcMapping(k, val);
            }
        }

        return nmap;
    }
    catch(tcDataSetException ex)
    {
        throw new tcAPIException(ex.getMessage());
    }
    catch(tcDataAccessException te)
    {
        throw new tcAPIException(te.getMessage());
    }
    catch(tcClientDataAccessException cte)
    {
        throw new tcAPIException(cte.getMessage());
    }
}

/**
 * Each result position matches its input position, and the whole translated array is cached, so
 * equal input arrays return the same cached array. A null element is written into the IN list as
 * the text 'null' and is returned unchanged.
 */
protected String[] getColumnNameMap(String map[])
    throws tcAPIException
{
    StringBuffer vals = new StringBuffer();
    StringBuffer qry = null;
    tcDataSet strings = null;
    if(map == null || map.length == 0)
    {
        return new String[0];
    }
    try
    {
        for(int i = 0; i < map.length; i++)
        {
            if(vals.length() != 0)
                vals.append(", ");
            vals.append("'" + (map[i] == null ? map[i] : StringUtil.escapeSingleQuoteForDBUse(map[i])) + "'");
        }

        qry = new StringBuffer();
        qry.append("select lku_field, lku_type_string_key from lku where lku_type='f'");
        qry.append(" and lku_type_string_key in (");
        qry.append(vals);
        qry.append(")");
        String cacheKey = (new StringBuffer()).append("tcBaseUtility:getColumnNameMaps[]|").append(getDataBase().getURL()).append("|").append(qry).toString();
        String rVal[] = (String[])CacheUtil.getCachedObject(cacheKey, "ColumnMap");
        if(rVal == null)
        {
            rVal = new String[map.length];
            HashMap strings_map = new HashMap();
            strings = new tcDataSet();
            strings.setQuery(getDataBase(), qry.toString());
            strings.executeQuery();
            for(int i = 0; i < strings.getRowCount(); i++)
            {
                strings.goToRow(i);
                strings_map.put(strings.getString("lku_type_string_key"), strings.getString("lku_field"));
            }

            for(int i = 0; i < map.length; i++)
                if(strings_map.containsKey(map[i]))
                    rVal[i] = (String)strings_map.get(map[i]);
                else
                    rVal[i] = map[i];

            CacheUtil.putObjectIntoCache(cacheKey, rVal, "ColumnMap");
        }
        return rVal;
    }
    catch(tcDataSetException ex)
    {
        throw new tcAPIException(ex.getMessage());
    }
    catch(tcDataAccessException te)
    {
        throw new tcAPIException(te.getMessage());
    }
    catch(tcClientDataAccessException cte)
    {
        throw new tcAPIException(cte.getMessage());
    }
}

/**
 * Every element is followed by a comma and the last comma is cut off, so {"a","b"} gives "a,b". A
 * null array returns null, an empty array returns "", and a null element appears as "null".
 */
protected String getCommaDelimitedString(String keyArr[])
{
    StringBuffer key = new StringBuffer();
    if(keyArr == null)
        return null;
    for(int i = 0; i < keyArr.length; i++)
    {
        key.append(keyArr[i]);
        key.append(",");
    }

    if(key.length() == 0)
        return "";
    else
        return key.substring(0, key.length() - 1);
}

protected String getCommaDelimitedString(long keyArr[])
{
    StringBuffer key = new StringBuffer();
    if(keyArr == null)
        return null;
    for(int i = 0; i < keyArr.length; i++)
    {
        key.append(keyArr[i]);
        key.append(",");
    }

    if(key.length() == 0)
        return "";
    else
        return key.substring(0, key.length() - 1);
}

/**
 * Each value is uppercased through toString, so a null value throws. The column may be translated
 * through getColumnName and then prefixed by fullyQualifyField. The value is split on ';' and '*'
 * becomes a like wildcard: {"USR_LOGIN":"ab*;cd"} gives " and (UPPER(USR_LOGIN) like 'AB%' OR
 * UPPER(USR_LOGIN)='CD') ". Only multi-token values are trimmed.
 */
protected String getFilteredAttributeDBStr(Map criteria, boolean bConvertColumnNames, boolean bQualifyColumnsForChildTable)
 throws tcAPIException
{
    StringBuffer sb = new StringBuffer();
    for(Iterator keyIter = criteria.keySet().iterator(); keyIter.hasNext();)
    {
        String colName = (String)keyIter.next();
        String val = criteria.get(colName).toString().toUpperCase();
        if(bConvertColumnNames)
            colName = getColumnName(colName);
        if(bQualifyColumnsForChildTable)
            colName = fullyQualifyField(colName);
        StringTokenizer tok = new StringTokenizer(val, ";");
        String token = null;
        sb.append(" and ");
        if(tok.countTokens() > 1)
        {
            sb.append("(");
            for(; tok.hasMoreTokens(); sb.append(StringUtil.escapeSingleQuoteForDBUse(token)).append("' OR "))
            {
                token = tok.nextToken().trim();
                sb.append("UPPER(").append(colName).append(')');
                if(token.indexOf("*") != -1)
                {
                    token = token.replace('*', '%');
                    sb.append(" like '");
                } else
                {
                    sb.append("='");
                }
            }

            // The loop leaves "' OR " after the last token; replacing its final four characters, "
            // OR ", with ") " keeps the closing quote and closes the group.
            sb.replace(sb.length() - 4, sb.length(), ") ");
        } else
        {
            sb.append("UPPER(").append(colName).append(')');
            if(val.indexOf("*") != -1)
            {
                val = val.replace('*', '%');
                sb.append(" like '");
            } else
            {
                sb.append("='");
            }
            sb.append(StringUtil.escapeSingleQuoteForDBUse(val));
            sb.append('\'');
        }
    }

    return sb.toString();
}

// Maps a column name to its table-alias-qualified form
protected String fullyQualifyField(String colName)
{
    // The checks run in order and the first match wins, so "REQUESTER_MANAGER" becomes
    // "rqr.USR_MANAGER" before the MANAGER rule is reached. Any other name containing MANAGER,
    // except _UDF_ names, becomes mgr.usr_login. Otherwise a name with '_' at index 3 gets its
    // first three characters as alias, so "USR_LOGIN" becomes "USR.USR_LOGIN". Names shorter than
    // four characters throw StringIndexOutOfBoundsException at charAt(3).
    int index;
    colName = colName.toUpperCase();
    if(colName.startsWith("REQUESTADMIN_"))
    {
        index = colName.indexOf("_");
        colName = "reqadm.USR_" + colName.substring(index + 1);
    } else
    if(colName.equals("REQUESTADMIN"))
    {
        colName = "reqadm.USR_LOGIN";
    } else
    if(colName.startsWith("REQUESTER_"))
    {
        index = colName.indexOf("_");
        colName = "rqr.USR_" + colName.substring(index + 1);
    } else
    if(colName.equals("REQUESTER"))
    {
        colName = "rqr.USR_LOGIN";
    } else
    if(colName.equals("REQ_UPDATEBY_FNAME"))
    {
        colName = "req_upd_usr.usr_first_name";
    } else
    if(colName.equals("REQ_UPDATEBY_LNAME"))
    {
        colName = "req_upd_usr.usr_last_name";
    } else
    if(colName.equals("REQ_UPDATEBY_LOGIN"))
    {
        colName = "req_upd_usr.usr_login";
    } else
    if(colName.equals("RQR_MGR_FNAME"))
    {
        colName = "mgr.usr_first_name";
    } else
    if(colName.equals("RQR_MGR_LNAME"))
    {
        colName = "mgr.usr_last_name";
    } else
    if(colName.equals("RQR_MGR_LOGIN"))
    {
        colName = "mgr.usr_login";
    } else
    if(colName.indexOf("MANAGER") != -1 && colName.indexOf("_UDF_") == -1)
    {
        colName = "mgr.usr_login";
    } else
    if(colName.charAt(3) == '_')
    {
        String prefix = colName.substring(0, 3);
        colName = prefix + "." + colName;
    }
    return colName;
}

// Binds the parameter list once per record, in order
protected tcDataSet execPreparedStatement(String query, Vector queryParams, int recordCount)
    throws tcDataAccessException, tcDataSetException
{
    // The parameter index keeps counting across records, so two params and recordCount 3 bind
    // indexes 1 to 6 as p1,p2,p1,p2,p1,p2. The query must hold exactly that many placeholders, and
    // a null list binds nothing.
    PreparedStatementUtil statement = new PreparedStatementUtil();
    statement.setStatement(getDataBase(), query);
    if(queryParams != null)
    {
        int count = 1;
        for(int counter = 0; counter < recordCount; counter++)
        {
            Iterator paramIter = queryParams.iterator();
            while(paramIter.hasNext()) 
            {
                String paramValue = (String)paramIter.next();
                statement.setString(count++, paramValue);
            }
        }

    }
    statement.execute();
    return statement.getDataSet();
}

/**
 * This builds the same clause shape as getFilteredAttributeDBStr but uses '?' placeholders. Each
 * value is appended to vColVal in placeholder order, so vColVal can go straight to
 * execPreparedStatement with recordCount 1. Keys are always translated by getColumnName. Values
 * must be Strings and are not uppercased here; upper(?) does that in the database.
 */
public String getQueryFilter(Map map, Vector vColVal)
    throws tcAPIException
{
    StringBuffer strQuery = new StringBuffer();
    for(Iterator keyIter = map.keySet().iterator(); keyIter.hasNext();)
    {
        String key = (String)keyIter.next();
        String value = (String)map.get(key);
        String column = getColumnName(key);
        strQuery.append(" and ");
        StringTokenizer tok = new StringTokenizer(value, ";");
        String token = null;
        if(tok.countTokens() > 1)
        {
            strQuery.append(" (");
            while(tok.hasMoreTokens()) 
            {
                token = tok.nextToken().trim();
                strQuery.append("upper(").append(column).append(')');
                if(token.indexOf("*") != -1)
                {
                    token = token.replace('*', '%');
                    strQuery.append(" like ");
                } else
                {
                    strQuery.append("=");
                }
                // Columns whose names contain _KEY, _CREATEBY or _UPDATEBY are compared with the
                // bare parameter, so "USR_KEY" with "5;6" gives "(upper(USR_KEY)=? OR
                // upper(USR_KEY)=?) " with 5 and 6 bound unchanged.
                if(column.indexOf("_KEY") == -1 && column.indexOf("_CREATEBY") == -1 && column.indexOf("_UPDATEBY") == -1)
                {
                    strQuery.append("upper(").append("?").append(") OR ");
                } else
                {
                    strQuery.append("?").append(" OR ");
                }
                vColVal.add(token);
            }
            // This removes the trailing " OR " left by the last token and closes the parenthesised
            // group.
            strQuery.replace(strQuery.length() - 4, strQuery.length(), ") ");
        } else
        {
            strQuery.append(" upper(").append(column).append(") ");
            if(value.indexOf("*") != -1)
            {
                value = value.replace('*', '%');
                strQuery.append(" like ");
            } else
            {
                strQuery.append(" = ");
            }
            if(column.indexOf("_KEY") == -1 && column.indexOf("_CREATEBY") == -1 && column.indexOf("_UPDATEBY") == -1)
            {
                strQuery.append("upper(").append("?").append(") ");
            } else
            {
                strQuery.append("?");
            }
            vColVal.add(value);
        }
    }

    return strQuery.toString();
}

/**
 * Only the named constructor sets this; with the default constructor getName returns null.
 */
private String isName;
private String isLanguage;
private String isCountry;
private String isVariant;
private tcErrorList ioErrorList;
/**
 * Overwritten on every getDataBase call, so it always holds the most recently built provider.
 */
private tcDataBase ioDataBase;
private SessionContext context;
/**
 * Shared by all instances and used only on getColumnCode's failure path before the exception is
 * rethrown as tcAPIException.
 */
private static Logger logger;

static 
{
    logger = Logger.getLogger("Xellerate.APIs");
}
}
