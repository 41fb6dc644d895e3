/*
 * Turns audit messages into rows of the auditor's audit table. Both entry points group the
 * message's deltas by auditee, keeping their order, and call apply once per auditee.
 * processAuditMessage passes the stored snapshot found through the first delta; updateAuditProfile
 * passes no snapshot and deltas that regenerate rebuilds from the database. apply drives
 * XMLProcessor over each delta to extend the change log and edit the snapshot, then writes both
 * through AuditDataHandler. The regeneratingAuditData flag must be set before the calls it should
 * affect.
 */
package com.selmedor.xl.audit.genericauditor;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditData;
import com.selmedor.xl.audit.engine.AuditDelta;
import com.selmedor.xl.audit.engine.AuditMessage;
import com.selmedor.xl.audit.engine.DOBAwareAuditDelta;
import com.selmedor.xl.audit.exceptions.AuditMsgProcessingFailedException;
import com.selmedor.xl.audit.exceptions.BadAuditSnapshotException;
import com.selmedor.xl.audit.genericauditor.utils.AuditDataHandler;
import com.selmedor.xl.audit.genericauditor.utils.XMLProcessor;
import com.selmedor.xl.audit.utils.AuditUtils;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.CallableStatementUtil;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.StatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Applies an audit message to the auditor's repository (its audit table, one current row per
 * auditee: the snapshot and the change log of the changes that made it). A delta message is
 * applied to the auditee's current snapshot, or to a new one when the auditee has none; a profile
 * update (regeneration) rebuilds the snapshot from the database: the rows each data object's
 * snapshot statement gives for the auditee, through the data object's insert actions.
 */
public class AuditMessageProcessor {

    private static Logger logger = Logger.getLogger("Xellerate.Auditor");

    /**
     * Supplies the audit table and column, entity name, version, interested data objects and their
     * registries.
     */
    private final GenericAuditor auditor;

    /**
     * When true, apply writes a row even if the deltas changed nothing, and XMLProcessor is told
     * the data is being rebuilt. It stays set for later calls until it is changed.
     */
    private boolean regeneratingAuditData = false;

    public AuditMessageProcessor(GenericAuditor auditor) {
        this.auditor = auditor;
    }

    public void setRegeneratingAuditData(boolean regeneratingAuditData) {
        this.regeneratingAuditData = regeneratingAuditData;
    }

    /**
     * @return the AuditData of each auditee whose snapshot the message changed
     */
    public List processAuditMessage(tcDataProvider database, AuditMessage message)
            throws AuditMsgProcessingFailedException, BadAuditSnapshotException {
        List result = new ArrayList();
        Iterator iter = byAuditee(message.getAuditDeltas()).entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String auditeeID = (String) entry.getKey();
            List deltas = (List) entry.getValue();
            // The stored snapshot is found through the auditee's first delta and serves all of
            // that auditee's deltas; apply starts a new document when the result is null.
            Document snapshot = AuditDataHandler.read(database, auditor.getAuditTable(), auditor.getAuditColumn(),
                    (AuditDelta) deltas.get(0));
            AuditData data = apply(database, message, auditeeID, snapshot, deltas);
            // A null from apply means nothing was written, so no AuditData is reported for that
            // auditee.
            if (data != null)
                result.add(data);
        }
        return result;
    }

    /**
     * Rebuilds the snapshot of each auditee the message names from the database.
     *
     * @return the AuditData of each rebuilt snapshot
     */
    public List updateAuditProfile(tcDataProvider database, AuditMessage message)
            throws AuditMsgProcessingFailedException, BadAuditSnapshotException {
        List result = new ArrayList();
        // Only the auditee ids are used; regenerate supplies the deltas in place of the message's
        // own.
        Iterator iter = byAuditee(message.getAuditDeltas()).keySet().iterator();
        while (iter.hasNext()) {
            String auditeeID = (String) iter.next();
            List deltas = regenerate(database, auditeeID);
            // A null snapshot makes apply start from a new document, so the stored snapshot plays
            // no part in the rebuild.
            AuditData data = apply(database, message, auditeeID, null, deltas);
            if (data != null)
                result.add(data);
        }
        return result;
    }

    /**
     * Groups deltas by auditee id in first-seen order, each list keeping delta order: deltas for
     * A, B, A give A with the first and third, then B with the second.
     */
    private static Map byAuditee(List deltas) {
        Map byAuditee = new LinkedHashMap();
        for (Iterator iter = deltas.iterator(); iter.hasNext();) {
            AuditDelta delta = (AuditDelta) iter.next();
            List list = (List) byAuditee.get(delta.getAuditeeID());
            if (list == null) {
                list = new ArrayList();
                byAuditee.put(delta.getAuditeeID(), list);
            }
            list.add(delta);
        }
        return byAuditee;
    }

    /**
     * Applies the deltas to the snapshot (a new one when null), logging each change, and writes the
     * result as the auditee's current row. Nothing is written when a delta message changed nothing.
     */
    private AuditData apply(tcDataProvider database, AuditMessage message, String auditeeID, Document snapshot,
            List deltas) throws AuditMsgProcessingFailedException {
        try {
            // A new or rebuilt snapshot counts as changed from the start, so it is always written,
            // even when no delta alters it.
            boolean changed = regeneratingAuditData || snapshot == null;
            if (snapshot == null)
                snapshot = XMLProcessor.createSnapshotDocument(auditor.getAuditedEntityName() + "Snapshot", auditeeID,
                        auditor.getVersion());
            Document changeLog = XMLProcessor.createChangeLogDocument();
            XMLProcessor processor = new XMLProcessor(auditor);
            processor.setRegeneratingAuditData(regeneratingAuditData);
            processor.setMetadataCodeLookup(LookupFields.getInstance(database));
            // Position for the next change-log entry. It advances only when generateChangeLog
            // reports an entry, so for three deltas where the second logs nothing, the entries get
            // positions 0 and 1 and order ends at 2.
            int order = 0;
            for (Iterator iter = deltas.iterator(); iter.hasNext();) {
                AuditDelta delta = (AuditDelta) iter.next();
                // The message's delta itself is altered: its attribute list is replaced by an
                // empty one.
                if (delta.getIgnoreDOBChanges())
                    delta.setAttributes(new ArrayList());
                // One processor serves every delta, so it is reset before each one.
                processor.reset();
                // The target node is found once and passed to both steps; the change log is built
                // before processSnapshot edits it.
                Element target = processor.locateTargetXMLNode(snapshot, delta.getTargetXMLNodePath());
                if (processor.generateChangeLog(changeLog, delta, target, order))
                    order++;
                if (processor.processSnapshot(target, delta))
                    changed = true;
            }
            // A new or rebuilt snapshot has already set changed, so this skips only deltas that
            // left an existing snapshot as it was and logged nothing.
            if (!changed && order == 0)
                return null;
            AuditDataHandler.write(database, auditor.getAuditTable(), auditor.getAuditColumn(), auditeeID,
                    message.getAuditEpoch(), message.getAPI(), snapshot, changeLog, message.getTxID());
            return new AuditData(auditeeID, snapshot, changeLog);
        } catch (AuditMsgProcessingFailedException e) {
            // This is already the declared type, so it is passed on unwrapped; any other failure
            // is wrapped with the auditee and table named and the cause kept.
            throw e;
        } catch (Exception e) {
            throw new AuditMsgProcessingFailedException("Could not apply the audit message of " + auditeeID + " to "
                    + auditor.getAuditTable(), e);
        }
    }

    /**
     * The deltas that make the auditee's profile from the database: for each data object with a
     * snapshot statement, each of its rows of the auditee run through the data object's insert
     * actions.
     */
    private List regenerate(tcDataProvider database, String auditeeID) throws AuditMsgProcessingFailedException {
        List deltas = new ArrayList();
        Iterator dobs = auditor.interestedDataObjects().iterator();
        try {
            while (dobs.hasNext()) {
                String dobName = (String) dobs.next();
                DOBAuditActionRegistry registry = auditor.getRegistry(dobName);
                // Data objects without a registry or a snapshot statement add nothing to the
                // rebuilt profile.
                if (registry == null || registry.getSnapshotQuery() == null)
                    continue;
                PreparedStatementUtil rowsStmt = new PreparedStatementUtil();
                rowsStmt.setStatement(database, registry.getSnapshotQuery());
                // The auditee id is the statement's only bound parameter, as a long; a non-numeric
                // id throws here and is wrapped below.
                rowsStmt.setLong(1, Long.parseLong(auditeeID));
                rowsStmt.execute(1);
                tcDataSet rows = rowsStmt.getDataSet();
                for (int r = 0; r < rows.getRowCount(); r++) {
                    rows.goToRow(r);
                    // The source row's own non-null columns go only on the first delta made from
                    // it, across all of its insert actions.
                    boolean rowIncluded = false;
                    for (Iterator actions = registry.getInsertActions().iterator(); actions.hasNext();) {
                        DOBAuditAction action = (DOBAuditAction) actions.next();
                        tcDataSet result = runAction(database, action, rows);
                        for (int i = 0; i < result.getRowCount(); i++) {
                            result.goToRow(i);
                            DOBAwareAuditDelta delta = new DOBAwareAuditDelta(dobName);
                            // For a row whose including action returns two result rows, the first
                            // delta gets the row's columns and the second gets none.
                            if (action.includeDobChanges() && !rowIncluded) {
                                for (int c = 0; c < rows.getColumnCount(); c++) {
                                    // Null columns get no attribute, and the old value is passed
                                    // as null.
                                    if (!rows.isNull(c))
                                        delta.addAttribute(rows.getColumnName(c), valueOf(rows, rows.getColumnName(c)), null);
                                }
                                rowIncluded = true;
                            }
                            delta.setXMLAction(action.getXmlAction());
                            delta.setAuditeeID(auditeeID);
                            List foreignAttributes = new ArrayList();
                            for (Iterator defns = action.getForeignAttibuteDefinitions().iterator(); defns.hasNext();) {
                                DOBAuditAction.ForeignAttrDefn defn = (DOBAuditAction.ForeignAttrDefn) defns.next();
                                // Created through the delta, because ForeignAttribute is an inner
                                // class of AuditDelta.
                                AuditDelta.ForeignAttribute foreignAttribute = delta.new ForeignAttribute();
                                foreignAttribute.setName(defn.getColumn());
                                foreignAttribute.setValue(valueOf(result, defn.getColumn()));
                                foreignAttribute.setTrackChanges(defn.getTrackChanges());
                                if (defn.getKey() != null) {
                                    foreignAttribute.setKey(result.getString(defn.getKey()));
                                    // The foreign attribute is linked only when its key column is
                                    // among this delta's attributes. Only a row's first delta
                                    // carries the row's columns, so the link can form only there.
                                    if (delta.containsAttribute(defn.getKey())) {
                                        foreignAttribute.setChangesTrackedImplicitly(true);
                                        delta.addForeignRelationship(defn.getKey(), foreignAttribute);
                                    }
                                }
                                foreignAttributes.add(foreignAttribute);
                            }
                            delta.setForeignAttributes(foreignAttributes);
                            // Each XML position becomes one path step. Its key names a column
                            // looked up in the action's result first and then in the source row: a
                            // key column holding 42 in the result gives the qualifier 42. A key
                            // found in neither place, or a null value, gives an empty qualifier.
                            List path = new ArrayList();
                            for (Iterator positions = action.getXmlposition().iterator(); positions.hasNext();) {
                                DOBAuditAction.XMLPosition position = (DOBAuditAction.XMLPosition) positions.next();
                                AuditDelta.XMLNodeTag tag = delta.new XMLNodeTag();
                                tag.setTagName(position.getElement());
                                String key = position.getKey();
                                if (key != null && key.length() > 0) {
                                    String value = result.hasColumn(key) ? result.getString(key)
                                            : rows.hasColumn(key) ? rows.getString(key) : null;
                                    tag.setQualifier(value == null ? "" : value);
                                }
                                path.add(tag);
                            }
                            delta.setTargetXMLNodePath(path);
                            // Deltas of all data objects collect in one list, ordered by
                            // interestedDataObjects, then by source row, action and result row.
                            deltas.add(delta);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure abandons the whole rebuild and discards the deltas gathered so far.
            throw new AuditMsgProcessingFailedException("Could not read the profile of " + auditeeID + " for "
                    + auditor.getAuditorName(), e);
        }
        return deltas;
    }

    /**
     * Runs the action's statement with its parameters bound from the current row.
     */
    private static tcDataSet runAction(tcDataProvider database, DOBAuditAction action, tcDataSet row) throws Exception {
        StatementUtil stmt;
        String query = action.getStatement();
        // For a prepared statement, each key of the substitution map is first replaced by its
        // value at every occurrence in the statement text, in map iteration order.
        if (action.isPreparedStatement()) {
            stmt = new PreparedStatementUtil();
            for (Iterator iter = action.getVarSubstitution().entrySet().iterator(); iter.hasNext();) {
                Map.Entry entry = (Map.Entry) iter.next();
                query = query.replace((String) entry.getKey(), (String) entry.getValue());
            }
        } else {
            // Otherwise the statement is a procedure name wrapped in call syntax with one
            // placeholder per parameter; two parameters give { call name( ?,? ) }.
            StringBuffer call = new StringBuffer("{ call ").append(query).append("( ");
            for (int i = 0; i < action.getParams().size(); i++)
                call.append(i > 0 ? ",?" : "?");
            query = call.append(" ) }").toString();
            stmt = new CallableStatementUtil();
        }
        stmt.setStatement(database, query);
        for (Iterator iter = action.getParams().iterator(); iter.hasNext();) {
            DOBAuditAction.Parameter param = (DOBAuditAction.Parameter) iter.next();
            // Type code 4 binds a long and 12 a string, each read from the source row's column
            // that the parameter names; other codes leave the position unbound.
            if (param.getSqlType() == 4)
                stmt.setLong(param.getPosition(), row.getLong(param.getColumnName()));
            else if (param.getSqlType() == 12)
                stmt.setString(param.getPosition(), row.getString(param.getColumnName()));
        }
        // A procedure's rows come back through the output cursor at position 1.
        if (!action.isPreparedStatement())
            ((CallableStatementUtil) stmt).setOutputCursor(1);
        stmt.execute(1);
        return stmt.getDataSet();
    }

    /**
     * The column's value as a snapshot holds it: dates in the audit text form.
     */
    private static String valueOf(tcDataSet ds, String column) throws Exception {
        // Columns of type code 4 or 12 are read as timestamps and formatted by AuditUtils; any
        // other type is taken as a string.
        int type = ds.getDataType(column);
        if (type == 4 || type == 12)
            return AuditUtils.getFormattedTimestamp(ds.getTimestamp(column));
        return ds.getString(column);
    }
}
