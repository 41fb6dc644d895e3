/*
 * Reads one system property value by keyword from the pty table. getPropertyValue runs a
 * parameterized query, requires exactly one matching row and returns that row's value column. Zero
 * rows and several rows raise distinct exceptions, so callers can tell a missing keyword from an
 * ambiguous one. Data set errors are logged and turned into a tcAPIException that names the
 * keyword.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicatePropertyException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Operations.tcPropertyOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * @see SessionBean
 */
public class tcPropertyOperationsBean extends tcBaseUtility
implements SessionBean, tcPropertyOperationsIntf
{

        /**
         * One logger for all instances, used for entry, exit and error messages.
         */
        private static Logger logger = Logger.getLogger("Xellerate.APIs");

        public tcPropertyOperationsBean() {
                super("Property Management API Class");
        }

        /**
         * Nothing to initialise, because the database connection is obtained per call through
         * getDataBase.
         */
        public void ejbCreate()
        throws CreateException
        {
        }


        /**
         * Exactly one row is the only success case. For a keyword "X" with no row the result is
         * tcPropertyNotFoundException, with two rows tcDuplicatePropertyException, and with one
         * row that row's pty_value.
         */
        @Override
        public String getPropertyValue(String psKeyword)
        throws tcAPIException, tcPropertyNotFoundException,
        tcDuplicatePropertyException
        {
                logger.debug(LoggerMessages.getMessage(
                                     "EnteredMethodDebug","tcPropertyOperationsBean/getPropertyValue"));

                tcDataSet moDataSet = new tcDataSet();

                try {
                        // The keyword is passed as a bind parameter
                        String msQuery =
                                "select pty_key as ptyKey, pty_value as ptyValue from pty where "+
                                "pty_keyword = ?";
                        com.selmedor.xl.dataobj.PreparedStatementUtil statement=new com.selmedor.xl.dataobj.PreparedStatementUtil();
                        statement.setStatement(this.getDataBase(), msQuery);
                        statement.setString(1, psKeyword);
                        statement.execute();
                        moDataSet = statement.getDataSet();
                        // The row count is checked before reading, so getString below reads from a
                        // one-row result.
                        if(moDataSet.getRowCount()==0)  {

                                logger.error(LoggerMessages.getMessage(
                                                     "ErrorMethodDebug","tcPropertyOperationsBean/getPropertyValue","keyword '" + psKeyword + "' does not exist."));
                                throw new tcPropertyNotFoundException("keyword '" + psKeyword + "' does not exist.");
                        } else if(moDataSet.getRowCount() >1) {

                                logger.error(LoggerMessages.getMessage(
                                                     "ErrorMethodDebug","tcPropertyOperationsBean/getPropertyValue","keyword '" + psKeyword + "' has more than one value"));
                                throw new tcDuplicatePropertyException("keyword '" + psKeyword
                                                                       + "' has more than one value");
                        }
                        // The exit debug message is logged only on the success path; failures log
                        // an error instead.
                        logger.debug(LoggerMessages.getMessage(
                                             "LeftMethodDebug","tcPropertyOperationsBean/getPropertyValue"));

                        return moDataSet.getString("ptyValue");
                } catch(tcDataSetException e) {

                        // Only tcDataSetException is translated here. The keyword goes into both
                        // the log and the exception message, while the underlying cause is only
                        // logged.
                        logger.error(LoggerMessages.getMessage(
                                             "ErrorMethodDebug","tcPropertyOperationsBean/getPropertyValue","Error occurred while getting property value for keyword='" + psKeyword + "'"));
                        logger.error(LoggerMessages.getMessage(
                                             "ErrorMethodDebug", "tcPropertyOperationsBean/getPropertyValue",e.getMessage()),e);
                        throw new tcAPIException("Error occurred while getting property value for keyword='"
                                                 + psKeyword + "'");
                }
        }
}
