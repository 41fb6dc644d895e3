/*
 * Narrows the generic recorder to the data objects the user profile audit is set to watch, and
 * adds the table's encrypted fields before handing each change on. For each change it reads the
 * data object's class name and checks the audit level and the auditor's registry. Only when both
 * checks pass does it call the generic processChange.
 */
package com.selmedor.xl.audit.userprofileaudit;

import com.selmedor.xl.audit.engine.ChangeInformation;
import com.selmedor.xl.audit.genericauditor.GenericAuditChangeRecorder;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataObj;
import com.selmedor.xl.dataobj.tcTableDataObj;

import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * Records the user profile changes of a transaction. A data object's changes are recorded only
 * when the user profile audit level (XL.UserProfileAuditDataCollection) monitors it and the
 * auditor's definition has actions for it; the encrypted and password fields of its table are
 * marked in the deltas so that the snapshot masks their values.
 */
public class UserProfileChangeRecorder extends GenericAuditChangeRecorder {

    private final UserProfileAuditor auditor;

    public UserProfileChangeRecorder(UserProfileAuditor auditor) {
        super(auditor);
        this.auditor = auditor;
    }

    /**
     * Returns null and records nothing when either check fails; the audit level is checked first,
     * so the registry is looked up only for monitored data objects.
     */
    public List processChange(ChangeInformation change, Stack changeReasonStack) {
        tcDataObj dob = change.getDataobject();
        String dobName = dob.getClass().getName();
        tcDataProvider database = dob.getDataBase();
        if (!UserProfileUtil.isDOBNeeded(database, dobName) || auditor.getRegistry(dobName) == null)
            return null;
        HashMap encryptedFields = new HashMap();
        // A data object that is not table-based keeps the empty map, so none of its fields is
        // marked.
        if (dob instanceof tcTableDataObj)
            encryptedFields = UserProfileUtil.getTableEncryptedFields(database, ((tcTableDataObj) dob).getTableName());
        return processChange(change, changeReasonStack, new HashMap(), encryptedFields);
    }
}
