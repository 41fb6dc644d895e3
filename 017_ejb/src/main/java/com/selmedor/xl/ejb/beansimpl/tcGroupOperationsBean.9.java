package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Operations.tcGroupOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUGP;
import com.selmedor.xl.dataobj.tcUWP;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Hashtable;
import javax.ejb.SessionBean;
import javax.naming.NamingException;

public class tcGroupOperationsBean extends tcBaseUtility implements SessionBean, 
        tcGroupOperationsIntf{
    
  private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");
  
  /**
   * Updates the ugp row for the key in group with the column/value pairs in mao. Order matters:
   * check the group exists, bump the row version, then validate the names and save. A bad
   * attribute name or failed save therefore comes after the version is already bumped.
   */
  private void updateGroup(tcDataSetData group, tcMapping[] mao)
      throws tcAPIException, tcGroupNotFoundException,
      tcStaleDataUpdateException
  {
    try
    {
    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/updateGroup"));
    tcDataSet groupSet = new tcDataSet();
    tcDataSet attributeSet = new tcDataSet();
    Connection conn = null;
    try
    {
      tcDataSet groupInfo = new tcDataSet(group);
      String groupKeyValue = groupInfo.getString("ugp_key");
      long groupKey;
      try
      {
        // Long.parseLong(null) throws NumberFormatException, so a missing key and a non-numeric
        // key both end in the same generic tcAPIException.
        groupKey = Long.parseLong(groupKeyValue == null ? null : groupKeyValue.trim());
      }
      catch(NumberFormatException e)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateGroup", "Error occurred while updating group."));
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateGroup", e.getMessage()), e);
        throw new tcAPIException("Error occurred while updating group.");
      }
      String query = new StringBuffer().append("select ugp_key from ugp where ugp_key=").
          append(groupKey).toString();
      groupSet.setQuery(getDataBase(), query);
      groupSet.executeQuery();
      if(groupSet.getRowCount() == 0)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateGroup", new StringBuffer().append("User group with key '").append(groupInfo.getString("ugp_key")).append("' does not exist.").toString()));
        throw new tcGroupNotFoundException(
                new StringBuffer().append("User group with key '").
                append(groupInfo.getString("ugp_key")).
                append("' does not exist.").toString());
      }
      conn = DirectDB.getConnection();
      
      // The caller's row version is cloned so that incrementing it does not alter the array still
      // held by groupInfo, which is reused below in the where clause and when building tcUGP.
      byte[] updValPostBytes = (byte[])groupInfo.getByteArray("ugp_rowver").clone();
      
      increaseRowVer(updValPostBytes);
      
      // bump the row version; no row updated means the passed data is stale
      String updVal = groupSet.getDbFormatter().format(updValPostBytes, 1);
      String updateQuery = new StringBuffer().append("update ugp set ugp_rowver=").
          append(updVal).append(" where ugp_rowver=").
          append(groupSet.getDbFormatter().
          format(groupInfo.getByteArray("ugp_rowver"), 1)).
          append(" and ugp_key=").
          append(groupKey).toString();
      // Optimistic lock: the update matches only while the stored ugp_rowver equals the caller's
      // copy, so zero rows means another writer bumped it first and the call fails as stale. The
      // version is bumped here on its own connection before any attribute is saved.
      if(conn.createStatement().executeUpdate(updateQuery) == 0)
      {
        tcStaleDataUpdateException se = new tcStaleDataUpdateException("Data that is passed to the API is stale");
        se.setFailedKeys(new long[] {Long.parseLong(groupInfo.getString("ugp_key"))});
        throw se;
      }
      
      // tcUGP is built with the version the caller passed, not the bumped one written just above.
      tcUGP group1 = new tcUGP(this, groupInfo.getString("ugp_key"), groupInfo.getByteArray("ugp_rowver"));
      
      clearErrors();
      group1.addErrorReceiver(this);
      String metadata = groupSet.getColumnNames(getDataBase(), "ugp");
      String query1 = new StringBuffer().
          append("select ugp_key, ugp_name, ugp_updateby, ugp_update, ugp_rowver, ").
          append("ugp_viewset, ugp_note, ugp_data_level, ugp_email, ugp_create, ").
          append("ugp_createby").append(metadata).append(" from ugp where ").
          append("1=2").toString();
      attributeSet.setQuery(getDataBase(), query1);
      attributeSet.executeQuery();
      tcMapping[] mao1 = getColumnNameMap(mao);
      
      for(int i = 0; i < mao1.length; i++)
      {
        String maoName = mao1[i].name;
        // A name is valid when it matches any ugp column, ignoring case. The error fires only
        // after the last column is checked without a match.
        for(int j = 0; j < attributeSet.getColumnCount(); j++) {
          if(maoName.equalsIgnoreCase(attributeSet.getColumnName(j)))
            break;
          
          if(j != attributeSet.getColumnCount() - 1)
            continue;
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateGroup", new StringBuffer().append("'").append(maoName).append("' is not a valid attribute name.").toString()));
          throw new tcAPIException(
              new StringBuffer().append("'").
              append(maoName).append("' is ").
              append("not a valid attribute name.").toString());
                   
        }
        
        // data type 4 is a timestamp attribute
        if(group1.getDataType(maoName) == 4)
        {
          // Timestamp.valueOf expects the JDBC escape form "yyyy-mm-dd hh:mm:ss[.f...]" and throws
          // IllegalArgumentException otherwise. Null or empty clears the attribute with an empty
          // string.
          if(mao1[i].value != null&& !mao1[i].value.equals(""))
            group1.setTimestamp(maoName, Timestamp.valueOf(mao1[i].value));
          else
            group1.setString(maoName, "");
        }
        else
          group1.setString(maoName, mao1[i].value);
      }
      
      long userId = 0L;
      try
      {
        // The session user from the database object must parse as a number to serve as the audit
        // user id. Any failure is rethrown as tcAPIException.
        userId = Long.parseLong(getDataBase().getUser());
      }
      catch(Exception ae) {
        throw new tcAPIException(ae.getMessage());
      }
      AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
      // The audit reason is pushed only around save and popped on both the success and failure
      // paths, so it never outlives this call.
      auditEngine.pushReason("API", userId);
      if(group1.save())
      {
        auditEngine.popReason();
        group1.removeErrorReceiver(this);
        return;
      }
      auditEngine.popReason();
      tcError[] errors = group1.getErrors();
      tcError[] rejections = group1.getRejections();
      group1.removeErrorReceiver(this);
      // When save fails, only the first error is reported; errors take precedence over rejections.
      // If there are neither, a generic message is thrown.
      if(errors.length > 0)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateGroup", new StringBuffer().append("maoErrors:").append(errors[0].isDescription).toString()));
        tcAPIException ae = new tcAPIException();
        ae.SetErrorCode(errors[0].isCode);
        ae.SetMessage(errors[0].isDescription);
        ae.setSeverity(errors[0].isSeverity);
        throw ae;
      }
      if(rejections.length > 0)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateGroup", new StringBuffer().append("maoRejections:").append(rejections[0].isDescription).toString()));
        tcAPIException ae = new tcAPIException();
        ae.SetErrorCode(rejections[0].isCode);
        ae.SetMessage(rejections[0].isDescription);
        ae.setSeverity(rejections[0].isSeverity);
        throw ae;
      }
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateGroup", "Error occurred while updating group."));
      throw new tcAPIException("Error occurred while updating group.");
    } catch(tcDataSetException e) {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateGroup", "Error occurred while updating group."));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateGroup", e.getMessage()), e);
      throw new tcAPIException("Error occurred while updating group.");
    } catch(SQLException e) {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateGroup", "Error occurred while updating group."));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateGroup", e.getMessage()), e);
      throw new tcAPIException("Error occurred while updating group.");
    } catch(NamingException e) {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateGroup", "Error occurred while updating group."));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateGroup", e.getMessage()), e);
      throw new tcAPIException("Error occurred while updating group.");
    } finally {
      // Runs even when an earlier step fails. conn is still null if the failure came before it was
      // obtained.
      DirectDB.returnConnection(conn);
    }
    }
    catch(Throwable undeclared$)
    {
      // rethrow unchanged, including undeclared checked exceptions
      throw rethrow$(undeclared$);
    }
  }
  
  /**
   * Links form menuKey to group groupKey with its parent, sequence and nesting level. Both keys
   * must exist, and the win row must not be of type 'menuitem'.
   */
  public void addForm(long groupKey, long menuKey, long parentKey,
      int sequence, int nestingLevel)
      throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException
  {
    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/addForm"));
    try
    {
      tcDataSet checkSet = new tcDataSet();
      checkSet.setQuery(getDataBase(),
                        new StringBuffer().
                        append("select ugp_key from ugp where ugp_key=").
                        append(groupKey).toString());
      checkSet.executeQuery();
      
      if(checkSet.getRowCount() == 0)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addForm", "Group Not Found"));
        throw new tcGroupNotFoundException();
      }
      
      checkSet.setQuery(getDataBase(),
                        new StringBuffer().
                        append("select win_key from win where win.win_type<>'menuitem' and win_key=").
                        append(menuKey).toString());
      checkSet.executeQuery();
      
      if(checkSet.getRowCount() == 0)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addForm", "Form Not Found"));
        throw new tcFormNotFoundException();
      }
    }
    catch(tcDataSetException e)
    {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addForm", "Error occurred checking group and form existence"));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addForm", e.getMessage()), e);
      throw new tcAPIException("Error occurred checking group and form existence");
    }

    tcUWP addItem = new tcUWP((tcOrbServerObject) getDataBase(), Long.toString(menuKey),
                              Long.toString(groupKey), new byte[] {});
    addItem.setLong("Groups-Form Information.Parent Key", parentKey);
    addItem.setInt("Groups-Form Information.Sequence", sequence);
    addItem.setInt("Groups-Form Information.Nesting Level", nestingLevel);

    addItem.addErrorReceiver(this);
    // On failure the first error wins over the first rejection. The error receiver is removed only
    // on success.
    if(!addItem.save())
    {
      tcError[] maoErrors = addItem.getErrors(); 
      tcError[] maoRejections = addItem.getRejections();
      if(maoErrors.length > 0)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addForm", new StringBuffer().append("maoErrors:").append(maoErrors[0].isDescription).toString()));
        tcAPIException ae = new tcAPIException();
        ae.SetErrorCode(maoErrors[0].isCode);
        ae.SetMessage(maoErrors[0].isDescription);
        ae.setSeverity(maoErrors[0].isSeverity);
        throw ae;
      }

      if(maoRejections.length > 0)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addForm", new StringBuffer().append("maoRejections:").append(maoRejections[0].isDescription).toString()));
        tcAPIException ae = new tcAPIException();
        ae.SetErrorCode(maoRejections[0].isCode);
        ae.SetMessage(maoRejections[0].isDescription);
        ae.setSeverity(maoRejections[0].isSeverity);
        throw ae;
      }

      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addForm", "Error occurred while adding Menu Item"));
      throw new tcAPIException("Error occurred while adding Menu Item");
    }
    addItem.removeErrorReceiver(this);
    apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/addForm"));
  }

  /**
   * Adds several forms to one group. The four arrays are read by the same index, so each must be
   * at least as long as menuKeys. A shorter array throws ArrayIndexOutOfBoundsException partway
   * through, after earlier forms are saved.
   */
  public void addForms(long groupKey, long[] menuKeys, long[] parentKeys,
                       int[] sequences, int[] nestingLevels)
  throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException,
         tcBulkException
  {
    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/addForms"));
    StringBuffer queryFormKeys = new StringBuffer();
    StringBuffer formKeys = new StringBuffer();
    tcDataSet checkSet = new tcDataSet();
    // An empty key list is reported as a missing form rather than treated as a no-op.
    if(menuKeys.length == 0)
    {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addForms", "nothing to add"));
      throw new tcFormNotFoundException("nothing to add");
    }
    formKeys.append(menuKeys[0]);
    for(int i = 1; i< menuKeys.length; i++)
    {
      formKeys.append(", ");
      formKeys.append(menuKeys[i]);
    }
    queryFormKeys.append("select win_key from win where win.win_type<>'menuitem'");
    queryFormKeys.append(" and win_key in(");
    queryFormKeys.append(formKeys.toString());
    queryFormKeys.append(")");
    
    try
    {
      checkSet.setQuery(getDataBase(),
                        new StringBuffer().
                        append("select ugp_key from ugp where ugp_key=").
                        append(groupKey).toString());
      checkSet.executeQuery();
      
      if(checkSet.getRowCount() == 0)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addForms", "Group Does not exists"));
        throw new tcGroupNotFoundException("Group Does not exists");
      }
      
      checkSet.setQuery(getDataBase(), queryFormKeys.toString());
      checkSet.executeQuery();
      
      // The count of matching rows must equal menuKeys.length. Duplicate keys match once in the IN
      // list, so any repeated key makes the count differ and the whole call fails. For example,
      // keys {5, 5} give one row against length 2.
      if(checkSet.getRowCount() != menuKeys.length)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addForms", "One or many of the Form keys do not exist."));
        throw new tcFormNotFoundException("One or many of the Form keys do not exist.");
      }
    }
    catch(tcDataSetException e)
    {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addForms", "Error occurred while getting the group and form information."));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addForms", e.getMessage()), e);
      throw new tcAPIException("Error occurred while getting the group and form information.");
    }
    Hashtable errorDescriptionForms = new Hashtable();
    Hashtable errorCodeForms = new Hashtable();
    Hashtable errorSeverityForms = new Hashtable();
    tcDataSet dsTemp = new tcDataSet();
    // Each form is saved on its own; a failure is recorded and the loop carries on. Forms saved
    // earlier stay saved when the bulk exception is thrown at the end.
    for(int i = 0; i < menuKeys.length; i++)
    {
      String formKey = Long.toString(menuKeys[i]);
      tcUWP addItem = new tcUWP((tcOrbServerObject) getDataBase(), formKey, Long.toString(groupKey), new byte[] {});
      addItem.setLong("Groups-Form Information.Parent Key", parentKeys[i]);
      addItem.setInt("Groups-Form Information.Sequence", sequences[i]);
      addItem.setInt("Groups-Form Information.Nesting Level", nestingLevels[i]);
      // Errors from the previous iteration are cleared so each save reports only its own.
      clearErrors();
      addItem.addErrorReceiver(this);
      
      if(!addItem.save())
      {
        tcError[] maoErrors = addItem.getErrors(); 
        tcError[] maoRejections = addItem.getRejections();
        addItem.removeErrorReceiver(this);
        if(maoErrors.length > 0)
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addForms", new StringBuffer().append("maoErrors:").append(maoErrors[0].isDescription).toString()));
          errorDescriptionForms.put(formKey, maoErrors[0].isDescription);
          errorCodeForms.put(formKey, maoErrors[0].isCode);
          errorSeverityForms.put(formKey, maoErrors[0].isSeverity);
        }
        else
          if(maoRejections.length > 0)
          {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addForms", new StringBuffer().append("maoRejections:").append(maoRejections[0].isDescription).toString()));
            errorDescriptionForms.put(formKey, maoRejections[0].isDescription);
            errorCodeForms.put(formKey, maoRejections[0].isCode);
            errorSeverityForms.put(formKey, maoRejections[0].isSeverity);
          }
          else
          {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addForms", "Error occurred while adding a form."));
            errorDescriptionForms.put(formKey, "Error occurred while adding a form.");
            // No severity is stored for this case, so the severity lookup has no entry for this
            // key.
            errorCodeForms.put(formKey, "");
          }
      }
      addItem.removeErrorReceiver(this);
    }
    if(errorDescriptionForms.size() > 0)
    {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addForms", "Error occurred while adding Forms."));
      // The same key order is used to pull descriptions, codes and severities, which keeps the
      // parallel arrays aligned.
      String[] keys = (String[])errorDescriptionForms.keySet().toArray(new String[0]);
      throw new tcBulkException("Error occurred while adding Forms.", keys,
                                getVlauesFromKeySet(keys, errorDescriptionForms),
                                getVlauesFromKeySet(keys, errorCodeForms),
                                getVlauesFromKeySet(keys, errorSeverityForms));
    }
    apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/addForms"));
  }

  /**
   * Deletes the uwp link between the group and the form. The group must exist. The link's current
   * row version is read first and passed to tcUWP for the delete.
   */
  public void removeForm(long groupKey, long menuKey)
  throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException
  {
    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeForm"));
    try
    {
      tcDataSet checkSet = new tcDataSet();
      tcDataSet rwvSet = new tcDataSet();
      checkSet.setQuery(getDataBase(),
                        new StringBuffer().
                        append("select ugp_key from ugp where ugp_key=").
                        append(groupKey).toString());
      checkSet.executeQuery();

      if(checkSet.getRowCount() == 0)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForm", "Group Not Found"));
        throw new tcGroupNotFoundException();
      }

      // The row version is read from the existing uwp row. If no link exists, the result set is
      // empty.
      String query1 = new StringBuffer().
                     append("select uwp.rowver as uwpRowVer from uwp uwp where uwp.ugp_key=").
                     append(groupKey).append(" and uwp.win_key=").
                     append(menuKey).toString();
      rwvSet.setQuery(getDataBase(), query1);
      rwvSet.executeQuery();
      tcUWP delItem = new tcUWP((tcOrbServerObject) getDataBase(), Long.toString(menuKey),
                                Long.toString(groupKey),
                                rwvSet.getByteArray("uwpRowVer"));
      clearErrors();

      delItem.addErrorReceiver(this);
      if(!delItem.delete())
      {
        tcError[] maoErrors = delItem.getErrors(); 
        tcError[] maoRejections = delItem.getRejections();
          delItem.removeErrorReceiver(this);
        if(maoErrors.length > 0)
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForm", new StringBuffer().append("maoErrors:").append(maoErrors[0].isDescription).toString()));
          tcAPIException ae = new tcAPIException();
          ae.SetErrorCode(maoErrors[0].isCode);
          ae.SetMessage(maoErrors[0].isDescription);
          ae.setSeverity(maoErrors[0].isSeverity);
          throw ae;
        }
        if(maoRejections.length > 0)
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForm", new StringBuffer().append("maoRejections:").append(maoRejections[0].isDescription).toString()));
          tcAPIException ae = new tcAPIException();
          ae.SetErrorCode(maoRejections[0].isCode);
          ae.SetMessage(maoRejections[0].isDescription);
          ae.setSeverity(maoRejections[0].isSeverity);
          throw ae;
        }
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForm", "Error occurred while deleting Menu Item"));
        throw new tcAPIException("Error occurred while deleting Menu Item");
      }
      delItem.removeErrorReceiver(this);
    }
    catch(tcDataSetException e)
    {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForm", "Error occurred while removing Form from group"));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForm", e.getMessage()), e);
      throw new tcAPIException("Error occurred while removing Form from group");
    }
    apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeForm"));
  }
}
