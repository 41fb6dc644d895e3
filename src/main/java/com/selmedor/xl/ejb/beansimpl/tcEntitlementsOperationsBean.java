/*
 * Inserts and updates rows of ENT_LIST from maps of column names to values. columns() checks a
 * map's keys against the allowed column set and upper-cases them. It leaves out the key and the
 * row version. The same name array then builds the SQL column list and drives setValues, which
 * binds the values in that order. Creation takes a key from the sequence per map. Modification
 * reads the stored row version, adds one to it as an 8-byte counter, and writes it back with the
 * changed columns.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Operations.tcEntitlementsOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Stateless entitlements bean over the entitlement list (ENT_LIST): a map of column names to
 * values is one entitlement. A new entitlement gets its key from ENT_LIST_SEQ and the creation
 * date of ENT_LIST_CREATE (yyyy-MM-dd HH:mm:ss) or now; a change sets the map's columns of the
 * entitlement of its ENT_LIST_KEY, with a new row version. A column ENT_LIST does not have is
 * refused (tcInvalidAttributeException).
 */
public class tcEntitlementsOperationsBean extends tcBaseUtility implements SessionBean, tcEntitlementsOperationsIntf
{
  private static Logger logger = Logger.getLogger("Xellerate.APIs");

  /**
   * The only columns a map may set. ENT_LIST_KEY and ENT_LIST_ROWVER are absent because columns()
   * skips them and the code sets them itself.
   */
  private static final Set COLUMNS = new HashSet(Arrays.asList(new String[] {"ENT_LIST_CREATE", "ENT_LIST_CREATEBY",
      "ENT_VALID", "ENT_DISPLAY_NAME", "SDK_KEY", "ENT_CODE", "ENT_VALUE", "OBJ_KEY", "LKV_KEY", "SDC_KEY", "SVR_KEY"}));

  public tcEntitlementsOperationsBean()
  {
    super("Entitlements API Class");
  }

  public void ejbCreate() throws CreateException
  {
  }

  public long[] createEntitlementList(List entitlements)
    throws tcAPIException, tcInvalidAttributeException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEntitlementsOperationsBean/createEntitlementList"));
    // One key per map, in list order. An empty list inserts nothing and returns an empty array.
    long[] keys = new long[entitlements.size()];
    try
    {
      for (int i = 0; i < keys.length; i++)
      {
        Map entitlement = (Map) entitlements.get(i);
        tcDataSet next = new tcDataSet();
        // Each entitlement takes its own sequence value, read from the single row of the query,
        // before its insert is built.
        next.setQuery(getDataBase(), "select ENT_LIST_SEQ.nextval from dual");
        next.executeQuery();
        keys[i] = next.getLong(0);
        StringBuffer columns = new StringBuffer("ENT_LIST_KEY, ENT_LIST_ROWVER, ENT_LIST_UPDATE");
        // A new row starts with a fixed initial row version and the current database date as its
        // update date. modfiyEntitlementlist later increments that row version.
        StringBuffer values = new StringBuffer("?, HEXTORAW('0000000000000000'), SYSDATE");
        // The name order from the HashSet is arbitrary but fixed for this array. The column list
        // and setValues both walk the same array, so placeholders and values stay aligned.
        String[] names = columns(entitlement);
        for (int c = 0; c < names.length; c++)
        {
          columns.append(", ").append(names[c]);
          values.append(", ?");
        }
        // ENT_LIST_CREATE defaults to SYSDATE only when the map does not give it; a given value
        // must parse as a JDBC timestamp in setValues.
        if (!Arrays.asList(names).contains("ENT_LIST_CREATE"))
        {
          columns.append(", ENT_LIST_CREATE");
          values.append(", SYSDATE");
        }
        PreparedStatementUtil insert = new PreparedStatementUtil();
        // Column names come only from the allowed set, so the concatenated SQL holds no caller
        // text; the values go through placeholders.
        insert.setStatement(getDataBase(), "insert into ENT_LIST (" + columns + ") values (" + values + ")");
        insert.setLong(1, keys[i]);
        // Values start at parameter 2, after the key. With names {ENT_CODE, ENT_VALUE} the
        // parameters are 1 key, 2 ENT_CODE, 3 ENT_VALUE.
        setValues(insert, 2, entitlement, names);
        insert.executeUpdate();
      }
    }
    catch (tcInvalidAttributeException e)
    {
      // An unknown column reaches the caller as it is, not wrapped in tcAPIException. Entitlements
      // inserted before it in the list are not removed here.
      throw e;
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEntitlementsOperationsBean/createEntitlementList", e.getMessage()), e);
      throw new tcAPIException(e.getMessage());
    }
    return keys;
  }

  public void modfiyEntitlementlist(List entitlements, tcDataSet selectedData)
    throws tcAPIException, tcInvalidAttributeException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEntitlementsOperationsBean/modfiyEntitlementlist"));
    try
    {
      for (Iterator it = entitlements.iterator(); it.hasNext();)
      {
        Map entitlement = (Map) it.next();
        // The key is found whatever the case of the map's key, such as "ent_list_key". It may be a
        // Number or a String, since it is parsed from toString.
        Object key = value(entitlement, "ENT_LIST_KEY");
        if (key == null)
          throw new tcAPIException("An entitlement to change names no ENT_LIST_KEY");
        String[] names = columns(entitlement);
        PreparedStatementUtil read = new PreparedStatementUtil();
        read.setStatement(getDataBase(), "select ENT_LIST_ROWVER from ENT_LIST where ENT_LIST_KEY = ?");
        // A key that is not a whole number fails in parseLong. That failure is caught below and
        // becomes tcAPIException.
        read.setLong(1, Long.parseLong(key.toString()));
        read.execute();
        // The stored row version is only read to compute the next one; it is not compared with any
        // version from the caller.
        byte[] rowver = read.getDataSet().getByteArray("ENT_LIST_ROWVER");
        // A missing or empty version is treated as eight zero bytes, so the first change gives a
        // version ending in 1.
        rowver = rowver == null || rowver.length == 0 ? new byte[8] : rowver;
        // Adds one to the version as a big-endian counter. The last byte is incremented, and the
        // carry moves left only while a byte wraps to 0. Example: ...05 becomes ...06 and stops;
        // ...00 FF becomes ...01 00.
        for (int b = rowver.length - 1; b >= 0 && ++rowver[b] == 0; b--)
          ;
        // The SET list holds only the map's columns besides the update date and row version, so
        // columns left out of the map keep their values.
        StringBuffer sql = new StringBuffer("update ENT_LIST set ENT_LIST_UPDATE = SYSDATE, ENT_LIST_ROWVER = ?");
        for (int c = 0; c < names.length; c++)
          sql.append(", ").append(names[c]).append(" = ?");
        sql.append(" where ENT_LIST_KEY = ?");
        PreparedStatementUtil update = new PreparedStatementUtil();
        update.setStatement(getDataBase(), sql.toString());
        update.setByteArray(1, rowver);
        setValues(update, 2, entitlement, names);
        // The key comes after the new row version and the value parameters. With 2 names the
        // parameters are 1 version, 2 and 3 values, 4 key.
        update.setLong(names.length + 2, Long.parseLong(key.toString()));
        update.executeUpdate();
      }
    }
    catch (tcAPIException e)
    {
      // The missing-key error is caught only to be rethrown unchanged rather than wrapped by the
      // generic handler below.
      throw e;
    }
    catch (tcInvalidAttributeException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEntitlementsOperationsBean/modfiyEntitlementlist", e.getMessage()), e);
      throw new tcAPIException(e.getMessage());
    }
  }

  /** The map's columns to write: all but the key and the row version, each one ENT_LIST has. */
  private static String[] columns(Map entitlement) throws tcInvalidAttributeException
  {
    // A set, so two map keys differing only in case, such as "ent_code" and "ENT_CODE", give one
    // column. value() then returns whichever matching entry iteration meets first.
    Set names = new HashSet();
    for (Iterator it = entitlement.keySet().iterator(); it.hasNext();)
    {
      // Names are matched in upper case, so keys may come in any case; keys that are not Strings
      // are named by toString.
      String name = it.next().toString().toUpperCase();
      // The key and row version may be present, as modfiyEntitlementlist needs the key, but they
      // are never written from the map.
      if (name.equals("ENT_LIST_KEY") || name.equals("ENT_LIST_ROWVER"))
        continue;
      if (!COLUMNS.contains(name))
        throw new tcInvalidAttributeException("The entitlement list has no column " + name);
      names.add(name);
    }
    // An empty map, or one with only the key and row version, gives no names. An insert then sets
    // only the generated columns, and an update only the date and version.
    return (String[]) names.toArray(new String[names.size()]);
  }

  /**
   * Binds each name's value at parameter first + c, so the caller's placeholders must follow the
   * names array in order.
   */
  private static void setValues(PreparedStatementUtil statement, int first, Map entitlement, String[] names)
  {
    for (int c = 0; c < names.length; c++)
    {
      // A missing value and a null value both bind SQL NULL as VARCHAR.
      Object value = value(entitlement, names[c]);
      if (value == null)
        statement.setNull(first + c, java.sql.Types.VARCHAR);
      else if (names[c].equals("ENT_LIST_CREATE"))
        statement.setTimeStamp(first + c, Timestamp.valueOf(value.toString()));
      else
        statement.setString(first + c, value.toString());
    }
  }

  /** The value of the map's key that names the given upper-case column, in any case. */
  private static Object value(Map entitlement, String name)
  {
    // A linear scan over the entries, so each lookup is case-insensitive at the cost of one pass
    // per column.
    for (Iterator it = entitlement.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry entry = (Map.Entry) it.next();
      // The given name must already be upper case; only the map's key is upper-cased here.
      if (entry.getKey().toString().toUpperCase().equals(name))
        return entry.getValue();
    }
    return null;
  }
}
