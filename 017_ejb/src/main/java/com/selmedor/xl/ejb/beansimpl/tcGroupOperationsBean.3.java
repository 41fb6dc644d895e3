package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSG;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import javax.ejb.SessionBean;

public class tcGroupOperationsBean extends tcBaseUtility implements SessionBean, tcGroupOperationsIntf {
  private static Logger amLogger = Logger.getLogger("Xellerate.AccountManagement");
  private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

  public void decreaseMemberUserPriority(long groupKey, long userKey) throws tcAPIException, tcUserNotFoundException, tcGroupNotFoundException {

    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/decreaseMemberUserPriority"));
    // This starts as an empty array only so the variable is definitely assigned. Line 62 always
    // overwrites it before it is used, because every earlier exit throws.
    byte[] version = new byte[0];
    try {
      tcDataSet query = new tcDataSet();
      // The group, the user and then the membership are checked in that order, so the caller gets
      // the most specific exception. A missing group is reported even if the user is missing too.
      query.setQuery(getDataBase(), "select "+"ugp_key"+" from ugp where "+"ugp_key"+"="+groupKey);
      query.executeQuery();
      if (query.getRowCount() == 0) {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/decreaseMemberUserPriority", "Group Not Found"));
        throw new tcGroupNotFoundException();
      }
      query.setQuery(getDataBase(), "select "+"usr_key"+" from usr where "+"usr_key"+"="+userKey);
      query.executeQuery();
      if (query.getRowCount() == 0) {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/decreaseMemberUserPriority", "User Not Found"));
        throw new tcUserNotFoundException();
      }
      query.setQuery(getDataBase(), "select "+"ugp_key"+", "+"usr_key"+", "+"usg_rowver"+" from usg where "+"ugp_key"+"="+groupKey+" and "+"usr_key"+"="+userKey);
      query.executeQuery();
      if (query.getRowCount() == 0) {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/decreaseMemberUserPriority", "user doesn\'t correspond to group"));
        throw new tcAPIException("user doesn\'t correspond to group");
      }
      // The row version read here is handed to tcUSG along with the two keys, so the save works
      // against the membership row as it stood at this read.
      version = query.getByteArray("usg_rowver");
    }
    catch (tcDataSetException ae){
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/decreaseMemberUserPriority", "Error occurred while decreasing member user priority"));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/decreaseMemberUserPriority", ae.getMessage()), ae);
      throw new tcAPIException("Error occurred while decreasing member user priority");
    }
    // The constructor takes the user key before the group key, the reverse of this method's
    // parameter order.
    tcUSG usgObject = new tcUSG((tcOrbServerObject)getDataBase(), Long.toString(userKey), Long.toString(groupKey), version);
    usgObject.decreasePriority();
    usgObject.addErrorReceiver(this);
    long userid = 0;
        try{
            // The session user must be a numeric user key. Any other value ends the call with a
            // tcAPIException carrying the parse message, and no audit reason has been pushed yet
            // at that point.
            userid = Long.parseLong(getDataBase().getUser());
        }catch (Exception ex){
            throw new tcAPIException(ex.getMessage());
        }
        AuditEngine queue = AuditEngine.getAuditEngine(getDataBase());
    // The reason pushed here must be popped on both outcomes of save. The failure branch pops it
    // before building any exception, and the success path pops it further down.
    queue.pushReason("API", userid);

    if (usgObject.save() == false) {
            queue.popReason();
      tcError [] maoErrors = usgObject.getErrors();
      tcError [] maoRejections = usgObject.getRejections();
      // Errors take precedence over rejections. Only the first entry of either array is turned
      // into the exception, keeping its code, description and severity.
      if (maoErrors.length > 0) {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/decreaseMemberUserPriority", "maoErrors:"+maoErrors[0].isDescription));
        tcAPIException ae = new tcAPIException();
        ae.SetErrorCode(maoErrors[0].isCode);
        ae.SetMessage(maoErrors[0].isDescription);
        ae.setSeverity(maoErrors[0].isSeverity);
        throw ae;
      }
      else if (maoRejections.length > 0) {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/decreaseMemberUserPriority", "maoRejections:"+maoRejections[0].isDescription));
        tcAPIException ae = new tcAPIException();
        ae.SetErrorCode(maoRejections[0].isCode);
        ae.SetMessage(maoRejections[0].isDescription);
        ae.setSeverity(maoRejections[0].isSeverity);
        throw ae;
      }
      // This is reached when save reports failure but gives no error or rejection.
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/decreaseMemberUserPriority", "Error occurred while decreasing member user priority"));
      throw new tcAPIException("Error occurred while decreasing member user priority");
    }
        queue.popReason();
    usgObject.removeErrorReceiver(this);
    apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/decreaseMemberUserPriority"));
  }

  /**
   * This wraps the private search's data in a tcMetaDataSet for the caller.
   */
  public tcResultSet findGroups(Map maArgs) throws tcAPIException {
    return new tcMetaDataSet(findGroups(getMapping(maArgs)), getDataBase());
  }

  /**
   * This lists the groups the login user may see through gpp, optionally narrowed by SUBGROUPNAME
   * and by the remaining search arguments.
   */
  private tcDataSetData findGroups(tcMapping [] amapMapping) throws tcAPIException {
    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/findGroups"));
    ArrayList groupsloginuserismemberof = null;
    tcDataSet mSubDSet= new tcDataSet();
    String colsstr = null;
    try {
      groupsloginuserismemberof = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
      colsstr =  mSubDSet.getColumnNames(getDataBase(), "ugp");
    }
    catch (Exception e) {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/findGroups", "Error while getting group list for login user"));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/findGroups", e.getMessage()), e);
      throw new tcAPIException("Error while getting group list for login user");
    }
    try {
      tcDataSet dset = new tcDataSet();
      Map maArgs = getMap(amapMapping);
      boolean mSubGroupSearch = false;
      String subGroupStr = null;
      if(maArgs.containsKey("SUBGROUPNAME")) {
        mSubGroupSearch = true;
        String subGroup = (String) maArgs.get("SUBGROUPNAME");
        amLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcGroupOperationsBean:findGroups", "SUBGROUPNAME", subGroup));
        // With SUBGROUPNAME, the result is further limited to the keys that getParentGroupList
        // returns for that name.
        subGroupStr = getParentGroupList(subGroup, maArgs);
      }
      StringBuffer mQueryBuf = new StringBuffer(1024);
      mQueryBuf.append("select ugp.ugp_key, ugp.ugp_name, ugp.ugp_updateby, ugp.ugp_update, ");
      mQueryBuf.append("ugp.ugp_rowver, ugp.ugp_viewset, ugp.ugp_note, ugp.ugp_data_level, ");
      // colsstr is appended straight after ugp_createby, so it has to carry its own leading
      // separator or be empty.
      mQueryBuf.append("ugp.ugp_email, ugp.ugp_create, ugp.ugp_createby"+colsstr);
      mQueryBuf.append(" from ugp ugp");
      // Only groups that have a gpp row whose gpp_ugp_key is one of the login user's groups are
      // returned. If the user belongs to no groups, the IN list is built from an empty list.
      mQueryBuf.append(" where ugp.ugp_key in (select distinct ugp_key from gpp where "+APIUtils.getInClause(groupsloginuserismemberof,"gpp_ugp_key", false)+")");
      if (mSubGroupSearch) {
        mQueryBuf.append(" ");
        mQueryBuf.append(APIUtils.getInClause(subGroupStr, "ugp.ugp_key"));
      }
      tcDataSet tmp = new tcDataSet();
      Iterator imapKeys = maArgs.keySet().iterator();
      String ucKey = null;
      Vector timeStampAttribs = new Vector();
      // date attributes are matched over the whole day and taken out of the bound arguments
      while (imapKeys.hasNext()) {
        ucKey = (String) imapKeys.next();
        String columnName = this.getColumnName((String) ucKey);
        // Only argument keys that map to a ugp column reported as type Date get the whole-day
        // range. Every other key is left for setQuery to bind.
        if ((colsstr.indexOf(columnName.toLowerCase())!= -1) && (tmp.getColumnDataType(getDataBase(), columnName).equalsIgnoreCase("Date")) ) {
          String dateStr = (String) maArgs.get(ucKey);
          try {
            // The formatter is used only to validate the date, and its result is discarded. A bad
            // value fails with severity "L" before any SQL is built.
            tcDateFormatter.formatDate(dateStr);
          } catch (ParseException ae) {
            tcAPIException myAePE = new tcAPIException(ae.getMessage(), "Please check date format. Valild format should be: yyyy-MM-dd");
            myAePE.setSeverity("L");
            throw myAePE;
          }
          // quotes are doubled so the value cannot leave the SQL literal
          String sqlDateStr = dateStr == null ? null : dateStr.replace("'", "''");
          if(this.getDataBase().getDatabaseProductName().equals("Oracle")) {
            
            // For "2005-03-14", this matches 2005-03-14 00:00:00 through 2005-03-14 23:59:59
            // inclusive. Oracle needs to_date for the comparison, while other databases take the
            // string literal as it is.
            mQueryBuf.append(" and ugp."+columnName+" >= "+" to_date('"+sqlDateStr+" "+"00:00:00','yyyy-mm-dd hh24:mi:ss') and "+ " ugp."+columnName+" <= to_date('"+sqlDateStr+" "+"23:59:59','yyyy-mm-dd hh24:mi:ss') ");  
          }
          else {     
            mQueryBuf.append(" and ugp."+columnName+" >= "+" '"+sqlDateStr+" "+"00:00:00' and "+ " ugp."+columnName+" <= '"+sqlDateStr+" "+"23:59:59' ");
          }
          
           
          timeStampAttribs.add(columnName);
        }
      }
      // Date keys are removed so that setQuery does not also bind them as exact-match filters on
      // top of the range. getColumnCode maps the column back to the argument key it came from.
      for (int i = 0; i < timeStampAttribs.size(); i++) {
        String attribName = this.getColumnCode((String) timeStampAttribs.get(i));
        if (maArgs.containsKey(attribName)) {
          maArgs.remove(attribName);
        }
      }
      // Whatever is left in maArgs is bound by setQuery against the query built above.
      dset.setQuery(getDataBase(), mQueryBuf.toString(), maArgs, true);
      dset.executeQuery();
      apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/findGroups"));
      return dset.getDataSetData();
    }
    catch (tcDataAccessException dae) {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/findGroups", "Error occurred while finding Groups"));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/findGroups", dae.getMessage()), dae);
      throw new tcAPIException("Error occurred while finding Groups");
    }
    catch (tcClientDataAccessException dae) {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/findGroups", "Error occurred while finding Groups"));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/findGroups", dae.getMessage()), dae);
      throw new tcAPIException("Error occurred while finding Groups");
    }
    catch (tcDataSetException dse) {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/findGroups", "Error occurred while finding Groups"));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/findGroups", dse.getMessage()), dse);
      throw new tcAPIException(dse.getMessage(), "Error occurred while finding Groups");
    }
  }

  public tcResultSet findGroups(Map maArgs, String sRight) throws tcAPIException {
    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/findGroups"));
    try{
      // The right is compared case-insensitively. Only "write", "delete" and "view" take this
      // branch, and a null or any other value falls through to the plain search at the end.
      if(sRight != null && (sRight.toLowerCase().equals("write") || sRight.toLowerCase().equals("delete") || sRight.toLowerCase().equals("view"))) {
        getDataBase().getUser();
        ArrayList groupsloginuserismemberof = null;
        try {
          groupsloginuserismemberof = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
        }
        catch (Exception e) {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/findGroups", "Error occurred while getting groups the user logged in as a member of."));
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/findGroups", e.getMessage()), e);
          throw new tcAPIException("Error occurred while getting groups the user logged in is a member of.");
        }
        // "view" keeps the single blank, so any gpp row for the user's groups counts. "write" and
        // "delete" require the matching flag to be 1.
        String nWrite = " ";
        if(sRight.toLowerCase().equals("write"))
          nWrite = " and gpp_write = 1 ";
        if(sRight.toLowerCase().equals("delete"))
          nWrite = " and gpp_delete = 1 ";

        boolean mSubGroupSearch = false;
        String subGroupStr = null;
        if(maArgs.containsKey("SUBGROUPNAME")) {
          mSubGroupSearch = true;
          String subGroup = (String) maArgs.get("SUBGROUPNAME");
          amLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcGroupOperationsBean:findGroups", "SUBGROUPNAME", subGroup));
          subGroupStr = getParentGroupList(subGroup, maArgs);
        }
        StringBuffer mQueryBuf = new StringBuffer(1024);
        // Unlike the plain search, this list has no extra ugp columns, and date arguments are not
        // expanded to a whole-day range.
        mQueryBuf.append("select  ugp.ugp_key, ugp.ugp_name, ugp.ugp_updateby, ugp.ugp_update, ugp.ugp_rowver, ugp.ugp_viewset,");
        mQueryBuf.append("ugp.ugp_note, ugp.ugp_data_level, ugp.ugp_email, ugp.ugp_create, ugp.ugp_createby ");
        mQueryBuf.append("from ugp,gpp ");
        mQueryBuf.append("where ugp.ugp_key = gpp.ugp_key ");
        mQueryBuf.append("and gpp_ugp_key in (select gpp_ugp_key from gpp where "+APIUtils.getInClause(groupsloginuserismemberof,"gpp_ugp_key", false)+" ");
        mQueryBuf.append(nWrite);
        mQueryBuf.append(")");
        if (mSubGroupSearch) {
          mQueryBuf.append(" ");
          mQueryBuf.append(APIUtils.getInClause(subGroupStr, "ugp.ugp_key"));
        }
        tcDataSet dset = new tcDataSet();
        dset.setQuery(getDataBase(), mQueryBuf.toString(), maArgs, true);
        dset.executeQuery();
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/findGroups"));
        return new tcMetaDataSet(dset.getDataSetData(), getDataBase());
      }
    }
    catch (Exception ae) {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/findGroups", "Error occurred while searching for groups"));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/findGroups", ae.getMessage()), ae);
      throw new tcAPIException("Error occurred while searching for groups");
    }
    // no recognised right given: plain search
    apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/findGroups"));
    return new tcMetaDataSet(findGroups(getMapping(maArgs)), getDataBase());
  }

  public tcResultSet getAdministrators(long groupKey) throws tcAPIException, tcGroupNotFoundException {
    return new tcMetaDataSet(getAdministratorsData(groupKey), getDataBase());
  }

  private tcDataSetData getAdministratorsData(long groupKey)  throws tcAPIException, tcGroupNotFoundException  {
    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAdministratorsData"));
    // The gpp row links the requested group (gpp.ugp_key) to an administering group (gpp_ugp_key).
    // Each result row is an administering group with its write and delete flags.
    String mQueryBuf ="select ugp.ugp_key, ugp.ugp_name, gpp.gpp_write, gpp.gpp_delete from ugp ugp, gpp gpp where ugp.ugp_key=gpp.gpp_ugp_key and gpp.ugp_key="+groupKey;
    tcDataSet dset = new tcDataSet();
    try {
      // The existence check comes first, so an unknown key raises tcGroupNotFoundException instead
      // of returning an empty set.
      dset.setQuery(getDataBase(), "select "+"ugp_key"+" from ugp where "+"ugp_key"+"="+groupKey);
      dset.executeQuery();
      if (dset.getRowCount() == 0) {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAdministratorsData", "Group Not Found"));
        throw new tcGroupNotFoundException();
      }
      dset.setQuery(getDataBase(), mQueryBuf);
      dset.executeQuery();
      apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAdministratorsData"));
      return dset.getDataSetData();
    }
    catch (tcDataSetException dse) {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAdministratorsData", "Error occurred while getting administrators"));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAdministratorsData", dse.getMessage()), dse);
      throw new tcAPIException("Error occurred while getting administrators");
    }
  }
}
