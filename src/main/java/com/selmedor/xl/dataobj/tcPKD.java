/*
 * Keeps the rows of the pkd table, each of which makes the pkh row in pkh_key depend on the pkh
 * row in pkd_predecessor_pkh_key, and guards their lifecycle events. Before an insert it walks the
 * predecessor chain and refuses a link that would close a cycle. After an insert it raises the
 * dependent pkh sequence above its predecessor. Deletes are refused while pdf rows still reference
 * the pkd key. After a delete the dependent's sequence is recalculated unless setPKHDeleting has
 * marked the delete as part of removing the pkh itself.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcPKDIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcPKD extends tcTableDataObj implements _tcPKDIntfOperations{

    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * When true, eventPostDelete skips recalculating the dependent pkh sequence; it is only
     * changed through setPKHDeleting.
     */
    private boolean pkhdeleting = false;
	    
    //----------------------------------------------------------------------
    //	Constructors
    //----------------------------------------------------------------------

    public tcPKD()
    {
		isTableName = "pkd";
		isKeyName = "pkd_key";
    }

    protected tcPKD(tcOrbServerObject poTheServerObject)
    {
	super(poTheServerObject);
	isTableName = "pkd";
	isKeyName = "pkd_key";
    }

    /**
     * Builds the object and loads the row at once; of the keys, only psPkdKey and the version
     * reach the base initialize.
     */
    public tcPKD(tcOrbServerObject poTheServerObject, String psPkdKey, String psPKHKey, String psDepKey, byte[] pbVersion)
    {
	super(poTheServerObject);
	isTableName = "pkd";
	isKeyName = "pkd_key";
	initialize(psPkdKey, psPKHKey, psDepKey, pbVersion);
    }

    public void PKD_initialize(String psPkdKey, String psPKHKey, String psDepKey, byte[] pbVersion)
    {
	String methodName = "tcPKD:PKD_initialize";
	logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "psPkdKey", psPkdKey));
	logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "psPKHKey", psPKHKey));
	logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "psPkdPreKey", psDepKey));
	
	initialize(psPkdKey, psPKHKey, psDepKey, pbVersion);
    }

    /**
     * The pkh and predecessor keys are accepted but not used; only the pkd key and row version are
     * passed on.
     */
    public void initialize(String psPkdKey, String psPKDKey, String psDepKey, byte[] pbVersion)
    {
	initialize(psPkdKey, pbVersion);
    }

    protected void eventPreInsert()
    {
	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPKD/eventPreInsert"));
	
	// On a cycle the error is raised and super.eventPreInsert is skipped, so the base pre-insert
	// handling does not run.
	if(checkCircularDependency(getString("pkh_key"),getString("pkd_predecessor_pkh_key"))) {
		logger.error(LoggerMessages.getMessage("DEPCirDep", "tcPKD/eventPreInsert"));
		handleError("DOBJ.DEP_CIRCULAR_DEPENDENCY");
		return;
	}
	super.eventPreInsert();
	logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPKD/eventPreInsert"));
    }
	
    protected void eventPostInsert()
    {
	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPKD/eventPostInsert"));

	String methodName = "tcPKD:eventPortInsert";
	String dependentPKH	= getString("pkh_key");

	String dependsOn 		= getString("pkd_predecessor_pkh_key");

	//calculate the sequence number of one of the maximum seq of dependency chain
	try {
		tcDataSet lorsPKH = new tcDataSet();
		lorsPKH.setQuery(getDataBase(), "select pkh_sequence from pkh where pkh_key="+getSqlText("pkd_predecessor_pkh_key")+"");
		lorsPKH.executeQuery();
		// The dependent must come after its predecessor: a predecessor at sequence 3 gives seq 4.
		int seq = lorsPKH.getInt("pkh_sequence")+1;
		lorsPKH = new tcDataSet();
		lorsPKH.setQuery(getDataBase(), "select pkh_sequence, pkh_rowver from pkh " +
				" where pkh_key="+getSqlText("pkh_key")+"");
		lorsPKH.executeQuery();
		int newseq = (int)lorsPKH.getInt("pkh_sequence");
		byte pkhRowver[] = lorsPKH.getByteArray("pkh_rowver");

		//set the new lowest seq number on dependent flow if necessary
		if (newseq < seq) {

			// The row version read just above is passed in with the key to build the tcPKH for the
			// save.
			tcPKH lopkh = new tcPKH(this,dependentPKH,"","",pkhRowver);

			// This object is registered as error receiver only for the duration of the save and is
			// then removed.
			lopkh.addErrorReceiver(this);
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "dependentPKH", dependentPKH));
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "newSeq", Integer.toString(seq)));
			lopkh.setInt("pkh_sequence", seq);
			lopkh.save();
			lopkh.removeErrorReceiver(this);
		}

	} catch(Exception e) {
		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPKD/eventPostInsert", e.getMessage()), e);
		handleError("DOBJ.DEP_MIL_SEQUENCE_UPDATE_FAILED",e);
	}
		
	// Reached even after a failed sequence update, because the catch reports the error without
	// returning.
	super.eventPostInsert();
	logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPKD/eventPreInsert"));
    }

    protected void eventPreDelete()
    {
	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPKD/eventPreDelete"));
	
	try  {
		tcDataSet lorsPKD = new tcDataSet();
		lorsPKD.setQuery(getDataBase(), "select count(*) as counter from pdf"
										+"  where pkd_key="+getSqlText("pkd_key")+"");
		lorsPKD.executeQuery();
		
		// Any pdf row still pointing at this pkd key blocks the delete, and the base pre-delete is
		// then not called.
		if (lorsPKD.getInt("counter") > 0) {
			logger.error(LoggerMessages.getMessage("PKDDelDenyFlow", "tcPKD/eventPreDelete"));
			handleError("DOBJ.PKD_DELETE_DENY_FLOW");
		} else
			super.eventPreDelete();
	} catch(Exception e) {
		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPKD/eventPreDelete", e.getMessage()), e);
		handleError("DOBJ.EVT_REJECTION", e);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPKD/eventPreDelete"));
	}
    }

    protected void eventPostDelete()
    {
	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPKD/eventPostDelete"));
	
	String methodName = "tcPKD:eventPostDelete";
	
	// With no dependency left, calculateSequence lets the dependent pkh work out its sequence
	// again from the links that remain.
	if (!pkhdeleting)
	{
		//recalculate seq number of dependent object because dependency does not exist anymore
		String dependentPKH = getString("pkh_key");
		try {
			tcDataSet lorsPKH = new tcDataSet();
			lorsPKH.setQuery(getDataBase(), "select pkh_sequence, pkh_rowver from pkh " +
					" where pkh_key="+getSqlText("pkh_key")+"");
			lorsPKH.executeQuery();
			byte pkhRowver[] = lorsPKH.getByteArray("pkh_rowver");
	
			tcPKH lopkh = new tcPKH(this,dependentPKH,"","",pkhRowver);
			lopkh.addErrorReceiver(this);
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "dependentPKH", dependentPKH));
			lopkh.calculateSequence();
			lopkh.removeErrorReceiver(this);
	
		} catch(Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPKD/eventPostDelete", e.getMessage()),e);
			handleError("DOBJ.EVT_REJECTION", e);
			// A failed recalculation returns before super.eventPostDelete runs.
			return;
		}

	}
	
	super.eventPostDelete();
	logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPKD/eventPostDelete"));
    }

	public void setPKHDeleting(boolean deleting) {
		this.pkhdeleting = deleting;
	}
	
	/**
	 * Depth-first search from prePKH through its own predecessors, looking for originalPRE.
	 * Example: adding A depends on B while B depends on C and C depends on A gives check(A,B),
	 * then check(A,C), then check(A,A), which is true. A query failure is reported and the method
	 * then returns false.
	 */
	private boolean checkCircularDependency(String originalPRE, String prePKH) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPKD/checkCircularDependency"));
		
		if (originalPRE.equals(prePKH))
			return true;
			
		try {
			tcDataSet lorsPRE = new tcDataSet();
			// Each pkd row whose dependent is prePKH yields one predecessor to search in turn.
			lorsPRE.setQuery(getDataBase(), "select pkd_predecessor_pkh_key from pkd where pkh_key="+toSqlLiteral(prePKH)+"");
			lorsPRE.executeQuery();

			for (int i=0; i< lorsPRE.getRowCount(); i++){
				lorsPRE.goToRow(i);
				if (checkCircularDependency(originalPRE,lorsPRE.getString("pkd_predecessor_pkh_key"))) 
					return true;
			
			}
		} catch(Exception e) {
		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPKD/checkCircularDependency", e.getMessage()), e);
		handleError("DOBJ.DEP_MIL_SEQUENCE_UPDATE_FAILED",e);
	}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPKD/checkCircularDependency"));
		
		return false;
	}

	private static String toSqlLiteral(String psValue) {
		// Quotes the value and doubles embedded apostrophes, so O'Neil becomes 'O''Neil'; null
		// becomes two adjacent quotes.
		return "'" + (psValue == null ? "" : psValue.replace("'", "''")) + "'";
	}
	

}
