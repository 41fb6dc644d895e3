/*
 * Binds the generic change recording to the catalog auditor; all behaviour is inherited from
 * GenericAuditChangeRecorder, which gets the auditor at construction.
 */
package com.selmedor.xl.audit.catalogprofileaudit;

import com.selmedor.xl.audit.genericauditor.GenericAuditChangeRecorder;

/**
 * Records the catalog changes of a transaction, as the catalog auditor's definition says.
 */
public class CatalogProfileChangeRecorder extends GenericAuditChangeRecorder {

    public CatalogProfileChangeRecorder(CatalogProfileAuditor auditor) {
        super(auditor);
    }
}
