/*
 * Base class for session beans that each wrap one data object. ejbCreate builds
 * com.selmedor.xl.dataobj plus the bean's name through reflection, using the public no-argument
 * constructor, then hands the new object the session context. Save, delete, state checks, errors
 * and dataset load and extract are forwarded here, while typed column access is left abstract for
 * subclasses. setSessionContext must run before ejbCreate, or the object receives a null context.
 * Any failure while loading or building is logged and rethrown as CreateException.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataObj;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.lang.reflect.Constructor;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionContext;

public abstract class tcDataObjectBase
{
  private SessionContext context;
  /**
   * Shared by every instance; assigned in the static block at the end of the class.
   */
  private static Logger logger;
  private tcDataObj dataobj;
  /**
   * Suffix of the class name loaded in ejbCreate; null when the no-argument constructor was used.
   */
  private String dataobjName;

  /**
   * Leaves the name null, so ejbCreate concatenates and looks up com.selmedor.xl.dataobj.null,
   * which fails and surfaces as CreateException.
   */
  public tcDataObjectBase()
  {
  }

  public tcDataObjectBase(String dataobjName)
  {
    this.dataobjName = dataobjName;
  }

  public void ejbActivate()
    throws EJBException
  {
  }

  public void ejbPassivate()
    throws EJBException
  {
  }

  /**
   * After this, every forwarded call throws NullPointerException until ejbCreate runs again.
   */
  public void ejbRemove()
    throws EJBException
  {
    dataobj = null;
  }

  public void setSessionContext(SessionContext sessionContext)
    throws EJBException
  {
    context = sessionContext;
  }

  public SessionContext getSessionContext()
  {
    return context;
  }

  public void ejbCreate()
    throws CreateException
  {
    try
    {
      // For example, the name tcDOB gives com.selmedor.xl.dataobj.tcDOB.
      String className = "com.selmedor.xl.dataobj." + dataobjName;
      Class cls = Class.forName(className);
      // Needs a public no-argument constructor; otherwise NoSuchMethodException is raised and
      // handled by the catch below.
      Constructor ct = cls.getConstructor(new Class[0]);
      // A class that is not a tcDataObj fails this cast with ClassCastException, which the catch
      // also handles.
      dataobj = (tcDataObj)ct.newInstance(new Object[0]);
      // Passes whatever setSessionContext stored, including null if it was never called.
      dataobj.setEJBContext(context);
    }
    catch(Exception e)
    {
      // Catches every Exception, so reflection errors and failures inside the constructor end the
      // same way.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObjectBase/ejbCreate", e.getMessage()), e);
      // Only the message is carried over; the original exception goes to the log, not into the
      // CreateException.
      throw new CreateException(e.getMessage());
    }
  }

  /**
   * The forwarding methods from here on add no logic, so results and exceptions come straight from
   * the data object.
   */
  public tcError[] getErrors()
  {
    return getDataobj().getErrors();
  }

  public tcError[] getRejections()
  {
    return getDataobj().getRejections();
  }

  public boolean save()
  {
    return getDataobj().save();
  }

  public boolean delete()
  {
    return getDataobj().delete();
  }

  public boolean isInserting()
  {
    return getDataobj().isInserting();
  }

  public boolean isUpdating()
  {
    return getDataobj().isUpdating();
  }

  public boolean isDeleting()
  {
    return getDataobj().isDeleting();
  }

  public boolean hasError()
  {
    return getDataobj().hasError();
  }

  /**
   * Load and extract go to the same object, so data loaded here is what save later works on.
   */
  public void loadDataSetData(tcDataSetData dataset)
  {
    getDataobj().loadDataSetData(dataset);
  }

  public tcDataSetData extractDataSetData()
  {
    return getDataobj().extractDataSetData();
  }

  public void setSourceSystem(String source)
  {
    getDataobj().setSourceSystem(source);
  }

  public String getSourceSystem()
  {
    return getDataobj().getSourceSystem();
  }

  public boolean okayToInsert()
  {
    return getDataobj().okayToInsert();
  }

  public boolean okayToUpdate()
  {
    return getDataobj().okayToUpdate();
  }

  public boolean okayToDelete()
  {
    return getDataobj().okayToDelete();
  }

  public int getSqlOperation()
  {
    return getDataobj().getSqlOperation();
  }

  /**
   * Each column type has a stored get, a current get and a set, all implemented in
   * tcBusinessObjectBase by forwarding to the business object.
   */
  public abstract boolean getBoolean(String columnName);

  public abstract boolean getCurrentBoolean(String columnName);

  public abstract void setBoolean(String columnName, boolean value);

  public abstract byte getByte(String columnName);

  public abstract byte getCurrentByte(String columnName);

  public abstract void setByte(String columnName, byte value);

  public abstract byte[] getByteArray(String columnName);

  public abstract byte[] getCurrentByteArray(String columnName);

  public abstract void setByteArray(String columnName, byte data[]);

  public abstract Date getDate(String columnName);

  public abstract Date getCurrentDate(String columnName);

  public abstract void setDate(String columnName, Date date);

  public abstract double getDouble(String columnName);

  public abstract double getCurrentDouble(String columnName);

  public abstract void setDouble(String columnName, double value);

  public abstract float getFloat(String columnName);

  public abstract float getCurrentFloat(String columnName);

  public abstract void setFloat(String columnName, float value);

  public abstract int getInt(String columnName);

  public abstract int getCurrentInt(String columnName);

  public abstract void setInt(String columnName, int value);

  public abstract long getLong(String columnName);

  public abstract long getCurrentLong(String columnName);

  public abstract void setLong(String columnName, long value);

  public abstract short getShort(String columnName);

  public abstract short getCurrentShort(String columnName);

  public abstract void setShort(String columnName, short value);

  public abstract String getString(String columnName);

  public abstract String getCurrentString(String columnName);

  public abstract void setString(String columnName, String value);

  public abstract String getSqlText(String columnName);

  public abstract String getCurrentSqlText(String columnName);

  public abstract Time getTime(String columnName);

  public abstract Time getCurrentTime(String columnName);

  public abstract void setTime(String columnName, Time time);

  public abstract Timestamp getTimestamp(String columnName);

  public abstract Timestamp getCurrentTimestamp(String columnName);

  public abstract void setTimestamp(String columnName, Timestamp timestamp);

  public abstract boolean hasColumn(String columnName);

  public abstract boolean isNull(String columnName);

  public abstract boolean isCurrentlyNull(String columnName);

  public abstract void setNull(String columnName, boolean isNull);

  public abstract int getDataType(String columnName);

  /**
   * Returns the field as is, so the result is null before ejbCreate or after ejbRemove.
   */
  protected tcDataObj getDataobj()
  {
    return dataobj;
  }

  /**
   * Runs once per class load, before any instance can reach the logger in ejbCreate.
   */
  static
  {
    logger = Logger.getLogger("Xellerate.Server");
  }
}
