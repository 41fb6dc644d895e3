/*
 * Base type for pluggable post-processing of audit data. getNewInstance creates a processor
 * reflectively, and processAuditData then receives every AuditData of one message together with
 * the data provider and the change time. Failures are reported through
 * AuditDataProcessingFailedException.
 */
package com.selmedor.xl.audit.auditdataprocessors;

import com.selmedor.xl.audit.exceptions.AuditDataProcessingFailedException;
import com.selmedor.xl.dataaccess.tcDataProvider;

import java.sql.Timestamp;
import java.util.List;

/**
 * Works on the audit data (AuditData) an auditor made of a message, after the snapshots are
 * written, for example to keep report tables. An auditor's definition names its processors by
 * class, in its audit-data-processors element or in the lookup Audit.&lt;entity&gt;.CustomProcessors.
 */
public abstract class AuditDataProcessor {

    /**
     * A new processor of the named class, made with its no-argument constructor.
     */
    public static AuditDataProcessor getNewInstance(String className) throws Exception {
        // Whitespace around the configured name is trimmed first. An unknown class, a class that
        // is not a processor, or one without an accessible no-argument constructor makes this
        // throw.
        return (AuditDataProcessor) Class.forName(className.trim()).newInstance();
    }

    /**
     * @param auditDataList         the AuditData of the message, one per auditee
     * @param auditEpoch            when the audited changes took place
     * @param regeneratingAuditData true when the data was rebuilt from the database rather than
     *                              made from changes
     */
    public abstract void processAuditData(tcDataProvider database, List auditDataList, Timestamp auditEpoch,
            boolean regeneratingAuditData) throws AuditDataProcessingFailedException;
}
