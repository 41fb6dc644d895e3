/*
 * Keeps one APITaskInfo per thread in a ThreadLocal, which decides how utility API objects are
 * obtained. A thread must call setAPITaskLocal first. Until then setMDB does nothing, isMDB is
 * false and both getUtilityFactory forms return null. getUtilityOperations sends non-MDB threads
 * to the static tcUtilityFactory.getUtility. MDB threads use one lazily built factory per thread,
 * which clearAPITaskLocal closes and drops.
 */
package com.selmedor.xl.dataobj.util;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcUtilityFactory;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.crypto.tcSignatureMessage;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Properties;

public class APITaskLocal
{
  private static ThreadLocal local = new ThreadLocal();
  
  private static class APITaskInfo
  {
    public boolean isMDB = false;
    
    public tcUtilityFactory utilityFactory = null;
    
    private APITaskInfo() {}
  }
  
  public static Logger logger = Logger.getLogger("Xellerate.APIs");
  
  public static void setAPITaskLocal() {
    // Replaces any existing info, and a factory held by the old info is not closed here.
    local.set(new APITaskInfo());
  }
  
  public static void clearAPITaskLocal() {
    APITaskInfo localInfo = (APITaskInfo)local.get();
    if (localInfo == null) {
      return;
    }
    if (localInfo.utilityFactory != null) {
      localInfo.utilityFactory.close();
    }
    // Once this is null, the thread needs setAPITaskLocal again before a new factory can be built.
    local.set(null);
  }
  
  public static void setMDB(boolean isMDB) {
    APITaskInfo localInfo = (APITaskInfo)local.get();
    if (localInfo == null) {
      return;
    }
    localInfo.isMDB = isMDB;
  }
  
  public static tcUtilityFactory getUtilityFactory() {
    APITaskInfo localInfo = (APITaskInfo)local.get();
    if (localInfo == null) {
      return null;
    }
    return localInfo.utilityFactory;
  }
  















  public static tcUtilityFactory getUtilityFactory(tcDataProvider dataProvider)
    throws tcAPIException
  {
    APITaskInfo localInfo = (APITaskInfo)local.get();
    if (localInfo == null) {
      return null;
    }
    
    // The factory is built once per thread info, and later calls return the cached one even when a
    // different dataProvider is passed.
    if (localInfo.utilityFactory == null) {
      ConfigurationClient client = null;
      client = ConfigurationClient.getConfigurationClient();
      
      Properties settings = client.getComplexSetting("Discovery.CoreServer").getAllSettings();
      try
      {
        // The factory is created from a signature over the data provider's user login. Any
        // failure, including signing, is logged and rethrown as tcAPIException with the same
        // message.
        tcSignatureMessage msg = tcCryptoUtil.sign(dataProvider.getUserLogin(), "PrivateKey");
        
        localInfo.utilityFactory = new tcUtilityFactory(settings, msg);
      }
      catch (Exception e)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "APITaskLocal/tcUtilityOperationsIntf", e.getMessage()), e);
        throw new tcAPIException(e.getMessage());
      }
    }
    return localInfo.utilityFactory;
  }
  
  public static boolean isMDB() {
    APITaskInfo localInfo = (APITaskInfo)local.get();
    if (localInfo != null) {
      return localInfo.isMDB;
    }
    return false;
  }
  

  public static tcUtilityOperationsIntf getUtilityOperations(tcDataProvider dataProvider, String className)
    throws tcAPIException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "APITaskLocal/tcUtilityOperationsIntf"));
    
    APITaskInfo localInfo = (APITaskInfo)local.get();
    
    // Missing thread info is treated the same as the non-MDB case.
    if ((localInfo == null) || (!localInfo.isMDB)) {
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "APITaskLocal/tcUtilityOperationsIntf"));
      
      return tcUtilityFactory.getUtility(dataProvider, className);
    }
    

    // localInfo is non-null here, so this returns the thread's factory and creates it on first
    // use.
    tcUtilityFactory utilFactory = getUtilityFactory(dataProvider);
    
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "APITaskLocal/tcUtilityOperationsIntf"));
    
    return utilFactory.getUtility(className);
  }
}
