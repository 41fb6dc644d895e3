/*
 * Extends the generic auditor for groups: it supplies a change recorder bound to this auditor,
 * reports the same data objects as its superclass, and builds a fresh profile snapshot for one
 * group key through UGPTable.
 */
package com.selmedor.xl.audit.groupaudit;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.IAuditChangeRecorder;
import com.selmedor.xl.audit.genericauditor.GenericAuditor;
import com.selmedor.xl.audit.groupaudit.upgrade.UGPTable;
import com.selmedor.xl.dataaccess.tcDataProvider;

import java.util.ArrayList;
import java.util.Collection;

public class GroupAuditor extends GenericAuditor {

	protected static Logger logger = Logger.getLogger("Xellerate.Auditor");

	public IAuditChangeRecorder newChangeRecorder() {
		return new GroupChangeRecorder(this);
	}

	public Collection interestedDataObjects() {
		// The superclass collection is copied into a new ArrayList, so the caller gets a separate
		// list.
		Collection dobs = super.interestedDataObjects();
		ArrayList list = new ArrayList();
		list.addAll(dobs);

		return list;
	}

	/**
	 * auditee must be a decimal long; a non-numeric string throws NumberFormatException before any
	 * snapshot is attempted.
	 */
	public boolean createFreshProfile(String auditee,
			tcDataProvider database) {
		boolean retVal = false;
		UGPTable ugp = new UGPTable();
		// Make a fresh snapshot of the profile on the specified auditee
		retVal = ugp.createSnapShot(Long.parseLong(auditee), database, true);
		// Return
		return retVal;
	}

}
