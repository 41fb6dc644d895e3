/*
 * Validates and maintains password policy rows in the PWR table, keyed by pwr_key. Before an
 * insert, the insert hook forces PWR_ALLOW_BLANK to "0", rejects a name that already exists, then
 * runs checkAllowedValues. Only when both pass does it call the base insert. The update hook
 * repeats the name lookup only when the name changed, then validates the same way. The delete hook
 * first deletes each RPW row that references this pwr_key through its own tcRPW object, then calls
 * the base delete. checkAllowedValues gathers every rule violation into one message instead of
 * stopping at the first.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcPWRIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.HashSet;
import java.util.Iterator;

public class tcPWR extends tcTableDataObj implements _tcPWRIntfOperations {

    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public tcPWR() {
        isTableName = "PWR";
        isKeyName   = "pwr_key";
    }

    /**
     * Creates an object with an orb
     */
    protected tcPWR(tcOrbServerObject isOrbServerObject) {
        super(isOrbServerObject);
        isTableName = "PWR";
        isKeyName   = "pwr_key";
    }

    /**
     * Creates an object with an orb and with the key already set.
     */
    public tcPWR(tcOrbServerObject isOrbServerObject, String isKey, byte[] isVersion) {
        super(isOrbServerObject);
        isTableName = "PWR";
        isKeyName   = "pwr_key";
        initialize(isKey, isVersion);
    }

    public void eventPreInsert() {
    	// Set before the name and rule checks, so the flag is written even when the insert is then
    	// turned away.
    	setString("PWR_ALLOW_BLANK", "0");
    	
    	// A true result means either a duplicate name or a failed lookup. Both return without
    	// reaching the base insert.
    	if(policyNameExists())
    		return;
        if (checkAllowedValues()) {
	        super.eventPreInsert();
        }
    }

    public void eventPreUpdate() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPWR/eventPreUpdate"));

        // The comparison ignores case, so renaming "Default" to "DEFAULT" skips the duplicate
        // lookup.
        if (!getString("pwr_name").equalsIgnoreCase(getCurrentString("pwr_name"))) {
	        if(policyNameExists())
	    		return;
        }

	    if (checkAllowedValues()) {
	        super.eventPreUpdate();
	    }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPWR/eventPreUpdate"));
    }

	private void setRequiredParams() {
	}
    
    private boolean checkAllowedValues() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPWR/checkAllowedValues"));

        // Each rule below runs only when all fields it reads are non-null, so leaving a field
        // unset switches off every rule that field takes part in.
        boolean pwrMinLengthIsNull = isNull("pwr_min_length");
        boolean pwrMaxLengthIsNull = isNull("pwr_max_length");
        boolean pwrMaxRepeatedIsNull = isNull("pwr_max_repeated");
        boolean pwrMinAlphaIsNull = isNull("pwr_min_alpha");
        boolean pwrMinNumberIsNull = isNull("pwr_min_number");
        boolean pwrMinAlphanumIsNull = isNull("pwr_min_alphanum");
        boolean pwrMinSpecialCharIsNull = isNull("pwr_min_specialchar");
        boolean pwrMaxSpecialCharIsNull = isNull("pwr_max_specialchar");
        boolean pwrMinUniqueIsNull = isNull("pwr_min_unique");
        boolean pwrMinUppercaseIsNull = isNull("pwr_min_uppercase");
        boolean pwrMinLowercaseIsNull = isNull("pwr_min_lowercase");
        boolean pwrWarnAfterIsNull = isNull("pwr_warn_after");
        boolean pwrExpiresAfterIsNull = isNull("pwr_expires_after");
        boolean pwrReqdCharsIsNull = isNull("pwr_reqd_chars");
        boolean pwrValidCharsIsNull = isNull("pwr_valid_chars");
        boolean pwrInvalidCharsIsNull = isNull("pwr_invalid_chars");
        // Null checks for the minimum/maximum age fields
        boolean pwrMinAgeIsNull = isNull("pwr_min_age");
        // Reads the same column as pwrExpiresAfterIsNull, so the two flags always agree.
        // pwr_expires_after serves as the maximum age in the age check.
        boolean pwrExpiresAfterIsNull_Age = isNull("pwr_expires_after");
        
        // Null checks for pwr_min_unicode, pwr_max_unicode and pwr_enforce_history fields.
        boolean pwrMinUnicodeIsNull = isNull("pwr_min_unicode");
    	boolean pwrMaxUnicodeIsNull = isNull("pwr_max_unicode");
        boolean pwrEnforceHistoryIsNull = isNull("pwr_enforce_history");
        
        // Blank policy name check
        boolean pwrNameIsNull = isNull("pwr_name");

        HashSet pwrReqdChars = new HashSet();
        HashSet pwrValidChars = new HashSet();
        HashSet pwrInvalidChars = new HashSet();
        // Each failed rule appends a message starting with a newline. All rules are evaluated on
        // every call.
        StringBuffer errorString = new StringBuffer();

        // The following are required to check Maximum Length against sum of others
        StringBuffer othersString = new StringBuffer();
        // othersLen, othersCount and othersString collect the minimum-count fields that are
        // checked together against pwr_max_length at the end of this method.
        int othersLen = 0;
        int othersCount = 0;

        // Blank policy name is not allowed
        if (pwrNameIsNull) {
        	errorString.append("\nBlank Password policy name is not allowed.");        	
        }

        // Maximum Age must be greater than and not equal to Minimum Age.
        if(!pwrMinAgeIsNull && !pwrExpiresAfterIsNull_Age && getInt("pwr_min_age") >= getInt("pwr_expires_after"))
        {
        	errorString.append("\nMaximum Age must be greater than Minimum Age");
        }
        
        // Only the presence of a minimum field is checked, not its value. A minimum uppercase of 0
        // still requires at least one uppercase character in the allowed set, so allowed
        // characters "abc123" fail that rule.
        if (!pwrValidCharsIsNull) {
        	String validChars = getString("pwr_valid_chars");
        	if (!pwrMinUppercaseIsNull) {
        		boolean uppercaseExists = false;
        		
        		for(int i = 0; i < validChars.length(); i++) {
        			if (Character.isUpperCase(validChars.charAt(i)))
        				uppercaseExists = true;
        		}
        		
        		if (uppercaseExists == false)
        			errorString.append("\nAllowed characters does not contain any upper case character");
        	}
        	
        	if (!pwrMinLowercaseIsNull) {
        		boolean lowercaseExists = false;
        		
        		for(int i = 0; i < validChars.length(); i++) {
        			if (Character.isLowerCase(validChars.charAt(i)))
        				lowercaseExists = true;
        		}
        		
        		if (lowercaseExists == false)
        			errorString.append("\nAllowed characters does not contain any lower case character");
        	}
        	
        	if (!pwrMinNumberIsNull) {
        		boolean numberExists = false;
        		
        		for(int i = 0; i < validChars.length(); i++) {
        			if (Character.isDigit(validChars.charAt(i)))
        				numberExists = true;
        		}
        		
        		if (numberExists == false)
        			errorString.append("\nAllowed characters does not contain any numeric character");
        	}
        	
        	if (!pwrMinAlphaIsNull) {
        		boolean alphaExists = false;
        		
        		for(int i = 0; i < validChars.length(); i++) {
        			if (Character.isLetter(validChars.charAt(i)))
        				alphaExists = true;
        		}
        		
        		if (alphaExists == false)
        			errorString.append("\nAllowed characters does not contain any alphabet character");
        	}
        }

        // Check Maximum Unicode & Minimum Unicode fields.
        if(!pwrMinUnicodeIsNull && !pwrMaxUnicodeIsNull )
        {
        	// The minimum must be strictly below the maximum; 3 and 3 is rejected.
        	if(getInt("pwr_min_unicode") >= getInt("pwr_max_unicode"))
        		errorString.append("\nMaximum Unicode characters must be greater then Minimum Unicode characters");
        }
    	if(!pwrMinUnicodeIsNull && !pwrMinLengthIsNull)
    	{
    		// Equality is allowed here: a minimum Unicode count of 8 with a minimum length of 8
    		// passes.
    		if(getInt("pwr_min_unicode") > getInt("pwr_min_length"))
    			errorString.append("\nMinimum Unicode characters should be less then or equal to minimum password length");
    	}
    	if(!pwrMaxUnicodeIsNull && !pwrMaxLengthIsNull)
    	{
    		if(getInt("pwr_max_unicode") > getInt("pwr_max_length"))
    			errorString.append("\nMaximum Unicode characters should be less then or equal to maximum password length");
    	}
    	
    	// In Disallow last X passwords, the history size must be less than 25.
    	if(!pwrEnforceHistoryIsNull )
    	{
    		// 24 is accepted and 25 is rejected.
    		if(getInt("pwr_enforce_history") > 24)
    			errorString.append("\nIn Disallow last X passwords, X cannot be greater then 24");
    	}
    	
        // Length
        if (!pwrMinLengthIsNull && !pwrMaxLengthIsNull) {
            if (getInt("pwr_min_length") >= getInt("pwr_max_length")) {
                errorString.append("\nMaximum Length must be greater than Minimum Length");
            }
        }

        if (!pwrMinAlphaIsNull && !pwrMaxLengthIsNull) {
            int len = getInt("pwr_min_alpha");

            if (len >= getInt("pwr_max_length")) {
                errorString.append("\nMaximum Length must be greater than Minimum Alphabet Characters");
            }

            // The minimum alphabet count starts the running sum and the " Min. Alpha Chars" label.
            othersLen += len;
            othersString.append(" Min. Alpha Chars");
            othersCount++;
        }

        if (!pwrMinNumberIsNull && !pwrMaxLengthIsNull) {
            int len = getInt("pwr_min_number");

            if (len >= getInt("pwr_max_length")) {
                errorString.append("\nMaximum Length must be greater than Minimum Numeric Characters");
            }

            othersLen += len;
            // " and" is inserted only when a label is already present, so a single label has no
            // leading joiner.
            if (othersString.length() > 0) {
                othersString.append(" and");
            }
            othersString.append(" Min. Numeric Chars");
            othersCount++;
        }

        if (!pwrMinAlphanumIsNull && !pwrMaxLengthIsNull) {
            int len = getInt("pwr_min_alphanum");

            if (len >= getInt("pwr_max_length")) {
                errorString.append("\nMaximum Length must be greater than Minimum Alphanumeric Characters");
            }

            // The alphanumeric minimum replaces the alpha-plus-numeric sum only when it is larger,
            // and resets the count to 1. For example, alpha 3 and numeric 2 give a sum of 5. An
            // alphanumeric value of 6 replaces it with 6 and a count of 1, while a value of 4
            // leaves the sum at 5 and the count at 2.
            if (len > othersLen) {
                othersLen = len;
                othersString = new StringBuffer();
                othersString.append(" Minimum Alphanumeric Chars");
                othersCount = 1;
            }
        }

        if (!pwrMinSpecialCharIsNull && !pwrMaxLengthIsNull) {
            int len = getInt("pwr_min_specialchar");

            if (len >= getInt("pwr_max_length")) {
                errorString.append("\nMaximum Length must be greater than Minimum Special Characters");
            }

            // Special characters always add on top of whatever sum is present. With alphanumeric
            // at 6 and special at 2, the sum becomes 8 and the count 2.
            othersLen += len;
            if (othersString.length() > 0) {
                othersString.append(" and");
            }
            othersString.append(" Minimum Special Chars");
            othersCount++;
        }

        // Equal minimum and maximum special counts are rejected.
        if (!pwrMinSpecialCharIsNull && !pwrMaxSpecialCharIsNull && getInt("pwr_min_specialchar") >= getInt("pwr_max_specialchar")) {
            errorString.append("\nMaximum Special Characters must be greater than Minimum Special Characters");
        }
        
		// Uses > rather than >=, so a maximum special count equal to the maximum length passes.
		// The repeated-characters check below works the same way.
		if (!pwrMaxSpecialCharIsNull && !pwrMaxLengthIsNull && getInt("pwr_max_specialchar") > getInt("pwr_max_length")) {
            errorString.append("\nMaximum Length must be greater than Maximum Special Characters");
		}
		
		if (!pwrMaxRepeatedIsNull && !pwrMaxLengthIsNull && getInt("pwr_max_repeated") > getInt("pwr_max_length")) {
            errorString.append("\nMaximum Length must be greater than Maximum Repeated Characters");
		}
		
		// These three use >=, so a minimum equal to the maximum length is rejected.
		if (!pwrMinUniqueIsNull && !pwrMaxLengthIsNull && getInt("pwr_min_unique") >= getInt("pwr_max_length")) {
            errorString.append("\nMaximum Length must be greater than Minimum Unique Characters");
		}

		if (!pwrMinUppercaseIsNull && !pwrMaxLengthIsNull && getInt("pwr_min_uppercase") >= getInt("pwr_max_length")) {
            errorString.append("\nMaximum Length must be greater than Minimum Uppercase Characters");
		}		

		if (!pwrMinLowercaseIsNull && !pwrMaxLengthIsNull && getInt("pwr_min_lowercase") >= getInt("pwr_max_length")) {
            errorString.append("\nMaximum Length must be greater than Minimum Lowercase Characters");
		}

		// For example, minimum uppercase 4 plus minimum lowercase 4 with a maximum length of 8 is
		// rejected.
		if (!pwrMinUppercaseIsNull && !pwrMinLowercaseIsNull && !pwrMaxLengthIsNull && getInt("pwr_min_uppercase") + getInt("pwr_min_lowercase") >= getInt("pwr_max_length")) {
            errorString.append("\nMaximum Length must be greater than Minimum Lowercase + Uppercase Characters");
		}

		// This compares against getInt("pwr_min_alpha") only when pwr_min_alpha is set. The upper
		// and lower minimums must add up exactly to the alpha minimum.
		if (!pwrMinUppercaseIsNull && !pwrMinLowercaseIsNull && !pwrMinAlphaIsNull && getInt("pwr_min_uppercase") + getInt("pwr_min_lowercase") != getInt("pwr_min_alpha")) {
            errorString.append("\nMinimum uppercase + Minimum lowercase must equal Minimum Alphabetic characters");
		}

        // Warn After and Expires After
        if (!pwrWarnAfterIsNull) {
            // A warning period requires an expiry period. A warning at 10 with an expiry at 10
            // fails.
            if (!pwrExpiresAfterIsNull) {
                if (getInt("pwr_warn_after") >= getInt("pwr_expires_after")) {
                    errorString.append("\nExpires After period must be greater than Warn After period");
                }
            }
            else {
                errorString.append("\nExpires After period must be set to specify Warn After period");
            }
        }

        // Character sets are built so the three membership checks below ignore repeated and
        // ordered characters.
        if (!pwrReqdCharsIsNull) {
            char[] chars = getString("pwr_reqd_chars").toCharArray();
            for (int i = 0; i < chars.length; i++) {
                pwrReqdChars.add(new Character(chars[i]));
            }
        }

        if (!pwrValidCharsIsNull) {
            char[] chars = getString("pwr_valid_chars").toCharArray();
            for (int i = 0; i < chars.length; i++) {
                pwrValidChars.add(new Character(chars[i]));
            }
        }

        if (!pwrInvalidCharsIsNull) {
            char[] chars = getString("pwr_invalid_chars").toCharArray();
            for (int i = 0; i < chars.length; i++) {
                pwrInvalidChars.add(new Character(chars[i]));
            }
        }

        // Check Required characters are inside Allowed characters
        if (!pwrReqdCharsIsNull && !pwrValidCharsIsNull) {
            // Each of the three set checks appends its message at most once, stopping at the first
            // offending character.
            Iterator itr = pwrReqdChars.iterator();
            while (itr.hasNext()) {
                Character ch = (Character) itr.next();
                if (!pwrValidChars.contains(ch)) {
                    errorString.append("\nRequired Characters must be in the list of Allowed Characters");
                    break;
                }
            }
        }
        // Check Required characters are not inside Invalid characters
        if (!pwrReqdCharsIsNull && !pwrInvalidCharsIsNull) {
            Iterator itr = pwrReqdChars.iterator();
            while (itr.hasNext()) {
                Character ch = (Character) itr.next();
                if (pwrInvalidChars.contains(ch)) {
                    errorString.append("\nRequired Characters must not be in the list of Not Allowed Characters");
                    break;
                }
            }
        }
        // Check Allowed characters are not in the Invalid characters
        if (!pwrInvalidCharsIsNull && !pwrValidCharsIsNull) {
            Iterator itr = pwrInvalidChars.iterator();
            while (itr.hasNext()) {
                Character ch = (Character) itr.next();
                if (pwrValidChars.contains(ch)) {
                    errorString.append("\nAllowed Characters and Not Allowed Characters must not have common entries");
                    break;
                }
            }
        }

		// Applies only when more than one minimum contributed, because a single minimum is already
		// checked on its own above. For example, alpha 3, numeric 2 and a maximum length of 5
		// gives 5 >= 5. That produces "Maximum Length must be greater than the sum of Min. Alpha
		// Chars and Min. Numeric Chars".
		if (!pwrMaxLengthIsNull && othersCount > 1 && othersLen >= getInt("pwr_max_length")) {
            errorString.append("\nMaximum Length must be greater than the sum of");
            errorString.append(othersString.toString());
        }


        // Trimming removes the leading newline of the first message. An empty result means every
        // rule passed.
        String errorMessages = errorString.toString().trim();
        if (!errorMessages.equals("")) {

            logger.error(LoggerMessages.getMessage("DataError", errorMessages));
            handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] { "Invalid rules:\n" + errorMessages }, new String[] {});
            // A false result makes both callers skip the base hook.
            return false;        
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPWR/checkAllowedValues"));
        return true;
    }

    /**
     * Counts PWR rows whose pwr_name equals this object's pending name. It returns true both for a
     * duplicate and when the query fails, so callers block the operation in either case.
     */
    private boolean policyNameExists() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPWR/policyNameExists"));

        tcDataSet autoIDSet = new tcDataSet();
        try {
			
			autoIDSet.setQuery(getDataBase(), new StringBuffer()
	                .append("select count(*) as counter from pwr where pwr_name=")
	                .append(getSqlText("pwr_name"))
	                .toString());
          autoIDSet.executeQuery();

          if (autoIDSet.getInt("counter") > 0) {
              logger.error(LoggerMessages.getMessage("PolicyExists", "tcPWR/policyNameExists"));
              handleError("DOBJ.GEN_ERROR", new String[] { "Policy with this name already exists" }, new String[] {});
              return true;
          }
        } 
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPWR/policyNameExists", e.getMessage()),e);
            handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred checking policy name" }, new String[] {});
            return true;
        }
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPWR/policyNameExists"));
        return false;
    }
    
   /**
    * Delete related RPW entries
    */	
   protected void eventPreDelete() {
       logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPWR/eventPreDelete"));
       try {
           tcRPW isRPW; 
           tcDataSet isDataSet = new tcDataSet();
           // Selects every RPW row referencing this policy, with its row version, so each one can
           // be deleted as its own data object.
           isDataSet.setQuery(getDataBase(), new StringBuffer()
											.append("SELECT rul_key, obj_key, rpw_rowver FROM rpw WHERE pwr_key=")
											.append(getDataSet().getSqlText("pwr_key"))
											.toString());
			isDataSet.executeQuery();
           for (int i=0; i<isDataSet.getRowCount(); i++) {
               isDataSet.goToRow(i);
               // Each row is built with this object as its orb handle. This object is registered
               // as the error receiver around the delete, so errors from the RPW delete are
               // reported through this policy object.
               isRPW  = new tcRPW(this, isDataSet.getString("rul_key"), isDataSet.getString("obj_key"), isDataSet.getByteArray("rpw_rowver"));
               isRPW.addErrorReceiver(this);
               isRPW.delete();
               isRPW.removeErrorReceiver(this);
           }
       } catch (Exception isException) {
           logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPWR/eventPreDelete", isException.getMessage()), isException);
           handleError("DOBJ.GEN_ERROR", 
                    new String[] { "Error occurred while deleting RPW entry" }, 
                    new String[] { "Contact System Administrator" },
                    isException);
       }
       // Runs after the RPW loop and also after an error in that loop has been handled.
       super.eventPreDelete();
       logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPWR/eventPreDelete"));
   }

}
