/*
 * Session bean bound to "tcRCX" that adds only a debug log entry when it is constructed.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRCXBean extends tcTableDataObjectBase
  implements SessionBean
{
  /**
   * Static, so every instance of this bean shares one logger.
   */
  private static Logger logger = Logger.getLogger("Xellerate.Server");

  public tcRCXBean()
  {
    super("tcRCX");

    // Writes a debug entry on each construction, using the "LeftMethodDebug" message key and this
    // class and constructor label.
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCXBean:tcRCXBean"));
  }

  public void ejbCreate() throws CreateException {
    super.ejbCreate();
  }
}
