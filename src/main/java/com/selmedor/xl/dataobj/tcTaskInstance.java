/*
 * Task instance data object whose save and delete always refuse: each logs an error, reports it
 * through handleError and returns false. Its one working operation hands out a new system key
 * named TLG_TASK_INSTANCE after pointing the data set at an empty tlg query.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcTaskInstanceIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcTaskInstance extends tcTableDataObj
  implements _tcTaskInstanceIntfOperations
{
  private static Logger logger = Logger.getLogger("Xellerate.Server");

  public tcTaskInstance()
  {
  }  public tcTaskInstance(tcOrbServerObject tcOSO) {
    super(tcOSO);
  }

  public boolean save()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTaskInstance/save"));

    logger.error(LoggerMessages.getMessage("CantSaveTask", "tcTaskInstance/save"));
    handleError("DOBJ.CANNOT_SAVE_TASKINST");

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTaskInstance/save"));
    return false;
  }

  public boolean delete()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTaskInstance/delete"));

    logger.error(LoggerMessages.getMessage("CantDelTask", "tcTaskInstance/delete"));
    handleError("DOBJ.CANNOT_DELETE_TASKINST");

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTaskInstance/delete"));
    return false;
  }

  public String getNewTaskInstance()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTaskInstance/getNewTaskInstance"));
    // The condition 1=2 is never true, so this query matches no rows of tlg.
    getDataSet().setQuery(getDataBase(), "select tlg_key from tlg where 1=2");
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTaskInstance/getNewTaskInstance"));
    // The returned key comes from generateSystemKey, not from the query.
    return generateSystemKey("TLG_TASK_INSTANCE");
  }
}
