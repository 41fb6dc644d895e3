/*
 * Keeps an audit trail of data-object changes, in two phases. While a thread runs a transaction,
 * auditors loaded from the AUD table record each change, and the deltas are grouped into one
 * AuditMessage per auditor and auditee. When the outermost transaction finishes successfully, each
 * message is written as a row to AUD_JMS. Later, the offline methods read those rows back for one
 * auditor/auditee pair in key or creation order, apply each one through its auditor and delete it.
 * A queue message is sent to reschedule work that is out of order or not yet finished. A thread
 * must call startTransaction and finishTransaction in matched pairs, because the per-thread change
 * log counts nesting depth.
 */
package com.selmedor.xl.audit.engine;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.jms.XLAuditMessageProducer;
import com.selmedor.xl.audit.exceptions.BadAuditSnapshotException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.util.TransactionUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.iam.platform.context.ContextManager;

public class AuditEngine {

	/**
	 * Both loggers are assigned in the static block at the end of the class, so they are ready
	 * before the first getAuditEngine call.
	 */
	private static Logger logger;

	private static Logger dumpLogger;

	/**
	 * Process-wide singleton, built lazily by getAuditEngine and cleared by reset.
	 */
	private static AuditEngine engine;

	/**
	 * Seeded in initialize and used only to make the 20 random bytes behind a new transaction id.
	 */
	SecureRandom random = null;

	/**
	 * Holds one ChangeLogThreadLocal per thread while a transaction is open, and null otherwise;
	 * finishTransaction clears it in a finally block.
	 */
	ThreadLocal changelog = new ThreadLocal();

	/**
	 * Maps each auditor's getAuditorName() to its IAuditor; the offline methods look auditors up
	 * here by the AUD_CLASS value stored in AUD_JMS.
	 */
	private HashMap auditorList;

	/**
	 * Maps a data-object class name to the list of auditors interested in that class;
	 * createAuditor fills it and dataObjectChanged reads it.
	 */
	private HashMap dataObjects;

	private static final String MAX_AUD_JMS_QUERY = "select max(aud_jms_key) as maxaudjms from aud_jms where identifier=? and aud_class=?";

	private static final String LOWEST_AUDJMS_QUERY_BY_CREATE_DATE = "select aud_jms_key as min_audjms from aud_jms where identifier=? and aud_class=? order by create_date ";

	private static final String DELETE_SINGLE_AUDJMS_QUERY = "delete AUD_JMS where AUD_JMS_KEY=?";

	/**
	 * Upper bound on rows handled per processOfflineNew call; it is bound into the Oracle query
	 * and matches the literal TOP 5 in the other query.
	 */
	private static final int AUDJMS_PROCESS_ENTRIES_COUNT = 5;

	/**
	 * Orders by create_date and uses rownum to keep only the first rows, with an index hint on
	 * aud_jms.
	 */
	private static final String PROCESSOFFLINE_NEW_QUERY_ORACLE = "select A.* from (select /*+ index(aud_jms idx_aud_jms) */ aud_jms_key, jms_value from aud_jms where identifier=? and aud_class=? order by create_date) A where rownum <=? ";

	private static final String PROCESSOFFLINE_NEW_QUERY_SQL = "select TOP 5 aud_jms_key, jms_value from aud_jms where identifier=? and aud_class=? order by aud_jms_key";

	public AuditEngine() {
		random = null;
		auditorList = new HashMap();
		dataObjects = new HashMap();
	}

	/**
	 * Double-checked creation: the unsynchronized check returns the existing engine, and the
	 * second check inside the class lock stops two threads from both building one. The engine is
	 * assigned only after initialize has returned, so no caller sees it half-loaded.
	 */
	public static AuditEngine getAuditEngine(tcDataProvider database) {
		logger
				.debug(LoggerMessages.getMessage("EnteredMethodDebug",
						"AuditEngine/getAuditEngine"));
		if (engine != null)
			return engine;
		/* Synchronize threads */
		synchronized (com.selmedor.xl.audit.engine.AuditEngine.class) {
			if (engine != null)
				return engine;
			AuditEngine newEngine = new AuditEngine();
			newEngine.initialize(database);
			engine = newEngine;
			return engine;
		}
	}

	/**
	 * Runs once per engine instance. Failures while loading auditors are logged and not rethrown,
	 * so the engine may be returned with fewer auditors, or none.
	 */
	private void initialize(tcDataProvider database) {

		try {
			random = SecureRandom.getInstance("SHA1PRNG");
		} catch (Exception e) {
			logger.error("Error creating Secure Random using SHA1PRNG", e);

		}

		// Seeds the generator with 20 bytes taken from its own generateSeed.
		random.setSeed(random.generateSeed(20));

		// Instantiate auditors using aud xl table
		tcDataSet auditorsFound = new tcDataSet();

		// Every row of the AUD table names an auditor class and gives its XML metadata; aud_key
		// and aud_rowver are selected but not read below.
		String msQuery = "select aud_key as audKey, aud_class as class, aud_metadata_xml as xml, aud_rowver as audRowVer from aud";

		try {
			auditorsFound.setQuery(database, msQuery);
			auditorsFound.executeQuery();
			int count = auditorsFound.getRowCount();
			for (int i = 0; i < count; i++) {
				auditorsFound.goToRow(i);
				IAuditor auditor = this.createAuditor(database, auditorsFound
						.getString("class"), auditorsFound.getString("xml"));
				// If two auditors report the same name, the later one replaces the earlier in
				// auditorList, but both stay in the dataObjects lists.
				if (auditor != null)
					auditorList.put(auditor.getAuditorName(), auditor);
			}
		} catch (tcDataSetException e) {
			logger.debug("Error occurred while retriving the auditors");
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"AuditEngine/initialize", e.getMessage()), e);
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"AuditEngine/getAuditEngine", e.getMessage()), e);
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"AuditEngine/initialize", e.getMessage()), e);
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"AuditEngine/getAuditEngine", e.getMessage()), e);
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"AuditEngine/getAuditEngine"));
	}

	/**
	 * Builds the auditor by reflection through its no-argument constructor, hands it the database
	 * and XML, then indexes it under every data-object class name it reports interest in. The
	 * first auditor for a name creates that name's list, and later auditors are appended, so
	 * dispatch order follows load order. Any exception is logged, and whatever currentAuditor
	 * holds at that point is returned.
	 */
	private IAuditor createAuditor(tcDataProvider database, String className,
			String xml) {

		IAuditor currentAuditor = null;

		try {
			Class auditorClass = Class.forName(className);
			currentAuditor = (IAuditor) auditorClass.newInstance();
			currentAuditor.initialize(database, xml);
			Collection dobList = currentAuditor.interestedDataObjects();
			Iterator it = dobList.iterator();
			List list = null;
			while (it.hasNext()) {
				String dobName = (String) it.next();
				if (!dataObjects.containsKey(dobName)) {
					list = new ArrayList();
					list.add(currentAuditor);
					this.dataObjects.put(dobName, list);
				} else {
					list = (List) this.dataObjects.get(dobName);
					list.add(currentAuditor);
				}

			}
		} catch (Exception ex) {
			logger.error("Unable to create auditor. " + className, ex);

		}
		// Returns null if loading failed, after any index entries already added; initialize then
		// skips it and continues loading the remaining auditors.
		return currentAuditor;
	}

	/**
	 * On the outermost call of a thread, creates the change log with a 40-character hex id from 20
	 * random bytes, plus the source class, method and user. Nested calls only increase the depth
	 * and return the stored txID.
	 */
	public String startTransaction(String sourceMethod, String sourceClass,
			tcDataProvider dataBase) {
		ChangeLogThreadLocal log = (ChangeLogThreadLocal) changelog.get();
		if (log == null) {
			// need to start a new transaction
			byte[] bytes = new byte[20];
			random.nextBytes(bytes);
			String txid = encodeBase16(bytes);
			log = new ChangeLogThreadLocal();
			log.txID = txid;
			log.auditMessages = new HashMap();
			log.sourceAPI = sourceClass;
			log.sourceMethod = sourceMethod;
			try {
				String user = ContextManager.getOIMUser();
				// A null user would throw here and land in the catch below, which applies the same
				// UNKNOWN / key "1" fallback as anonymous users.
				if (user.equalsIgnoreCase("UNAUTHENTICATED")
						|| user.equalsIgnoreCase("") || user.equalsIgnoreCase("<anonymous>")) {
					log.sourceUser = "UNKNOWN";
					log.sourceUserKey = "1";
				} else {
					log.sourceUserKey = APIUtils.getLoggedInUser(dataBase);
					log.sourceUser = user;
				}

				/* Check whether transaction id is already set */
				if (TransactionUtil.getTransactionInfo() == null) {
					String transactionID = TransactionUtil.getTransactionID(
							log.sourceAPI + "->" + log.sourceMethod,
							log.sourceUser);
					log.txID = transactionID;
				}

			} catch (Exception ex) {
				logger.error(
						LoggerMessages.getMessage("ErrorMethodDebug",
								"AuditEngine/startTransaction", ex.getMessage()),
						ex);
				log.sourceUser = "UNKNOWN";
				log.sourceUserKey = "1";
			}
			changelog.set(log);
			// Depth is raised on every call, including the first, so each start must be matched by
			// exactly one finishTransaction.
			log.increaseDepth();
			return txid;
		}
		log.increaseDepth();
		return log.txID;
	}

	/**
	 * Only the call that brings the depth down to zero does any work; inner calls return right
	 * after decrementing. Each recorder is asked for its final deltas whether or not the
	 * transaction succeeded, but AUD_JMS rows are written only on success.
	 */
	public void finishTransaction(boolean success, tcDataProvider database) {

		ChangeLogThreadLocal log = (ChangeLogThreadLocal) changelog.get();
		log.decreaseDepth();
		if (log.getDepth() > 0)
			return;

		// Cleared before the recorders run, so the id is released even if a recorder throws.
		TransactionUtil.resetTransactionID();

		try {
		Iterator iter = log.auditRecorders.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();

			IAuditChangeRecorder recorder = (IAuditChangeRecorder) entry
					.getValue();

			// Final deltas are merged into the same per-auditee messages as the deltas gathered
			// during the transaction.
			List deltas = recorder.finishAuditDataCollection(success, database);
			this.addDeltas(log, (String) entry.getKey(), deltas);
		}

		if (success) {
			// A single timestamp serves as the audit epoch of every message and as both
			// CREATE_DATE and UPDATE_DATE, so all rows from one transaction share a creation time.
			Timestamp auditEpoch = new java.sql.Timestamp(System
					.currentTimeMillis());
			String query = "insert into AUD_JMS (AUD_JMS_KEY, "
					+ "AUD_CLASS, " + "IDENTIFIER, " + "JMS_VALUE, "
					+ "DELAY, " + "FAILED, " + "CREATE_DATE, "
					+ "UPDATE_DATE) values (?,?,?,?,?,?,?,?)";

			Iterator auditMessageIter = log.auditMessages.entrySet().iterator();

			/*
			 * For each audit message, audit engine will add a record to the
			 * AUD_JMS table
			 */
			while (auditMessageIter.hasNext()) {
				Map.Entry auditMessageEntry = (Map.Entry) auditMessageIter.next();
				String auditorNameAuditee = (String) auditMessageEntry.getKey();
				// Splits at the first "::". For example, "UserAuditor::42" gives auditor
				// "UserAuditor" and auditee "42"; an auditee id that itself contains "::" is kept
				// whole in the second part.
				int dividerPos = auditorNameAuditee.indexOf("::");

				String auditorName = auditorNameAuditee.substring(0,
						dividerPos);
				String auditee = auditorNameAuditee.substring(dividerPos + 2);

				AuditMessage message = (AuditMessage) auditMessageEntry
						.getValue();

				message.setAuditEpoch(auditEpoch);

				PreparedStatementUtil pstmt = new PreparedStatementUtil();
				pstmt.setStatement(database, query);
				pstmt.setPrimaryKey(1, "AUD_JMS_KEY");
				pstmt.setString(2, auditorName);
				pstmt.setString(3, auditee);
				pstmt.setBlob(4, message);
				// New rows start with DELAY 1 and FAILED "0"; processOffline doubles DELAY each
				// time it defers a row.
				pstmt.setInt(5, 1);
				pstmt.setString(6, "0");
				pstmt.setTimeStamp(7, auditEpoch);
				pstmt.setTimeStamp(8, auditEpoch);

				// An insert failure is logged per message and the loop goes on, so the other
				// messages are still queued.
				try {
					pstmt.executeUpdate(1);
					if (pstmt.getRowsUpdated() != 1)
						logger.error("Could not set message in AUD_JMS");

				} catch (Exception e) {
					logger.error(
							LoggerMessages.getMessage("ErrorMethodDebug",
									"AuditEngine/finishTransaction", e
											.getMessage()), e);
				}

			}
		}
		} finally {
			// Runs even when a recorder or an insert throws, so the thread's next startTransaction
			// always begins a fresh log.
			changelog.set(null);
		}

	}

	/**
	 * Outside a transaction, changes are ignored. Inside one, every auditor registered for the
	 * data object's exact class name gets a change recorder, created the first time that auditor
	 * is needed in this transaction. The recorder also receives the current reason stack.
	 */
	public void dataObjectChanged(ChangeInformation info) {
		ChangeLogThreadLocal log = (ChangeLogThreadLocal) changelog.get();
		if (log == null)
			/*
			 * No reason to make changes if there is no current transactions
			 */
			return;

		/*
		 * Find which auditors are interested in this data object type
		 */
		String dob = info.getDataobject().getClass().getName();
		// The lookup uses the runtime class name, so a change on a subclass reaches only auditors
		// that registered that subclass's name.
		List auditors = (List) this.dataObjects.get(dob);

		if (auditors == null)
			/*
			 * No reason to make changes if there are no interested auditors
			 */
			return;

		Iterator iter = auditors.iterator();
		while (iter.hasNext()) {
			IAuditor auditor = (IAuditor) iter.next();
			String auditorName = auditor.getAuditorName();
			IAuditChangeRecorder recorder = (IAuditChangeRecorder) log.auditRecorders
					.get(auditorName);
			if (recorder == null) {
				recorder = auditor.newChangeRecorder();
				log.auditRecorders.put(auditorName, recorder);

			}
			List deltas = recorder.processChange(info, log.reasonStack);
			this.addDeltas(log, auditorName, deltas);

		}

	}

	/**
	 * Groups deltas under the key auditorName + "::" + auditeeID, so every auditor/auditee pair
	 * gets one AuditMessage per transaction, stamped with the log's source and txID. A null list
	 * is a no-op.
	 */
	private void addDeltas(ChangeLogThreadLocal log, String auditorName,
			List deltas) {

		if (deltas == null)
			return;

		Iterator iter = deltas.iterator();
		while (iter.hasNext()) {
			AuditDelta curDelta = (AuditDelta) iter.next();
			String auditee = "::" + curDelta.getAuditeeID();
			AuditMessage msg = (AuditMessage) log.auditMessages
					.get(auditorName + auditee);
			if (msg == null) {
				msg = new AuditMessage(log.sourceMethod, log.sourceAPI,
						log.sourceUser, log.txID, true);
				msg.setAuditorName(auditorName);
				log.auditMessages.put(auditorName + auditee, msg);
			}
			msg.addAuditDelta(curDelta);
		}
	}

	/**
	 * Returns the AUD_JMS key of the oldest row by create_date for the pair, "" when there is
	 * none, or null when the query throws; processOfflineNew branches on all three outcomes.
	 */
	private String getLowestKey(tcDataProvider dataProvider, String auditee,
			String auditorID) {

		// An empty string signals that there are no rows; null signals that the query failed.
		String lowestKey = "";
		PreparedStatementUtil pstmt;

		try {

			pstmt = new PreparedStatementUtil();
			pstmt.setStatement(dataProvider,
					LOWEST_AUDJMS_QUERY_BY_CREATE_DATE);
			pstmt.setString(1, auditee);
			pstmt.setString(2, auditorID);
			pstmt.execute(1);
			tcDataSet ds = pstmt.getDataSet();
			if (ds.getRowCount() > 0) {
				ds.goToRow(0);
				lowestKey = ds.getString("min_audjms");
			}

		} catch (Exception e) {

			e.printStackTrace();
			lowestKey = null;
		}

		return lowestKey;
	}

	/**
	 * Applies one queued message: a delta message goes through processAuditMessage, and any other
	 * message replaces the profile through updateAuditProfile. The row is deleted only after the
	 * auditor accepts it. Returns true only when both the apply and a one-row delete succeed. A
	 * delete that affects no row is logged as already processed and returns false, which stops the
	 * caller's batch. BadAuditSnapshotException is left to the caller.
	 */
	private boolean processSingleAudJmsEntry(tcDataProvider dataProvider,
			IAuditor auditor, String audJmsKey, Object jmsValue)
			throws BadAuditSnapshotException {

		boolean processed = false;
		AuditMessage auditMsg = (AuditMessage) jmsValue;
		if (auditMsg.isDeltaAudit()) {
			processed = auditor.processAuditMessage(auditMsg, dataProvider);
		} else {
			processed = auditor.updateAuditProfile(auditMsg, dataProvider);
		}
		if (processed) {
			logger.debug("Removing... audJmsKey= " + audJmsKey);

			PreparedStatementUtil deletePstmt;
			try {
				deletePstmt = new PreparedStatementUtil();
				deletePstmt.setStatement(dataProvider, DELETE_SINGLE_AUDJMS_QUERY);
				deletePstmt.setLong(1, Long.parseLong(audJmsKey));
				deletePstmt.executeUpdate(1);
				if (deletePstmt.getRowsUpdated() != 1) {
					logger.debug("Could not remove entry from aud_jms for AUD_JMS_KEY="+ audJmsKey);
					logger.debug("Message with AUD_JMS_KEY = " + audJmsKey
							+ " for auditor = " + auditor.getAuditorName()
							+ " has been already processed");
					return (false);
				}

			} catch (Exception e) {

				logger.error("Error occured while removing entry from aud_jms for AUD_JMS_KEY="+audJmsKey, e);
				if(dumpLogger.isDebugEnabled())
				dumpLogger
						.error("Error occured while removing entry from aud_jms for AUD_JMS_KEY="+audJmsKey);
				return (false);

			}
		} else {
			// A message the auditor did not accept is dumped only when the diagnostics logger has
			// debug enabled.
			if (dumpLogger.isDebugEnabled())
				this.dumpAuditMessage(auditMsg);
			return (false);
		}

		return (true);
	}

	/**
	 * Recovers from a bad snapshot by rebuilding the auditee's profile. It first reads the current
	 * highest AUD_JMS key for the pair, defaulting to "0" when no row comes back. After a
	 * successful rebuild it deletes every queued row up to that key, because the fresh profile
	 * supersedes them. Rows added after the key was read keep their higher keys and survive.
	 * Exceptions are logged and give false.
	 */
	private boolean createFreshProfile(tcDataProvider dataProvider,
			IAuditor auditor, String auditee, String auditorID) {

		PreparedStatementUtil ps;
		String maxAudJmsKey = "0";

		try {
			ps = new PreparedStatementUtil();

			/*
			 * Get the max AUD_JMS_KEY in the AUD_JMS for this auditor/auditee
			 * combination
			 */

			ps.setStatement(dataProvider, MAX_AUD_JMS_QUERY);
			ps.setString(1, auditee);
			ps.setString(2, auditorID);
			ps.execute(1);
			tcDataSet ds = ps.getDataSet();

			if (ds.getRowCount() > 0) {
				ds.goToRow(0);
				maxAudJmsKey = ds.getString("maxaudjms");
			}

			boolean processed = auditor.createFreshProfile(auditee,
					dataProvider);

			if (processed) {
				String query = "delete AUD_JMS where identifier=? and aud_class=? and aud_jms_key<=?";
				PreparedStatementUtil deletePstmt = new PreparedStatementUtil();
				deletePstmt.setStatement(dataProvider, query);
				deletePstmt.setString(1, auditee);
				deletePstmt.setString(2, auditorID);
				deletePstmt.setString(3, maxAudJmsKey);
				deletePstmt.executeUpdate(1);
			}
			return processed;
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"AuditEngine/createFreshProfile", e.getMessage()), e);

		}

		return false;

	}

	/**
	 * Processes up to five queued rows for one auditor/auditee pair in order. It stops early at
	 * the first failure or at a key above maxAudJmsKey, and then sends itself a follow-up queue
	 * message if rows up to that limit still remain. It returns false on errors so the caller can
	 * retry. The audJmsKey argument is used only in log text.
	 */
	public boolean processOfflineNew(String audJmsKey, String auditee,
			String auditorID, String maxAudJmsKey, tcDataProvider dataProvider) {
		PreparedStatementUtil pstmt;
		tcDataSet ds;
		int count = 0;
		boolean processed = false;
		int maxAudJmsKeyLimit = 0;
		IAuditor auditor = (IAuditor) auditorList.get(auditorID);

		try {
			logger.debug("AuditEngine/processofflineNew audJmsKey" + audJmsKey
					+ " auditee=" + auditee + " auditorID=" + auditorID
					+ " maxAudJmsKey=" + maxAudJmsKey);
			if (dumpLogger.isDebugEnabled())
				dumpLogger.info("AuditEngine/processofflineNew audJmsKey"
						+ audJmsKey + " auditee=" + auditee + " auditorID="
						+ auditorID + " maxAudJmsKey=" + maxAudJmsKey);
			/*
			 * Get base reference key in the aud_jms for this auditor/auditee
			 * combination from where to start processing messages from the
			 * aud_jms table in sequential order
			 */

			String lowestKey = getLowestKey(dataProvider, auditee, auditorID);
			// null means the lookup query threw, so the caller should retry; an empty string means
			// nothing is queued for this pair and the work is done.
			if (lowestKey == null)
				return false;
			if ("".equals(lowestKey))
				return true;

			// A null limit leaves maxAudJmsKeyLimit at 0, which disables both the upper-bound
			// check and the follow-up message below.
			if (maxAudJmsKey != null)
				maxAudJmsKeyLimit = Integer.parseInt(maxAudJmsKey);

			pstmt = new PreparedStatementUtil();

			// The Oracle branch orders by create_date and binds the batch size; any other database
			// orders by aud_jms_key with a fixed TOP 5.
			if (dataProvider.getDatabaseProductName().equals("Oracle")) {
				pstmt.setStatement(dataProvider, PROCESSOFFLINE_NEW_QUERY_ORACLE);
				pstmt.setString(1, auditee);
				pstmt.setString(2, auditorID);
				pstmt.setInt(3, AUDJMS_PROCESS_ENTRIES_COUNT);
			} else {
				pstmt.setStatement(dataProvider, PROCESSOFFLINE_NEW_QUERY_SQL);
				pstmt.setString(1, auditee);
				pstmt.setString(2, auditorID);
			}

			pstmt.execute(1);
			ds = pstmt.getDataSet();

			if (ds.getRowCount() == 0) {
				logger.info("Entry in AUD_JMS not found for aud_jms_key="
						+ audJmsKey);
				return true;
			}

			while ((count < AUDJMS_PROCESS_ENTRIES_COUNT)
					&& (count < ds.getRowCount())) {
				ds.goToRow(count);
				String thisAudJmsEntry = ds.getString("aud_jms_key");
				// Stops at the first row past the limit. For example, with limit 120 and rows 118,
				// 119 and 121, it handles 118 and 119 and returns true on reaching 121.
				if (maxAudJmsKeyLimit > 0
						&& Integer.parseInt(thisAudJmsEntry) > maxAudJmsKeyLimit) {
					return true;
				}
				ByteArrayInputStream bais = new ByteArrayInputStream(ds
						.getByteArray("jms_value"));
				ObjectInputStream ois = new ObjectInputStream(bais);
				Object jmsValue = ois.readObject();

				// A bad snapshot ends the batch: the profile is rebuilt, older rows are purged,
				// and the rebuild result is returned without continuing.
				try {
					processed = processSingleAudJmsEntry(dataProvider, auditor,
							thisAudJmsEntry, jmsValue);
				} catch (BadAuditSnapshotException bse) {
					String errMsg = "Unrecoverable snapshot error encountered while processing message with AUD_JMS_KEY = "
							+ audJmsKey + "." + bse.getMessage()
							+ ". Generating new snapshot";
					logger.warn(errMsg);
					processed = createFreshProfile(dataProvider, auditor,
							auditee, auditorID);
					return processed;

				}

				if (processed == false)
					return false;
				else
					count++;

			}
			// Re-reads the oldest remaining key after the batch to decide whether another pass is
			// needed.
			String newLowestKey = getLowestKey(dataProvider, auditee, auditorID);
			if (newLowestKey == null)
				return false;

			// For example, with limit 120 and rows 101 to 107 queued, this call handles 101 to
			// 105, finds 106 ≤ 120, and sends {"106", auditee, auditorID, "120"} so the next pass
			// goes on from there.
			if (newLowestKey != null && !newLowestKey.trim().equals("")
					&& maxAudJmsKeyLimit > 0
					&& Integer.parseInt(newLowestKey) <= (maxAudJmsKeyLimit)) {
				String[] msg = { newLowestKey, auditee, auditorID,
						maxAudJmsKey };
				XLAuditMessageProducer mp = new XLAuditMessageProducer();
				mp.sendMessage(msg, dataProvider.getUser(), dataProvider);
			}
			
			
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"AuditEngine/processOfflineNew", e.getMessage()), e);
			return false;
		}

		return true;
	}

	public boolean processOffline(String audJmsKey, String auditee,
			String auditorID, tcDataProvider database) {
		return processOffline(audJmsKey, auditee, auditorID, database, false);
	}

	/**
	 * Handles the single row audJmsKey, keeping rows for the pair in key order. If an older row is
	 * still pending, this row is deferred with a growing delay or, past the limit, the whole pair
	 * is marked failed. If this row is the oldest, it is applied and deleted. With online true, no
	 * delayed requeue message is sent. Exceptions from the outer body are logged and give false.
	 */
	public boolean processOffline(String audJmsKey, String auditee,
			String auditorID, tcDataProvider database, boolean online) {

		String query = "select AUD_JMS_KEY, JMS_VALUE, FAILED, DELAY from AUD_JMS where identifier=? and aud_class=? order by AUD_JMS_KEY";

		PreparedStatementUtil pstmt;
		String lowestKey;
		String lowestFailed;
		tcDataSet dataset;
		boolean setFailed = false;
		try {
			// Requeueing can be turned off through the XL.SendAuditJMSMessage property; any value
			// other than "true", ignoring case, skips it.
			String sendMessage = APIUtils.getPTYProperty(database,
					"XL.SendAuditJMSMessage", "true");
			pstmt = new PreparedStatementUtil();
			pstmt.setStatement(database, query);
			pstmt.setString(1, auditee);
			pstmt.setString(2, auditorID);
			pstmt.execute(1);
			dataset = pstmt.getDataSet();
			// Row 0 is the pair's lowest key; its key and FAILED flag are kept before the cursor
			// moves on.
			if (dataset.getRowCount() > 0) {
				dataset.goToRow(0);

				lowestKey = dataset.getString("AUD_JMS_KEY");
				lowestFailed = dataset.getString("FAILED");
				// Leaves the cursor on the matching row, or on the last row when there is no
				// match, which the check below detects.
				for (int i = 0; i < dataset.getRowCount(); i++) {
					dataset.goToRow(i);
					if (dataset.getString("AUD_JMS_KEY").equals(audJmsKey)) {
						break;
					}
				}
				// If the row is no longer queued for this pair, there is nothing left to do and
				// the message counts as handled.
				if (!(dataset.getString("AUD_JMS_KEY").equals(audJmsKey)))
					return true;

				// An older row is still waiting and not marked failed, so this one must wait its
				// turn.
				if (lowestKey.equals(audJmsKey) == false
						&& lowestFailed.equals("0")) {

					logger.info("DELAYING... audJmsKey= " + audJmsKey
							+ "; lowestKey = " + lowestKey);
					try {
						// DELAY is read from this row. Starting at 1, each deferral doubles it: 1
						// to 2, 2 to 4, then 4 to 8. When 8 is read, the pair is marked failed
						// instead of being doubled again.
						int delay = dataset.getInt("DELAY");
						if (delay < 8) {
							delay = delay + delay;
							logger.info("Updating delay... audJmsKey= "
									+ audJmsKey + "; delay = " + delay);

							query = "update AUD_JMS set DELAY=? where AUD_JMS_KEY=?";
							PreparedStatementUtil updateDelayPstmt = new PreparedStatementUtil();
							updateDelayPstmt.setStatement(database, query);
							updateDelayPstmt.setInt(1, delay);
							updateDelayPstmt
									.setLong(2, Long.parseLong(audJmsKey));
							updateDelayPstmt.executeUpdate(1);

							if (updateDelayPstmt.getRowsUpdated() != 1)
								logger
										.error("Could not set the delay in the table for AUD_JMS_KEY: "
												+ audJmsKey);
						} else {
							// Marks every row of the pair failed and sets setFailed, so no requeue
							// message is sent for it.
							query = "update AUD_JMS set FAILED=1 where IDENTIFIER=? and AUD_CLASS=?";
							PreparedStatementUtil updateFailedPstmt = new PreparedStatementUtil();
							updateFailedPstmt.setStatement(database, query);
							updateFailedPstmt.setString(1, auditee);
							updateFailedPstmt.setString(2, auditorID);
							updateFailedPstmt.executeUpdate(1);

							if (updateFailedPstmt.getRowsUpdated() != 1)
								logger
										.error("Could not set the failed in the table for IDENTIFIER: "
												+ auditee);
							setFailed = true;
						}

						// Waits the new delay in seconds on this thread, for example 2, then 4,
						// then 8, before sending the same three-part message back to the queue;
						// the send result becomes the return value.
						if (sendMessage.equalsIgnoreCase("true")
								&& !setFailed && !online) {
							Thread.sleep(delay * 1000);
							String[] msg = new String[3];
							msg[0] = audJmsKey;
							msg[1] = auditee;
							msg[2] = auditorID;
							XLAuditMessageProducer mp = new XLAuditMessageProducer();
							boolean send = mp.sendMessage(msg, database
									.getUser(), database);
							logger.info("sent back to queue AUD_JMS_KEY = "
									+ audJmsKey + "; sent = " + send);
							return send;
						}
					} catch (Exception e) {
						logger.error("Error sending the message again", e);
						return false;
					}
					return true;
				} else if (lowestKey.equals(audJmsKey)
						&& lowestFailed.equals("1")) {
					// This row is the oldest but already marked failed; the flag is written again
					// and it is not applied.
					logger.info("Updating failed... audJmsKey= " + audJmsKey
							+ "; lowestKey = " + lowestKey);

					query = "update AUD_JMS set FAILED=1 where AUD_JMS_KEY=?";
					PreparedStatementUtil updateFailedPstmt = new PreparedStatementUtil();
					updateFailedPstmt.setStatement(database, query);
					updateFailedPstmt.setLong(1, Long.parseLong(audJmsKey));
					updateFailedPstmt.executeUpdate(1);

					if (updateFailedPstmt.getRowsUpdated() != 1)
						logger
								.error("Could not set the failed status to AUD_JMS_KEY: "
										+ audJmsKey);

					return true;

				} else if (lowestKey.equals(audJmsKey)) {
					// The row is the oldest for the pair, so it can be applied in order.
					logger.debug("Process... audJmsKey= " + audJmsKey
							+ "; lowestKey = " + lowestKey);

					IAuditor auditor = (IAuditor) auditorList.get(auditorID);
					ByteArrayInputStream bais = new ByteArrayInputStream(
							dataset.getByteArray("JMS_VALUE"));

					ObjectInputStream ois = new ObjectInputStream(bais);
					Object jmsValue = ois.readObject();
					boolean processed = false;

					try {

						AuditMessage auditMsg = (AuditMessage) jmsValue;

						if (auditMsg.isDeltaAudit())
							processed = auditor.processAuditMessage(auditMsg,
									database);
						else
							processed = auditor.updateAuditProfile(auditMsg,
									database);
					} catch (BadAuditSnapshotException base) {
						logger
								.warn("Bad snapshot found while processing message with aud_jms_key="
										+ audJmsKey);
						logger.warn("Generating new snapshot");

						// Same recovery as createFreshProfile, done inline: read the highest key,
						// rebuild the profile, and purge every row up to that key.
						String maxAudJmsKey = "0";
						PreparedStatementUtil ps;
						ps = new PreparedStatementUtil();

						/*
						 * Get the max AUD_JMS_KEY in the AUD_JMS for this
						 * auditor/auditee combination
						 */

						ps.setStatement(database, MAX_AUD_JMS_QUERY);
						ps.setString(1, auditee);
						ps.setString(2, auditorID);
						ps.execute(1);

						tcDataSet ds;
						ds = ps.getDataSet();
						if (ds.getRowCount() > 0) {
							ds.goToRow(0);
							maxAudJmsKey = ds.getString("maxaudjms");
						}
						processed = auditor.createFreshProfile(auditee,
								database);
						if (processed) {
							query = "delete AUD_JMS where identifier=? and aud_class=? and aud_jms_key<=?";

							PreparedStatementUtil deletePstmt = new PreparedStatementUtil();
							deletePstmt.setStatement(database, query);
							deletePstmt.setString(1, auditee);
							deletePstmt.setString(2, auditorID);
							deletePstmt.setString(3, maxAudJmsKey);
							deletePstmt.executeUpdate(1);
						}
						return (processed);
					} catch (Exception e) {
						logger
								.error(
										LoggerMessages.getMessage(
												"ErrorMethodDebug",
												"AuditEngine/processOffline", e
														.getMessage()), e);
						return false;

					}

					// The row is deleted only after the auditor accepted it; an unaccepted row
					// stays queued and false is returned.
					if (processed) {
						logger.debug("Removing... audJmsKey= " + audJmsKey
								+ "; lowestKey = " + lowestKey);

						query = "delete AUD_JMS where AUD_JMS_KEY=?";
						PreparedStatementUtil deletePstmt = new PreparedStatementUtil();
						deletePstmt.setStatement(database, query);
						deletePstmt.setLong(1, Long.parseLong(audJmsKey));
						deletePstmt.executeUpdate(1);
						if (deletePstmt.getRowsUpdated() != 1) {
							logger.error("Could not delete AUD_JMS_KEY: "
									+ audJmsKey + ".  Trying again...");

							// After a failed delete, ten further attempts follow, each logging its
							// try number from 2 when it still affects no row; the method then
							// returns true.
							for (int i = 0; i < 10; i++) {
								deletePstmt = new PreparedStatementUtil();
								deletePstmt.setStatement(database, query);
								deletePstmt.setLong(1, Long.parseLong(audJmsKey));
								deletePstmt.executeUpdate(1);
								if (deletePstmt.getRowsUpdated() != 1)
									logger
											.error("Could not delete AUD_JMS_KEY: "
													+ audJmsKey
													+ " again!.  Try #: "
													+ (i + 2));

							}
						}
					} else
						return false;

					return true;
				}

				// Reached when this row is not the oldest and the oldest row's FAILED is something
				// other than "0"; this row is then marked failed as well.
				logger.error("FAILED... audJmsKey= " + audJmsKey
						+ "; lowestKey = " + lowestKey);
				query = "update AUD_JMS set FAILED=1 where AUD_JMS_KEY=?";
				PreparedStatementUtil updateFailedPstmt = new PreparedStatementUtil();
				updateFailedPstmt.setStatement(database, query);
				updateFailedPstmt.setLong(1, Long.parseLong(audJmsKey));
				updateFailedPstmt.executeUpdate(1);

				if (updateFailedPstmt.getRowsUpdated() != 1)
					logger
							.error("Could not set the failed status to AUD_JMS_KEY: "
									+ audJmsKey);

				return true;

			} else {
				logger.info("Entry in AUD_JMS not found for aud_jms_key="
						+ audJmsKey);
				return true;
			}
		} catch (Exception e) {
			logger.error("Error processing offline data", e);
			return false;
		}

	}

	/**
	 * Returns the live auditor map, not a copy, so changes made by callers reach the engine.
	 */
	public HashMap getAuditors() {
		return auditorList;
	}

	/**
	 * Turns each byte into two lowercase hex digits, high nibble first, so n bytes give 2n
	 * characters. For example, 0xA7 gives "a7", and -1 gives "ff", because masking with 0xf drops
	 * the sign bits left by the shift.
	 */
	public static String encodeBase16(byte[] bytes) {
		StringBuffer sb = new StringBuffer(bytes.length * 2);

		for (int i = 0; i < bytes.length; i++) {
			byte b = bytes[i];

			// top 4 bits
			char c = (char) ((b >> 4) & 0xf);
			// Nibbles 10 to 15 map to 'a' to 'f', and 0 to 9 map to '0' to '9'.
			if (c > 9)
				c = (char) ((c - 10) + 'a');
			else
				c = (char) (c + '0');
			sb.append(c);

			// bottom 4 bits
			c = (char) (b & 0xf);
			if (c > 9)
				c = (char) ((c - 10) + 'a');
			else
				c = (char) (c + '0');
			sb.append(c);
		}

		return sb.toString();
	}

	/**
	 * Drops the singleton so the next getAuditEngine call builds a new engine and reloads
	 * auditors; callers already holding the old instance keep using it.
	 */
	public static void reset() {
		engine = null;

		return;
	}

	/**
	 * Pushes a change reason that recorders receive with every later change in this thread's
	 * transaction; each call should be paired with popReason. Outside a transaction it does
	 * nothing.
	 */
	public void pushReason(String changeReason, long changeReasonKey) {
		ChangeLogThreadLocal log = (ChangeLogThreadLocal) changelog.get();
		if (log == null)
			/*
			 * No reason to make changes if there is no current transactions
			 */
			return;
		log.reasonStack.add(new ChangeReason(changeReason, changeReasonKey));
	}

	/**
	 * Removes the most recent reason pushed by pushReason; outside a transaction it does nothing.
	 */
	public void popReason() {
		ChangeLogThreadLocal log = (ChangeLogThreadLocal) changelog.get();
		if (log == null)
			/*
			 * No reason to make changes if there is no current transactions
			 */
			return;
		ChangeReason changeReason = (ChangeReason) log.reasonStack.pop();
	}

	/**
	 * Writes the message header, then every delta with its attributes, foreign attributes and XML
	 * node path, as one entry in the diagnostics log. Any exception is logged there and not
	 * rethrown.
	 */
	public void dumpAuditMessage(AuditMessage msg) {
		try {
			StringBuffer dumpBuf = new StringBuffer("AuditMessage Dump:");
			dumpBuf.append("\nAPI: " + msg.getAPI());
			dumpBuf.append("\nAuditor Name: " + msg.getAuditorName());
			dumpBuf.append("\nMethod: " + msg.getMethod());
			dumpBuf.append("\nUser Name: " + msg.getUsername());
			dumpBuf.append("\nAudit Epoch: " + msg.getAuditEpoch());
			java.util.List lst = msg.getAuditDeltas();
			java.util.Iterator it = lst.listIterator();
			while (it.hasNext()) {
				AuditDelta delta = (AuditDelta) it.next();
				dumpBuf.append("\n    (Delta) XML Action: " + delta.getXMLAction());
				dumpBuf.append("\n    (Delta) Auditee ID: " + delta.getAuditeeID());
				java.util.List lst1 = delta.getAttributes();
				java.util.Iterator it1 = lst1.listIterator();
				while (it1.hasNext()) {
					AuditDelta.Attribute attr = (AuditDelta.Attribute) it1.next();
					dumpBuf.append("\n        (Attribute): " + attr.toString());
				}
				lst1 = delta.getForeignAttributes();
				it1 = lst1.listIterator();
				while (it1.hasNext()) {
					AuditDelta.ForeignAttribute attr = (AuditDelta.ForeignAttribute) it1.next();
					dumpBuf.append("\n        (ForeignAttribute): " + attr.toString());
				}
				lst1 = delta.getTargetXMLNodePath();
				it1 = lst1.listIterator();
				while (it1.hasNext()) {
					AuditDelta.XMLNodeTag attr = (AuditDelta.XMLNodeTag) it1.next();
					dumpBuf.append("\n        (XMLNodeTag): " + attr.toString());
				}
				dumpBuf.append("\nUser Profile Data : " + delta.getAuditeeID());
			}
			dumpLogger.info("AuditEngine/dumpAuditMessage : " + dumpBuf.toString());
		} catch (Exception ex) {
			dumpLogger.error("AuditEngine/dumpAuditMessage : Failed to dump AuditMessage", ex); 
		}
	}

	static {
		// Runs at class load, so both loggers exist before the first engine is created or any
		// method logs.
		logger = Logger.getLogger("Xellerate.Auditor");
		dumpLogger = Logger.getLogger("Xellerate.Auditor.Diagnostics");
		engine = null;
	}
}
