/*
 * Answers permission checks for a batch of operations on named entities. hasPermission loops over
 * the requested operations and asks isPermission about each one. isPermission uses getDataObjName
 * to look up the data object row linked to the entity's window description, maps the action word
 * to a permission selector, and reflectively calls a static hasPermission method on the class
 * named by that row. The results are collected into a Hashtable from operation to Boolean and
 * wrapped in OperationPermissions. Any failure at any level is logged and surfaced as a
 * tcAPIException with a generic message, so callers get either a full result or none.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcPermissionOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.Operation;
import com.selmedor.xl.vo.OperationPermissions;

import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * @see SessionBean
 */
public class tcPermissionOperationsBean extends tcBaseUtility
implements SessionBean, tcPermissionOperationsIntf
{

        /**
         * Shared by every instance, so all entry, exit and error messages of this bean go to the
         * same logger.
         */
        private static Logger logger = Logger.getLogger("Xellerate.APIs");

        public tcPermissionOperationsBean() {
                super("Permission Management API Class");
        }

        /**
         * Empty because the bean keeps no per-instance state; database access comes per call
         * through the inherited getDataBase.
         */
        public void ejbCreate()
        throws CreateException
        {
        }

        /**
         * Returns one Boolean per requested operation. An operation that equals an earlier one in
         * the array overwrites that entry, since the map is keyed by operation. A null array fails
         * on length and ends as a tcAPIException.
         */
        public OperationPermissions hasPermission(Operation[] pOperation)
        throws tcAPIException
        {
                logger.debug(LoggerMessages.getMessage(
                                     "EnteredMethodDebug","tcPermissionOperationsBean/hasPermission"));
                Hashtable operationPermissions =new Hashtable();
                try {
                        for(int i=0; i< pOperation.length; i++) {
                                Operation operation = (Operation)pOperation[i];
                                // A tcAPIException thrown by isPermission is caught below as well
                                // and replaced by a new one with the same generic message, so the
                                // inner detail survives only in the log.
                                operationPermissions.put(operation,new Boolean(isPermission(operation)));
                        }
                }
                catch(Exception e) {
                        logger.error(LoggerMessages.getMessage(
                                             "ErrorMethodDebug","tcPermissionOperationsBean/hasPermission","Error occurred while searching for permissions"));
                        logger.error(LoggerMessages.getMessage(
                                             "ErrorMethodDebug", "tcPermissionOperationsBean/hasPermission",e.getMessage()),e);
                        throw new tcAPIException("Error occurred while searching for permissions");
                }
                logger.debug(LoggerMessages.getMessage(
                                     "LeftMethodDebug","tcPermissionOperationsBean/hasPermission"));
                return(new OperationPermissions(operationPermissions));
        }

        /**
         * Denies by default: permission stays false, and no lookup class is called, for a null
         * action or any action other than create, update, delete or view, compared
         * case-insensitively. For example, the action "Update" lowercases to "update" and selects
         * SEL_UPDATE_ALLOW.
         */
        private boolean isPermission(Operation pOperation)
        throws tcAPIException
        {
                logger.debug(LoggerMessages.getMessage(
                                     "EnteredMethodDebug","tcPermissionOperationsBean/isPermission"));
                boolean permission=false;
                try {
                        // Index 1 holds dob_name, which is used below as a fully qualified class
                        // name, and index 0 holds dob_key. Each call to getDataObjName runs the
                        // lookup query again.
                        String objName=getDataObjName(pOperation.getEntityName())[1];
                        String objKey=getDataObjName(pOperation.getEntityName())[0];
                        String action=pOperation.getAction();
                        String key=String.valueOf(pOperation.getKey());
                        String selOperation=null;
                        if(action!=null) {
                                if(action.toLowerCase().equals("create")) selOperation="SEL_INSERT_ALLOW";
                                else if(action.toLowerCase().equals("update"))selOperation="SEL_UPDATE_ALLOW";
                                else if(action.toLowerCase().equals("delete")) selOperation="SEL_DELETE_ALLOW";
                                else if(action.toLowerCase().equals("view")) selOperation="view";
                        }
                        if(selOperation!=null) {
                                // The data object class decides the permission through its static hasPermission method
                                Class objClass=Class.forName(objName);
                                // The target class must declare a public hasPermission(String,
                                // String, String, tcDataProvider); otherwise getMethod throws
                                // NoSuchMethodException and the check ends as an error.
                                Class[] methodClassArgs={String.class,String.class, String.class,com.selmedor.xl.dataaccess.tcDataProvider.class};
                                Method method=objClass.getMethod("hasPermission",methodClassArgs);
                                Object[]    objectParameters={key,objKey,selOperation, getDataBase()};
                                // A null receiver works only when the method is static. The
                                // Boolean result is unboxed, so a null return would throw and be
                                // reported as an error.
                                permission=((Boolean)method.invoke(null,objectParameters)).booleanValue();
                        }
                }
                catch(Exception e) {
                        logger.error(LoggerMessages.getMessage(
                                             "ErrorMethodDebug","tcPermissionOperationsBean/isPermission","Error occurred while searching for permissions"));
                        logger.error(LoggerMessages.getMessage(
                                             "ErrorMethodDebug", "tcPermissionOperationsBean/isPermission",e.getMessage()),e);
                        throw new tcAPIException("Error occurred while searching for permissions");
                }
                logger.debug(LoggerMessages.getMessage(
                                     "LeftMethodDebug","tcPermissionOperationsBean/isPermission"));
                return(permission);
        }

        /**
         * Finds the data object linked to a window by the window's description and returns it as
         * {dob_key, dob_name}. The description is bound as a parameter rather than joined into the
         * SQL text.
         */
        private String[] getDataObjName(String objectName) throws tcAPIException
        {
                logger.debug(LoggerMessages.getMessage(
                                     "EnteredMethodDebug","tcPermissionOperationsBean/getDataObjName"));
                String[] value=new String[2];
                try {
                        String moObjectName=objectName;
                        com.selmedor.xl.dataobj.PreparedStatementUtil statement=new com.selmedor.xl.dataobj.PreparedStatementUtil();
                        statement.setStatement(this.getDataBase(),"select dob.dob_key,dob_name from win,dob where win.dob_key = dob.dob_key and win_window_desc=?");
                        statement.setString(1,(moObjectName));
                        statement.execute();
                        tcDataSet dataSet=statement.getDataSet();
                        // Both values are read as strings, so dob_key reaches the data object
                        // class in its textual form.
                        value[0]=dataSet.getString("dob_key");
                        value[1] = dataSet.getString("dob_name");
                }
                catch(Exception e) {
                        logger.error(LoggerMessages.getMessage(
                                             "ErrorMethodDebug","tcPermissionOperationsBean/getDataObjName","Error occurred while searching for the data object"));
                        logger.error(LoggerMessages.getMessage(
                                             "ErrorMethodDebug", "tcPermissionOperationsBean/getDataObjName",e.getMessage()),e);
                        throw new tcAPIException("Error occurred while searching for the data object");
                }
                logger.debug(LoggerMessages.getMessage(
                                     "LeftMethodDebug","tcPermissionOperationsBean/getDataObjName"));
                return(value);
        }

}
