package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcCycleDetectedException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Operations.tcObjectOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOBA;
import com.selmedor.xl.dataobj.tcOBD;
import com.selmedor.xl.dataobj.tcOUG;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import javax.ejb.SessionBean;

/**
 * Session bean for object administration. Administrator and group priority calls log to the
 * ResourceManagement logger; dependency and object type calls log to the ObjectManagement logger.
 */
public class tcObjectOperationsBean extends tcBaseUtility implements SessionBean ,tcObjectOperationsIntf {

    /**
     * For logging errors and debug data in Resource Management
     */
    private static Logger resMgmtLogger = Logger.getLogger("Xellerate.ResourceManagement");

    /**
     * For logging errors and debug data in Object Management
     */
    private static Logger objMgmtLogger = Logger.getLogger("Xellerate.ObjectManagement");

    /**
     * Remove a group that is an administrator for object
     *
     * @param    plObjectKey    The object to remove the administrator from
     * @param    plGroupKey    The group to remove
     */
    public void removeAdministrator(long plObjectKey, long plGroupKey) throws tcAPIException, tcAdminNotFoundException, tcObjectNotFoundException, tcGroupNotFoundException {

        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectOperationsBean/removeAdministrator"));

        // Placeholder only; it is replaced by the stored row version before tcOUG is built.
        byte[] moRvr = new byte[0];
        tcDataSet moCheckObj = null;
        PreparedStatementUtil statement;

        try {
            statement = new PreparedStatementUtil();
            statement.setStatement (getDataBase(),"select obj_key, obj_rowver as RowVersion from obj where obj_key=?");
            statement.setLong(1,plObjectKey);
            statement.execute();
            moCheckObj = statement.getDataSet();

            // No obj row for the key means the object is reported as not found before the group is
            // checked.
            if (moCheckObj.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", "Object with key " + plObjectKey + " not present"));
                throw (new tcObjectNotFoundException("Object with key " + plObjectKey + " not present"));
            }
        }
        catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAdministrator", e.getMessage()), e);
        }
        catch (tcDataAccessException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", e.getMessage()), e);
        }

        tcDataSet moCheckGrp = null;
        try {
            statement = new PreparedStatementUtil();
            statement.setStatement (getDataBase(), "select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key=?");
            statement.setLong(1,plGroupKey);
            statement.execute();
            moCheckGrp = statement.getDataSet();
            // The group is checked only after the object check, so when both keys are missing the
            // object error is the one thrown.
            if (moCheckGrp.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", "Group with key " + plGroupKey + " not present"));
                throw (new tcGroupNotFoundException("Group with key " + plGroupKey + " not present"));
            }
        }
        catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAdministrator", e.getMessage()), e);
        }
        catch (tcDataAccessException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAdministrator", e.getMessage()), e);
        }

        try {
            statement = new PreparedStatementUtil();
            // The object must actually have this group as an administrator. Unlike the two checks
            // above, both a missing row and a query failure here end the call with tcAPIException.
            statement.setStatement (getDataBase(), "SELECT oug_rowver FROM oug oug WHERE oug.obj_key=? and oug.ugp_key=?");
            statement.setLong(1,plObjectKey);
            statement.setLong(2,plGroupKey);
            statement.execute();
            tcDataSet moDs = statement.getDataSet();
            if(moDs.getRowCount() == 0){
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", "Object with supplied key value doesn't exist"));
                throw (new tcAPIException("Object with supplied key value doesn't exist"));
            }
            // Reaching the constructor below requires this lookup to succeed, because a missing
            // row or either query failure throws. So moRvr always holds the stored oug_rowver
            // there, never the empty placeholder.
            moRvr = moDs.getByteArray("oug_rowver");
        }
        catch (tcDataSetException dse){
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", "Error occurred while searching database with given object key"));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", dse.getMessage()), dse);
            throw (new tcAPIException("Error occurred while searching database with given object key"));
        }
        catch (tcDataAccessException dse){
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", "Error occurred while searching database with given object key"));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", dse.getMessage()), dse);
            throw (new tcAPIException("Error occurred while searching database with given object key"));
        }

        // Keys are passed as decimal strings, so 42 becomes "42".
        tcOUG moOUG = new tcOUG(this, Long.toString(plObjectKey), Long.toString(plGroupKey), moRvr);
        moOUG.addErrorReceiver(this);

        // On a failed delete, errors take precedence over rejections, and only the first entry of
        // either list is reported. Its code, description and severity are copied into the thrown
        // exception. If both lists are empty, a fixed message is used instead.
        if (!moOUG.delete()) {
            tcError[] maoErrors = moOUG.getErrors();
            tcError[] maoRejections = moOUG.getRejections();
            if(maoErrors.length > 0){
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", "maoErrors:"+maoErrors[0].isDescription));
                tcAPIException apiException = new tcAPIException();
                apiException.SetErrorCode(maoErrors[0].isCode);
                apiException.SetMessage (maoErrors[0].isDescription);
                apiException.setSeverity(maoErrors[0].isSeverity);
                throw apiException;
            }
            if(maoRejections.length > 0){
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAdministrator", "maoRejections:"+maoRejections[0].isDescription));
                tcAPIException apiException = new tcAPIException();
                apiException.SetErrorCode(maoRejections[0].isCode);
                apiException.SetMessage (maoRejections[0].isDescription);
                apiException.setSeverity(maoRejections[0].isSeverity);
                throw apiException;
            }
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", "Error while deleting Administrator"));
            throw (new tcAPIException("Error while deleting Administrator"));
        }
        moOUG.removeErrorReceiver(this);

        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectOperationsBean/removeAdministrator"));
    }

    /**
     * Method to return the object dependencies
     *
     * @param    plObjectKey        The object to get the dependencies for
     * @return    tcResultSet
     */
    public tcResultSet getDependencies(long plObjectKey) throws Thor.API.Exceptions.tcAPIException,Thor.API.Exceptions.tcObjectNotFoundException {

        // Wraps the raw rows with metadata from this bean's database so callers get a tcResultSet.
        return new tcMetaDataSet(getDependenciesData(plObjectKey), this.getDataBase());
    }

    /**
     * Checks that the object exists before querying its dependencies; a missing object ends the
     * call with tcObjectNotFoundException.
     */
    private tcDataSetData getDependenciesData(long plObjectKey) throws Thor.API.Exceptions.tcAPIException,tcObjectNotFoundException {

        objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectOperationsBean/getDependenciesData"));

        try {
            if (!checkPresence(plObjectKey)){
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getDependenciesData", "Object with key " + plObjectKey + " not present"));
                throw (new tcObjectNotFoundException("Object with key " + plObjectKey + " not present"));
            }
        }
        catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/getDependenciesData", e.getMessage()), e);
        }

        tcDataSet moDataSet = new tcDataSet();
        // The object's parents are the rows where it is obd_child_key, so this lists the objects
        // it depends on, with the child key renamed obj_key. An object with no dependencies yields
        // an empty result, not an exception.
        String msQueryString = "select parent.obj_name,obd_parent_key, obd_child_key as obj_key,obd_rowver from obj parent,obd obd where parent.obj_key=obd.obd_parent_key and obd.obd_child_key="+plObjectKey;
        try {
            moDataSet.setQuery(this.getDataBase(), msQueryString);
            moDataSet.executeQuery();
        }
        catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/getDependenciesData", "Query execution was unsuccessful"));
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/getDependenciesData", e.getMessage()), e);
            throw (new tcAPIException("Query execution was unsuccessful"));
        }

        objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectOperationsBean/getDependenciesData"));
        return moDataSet.getDataSetData();
    }

    /**
     * Method to add an object as a dependent object
     *
     * @param    plObjectKey                The object to add
     * @param    plDependsOnObjectKey        The object to add as a dependency
     */
    public void addDependency(long plObjectKey, long plDependsOnObjectKey)
    throws Thor.API.Exceptions.tcAPIException,
    tcCycleDetectedException,
    tcObjectNotFoundException {

        objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectOperationsBean/addDependency"));

        try {

            // Both keys must name existing objects. The dependent object is checked first, so its
            // absence is reported even when the other key is also missing.
            if (!checkPresence(plObjectKey)){
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/addDependency", "Object with key " + plObjectKey + " not present"));
                throw (new tcObjectNotFoundException("Object with key " + plObjectKey + " not present"));
            }
        }
        catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/addDependency", e.getMessage()), e);
        }

        try {
            if (!checkPresence(plDependsOnObjectKey)){
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/addDependency", "Object with key " + plDependsOnObjectKey + " not present"));
                throw (new tcObjectNotFoundException("Object with key " + plDependsOnObjectKey + " not present"));
            }
        }
        catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/addDependency", e.getMessage()), e);
        }

        // tcOBD takes the depends-on object as parent and this object as child, matching
        // obd_parent_key and obd_child_key in the dependency queries. Swapping the two keys would
        // record the link in the opposite direction.
        tcOBD moOBD = new tcOBD(this, Long.toString(plDependsOnObjectKey), Long.toString(plObjectKey), new byte[0]);
        moOBD.addErrorReceiver(this);

        if (!moOBD.save()) {
            tcError[] maoErrors = moOBD.getErrors();

            // Only the error list is consulted here. If it is non-empty the message is fixed;
            // otherwise the exception carries no message.
            if(maoErrors.length > 0){
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/addDependency", "Error while adding dependent object"));
                throw (new tcAPIException("Error while adding dependent object"));
            }
            throw (new tcAPIException());
        }
        moOBD.removeErrorReceiver(this);

        objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectOperationsBean/addDependency"));
    }

    /**
     * Method to remove a dependent object
     *
     * @param    plObjectKey                The dependent object
     * @param    plDependsOnObjectKey     The object it depends on
     */
    public void removeDependency(long plObjectKey, long plDependsOnObjectKey)
    throws Thor.API.Exceptions.tcAPIException,
    tcObjectNotFoundException {

        objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectOperationsBean/removeDependency"));

        try {
            // Same existence checks and order as addDependency, done before the link itself is
            // looked up.
            if (!checkPresence(plObjectKey)){
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeDependency", "Object with key " + plObjectKey + " not present"));
                throw (new tcObjectNotFoundException("Object with key " + plObjectKey + " not present"));
            }
        }
        catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeDependency", e.getMessage()), e);
        }

        try {
            if (!checkPresence(plDependsOnObjectKey)){
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeDependency", "Object with key " + plDependsOnObjectKey + " not present"));
                throw (new tcObjectNotFoundException("Object with key " + plDependsOnObjectKey + " not present"));
            }
        }
        catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeDependency", e.getMessage()), e);
        }

        tcOBD moOBD = null;
        tcDataSet moCheck = null;
        byte[] mcaRowVersion = null;
        try {
            moCheck = new tcDataSet();
            // Reads the row version of the existing link. No row means the object does not depend
            // on the other one, which is reported as tcAPIException rather than
            // tcObjectNotFoundException.
            String msCheckQuery = "select obd_rowver as RowVersion from obd where obd_parent_key="+plDependsOnObjectKey+"and obd_child_key="+plObjectKey;
            moCheck.setQuery(this.getDataBase(), msCheckQuery);
            moCheck.executeQuery();

            if (moCheck.getRowCount() == 0){
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeDependency", "Object with key " + plObjectKey + " does not depend on object with key " + plDependsOnObjectKey));
                throw (new tcAPIException("Object with key " + plObjectKey + " does not depend on object with key " + plDependsOnObjectKey));
            }
            mcaRowVersion = moCheck.getByteArray("RowVersion");
        }
        catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeDependency", e.getMessage()), e);
        }

        // Same key order as in addDependency, built with the row version read above so the delete
        // targets that link row.
        moOBD = new tcOBD(this, Long.toString(plDependsOnObjectKey), Long.toString(plObjectKey), mcaRowVersion);
        moOBD.addErrorReceiver(this);

        if (!moOBD.delete()) {
            tcError[] maoErrors = moOBD.getErrors();
            if(maoErrors.length > 0){
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeDependency", "Error while removing dependent object"));
                throw (new tcAPIException("Error while removing dependent object"));
            }
            throw (new tcAPIException());
        }
        moOBD.removeErrorReceiver(this);

        objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectOperationsBean/removeDependency"));
    }

    /**
     * This returns the list of object types from the lookup
     *
     * @return    String[]
     */
    public String[] getObjectTypes() throws Thor.API.Exceptions.tcAPIException {

        objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectOperationsBean/getObjectTypes"));

        tcDataSet moDataSet = new tcDataSet();
        // Values come from the lookup whose type string key is 'Lookup.Objects.Object Type', in
        // the order the database returns them.
        String msQueryString = "select lkv.lkv_encoded as ObjectTypes from lku lku, lkv lkv where lku.lku_key=lkv.lku_key and lku.LKU_TYPE_STRING_KEY='Lookup.Objects.Object Type'";
        String[] msaObjectTypes = null;
        try {
            moDataSet.setQuery(this.getDataBase(), msQueryString);
            moDataSet.executeQuery();
            msaObjectTypes = new String[moDataSet.getRowCount()];
            for (int i = 0; i < moDataSet.getRowCount(); i++) {
                // Rows are 0-based, so row i fills slot i of the array sized from the same row
                // count.
                moDataSet.goToRow(i);
                msaObjectTypes[i] = moDataSet.getString("ObjectTypes");
            }
        }
        catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/getObjectTypes","Query execution was unsuccessful"));
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/getObjectTypes", e.getMessage()), e);
            throw (new tcAPIException("Query execution was unsuccessful"));
        }

        objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectOperationsBean/getObjectTypes"));
        // Never null when returned: a query failure throws, and a lookup with no values gives a
        // zero-length array.
        return msaObjectTypes;
    }

    /**
     * True when at least one obj row has this key. Query failures are passed to the caller as
     * tcDataSetException.
     */
    private boolean checkPresence(long plObjectKey) throws tcDataSetException {

        tcDataSet moCheck = new tcDataSet();
        String msCheckQuery = "select obj_key from obj where obj_key=" + plObjectKey;
        moCheck.setQuery(this.getDataBase(), msCheckQuery);
        moCheck.executeQuery();

        if (moCheck.getRowCount() == 0)
            return false;
        else
            return true;

    }

    /**
     * Moves the group's priority up for the object through tcOBA, using the row version read from
     * oba for that object and group pair. Any exception, including one from the lookup, is logged
     * and rethrown as tcAPIException with the original message.
     */
    public void increaseGroupPriority (long plObjectKey, long plGroupKey) throws tcAPIException{
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/increaseGroupPriority"));

        try{
            tcDataSet mqDS = new tcDataSet();
            mqDS.setQuery(this.getDataBase(), "SELECT oba_rowver FROM oba WHERE obj_key="+plObjectKey+" AND ugp_key="+plGroupKey);
            mqDS.executeQuery();
            tcOBA moOBA = new tcOBA(this, Long.toString(plObjectKey), Long.toString(plGroupKey), mqDS.getByteArray("oba_rowver"));
            moOBA.addErrorReceiver(this);
            moOBA.increasePriority();
            moOBA.save();
            moOBA.removeErrorReceiver(this);
        }
        catch (Exception e){
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/increaseGroupPriority", e.getMessage()), e);
            throw (new tcAPIException(e.getMessage()));
        }

        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/increaseGroupPriority"));
    }

    /**
     * Mirror of increaseGroupPriority with decreasePriority. The same lookup and error conversion
     * apply.
     */
    public void decreaseGroupPriority (long plObjectKey, long plGroupKey) throws tcAPIException{
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/decreaseGroupPriority"));

        try{
            tcDataSet mqDS = new tcDataSet();
            mqDS.setQuery(this.getDataBase(), "SELECT oba_rowver FROM oba WHERE obj_key="+plObjectKey+" AND ugp_key="+plGroupKey);
            mqDS.executeQuery();
            tcOBA moOBA = new tcOBA(this, Long.toString(plObjectKey), Long.toString(plGroupKey), mqDS.getByteArray("oba_rowver"));
            moOBA.addErrorReceiver(this);
            moOBA.decreasePriority();
            moOBA.save();
            moOBA.removeErrorReceiver(this);
        }
        catch (Exception e){
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/decreaseGroupPriority", e.getMessage()), e);
            throw (new tcAPIException(e.getMessage()));
        }

        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/decreaseGroupPriority"));
    }

}
