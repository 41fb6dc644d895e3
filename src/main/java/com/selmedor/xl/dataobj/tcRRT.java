/*
 * Holds one property of an RRE element's transform as a name/value row in rrt. The value is
 * checked and normalised before each insert or update, and after an update or delete that changed
 * the value, the owning element is asked to recompute its validity. The owner key comes from the
 * three-argument initialize and is written into rre_key at insert; the other constructors leave it
 * empty. Two caller-set flags govern deletion: setDeletionAllowed decides whether eventPreDelete
 * reports an error, and setElementDeletion suppresses the validity recalculation after a delete.
 * The static helpers map transform names to property names and property names to value types.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcRRTIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.StringTokenizer;

public class tcRRT extends tcTableDataObj
  implements _tcRRTIntfOperations
{
  /**
   * Key of the owning RRE row; it stays empty until initialize(key, rreKey, rowVersion) runs.
   */
  private String isRreKey;
  private boolean ibDeletionAllowed = false;

  private boolean ibElementDeletion = false;
  private static Logger logger = Logger.getLogger("Xellerate.Server");

  public tcRRT()
  {
    isTableName = "rrt";
    isKeyName = "rrt_key";
    isRreKey = "";
  }

  protected tcRRT(tcOrbServerObject serverObject)
  {
    super(serverObject);
    isTableName = "rrt";
    isKeyName = "rrt_key";
    isRreKey = "";
  }

  public tcRRT(tcOrbServerObject serverObject, String key, String rreKey, byte[] rowVersion)
  {
    super(serverObject);
    isTableName = "rrt";
    isKeyName = "rrt_key";
    isRreKey = "";
    initialize(key, rreKey, rowVersion);
  }

  public void RRT_initialize(String key, String rreKey, byte[] rowVersion)
  {
    initialize(key, rreKey, rowVersion);
  }

  public void initialize(String key, String rreKey, byte[] rowVersion)
  {
    super.initialize(key, rowVersion);
    isRreKey = rreKey;
  }

  protected void eventPreInsert()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRT/eventPreInsert"));
    // Stamps the owner key before validation, so an object not set up through the three-argument
    // initialize inserts with an empty rre_key.
    setString("rre_key", isRreKey);
    if (!checkPropertyValue())
      return;
    super.eventPreInsert();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRT/eventPreInsert"));
  }

  protected void eventPreUpdate()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRT/eventPreUpdate"));
    if (!checkPropertyValue())
      return;
    super.eventPreUpdate();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRT/eventPreUpdate"));
  }

  protected void eventPreDelete()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRT/eventPreDelete"));
    // handleError is called when deletion has not been enabled with setDeletionAllowed(true); the
    // superclass hook below runs in both cases.
    if (!ibDeletionAllowed)
    {
      handleError("DOBJ.GEN_ERROR", new String[] { "Deletion of properties is not allowed." }, new String[0]);

      logger.error(LoggerMessages.getMessage("DeletionNotAllowed", "tcRRT/eventPreDelete"));
    }
    super.eventPreDelete();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRT/eventPreDelete"));
  }

  protected void eventPostUpdate()
  {
    setElementValidity();
    super.eventPostUpdate();
  }

  protected void eventPostDelete() {
    // Skipped after setElementDeletion(true); otherwise the owning element is asked to recompute
    // its validity, which setElementValidity does only when rrt_value differs from the stored
    // value.
    if (!ibElementDeletion)
      setElementValidity();
    super.eventPostDelete();
  }

  /**
   * Returns true when the value may be written, normalising it along the way. A null value becomes
   * "<NOT SET>", and an unchanged value or "<NOT SET>" in any case passes without checks. Any
   * other value must fit the type named by getTransformPropertyType. Rejections go through
   * handleError and return false.
   */
  private boolean checkPropertyValue()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRT/checkPropertyValue"));
    if (isNull("rrt_value"))
    {
      setString("rrt_value", "<NOT SET>");
      return true;
    }
    if (getString("rrt_value").equals(getCurrentString("rrt_value")))
      return true;

    String value = getString("rrt_value");
    if (value.equalsIgnoreCase("<NOT SET>"))
      return true;
    // getTransformPropertyType returns null for an unknown name, and such a value is then accepted
    // without a type check.
    String propertyType = getTransformPropertyType(getString("rrt_name"));
    int i;
    // The else-if chain below attaches to this outer test; only "boolean", "number" and
    // "singlestring" are checked, so "string" values pass as entered.
    if ("boolean".equals(propertyType))
      if ((value.equalsIgnoreCase("true")) || (value.equalsIgnoreCase("t")))
      {
        setString("rrt_value", "TRUE");
      }
      else if ((value.equalsIgnoreCase("false")) || (value.equalsIgnoreCase("f")))
      {
        setString("rrt_value", "FALSE");
      }
      else
      {
        handleError("DOBJ.GEN_ERROR", new String[] { "Value is not boolean." }, new String[0]);

        logger.error(LoggerMessages.getMessage("ValueNotBoolean", "tcRRT/checkPropertyValue"));
        return false;
      }
    else if ("number".equals(propertyType))
    {
      // Every character must be a digit, so "12" passes while "-3", "1.5" and " 7" fail; an empty
      // string passes because the loop never runs.
      for (i = 0; i < value.length(); i++)
      {
        if (!Character.isDigit(value.charAt(i)))
        {
          handleError("DOBJ.GEN_ERROR", new String[] { "Value is not numeric." }, new String[0]);

          logger.error(LoggerMessages.getMessage("ValueNotNumeric", "tcRRT/checkPropertyValue"));
          return false;
        }
      }
    }
    else if (("singlestring".equals(propertyType)) && (new StringTokenizer(value).countTokens() > 1))
    {
      handleError("DOBJ.GEN_ERROR", new String[] { "Value must be a single-string (no spaces)." }, new String[0]);

      logger.error(LoggerMessages.getMessage("ValueNotSingle", "tcRRT/checkPropertyValue"));
      return false;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRT/checkPropertyValue"));
    return true;
  }

  public void setDeletionAllowed(boolean deletionAllowed)
  {
    ibDeletionAllowed = deletionAllowed;
  }

  public void setElementDeletion(boolean elementDeletion)
  {
    ibElementDeletion = elementDeletion;
  }

  /**
   * Loads the owning RRE row by rre_key with its row version and calls calculateValidity on it.
   * When rrt_value is unchanged, the method returns early, before the exit log. Errors are
   * reported through handleError and are not rethrown.
   */
  private void setElementValidity()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRT/setElementValidity"));
    try
    {
      String value = getString("rrt_value");
      if (value.equals(getCurrentString("rrt_value")))
        return;
      tcDataSet elementData = new tcDataSet();
      elementData.setQuery(getDataBase(), new StringBuffer().append("select rre_key, rre_rowver from rre where rre_key=").append(getString("rre_key")).toString());
      elementData.executeQuery();
      tcRRE element = new tcRRE(this, elementData.getString("rre_key"), elementData.getByteArray("rre_rowver"));

      element.calculateValidity();
    }
    catch (Exception ex)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRRT/setElementValidity", ex.getMessage()), ex);
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred setting element validity." }, new String[0], ex);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRT/setElementValidity"));
  }

  /**
   * Matches transform names ignoring case; "None" and any unrecognised name give an empty array,
   * and a null name throws NullPointerException.
   */
  public static String[] getTransformProperties(String transform)
  {
    if (transform.equalsIgnoreCase("Substring"))
      return new String[] { "Start Point", "End Point" };
    if (transform.equalsIgnoreCase("Endstring"))
      return new String[] { "Start Point" };
    if (transform.equalsIgnoreCase("None"))
      return new String[0];
    if (transform.equalsIgnoreCase("Tokenize"))
      return new String[] { "Delimiters", "Token Number", "Space Delimiter" };
    return new String[0];
  }

  /**
   * Returns "number", "string" or "boolean" for the five known property names, matched ignoring
   * case, and null otherwise.
   */
  public static String getTransformPropertyType(String propertyName)
  {
    if (propertyName.equalsIgnoreCase("Start Point"))
      return "number";
    if (propertyName.equalsIgnoreCase("End Point"))
      return "number";
    if (propertyName.equalsIgnoreCase("Delimiters"))
      return "string";
    if (propertyName.equalsIgnoreCase("Token Number"))
      return "number";
    if (propertyName.equalsIgnoreCase("Space Delimiter"))
      return "boolean";
    return null;
  }

  /**
   * Every operation is allowed; the argument is not consulted.
   */
  public boolean isOperationAllowed(String operation)
    throws Exception
  {
    return true;
  }
}
