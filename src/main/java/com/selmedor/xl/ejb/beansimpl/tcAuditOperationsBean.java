/*
 * Exposes audit operations as a session bean: it builds user and group snapshots, reads a user
 * profile, lists users without a snapshot, and handles queued audit rows in the aud_jms table.
 * Stored aud_jms rows take one of two paths. They are either processed at once through
 * AuditEngine, or sent again through XLAuditMessageProducer with a key array of jms key,
 * identifier and audit class. Every query runs against the provider from getDataBase() through a
 * fresh PreparedStatementUtil. Errors reach callers wrapped in tcAPIException.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcAuditOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.audit.engine.AuditMessage;
import com.selmedor.xl.audit.engine.jms.XLAuditMessageProducer;
import com.selmedor.xl.audit.groupaudit.upgrade.UGPTable;
import com.selmedor.xl.audit.userprofileaudit.UserProfileUtil;
import com.selmedor.xl.audit.userprofileaudit.upgrade.USRTable;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcAuditOperationsBean extends tcBaseUtility
        implements SessionBean, tcAuditOperationsIntf {

    public tcAuditOperationsBean() {
        super("Audit operations");
    }

    public void ejbCreate()
            throws CreateException {
    }

    /**
     * Passes false as the third createSnapShot argument; generateSnapshotForUserOnline differs
     * only by passing true.
     */
    public void generateSnapshot(long usrKey) {
        USRTable usrTable = new USRTable();
        usrTable.createSnapShot(usrKey, getDataBase(), false);
    }

    /**
     * The profile helper takes the user key as a decimal string, and its data set is rewrapped as
     * a tcMetaDataSet bound to the same provider.
     */
    public tcResultSet getUserProfile(long usrKey) throws tcAPIException {
        UserProfileUtil usrProfileUtil = new UserProfileUtil();
        tcDataSet dataSet = usrProfileUtil.getUserProfile(getDataBase(), Long.toString(usrKey));
        return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
    }

    /**
     * Reads one aud_jms row by key and hands its class and identifier to
     * AuditEngine.processOfflineNew. It returns true on success, and a false engine result becomes
     * an exception. The tcAPIExceptions thrown inside the try are caught by the catch below and
     * rewrapped, so callers always get the outer message with the inner exception as cause.
     */
    public boolean processAuditMessageOnline(int auditJmsKey)
            throws tcAPIException {
        PreparedStatementUtil stmtUtil = null;
        boolean rtn = false;
        stmtUtil = new PreparedStatementUtil();
        stmtUtil.setStatement(this.getDataBase(),
                "select aud_class, identifier, failed, JMS_VALUE from aud_jms where aud_jms_key=?");
        stmtUtil.setInt(1, auditJmsKey);

        try {
            stmtUtil.execute();
            tcDataSet auditData = stmtUtil.getDataSet();
            if (auditData.getRowCount() == 0) {
                throw new tcAPIException("No message found with AUD_JMS_KEY=" + auditJmsKey);
            }

            String auditClassName = auditData.getString("aud_class");
            String identifier = auditData.getString("identifier");

            AuditEngine engine = AuditEngine.getAuditEngine(this.getDataBase());
            // auditJmsKey + "" turns the int into its string, e.g. 42 becomes "42"; the fourth
            // argument is passed as null.
            rtn = engine.processOfflineNew(auditJmsKey + "", identifier, auditClassName, null, this.getDataBase());
            if (rtn != true) {
                throw new tcAPIException("Error while processing AUD_JMS message for AUD_JMS_KEY =" + auditJmsKey);
            }
        } catch (Exception e) {
            throw new tcAPIException("Error while processing AUD_JMS message for AUD_JMS_KEY=" + auditJmsKey, e);
        }

        return rtn;
    }

    /**
     * Handles every row for one class and identifier in ascending aud_jms_key order. The first
     * failure stops the loop, so earlier rows stay processed and later ones are not touched.
     */
    private void processAuditMessageByIdentifierOnline(String auditClass, String identifier)
            throws tcAPIException {

        PreparedStatementUtil stmtUtil = null;
        stmtUtil = new PreparedStatementUtil();

        stmtUtil.setStatement(this.getDataBase(),
                "select aud_jms_key, aud_class, identifier, failed, jms_value from aud_jms where aud_class=? and identifier=? order by aud_jms_key");
        stmtUtil.setString(1, auditClass);
        stmtUtil.setString(2, identifier);

        try {
            stmtUtil.execute();
            tcDataSet auditData = stmtUtil.getDataSet();
            if (auditData.getRowCount() == 0) {
                throw new tcAPIException("No message found with IDENTIFIER=" + identifier);
            }
            for (int cntr = 0; cntr < auditData.getRowCount(); cntr++) {
                auditData.goToRow(cntr);
                int auditJmsKey = auditData.getInt("aud_jms_key");
                processAuditMessageOnline(auditJmsKey);
            }
        } catch (Exception e) {
            throw new tcAPIException("Error while processing AUD_JMS message for IDENTIFIER=" + identifier, e);
        }
    }

    /**
     * Sends one stored message to the queue again. It clears the failed flag when set, recovers
     * the sending user from the serialized message, and sends the key array with that user's
     * usr_key.
     */
    private void reIssueAuditMessage(int auditJmsKey) throws tcAPIException {
        ByteArrayInputStream out = null;
        ObjectInputStream in = null;


        PreparedStatementUtil stmtUtil = null;
        stmtUtil = new PreparedStatementUtil();
        stmtUtil.setStatement(this.getDataBase(),
                "select aud_class, identifier, failed, JMS_VALUE from aud_jms where aud_jms_key=?");
        stmtUtil.setInt(1, auditJmsKey);


        try {
            stmtUtil.execute();
            tcDataSet auditData = stmtUtil.getDataSet();
            if (auditData.getRowCount() == 0) {
                throw new tcAPIException("No message found with AUD_JMS_KEY=" + auditJmsKey);
            }

            String auditClassName = auditData.getString("aud_class");
            String identifier = auditData.getString("identifier");

            boolean isFailed = false;
            // Only the value "1" counts as failed; any other value leaves the row unchanged.
            if (auditData.getString("failed").equals("1")) {
                isFailed = true;
            }

            if (isFailed == true) {
                PreparedStatementUtil stmtUtil1 = null;
                stmtUtil1 = new PreparedStatementUtil();
                // The flag is reset to "0" before the send, so it stays "0" even if deserializing
                // or sending fails later.
                stmtUtil1.setStatement(this.getDataBase(), "update aud_jms set failed=? where aud_jms_key=?");
                stmtUtil1.setString(1, "0");
                stmtUtil1.setInt(2, auditJmsKey);
                stmtUtil1.executeUpdate();
            }

            // Deserialize the stored message to find the user who issued it.
            out = new ByteArrayInputStream(auditData.getByteArray("JMS_VALUE"));
            in = new ObjectInputStream(out);
            // A stored object of another class makes the cast throw ClassCastException, which the
            // catch below wraps.
            AuditMessage auditMessage = (AuditMessage) in.readObject();

            XLAuditMessageProducer producer = new XLAuditMessageProducer();
            String arrlen = "3";
            String uKey = getUserKey(this.getDataBase(), auditMessage.getUsername());
            String msgKey[] = new String[Integer.parseInt(arrlen)];

            msgKey[0] = Integer.toString(auditJmsKey);
            msgKey[1] = identifier;
            msgKey[2] = auditClassName;

            // Key array order is aud_jms key, identifier, audit class.
            producer.sendMessage(msgKey, uKey, this.getDataBase());

        } catch (Exception e) {
            throw new tcAPIException("Error while re-issueing AUD_JMS message for AUD_JMS_KEY=" + auditJmsKey, e);
        }
    }

    /**
     * Sends only the lowest aud_jms_key for the class and identifier. Both grouping columns are
     * fixed by the WHERE clause, so at most one row comes back. The sender is the current
     * provider's user, not the user inside the stored message.
     */
    public void reIssueAuditMessageByIdentifier(String auditClass, String identifier)
            throws tcAPIException {

        PreparedStatementUtil stmtUtil = null;
        stmtUtil = new PreparedStatementUtil();

        stmtUtil.setStatement(this.getDataBase(),
                "select min(aud_jms_key) as lowest_audjmskey from aud_jms where aud_class=? and identifier=? group by aud_class, identifier");
        stmtUtil.setString(1, auditClass);
        stmtUtil.setString(2, identifier);

        try {
            stmtUtil.execute();
            tcDataSet auditData = stmtUtil.getDataSet();
            if (auditData.getRowCount() == 0) {
                throw new tcAPIException("No message found with IDENTIFIER=" + identifier);
            }

            auditData.goToRow(0);
            String auditJmsKey = auditData.getString("lowest_audjmskey");
            XLAuditMessageProducer producer = new XLAuditMessageProducer();

            String msgKey[] = new String[3];
            msgKey[0] = auditJmsKey;
            msgKey[1] = identifier;
            msgKey[2] = auditClass;

            producer.sendMessage(msgKey, this.getDataBase().getUser(), this.getDataBase());
        } catch (Exception e) {
            throw new tcAPIException("Error while re-issueing AUD_JMS message for IDENTIFIER=" + identifier, e);
        }
    }

    /**
     * Queues a four-element key array: the three usual keys plus msgLength. Nothing is read from
     * the database. String.valueOf turns a null primKey into "null".
     */
    public void processIdentifierOffline(
            String primKey, String identifier, String auditClass, String msgLength)
            throws tcAPIException {
        try {
            XLAuditMessageProducer producer = new XLAuditMessageProducer();
            String msgKey[] = new String[4];

            msgKey[0] = String.valueOf(primKey);
            msgKey[1] = identifier;
            msgKey[2] = auditClass;
            msgKey[3] = msgLength;
            producer.sendMessage(msgKey, this.getDataBase().getUser(), this.getDataBase());

        } catch (Exception e) {
            throw new tcAPIException("Error while processing AUD_JMS message for IDENTIFIER=" + identifier, e);
        }


    }

    /**
     * Looks up usr_key for a login through getDataBase() and reads it from the data set's current
     * row as a string.
     */
    private String getUserKey(tcDataProvider dbInstance, String userId) throws Exception {
        PreparedStatementUtil stmtUtil = null;
        String userLoginName = null;
        stmtUtil = new PreparedStatementUtil();
        stmtUtil.setStatement(this.getDataBase(), "select usr_key from usr where usr_login=?");
        stmtUtil.setString(1, userId);
        stmtUtil.execute();

        tcDataSet dataSet = stmtUtil.getDataSet();
        userLoginName = dataSet.getString("usr_key");
        return userLoginName;
    }

    /**
     * Returns the keys of users that have neither an open UPA row (eff_to_date null) nor a
     * UserProfile message in aud_jms. No rows gives an empty array.
     */
    public String[] getUsersWithNoSnapshots() throws tcAPIException {
        PreparedStatementUtil stmtUtil = null;
        String usrKeyArr[] = null;
        boolean isStored = UserProfileUtil.storeUPAinSecondaryDS(getDataBase());
        int executeType = 1;

        stmtUtil = new PreparedStatementUtil();

        // The union all merges UPA user keys with aud_jms identifiers, so a user counts as covered
        // by either source.
        String query = "select usr_key from usr where usr_key not in (select usr_key from upa where eff_to_date is null union all " +
                "select identifier from aud_jms where aud_class='UserProfile')";

        // When UPA lives in a secondary data source, the query is not run; its text is returned
        // inside the exception message instead.
        if (isStored == true) {
            throw new tcAPIException("UPA tables are in a secondary database.  To get a list of user with no snapshot, run the following query takin into account that UPA is in you secondary db (create link): \n" + query);
        }
        stmtUtil.setStatement(this.getDataBase(), query);

        try {
            stmtUtil.execute(executeType);
            tcDataSet usrSet = stmtUtil.getDataSet();
            usrKeyArr = new String[usrSet.getRowCount()];
            for (int cntr = 0; cntr < usrSet.getRowCount(); cntr++) {
                usrSet.goToRow(cntr);
                usrKeyArr[cntr] = usrSet.getString("usr_key");
            }
        } catch (Exception e) {
            throw new tcAPIException("Error while getting users with no snapshot", e);

        }
        return usrKeyArr;
    }

    public void generateSnapshotForUserOnline(long usrKey) throws tcAPIException {
        USRTable usrTable = new USRTable();
        usrTable.createSnapShot(usrKey, getDataBase(), true);
    }

    /**
     * Group counterpart of generateSnapshot, using UGPTable with false as the third argument.
     */
    public void generateGPASnapshot(long grpKey) {
        UGPTable ugpTable = new UGPTable();
        ugpTable.createSnapShot(grpKey, getDataBase(), false);
    }

    private static Logger logger = Logger.getLogger("Xellerate.APIs");
    private static final long serialVersionUID = 1L;

}
