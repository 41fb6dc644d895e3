/*
 * Answers batches of permission questions. hasPermission maps each Operation to a Boolean by
 * calling isPermission. isPermission looks up the entity's data object through getDataObjName (a
 * query over the win and dob tables), turns the action into a permission name, and reflectively
 * calls a static hasPermission method on the class named by dob_name. The Class objects for that
 * reflective signature are cached in two static fields that are filled on first use. Failures
 * reach callers as a tcAPIException with a generic message, and the real cause goes only to the
 * log.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcPermissionOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.Operation;
import com.selmedor.xl.vo.OperationPermissions;

import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcPermissionOperationsBean extends tcBaseUtility
  implements SessionBean, tcPermissionOperationsIntf
{
  private static Logger logger = Logger.getLogger("Xellerate.APIs");
  /**
   * These cache the Class objects used in the reflective signature. They stay null until
   * isPermission first needs them, and are then filled through classForName.
   */
  static Class stringClass;
  static Class dataProviderClass;

  public tcPermissionOperationsBean() { super("Permission Management API Class");
  }

  public void ejbCreate() throws CreateException {
  }

  /**
   * Returns a table from each operation to its Boolean result, and an empty array gives an empty
   * table. A null array, or any operation whose check fails, aborts the whole batch with
   * tcAPIException, so no partial table is returned.
   */
  public OperationPermissions hasPermission(Operation[] ops) throws tcAPIException {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPermissionOperationsBean/hasPermission"));
    Hashtable myHash = new Hashtable();
    try
    {
      for (int temp = 0; temp < ops.length; temp++) {
        Operation operation = ops[temp];
        // Hashtable keys rely on Operation's equals and hashCode, so an operation equal to an
        // earlier one overwrites that entry. The result is boxed as a Boolean because Hashtable
        // holds only objects.
        myHash.put(operation, new Boolean(isPermission(operation)));
      }
    }
    catch (Exception pdE)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPermissionOperationsBean/hasPermission", "Error occurred while searching for permissions"));
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPermissionOperationsBean/hasPermission", pdE.getMessage()), pdE);
      throw new tcAPIException("Error occurred while searching for permissions");
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPermissionOperationsBean/hasPermission"));
    return new OperationPermissions(myHash);
  }

  /**
   * Decides one operation by loading the data object class mapped to the entity name and asking
   * its static hasPermission method. The result defaults to false.
   */
  private boolean isPermission(Operation operation) throws tcAPIException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPermissionOperationsBean/isPermission"));
    boolean permitted = false;
    try {
      // Each call to getDataObjName runs its own query for the same entity name. Index 1 holds the
      // class name to load, and index 0 holds the dob_key that is passed on.
      String dataObjectClass = getDataObjName(operation.getEntityName())[1];
      String dataObjKey = getDataObjName(operation.getEntityName())[0];
      String action = operation.getAction();
      String entityKey = String.valueOf(operation.getKey());

      String permissionName = null;

      if (action != null)
      {
        // Matching ignores case, so "Update" maps to SEL_UPDATE_ALLOW. Any other action leaves
        // permissionName null.
        if (action.toLowerCase().equals("create"))
          permissionName = "SEL_INSERT_ALLOW";
        else if (action.toLowerCase().equals("update"))
          permissionName = "SEL_UPDATE_ALLOW";
        else if (action.toLowerCase().equals("delete"))
          permissionName = "SEL_DELETE_ALLOW";
        else if (action.toLowerCase().equals("view"))
          permissionName = "view";
      }
      // Without a permission name the data object class is never loaded, and the method returns
      // false.
      if (permissionName != null) {
        Class tcDataObjObj = Class.forName(dataObjectClass);
        // The target must declare a public static hasPermission(String, String, String,
        // tcDataProvider). Otherwise getMethod throws NoSuchMethodException, which the catch below
        // turns into tcAPIException.
        Method method = tcDataObjObj.getMethod("hasPermission", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, dataProviderClass == null ? (dataProviderClass = classForName("com.selmedor.xl.dataaccess.tcDataProvider")) : dataProviderClass });

        // The null target requires the method to be static. Arguments are passed in this order:
        // entity key, dob_key, permission name, then the bean's database connection. The cast
        // needs a Boolean, and a primitive boolean return is boxed by invoke.
        permitted = ((Boolean)method.invoke(null, new Object[] { entityKey, dataObjKey, permissionName, getDataBase() })).booleanValue();
      }
    } catch (Exception pdE) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPermissionOperationsBean/isPermission", "Error occurred while searching for permissions"));
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPermissionOperationsBean/isPermission", pdE.getMessage()), pdE);
      throw new tcAPIException("Error occurred while searching for permissions");
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPermissionOperationsBean/isPermission"));
    return permitted;
  }

  /**
   * Returns {dob_key, dob_name} for the window whose description equals winKey, read from the data
   * set after the query runs. A null winKey becomes the text null inside the quoted literal.
   */
  private String[] getDataObjName(String winKey)
    throws tcAPIException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPermissionOperationsBean/getDataObjName"));
    String[] winDobsName = new String[2];
    try {
      // single quotes are doubled so the value stays inside the SQL literal
      String query = "select dob.dob_key,dob_name from win,dob where win.dob_key = dob.dob_key and win_window_desc='" + (winKey == null ? null : winKey.replace("'", "''")) + "' ";
      tcDataSet pdWin = new tcDataSet();
      pdWin.setQuery(getDataBase(), query);
      pdWin.executeQuery();
      winDobsName[0] = pdWin.getString("dob_key");
      winDobsName[1] = pdWin.getString("dob_name");
    } catch (Exception pdE) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPermissionOperationsBean/getDataObjName", "Error occurred while searching for the data object"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPermissionOperationsBean/getDataObjName", pdE.getMessage()), pdE);

      throw new tcAPIException("Error occurred while searching for the data object");
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPermissionOperationsBean/getDataObjName"));
    return winDobsName;
  }

  /**
   * Rethrows a missing class as NoClassDefFoundError. Being an Error, it passes through
   * isPermission's catch of Exception and reaches the caller unwrapped.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
