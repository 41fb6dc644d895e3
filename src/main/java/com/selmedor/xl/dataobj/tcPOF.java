/*
 * Holds one POF row, keyed by pof_key, that ties together the pol_key, obj_key and sdk_key values
 * it is given. initialize writes each of those three keys both to a field and to the row column of
 * the same name. Before insert, a null or blank pof_field_value is replaced with an empty string.
 * After an update or a delete, the owning policy is re-read; if its pol_retrofit_policy is "1",
 * active users in groups linked to that policy through pog are flagged with usr_policy_update.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcPOF extends tcTableDataObj
{
  private static Logger logger = Logger.getLogger("Xellerate.Server");
  protected String isPOLKey;
  protected String isOBJKey;
  protected String isSDKKey;

  public tcPOF()
  {
    this.isTableName = "POF";
    this.isKeyName = "pof_key";
    // isPOLKey starts as an empty string, but isOBJKey and isSDKKey stay null until initialize
    // runs.
    this.isPOLKey = "";
  }

  protected tcPOF(tcOrbServerObject serverObject)
  {
    super(serverObject);
    this.isTableName = "POF";
    this.isKeyName = "pof_key";
    this.isPOLKey = "";
  }

  public tcPOF(tcOrbServerObject serverObject, String key, String polKey, String objKey, String sdkKey, byte[] rowVersion)
  {
    super(serverObject);
    this.isTableName = "POF";
    this.isKeyName = "pof_key";
    this.isPOLKey = "";

    initialize(key, polKey, objKey, 
      sdkKey, rowVersion);
  }

  /**
   * Only delegates to initialize, so both entry points have exactly the same effect.
   */
  public void POF_initialize(String key, String polKey, String objKey, String sdkKey, byte[] rowVersion)
  {
    initialize(key, polKey, objKey, sdkKey, rowVersion);
  }

  public void initialize(String key, String polKey, String objKey, String sdkKey, byte[] rowVersion)
  {
    // The base class sets the row key and row version first; then each foreign key is cached in
    // its field and also written to its row column.
    super.initialize(key, rowVersion);
    this.isPOLKey = polKey;
    setString("pol_key", polKey);
    this.isOBJKey = objKey;
    setString("obj_key", objKey);
    this.isSDKKey = sdkKey;
    setString("sdk_key", sdkKey);
  }

  protected void eventPreInsert() {
    String fieldValue = getString("pof_field_value");
    // A value made only of spaces, such as "  ", counts as blank and is also replaced before the
    // base insert step runs.
    if ((fieldValue == null) || (fieldValue.trim().equals("")))
      setString("pof_field_value", "");
    super.eventPreInsert();
  }

  protected void eventPostUpdate()
  {
    super.eventPostUpdate();
    // User flagging runs only after the base post-update step has completed.
    updateUserPolicies();
  }

  protected void eventPostDelete()
  {
    super.eventPostDelete();
    updateUserPolicies();
  }

  // Flags the policy's users for re-evaluation when the policy is marked for retrofit.
  private void updateUserPolicies()
  {
    try {
      tcDataSet dataSet = new tcDataSet();
      StringBuffer query = new StringBuffer();
      // The policy key is appended exactly as getString returns it, without quoting.
      query.append("select pol_retrofit_policy from pol where pol_key=").append(getString("pol_key"));
      dataSet.setQuery(getDataBase(), query.toString());
      dataSet.executeQuery();

      String retrofitPolicy = dataSet.getString("pol_retrofit_policy");

      // Only the exact string "1" triggers flagging; null or any other value leaves users
      // untouched.
      if ((retrofitPolicy != null) && (retrofitPolicy.equals("1"))) {
        query = new StringBuffer();
        query.append("update usr set usr_policy_update = '1' where usr_key in (select usr.usr_key from usr usr, usg usg, pog pog where usr.usr_key = usg.usr_key and usg.ugp_key = pog.ugp_key and pog.pol_key = ");
        query.append(getLong("pol_key"));
        // Users with status Deleted, Rejected or Disabled are skipped, and users already flagged
        // with 1 are not written again.
        query.append(" and usr.usr_status not in ('Deleted', 'Rejected', 'Disabled') and (usr_policy_update is null or usr_policy_update != 1))");
        getDataBase().writeStatement(query.toString());
      }
    }
    catch (Exception e) {
      // A failure here is only logged; it is not passed on to the update or delete that triggered
      // it.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAAD/eventPreDelete", e.getMessage()), e);
    }
  }
}
