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

}
