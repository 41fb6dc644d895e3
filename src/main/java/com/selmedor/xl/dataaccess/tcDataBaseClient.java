/*
 * Forwards database operations from a client to a remote tcDataBase bean and turns each remote
 * failure into a tcClientDataAccessException with a numeric code. Construction calls
 * bindToInstance, which builds a JNDI environment from configuration, creates the bean under the
 * current login session, wraps it in a security proxy and stores it in ioDataBaseIntf. Each
 * forwarding method gets that reference through getInterface, checks its required arguments
 * locally, makes the remote call, and maps failures: remote data errors keep their cause,
 * RemoteException becomes 97531, and an OutOfMemoryError during a read becomes 1021. close clears
 * the reference, and later calls then fail with 1015 from getInterface. Most methods are
 * synchronized on the instance, so one client serializes its callers onto one bound bean.
 */
package com.selmedor.xl.dataaccess;

import Thor.API.Base.SecurityInvocationHandler;
import Thor.API.Security.XLClientSecurityAssociation;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.interfaces.tcDataBase;
import com.selmedor.xl.ejb.interfaces.tcDataBaseUtil;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TimeZone;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * The object's lifecycle is construct (which binds), use, then close. A bind that fails with one
 * of the three caught checked exceptions leaves the object usable but unbound, so the failure
 * shows up on the first forwarded call as code 1015.
 */
public class tcDataBaseClient
  implements tcDataProvider
{
  /**
   * Shared by all instances. The static initializer at the end of the class assigns it when the
   * class loads, so it is already set when the constructors run bindToInstance and log its
   * failures.
   */
  private static Logger logger;
  /**
   * Null means never bound, bound unsuccessfully, or closed. setInterface writes it and close
   * clears it. getInterface and isOpen both test it, and subclasses can read it directly because
   * it is protected.
   */
  protected tcDataBase ioDataBaseIntf;
  /**
   * Only the constructors set this value. A rebind, such as the one getUser does after a
   * RemoteException, leaves it as it was.
   */
  private String isInstanceId;

  /**
   * With no instance ID, the field is the empty string. The argument passed to bind is not used by
   * bindToInstance.
   */
  public tcDataBaseClient()
  {
    isInstanceId = "";
    // bindToInstance logs a bind failure instead of throwing it, so this constructor still returns
    // an object. The caller sees the failure later as 1015 from the first forwarded call.
    bindToInstance("does not matter");
  }

  /**
   * The ID is stored before the bind, so getInstanceId returns it even if the bind fails.
   */
  public tcDataBaseClient(String irisInstanceId)
  {
    isInstanceId = irisInstanceId;
    // The bind target comes only from the Discovery.CoreServer configuration, so instances built
    // with different IDs bind the same way and differ only in what getInstanceId returns.
    bindToInstance(irisInstanceId);
  }

  /**
   * Public, so it can be called again to rebind. setInterface runs only when creation reaches the
   * proxy step. If one of the three exceptions is thrown, the field keeps its previous value,
   * which is null for a fresh client and the old proxy for a rebind.
   */
  public void bindToInstance(String irisInstanceId) {
      try {
          tcDataBase dataBase = null;

          // The JNDI environment is taken from the Discovery.CoreServer setting, and the
          // credentials may be added to this same table. The inner class reads it later, so it
          // must be final.
          final Hashtable env = ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings();
          // Only when appServerName is "oracle" are the session's user name and password added to
          // the JNDI environment. Other servers get the Discovery.CoreServer settings unchanged.
          if (ConfigurationClient.getConfigurationClient().getString("appServerName", "default").equals("oracle")) {
              // Both values come from the same current login session that later runs the create
              // and backs the proxy, so the JNDI identity and the runAs subject belong to one
              // login.
              env.put("java.naming.security.principal", XLClientSecurityAssociation.getLoginSession().getUserName());
              env.put("java.naming.security.credentials", XLClientSecurityAssociation.getLoginSession().getPassword());
          }
          // The bean is created inside runAs so the lookup and create run as the current login
          // session's subject. The checked exceptions cannot escape PrivilegedAction.run, so they
          // come back as the return value and are rethrown below.
          Object objectToReturnFromCall =
          XLClientSecurityAssociation.getLoginSession().runAs(
                  new PrivilegedAction() {

                      // Returns either the created bean or one of the three checked exceptions as
                      // a value. Other exceptions, including runtime ones, are not caught here.
                      public Object run() {

                          try {
                              // getHome takes the prepared environment for the lookup, and create
                              // asks that home for a bean, so each call to bindToInstance gets a
                              // bean of its own.
                              return (tcDataBaseUtil.getHome(env).create());
                          } catch (RemoteException e) {
                              return e;
                          } catch (CreateException e) {
                              return e;
                          } catch (NamingException e) {
                              return e;
                          }

                      }
                  });

          // If the result is none of the three exception types and not a tcDataBase, dataBase
          // stays null and the proxy below still wraps it. Calls would then fail inside the
          // handler rather than here.
          if (objectToReturnFromCall instanceof RemoteException) {

              // Rethrowing here sends the exception to the matching catch at the end of the
              // method, which only logs it. setInterface is then skipped, so the previous
              // interface stays in place.
              throw (RemoteException) objectToReturnFromCall;
          } else if (objectToReturnFromCall instanceof NamingException) {

              throw (NamingException) objectToReturnFromCall;

          } else if (objectToReturnFromCall instanceof CreateException) {

              throw (CreateException) objectToReturnFromCall;

          } else if (objectToReturnFromCall instanceof tcDataBase) {
              dataBase = (tcDataBase) objectToReturnFromCall;
          }
          // Every later call goes through this proxy, so SecurityInvocationHandler runs each
          // remote method with the same login session that created the bean.
          setInterface((tcDataBase) Proxy.newProxyInstance(tcDataBase.class.getClassLoader(),
                  new Class[]{tcDataBase.class},
                  new SecurityInvocationHandler(XLClientSecurityAssociation.getLoginSession(),
                          dataBase)));


      }
      catch (NamingException ne) {
          // The three handlers differ only in the exception they log. None of them rethrows, so
          // bindToInstance never reports these failures to its caller.
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/bindToInstance", ne.getMessage()), ne);

      }
      catch (RemoteException re) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/bindToInstance", re.getMessage()), re);

      }
      catch (CreateException ce) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/bindToInstance", ce.getMessage()), ce);

      }
  }

  /**
   * For a client built with the no-argument constructor this is the empty string.
   */
  public String getInstanceId() {
    return isInstanceId;
  }

  /**
   * A fixed value. It does not depend on the instance ID or on the bound bean.
   */
  public String getRepositoryId() {
    return "-97531";
  }

  public synchronized String getURL() throws tcClientDataAccessException {
    try {
      // Only RemoteException is caught. A 1015 from getInterface on an unbound client is thrown
      // straight to the caller without reaching the log call below.
      return getInterface().getURL();
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getURL", ce.getMessage()), ce);
    }

    // Reached only when the remote call threw. 97531 is the code every method here uses for a
    // RemoteException.
    throw new tcClientDataAccessException(97531);
  }

  public synchronized String getMemberOfList() throws tcClientDataAccessException {
    throw new tcClientDataAccessException(15000);
  }

  public synchronized String getUser() throws tcClientDataAccessException, tcDataSetException, tcDataAccessException {
    try {
      // First attempt. The handler catches only RemoteException, so an unbound client fails here
      // with 1015 and no retry. The rebind below runs only when a bound reference fails remotely.
      return getInterface().getUser();
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getUser", ce.getMessage()), ce);

      // Lost remote reference: bind once more and retry once. The argument to bindToInstance is
      // not read, and isInstanceId is left as it was.
      try
      {
        bindToInstance("does not matter");
        // Any failure on the retry, including a second RemoteException or a 1015 from
        // getInterface, is logged and falls through to the 97531 below.
        return getInterface().getUser(); } catch (Exception ce2) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getUser", ce2.getMessage()), ce2);
      }

    }

    // Reached only when the first call threw RemoteException and the retry also failed for any
    // reason, so the caller sees one code, 97531, for both attempts.
    throw new tcClientDataAccessException(97531);
  }

  /**
   * A null class name is rejected locally with 1019 before any remote call.
   */
  public synchronized void addDriver(String irsClassName) throws tcClientDataAccessException {
    if (irsClassName == null) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/addDriver", "Driver Class Name can not be null"));

      throw new tcClientDataAccessException(1019);
    }
    try
    {
      // A tcDataAccessException from the remote side is passed as the cause of the client
      // exception, so its own code and message reach the caller instead of being replaced by a
      // fixed number.
      getInterface().addDriver(irsClassName);
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/addDriver", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/addDriver", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  public synchronized boolean isOpen() throws tcClientDataAccessException
  {
    // Checks the field directly rather than calling getInterface, so a client that was never bound
    // or has been closed reports false instead of throwing 1015.
    if (ioDataBaseIntf == null) {
      return false;
    }
    try {
      // Only a non-null field gets this far, so the remote isOpen decides the answer, and remote
      // failures are thrown instead of being reported as false.
      return getInterface().isOpen();
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/isOpen", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/isOpen", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  public synchronized void close()
    throws tcClientDataAccessException
  {
    try
    {
      // After a successful close the field is null, so a second close fails with 1015 from
      // getInterface instead of doing nothing.
      getInterface().close();
      // The reference is cleared only after the remote close returns normally. If close throws,
      // the field keeps the old interface.
      ioDataBaseIntf = null;
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/close", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/close", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  /**
   * A null statement is rejected with 1025 before the remote call. The same check and code are
   * used for every statement, procedure and buffer argument below.
   */
  public synchronized tcDataSetData readStatement(String irsStatement) throws tcClientDataAccessException {
    if (irsStatement == null) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/readStatement", "SQL statement is null"));

      throw new tcClientDataAccessException(1025);
    }
    try
    {
      return getInterface().readStatement(irsStatement);
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/readStatement", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (OutOfMemoryError e) {
      // The OutOfMemoryError is logged and replaced by a checked exception with code 1021, so
      // callers of a read handle it through the same tcClientDataAccessException path as other
      // data errors.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/readStatement", e.getMessage()), e);

      throw new tcClientDataAccessException(1021);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/readStatement", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  public synchronized tcDataSetData readPartialStatement(String irsStatement, int iiFirstRow, int iiLastRow) throws tcClientDataAccessException {
    if (irsStatement == null) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/readPartialStatement", "SQL statement is null"));

      throw new tcClientDataAccessException(1025);
    }
    try
    {
      // Uses the same null check and exception mapping as readStatement. iiFirstRow and iiLastRow
      // are forwarded exactly as given.
      return getInterface().readPartialStatement(irsStatement, iiFirstRow, iiLastRow);
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/readPartialStatement", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (OutOfMemoryError e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/readPartialStatement", e.getMessage()), e);

      throw new tcClientDataAccessException(1021);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/readPartialStatement", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  /**
   * The same wrapping as readStatement, but nothing is logged on failure.
   */
  public synchronized tcDataSetData readStoredProcedure(String irsName, HashMap irhInParams, HashMap irhOutParams, HashMap irhInOutParams) throws tcClientDataAccessException
  {
    if (irsName == null) {
      throw new tcClientDataAccessException(1025);
    }
    try {
      // The three parameter maps are passed on as given. None of them is checked for null here, so
      // only the procedure name is validated locally.
      return getInterface().readStoredProcedure(irsName, irhInParams, irhOutParams, irhInOutParams);
    }
    catch (tcDataAccessException ae) {
      throw new tcClientDataAccessException(ae);
    }
    catch (OutOfMemoryError e) {
      throw new tcClientDataAccessException(1021);
    }
    catch (RemoteException ce) {
      throw new tcClientDataAccessException(97531);
    }
  }

  public synchronized tcDataSetData readStoredProcedure(int iiEncryptionType, String irsName, HashMap irhInParams, HashMap irhOutParams, HashMap irhInOutParams)
    throws tcClientDataAccessException
  {
    if (irsName == null) {
      throw new tcClientDataAccessException(1025);
    }
    try {
      // iiEncryptionType is forwarded unchanged, and the remote side decides which values it
      // accepts. The mapping matches the overload without it: 1025, cause kept, 1021, 97531.
      return getInterface().readStoredProcedure(iiEncryptionType, irsName, irhInParams, irhOutParams, irhInOutParams);
    }
    catch (tcDataAccessException ae) {
      throw new tcClientDataAccessException(ae);
    }
    catch (OutOfMemoryError e) {
      throw new tcClientDataAccessException(1021);
    }
    catch (RemoteException ce) {
      throw new tcClientDataAccessException(97531);
    }
  }

  /**
   * The row bounds are passed on unchecked. Their meaning and range are decided by the remote
   * side.
   */
  public synchronized tcDataSetData readPartialStoredProcedure(String irsName, HashMap irhInParams, HashMap irhOutParams, int iiFirstRow, int iiLastRow, HashMap irhInOutParams) throws tcClientDataAccessException
  {
    if (irsName == null) {
      throw new tcClientDataAccessException(1025);
    }
    try {
      return getInterface().readPartialStoredProcedure(irsName, irhInParams, irhOutParams, iiFirstRow, iiLastRow, irhInOutParams);
    }
    catch (tcDataAccessException ae) {
      throw new tcClientDataAccessException(ae);
    }
    catch (OutOfMemoryError e) {
      throw new tcClientDataAccessException(1021);
    }
    catch (RemoteException ce) {
      throw new tcClientDataAccessException(97531);
    }
  }

  public synchronized tcDataSetData readPartialStoredProcedure(int iiEncryptionType, String irsName, HashMap irhInParams, HashMap irhOutParams, int iiFirstRow, int iiLastRow, HashMap irhInOutParams) throws tcClientDataAccessException
  {
    if (irsName == null) {
      throw new tcClientDataAccessException(1025);
    }
    try
    {
      // This overload passes the encryption type on to the remote call.
      return getInterface().readPartialStoredProcedure(iiEncryptionType, irsName, irhInParams, irhOutParams, iiFirstRow, iiLastRow, irhInOutParams);
    }
    catch (tcDataAccessException ae) {
      throw new tcClientDataAccessException(ae);
    }
    catch (OutOfMemoryError e) {
      throw new tcClientDataAccessException(1021);
    }
    catch (RemoteException ce) {
      throw new tcClientDataAccessException(97531);
    }
  }

  /**
   * Unlike most methods in this class, the prepared-statement variants are not synchronized and
   * log nothing before they rethrow.
   */
  public tcDataSetData readPreparedStatement(String irsStatement, HashMap irhParams) throws tcClientDataAccessException {
    if (irsStatement == null) {
      throw new tcClientDataAccessException(1025);
    }
    try
    {
      // Because this method takes no lock, it can run while another thread is inside a
      // synchronized method of the same client. It uses whatever reference getInterface returns at
      // the moment of the call.
      return getInterface().readPreparedStatement(irsStatement, irhParams);
    }
    catch (tcDataAccessException ae) {
      throw new tcClientDataAccessException(ae);
    }
    catch (OutOfMemoryError e) {
      throw new tcClientDataAccessException(1021);
    }
    catch (RemoteException ce) {
      throw new tcClientDataAccessException(97531);
    }
  }

  public tcDataSetData readPreparedStatement(int iiEncryptionType, String irsStatement, HashMap irhParams) throws tcClientDataAccessException
  {
    if (irsStatement == null) {
      throw new tcClientDataAccessException(1025);
    }
    try {
      // Same as the two-argument form, with the encryption type forwarded unchanged and again no
      // lock and no logging.
      return getInterface().readPreparedStatement(iiEncryptionType, irsStatement, irhParams);
    }
    catch (tcDataAccessException ae) {
      throw new tcClientDataAccessException(ae);
    }
    catch (OutOfMemoryError e) {
      throw new tcClientDataAccessException(1021);
    }
    catch (RemoteException ce) {
      throw new tcClientDataAccessException(97531);
    }
  }

  public tcDataSetData readPartialPreparedStatement(String irsStatement, HashMap irhParams, int iiFirstRow, int iiLastRow) throws tcClientDataAccessException
  {
    if (irsStatement == null) {
      throw new tcClientDataAccessException(1025);
    }
    try
    {
      // The prepared-statement form of readPartialStatement. The row bounds and the parameter map
      // reach the remote side unchecked.
      return getInterface().readPartialPreparedStatement(irsStatement, irhParams, iiFirstRow, iiLastRow);
    }
    catch (tcDataAccessException ae) {
      throw new tcClientDataAccessException(ae);
    }
    catch (OutOfMemoryError e) {
      throw new tcClientDataAccessException(1021);
    }
    catch (RemoteException ce) {
      throw new tcClientDataAccessException(97531);
    }
  }

  public tcDataSetData readPartialPreparedStatement(int iiEncryptionType, String irsStatement, HashMap irhParams, int iiFirstRow, int iiLastRow) throws tcClientDataAccessException
  {
    if (irsStatement == null) {
      throw new tcClientDataAccessException(1025);
    }
    try {
      // Combines the encryption type with the row bounds. Everything except the null statement is
      // passed on without local checks.
      return getInterface().readPartialPreparedStatement(iiEncryptionType, irsStatement, irhParams, iiFirstRow, iiLastRow);
    }
    catch (tcDataAccessException ae) {
      throw new tcClientDataAccessException(ae);
    }
    catch (OutOfMemoryError e) {
      throw new tcClientDataAccessException(1021);
    }
    catch (RemoteException ce) {
      throw new tcClientDataAccessException(97531);
    }
  }

  /**
   * Returns the remote result unchanged. Remote data errors keep their cause, while connection
   * failures become 97531.
   */
  public synchronized int writeStatement(String irsStatement) throws tcClientDataAccessException {
    if (irsStatement == null) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/writeStatement", "SQL statement is null"));

      throw new tcClientDataAccessException(1025);
    }
    try
    {
      // The write methods have no OutOfMemoryError handler, unlike the reads, so such an error
      // reaches the caller as an Error and not as code 1021.
      return getInterface().writeStatement(irsStatement);
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/writeStatement", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/writeStatement", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  public int writePreparedStatement(String irsStatement, HashMap irhParams, int[] iraColumnIndexes) throws tcClientDataAccessException
  {
    if (irsStatement == null) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/writePreparedStatement", "SQL statement is null"));

      throw new tcClientDataAccessException(1025);
    }
    try
    {
      // Not synchronized, yet it logs every failure, unlike the unsynchronized read variants.
      // iraColumnIndexes and irhParams are forwarded without local checks.
      return getInterface().writePreparedStatement(irsStatement, irhParams, iraColumnIndexes);
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/writePreparedStatement", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/writePreparedStatement", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  public int writePreparedStatement(int iiEncryptionType, String irsStatement, HashMap irhParams, int[] iraColumnIndexes) throws tcClientDataAccessException
  {
    if (irsStatement == null) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/writePreparedStatement", "SQL statement is null"));

      throw new tcClientDataAccessException(1025);
    }
    try
    {
      // Same as the three-argument form, with iiEncryptionType forwarded unchanged to the remote
      // write.
      return getInterface().writePreparedStatement(iiEncryptionType, irsStatement, irhParams, iraColumnIndexes);
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/writePreparedStatement", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/writePreparedStatement", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  /**
   * Transaction state is held by the remote bean. This client keeps none of its own, so
   * isTransaction must ask the server.
   */
  public synchronized void startTransaction(boolean ibIsUserTransaction) throws tcClientDataAccessException {
    try {
      // start, commit and rollback act on the bean behind this client's proxy, so a transaction
      // begun here has to be finished through the same client instance.
      getInterface().startTransaction(ibIsUserTransaction);
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/startTransaction", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/startTransaction", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  public synchronized void commitTransaction() throws tcClientDataAccessException {
    try {
      // A failed commit is wrapped with its cause and rethrown. This client does not roll back on
      // its own, so the caller decides whether to call rollbackTransaction.
      getInterface().commitTransaction();
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/commitTransaction", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/commitTransaction", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  public synchronized void rollbackTransaction() throws tcClientDataAccessException {
    try {
      // Like commit, a data error keeps its cause and a RemoteException becomes 97531. After a
      // failure the remote transaction state is whatever the bean left.
      getInterface().rollbackTransaction();
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/rollbackTransaction", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/rollbackTransaction", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  /**
   * The remote method throws no data-access error, so only connection failures are mapped, and
   * they become 97531.
   */
  public synchronized boolean isTransaction() throws tcClientDataAccessException
  {
    try {
      return getInterface().isTransaction();
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/isTransaction", ce.getMessage()), ce);
    }

    // Reached only after a RemoteException has been logged. A 1015 from an unbound client is
    // thrown from getInterface and bypasses this line.
    throw new tcClientDataAccessException(97531);
  }

  public synchronized boolean isUserTransaction() throws tcClientDataAccessException {
    try {
      // Has the same structure as isTransaction, with only RemoteException mapped and 1015 passing
      // through unlogged.
      return getInterface().isUserTransaction();
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/isUserTransaction", ce.getMessage()), ce);
    }

    throw new tcClientDataAccessException(97531);
  }

  public synchronized String getDatabaseProductName() throws tcClientDataAccessException
  {
    try
    {
      // The product name comes from the remote side. A data error there is wrapped with its cause
      // and a RemoteException becomes 97531.
      return getInterface().getDatabaseProductName();
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getDatabaseProductName", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getDatabaseProductName", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  public synchronized String getDatabaseProductVersion() throws tcClientDataAccessException {
    try {
      // Mirrors getDatabaseProductName for the version string.
      return getInterface().getDatabaseProductVersion();
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getDatabaseProductVersion", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getDatabaseProductVersion", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  public synchronized tcDataSetData getTables(String irsCatalog, String irsSchemaPattern, String irsTableNamePattern, String[] iraTypes) throws tcClientDataAccessException
  {
    // The schema is checked before the table name, so getTables(null, null, null, null) fails with
    // 1024, not 1026.
    if (irsSchemaPattern == null) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getTables", "Schema pattern is null"));

      throw new tcClientDataAccessException(1024);
    }
    if (irsTableNamePattern == null) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getTables", "Tabel Name pattern is null"));

      throw new tcClientDataAccessException(1026);
    }

    // Routes to one of four remote methods, depending on which optional arguments are null. Schema
    // and table-name patterns are required and are checked first, with 1024 and 1026.
    if ((irsCatalog == null) && (iraTypes == null)) {
      try {
        // For example, getTables(null, "S", "T%", null) arrives here and calls the remote variant
        // that takes only the two patterns.
        return getInterface().getTablesWithoutCatalogOrTypes(irsSchemaPattern, irsTableNamePattern);
      }
      catch (tcDataAccessException ae) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getTables", ae.getMessage()), ae);

        throw new tcClientDataAccessException(ae);
      }
      catch (RemoteException ce) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getTables", ce.getMessage()), ce);

        throw new tcClientDataAccessException(97531);
      }
    }

    // Here the types are non-null, because the case with both values null has already returned
    // above.
    if (irsCatalog == null) {
      try {
        // For example, getTables(null, "S", "T%", new String[]{"TABLE"}) arrives here and passes
        // the patterns and the types.
        return getInterface().getTablesWithoutCatalog(irsSchemaPattern, irsTableNamePattern, iraTypes);
      }
      catch (tcDataAccessException ae) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getTables", ae.getMessage()), ae);

        throw new tcClientDataAccessException(ae);
      }
      catch (RemoteException ce) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getTables", ce.getMessage()), ce);

        throw new tcClientDataAccessException(97531);
      }
    }
    // Here the catalog is non-null, so only the types can be missing.
    if (iraTypes == null) {
      try {
        // For example, getTables("C", "S", "T%", null) arrives here and passes the catalog and the
        // two patterns.
        return getInterface().getTablesWithoutTypes(irsCatalog, irsSchemaPattern, irsTableNamePattern);
      }
      catch (tcDataAccessException ae) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getTables", ae.getMessage()), ae);

        throw new tcClientDataAccessException(ae);
      }
      catch (RemoteException ce) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getTables", ce.getMessage()), ce);

        throw new tcClientDataAccessException(97531);
      }
    }

    // Both catalog and types are given.
    try
    {
      // For example, getTables("C", "S", "T%", new String[]{"TABLE"}) arrives here and all four
      // arguments go to the full remote method.
      return getInterface().getTables(irsCatalog, irsSchemaPattern, irsTableNamePattern, iraTypes);
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getTables", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getTables", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  public synchronized tcDataSetData getPrimaryKeys(String irsCatalog, String irsSchema, String irsTable) throws tcClientDataAccessException {
    try {
      // Unlike getTables and getColumns, this method checks no arguments, so null catalog, schema
      // or table values go to the remote side unchanged.
      return getInterface().getPrimaryKeys(irsCatalog, irsSchema, irsTable);
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getPrimaryKeys", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getPrimaryKeys", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  public synchronized tcDataSetData getExportedKeys(String irsCatalog, String irsSchema, String irsTable) throws tcClientDataAccessException
  {
    try {
      // Same forwarding and mapping as getPrimaryKeys, with no local argument checks.
      return getInterface().getExportedKeys(irsCatalog, irsSchema, irsTable);
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getExportedKeys", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getExportedKeys", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  public synchronized tcDataSetData getImportedKeys(String irsCatalog, String irsSchema, String irsTable) throws tcClientDataAccessException {
    try {
      // Same forwarding and mapping as getPrimaryKeys, with no local argument checks.
      return getInterface().getImportedKeys(irsCatalog, irsSchema, irsTable);
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getImportedKeys", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getImportedKeys", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  public synchronized tcDataSetData getColumns(String irsCatalog, String irsSchemaPattern, String irsTableNamePattern, String irsColumnNamePattern) throws tcClientDataAccessException
  {
    // The table and column patterns are required. The schema pattern may be null, and a null
    // catalog is routed to the remote variant without a catalog.
    if (irsTableNamePattern == null) {
      // The table pattern is checked before the column pattern, so with both null the error is
      // 1026, not 1001.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getColumns", "Tabel Name pattern is null"));

      throw new tcClientDataAccessException(1026);
    }
    if (irsColumnNamePattern == null) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getColumns", "Column Name pattern is null"));

      throw new tcClientDataAccessException(1001);
    }

    if (irsCatalog == null) {
      try {
        // For example, getColumns(null, null, "T%", "%") arrives here, and the null schema pattern
        // is forwarded because only the catalog selects the variant.
        return getInterface().getColumnsWithoutCatalog(irsSchemaPattern, irsTableNamePattern, irsColumnNamePattern);
      }
      catch (tcDataAccessException ae) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getColumns", ae.getMessage()), ae);

        throw new tcClientDataAccessException(ae);
      }
      catch (RemoteException ce) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getColumns", ce.getMessage()), ce);

        throw new tcClientDataAccessException(97531);
      }

    }

    try
    {
      return getInterface().getColumns(irsCatalog, irsSchemaPattern, irsTableNamePattern, irsColumnNamePattern);
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getColumns", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getColumns", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  /**
   * The time is taken from the server, not the local clock. Only connection failures are mapped.
   */
  public synchronized long getServerTime()
    throws tcClientDataAccessException
  {
    try
    {
      return getInterface().getServerTime();
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getServerTime", ce.getMessage()), ce);

      // Only RemoteException is mapped. A 1015 from getInterface on an unbound client reaches the
      // caller unlogged.
      throw new tcClientDataAccessException(97531);
    }
  }

  public synchronized TimeZone getTimeZone()
    throws tcClientDataAccessException
  {
    try
    {
      // The server sends a zone ID string. TimeZone.getTimeZone returns GMT for an ID it does not
      // recognize, so it never returns null.
      return TimeZone.getTimeZone(getInterface().getTimeZoneId());
    }
    catch (RemoteException ce) {
      // A data error cannot occur on this path because only the zone ID call is remote, so a
      // RemoteException is the one failure that is logged and mapped.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getTimeZone", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  /**
   * The three shorter overloads fill in empty argument arrays or an empty message and delegate to
   * the four-argument form.
   */
  public tcError getError(String irsCode)
    throws tcClientDataAccessException
  {
    // Empty argument arrays and an empty message stand in for the omitted parts.
    return getError(irsCode, new String[0], new String[0], "");
  }

  public tcError getError(String irsCode, String irsMessage) throws tcClientDataAccessException {
    return getError(irsCode, new String[0], new String[0], irsMessage);
  }

  public tcError getError(String irsCode, String[] iraMessageArguments, String[] iraArgumentTypes) throws tcClientDataAccessException
  {
    return getError(irsCode, iraMessageArguments, iraArgumentTypes, "");
  }

  /**
   * Built locally from tcDataAccessExceptionCodes without using the remote interface, so it works
   * even when no bean is bound.
   */
  public tcError getError(String irsCode, String[] iraMessageArguments, String[] iraArgumentTypes, String irsMessage) throws tcClientDataAccessException
  {
    // Reads no instance state, which is why this overload and the ones that delegate to it need no
    // lock and work on an unbound client.
    return tcDataAccessExceptionCodes.getError(irsCode, iraMessageArguments, iraArgumentTypes, irsMessage);
  }

  public synchronized void createBuffer() throws tcClientDataAccessException {
    try {
      // This client holds no buffer of its own. createBuffer, addToBuffer and commitBuffer each
      // forward to the bound bean, so the buffer lives on the remote side.
      getInterface().createBuffer();
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/createBuffer", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/createBuffer", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  /**
   * A null update string is rejected with 1025. Buffered updates are applied only when
   * commitBuffer is called.
   */
  public synchronized void addToBuffer(String irsUpdates) throws tcClientDataAccessException
  {
    if (irsUpdates == null) {
      // Unlike the statement checks above, nothing is logged before this 1025 is thrown.
      throw new tcClientDataAccessException(1025);
    }
    try
    {
      getInterface().addToBuffer(irsUpdates);
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/addToBuffer", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/addToBuffer", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  /**
   * Returns the count reported by the remote commit.
   */
  public synchronized int commitBuffer() throws tcClientDataAccessException
  {
    try {
      // A data error from the remote commit keeps its cause, and a connection failure becomes
      // 97531.
      return getInterface().commitBuffer();
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/commitBuffer", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/commitBuffer", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  /**
   * Falls through to 97531 only after a RemoteException has been logged.
   */
  public synchronized String getUserLogin() throws tcClientDataAccessException {
    try {
      // Only RemoteException is caught, so an unbound client gets 1015 directly from getInterface.
      return getInterface().getUserLogin();
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getUserLogin", ce.getMessage()), ce);
    }

    throw new tcClientDataAccessException(97531);
  }

  public synchronized void setAutoCommit(boolean ibAutoCommit)
    throws tcClientDataAccessException
  {
    try
    {
      // The flag is forwarded unchanged. A data error keeps its cause and a connection failure
      // becomes 97531.
      getInterface().setAutoCommit(ibAutoCommit);
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/setAutoCommit", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/setAutoCommit", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  public synchronized void updateClob(String irsTable, int iiKey, String irsValue)
    throws tcClientDataAccessException
  {
    try
    {
      // There are no local checks. The table name, key and value are passed to the remote update
      // as given.
      getInterface().updateClob(irsTable, iiKey, irsValue);
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/updateClob", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/updateClob", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  public synchronized void updateBlob(String irsTable, int iiKey, byte[] irbValue)
    throws tcClientDataAccessException
  {
    try
    {
      // The byte array is passed to the remote update as given, and a null array is not rejected
      // locally.
      getInterface().updateBlob(irsTable, iiKey, irbValue);
    }
    catch (tcDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/updateBlob", ae.getMessage()), ae);

      throw new tcClientDataAccessException(ae);
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/updateBlob", ce.getMessage()), ce);

      throw new tcClientDataAccessException(97531);
    }
  }

  /**
   * bindToInstance installs the security proxy through this method. A subclass that calls it
   * replaces the target of every forwarded call, and setting null makes the client behave as
   * closed.
   */
  protected void setInterface(tcDataBase iDataBaseIntf)
  {
    ioDataBaseIntf = iDataBaseIntf;
  }

  /**
   * Every remote call goes through here, so an unbound or closed client fails with 1015 before any
   * remote call is attempted.
   */
  protected tcDataBase getInterface() throws tcClientDataAccessException
  {
    // This method takes no lock itself. The synchronized callers hold the instance lock around the
    // check and the remote call, while the unsynchronized prepared-statement methods do not.
    if (ioDataBaseIntf == null) {
      throw new tcClientDataAccessException(1015);
    }

    return ioDataBaseIntf;
  }

  public synchronized boolean isConsoleAppication()
  {
    try
    {
      // Any failure, including an unbound client, is logged and reported as false rather than
      // thrown.
      return getInterface().isConsoleAppication();
    }
    catch (Exception e) {
      // The same false is returned for an unbound client, a remote failure or any runtime
      // exception, so only the log tells these cases apart.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/isConsoleAppication", e.getMessage()), e);

      return false;
    }
  }

  /**
   * The exception mapping is reversed here: client and remote failures both become a
   * tcDataAccessException with no code or cause.
   */
  public synchronized int getRowCount(String irsStatement, tcDataSetData data)
    throws tcDataAccessException
  {
    try
    {
      // A 1015 from getInterface is caught by the first handler and becomes a
      // tcDataAccessException with no code, so callers cannot tell an unbound client from a remote
      // failure except through the log.
      return getInterface().getRowCount(irsStatement, data);
    }
    catch (tcClientDataAccessException ae) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getRowCount", ae.getMessage()), ae);

      throw new tcDataAccessException();
    }
    catch (RemoteException ce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBaseClient/getRowCount", ce.getMessage()), ce);

      throw new tcDataAccessException();
    }
  }

  public synchronized tcDataSetData readData(String irsStatement, tcDataSetData irsData, int iiFirstRow, int iiRowCount, int callType)
    throws tcDataAccessException
  {
      return null;
  }

  static {
    // The logger is fetched once under the Xellerate.Database category when the class loads,
    // before any instance is built.
    logger = Logger.getLogger("Xellerate.Database");
  }
}
