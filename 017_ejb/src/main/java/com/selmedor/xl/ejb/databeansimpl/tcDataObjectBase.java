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
  private static Logger logger;
  private tcDataObj dataobj;
  private String dataobjName;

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
      String className = "com.selmedor.xl.dataobj." + dataobjName;
      Class cls = Class.forName(className);
      Constructor ct = cls.getConstructor(new Class[0]);
      dataobj = (tcDataObj)ct.newInstance(new Object[0]);
      dataobj.setEJBContext(context);
    }
    catch(Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObjectBase/ejbCreate", e.getMessage()), e);
      throw new CreateException(e.getMessage());
    }
  }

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

  public abstract boolean getBoolean(String s);

  public abstract boolean getCurrentBoolean(String s);

  public abstract void setBoolean(String s, boolean flag);

  public abstract byte getByte(String s);

  public abstract byte getCurrentByte(String s);

  public abstract void setByte(String s, byte value);

  public abstract byte[] getByteArray(String s);

  public abstract byte[] getCurrentByteArray(String s);

  public abstract void setByteArray(String s, byte data[]);

  public abstract Date getDate(String s);

  public abstract Date getCurrentDate(String s);

  public abstract void setDate(String s, Date date);

  public abstract double getDouble(String s);

  public abstract double getCurrentDouble(String s);

  public abstract void setDouble(String s, double d);

  public abstract float getFloat(String s);

  public abstract float getCurrentFloat(String s);

  public abstract void setFloat(String s, float f);

  public abstract int getInt(String s);

  public abstract int getCurrentInt(String s);

  public abstract void setInt(String s, int i);

  public abstract long getLong(String s);

  public abstract long getCurrentLong(String s);

  public abstract void setLong(String s, long l);

  public abstract short getShort(String s);

  public abstract short getCurrentShort(String s);

  public abstract void setShort(String s, short value);

  public abstract String getString(String s);

  public abstract String getCurrentString(String s);

  public abstract void setString(String s, String value);

  public abstract String getSqlText(String s);

  public abstract String getCurrentSqlText(String s);

  public abstract Time getTime(String s);

  public abstract Time getCurrentTime(String s);

  public abstract void setTime(String s, Time time);

  public abstract Timestamp getTimestamp(String s);

  public abstract Timestamp getCurrentTimestamp(String s);

  public abstract void setTimestamp(String s, Timestamp timestamp);

  public abstract boolean hasColumn(String s);

  public abstract boolean isNull(String s);

  public abstract boolean isCurrentlyNull(String s);

  public abstract void setNull(String s, boolean flag);

  public abstract int getDataType(String s);

  protected tcDataObj getDataobj()
  {
    return dataobj;
  }

  static
  {
    logger = Logger.getLogger("Xellerate.Server");
  }
}
