package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcPWPIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

/**
 * Links a password policy (PWR) to a process (TOS). Each process may have only one policy.
 */
public class tcPWP extends tcLinkDataObj implements _tcPWPIntfOperations {
	
	private static Logger logger = Logger.getLogger("Xellerate.Policies");

	protected String isPWRKey;
	protected String isTOSKey;

    public tcPWP() {
        isTableName = "PWP";
    }

    /**
     * Creates an object with an orb
     */
    protected tcPWP(tcOrbServerObject isOrbServerObject) {
        super(isOrbServerObject);
        isTableName = "PWP";
    }

    /**
     * Constructor
     * 
     * @param isOrbServerObject -
     *            handle
     * @param isPwrKey -
     *            Password Policy Key
     * @param isTosKey -
     *            Process Key
     * @param isVersion -
     *            Row Version
     */
    public tcPWP(tcOrbServerObject isOrbServerObject, String isPwrKey, String isTosKey, byte[] isVersion) {
        super(isOrbServerObject);
        isTableName = "PWP";

		isPWRKey = isPwrKey;
		isTOSKey = isTosKey;
        // Keys are passed in names() order: policy key first, then process key.
        initialize(new String[] { isPwrKey, isTosKey }, isVersion);
    }

    protected void names() {
        isKeyNames = new String[] { "PWR_key", "TOS_key" };
    }

    /**
     * The base pre-insert runs only if the uniqueness check passes. On failure handleError has
     * already been called.
     */
    public void eventPreInsert() {
   		if (checkAllowedValues()) { 
   	        super.eventPreInsert();
   		}
    }

    /**
     * An update goes through the same check. The query excludes the row being updated, so only
     * another policy's row for the process counts as a conflict.
     */
    public void eventPreUpdate() {
		if (checkAllowedValues(true)) { 
	        super.eventPreUpdate();
		}
    }
    
    private boolean checkAllowedValues() {
        return checkAllowedValues(false);
    }

    private boolean checkAllowedValues(boolean pbUpdate) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPWP/checkAllowedValues"));

        // Only one policy may be assigned to a process
        setKeyValues();		
		String PWRKey = getString("pwr_key");
		String TOSKey = getString("tos_key");
        // A blank or whitespace-only key of either kind is rejected before any query runs.
        if (PWRKey.trim().equals("") || TOSKey.trim().equals("")) {
			handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] { "Required value is missing" }, new String[] {});
        	return false;
        }
		else {
	        String isSQL = new StringBuffer().append("select pwr_key from pwp where tos_key=").append(getSqlText("tos_key"))
	        		.append(pbUpdate ? " and pwr_key<>?" : "").toString();
	    	try {
	        	PreparedStatementUtil isStatement = new PreparedStatementUtil();
	        	isStatement.setStatement(getDataBase(), isSQL);
	        	if (pbUpdate)
	        		isStatement.setLong(1, getLong("pwr_key"));
	       		isStatement.execute();
	        	tcDataSet isDS = isStatement.getDataSet();

	       		// Any other existing row for this process makes the check fail.
	       		if (isDS.isEmpty())
	       			return true;
				else {
					logger.error(LoggerMessages.getMessage("Policyalrdyassgn", "tcPWP/checkAllowedValues"));
		            handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] { "A policy is already assigned to this process" }, new String[] {});
					return false;
				}    	        
   			} catch (Exception e) {
	            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPWP/checkAllowedValues", e.getMessage()), e);
				// A query failure counts as a failed check, so the insert or update does not go
				// on.
				handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] { "Failed to check policy uniqueness" }, new String[] {});
    	        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPWP/checkAllowedValues"));
				return false;
			}
       	}     
    }
}
