/*
 * Abstract base for records that insert, update or delete themselves through a tcDataProvider,
 * with one SQL-operation state and a reject bit set that every step reads. save and delete drive
 * the lifecycle: check the chosen operation, run the permission check and pre handlers, call the
 * subclass implementation, then run auditing and post handlers, and roll back when an error has
 * been recorded. Error codes are resolved by the provider into tcError objects whose action letter
 * changes the state. They are kept in a tcErrorList, on which a parent data object is registered
 * as receiver at construction. Handlers are loaded by class name from event rows queried for this
 * class and its superclasses, and run in sequence until one records an error or reject.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataAccessExceptionCodes;
import com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.orb.dataobj._tcDataObjIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.EJBContext;
import javax.naming.NamingException;

public abstract class tcDataObj
  implements _tcDataObjIntfOperations, tcOrbServerObject, tcErrorReceiver
{
  /**
   * The five D_ values are the states held in inSqlOperation. The methods below compare against
   * the same literals rather than these names, so changing a value here must be matched in every
   * comparison and in getSqlOperationName.
   */
  public static final int D_ERROR = -559038737;
  public static final int D_INSERT = -559038736;
  public static final int D_DELETE = -559038735;
  public static final int D_UPDATE = -559038734;
  public static final int D_UNKNOWN = -559038733;
  /**
   * These three values are the states of inEventState. runEvent sets the pre or post value just
   * before a handler runs and restores the unknown value afterwards. isPreEvent and isPostEvent
   * test against the same literals.
   */
  private static final int E_PRE = -559038732;
  private static final int E_POST = -559038731;
  private static final int E_UNKNOWN = -559038730;
  /**
   * These values match the bits of inRejected: 1 for any reject and 2 for a fatal reject.
   * fatalReject also stores 2 into inSqlOperation, which is why getSqlOperationName maps 2 to
   * FATAL REJECT.
   */
  private static final int E_REJECT = 1;
  protected static final int E_FATAL_REJECT = 2;
  /**
   * Permission results come in groups of four per operation: business-object permit and deny, then
   * plain permit and deny. Insert uses 1 to 4, update 5 to 8 and delete 9 to 12. The eventPre
   * methods treat either deny value of their group as refusal.
   */
  protected static final int D_BUSOBJ_INS_PERMIT = 1;
  protected static final int D_BUSOBJ_INS_DENY = 2;
  protected static final int D_INS_PERMIT = 3;
  protected static final int D_INS_DENY = 4;
  protected static final int D_BUSOBJ_UPD_PERMIT = 5;
  protected static final int D_BUSOBJ_UPD_DENY = 6;
  protected static final int D_UPD_PERMIT = 7;
  protected static final int D_UPD_DENY = 8;
  protected static final int D_BUSOBJ_DEL_PERMIT = 9;
  protected static final int D_BUSOBJ_DEL_DENY = 10;
  protected static final int D_DEL_PERMIT = 11;
  protected static final int D_DEL_DENY = 12;
  /**
   * containsInvalidCharacters repeats this exact string literal instead of reading the constant,
   * so both must be changed together.
   */
  private static final String INVALID_CHARACTERS = ";#/%=|+,\\\"<>";
  /**
   * A static map from session id to ignore flag, created on the first setIgnoreEvents call. While
   * it is null, isIgnoreEvents answers false for every session.
   */
  private static Hashtable ihIgnoreEvents;

  public static final String OBJECT_MANAGER = "ObjectManager";
  /**
   * Per-instance cache of isOperationAllowed answers, keyed by the sel column name. Nothing clears
   * it, so a change to group rights after the first check is not seen by this object.
   */
  protected Hashtable ihOperationAllowed;
  /**
   * Set only by the constructor that receives another data object. A non-null parent makes
   * isParentDataObject false, lets isOperationAllowed pass at once, and is registered as receiver
   * on this object's error list.
   */
  protected tcDataObj ioParentDataObj;
  protected tcDataProvider ioDataBase;
  /**
   * The handler loaded by the latest runEvent call. It is reset to null before each load, except
   * when runEvent returns early because events are ignored for the session.
   */
  protected tcEvent moEvent;
  /**
   * When set, this name replaces the class name in the dob_name match of the permission query.
   * Event handler queries always match class names.
   */
  private String isUDDataObjName = null;
  /**
   * The defaults 3, 7 and 11 are the plain permit values, so the isPermissible methods go on to
   * the group check. Only the business-object permit values 1, 5 and 9 short-circuit. Storing a
   * deny value such as 2 also leads to the group check.
   */
  private int inInsertPermit = 3;
  private int inUpdatePermit = 7;
  private int inDeletePermit = 11;

  /**
   * Holds errors and rejects and forwards them to registered receivers. removeInstance closes it
   * and sets it to null, so no error method may be called on this object afterwards.
   */
  private tcErrorList ioErrorList = 
    new tcErrorList();
  private int inSessionId;
  /**
   * Starts at D_UNKNOWN. inserting, updating, deleting, error, fatalReject and setSqlOperation
   * move it. Because hasError reads this field, an errored object fails every okayTo check and
   * cannot move to another operation.
   */
  private int inSqlOperation = -559038733;

  private short inRejected = 0;
  private boolean inDataObjDebug;
  private String isSourceSystem;
  private Vector ioChildDataObj;
  private String isDefaultStatus;
  /**
   * Once disableHandlers sets this, all six event methods return at once. That skips both the
   * permission check and the handlers, and nothing in this class clears the flag again.
   */
  private boolean ibDisableHandlers = false;
  private EJBContext ejbContext = null;

  private int inEventState = -559038730;

  private static Logger adpLogger = Logger.getLogger("Xellerate.Adapters");
  private static Logger logger = Logger.getLogger("Xellerate.Server");
  private static Logger performanceLogger = Logger.getLogger("Xellerate.Performance");

  /**
   * Repeats the field defaults and leaves ioParentDataObj null, so an object built this way is a
   * root. It has no provider until one is assigned, for example through setEJBContext.
   */
  protected tcDataObj()
  {
    this.inSessionId = -1;
    this.inSqlOperation = -559038733;
    this.ioDataBase = null;
    this.inRejected = 0;
    this.isSourceSystem = null;
    this.inEventState = -559038730;
    this.ihOperationAllowed = new Hashtable();
  }

  /**
   * Shares the source's provider. Only a tcDataObj source also becomes the parent: it is added as
   * receiver of this object's errors and keeps this object in its child list, so its
   * removeInstance reaches this object too.
   */
  protected tcDataObj(tcOrbServerObject source)
  {
    this();
    this.ioDataBase = source.getDataBase();
    if ((source instanceof tcDataObj)) {
      this.ioParentDataObj = ((tcDataObj)source);
      addErrorReceiver(this.ioParentDataObj);
      this.ioParentDataObj.registerChild(this);
    }
  }

  /**
   * The vector is created on the first child. The list exists only so that removeInstance can
   * cascade down to every child.
   */
  private void registerChild(tcDataObj child)
  {
    if (logger.isDebugEnabled()) logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataObj/registerChild"));

    if (this.ioChildDataObj == null) this.ioChildDataObj = new Vector();
    this.ioChildDataObj.addElement(child);

    if (logger.isDebugEnabled()) logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataObj/registerChild"));
  }

  protected void disableHandlers()
  {
    this.ibDisableHandlers = true;
  }

  public void setSessionId(int sessionId)
  {
    this.inSessionId = sessionId;
  }

  public int getSessionId()
  {
    return this.inSessionId;
  }

  /**
   * Tears down this object first and then each child in registration order. A child's own call
   * detaches the child's error list from this object. A second call finds every reference already
   * null and only logs.
   */
  public void removeInstance()
  {
    if (logger.isDebugEnabled()) logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataObj/registerChild"));

    this.ioDataBase = null;
    if (this.ioParentDataObj != null)
    {
      removeErrorReceiver(this.ioParentDataObj);
      this.ioParentDataObj = null;
    }
    if (this.ioErrorList != null)
      this.ioErrorList.close();
    this.ioErrorList = null;
    if (this.ioChildDataObj != null)
    {
      Enumeration children = this.ioChildDataObj.elements();
      while (children.hasMoreElements())
      {
        tcDataObj child = (tcDataObj)children.nextElement();

        if (child != null)
          child.removeInstance();
      }
      this.ioChildDataObj.removeAllElements();
      this.ioChildDataObj = null;
    }

    if (logger.isDebugEnabled()) logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataObj/registerChild")); 
  }

  /**
   * addError and addReject both end in handleError(tcError). The error's own action letter, not
   * the method called, decides whether it counts as an error or a reject.
   */
  public void addError(tcError error)
  {
    handleError(error);
  }

  public void addReject(tcError error)
  {
    handleError(error);
  }

  /**
   * Registering this object as its own receiver is refused with only a debug message. The early
   * return also skips the leaving-method log line.
   */
  public void addErrorReceiver(tcErrorReceiver receiver)
  {
    if (logger.isDebugEnabled()) logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataObj/addErrorReceiver"));

    if (this == receiver) {
      Logger.getLogger("ObjectManager").debug("Attempted to add a data object as same data object's error receiver");
      return;
    }
    this.ioErrorList.addErrorReceiver(receiver);

    if (logger.isDebugEnabled()) logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataObj/addErrorReceiver")); 
  }

  public void removeErrorReceiver(tcErrorReceiver receiver) {
    this.ioErrorList.removeErrorReceiver(receiver);
  }

  /**
   * Both arrays come from ioErrorList. Fatal rejects are filed as rejections, so they appear here
   * only via getRejections.
   */
  public tcError[] getErrors() {
    return this.ioErrorList.getErrors();
  }

  public tcError[] getRejections() {
    return this.ioErrorList.getRejections();
  }

  public tcDataProvider getDataBase()
  {
    return this.ioDataBase;
  }

  /**
   * The operation must already be chosen through inserting or updating. For a fresh object the
   * state is still UNKNOWN, so save reports DOBJ.WRONG_SQL_OP_FOR_SAVE with the parameters UNKNOWN
   * and -559038733 and returns false.
   */
  public boolean save()
  {
    if (logger.isDebugEnabled()) logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataObj/save"));
    boolean saved = false;
    this.isDefaultStatus = "Saving";
    try {
      setStatus(this.isDefaultStatus);
      if (isInserting()) {
        saved = insert();
        if (hasError()) {
          if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("InsFailed", "tcDataObj/save"));

          // Duplicate-key failures are recognised by substring in the error detail, one pattern
          // per database message style; any match switches the reported code to the
          // unique-constraint variant.
          int duplicate = 0;
          tcError[] errors = this.ioErrorList.getErrors();
          // Every recorded error is scanned, including those from pre handlers. For example, a
          // detail containing "Cannot insert duplicate key row" switches the reported code to
          // DOBJ.INSERT_FAILED_UNIQUE_CONSTRAINT_VIOLATED.
          for (int j = 0; j < errors.length; j++) {
            if ((errors[j] != null) && (errors[j].isDetail != null) && ((errors[j].isDetail.indexOf("unique constraint") != -1) || (errors[j].isDetail.indexOf("Cannot insert duplicate key row") != -1)))
            {
              duplicate = 1;
            }
          }
          if (duplicate != 0)
            handleError("DOBJ.INSERT_FAILED_UNIQUE_CONSTRAINT_VIOLATED");
          else
            handleError("DOBJ.INSERT_FAILED");
        }
      }
      else if (isUpdating()) {
        saved = update();
        // update may already have recorded DOBJ.UPDATE_FAILED, so the error list can hold that
        // code twice after a failed save.
        if (hasError()) {
          if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("UpFailed", "tcDataObj/save"));

          handleError("DOBJ.UPDATE_FAILED");
        }
      }
      else
      {
        if (logger.isErrorEnabled())
          logger.error(LoggerMessages.getMessage("WrongSql", "tcDataObj/save"));

        handleError("DOBJ.WRONG_SQL_OP_FOR_SAVE", new String[] { getSqlOperationName(), String.valueOf(getSqlOperation()) }, new String[0]);

        saved = false;
      }
    }
    catch (Throwable t) {
      // Catching Throwable also covers Errors. The recorded code normally marks the object as
      // errored, so the finally block then rolls back.
      logger.error("Error encountered in save of Data Object " + getClass().getName());
      if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/save", t.getMessage()), t);

      handleError("DOBJ.THROWABLE_IN_SAVE", new String[] { t.getClass().getName(), getClass().getName() }, new String[0], t);

      saved = false;
    }
    finally
    {
      try {
        // The second operand is true only through hasError, since saved is already false here;
        // rollback therefore runs only when the save failed with an error, not for a plain reject.
        if ((saved == false) && (saved || hasError())) doRollback();
        // Only the top-level object turns a fatal reject into an error; child objects leave the
        // decision to the parent they report to.
        if ((isParentDataObject()) && (hasFatalReject())) error();
      }
      catch (Throwable cleanupError)
      {
        try {
          if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/save", cleanupError.getMessage()), cleanupError);

          handleError("DOBJ.THROWABLE_IN_SAVE", new String[] { cleanupError.getClass().getName(), getClass().getName() }, new String[0], cleanupError);
        }
        catch (Throwable reportError)
        {
          if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/save", reportError.getMessage()), reportError);

        }

        // A failure during rollback or fatal-reject handling forces a false result and another
        // rollback attempt. doRollback turns data access failures into recorded codes rather than
        // throwing them.
        saved = false;
        doRollback();
      }
    }

    if (logger.isDebugEnabled()) logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataObj/save"));

    return saved;
  }

  /**
   * Reached only from save, and only after inserting has set the state. A fatal reject in the pre
   * handlers sets the state to 2, so okayToInsert is false and the write is skipped.
   * hasFatalReject then skips the post step and hasReject makes the result false. An error in the
   * pre handlers likewise skips the write.
   */
  private boolean insert() throws tcDataAccessException
  {
    if (logger.isDebugEnabled()) logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataObj/insert"));
    try
    {
      // Pre-insert handlers run before okayToInsert, so they can reject or error the object and
      // stop the insert from being attempted.
      eventPreInsert();

      if (okayToInsert())
      {
        String missingColumn;
        if ((missingColumn = checkRequiredColumns()) != null)
        {
          if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("ReqColNotFnd", "tcDataObj/insert"));

          handleError("DOBJ.MISSING_REQ_COLUMN", new String[] { missingColumn }, new String[] { missingColumn });

          return false;
        }

        // A failed insertImplementation returns at once without reporting a code here; save then
        // adds DOBJ.INSERT_FAILED if an error was recorded.
        if (!insertImplementation()) return false;
      }

      // Post handlers and auditing run only when the write produced neither an error nor a fatal
      // reject; a plain reject still lets them run but makes the method return false.
      if (!hasError()) {
        if (!hasFatalReject()) {
          setStatus(this.isDefaultStatus);
          notifyAuditor("INSERT");
          eventPostInsert();
          setStatus(this.isDefaultStatus);
        }
      }

      if ((hasError()) || (hasReject())) {
        boolean result = false;
    
        if (logger.isDebugEnabled()) logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataObj/insert")); 
        return result;
      }

      return true;
    } catch (Exception e) {
      if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/insert", e.getMessage()), e);
      error();

    }

    if (logger.isDebugEnabled()) logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataObj/insert"));

    return false;
  }

  /**
   * Public, so a caller may run it without save. In that case nothing rolls back on failure and
   * the duplicate-key check in save does not apply. Otherwise it follows the same pre,
   * implementation and post order as insert.
   */
  public boolean update()
    throws tcDataAccessException
  {
    if (logger.isDebugEnabled()) logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataObj/update"));
    try
    {
      eventPreUpdate();

      // Unlike insert, update reports DOBJ.UPDATE_FAILED itself on a missing column or failed
      // write, and save adds it again when an error is set.
      if (okayToUpdate())
      {
        String missingColumn;
        if ((missingColumn = checkRequiredColumns()) != null)
        {
          if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("ReqColNotFnd", "tcDataObj/update"));

          handleError("DOBJ.MISSING_REQ_COLUMN", new String[] { missingColumn }, new String[] { missingColumn });

          if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("UpFailed", "tcDataObj/update"));

          handleError("DOBJ.UPDATE_FAILED");

          return false;
        }

        if (!updateImplementation())
        {
          if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("UpFailed", "tcDataObj/update"));

          handleError("DOBJ.UPDATE_FAILED");

          return false;
        }
      }

      if (!hasError()) {
        if (!hasFatalReject()) {
          setStatus(this.isDefaultStatus);
          notifyAuditor("UPDATE");
          eventPostUpdate();
          setStatus(this.isDefaultStatus);
        }
      }

      if ((hasError()) || (hasReject())) {
        boolean result = false;
  
        if (logger.isDebugEnabled()) logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataObj/update")); 
        return result;
      }

      return true;
    } catch (Exception e) {
      // As in insert, an exception only sets the error state and leaves reporting to the caller.
      if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/update", e.getMessage()), e);
      error();

    }

    if (logger.isDebugEnabled()) logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataObj/update"));

    return false;
  }

  protected abstract boolean insertImplementation();

  protected abstract boolean updateImplementation();

  /**
   * The local deleted is never set to true, so the final return always gives false. Success is
   * reported only by the return inside the try, after no error and no reject.
   */
  public boolean delete() {
    if (logger.isDebugEnabled()) logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataObj/delete"));
    boolean deleted = false;
    this.isDefaultStatus = "Deleting";
    try {
      // Accepts an object already marked for delete, or tries to switch it to delete; deleting
      // succeeds from UPDATE or UNKNOWN as well as DELETE.
      if ((isDeleting()) || (deleting())) {
        // setStatus is empty in this class. The calls around each handler phase let an overriding
        // subclass restore the default status after runEvent has set it to a handler's event name.
        setStatus(this.isDefaultStatus);
        eventPreDelete();
        setStatus(this.isDefaultStatus);
        // When okayToDelete is false, for instance after a fatal reject in the pre handlers, the
        // implementation is skipped and the method falls through to the result checks.
        if ((okayToDelete()) && (!deleteImplementation())) {
          if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("DeleteFailed", "tcDataObj/delete"));

          // A fatal reject before this point makes okayToDelete false, so the implementation is
          // never called then. hasFatalReject here can only be true through the action letter of
          // the DELETE_FAILED lookup itself.
          handleError("DOBJ.DELETE_FAILED");
          if (hasError()) doRollback();
          if (hasFatalReject()) error();
          return false;
        }

        if ((!hasError()) && 
          (!hasFatalReject())) {
          setStatus(this.isDefaultStatus);
          notifyAuditor("DELETE");
          eventPostDelete();
          setStatus(this.isDefaultStatus);
        }

        if (hasError()) doRollback();
        if ((!hasError()) && (!hasReject())) {
          return true;
        }
        // With an error set neither branch returns, so control leaves the try and reaches the
        // rollback and false result below.
        if ((!hasError()) && (hasReject())) {
          return false;
        }
      }
      else
      {
        if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("WrongSqlOpforDelete", "tcDataObj/delete"));

        handleError("DOBJ.WRONG_SQL_OP_FOR_DELETE", new String[] { getSqlOperationName(), String.valueOf(getSqlOperation()) }, new String[0]);

        return false;
      }
    } catch (Exception e) {
      // Exceptions are only logged here with no code recorded. Only throwables that are not
      // Exceptions reach the next handler and record DOBJ.THROWABLE_IN_DELETE.
      if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/delete", e.getMessage()), e);

    } catch (Throwable t) {
      if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/delete", t.getMessage()), t);

      handleError("DOBJ.THROWABLE_IN_DELETE", new String[] { t.getClass().getName(), getClass().getName() }, new String[0], t);
    }

    // Reached after an exception or a recorded error; rollback runs a second time in the error
    // case.
    doRollback();

    if (logger.isDebugEnabled()) logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataObj/delete")); 
    return deleted;
  }

  /**
   * An empty hook that receives INSERT, UPDATE or DELETE after a write with no error and no fatal
   * reject, and before the post handlers run.
   */
  protected void notifyAuditor(String operation)
  {
  }

  protected abstract boolean deleteImplementation();

  protected abstract String[] getRequiredColumns();

  /**
   * The returned name is reported as the parameter of DOBJ.MISSING_REQ_COLUMN. A null return lets
   * the write go ahead.
   */
  protected abstract String checkRequiredColumns();

  /**
   * A rollback failure is turned into the keyword for that exception and recorded. Whether this
   * marks the object as errored depends on the action letter the provider returns for that
   * keyword.
   */
  protected void doRollback()
  {
    if (logger.isDebugEnabled()) logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataObj/doRollback"));
    try {
      rollback();
    }
    catch (tcDataAccessException e) {
      if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/doRollback", e.getMessage()), e);

      handleError(tcDataAccessExceptionCodes.getKeyword(e), e);
    }
    catch (tcClientDataAccessException e) {
      if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/doRollback", e.getMessage()), e);

      handleError(tcDataAccessExceptionCodes.getKeyword(e), e);
    }

    if (logger.isDebugEnabled()) logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataObj/doRollback"));

  }

  protected void commit()
    throws tcDataAccessException, tcClientDataAccessException
  {
    // When a user transaction is active the caller owns commit and rollback, so both are skipped
    // here.
    if (!getDataBase().isUserTransaction())
      getDataBase().commitTransaction();
  }

  /**
   * Like commit, this leaves an active user transaction to its owner, so doRollback has no effect
   * inside one.
   */
  protected void rollback() throws tcDataAccessException, tcClientDataAccessException
  {
    if (!getDataBase().isUserTransaction())
      getDataBase().rollbackTransaction();
  }

  public boolean isInserting()
  {
    if (this.inSqlOperation == -559038736) return true;

    return false;
  }

  public boolean isUpdating()
  {
    if (this.inSqlOperation == -559038734) return true;

    return false;
  }

  public boolean isDeleting()
  {
    if (this.inSqlOperation == -559038735) return true;

    return false;
  }

  /**
   * The error state shares the operation field, so error() replaces whatever operation was chosen.
   * An errored object is neither inserting, updating nor deleting.
   */
  public boolean hasError()
  {
    if (this.inSqlOperation == -559038737) return true;

    return false;
  }

  /**
   * inRejected is a bit set: bit 0 is any reject, bit 1 a fatal reject; fatalReject sets both.
   */
  public boolean hasReject()
  {
    if ((this.inRejected & 0x1) == 1) return true;

    return false;
  }

  public boolean hasFatalReject()
  {
    if ((this.inRejected & 0x2) == 2) return true;

    return false;
  }

  /**
   * For example, after updating has run the state is D_UPDATE, so this returns false and inserting
   * refuses to switch.
   */
  public boolean okayToInsert()
  {
    // UNKNOWN is the starting state, so any operation is allowed until one is chosen; after that
    // only the same operation is accepted.
    if ((this.inSqlOperation != -559038736) && (this.inSqlOperation != -559038733))
      return false;

    return true;
  }

  public boolean okayToUpdate()
  {
    if ((this.inSqlOperation != -559038734) && (this.inSqlOperation != -559038733))
      return false;

    return true;
  }

  /**
   * Delete is also allowed on an object already marked for update.
   */
  public boolean okayToDelete()
  {
    if ((this.inSqlOperation != -559038735) && (this.inSqlOperation != -559038734) && (this.inSqlOperation != -559038733))
    {
      return false;
    }
    return true;
  }

  /**
   * The state moves only when the okayTo check passes. For example, updating followed by inserting
   * returns false and leaves the state at D_UPDATE.
   */
  protected boolean inserting()
  {
    if (okayToInsert())
    {
      this.inSqlOperation = -559038736;
      return true;
    }
    return false;
  }

  protected boolean updating()
  {
    if (okayToUpdate())
    {
      this.inSqlOperation = -559038734;
      return true;
    }
    return false;
  }
  /**
   * Because okayToDelete accepts D_UPDATE, an object marked for update switches to delete here.
   * This is how delete accepts it.
   */
  protected boolean deleting() {
    if (okayToDelete())
    {
      this.inSqlOperation = -559038735;
      return true;
    }
    return false;
  }
  /**
   * Reject bits are not cleared. After a fatal reject this replaces the value 2 with D_ERROR, so
   * getSqlOperationName reports ERROR while hasFatalReject stays true.
   */
  protected void error() {
    this.inSqlOperation = -559038737;
  }

  /**
   * Only bit 0 is set and the operation is left alone. The okayTo checks still pass and the write
   * still runs, but insert, update and delete then return false.
   */
  protected void reject() {
    this.inRejected = ((short)(this.inRejected | 0x1));
  }

  /**
   * A fatal reject sets both reject bits and overwrites the SQL operation with 2, which matches
   * none of the D_ constants, so isInserting, isUpdating, isDeleting and hasError all become false
   * and every okayTo check fails afterwards.
   */
  protected void fatalReject() {
    this.inRejected = ((short)(this.inRejected | 0x2));
    this.inSqlOperation = 2;
    reject();
  }

  /**
   * The shorter overloads all call the four-argument form, filling in empty parameter arrays and a
   * null cause.
   */
  protected void handleError(String errorCode)
  {
    handleError(errorCode, new String[0], new String[0], null);
  }

  protected void handleError(String errorCode, Throwable cause) {
    handleError(errorCode, new String[0], new String[0], cause);
  }

  protected void handleError(String errorCode, String[] params, String[] extraParams)
  {
    handleError(errorCode, params, extraParams, null);
  }

  /**
   * Resolves the code into a tcError through the data provider, attaching the cause's stack trace
   * as detail; if that lookup itself fails, the object is marked as errored.
   */
  protected void handleError(String errorCode, String[] params, String[] extraParams, Throwable cause)
  {
    try
    {
      String stackTrace = "";

      // tcDataAccessException stack traces come from the helper, while any other cause is printed
      // through a StringWriter. The text becomes the detail that save later scans for
      // duplicate-key messages.
      if (cause != null) {
        if ((cause instanceof tcDataAccessException))
          stackTrace = tcDataAccessExceptionUtil.getStackTrace((tcDataAccessException)cause);
        else {
          StringWriter writer = new StringWriter();
          cause.printStackTrace(new PrintWriter(writer));
          stackTrace = writer.toString();
        }
      }
      handleError(this.ioDataBase.getError(errorCode, params, extraParams, stackTrace));
    }
    catch (tcDataAccessException e)
    {
      if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/handleError", e.getMessage()), e);

      // When the code cannot be resolved, the object is marked as errored but nothing is added to
      // the list, so getErrors does not show the original code.
      error();
    }
    catch (tcClientDataAccessException e)
    {
      if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/handleError", e.getMessage()), e);

      error();
    }
  }

  /**
   * The action letter decides the outcome: E and D mark the object as errored, F fatally rejects,
   * R rejects. Other letters and null errors are ignored.
   */
  protected void handleError(tcError error)
  {
    // method only labels the debug lines below.
    String method = "tcDataObj:handleErr";

    if (logger.isDebugEnabled() && error != null) {
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", method, "poError.isAction", error.isAction));

      logger.debug(LoggerMessages.getMessage("DataMethodDebug", method, "poError.isCode", error.isCode));

      logger.debug(LoggerMessages.getMessage("DataMethodDebug", method, "poError.isDescription", error.isDescription));

      logger.debug(LoggerMessages.getMessage("DataMethodDebug", method, "poError.isRemedy", error.isRemedy));

      logger.debug(LoggerMessages.getMessage("DataMethodDebug", method, "poError.isDetail", error.isDetail));
    }

    if (error != null)
    {
      // An error with a null action makes this throw.
      if (error.isAction.equals("E"))
      {
        error();
        this.ioErrorList.addError(error);
      }
      else if (error.isAction.equals("D"))
      {
        error();
        this.ioErrorList.addError(error);
      }
      else if (error.isAction.equals("F"))
      {
        // A fatal reject goes to the rejection list, not the error list, although it also makes
        // every later okayTo check fail.
        fatalReject();
        this.ioErrorList.addReject(error);
      }
      else if (error.isAction.equals("R"))
      {
        reject();
        this.ioErrorList.addReject(error);
      }
    }
  }

  /**
   * Besides the D_ values, this can return 2 after a fatal reject, or any value given to
   * setSqlOperation.
   */
  public int getSqlOperation()
  {
    return this.inSqlOperation;
  }

  protected void setSqlOperation(int sqlOperation) {
    this.inSqlOperation = sqlOperation;
  }

  /**
   * For example, the state 5 matches no case and yields "Bad sql operation 5".
   */
  protected String getSqlOperationName()
  {
    switch (this.inSqlOperation) {
    case -559038737:
      return "ERROR";
    case -559038736:
      return "INSERT";
    case -559038735:
      return "DELETE";
    case -559038734:
      return "UPDATE";
    case -559038733:
      return "UNKNOWN";
    case 2:
      return "FATAL REJECT";
    }

    return "Bad sql operation " + this.inSqlOperation;
  }

  /**
   * Typed column access is left to the subclass, and no method of this class calls these
   * accessors. Their meaning is fixed by the subclass and by the handlers that receive this object
   * in runEvent.
   */
  public abstract boolean getBoolean(String column);

  public abstract boolean getCurrentBoolean(String column);

  public abstract void setBoolean(String column, boolean value);

  public abstract byte getByte(String column);

  public abstract byte getCurrentByte(String column);

  public abstract void setByte(String column, byte value);

  public abstract byte[] getByteArray(String column);

  public abstract byte[] getCurrentByteArray(String column);

  public abstract void setByteArray(String column, byte[] value);

  public abstract Date getDate(String column);

  public abstract Date getCurrentDate(String column);

  public abstract void setDate(String column, Date value);

  public abstract double getDouble(String column);

  public abstract double getCurrentDouble(String column);

  public abstract void setDouble(String column, double value);

  public abstract float getFloat(String column);

  public abstract float getCurrentFloat(String column);

  public abstract void setFloat(String column, float value);

  public abstract int getInt(String column);

  public abstract int getCurrentInt(String column);

  public abstract void setInt(String column, int value);

  public abstract long getLong(String column);

  public abstract long getCurrentLong(String column);

  public abstract void setLong(String column, long value);

  public abstract short getShort(String column);

  public abstract short getCurrentShort(String column);

  public abstract void setShort(String column, short value);

  public abstract String getString(String column);

  public abstract String getCurrentString(String column);

  public abstract void setString(String column, String value);

  public abstract String getSqlText(String column);

  public abstract String getCurrentSqlText(String column);

  public abstract Time getTime(String column);

  public abstract Time getCurrentTime(String column);

  public abstract void setTime(String column, Time value);

  public abstract Timestamp getTimestamp(String column);

  public abstract Timestamp getCurrentTimestamp(String column);

  public abstract void setTimestamp(String column, Timestamp value);

  public abstract boolean hasColumn(String column);

  public abstract boolean isNull(String column);

  public abstract boolean isCurrentlyNull(String column);

  public abstract void setNull(String column, boolean value);

  public abstract int getDataType(String column);

  /**
   * The raw data is wrapped in a tcDataSet for the subclass. Any exception becomes
   * DOBJ.LOAD_DATASET_FAILED with the cause's stack trace as detail.
   */
  public void loadDataSetData(tcDataSetData data)
  {
    try
    {
      loadDataSet(new tcDataSet(data));
    } catch (Exception e) {
      if (logger.isErrorEnabled()) { logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/loadDataSetData", e.getMessage()), e);
      }
      handleError("DOBJ.LOAD_DATASET_FAILED", e);
    }
  }

  public abstract void loadDataSet(tcDataSet dataSet);

  /**
   * The subclass fills the set before the try. Only decryption and conversion are guarded, and on
   * their failure the method records DOBJ.EXTRACT_DATASET_FAILED and returns null.
   */
  public tcDataSetData extractDataSetData()
  {
    tcDataSet dataSet = new tcDataSet();
    extractDataSet(dataSet);
    try {
      dataSet.decryptDataSet(true);
      return dataSet.getDataSetData();
    } catch (Exception e) {
      if (logger.isErrorEnabled()) { logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/extractDataSetData", e.getMessage()), e);
      }
      handleError("DOBJ.EXTRACT_DATASET_FAILED", e);
    }
    return null;
  }

  public abstract void extractDataSet(tcDataSet dataSet);

  public String getUDDataObjName()
  {
    return this.isUDDataObjName;
  }

  protected void setUDDataObjName(String name)
  {
    this.isUDDataObjName = name;
  }

  /**
   * A business-object permit of 1 wins outright; otherwise the group check decides between 3 and
   * 4, and an exception while checking counts as denied.
   */
  public int isInsertPermissible()
  {
    String method = "tcDataObj:isInsertPermissible";

    // Example: with the default 3 and a user whose groups lack sel_insert_allow, the check returns
    // false. The class name is logged and the method returns 4, which eventPreInsert treats as
    // denied.
    if (this.inInsertPermit == 1) return 1;
    try
    {
      if (isOperationAllowed("sel_insert_allow"))
      {
        return 3;
      }
      Class cls = getClass();
      if (logger.isDebugEnabled()) { logger.debug(LoggerMessages.getMessage("DataMethodDebug", method, "c.getName()", cls.getName()));
      }
    }
    catch (Exception e) {
      if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/isInsertPermissible", e.getMessage()), e);

      // The permission error is recorded, and the method still falls through to return the deny
      // value.
      handleError("DOBJ.GET_INSERT_PERMISSION_FAILED", e);
    }
    return 4;
  }

  public void setInsertPermissible(int insertPermit)
  {
    this.inInsertPermit = insertPermit;
  }

  public int isUpdatePermissible()
  {
    String method = "tcDataObj:isUpdatePermissible";

    // Same scheme as insert: the business-object permit 5 wins outright, otherwise 7 when the
    // group check allows it, else 8.
    if (this.inUpdatePermit == 5) return 5;
    try
    {
      if (isOperationAllowed("sel_update_allow")) {
        return 7;
      }
      Class cls = getClass();
      if (logger.isDebugEnabled()) { logger.debug(LoggerMessages.getMessage("DataMethodDebug", method, "c.getName()", cls.getName()));
      }
    }
    catch (Exception e) {
      if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/isUpdatePermissible", e.getMessage()), e);

      handleError("DOBJ.GET_UPDATE_PERMISSION_FAILED", e);
    }
    return 8;
  }

  public void setUpdatePermissible(int updatePermit)
  {
    this.inUpdatePermit = updatePermit;
  }

  /**
   * Same scheme as insert: 9 wins outright, else 11 if allowed, else 12.
   */
  public int isDeletePermissible()
  {
    String method = "tcDataObj:isUpdatePermissible";

    if (this.inDeletePermit == 9) return 9;
    try
    {
      if (isOperationAllowed("sel_delete_allow"))
      {
        return 11;
      }

      Class cls = getClass();
      if (logger.isDebugEnabled()) { logger.debug(LoggerMessages.getMessage("DataMethodDebug", method, "c.getName()", cls.getName()));
      }
    }
    catch (Exception e) {
      if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/isDeletePermissible", e.getMessage()), e);

      handleError("DOBJ.GET_DELETE_PERMISSION_FAILED", e);
    }
    return 12;
  }

  public void setDeletePermissible(int deletePermit)
  {
    this.inDeletePermit = deletePermit;
  }

  /**
   * Child data objects are always allowed; their parent has already been checked. Results are
   * cached per operation for the life of this object.
   */
  public boolean isOperationAllowed(String operation) throws Exception
  {
    if (this.ioParentDataObj != null) return true;

    Object unused = null;
    Boolean cached;
    // A cached answer, true or false, is returned without querying.
    if ((cached = (Boolean)this.ihOperationAllowed.get(operation)) != null) {
      return cached.booleanValue();
    }
    // Group membership for the provider's current user. Each row supplies a ugp_key for the OR
    // list below.
    tcDataSet groups = tcUSR.getMemberOf(this.ioDataBase, this.ioDataBase.getUser());
    int groupCount = groups.getRowCount();
    // A user in no group is denied without querying.
    if (groupCount == 0) {
      setOperationAllowed(operation, false);
      return false;
    }

    // Example: for sel_insert_allow, class com.x.Foo and groups 10 and 12, the text is select
    // sel.sel_insert_allow from sel sel, dob dob, ugp ugp where dob.dob_key=sel.dob_key and
    // ugp.ugp_key=sel.ugp_key and dob.dob_name='com.x.Foo' and (ugp.ugp_key=10 or ugp.ugp_key=12).
    StringBuffer query = new StringBuffer();
    query.append("select sel.");
    query.append(operation);
    query.append(" from sel sel, dob dob, ugp ugp ");
    query.append("where dob.dob_key=sel.dob_key ");
    query.append("and ugp.ugp_key=sel.ugp_key ");
    query.append("and dob.dob_name='");
    if (this.isUDDataObjName == null) query.append(getClass().getName());
    else {
      query.append(this.isUDDataObjName);
    }
    query.append("' and (");
    for (int j = 0; j < groupCount; j++) {
      groups.goToRow(j);
      query.append("ugp.ugp_key=");
      query.append(groups.getSqlText("ugp_key"));
      if (j < groups.getRowCount() - 1)
        query.append(" or ");
    }
    query.append(")");

    tcDataSet permissions = new tcDataSet();
    permissions.setQuery(this.ioDataBase, query.toString());
    permissions.executeQuery();

    int rowCount = permissions.getRowCount();
    // No sel row for any of the user's groups means denied, and that answer is cached too.
    if (rowCount == 0) {
      setOperationAllowed(operation, false);
      return false;
    }

    // Every row must hold "1"; one group row without the right denies the operation, even if
    // another group grants it.
    for (int m = 0; m < rowCount; m++) {
      permissions.goToRow(m);
      if (!permissions.getString(operation).equals("1"))
      {
        setOperationAllowed(operation, false);
        return false;
      }
    }
    setOperationAllowed(operation, true);
    return true;
  }

  protected void setOperationAllowed(String operation, boolean allowed)
  {
    // Also usable by a subclass to preset the cache, which skips the query for that operation.
    this.ihOperationAllowed.put(operation, new Boolean(allowed));
  }

  /**
   * Flags are kept per session id in a static table shared by all data objects and are never
   * removed.
   */
  public static void setIgnoreEvents(int sessionId, boolean ignore) {
    if (ihIgnoreEvents == null) ihIgnoreEvents = new Hashtable();
    ihIgnoreEvents.put(new Integer(sessionId), new Boolean(ignore));
  }

  /**
   * Both a missing map and a session with no entry answer false.
   */
  public static boolean isIgnoreEvents(int sessionId) {
    if (ihIgnoreEvents == null) return false;
    Boolean ignore;
    if ((ignore = (Boolean)ihIgnoreEvents.get(new Integer(sessionId))) == null) return false;
    return ignore.booleanValue();
  }

  /**
   * True only for objects built without a parent data object. save uses this to decide who turns a
   * fatal reject into an error.
   */
  protected boolean isParentDataObject() {
    if (this.ioParentDataObj == null) return true;
    return false;
  }

  protected void eventPreInsert()
  {
    if (this.ibDisableHandlers) return;

    // In a child object isOperationAllowed passes at once, so this returns 3 unless a permit value
    // was set.
    int permission = isInsertPermissible();
    // Both the business-object deny (2) and the plain deny (4) block the insert and skip the pre
    // handlers.
    if ((permission == 2) || (permission == 4))
    {
      if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("InsertPermDenied", "tcDataObj/eventPreInsert"));

      handleError("DOBJ.INSERT_PERMISSION_DENIED");

      return;
    }
    try
    {
      String query = getEventQueryBase() + " and dvt.dvt_pre_insert_sequence>0 order by dvt.dvt_pre_insert_sequence";

      tcDataSet handlers = CacheUtil.getSetCachedQuery(this.ioDataBase, query, query, "DataObjectEventHandlers");

      // Handler rows come from a query cache keyed by the query text, so a handler change in the
      // database shows up only when that cache is refreshed.
      if (!handlers.isEmpty()) {
        for (int j = 0; j < handlers.getRowCount(); j++) {
          handlers.goToRow(j);
          // Passing true makes a handler result of 12245934 add a fatal rejection as well as the
          // ordinary one.
          runEvent(handlers, true);
        }
      }
    } catch (Throwable t) {
      if (logger.isErrorEnabled()) { logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/eventPreInsert", t.getMessage()), t);
      }
      handleError("DOBJ.EVT_PRE_INSERT_EXCEPTION", new String[] { getClass().getName() }, new String[0], t);
    }
  }

  protected void eventPostInsert()
  {
    // Post handlers run without any permission check, and only after a write with no error and no
    // fatal reject.
    if (this.ibDisableHandlers) return;
    try {
      String query = getEventQueryBase() + " and dvt.dvt_post_insert_sequence>0 order by dvt.dvt_post_insert_sequence";

      tcDataSet handlers = CacheUtil.getSetCachedQuery(this.ioDataBase, query, query, "DataObjectEventHandlers");

      if (!handlers.isEmpty())
      {
        for (int i = 0; i < handlers.getRowCount(); i++) {
          handlers.goToRow(i);
          // Passing false keeps a 12245934 result an ordinary rejection and lets a 12245936 result
          // record DOBJ_INVALID_EVT_DATACHANGE.
          runEvent(handlers, false);
        }
      }
    } catch (Throwable t) {
      if (logger.isErrorEnabled()) { logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/eventPreInsert", t.getMessage()), t);
      }
      handleError("DOBJ.EVT_POST_INSERT_EXCEPTION", new String[] { getClass().getName() }, new String[0], t);
    }
  }

  protected void eventPreUpdate()
  {
    if (this.ibDisableHandlers) return;

    int permission = isUpdatePermissible();
    // Either update deny value, 6 or 8, records the denial and skips the pre handlers.
    if ((permission == 6) || (permission == 8))
    {
      if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("UpdatepermDenied", "tcDataObj/eventPreUpdate"));

      handleError("DOBJ.UPDATE_PERMISSION_DENIED");

      return;
    }
    try
    {
      String query = getEventQueryBase() + " and dvt.dvt_pre_update_sequence>0 order by dvt.dvt_pre_update_sequence";

      tcDataSet handlers = CacheUtil.getSetCachedQuery(this.ioDataBase, query, query, "DataObjectEventHandlers");

      if (!handlers.isEmpty())
      {
        for (int j = 0; j < handlers.getRowCount(); j++) {
          handlers.goToRow(j);
          runEvent(handlers, true);
        }
      }
    } catch (Throwable t) {
      if (logger.isErrorEnabled()) { logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/eventPreUpdate", t.getMessage()), t);
      }
      handleError("DOBJ.EVT_PRE_UPDATE_EXCEPTION", new String[] { getClass().getName() }, new String[0], t);
    }
  }

  protected void eventPostUpdate()
  {
    if (this.ibDisableHandlers) return;
    try {
      String query = getEventQueryBase() + " and dvt.dvt_post_update_sequence>0 order by dvt.dvt_post_update_sequence";

      tcDataSet handlers = CacheUtil.getSetCachedQuery(this.ioDataBase, query, query, "DataObjectEventHandlers");

      if (!handlers.isEmpty())
      {
        for (int i = 0; i < handlers.getRowCount(); i++) {
          handlers.goToRow(i);
          runEvent(handlers, false);
        }
      }
    } catch (Throwable t) {
      if (logger.isErrorEnabled()) { logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/eventPostUpdate", t.getMessage()), t);
      }
      handleError("DOBJ.EVT_POST_UPDATE_EXCEPTION", new String[] { getClass().getName() }, new String[0], t);
    }
  }

  protected void eventPreDelete()
  {
    if (this.ibDisableHandlers) return;

    // Unlike insert and update, a denied delete does not return early, but the else branch still
    // skips the handlers.
    int permission = isDeletePermissible();
    // The recorded denial normally sets an error or reject, which okayToDelete or the checks in
    // delete then act on.
    if ((permission == 10) || (permission == 12))
    {
      if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("DelPerDenied", "tcDataObj/eventPreDelete"));
      handleError("DOBJ.DELETE_PERMISSION_DENIED");
    }
    else {
      try
      {
        String query = getEventQueryBase() + " and dvt.dvt_pre_delete_sequence>0 order by dvt.dvt_pre_delete_sequence";

        tcDataSet handlers = CacheUtil.getSetCachedQuery(this.ioDataBase, query, query, "DataObjectEventHandlers");

        if (!handlers.isEmpty()) {
          for (int j = 0; j < handlers.getRowCount(); j++) {
            handlers.goToRow(j);
            runEvent(handlers, true);
          }
        }
      } catch (Throwable t) {
        if (logger.isErrorEnabled()) { logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/eventPreDelete", t.getMessage()), t);
        }
        handleError("DOBJ.EVT_PRE_DELETE_EXCEPTION", new String[] { getClass().getName() }, new String[0], t);
      }
    }
  }

  protected void eventPostDelete()
  {
    if (this.ibDisableHandlers) return;
    try {
      String query = getEventQueryBase() + " and dvt.dvt_post_delete_sequence>0 order by dvt.dvt_post_delete_sequence";

      tcDataSet handlers = CacheUtil.getSetCachedQuery(this.ioDataBase, query, query, "DataObjectEventHandlers");

      if (!handlers.isEmpty())
      {
        for (int i = 0; i < handlers.getRowCount(); i++) {
          handlers.goToRow(i);
          runEvent(handlers, false);
        }
      }
    } catch (Throwable t) {
      if (logger.isErrorEnabled()) { logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/eventPostDelete", t.getMessage()), t);
      }
      handleError("DOBJ.EVT_POST_DELETE_EXCEPTION", new String[] { getClass().getName() }, new String[0], t);
    }
  }

  /**
   * Example: for com.x.Bar extending com.x.Base, which extends this class, the OR list names
   * com.x.Bar, com.x.Base and tcDataObj's own qualified name. The trailing ") " lets callers
   * append their own conditions.
   */
  protected String getEventQueryBase()
  {
    // Matches handlers registered under this class name or any superclass name up to Object, so a
    // handler on a base data object also fires for every subclass.
    String query = "select evt.evt_key, evt.evt_name, evt.evt_package from dob dob, evt evt, dvt dvt where dob.dob_key=dvt.dob_key and dvt.evt_key=evt.evt_key and (";

    Class cls = getClass();
    query = query + "dob.dob_name='" + cls.getName() + "' ";
    // Event handlers registered for any superclass apply as well
    for (cls = cls.getSuperclass(); !cls.getName().equals("java.lang.Object"); cls = cls.getSuperclass())
    {
      query = query + "or dob.dob_name='" + cls.getName() + "' ";
    }
    return query + ") ";
  }

  /**
   * Returns a status code from the handler, or a local code when the handler is skipped, cannot be
   * loaded or its adapter is unavailable.
   */
  protected int runEvent(tcDataSet eventSet, boolean preEvent) throws Exception
  {
    // Returns before loading anything, so moEvent keeps the previous handler in this case.
    if (isIgnoreEvents(getSessionId())) {
      return 12245938;
    }
    Object unused1 = null;
    Object unused2 = null;
    Object unused3 = null;
    Object unused4 = null;

    String eventName = eventSet.getString("evt_name").trim();
    this.moEvent = null;
    // Once the object has an error or a reject, the remaining handlers in the sequence are
    // skipped.
    if ((hasError()) || (hasReject())) {
      return 12245938;
    }
    // The handler class name is evt_package, a dot and evt_name, each trimmed.
    String className = eventSet.getString("evt_package").trim() + "." + eventName;
    try
    {
      // Adapter glue classes are loaded through the adapter class loader by event key, and only
      // after the adapter status check passes.
      if (className.startsWith("com.selmedor.xl.adapterGlue")) {
        tcADPClassLoader classLoader = tcADPClassLoader.getClassLoader(getDataBase());
        // A non-numeric evt_key throws here and is caught below as DOBJ.EVT_NOT_FOUND.
        long eventKey = Long.parseLong(eventSet.getString("evt_key").trim());
        if (checkAdapterStatus(eventKey) == 12245934) {
          handleError("ADP.ADAPTER_UNAVAILABLE");
          return 12245934;
        }
        this.moEvent = ((tcEvent)classLoader.loadAdapter(eventKey, className, true));
      } else {
        // Other handlers are created by their no-argument constructor. A class that is not a
        // tcEvent fails the cast inside the try and is also reported as DOBJ.EVT_NOT_FOUND.
        this.moEvent = ((tcEvent)Class.forName(className, true, tcADPClassLoader.getClassLoader()).newInstance());
      }
    }
    catch (Exception e)
    {
      if (logger.isErrorEnabled()) { logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/ runEvent", e.getMessage()), e);
      }
      handleError("DOBJ.EVT_NOT_FOUND", e);
      return 12245939;
    }

    // The state is set only after a successful load, so a load failure leaves it unchanged.
    this.inEventState = (preEvent ? -559038732 : -559038731);

    setStatus(this.moEvent.getEventName());

    String initMessage = null;
    String completeMessage = null;
    String errorMessage = null;
    String milName = null;
    try
    {
      // mil_name is absent from the event queries built in this class; the exception path sets an
      // empty name and selects the plain event messages.
      milName = eventSet.getString("mil_name").trim();
    }
    catch (Exception e) {
      milName = "";
    }
    if (milName.length() > 0) {
      initMessage = "AdapterInfoInit";
      completeMessage = "AdapterInfoComp";
      errorMessage = "AdapterErr";
    } else {
      initMessage = "EventInfoInit";
      completeMessage = "EventInfoComp";
      errorMessage = "EventErr";
    }
    if (adpLogger.isInfoEnabled()) adpLogger.info(LoggerMessages.getMessage(initMessage, this.moEvent.getEventName(), milName));

    long startTime = System.currentTimeMillis();
    // The handler gets the provider and this object, so it can change columns and record errors or
    // rejects. An exception from run leaves runEvent with the pre or post state still set and is
    // recorded by the calling event method.
    int result = this.moEvent.run(this.ioDataBase, this);
    long endTime = System.currentTimeMillis();
    if (performanceLogger.isInfoEnabled()) performanceLogger.info(new StringBuffer().append("AdapterInfoComp: ").append(LoggerMessages.getMessage(completeMessage, this.moEvent.getEventName(), milName)).append(":").append(endTime - startTime).toString());

    if (adpLogger.isInfoEnabled()) adpLogger.info(LoggerMessages.getMessage(completeMessage, this.moEvent.getEventName(), milName));

    // 12245933 records DOBJ.EVT_INTERNAL_ERROR. Its action letter, together with the checks at the
    // start of runEvent, decides whether later handlers are skipped.
    if (result == 12245933)
    {
      if (adpLogger.isErrorEnabled()) adpLogger.error(LoggerMessages.getMessage(errorMessage, this.moEvent.getEventName(), milName));

      if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("EVTIntErr", "tcDataObj/runEvent"));

      handleError("DOBJ.EVT_INTERNAL_ERROR", new String[] { this.moEvent.getEventName(), getClass().getName() }, new String[0]);
    }
    else if (result == 12245934)
    {
      if (adpLogger.isErrorEnabled()) adpLogger.error(LoggerMessages.getMessage(errorMessage, this.moEvent.getEventName(), milName));

      handleError("DOBJ.EVT_REJECTION");
      // In a pre handler this result adds a second, fatal rejection on top of the ordinary one; in
      // a post handler it stays an ordinary rejection.
      if (preEvent)
      {
        if (logger.isErrorEnabled()) logger.error(LoggerMessages.getMessage("EVTFatalRej", "tcDataObj/runEvent"));

        handleError("DOBJ.EVT_FATAL_REJECTION");
      }
    }
    else if (result == 12245935)
    {
      if (adpLogger.isErrorEnabled()) adpLogger.error(LoggerMessages.getMessage(errorMessage, this.moEvent.getEventName(), milName));

      handleError("DOBJ.EVT_REJECTION");
    }
    else if ((result == 12245936) && (!preEvent))
    {
      if (adpLogger.isErrorEnabled()) adpLogger.error(LoggerMessages.getMessage(errorMessage, this.moEvent.getEventName(), milName));

      handleError("DOBJ_INVALID_EVT_DATACHANGE", new String[] { this.moEvent.getEventName(), getClass().getName() }, new String[0]);
    }

    // The pre/post state is cleared after every result except 12245937, which leaves isPreEvent or
    // isPostEvent true after the call.
    if (result != 12245937)
    {
      this.inEventState = -559038730;
    }
    return result;
  }

  private int checkAdapterStatus(long eventKey)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataObj/checkAdapterStatus"));
    Connection connection = null;
    Statement statement = null;
    try {
      // Reads the adapter status over a direct pooled connection rather than through this object's
      // provider.
      connection = DirectDB.getConnection(1);
      String query = "select adp.adp_status from adp where evt_key = " + eventKey;
      statement = connection.createStatement();
      ResultSet resultSet = statement.executeQuery(query);
      if (resultSet.next()) {
        String status = resultSet.getString("adp_status");
        // An adapter counts as unavailable when its status is Recompile, in any case, or starts
        // with Disabled; a missing row or a lookup failure counts as available.
        if ((status.equalsIgnoreCase("Recompile")) || (status.startsWith("Disabled")))
        {
          int unavailable = 12245934;

          return unavailable;
        }
      }
    }
    catch (SQLException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/checkAdapterStatus", e.getMessage()), e);
    }
    catch (NamingException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/checkAdapterStatus", e.getMessage()), e);
    } finally {
      // The pooled connection is returned on every path, including the early return.
      if (statement != null) {
        try {
          statement.close();
        } catch (SQLException e) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObj/checkAdapterStatus", e.getMessage()), e);
        }
      }
      DirectDB.returnConnection(connection);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataObj/checkAdapterStatus"));
    // The only other result is 12245934, which is the single value runEvent tests for.
    return 1;
  }

  private boolean ignoreEvent(String name, String value)
  {
    return false;
  }

  public void setSourceSystem(String sourceSystem)
  {
    this.isSourceSystem = sourceSystem;
  }

  public String getSourceSystem() {
    // Callers get an empty string rather than null when no source system was set.
    if (this.isSourceSystem == null) return "";
    return this.isSourceSystem;
  }

  public boolean isPreEvent() {
    return this.inEventState == -559038732;
  }

  public boolean isPostEvent() {
    return this.inEventState == -559038731;
  }

  /**
   * An empty hook that receives the default status and each handler's event name. A subclass
   * overrides it to display progress.
   */
  public void setStatus(String status) {
  }

  /**
   * isDefaultStatus is null until save or delete has run, so before that this passes null.
   */
  public void setToDefaultStatus() {
    setStatus(this.isDefaultStatus);
  }

  public EJBContext getEJBContext()
  {
    return this.ejbContext;
  }

  /**
   * Setting the context also replaces the data provider with one bound to that context.
   */
  public void setEJBContext(EJBContext context)
  {
    // Only this object gets the new provider. Children built earlier keep the provider they copied
    // at construction.
    this.ejbContext = context;
    this.ioDataBase = new tcDataBase(getEJBContext());
  }

  /**
   * "view" in any case is always allowed. The three sel columns are read from the first sel row
   * for the numeric key, whatever the user's groups. Any other operation, or null, gives false. A
   * non-numeric key throws to the caller.
   */
  public static boolean hasPermission(String objectName, String key, String operation, tcDataProvider provider)
    throws Exception
  {
    boolean permitted = false;

    if (operation != null)
    {
      if (operation.toLowerCase().equals("view"))
      {
        permitted = true;
      }
      else if ((operation.toLowerCase().equals("sel_insert_allow")) || (operation.toLowerCase().equals("sel_update_allow")) || (operation.toLowerCase().equals("sel_delete_allow")))
      {
        String query = "select " + operation + " from sel where dob_key = ? ";

        PreparedStatementUtil statement = new PreparedStatementUtil();
        statement.setStatement(provider, query);
        statement.setLong(1, Long.parseLong(key));
        statement.execute();

        return statement.getDataSet().getBoolean(operation);
      }
    }
    return permitted;
  }

  /**
   * Returns true if the value holds any character from the fixed INVALID_CHARACTERS set.
   */
  protected boolean containsInvalidCharacters(String value)
  {
    // For example, "a/b" returns true at '/', while an empty value returns false because indexOf
    // never matches.
    char[] invalid;
    int count = (invalid = ";#/%=|+,\\\"<>".toCharArray()).length;
    for (int j = 0; j < count; j++) {
      if (value.indexOf(invalid[j]) >= 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * The caller supplies the character set. An empty set always gives false.
   */
  protected boolean containsInvalidCharacters(String value, String invalidCharacters) {
    char[] invalid;
    int count = (invalid = invalidCharacters.toCharArray()).length;
    for (int j = 0; j < count; j++) {
      if (value.indexOf(invalid[j]) >= 0) {
        return true;
      }
    }
    return false;
  }
}
