package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcMemberGroupNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcGPG;
import com.selmedor.xl.dataobj.tcGPP;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;

import javax.ejb.SessionBean;
import Thor.API.Exceptions.tcDuplicateGroupException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcUserNotFoundException;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataobj.tcUGP;
import com.selmedor.xl.dataobj.tcUSG;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.server.tcOrbServerObject;
import java.sql.Timestamp;
import java.util.Map;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataobj.CallableStatementUtil;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import Thor.API.Exceptions.tcInvalidMemberGroupException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcFormNotFoundException;
import com.selmedor.xl.dataobj.tcUWP;
import com.selmedor.xl.util.DirectDB;
import java.sql.Connection;
import java.sql.SQLException;
import javax.naming.NamingException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import com.selmedor.xl.dataobj.tcPOG;
import Thor.API.Exceptions.tcRuleNotFoundException;
import com.selmedor.xl.dataobj.tcRGP;
import Thor.API.Exceptions.tcDataObjectNotFoundException;
import com.selmedor.xl.dataobj.tcSEL;
import java.util.Set;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.vo.DataObjectPermissions;
import com.selmedor.xl.dataobj.tcRPG;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import java.util.HashMap;
import java.util.List;

/**
 * Session bean for group administrator and member-group links. Each operation runs against the
 * database returned by getDataBase and records an "API" audit reason keyed by the current user.
 */
public class tcGroupOperationsBean extends tcBaseUtility
    implements SessionBean, tcGroupOperationsIntf
{
    private static Logger amLogger = 
        Logger.getLogger("Xellerate.AccountManagement");
    private static Logger polLogger = Logger.getLogger("Xellerate.Policies");
    private static Logger rulLogger = Logger.getLogger("Xellerate.Rules");
    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    public tcGroupOperationsBean() 
    {
        super("Group Management API Class");
    }

    public void ejbCreate()
        throws javax.ejb.CreateException
    {
    }


    /**
     * Grants one group administrative rights over another, with write and delete flags. Both keys
     * are checked for existence before the save. Database errors surface as tcAPIException, and
     * save failures carry the first error or rejection.
     */
    public void addAdministrator(long lGroupKey, long lAdminKey, boolean isWrite, boolean isDelete)
        throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcGroupNotFoundException, Thor.API.Exceptions.tcAdminNotFoundException, Thor.API.Exceptions.tcAdminGroupInvalidException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/" +
            "addAdministrator"));
        try {
            com.selmedor.xl.dataobj.tcDataSet foDataSet = new tcDataSet();
            foDataSet.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + lGroupKey);
            foDataSet.executeQuery();
            if(foDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/" +
                    "addAdministrator", "Group Not Found"));
                throw new tcGroupNotFoundException();
            }
            // The administrator key is checked against the same group table as the target group,
            // so an administrator here is itself a group.
            foDataSet.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + lAdminKey);
            foDataSet.executeQuery();
            if(foDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/" +
                    "addAdministrator", "Admin Not Found"));
                throw new tcAdminNotFoundException();
            }
        }
        catch(tcDataSetException foException) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/" +
                "addAdministrator", "Error occurred while adding Administrator"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/" +
                "addAdministrator", foException.getMessage()), foException);
            throw new tcAPIException("Error occurred while adding Administrator");
        }
        // The admin key goes first and the group key second, with an empty byte array. The admin
        // and group flags are set before save.
        tcGPP loGPP = new tcGPP((com.selmedor.xl.server.tcOrbServerObject)getDataBase(), 
            Long.toString(lAdminKey), Long.toString(lGroupKey), new byte[0]);
        loGPP.setBoolean("gpp_write", isWrite);
        loGPP.setBoolean("gpp_delete", isDelete);
        loGPP.addErrorReceiver(this);
        long lReasonKey = 0L;
        // The session user must be numeric, because it becomes the audit reason key. A non-numeric
        // user aborts before anything is saved.
        try {
            lReasonKey = Long.parseLong(getDataBase().getUser());
        }
        catch(Exception foEx) {
            throw new tcAPIException(foEx.getMessage());
        }
        AuditEngine loAE = AuditEngine.getAuditEngine(getDataBase());
        loAE.pushReason("API", lReasonKey);
        if(loGPP.save() == false) {
            // The reason is popped before any exception is thrown, so the audit stack is left as
            // it was found.
            loAE.popReason();
            tcError laoErrors[] = loGPP.getErrors();
            // Errors take precedence over rejections, and only the first entry of each is
            // surfaced, as code, message and severity.
            if(laoErrors.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/" +
                    "addAdministrator", "maoErrors:" + laoErrors[0].isDescription));
                tcAPIException foTAPIException = new tcAPIException();
                foTAPIException.SetErrorCode(laoErrors[0].isCode);
                foTAPIException.SetMessage(laoErrors[0].isDescription);
                foTAPIException.setSeverity(laoErrors[0].isSeverity);
                throw foTAPIException;
            }
            laoErrors = loGPP.getRejections();
            if(laoErrors.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/" +
                    "addAdministrator", "maoRejections:" + laoErrors[0].isDescription));
                tcAPIException foTAPIException = new tcAPIException();
                foTAPIException.SetErrorCode(laoErrors[0].isCode);
                foTAPIException.SetMessage(laoErrors[0].isDescription);
                foTAPIException.setSeverity(laoErrors[0].isSeverity);
                throw foTAPIException;
            }
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/" +
                "addAdministrator", "Error occurred while adding Administrator"));
            throw new tcAPIException("Error occurred while adding Administrator");
        }
        loAE.popReason();
        loGPP.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcGroupOperationsBean/" +
            "addAdministrator"));
    }

    /**
     * Bulk form of addAdministrator. The group and all admin keys are validated up front. Each
     * link is then saved on its own, and the failures are gathered into one tcBulkException.
     */
    public void addAdministrators(long lGroupKey, long laAdminKeys[], boolean laIsWrite[], boolean laIsDelete[])
        throws Thor.API.Exceptions.tcAdminNotFoundException, Thor.API.Exceptions.tcAdminGroupInvalidException, Thor.API.Exceptions.tcGroupNotFoundException, Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcBulkException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/" +
            "addAdministrator"));
        StringBuffer oCondition = new StringBuffer();
        StringBuffer oKeys = new StringBuffer();
        tcDataSet oDS = new tcDataSet();
        // An empty array is reported as a missing admin rather than accepted as a no-op, so
        // callers must filter out empty input themselves.
        if(laAdminKeys.length == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/" +
                "addAdministrator", "nothing to add"));
            throw new tcAdminNotFoundException("nothing to add");
        }
        // Keys are joined as "1, 2, 3" so they can go into the IN list; the first is appended
        // before the loop so there is no leading separator.
        oKeys.append(laAdminKeys[0]);
        for(int i = 1; i < laAdminKeys.length; i++) {
            oKeys.append(", ");
            oKeys.append(laAdminKeys[i]);
        }

        oCondition.append("select ugp_key from ugp where ugp_key in(");
        oCondition.append(oKeys.toString());
        oCondition.append(")");
        try {
            oDS.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + lGroupKey);
            oDS.executeQuery();
            if(oDS.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/" +
                    "addAdministrator", "Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }
            oDS.setQuery(getDataBase(), oCondition.toString());
            oDS.executeQuery();
            // A duplicate key in the input matches only one row, so the count falls short and the
            // whole call fails with tcAdminNotFoundException before anything is saved.
            if(oDS.getRowCount() != laAdminKeys.length) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/" +
                    "addAdministrator", "One or many of the Admin group keys do not exist."));
                throw new tcAdminNotFoundException("One or many of the Admin group keys do not exist.");
            }
        }
        catch(tcDataSetException foException) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/" +
                "addAdministrator", "Error occurred while getting group information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/" +
                "addAdministrator", foException.getMessage()), foException);
            throw new tcAPIException("Error occurred while getting group information.");
        }
        Hashtable oErrors = new Hashtable();
        Hashtable oErrorCodes = new Hashtable();
        Hashtable oErrorLevels = new Hashtable();
        long lReasonKey = 0L;
        // The session user must parse as a long, because it is the audit reason key. If it does
        // not, nothing in the batch is saved.
        try {
            lReasonKey = Long.parseLong(getDataBase().getUser());
        }
        catch(Exception foEx) {
            throw new tcAPIException(foEx.getMessage());
        }
        AuditEngine loAE = AuditEngine.getAuditEngine(getDataBase());
        // failures are collected per key and reported together afterwards
        for(int i = 0; i < laAdminKeys.length; i++) {
            tcError laoErrors[] = null;
            tcError laoWarnings[] = null;
            tcError laoRejections[] = null;
            String sKey = Long.toString(laAdminKeys[i]);
            tcGPP poGPP = new tcGPP((com.selmedor.xl.server.tcOrbServerObject)getDataBase(), sKey, Long.toString(lGroupKey), new byte[0]);
            // The write and delete flag arrays are read by the same index as the keys, so they
            // must be at least as long as laAdminKeys.
            poGPP.setBoolean("gpp_write", laIsWrite[i]);
            poGPP.setBoolean("gpp_delete", laIsDelete[i]);
            // Errors left on this receiver from the previous key are cleared, so each key's
            // failure is judged on its own.
            clearErrors();
            poGPP.addErrorReceiver(this);
            // Each save gets its own audit reason, and popReason below runs on both success and
            // failure, so pushes and pops stay balanced across iterations.
            loAE.pushReason("API", lReasonKey);
            if(poGPP.save() == false) {
                laoErrors = poGPP.getErrors();
                laoRejections = poGPP.getRejections();
                poGPP.removeErrorReceiver(this);
                // The first error wins over any rejection. With neither present, a generic message
                // and an empty code are recorded.
                if(laoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/" +
                        "addAdministrator", "maoErrors:" + laoErrors[0].isDescription));
                    oErrors.put(sKey, laoErrors[0].isDescription);
                    oErrorCodes.put(sKey, laoErrors[0].isCode);
                    oErrorLevels.put(sKey, laoErrors[0].isSeverity);
                } else
                if(laoRejections.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/" +
                        "addAdministrator", "maoRejections:" + laoRejections[0].isDescription));
                    oErrors.put(sKey, laoRejections[0].isDescription);
                    oErrorCodes.put(sKey, laoRejections[0].isCode);
                    oErrorLevels.put(sKey, laoRejections[0].isSeverity);
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/" +
                        "addAdministrator", "Error occurred while adding an Administrative group."));
                    oErrors.put(sKey, "Error occurred while adding an Administrative group.");
                    oErrorCodes.put(sKey, "");
                }
            }
            loAE.popReason();
            poGPP.removeErrorReceiver(this);
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/" +
                "addAdministrator"));
        }

        // Keys that saved stay saved; the bulk exception lists only the failures.
        if(oErrors.size() > 0) {
            // Only the keys that failed are reported, in hash order rather than input order. Their
            // messages, codes and levels are looked up by the same key array, so the arrays stay
            // aligned.
            String oAdminKeys[] = (String[])oErrors.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while adding Administrative groups", oAdminKeys, getVlauesFromKeySet(oAdminKeys, oErrors), getVlauesFromKeySet(oAdminKeys, oErrorCodes), getVlauesFromKeySet(oAdminKeys, oErrorLevels));
        } else {
            return;
        }
    }

    /**
     * Makes one group a member of another after checking that both exist. Save failures are
     * rethrown as tcAPIException with the first error or rejection.
     */
    public void addMemberGroup(long lGroupKey, long lMemberGroupKey)
        throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcGroupNotFoundException, Thor.API.Exceptions.tcInvalidMemberGroupException, Thor.API.Exceptions.tcMemberGroupNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/" +
            "addMemberGroup"));
        try {
            com.selmedor.xl.dataobj.tcDataSet foDataSet = new tcDataSet();
            foDataSet.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + lGroupKey);
            foDataSet.executeQuery();
            if(foDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/" +
                    "addMemberGroup", "Group Not Found"));
                throw new tcGroupNotFoundException();
            }
            // The member must also be an existing group key.
            foDataSet.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + lMemberGroupKey);
            foDataSet.executeQuery();
            if(foDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/" +
                    "addMemberGroup", "Member Group Not Found"));
                throw new tcMemberGroupNotFoundException();
            }
        }
        catch(tcDataSetException foException) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/" +
                "addMemberGroup", "Error occurred while adding Member Group"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/" +
                "addMemberGroup", foException.getMessage()), foException);
            throw new tcAPIException("Error occurred while adding Member Group");
        }
        // The member key goes first and the parent group key second.
        tcGPG loGPG = new tcGPG((com.selmedor.xl.server.tcOrbServerObject)getDataBase(), 
            Long.toString(lMemberGroupKey), Long.toString(lGroupKey), new byte[0]);
        loGPG.addErrorReceiver(this);
        long lReasonKey = 0L;
        // The session user must parse as a long, because it is the audit reason key. A non-numeric
        // value aborts before the save.
        try {
            lReasonKey = Long.parseLong(getDataBase().getUser());
        }
        catch(Exception foEx) {
            throw new tcAPIException(foEx.getMessage());
        }
        AuditEngine loAE = AuditEngine.getAuditEngine(getDataBase());
        loAE.pushReason("API", lReasonKey);
        if(loGPG.save() == false) {
            // The reason is popped before any exception is thrown, so the audit stack is left as
            // it was found.
            loAE.popReason();
            tcError laoErrors[] = loGPG.getErrors();
            // Errors take precedence over rejections, and only the first entry of each is
            // surfaced.
            if(laoErrors.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/" +
                    "addMemberGroup", "maoErrors:" + laoErrors[0].isDescription));
                tcAPIException foTAPIException = new tcAPIException();
                foTAPIException.SetErrorCode(laoErrors[0].isCode);
                foTAPIException.SetMessage(laoErrors[0].isDescription);
                foTAPIException.setSeverity(laoErrors[0].isSeverity);
                throw foTAPIException;
            }
            laoErrors = loGPG.getRejections();
            if(laoErrors.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/" +
                    "addMemberGroup", "maoRejections:" + laoErrors[0].isDescription));
                tcAPIException foTAPIException = new tcAPIException();
                foTAPIException.SetErrorCode(laoErrors[0].isCode);
                foTAPIException.SetMessage(laoErrors[0].isDescription);
                foTAPIException.setSeverity(laoErrors[0].isSeverity);
                throw foTAPIException;
            }
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/" +
                "addMemberGroup", "Error occurred while adding Member Group"));
            throw new tcAPIException("Error occurred while adding Member Group");
        }
        loAE.popReason();
        loGPG.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcGroupOperationsBean/" +
            "addMemberGroup"));
    }

    /**
     * Bulk form of addMemberGroup. The keys are validated up front, then each link is saved
     * separately. Partial failures are reported together in a tcBulkException.
     */
    public void addMemberGroups(long lGroupKey, long laMemberGroupKeys[])
        throws Thor.API.Exceptions.tcGroupNotFoundException, Thor.API.Exceptions.tcInvalidMemberGroupException, Thor.API.Exceptions.tcMemberGroupNotFoundException, Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcBulkException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/" +
            "addMemberGroups"));
        StringBuffer oCondition = new StringBuffer();
        StringBuffer oKeys = new StringBuffer();
        tcDataSet oDS = new tcDataSet();
        // An empty array is reported as a missing group rather than accepted as a no-op.
        if(laMemberGroupKeys.length == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/" +
                "addMemberGroups", "nothing to add"));
            throw new tcGroupNotFoundException("nothing to add");
        }
        oKeys.append(laMemberGroupKeys[0]);
        for(int i = 1; i < laMemberGroupKeys.length; i++) {
            oKeys.append(", ");
            oKeys.append(laMemberGroupKeys[i]);
        }

        oCondition.append("select ugp_key from ugp where ugp_key in(");
        oCondition.append(oKeys.toString());
        oCondition.append(")");
        try {
            oDS.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + lGroupKey);
            oDS.executeQuery();
            if(oDS.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/" +
                    "addMemberGroups", "Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }
            oDS.setQuery(getDataBase(), oCondition.toString());
            oDS.executeQuery();
            // A repeated member key yields fewer rows than the array length, so the whole call
            // fails here before any link is saved.
            if(oDS.getRowCount() != laMemberGroupKeys.length) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/" +
                    "addMemberGroups", "One or many of the member group keys do not exist."));
                throw new tcMemberGroupNotFoundException("One or many of the member group keys do not exist.");
            }
        }
        catch(tcDataSetException foException) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/" +
                "addMemberGroups", "Error occurred while getting group information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/" +
                "addMemberGroups", foException.getMessage()), foException);
            throw new tcAPIException("Error occurred while getting group information.");
        }
        long lReasonKey = 0L;
        // The session user must parse as a long, because it is the audit reason key. If it does
        // not, nothing in the batch is saved.
        try {
            lReasonKey = Long.parseLong(getDataBase().getUser());
        }
        catch(Exception foEx) {
            throw new tcAPIException(foEx.getMessage());
        }
        AuditEngine loAE = AuditEngine.getAuditEngine(getDataBase());
        Hashtable oErrors = new Hashtable();
        Hashtable oErrorCodes = new Hashtable();
        Hashtable oErrorLevels = new Hashtable();
        // failures are collected per key and reported together afterwards
        for(int i = 0; i < laMemberGroupKeys.length; i++) {
            tcError laoErrors[] = null;
            tcError laoWarnings[] = null;
            tcError laoRejections[] = null;
            String sKey = Long.toString(laMemberGroupKeys[i]);
            tcGPG poGPG = new tcGPG((com.selmedor.xl.server.tcOrbServerObject)getDataBase(), sKey, Long.toString(lGroupKey), new byte[0]);
            // Errors left on this receiver from the previous key are cleared, so each key's
            // failure is judged on its own.
            clearErrors();
            poGPG.addErrorReceiver(this);
            // Each save gets its own audit reason, and popReason below runs on both success and
            // failure, so pushes and pops stay paired across iterations.
            loAE.pushReason("API", lReasonKey);
            if(poGPG.save() == false) {
                laoErrors = poGPG.getErrors();
                laoRejections = poGPG.getRejections();
                poGPG.removeErrorReceiver(this);
                // The first error wins over any rejection. With neither present, a generic message
                // and an empty code are recorded.
                if(laoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/" +
                        "addMemberGroups", "maoErrors:" + laoErrors[0].isDescription));
                    oErrors.put(sKey, laoErrors[0].isDescription);
                    oErrorCodes.put(sKey, laoErrors[0].isCode);
                    oErrorLevels.put(sKey, laoErrors[0].isSeverity);
                } else
                if(laoRejections.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/" +
                        "addMemberGroups", "maoRejections:" + laoRejections[0].isDescription));
                    oErrors.put(sKey, laoRejections[0].isDescription);
                    oErrorCodes.put(sKey, laoRejections[0].isCode);
                    oErrorLevels.put(sKey, laoRejections[0].isSeverity);
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/" +
                        "addMemberGroups", "Error occurred while adding a member group."));
                    oErrors.put(sKey, "Error occurred while adding a member group.");
                    oErrorCodes.put(sKey, "");
                }
            }
            loAE.popReason();
            poGPG.removeErrorReceiver(this);
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/" +
                "addMemberGroups"));
        }

        // Keys that saved stay saved; the bulk exception lists only the failures.
        if(oErrors.size() > 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/" +
                "addMemberGroups", "Error occurred while adding member groups"));
            // Only the failed keys are reported, in hash order. Each value array is built from
            // this same key array, so the arrays stay aligned.
            String oKeyArray[] = (String[])oErrors.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while adding member groups", oKeyArray, getVlauesFromKeySet(oKeyArray, oErrors), getVlauesFromKeySet(oKeyArray, oErrorCodes), getVlauesFromKeySet(oKeyArray, oErrorLevels));
        } else {
            return;
        }
    }

    static {

      // Every instance logs to the shared API category.
      apiLogger = Logger.getLogger("Xellerate.APIs");
    }

    /**
     * Adds one user to a group after checking that both exist and that the user is not already a
     * member. Existence failures raise the specific not-found exceptions, and data set failures
     * become tcAPIException.
     */
    public void addMemberUser(long groupKey, long userKey) throws tcAPIException,
        tcGroupNotFoundException,
        tcUserNotFoundException {
        try {
            tcDataSet ds = new tcDataSet();
            ds.setQuery(this.getDataBase(),
                        "select ugp_key from ugp where " + "ugp_key=" + groupKey);
            ds.executeQuery();
            if (ds.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUser",
                        "Group Not Found"));
                throw new tcGroupNotFoundException();
            }
            ds.setQuery(this.getDataBase(),
                        "select usr_key from usr where " + "usr_key=" + userKey);
            ds.executeQuery();
            if (ds.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUser",
                        "User Not Found"));
                throw new tcUserNotFoundException();
            }
        } catch (tcDataSetException mae) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUser",
                    "Error occurred while adding Member User"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUser",
                    mae.getMessage()), mae);
            throw new tcAPIException("Error occurred while adding Member User");
        }
        //verify if user is already a member
        try {
            tcDataSet usrExist = new tcDataSet();
            usrExist.setQuery(this.getDataBase(),
                              "select count(*) as Count from usg where usg.usr_key =" +
                              userKey + " and usg.ugp_key= " + groupKey);
            usrExist.executeQuery();
            // The count query always returns one row, so a result above zero means the pair
            // already exists in usg; duplicates are rejected rather than ignored.
            if (usrExist.getInt("Count") > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUser",
                        "User is already a part of the group"));
                throw new tcAPIException(
                        "Error occurred while adding Member User.User is already a part of the group");
            }
        } catch (tcDataSetException ae) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUser",
                    "Error occurred while adding Member User"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUser",
                    ae.getMessage()), ae);
            throw new tcAPIException("Error occurred while adding Member User");
        }
        // make a tcUSG instance
        tcUSG usg = new tcUSG((tcOrbServerObject)this.getDataBase(),Long.toString(userKey),
	                          Long.toString(groupKey), new byte[0]);
        //receive rejections and errors
        usg.addErrorReceiver(this);
	long requestorKey = 0;
	try {
	    // The session user is read as a numeric key for the audit reason; a non-numeric value
	    // fails the call before anything is saved.
	    requestorKey = Long.parseLong(getDataBase().getUser());
	} catch (Exception e) {
	    throw new tcAPIException(e.getMessage());
	}


	AuditEngine auditEngine = AuditEngine.getAuditEngine(this.getDataBase());
	// push the reason
	auditEngine.pushReason("API",requestorKey);
        // save the data object
        if (!usg.save()) {
	    auditEngine.popReason();
            // get errors and rejections from the data object
            tcError[] maoErrors = usg.getErrors();
            tcError[] maoRejections = usg.getRejections();
            // if there is at least one error report it back to caller
            if (maoErrors.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUser",
                        "maoErrors:" + maoErrors[0].isDescription));
                tcAPIException maec = new tcAPIException();
                maec.SetErrorCode(maoErrors[0].isCode);
                maec.SetMessage(maoErrors[0].isDescription);
                maec.setSeverity(maoErrors[0].isSeverity);
                throw maec;
            }
            // error the client if data object rejected the input
            if (maoRejections.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUser",
                        "maoRejections:" + maoRejections[0].isDescription));
                tcAPIException maec = new tcAPIException();
                maec.SetErrorCode(maoRejections[0].isCode);
                maec.SetMessage(maoRejections[0].isDescription);
                maec.setSeverity(maoRejections[0].isSeverity);
                throw maec;
            }
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUser",
                    "Error occurred while adding Member User"));
            // Reached when save failed yet reported neither an error nor a rejection.
            throw new tcAPIException("Error occurred while adding Member User");
        }
	auditEngine.popReason();
        usg.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/addMemberUser"));
    }

    public void addMemberUser(long groupKey, long userKey, boolean evaluatePolicies)
        throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {
        long[] userKeys = {userKey};
        addMemberUsers(groupKey, userKeys, evaluatePolicies);
    }

    public void addMemberUsers(long groupKey, long[] userKeys) throws tcAPIException,
        tcGroupNotFoundException, tcUserNotFoundException {
        addMemberUsers(groupKey, userKeys, true);
    }

    /**
     * Adds several users to one group as a single unit: every key must exist and none may already
     * be a member, otherwise nothing is written. evaluatePolicies tells each new membership whether
     * to evaluate the user's object policies.
     */
    public void addMemberUsers(long groupKey, long[] userKeys, boolean evaluatePolicies) throws tcAPIException,
        tcGroupNotFoundException, tcUserNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/addMemberUsers"));
        tcDataSet ds = new tcDataSet();
        StringBuffer query = new StringBuffer();
        StringBuffer keyValues = new StringBuffer();

        //validations
        try {
            // check that group is valid
            ds.setQuery(this.getDataBase(),
                        "select ugp_key from ugp where " + "ugp_key=" + groupKey);
            ds.executeQuery();
            if (ds.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUsers",
                        "Group Not Found"));
                throw new tcGroupNotFoundException();
            }

            //check that we have user keys to add
            if (userKeys.length == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUsers",
                        "No users to add"));
                throw new tcUserNotFoundException("No users to add");
            }

            // check that users are valid
            keyValues.append(userKeys[0]);
            for (int i = 1; i < userKeys.length; i++) {
                keyValues.append(", ");
                keyValues.append(userKeys[i]);
            }

            query.append("select usr_key as usrKey ");
            query.append("from usr where usr_key in(");
            query.append(keyValues.toString());
            query.append(")");

            ds.setQuery(this.getDataBase(),
                        query.toString());

            ds.executeQuery();
            // A count below the number of keys means at least one key has no user. Duplicate keys
            // also fail here: keys 5, 5 match one row, and 1 is not 2.
            if (ds.getRowCount() != userKeys.length) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUsers",
                        "one or more user keys are not correct."));
                throw new tcUserNotFoundException("one or more user keys are not correct.");
            }

            // check if user is already a part of the group
            query.setLength(0);
            query.append("select usr_key as usrKey ");
            query.append("from usg where usr_key in(");
            query.append(keyValues.toString());
            query.append(") and usg.ugp_key= " + groupKey);
            ds.setQuery(this.getDataBase(),
                        query.toString());

            ds.executeQuery();

            // Any existing membership among the keys rejects the whole batch before anything is
            // written.
            if (ds.getRowCount()>0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUsers",
                        "one or more user keys is already a member of the group."));
                throw new tcAPIException(
                        "one or more user is already a member of the group.");
            }
        } catch (tcDataSetException mae) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUsers",
                    "Error occurred while adding Member User"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUsers",
                    mae.getMessage()), mae);
            throw new tcAPIException("Error occurred while adding Member User");
        }
        long requestorKey = 0;
        try {
            requestorKey = Long.parseLong(getDataBase().getUser());
        } catch (Exception e) {
            throw new tcAPIException(e.getMessage());
        }


        AuditEngine auditEngine = AuditEngine.getAuditEngine(this.getDataBase());

        // add member users
        try {
            // All inserts share one transaction so a failure on any user rolls back the ones
            // already saved; commit happens only after every user saved.
            this.getDataBase().startTransaction(true);
            for (int i = 0; i < userKeys.length; i++) {
                // The cursor moves through the rows of the last validation query, which matched
                // users already in the group and so is empty here; the position is not read by the
                // loop body.
                ds.goToRow(i);

                tcUSG usg = new tcUSG((tcOrbServerObject) this.getDataBase(),
                                      Long.toString(userKeys[i]),
                                      Long.toString(groupKey), new byte[0]);
                usg.setEvaluatePolicies(evaluatePolicies);
                // clear errors left from the previous user
                this.clearErrors();
                //receive rejections and errors
                usg.addErrorReceiver(this);
                // push the reason
                auditEngine.pushReason("API", requestorKey);
                // save the data object
                if (!usg.save()) {
	                auditEngine.popReason();
                    // get errors and rejections from the data object
                    tcError[] maoErrors = usg.getErrors();
                    tcError[] maoRejections = usg.getRejections();
                    usg.removeErrorReceiver(this);
                    // Rollback runs before the exceptions below are thrown, so no partial
                    // membership survives a rejected or failed save.
                    if (this.getDataBase().isUserTransaction()) {
                        this.getDataBase().rollbackTransaction();
                    }
                    // if there is at least one error report it back to caller
                    if (maoErrors.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcGroupOperationsBean/addMemberUsers",
                                "maoErrors:" +
                                maoErrors[0].isDescription));
                        throw new tcAPIException(maoErrors[0].isDescription);
                    }
                    // error the client if data object rejected the input
                    if (maoRejections.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcGroupOperationsBean/addMemberUsers",
                                "maoRejections:" +
                                maoRejections[0].isDescription));
                        throw new tcAPIException(maoRejections[0].isDescription);
                    }
                    apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcGroupOperationsBean/addMemberUsers",
                            "Error occurred while adding Member User " +
                            userKeys[i]));
                    throw new tcAPIException("Error occurred while adding Member User " +
                                           userKeys[i]);
                }
	            auditEngine.popReason();
                usg.removeErrorReceiver(this);
            }
            if (this.getDataBase().isUserTransaction()) {
                this.getDataBase().commitTransaction();
            }
        } catch (tcDataAccessException ex) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUsers",
                    ex.getMessage()), ex);
            throw new tcAPIException(ex.toString());
        } catch (tcClientDataAccessException ex) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUsers",
                    ex.getMessage()), ex);
            throw new tcAPIException(ex.toString());
        } catch (tcDataSetException ex) {
            try {
                if (this.getDataBase().isUserTransaction()) {
                    this.getDataBase().rollbackTransaction();
                }
            } catch (tcDataAccessException e) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUsers",
                        e.getMessage()), e);
                throw new tcAPIException(e.toString());
            } catch (tcClientDataAccessException e) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUsers",
                        e.getMessage()), e);
                throw new tcAPIException(e.toString());
            }
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUsers",
                    "Error occurred while adding Member User."));
            throw new tcAPIException("Error occurred while adding Member User.");
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/addMemberUsers"));
    }

    /**
     * Converts the attribute map to mappings and delegates to the private overload; returns the
     * key of the new group.
     */
    public long createGroup(Map attr) throws tcAPIException,
                                             tcDuplicateGroupException,
                                             tcInvalidAttributeException {
        return createGroup(getMapping(attr));

    }


    /**
     * Creates a group from column name mappings. The key is generated on save, so supplying
     * ugp_key is refused.
     */
    private long createGroup(tcMapping[] maoAttributesList) throws tcAPIException,
            tcDuplicateGroupException, tcInvalidAttributeException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/createGroup"));
        tcMapping[] maoAttributes = getColumnNameMap(maoAttributesList);
        tcUGP ugp = new tcUGP((tcOrbServerObject)this.getDataBase(),null,new byte[0]);

        this.clearErrors();
        // receive errors and rejections
        ugp.addErrorReceiver(this);

        // populate the data object
        for (int i = 0; i < maoAttributes.length; i++) {
            // check if someone is trying to provide the Groups.Key. throw an exception
            if (maoAttributes[i].name.equals("ugp_key")) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/createGroup",
                        "Cannot provide Groups.Key"));
                throw new tcInvalidAttributeException(
                        "Cannot provide Groups.Key");
            }
            // timestamp columns are parsed from their string value
            if (ugp.getDataType(maoAttributes[i].name) == 4) {
                if ((maoAttributes[i].value == null) ||
                    (maoAttributes[i].value.equals(""))) {
                    ugp.setString(maoAttributes[i].name, "");
                } else
                    ugp.setTimestamp(maoAttributes[i].name,
                                     Timestamp.valueOf(maoAttributes[i]
                        .value));
            } else
                ugp.setString(maoAttributes[i].name, maoAttributes[i].value);
        }
        ugp.addErrorReceiver(this);

        long requestorKey = 0;
        try {
            requestorKey = Long.parseLong(getDataBase().getUser());
        } catch (Exception e) {
            throw new tcAPIException(e.getMessage());
        }
        AuditEngine auditEngine = AuditEngine.getAuditEngine(this.getDataBase());

        auditEngine.pushReason("API", requestorKey);
        // save the data object
        if (!ugp.save()) {
	        auditEngine.popReason();
            // get errors and rejections from the data object
            tcError[] maoErrors = ugp.getErrors();
            tcError[] maoRejections = ugp.getRejections();
            // if there is at least one error report it back to caller
            if (maoErrors.length > 0) {
                // A duplicate name error is looked for in the whole error list and raised as
                // tcDuplicateGroupException; any other error falls through to the generic report
                // of the first one.
                for (int i = 0; i < maoErrors.length; i++) {
                    if (maoErrors[i].isCode.equalsIgnoreCase("DOBJ.UGP_DUPLICATE_GROUP_NAME")) {
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcGroupOperationsBean/createGroup",
                                maoErrors[i].isDescription));
                        throw new tcDuplicateGroupException(
                                maoErrors[i].isDescription);
                    }
                }
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/createGroup",
                        "maoErrors:" + maoErrors[0].isDescription));
                tcAPIException maec = new tcAPIException();
                maec.SetErrorCode(maoErrors[0].isCode);
                maec.SetMessage(maoErrors[0].isDescription);
                maec.setSeverity(maoErrors[0].isSeverity);
                throw maec;
            }
            // error the client if data object rejected the input
            if (maoRejections.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/createGroup",
                        "maoRejections:" + maoRejections[0].isDescription));
                tcAPIException maec = new tcAPIException();
                maec.SetErrorCode(maoRejections[0].isCode);
                maec.SetMessage(maoRejections[0].isDescription);
                maec.setSeverity(maoRejections[0].isSeverity);
                throw maec;
            }
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/createGroup",
                    "Error occurred while creating a group."));
            throw new tcAPIException("Error occurred while creating a group.");
        }

		auditEngine.popReason();
        ugp.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/createGroup"));
        // The key is read back from the data object after a successful save.
        return ugp.getLong("ugp_key");
    }


    /**
     * Lowers the priority of a member group within a parent group. Both groups must exist, and the
     * pair must already be present in gpg.
     */
    public void decreaseMemberGroupPriority(long groupKey, long memberGroupKey) throws
            tcAPIException,
            tcGroupNotFoundException,
            tcMemberGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/decreaseMemberGroupPriority"));
        //get row version for gpg
        byte[] rowver = new byte[0];
        try {
            tcDataSet ds = new tcDataSet();
            ds.setQuery(this.getDataBase(),
                        "select ugp_key from ugp where " + "ugp_key=" + groupKey);
            ds.executeQuery();
            if (ds.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/decreaseMemberGroupPriority",
                        "Group Not Found"));
                throw new tcGroupNotFoundException();
            }
            ds.setQuery(this.getDataBase(),
                        "select ugp_key from ugp where " + "ugp_key=" +
                        memberGroupKey);
            ds.executeQuery();
            if (ds.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/decreaseMemberGroupPriority",
                        "Member Group Not Found"));
                throw new tcMemberGroupNotFoundException();
            }
            // The row version of the existing gpg row is fetched so the update below is applied to
            // that exact version.
            ds.setQuery(this.getDataBase(),
                        "select ugp_key, gpg_ugp_key, gpg_rowver from gpg where ugp_key=" +
                        groupKey + " and gpg_ugp_key=" + memberGroupKey);
            ds.executeQuery();
            if (ds.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/decreaseMemberGroupPriority",
                        "member group doesn't correspond to group"));
                // A pair that is not linked raises a generic tcAPIException rather than a
                // not-found exception.
                throw new tcAPIException("member group doesn't correspond to group");
            }
            rowver = ds.getByteArray("gpg_rowver");
        } catch (tcDataSetException mae) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/decreaseMemberGroupPriority",
                    "Error occurred while decreasing member group priority"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/decreaseMemberGroupPriority",
                    mae.getMessage()), mae);
            throw new tcAPIException("Error occurred while decreasing member group priority");
        }
        tcGPG gpg = new tcGPG((tcOrbServerObject)this.getDataBase(),Long.toString(memberGroupKey),
	                          Long.toString(groupKey), rowver);
        // Priority is changed on the data object before the save; the database changes only once
        // save succeeds.
        gpg.decreasePriority();
        gpg.addErrorReceiver(this);
        long requestorKey = 0;
        try {
	    requestorKey = Long.parseLong(getDataBase().getUser());
        } catch (Exception e) {
            throw new tcAPIException(e.getMessage());
        }
        AuditEngine auditEngine = AuditEngine.getAuditEngine(this.getDataBase());

        auditEngine.pushReason("API", requestorKey);

        // Save failures are reported in the same order as elsewhere: first error, then first
        // rejection, then a generic message.
        if (!gpg.save()) {
	        auditEngine.popReason();
            // get errors and rejections from the data object
            tcError[] maoErrors = gpg.getErrors();
            tcError[] maoRejections = gpg.getRejections();
            // if there is at least one error report it back to caller
            if (maoErrors.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/decreaseMemberGroupPriority",
                        "maoErrors:" + maoErrors[0].isDescription));
                tcAPIException maec = new tcAPIException();
                maec.SetErrorCode(maoErrors[0].isCode);
                maec.SetMessage(maoErrors[0].isDescription);
                maec.setSeverity(maoErrors[0].isSeverity);
                throw maec;
            }
            // error the client if data object rejected the input
            if (maoRejections.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/decreaseMemberGroupPriority",
                        "maoRejections:" + maoRejections[0].isDescription));
                tcAPIException maec = new tcAPIException();
                maec.SetErrorCode(maoRejections[0].isCode);
                maec.SetMessage(maoRejections[0].isDescription);
                maec.setSeverity(maoRejections[0].isSeverity);
                throw maec;
            }
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/decreaseMemberGroupPriority",
                    "Error occurred while decreasing member group priority"));
            throw new tcAPIException("Error occurred while decreasing member group priority");
        }

		auditEngine.popReason();
        gpg.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/decreaseMemberGroupPriority"));
    }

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

    /**
     * Parses and re-formats with yyyy-MM-dd so the value has a fixed width; a value that cannot be
     * parsed throws ParseException.
     */
    private static String toQueryDate(String value) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(format.parse(value));
    }


 /*
   * Method to get unassigned member users
   */

	public tcResultSet getUnassignedMemberUsers(long groupKey, Map criteria)
		throws tcGroupNotFoundException , tcAPIException
		{
			apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers"));
			tcDataSet dataSet = new tcDataSet();
			tcDataSet tSet = new tcDataSet();
			StringBuffer query = new StringBuffer();
			try{

				// Each public lookup first confirms the group row exists and throws
				// tcGroupNotFoundException on an unknown key.
				dataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key="+groupKey);
				dataSet.executeQuery();

				if(dataSet.getRowCount()==0){
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers", "Group Not Found"));
					throw new tcGroupNotFoundException();
				}

				// The keys of the groups the calling user belongs to limit the result to users
				// whose act_key is listed in aad for one of those groups.
				ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),getDataBase().getUser()),"ugp_key");

				String userColumns = tSet.getColumnNames( getDataBase(),"usr");

				query.append("select usr.usr_key, usr.usr_login, ");
				query.append("usr.usr_first_name, usr.usr_last_name, usr.usr_status ,");
					query.append(" usr.USR_MANAGER_KEY,mgr.usr_login as USERMANAGER, ");
					query.append("mgr.USR_FIRST_NAME as USERMANAGERFIRSTNAME, ");
					query.append("mgr.USR_LAST_NAME as USERMANAGERLASTNAME, ");
					query.append("usr.USR_TYPE, usr.USR_CREATE, usr.USR_FSS, ");
					query.append("usr.USR_NOTE, usr.USR_UPDATEBY, usr.USR_UPDATE, usr.USR_ROWVER, ");
					query.append("usr.USR_STATUS, usr.USR_DISABLED, usr.USR_LOCKED, ");
					query.append("usr.ACT_KEY, usr.usr_emp_type, act.act_name, usr.USR_EMAIL, ");
					query.append("usr.USR_UPDATE_AD, usr.usr_start_date, usr.usr_end_date, ");
					query.append("usr.usr_provisioning_date, usr.usr_deprovisioning_date, ");
					query.append("usr.usr_provisioned_date, usr.usr_deprovisioned_date, ");
					query.append("usr.usr_middle_name, usr.USR_CHANGE_PWD_AT_NEXT_LOGON");
				query.append(userColumns);
					query.append(" from act act  , usr usr ");
					query.append(" left outer join usr mgr on usr.usr_manager_key=mgr.usr_key ");
					// Users already linked to the group in usg are left out of the result.
					query.append("where act.act_key=usr.act_key and  usr.usr_key not in ");
				query.append("(select usr.usr_key from usr usr, usg usg ");
				query.append("where usr.usr_key=usg.usr_key and usg.ugp_key=");
				query.append(groupKey);
				query.append(")");

				query.append(" and usr.act_key in (select distinct act_key ");
				query.append("from aad where ");
				query.append(APIUtils.getInClause(groupKeys,"ugp_key",false));
				query.append(")");


				tcDataSet dateDS = new tcDataSet();
				Iterator it = criteria.keySet().iterator();
				String criteriaKey ="";
				String criteriaValue ="";
                Vector vColumns = new Vector();

				while (it.hasNext())
				{
					Object criteriaEntry = it.next();

					criteriaKey = getColumnName((String) criteriaEntry);
					// A key is treated as a date filter only if its column name appears in the
					// user column list and the column's data type is Date; other keys are left for
					// setQuery to apply.
					if ( userColumns.indexOf( criteriaKey.toLowerCase()) != -1
							&& dateDS.getColumnDataType(getDataBase(),criteriaKey).equalsIgnoreCase("Date") ) {
						criteriaValue = (String)criteria.get(criteriaEntry);
						try{
							tcDateFormatter.formatDate(criteriaValue);
							// The value is re-formatted as yyyy-MM-dd, so for example 2020-1-5
							// becomes 2020-01-05 before it is put into the range.
							criteriaValue = toQueryDate(criteriaValue);
						}
						catch(ParseException e){
						    tcAPIException dateFormatException = new tcAPIException(e.getMessage(),
								"Please check date format. Valild format should be: yyyy-MM-dd");
						    dateFormatException.setSeverity("L");
							throw dateFormatException;
						}
						// A date criterion matches the whole day: for 2020-01-05 the column must
						// lie between 2020-01-05 00:00:00 and 2020-01-05 23:59:59.
						if (getDataBase().getDatabaseProductName().equals("Oracle")) {
							query.append(" and usr."
								+criteriaKey
								+" >= "
								+" to_date('"
								+criteriaValue
								+" 00:00:00','yyyy-mm-dd hh24:mi:ss') and "
								+" usr."
								+criteriaKey
								+" <= to_date('"
								+criteriaValue
								+" 23:59:59','yyyy-mm-dd hh24:mi:ss') ");
						} else {
							query.append(" and usr."
								+criteriaKey
								+" >= "
								+" '"
								+criteriaValue
								+" 00:00:00' and "
								+" usr."
								+criteriaKey
								+" <= '"
								+criteriaValue
								+" 23:59:59' ");
						}
                        vColumns.add(criteriaKey);
					}
				}

				// Date criteria were already written into the query as literal ranges, so their
				// codes are removed from the map before it is bound; otherwise setQuery would also
				// apply them as plain filters. This changes the caller's map.
				for(int k = 0; k < vColumns.size(); k++) {
					String codeKey = getColumnCode((String)vColumns.get(k));
					if(criteria.containsKey(codeKey))
						criteria.remove(codeKey);
				}

				dataSet = new tcDataSet();
				dataSet.setQuery(getDataBase(),query.toString(),criteria,true);
				dataSet.executeQuery();
			}
			catch(tcDataAccessException e){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers", "Error occurred while getting unassigned member users"));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers", e.getMessage()), e);

				throw new tcAPIException("Error occurred while getting unassigned member users");
			}
			catch(tcClientDataAccessException e){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers", "Error occurred while getting unassigned member users"));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers", e.getMessage()), e);
				throw new tcAPIException("Error occurred while getting unassigned member users");
			}
			catch(tcDataSetException e){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers", "Error occurred while getting unassigned member users"));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers", e.getMessage()), e);
				throw new tcAPIException(e.getMessage(), "Query execution was unsuccessful");
			}
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers"));
			return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
	               } /* method to get all unssigned member users ends */


   /*
   * Get unassigned member groups
   */

	public tcResultSet getUnassignedMemberGroups(long groupKey, Map criteria)
		throws tcGroupNotFoundException , tcAPIException
		{
			apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups"));
			tcDataSet dataSet = new tcDataSet();
			Object tddataset=null;
		    tcDataSet tSet = new tcDataSet();
			StringBuffer query = new StringBuffer();
			try{

				dataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key="+groupKey);
				dataSet.executeQuery();

				if(dataSet.getRowCount()==0){
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups", "Group Not Found"));
					throw new tcGroupNotFoundException();
				}

				String groupColumns = tSet.getColumnNames( getDataBase(),"ugp");
				query.append("select ugp.ugp_key, ugp.ugp_name ");
				query.append(groupColumns);
				query.append(" from ugp ugp ");
				// Groups already nested under this group in gpg, and the group itself, are left
				// out of the result.
				query.append("where ugp_key not in ");
				query.append("(select ugp.ugp_key from ugp ugp, gpg gpg ");
				query.append("where ugp.ugp_key=gpg.gpg_ugp_key and gpg.ugp_key=");
				query.append(groupKey);
				query.append(") and ugp_key not in (");
				query.append(groupKey);
				query.append(")");

				tcDataSet dateDS = new tcDataSet();
				Iterator it = criteria.keySet().iterator();
				String criteriaKey ="";
				String criteriaValue ="";
                Vector vColumns = new Vector();

				while (it.hasNext()) 
				{
					Object criteriaEntry = it.next();
					criteriaKey = getColumnName((String) criteriaEntry);

					// A key is treated as a date filter only if its column name appears in the
					// group column list and the column's data type is Date.
					if ( groupColumns.indexOf( criteriaKey.toLowerCase()) != -1
							&& dateDS.getColumnDataType(getDataBase(),criteriaKey).equalsIgnoreCase("Date") ) {
						criteriaValue = (String)criteria.get(criteriaEntry);
						try{
							tcDateFormatter.formatDate(criteriaValue);
							criteriaValue = toQueryDate(criteriaValue);
						}
						catch(ParseException e){
							tcAPIException dateFormatException = new tcAPIException(e.getMessage(),
								"Please check date format. Valild format should be: yyyy-MM-dd");
						    dateFormatException.setSeverity("L");
							throw dateFormatException;
						}

						if (getDataBase().getDatabaseProductName().equals("Oracle")) {
							query.append(" and ugp."
								+criteriaKey
								+" >= "
								+" to_date('"
								+criteriaValue
								+" 00:00:00','yyyy-mm-dd hh24:mi:ss') and "
								+" ugp."
								+criteriaKey
								+" <= to_date('"
								+criteriaValue
								+" 23:59:59','yyyy-mm-dd hh24:mi:ss') ");
						} else {
							query.append(" and ugp."
								+criteriaKey
								+" >= "
								+" '"
								+criteriaValue
								+" 00:00:00' and "
								+" ugp."
								+criteriaKey
								+" <= '"
								+criteriaValue
								+" 23:59:59' ");
						}
                        vColumns.add(criteriaKey);
					}
				}

				for(int k = 0; k < vColumns.size(); k++) 
				{
					String codeKey = getColumnCode((String)vColumns.get(k));
					if(criteria.containsKey(codeKey))
						criteria.remove(codeKey);
				}

				dataSet = new tcDataSet();
				dataSet.setQuery(getDataBase(),query.toString(),criteria,true);
				dataSet.executeQuery();

				// Drop groups whose assignment would create a membership cycle
				for(int k = 0; k < dataSet.getRowCount(); k++){
					dataSet.goToRow(k);
					String childGroupKey = dataSet.getString("ugp_key");
				
					// verifyCycleExist is checked for every candidate row, so the database is hit
					// once per group returned by the main query.
					boolean cycleExists= verifyCycleExist(groupKey+"",childGroupKey);
					if(cycleExists){
						dataSet.deleteRow();
						// After deleteRow the following rows shift up by one, so the index is
						// stepped back to revisit the same position instead of skipping a row.
						k--;
					}
				}
			}
			catch(tcDataAccessException e){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups", "Error occurred while getting unassigned member users"));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups", e.getMessage()), e);
				throw new tcAPIException("Error occurred while getting unassigned member users");
			}
			catch(tcClientDataAccessException e){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups", "Error occurred while getting unassigned member users"));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups", e.getMessage()), e);
				throw new tcAPIException("Error occurred while getting unassigned member users");
			}
			catch(tcDataSetException e){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups", "Error occurred while getting unassigned member users"));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups", e.getMessage()), e);
				throw new tcAPIException(e.getMessage(), "Query execution was unsuccessful");
			}
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups"));
			return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
		}  /* method to get all unssigned member groups ends */


	public tcResultSet getUnassignedAdministrators(long groupKey)
			throws tcGroupNotFoundException , tcAPIException
	{
		return new tcMetaDataSet(getUnassignedAdministratorsData(groupKey), getDataBase());
	}


	private tcDataSetData getUnassignedAdministratorsData(long groupKey)
			throws tcAPIException, tcGroupNotFoundException
		{
			apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getUnassignedAdministratorsData"));
			try{

				tcDataSet dataSet = new tcDataSet();
				StringBuffer query = new StringBuffer();

				dataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key="+groupKey);
				dataSet.executeQuery();

				if(dataSet.getRowCount()==0){
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedAdministratorsData", "Group Not Found"));
					throw new tcGroupNotFoundException();
				}

				query.append("select ugp.ugp_key, ugp.ugp_name ");
				// Groups already listed in gpp as administrators of this group are left out of the
				// result.
				query.append("from ugp ugp where ugp.ugp_key not in ");
				query.append("(select distinct(gpp_ugp_key) FROM gpp where ugp_key=");
				query.append(groupKey);
				query.append(")");

				dataSet.setQuery(getDataBase(),query.toString());
				dataSet.executeQuery();

				apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getUnassignedAdministratorsData"));
				return dataSet.getDataSetData();

			}
			catch(tcDataSetException e){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedAdministratorsData", "Error occurred while getting unassigned administrators"));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedAdministratorsData", e.getMessage()), e);
				throw new tcAPIException("Error occurred while getting unassigned administrators");
			}
		}

	public tcResultSet getAllMemberUsers(long groupKey)
			throws tcAPIException, tcGroupNotFoundException
	{
		return new tcMetaDataSet(getAllMemberUsersData(groupKey), getDataBase());
	}


	private tcDataSetData getAllMemberUsersData(long groupKey)
				throws tcAPIException, tcGroupNotFoundException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAllMemberUsersData"));
		Vector vUsers = new Vector();
		Vector vGroupKeys = new Vector();

		try{
			tcDataSet dataSet = new tcDataSet();

			dataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key="+groupKey);
			dataSet.executeQuery();

			if(dataSet.getRowCount()==0){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberUsersData", "Group Not Found"));
				throw new tcGroupNotFoundException();
			}

			getGroupKeys(Long.toString(groupKey), vGroupKeys);

			// Get All the Members in this Group
			if(vGroupKeys.size() == 1) {
				dataSet.setQuery(getDataBase(),
			 				"select usr.usr_key, usr.usr_login, " +
    						"usr.usr_first_name, usr.usr_last_name, usg.usg_priority " +
    						"from usr usr, usg usg where usr.usr_key=usg.usr_key and " +
    						"usg.ugp_key=" + (String) vGroupKeys.elementAt(0) + " order by usg.usg_priority");
				dataSet.executeQuery();
				apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAllMemberUsersData"));
				return dataSet.getDataSetData();
			} else {
				dataSet.setQuery(getDataBase(),
								"select usr.usr_key, usr.usr_login, " +
    							"usr.usr_first_name, usr.usr_last_name, usg.usg_priority " +
    							"from usr usr, usg usg where 1=2");
				dataSet.executeQuery();
			}

			// Groups are walked in the order getGroupKeys added them, so members of earlier groups
			// come first in the result.
			for(int i = 0; i < vGroupKeys.size(); i++){
				tcDataSet dsTemp = new tcDataSet();
				dsTemp.setQuery(getDataBase(),
                                 "select usr.usr_key, usr.usr_login, " +
                                 "usr.usr_first_name, usr.usr_last_name, usg.usg_priority " +
                                 "from usr usr, usg usg where usr.usr_key=usg.usr_key and " +
                                 "usg.ugp_key=" + (String) vGroupKeys.elementAt(i) + " order by usg.usg_priority");
				dsTemp.executeQuery();

				if(dsTemp.getRowCount() > 0){
					for(int j=0; j< dsTemp.getRowCount(); j++){
						dsTemp.goToRow(j);
						// A user reached through several nested groups is added only once, keeping
						// the first group's priority order; vUsers holds the keys already copied.
						if (vUsers.contains(dsTemp.getString("usr_key")) == false){
							vUsers.add(dsTemp.getString("usr_key"));
							if(!dataSet.isEmpty())
								dataSet.insertRow();
							else{
								dataSet.insertRow();
								// On an empty result set the row is inserted and then deleted
								// before the columns are written, so the values land on whatever
								// current row that leaves; the copy relies on both queries
								// selecting the same five columns in the same order.
								dataSet.deleteRow();
							}
							for(int k =0; k < dataSet.getColumnCount(); k++){
								dataSet.setString(k, dsTemp.getString(k));
							}
						}
					}
				}
			}
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAllMemberUsersData"));
			return dataSet.getDataSetData();
		}
		catch(tcDataSetException e){
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberUsersData", "Error occurred while getting all member users"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberUsersData", e.getMessage()), e);
			throw new tcAPIException("Error occurred while getting all member users");
		}
	}

	public tcResultSet getAllMemberUsers(
		long groupKey, int startingRowNumber, int numRow, String sColumnName, boolean sort)
		throws tcAPIException, tcGroupNotFoundException
	{
		int totalRowCount;

		CallableStatementUtil stmt = new CallableStatementUtil();
		String col = "";
		try
		{
			// An empty or null column name leaves the sort column empty.
			if ((sColumnName != null) && (sColumnName.length() > 0)) {
				col = getColumnName(sColumnName);
			}
			// The cache key combines the group key and the current database user, so each user
			// gets a separate cached count.
			String cacheKey = "API:getAllMemberUsers:GroupKey=" +
		 				groupKey;
			cacheKey = cacheKey + ":UserKey=" + getDataBase().getUser();
			// Parameters 2, 3 and 6 are outputs: total count, the page cursor and the status flag.
			stmt.setStatement(getDataBase(),"{ call XL_SP_GetAllMemberUsers( ?,?,?,?,?,?,?,?,? ) }");
			stmt.setOutputInt(2);
			stmt.setOutputCursor(3);
			stmt.setOutputInt(6);
			stmt.setLong(1, groupKey);
			stmt.setLong(4, startingRowNumber);
			stmt.setLong(5, numRow);
			stmt.setString(7, col);
			// Parameter 8 carries the sort flag as 1 or 0.
			if(sort)
				stmt.setInt(8, 1);
			else
				stmt.setInt(8, 0);
			Integer countRow = null;
			boolean dbCall = false;
			// The total row count is cached per group and user; only query it when not cached
			countRow = (Integer)CacheUtil.getCachedObject(cacheKey, "StoredProcAPI");
			if(countRow == null)
				dbCall = true;
			if(dbCall){
				stmt.setInt(9, 1);
			}else{
				stmt.setInt(9, 0);
			}
			stmt.execute();
			// Output parameter 6 set to -1 is how the procedure reports that the group key does
			// not exist.
			if(stmt.getInt(6) == -1)
				throw new tcGroupNotFoundException("Group not found...");
			if(dbCall){
				totalRowCount = stmt.getInt(2);
				CacheUtil.putObjectIntoCache(cacheKey, new Integer(totalRowCount), "StoredProcAPI");
			}else{
				// When the count comes from the cache, later membership changes are not reflected
				// until the cache entry is replaced.
				totalRowCount = (Integer)countRow;
			}
		}
		catch (tcDataAccessException tda) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberUsers", "Error occurred while getting all member users"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberUsers", tda.getMessage()), tda);
			 throw new tcAPIException("Error executing procedure XEL_GROUP_GetAllMemberUsers");
		}
		catch (tcDataSetException tds) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberUsers", "Error occurred while getting all member users"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberUsers", tds.getMessage()), tds);
			throw new tcAPIException("Error executing procedure XEL_GROUP_GetAllMemberUsers");
		}
		catch (tcClientDataAccessException tdca) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberUsers", "Error occurred while getting all member users"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberUsers", tdca.getMessage()), tdca);
			throw new tcAPIException(
				"Error executing procedure XEL_GROUP_GetAllMemberUsers.  " +
				"Could not get user key from getDataBase()"
			);
		}
		// The total count covers all rows, not only the page of numRow rows starting at
		// startingRowNumber.
		stmt.getDataSetData().inTotalRows = totalRowCount;
		return new tcMetaDataSet(stmt.getDataSetData(), getDataBase());
	}

   /**
    * Recursively collects groupKey and every group reachable from it through gpg rows, depth
    * first, with children visited in gpg_priority order. A key is added only if it is not already
    * present, so keys holds each group once, in first-visit order. A database error is logged and
    * swallowed, and the keys gathered so far stay in the vector.
    */
   private void getGroupKeys(String groupKey, Vector keys)
    {
        if (!keys.contains(groupKey))
            keys.add(groupKey);
        try
        {
            tcDataSet gpgDataSet = new tcDataSet();

            String query = "select gpg_ugp_key from gpg where ugp_key=" + groupKey + " order by gpg_priority";
            gpgDataSet.setQuery(getDataBase(), query);
            gpgDataSet.executeQuery();
            int rowCount = gpgDataSet.getRowCount();
            if (rowCount > 0)
            {
                for (int i = 0; i < rowCount; ++i)
                {
                    gpgDataSet.goToRow(i);
                    String gp = gpgDataSet.getSqlText("gpg_ugp_key");
                    // Recurses before the next sibling, so a child's whole subtree lands in keys
                    // ahead of that sibling.
                    getGroupKeys(gp, keys);
                }
            }
        }
        catch (tcDataSetException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getGroupKeys", e.getMessage()), e);
        }
    }

    public tcResultSet getMemberGroups(long key) throws tcAPIException, tcGroupNotFoundException
    {
        return new tcMetaDataSet(getMemberGroupsData(key), getDataBase());
    }

    /**
     * Direct member groups only, ordered by gpg_priority. An existing group with no members gives
     * an empty result, not an exception.
     */
    private tcDataSetData getMemberGroupsData(long key) throws tcAPIException, tcGroupNotFoundException
    {
      apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getMemberGroupsData"));

      try
      {
        tcDataSet dataSet = new tcDataSet();
        // The existence check comes first so that a missing group is told apart from a group
        // without members.
        String query = "select ugp_key from ugp where ugp_key=" + key;
        dataSet.setQuery(getDataBase(), query);
        dataSet.executeQuery();

        if(dataSet.getRowCount() == 0)
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberGroupsData", "Group Not Found"));
          throw new tcGroupNotFoundException();
        }

        query = "select ugp.ugp_key, ugp.ugp_name, gpg.gpg_priority from ugp ugp, gpg gpg where ugp.ugp_key=gpg.gpg_ugp_key and gpg.ugp_key=" + key + " order by gpg.gpg_priority";

        dataSet.setQuery(getDataBase(), query);
        dataSet.executeQuery();
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getMemberGroupsData"));
        return dataSet.getDataSetData();
      }
      catch (tcDataSetException e)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberGroupsData", "Error occurred while getting member groups"));
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberGroupsData", e.getMessage()), e);
        throw new tcAPIException("Error occurred while getting member groups");
      }
    }


    public tcResultSet getAllMemberGroups(long groupKey) throws tcAPIException, tcGroupNotFoundException
    {
        return new tcMetaDataSet(getAllMemberGroupsData(groupKey), getDataBase());
    }

    /**
     * Returns every group below groupKey at any depth, breadth first, with columns ugp_key and
     * ugp_name. An existing group without members gives an empty result.
     */
    public tcDataSetData getAllMemberGroupsData(long groupKey) throws tcAPIException, tcGroupNotFoundException
    {
      apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAllMemberGroupsData"));

      tcDataSet dataSet = new tcDataSet();

      Vector parents = null;

      try
      {
        String query = "select ugp_key from ugp where ugp_key=" + groupKey;
        dataSet.setQuery(getDataBase(), query);
        dataSet.executeQuery();

        if(dataSet.getRowCount() == 0)
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberGroupsData", "Group Not Found"));
          throw new tcGroupNotFoundException();
        }

        // Direct members only: gpg.ugp_key is the parent and gpg.gpg_ugp_key is the member. These
        // rows form the start of the result, and the loop below appends deeper levels to the same
        // data set.
        query = "select ugp.ugp_key, ugp.ugp_name from ugp ugp, gpg gpg where ugp.ugp_key=gpg.gpg_ugp_key and gpg.ugp_key=" + groupKey;

        tcDataSet ds = new tcDataSet();
        ds.setQuery(getDataBase(), query);
        ds.executeQuery();
        // toProcess holds the current level and visited holds every key already in the result.
        // Seeding both with the direct members keeps them from being appended twice and makes a
        // cycle end. The start group itself is not seeded, so a path leading back to it adds it to
        // the result.
        HashSet toProcess = new HashSet();
        HashSet visited = new HashSet();

        for (int i = 0; i < ds.getRowCount(); i++)
        {
          ds.goToRow(i);
          toProcess.add(ds.getString("ugp_key"));
          visited.add(ds.getString("ugp_key"));
        }

        // walk down the hierarchy level by level, appending each newly found subgroup
        while (!toProcess.isEmpty())
        {
         HashSet nextLevel = new HashSet();
         // Order within one level follows HashSet iteration and is not stable. Across levels,
         // nearer groups always come before deeper ones.
         for (Iterator i = toProcess.iterator(); i.hasNext();)
         {
            String gp = (String) i.next();
            query = "select ugp.ugp_key, ugp.ugp_name from ugp ugp, gpg gpg where ugp.ugp_key=gpg.gpg_ugp_key and gpg.ugp_key=" + gp;
            tcDataSet subgroups = new tcDataSet();
            subgroups.setQuery(getDataBase(), query);
            subgroups.executeQuery();

            int rowCount = subgroups.getRowCount();
            for (int j = 0; j < rowCount; ++j)
            {
                 subgroups.goToRow(j);
                 String ugpKey = subgroups.getString("ugp_key");
                 if (!visited.contains(ugpKey))
                 {
                      // Both branches end on a freshly inserted row that the two setString calls
                      // below fill. When the first query returned nothing, a row is inserted and
                      // deleted first. Keep this sequence identical to the one in
                      // getAllParentGroups.
                      if (ds.getRowCount() > 0)
                      {
                        ds.insertRow();
                      }
                      else
                      {
                        ds.insertRow();
                        ds.deleteRow();
                      }
                      ds.setString("ugp_key", ugpKey);
                      ds.setString("ugp_name", subgroups.getString("ugp_name"));
                      visited.add(ugpKey);
                      // Only keys not seen before go into the next level, so each group is
                      // expanded at most once.
                      nextLevel.add(subgroups.getString("ugp_key"));
                 }
             }
          }
          // The loop ends when a level finds no unseen group.
          toProcess = (HashSet) nextLevel.clone();
         }
         apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAllMemberGroupsData"));
         return ds.getDataSetData();
      }
      catch (Exception e)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberGroupsData", "Error while finding subgroups"));
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberGroupsData", e.getMessage()), e);
        throw new tcAPIException("Error while finding subgroups");
      }
    }

    /**
     * Mirror of getAllMemberGroupsData that walks upward: the join is reversed, with
     * gpg.gpg_ugp_key as the child. Results run from nearest parents outward.
     */
    public tcResultSet getAllParentGroups(long groupKey) throws tcAPIException, tcGroupNotFoundException
    {
      apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAllParentGroups"));

      tcDataSet dataset = new tcDataSet();
      Vector childs = null;

      try
      {
        String query = "select ugp_key from ugp where ugp_key=" + groupKey;
        dataset.setQuery(getDataBase(), query);
        dataset.executeQuery();

        if(dataset.getRowCount() == 0)
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllParentGroups", "Group Not Found"));
          throw new tcGroupNotFoundException();
        }



        // Direct parents of groupKey are the first rows of the result.
        query = "select ugp.ugp_key, ugp.ugp_name from ugp ugp, gpg gpg where ugp.ugp_key=gpg.ugp_key and gpg.gpg_ugp_key=" + groupKey;
        tcDataSet ds = new tcDataSet();
        ds.setQuery(getDataBase(), query);
        ds.executeQuery();
        HashSet toProcess = new HashSet();
        HashSet visited = new HashSet();

        for (int i = 0; i < ds.getRowCount(); i++)
        {
          ds.goToRow(i);
          toProcess.add(ds.getString("ugp_key"));
          visited.add(ds.getString("ugp_key"));
        }

        // walk up the hierarchy level by level, appending each newly found parent
        while (!toProcess.isEmpty())
        {
         HashSet nextLevel = new HashSet();
         for (Iterator i = toProcess.iterator(); i.hasNext();)
         {
            String gp = (String) i.next();
            query = "select ugp.ugp_key, ugp_name from ugp ugp, gpg gpg where ugp.ugp_key=gpg.ugp_key and gpg.gpg_ugp_key=" + gp;
        
            tcDataSet parentGroups = new tcDataSet();
            parentGroups.setQuery(getDataBase(), query);
            parentGroups.executeQuery();

            int rowCount = parentGroups.getRowCount();
            if (rowCount > 0)
            {
             for (int j = 0; j < rowCount; ++j)
             {
                 parentGroups.goToRow(j);
                 String ugpKey = parentGroups.getString("ugp_key");
                 if (!visited.contains(ugpKey))
                 {
                      if (ds.getRowCount() > 0)
                      {
                        ds.insertRow();
                      }
                      else
                      {
                        ds.insertRow();
                        ds.deleteRow();
                      }
                      ds.setString("ugp_key", ugpKey);
                      ds.setString("ugp_name", parentGroups.getString("ugp_name"));
                      visited.add(ugpKey);
                      nextLevel.add(parentGroups.getString("ugp_key"));
                 }
             }
           }
          }
          toProcess = (HashSet) nextLevel.clone();
         }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAllParentGroups"));
        return new tcMetaDataSet (ds.getDataSetData(), getDataBase());
      }
      catch (Exception e)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllParentGroups", "Error while finding all parents"));
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllParentGroups", e.getMessage()), e);
        throw new tcAPIException("Error while finding all parents");
      }
    }

    /**
     * Checks direct membership through usg only; membership through subgroups is not considered.
     * The group is checked before the user, so if both are missing the group exception is thrown.
     */
    public Boolean isUserGroupMember(long groupKey, long userKey) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getMemberUsersData"));

      try
      {
        tcDataSet groupDataSet = new tcDataSet();
        String query = "select ugp_key from ugp where ugp_key=" + groupKey;
        groupDataSet.setQuery(getDataBase(), query);
        groupDataSet.executeQuery();

        if(groupDataSet.getRowCount() == 0)
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberUsersData", "Group Not Found"));
          throw new tcGroupNotFoundException();
        }

        tcDataSet userDataSet = new tcDataSet();
        query = "select usr_key from usr where usr_key=" + userKey;
        userDataSet.setQuery(getDataBase(), query);
        userDataSet.executeQuery();

        if(userDataSet.getRowCount() == 0)
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberUsersData", "User Not Found"));
          throw new tcUserNotFoundException();
        }

        // Reuses userDataSet; after this query, its row count alone decides the answer.
        query = "select distinct usr.usr_key, usr.usr_login, usr.usr_first_name, usr.usr_last_name from usr usr, usg usg where usr.usr_key=usg.usr_key and usg.ugp_key=" + groupKey + " and usr.usr_key=" + userKey;

        userDataSet.setQuery(getDataBase(), query);
        userDataSet.executeQuery();
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getMemberUsersData"));

        if(userDataSet.getRowCount() > 0)
            return new Boolean(true);
        else
            return new Boolean(false);
            
      }
      catch (tcDataSetException e)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberUsersData", "Error occurred while getting member users"));
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberUsersData", e.getMessage()), e);
        throw new tcAPIException("Error occurred while getting member users");
      }
    }


    public tcResultSet getMemberUsers(long key) throws tcAPIException, tcGroupNotFoundException
    {
        return new tcMetaDataSet(getMemberUsersData(key), getDataBase());
    }

    /**
     * Direct member users, ordered by usg_priority, and including that column.
     */
    private tcDataSetData getMemberUsersData(long key) throws tcAPIException, tcGroupNotFoundException
    {
      apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getMemberUsersData"));

      try
      {
        tcDataSet dataSet = new tcDataSet();
        String query = "select ugp_key from ugp where ugp_key=" + key;
        dataSet.setQuery(getDataBase(), query);
        dataSet.executeQuery();

        if(dataSet.getRowCount() == 0)
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberUsersData", "Group Not Found"));
          throw new tcGroupNotFoundException();
        }

        query = "select distinct usr.usr_key, usr.usr_login, usr.usr_first_name, usr.usr_last_name, usg.usg_priority from usr usr, usg usg where usr.usr_key=usg.usr_key and usg.ugp_key=" + key + " order by usg.usg_priority";

        dataSet.setQuery(getDataBase(), query);
        dataSet.executeQuery();
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getMemberUsersData"));
        return dataSet.getDataSetData();
      }
      catch (tcDataSetException e)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberUsersData", "Error occurred while getting member users"));
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberUsersData", e.getMessage()), e);
        throw new tcAPIException("Error occurred while getting member users");
      }
    }

    /**
     * Raises the priority of memberUgpKey within ugpKey. All three lookups must pass before tcGPG
     * is built: parent exists, member exists, and a gpg row links them.
     */
    public void increaseMemberGroupPriority(long ugpKey, long memberUgpKey)
    throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority"));

        byte[] gpgVersion = {};
        try
        {
            tcDataSet gpgDataSet = new tcDataSet();
            String query = "select ugp_key from ugp where ugp_key=" + ugpKey;
            gpgDataSet.setQuery(getDataBase(), query);
            gpgDataSet.executeQuery();
            if (gpgDataSet.getRowCount() == 0)
            {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority", "Group Not Found"));
              throw new tcGroupNotFoundException();
            }

            query = "select ugp_key from ugp where ugp_key=" + memberUgpKey;
            gpgDataSet.setQuery(getDataBase(), query);
            gpgDataSet.executeQuery();
            if (gpgDataSet.getRowCount() == 0)
            {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority", "Member Group Not Found"));
              throw new tcMemberGroupNotFoundException();
            }

            // The gpg_rowver read here is handed to tcGPG, so it must come from the same gpg row
            // that is being changed.
            query = "select ugp_key, gpg_rowver from gpg where ugp_key=" + ugpKey + " and gpg_ugp_key=" + memberUgpKey;
            gpgDataSet.setQuery(getDataBase(), query);
            gpgDataSet.executeQuery();
            if (gpgDataSet.getRowCount() == 0)
            {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority", "member group doesn't correspond to group"));
              throw new tcAPIException("member group doesn't correspond to group");
            }
            gpgVersion = gpgDataSet.getByteArray("gpg_rowver");
        }
        catch (tcDataSetException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority", "Error occurred while increasing member group priority"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority", e.getMessage()), e);
            throw new tcAPIException("Error occurred while increasing member group priority");
        }
        // tcGPG takes the member key first and the parent key second, which is the reverse of this
        // method's parameters.
        tcGPG member = new tcGPG((tcOrbServerObject)getDataBase(), Long.toString(memberUgpKey), Long.toString(ugpKey), gpgVersion);
        member.increasePriority();
        member.addErrorReceiver(this);
        long userKey = 0;
        try
        {
            // The session user must parse as a long. A failure here is thrown before the audit
            // reason is pushed, so nothing is left on the audit stack.
            userKey = Long.parseLong(getDataBase().getUser());
        }
        catch (Exception e)
        {
            throw new tcAPIException(e.getMessage());
        }
        AuditEngine aud = AuditEngine.getAuditEngine(getDataBase());
        // Every exit after this point pops the reason exactly once: the failure path pops before
        // it throws, and success pops after save.
        aud.pushReason ("API", userKey);
        if (!member.save())
        {
            aud.popReason();
            tcError [] errors = member.getErrors();
            tcError [] rejections = member.getRejections();
            // Errors take precedence over rejections, and only the first entry of each is
            // reported, with its code, description and severity copied into the exception.
            if (errors.length > 0)
            {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority", "maoErrors:" + errors[0].isDescription));
              tcAPIException apie = new tcAPIException();
              apie.SetErrorCode(errors[0].isCode);
              apie.SetMessage(errors[0].isDescription);
              apie.setSeverity(errors[0].isSeverity);
              throw apie;
            }
            else if (rejections.length > 0)
            {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority", "maoRejections:" + rejections[0].isDescription));
              tcAPIException apie = new tcAPIException();
              apie.SetErrorCode(rejections[0].isCode);
              apie.SetMessage(rejections[0].isDescription);
              apie.setSeverity(rejections[0].isSeverity);
              throw apie;
            }
            // Reached when save failed but reported neither errors nor rejections.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority", "Error occurred while increasing member group priority"));
            throw new tcAPIException("Error occurred while increasing member group priority");
        }

        aud.popReason();
        member.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority"));
    } // increaseMemberGroupPriority

    /**
     * Set increase User member priority on the data base.
     *
     * @param groupKey    key of the group to which the User belongs.
     * @param userKey    key to the User, used to find the User.
     */
    public void increaseMemberUserPriority(long groupKey, long userKey)  throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcGroupNotFoundException, Thor.API.Exceptions.tcUserNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/increaseMemberUserPriority"));

        // rowVer is filled from the usg row below; the empty array is only a starting value.
        byte[] rowVer = new byte[0];
        try {
            tcDataSet uD = new tcDataSet();
            uD.setQuery(super.getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            uD.executeQuery();
            if (uD.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberUserPriority", "Group Not Found"));
                throw new tcGroupNotFoundException();
            }
            uD.setQuery(super.getDataBase(), "select usr_key from usr where usr_key=" + userKey);
            uD.executeQuery();
            if (uD.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberUserPriority", "User Not Found"));
                throw new tcUserNotFoundException();
            }

            // Raising the priority requires an existing membership row; the group and user checks
            // above only prove that each one exists on its own. This query also supplies
            // usg_rowver for the update.
            uD.setQuery(super.getDataBase(), "select ugp_key, usr_key, usg_rowver from usg where ugp_key=" + groupKey + " and usr_key=" + userKey);
            uD.executeQuery();

            if (uD.getRowCount() == 0)
               throw new Thor.API.Exceptions.tcAPIException("User does not correspond to group");


            rowVer = uD.getByteArray("usg_rowver");
        } catch (com.selmedor.xl.dataaccess.tcDataSetException data) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberUserPriority", "Error occurred while increasing member user priority"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberUserPriority", data.getMessage()), data);
            throw new Thor.API.Exceptions.tcAPIException("Error occurred while increasing member user priority");
        }


            // The constructor receives the row version read from usg so that save works against
            // the row as it was read. rowVer stays an empty array only if the read never happened,
            // and every such path has already thrown.
            tcUSG usg = new tcUSG((tcOrbServerObject) super.getDataBase(), Long.toString(userKey), Long.toString(groupKey), rowVer);
            usg.increasePriority();

            usg.addErrorReceiver(this);

            tcError[] maoErrors;
            tcError[] maoRejections;
            long maoOperator = 0;
            try {
                // The audit reason needs a numeric operator, so the current database user must
                // parse as a long. Any parse failure is turned into a tcAPIException before
                // anything is saved.
                maoOperator = java.lang.Long.parseLong(super.getDataBase().getUser());
            } catch (Exception e) {
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
            com.selmedor.xl.audit.engine.AuditEngine auditManager = com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase());
            auditManager.pushReason("API", maoOperator);

            // The audit reason is popped before the error is converted, so a failed save does not
            // leave the pushed reason on the audit engine. The first error wins over any
            // rejection, and the generic message is used only when both lists are empty.
            if (usg.save() != true) {
                auditManager.popReason();
                maoErrors = usg.getErrors();
                maoRejections = usg.getRejections();
                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberUserPriority", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                } else {
                    if (maoRejections.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberUserPriority", "maoRejections:" + maoRejections[0].isDescription));
                        tcAPIException apiException = new tcAPIException();
                        apiException.SetErrorCode(maoRejections[0].isCode);
                        apiException.SetMessage(maoRejections[0].isDescription);
                        apiException.setSeverity(maoRejections[0].isSeverity);
                        throw apiException;
                    } else {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberUserPriority", "Error occurred while increasing member user priority"));
                        throw new Thor.API.Exceptions.tcAPIException("Error occurred while increasing member user priority");
                    }
                }
            }
            // The error receiver is removed only on success; the failure paths throw before
            // reaching it.
            auditManager.popReason();
            usg.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/increaseMemberUserPriority"));
    }


    /**
     * Removes the administrator from the database.
     *
     * @param groupKey    key of the group.
     * @param adminKey    key of the administrator group.
     */
    public void removeAdministrator(long groupKey, long adminKey)  throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcGroupNotFoundException, Thor.API.Exceptions.tcAdminNotFoundException{
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeAdministrator"));

        byte[] rowVer = new byte[0];
        try {
            tcDataSet uD = new tcDataSet();
            uD.setQuery(super.getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            uD.executeQuery();
            if (uD.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrator", "Group Not Found"));
                throw new tcGroupNotFoundException();
            }

            uD.setQuery(super.getDataBase(), "select ugp_key from ugp where ugp_key=" + adminKey);
            uD.executeQuery();
            if (uD.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrator", "Admin Not Found"));
                throw new tcAdminNotFoundException();
            }

            // Both keys are ugp keys: adminKey names the administrator group, and the gpp row
            // links it to groupKey. Its gpp_rowver is passed to tcGPP for the delete.
            uD.setQuery(super.getDataBase(), "select ugp_key, gpp_ugp_key, gpp_rowver from gpp where ugp_key=" + groupKey + " and gpp_ugp_key=" + adminKey);
            uD.executeQuery();

            if (uD.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrator", "Group key doesn't correspond to Administrator Group key"));
                throw new Thor.API.Exceptions.tcAPIException("Group key doesn't correspond to Administrator Group key");
            }

            rowVer = uD.getByteArray("gpp_rowver");
        } catch (com.selmedor.xl.dataaccess.tcDataSetException data) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrator", "Error occurred while removing administrator"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrator", data.getMessage()), data);
            throw new Thor.API.Exceptions.tcAPIException("Error occurred while removing administrator");
        }

            // tcGPP takes the administrator key first and the group key second, which is the
            // reverse of this method's parameter order.
            tcGPP gpp = new tcGPP((tcOrbServerObject) super.getDataBase(), Long.toString(adminKey), Long.toString(groupKey), rowVer);
            gpp.addErrorReceiver(this);

            tcError[] maoErrors;
            tcError[] maoRejections;
            long maoOperator = 0;
            try {
                maoOperator = java.lang.Long.parseLong(super.getDataBase().getUser());
            } catch (Exception e) {
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
            com.selmedor.xl.audit.engine.AuditEngine auditManager = com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase());
            auditManager.pushReason("API", maoOperator);

            // A delete failure is reported as in increaseMemberUserPriority: the first error,
            // otherwise the first rejection, otherwise a generic message. The audit reason is
            // popped first on every failure path.
            if (gpp.delete() != true) {
                auditManager.popReason();
                maoErrors = gpp.getErrors();
                maoRejections = gpp.getRejections();

                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrator", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                } else {
                    if (maoRejections.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrator", "maoRejections:" + maoRejections[0].isDescription));
                        tcAPIException apiException = new tcAPIException();
                        apiException.SetErrorCode(maoRejections[0].isCode);
                        apiException.SetMessage(maoRejections[0].isDescription);
                        apiException.setSeverity(maoRejections[0].isSeverity);
                        throw apiException;
                    } else {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrator", "Error occurred while removing administrator"));
                        throw new Thor.API.Exceptions.tcAPIException("Error occurred while removing administrator");
                    }
                }
            }
            auditManager.popReason();
            gpp.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeAdministrator"));
    }

    /**
     * Removes administrator groups from a group; per-key failures are collected
     * and reported together in a tcBulkException.
     *
     * @param groupKey    key of the Group.
     * @param adminKey    keys of the administrator groups
     */
    public void removeAdministrators(long groupKey, long[] adminKey)  throws Thor.API.Exceptions.tcAdminNotFoundException, Thor.API.Exceptions.tcGroupNotFoundException,Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcBulkException{
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeAdministrators"));

        StringBuffer orStatement = new StringBuffer();
        StringBuffer whereStatement = new StringBuffer();
        tcDataSet uD = new tcDataSet();

        // An empty key array is rejected as tcAdminNotFoundException before any query runs.
        if (adminKey.length == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "nothing to remove"));

            throw new tcAdminNotFoundException("nothing to remove");
        }

        // The keys are joined into a comma list for the IN clause; for example, {3, 7, 9} becomes
        // "3, 7, 9". The empty array is refused above, so adminKey[0] always exists here.
        whereStatement.append(adminKey[0]);
        for (int i = 1; i < adminKey.length; i++) {
            whereStatement.append(", ");
            whereStatement.append(adminKey[i]);
        }
        orStatement.append("select ugp_key from ugp where ugp_key in(");
        orStatement.append(whereStatement.toString());
        orStatement.append(")");


        try {

            // The group is checked before any admin key, so a missing group is reported as
            // tcGroupNotFoundException even if the admin keys are also invalid.
            uD.setQuery(super.getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            uD.executeQuery();
            if (uD.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }

            uD.setQuery(super.getDataBase(), orStatement.toString());
            uD.executeQuery();
            // Each key in adminKey must name a distinct existing ugp row. A duplicated key makes
            // the row count fall short of the array length, so the call is refused even when every
            // key exists; for example, keys {5, 5} give one row against a length of 2.
            if (uD.getRowCount() != adminKey.length) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "One or many of the Admin group keys do not exist."));
                throw new tcAdminNotFoundException("One or many of the Admin group keys do not exist.");
            }
        } catch (com.selmedor.xl.dataaccess.tcDataSetException data) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "Error occurred while getting group information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", data.getMessage()), data);
            throw new tcAPIException("Error occurred while getting group information.");
        }

        tcError[] maoErrors;
        tcError[] maoRejections;
        long maoOperator = 0;
        try {
            maoOperator = java.lang.Long.parseLong(super.getDataBase().getUser());
        } catch (Exception e) {
            throw new tcAPIException(e.getMessage());
        }
        AuditEngine auditManager = AuditEngine.getAuditEngine(super.getDataBase());
        Hashtable errorList = new Hashtable();
        Hashtable errorCodes = new Hashtable();
        Hashtable severLevel = new Hashtable();

        tcDataSet rs = new tcDataSet();

        for (int i = 0; i < adminKey.length; i++) {
            String keyString = null;

            try {
                keyString = Long.toString(adminKey[i]);
                rs.setQuery(super.getDataBase(), "select ugp_key, gpp_ugp_key, gpp_rowver from gpp where ugp_key=" + groupKey + " and gpp_ugp_key=" + keyString);
                rs.executeQuery();

                // A key that exists in ugp but has no gpp row for this group throws
                // tcAPIException. That exception is not a tcDataSetException, so it is not
                // collected per key and it leaves the whole method immediately, abandoning the
                // keys that follow.
                if (rs.getRowCount() == 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "Group key = " + keyString + "is not an admin of the specified group"));
                    throw new tcAPIException("Group key = " + keyString + "is not an admin of the specified group");
                }

                tcGPP gpp = new tcGPP((tcOrbServerObject) super.getDataBase(), keyString, Long.toString(groupKey), rs.getByteArray("gpp_rowver"));
                // Errors gathered on this receiver for an earlier key are cleared, so each delete
                // starts from an empty error state.
                super.clearErrors();

                gpp.addErrorReceiver(this);
                auditManager.pushReason("API", maoOperator);
                // A failed delete does not end the loop. The first error, or else the first
                // rejection, is recorded under this key and the remaining keys are still
                // processed, so deletes made earlier stay in place when the tcBulkException is
                // thrown at the end.
                if (gpp.delete() != true) {
                    maoErrors = gpp.getErrors();
                    maoRejections = gpp.getRejections();

                    gpp.removeErrorReceiver(this);
                    if (maoErrors.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "maoErrors:" + maoErrors[0].isDescription));
                        errorList.put(keyString, maoErrors[0].isDescription);
                        errorCodes.put(keyString, maoErrors[0].isCode);
                        severLevel.put(keyString, maoErrors[0].isSeverity);
                    } else {
                        if (maoRejections.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "maoRejections:" + maoRejections[0].isDescription));
                            errorList.put(keyString, maoRejections[0].isDescription);
                            errorCodes.put(keyString, maoRejections[0].isCode);
                            severLevel.put(keyString, maoRejections[0].isSeverity);
                        } else {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "Error occurred while deleting an Admin group."));
                            errorList.put(keyString, "Error occurred while deleting an Admin group.");
                            // When there is neither an error nor a rejection, no severity is
                            // stored for this key. The severity table can therefore hold fewer
                            // keys than errorList, and getVlauesFromKeySet is given keys that
                            // severLevel lacks.
                            errorCodes.put(keyString, "");
                        }
                    }
                }
                // pushReason and popReason run in pairs on every path that reaches this point,
                // whether or not the delete succeeded. A tcDataSetException thrown after the push
                // skips this pop.
                auditManager.popReason();
                gpp.removeErrorReceiver(this);
            } catch (com.selmedor.xl.dataaccess.tcDataSetException data) {
                // keyString is null only if the exception is thrown before Long.toString returns.
                // In that case the entry is stored under "unknown[i]" so that it cannot collide
                // with a real key.
                if (keyString != null) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", data.getMessage()), data);
                    errorList.put(keyString, data.toString());
                    errorCodes.put(keyString, "");
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "unknown[" + i + "]"));

                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", data.getMessage()), data);
                    errorList.put("unknown[" + i + "]", data.toString());
                    errorCodes.put("unknown[" + i + "]", "");
                }
            }
        }
        if (errorList.size() > 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "Error occurred while deleting Admin groups"));
            // The keys are copied into a String array because every key put into errorList is a
            // String, either a key or an "unknown[i]" label. The value arrays are built in the
            // same key order so that their positions line up.
            Object[] keys = errorList.keySet().toArray();
            String[] keysArray = new String[keys.length];
            for (int i = 0; i < keysArray.length; i++)
                keysArray[i] = (String) keys[i];
            throw new Thor.API.Exceptions.tcBulkException("Error occurred while deleting Admin groups", keysArray, getVlauesFromKeySet(keysArray, errorList), getVlauesFromKeySet(keysArray, errorCodes), getVlauesFromKeySet(keysArray, severLevel));
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeAdministrators"));
    }

    /**
     * Removes a member group from a group.
     *
     * @param groupKey    key of the group.
     * @param memberGroupKey    key of the member group to remove.
     */
    public void removeMemberGroup(long groupKey, long memberGroupKey)  throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcGroupNotFoundException, Thor.API.Exceptions.tcMemberGroupNotFoundException{
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeMemberGroup"));

        byte[] rowVer = new byte[0];
        try {
            tcDataSet uD = new tcDataSet();
            uD.setQuery(super.getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            uD.executeQuery();
            if (uD.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberGroup", "Group Not Found"));
                throw new tcGroupNotFoundException();
            }

            uD.setQuery(super.getDataBase(), "select ugp_key from ugp where ugp_key=" + memberGroupKey);
            uD.executeQuery();
            if (uD.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberGroup", "Member Group Not Found"));
                throw new tcMemberGroupNotFoundException();
            }

            // The gpg row is matched on both the group and the member group; only its row version
            // is needed for the delete.
            uD.setQuery(super.getDataBase(), "select ugp_key, gpg_rowver from gpg where ugp_key=" + groupKey + " and gpg_ugp_key=" + memberGroupKey);
            uD.executeQuery();

            if (uD.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberGroup", "Group key doesn't correspond to Member Group key"));
                throw new Thor.API.Exceptions.tcAPIException("Group key doesn't correspond to Member Group key");
            }

            rowVer = uD.getByteArray("gpg_rowver");
        } catch (com.selmedor.xl.dataaccess.tcDataSetException data) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberGroup", "Error occurred while removing member group"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberGroup", data.getMessage()), data);
            throw new Thor.API.Exceptions.tcAPIException("Error occurred while removing member group");
        }


            // tcGPG takes the member group key first and the group key second.
            tcGPG gpg = new tcGPG((tcOrbServerObject) super.getDataBase(), Long.toString(memberGroupKey), Long.toString(groupKey), rowVer);
            gpg.addErrorReceiver(this);

            tcError[] maoErrors;
            tcError[] maoRejections;
            long maoOperator = 0;
            try {
                maoOperator = java.lang.Long.parseLong(super.getDataBase().getUser());
            } catch (Exception e) {
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
            com.selmedor.xl.audit.engine.AuditEngine auditManager = com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase());
            // This method records the audit reason as "Manual", while the other operations here
            // use "API".
            auditManager.pushReason("Manual", maoOperator);

            // Failures follow the same order of checks as the other single-key methods, and the
            // audit reason is popped before throwing.
            if (gpg.delete() != true) {
                auditManager.popReason();
                maoErrors = gpg.getErrors();
                maoRejections = gpg.getRejections();
                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberGroup", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                } else {
                    if (maoRejections.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberGroup", "maoRejections:" + maoRejections[0].isDescription));
                        tcAPIException apiException = new tcAPIException();
                        apiException.SetErrorCode(maoRejections[0].isCode);
                        apiException.SetMessage(maoRejections[0].isDescription);
                        apiException.setSeverity(maoRejections[0].isSeverity);
                        throw apiException;
                    } else {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberGroup", "Error occurred while removing member group"));
                        throw new Thor.API.Exceptions.tcAPIException("Error occurred while removing member group");
                    }
                }
            }
            auditManager.popReason();
            gpg.removeErrorReceiver(this);

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeMemberGroup"));
    }

	/**
	 * Removes each group in groupKeyArray from the member groups of groupKey. Existence checks
	 * fail fast, while delete failures are collected per key and reported together in one
	 * tcBulkException.
	 */
	public void removeMemberGroups(long groupKey, long[] groupKeyArray)
    throws tcGroupNotFoundException, tcInvalidMemberGroupException,
    tcMemberGroupNotFoundException, tcAPIException, tcBulkException
  {
  	apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/removeMemberGroups"));
		StringBuffer lsQuery=new StringBuffer();
    StringBuffer lsCmdText=new StringBuffer();
		tcDataSet lDataSet=new tcDataSet();
    String lsGroupKey;

    // An empty array is rejected before any query runs, and it is reported as
    // tcGroupNotFoundException.
    if(groupKeyArray.length==0)
    {
    	 apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","nothing to remove"));
       throw new tcGroupNotFoundException("nothing to remove");
    }
    // Builds the comma list for the IN clause, e.g. {3, 7, 9} becomes "3, 7, 9".
    lsCmdText.append(groupKeyArray[0]);
    for(int i=1;i<groupKeyArray.length;i++)
    {
      lsCmdText.append(", ");
      lsCmdText.append(groupKeyArray[i]);
    }
    // Build the query for the group to remove, to check if they exists or not
    lsQuery.append("select ugp_key from ugp where ugp_key in(");
    lsQuery.append(lsCmdText.toString());
    lsQuery.append(")");
    try
    {
      //check that the parent group exists
      lDataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key="+groupKey);
      lDataSet.executeQuery();
      if(lDataSet.getRowCount()==0)
      {
    		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","Group Does not exists"));
      	throw new tcGroupNotFoundException("Group Does not exists");
      }
      lDataSet.setQuery(getDataBase(),lsQuery.toString());
      lDataSet.executeQuery();
      // An IN query returns each existing row once, so duplicate keys also fail this check. For
      // example, {5, 5} yields 1 row against a length of 2.
      if(lDataSet.getRowCount() != groupKeyArray.length)
      {
        // one or many member group keys do not exist
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","One or many of the member group keys do not exist."));
        throw new tcMemberGroupNotFoundException("One or many of the member group keys do not exist.");
      }
    }
    catch(tcDataSetException e)
    {
    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","Error occurred while getting group information."));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups",e.getMessage()), e);
      throw new tcAPIException("Error occurred while getting group information.");
    }

    //Lets delete the member groups using maoObject
    long lRevisionKey=0;
    try
    {
    	// The audit revision key is the database user parsed as a long. A non-numeric user ends
    	// the call with tcAPIException before anything is deleted.
    	lRevisionKey=Long.parseLong(getDataBase().getUser());
		}
    catch(Exception e)
    {
    	throw new tcAPIException(e.getMessage());
    }
    AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
    Hashtable lOrderTblUgpErrors=new  Hashtable();
    Hashtable lOrderTblUgpErrorCodes=new  Hashtable();
    Hashtable lOrderTblUgpSeverity=new  Hashtable();
    tcDataSet lGpgDataSet=new tcDataSet();
    // The loop does not stop at the first failing key. Each failure is recorded under its key, and
    // the loop moves on to the next entry.
    for(int i=0;i < groupKeyArray.length;i++)
   	{
    	// Reset so the catch block can tell whether the failing entry's key was already known.
    	lsGroupKey=null;
    	try
    	{
        lsGroupKey=Long.toString(groupKeyArray[i]);
    		// The member link must exist in gpg for this exact parent and child pair. Its
    		// gpg_rowver is read here and handed to the delete object.
    		lGpgDataSet.setQuery(getDataBase(),"select ugp_key, gpg_rowver from gpg where ugp_key="+groupKey+" and gpg_ugp_key="+lsGroupKey);
    		lGpgDataSet.executeQuery();
    		if(lGpgDataSet.getRowCount()==0)
    		{
        	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","Group key = "+lsGroupKey+"is not a member of the specified group"));
    		  // Only tcDataSetException is caught inside the loop, so this exception ends the
    		  // whole call instead of being collected.
    		  throw new tcAPIException("Group key = "+lsGroupKey+"is not a member of the specified group");
    		}
        tcGPG lGPGObj=new tcGPG((tcOrbServerObject)getDataBase(),lsGroupKey,Long.toString(groupKey),lGpgDataSet.getByteArray("gpg_rowver"));
    		// Errors are cleared and this bean is attached as the receiver for each new tcGPG, so
    		// errors are gathered per object.
    		clearErrors();
    		lGPGObj.addErrorReceiver(this);

    		// Every pushReason here is paired with the popReason after the delete result is
    		// handled.
    		auditEngine.pushReason("Manual", lRevisionKey);

    		if(lGPGObj.delete()==false)
        {
        	tcError maoErrors[]=lGPGObj.getErrors();
          tcError maoRejections[]=lGPGObj.getRejections();
          lGPGObj.removeErrorReceiver(this);
          // Only the first error is kept, and errors take precedence over rejections. Severity is
          // stored only for these two cases.
          if(maoErrors.length>0)
          {
          	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","maoErrors:"+maoErrors[0].isDescription));
            lOrderTblUgpErrors.put(lsGroupKey, maoErrors[0].isDescription);
            lOrderTblUgpErrorCodes.put(lsGroupKey,maoErrors[0].isCode);
            lOrderTblUgpSeverity.put(lsGroupKey,maoErrors[0].isSeverity);
          }
          else if(maoRejections.length>0)
          {
          	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","maoRejections:"+maoRejections[0].isDescription));
            lOrderTblUgpErrors.put(lsGroupKey, maoRejections[0].isDescription);
            lOrderTblUgpErrorCodes.put(lsGroupKey,maoRejections[0].isCode);
            lOrderTblUgpSeverity.put(lsGroupKey,maoRejections[0].isSeverity);
          }
          else
          {
          	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","Error occurred while deleting a member group."));
            lOrderTblUgpErrors.put(lsGroupKey, "Error occurred while deleting a member group.");
            // The generic failure stores an empty code and no severity entry.
            lOrderTblUgpErrorCodes.put(lsGroupKey,"");
          }
        }
    		auditEngine.popReason();
    		lGPGObj.removeErrorReceiver(this);
    	}
    	catch(tcDataSetException e)
      {
      	// When the key was not yet set, the entry is stored as "unknown[i]" so that it still gets
      	// a distinct key.
      	if(lsGroupKey!=null)
        {
      		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups",e.getMessage()),e);
      		lOrderTblUgpErrors.put(lsGroupKey, e.toString());
          lOrderTblUgpErrorCodes.put(lsGroupKey,"");
        }
        else
        {
        	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","unknown["+i+"]"));
        	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups",e.getMessage()),e);
          lOrderTblUgpErrors.put("unknown["+i+"]", e.toString());
          lOrderTblUgpErrorCodes.put("unknown["+i+"]","");
        }
      }
    }
    // The bulk exception is raised only after every key has been attempted. Its key, message, code
    // and severity arrays all follow the order of lsErrorKeys.
    if(lOrderTblUgpErrors.size()>0)
    {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","Error occurred while deleting member groups"));
      String lsErrorKeys[]=(String[])lOrderTblUgpErrors.keySet().toArray(new String[0]);
      
      throw new tcBulkException("Error occurred while deleting member groups",lsErrorKeys,getVlauesFromKeySet(lsErrorKeys,lOrderTblUgpErrors),
      getVlauesFromKeySet(lsErrorKeys,lOrderTblUgpErrorCodes),getVlauesFromKeySet(lsErrorKeys,lOrderTblUgpSeverity));
    }
    apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/removeMemberGroups"));
  }

  /**
   * Removes one user from groupKey. The group is checked first, then the user, then the usg
   * membership row.
   */
  public void removeMemberUser(long groupKey, long userKey)
    throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException
  {
  	apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/removeMemberUser"));
		// Stays empty unless a membership row is found; it is then replaced by that row's
		// usg_rowver.
		byte[] lRowverKey=new byte[0];
    try
    {
    	tcDataSet lDataSet=new tcDataSet();
      //check for group and user
    	lDataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key="+groupKey);
      lDataSet.executeQuery();
      if(lDataSet.getRowCount()==0)
      {
      	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUser","Group Not Found"));
        throw new tcGroupNotFoundException();
      }
    	lDataSet.setQuery(getDataBase(),"select usr_key from usr where usr_key="+userKey);
      lDataSet.executeQuery();
      if(lDataSet.getRowCount()==0)
      {
      	 apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUser","User Not Found"));
      	 throw new tcUserNotFoundException();
      }
      // check for usg key is existing or not
      lDataSet.setQuery(getDataBase(),"select ugp_key, usr_key, usg_rowver from usg where ugp_key="+groupKey+" and usr_key="+userKey);
      lDataSet.executeQuery();
  		// With no membership row, a group that has subgroups is reported with the
  		// FirstRemoveExistSubgroupToDeleteParentGroup message. Otherwise the keys are reported as
  		// not corresponding.
  		if(lDataSet.getRowCount()==0)
      {
      	// no membership row: if the group has subgroups, report those first
        lDataSet.setQuery(getDataBase(),"select gpg_ugp_key from gpg where ugp_key="+groupKey);
        lDataSet.executeQuery();
        if(lDataSet.getRowCount()>0)
        {
        	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUser","Please remove the subgroups then remove the parent group"));
          throw new tcAPIException("FirstRemoveExistSubgroupToDeleteParentGroup");
        }
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUser","Group and User keys do not correspond"));
      	throw new tcAPIException("Group and User keys do not correspond");
      }
      // The row version of the membership row is passed to tcUSG for the delete.
      lRowverKey=lDataSet.getByteArray("usg_rowver");

      // Check if the user is a member of the Group
      StringBuffer cmdStr = new StringBuffer();
      cmdStr.append("select usr_key from usg where usr_key = ")
          .append(userKey)
          .append(" and ugp_key = ")
          .append(groupKey);

      lDataSet.setQuery(getDataBase(), cmdStr.toString());
      lDataSet.executeQuery();
      if(lDataSet.getRowCount()==0)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberUser", "User is Not a member of the Group"));
        throw new tcAPIException("User is Not a member of the Group");
      }
    }
    // This is tcDataset exception
    catch(tcDataSetException e)
    {
    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUser","Error occurred while removing member user"));
    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUser",e.getMessage()), e);
      throw new tcAPIException("Error occurred while removing member user");
    }
    // The delete object is built only after every check above has passed.
    tcUSG roUSGObject=new tcUSG((tcOrbServerObject)getDataBase(),Long.toString(userKey),Long.toString(groupKey),lRowverKey);
    roUSGObject.addErrorReceiver(this);
    //Getting RevisionKey
    long lRevisionKey=0;
    try
    {
    	lRevisionKey=Long.parseLong(getDataBase().getUser());
    }
    catch(Exception e)
    {
    	throw new tcAPIException(e.getMessage());
    }
    //delete USG object using maoObject
    AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());

    auditEngine.pushReason("Manual", lRevisionKey);

    if(roUSGObject.delete()==false)
    {
    	// The reason is popped before the exception is built, so the audit reason stack stays
    	// balanced on the failure path too.
    	auditEngine.popReason();
      tcError maoErrors[]=roUSGObject.getErrors();
      tcError maoRejections[]=roUSGObject.getRejections();
    	// Errors win over rejections, and only the first entry's code, description and severity
    	// reach the caller.
    	if(maoErrors.length>0)
      {
      	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUser","maoErrors:"+maoErrors[0].isDescription));
        tcAPIException lData=new tcAPIException();
        lData.SetErrorCode(maoErrors[0].isCode);
        lData.SetMessage(maoErrors[0].isDescription);
        lData.setSeverity(maoErrors[0].isSeverity);
        throw lData;
      }
      else if(maoRejections.length>0)
      {
    		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUser","maoRejections:"+maoRejections[0].isDescription));
        tcAPIException lData1=new tcAPIException();
        lData1.SetErrorCode(maoRejections[0].isCode);
        lData1.SetMessage(maoRejections[0].isDescription);
        lData1.setSeverity(maoRejections[0].isSeverity);
        throw lData1;
      }
      else
      {
      	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUser","Error occurred while removing member user"));
        throw new tcAPIException("Error occurred while removing member user");
      }
    }
    auditEngine.popReason();
    roUSGObject.removeErrorReceiver(this);
  	apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/removeMemberUser"));
  }

  /**
   * Removes every user in userKeyArray from groupKey. All deletes run inside one transaction, and
   * the first failure rolls it back.
   */
  public void removeMemberUsers(long groupKey, long[] userKeyArray)
    throws tcAPIException, tcGroupNotFoundException,
    tcUserNotFoundException
  {
  	apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/removeMemberUsers"));
		byte[] lRowverKey=new byte[0];
		StringBuffer lsQuery=new StringBuffer();
    StringBuffer lsCmdText=new StringBuffer();
		tcDataSet lDataSet=new tcDataSet();

    try
    {
      //check for group
      lDataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key="+groupKey);
      lDataSet.executeQuery();
      if(lDataSet.getRowCount()==0)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers",groupKey+" is not a valid Group"));
        throw new tcGroupNotFoundException(groupKey+" is not a valid Group");
      }

      // The group is validated before the array, so a missing group is reported even when the
      // array is empty.
      if(userKeyArray.length==0)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers","no users to remove"));
        throw new tcUserNotFoundException("no users to remove");
      }
      lsCmdText.append(userKeyArray[0]);
      for(int i=1;i<userKeyArray.length;i++)
      {
        lsCmdText.append(", ");
        lsCmdText.append(userKeyArray[i]);
      }
    // Build the query for the user to remove, to check if they exists or not
      lsQuery.append("select usr_key as usrKey ");
      lsQuery.append("from usr where usr_key in(");
      lsQuery.append(lsCmdText.toString());
      lsQuery.append(")");
      try
      {
          lDataSet.setQuery(getDataBase(),lsQuery.toString());
          lDataSet.executeQuery();
          // Duplicate user keys make the row count smaller than the array length, so they are
          // reported as missing users.
          if(lDataSet.getRowCount() != userKeyArray.length)
          {
            // one or many user keys do not exist
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers","One or many of the user keys do not exist."));
            throw new tcUserNotFoundException("One or many of the user keys do not exist.");
          }

        // Check if the users are members of the Group
          StringBuffer cmdStr = new StringBuffer();
          cmdStr.append("select usr_key from usg where usr_key in (")
                .append(lsCmdText.toString())
                .append(") and ugp_key = ")
                .append(groupKey);

          lDataSet.setQuery(getDataBase(), cmdStr.toString());
          lDataSet.executeQuery();
          // This fails only when none of the users are members. Individual non-members are caught
          // by the per-user query in the loop below.
          if(lDataSet.getRowCount()==0)
          {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberUser", "One of the User is Not a member of the Group"));
            throw new tcAPIException("One of the User is Not a member of the Group");
          }
      }
      catch(tcDataSetException e)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers","Error occurred while getting group information."));
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers",e.getMessage()), e);
        throw new tcAPIException("Error occurred while getting group information.");
      }
    //Getting RevisionKey
    long lRevisionKey=0;
    try
    {
    	lRevisionKey=Long.parseLong(getDataBase().getUser());
    }
    catch(Exception e)
    {
    	throw new tcAPIException(e.getMessage());
    }
    //delete USG object using maoObject
    AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());

    // Remove all memberships in one transaction
    getDataBase().startTransaction(true);
    // Each user's membership row is read again inside the transaction to get its current
    // usg_rowver.
    for(int i=0;i<userKeyArray.length;i++)
    {
      tcDataSet usgDataSet = new tcDataSet();
      usgDataSet.setQuery(getDataBase(),
      "select ugp_key, usr_key, usg_rowver from usg where ugp_key="
      +groupKey+" and usr_key="+userKeyArray[i]);
      usgDataSet.executeQuery();
      // A user without a membership row ends the call here through tcAPIException. The outer
      // catches cover only the data-access and dataset exception types.
      if(usgDataSet.getRowCount()==0)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers","Group and User keys do not correspond"));
        throw new tcAPIException("Group and User keys do not correspond");
      }
      // the query above returns the single membership row of this user
      usgDataSet.goToRow(0);
      lRowverKey = usgDataSet.getByteArray("usg_rowver");

      tcUSG roUSGObject=new tcUSG((tcOrbServerObject)getDataBase(),Long.toString(userKeyArray[i]),Long.toString(groupKey),lRowverKey);
      roUSGObject.addErrorReceiver(this);

      // Every pushReason here is paired with a popReason on both the success and the failure path.
      auditEngine.pushReason("Manual", lRevisionKey);

      if(roUSGObject.delete()==false)
      {
        auditEngine.popReason();
        tcError maoErrors[]=roUSGObject.getErrors();
        tcError maoRejections[]=roUSGObject.getRejections();
        roUSGObject.removeErrorReceiver(this);
        // Rollback and commit are applied only while a user transaction is active on the
        // connection.
        if(getDataBase().isUserTransaction())
        {
            getDataBase().rollbackTransaction();
        }
        // Errors win over rejections, and only the first entry's code and description are passed
        // to the caller.
        if(maoErrors.length>0)
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers","maoErrors:"+maoErrors[0].isDescription));
          throw new tcAPIException(maoErrors[0].isCode,maoErrors[0].isDescription);
        }
        else if(maoRejections.length>0)
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers","maoRejections:"+maoRejections[0].isDescription));
          throw new tcAPIException(maoRejections[0].isCode,maoRejections[0].isDescription);
        }
        else
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers","Error occurred while removing member user "+userKeyArray[i]));
          throw new tcAPIException("Error occurred while removing member user "+userKeyArray[i]);
        }
      }
      auditEngine.popReason();
      roUSGObject.removeErrorReceiver(this);
    }
    // The commit is reached only after every user's delete has succeeded.
    if(getDataBase().isUserTransaction())
        getDataBase().commitTransaction();
    }
    catch(tcDataAccessException e)
    {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers",e.getMessage()), e);
      throw new tcAPIException(e.toString());
    }
    catch(tcClientDataAccessException e)
    {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers",e.getMessage()), e);
      throw new tcAPIException(e.toString());
    }
    catch(tcDataSetException e)
    {
      // Dataset failures roll back the open transaction before being reported. A failure during
      // rollback is reported in place of the original error.
      try
      {
        if(getDataBase().isUserTransaction())
        {
            getDataBase().rollbackTransaction();
        }
      }
      catch(tcDataAccessException ex)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers",ex.getMessage()), ex);
        throw new tcAPIException(ex.toString());
      }
      catch(tcClientDataAccessException ex)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers",ex.getMessage()), ex);
        throw new tcAPIException(ex.toString());
      }
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers","Error occurred while removing users from group."));
      throw new tcAPIException("Error occurred while removing users from group.");
    }

  	apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/removeMemberUsers"));
  }

    /**
     * Sets the priority of a member group within a group.
     *
     * @param groupKey
     * @param memberGroupKey
     * @param priority
     * @exception tcAPIException
     * @exception tcGroupNotFoundException
     * @exception tcMemberGroupNotFoundException
     */
    
    public void setMemberGroupPriority(long groupKey, long memberGroupKey, int priority) throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority"));
        byte rowVer[] = {};
        long auditKey = 0L;
        try
        {
            tcDataSet data = new tcDataSet();
            data.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            data.executeQuery();
            if (data.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority", "Group Not Found"));
                throw new tcGroupNotFoundException();
            }
            data.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + memberGroupKey);
            data.executeQuery();
            if (data.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority", "Member Group Not Found"));
                throw new tcMemberGroupNotFoundException();
            }
            // The membership row is read for its row version; passing it to tcGPG lets save()
            // detect that the row changed since this read.
            data.setQuery(getDataBase(), "select ugp_key, gpg_ugp_key, gpg_rowver from gpg where ugp_key=" + groupKey + " and gpg_ugp_key=" + memberGroupKey);
            data.executeQuery();
            if (data.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority", "Group key doesn't correspond to Member Group key"));
                throw new tcAPIException("Group key doesn't correspond to Member Group key");
            }
            // The row version comes from the first row of the last query; if save() fails it is
            // turned into one of the exceptions below.
            rowVer = data.getByteArray("gpg_rowver");
        }
        catch (tcDataSetException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority", "Error occurred while setting member group priority"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority", e.getMessage()), e);
            throw new tcAPIException("Error occurred while setting member group priority");
        }
        tcGPG adp = new tcGPG((tcOrbServerObject)getDataBase(), Long.toString(memberGroupKey), Long.toString(groupKey), rowVer);
        adp.setPriority(priority);
        adp.addErrorReceiver(this);
        try
        {
            // The audit reason needs the acting user as a number; a user id that is not numeric
            // ends the call here, before anything is saved.
            auditKey = Long.parseLong(getDataBase().getUser());
        }
        catch (Exception e)
        {
            throw new tcAPIException(e.getMessage());
        }
        AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());
        // Every push is matched by exactly one popReason on both the failure and success branches,
        // so the audit reason never leaks into later work on the same engine.
        engine.pushReason("API", auditKey);
        // When save() fails, errors are reported before rejections and only the first entry of
        // each is used; if both are empty a generic message is thrown.
        if (!adp.save())
        {
            // The reason is popped before the exceptions below are built, since each of them
            // leaves the method.
            engine.popReason();
            tcError errors[] = adp.getErrors();
            tcError rejected[] = adp.getRejections();
            if (errors.length > 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority", "maoErrors:" + errors[0].isDescription));
                tcAPIException e = new tcAPIException();
                e.SetErrorCode(errors[0].isCode);
                e.SetMessage(errors[0].isDescription);
                e.setSeverity(errors[0].isSeverity);
                throw e;
            }
            if (rejected.length > 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority", "maoRejections:" + rejected[0].isDescription));
                tcAPIException e = new tcAPIException();
                e.SetErrorCode(rejected[0].isCode);
                e.SetMessage(rejected[0].isDescription);
                e.setSeverity(rejected[0].isSeverity);
                throw e;
            }
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority", "Error occurred while setting member group priority"));
            throw new tcAPIException("Error occurred while setting member group priority");
        }
        else
        {
            engine.popReason();
            adp.removeErrorReceiver(this);
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority"));
            return;
        }
    }

    /**
     * Sets the priority of a user's membership in a group.
     *
     * @param groupKey
     * @param userKey
     * @param priority
     * @exception tcAPIException
     * @exception tcGroupNotFoundException
     * @exception tcUserNotFoundException
     */
    public void setMemberUserPriority(long groupKey, long userKey, int priority) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/setMemberUserPriority"));
        byte rowVer[] = {};
        long auditKey = 0L;
        try
        {
            tcDataSet data = new tcDataSet();
            data.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            data.executeQuery();
            if (data.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberUserPriority", "Group Not Found"));
                throw new tcGroupNotFoundException();
            }
            data.setQuery(getDataBase(), "select usr_key from usr where usr_key=" + userKey);
            data.executeQuery();
            if (data.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberUserPriority", "User Not Found"));
                throw new tcUserNotFoundException();
            }
            // As with group members, the usg row must already exist; this call only changes the
            // priority of an existing membership and never creates one.
            data.setQuery(getDataBase(), "select ugp_key, usr_key, usg_rowver from usg where ugp_key=" + groupKey + " and usr_key=" + userKey);
            data.executeQuery();
            if (data.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberUserPriority", "Group and User keys do not correspond"));
                throw new tcAPIException("Group and User keys do not correspond");
            }
            rowVer = data.getByteArray("usg_rowver");
        }
        catch (tcDataSetException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberUserPriority", "Error occurred while setting member user priority"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberUserPriority", e.getMessage()), e);
            throw new tcAPIException("Error occurred while setting member user priority");
        }
        tcUSG adp = new tcUSG((tcOrbServerObject)getDataBase(), Long.toString(userKey), Long.toString(groupKey), rowVer);
        adp.setPriority(priority);
        adp.addErrorReceiver(this);
        try
        {
            // The same numeric user-id rule as in setMemberGroupPriority applies to the audit
            // reason.
            auditKey = Long.parseLong(getDataBase().getUser());
        }
        catch (Exception e)
        {
            throw new tcAPIException(e.getMessage());
        }
        AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());
        engine.pushReason("API", auditKey);
        // Failure handling mirrors setMemberGroupPriority: first error, then first rejection, then
        // a generic message.
        if (!adp.save())
        {
            engine.popReason();
            tcError errors[] = adp.getErrors();
            tcError rejected[] = adp.getRejections();
            if (errors.length > 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberUserPriority", "maoErrors:" + errors[0].isDescription));
                tcAPIException e = new tcAPIException();
                e.SetErrorCode(errors[0].isCode);
                e.SetMessage(errors[0].isDescription);
                e.setSeverity(errors[0].isSeverity);
                throw e;
            }
            if (rejected.length > 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberUserPriority", "maoRejections:" + rejected[0].isDescription));
                tcAPIException e = new tcAPIException();
                e.SetErrorCode(rejected[0].isCode);
                e.SetMessage(rejected[0].isDescription);
                e.setSeverity(rejected[0].isSeverity);
                throw e;
            }
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberUserPriority", "Error occurred while setting member user priority"));
            throw new tcAPIException("Error occurred while setting member user priority");
        }
        else
        {
            engine.popReason();
            adp.removeErrorReceiver(this);
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/setMemberUserPriority"));
            return;
        }
    }

    /**
     * updateAdministrator
     *
     * 
	 * @param groupKey
     * @param adminGroupKey
     * @param write - set the admin privilage of the group
     * @param delete - set the admin privilage of the group
     * @exception tcAPIException thrown if other application exception.
     * @exception tcGroupNotFoundException thrown if group not found.
     * @exception tcAdminNotFoundException thrown if admin group not found.
     */
    public void updateAdministrator(long groupKey, long adminGroupKey,
								    boolean write, boolean delete)
		throws tcAPIException, tcGroupNotFoundException,
				tcAdminNotFoundException
     {
		  apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/updateAdministrator"));
		  byte rowVer[] = {};
		  long userKey = 0L;
		  try
		  {
			tcDataSet data = new tcDataSet();
			data.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="
					+groupKey);
			data.executeQuery();
			if(data.getRowCount()==0){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrator", "Group Not Found"));
		  	throw new tcGroupNotFoundException();
			}

			data.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="
					+adminGroupKey);
			data.executeQuery();
			if(data.getRowCount()==0){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrator", "Admin Not Found"));
		  	throw new tcAdminNotFoundException();
			}
			// Only an existing gpp link can be updated; if the admin group is not already an
			// administrator of the group, nothing is written.
			data.setQuery( getDataBase(), "select ugp_key, gpp_ugp_key, gpp_rowver from gpp where ugp_key="
						+groupKey +" and gpp_ugp_key="+adminGroupKey);
			data.executeQuery();
			if(data.getRowCount()==0){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrator", "Group key doesn't correspond to Administrator Group key"));
		  	throw new tcAPIException(
						"Group key doesn't correspond to Administrator Group key");
			}
			rowVer = data.getByteArray("gpp_rowver");
		  }
		  catch (tcDataSetException e)
		  {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrator", "Error occurred while updating administrator"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrator", e.getMessage()), e);
			throw new tcAPIException("Error occurred while updating administrator");
		 }
		 // tcGPP takes the admin group key first and the group key second, matching gpp_ugp_key
		 // and ugp_key in the query above.
		 tcGPP adp = new tcGPP((tcOrbServerObject)getDataBase(), Long.toString(adminGroupKey),Long.toString(groupKey), rowVer);

		 // The flags are stored as the strings "1" and "0" in gpp_write and gpp_delete.
		 if(write )
			adp.setString("gpp_write","1");
		 else
			adp.setString("gpp_write","0");
		 if(delete)
			adp.setString("gpp_delete","1");
		 else
			adp.setString("gpp_delete","0");
		 adp.addErrorReceiver(this);
		 try{
			userKey = Long.parseLong(getDataBase().getUser());
		}catch(Exception e){
			 throw new tcAPIException(e.getMessage());
		}

		AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());
		engine.pushReason("API",userKey);

		// The failure path reports the first error, then the first rejection, then a generic
		// message, after popping the audit reason.
		if(!adp.save()){
			engine.popReason();
		    tcError errors[] = adp.getErrors();
            tcError rejected[] = adp.getRejections();
            if(errors.length > 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrator", "maoErrors:" + errors[0].isDescription));
				tcAPIException e = new tcAPIException();
				e.SetErrorCode(errors[0].isCode);
				e.SetMessage(errors[0].isDescription);
				e.setSeverity(errors[0].isSeverity);
				throw e;
            }
            if(rejected.length > 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrator", "maoRejections:" + rejected[0].isDescription));
				tcAPIException e = new tcAPIException();
				e.SetErrorCode(rejected[0].isCode);
				e.SetMessage(rejected[0].isDescription);
				e.setSeverity(rejected[0].isSeverity);
				throw e;
            }

			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrator", "Error occurred while updating administrator"));
			tcAPIException e = new tcAPIException("Error occurred while updating administrator");
			throw e;
		}
		else{
			engine.popReason();
			adp.removeErrorReceiver(this);
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/updateAdministrator"));
			return;
		}
    }

    /**
     * updateAdministrators
     *
     * @param groupKey - Group key
     * @param adminGroupKeys - keys of the administrator groups of the group to be updated.
     * @param write - write privileges, one per administrator group
     * @param delete - delete privileges, one per administrator group
     * @exception tcAdminNotFoundException thrown if no keys are given or an admin group does not exist.
     * @exception tcGroupNotFoundException thrown if group not found.
     * @exception tcAPIException thrown if other application exception.
     * @exception tcBulkException thrown if updating one or more of the administrator groups failed.
     */
    public void updateAdministrators(long groupKey,
									 long adminGroupKeys[],
 									 boolean[]write,
									 boolean[]delete)
    	throws tcAdminNotFoundException, tcGroupNotFoundException
			   ,tcAPIException, tcBulkException
    {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/updateAdministrators"));
        StringBuffer qs = new StringBuffer();
        StringBuffer keys = new StringBuffer();
        tcDataSet data = new tcDataSet();

        // An empty array is rejected up front because "in()" with no values is not valid SQL. A
        // null array throws NullPointerException here instead.
        if (adminGroupKeys.length == 0)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "nothing to update"));
            throw new tcAdminNotFoundException("nothing to update");
        }
        // Builds a comma-separated key list, for example {5, 9, 12} gives "5, 9, 12" for the IN
        // clause below.
        keys.append(adminGroupKeys[0]);
        for (int i = 1; i < adminGroupKeys.length; i++)
        {
            keys.append(", ");
            keys.append(adminGroupKeys[i]);
        }

        qs.append("select ugp_key from ugp where ugp_key in(");
        qs.append(keys.toString());
        qs.append(")");
        try
        {
			data.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="+groupKey);
			data.executeQuery();
            if(data.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }
			data.setQuery(getDataBase(), qs.toString());
            data.executeQuery();
            int count = data.getRowCount();
			// The IN query returns one row per distinct existing key, so a duplicate key in
			// adminGroupKeys makes the count smaller than the array length and is reported as a
			// missing admin group even when every key exists.
			if(count != adminGroupKeys.length)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "One or many of the Admin group keys do not exist."));
                throw new tcAdminNotFoundException(
						"One or many of the Admin group keys do not exist.");
            }
        }
        catch(tcDataSetException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "Error occurred while getting group information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", e.getMessage()), e);
            throw new tcAPIException(
					"Error occurred while getting group information.");
        }
        long userKey = 0;
		try
		{
			userKey = Long.parseLong(getDataBase().getUser());
		}
		catch(Exception e)
		{
			throw new tcAPIException(e.getMessage());
		}

        AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());

        Hashtable message = new Hashtable();
		Hashtable code = new Hashtable();
        Hashtable severity = new Hashtable();
		tcDataSet datasetGroup = new tcDataSet();

		for(int i = 0; i < adminGroupKeys.length; i++)
		{
			String numkey = null;
			try{
				numkey=Long.toString(adminGroupKeys[i]);
				datasetGroup.setQuery( getDataBase(), "select ugp_key, gpp_ugp_key, gpp_rowver from gpp where ugp_key="
							+groupKey +" and gpp_ugp_key="+numkey);
				datasetGroup.executeQuery();
				if(datasetGroup.getRowCount()==0){
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "Group key = " + numkey + "is not an admin of the specified group"));
					// This tcAPIException is not a tcDataSetException, so it is not caught by the
					// handler below; it leaves the loop at once, and rows already saved for
					// earlier keys stay saved.
					throw new tcAPIException(
					"Group key = " + numkey +
					"is not an admin of the specified group");
				}

				byte rowVer[] = {};
				rowVer = datasetGroup.getByteArray("gpp_rowver");
				tcGPP adp = new tcGPP((tcOrbServerObject)getDataBase(), numkey, Long.toString(groupKey), rowVer);
				// write and delete are read by the same index as adminGroupKeys, so both arrays
				// must be at least as long as adminGroupKeys or this line throws
				// ArrayIndexOutOfBoundsException.
				adp.setBoolean("gpp_write", write[i]);
				adp.setBoolean("gpp_delete", delete[i]);
				// Errors held by this bean are cleared before each row so a receiver left over
				// from an earlier key does not carry over.
				clearErrors();
				adp.addErrorReceiver(this);
				engine.pushReason("API",userKey);
				if(!(adp.save())){
					tcError errors[] = adp.getErrors();
           			tcError rejected[] = adp.getRejections();
					adp.removeErrorReceiver(this);
           			if(errors.length > 0)
           			{
               			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "maoErrors:" + errors[0].isDescription));
	       				message.put(numkey, errors[0].isDescription);
	       				code.put(numkey, errors[0].isCode);
				   		severity.put(numkey, errors[0].isSeverity);
               		}
           			else if(rejected.length > 0)
           			{
               			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "maoRejections:" + rejected[0].isDescription));
	       				message.put(numkey, rejected[0].isDescription);
	       				code.put(numkey, rejected[0].isCode);
				   		severity.put(numkey, rejected[0].isSeverity);
           			}
					else{
               			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "Error occurred while updating an Admin group."));
	   					message.put(numkey, "Error occurred while updating an Admin group.");
	   					// No severity is stored on this path, so severity can hold fewer entries
	   					// than message; the value read for such a key depends on
	   					// getVlauesFromKeySet.
	   					code.put(numkey, "");

					}

				}
				// On both the save and the failed-save path the reason pushed for this row is
				// popped here, so each iteration leaves the audit engine as it found it.
				engine.popReason();
				adp.removeErrorReceiver(this);
			}catch(tcDataSetException e){

				// numkey stays null only if the failure came before the key was turned into a
				// string; then a synthetic key such as "unknown[2]" is used so the entry is still
				// reported.
				if(numkey!=null){
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", e.getMessage()), e);
					message.put(numkey, e.toString());
					code.put(numkey, "");
				}else{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "unknown[" + i + "]"));
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", e.getMessage()), e);
					message.put("unknown[" + i + "]", e.toString());
					code.put("unknown[" + i + "]", "");
				}
			}
		}
        if (message.size() > 0)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "Error occurred while updating Admin groups"));
            // The key array is built once and used to read all three tables, so message, code and
            // severity line up by index for each failed key.
            String keyset[] = ((String[])message.keySet().toArray(new String[0]));
            throw new tcBulkException("Error occurred while updating Admin groups",
					keyset,
					getVlauesFromKeySet(keyset, message),
					getVlauesFromKeySet(keyset, code),getVlauesFromKeySet(keyset, severity));
        }
        else
        {
        	apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/updateAdministrators"));
            return;
        }
   }

	/**
	 * The update function below takes in a tcResultSet backed by a tcMetaDataSet
	 * 
	 * @param resultsData
	 * @param phAttributeList
	 * @exception tcAPIException
	 * @exception tcGroupNotFoundException
	 * @exception tcStaleDataUpdateException
	 */

	public void updateGroup(tcResultSet resultsData, Map phAttributeList)
		throws tcAPIException, tcGroupNotFoundException,
			   tcStaleDataUpdateException
	{
		// resultsData must be a tcMetaDataSet or the cast throws ClassCastException; phAttributeList is
		// translated by getMapping before it reaches the overload that takes the dataset data.
		updateGroup(((tcMetaDataSet) resultsData).getDataSetData(),
					getMapping(phAttributeList));
		return;
	}
  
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
      tcUGP ugpObject = new tcUGP(this, groupInfo.getString("ugp_key"), groupInfo.getByteArray("ugp_rowver"));
      
      clearErrors();
      ugpObject.addErrorReceiver(this);
      String metadata = groupSet.getColumnNames(getDataBase(), "ugp");
      String attributeQuery = new StringBuffer().
          append("select ugp_key, ugp_name, ugp_updateby, ugp_update, ugp_rowver, ").
          append("ugp_viewset, ugp_note, ugp_data_level, ugp_email, ugp_create, ").
          append("ugp_createby").append(metadata).append(" from ugp where ").
          append("1=2").toString();
      attributeSet.setQuery(getDataBase(), attributeQuery);
      attributeSet.executeQuery();
      tcMapping[] columnMappings = getColumnNameMap(mao);
      
      for(int i = 0; i < columnMappings.length; i++)
      {
        String maoName = columnMappings[i].name;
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
        if(ugpObject.getDataType(maoName) == 4)
        {
          // Timestamp.valueOf expects the JDBC escape form "yyyy-mm-dd hh:mm:ss[.f...]" and throws
          // IllegalArgumentException otherwise. Null or empty clears the attribute with an empty
          // string.
          if(columnMappings[i].value != null&& !columnMappings[i].value.equals(""))
            ugpObject.setTimestamp(maoName, Timestamp.valueOf(columnMappings[i].value));
          else
            ugpObject.setString(maoName, "");
        }
        else
          ugpObject.setString(maoName, columnMappings[i].value);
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
      if(ugpObject.save())
      {
        auditEngine.popReason();
        ugpObject.removeErrorReceiver(this);
        return;
      }
      auditEngine.popReason();
      tcError[] errors = ugpObject.getErrors();
      tcError[] rejections = ugpObject.getRejections();
      ugpObject.removeErrorReceiver(this);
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
      String rowVersionQuery = new StringBuffer().
                     append("select uwp.rowver as uwpRowVer from uwp uwp where uwp.ugp_key=").
                     append(groupKey).append(" and uwp.win_key=").
                     append(menuKey).toString();
      rwvSet.setQuery(getDataBase(), rowVersionQuery);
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

    public void removeForms(long groupKey, long[] menuItemKeys) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeForms"));
        StringBuffer selectMenuItemKeys = new StringBuffer();
        StringBuffer menuItemKeysInParen = new StringBuffer();
        tcDataSet KeysArray = new tcDataSet();
        // An empty array is rejected up front. Without this check the IN list below would be empty
        // and the query would be invalid.
        if (menuItemKeys.length == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "nothing to remove"));
            throw new tcFormNotFoundException("nothing to remove");
        }


        // append the menuItemKeys
        menuItemKeysInParen.append(menuItemKeys[0]);


        // create the parenthesized list of menu item keys
        for (int i = 1; i < menuItemKeys.length; i++) {
            menuItemKeysInParen.append(", ");
            menuItemKeysInParen.append(menuItemKeys[i]);
        }
        selectMenuItemKeys.append("select win_key from win where win_key in(");
        selectMenuItemKeys.append(menuItemKeysInParen.toString());
        selectMenuItemKeys.append(")");
        try {
            // The same data set is reused for the group check and then the form check. Each
            // setQuery replaces the earlier query, so the row count read after each run refers
            // only to that query.
            KeysArray.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            KeysArray.executeQuery();

            // check whether the usergroup key exist
            if (KeysArray.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "Group Does not exists"));

                throw new tcGroupNotFoundException("Group Does not exists");
            }

            // check whether the form keys exist
            KeysArray.setQuery(getDataBase(), selectMenuItemKeys.toString());
            KeysArray.executeQuery();
            // The IN query returns each existing win row once, so a repeated key in menuItemKeys
            // makes the row count fall short of the array length and the whole call fails here,
            // even when every key exists. No form is removed unless all keys and the group pass
            // these checks.
            if (KeysArray.getRowCount() != menuItemKeys.length) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "One or many of the Form keys do not exist."));

                throw new tcFormNotFoundException("One or many of the Form keys do not exist.");
            }
        } catch (tcDataSetException err) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "Error occurred while getting the group and form information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", err.getMessage()), err);
            throw new tcAPIException("Error occurred while getting the group and form information.");
        }
        Hashtable error = new Hashtable();
        Hashtable code = new Hashtable();
        Hashtable severity = new Hashtable();
        tcDataSet uwpDataSet = new tcDataSet();
        String menuItemKey = null;
        for (int i = 0; i < menuItemKeys.length; i++) {
            menuItemKey = null;
            try {
                menuItemKey = Long.toString(menuItemKeys[i]);


                // select and verify whether the form is already attached to
                // usergroup
                uwpDataSet.setQuery(getDataBase(), "select uwp.win_key, uwp.uwp_rowver as uwpRowVer from uwp " + "uwp where uwp.ugp_key=" + groupKey + " and " +
                        "uwp.win_key=" + menuItemKey);
                uwpDataSet.executeQuery();
                // A form that exists but is not linked to this group fails the call at once, and
                // forms after it in the array are not processed. Forms earlier in the array may
                // already have been removed.
                if (uwpDataSet.getRowCount() == 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "Form key = " + menuItemKey + "is not already assigned to the specified Group"));

                    throw new tcAPIException("Form key = " + menuItemKey + "is not already assigned to the specified Group");
                }
                // The row version read from uwp is passed in so the delete applies to the row as
                // it was just read. A concurrent change to that row is expected to make delete()
                // report an error rather than remove a newer row.
                tcUWP uwp = new tcUWP((tcOrbServerObject) getDataBase(), menuItemKey, Long.toString(groupKey), uwpDataSet.getByteArray("uwpRowVer"));
                // Errors collected by this receiver are cleared before each key so one key's
                // failure is not reported against the next.
                this.clearErrors();
                uwp.addErrorReceiver(this);
                // A failed delete does not stop the loop. Each failure is recorded under its key
                // and the remaining keys are still processed, so some forms may be removed before
                // the tcBulkException is thrown.
                if (!uwp.delete()) {
                    tcError maoErrors[] = uwp.getErrors();
                    tcError maoRejections[] = uwp.getRejections();
                    uwp.removeErrorReceiver(this);
                    // Only the first error, or else the first rejection, is kept per key. Errors
                    // take precedence over rejections.
                    if (maoErrors.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "maoErrors:" + maoErrors[0].isDescription));

                        error.put(menuItemKey, maoErrors[0].isDescription);
                        code.put(menuItemKey, maoErrors[0].isCode);
                        severity.put(menuItemKey, maoErrors[0].isSeverity);
                    } else if (maoRejections.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "maoRejections:" + maoRejections[0].isDescription));

                        error.put(menuItemKey, maoRejections[0].isDescription);
                        code.put(menuItemKey, maoRejections[0].isCode);
                        severity.put(menuItemKey, maoRejections[0].isSeverity);
                    } else {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "Error occurred while removing a form."));

                        error.put(menuItemKey, "Error occurred while removing a form.");
                        code.put(menuItemKey, "");
                    }
                }
                // This also runs after a failed delete, where the receiver was already removed
                // above.
                uwp.removeErrorReceiver(this);
            } catch (tcDataSetException e) {
                // menuItemKey is reset to null at the top of each pass, so a null here means the
                // failure came before the key was converted. The entry is then stored under
                // "unknown[i]", e.g. "unknown[2]" for the third key, so the bulk exception still
                // has a distinct key.
                if (menuItemKey != null) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", e.getMessage()), e);
                    error.put(menuItemKey, e.toString());
                    code.put(menuItemKey, "");
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "unknown[" + i + "]"));
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", e.getMessage()), e);

                    error.put("unknown[" + i + "]", e.toString());
                    code.put("unknown[" + i + "]", "");
                }
            }
        }
        // Per-key results are only raised after every key has been tried. The keys array fixes the
        // order in which messages, codes and severities are read back, so all three arrays line up
        // index by index.
        if (error.size() > 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "Error occurred while deleting Forms."));
            // The keys come from the error table. code and severity are read with the same keys,
            // so an entry must be put into error for every key that appears in the other two.
            String keys[] = (String[]) error.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while deleting Forms.", keys, getVlauesFromKeySet(keys, error), getVlauesFromKeySet(keys, code), getVlauesFromKeySet(keys, severity));
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeForms"));
    }

    public tcResultSet getAssignedForms(long groupKey) throws tcAPIException, tcGroupNotFoundException {


        // The group is checked before the forms are read, so an unknown group raises
        // tcGroupNotFoundException rather than returning an empty result.
        tcDataSetData tempData = getAssignedFormsData(groupKey);

        return new tcMetaDataSet(tempData, getDataBase());

    }

    private tcDataSetData getAssignedFormsData(long groupKey) throws tcAPIException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAssignedFormsData"));
        StringBuffer getAssignedFormsQuery = new StringBuffer();
        tcDataSet assignedForms = new tcDataSet();
        try {
            tcDataSet doesUserGroupExist = new tcDataSet();
            doesUserGroupExist.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            doesUserGroupExist.executeQuery();

            // check whether the usergroup key exist
            if (doesUserGroupExist.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAssignedFormsData", "Group Not Found"));

                throw new tcGroupNotFoundException();
            }
            // distinct removes repeated rows for the same form and link. The ordering by nest
            // level, then parent, then sequence, then key gives a stable listing in hierarchy
            // order.
            getAssignedFormsQuery.append("select distinct win.win_key, win.win_window_name, ");
            getAssignedFormsQuery.append("win.win_graphic_filename, win.win_window_desc, ");
            getAssignedFormsQuery.append("uwp.uwp_sequence, uwp.uwp_nest_level, ");
            getAssignedFormsQuery.append("uwp.uwp_parent_key, uwp.ugp_key, uwp.uwp_rowver, ");
            getAssignedFormsQuery.append("win.win_type from win win, uwp uwp ");
            // Child forms, process forms, menu items and deprecated forms are left out of the
            // assigned list.
            getAssignedFormsQuery.append("where win.win_key=uwp.win_key and win_type not in (");
            getAssignedFormsQuery.append("'childform', 'processform', 'menuitem', 'deprecated') and uwp.ugp_key=");
            getAssignedFormsQuery.append(groupKey);
            getAssignedFormsQuery.append(" order by uwp.uwp_nest_level, uwp.uwp_parent_key, ");
            getAssignedFormsQuery.append("uwp.uwp_sequence, win.win_key");
            assignedForms.setQuery(getDataBase(), getAssignedFormsQuery.toString());
            assignedForms.executeQuery();
        } catch (tcDataSetException err) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAssignedFormsData", "Error occurred while selecting assigned Menu Items"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAssignedFormsData", err.getMessage()), err);
            throw new tcAPIException("Error occurred while selecting assigned Menu Items");
        }

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAssignedFormsData"));
        return assignedForms.getDataSetData();
    }

    public tcResultSet getUnassignedForms(long groupKey) throws tcAPIException, tcGroupNotFoundException {


        tcDataSetData tempData = getUnassignedFormsData(groupKey);

        return new tcMetaDataSet(tempData, getDataBase());

    }

    private tcDataSetData getUnassignedFormsData(long groupKey) throws tcAPIException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getUnassignedFormsData"));
        StringBuffer getUnassignedFormsQuery = new StringBuffer();
        tcDataSet unassignedForms = new tcDataSet();
        try {
            tcDataSet doesUserGroupExist = new tcDataSet();
            doesUserGroupExist.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            doesUserGroupExist.executeQuery();

            // check whether the usergroup key exist
            if (doesUserGroupExist.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedFormsData", "Group Not Found"));

                throw new tcGroupNotFoundException();
            }
            getUnassignedFormsQuery.append("select win.win_key,win.win_window_name,win.win_graphic_filename, ");
            getUnassignedFormsQuery.append("win.win_window_desc, win.win_type ");
            getUnassignedFormsQuery.append("from win win where win_type not in (");
            getUnassignedFormsQuery.append("select lkv_encoded from lkv, lku ");
            getUnassignedFormsQuery.append("where lkv.lku_key=lku.lku_key and ");
            getUnassignedFormsQuery.append("lku.lku_type_string_key='Lookup.Form Information.Type' ");
            getUnassignedFormsQuery.append("and lkv.lkv_encoded='childform' or ");
            getUnassignedFormsQuery.append("lkv.lkv_encoded='processform' or ");
            getUnassignedFormsQuery.append("lkv.lkv_encoded='menuitem') and win.win_key not in(");
            // Forms already linked to the group are excluded by the same filter used in
            // getAssignedFormsData, so a form shown as assigned is not also shown as unassigned.
            getUnassignedFormsQuery.append("select distinct(win.win_key) from win win, uwp uwp  ");
            getUnassignedFormsQuery.append("where win.win_key=uwp.win_key and win_type not in (");
            getUnassignedFormsQuery.append("'childform', 'processform', 'menuitem', 'deprecated') and uwp.ugp_key=");
            getUnassignedFormsQuery.append(groupKey);
            getUnassignedFormsQuery.append(")");
            unassignedForms.setQuery(getDataBase(), getUnassignedFormsQuery.toString());
            unassignedForms.executeQuery();
        } catch (tcDataSetException err) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedFormsData", "Error occurred while selecting unassigned Form Items"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedFormsData", err.getMessage()), err);
            throw new tcAPIException("Error occurred while selecting unassigned Form Items");
        }

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getUnassignedFormsData"));
        return unassignedForms.getDataSetData();
    }

    public tcResultSet getAllForms() throws tcAPIException {


        tcDataSetData tempData = getAllFormsData();

        return new tcMetaDataSet(tempData, getDataBase());

    }

    private tcDataSetData getAllFormsData() throws tcAPIException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAllFormsData"));
        StringBuffer getAllFormsQuery = new StringBuffer();
        tcDataSet allForms = new tcDataSet();
        try {
            // win_key is returned a second time under the column name ugp_key, so this result has
            // the same ugp_key column name as the other listings.
            getAllFormsQuery.append("select win.win_key, win.win_key as ugp_key, ");
            getAllFormsQuery.append("win.win_window_name,win.win_graphic_filename, ");
            getAllFormsQuery.append("win.win_window_desc, win.win_type ");
            getAllFormsQuery.append("from win win where win_type not in (");
            getAllFormsQuery.append("'childform', 'processform', 'menuitem', 'deprecated')");
            allForms.setQuery(getDataBase(), getAllFormsQuery.toString());
            allForms.executeQuery();
        } catch (tcDataSetException err) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllFormsData", "Error occurred while selecting all Forms"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllFormsData", err.getMessage()), err);
            throw new tcAPIException("Error occurred while selecting all Forms");
        }

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAllFormsData"));
        return allForms.getDataSetData();
    }

    public void addMenuItem(long groupKey, long menuItemKey) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/addMenuItem"));


        try {
            tcDataSet doesUserGroupExist = new tcDataSet();
            doesUserGroupExist.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            doesUserGroupExist.executeQuery();

            // check whether the usergroup key exist
            if (doesUserGroupExist.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItem", "Group Not Found"));

                throw new tcGroupNotFoundException();
            }

            // check whether the menu item exists
            doesUserGroupExist.setQuery(getDataBase(), "select win_key from win where win.win_type='menuitem' and win_key=" + menuItemKey);
            doesUserGroupExist.executeQuery();

            if (doesUserGroupExist.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItem", "Form Not Found"));

                throw new tcFormNotFoundException();
            }
        } catch (tcDataSetException err) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItem", "Error occurred checking group and menu item existence"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItem", err.getMessage()), err);
            throw new tcAPIException("Error occurred checking group and menu item existence");
        }
        // A new link has no stored row yet, so an empty row version is passed.
        tcUWP uwp = new tcUWP((tcOrbServerObject) getDataBase(), Long.toString(menuItemKey), Long.toString(groupKey), new byte[0]);
        uwp.addErrorReceiver(this);
        // Unlike addMenuItems, a single failure is thrown at once as a tcAPIException that carries
        // the code, message and severity of the first error, or else of the first rejection.
        if (!uwp.save()) {
            tcError maoErrors[] = uwp.getErrors();
            tcError maoRejections[] = uwp.getRejections();
            if (maoErrors.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItem", "maoErrors:" + maoErrors[0].isDescription));
                tcAPIException e = new tcAPIException();
                e.SetErrorCode(maoErrors[0].isCode);
                e.SetMessage(maoErrors[0].isDescription);
                e.setSeverity(maoErrors[0].isSeverity);
                throw e;
            }
            if (maoRejections.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItem", "maoRejections:" + maoRejections[0].isDescription));

                tcAPIException e = new tcAPIException();
                e.SetErrorCode(maoRejections[0].isCode);
                e.SetMessage(maoRejections[0].isDescription);
                e.setSeverity(maoRejections[0].isSeverity);
                throw e;
            } else {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItem", "Error occurred while adding Menu Item"));

                throw new tcAPIException("Error occurred while adding Menu Item");
            }
        }
        // The receiver is removed only on success. Every failure path above leaves by throwing an
        // exception.
        uwp.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/addMenuItem"));
    }

    public void addMenuItems(long groupKey, long[] menuItemKeys) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/addMenuItems"));
        StringBuffer selectMenuItemKeys = new StringBuffer();
        StringBuffer menuItemKeysInParen = new StringBuffer();
        tcDataSet KeysArray = new tcDataSet();
        // Rejected for the same reason as in removeForms: an empty key list cannot form the IN
        // clause.
        if (menuItemKeys.length == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems", "nothing to add"));
            throw new tcFormNotFoundException("nothing to add");
        }


        // append the menuItemKeys
        menuItemKeysInParen.append(menuItemKeys[0]);


        // create the parenthesized list of menu item keys
        for (int i = 1; i < menuItemKeys.length; i++) {
            menuItemKeysInParen.append(", ");
            menuItemKeysInParen.append(menuItemKeys[i]);
        }
        selectMenuItemKeys.append("select win_key from win where win_type='menuitem' and win_key in(");
        selectMenuItemKeys.append(menuItemKeysInParen.toString());
        selectMenuItemKeys.append(")");
        try {
            KeysArray.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            KeysArray.executeQuery();

            // check whether the usergroup key exist
            if (KeysArray.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems", "Group Does not exists"));

                throw new tcGroupNotFoundException("Group Does not exists");
            }

            // check whether the menuitem keys exist
            KeysArray.setQuery(getDataBase(), selectMenuItemKeys.toString());
            KeysArray.executeQuery();
            // As in removeForms, duplicate keys make this count fall short. Keys whose win_type is
            // not 'menuitem' are also excluded by the query, so they count as missing and nothing
            // is added.
            if (KeysArray.getRowCount() != menuItemKeys.length) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems", "One or many of the menu item keys do not exist."));

                throw new tcFormNotFoundException("One or many of the menu item keys do not exist.");
            }
        } catch (tcDataSetException err) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems", "Error occurred while getting the group and menu item information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems", err.getMessage()), err);
            throw new tcAPIException("Error occurred while getting the group and menu item information.");
        }
        Hashtable error = new Hashtable();
        Hashtable code = new Hashtable();
        Hashtable severity = new Hashtable();
        tcDataSet uwpDataSet = new tcDataSet();

        for (int i = 0; i < menuItemKeys.length; i++) {
            String menuItemKey = null;
            menuItemKey = Long.toString(menuItemKeys[i]);
            // Each key gets its own tcUWP with an empty row version, because these links are being
            // created, not updated.
            tcUWP uwp = new tcUWP((tcOrbServerObject) getDataBase(), menuItemKey, Long.toString(groupKey), new byte[0]);
            this.clearErrors();
            uwp.addErrorReceiver(this);
            // As in removeForms, the loop continues past a failed save and reports every failed
            // key together at the end. Keys saved before a failure stay saved.
            if (!uwp.save()) {
                tcError maoErrors[] = uwp.getErrors();
                tcError maoRejections[] = uwp.getRejections();
                uwp.removeErrorReceiver(this);
                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems", "maoErrors:" + maoErrors[0].isDescription));

                    error.put(menuItemKey, maoErrors[0].isDescription);
                    code.put(menuItemKey, maoErrors[0].isCode);
                    severity.put(menuItemKey, maoErrors[0].isSeverity);
                } else if (maoRejections.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems", "maoRejections:" + maoRejections[0].isDescription));

                    error.put(menuItemKey, maoRejections[0].isDescription);
                    code.put(menuItemKey, maoRejections[0].isCode);
                    severity.put(menuItemKey, maoRejections[0].isSeverity);
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems", "Error occurred while adding a menu item."));

                    error.put(menuItemKey, "Error occurred while adding a menu item.");
                    code.put(menuItemKey, "");
                }
            }
            // This also runs after a failed save, where the receiver was already removed above.
            uwp.removeErrorReceiver(this);
        }
        if (error.size() > 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems", "Error occurred while adding menu items."));

            String keys[] = (String[]) error.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while adding menu items.", keys, getVlauesFromKeySet(keys, error), getVlauesFromKeySet(keys, code), getVlauesFromKeySet(keys, severity));
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/addMenuItems"));
    }

	/**
	 * Removes one menu item from a group. The group must exist; the uwp row version is read and
	 * then the delete goes through tcUWP, with this bean collecting its errors.
	 */
	public void removeMenuItem(long groupKey, long menuItemKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcFormNotFoundException 
	{
		tcError[] maoErrors;
		tcError[] maoRejections;

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/removeMenuItem"));

		try 
		{
			tcDataSet dsGroupDataSet = new tcDataSet();
			tcDataSet dsGroupMenuItemDataSet = new tcDataSet();
			tcUWP uwpUserWindowPermission = null;

			dsGroupDataSet.setQuery(this.getDataBase(),
					"select ugp_key from ugp where ugp_key=" + groupKey);
			dsGroupDataSet.executeQuery();

			// Group Must Exist

			if (dsGroupDataSet.getRowCount() == 0) 
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeMenuItem", "Group Not Found"));
				throw new tcGroupNotFoundException();
			}

			String sql = "select uwp.uwp_rowver as uwpRowVer " +
				"from uwp uwp " +
				"where uwp.ugp_key=" + groupKey + " " +
				"and uwp.win_key=" + menuItemKey;
			dsGroupMenuItemDataSet
				.setQuery(getDataBase(), sql);
			dsGroupMenuItemDataSet.executeQuery();

			// The row version read from uwp is passed into tcUWP for the delete. If the group has
			// no assignment for this menu item, the query returns no row and there is no explicit
			// check for that case before the version is read.
			uwpUserWindowPermission = new tcUWP(
				(tcOrbServerObject) this.getDataBase(), Long
						.toString(menuItemKey), Long.toString(groupKey),
					dsGroupMenuItemDataSet.getByteArray("uwpRowVer"));

			this.clearErrors();
			uwpUserWindowPermission.addErrorReceiver(this);

			// When delete fails, the first error wins over any rejection. If both lists are empty,
			// a generic message is used so the caller always gets an exception.
			if (!uwpUserWindowPermission.delete()) 
			{
				maoErrors = uwpUserWindowPermission.getErrors();
				maoRejections = uwpUserWindowPermission.getRejections();
                // The receiver is detached before any throw below, since the throwing paths skip
                // the detach at the end of the method.
                uwpUserWindowPermission
						.removeErrorReceiver(this);

				if (maoErrors.length > 0) 
				{
					apiLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeMenuItem",
									"maoErrors:"
											+ maoErrors[0].isDescription));
					tcAPIException tcException = new tcAPIException();
					tcException.SetErrorCode(maoErrors[0].isCode);
					tcException.SetMessage(maoErrors[0].isDescription);
					tcException.setSeverity(maoErrors[0].isSeverity);
					throw tcException;
				}

				// Rejections
				else if (maoRejections.length > 0) 
				{
					apiLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeMenuItem",
									"maoRejections:"
											+ maoRejections[0].isDescription));
					tcAPIException tcException = new tcAPIException();
					tcException.SetErrorCode(maoRejections[0].isCode);
					tcException.SetMessage(maoRejections[0].isDescription);
					tcException.setSeverity(maoRejections[0].isSeverity);
					throw tcException;
				}

				// Errors and Rejections are empty
				else 
				{
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeMenuItem",
							"Error occurred while removing Menu Item"));
					throw new tcAPIException(
							"Error occurred while removing Menu Item");
				}
			}

			uwpUserWindowPermission.removeErrorReceiver(this);

		} 
		catch (tcDataSetException tcDSException) 
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcGroupOperationsBean/removeMenuItem",
				"Error occurred while removing Menu Item from group"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcGroupOperationsBean/removeMenuItem",
				tcDSException.getMessage()), tcDSException);
			throw new tcAPIException("Error occurred while removing Menu Item from group");
		}

		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcGroupOperationsBean/removeMenuItem"));
	} /* End of Method removeMenuItem */

	/**
	 * Bulk form of removeMenuItem. Validation is all-or-nothing, so the group must exist and every
	 * key must be a menu item before any delete is tried. After that, failures are collected per
	 * key.
	 */
	public void removeMenuItems(long groupKey, long[] aMenuItemKeyList)
			throws tcAPIException, tcGroupNotFoundException,
			tcFormNotFoundException, tcBulkException 
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/removeMenuItems"));
		StringBuffer sbValidateMeuItem = new StringBuffer();
		StringBuffer sbMenuItemKeyList = new StringBuffer();
		tcDataSet dsGroupMenuItemDataSet = new tcDataSet();

		// An empty array is rejected here because the IN clause built below would otherwise be
		// "in()", which is not valid SQL.
		if (aMenuItemKeyList.length == 0) 
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeMenuItems",
					"nothing to remove"));
			throw new tcFormNotFoundException("nothing to remove");
		}

		// Builds the comma list for the IN clause, for example {12, 40, 7} becomes "12, 40, 7".
		// The first element is appended alone so no separator leads the list, which is why the
		// empty array is rejected above.
		sbMenuItemKeyList.append(aMenuItemKeyList[0]);
		for (int i = 1; i < aMenuItemKeyList.length; i++) 
		{
			sbMenuItemKeyList.append(", ");
			sbMenuItemKeyList.append(aMenuItemKeyList[i]);
		}

		sbValidateMeuItem.append("select win_key");
		sbValidateMeuItem.append(" from win ");
		sbValidateMeuItem.append("where win_type='menuitem' ");
		sbValidateMeuItem.append("and win_key in(");
		sbValidateMeuItem.append(sbMenuItemKeyList.toString());
		sbValidateMeuItem.append(")");

		try 
		{
			dsGroupMenuItemDataSet.setQuery(this.getDataBase(),
					"select ugp_key from ugp where ugp_key=" + groupKey);
			dsGroupMenuItemDataSet.executeQuery();

			// Group Must Exist
			if (dsGroupMenuItemDataSet.getRowCount() == 0) 
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcGroupOperationsBean/removeMenuItems",
						"Group Does not exists"));
				throw new tcGroupNotFoundException("Group Does not exists");
			}

			dsGroupMenuItemDataSet.setQuery(getDataBase(),
				sbValidateMeuItem.toString());
			dsGroupMenuItemDataSet.executeQuery();

			// Each requested key must match exactly one menu-item row, so a count mismatch means
			// at least one key is missing or is not a menu item. A duplicate key in the input also
			// trips this check: keys {5, 5} yield one row against a length of 2, and the whole
			// call fails before anything is removed.
			if (dsGroupMenuItemDataSet.getRowCount() != aMenuItemKeyList.length) 
			{
				apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeMenuItems",
							"One or many of the menu item keys do not exist."));
				throw new tcFormNotFoundException("One or many of the menu item keys do not exist.");
			}

		} 
		catch (tcDataSetException tcDSException) 
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeMenuItems",
					"Error occurred while getting the group and menu item information."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeMenuItems",
					tcDSException.getMessage()), tcDSException);
			throw new tcAPIException("Error occurred while getting the group and menu item information.");
		}

		Hashtable htErrorMap = new Hashtable();
		Hashtable htErrorCodeMap = new Hashtable();
		Hashtable htErrorSeverityMap = new Hashtable();

		tcError[] maoErrors;
		tcError[] maoRejections;

		tcDataSet dsGroupMenuItemsToRemove = new tcDataSet();

		tcUWP uwpUserWindowPermission = null;
		String msRemappedMenuItemKey = null;

		// Each item is removed independently. A data-set failure on one key is recorded and the
		// loop moves on to the next key, so earlier successful deletions are never rolled back by
		// a later failure.
		for (int i = 0; i < aMenuItemKeyList.length; i++) 
		{
			try 
			{
				msRemappedMenuItemKey = Long.toString(aMenuItemKeyList[i]);
				dsGroupMenuItemsToRemove
						.setQuery(
								this.getDataBase(),
								"select uwp.win_key, uwp.uwp_rowver as uwpRowVer "
										+ "from uwp uwp "
										+ "where uwp.ugp_key="
										+ groupKey
										+ " "
										+ "and uwp.win_key="
										+ msRemappedMenuItemKey);
				dsGroupMenuItemsToRemove.executeQuery();

				// An item that exists but is not assigned to this group throws tcAPIException.
				// That exception is not caught inside the loop, so it ends the whole call, and
				// items already deleted in earlier iterations stay deleted.
				if (dsGroupMenuItemsToRemove.getRowCount() == 0) 
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
										"tcGroupOperationsBean/removeMenuItems",
										"Menu Item with key = "
												+ msRemappedMenuItemKey
												+ "is not already assigned to the specified Group"));
					throw new tcAPIException("Menu Item with key = "
							+ msRemappedMenuItemKey
							+ "is not already assigned to the specified Group");
				}

				uwpUserWindowPermission = new tcUWP(
						(tcOrbServerObject) this.getDataBase(),
						msRemappedMenuItemKey, Long.toString(groupKey),
						dsGroupMenuItemsToRemove.getByteArray("uwpRowVer"));

				// Errors from the previous iteration are cleared before this bean is attached as
				// receiver, so each item's failure is reported on its own.
				this.clearErrors();
				uwpUserWindowPermission.addErrorReceiver(this);

				if (!uwpUserWindowPermission.delete()) 
				{
					// Get Errors
					// and Rejections

					maoErrors = uwpUserWindowPermission.getErrors();
					maoRejections = uwpUserWindowPermission.getRejections();
                    uwpUserWindowPermission
							.removeErrorReceiver(this);

					// Errors
					if (maoErrors.length > 0) 
					{
						apiLogger.error(LoggerMessages.getMessage(
											"ErrorMethodDebug",
											"tcGroupOperationsBean/removeMenuItems",
											"maoErrors:"
													+ maoErrors[0].isDescription));
						// The three maps are keyed by the menu item key as a string and are later
						// read with one shared key array, so every failure must put the same key
						// into each map it uses.
						htErrorMap.put(msRemappedMenuItemKey,
								maoErrors[0].isDescription);
						htErrorCodeMap.put(msRemappedMenuItemKey,
									maoErrors[0].isCode);
						htErrorSeverityMap.put(msRemappedMenuItemKey,maoErrors[0].isSeverity);
					}

					// Rejections
					else if (maoRejections.length > 0) 
					{
						apiLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeMenuItems",
											"maoRejections:"
													+ maoRejections[0].isDescription));
						htErrorMap.put(msRemappedMenuItemKey,
								maoRejections[0].isDescription);
						htErrorCodeMap.put(msRemappedMenuItemKey,
								maoRejections[0].isCode);
						htErrorSeverityMap.put(msRemappedMenuItemKey,maoRejections[0].isSeverity);
					}

					// Errors and Rejections are empty
					else 
					{
						apiLogger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcGroupOperationsBean/removeMenuItems",
								"Error occurred while removing a menu item."));
						htErrorMap
								.put(msRemappedMenuItemKey,
										"Error occurred while removing a menu item.");
						// No severity is stored on this path, so the severity map can hold fewer
						// keys than the message map.
						htErrorCodeMap.put(msRemappedMenuItemKey, "");
					}
				}

				uwpUserWindowPermission.removeErrorReceiver(this);

				apiLogger.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"tcGroupOperationsBean/removeMenuItems"));

			} 
			catch (tcDataSetException tcDSException) 
			{
				// Record the error; without a key,
				// use the array index of the failed element
				if(msRemappedMenuItemKey!=null)
				{
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeMenuItems",
							tcDSException.getMessage()), tcDSException);
					htErrorMap.put(msRemappedMenuItemKey, tcDSException.toString());
					htErrorCodeMap.put(msRemappedMenuItemKey, "");
				}
				else
				{
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeMenuItems",
							"unknown["+i+"]"));
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeMenuItems",
							tcDSException.getMessage()), tcDSException);
					htErrorMap.put("unknown["+i+"]", tcDSException.toString());
					htErrorCodeMap.put("unknown["+i+"]", "");
				}
			} 
			//END OF catch (tcDataSetException tcDSException)
		}// END OF for loop

		/*
		 * If there were any errors, then throw them in the bulk exception now
		 */
		if (htErrorMap.size() > 0) 
		{
				apiLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcGroupOperationsBean/removeMenuItems",
					"Error occurred while removing menu items."));
				// The error-map keys drive the order of the values passed to the bulk exception,
				// so messages, codes and severities line up by position with sKeys.
				String[] sKeys = (String[]) htErrorMap.keySet().toArray(new String[0]);

				throw new tcBulkException("Error occurred while removing menu items.",
						sKeys, getVlauesFromKeySet(sKeys, htErrorMap),
						getVlauesFromKeySet(sKeys, htErrorCodeMap),
						getVlauesFromKeySet(sKeys, htErrorSeverityMap));
		}
	} /* End of Method removeMenuItems */

	/**
	 * Wraps the raw data set in a tcMetaDataSet bound to this bean's database connection.
	 */
	public tcResultSet getAssignedMenuItems(long groupKey)
			throws tcAPIException, tcGroupNotFoundException 
	{
		// Retrieve the tcDataSetData object and encapsulate it in a
		// tcMetaDataSet object
		return new tcMetaDataSet(getAssignedMenuItemsData(groupKey),
				getDataBase());
	} /* End of Method getAssignedMenuItems */

	/**
	 * Lists menu items that have a uwp row for the group; win_type='menuitem' keeps other window
	 * types out of the join.
	 */
	private tcDataSetData getAssignedMenuItemsData(long groupKey)
			throws tcAPIException, tcGroupNotFoundException 
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getAssignedMenuItemsData"));
		StringBuffer sbAssignedMenuItems = new StringBuffer();
		tcDataSet dsAssignedMenuItemsForGroup = new tcDataSet();

		try 
		{
			tcDataSet dsGroupDataSet = new tcDataSet();

			dsGroupDataSet.setQuery(this.getDataBase(),
					"select ugp_key from ugp where ugp_key=" + groupKey);
			dsGroupDataSet.executeQuery();

			// Group Must Exist

			if (dsGroupDataSet.getRowCount() == 0) 
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcGroupOperationsBean/getAssignedMenuItemsData",
						"Group Does not exists"));
				throw new tcGroupNotFoundException();
			}

			// Assigned Menus : Join Menu Items with UWP table
			sbAssignedMenuItems.append("select win.win_window_desc, win.win_window_name, win.win_type, ");
			sbAssignedMenuItems.append("uwp.ugp_key, win.win_key, uwp.uwp_rowver ");
			sbAssignedMenuItems.append("from win win, uwp uwp ");
			sbAssignedMenuItems.append("where win.win_key=uwp.win_key ");
			sbAssignedMenuItems.append("and win.win_type='menuitem' and uwp.ugp_key=");
			sbAssignedMenuItems.append(groupKey);

			dsAssignedMenuItemsForGroup
					.setQuery(this.getDataBase(),
							sbAssignedMenuItems.toString());
			dsAssignedMenuItemsForGroup.executeQuery();

			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcGroupOperationsBean/getAssignedMenuItemsData"));

			return dsAssignedMenuItemsForGroup.getDataSetData();

		} 
		catch (tcDataSetException tcDSException) 
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAssignedMenuItemsData",
					"Error occurred while selecting assigned Menu Items"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAssignedMenuItemsData",
					tcDSException.getMessage()), tcDSException);
			throw new tcAPIException("Error occurred while selecting assigned Menu Items");
		}
	} /* End of Method getAssignedMenuItemsData */

	public tcResultSet getUnassignedMenuItems(long groupKey)
			throws tcAPIException, tcGroupNotFoundException 
	{
		// Retrieve the tcDataSetData object and encapsulate it in a
		// tcMetaDataSet object
		return new tcMetaDataSet(getUnassignedMenuItemsData(groupKey),
				getDataBase());
	} /* End of Method getUnassignedMenuItems */

	/**
	 * Lists menu items without a uwp row for the group, using NOT IN on the same join that the
	 * assigned query uses. The assigned and unassigned results together cover all menu items.
	 */
	private tcDataSetData getUnassignedMenuItemsData(long groupKey)
			throws tcAPIException, tcGroupNotFoundException 
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getUnassignedMenuItemsData"));
		StringBuffer sbUnassignedMenuItems = new StringBuffer();
		tcDataSet dsUnassignedMenuItemsForGroup = new tcDataSet();

		try 
		{
			tcDataSet dsGroupDataSet = new tcDataSet();

			dsGroupDataSet.setQuery(this.getDataBase(),
					"select ugp_key from ugp where ugp_key=" + groupKey);
			dsGroupDataSet.executeQuery();
            // Group Must Exist
			if (dsGroupDataSet.getRowCount() == 0) 
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcGroupOperationsBean/getUnassignedMenuItemsData",
								"Group Does not exists"));
				throw new tcGroupNotFoundException();
			}

			// UnAssigned Menus
			// Set of Menu Items with No entries in the UWP Table for
			// the group
			//
			sbUnassignedMenuItems.append("select win.win_key, win.win_type, ");
			sbUnassignedMenuItems.append("win.win_window_desc, win.win_window_name ");
			sbUnassignedMenuItems.append("from win win where win.win_type='menuitem' and ");
			sbUnassignedMenuItems.append("win.win_key not in( select win.win_key from win win, ");
			sbUnassignedMenuItems.append("uwp uwp where win.win_key=uwp.win_key ");
			sbUnassignedMenuItems.append("and win.win_type='menuitem' and uwp.ugp_key=");
			sbUnassignedMenuItems.append(groupKey);
			sbUnassignedMenuItems.append(")");

			dsUnassignedMenuItemsForGroup
					.setQuery(this.getDataBase(),
							sbUnassignedMenuItems.toString());
			dsUnassignedMenuItemsForGroup.executeQuery();

			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
							"tcGroupOperationsBean/getUnassignedMenuItemsData"));

			return dsUnassignedMenuItemsForGroup.getDataSetData();
		} 
		catch (tcDataSetException tcDSException) 
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getUnassignedMenuItemsData",
					"Error occurred while selecting unassigned Menu Items"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getUnassignedMenuItemsData",
					tcDSException.getMessage()), tcDSException);
			throw new tcAPIException("Error occurred while selecting unassigned Menu Items");
		}
	} /* End of Method getUnassignedMenuItemsData */

	public tcResultSet getAllMenuItems() throws tcAPIException 
	{
		// Retrieve the tcDataSetData object and encapsulate it in a
		// tcMetaDataSet object
		return new tcMetaDataSet(getAllMenuItemsData(), getDataBase());
	} /* End of Method getAllMenuItems */

	private tcDataSetData getAllMenuItemsData() throws tcAPIException 
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getAllMenuItemsData"));

		tcDataSetData dsdMenuItems = null;
		tcDataSet dsMenuItems = new tcDataSet();

		try 
		{
			dsMenuItems
					.setQuery(
							this.getDataBase(),
							"select win_key, win_window_name, win_window_desc from win"
									+ " win where win_type='menuitem'");
			dsMenuItems.executeQuery();

			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcGroupOperationsBean/getAllMenuItemsData"));
			return dsMenuItems.getDataSetData();
		} 
		catch (tcDataSetException tcDSException) 
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcGroupOperationsBean/getAllMenuItemsData",
						"Error occurred while selecting all Menu Items"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAllMenuItemsData",
					tcDSException.getMessage()), tcDSException);
			throw new tcAPIException("Error occurred while selecting all Menu Items");
		}
	} /* End of Method getAllMenuItemsData */ 

	/**
	 * Links a policy to a group through tcPOG. Both the group and the policy must exist; their
	 * names are read only for the info log written after a successful save.
	 */
	public void addProvisionPolicy(long groupKey, long policyKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcPolicyNotFoundException 
	{
		tcDataSet dsGroupDataSet = null;
		tcError[] maoErrors;
		tcError[] maoRejections;

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/addProvisionPolicy"));

		String msGroupKey = null;
		String msGroupName = null;
		String msPolicyKey = null;
		String msPolicyName = null;

		try 
		{
			dsGroupDataSet = new tcDataSet();

			dsGroupDataSet.setQuery(this.getDataBase(),
				"select ugp_key, ugp_name from ugp where ugp_key=" + groupKey);
			dsGroupDataSet.executeQuery();

			if (dsGroupDataSet.getRowCount() == 0) 
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcGroupOperationsBean/addProvisionPolicy",
						"Group Does not exists"));
				throw new tcGroupNotFoundException();
			}
			// Reads the current row of the group query; the row count is already checked as
			// non-zero above, so a row is present.
			msGroupName = dsGroupDataSet.getString("ugp_name");

			// The same data set is reused for the policy query, so the group name must be read
			// before this setQuery replaces the group result.
			dsGroupDataSet
					.setQuery(
							this.getDataBase(),
							"select pol.pol_key, pol.pol_name from pol"
									+ " pol where pol.pol_key="
									+ policyKey);
			dsGroupDataSet.executeQuery();

			if (dsGroupDataSet.getRowCount() == 0) 
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcGroupOperationsBean/addProvisionPolicy",
								"Policy Does not exists"));
				throw new tcPolicyNotFoundException();
			}
			msPolicyName = dsGroupDataSet.getString("pol_name");

		} 
		catch (tcDataSetException tcDSException) 
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/addProvisionPolicy",
					"Error occurred checking group and policy existence"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/addProvisionPolicy",
					tcDSException.getMessage()), tcDSException);
			throw new tcAPIException("Error occurred checking group and policy existence");
		}

		// An empty byte array is passed as the row version, since save here creates a new link and
		// there is no earlier row version to pass.
		tcPOG pogPolicyGroup = new tcPOG((tcOrbServerObject) this
				.getDataBase(), Long.toString(policyKey), Long
				.toString(groupKey), new byte[0]);

		pogPolicyGroup.addErrorReceiver(this);

		// Save failed: report the first error or rejection
		if (!pogPolicyGroup.save()) 
		{
			maoErrors = pogPolicyGroup.getErrors();
			maoRejections = pogPolicyGroup.getRejections();

			// Errors
			if (maoErrors.length > 0) 
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/addProvisionPolicy",
					"maoErrors:" + maoErrors[0].isDescription));
				tcAPIException tcException = new tcAPIException();
				tcException.SetErrorCode(maoErrors[0].isCode);
				tcException.SetMessage(maoErrors[0].isDescription);
				tcException.setSeverity(maoErrors[0].isSeverity);
				throw tcException;
			}

			// Rejections
			else if (maoRejections.length > 0) { apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcGroupOperationsBean/addProvisionPolicy",
						"maoRejections:" + maoRejections[0].isDescription));
				tcAPIException tcException = new tcAPIException();
				tcException.SetErrorCode(maoRejections[0].isCode);
				tcException.SetMessage(maoRejections[0].isDescription);
				tcException.setSeverity(maoRejections[0].isSeverity);
				throw tcException;
			}

			// Errors and Rejections are empty
			else 
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcGroupOperationsBean/addProvisionPolicy",
						"Error occurred while adding Policy"));
				throw new tcAPIException("Error occurred while adding Policy");
			}
		}
		// This info line is written only after a successful save, so it records only links that
		// were actually created.
		polLogger.info(LoggerMessages.getMessage(
						"AccessPolProvObjAddInfo", msPolicyName, msGroupName));
		pogPolicyGroup.removeErrorReceiver(this);

		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcGroupOperationsBean/addProvisionPolicy"));
	} /* End of Method addProvisionPolicy */




    public void addProvisionPolicies(long groupKey, long[] polKeys)
        throws tcAPIException, tcGroupNotFoundException, 
               tcPolicyNotFoundException, tcBulkException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/addProvisionPolicies"));
        StringBuffer sbQuery = new StringBuffer();
        StringBuffer sbKeyList = new StringBuffer();
        tcDataSet rs = new tcDataSet();
        String pogTmpInfo = null;
        String groupInfo = null;
        // An empty key array would yield an "in()" clause with no values, so it is rejected before
        // any query is built.
        if (polKeys.length == 0)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies","nothing to add"));
            throw new tcPolicyNotFoundException("nothing to add");
        }
        sbKeyList.append(polKeys[0]);
        for (int i = 1; i < polKeys.length; ++i)
        {
            sbKeyList.append(", ");
            sbKeyList.append(polKeys[i]);
        }
        sbQuery.append(
            "select pol.pol_key, pol.pol_name from pol pol where pol.pol_key in(");
        sbQuery.append( sbKeyList.toString() );
        sbQuery.append( ")");
        try
        {
            rs.setQuery(getDataBase(), 
                "select ugp_key, ugp_name from ugp where ugp_key=" + groupKey );
            rs.executeQuery();
            if (rs.getRowCount() == 0){
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies","Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }
            groupInfo = rs.getString("ugp_name");

            rs.setQuery(getDataBase(), sbQuery.toString());
            rs.executeQuery();
            // The count must equal polKeys.length exactly, so a missing key or a key repeated in
            // polKeys both fail here before any change is made.
            if (rs.getRowCount()!=polKeys.length)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies","One or many of the policy keys do not exist."));
                throw new tcPolicyNotFoundException(
                            "One or many of the policy keys do not exist.");
            }
        }
        catch (tcDataSetException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies","Error occurred while getting the group and policy item information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies",e.getMessage()),e);
            throw new tcAPIException(
                "Error occurred while getting the group and policy item information.");
        }

        // Per-policy failures are collected and reported together as a bulk exception
        Hashtable htDescriptions = new Hashtable();
        Hashtable htCodes = new Hashtable();
        Hashtable htSeverities = new Hashtable();
        tcDataSet dsAdditionVal = new tcDataSet();
        StringBuffer polEventInfo = new StringBuffer();

        for (int i=0; i<polKeys.length; ++i)
        {
            String polKey=null;
            try
            {
                // The policy rows are read back by position, not matched to polKeys; the earlier
                // count check guarantees only that there are polKeys.length rows, so a duplicate
                // key in polKeys makes the count differ and is rejected as not found.
                rs.goToRow(i);
                polKey = new String( rs.getString("pol_key") );
                pogTmpInfo = new String( rs.getString("pol_name"));
                // A new assignment carries an empty row version, unlike the removal paths, which
                // pass the stored pog_rowver.
                tcPOG pogTmp = new tcPOG((tcOrbServerObject)getDataBase(),
                                polKey, Long.toString(groupKey),
                                new byte[0] );
                // Errors are cleared before each save so a failure reported for one policy does
                // not carry over into the next one.
                clearErrors();
                pogTmp.addErrorReceiver(this);
                    
                // A failed save does not stop the loop; the remaining policies are still attempted
                // and the failures are reported together at the end.
                if ( !pogTmp.save() )
                {
                    tcError[] maoErrors = pogTmp.getErrors();
                    tcError[] maoRejections = pogTmp.getRejections();
                    
                    pogTmp.removeErrorReceiver(this);
                    // Only the first error is recorded, and errors take precedence over
                    // rejections; a failure with neither gets a generic description and an empty
                    // code but no severity entry.
                    if (maoErrors.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies","maoErrors:" + maoErrors[0].isDescription));
                        htDescriptions.put(polKey, maoErrors[0].isDescription);
                        htCodes.put(polKey, maoErrors[0].isCode);
                        htSeverities.put(polKey, maoErrors[0].isSeverity);
                    }
                    else if (maoRejections.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies","maoRejections:" + maoRejections[0].isDescription));
                        htDescriptions.put(polKey, 
                            maoRejections[0].isDescription);
                        htCodes.put(polKey, maoRejections[0].isCode);
                        htSeverities.put(polKey, maoRejections[0].isSeverity);
                    }
                    else
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies","Error occurred while adding a policy item."));
                        htDescriptions.put(polKey, 
                            "Error occurred while adding a policy item.");
                        htCodes.put(polKey, "");
                    }
                }
                
                pogTmp.removeErrorReceiver(this);
                // Policy names are joined with commas for the audit log, e.g. "P1,P2". A name is
                // appended even when its save failed, since this runs after the failure branch.
                if (polEventInfo.length() > 0)
                {
                    polEventInfo.append(',');
                }

                polEventInfo.append( pogTmpInfo );

            }
            catch (tcDataSetException e)
            {
                // polKey is still null when reading the row failed, so the failure is keyed by
                // loop index, e.g. "unknown[2]", to keep it distinct from other entries.
                if (polKey != null)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies",e.getMessage()),e);
                    htDescriptions.put(polKey, e.toString());
                    htCodes.put(polKey, "");
                }
                else
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies","unknown[" + i +"]"));
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies",e.getMessage()),e);
                    htDescriptions.put("unknown[" + i +"]", 
                        e.toString());
                    htCodes.put("unknown[" + i +"]", "");
                }
            }
        }
        if (polEventInfo.length() > 0)
        {
            polLogger.info(LoggerMessages.getMessage("AccessPolAddFromGrpInfo", groupInfo, polEventInfo.toString()));
        }        
        
        // Any recorded failure raises a bulk exception after all policies were tried, so
        // successful additions stay in place.
        if (htDescriptions.size() > 0)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies","Error occurred while adding policy items."));
            // The same key array is used to pull values from all three tables so that
            // descriptions, codes and severities line up by position.
            String[] keys = (String[])(htDescriptions.keySet().toArray(new String[0]));
            throw new tcBulkException(
                "Error occurred while adding policy items.", keys, 
                getVlauesFromKeySet(keys, htDescriptions),
                getVlauesFromKeySet(keys, htCodes),
                getVlauesFromKeySet(keys, htSeverities));
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/addProvisionPolicies"));
    }
    /**
     * Removes a single policy from a group. Failures are thrown right away as a tcAPIException
     * carrying the first error or rejection's code, message and severity.
     */
    public void removeProvisionPolicy(long groupKey, long polKey)
        throws tcAPIException, tcGroupNotFoundException, 
               tcPolicyNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeProvisionPolicy"));
        try
        {
            tcDataSet rs = new tcDataSet();
            tcDataSet rsPol = new tcDataSet();
            String groupName = null;
            rs.setQuery( getDataBase(), "select ugp_key, ugp_name from ugp where ugp_key=" + groupKey);
            rs.executeQuery();
            if ( rs.getRowCount() == 0 )
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicy","Group does not exist."));
                throw new tcGroupNotFoundException();
            }
    
            groupName = rs.getString("ugp_name");

            // The stored row version is read so the delete is checked against the current
            // assignment row.
            String query = 
            "select pol.pol_name, pog_rowver as pogRowVer from pog, pol where pog.pol_key=pol.pol_key and pog.ugp_key=" + groupKey + " and pog.pol_key=" + polKey;
            rsPol.setQuery(getDataBase(), query );
            rsPol.executeQuery();

            

            // The result of rsPol is not checked for rows, so a policy that is not assigned to the
            // group reaches this point without a row to read from.
            tcPOG pogTmp = new tcPOG((tcOrbServerObject)getDataBase(), Long.toString(polKey), 
                                     Long.toString(groupKey),
                                     rsPol.getByteArray("pogRowVer"));

            clearErrors();
            pogTmp.addErrorReceiver(this);
            if ( !pogTmp.delete() )
            {
                tcError[] maoErrors = pogTmp.getErrors();
                tcError[] maoRejections = pogTmp.getRejections();
                    
                pogTmp.removeErrorReceiver(this);
                if (maoErrors.length > 0)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicy","maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException e = 
                        new tcAPIException();
                    e.SetErrorCode(maoErrors[0].isCode);
                    e.SetMessage(maoErrors[0].isDescription);
                    e.setSeverity(maoErrors[0].isSeverity);
                    throw e;
                }
                else if (maoRejections.length > 0)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicy","maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException e = 
                        new tcAPIException();
                    e.SetErrorCode(maoRejections[0].isCode);
                    e.SetMessage(maoRejections[0].isDescription);
                    e.setSeverity(maoRejections[0].isSeverity);
                    throw e;
                }
                else
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicy","Error occurred while deleting Policy."));
                    throw new tcAPIException(
                        "Error occurred while deleting Policy.");
                }
            }
            pogTmp.removeErrorReceiver(this);

            // Logged only after a successful delete; every failure path above throws first.
            polLogger.info(LoggerMessages.getMessage("AccessPolGrpRemoveInfo", rsPol.getString("pol_name"), groupName));

        }
        catch (tcDataSetException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicy","Error occurred while removing Policy from group"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicy",e.getMessage()),e);
            throw new tcAPIException(
                "Error occurred while removing Policy from group");
        }    
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeProvisionPolicy"));
    }

    /**
     * Removes several policies from a group. The group and all policy keys are checked before any
     * delete, then each policy is removed independently and the failures are gathered into one
     * bulk exception.
     */
    public void removeProvisionPolicies(long groupKey, long[] polKeys)
        throws tcAPIException, tcGroupNotFoundException, 
               tcPolicyNotFoundException, tcBulkException
    {
        
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies"));
        StringBuffer sbQuery = new StringBuffer();
        StringBuffer sbKeyList = new StringBuffer();
        tcDataSet rs = new tcDataSet();
        String groupInfo = null;
        // An empty key array would yield an "in()" clause with no values, so it is rejected up
        // front.
        if (polKeys.length == 0)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","nothing to remove"));
            throw new tcPolicyNotFoundException("nothing to remove");
        }
        sbKeyList.append(polKeys[0]);
        for (int i = 1; i < polKeys.length; ++i)
        {
            sbKeyList.append(", ");
            sbKeyList.append(polKeys[i]);
        }
        sbQuery.append("select pol_key, pol_name from pol where pol_key in(");
        sbQuery.append( sbKeyList.toString() );
        sbQuery.append( ")");
        try
        {
            rs.setQuery(getDataBase(), 
                "select ugp_key, ugp_name from ugp where ugp_key=" + groupKey );
            rs.executeQuery();
            if (rs.getRowCount() == 0){
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }
            groupInfo = rs.getString("ugp_name");

            rs.setQuery(getDataBase(), sbQuery.toString());
            rs.executeQuery();
            // A count mismatch, caused by a missing or repeated key, rejects the whole request
            // before any delete is made.
            if (rs.getRowCount()!=polKeys.length)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","One or many of the policy keys do not exist."));
                throw new tcPolicyNotFoundException(
                            "One or many of the policy keys do not exist.");
            }
        }
        catch (tcDataSetException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","Error occurred while getting the group and policy information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies",e.getMessage()),e);
            throw new tcAPIException(
                "Error occurred while getting the group and policy information.");
        }

        // Per-policy failures are collected and reported together as a bulk exception
        Hashtable htDescriptions = new Hashtable();
        Hashtable htCodes = new Hashtable();
        Hashtable htSeverities = new Hashtable();
        tcDataSet rsParam = new tcDataSet();
        StringBuffer polEventInfo = new StringBuffer();
        String pogTmpInfo = null;
        for (int i=0; i<polKeys.length; ++i)
        {
            String polKey=null;
            try
            {
                // Rows are taken by position; the earlier count check guarantees the positions
                // 0..polKeys.length-1 exist.
                rs.goToRow(i);
                polKey = new String( rs.getString("pol_key") );
                pogTmpInfo = new String( rs.getString("pol_name") );

                rsParam.setQuery(getDataBase(), 
                        "select pog.pog_rowver as pogRowVer " +
                        "from pog pog where pog.ugp_key=" + groupKey +
                        " and pog.pol_key=" + polKey);
                rsParam.executeQuery();
                // A policy that exists but is not assigned to this group throws a tcAPIException,
                // which is not caught in the loop, so it ends the call and the deletes already
                // done stay in place.
                if(rsParam.getRowCount() == 0)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","Policy key = "+polKey+"is not assigned to the specified Group"));
                    throw new tcAPIException("Policy key = "+polKey+"is not assigned to the specified Group");
                }
                else
                {
                    tcPOG pogTmp = new tcPOG((tcOrbServerObject)getDataBase(), 
                        polKey, Long.toString(groupKey),
                        rsParam.getByteArray("pogRowVer"));
                    
                    // Errors are cleared before each delete so that one policy's failure does not
                    // leak into the next.
                    clearErrors();
                    pogTmp.addErrorReceiver(this);
    
                    if ( !pogTmp.delete() )
                    {
                        tcError[] maoErrors = pogTmp.getErrors();
                        tcError[] maoRejections = pogTmp.getRejections();
                    
                        pogTmp.removeErrorReceiver(this);
                        // Only the first error is kept, and errors outrank rejections; the generic
                        // fallback records no severity.
                        if (maoErrors.length > 0)
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","maoErrors:" + maoErrors[0].isDescription));
                            htDescriptions.put(polKey, maoErrors[0].isDescription);
                            htCodes.put(polKey, maoErrors[0].isCode);
                            htSeverities.put(polKey, maoErrors[0].isSeverity);
                        }
                        else if (maoRejections.length > 0)
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","maoRejections:" + maoRejections[0].isDescription));
                            htDescriptions.put(polKey, maoRejections[0].isDescription);
                            htCodes.put(polKey, maoRejections[0].isCode);
                            htSeverities.put(polKey, maoRejections[0].isSeverity);
                        }
                        else
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","Error occurred while removing a policy item."));
                            htDescriptions.put(polKey, "Error occurred while removing a policy item.");
                            htCodes.put(polKey, "");
                        }
                    }
                    pogTmp.removeErrorReceiver(this);
                    // The comma-separated list of policy names for the audit log also includes
                    // those whose delete failed, since this runs after the failure branch.
                    if (polEventInfo.length() > 0)
                    {   
                        polEventInfo.append(',');
                    }
                
                    polEventInfo.append( pogTmpInfo );
                }
            }
            catch (tcDataSetException e)
            {
                // A null polKey means the row could not be read, so the failure is keyed by loop
                // index instead.
                if (polKey != null)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies",e.getMessage()),e);
                    htDescriptions.put(polKey, e.toString());
                    htCodes.put(polKey, "");
                }
                else
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","unknown[" + i +"]"));
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies",e.getMessage()),e);
                    htDescriptions.put("unknown[" + i +"]", e.toString());
                    htCodes.put("unknown[" + i +"]", "");
                }
            }
        }
        if (polEventInfo.length() > 0)
        {
            polLogger.info(LoggerMessages.getMessage("AccessPolRemoveFromGrpInfo", groupInfo, polEventInfo.toString()));
        }
        // The bulk exception is raised only after every policy was tried; successful removals are
        // kept.
        if (htDescriptions.size() > 0)
        {

            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","Error occurred while removing policy items."));
            // One key array indexes all three tables so that the parallel arrays line up by
            // position.
            String[] keys = (String[])(htDescriptions.keySet().toArray(new String[0]));
            throw new tcBulkException(
                "Error occurred while removing policy items.", keys, 
                getVlauesFromKeySet(keys, htDescriptions),
                getVlauesFromKeySet(keys, htCodes),
                getVlauesFromKeySet(keys, htSeverities));
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies"));
    }
    /**
     * Returns the group's assigned policies wrapped with metadata; throws tcGroupNotFoundException
     * if the group is missing.
     */
    public tcResultSet getAssignedProvisionPolicies(long groupKey)
        throws tcAPIException, tcGroupNotFoundException
    {
        return new tcMetaDataSet(getAssignedProvisionPoliciesData(groupKey), 
                                 getDataBase()); 
    }

    /**
     * The group is checked first so that a missing group is told apart from a group with no
     * policies, which returns an empty result.
     */
    private tcDataSetData getAssignedProvisionPoliciesData(long groupKey)
        throws tcAPIException, tcGroupNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAssignedProvisionPoliciesData"));
        StringBuffer query = new StringBuffer();
        tcDataSet rs = new tcDataSet();

        try
        {
            tcDataSet rsGroup = new tcDataSet();
            rsGroup.setQuery( getDataBase(), 
                "select ugp_key from ugp where ugp_key=" + groupKey);
            rsGroup.executeQuery();            
            if (rsGroup.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAssignedProvisionPoliciesData","Group does not exist."));
                throw new tcGroupNotFoundException();
            }
            // The row version is included so callers can pass it back for a later delete.
            query.append("select pol.pol_key, pol.pol_name, pol.pol_description, ");
            query.append("pog.ugp_key, pog.pog_rowver ");
            query.append("from pol pol, pog pog ");
            query.append("where pol.pol_key = pog.pol_key and pog.ugp_key=");
            query.append(groupKey);
    
           rs.setQuery(getDataBase(), query.toString());
           rs.executeQuery();
           apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAssignedProvisionPoliciesData"));
           return rs.getDataSetData();
        }
        catch (tcDataSetException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAssignedProvisionPoliciesData","Error occurred while selecting assigned Provision Policies"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAssignedProvisionPoliciesData",e.getMessage()),e);
            throw new tcAPIException( 
                "Error occurred while selecting assigned Provision Policies");
        }
    }
    public tcResultSet getUnassignedProvisionPolicies(long groupKey)
    throws tcAPIException, tcGroupNotFoundException
    {
        return new tcMetaDataSet(getUnassignedProvisionPoliciesData(groupKey), 
                                 getDataBase()); 
    }
    /**
     * Returns the policies not yet assigned to the group, as pol_key, pol_name and
     * pol_description.
     */
    private tcDataSetData getUnassignedProvisionPoliciesData(long groupKey) throws tcAPIException, tcGroupNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/getUnassignedProvisionPoliciesData"));
        StringBuffer sbQueryString = new StringBuffer();
        tcDataSet dsPolGrpPolData  = new tcDataSet();

        try
        {
            //Check whether the group exists or not
            tcDataSet dsGrp = new tcDataSet();
            // The group key is concatenated straight into the SQL, so it must be a numeric long;
            // existence is checked first so a bad key gives tcGroupNotFoundException rather than
            // an empty list.
            dsGrp.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="+groupKey);
            dsGrp.executeQuery();
            if(dsGrp.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getUnassignedProvisionPoliciesData", "Group does not exist."));
                throw new tcGroupNotFoundException();
            }

            // Lists the policies that have no pog row for this group. The subquery is built by
            // string appending, and the closing parenthesis below completes the NOT IN clause.
            sbQueryString.append("select pol.pol_key, pol.pol_name, pol.pol_description ");
            sbQueryString.append("from pol pol where pol.pol_key not in( ");
            sbQueryString.append("select distinct (pol.pol_key) from pol pol, pog pog ");
            sbQueryString.append("where pol.pol_key = pog.pol_key and pog.ugp_key=");
            sbQueryString.append(groupKey);
            sbQueryString.append(")");

            dsPolGrpPolData.setQuery(getDataBase(),sbQueryString.toString());
            dsPolGrpPolData.executeQuery();
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/getUnassignedProvisionPoliciesData"));
            return dsPolGrpPolData.getDataSetData();
        }
        catch(tcDataSetException dsEx)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getUnassignedProvisionPoliciesData", "Error occurred while selecting unassigned Provision Policies"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getUnassignedProvisionPoliciesData", dsEx.getMessage()),dsEx);
            throw new tcAPIException("Error occurred while selecting unassigned Provision Policies");
        }
    }

    /**
     * This method will get all the provisioning policies
     * @return Thor.API.tcResultSet
     * @exception tcAPIException
     */
    public tcResultSet getAllProvisionPolicies() throws tcAPIException
    {
        // Wraps the raw data with its metadata, so callers get a result set that can be accessed
        // by column.
        return new tcMetaDataSet(getAllProvisionPoliciesData(),getDataBase());
    }

    private tcDataSetData getAllProvisionPoliciesData() throws tcAPIException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/getAllProvisionPoliciesData"));
        tcDataSet dsPolData = null;
        dsPolData           = new tcDataSet();

        try
        {
            dsPolData.setQuery(getDataBase(),"select pol_key, pol_name, pol_description from pol");
            dsPolData.executeQuery();
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/getAllProvisionPoliciesData"));
            return dsPolData.getDataSetData();
        }
        catch(tcDataSetException dsEx)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getAllProvisionPoliciesData", "Error occurred while selecting all Provision Policies"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getAllProvisionPoliciesData", dsEx.getMessage()),dsEx);
            throw new tcAPIException("Error occurred while selecting all Provision Policies");
        }
    }


    
    /**
     * Checks that the group and the rule both exist before creating the association, so a missing
     * key is reported as a not-found exception instead of a save error.
     */
    public void addMembershipRule(long groupKey, long ruleKey) throws tcAPIException, tcGroupNotFoundException, tcRuleNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/addMembershipRule"));
        String ruleName  = null;
        String groupName = null;
        try
        {
            tcDataSet dsGroup  = new tcDataSet();
            dsGroup.setQuery(getDataBase(),"select ugp_key, ugp_name from ugp where ugp_key="+groupKey);
            dsGroup.executeQuery();
            if(dsGroup.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRule", "Group does not exist."));
                throw new tcGroupNotFoundException();
            }
            groupName = dsGroup.getString("ugp_name");
            // The data set is reused for the rule lookup, so the group name has to be read before
            // this query replaces it.
            dsGroup.setQuery(getDataBase(),"select rul.rul_key, rul.rul_name from rul rul where rul.rul_key="+ruleKey);
            dsGroup.executeQuery();
            if(dsGroup.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRule", "Rule does not exist."));
                throw new tcRuleNotFoundException();
            }
            ruleName = dsGroup.getString("rul_name");
        }
        catch(tcDataSetException dsEx)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRule", "Error occurred checking group and rule existence"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRule", dsEx.getMessage()),dsEx);
            throw new tcAPIException("Error occurred checking group and rule existence");
        }

        // An empty row version is passed because this is a new association, with no existing row
        // to match against.
        tcRGP rgp = new tcRGP((tcOrbServerObject)getDataBase(), Long.toString(ruleKey), Long.toString(groupKey),new byte[0]);
        rgp.addErrorReceiver(this);
        // The first error takes precedence over any rejection; a generic message is used only when
        // save reports neither.
        if (!rgp.save())
        {
            tcError[] maoErrors     = rgp.getErrors();
            tcError[] maoRejections = rgp.getRejections();
            if(maoErrors.length > 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRule", "maoErrors:"+maoErrors[0].isDescription));
                tcAPIException apiEx = new tcAPIException();
                apiEx.SetErrorCode(maoErrors[0].isCode);
                apiEx.SetMessage(maoErrors[0].isDescription);
                apiEx.setSeverity(maoErrors[0].isSeverity);
                throw apiEx;
            }
            else if(maoRejections.length > 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRule", "maoRejections:"+maoRejections[0].isDescription));
                tcAPIException apiEx = new tcAPIException();
                apiEx.SetErrorCode(maoRejections[0].isCode);
                apiEx.SetMessage(maoRejections[0].isDescription);
                apiEx.setSeverity(maoRejections[0].isSeverity);
                throw apiEx;
            }
            else
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRule", "Error occurred while adding Membership Rule"));
                throw new tcAPIException("Error occurred while adding Membership Rule");
            }
        }
        rulLogger.info(LoggerMessages.getMessage("MemRuleAssocInfo",ruleName,groupName));
        // The error receiver is detached only on success, since every failure path above throws
        // first.
        rgp.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/addMembershipRule"));
    }

    /**
     * Adds several rules to one group. Validation happens first and stops on the first failure;
     * after that, the saves for each rule are attempted one by one and their failures are
     * collected.
     */
    public void addMembershipRules(long groupKey, long[] ruleKey) throws tcAPIException, tcGroupNotFoundException, tcRuleNotFoundException, tcBulkException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/addMembershipRules"));
        StringBuffer sbRuleKeys= new StringBuffer();
        StringBuffer sbQueryStr= new StringBuffer();
        tcDataSet dsRuleKey    = new tcDataSet();
        String groupName       = null;
        StringBuffer sbRuleNames = new StringBuffer();

        // An empty array is rejected up front, because it would otherwise produce an empty IN ()
        // clause.
        if(ruleKey.length == 0)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", "nothing to add"));
            throw new tcRuleNotFoundException("nothing to add");
        }
        // Builds a comma-separated key list without a trailing comma, for example {5, 9} becomes
        // "5, 9".
        sbRuleKeys.append(ruleKey[0]);
        for(int i=1; i<ruleKey.length; i++)
        {
            sbRuleKeys.append(", ");
            sbRuleKeys.append(ruleKey[i]);
        }

        // Only rules of type 'General' are accepted, so keys of any other type count as missing in
        // the check below.
        sbQueryStr.append("select rul.rul_key, rul.rul_name from rul rul where rul.rul_type='General' and rul.rul_key in(");
        sbQueryStr.append(sbRuleKeys.toString());
        sbQueryStr.append(")");
        try
        {
            dsRuleKey.setQuery(getDataBase(),"select ugp_key, ugp_name from ugp where ugp_key="+groupKey);
            dsRuleKey.executeQuery();
            if(dsRuleKey.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", "Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }
            groupName = dsRuleKey.getString("ugp_name");
            dsRuleKey.setQuery(getDataBase(),sbQueryStr.toString());
            dsRuleKey.executeQuery();
            // Comparing the row count with the array length rejects the whole call when any key is
            // missing or not of type 'General'. A key passed twice also fails here, because the IN
            // list yields one row per distinct rule.
            if(dsRuleKey.getRowCount() != ruleKey.length)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", "One or many of the rule keys do not exist."));
                throw new tcRuleNotFoundException("One or many of the rule keys do not exist.");
            }
        }
        catch(tcDataSetException dsEx)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", "Error occurred while getting the group information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", dsEx.getMessage()),dsEx);
            throw new tcAPIException("Error occurred while getting the group information.");
        }

        Hashtable<String, String> errorBriefHashTable           = new Hashtable<String, String>();
        Hashtable<String, String> errorSevereHashTable          = new Hashtable<String, String>();
        Hashtable<String, String> errorSeverityHashTable        = new Hashtable<String, String>();

        for(int rowLoop=0; rowLoop<ruleKey.length; rowLoop++)
        {
            String currentRuleName = null;
            try
            {
                // Row index follows the loop counter, which works only while the rule query
                // returned one row per key; the count check above enforces that for distinct keys.
                // Each row is read as the key actually stored, and the row order need not match
                // the order of ruleKey.
                dsRuleKey.goToRow(rowLoop);
                currentRuleName = new String(dsRuleKey.getString("rul_key"));
                tcRGP rgp = new tcRGP((tcOrbServerObject)getDataBase(), currentRuleName, Long.toString(groupKey),new byte[0]);
                // Error state left over from an earlier iteration is cleared, so one rule's
                // failure is not reported against the next rule.
                clearErrors();
                rgp.addErrorReceiver(this);
                if (!rgp.save())
                {
                    tcError[] maoErrors     = rgp.getErrors();
                    tcError[] maoRejections = rgp.getRejections();
                    rgp.removeErrorReceiver(this);
                    if(maoErrors.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", "maoErrors:"+maoErrors[0].isDescription));
                        errorBriefHashTable.put(currentRuleName,maoErrors[0].isDescription);
                        errorSevereHashTable.put(currentRuleName,maoErrors[0].isCode);
                        errorSeverityHashTable.put(currentRuleName,maoErrors[0].isSeverity);
                    }
                    else if(maoRejections.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", "maoRejections:"+maoRejections[0].isDescription));
                        errorBriefHashTable.put(currentRuleName,maoRejections[0].isDescription);
                        errorSevereHashTable.put(currentRuleName,maoRejections[0].isCode);
                        errorSeverityHashTable.put(currentRuleName,maoRejections[0].isSeverity);
                    }
                    else
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", "Error occurred while adding a membership rule."));
                        errorBriefHashTable.put(currentRuleName,"Error occurred while adding a membership rule.");
                        // No severity is stored for this case, so the severity table has fewer
                        // keys than the brief table; getVlauesFromKeySet is handed keys that may
                        // be absent from it.
                        errorSevereHashTable.put(currentRuleName,"");
                    }
                }
                // This is reached on success and also after a failed save that was only recorded,
                // so the loop goes on to the remaining rules. The rule name is added to the logged
                // list in both cases, including for rules whose save failed.
                rgp.removeErrorReceiver(this);
                if(sbRuleNames.length() > 0)
                    sbRuleNames.append(',');
                sbRuleNames.append(dsRuleKey.getString("rul_name"));
            }
            catch(tcDataSetException dsEx)
            {
                // A null name means the row could not be read, so the error is keyed by its
                // position, as in "unknown[2]" for the third row, to keep entries distinct.
                if(currentRuleName!=null)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", dsEx.getMessage()),dsEx);
                    errorBriefHashTable.put(currentRuleName,dsEx.toString());
                    errorSevereHashTable.put(currentRuleName,"");
                }
                else
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", "unknown["+rowLoop+"]"));
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", dsEx.getMessage()),dsEx);
                    errorBriefHashTable.put("unknown["+rowLoop+"]",dsEx.toString());
                    errorSevereHashTable.put("unknown["+rowLoop+"]","");
                }
            }
        }//End of looping
        if(sbRuleNames.length() > 0)
            rulLogger.info(LoggerMessages.getMessage("MemRulesAssocToGroupInfo",groupName,sbRuleNames.toString()));

        // Failures are collected for every rule and reported together at the end. Rules that saved
        // are not rolled back when others fail.
        if(errorBriefHashTable.size() > 0)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", "Error occurred while adding membership rules."));
            String keys[] = null;
            // One array of keys drives all three value lookups, so each returned array lines up by
            // index with the rule keys.
            keys = (String[])errorBriefHashTable.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while adding membership rules.", keys, getVlauesFromKeySet(keys,errorBriefHashTable), getVlauesFromKeySet(keys,errorSevereHashTable), getVlauesFromKeySet(keys,errorSeverityHashTable));
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/addMembershipRules"));
    }







    /**
     * Deletes the association between a rule and a group, using the row version that was read, and
     * logs the removal only after the delete succeeds.
     */
    public void removeMembershipRule(long groupKey, long ruleKey) throws tcAPIException, tcGroupNotFoundException, tcRuleNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/removeMembershipRule"));
        String groupName = null;
        String ruleName  = null;
        try
        {
            tcDataSet dsGroup  = new tcDataSet();
            tcDataSet dsUsrRole= new tcDataSet();
            String queryString = null;
            dsGroup.setQuery(getDataBase(),"select ugp_key, ugp_name from ugp where ugp_key="+groupKey);
            dsGroup.executeQuery();
            if(dsGroup.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRule", "Group does not exist."));
                throw new tcGroupNotFoundException();
            }
            groupName   = dsGroup.getString("ugp_name");
            queryString = "select rul.rul_name, rgp.rgp_rowver as rgpRowVer from rgp, rul where rgp.rul_key=rul.rul_key and rgp.ugp_key="+groupKey+" and rgp.rul_key="+ruleKey;
            dsUsrRole.setQuery(getDataBase(),queryString);
            dsUsrRole.executeQuery();
            // The name and row version come from the first row, assuming the rule is actually
            // linked to the group; the read happens before delete is attempted.
            ruleName    = dsUsrRole.getString("rul_name");

            // The stored row version is passed so the delete applies to the row as it was read.
            tcRGP rgp = new tcRGP((tcOrbServerObject)getDataBase(), Long.toString(ruleKey), Long.toString(groupKey),dsUsrRole.getByteArray("rgpRowVer"));
            clearErrors();
            rgp.addErrorReceiver(this);
            if (!rgp.delete())
            {
                tcError[] maoErrors     = rgp.getErrors();
                tcError[] maoRejections = rgp.getRejections();
                rgp.removeErrorReceiver(this);
                if(maoErrors.length > 0)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRule", "maoErrors:"+maoErrors[0].isDescription));
                    tcAPIException apiEx = new tcAPIException();
                    apiEx.SetErrorCode(maoErrors[0].isCode);
                    apiEx.SetMessage(maoErrors[0].isDescription);
                    apiEx.setSeverity(maoErrors[0].isSeverity);
                    throw apiEx;
                }
                else if(maoRejections.length > 0)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRule", "maoRejections:"+maoRejections[0].isDescription));
                    tcAPIException apiEx = new tcAPIException();
                    apiEx.SetErrorCode(maoRejections[0].isCode);
                    apiEx.SetMessage(maoRejections[0].isDescription);
                    apiEx.setSeverity(maoRejections[0].isSeverity);
                    throw apiEx;
                }
                else
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRule", "Error occurred while deleting Membership Rule."));
                    throw new tcAPIException("Error occurred while deleting Membership Rule.");
                }

            }
            rgp.removeErrorReceiver(this);
        }
        catch(tcDataSetException dsEx)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRule", "Error occurred while removing Membership Rule from group"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRule", dsEx.getMessage()),dsEx);
            throw new tcAPIException("Error occurred while removing Membership Rule from group");
        }
        rulLogger.info(LoggerMessages.getMessage("MemRuleRemoveInfo",ruleName,groupName));
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/removeMembershipRule"));
    }

	
	/**
Removes the specified Membership rules.
o If any of the rules in the list does not exist in Xellerate, this method returns 
the tcRuleNotFoundException. 
o If an error is encountered in processing of the entries in the list, this method returns the entry 
with the error in the tcBulkException.
	*/
	public void removeMembershipRules(long groupKey,long[] ruleKey)throws tcAPIException,
	tcGroupNotFoundException,
	tcRuleNotFoundException,
	tcBulkException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/removeMembershipRules"));
		String lookUpString;
		StringBuffer tmpRuleKey=new StringBuffer();
		tcDataSet rulesDataSet= new tcDataSet();
		StringBuffer grpName=null;
		StringBuffer successRules=new StringBuffer();


		// An empty array is rejected here because the IN list built below would otherwise be
		// "in()", which is not a valid query.
		if(ruleKey.length==0)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules","nothing to remove"));
			throw new tcRuleNotFoundException("nothing to remove");
		}
		else
		{
			// Builds a comma-separated key list. For example, {3, 7, 12} becomes "3, 7, 12" and
			// the lookup ends with "in(3, 7, 12)".
			tmpRuleKey.append(ruleKey[0]);
			for(int i=1;i<ruleKey.length;i++)
			{
				tmpRuleKey.append(", ");
				tmpRuleKey.append(ruleKey[i]);
			}
		}
		lookUpString="select rul.rul_key, rul.rul_name from rul rul where rul.rul_type='General' and rul.rul_key in(";
		lookUpString+=tmpRuleKey.toString();
		lookUpString+=")";
		try {
			// The group check and the rule lookup share rulesDataSet. The rule query must run
			// second, because the loop below reads rule rows from this same data set.
			rulesDataSet.setQuery(getDataBase(),"select ugp_key, ugp_name from ugp where ugp_key=" + groupKey);
			rulesDataSet.executeQuery();
			// grpName is set only on this path. The success log line further down relies on it
			// being non-null, which holds because the method has already thrown otherwise.
			if(rulesDataSet.getRowCount()!=0)
				grpName=new StringBuffer (rulesDataSet.getString("ugp_name"));
			else
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules","Group Does not exists"));
				throw new tcGroupNotFoundException("Group Does not exists");
			}

			rulesDataSet.setQuery(getDataBase(),lookUpString);
			rulesDataSet.executeQuery();
			// A duplicate key in ruleKey makes the IN list return fewer rows than the array
			// length, so a repeated key is reported as a missing rule. A key that is not a
			// 'General' rule is reported the same way.
			if(rulesDataSet.getRowCount() != ruleKey.length)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules","One or many of the rule keys do not exist."));
				throw new tcRuleNotFoundException("One or many of the rule keys do not exist.");
			}
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules","Error occurred while getting the group and rule information."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules",e.getMessage()),e);
			throw new tcAPIException("Error occurred while getting the group and rule information.");
		}
		String rul_key,rul_name;
		byte[] rgp_rowver;
		Hashtable errorMsgs=new Hashtable();
		Hashtable errorCodes=new Hashtable();
		Hashtable errorLevels=new Hashtable();

		tcDataSet RGPDataSet=new tcDataSet();

		// Row i of rulesDataSet is paired with position i of ruleKey only by count, not by key.
		// The count check above guarantees exactly ruleKey.length rows, so goToRow(i) stays in
		// range, but the rows come back in whatever order the query returns.
		for(int i=0;i<ruleKey.length;i++) {
			rul_key=null;
			rgp_rowver=null;
			// Each rule is processed on its own. A tcDataSetException is recorded against that
			// rule and the loop moves on, so one failure does not stop the remaining deletions.
			try{
				rulesDataSet.goToRow(i);
				rul_key=new String(rulesDataSet.getString("rul_key"));
				rul_name=new String(rulesDataSet.getString("rul_name"));
				// The row version read here is passed to tcRGP so the delete works on the
				// membership row as it was just read.
				RGPDataSet.setQuery(getDataBase(),"select rgp.rgp_rowver as rgpRowVer from rgp rgp where rgp.ugp_key="+groupKey+" and rgp.rul_key="+rul_key);
				RGPDataSet.executeQuery();
				if(RGPDataSet.getRowCount()!=0){
					rgp_rowver=RGPDataSet.getByteArray("rgpRowVer");
				}
				else
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules","Membership Rule with key = " + rul_key +" is not assigned to the specified Group"));
					// A rule that exists but is not assigned to the group raises tcAPIException.
					// This is not caught by the tcDataSetException handler, so it ends the whole
					// call at once. Deletions already made for earlier keys remain, and errors
					// collected so far are not reported.
					throw new tcAPIException("Membership Rule with key = " + rul_key +" is not assigned to the specified Group" );
				}
				tcRGP currentRGP=new tcRGP((tcOrbServerObject)getDataBase(),rul_key,Long.toString(groupKey),rgp_rowver);
				// Errors from any earlier object are cleared before this tcRGP registers the bean
				// as its error receiver, so only this delete's errors are seen.
				clearErrors();
				currentRGP.addErrorReceiver(this);
				if(currentRGP.delete()==false)
				{
					tcError[] maoErrors = currentRGP.getErrors();
					tcError[] maoRejections = currentRGP.getRejections();
					// The receiver is removed here and again below. The second call runs on both
					// the failure and success paths.
					currentRGP.removeErrorReceiver(this);
					// Only the first error is kept, and errors take precedence over rejections.
					// The fallback branch records no severity, so errorLevels may lack an entry
					// for that key.
					if(maoErrors.length>0)
					{
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules","maoErrors:"  +maoErrors[0].isDescription));
						errorMsgs.put(rul_key,maoErrors[0].isDescription);
						errorCodes.put(rul_key,maoErrors[0].isCode);
						errorLevels.put(rul_key, maoErrors[0].isSeverity);
					}
					else if(maoRejections.length>0)
					{
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules","maoRejections:"  + maoRejections[0].isDescription));
						errorMsgs.put(rul_key,maoRejections[0].isDescription);
						errorCodes.put(rul_key,maoRejections[0].isCode);
						errorLevels.put(rul_key,maoRejections[0].isSeverity);
					}
					else
					{
						apiLogger.error(
								LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMembershipRules",
											"Error occurred while removing a membership rule item."));
						errorMsgs.put(rul_key,"Error occurred while removing a membership rule item.");
						errorCodes.put(rul_key,"");
					}
				}else{
					if (successRules.length()>0)
						successRules.append(',');
					successRules.append(rul_name);
				}
				currentRGP.removeErrorReceiver(this);
			}catch(tcDataSetException e){
				// rul_key is null only when the failure happened before the key was read. In that
				// case the entry is filed under "unknown[i]" so it still appears in the bulk
				// exception.
				if(rul_key!=null){
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules",e.getMessage()),e);
					errorMsgs.put(rul_key,e.toString());
					errorCodes.put(rul_key,"");
				}
				else{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules","unknown[" + i + "]"));
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules",e.getMessage()),e);
					errorMsgs.put("unknown[" + i + "]",e.toString());
					errorCodes.put("unknown[" + i + "]","");
				}
			}
		}
		// Names of rules that were actually removed are logged to the rules log even when other
		// rules in the same call failed.
		if (successRules.length()>0)
			rulLogger.info(LoggerMessages.getMessage("MemRulesRemoveToGroupInfo",
						grpName.toString(), successRules.toString()));
		if(errorMsgs.size()>0)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules","Error occurred while removing membership rules"));
			// All three arrays passed to tcBulkException follow this one key order, so messages,
			// codes and levels line up by position.
			String[] keyValues = (String[]) errorMsgs.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred while removing membership rules",
					keyValues,
					getVlauesFromKeySet(keyValues,errorMsgs),
					getVlauesFromKeySet(keyValues,errorCodes),
					getVlauesFromKeySet(keyValues,errorLevels));
		}
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/removeMembershipRules"));
	}
	
	/**
	 * Wraps the assigned-rule rows in a tcMetaDataSet bound to the current database.
	 */
	public tcResultSet getAssignedMembershipRules(long groupKey) throws tcAPIException,
	tcGroupNotFoundException{
	    return new tcMetaDataSet(getAssignedMembershipRulesData(groupKey),getDataBase());	 
	}
	
	/**
Returns the list of Membership Rules assigned to the specified Xellerate Group.
o If the Group does not exist, this method returns the tcGroupNotFoundException.
	 */
	private tcDataSetData getAssignedMembershipRulesData(long groupKey)throws tcAPIException,
	tcGroupNotFoundException{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/getAssignedMembershipRulesData"));
		// The existence check runs first, so an unknown group is reported as
		// tcGroupNotFoundException rather than as an empty result.
		String selectMembershipRulesQuery = "";
		tcDataSet assignedMembershipRulesDataSet= new tcDataSet();
		try {
			tcDataSet tmpDataSet= new tcDataSet();
			tmpDataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key=" + groupKey);
			tmpDataSet.executeQuery();
			if(tmpDataSet.getRowCount()==0)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getAssignedMembershipRulesData","Group does not exist."));
				throw new tcGroupNotFoundException();
			}
			else{
				// rgp_rowver is returned with each row so callers hold the version of each
				// assignment.
				selectMembershipRulesQuery = "select ugp_key,rgp.rul_key,rul_name,rgp_rowver ";
				selectMembershipRulesQuery += "from rul rul,rgp rgp ";
				selectMembershipRulesQuery += "where rgp.rul_key = rul.rul_key and ugp_key=" ;
				selectMembershipRulesQuery +=  groupKey ;
				
					assignedMembershipRulesDataSet.setQuery(getDataBase(),selectMembershipRulesQuery);
					assignedMembershipRulesDataSet.executeQuery();
					apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/getAssignedMembershipRulesData"));
					return assignedMembershipRulesDataSet.getDataSetData();
			}
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getAssignedMembershipRulesData","Error occurred while selecting assigned Membership Rules"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getAssignedMembershipRulesData",e.getMessage()),e);
			throw new tcAPIException("Error occurred while selecting assigned Membership Rules");
		}
	}
	/**
Returns the list of unassigned Membership Rules to the specified Xellerate Group.
o If the Group does not exist, this method returns the tcGroupNotFoundException.
o This method returns the list of unassigned Membership Rules (for the specified Xellerate Group)	
	 */
	
	public tcResultSet getUnassignedMembershipRules(long groupKey) throws tcAPIException,
	tcGroupNotFoundException{
	    // Wraps the unassigned-rule rows in a tcMetaDataSet bound to the current database.
	    return new tcMetaDataSet(getUnassignedMembershipRulesData(groupKey),getDataBase());	    
	}
	
	private tcDataSetData getUnassignedMembershipRulesData(long groupKey)throws tcAPIException,
	tcGroupNotFoundException{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/getUnassignedMembershipRulesData"));
		String selectMembershipRulesQuery = "";
		tcDataSet unassignedMembershipRulesDataSet= new tcDataSet();
		try {
			tcDataSet tmpDataSet= new tcDataSet();
			tmpDataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key=" + groupKey);
			tmpDataSet.executeQuery();
			if(tmpDataSet.getRowCount()==0)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getUnassignedMembershipRulesData","Group does not exist."));
				throw new tcGroupNotFoundException();
			}
			else{
				// Only 'General' rules are listed. Any rule already linked to the group through
				// rgp is excluded, even if it is not of type 'General'.
				selectMembershipRulesQuery = "select rul.rul_key, rul.rul_name, rul.rul_type from rul rul ";
				selectMembershipRulesQuery +=  "where rul.rul_type='General'";
				selectMembershipRulesQuery += " and rul.rul_key not in( ";
				selectMembershipRulesQuery += "select distinct(rul.rul_key) from rul rul,rgp rgp ";
				selectMembershipRulesQuery += "where rgp.rul_key = rul.rul_key and ugp_key=";
				selectMembershipRulesQuery +=  groupKey ;
				selectMembershipRulesQuery += ")";
				unassignedMembershipRulesDataSet.setQuery(getDataBase(),selectMembershipRulesQuery);
				unassignedMembershipRulesDataSet.executeQuery();
				apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/getUnassignedMembershipRulesData"));
				return unassignedMembershipRulesDataSet.getDataSetData();
			}
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getUnassignedMembershipRulesData","Error occurred while selecting unassigned Membership Rules"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getUnassignedMembershipRulesData",e.getMessage()),e);
			throw new tcAPIException("Error occurred while selecting unassigned Membership Rules");
		}

	}

	/*getAllMembershipRules()
Returns the list of Membership Rules in Xellerate.
o This method returns the list of all Membership Rules.	
	*/
	public tcResultSet getAllMembershipRules()throws tcAPIException{
	    // Wraps all 'General' rules in a tcMetaDataSet bound to the current database.
	    return new tcMetaDataSet(getAllMembershipRulesData(),getDataBase());
	}
	
	private tcDataSetData getAllMembershipRulesData()throws tcAPIException{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/getAllMembershipRulesData"));
		// Returns every 'General' rule, whether or not it is assigned to any group. This is the
		// same filter used by removeMembershipRules to decide which keys are valid.
		String selectMembershipRulesQuery = "select rul_key,rul_name from rul where rul_type='General'";
		tcDataSet allMembershipRulesDataSet= new tcDataSet();
		try {
			allMembershipRulesDataSet.setQuery(getDataBase(),selectMembershipRulesQuery);
			allMembershipRulesDataSet.executeQuery();
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/getAllMembershipRulesData"));
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/getAllMembershipRulesData"));
			return allMembershipRulesDataSet.getDataSetData();
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getAllMembershipRulesData","Error occurred while selecting all Membership Rules"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getAllMembershipRulesData",e.getMessage()),e);
			throw new tcAPIException("Error occurred while selecting all Membership Rules");
		}

	}
	
	/*
	 addObjectPermission(long ugpKey, long objKey, boolean insert, boolean update, boolean delete)
	 Adds permissions to the specified Data Object for a Xellerate Group.
	 o If Group or the Data Object does not exist in Xellerate, this method returns the tcGroupNotFoundException or
	 tcDataObjectNotFoundException.
	
		*/
	public void addObjectPermission(long ugpKey, long objKey, boolean insert, boolean update, boolean delete)throws tcAPIException,
	tcGroupNotFoundException,
	tcDataObjectNotFoundException{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/addObjectPermission"));
		// Both the group and the data object must exist before any permission row is built. An
		// unknown key throws its matching not-found exception before save is attempted.
		try {
			tcDataSet tmpDataSet= new tcDataSet();
			tmpDataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key=" + ugpKey);
			tmpDataSet.executeQuery();
			if(tmpDataSet.getRowCount()==0)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addObjectPermission","Group does not exist."));
				throw new tcGroupNotFoundException();
			}
			tmpDataSet.setQuery(getDataBase(),"select dob.dob_key from dob dob where dob.dob_key=" + objKey);
			tmpDataSet.executeQuery();
			if(tmpDataSet.getRowCount()==0)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addObjectPermission","Data Object Not Found."));
				throw new tcDataObjectNotFoundException ();
			}
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addObjectPermission","Error occurred checking group and rule existence"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addObjectPermission",e.getMessage()),e);
			throw new tcAPIException("Error occurred checking group and rule existence");
		}

		// The tcSEL is built with an empty key string and an empty row version, and is then saved
		// with the three flags below.
		tcSEL currentSEL = new tcSEL ((tcOrbServerObject)getDataBase(),"",Long.toString(ugpKey),Long.toString(objKey), new byte[0]);
		currentSEL.setBoolean("SEL_INSERT_ALLOW",insert);
		currentSEL.setBoolean("SEL_UPDATE_ALLOW",update);
		currentSEL.setBoolean("SEL_DELETE_ALLOW",delete);
		currentSEL.addErrorReceiver(this);		
		// Only the first error or rejection is turned into the thrown tcAPIException, and errors
		// take precedence over rejections. When save fails, the method throws before the error
		// receiver is removed below.
		if(currentSEL.save()==false)
		{
		    tcError[] tcEs = currentSEL.getErrors();
		    tcError[] maoRejections = currentSEL.getRejections();	        
		    if(tcEs.length>0)
		    {
		    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addObjectPermission","maoErrors:"  +tcEs[0].isDescription));
		        tcAPIException e=new tcAPIException();
		        e.SetErrorCode(tcEs[0].isCode);
		        e.SetMessage(tcEs[0].isDescription);
		        e.setSeverity(tcEs[0].isSeverity);
		        throw e;
		    }
		    else if(maoRejections.length>0)
		    {
		    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addObjectPermission","maoRejections:"    + maoRejections[0].isDescription));
		        tcAPIException e=new tcAPIException();
		        e.SetErrorCode(maoRejections[0].isCode);
		        e.SetMessage(maoRejections[0].isDescription);
		        e.setSeverity(maoRejections[0].isSeverity);
		        throw e;
		    }
		    else
		    {
		    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addObjectPermission","Error occurred while adding Object Permissions"));
		        throw new tcAPIException ("Error occurred while adding Object Permissions");
		    }
		}	    
		currentSEL.removeErrorReceiver(this);	    
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/addObjectPermission"));
	}

	/**
	 * Grants insert, update and delete rights on each data object to the group. Both the group and
	 * every distinct data object key are checked before anything is written. After that, each key
	 * is saved on its own: a failure is recorded per key and the loop goes on. All failures are
	 * reported together at the end as one tcBulkException keyed by data object key.
	 */
	public void addObjectPermissions(long ugpKey, long[] dobKeys, boolean[] insAllow,
	                                 boolean[] updAllow, boolean[] delAllow)
	                          throws tcAPIException,
	                                 tcGroupNotFoundException,
	                                 tcDataObjectNotFoundException,
	                                 tcBulkException {
  	    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/addObjectPermissions"));

		StringBuffer query = new StringBuffer();
		StringBuffer queryKey = new StringBuffer();
		tcDataSet dataSet = new tcDataSet();

		// An empty key array would produce "in()", so it is rejected here before any query is
		// built.
		if (dobKeys.length == 0) {
	        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermissions", "nothing to add"));
	        throw new tcDataObjectNotFoundException("nothing to add");
		}

		HashSet lhProcessed = new HashSet();

		// Keys are stored as strings so that the duplicate check here and the one in the save loop
		// use the same representation.
		lhProcessed.add(dobKeys[0] + "");
		queryKey.append(dobKeys[0]);

		for (int i = 1; i < dobKeys.length; i++) {
			if (!lhProcessed.contains(dobKeys[i] + "")) {
				queryKey.append(", ");
				queryKey.append(dobKeys[i]);
				lhProcessed.add(dobKeys[i] + "");
			}
        }

		query.append("select dob.dob_key from dob dob where dob.dob_key in(");
		query.append(queryKey.toString());
		query.append(")");

		try {
		    dataSet.setQuery( getDataBase(), "select ugp_key " +
		                                     "from ugp where ugp_key=" + ugpKey);
		    dataSet.executeQuery();

		    if (dataSet.getRowCount() == 0) {
		        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermissions", "Group does not exist."));
		        throw new tcGroupNotFoundException("Group Does not exists");
		    }

		    dataSet.setQuery( getDataBase(), query.toString() );
		    dataSet.executeQuery();

		    // Duplicates were dropped from the IN list, so the count is compared with the number
		    // of distinct keys. For example, keys {5, 7, 5} give "5, 7" and expect 2 rows.
		    if (dataSet.getRowCount() != lhProcessed.size()) {
		        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermissions", "One or many of the data objects keys do not exist."));
		    	throw new tcDataObjectNotFoundException("One or many of the data objects keys do not exist.");
		    }

	    } catch (tcDataSetException e) {
	        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermissions", "Error occurred while getting the group information."));
	        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermissions", e.getMessage()), e);
	    	throw new tcAPIException("Error occurred while getting the group information.");
		}

	    Hashtable descrs = new Hashtable();
	    Hashtable codes = new Hashtable();
	    Hashtable severities = new Hashtable();
	    Set lhProcessed1 = new HashSet();

		for (int i = 0; i < dobKeys.length; i++) {
	        tcError[] maoErrors = null;
	        tcError[] maoRejections = null;
			tcSEL groupObject = null;
		    String sKey = Long.toString(dobKeys[i]);
		    // Only the first occurrence of a key is saved, so for a repeated key the permission
		    // flags at its first index are the ones used.
		    if (!lhProcessed1.contains(sKey)) {
		        lhProcessed1.add(sKey);

			    // The empty key and empty row version make this object a new SEL row for the
			    // group/data object pair, which save() then inserts.
			    groupObject = new tcSEL((tcOrbServerObject)getDataBase(), "", 
											Long.toString(ugpKey), sKey, new byte[]{});
			    // The three flag arrays are read at the same index as dobKeys, so each must be at
			    // least as long as dobKeys.
			    groupObject.setBoolean("SEL_INSERT_ALLOW", insAllow[i]);
			    groupObject.setBoolean("SEL_UPDATE_ALLOW", updAllow[i]);
			    groupObject.setBoolean("SEL_DELETE_ALLOW", delAllow[i]);

			    // Errors are cleared before each save so that errors from a previous key are not
			    // reported against this one.
			    clearErrors();
				groupObject.addErrorReceiver(this);
			    if (groupObject.save() == false) {
				    maoErrors = groupObject.getErrors();
				    maoRejections = groupObject.getRejections();
				    groupObject.removeErrorReceiver(this);

	                // Only the first error or rejection is kept for each key. Errors take
	                // precedence over rejections.
	                if (maoErrors.length > 0) {
	                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermissions", "maoErrors:" + maoErrors[0].isDescription));
	                    descrs.put(sKey, maoErrors[0].isDescription);
	                    codes.put(sKey, maoErrors[0].isCode);
	                    severities.put(sKey, maoErrors[0].isSeverity);
	                } else if (maoRejections.length > 0) {
	                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermissions", "maoRejections:" + maoRejections[0].isDescription));
	                    descrs.put(sKey, maoRejections[0].isDescription);
	                    codes.put(sKey, maoRejections[0].isCode);
	                    severities.put(sKey, maoRejections[0].isSeverity);
	                } else {
	                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermissions", "Error occurred while adding data object permissions"));
	                	descrs.put(sKey, "Error occurred while adding data object permissions");
	                    // No severity is put for this case, so the severity array passed to
	                    // tcBulkException has no entry taken from this key.
	                    codes.put(sKey, "");
	                }
			     }
			     groupObject.removeErrorReceiver(this);
	        }
	     }

	     // The exception is thrown only after every key has been tried, so the keys that saved are
	     // already written when it is raised.
	     if (descrs.size() > 0) {
	         apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermissions", "Error occurred while adding data object permissions"));
	         // descrs holds an entry for every failed key, so its keys drive the lookup into codes
	         // and severities.
	         String [] descrKeys = (String[]) ((descrs.keySet()).toArray(new String[0]));
	         throw new tcBulkException("Error occurred while adding data object permissions",
	                                   descrKeys, getVlauesFromKeySet(descrKeys, descrs), 
	                                   getVlauesFromKeySet(descrKeys, codes),
					                   getVlauesFromKeySet(descrKeys, severities));
	     } 
  	    apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/addObjectPermissions"));
    }

    /**
     * Deletes the single permission row for the group/data object pair. Unlike the bulk methods,
     * the first failure is thrown at once as a tcAPIException carrying the error's code, message
     * and severity.
     */
    public void removeObjectPermission(long ugpKey, long dobKey)
                                throws tcAPIException,
                                       tcGroupNotFoundException,
                                       tcDataObjectNotFoundException {
  	    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeObjectPermission"));

        try {
            tcDataSet ugpDataSet = new tcDataSet();
            tcDataSet dobDataSet = new tcDataSet();
            StringBuffer query = new StringBuffer();
            tcError[] maoErrors = null;
            tcError[] maoRejections = null;

            ugpDataSet.setQuery( getDataBase(), "select ugp_key from ugp where ugp_key=" + ugpKey );
            ugpDataSet.executeQuery();
            if (ugpDataSet.getRowCount() == 0) {
		        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermission", "Group does not exist."));
                throw new tcGroupNotFoundException();
            }

            query.append("select sel.sel_rowver as selRowVer, sel.sel_key as selKey ");
            query.append("from sel sel where sel.ugp_key=");
            query.append(ugpKey);
            query.append(" and sel.dob_key=");
            query.append(dobKey);

            dobDataSet.setQuery( getDataBase(), query.toString() );
            dobDataSet.executeQuery();

            // No row here means the group holds no permission over this data object, even if the
            // data object itself exists.
            if (dobDataSet.getRowCount() == 0) {
		        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermission", "Data Object with key " + dobKey + " does not exist"));
                throw new tcDataObjectNotFoundException("Data Object with key " + dobKey + " does not exist");
            }

            // The stored key and row version are passed so that the delete acts on exactly the row
            // just read.
            tcSEL groupObject = new tcSEL( (tcOrbServerObject) getDataBase(),
                                           dobDataSet.getString("selKey"),
                                           Long.toString(ugpKey),
                                           Long.toString(dobKey),
                                           dobDataSet.getByteArray("selRowVer") );
            clearErrors();
            groupObject.addErrorReceiver(this);
            if (groupObject.delete() == false) {
                maoErrors = groupObject.getErrors();
                maoRejections = groupObject.getRejections();
                groupObject.removeErrorReceiver(this);

                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermission", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(maoErrors[0].isCode);
                    e.SetMessage(maoErrors[0].isDescription);
                    e.setSeverity(maoErrors[0].isSeverity);
                    throw e;
                } else if (maoRejections.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermission", "maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException e = new tcAPIException();
                     e.SetErrorCode(maoRejections[0].isCode);
                     e.SetMessage(maoRejections[0].isDescription);
                     e.setSeverity(maoRejections[0].isSeverity);
                     throw e;
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermission", "Error occurred while deleting Object Permission."));
                    throw new tcAPIException("Error occurred while deleting Object Permission.");
                }
            }
            groupObject.removeErrorReceiver(this);
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermission", "Error occurred while removing Object Permission from group"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermission", e.getMessage()), e);
            throw new tcAPIException("Error occurred while removing Object Permission from group");
        }
  	    apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeObjectPermission"));
    }

    /**
     * Removes the group's permissions over each data object. The group and all keys are validated
     * up front. Each delete is then tried separately, and failures are gathered into one
     * tcBulkException.
     */
    public void removeObjectPermissions(long ugpKey, long[] dobKeys) 
                                 throws tcAPIException,
                                        tcGroupNotFoundException,
	                                    tcDataObjectNotFoundException,
	                                    tcBulkException {
  	    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeObjectPermissions"));

		StringBuffer query = new StringBuffer();
		StringBuffer queryKey = new StringBuffer();
		tcDataSet dataSet = new tcDataSet();

		if (dobKeys.length == 0) {
	        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "nothing to remove"));
	        throw new tcDataObjectNotFoundException("nothing to remove");
		}

		queryKey.append(dobKeys[0]);

		for (int i = 1; i < dobKeys.length; i++) {
			queryKey.append(", ");
			queryKey.append(dobKeys[i]);
        }

		query.append("select dob_key from dob where dob_key in(");
		query.append(queryKey.toString());
		query.append(")");

		try {
		    dataSet.setQuery( getDataBase(), "select ugp_key " +
		                                     "from ugp where ugp_key=" + ugpKey);
		    dataSet.executeQuery();

		    if (dataSet.getRowCount() == 0) {
		        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "Group does not exist."));
		        throw new tcGroupNotFoundException("Group Does not exists");
		    }

		    dataSet.setQuery( getDataBase(), query.toString() );
		    dataSet.executeQuery();

		    // Here the count is compared with the raw array length, not with distinct keys.
		    // Repeating a key, such as {5, 5}, expects 2 rows while the query returns 1, so the
		    // call fails with tcDataObjectNotFoundException.
		    if (dataSet.getRowCount() != dobKeys.length) {
		        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "One or many of the object keys do not exist."));
		    	throw new tcDataObjectNotFoundException("One or many of the object keys do not exist.");
		    }

	    } catch (tcDataSetException e) {
	        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "Error occurred while getting group and object information."));
	        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", e.getMessage()), e);
	    	throw new tcAPIException("Error occurred while getting group and object information.");
		}

	     Hashtable descrs = new Hashtable();
	     Hashtable codes = new Hashtable();
	     Hashtable severities = new Hashtable();
		 String dobKey = null;
		 // One data set is reused for every key, and each iteration replaces its query.
		 tcDataSet result = new tcDataSet();

	     for (int i = 0; i < dobKeys.length; i++) {
	         tcError[] maoErrors = null;
	         tcError[] maoRejections = null;
	         tcSEL selObject = null;
	         // dobKey is reset so that the catch can tell whether the failure happened before the
	         // key was converted.
	         dobKey = null;
			 try {
				dobKey = Long.toString(dobKeys[i]);
				result.setQuery(getDataBase(), "select sel.sel_key, sel.sel_rowver as selRowVer, sel.dob_key as dobKey " +
											   "from sel sel where sel.ugp_key=" + ugpKey + 
											   " and sel.dob_key=" + dobKey);
				result.executeQuery();

				if (result.getRowCount() == 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "Group does not have permissions over this data objects"));
					// tcAPIException is not caught inside the loop, so a key with no permission
					// row aborts the whole call. Keys already deleted earlier in the loop stay
					// deleted.
					throw new tcAPIException("Group does not have permissions over this data objects");
				}

			    selObject = new tcSEL((tcOrbServerObject)getDataBase(), result.getString("sel_key"), 
										Long.toString(ugpKey), 
	                                    dobKey, 
	                                    result.getByteArray("selRowVer"));
			    clearErrors();
				selObject.addErrorReceiver(this);

                if (selObject.delete() == false) {
                    maoErrors = selObject.getErrors();
                    maoRejections = selObject.getRejections();
					selObject.removeErrorReceiver(this);
     
                    if (maoErrors.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "maoErrors:" + maoErrors[0].isDescription));
                        descrs.put(dobKey, maoErrors[0].isDescription);
                        codes.put(dobKey, maoErrors[0].isCode);
                        severities.put(dobKey, maoErrors[0].isSeverity);
                    } else if (maoRejections.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "maoRejections:" + maoRejections[0].isDescription));
                        descrs.put(dobKey, maoRejections[0].isDescription);
                        codes.put(dobKey, maoRejections[0].isCode);
                        severities.put(dobKey, maoRejections[0].isSeverity);
                    } else {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "Error occurred while removing a data object permissions"));
	                	descrs.put(dobKey, "Error occurred while removing a data object permissions");
	                    codes.put(dobKey, "");
                    }
                 }
				 selObject.removeErrorReceiver(this);
			 } catch (tcDataSetException e) {
            
                 // Data set failures are recorded against the key and the loop continues with the
                 // next one. The fallback label "unknown[i]" uses the array index, for example
                 // "unknown[2]".
                 if (dobKey != null) {                
			           apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", e.getMessage()), e);
	    		       descrs.put(dobKey, e.toString());
	        		   codes.put(dobKey, "");
	             } else {
			           apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "unknown[" + (i) + "]"));
			           apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", e.getMessage()), e);
	    		       descrs.put("unknown[" + (i) + "]", e.toString());
	        		   codes.put("unknown[" + (i) + "]", "");
	             }
	         }
        }

        if (descrs.size() > 0) {
		    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "Error occurred while removing data object permissions"));
            String [] descrKeys = (String[]) ((descrs.keySet()).toArray(new String[0]));
            throw new tcBulkException("Error occurred while removing data object permissions",
                                  descrKeys, getVlauesFromKeySet(descrKeys, descrs), 
                                  getVlauesFromKeySet(descrKeys, codes),
                                  getVlauesFromKeySet(descrKeys, severities));
        } 
  	    apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeObjectPermissions"));
    }

	/**
	 * Wraps the assigned permissions in a result set. The group must exist, or
	 * tcGroupNotFoundException is thrown.
	 */
	public tcResultSet getAssignedObjectPermissions(long key)
		                                        throws tcAPIException,
		                                               tcGroupNotFoundException {
		return (new tcMetaDataSet	(getAssignedObjectPermissionsData(key), getDataBase()));
	}

	/**
	 * Returns one row per permission the group holds. Each row is joined to its window, and two
	 * window descriptions are left out. A data object with no window row does not appear.
	 */
	private tcDataSetData getAssignedObjectPermissionsData(long key)
		                                        throws tcAPIException,
		                                               tcGroupNotFoundException {
  	    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAssignedObjectPermissionsData"));

		StringBuffer query = new StringBuffer();
		tcDataSet dataSet = new tcDataSet();

		try {
		    tcDataSet ugpDataSet = new tcDataSet();

		    ugpDataSet.setQuery( getDataBase(), "select ugp_key from ugp where ugp_key=" + key );
	        ugpDataSet.executeQuery();
		    // The existence check comes first, so an unknown group gives tcGroupNotFoundException
		    // instead of an empty result.
		    if (ugpDataSet.getRowCount() == 0) {
		        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAssignedObjectPermissionsData", "Group does not exist."));
		    	throw new tcGroupNotFoundException();
	    	}

		    query.append("select sel.sel_key, ugp.ugp_key, dob.dob_key, ");
		    query.append("ugp.ugp_name, dob.dob_name, win_window_desc, ");
		    query.append("sel.sel_insert_allow, sel.sel_update_allow, ");
		    query.append("sel.sel_delete_allow, sel.sel_rowver ");
		    query.append("from sel sel, ugp ugp, dob dob, ");
		    query.append("win win where sel.ugp_key=ugp.ugp_key ");
		    query.append("and sel.dob_key=dob.dob_key ");
		    query.append("and win.win_window_desc not in ('Adapter Manager', 'Structure Utility')");
		    query.append("and dob.dob_key = win.dob_key and ugp.ugp_key=");
		    query.append(key);

	        dataSet.setQuery( getDataBase(), query.toString() );
	        dataSet.executeQuery();

	  	    apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAssignedObjectPermissionsData"));
		    return (dataSet.getDataSetData());

		} catch (tcDataSetException e) {
	        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAssignedObjectPermissionsData", "Error occurred while selecting assigned Object Permissions"));
	        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAssignedObjectPermissionsData", e.getMessage()), e);
	    	throw new tcAPIException("Error occurred while selecting assigned Object Permissions");
		}
	}

	/**
	 * Wraps in a result set the data objects that the group holds no permission over.
	 */
	public tcResultSet getUnassignedObjectPermissions(long key)
		                                          throws tcAPIException,
		                                                 tcGroupNotFoundException {
		return (new tcMetaDataSet	(getUnassignedObjectPermissionsData(key), getDataBase()));
	}

	/**
	 * Lists the windowed data objects that are not among those the group already has a SEL row
	 * for. Unlike the assigned list, no window descriptions are excluded here.
	 */
	private tcDataSetData getUnassignedObjectPermissionsData(long key)
                                              		  throws tcAPIException,
                                              				 tcGroupNotFoundException {
  	    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getUnassignedObjectPermissionsData"));

		StringBuffer query = new StringBuffer();
		tcDataSet dataSet = new tcDataSet();

		try {
		    tcDataSet ugpDataSet = new tcDataSet();

        	ugpDataSet.setQuery( getDataBase(), "select ugp_key from ugp where ugp_key=" + key );
        	ugpDataSet.executeQuery();
        	// An unknown group is reported as an error rather than listing every data object as
        	// unassigned.
        	if (ugpDataSet.getRowCount() == 0) {
            	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedObjectPermissionsData", "Group does not exist."));
            	throw new tcGroupNotFoundException();
        	}

        	query.append("select dob.dob_key, dob.dob_name, win.win_window_desc ");
        	query.append("from dob dob, win win ");
        	query.append("where dob.dob_key = win.dob_key and dob.dob_key not in(");
        	query.append("select distinct(dob.dob_key) from sel sel, ugp ugp, dob dob, win win ");
        	query.append("where sel.ugp_key=ugp.ugp_key and sel.dob_key=dob.dob_key ");
		    query.append("and dob.dob_key = win.dob_key and ugp.ugp_key=");
        	query.append(key);
        	query.append(")");

		    dataSet.setQuery( getDataBase(), query.toString() );
		    dataSet.executeQuery();

		    apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getUnassignedObjectPermissionsData"));
		    return (dataSet.getDataSetData());

		} catch (tcDataSetException e) {
		    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedObjectPermissionsData", "Error occurred while selecting unassigned Object Permissions"));
	        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedObjectPermissionsData", e.getMessage()), e);
    		throw new tcAPIException("Error occurred while selecting unassigned Object Permissions");
		}
	}


	/**
	 * getAllObjectPermissions
	 * @see Thor.API.Operations.tcGroupOperationsIntf#getAllObjectPermissions()
	 * @return tcResultSet
	 * @exception tcAPIException
	 */	
	public tcResultSet getAllObjectPermissions()
		throws tcAPIException {
			// The data set is wrapped with the database handle, so callers receive it as a
			// tcResultSet.
			return new tcMetaDataSet(getAllObjectPermissionsData(), getDataBase());
	}

	/**
	 * Lists each data object that has window rows. The inner join on dob_key drops data objects
	 * with no win row, and a data object with several windows appears once per window.
	 */
	private tcDataSetData getAllObjectPermissionsData() throws tcAPIException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAllObjectPermissionsData"));		
		StringBuffer p_query_string = new StringBuffer();
		tcDataSet p_data_set = new tcDataSet();

		try {
			p_query_string.append("select dob.dob_key, dob.dob_name, win_window_desc ");
			p_query_string.append("from dob dob, win win ");
			p_query_string.append("where dob.dob_key = win.dob_key");
			p_data_set.setQuery(this.getDataBase(), p_query_string.toString());
			p_data_set.executeQuery();
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAllObjectPermissionsData"));
			return p_data_set.getDataSetData();
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllObjectPermissionsData", "Error occurred while selecting all Object Permissions"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllObjectPermissionsData", e.getMessage()), e);
			throw new tcAPIException("Error occurred while selecting all Object Permissions");
		}
	}


	/**
	 * updateObjectPermission
	 * @see Thor.API.Operations.tcGroupOperationsIntf#updateObjectPermission(long, long, java.util.Map)
	 * @param groupKey long
	 * @param objectKey long
	 * @param mappings java.util.Map
	 * @exception tcAPIException
	 * @exception tcGroupNotFoundException
	 * @exception tcDataObjectNotFoundException
	 */	
	public void updateObjectPermission(long groupKey, long objectKey, Map mappings)
		throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException {
			// The caller's map is converted to a tcMapping array first. Attribute names are
			// checked against the sel columns in updateObjectPermissionData.
			updateObjectPermissionData(groupKey, objectKey, this.getMapping(mappings)); 			
	}

	/**
	 * The group and the data object must both exist. Only the sel row for this exact group and
	 * data object pair is loaded and saved. Every mapping must name a sel column, or the whole
	 * update is rejected before anything is written.
	 */
	private void updateObjectPermissionData(long groupKey, long objectKey, tcMapping mappings[])
		throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/updateObjectPermissionData"));
		StringBuffer p_query_string = new StringBuffer();
		tcDataSet p_data_set = new tcDataSet();
		tcDataSet p_column_set = new tcDataSet();
		try {
			p_query_string.append("select ugp_key from ugp where ugp_key=");
			p_query_string.append(groupKey);
			p_data_set.setQuery(this.getDataBase(), p_query_string.toString());
			p_data_set.executeQuery();
			// No ugp row means the group key is unknown, so the caller gets
			// tcGroupNotFoundException instead of a generic API error.
			if (p_data_set.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateObjectPermissionData", "User group with key '" + groupKey + "' does not exist."));
				throw new tcGroupNotFoundException("User group with key '" + groupKey + "' does not exist.");
			}
			p_query_string = new StringBuffer();
			p_query_string.append("select dob.dob_key from dob dob where dob.dob_key=");
			p_query_string.append(objectKey);
			p_data_set.setQuery(this.getDataBase(), p_query_string.toString());
			p_data_set.executeQuery();
			if (p_data_set.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermission", "Data Object Not Found."));
				throw new tcDataObjectNotFoundException();
			}
			p_query_string.delete(0,p_query_string.length());
			p_query_string.append("select sel.sel_rowver as selRowVer, sel.sel_key as selKey ");
			p_query_string.append("from sel sel where sel.ugp_key=");
			p_query_string.append(groupKey);
			p_query_string.append(" and sel.dob_key=");
			p_query_string.append(objectKey);
			tcDataSet p_sel_data_set = new tcDataSet();
			p_sel_data_set.setQuery(this.getDataBase(),p_query_string.toString());
			p_sel_data_set.executeQuery();
			// The sel key and row version come from the row matching both keys. The row version
			// goes to tcSEL exactly as it was read.
			tcSEL p_WinSec = new tcSEL(this,p_sel_data_set.getString("selKey"),Long.toString(groupKey),Long.toString(objectKey),
										p_sel_data_set.getByteArray("selRowVer"));
			// Errors left over from an earlier call are cleared, so the check after save() only
			// sees this record's errors.
			this.clearErrors();
			p_WinSec.addErrorReceiver(this);
			p_query_string.delete(0,p_query_string.length());
			p_query_string.append("select sel_key, dob_key, ugp_key, sel_rowver, sel_insert_allow, ");
			// The condition 1=2 never matches, so this query returns no rows. It only supplies the
			// sel column names used to validate the mapping names below.
			p_query_string.append("sel_update_allow, sel_delete_allow, sel_note from sel where 1=2");
			p_column_set.setQuery(this.getDataBase(), p_query_string.toString());
			p_column_set.executeQuery();
			mappings = getColumnNameMap(mappings);
			// Names are compared case-insensitively against the eight probed columns. The
			// exception is thrown only after the last column fails to match, so a name is rejected
			// only when it matches no column. For example, "SEL_NOTE" passes, while "sel_notes"
			// fails on the eighth comparison.
			for (int i=0; i < mappings.length; i++) {
				String attrName = mappings[i].name;
				for (int j=0; j < p_column_set.getColumnCount(); j++) {
					if (attrName.equalsIgnoreCase(p_column_set.getColumnName(j)))
						break;
					else {
						if (j == p_column_set.getColumnCount()-1 ) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateObjectPermissionData", "'" + attrName + "' is " + "not a valid attribute name."));
							throw new tcAPIException("'" + attrName + "' is " + "not a valid attribute name.");
						}
					}
				}
				// The value is set under the caller's spelling of the name, which has already
				// matched a column ignoring case.
				p_WinSec.setString(attrName,mappings[i].value);
			}
			boolean p_blnRetnVal = p_WinSec.save();
			tcError maoErrors[] = null;
			tcError maoRejections[] = null;
			// Errors take precedence over rejections, and only the first entry of either list is
			// reported. The error receiver is removed before any throw, so this bean does not stay
			// attached to the record.
			if (p_blnRetnVal == false) {
				maoErrors = p_WinSec.getErrors();
				maoRejections = p_WinSec.getRejections();
				p_WinSec.removeErrorReceiver(this);
				if (maoErrors.length>0){
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateObjectPermissionData", "maoErrors:"+maoErrors[0].isDescription));
					tcAPIException te = new tcAPIException();
					te.SetErrorCode(maoErrors[0].isCode);
					te.SetMessage(maoErrors[0].isDescription);
					te.setSeverity(maoErrors[0].isSeverity);
					throw te;
				}
				else if (maoRejections.length>0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateObjectPermissionData", "maoRejections:"+maoRejections[0].isDescription));
					tcAPIException te = new tcAPIException();
					te.SetErrorCode(maoRejections[0].isCode);
					te.SetMessage(maoRejections[0].isDescription);
					te.setSeverity(maoRejections[0].isSeverity);
					throw te;
				}
				else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateObjectPermissionData", "Error occurred while updating Object Permission."));
					throw new tcAPIException("Error occurred while updating Object Permission.");
				}
			}
			p_WinSec.removeErrorReceiver(this);
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateObjectPermissionData", "Error occurred while updating group."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateObjectPermissionData", e.getMessage()), e);
			throw new tcAPIException("Error occurred while updating group.");
		}
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/updateObjectPermissionData"));
	}

	/**
	 * deleteGroup
	 * @see Thor.API.Operations.tcGroupOperationsIntf#deleteGroup(long)
	 * @param groupKey long
	 * @exception tcAPIException
	 * @exception tcGroupNotFoundException 
	 */	
	public void deleteGroup(long groupKey)
		throws tcAPIException, tcGroupNotFoundException {
		// Deletes one group through tcUGP, using the row version read just before the delete. An
		// unknown key raises tcGroupNotFoundException.
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/deleteGroup"));
		tcDataSet p_data_set = new tcDataSet();
		String p_query_string = "select ugp_key as ugpKey, ugp_rowver as ugpRowVer from ugp where ugp_key = " + groupKey;

		try {
			p_data_set.setQuery(this.getDataBase(), p_query_string);
			p_data_set.executeQuery();
			if (p_data_set.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroup", "Group with key '" + groupKey + "' does not exist."));
				throw new tcGroupNotFoundException("Group with key '" + groupKey + "' does not exist.");
			}

			tcUGP oUGP = new tcUGP((tcOrbServerObject)this.getDataBase(), p_data_set.getString("ugpKey"), p_data_set.getByteArray("ugpRowVer"));
			this.clearErrors();
			oUGP.addErrorReceiver(this);

			// Audit change
			    long lUserKey = 0;
			    // The audit reason needs a numeric user key. A database user name that is not a
			    // number ends the call with tcAPIException before anything is deleted.
			    try{
			  lUserKey = Long.parseLong(this.getDataBase().getUser());
			    }
			    catch(Exception e){
			  throw new tcAPIException(e.getMessage());
			    }
			    AuditEngine ae = AuditEngine.getAuditEngine(this.getDataBase());

			    // The "API" reason is pushed just before delete() and popped on both the failure
			    // path and the success path, so the pushes and pops stay paired.
			    ae.pushReason("API", lUserKey);
			    // Audit change done
			    boolean blnRetnVal = oUGP.delete();
			    
			    if (!blnRetnVal) {
				// Audit change
				ae.popReason();
				
				tcError maoErrors[] = oUGP.getErrors();
				tcError maoRejections[] = oUGP.getRejections();
				oUGP.removeErrorReceiver(this);
				// As in the update, errors are reported before rejections, and only the first
				// entry of either is used.
				if (maoErrors.length > 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroup", "maoErrors:"+maoErrors[0].isDescription));
					tcAPIException te = new tcAPIException();
					te.SetErrorCode(maoErrors[0].isCode);
					te.SetMessage(maoErrors[0].isDescription);
					te.setSeverity(maoErrors[0].isSeverity);
					throw te;
				} else if (maoRejections.length > 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroup", "maoRejections:"+maoRejections[0].isDescription));
					tcAPIException te = new tcAPIException();
					te.SetErrorCode(maoRejections[0].isCode);
					te.SetMessage(maoRejections[0].isDescription);
					te.setSeverity(maoRejections[0].isSeverity);
					throw te;
				} else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroup", "Error occurred while deleting an organization."));
					throw new tcAPIException("Error occurred while deleting an organization.");
				}
			}
			    
			    // Audit change
			    ae.popReason();
			    
		    oUGP.removeErrorReceiver(this);
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroup", "Error occurred while deleting an organization."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroup", e.getMessage()), e);
			throw new tcAPIException("Error occurred while deleting an organization.");
		}
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/deleteGroup"));

	}

	/**
	 * deleteGroups
	 * @see Thor.API.Operations.tcGroupOperationsIntf#deleteGroups(long[])
	 * @param groupKeys long[]
	 * @exception tcAPIException
	 * @exception tcGroupNotFoundException
	 */	
	public void deleteGroups(long[] groupKeys)
		throws tcAPIException, tcGroupNotFoundException {
		// Deletes several groups as one unit. The whole call is refused if the array is empty, if
		// it contains a protected group, or if any key does not exist.
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/deleteGroups"));

		StringBuffer p_query_string = new StringBuffer();
		StringBuffer p_where_string = new StringBuffer();
		tcDataSet p_data_set = new tcDataSet();
		long lRowCount = 0;

		int iSystemKey = -1;
		// An empty array is reported as tcGroupNotFoundException, not as a silent no-op.
		if (groupKeys.length == 0 ) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", "nothing to delete"));
			throw new tcGroupNotFoundException("nothing to delete");
		}

		// check for System objects in array
		String sSysObject = null;
		int iTemp = groupKeys.length;
		int i = 0;
		int j = 0;
		try {
			tcDataSet p_tempdata_set = new tcDataSet();
			// These four named groups may not be deleted. Any of their keys in the input causes
			// DOBJ.INVALID_DELETE before any row is read or deleted.
			p_tempdata_set.setQuery(this.getDataBase(),"select UGP_KEY from ugp where ugp_name IN ('SYSTEM ADMINISTRATORS','OPERATORS','ALL USERS','SELF OPERATORS')");
			p_tempdata_set.executeQuery();
			long[] keyArr = new long[(int)p_tempdata_set.getRowCount()];
			for (i=0;i<iTemp;i++)
	    {

				for (j=0;j<p_tempdata_set.getRowCount();j++)
				{
				    p_tempdata_set.goToRow(j);
				    keyArr[j] = p_tempdata_set.getLong("UGP_KEY");
				    if (groupKeys[i]==keyArr[j])
				    {
				        tcAPIException te = new tcAPIException();
				      	te.SetErrorCode("DOBJ.INVALID_DELETE");
					throw te;
				    }	    
				}

		}
		}
		catch(tcDataSetException tde)
		{
		    // A failure in this lookup is only logged, and the method goes on without the
		    // protected-group check.
		    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", tde.getMessage()), tde);
		}
		
		// Builds the IN list from the keys. For example, {5, 9} gives "in(5, 9)". The list is not
		// empty here, because an empty array was rejected above.
		p_where_string.append(groupKeys[0]);
		for (i = 1 ;i < groupKeys.length;i++)
		{
			p_where_string.append(", ");
			p_where_string.append(groupKeys[i]);
		}

		p_query_string.append("select ugp_key as ugpKey, ugp_rowver as ugpRowVer ");
		p_query_string.append("from ugp where ugp_key in(");
		p_query_string.append(p_where_string.toString());
		p_query_string.append(")");

		try {
			p_data_set.setQuery(this.getDataBase(), p_query_string.toString());
			p_data_set.executeQuery();
			// Each key must match exactly one row. Duplicate keys also fail this check: {5, 5}
			// returns one row against a length of 2, which is reported as not found.
			if (p_data_set.getRowCount() != groupKeys.length) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", "One or many of the group keys do not exist."));
				throw new tcGroupNotFoundException("One or many of the group keys do not exist.");
			}
			lRowCount = p_data_set.getRowCount();
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", "Error occurred while getting group information."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", e.getMessage()), e);
			throw new tcAPIException("Error occurred while getting group information.");
		}

		try {
			// All deletes share one transaction. The first failed delete rolls back the deletes
			// already made in it and stops the loop.
			this.getDataBase().startTransaction(true);

			// Audit change
			AuditEngine ae = AuditEngine.getAuditEngine(this.getDataBase());

			for (i = 0; i < lRowCount; i++) {
				p_data_set.goToRow(i);
				tcUGP oUGP = new tcUGP((tcOrbServerObject)this.getDataBase(), p_data_set.getString("ugpKey"),p_data_set.getByteArray("ugpRowVer"));
				this.clearErrors();
				oUGP.addErrorReceiver(this);

				// Audit change
				ae.pushReason("API", Long.parseLong(this.getDataBase().getUser()));
		
				boolean blnRetnVal = oUGP.delete();
				if (!blnRetnVal) {
					// Audit change
					ae.popReason();
					tcError maoErrors[] = oUGP.getErrors();
					tcError maoRejections[] = oUGP.getRejections();
					oUGP.removeErrorReceiver(this);
					// The rollback is done before the exception is built, so nothing from this
					// call is committed when a delete fails.
					if (this.getDataBase().isUserTransaction())
						this.getDataBase().rollbackTransaction();
					if (maoErrors.length > 0) {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", "maoErrors:"+maoErrors[0].isDescription));
						throw new tcAPIException(maoErrors[0].isCode,maoErrors[0].isDescription);
					} else if (maoRejections.length > 0) {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", "maoRejections:"+maoRejections[0].isDescription));
						throw new tcAPIException(maoRejections[0].isCode,maoRejections[0].isDescription);
					} else {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", "Error occurred while deleting group."));
						throw new tcAPIException("Error occurred while deleting group.");
					}
				}
				
				// Audit change
				ae.popReason();
			
				oUGP.removeErrorReceiver(this);
			}
			// Commits only when this is a user transaction, mirroring the rollback checks.
			if (this.getDataBase().isUserTransaction())
				this.getDataBase().commitTransaction();
		} catch (tcDataAccessException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", e.getMessage()), e);
			throw new tcAPIException(e.toString());
		} catch (tcClientDataAccessException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", e.getMessage()), e);
			throw new tcAPIException(e.toString());
		} catch (tcDataSetException e) {
			// A data set failure inside the loop also rolls back. A failure during that rollback
			// is reported in place of the original error.
			try {
				if (this.getDataBase().isUserTransaction())
					this.getDataBase().rollbackTransaction();
			} catch (tcDataAccessException dae) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", dae.getMessage()), dae);
				throw new tcAPIException(dae.toString());
			} catch (tcClientDataAccessException cdae) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", cdae.getMessage()), cdae);
				throw new tcAPIException(cdae.toString());
			}
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", "Error occurred while deleting group."));
			throw new tcAPIException("Error occurred while deleting group.");
		}
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/deleteGroups"));
	}

	/**
	 * getAllMembers
	 * @see Thor.API.Operations.tcGroupOperationsIntf#getAllMembers(long)
	 * @param groupKey long
	 * @return tcResultSet
	 * @exception tcGroupNotFoundException
	 * @exception tcAPIException
	 */	
	public tcResultSet getAllMembers(long groupKey) throws tcGroupNotFoundException, tcAPIException {
		return new tcMetaDataSet(getAllMembersData(groupKey),getDataBase());
	}

	/**
	 * Returns the direct member groups and member users of one group in a single data set. Each
	 * row is tagged "G" or "U" in MemberType and carries a combined MEMBERPRIORITY. An unknown
	 * group key raises tcGroupNotFoundException.
	 */
	private tcDataSetData getAllMembersData(long groupKey) throws tcAPIException, tcGroupNotFoundException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAllMembersData"));
		try {
			tcDataSet p_data_set = new tcDataSet();
			tcDataSet p_gpgdata_set = new tcDataSet();
			tcDataSet p_usgdata_set = new tcDataSet();
			p_data_set.setQuery(this.getDataBase(),
					"select ugp_key from ugp where ugp_key="+groupKey);
			p_data_set.executeQuery();
			if (p_data_set.getRowCount()==0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMembersData", "Group does not exist."));
				throw new tcGroupNotFoundException();
			}
			String p_gpg_query =
					"select ugp.ugp_key, ugp.ugp_name, gpg.gpg_priority, '' as MemberType from ugp ugp, gpg gpg "+
						"where ugp.ugp_key=gpg.gpg_ugp_key and gpg.ugp_key="+groupKey+" order by gpg.gpg_priority";
			p_gpgdata_set.setQuery(this.getDataBase(), p_gpg_query);
			p_gpgdata_set.executeQuery();
			String p_usg_query =
					"select distinct usr.usr_key, usr.usr_login, usr.usr_first_name, usr.usr_last_name, usg.usg_priority, '' as MemberType "+
								"from usr usr, usg usg where usr.usr_key=usg.usr_key and usg.ugp_key="+groupKey+" order by usg.usg_priority";
			p_usgdata_set.setQuery(this.getDataBase(), p_usg_query);
			p_usgdata_set.executeQuery();
			// The user rows and the group rows have different columns. Adding the missing columns
			// lets copyCommonColumns move user rows into the group data set.
			p_usgdata_set.addMissingColumns(p_gpgdata_set);
			// MEMBERPRIORITY holds one sort key for both kinds of rows.
			p_gpgdata_set.addColumn(new tcColumn("MEMBERPRIORITY", "column for combined priority", 8, 0, 0, 0, false));
			// These counts are read before user rows are appended, so lGpgRowCount still counts
			// only the member groups.
			long lUsgRowCount = p_usgdata_set.getRowCount();
			long lGpgRowCount = p_gpgdata_set.getRowCount();
			// Each user row becomes a new row in the group data set, so the result starts with
			// group rows and ends with user rows.
			for (int i=0;i<lUsgRowCount;i++) {
				p_usgdata_set.goToRow(i);
				p_gpgdata_set.insertRow();
				p_gpgdata_set.copyCommonColumns(p_usgdata_set);
			}
			// A nonzero ugp_key marks a group row, otherwise a nonzero usr_key marks a user row. A
			// nonzero usg_priority wins for MEMBERPRIORITY, otherwise gpg_priority is used. For
			// example, a user with usg_priority 3 gets 3, and a group with gpg_priority 2 and no
			// usg_priority gets 2.
			for (int i=0;i<p_gpgdata_set.getRowCount();i++) {
				p_gpgdata_set.goToRow(i);
				if (p_gpgdata_set.getLong("ugp_key")!=0)
					p_gpgdata_set.setString("MemberType","G");
				else if (p_gpgdata_set.getLong("usr_key")!=0)
						p_gpgdata_set.setString("MemberType","U");
				long l_usg_priority = p_gpgdata_set.getLong("usg_priority");
				if (l_usg_priority!=0)
					p_gpgdata_set.setLong("MEMBERPRIORITY",l_usg_priority);
				else p_gpgdata_set.setLong("MEMBERPRIORITY",p_gpgdata_set.getLong("gpg_priority"));
			}
			// Applies only when the group has user members and no member groups. The rows are
			// sorted on MEMBERPRIORITY, and the row then at position 0 is removed.
			if (lGpgRowCount==0&&lUsgRowCount!=0) {
				p_gpgdata_set.sort("MEMBERPRIORITY",true);
				p_gpgdata_set.goToRow(0);
				p_gpgdata_set.deleteRow();
			}
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAllMembersData"));
			return p_gpgdata_set.getDataSetData();
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMembersData", "Error occurred while getting members information"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMembersData", e.getMessage()), e);
			throw new tcAPIException("Error occurred while getting members information");
		}
	}

    /**
     * This method retrieves members of a group on the basis of tcDataSet parameters.
     *
     * @param iGroupKey Represents KEY column of the group.
     * @param iStartRow Represents the starting row number.
     * @param iPageSize Represents the number of rows to be retrieved.
     * @param iSortByColumnName Represents the comma separated names of the columns the result has to be sorted by.
     * @param getDirectOnly Passed to the procedure as 1 when true, 0 otherwise.
     * @return tcResultSet Represents group members.
     * @exception tcAPIException if an error occurs.
     *            tcGroupNotFoundException if the group is not found.
     */
    public tcResultSet getAllMembers(long iGroupKey, int iStartRow, int iPageSize,
                                     String iSortByColumnName, boolean getDirectOnly)
                              throws tcAPIException, tcGroupNotFoundException
    {
        CallableStatementUtil callStatement = new CallableStatementUtil();
        String thiscolums = "";
        int totalRows = 0;
        try
        {
            // Each comma-separated sort name is trimmed and mapped through getColumnName, and the
            // results are joined with " , ". For example, "a, b" becomes the mapped a, then " , ",
            // then the mapped b. A null or empty argument leaves the sort list empty.
            if ((iSortByColumnName != null) && (iSortByColumnName.length() > 0))
            {
                String[] columnNames = iSortByColumnName.split(",");
                for (int i = 0; i < columnNames.length; i++)
                {
                    if (thiscolums.equalsIgnoreCase(""))
                    {
                        thiscolums = getColumnName(columnNames[i].trim());
                    }
                    else
                    {
                        thiscolums = thiscolums + " , " + getColumnName(columnNames[i].trim());
                    }
                }
            }
            // The cache key combines the group key and the database user, for example
            // "API:getAllMembers:GroupKey=12:UserKey=1". Two callers then never share a count for
            // the same group.
            String cacheKey = "API:getAllMembers:GroupKey=" + iGroupKey;
            cacheKey = cacheKey + ":UserKey=" + getDataBase().getUser();
            callStatement.setStatement(getDataBase(),
                                "{ call XL_SP_GetAllDirectGroupMembers( ?,?,?,?,?,?,?,?,? ) }");
            // Parameters 2, 3 and 6 are outputs: the total count, the cursor of rows and the
            // status. Parameters 1, 4, 5, 7, 8 and 9 are inputs.
            callStatement.setOutputInt(2);
            callStatement.setOutputCursor(3);
            callStatement.setOutputInt(6);
            callStatement.setLong(1, iGroupKey);
            callStatement.setLong(4,iStartRow);
            callStatement.setLong(5,iPageSize);
            callStatement.setString(7, thiscolums);
            if (getDirectOnly)
                callStatement.setInt(8,1);
            else
                callStatement.setInt(8,0);
            String userKey = null;
            boolean getTotalCountFlag = false;
            Integer totalCount = null;
            // The total row count is cached per group and per calling user. The procedure is asked
            // to count (parameter 9 set to 1) only on a cache miss. Otherwise the cached Integer
            // is reused, so later pages skip the count.
            if ((totalCount = (Integer) CacheUtil.getCachedObject(cacheKey,"StoredProcAPI")) ==  null)
            {
                getTotalCountFlag = true;
            }
            
            // This flag must agree with the cache lookup above. If parameter 9 is 0, output
            // parameter 2 is not read, and totalCount has to be non-null for the else branch
            // below.
            if (getTotalCountFlag)
                callStatement.setInt(9,1);
            else
                callStatement.setInt(9, 0);
            callStatement.execute();
            // Output parameter 6 set to -1 is how the procedure reports an unknown group key. That
            // case is turned into tcGroupNotFoundException rather than an empty page.
            if (callStatement.getInt(6) == -1)
            {
                throw new tcGroupNotFoundException("Group not found...");
            }
            // A count is stored only when it was actually fetched. A cached count therefore stays
            // in use until the cache entry itself is replaced or expires.
            if (getTotalCountFlag)
            {
                totalRows = callStatement.getInt(2);
                CacheUtil.putObjectIntoCache(cacheKey,new Integer(totalRows),"StoredProcAPI");
            }
            else
                totalRows = totalCount.intValue();
        }
        catch (tcDataAccessException ex)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/getAllMembers",
                                                   "Error occurred while getting all member users"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/getAllMembers",
                                                   ex.getMessage()), ex);
            throw new tcAPIException("Error executing procedure XL_SP_GetAllDirectGroupMembers");
        }
        catch (tcDataSetException ex)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/getAllMembers",
                                                   "Error occurred while getting all member users"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/getAllMembers",
                                                   ex.getMessage()), ex);
            throw new tcAPIException(
                            "Error executing procedure XL_SP_GetAllDirectGroupMembers");
        }
        catch (tcClientDataAccessException ex)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/getAllMembers",
                                                   "Error occurred while getting all member users"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/getAllMembers",
                                                   ex.getMessage()), ex);
            throw new tcAPIException("Error executing procedure XL_SP_GetAllDirectGroupMembers.  Could not get user key from getDataBase()");
        }
        // The total is written into the data set after the call. A caller can then page through
        // rows while still seeing the full count, whether it came from the procedure or from the
        // cache.
        callStatement.getDataSetData().inTotalRows = totalRows;
        return new tcMetaDataSet(callStatement.getDataSetData(), getDataBase());
    }

    /**
     * This method removes all member users and member groups from the group.
     *
     * @param iGroupKey Represents the KEY column of the group from which the members are to be removed.
     * @exception tcAPIException if an error occurs.
     *            tcGroupNotFoundException if the group is not found.
     */
    public void removeAllMembers(long iGroupKey)
        throws tcGroupNotFoundException, tcAPIException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcGroupOperationsBean/removeAllMembers"));
        // Each membership row carries its own row version, and that version is handed to the
        // delete as an optimistic concurrency check. A row changed since it was read will fail to
        // delete.
        byte[] rowVersion = new byte[0];
        try
        {
            tcDataSet dsQueryResult = new tcDataSet();
            dsQueryResult.setQuery(getDataBase(),
                                   "select ugp_key from ugp where ugp_key="
                                                 + iGroupKey);
            dsQueryResult.executeQuery();
            // The group is checked first, so a missing group raises tcGroupNotFoundException
            // instead of silently deleting nothing.
            if (dsQueryResult.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                       "tcGroupOperationsBean/removeAllMembers",
                                                       "Group does not exist."));
                throw new tcGroupNotFoundException();
            }

            dsQueryResult.setQuery(getDataBase(), "select ugp_key, usr_key, usg_rowver from usg where ugp_key="
                                                 + iGroupKey);
            dsQueryResult.executeQuery();

            // Member users are removed first and member groups second. The first failing delete
            // stops the whole method, so earlier deletes in this call are not undone here.
            AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
            for (int rowNumber = 0; rowNumber < dsQueryResult.getRowCount();
                 rowNumber++)
            {
                dsQueryResult.goToRow(rowNumber);
                rowVersion = dsQueryResult.getByteArray("usg_rowver");

                tcUSG tmpUSG = new tcUSG((tcOrbServerObject) getDataBase(),
                                         dsQueryResult.getString("usr_key"),
                                         Long.toString(iGroupKey),
                                         rowVersion);
                tmpUSG.addErrorReceiver(this);

                // An audit reason is pushed before each delete. It is popped on both the success
                // and the failure path, so the reason stack stays balanced for every row.
                auditEngine.pushReason("API", Long.parseLong((getDataBase().getUser())));
                if (!tmpUSG.delete())
                {
                    auditEngine.popReason();
                    tcError[] maoErrors = tmpUSG.getErrors();
                    tcError[] maoRejections = tmpUSG.getRejections();

                    // Errors take priority over rejections. Only the first entry of each is turned
                    // into the thrown exception's code, message and severity.
                    if (maoErrors.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcGroupOperationsBean/removeAllMembers",
                                "maoErrors:" +  maoErrors[0].isDescription));
                        tcAPIException apiException = new tcAPIException();
                        apiException.SetErrorCode(maoErrors[0].isCode);
                        apiException.SetMessage(maoErrors[0].isDescription);
                        apiException.setSeverity(maoErrors[0].isSeverity);
                        throw apiException;
                    }

                    if (maoRejections.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcGroupOperationsBean/removeAllMembers",
                                "maoRejections:" + maoRejections[0].isDescription));
                        tcAPIException apiException = new tcAPIException();
                        apiException.SetErrorCode(maoRejections[0].isCode);
                        apiException.SetMessage(maoRejections[0].isDescription);
                        apiException.setSeverity(maoRejections[0].isSeverity);
                        throw apiException;
                    }

                    // A delete that failed with no error and no rejection still ends in a generic
                    // tcAPIException.
                    apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcGroupOperationsBean/removeAllMembers",
                            "Error occurred while removing member user"));
                    throw new tcAPIException("Error occurred while removing member user");
                }
                else
                {
                    auditEngine.popReason();
                    tmpUSG.removeErrorReceiver(this);
                }
            }

            // This second query reuses the same data set, replacing the user membership rows with
            // the member group rows of this group.
            dsQueryResult.setQuery(getDataBase(), "select ugp_key, gpg_ugp_key, gpg_rowver from gpg where ugp_key="
                                                 + iGroupKey);
            dsQueryResult.executeQuery();

            for (int rowNumber = 0; rowNumber < dsQueryResult.getRowCount();
                 rowNumber++)
            {
                dsQueryResult.goToRow(rowNumber);
                rowVersion = dsQueryResult.getByteArray("gpg_rowver");

                tcGPG tmpGPG = new tcGPG((tcOrbServerObject) getDataBase(),
                                         dsQueryResult.getString("gpg_ugp_key"),
                                         Long.toString(iGroupKey),
                                         rowVersion);
                tmpGPG.addErrorReceiver(this);

                auditEngine.pushReason("API", Long.parseLong((getDataBase().getUser())));
                if (!tmpGPG.delete())
                {
                    auditEngine.popReason();
                    tcError[] maoErrors = tmpGPG.getErrors();
                    tcError[] maoRejections = tmpGPG.getRejections();

                    if (maoErrors.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcGroupOperationsBean/removeAllMembers",
                                "maoErrors:" +  maoErrors[0].isDescription));
                        tcAPIException apiException = new tcAPIException();
                        apiException.SetErrorCode(maoErrors[0].isCode);
                        apiException.SetMessage(maoErrors[0].isDescription);
                        apiException.setSeverity(maoErrors[0].isSeverity);
                        throw apiException;
                    }

                    if (maoRejections.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcGroupOperationsBean/removeAllMembers",
                                "maoRejections:" + maoRejections[0].isDescription));
                        tcAPIException apiException = new tcAPIException();
                        apiException.SetErrorCode(maoRejections[0].isCode);
                        apiException.SetMessage(maoRejections[0].isDescription);
                        apiException.setSeverity(maoRejections[0].isSeverity);
                        throw apiException;
                    }

                    apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcGroupOperationsBean/removeAllMembers",
                            "Error occurred while removing member group"));
                    throw new tcAPIException("Error occurred while removing member group");
                }
                else
                {
                    auditEngine.popReason();
                    tmpGPG.removeErrorReceiver(this);
                }
            }

        }
        catch (tcGroupNotFoundException ex)
        {
            throw ex;
        }
        catch (tcAPIException ex)
        {
            throw ex;
        }
        catch (Exception ex) // Catch All exception
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/removeAllMembers",
                                                   "Error occurred while removing member user/group"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/removeAllMembers",
                                                   ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while removing member user/group");
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcGroupOperationsBean/removeAllMembers"));
    }

    /** This method returns a comma separated list of the parent group keys of the
     * groups whose name matches the SUBGROUPNAME entry of the filter, which is
     * removed from the filter. Returns "-1" if no parent group is found.
     */
    private String getParentGroupList(String iSubGroupName, Map iFilterExpression)
            throws tcAPIException
    {
        amLogger.debug(LoggerMessages
                .getMessage("EnteredMethodDebug",
                            "tcGroupOperationsBean/getParentGroupList"));
        try
        {
            // The SUBGROUPNAME entry is read and then removed from the caller's map. After this
            // call the remaining filter no longer contains it.
            String expressionKey = "SUBGROUPNAME";
            String iSubGroupName1 = (String)iFilterExpression.get(
                    expressionKey);
            iFilterExpression.remove(expressionKey);
            tcDataSet dsMaps = new tcDataSet();
            // Single quotes in the name are escaped before it is placed inside the quoted LIKE
            // pattern. Any wildcards in the value still act as LIKE patterns.
            iSubGroupName1 = StringUtil
                    .escapeSingleQuoteForDBUse(iSubGroupName1);
            StringBuilder query =
                    new StringBuilder("select ugp_key from ugp where ugp_name like ")
                            .append("'")
                            .append(iSubGroupName1)
                            .append("'");
            dsMaps.setQuery(getDataBase(), query.toString());
            dsMaps.executeQuery();

            Object objectValueKey = null;
            // Create a comma seperated string of key values.
            StringBuffer keyValueString = new StringBuffer();
            String keyValue = null;
            tcResultSet amrsGroupKey = null;
            // For every group whose name matches, all of its parent group keys are appended with a
            // trailing comma. A parent shared by two matches appears twice.
            for (int i = 0, j = dsMaps.getRowCount(); i < j; i++)
            {
                dsMaps.goToRow(i);
                objectValueKey = dsMaps.getLong("ugp_key");
                StringBuffer grouplist = new StringBuffer();
                amrsGroupKey =
                        getAllParentGroups(((Long)objectValueKey).longValue());
                int rowCount = amrsGroupKey.getRowCount();
                for (int k = 0; k < rowCount; k++)
                {
                    amrsGroupKey.goToRow(k);
                    keyValue = amrsGroupKey.getStringValue("Groups.Key");
                    grouplist.append(keyValue + ",");
                }
                keyValueString.append(grouplist.toString());
            }

            // An empty result becomes "-1", so the caller always gets a non-empty key list.
            // Otherwise the last comma is dropped; for example, "5,7," becomes "5,7".
            String lookupvalue = keyValueString.toString();
            if (lookupvalue.equals(""))
            {
                amLogger.debug(LoggerMessages
                        .getMessage("DataMethodDebug",
                            "tcGroupOperationsBean/getParentGroupList",
                            "groupList", "<empty>"));
                lookupvalue = "-1";
            }
            else
            {
                if (lookupvalue.endsWith(","))
                    lookupvalue = lookupvalue.substring(0, lookupvalue.length() -
                                                        1);
                amLogger.debug(LoggerMessages
                        .getMessage("DataMethodDebug",
                            "tcGroupOperationsBean/getParentGroupList",
                            "groupList", lookupvalue));
            }
            amLogger.debug(LoggerMessages
                    .getMessage("LeftMethodDebug",
                            "tcGroupOperationsBean/getParentGroupList"));
            return lookupvalue;
        }
        catch (Exception ex)
        {
            amLogger
                    .error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/getParentGroupList",
                        "Error occurred while finding users."));
            amLogger
                    .error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/getParentGroupList",
                        ex.getMessage()), ex);
            throw new tcAPIException(
                    "Error occurred while finding users.");
        }
    }

    /**
     * This method updates data object permissions of a group.
     *
     * @param iGroupKey Represents the KEY column of the group.
     * @param iDataObjectPermissions Represents collection of the data object permissions.
     * @exception tcAPIException if an error occurs.
     *            tcGroupNotFoundException in group(usergroup) not found.
     *            tcDataObjectNotFoundException if there is nothing to update.
     *            tcBulkException to indicate that some errors have occured in case of bulk updation of permission.
     */
    public void updateObjectPermissions(
                           long iGroupKey,
                           DataObjectPermissions[] iDataObjectPermissions)
                    throws tcAPIException, tcGroupNotFoundException,
                           tcDataObjectNotFoundException, tcBulkException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcGroupOperationsBean/updateObjectPermissions"));
        tcDataSet dsQueryResult = null;
        tcSEL selPermission = null;
        String selKey = null;
        java.lang.String generatedKey = null;
        long dataObjectKey = 0;
        boolean insertAllowed = false;
        boolean updateAllowed = false;
        boolean deleteAllowed = false;

        // An empty permission array is rejected before any database access.
        if (iDataObjectPermissions.length == 0)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/updateObjectPermissions",
                                                   "nothing to update"));
            throw new tcDataObjectNotFoundException("nothing to update");
        }

        try
        {
            dsQueryResult = new tcDataSet();
            dsQueryResult.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="
                                                 + iGroupKey);
            dsQueryResult.executeQuery();
            // The group is checked once up front. Failures after this point are collected per data
            // object instead of ending the method.
            if (dsQueryResult.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                       "tcGroupOperationsBean/updateObjectPermissions",
                                                       "Group does not exist."));
                throw new tcGroupNotFoundException("Group does not exists");
            }
        }
        catch (tcDataSetException ex)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/updateObjectPermissions",
                                                   "Error occurred while getting group information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/updateObjectPermissions",
                                                   ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while getting group information.");
        }

        Hashtable htAllErrors = new Hashtable(),
                  htAllCodes = new Hashtable(),
                  htAllSeverity = new Hashtable();

        // Each permission entry is saved independently. A failure is recorded under its data
        // object key and the loop continues, so valid entries are still saved.
        for (int i = 0; i < iDataObjectPermissions.length; i++)
        {
            String dataobjectKey = null;
            try
            {
                dataObjectKey =
                        iDataObjectPermissions[i].getDataObjectKey();
                insertAllowed =
                        iDataObjectPermissions[i].getPermission("Insert");
                updateAllowed =
                        iDataObjectPermissions[i].getPermission("Update");
                deleteAllowed =
                        iDataObjectPermissions[i].getPermission("Delete");
                dataobjectKey = Long.toString(dataObjectKey);

                // Check if the Group is associated with DataObject.
                StringBuffer query = new StringBuffer();
                query.append("select sel.sel_rowver as selRowVer, sel.sel_key as selKey ");
                query.append("from sel sel where sel.ugp_key=");
                query.append(iGroupKey);
                query.append(" and sel.dob_key=");
                query.append(dataObjectKey);

                dsQueryResult = new tcDataSet();
                dsQueryResult.setQuery(getDataBase(), query.toString());
                dsQueryResult.executeQuery();

                // The permission row is built from the existing sel row, using its key and row
                // version. The save is an update of the group's current association with that data
                // object.
                selPermission = new tcSEL(
                        this,
                        dsQueryResult.getString("selKey"),
                        Long.toString(iGroupKey),
                        Long.toString(dataObjectKey),
                        dsQueryResult.getByteArray("selRowVer"));

                selPermission.setBoolean("sel_insert_allow", insertAllowed);
                selPermission.setBoolean("sel_update_allow", updateAllowed);
                selPermission.setBoolean("sel_delete_allow", deleteAllowed);

                // Earlier errors on this bean are cleared before the save reports into it as an
                // error receiver.
                clearErrors();
                selPermission.addErrorReceiver(this);
                apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                                       "tcGroupOperationsBean/updateObjectPermissions",
                                                       "updateObjectPermissions",
                                                       "sel.save()"));
                if (!selPermission.save())
                {
                    tcError[] maoErrors = selPermission.getErrors();
                    tcError[] maoRejections = selPermission.getRejections();
                    selPermission.removeErrorReceiver(this);

                    // As elsewhere, the first error wins over the first rejection. Entries are
                    // keyed by data object key, so a repeated key keeps only its last failure.
                    if (maoErrors.length > 0)
                    {
                        htAllErrors.put(dataobjectKey,
                            maoErrors[0].isDescription);
                        htAllCodes.put(dataobjectKey,
                            maoErrors[0].isCode);
                        htAllSeverity.put(dataobjectKey, maoErrors[0].isSeverity);
                    }
                    else if (maoRejections.length > 0)
                    {
                        htAllErrors.put(dataobjectKey,
                            maoRejections[0].isDescription);
                        htAllCodes.put(dataobjectKey,
                            maoRejections[0].isCode);
                        htAllSeverity.put(dataobjectKey,
                                          maoRejections[0].isSeverity);
                    }
                    else
                    {
                        // No severity is stored here. For such keys the severity array passed to
                        // tcBulkException holds null.
                        htAllErrors.put(
                                    dataobjectKey,
                                    "Error occurred while updating data object permissions");
                        htAllCodes.put(dataobjectKey, "");
                    }
                }
                selPermission.removeErrorReceiver(this);
            }
            catch (tcDataSetException ex)
            {
                // If the key was not read yet, the failure is recorded as "unknown[i]" using the
                // array index. Every failure therefore stays reported.
                if (dataobjectKey != null)
                {
                    htAllErrors.put(
                                    dataobjectKey,
                                    ex.toString());
                    htAllCodes.put(dataobjectKey, "");
                }
                else
                {
                    htAllErrors.put("unknown[" + i + "]",
                                    ex.toString());
                    htAllCodes.put("unknown[" + i + "]", "");
                }
            }
        }
        // Any recorded failure is raised together as one tcBulkException. Its key, message, code
        // and severity arrays are built in the same key order, so index n in each refers to the
        // same entry.
        if (htAllErrors.size() > 0)
        {
            String[] validKeys = (String[])htAllErrors.keySet().toArray(
                    new String[] {}
                );
            throw new tcBulkException("Error occurred while updating data object permissions", 
                validKeys, 
                getVlauesFromKeySet(validKeys, htAllErrors), 
                getVlauesFromKeySet(validKeys, htAllCodes), 
                getVlauesFromKeySet(validKeys, htAllSeverity));
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcGroupOperationsBean/updateObjectPermissions"));
    }

    /** This method verify whether candidate parent group cause a
     * cyclic dependency in group. Only the first child group of each
     * group is followed.
     */
    private boolean verifyCycleExist(String iPotentialChildKey,
                                     String iPotentioalParentKey)
    {
        tcDataSet dsCurrentGroups = new tcDataSet();
        String sMethod = "tcGPG:verifyCycleExist";
        try
        {
            dsCurrentGroups.setQuery(getDataBase(), "select ugp_key, gpg_ugp_key from gpg where ugp_key = "
                                                 + iPotentioalParentKey + "");
            dsCurrentGroups.executeQuery();
            // Either branch returns on the first row, so only the first child group at each level
            // is followed. The search stops at a match or at a group with no children.
            for (int idx = 0; idx < dsCurrentGroups.getRowCount(); idx++)
            {
                dsCurrentGroups.goToRow(idx);
                if (dsCurrentGroups.getString("gpg_ugp_key").equals(
                                    iPotentialChildKey))
                {
                    return true;
                }
                else
                {
                    boolean cycleExist =
                            verifyCycleExist(iPotentialChildKey,
                                             dsCurrentGroups.getString(
                                                     "gpg_ugp_key"));
                    return cycleExist;
                }
            }
        }
        catch (Exception ex)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/verifyCycleExist",
                                                   ex.getMessage()), ex);
            return false;
        }
        return false;
    }

    /**
     * Method for finding groups where the user identified by userKey is not a member.
     */
    public tcResultSet findUnAssignedGroups(Map iUserDefinedFilter,
               long userKey)
        throws tcAPIException
    {
        // The user filter is translated through getMapping before the search, and the rows are
        // wrapped as a metadata result set.
        return new tcMetaDataSet(findUnAssignedGroups(getMapping(iUserDefinedFilter),
                                   userKey),
                                 getDataBase());
    }

    /**
     * Returns the values for the given keys in the same order as the keys. A key absent from the
     * table yields null at its position.
     */
    private String[] getVlauesFromKeySet(String[] VlauesFromKeySet, Hashtable iHashtable)
    {
        String[] exceptionMessage = new String[VlauesFromKeySet.length];
        for (int i = 0; i < VlauesFromKeySet.length; i++)
        {
            String errorMessageKey = VlauesFromKeySet[i];
            exceptionMessage[i] = (String) iHashtable.get(errorMessageKey);
        }
        return exceptionMessage;
    }

	/**
	 * Returns groups visible through the logged-in user's own memberships (via gpp) that the user
	 * identified by userKey does not already belong to. If SUBGROUPNAME is in the mapping, the result is
	 * further limited to the keys returned by getParentGroupList.
	 */
	private tcDataSetData findUnAssignedGroups(tcMapping[] tcMappingArray, long userKey) 
		throws tcAPIException
	{
		tcDataSet tcDataSet1 = null;
		tcDataSet tcDataSet2 = new tcDataSet();
		tcDataSet tcDataSet3 = new tcDataSet();
		ArrayList grpKeys = null;
		StringBuffer buffer = null;
		String parentGroupList = "";

		String ugpColumns = ""; 

		try
		{
			// The memberships of the caller, not of userKey, decide which groups can be listed at all; a
			// failure here is reported as a group-list error before any query is built.
			tcDataSet1 = tcUSR.getMemberOf(getDataBase(), getDataBase().getUser());
			grpKeys = APIUtils.dataSetToArrayList(tcDataSet1, "ugp_key");
			// ugpColumns holds extra ugp column names that are appended right after the fixed select list,
			// so it must start with its own separator if it is not empty.
			ugpColumns = tcDataSet2.getColumnNames(getDataBase(), "ugp");
		}
		catch (Exception e)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcGroupOperationsBean/findUnAssignedGroups", e.getMessage()), e);

			throw new tcAPIException(
					"Error while getting group list for login user");
		}
		

		try
		{
			// Replaced with a fresh instance; the one above was only used to read column names.
			tcDataSet2 = new tcDataSet();
			Map map = getMap(tcMappingArray);
			boolean bySubgroup = false;
			parentGroupList = null;

			String subgroupName = null;
			
			if (map.containsKey("SUBGROUPNAME")) 
			{
				bySubgroup = true;
				subgroupName = (String)map.get("SUBGROUPNAME");
				parentGroupList = getParentGroupList(subgroupName, map);
			}
			buffer = new StringBuffer(1024);
			buffer.append("select ugp.ugp_key, ugp.ugp_name, ugp.ugp_updateby, ugp.ugp_update, ");
			buffer.append("ugp.ugp_rowver, ugp.ugp_viewset, ugp.ugp_note, ugp.ugp_data_level, ");
			buffer.append("ugp.ugp_email, ugp.ugp_create, ugp.ugp_createby");
			buffer.append(ugpColumns);			
			buffer.append(" from ugp ugp");
			buffer.append(" where ugp.ugp_key in (select distinct ugp_key from gpp where " + 
									APIUtils.getInClause(grpKeys,"gpp_ugp_key", false) + ")");

			// The in-clause for the parent group list is joined with only a space, so the text
			// from getInClause must carry its own leading connector.
			if (bySubgroup)
			{
				buffer.append(" ");
				buffer.append(APIUtils.getInClause(parentGroupList, "ugp.ugp_key"));
			}

			// The mapping is passed with the query so mapped filter values take part in it; the
			// flag's meaning is defined by tcDataSet.
			tcDataSet2.setQuery(getDataBase(), buffer.toString(), map, true);
			tcDataSet2.executeQuery();

			// Drop the groups the given user is already a member of
			tcDataSet3 = tcUSR.getMemberOf(getDataBase(), Long.toString(userKey));
			// Iterating over the result while deleting from it: after deleteRow the following rows
			// shift down one place, so i is decremented to revisit the same index. Example: 3
			// rows, row 1 matches; it is deleted, i goes back to 1, and the row that was at 2 is
			// checked next.
			for (int i = 0; i < tcDataSet2.getRowCount(); i++) 
			{
				tcDataSet2.goToRow(i);
				long rowGroupKey = tcDataSet2.getLong("ugp_key");
				for (int j = 0; j < tcDataSet3.getRowCount(); j++) 
				{
					// Plain nested scan, so the cost is rows in the result times rows in the
					// user's memberships. The inner break stops at the first match because a row
					// can be deleted only once.
					tcDataSet3.goToRow(j);
					if (rowGroupKey == tcDataSet3.getLong("ugp_key")) {
						tcDataSet2.deleteRow();
						i--;
						break;
					}
				}
			}
		} 
		catch (tcDataSetException e)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/findUnAssignedGroups", 
				"Error occurred while finding unassigned groups"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcUserOperationsBean/findUnAssignedGroups", 
				e.getMessage()), e);
				
			throw new tcAPIException("Error occurred while finding unassigned groups");
		}

		// Also reached when nothing was removed; the tag names the user bean, as in the catch
		// above.
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/findUnAssignedGroups"));
		return tcDataSet2.getDataSetData();
	}

	/**
	 * Lists reports linked to group groupKey through rpg. The group is checked first so an unknown key
	 * gives tcGroupNotFoundException rather than an empty result.
	 */
	public tcResultSet getAssignedReports(long groupKey)
		throws tcAPIException, tcGroupNotFoundException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
			"tcGroupOperationsBean/getAssignedReports"));
		StringBuffer buffer = new StringBuffer();
		tcDataSet tcDataSet1 = null;
		try
		{
			tcDataSet1 = new tcDataSet();
			tcDataSet1.setQuery(getDataBase(), 
				"select ugp_key from ugp where ugp_key=" + groupKey);
			tcDataSet1.executeQuery();

			if (tcDataSet1.getRowCount() == 0)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcGroupOperationsBean/getAssignedReports", 
					"Group Does not exists"));
				throw new tcGroupNotFoundException();
			}

			buffer.append("select rep.rep_key, rep.rep_name, rep.rep_code, ");
			buffer.append("rep.rep_type, ");
			buffer.append("rep.rep_description, rpg.UGP_KEY, rpg.RPG_ROWVER ");
			buffer.append("from rep rep, rpg rpg ");
			buffer.append("where rep.rep_key = rpg.rep_key and ");

			// Unless XL.EnableExceptionReports is "true" (any case), the two exception report
			// codes are hidden. A missing property counts as "false".
			if (!APIUtils.getPTYProperty(getDataBase(), "XL.EnableExceptionReports", 
				"false").equalsIgnoreCase("true")) {
				buffer.append("rep.rep_code != 'RogueAccountsByResource' and ");
				buffer.append("rep.rep_code != 'FineGrainedEntExcptByRes' and ");
			}
			// The filters above each end with "and ", so the group condition has to come last to
			// close the where clause.
			buffer.append("rpg.ugp_key = ");
			buffer.append(groupKey);

			tcDataSet1 = new tcDataSet();
			tcDataSet1.setQuery(getDataBase(), buffer.toString());
			tcDataSet1.executeQuery();
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
				"tcGroupOperationsBean/getAssignedReports"));
			return new tcMetaDataSet(tcDataSet1.getDataSetData(), getDataBase());
		}
		catch (tcDataSetException e)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/getAssignedReports", 
				"Error occurred while selecting assigned Reports"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/getAssignedReports", e.getMessage()), e);

			throw new tcAPIException("Error occurred while selecting assigned Reports");
		}
	}

	/**
	 * Lists reports not yet linked to group groupKey, with the same exception report filter as
	 * getAssignedReports.
	 */
	public tcResultSet getUnassignedReports(long groupKey)
		throws tcAPIException, tcGroupNotFoundException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
			"tcGroupOperationsBean/getUnassignedReports"));
		StringBuffer buffer = new StringBuffer();
		tcDataSet tcDataSet1 = null;
		try
		{
			tcDataSet1 = new tcDataSet();
			tcDataSet1.setQuery(getDataBase(), 
				"select ugp_key from ugp where ugp_key=" + groupKey);
			tcDataSet1.executeQuery();

			if (tcDataSet1.getRowCount() == 0)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcGroupOperationsBean/getUnassignedReports", 
					"Group Does not exists"));
				throw new tcGroupNotFoundException();
			}

			buffer.append("select rep.rep_key, rep.rep_name, rep.rep_code, ");
			buffer.append("rep.rep_type, ");
			buffer.append("rep.rep_description ");
			buffer.append("from rep rep ");
			buffer.append("where rep.rep_key not in (select rep.rep_key ");
			buffer.append("from rep rep, rpg rpg ");
			buffer.append("where rep.rep_key = rpg.rep_key and rpg.ugp_key = ");
			buffer.append(groupKey);
			buffer.append(")");

			// Here the filters come after the closing subquery parenthesis, so each one starts
			// with " and ".
			if (!APIUtils.getPTYProperty(getDataBase(), "XL.EnableExceptionReports", 
				"false").equalsIgnoreCase("true")) {
				buffer.append(" and rep.rep_code != 'RogueAccountsByResource'");
				buffer.append(" and rep.rep_code != 'FineGrainedEntExcptByRes'");
			}

			// Reuses the data set that held the existence check; the new query replaces it.
			tcDataSet1.setQuery(getDataBase(), buffer.toString());
			tcDataSet1.executeQuery();
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
				"tcGroupOperationsBean/getUnassignedReports"));
			return new tcMetaDataSet(tcDataSet1.getDataSetData(), getDataBase());
		}
		catch (tcDataSetException e)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/getUnassignedReports", 
				"Error occurred while selecting unassigned Reports"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/getUnassignedReports", e.getMessage()), e);

			throw new tcAPIException("Error occurred while selecting unassigned Reports");
		}
	}

	/**
	 * Links each report in reportKeys to group groupKey. Every check runs before any save: an empty array, an
	 * unknown group or any unknown report key stops the call with nothing written.
	 */
	public void addReports(long groupKey, long[] reportKeys)
		throws tcAPIException, tcGroupNotFoundException, tcBulkException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
			"tcGroupOperationsBean/addReports"));

		StringBuffer buffer = new StringBuffer();
		StringBuffer reportKeyList = new StringBuffer();

		if (reportKeys.length == 0)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/addReports", "No Reports to add"));
			throw new tcAPIException("No Reports to add");
		}

		// Builds the comma-separated key list, e.g. {5, 9, 12} becomes "5, 9, 12". reportKeys[0] is
		// written first so no separator is left over.
		reportKeyList.append(reportKeys[0]);
		for (int i = 1; i < reportKeys.length; i++)
		{
			reportKeyList.append(", ");
			reportKeyList.append(reportKeys[i]);
		}

		buffer.append("select rep_key from rep where rep_key in(");
		buffer.append(reportKeyList.toString());
		buffer.append(")");
		try
		{
			tcDataSet tcDataSet1 = new tcDataSet();
			tcDataSet1.setQuery(getDataBase(), 
				"select ugp_key from ugp where ugp_key=" + groupKey);
			tcDataSet1.executeQuery();

			if (tcDataSet1.getRowCount() == 0)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcGroupOperationsBean/addReports", 
					"Group Does not exists"));
				throw new tcGroupNotFoundException("Group Does not exists");
			}

			tcDataSet tcDataSet2 = new tcDataSet();
			tcDataSet2.setQuery(getDataBase(), buffer.toString());
			tcDataSet2.executeQuery();

			// Compares the count of matching rows with the array length. A duplicate key in reportKeys
			// gives fewer rows than entries, so duplicates are rejected too.
			if (tcDataSet2.getRowCount() != reportKeys.length)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcGroupOperationsBean/addReports", 
					"One or many of the report keys do not exist."));
				throw new tcAPIException(
					"One or many of the report keys do not exist.");
			}
		}
		catch (tcDataSetException e)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/addReports", 
				"Error occurred while getting the group and reports information."));

			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/addMenuItems", e.getMessage()), e);

			throw new tcAPIException(
				"Error occurred while getting the group and report information.");
		}

		Hashtable errorDescriptions = new Hashtable();

		Hashtable errorCodes = new Hashtable();

		Hashtable errorSeverities = new Hashtable();
		// Each report is saved on its own. Failures are gathered by report key instead of stopping
		// the loop, so earlier saves stay in place when a later one fails.
		for (int j = 0; j < reportKeys.length; j++)
		{
			tcError[] errors = null;
			tcError[] rejections = null;

			String reportKey = Long.toString(reportKeys[j]);

			// An empty byte array is passed as the row version because the rpg row does not exist
			// yet.
			tcRPG groupReport = new tcRPG((tcOrbServerObject)getDataBase(), reportKey, 
				Long.toString(groupKey), new byte[0]);
			// Errors from the previous iteration are cleared so this report's failure is not mixed
			// with them.
			clearErrors();
			groupReport.addErrorReceiver(this);
			boolean saved = groupReport.save();

			if (!saved)
			{
				errors = groupReport.getErrors();
				rejections = groupReport.getRejections();
				groupReport.removeErrorReceiver(this);
				// Only the first error, or failing that the first rejection, is recorded per key.
				// The generic branch puts no severity, so that key is missing from errorSeverities.
				if (errors.length > 0)
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
						"tcGroupOperationsBean/addReports", 
						"maoErrors:" + errors[0].isDescription));
					errorDescriptions.put(reportKey, errors[0].isDescription);
					errorCodes.put(reportKey, errors[0].isCode);
					errorSeverities.put(reportKey, errors[0].isSeverity);
				}
				else if (rejections.length > 0)
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
						"tcGroupOperationsBean/addReports", 
						"maoRejections:" + rejections[0].isDescription));
					errorDescriptions.put(reportKey, rejections[0].isDescription);
					errorCodes.put(reportKey, rejections[0].isCode);
					errorSeverities.put(reportKey, rejections[0].isSeverity);
				}
				else
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
						"tcGroupOperationsBean/addReports", 
						"Error occurred while adding a report."));
					errorDescriptions.put(reportKey, "Error occurred while adding a report.");
					errorCodes.put(reportKey, "");
				}
			}
			groupReport.removeErrorReceiver(this);
		}

		// Throws only after the whole array has been tried. The three value arrays follow the
		// order of the key array failedKeys.
		if (errorDescriptions.size() > 0)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/addReports", 
				"Error occurred while adding reports."));
			String[] failedKeys = (String[])errorDescriptions.keySet().toArray(
				new String[0]);

			throw new tcBulkException(
				"Error occurred while adding reports.", failedKeys, 
				getVlauesFromKeySet(failedKeys, errorDescriptions), 
				getVlauesFromKeySet(failedKeys, errorCodes), 
				getVlauesFromKeySet(failedKeys, errorSeverities));
		}

		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
			"tcGroupOperationsBean/addReports"));
	}

	/**
	 * Unlinks each report in reportKeys from group groupKey, with the same upfront checks as addReports. Reports
	 * that exist but are not linked to the group are caught inside the loop, per report.
	 */
	public void removeReports(long groupKey, long[] reportKeys)
		throws tcAPIException, tcGroupNotFoundException, tcBulkException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
			"tcGroupOperationsBean/removeReports"));

		StringBuffer buffer = new StringBuffer();
		StringBuffer reportKeyList = new StringBuffer();

		if (reportKeys.length == 0)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/removeReports", 
				"No Reports to Remove"));
			throw new tcAPIException("No Reports to Remove");
		}

		reportKeyList.append(reportKeys[0]);
		for (int i = 1; i < reportKeys.length; i++)
		{
			reportKeyList.append(", ");
			reportKeyList.append(reportKeys[i]);
		}

		buffer.append("select rep_key from rep where rep_key in(");
		buffer.append(reportKeyList.toString());
		buffer.append(")");
		try
		{
			tcDataSet tcDataSet2 = new tcDataSet();
			tcDataSet2.setQuery(getDataBase(), 
				"select ugp_key from ugp where ugp_key=" + groupKey);
			tcDataSet2.executeQuery();

			if (tcDataSet2.getRowCount() == 0)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcGroupOperationsBean/removeReports", 
					"Group Does not exists"));
				throw new tcGroupNotFoundException("Group Does not exists");
			}

			tcDataSet tcDataSet1 = new tcDataSet();
			tcDataSet1.setQuery(getDataBase(), buffer.toString());
			tcDataSet1.executeQuery();

			if (tcDataSet1.getRowCount() != reportKeys.length)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcGroupOperationsBean/removeReports", 
					"One or many of the report keys do not exist."));
				throw new tcAPIException(
					"One or many of the report keys do not exist.");
			}
		}
		catch (tcDataSetException e)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/removeReports", 
				"Error occurred while getting the group and report information."));

			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/removeReports", e.getMessage()), e);

			throw new tcAPIException(
				"Error occurred while getting the group and report information.");
		}

		Hashtable errorDescriptions = new Hashtable();

		Hashtable errorCodes = new Hashtable();

		Hashtable errorSeverities = new Hashtable();
		for (int j = 0; j < reportKeys.length; j++)
		{
			String reportKey = null;
			try
			{
				reportKey = Long.toString(reportKeys[j]);
				tcDataSet tcDataSet1 = new tcDataSet();
				// Reads the current row version so the delete works on the version that is stored
				// now.
				tcDataSet1.setQuery(getDataBase(), 
					"select rpg.rep_key, rpg.rpg_rowver as rpgRowVer from rpg rpg where rpg.ugp_key=" + 
					groupKey + " and rpg.rep_key=" + reportKey);

				tcDataSet1.executeQuery();

				// This tcAPIException is not caught by the tcDataSetException handler below. It
				// ends the whole call, and removals already done in earlier iterations are not
				// undone.
				if (tcDataSet1.getRowCount() == 0)
				{
					apiLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug", 
						"tcGroupOperationsBean/removeReports", 
						"Report with key = " + reportKey + "is not " + 
						"already assigned to the specified Group"));

					throw new tcAPIException(
						"Report with key = " + reportKey + 
						"is not already assigned to the specified Group");
				}

				tcRPG groupReport = new tcRPG(
					(tcOrbServerObject)getDataBase(), reportKey, 
					Long.toString(groupKey), tcDataSet1.getByteArray("rpgRowVer"));

				tcError[] errors = null;
				tcError[] rejections = null;

				clearErrors();
				groupReport.addErrorReceiver(this);
				if (!groupReport.delete())
				{
					errors = groupReport.getErrors();
					rejections = groupReport.getRejections();
					groupReport.removeErrorReceiver(this);
					if (errors.length > 0)
					{
						apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug", 
							"tcGroupOperationsBean/removeReports", 
							"maoErrors:" + errors[0].isDescription));

						errorDescriptions.put(reportKey, errors[0].isDescription);
						errorCodes.put(reportKey, errors[0].isCode);
						errorSeverities.put(reportKey, errors[0].isSeverity);
					}
					else if (rejections.length > 0)
					{
						apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug", 
							"tcGroupOperationsBean/removeReports", 
							"maoRejections:" + rejections[0].isDescription));

						errorDescriptions.put(reportKey, rejections[0].isDescription);
						errorCodes.put(reportKey, rejections[0].isCode);
						errorSeverities.put(reportKey, rejections[0].isSeverity);
					}
					else
					{
						apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug", 
							"tcGroupOperationsBean/removeMenuItems", 
							"Error occurred while removing a report."));

						errorDescriptions.put(reportKey, "Error occurred while removing a report.");
						errorCodes.put(reportKey, "");
					}
				}
				groupReport.removeErrorReceiver(this);
				apiLogger.debug(LoggerMessages.getMessage(
					"LeftMethodDebug", 
					"tcGroupOperationsBean/removeReports"));
			}
			catch (tcDataSetException e)
			{
				// reportKey is null only if the failure happened before the key was converted; the entry
				// is then keyed by its position as "unknown[j]".
				if (reportKey != null)
				{
					apiLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug", 
						"tcGroupOperationsBean/removeReports", 
						e.getMessage()), e);

					errorDescriptions.put(reportKey, e.toString());
					errorCodes.put(reportKey, "");
				}
				else
				{
					apiLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug", 
						"tcGroupOperationsBean/removeReports", 
						"unknown[" + j + "]"));

					apiLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug", 
						"tcGroupOperationsBean/removeReports", 
						e.getMessage()), e);

					errorDescriptions.put("unknown[" + j + "]", e.toString());
					errorCodes.put("unknown[" + j + "]", "");
				}
			}
		}

		if (errorDescriptions.size() > 0)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/removeReports", 
				"Error occurred while removing reports."));
			String[] failedKeys = (String[])errorDescriptions.keySet().toArray(
				new String[0]);

			throw new tcBulkException(
				"Error occurred while removing reports.", failedKeys, 
				getVlauesFromKeySet(failedKeys, errorDescriptions), 
				getVlauesFromKeySet(failedKeys, errorCodes), 
				getVlauesFromKeySet(failedKeys, errorSeverities));
		}
	}

    /**
     * Gets the list of all Users and Sub-Groups that are members of the group
     *                  specified by group key
     *
     * @exception tcGroupNotFoundException
     * @exception tcAPIException
     * @param      groupkey  group key
     * @return    tcResultSet object containing the list of members
     */
    public tcResultSet getAllMemberUsersAndGroups(long groupkey)
        throws tcGroupNotFoundException, tcAPIException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/getAllMemberUsersAndGroups"));
        tcDataSet groupRS;
        String groupkeyStr;
        StringBuffer userMembers;
        StringBuffer groupMembers;
        StringBuffer allMembers;
        Map hopsAndSubGroups;
        List groupHierarchy;

        try {
            //check if specified group exists
            groupRS = new tcDataSet();
            groupRS.setQuery(getDataBase(),
                new StringBuffer().append("select ugp_key from ugp where ugp_key=").append(groupkey)
                              .toString());
            groupRS.executeQuery();

            // An unknown key is reported as tcGroupNotFoundException before the gpg table is
            // loaded, and the catch below rethrows it unchanged instead of wrapping it in
            // tcAPIException.
            if (groupRS.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/getAllMemberUsersAndGroups",
                        "Group does not exist."));
                throw new tcGroupNotFoundException();
            }

            // Loads every parent-child row in gpg into memory, then resolves the whole subtree of
            // groupkey in Java.
            hopsAndSubGroups = getGroupSubGroups(getDataBase());
            groupHierarchy = getAllSubGroups(String.valueOf(groupkey), hopsAndSubGroups);
            // The requested group is added last so its own direct users and child groups are
            // selected too; getAllSubGroups returns only descendants.
            groupHierarchy.add(String.valueOf(groupkey));

            userMembers = new StringBuffer();
            userMembers.append(
                "select usr.usr_key,usr.usr_login, usr_first_name, ");
            userMembers.append("usr_last_name, null as ugp_key, null as ugp_name, ");
            // Both halves of the union must list the same nine columns in the same order; the null
            // placeholders keep user rows and group rows aligned, and MemberType 'U' or 'G' tells
            // them apart.
            userMembers.append("usg.ugp_key as PARENT_GROUP_KEY, ugp.ugp_name as PARENT_GROUP_NAME, 'U' as MemberType ");
            userMembers.append("from usr usr, usg usg, ugp ugp ");
            userMembers.append("where usr.usr_key=usg.usr_key and usg.ugp_key=ugp.ugp_key ");
            userMembers.append(APIUtils.getInClause(groupHierarchy, "usg.ugp_key"));

            groupMembers = new StringBuffer();
            groupMembers.append(
                "select null as usr_key, null as usr_login, null as usr_first_name, ");
            groupMembers.append("null as usr_last_name, gpg.gpg_ugp_key as ugp_key, child.ugp_name, ");
            groupMembers.append("gpg.ugp_key as PARENT_GROUP_KEY, parent.ugp_name as PARENT_GROUP_NAME, 'G' as MemberType ");
            groupMembers.append("from ugp child, gpg gpg, ugp parent ");
            groupMembers.append("where child.ugp_key=gpg.gpg_ugp_key and parent.ugp_key=gpg.ugp_key ");
            groupMembers.append(APIUtils.getInClause(groupHierarchy, "gpg.ugp_key"));

            allMembers = new StringBuffer();
            allMembers.append(userMembers);
            // union, not union all, so identical user or group rows reached through more than one
            // path in the hierarchy are returned once.
            allMembers.append(" union ");
            allMembers.append(groupMembers);

            groupRS = new tcDataSet();
            groupRS.setQuery(getDataBase(), allMembers.toString());
            groupRS.executeQuery();
        } catch (tcGroupNotFoundException e) {
            throw e;
        } catch (Exception e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAllMemberUsersAndGroups",
                    "Error occurred while getting all member users and groups"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAllMemberUsersAndGroups",
                    e.getMessage()), e);
            throw new tcAPIException(
                "Error occurred while getting all member users and groups");
        }

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/getAllMemberUsersAndGroups"));
        return new tcMetaDataSet(groupRS.getDataSetData(), getDataBase());
    }

    /**
     * Gets the list of all Users and Sub-Groups that are members of the group
     *                  specified by group key
     *
     * @exception tcGroupNotFoundException
     * @exception tcAPIException
     * @param      groupkey  group key
     * @param      startrow
     * @param      numrows
     * @return    tcResultSet object containing the list of members
     */
    public tcResultSet getAllMemberUsersAndGroups(long groupkey, int startrow,
        int numrows, String sSortedColName, boolean bAscending)
        throws tcAPIException, tcGroupNotFoundException {
        CallableStatementUtil proc = new CallableStatementUtil();
        String sSortedColOrigName = "";
        int totalrows = 0;

        try {
            if ((sSortedColName != null) && (sSortedColName.length() > 0)) {
                // The caller's display column name is mapped to the underlying column name before
                // it is passed to the procedure; an empty or null name leaves the sort column as
                // an empty string.
                sSortedColOrigName = getColumnName(sSortedColName);
            }

            String sValue = "API:getAllMemberUsersAndGroups:GroupKey=";
            sValue = sValue + groupkey;

            String sValueUsrKey = sValue + ":UserKey=" +
                getDataBase().getUser();

            proc.setStatement(getDataBase(),
                "{ call XL_SP_GetAllGroupMemberUsers( ?,?,?,?,?,?,?,?,? ) }");
            proc.setOutputInt(2);
            proc.setOutputCursor(3);
            proc.setOutputInt(6);
            proc.setLong(1, groupkey);
            proc.setLong(4, (long) startrow);
            proc.setLong(5, (long) numrows);
            proc.setString(7, sSortedColOrigName);

            // The procedure takes the sort direction as 1 for ascending and 0 for descending.
            if (bAscending) {
                proc.setInt(8, 1);
            } else {
                proc.setInt(8, 0);
            }

            Integer iValue = null;
            boolean bGetRowCount = false;
            // The total row count is cached per group key and database user, so only the first
            // call for that pair asks the procedure to count (parameter 9 = 1); later pages reuse
            // the cached total.
            iValue = (Integer) CacheUtil.getCachedObject(sValueUsrKey,
                    "StoredProcAPI");

            if (iValue == null) {
                bGetRowCount = true;
            }

            if (bGetRowCount) {
                proc.setInt(9, 1);
            } else {
                proc.setInt(9, 0);
            }

            proc.execute();

            // The procedure reports a missing group through output parameter 6 set to -1 rather
            // than by failing.
            if (proc.getInt(6) == -1) {
                throw new tcGroupNotFoundException("Group not found...");
            }

            // When the cached value was used, parameter 2 is not read, so a stale cached total is
            // returned until the cache entry goes away.
            if (bGetRowCount) {
                totalrows = proc.getInt(2);
                CacheUtil.putObjectIntoCache(sValueUsrKey,
                    new Integer(totalrows), "StoredProcAPI");
            } else {
                totalrows = iValue.intValue();
            }
        } catch (tcDataAccessException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAllMemberUsersAndGroups",
                    "Error occurred while getting all member users"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAllMemberUsersAndGroups",
                    e.getMessage()), e);
            throw new tcAPIException(
                "Error executing procedure XL_SP_GetAllGroupMemberUsers");
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAllMemberUsersAndGroups",
                    "Error occurred while getting all member users"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAllMemberUsersAndGroups",
                    e.getMessage()), e);
            throw new tcAPIException(
                "Error executing procedure XL_SP_GetAllGroupMemberUsers");
        } catch (tcClientDataAccessException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAllMemberUsersAndGroups",
                    "Error occurred while getting all member users"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAllMemberUsersAndGroups",
                    e.getMessage()), e);
            throw new tcAPIException(
                "Error executing procedure XL_SP_GetAllGroupMemberUsers.  Could not get user key from getDataBase()");
        }

        // The total is stored on the result so callers paging with startrow and numrows can see
        // the full size, not just the rows in this page.
        proc.getDataSetData().inTotalRows = totalrows;

        return new tcMetaDataSet(proc.getDataSetData(), getDataBase());
    }

    /**
     * Joins the keys with a trailing comma after each one, so {"1","2"} gives "1,2,". An empty
     * list gives an empty string.
     */
    private String convertSubGroupsListToString(List subGroupsList) {
        StringBuffer sbSubGrps = new StringBuffer();
        Object[] groupKeys = subGroupsList.toArray();

        for (Object groupKey : groupKeys) {
            sbSubGrps.append(groupKey);
            sbSubGrps.append(",");
        }

        return sbSubGrps.toString();
    }

    private Map getGroupSubGroups(tcDataProvider databaseConnection)
        throws tcDataAccessException, tcDataSetException {
        Map groupSubGroups = new HashMap();

        PreparedStatementUtil procedure = new PreparedStatementUtil();
        procedure.setStatement(databaseConnection,
            "select ugp_key, gpg_ugp_key from gpg");
        procedure.execute();

        tcDataSet ds = procedure.getDataSet();

        // Builds parent key to child key lists from gpg; a parent with several children gets one
        // list holding all of them, in row order.
        for (int i = 0; i < ds.getRowCount(); i++) {
            ds.goToRow(i);

            String key = ds.getString("ugp_key");
            String subgroup = ds.getString("gpg_ugp_key");

            if (groupSubGroups.containsKey(key)) {
                ((List) groupSubGroups.get(key)).add(subgroup);
            } else {
                List subgroupValues = new ArrayList();
                subgroupValues.add(subgroup);

                groupSubGroups.put(key, subgroupValues);
            }
        }

        return groupSubGroups;
    }

    /**
     * Walks the map depth first, adding each child before that child's own descendants. A key
     * reached through two parents appears twice, and a cycle in gpg would recurse without end.
     */
    private List getAllSubGroups(String groupKey, Map groupSubGroups) {
        List result = new ArrayList();

        if (groupSubGroups.containsKey(groupKey)) {
            List keyValues = (List) groupSubGroups.get(groupKey);
            java.util.Iterator iterator = keyValues.iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                result.add(key);

                result.addAll(getAllSubGroups(key, groupSubGroups));
            }
        }

        return result;
    }

    /**
     * Treats the array as an unsigned big-endian counter and adds one, carrying from the last byte
     * toward the first. If every byte is 255, the carry runs past index 0 and the array access
     * throws.
     */
    private void increaseRowVer(byte[] array) {
        int index = 0;
        boolean overflow = addOne(array, index);

        while (overflow) {
            index++;
            overflow = addOne(array, index);
        }
    }

    private boolean addOne(byte[] bytes, int index) {
        boolean result = false;
        int arrayIndex = bytes.length - index - 1;

        // A byte of 255 wraps to 0 and reports a carry. Example: {0x01, 0xFF} becomes {0x02,
        // 0x00}.
        if (bytes[arrayIndex] == (byte) 255) {
            bytes[arrayIndex] = 0;
            result = true;
        } else {
            bytes[arrayIndex]++;
        }

        return result;
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

	
	/**
	 * Not supported; always throws an UnsupportedOperationException.
	 * 
	 * @param phAttributeList A map of the attributes included in the search
	 * @return never returns
	 * @throws UnsupportedOperationException always
	 */
	public tcResultSet getAdministrators(Map phAttributeList)
	throws UnsupportedOperationException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
		"tcGroupOperationsBean/getAdministratorsData"));
		// Logs entry before throwing, so calls still show in the debug log.
		throw new UnsupportedOperationException("getAdministrators(Map) is not supported in OIM 11g");
	}
	
	/**
	 * Not supported; always throws an UnsupportedOperationException.
	 * 
	 * @param phAttributeList A map of the attributes included in the query
	 * @return never returns
	 * @throws UnsupportedOperationException always
	 */
	public tcResultSet getUnassignedAdministrators(Map phAttributeList)
	throws UnsupportedOperationException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
		"tcGroupOperationsBean/getUnassignedAdministratorsData(plGroupKey, String)"));
		throw new UnsupportedOperationException("getUnassignedAdministrators(Map) is not supported in OIM 11g");
	}

	public tcResultSet getAssignedObjectPermissions(Map searchCriteria)
			throws tcAPIException, tcGroupNotFoundException {
		
		final String METHOD_NAME = "tcGroupOperationsBean/getAssignedObjectPermissions(Map)";
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getAssignedObjectPermissionsData"));
			
		long plGroupKey = 0;
		tcDataSet moDataSet = null;
		tcMetaDataSet moMetaDataSet = null;

		PreparedStatementUtil pstmt = null;

		try {
			// A null or empty map is rejected before any database access, even though the group
			// key alone would be enough to run the query.
			if (searchCriteria == null || searchCriteria.isEmpty()) {
				throw new tcAPIException(
						"Search criteria list is empty.  Please enter some filtering criteria.");
			}

			String strGroupKey = null;
			if (searchCriteria.containsKey("Groups.Key")) {
				try {
					strGroupKey = (String) searchCriteria.get("Groups.Key");
					// The key is removed from the caller's map before mapping, so only the
					// remaining criteria become the extra where-clause filter. The caller's map is
					// changed by this call.
					searchCriteria.remove("Groups.Key");
					// Without "Groups.Key" the key stays 0, and the existence check below runs for
					// key 0. The not-found message then shows "null" as the key.
					plGroupKey = Long.parseLong(strGroupKey);
				}

				catch (NumberFormatException e) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcObjectOperationsBean/getAssignedObjectPermissions(Map)", "Object key "
									+ strGroupKey
									+ " can not be parsed."));
					throw new tcAPIException(
							"Error occurred while parsing Object Key for Administrator of Resource.");

				}
			}
			// Check whether Group exists
			String msCheckQuery = "select ugp_key from ugp where ugp_key="
					+ plGroupKey;
			pstmt = new PreparedStatementUtil();
			pstmt.setStatement(getDataBase(), msCheckQuery);
			pstmt.execute(1);
			moDataSet = pstmt.getDataSet();

			// No row for the key means the group is unknown. This is reported as
			// tcGroupNotFoundException rather than as an empty result.
			if (moDataSet.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", METHOD_NAME,
						"Group does not exist."));
				throw new tcGroupNotFoundException("Group with key "
						+ strGroupKey + " not present");
			}

			Map<String, Object> moAttributeMap = getMap(getMapping(searchCriteria));
			Vector<String> prepStmtParams = new Vector<String>();
			// getQueryFilter adds the bind values to prepStmtParams, and the size of that vector
			// is passed as the parameter count below. The clause and the params must stay in step.
			String strWhereClause = getQueryFilter(moAttributeMap,
					prepStmtParams);

			moDataSet = new tcDataSet();

			StringBuffer sbQueryBuffer = new StringBuffer();
			sbQueryBuffer
					.append("select sel.sel_key, ugp.ugp_key, dob.dob_key, ");
			sbQueryBuffer.append("ugp.ugp_name, dob.dob_name, win_window_desc, ");
			sbQueryBuffer
					.append("sel.sel_insert_allow, sel.sel_update_allow, ");
			sbQueryBuffer.append("sel.sel_delete_allow, sel.sel_rowver ");
			sbQueryBuffer.append("from sel sel, ugp ugp, dob dob, ");
			sbQueryBuffer
					.append("win win where sel.ugp_key=ugp.ugp_key ");
			sbQueryBuffer.append("and sel.dob_key=dob.dob_key ");
            // Objects whose window is one of these two descriptions are left out of the assigned
            // list. The unassigned query has no such exclusion.
            sbQueryBuffer.append("and win.win_window_desc not in ('Adapter Manager', 'Structure Utility')");
			sbQueryBuffer.append("and dob.dob_key = win.dob_key and ugp.ugp_key=");
			sbQueryBuffer.append(plGroupKey);
			sbQueryBuffer.append(strWhereClause);

			moDataSet = execPreparedStatement(sbQueryBuffer.toString(),
					prepStmtParams, prepStmtParams.size());
			moMetaDataSet = new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());

		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, "Error occurred while selecting assigned Object Permissions"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting assigned Object Permissions");
		} catch (tcDataAccessException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, "Error occurred while selecting assigned Object Permissions"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting assigned Object Permissions");
		}
		
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", METHOD_NAME));
		return moMetaDataSet;
	}

	public tcResultSet getUnassignedObjectPermissions(Map searchCriteria)
			throws tcAPIException, tcGroupNotFoundException {
		
		final String METHOD_NAME = "tcGroupOperationsBean/getUnassignedObjectPermissions(Map)";
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", METHOD_NAME));

		long plGroupKey = 0;
		tcDataSet moDataSet = null;
		tcMetaDataSet moMetaDataSet = null;

		PreparedStatementUtil pstmt = null;

		try {
			if (searchCriteria == null || searchCriteria.isEmpty()) {
				throw new tcAPIException(
						"Search criteria list is empty.  Please enter some filtering criteria.");
			}

			String strGroupKey = null;
			if (searchCriteria.containsKey("Groups.Key")) {
				try {
					strGroupKey = (String) searchCriteria.get("Groups.Key");
					searchCriteria.remove("Groups.Key");
					plGroupKey = Long.parseLong(strGroupKey);
				}

				catch (NumberFormatException e) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcObjectOperationsBean/getUnassignedObjectPermissions(Map)", "Object key "
									+ strGroupKey
									+ " can not be parsed."));
					throw new tcAPIException(
							"Error occurred while parsing Object Key for Administrator of Resource.");

				}
			}
			// Check whether Group exists
			String msCheckQuery = "select ugp_key from ugp where ugp_key="
					+ plGroupKey;
			pstmt = new PreparedStatementUtil();
			pstmt.setStatement(getDataBase(), msCheckQuery);
			pstmt.execute(1);
			moDataSet = pstmt.getDataSet();

			if (moDataSet.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								METHOD_NAME, "Group does not exist."));
				throw new tcGroupNotFoundException("Group with key "
						+ strGroupKey + " not present");
			}

			Map<String, Object> moAttributeMap = getMap(getMapping(searchCriteria));
			Vector<String> prepStmtParams = new Vector<String>();
			String strWhereClause = getQueryFilter(moAttributeMap,
					prepStmtParams);

			moDataSet = new tcDataSet();

			StringBuffer sbQueryBuffer = new StringBuffer();
			sbQueryBuffer
					.append("select dob.dob_key, dob.dob_name, win.win_window_desc ");
			sbQueryBuffer.append("from dob dob, win win ");
			sbQueryBuffer
					.append("where dob.dob_key = win.dob_key and dob.dob_key not in(");
			sbQueryBuffer.append("select distinct(dob.dob_key) from sel sel, ugp ugp, dob dob, win win ");
			sbQueryBuffer
					.append("where sel.ugp_key=ugp.ugp_key and sel.dob_key=dob.dob_key ");
			sbQueryBuffer.append("and dob.dob_key = win.dob_key and ugp.ugp_key=");
			sbQueryBuffer.append(plGroupKey);
			// The filter clause goes after the closing parenthesis, so it limits the outer dob/win
			// rows and not the subquery of assigned objects.
			sbQueryBuffer.append(")");
			sbQueryBuffer.append(strWhereClause);

			moDataSet = execPreparedStatement(sbQueryBuffer.toString(),
					prepStmtParams, prepStmtParams.size());
			moMetaDataSet = new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());

		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, "Error occurred while selecting unassigned Object Permissions"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting unassigned Object Permissions");
		} catch (tcDataAccessException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, "Error occurred while selecting assigned Object Permissions"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting unassigned Object Permissions");
		}
		
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", METHOD_NAME));
		return moMetaDataSet;
	}
}
