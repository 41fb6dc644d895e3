/*
 * Validates an act row on save: the trimmed act_name must not be empty, and on insert the name and
 * then the upn are checked case-insensitively against existing act rows.
 */
package com.selmedor.xl.client.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcACTvalidateName extends tcBaseEvent
	{

		private static Logger logger = Logger.getLogger("Xellerate.JavaClient");
 
		public tcACTvalidateName()
		{
			setEventName("Validating the name of the Organization");
		}


		protected void implementation()
			throws java.lang.Exception
		{
			String sAct_Name = null;
			String sAct_UPN = null;
			sAct_Name = getDataObject().getString("act_name");
			sAct_UPN = getDataObject().getString("act_upn");
			// Both values are trimmed before any check, so "  Sales " is compared as "Sales".
			sAct_Name = sAct_Name.trim();
			sAct_UPN = sAct_UPN.trim();
			
			if(sAct_Name.equals(""))
				handleError("EVT.ACT_NAME_MISSING");

			if(getDataObject().isInserting()){
				// The checks are nested, so the act_upn check runs only when act_name had no
				// duplicate, and at most one duplicate error is raised.
				if(!isDuplicateInAct("act_name", sAct_Name, "Organization")){
					if(!isDuplicateInAct("act_upn", sAct_UPN, "Object")){
					}
				}
			}
		}

		public boolean isValidOrganizationName(String sOrgName)
		{
			// Rejects a name containing any of comma, #, +, backslash, semicolon, single or double
			// quote, < , > or /; for example, "A/B" returns false.
			char invalidChars[] = ",#+\\;'\"<>/".toCharArray();
			for(int i = 0; i < invalidChars.length; i++)
			{
				if(sOrgName.indexOf(invalidChars[i]) >= 0)
					return false;
			}

			return true;
		}
		
		/**
		 * The column name is concatenated into the SQL, and the value is bound uppercased against
		 * upper(column), so "Acme" matches "ACME". The method returns true after raising the
		 * error. If the query fails, it logs the failure and returns false, so a failed check
		 * counts as no duplicate.
		 */
		public boolean isDuplicateInAct(String name, String value, String text){
			tcDataSet dsDuplicate = new tcDataSet();
			PreparedStatementUtil psDuplicate = new PreparedStatementUtil();
			try{		
				StringBuffer sSQLValues = new StringBuffer();
				sSQLValues.append("select count(*) as counter from act where upper(").append(name).append(") = ? ");
				psDuplicate.setStatement(getDatabase(), sSQLValues.toString());		
				psDuplicate.setString(1, value.toUpperCase());
				psDuplicate.execute(1);				
				dsDuplicate = psDuplicate.getDataSet();
				if(dsDuplicate.getInt("counter") > 0){
					handleError("EVT.ACT_COLUMN_DUPLICATE", new String[]{text}, new String[0]);
					return true;
				}else{
					return false;
				}
			}catch(Exception e){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcACTvalidateName/isDuplicateInAct", e.getMessage()),
						e);
				return false;
			}
		}
	}
