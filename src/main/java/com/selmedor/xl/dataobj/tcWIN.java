/*
 * Data object for rows of the "win" table keyed by win_key, hooked into its base class's save
 * lifecycle. Before an insert or update it rejects a window name already used elsewhere and fills
 * in an empty graphic filename based on the window type. After an update that changes the
 * description, it copies the new description into every sdk row linked to the window. Failures are
 * reported through handleError and logged.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcWINIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcWIN extends tcTableDataObj
  implements _tcWINIntfOperations
{
  private static Logger logger = Logger.getLogger("Xellerate.Server");

  public tcWIN()
  {
    isTableName = "win";
    isKeyName = "win_key";
  }

  protected tcWIN(tcOrbServerObject theOwner)
  {
    super(theOwner);
    isTableName = "win";
    isKeyName = "win_key";
  }

  /**
   * Loads the row identified by keyValue with rowVersion after the table and key names are set.
   */
  public tcWIN(tcOrbServerObject theOwner, String keyValue, byte[] rowVersion)
  {
    super(theOwner);
    isTableName = "win";
    isKeyName = "win_key";
    initialize(keyValue, rowVersion);
  }

  /**
   * When validation fails, the method returns before super.eventPreInsert, so the base pre-insert
   * step does not run. A folder gets blankfolder.gif and a javaform or processform gets
   * new_form.gif; other types keep the empty filename.
   */
  protected void eventPreInsert()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcWIN/eventPreInsert"));
    if (!validateWinName()) {
      return;
    }
    if (getString("win_graphic_filename").equals("")) {
      if (getString("win_type").equals("folder"))
        setString("win_graphic_filename", "blankfolder.gif");
      else if ((getString("win_type").equals("javaform")) || (getString("win_type").equals("processform")))
        setString("win_graphic_filename", "new_form.gif");
    }
    super.eventPreInsert();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcWIN/eventPreInsert"));
  }

  /**
   * Applies the same validation, the same early return and the same default graphic as the insert
   * path.
   */
  protected void eventPreUpdate()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcWIN/eventPreUpdate"));
    if (!validateWinName()) {
      return;
    }
    if (getString("win_graphic_filename").equals("")) {
      if (getString("win_type").equals("folder"))
        setString("win_graphic_filename", "blankfolder.gif");
      else if ((getString("win_type").equals("javaform")) || (getString("win_type").equals("processform")))
        setString("win_graphic_filename", "new_form.gif");
    }
    super.eventPreUpdate();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcWIN/eventPreUpdate"));
  }

  /**
   * Runs only when the description differs from getCurrentString. This object is registered as
   * error receiver while each sdk row saves, so that row's errors are reported through this
   * window. A failure is reported as DOBJ.WIN_SDK_DESC_FAILED, and super.eventPostUpdate still
   * runs afterwards.
   */
  protected void eventPostUpdate()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcWIN/eventPostUpdate"));
    String theDescription = getString("win_window_desc");
    if (!theDescription.equals(getCurrentString("win_window_desc")))
    {
      String theWindowKey = getString("win_key");
      try
      {
        tcDataSet theSDK = new tcDataSet();
        // win_key is trimmed and parsed as a long, so a non-numeric key ends up in the catch
        // block.
        theSDK.setQuery(getDataBase(), "select sdk_key, sdk_rowver from sdk where win_key=" + Long.parseLong(theWindowKey.trim()) + "");
        theSDK.executeQuery();
        for (int anRow = 0; anRow < theSDK.getRowCount(); anRow++) {
          theSDK.goToRow(anRow);
          // Each sdk row is opened with its own row version taken from the query.
          tcSDK theSDKObject = new tcSDK(this, theSDK.getString("sdk_key"), theSDK.getByteArray("sdk_rowver"));
          theSDKObject.addErrorReceiver(this);
          theSDKObject.setString("sdk_form_description", theDescription);
          theSDKObject.save();
          theSDKObject.removeErrorReceiver(this);
        }
      }
      catch (Exception ex)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWIN/eventPostUpdate", ex.getMessage()), ex);
        handleError("DOBJ.WIN_SDK_DESC_FAILED", ex);
      }
    }
    super.eventPostUpdate();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcWIN/eventPostUpdate"));
  }

  /**
   * Queries only when the name has changed; a count above zero reports a uniqueness error and
   * returns false. If the query itself throws, the exception is only logged and the method returns
   * true.
   */
  protected boolean validateWinName()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcWIN/validateWinName"));
    try
    {
      if (!getString("win_window_name").equals(getCurrentString("win_window_name")))
      {
        tcDataSet theWinNames = new tcDataSet();
        theWinNames.setQuery(getDataBase(), "select count(*) as counter from win win where win.win_window_name=" + getSqlText("win_window_name"));
        theWinNames.executeQuery();

        if (theWinNames.getInt("counter") > 0) {
          handleError("DOBJ.GEN_ERROR", new String[] { "The form name must be unique." }, new String[0]);
          logger.error(LoggerMessages.getMessage("GenErr", "tcWIN/validateWinName"));
          return false;
        }
      }
    }
    catch (Exception ex)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWIN/validateWinName", ex.getMessage()), ex);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcWIN/validateWinName"));
    return true;
  }

  /**
   * Only adds entry and exit logging around the base implementation.
   */
  public boolean deleteDeploymentImpl()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcWIN/deleteDeploymentImpl"));
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcWIN/deleteDeploymentImpl"));
    return super.deleteDeploymentImpl();
  }
}
