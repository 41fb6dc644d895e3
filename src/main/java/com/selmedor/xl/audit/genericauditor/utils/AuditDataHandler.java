/*
 * Keeps a per-auditee history of XML audit snapshots in a repository table named by the caller,
 * where the row whose EFF_TO_DATE is null counts as the current one. read fetches that current
 * snapshot and parses it into a DOM, returning null for an auditee with no history and throwing
 * when the history is inconsistent. write first stamps EFF_TO_DATE with the audit epoch on every
 * open row for the auditee, then inserts a new row with the snapshot and change log and returns
 * its generated key. The new row names no EFF_TO_DATE column. Both methods send their statements
 * to data source 2 when UserProfileUtil.storeUPAinSecondaryDS reports the secondary store,
 * otherwise to data source 1.
 */
package com.selmedor.xl.audit.genericauditor.utils;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditDelta;
import com.selmedor.xl.audit.exceptions.AuditMsgProcessingFailedException;
import com.selmedor.xl.audit.exceptions.BadAuditSnapshotException;
import com.selmedor.xl.audit.userprofileaudit.UserProfileUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Timestamp;

import javax.xml.parsers.ParserConfigurationException;

import oracle.iam.platform.Platform;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class AuditDataHandler
{
	/**
	 * Every diagnostic dump and error message in this class is logged only when debug is enabled
	 * on this logger, even the ones logged at error level.
	 */
	private static Logger dumpLogger = Logger.getLogger("Xellerate.Auditor.Diagnostics");
	private static final String SNAPSHOT="SNAPSHOT";
	private static final String CHANGES="DELTAS";
	private static final String EFFECTIVE_TO_DATE="EFF_TO_DATE";
	private static final String EFFECTIVE_FROM_DATE="EFF_FROM_DATE";
	private static final String SOURCE="SRC";
	private static final String SIGNATURE="SIGNATURE";
	/**
	 * Appended to the repository table name to form its key column, so a table AUD_TBL has key
	 * column AUD_TBL_KEY.
	 */
	private static final String PRIMARY_KEY_SUFFIX="_KEY";

	/**
	 * Returns the parsed open snapshot, or null when the auditee has no rows at all and the
	 * delta's action is not "update". Throws BadAuditSnapshotException when rows exist but none is
	 * open, when an update finds no rows, or when the XML cannot be parsed. Throws
	 * AuditMsgProcessingFailedException for several open rows or a data access failure.
	 */
	public static Document read(tcDataProvider database,
		String auditRepository, String auditeeIDAttrName,
		AuditDelta delta)
	throws AuditMsgProcessingFailedException, BadAuditSnapshotException
	{
		String auditeeID=delta.getAuditeeID();
		// Decides the first argument of every execute call below: 2 for the secondary store, 1
		// otherwise.
		boolean inSecondaryDS=UserProfileUtil.storeUPAinSecondaryDS(database);
		try {
			// The table and column names are identifiers and are concatenated into the SQL; only
			// the auditee id is bound as a parameter.
			String query="select "+SNAPSHOT+" from "+auditRepository+" where "
				+EFFECTIVE_TO_DATE+" is null and "+auditeeIDAttrName+"= ?";
			PreparedStatementUtil preparedStmt = new PreparedStatementUtil();
            preparedStmt.setStatement(database,query);
            preparedStmt.setString(1,auditeeID);
            if (inSecondaryDS) {
            	preparedStmt.execute(2, 0, 1);
            } else {
            	preparedStmt.execute(1, 0, 1);
            }
            tcDataSet dataset=preparedStmt.getDataSet();
			
            // Begin dumping diagnostics information
            try {
                // Any exception raised while building the dump is caught and ignored, so the
                // row-count checks below run whether or not the dump succeeds.
                if (dumpLogger.isDebugEnabled())
                {
                	StringBuffer dumpBuf = new StringBuffer();
                	dumpBuf.append("\nFrom : " + auditRepository + ", auditeeID : "
                    		+ auditeeID + ", numberOfRecord : "
                    		+ dataset.getRowCount());
                    for (int i = 0; i < dataset.getRowCount(); i++)
                    {
                    	dataset.goToRow(i);
                    	dumpBuf.append("\nData with EFFECTIVE_TO_DATE in row : "
                    			+ i);
                    	dumpBuf.append("\n    " + SNAPSHOT + " : "
                    			+ dataset.getString(SNAPSHOT));
                    }
                    dumpLogger
                    	.info("AuditDataHandler/read: Dump of SNAPSHOT." + dumpBuf);
                }
            } 
            catch (Exception any) {
            }
            // Done dumping diagnostics information

			if (dataset.getRowCount()==0)
			{
				// No open row was found, so the auditee's rows are queried again without the
				// EFF_TO_DATE filter to tell a new auditee apart from one whose history has no
				// open row.
				query="select "+SNAPSHOT+" from "+auditRepository+" where "
					+auditeeIDAttrName+"= ?";
				PreparedStatementUtil ps=new PreparedStatementUtil();
				ps.setStatement(database, query);
				ps.setString(1, auditeeID);
	            if(inSecondaryDS){
	            	ps.execute(2, 0, 1);
	            }
	            else{
	            	ps.execute(1, 0, 1);
	            }
				tcDataSet ds=ps.getDataSet();

	            // Begin dumping diagnostics information
	            try {
	                if (dumpLogger.isDebugEnabled())
	                {
	                	StringBuffer dumpBuf = new StringBuffer();
	                    dumpBuf.append("\nFrom : " + auditRepository + ", auditeeID : "
	                    		+ auditeeID + ", numberOfRecord : "
	                    		+ ds.getRowCount());
	                    for (int i = 0; i < ds.getRowCount(); i++)
	                    {
	                    	ds.goToRow(i);
	                    	dumpBuf.append("\nData w/o EFFECTIVE_TO_DATE in row : "
	                    			+ i);
	                    	dumpBuf.append("\n    " + SNAPSHOT + " : "
	                    			+ ds.getString(SNAPSHOT));
	                    }
	                    dumpLogger
	                    	.info("AuditDataHandler/read : Dump of SNAPSHOT." + dumpBuf);
	                }
	            } 
	            catch (Exception any) {
	            }
	            // Done dumping diagnostics information

				if (ds.getRowCount()>0)
				{
	                // Rows exist but every one has EFF_TO_DATE set, so the history has no current
	                // snapshot to compare against.
	                if (dumpLogger.isDebugEnabled()) {
	                    dumpLogger.error("AuditDataHandler/read : No current snapshot " +
										 "found for auditee " + auditeeID);
	                }

					throw new BadAuditSnapshotException("No current snapshot found for auditee "+auditeeID);
				}
				else
				if (ds.getRowCount()==0&&
				   delta.getXMLAction().equalsIgnoreCase("update"))
				{
	                // No rows at all, and the action compared case-insensitively is "update", so
	                // an update arrived for an auditee that was never snapshotted.
	                if (dumpLogger.isDebugEnabled()) {
	                    dumpLogger.error("AuditDataHandler/read : No current snapshot " +
										 "found for update of auditee " + auditeeID);
	                }

					throw new BadAuditSnapshotException("No snapshot found for auditee "+auditeeID);
				}

				// A brand-new auditee: null tells the caller there is no previous snapshot.
				return null;
			}
			else
			if (dataset.getRowCount()==1)
			{
				String snapshot=dataset.getString(SNAPSHOT);

				// The stored text is encoded as UTF-8 bytes and parsed with the platform's shared
				// DocumentBuilderFactory.
				return Platform.getDocumentBuilderFactory().newDocumentBuilder()
					.parse(new ByteArrayInputStream(snapshot.getBytes("UTF-8")));
			}
			else
			if (dataset.getRowCount()>1)
			{
				// Two or more open rows mean the current snapshot cannot be picked.
				String errMsg="Ambigous aduit records found in repository "+
					auditRepository+" for auditee "+auditeeID;
					
                if (dumpLogger.isDebugEnabled()) {
                    dumpLogger.error("AuditDataHandler/read : " + errMsg);
                }

				throw new AuditMsgProcessingFailedException(errMsg);
			}
			// Reached only if getRowCount returns a negative value, since the zero, one and
			// more-than-one cases above all return or throw.
			return null;
		}
		catch (tcDataAccessException e)
		{
			// Data access failures are wrapped with their cause so the caller sees the underlying
			// database error.
			String errMsg="Unable to read audit records from repository "+
				auditRepository+" for auditee "+auditeeID;
				
                if (dumpLogger.isDebugEnabled()) {
                    dumpLogger.error("AuditDataHandler/read : " + errMsg);
                }

			throw new AuditMsgProcessingFailedException(errMsg, e);
		}catch (tcDataSetException e){
			String errMsg = "Unable to read audit records from repository "+auditRepository+" for auditee "+auditeeID;
			if (dumpLogger.isDebugEnabled()) {
				dumpLogger.error("AuditDataHandler/read : " + errMsg);
			}
			throw new AuditMsgProcessingFailedException(errMsg, e);
		}
		catch (SAXException e)
		{
			// Parse failures are reported as BadAuditSnapshotException with a message only; the
			// SAX, IO or configuration exception is not attached.
			String errMsg="Unable to parse snapshot read from repository "+
						  auditRepository+" for auditee "+auditeeID;
				
                if (dumpLogger.isDebugEnabled()) {
                    dumpLogger.error("AuditDataHandler/read : " + errMsg);
                }

			throw new BadAuditSnapshotException(errMsg);
		}
		catch (IOException e)
		{
			String errMsg="Unable to parse snapshot read from repository "+
				auditRepository+" for auditee "+auditeeID;
				
                if (dumpLogger.isDebugEnabled()) {
                    dumpLogger.error("AuditDataHandler/read : " + errMsg);
                }

			throw new BadAuditSnapshotException(errMsg);
		}
		catch (ParserConfigurationException e)
		{
			String errMsg="Unable to parse snapshot read from repository "+
				auditRepository+" for auditee "+auditeeID;
			if (dumpLogger.isDebugEnabled()) {
                dumpLogger.error("AuditDataHandler/read : " + errMsg);
            }

			throw new BadAuditSnapshotException(errMsg);
		}
	}
	
	/**
	 * Runs two statements in order, an update that closes the open rows and then an insert, and
	 * returns the key generated for the inserted row. Any failure in either step is rethrown as
	 * AuditMsgProcessingFailedException.
	 */
	public static long write(tcDataProvider database, String auditRepository,
			String auditeeIDColumnName, String auditeeID, Timestamp auditEpoch,
			String source, Document snapshot, Document changeLog, String txid)
			throws AuditMsgProcessingFailedException {
		
		long generatedAuditRepositoryKey=0;
		if (dumpLogger.isDebugEnabled()) {
            dumpLogger.info("AuditDataHandler/write : auditRepository : " + auditRepository +
            				", auditeeIDColumnName : " + auditeeIDColumnName + ", auditeeID : " + auditeeID +
            				", auditEpoch : " + auditEpoch + ", source : " + source);
        }
		
		boolean inSecondaryDS=UserProfileUtil.storeUPAinSecondaryDS(database);
		// Declared outside the try so the catch can put the statement text in its message; the
		// text is empty if the failure happens before it is assigned.
		String updateStmt="";
		try {
		// Stamps auditEpoch on every open row for this auditee; for a first audit no row matches
		// and nothing changes.
		updateStmt="update " + auditRepository + " set " + EFFECTIVE_TO_DATE + " = ?" + " "
				+ "where " + auditeeIDColumnName + " = ? and " + EFFECTIVE_TO_DATE
				+ " is null";
		PreparedStatementUtil  preparedStmt = new PreparedStatementUtil();
		preparedStmt.setStatement(database,updateStmt);
		preparedStmt.setTimeStamp(1, auditEpoch);
		// The auditee id is bound as a long, so a non-numeric id throws NumberFormatException,
		// which the catch below reports as an update failure.
		preparedStmt.setLong(2, Long.parseLong(auditeeID));
		if (inSecondaryDS) {
			preparedStmt.executeUpdate(2);
		} else {
			preparedStmt.executeUpdate(1);
		}
		
		}
		catch (Exception e)
		{
			String errMsg="Unable to update audit records"+" for auditee "+
				auditeeID+" "+"in repository "+auditRepository;
			errMsg+="\nUpdate statement failed is: "+updateStmt;
			errMsg+="\nauditEpoch="+auditEpoch+
				"; auditeeID="+auditeeID;
				
            if (dumpLogger.isDebugEnabled()) {
                dumpLogger.error("AuditDataHandler/write : " + errMsg);
            }

			throw new AuditMsgProcessingFailedException(errMsg, e);
		}
		
		// Built outside the try for the same reason as updateStmt: the catch puts the partly or
		// fully built insert in its message.
		StringBuffer insertStmt = new StringBuffer(100);
		try {
			// A null document leaves its column out of the insert instead of binding a null value.
			String changesString=changeLog==null?null:
				XMLProcessor.getStringValue(changeLog);
			String snapshotString=snapshot==null?null:
				XMLProcessor.getStringValue(snapshot);
			
            if (dumpLogger.isDebugEnabled()) {
                dumpLogger.info("AuditDataHandler/write : auditRepository : " + auditRepository +
                				", auditeeIDColumnName : " + auditeeIDColumnName + ", auditeeID : " + auditeeID +
                				", auditEpoch : " + auditEpoch + ", source : " + source +
                				", snapshotString : " + snapshotString + 
                				", changesString : " + changesString);
            }

			// Starts at the number of fixed placeholders and is raised before each CLOB bind. With
			// both documents present the snapshot binds at 6 and the changes at 7; with only a
			// change log, the changes bind at 6.
			int placeHolderIdx = 5;
			String extraQuestionMarks = "";
			final char COMMA=',';
			StringBuffer columnNames=new StringBuffer(50);
			// Column order here must match the bind order below: key, auditee id, from date,
			// source, signature, then the optional snapshot and changes.
			columnNames.append(auditRepository+PRIMARY_KEY_SUFFIX);
			columnNames.append(COMMA).append(auditeeIDColumnName);
			columnNames.append(COMMA).append(EFFECTIVE_FROM_DATE);
			columnNames.append(COMMA).append(SOURCE);
			columnNames.append(COMMA).append(SIGNATURE);
			if (snapshotString!=null)
			{
				columnNames.append(COMMA).append(SNAPSHOT);
				extraQuestionMarks += ",?";
			}
			if (changesString!=null)
			{
				columnNames.append(COMMA).append(CHANGES);
				extraQuestionMarks += ",?";
			}
			
			insertStmt.append("insert into ");
			insertStmt.append(auditRepository).append(" (").
				append(columnNames.toString()).append(") ").
				append("values (?,?,?,?,?");
				
			insertStmt.append(extraQuestionMarks).
				append(')');

			PreparedStatementUtil  preparedStmt = new PreparedStatementUtil();
			preparedStmt.setStatement(database,insertStmt.toString());
			// The key column is filled through setPrimaryKey rather than a literal value; its
			// generated value is read back after execution.
			preparedStmt.setPrimaryKey(1,auditRepository+PRIMARY_KEY_SUFFIX); 
			preparedStmt.setLong(2, Long.parseLong(auditeeID));
			preparedStmt.setTimeStamp(3, auditEpoch);
			preparedStmt.setString(4, source);
			// The transaction id is what goes into the SIGNATURE column.
			preparedStmt.setString(5, txid);

			if (snapshotString!=null)
			{
				placeHolderIdx++;
				preparedStmt.setClob(placeHolderIdx, snapshotString);
			}
			if (changesString!=null)
			{
				placeHolderIdx++;
				preparedStmt.setClob(placeHolderIdx, changesString);
			}
			// Same choice of data source as the preceding update, so both statements go to the
			// same store.
			if (inSecondaryDS) {
				preparedStmt.executeUpdate(2);
			} else {
				preparedStmt.executeUpdate(1);
			}
			// The key produced by setPrimaryKey for this insert becomes the method's return value.
			generatedAuditRepositoryKey = preparedStmt.getGeneratedPrimaryKey();
			return generatedAuditRepositoryKey;
			
		}
		catch (Exception e)
		{
			// Any failure while serializing the documents, building the statement, binding or
			// executing it lands here and is wrapped with its cause.
			String errMsg="Unable to insert new audit record for auditee "+
				auditeeID+" "+"in repository "+auditRepository;
			errMsg+="\nsert statement failed is: "+insertStmt;
			errMsg+="\nauditRepository="+auditRepository+PRIMARY_KEY_SUFFIX+
				"; auditeeID="+auditeeID;
			errMsg+="\nauditEpoch="+auditEpoch+
				"; source="+source;
				
            if (dumpLogger.isDebugEnabled()) {
                dumpLogger.error("AuditDataHandler/write : " + errMsg);
            }

			throw new AuditMsgProcessingFailedException(errMsg, e);
		}
	}
	
}
