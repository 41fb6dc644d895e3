/*
 * Decides whether a candidate password satisfies a stored password policy, and works out which
 * policy applies to a user, a resource object, an object instance or a provisioning process.
 * Policy keys come from a rule evaluator plus the rpw mapping table. The two check paths then load
 * the pwr row and run the blank-password test, the character rules in checkPassword, name
 * containment, complexity, history and minimum age, returning newline-joined violation text that
 * is empty on success. The history step writes the new password hash into PWH when no other rule
 * failed, so a check has a side effect. Description methods turn a pwr row into a map of message
 * keys, and static counters back the character rules. The data provider comes from a constructor
 * or is built lazily from the EJB context, and the expiry and warning fields are filled only as a
 * by-product of a check.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPWH;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataobj.util._tcPasswordUtilitiesIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBContext;

public class tcPasswordUtilities implements tcOrbServerObject, _tcPasswordUtilitiesIntfOperations { 	       
	/**
	 * Shared by every instance and by the static helpers, which log and swallow their own
	 * exceptions.
	 */
	private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Database access used by every query here; set by a constructor or, while still null, created
     * by getDataBase from the EJB context.
     */
    private tcDataProvider ioDataBase;
    private EJBContext ejbcontext;

    /**
     * Session id kept for the server-object contract; the no-arg and provider constructors set it
     * to -1, and nothing in this class reads it apart from getSessionId.
     */
    private int inSessionId;
    /**
     * Days until expiry, -1 until checkPassword sees a non-null PWR_EXPIRES_AFTER; after that it
     * keeps the last value seen on this instance, because a later policy with a null column does
     * not reset it.
     */
    private int inExpiresAfter = -1;
    /**
     * Warning period, read the same way as inExpiresAfter but from PWR_WARN_AFTER, with the same
     * -1 start and the same carry-over between checks.
     */
    private int inWarnAfter = -1;

    /**
     * Uses the given provider for all queries, so no EJB context is needed on this path.
     */
    public tcPasswordUtilities(tcDataProvider ioDataBase) {
        this.ioDataBase = ioDataBase;
        inSessionId = -1;
	}

    /**
     * Leaves the provider null, so getDataBase will build one from whatever EJB context has been
     * set by then.
     */
    public tcPasswordUtilities() {
        inSessionId = -1;
	}


	/**
	 * Takes the data provider of another server object, so queries here go through that object's
	 * provider.
	 */
	public tcPasswordUtilities(tcOrbServerObject ifObject) {
	  this.ioDataBase = ifObject.getDataBase();
	}

    public void setSessionId(int sessionId) {
        inSessionId = sessionId;
    }

    public int getSessionId() {
        return inSessionId;
    }

    public void removeInstance() {
    }

    /**
     * Lazy accessor: once a provider exists it is reused for every later call. On an instance made
     * with the no-arg constructor, setEJBContext must run before the first query, because the
     * provider is built from the context held at that moment.
     */
    public tcDataProvider getDataBase() {
        if (ioDataBase  != null) {
            return ioDataBase;
        } else {
            ioDataBase = new tcDataBase(getEJBContext());
            return ioDataBase;
        }
    }

    /**
     * Looks up the key of the System-typed object with the fixed user-object name;
     * getXelUserPolicy passes it on as the object key. Any exception is logged and the empty
     * string is returned.
     */
    public String getXelUserObjectKey() {
        String xelUserObjectKey = "";
        try
        {
            tcDataSet data = new tcDataSet();
            data.setQuery(getDataBase(),"select obj_key from obj where obj_type = 'System' and obj_name = 'Xellerate User'");
            data.executeQuery();
            xelUserObjectKey = data.getString("obj_key");
        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/getXelUserResource", e.getMessage()),e);
        }
        return xelUserObjectKey;
    }


    /**
     * Chains getXelUserObjectKey into the two-argument getPolicy, so an empty key from a failed
     * lookup is passed on unchanged as the object key.
     */
    public String getXelUserPolicy(String usr_key)
	{
       return getPolicy(usr_key, getXelUserObjectKey());
	}


	/**
	 * Single-argument lookup, used by getUserPasswordPolicyDescription. It asks the rule evaluator
	 * for all matching password-policy rules, keeps only the first rule key, and maps it to a
	 * pwr_key through rpw for the fixed user object. Returns null when the user key is null or
	 * empty, when the evaluator returns null, or when the first rule key is empty; exceptions are
	 * logged and also leave null.
	 */
	public String getPolicy(String userKey){
 	  String userPolicyKey = null;
      try
      {
        tcRuleEvaluator rule = new tcRuleEvaluator(getDataBase());

        String[] returnKey = null;
	    // Without a user key the evaluator is not called, so returnKey stays null and the method
	    // returns null.
	    if ((userKey != null) && (!userKey.equals("")))
		{
        	returnKey = rule.findPasswordPolicyRules(userKey);
		}


        // Only element 0 is used, so when several rules match, the order the evaluator returns
        // them in decides the policy.
        if((returnKey != null) && (!returnKey[0].equals("")))
        {
          StringBuffer sb = new StringBuffer();

          // The object is matched by name through a subquery, so this lookup does not depend on
          // getXelUserObjectKey.
          sb.append("select pwr_key from rpw rpw where rul_key=");
          sb.append(returnKey[0]);
          sb.append(" and obj_key=");
          sb.append("(select obj_key from obj where obj_name=");
          sb.append("'Xellerate User')");

            tcDataSet resPwrData = new tcDataSet();
            resPwrData.setQuery(getDataBase(),sb.toString());
            resPwrData.executeQuery();

            userPolicyKey = resPwrData.getString("pwr_key");
        }
	  }
	  catch (Exception e)
	  {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/getPolicy", e.getMessage()),e);
      }
      return (userPolicyKey);
	}


	/**
	 * Two-argument lookup, used by the description and object-instance methods. With a user key it
	 * asks the rule evaluator for the single rule matching that user and object. With a null or
	 * empty user key it skips the evaluator and uses rule key "1". The rule and object then select
	 * pwr_key from rpw. Returns null if the evaluator gives null or an empty string, and after any
	 * logged exception.
	 */
	public String getPolicy(String usr_key, String obj_key){
 	  String policy = null;
      try
      {

         String returnKey = null;
	    if ((usr_key != null) && (!usr_key.equalsIgnoreCase("")))
	    {
            tcRuleEvaluator rule = new tcRuleEvaluator(getDataBase());
            returnKey = rule.findPasswordPolicyRule(usr_key,obj_key);

		}
		else
		{
			returnKey = "1";
		}

        if((returnKey != null) && (!returnKey.equals("")))
        {
            PreparedStatementUtil resPwrPsu = new PreparedStatementUtil();
            // Both keys are bound as parameters rather than joined into the SQL text.
            resPwrPsu.setStatement(getDataBase(),"select pwr_key from rpw rpw where rul_key=? and obj_key=?");
            resPwrPsu.setString(1, returnKey);
            resPwrPsu.setString(2, obj_key);
            resPwrPsu.execute();
            tcDataSet resPwrData = resPwrPsu.getDataSet();

            policy = resPwrData.getString("pwr_key");
        }
	  }
	  catch (Exception e)
	  {
	  	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/getPolicy", e.getMessage()),e);
      }
      return (policy);
	}


	/**
	 * Looks up a pwr_key in pwt for an act_key and employee-type pair. There are three outcomes:
	 * the key itself, null when there is no row or the key is blank, and "-1" after a logged
	 * exception, so a caller can tell "no policy" from "lookup failed".
	 */
	private String getActRolePolicy(String act_key, String rol_key){
	  String policyKey = "-1";
      try
      {
         tcDataSet pwt = new tcDataSet();
         pwt.setQuery(getDataBase(),new StringBuffer().append("select pwr_key from pwt where act_key=").append(act_key).append(" and pwt_emp_type='").append(rol_key).append("'").toString());
         pwt.executeQuery();

         if (pwt.isEmpty())
		 {
           return null;
	     }
         else
		 {
           policyKey = pwt.getString("pwr_key");
           if ((policyKey == null) || (policyKey.trim().equals("")) )
		   {
		     return null;
		   }
	     }

      }
      catch (Exception e)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/getActRolePolicy", e.getMessage()),e);
		policyKey = "-1";
      }
    return (policyKey);
   	}


	/**
	 * Same three-way result as getActRolePolicy, but only rows whose act_key is null count, so
	 * only employee-type-wide entries match.
	 */
	private String getRolePolicy(String rol_key){
	  String policyKey = "-1";

       String policyQuery = (new StringBuffer()).append("select pwr_key from pwt where pwt_emp_type='").append(rol_key).append("' and act_key is null").toString();

        try
        {
         tcDataSet pwt = new tcDataSet();
         pwt.setQuery(getDataBase(),policyQuery);
         pwt.executeQuery();

         if (pwt.isEmpty())
		 {
           return null;
	     }
         else
		 {
           policyKey = pwt.getString("pwr_key");
		   if ((policyKey == null) || (policyKey.trim().equals("")) )
		   {
		     return null;
		   }
	     }

      }
      catch (Exception e)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/getRolePolicy", e.getMessage()),e);
		policyKey = "-1";
      }
       return (policyKey);
	}


	/**
	 * Mirror of getRolePolicy: act_key must match and pwt_emp_type must be null.
	 */
	private String getActPolicy(String act_key){
	  String policyKey = "-1";

       String policyQuery = (new StringBuffer()).append("select pwr_key from pwt where act_key=").append(act_key).append(" and pwt_emp_type is null").toString();

        try
        {
         tcDataSet pwt = new tcDataSet();
         pwt.setQuery(getDataBase(),policyQuery);
         pwt.executeQuery();

         if (pwt.isEmpty())
		 {
           return null;
	     }
         else
		 {
           policyKey = pwt.getString("pwr_key");
		   if ((policyKey == null) || (policyKey.trim().equals("")) )
		   {
		     return null;
		   }
	     }

      }
      catch (Exception e)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/getActPolicy", e.getMessage()),e);
		policyKey = "-1";
      }
   return (policyKey);
	}


	/**
	 * Reads the policy bound to a tos_key from pwp, with the same null, key or "-1" results as the
	 * pwt lookups.
	 */
	private String getTosPolicy(String tosKey){
	  String policyKey = "-1";
        String policyQuery = (new StringBuffer()).append("select pwr_key from pwp where tos_key=").append(tosKey).append("").toString();

        try
        {
         tcDataSet pwp = new tcDataSet();
         pwp.setQuery(getDataBase(),policyQuery);
         pwp.executeQuery();

         if (pwp.isEmpty())
		 {
           return null;
	     }
         else
		 {
           policyKey = pwp.getString("pwr_key");
		   if ((policyKey == null) || (policyKey.trim().equals("")) )
		   {
		     return null;
		   }
	     }

      }
      catch (Exception e)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/getTosPolicy", e.getMessage()),e);
		policyKey = "-1";
      }
   return (policyKey);
	}


	/**
	 * Finds the policy by its name 'Universal Policy'; null if there is no such row or its key is
	 * blank, "-1" if the query throws.
	 */
	private String getUniversalPolicy(){
	  String policyKey = "-1";

        String policyQuery = "select pwr_key from pwr where pwr_name='Universal Policy'";

        try
        {
         tcDataSet pwp = new tcDataSet();
         pwp.setQuery(getDataBase(),policyQuery);
         pwp.executeQuery();

         if (pwp.isEmpty())
		 {
           return null;
	     }
         else
		 {
           policyKey = pwp.getString("pwr_key");
		   if ((policyKey == null) || (policyKey.trim().equals("")) )
		   {
		     return null;
		   }
	     }

      }
      catch (Exception e)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/getUniversalPolicy", e.getMessage()),e);
		policyKey = "-1";
      }

   return (policyKey);
	}

    /**
     * Convenience form: usrKey -1 turns off the history check, while the minimum-age check still
     * runs.
     */
    public String checkUserPassword(String in_pwr_Key, String in_sNewPassword, String us_user_key, String us_FirstName_key, String us_LastName_key){
		  return checkUserPassword(in_pwr_Key, in_sNewPassword, us_user_key, us_FirstName_key, us_LastName_key, -1);
	}
		
	/**
	 * Keeps the history check (when usrKey is not -1) but skips the minimum-age check on
	 * USR_PWD_MIN_AGE_DATE.
	 */
	public String checkUserPasswordWithoutPasswordAge(String in_pwr_Key, String in_sNewPassword, String us_user_key, String us_FirstName_key, String us_LastName_key, long usrKey) {
        return checkUserPasswordUtil(in_pwr_Key, in_sNewPassword, us_user_key, us_FirstName_key, us_LastName_key, usrKey, false);
	}	
		
	/**
	 * Runs every user-side rule including minimum age; history runs only when usrKey is not -1.
	 */
	public String checkUserPassword(String in_pwr_Key, String in_sNewPassword, String us_user_key, String us_FirstName_key, String us_LastName_key, long usrKey) {
	    return checkUserPasswordUtil(in_pwr_Key, in_sNewPassword, us_user_key, us_FirstName_key, us_LastName_key, usrKey, true);	
	}

    /*
    * Returns an empty string if the password satisfies the policy,
    * otherwise the list of violated rules.
    */
    private String checkUserPasswordUtil(String in_pwr_Key, String in_sNewPassword, String us_user_key, String us_FirstName_key, String us_LastName_key, long usrKey, boolean checkPwdAge){
	  // Callers treat an empty result as a pass; the error text set in the catch is non-empty, so
	  // it counts as a failure.
	  String sRetValue = "";

        try{
      	// The usr row is found by login name and feeds only the minimum-age date check further
      	// down.
      	PreparedStatementUtil psu = new PreparedStatementUtil();
		tcDataSet dsPWD = new tcDataSet();
		psu.setStatement(getDataBase(),"Select * from usr where usr_login = ?");
		psu.setString(1, us_user_key);


		psu.execute();
		dsPWD = psu.getDataSet();

		 PreparedStatementUtil pwrPsu = new PreparedStatementUtil();
		 pwrPsu.setStatement(getDataBase(),"select * from pwr where pwr_key=?");
		 pwrPsu.setString(1, in_pwr_Key);
		 pwrPsu.execute();
		 tcDataSet pwr = pwrPsu.getDataSet();
		 String sMsg = "";

         // No policy row means there are no rules to enforce, so the password passes.
         if (pwr.isEmpty()) {
		 
		   return "";
		 }else {



		     // The blank-password test is entered when PWR_ALLOW_BLANK is set or the minimum
		     // length is 0. A blank or null password then passes if blanks are allowed or the
		     // minimum length is 0; otherwise the message is recorded and the remaining rules
		     // still run. Example: PWR_ALLOW_BLANK 0, PWR_MIN_LENGTH 0 and password "" return ""
		     // at the inner length test.
		     if(!pwr.isNull("PWR_ALLOW_BLANK") ||
		     	  ((!pwr.isNull("PWR_MIN_LENGTH")) &&
		     	     (pwr.getLong("PWR_MIN_LENGTH")==0))
		     		){

			    int blnAllowBlank = pwr.getInt("PWR_ALLOW_BLANK");
		         if((null == in_sNewPassword) || ("".equals(in_sNewPassword))) {
		            if(blnAllowBlank == 1) {
		              return "";
		            } else {
		                if ((!pwr.isNull("PWR_MIN_LENGTH"))
		                 && (pwr.getLong("PWR_MIN_LENGTH")==0)) {
		                  return "";
		                }
		                sMsg = sMsg + "\n" + "Blank password is not allowed";
		              }
		         }
		    }

		   // checkPassword returns its messages trimmed, without a leading newline, and they are
		   // appended directly after anything already in sMsg.
		   sMsg = sMsg + checkPassword(pwr,in_sNewPassword);

		    // The containment tests compare lowercase forms, so with PWR_DISALLOW_USERID 1 the
		    // password "MyJDoe1" is rejected for user id "jdoe". A null password that reaches one
		    // of these tests throws and ends in the catch's error text.
		    if (!pwr.isNull("PWR_DISALLOW_USERID"))
		    {
		      if (pwr.getInt("PWR_DISALLOW_USERID") ==1)
		      {
		        if (in_sNewPassword.toLowerCase().indexOf(us_user_key.toLowerCase()) != -1)
		          sMsg = sMsg + "\nMust not match or contain UserID";
		      }
		    }
		    if (!pwr.isNull("PWR_DISALLOW_FNAME"))
		    {
		        if (pwr.getInt("PWR_DISALLOW_FNAME") ==1)
		        {
		           if (in_sNewPassword.toLowerCase().indexOf(us_FirstName_key.toLowerCase()) != -1)
		            sMsg = sMsg + "\nMust not match or contain First Name";
		        }
		    }
		    if (!pwr.isNull("PWR_DISALLOW_LNAME"))
		    {
		        if (pwr.getInt("PWR_DISALLOW_LNAME") ==1)
		        {
		           if (in_sNewPassword.toLowerCase().indexOf(us_LastName_key.toLowerCase()) != -1)
		             sMsg = sMsg + "\nMust not match or contain Last Name";
		        }
		    }

			// Complexity is tested only when the flag is exactly 1; passwordIsComplex returns
			// either one fixed message or "".
			if (!pwr.isNull("PWR_COMPLEX_PASSWORD")) {
					if (pwr.getInt("PWR_COMPLEX_PASSWORD")==1){		
					String strPasswordIsComplex = passwordIsComplex(in_sNewPassword, us_user_key, us_FirstName_key, us_LastName_key);
					
					if (!"".equals(strPasswordIsComplex))
							 sMsg = sMsg + "\n" +strPasswordIsComplex;				
					}									
					}
             
			
				// History has to come after every other rule, because checkUserPasswordHistory
				// stores the new hash only while sMsg is still empty; run earlier, it would record
				// passwords that the later rules reject. A PWR_ENFORCE_HISTORY of 0 disables it.
				if(usrKey != -1){
					if (!pwr.isNull("PWR_ENFORCE_HISTORY")) {
						
						int no_pass_history = pwr.getInt("PWR_ENFORCE_HISTORY");
						if(no_pass_history != 0)
							sMsg = checkUserPasswordHistory(no_pass_history,in_sNewPassword,usrKey,sMsg);								

					}	
				}			
			// Only the presence of PWR_MIN_AGE is tested here; the wait itself comes from the
			// user's stored USR_PWD_MIN_AGE_DATE, and a date still in the future adds a message
			// showing that date.
			if(checkPwdAge){
				if(!pwr.isNull("PWR_MIN_AGE")){
						Date currentDate = new Date();
						Date nextDate = new Date(currentDate.getTime());
						
					if(!dsPWD.isNull("USR_PWD_MIN_AGE_DATE")){					
						Date dateMinAge = dsPWD.getDate("USR_PWD_MIN_AGE_DATE");						
							if (dateMinAge.after(currentDate)){
								SimpleDateFormat tempSDF = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
								sMsg = sMsg + "\n Pasword can be changed after ="+tempSDF.format(dateMinAge);
							}
					}					
				}
			}		    
			return sMsg;
        }
        }catch(Exception ex){

           // Any exception, including data-access failures and null arguments, yields the fixed
           // error message instead of a partial result.
           logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/checkUserPassword", ex.getMessage()),ex);
                        sRetValue = "There was an error checking the password policy" ;

        }

        return (sRetValue);
	}

    /*Function validates a password for provisioning/staging processes.
	*/
    public String checkProcessPasswordFull(String in_pwr_key, String in_sNewPassword, String us_user_key, String us_FirstName_key, String us_LastName_key){
	  	// Passes orcKey -1, which skips both the history and the minimum-age checks.
	  	return checkProcessPasswordFull(in_pwr_key, in_sNewPassword, us_user_key, us_FirstName_key, us_LastName_key, -1);			
	}
	
    /**
     * Process-side variant, which differs from the user path in three ways. The blank test runs
     * only when PWR_MIN_LENGTH is 0. The first and last names for the containment and complexity
     * checks are read from the usr row matched by us_user_key. History and minimum age are keyed
     * by the process instance orcKey and are skipped when it is -1.
     */
    public String checkProcessPasswordFull(String in_pwr_key, String in_sNewPassword, String us_user_key, String us_FirstName_key, String us_LastName_key, long orcKey){
	  String sRetValue = "";
        try{
	
		PreparedStatementUtil psu = new PreparedStatementUtil();
		tcDataSet dsPWD = new tcDataSet();
		psu.setStatement(getDataBase(),"Select * from usr where usr_login = ?");
		psu.setString(1, us_user_key);


		psu.execute();
		dsPWD = psu.getDataSet();
		
		 PreparedStatementUtil pwrPsu = new PreparedStatementUtil();
		 pwrPsu.setStatement(getDataBase(),"select * from pwr where pwr_key=?");
		 pwrPsu.setString(1, in_pwr_key);
		 pwrPsu.execute();
		 tcDataSet pwr = pwrPsu.getDataSet();
		 String sMsg = "";

         // As on the user path, a missing policy row means the password passes.
         if (pwr.isEmpty()) {
		  return "";
		 }else {

		 // With a minimum length of 0, an empty password returns "" through one of the two inner
		 // branches whatever PWR_ALLOW_BLANK holds; a null password is not treated as blank here
		 // and goes on to the other rules.
		 if (!pwr.isNull("PWR_MIN_LENGTH"))
               {
			   if (pwr.getLong("PWR_MIN_LENGTH")==0)
			   {
			      int blnAllowBlank = pwr.getInt("PWR_ALLOW_BLANK");
			      if("".equals(in_sNewPassword))
			      {
			         if(blnAllowBlank == 1)
			         {
			           return "";
			         }
			         else
			         {

			          if ((!pwr.isNull("PWR_MIN_LENGTH"))
			           && (pwr.getLong("PWR_MIN_LENGTH")==0))
			           return "";

			           sMsg = sMsg + "\n" + "Blank password is not allowed";

			         }
			      }
			   }
			  }

			   sMsg = sMsg + checkPassword(pwr,in_sNewPassword);


			    if (!pwr.isNull("PWR_DISALLOW_USERID"))
			    {
			      if (pwr.getInt("PWR_DISALLOW_USERID") ==1)
			      {
			        // The empty-key guard matters because indexOf("") is 0, which would flag every
			        // password; the process-only overloads pass "" as the user key.
			        if (!"".equals(us_user_key) && in_sNewPassword.toLowerCase().indexOf(us_user_key.toLowerCase()) != -1)
			          sMsg = sMsg + "\nMust not match or contain UserID";
			      }
			    }
			    if (!pwr.isNull("PWR_DISALLOW_FNAME"))
			    {
			        if (pwr.getInt("PWR_DISALLOW_FNAME") ==1)
			        {
			           // The name values come from the usr row found above, not from the caller's
			           // name arguments.
			           if (in_sNewPassword.toLowerCase().indexOf(dsPWD.getString("USR_FIRST_NAME").toLowerCase()) != -1)
			            sMsg = sMsg + "\nMust not match or contain First Name";
			        }
			    }
			    if (!pwr.isNull("PWR_DISALLOW_LNAME"))
			    {
			        if (pwr.getInt("PWR_DISALLOW_LNAME") ==1)
			        {
			           if (in_sNewPassword.toLowerCase().indexOf(dsPWD.getString("USR_LAST_NAME").toLowerCase()) != -1)
			             sMsg = sMsg + "\nMust not match or contain Last Name";
			        }
			    }
				if (!pwr.isNull("PWR_COMPLEX_PASSWORD")) {
					if (pwr.getInt("PWR_COMPLEX_PASSWORD")==1){		
					String strPasswordIsComplex = passwordIsComplex(in_sNewPassword, us_user_key, dsPWD.getString("USR_FIRST_NAME"), dsPWD.getString("USR_LAST_NAME"));
					
					if (!"".equals(strPasswordIsComplex))
							 sMsg = sMsg + "\n" +strPasswordIsComplex;				
					}									
					}
				
				// History is keyed by the process instance, so each process keeps its own PWH
				// list, separate from the user's.
				if(orcKey != -1){
					if (!pwr.isNull("PWR_ENFORCE_HISTORY")) {
						
						int no_pass_history = pwr.getInt("PWR_ENFORCE_HISTORY");
						if(no_pass_history != 0)
							sMsg = checkProcessPasswordHistory(no_pass_history,in_sNewPassword,orcKey,sMsg);								
		
					}	
				}		
				// Minimum age for a process is measured from the update timestamp on the process
				// form row; see checkProcessMinAgeOfPassword.
				if(orcKey != -1){
					if (!pwr.isNull("PWR_MIN_AGE")) {
						int minAge = pwr.getInt("PWR_MIN_AGE");
									
						sMsg = checkProcessMinAgeOfPassword(orcKey,minAge,sMsg);								
		
					}	
				}		
				return sMsg;
            }
        }catch(Exception ex){

           logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/checkProcessPasswordFull", ex.getMessage()),ex);
                        sRetValue = "There was an error checking the password policy" ;

        }

        return (sRetValue);
	}
	
	/**
	 * Finds when the process form was last updated and compares that date plus minAge days with
	 * now. The chain goes from ORC to TOS to the SDK key. SDK_NAME gives the form table, SDC
	 * supplies the column whose name ends in "update", and that column is read for the ORC row.
	 * Example: with minAge 2 and a form updated yesterday, the update date plus two days is still
	 * in the future, so a message with that date is appended.
	 */
	private String checkProcessMinAgeOfPassword(long orcKey, int minAge, String sMsg) throws tcDataSetException{
	
		Date currentDate = new Date();
		
		tcDataSet data = new tcDataSet();
		data.setQuery(getDataBase(), new StringBuffer().append("Select SDK_KEY from TOS where TOS_KEY = (Select TOS_KEY from ORC where ORC_KEY=").append(orcKey).append(")").toString());	
		data.executeQuery();				
		
		// A null SDK_KEY leaves 0, and the SDK lookup then runs with key 0.
		long sdkKey = 0;
		
		if(!data.isNull("SDK_KEY"))	{
			sdkKey = data.getLong("SDK_KEY");		
		}
				
		tcDataSet sdkData = new tcDataSet();
		sdkData.setQuery(getDataBase(), new StringBuffer().append("Select SDK_NAME from SDK where SDK_KEY = ").append(sdkKey).toString());					
		sdkData.executeQuery();		
		String tblName = sdkData.getString("SDK_NAME");
		
		tcDataSet updateColumnData = new tcDataSet();
		updateColumnData.setQuery(getDataBase(), new StringBuffer().append("Select SDC_NAME from SDC where SDC_NAME like '%update' and  SDK_KEY= ").append(sdkKey).toString());					
		updateColumnData.executeQuery();		
		String updateStr = updateColumnData.getString("SDC_NAME");
		
		
		tcDataSet updateDateData = new tcDataSet();
		// The table and column names come from the metadata rows read above and are joined into
		// the SQL text, so they must be plain identifiers.
		updateDateData.setQuery(getDataBase(), new StringBuffer().append("Select ").append(updateStr).append(" from ").append(tblName).append(" where ORC_KEY = ").append(orcKey).toString());					
		updateDateData.executeQuery();		
		
		java.sql.Date updateDate = updateDateData.getDate(updateStr);
		
		Calendar updateCal = Calendar.getInstance();
		updateCal.setTime(updateDate);
		// Adding to DAY_OF_YEAR rolls over month and year boundaries, so 5 days added to the 29th
		// of a month lands in the next month.
		updateCal.add(Calendar.DAY_OF_YEAR, minAge);
	
		// Equal times count as not after, so the message is added up to and including the exact
		// moment the age elapses.
		if(!Calendar.getInstance().after(updateCal)){
	    	java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		    sMsg = sMsg + "\n Pasword can be changed after =" + sdf.format(updateCal.getTime());				
		}
		return sMsg;
	}
	
	/**
	 * User history rows are keyed by USR_KEY; passing 0 as the process key tells
	 * checkPasswordHistory which column to use.
	 */
	private String checkUserPasswordHistory(int no_pass_history,String in_sNewPassword,long usrKey,String sMsg) throws tcDataSetException,tcCryptoException, NoSuchAlgorithmException, UnsupportedEncodingException{
		return checkPasswordHistory(no_pass_history,in_sNewPassword,usrKey,0,sMsg);
	}

	/**
	 * Process history passes usrKey 0, which switches checkPasswordHistory to the ORC_KEY column.
	 */
	private String checkProcessPasswordHistory(int no_pass_history,String in_sNewPassword,long orcKey,String sMsg) throws tcDataSetException,tcCryptoException, NoSuchAlgorithmException, UnsupportedEncodingException{	
		return checkPasswordHistory(no_pass_history,in_sNewPassword,0,orcKey,sMsg);			
	}

	/**
	 * Keeps at most no_pass_history hashed passwords per owner in PWH, treating ascending PWH_KEY
	 * as oldest first. It trims surplus rows, hashes the candidate salted with the owner key, and
	 * reports reuse if that hash is present. When the hash is new and sMsg is empty, it makes room
	 * and saves the hash, so a successful check also records the password, and a second identical
	 * check then reports reuse.
	 */
	private String checkPasswordHistory(int no_pass_history,String in_sNewPassword,long usrKey,long orcKey,String sMsg) throws tcDataSetException,tcCryptoException, NoSuchAlgorithmException, UnsupportedEncodingException{
		
		
		String query;
		String key = "";
		String col = "";
		
		// usrKey 0 selects process mode; the chosen key string salts the hash, and the column
		// picks the owner's rows.
		if(usrKey == 0)
			col = "ORC_KEY";
		else
			col = "USR_KEY";

		if(usrKey == 0)
			key = String.valueOf(orcKey);	
		else
			key = String.valueOf(usrKey);	
	
		query = "select PWH_KEY,PWH_FIELD_VALUE from PWH where " + col + "="+(usrKey == 0 ? orcKey : usrKey) + " order by PWH_KEY ASC";		
		tcDataSet pwh = new tcDataSet();
		pwh.setQuery(getDataBase(), query);
		pwh.executeQuery();	
		
		// Trim step: with no_pass_history 3 and 5 rows, j runs over rows 0 and 1, deleting the two
		// lowest keys and keeping three.
		if(pwh.getRowCount() > no_pass_history) {
			for (int j=0; j < (pwh.getRowCount() - no_pass_history); j++ ){
					pwh.goToRow(j);
					long orwid = pwh.getLong("PWH_KEY");
					// tcPWH is built from the provider cast to tcOrbServerObject, so the provider
					// in use must also implement that interface.
					tcPWH pwhObject = new tcPWH((tcOrbServerObject)getDataBase(),orwid + "",new byte[0]);
					boolean bResult = pwhObject.delete();
					if (!bResult)
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/checkPasswordHistory", "Error deleting oldest password entry!!"));
				}			

		}	
		// Hashes the same way as the stored entries, so a row returned by the next query means an
		// exact reuse within the kept history.
		String hashedNewPassword = SHA1(key, in_sNewPassword); 
						
		tcDataSet pwh_user = new tcDataSet();	
		query = "select PWH_KEY,PWH_FIELD_VALUE from PWH where " + col + "="+(usrKey == 0 ? orcKey : usrKey) + " and PWH_FIELD_VALUE='"+hashedNewPassword+"' order by PWH_KEY ASC";
		pwh_user.setQuery(getDataBase(), query);
		pwh_user.executeQuery();
		
		// No match means the password is new to the retained history.
		if(pwh_user.getRowCount() == 0){
			// Saving only when no other rule has failed keeps rejected passwords out of the
			// history.
			if("".equals(sMsg)){ // No other error yet
					
					// delete the oldest password 
					query = "select PWH_KEY,PWH_FIELD_VALUE from PWH where " + col + "="+(usrKey == 0 ? orcKey : usrKey)  + " order by PWH_KEY ASC";		
					tcDataSet pwh_old = new tcDataSet();
					pwh_old.setQuery(getDataBase(), query);
					pwh_old.executeQuery();	
	
					// Makes room before inserting: with 3 rows and a limit of 3, the first row of
					// this ascending query (the oldest) is deleted and the new hash is added,
					// leaving 3.
					if(pwh_old.getRowCount() >= no_pass_history) {
								long orw = pwh_old.getLong("PWH_KEY");
						
								tcPWH deleteObject = new tcPWH((tcOrbServerObject)getDataBase(),orw + "",new byte[0]);
								deleteObject.delete();		
						
					}				
					//insert the current password
					hashedNewPassword = SHA1(key, in_sNewPassword);
					// Stores the hash with both owner keys, one of which is 0 depending on the
					// mode.
					tcPWH pwobj = new tcPWH((tcOrbServerObject)getDataBase(),null, new byte[0],hashedNewPassword,orcKey,usrKey);
					boolean saved = pwobj.save();					
			        if (!saved)
			                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/checkPasswordHistory", "CORRUPT DATA: Multiple entries found in history table for password!!"));
		        }



		}else
			sMsg = sMsg + "\n" + "New password should not be among previously chosen " + no_pass_history + " passwords";
		
		return sMsg;
	}

    /**
     * User-id form for processes: the names are passed empty and are then read from the usr row
     * for the login inside checkProcessPasswordFull.
     */
    public String checkProcessPasswordUserID(String in_pwr_Key, String in_sNewPassword, String us_user_key, long orcKey){
	
	return checkProcessPasswordFull(in_pwr_Key, in_sNewPassword, us_user_key, "", "", orcKey);			
	
	}

    public String checkProcessPasswordUserID(String in_pwr_Key, String in_sNewPassword, String us_user_key){
	
	return checkProcessPasswordFull(in_pwr_Key, in_sNewPassword, us_user_key, "", "", -1);			
	}

  	/**
  	 * Passes an empty user key, so the user-id containment test is skipped by its guard in
  	 * checkProcessPasswordFull.
  	 */
  	public String checkProcessPassword(String in_pwr_key, String in_sNewPassword, long orcKey){
	  	return checkProcessPasswordFull(in_pwr_key, in_sNewPassword, "", "", "", orcKey);			
	}
  
	public String checkProcessPassword(String in_pwr_key, String in_sNewPassword){
		return checkProcessPasswordFull(in_pwr_key, in_sNewPassword, "", "", "",-1);			
	}



  /*
  * Checks the password against the character rules of the policy and
  * returns the violated rules, or an empty string.
  */

    private String checkPassword(tcDataSet pwr, String in_sNewPassword){
	   // Applies the character rules of one pwr row to a password and returns each violation on
	   // its own line, trimmed so no leading newline remains; "" means every configured rule
	   // passed. As a side effect it stores PWR_EXPIRES_AFTER and PWR_WARN_AFTER in the instance
	   // fields. Any exception yields the fixed error text.
	   String sRetValue = "";
        try{
       	String sNewPassword = in_sNewPassword;
		String sMsg = "";

				String sTmp = sNewPassword;

				// A null password is checked as "", so rules with a zero minimum still pass.
				if (sTmp == null)
					sTmp = "";

				// Leading and trailing spaces are removed before any count, so " abc " is measured
				// as length 3, and those spaces count toward no rule.
				sTmp = sTmp.trim();
				int iStrLen = sTmp.length();



             if(!pwr.isNull("PWR_MIN_LENGTH"))
            {

                int bMinLength = pwr.getInt("PWR_MIN_LENGTH");
                // The pairing of a zero minimum with an empty password is exempt, matching how the
                // callers handle blank passwords.
                if (!((bMinLength ==0) && (iStrLen==0)))
                 {
                  if (iStrLen < bMinLength)
                     sMsg = sMsg + "\nMin. Length=" + bMinLength;
                 }
             }

	         // Both unicode limits are read when either one is set; a negative limit turns off
	         // that side, and the count comes from numberOfUnicodeChars.
	         if(!pwr.isNull("pwr_min_unicode") || !pwr.isNull("pwr_max_unicode")){
	          int     inUnicodeCount =   numberOfUnicodeChars(sTmp);
	          int  inPwrmin_unicode =  pwr.getInt("pwr_min_unicode");
	          int  inPwrmax_unicode =  pwr.getInt("pwr_max_unicode");

	          if(inPwrmin_unicode >= 0 && inUnicodeCount < inPwrmin_unicode ){
	              sMsg = sMsg + "\nMin. Number of unicode characters=" + inPwrmin_unicode;
	           }
	          if(inPwrmax_unicode >= 0 && inUnicodeCount > inPwrmax_unicode ){
	              sMsg = sMsg + "\nMax. Number of unicode characters=" + inPwrmax_unicode;
	           }
            }

            if(!pwr.isNull("PWR_MIN_LENGTH"))
            {

                int bMinLength = pwr.getInt("PWR_MIN_LENGTH");

                if (iStrLen < bMinLength)
                        sMsg = sMsg + "\nMin. Length=" + bMinLength;

            }



            // Example: PWR_MAX_LENGTH 8 and the trimmed password "abcdefghi" of length 9 add "Max.
            // Length=8".
            if(!pwr.isNull("PWR_MAX_LENGTH"))
            {

                int bMaxLength = pwr.getInt("PWR_MAX_LENGTH");

                if (iStrLen > bMaxLength)
                        sMsg = sMsg + "\nMax. Length=" + bMaxLength;

            }

            if(!pwr.isNull("PWR_MIN_ALPHA"))
            {

                int bMinAlpha = pwr.getInt("PWR_MIN_ALPHA");
                if (numberOfAlphaInString(sTmp) < bMinAlpha)
                     sMsg = sMsg + "\nMin. Number of Alpha=" + bMinAlpha;

            }

            if(!pwr.isNull("PWR_MIN_NUMBER"))
            {

                int bMinNumber = pwr.getInt("PWR_MIN_NUMBER");
                if (numberOfNumbersInString(sTmp) < bMinNumber)
                     sMsg = sMsg + "\nMin. Number of Numeric Digits=" + bMinNumber;

            }

            if(!pwr.isNull("PWR_MIN_ALPHANUM"))
            {

                int bMinAlphaNum = pwr.getInt("PWR_MIN_ALPHANUM");
                if (numberOfAlphaNumInString(sTmp) < bMinAlphaNum)
                     sMsg = sMsg + "\nMin. Number of Alphanumeric Chars=" + bMinAlphaNum;

            }

            if(!pwr.isNull("PWR_MIN_SPECIALCHAR"))
            {
                int nSpecialChar = numberOfSpecialCharInString(sTmp);

                int bMinSPChar = pwr.getInt("PWR_MIN_SPECIALCHAR");
                if (nSpecialChar < bMinSPChar)
                     sMsg = sMsg + "\nMin. Number of Spec Chars=" + bMinSPChar;

            }

            if(!pwr.isNull("PWR_MAX_SPECIALCHAR"))
            {
                int nSpecialChar = numberOfSpecialCharInString(sTmp);

                int bMaxSPChar = pwr.getInt("PWR_MAX_SPECIALCHAR");
                if (nSpecialChar > bMaxSPChar)
                     sMsg = sMsg + "\nMax. Number of Spec Chars=" + bMaxSPChar;

            }

            // numberOfRepeatedChars counts the occurrences beyond the first, so with
            // PWR_MAX_REPEATED 1 "aba" passes and "abaa" fails.
            if(!pwr.isNull("PWR_MAX_REPEATED"))
            {
                int nMaxRepeatedChars = numberOfRepeatedChars(sTmp);

                int bMaxRepeatedChars = pwr.getInt("PWR_MAX_REPEATED");
                if (nMaxRepeatedChars > bMaxRepeatedChars)
                     sMsg = sMsg + "\nMax. Number of Repeated Chars=" + bMaxRepeatedChars;

            }

            // Unique here means characters that occur exactly once: "aabc" has 2, namely b and c.
            if(!pwr.isNull("PWR_MIN_UNIQUE"))
            {
                int nUniqueChars = numberOfUniqueChars(sTmp);

                int bMinUniqueChars = pwr.getInt("PWR_MIN_UNIQUE");
                if (nUniqueChars < bMinUniqueChars)
                     sMsg = sMsg + "\nMin. Number of Unique Chars=" + bMinUniqueChars;

            }

            // numberOfCaseChars treats any type string other than "UPPER" as a request to count
            // lowercase.
            if(!pwr.isNull("PWR_MIN_UPPERCASE"))
            {
                int nUpperCaseChars = numberOfCaseChars(sTmp, "UPPER");

                int bMinUpperCaseChars = pwr.getInt("PWR_MIN_UPPERCASE");
                if (nUpperCaseChars < bMinUpperCaseChars)
                     sMsg = sMsg + "\nMin. Number of Uppercase Chars=" + bMinUpperCaseChars;

            }

            if(!pwr.isNull("PWR_MIN_LOWERCASE"))
            {
                int nLowerCaseChars = numberOfCaseChars(sTmp, "LOWER");

                int bMinLowerCaseChars = pwr.getInt("PWR_MIN_LOWERCASE");
                if (nLowerCaseChars < bMinLowerCaseChars)
                     sMsg = sMsg + "\nMin. Number of Lowercase Chars=" + bMinLowerCaseChars;

            }


            // Every character listed in PWR_REQD_CHARS must appear at least once; listing a
            // character twice asks for nothing more.
            if(!pwr.isNull("PWR_REQD_CHARS"))
            {
                String strReqChars = pwr.getString("PWR_REQD_CHARS") ;
                if (!hasRequiredChars(sTmp,strReqChars))
                     sMsg = sMsg + "\nRequired Chars=" + strReqChars;

            }
            if(!pwr.isNull("PWR_INVALID_CHARS"))
            {
                String strInvChars = pwr.getString("PWR_INVALID_CHARS") ;
                if (hasInvalidChars(sTmp,strInvChars))
                     sMsg = sMsg + "\nInvalid Chars=" + strInvChars;

            }

            // Every password character must be in the valid set, so an empty password passes this
            // rule.
            if(!pwr.isNull("PWR_VALID_CHARS"))
            {
                String strValChars = pwr.getString("PWR_VALID_CHARS") ;
                if (!hasValidChars(sTmp,strValChars))
                     sMsg = sMsg + "\nValid Chars=" + strValChars;

            }

            // An empty password fails this rule, because startsWithChar returns false for it.
            if(!pwr.isNull("PWR_STARTS_WITH_CHAR"))
            {
                if (pwr.getInt("PWR_STARTS_WITH_CHAR")  == 1)
                   {
                      if (!startsWithChar(sTmp))
                         sMsg = sMsg + "\nMust start with Alpha";
                   }
            }

            if(!pwr.isNull("PWR_INVALID_STRINGS"))
            {
                String strInvStr = pwr.getString("PWR_INVALID_STRINGS") ;
                if (hasInvalidStrings(sTmp,strInvStr))
                     sMsg = sMsg + "\nInvalid Substrings=" + strInvStr;

            }

            // These two values are stored but not enforced as rules; getExpiresAfter and
            // getWarnAfter expose them after a check.
            if(!pwr.isNull("PWR_EXPIRES_AFTER"))
            {
                inExpiresAfter = pwr.getInt("PWR_EXPIRES_AFTER") ;
            }

            if(!pwr.isNull("PWR_WARN_AFTER"))
            {
                inWarnAfter = pwr.getInt("PWR_WARN_AFTER") ;
            }

             if(!pwr.isNull("PWR_DICTIONARY_LOCATION"))
            {
            // checkDictionary can return file or delimiter errors as well as the match message;
            // any non-blank text is added as one more line.
            String strMsg = checkDictionary(pwr, sTmp);
            if (!strMsg.trim().equals(""))
                  sMsg = sMsg + "\n" + strMsg;

            }



        return (sMsg.trim());

        }catch(Exception ex){
           logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/checkUserPassword", ex.getMessage()),ex);
                        // Uses the same fixed error text as the callers, so the combined message
                        // still marks the check as failed.
                        sRetValue = "There was an error checking the password policy" ;

        }
        return (sRetValue);
	}

  /*
  * Returns an error message if the password is not complex enough,
  * otherwise an empty string.
  */


    private String passwordIsComplex(String in_password, String us_UserId_Key, String us_FirstName_key, String us_LastName_key)
    {
    // Fixed complexity test: at least 6 characters, no three-character run shared with the user id
    // or either name, and at least three of five character groups. Every failure returns the same
    // single message; success returns "".
    String strComplexPasswordError = "Password does not meet Complexity criteria";
	int intMinPasswordLength = 6;

		  //First checks for presence of UserIdKey, FirstName and LastName within the member
		  
		if (in_password.length()<intMinPasswordLength) {
			return strComplexPasswordError; 		
		}		
		String userIdKey=us_UserId_Key.toLowerCase();
		String firstNameKey=us_FirstName_key.toLowerCase();
		String lastNameKey=us_LastName_key.toLowerCase();		
		String password = in_password.toLowerCase();
		String strResult;
		int intResult=-1;
		
		
		  // Slides a three-character window over the lowercase password. For "Xjohn#9z" and first
		  // name "Johnson", the window "joh" is found in "johnson", so the password fails. A name
		  // shorter than three characters can never contain a window.
		  for (int i=0 ; ((i+3) <= password.length()); i++)
		  {
			strResult = password.substring(i,i+3);
		
			intResult = userIdKey.indexOf(strResult);
		
			if (intResult!=-1)
			{
				return strComplexPasswordError;
			}
			else
			{
				intResult = firstNameKey.indexOf(strResult);
				if (intResult!=-1)
				{
					return strComplexPasswordError;
				}
				else
				{
					intResult = lastNameKey.indexOf(strResult);
						if (intResult!=-1)
						{
							return strComplexPasswordError;
						}
				}
			}
		  }
         // do the characters check
		long lNumberLowercase = 0;	
		long lNumberUppercase = 0;
		long lNumberNumeric = 0;
		// Special characters are the fixed ASCII set of numberOfSpecialCharInString; unicode means
		// any character above 0x7F that is not identifier-ignorable.
		long lNumberSpecial = numberOfSpecialCharInString(in_password);
		long lNumberUnicode = numberOfUnicodeChars(in_password);		

		long lGroupsUsed = 0;
		int charType;            
        
		// Character.getType classifies letters of any script, so a non-ASCII lowercase letter such
		// as 'é' counts in both the lowercase group and the unicode group.
		for (int i=0;i<in_password.length();i++) {
            charType = Character.getType(in_password.charAt(i));
            if (charType < 128) {
            	switch (charType) {
        			case Character.LOWERCASE_LETTER: lNumberLowercase++; break;
        			case Character.UPPERCASE_LETTER: lNumberUppercase++; break;
        			case Character.DECIMAL_DIGIT_NUMBER: lNumberNumeric++; break;
        		}
            }
        }
		// Example: "abcDEF12" has the lowercase, uppercase and digit groups, 3 in total, and
		// passes; "abcdef12" has 2 and fails.
		if (lNumberLowercase > 0) lGroupsUsed++;
		if (lNumberUppercase > 0) lGroupsUsed++;
		if (lNumberNumeric > 0) lGroupsUsed++;
		if (lNumberSpecial > 0) lGroupsUsed++;		
		if (lNumberUnicode > 0) lGroupsUsed++;

		// need at least 3 of these groups to be complex
		if (lGroupsUsed < 3)
			return strComplexPasswordError; 


		return "";	
	}

	/**
	 * Lists the configured rules of a policy as readable sentences in a fixed order. Returns an
	 * empty array when the policy is missing or sets none of the listed columns, and a one-element
	 * array holding an error sentence if anything throws. The complexity, history, minimum-age and
	 * unicode columns do not appear in this list.
	 */
	public String[] getPolicyRules(String in_pwr_key){
        try{
		 PreparedStatementUtil pwrPsu = new PreparedStatementUtil();
		 pwrPsu.setStatement(getDataBase(),"select * from pwr where pwr_key=?");
		 pwrPsu.setString(1, in_pwr_key);
		 pwrPsu.execute();
		 tcDataSet pwr = pwrPsu.getDataSet();
			String sTmp = "";
         if (pwr.isEmpty()) {
		   return new String[0];
		 }else {
			 Vector vErrors = new Vector();

			    // Flag columns are listed only when equal to 1; value columns are listed whenever
			    // they are non-null, so a minimum of 0 still produces a line.
			    if (!pwr.isNull("PWR_DISALLOW_USERID"))
			    {
			      if (pwr.getInt("PWR_DISALLOW_USERID") ==1)
			      {
			    	  vErrors.add("Password must not match or contain UserID");
			      }
			    }
			    if (!pwr.isNull("PWR_DISALLOW_FNAME"))
			    {
			        if (pwr.getInt("PWR_DISALLOW_FNAME") ==1)
			        {
				    	vErrors.add("Password must not match or contain First Name");
			        }
			    }
			    if (!pwr.isNull("PWR_DISALLOW_LNAME"))
			    {
			        if (pwr.getInt("PWR_DISALLOW_LNAME") ==1)
			        {
				    	vErrors.add("Password must not match or contain Last Name");
			        }
			    }

             if(!pwr.isNull("PWR_MIN_LENGTH"))
            {

                int bMinLength = pwr.getInt("PWR_MIN_LENGTH");
                sTmp = "Minimum Length=" + bMinLength;
		    	vErrors.add(sTmp);
            }

            if(!pwr.isNull("PWR_MAX_LENGTH"))
            {

                int bMaxLength = pwr.getInt("PWR_MAX_LENGTH");
		    	sTmp = "Maximum Length=" + bMaxLength;
				vErrors.add(sTmp);
            }

            if(!pwr.isNull("PWR_MIN_ALPHA"))
            {

                int bMinAlpha = pwr.getInt("PWR_MIN_ALPHA");
		    	sTmp = "Minimum Number of Alphabetic Characters=" + bMinAlpha;
				vErrors.add(sTmp);
            }

            if(!pwr.isNull("PWR_MIN_NUMBER"))
            {

                int bMinNumber = pwr.getInt("PWR_MIN_NUMBER");
		    	sTmp = "Minimum Number of Numeric Digits=" + bMinNumber;
				vErrors.add(sTmp);

            }

            if(!pwr.isNull("PWR_MIN_ALPHANUM"))
            {

                int bMinAlphaNum = pwr.getInt("PWR_MIN_ALPHANUM");
		    	sTmp = "Minimum Number of Alphanumeric Characters=" + bMinAlphaNum;
				vErrors.add(sTmp);

            }

            if(!pwr.isNull("PWR_MIN_SPECIALCHAR"))
            {

                int bMinSPChar = pwr.getInt("PWR_MIN_SPECIALCHAR");
		    	sTmp = "Minimum Number of Special Characters=" + bMinSPChar;
				vErrors.add(sTmp);

            }

            if(!pwr.isNull("PWR_MAX_SPECIALCHAR"))
            {

                int bMaxSPChar = pwr.getInt("PWR_MAX_SPECIALCHAR");
		    	sTmp = "Maximum Number of Special Characters=" + bMaxSPChar;
				vErrors.add(sTmp);

            }

            if(!pwr.isNull("PWR_MAX_REPEATED"))
            {

                int bMaxRepeatedChars = pwr.getInt("PWR_MAX_REPEATED");
		    	sTmp = "Maximum Number of Repeated Characters=" + bMaxRepeatedChars;
				vErrors.add(sTmp);

            }

            if(!pwr.isNull("PWR_MIN_UNIQUE"))
            {
                int bMinUniqueChars = pwr.getInt("PWR_MIN_UNIQUE");
		    	sTmp = "Minimum Number of Unique Characters=" + bMinUniqueChars;
				vErrors.add(sTmp);

            }

            if(!pwr.isNull("PWR_MIN_UPPERCASE"))
            {

                int bMinUpperCaseChars = pwr.getInt("PWR_MIN_UPPERCASE");
		    	sTmp = "Minimum Number of Uppercase Characters=" + bMinUpperCaseChars;
				vErrors.add(sTmp);

            }

            if(!pwr.isNull("PWR_MIN_LOWERCASE"))
            {

                int bMinLowerCaseChars = pwr.getInt("PWR_MIN_LOWERCASE");
		    	sTmp = "Minimum Number of Lowercase Characters=" + bMinLowerCaseChars;
				vErrors.add(sTmp);

            }


            if(!pwr.isNull("PWR_REQD_CHARS"))
            {
                String strReqChars = pwr.getString("PWR_REQD_CHARS") ;
		    	sTmp = "Required Characters=" + strReqChars;
				vErrors.add(sTmp);

            }
            if(!pwr.isNull("PWR_INVALID_CHARS"))
            {
                String strInvChars = pwr.getString("PWR_INVALID_CHARS") ;
		    	sTmp = "Invalid Characters=" + strInvChars;
				vErrors.add(sTmp);

            }

            if(!pwr.isNull("PWR_VALID_CHARS"))
            {
                String strValChars = pwr.getString("PWR_VALID_CHARS") ;
		    	sTmp = "Allowed Characters=" + strValChars;
				vErrors.add(sTmp);

            }

            if(!pwr.isNull("PWR_STARTS_WITH_CHAR"))
            {
                if (pwr.getInt("PWR_STARTS_WITH_CHAR")  == 1)
                   {
		    	sTmp = "Must start with character";
				vErrors.add(sTmp);

                   }
            }

            if(!pwr.isNull("PWR_INVALID_STRINGS"))
            {
                String strInvStr = pwr.getString("PWR_INVALID_STRINGS") ;
		    	sTmp = "Invalid Substrings=" + strInvStr;
				vErrors.add(sTmp);

            }

             if(!pwr.isNull("PWR_DICTIONARY_LOCATION"))
                        {
				String strCompareFile = pwr.getString("PWR_DICTIONARY_LOCATION").trim();
		    	sTmp = "Dictionary Check Against File=" + strCompareFile;
				vErrors.add(sTmp);
            }
            if (vErrors.isEmpty()) return new String[0];

            String [] arErrors = new String[vErrors.size()];

            for (int i=0; i<vErrors.size(); i++)
            {
                arErrors[i] = (String)vErrors.elementAt(i);
            }

            return arErrors;
        }

        }catch(Exception ex){
           logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/getPolicyRules", ex.getMessage()),ex);
        }

        return new String[]{"There was an error retrieving the password policy"};
	}


  /*
  * This function returns the number of days after which the
  * password expires. If the password does not expire, it returns -1.
  * E.g. Password expires every 3 months or 90 days is returned as 90.
  */

    public int getExpiresAfter()
    {
        return inExpiresAfter;
    }

    /**
     * Like getExpiresAfter, this reflects only the last checkPassword run on this instance, and it
     * is -1 until a policy has set it.
     */
    public int getWarnAfter()
    {
        return inWarnAfter;
    }

    /*
    * This function returns the number of numbers (digits) in the string
    */

    public static int numberOfNumbersInString(String in_string){
        // Character.isDigit accepts digits of any script, not only 0-9; a null string throws
        // inside the try, is logged, and gives 0.
        try{

          int count = 0;

          for(int i = 0, n = in_string.length();i < n; i++) {

            char c = in_string.charAt(i);

            if (Character.isDigit(c)) {
              ++count;
            }

          }
                return count;

        } catch(Exception ex){

           logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/numberOfNumbersInString", ex.getMessage()),ex);

        }

         return 0;

    }


    /*
    * This function returns the number of alphabetic chars in the string
    */
    public static int numberOfAlphaInString(String in_string)
    {
        // Lowercasing does not change which characters are letters. It runs before the try, so a
        // null argument throws to the caller instead of returning 0.
        String sTmp = in_string.toLowerCase();;
		try{

          int count = 0;

          for(int i = 0, n = sTmp.length();i < n; i++) {

            char c = sTmp.charAt(i);

            if (Character.isLetter(c)) {
              ++count;
            }

          }

           return count;

        } catch(Exception ex){

           logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/numberOfAlphaInString", ex.getMessage()),ex);

        }

        return 0;
	}

    /**
     * Counts UTF-16 units above 0x7F that are not identifier-ignorable, so accented letters count,
     * while a character outside the Basic Multilingual Plane counts twice, once per surrogate.
     * There is no try block, so null throws to the caller.
     */
    public static int numberOfUnicodeChars(String in_string)
    {
       

		  int count = 0;

          for(int i = 0, n = in_string.length();i < n; i++) {

            char c = in_string.charAt(i);

            if (  (c > (char)0x007F) && !Character.isIdentifierIgnorable(c)) {                                
                ++count;
            } 
          }

           return count;      
	}

   
    public static int numberOfAlphaNumInString(String in_string){


        // Example: "ab12!" gives 2 digits plus 2 letters, 4 in all; letters and digits never
        // overlap, so nothing is counted twice.
        return (0 + numberOfNumbersInString(in_string) + numberOfAlphaInString(in_string));

    }

	public static int numberOfSpecialCharInString( String in_string ) {

                        try {
				int intSpecialCharCount = 0;

				// Only the listed ASCII punctuation counts; a space and non-ASCII symbols such as
				// '€' are not special here. Example: "a!b@c d" gives 2.
				for( int i=0, n=in_string.length(); i<n; i++ ) {
					switch( in_string.charAt(i) ) {
						case '!':
							intSpecialCharCount++;
							break;
						case '"':
							intSpecialCharCount++;
							break;
						case '#':
							intSpecialCharCount++;
							break;
						case '$':
							intSpecialCharCount++;
							break;
						case '%':
							intSpecialCharCount++;
							break;
						case '&':
							intSpecialCharCount++;
							break;
						case '\'':
							intSpecialCharCount++;
							break;
						case '(':
							intSpecialCharCount++;
							break;
						case ')':
							intSpecialCharCount++;
							break;
						case '*':
							intSpecialCharCount++;
							break;
						case '+':
							intSpecialCharCount++;
							break;
						case ',':
							intSpecialCharCount++;
							break;
						case '-':
							intSpecialCharCount++;
							break;
						case '.':
							intSpecialCharCount++;
							break;
						case '/':
							intSpecialCharCount++;
							break;
						case ':':
							intSpecialCharCount++;
							break;
						case ';':
							intSpecialCharCount++;
							break;
						case '<':
							intSpecialCharCount++;
							break;
						case '=':
							intSpecialCharCount++;
							break;
						case '>':
							intSpecialCharCount++;
							break;
						case '?':
							intSpecialCharCount++;
							break;
						case '@':
							intSpecialCharCount++;
							break;
						case '[':
							intSpecialCharCount++;
							break;
						case ']':
							intSpecialCharCount++;
							break;
						case '\\':
							intSpecialCharCount++;
							break;
						case '^':
							intSpecialCharCount++;
							break;
						case '_':
							intSpecialCharCount++;
							break;
						case '`':
							intSpecialCharCount++;
							break;
						case '{':
							intSpecialCharCount++;
							break;
						case '|':
							intSpecialCharCount++;
							break;
						case '}':
							intSpecialCharCount++;
							break;
						case '~':
							intSpecialCharCount++;
							break;
					}
				}

				return intSpecialCharCount;


			} catch(Exception ex){

			   logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/numberOfSpecialCharInString", ex.getMessage()),ex);

			}

        	return 0;

	}


  /*
  * This function takes a key/value pair based scheme to check the maximum frequency
  * of duplicated characters. Note that uppercase chars are the same as their lowercase
  * counterpart.
  */
    public static int numberOfRepeatedChars( String in_string ) {
        // toLowerCase runs outside the try, so null throws to the caller.
        String sTmp = in_string.toLowerCase();

           try{

                int intMaxDuplicates = 0;
                Hashtable ht = new Hashtable();

                for( int i=0, n=sTmp.length(); i<n; i++ )
                {

                    char c = sTmp.charAt(i);

                    Character ichar = new Character(sTmp.charAt(i));
                    Integer iInt = null;
                    int iCounter = 0;                                 // index to this key
                    // The first sighting of a character stores 0 and each later one adds 1, so the
                    // result is the largest number of extra occurrences: "aAbA" lowers to "aaba"
                    // and gives 2 for 'a', and a string with no repeats gives 0.
                    if( ht.containsKey(ichar) )
                        {

                            iInt = (Integer)(ht.get(ichar));           // get key count
                            iCounter = iInt.intValue();                // get previous count
                            iCounter++;
                            if( iCounter > intMaxDuplicates )
                                                intMaxDuplicates = iCounter;
                        }
                    ht.put( ichar, new Integer(iCounter) );
                }


              return intMaxDuplicates;
            }
            catch(Exception ex)
            {
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/numberOfRepeatedChars", ex.getMessage()),ex);
            }
			return 0;
	}

  /*
  * This function takes a key/value pair based scheme to obtain the number of unique
  * characters in a string.
  */
    public static int numberOfUniqueChars( String in_string ) {
        try {

            int intUniqueChars = 0;

            // Counts are case-sensitive, unlike numberOfRepeatedChars: "aA" has 2 unique
            // characters.
            HashMap h = new HashMap();

            for(int i=0;i<in_string.length(); i++)
            {
                Character key = new Character(in_string.charAt(i));
                Long count = (Long) h.get(key);


                if (count == null)
                    h.put(key, new Long(1));
                    else
                    h.put(key, new Long(count.longValue() + 1));

            }

            Iterator keys = h.keySet().iterator();

            while(keys.hasNext()){
                Long tmp = (Long)h.get(keys.next()) ;

                // Only characters seen exactly once count, so "abab" has 0.
                if  (tmp.longValue() == 1) intUniqueChars ++;
            }

            return intUniqueChars;

        } catch(Exception ex){

           logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/numberOfUniqueChars", ex.getMessage()),ex);

        }
		return 0;

	}
  /*
  * This function counts the uppercase characters ("UPPER") or
  * lowercase characters (any other type) in a string.
  */
    public static int numberOfCaseChars( String in_string, String strType ) {
        try {

            int intCount = 0;

            for( int i=0, n=in_string.length(); i<n; i++ )
            {
               	// The type test is exact and case-sensitive; "upper" would count lowercase
               	// characters.
               	if( strType.equals("UPPER")  )
				{
                    if( Character.isUpperCase(in_string.charAt(i)) )
                        intCount++;
    			} else {
                    if( Character.isLowerCase(in_string.charAt(i))  )
                        intCount++;
                }
            }

            return intCount;

        } catch(Exception ex){

           logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/numberOfCaseChars", ex.getMessage()),ex);

        }
		return 0;

	}

  /*
  * This function takes a seek and search approach to obtain the
  * presence of required characters in a string. All characters
  * in Required Characters must be present in the password.
  */
    public static boolean hasRequiredChars( String in_string, String reqChars ) {

				try {
					 // An empty requirement list passes; a null list or password throws, is
					 // logged, and counts as missing.
					 int reqCharLen = reqChars.length();


           			 for( int i=0; i<reqCharLen; i++ )
					 {
						 if( in_string.indexOf(reqChars.charAt(i)) < 0  )
				 	        return false;

		 			 }
   					 return true;
				} catch(Exception ex){
			   		 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/hasRequiredChars", ex.getMessage()),ex);

				}
			return false;
	}

  /*
  * This function takes a seek and search approach to obtain the
  * presence of invalid characters in a string. If even one character
  * in invalidChars is present in the password, it is invalid.
  */
    public static boolean hasInvalidChars( String in_string, String invalidChars ) {
        	 // Stops at the first forbidden character found. Errors return true, which
        	 // checkPassword reports as an invalid-character violation.
        	 try {
				int invCharLen = invalidChars.length();

				for( int i=0; i<invCharLen; i++ )
					 {
						  if( in_string.indexOf(invalidChars.charAt(i)) >= 0  )
				 			return true;

		 			}

   					return false;

				} catch(Exception ex){

			   		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/hasInvalidChars", ex.getMessage()),ex);

				}
	
			return true;
	}

  /*
  * This function ensures that every character in the password
  * is from a list of valid characters.
  */
    public static boolean hasValidChars( String in_string, String validChars ) {
		 try{

           			 // An empty valid set rejects any non-empty password; a null set throws and
           			 // returns false.
           			 for( int i=0, n=in_string.length(); i<n; i++ )
					 {
						 if( validChars.indexOf(in_string.charAt(i)) < 0  )
				 	        return false;

		 			 }
						return true;
		 } catch(Exception ex){
		   	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/hasValidChars", ex.getMessage()),ex);
		 }
	
		return false;

	}

  /*
  * This function ensures that the first character of
  * the password is alphabetic.
  */
    public static boolean startsWithChar( String in_string ) {
		 try{

           // An empty string makes charAt(0) throw, which is logged and returns false.
           return Character.isLetter(in_string.charAt(0));

		 } catch(Exception ex){

		   logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/startsWithChar", ex.getMessage()),ex);

		 }
		return false;

	}


  /*
  * This function takes a seek and search approach to obtain the
  * presence of invalid strings in a string. Note that InvalidStrings
  * is a comma separated list of wordlist.
  */
    public static boolean hasInvalidStrings( String in_string, String invalidStrings ) {
   	 try {

				// Tokens are split on commas and trimmed, and matching is case-sensitive: the list
				// "abc, 123" flags "x123y" but not "ABC9". Errors return true.
				StringTokenizer st = new StringTokenizer(invalidStrings, ",");


               			while (st.hasMoreTokens())
               			{
                                if( in_string.indexOf(st.nextToken().trim()) >= 0  )
                                    return true;

                            }

   				return false;

				} catch(Exception ex){

			   		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/hasInvalidStrings", ex.getMessage()),ex);

				}
				
				return true;
	}


    /**
     * Tests the password against a word file named by PWR_DICTIONARY_LOCATION.
     * PWR_DICTIONARY_DELIMITER picks the format: unset, line feed or carriage return means one
     * pattern per line; an ASCII punctuation or space character splits each line into several
     * patterns; anything else is rejected before the file is opened. Returns "" when no pattern
     * matches, otherwise a match, file or delimiter message.
     */
    private String checkDictionary(tcDataSet pwrData,String in_sNewPassword) throws Exception {
		  String sRetMessage = "";
                            /* DELIMITER Section */

                        boolean blnPatternKey = false;
                        boolean blnDelimiterSet = true;
                        String strSubLineDelimiter = "";


                        if(!pwrData.isNull("PWR_DICTIONARY_DELIMITER"))
                        {
                            char cDelim = pwrData.getString("PWR_DICTIONARY_DELIMITER").charAt(0);

                            // The four ranges are the printable ASCII characters that are neither
                            // letters nor digits, space included; only the first character of the
                            // column is examined.
                            if(!((cDelim >= 0x0020 && cDelim <= 0x002F) ||
                                        (cDelim >= 0x003A && cDelim <= 0x0040)  ||
                                        (cDelim >= 0x005B && cDelim <= 0x0060)  ||
                                        (cDelim >= 0x007B && cDelim <= 0x007E)) )
                          {
                                  // Line feed or carriage return means each line is itself the
                                  // pattern, the same as leaving the column unset.
                                  if ( (cDelim == 0x000A) || (cDelim == 0x000D))
                                  {
                                      blnPatternKey = true;
                                  }
                                  else
                                  {
                                      // delimiter not valid
                                      blnDelimiterSet = false;
                                      // Any other delimiter, a letter for instance, skips the file
                                      // and yields "Invalid Delimiter=" followed by the stored
                                      // value.
                                      strSubLineDelimiter = pwrData.getString("PWR_DICTIONARY_DELIMITER");
                                  }
                           }
                            else
                            {
                                strSubLineDelimiter = pwrData.getString("PWR_DICTIONARY_DELIMITER");

                            }
                        }
                        else
                         blnPatternKey = true;

           /* DELIMITER Section END */

    if (blnDelimiterSet == true)
	{


		// The trimmed path is opened on the local file system of the server process.
		String strFileName = pwrData.getString("PWR_DICTIONARY_LOCATION").trim();

			// reference the local file.
			File fRef = new File(strFileName);

			if (fRef.exists())
			{
		    	if (fRef.isFile())
		    	{
			//Reading in file and checking if in_sNewPassword contains any of its entries
	
				if (fRef.isFile())
				{
					BufferedReader readBuffIn = new BufferedReader(new FileReader(fRef));

					try	{
						// The whole file is read into one string, which is then split on "\n".
						String sBufferStr = tcReaderUtil.getString(readBuffIn);
						sBufferStr.replace('\r',' ');

						Vector dictionaryPatterns = new Vector();

                                                if (blnPatternKey == true)
                                                {
                                                    // Line mode: each line, trimmed, is one pattern.
                                                    dictionaryPatterns = tcStringUtil.vSplitDelimited(sBufferStr,"\n" );

                                                        for( int i=0; i < dictionaryPatterns.size() - 1; i++ )
                                                        {
                                                           String thisPattern = (String) dictionaryPatterns.elementAt(i);
                                                                 if (thisPattern != null)
                                                                    dictionaryPatterns.set(i, thisPattern.trim());
                                                        }

                                                }
                                                else
                                                {
                                            		   Vector vFile = tcStringUtil.vSplitDelimited(sBufferStr,"\n" );

                                                       StringTokenizer  subTokens = new StringTokenizer( "" );

                                            		   String strLineRead = "";
                                            		   String strSubString = "";
                                            		   if (vFile.size() >= 1)
                                            		   {
                                            			  for( int i=0; i < vFile.size(); i++ )
                                            			  {
                                            				  strLineRead = (String) vFile.elementAt(i);

                                            				  if (!strLineRead.equals(""))
                                            				  {
            					                              // Delimited mode: each non-empty line is cut at the
            					                              // delimiter characters and every trimmed piece
            					                              // becomes a pattern; with ";" the line "spring;
            					                              // summer" gives "spring" and "summer".
            					                              subTokens = new StringTokenizer(strLineRead, strSubLineDelimiter);

                                                                    while ( subTokens.hasMoreTokens())
                                                                    {

                                                                        strSubString = subTokens.nextToken().trim();


                                                                        dictionaryPatterns.add(strSubString);
                                                                    }
                                            				  }
                                            			  }
                                            		   }

                                                }

						// Matching is a case-insensitive substring test, so the pattern "summer"
						// rejects "MySummer99".
						boolean blnCorrupted = dictionaryCheckPassword(dictionaryPatterns, in_sNewPassword);

				    	if (blnCorrupted)
							{
				    		 // one of the patterns matched the password!
				    		  sRetMessage = sRetMessage + "Password did not pass dictionary check.";
						    }

						   try { readBuffIn.close(); }
                                                   catch (IOException e)
                                                   {
                                                     // The match result is kept; a failure to close only
                                                     // appends its own message.
                                                     sRetMessage = sRetMessage + "There was an error closing the password dictionary file." ;
                                                     logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/checkDictionary", e.getMessage()),e);
                                                   }
						}
						catch (IOException e)
						{
                                  		sRetMessage = sRetMessage + "There was an error reading the password dictionary file" ;
                                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/checkDictionary", e.getMessage()),e);
                                          }

				}
				else
				{
					sRetMessage = sRetMessage + "Cannot read specified dictionary file - " + strFileName ;
				}
		    }
			else
				sRetMessage = sRetMessage + "Specified dictionary file is NOT a file - " + strFileName;
			}
			else
				sRetMessage = sRetMessage + "Specified dictionary file does not exist - " + strFileName;

	}
	else
	{
		sRetMessage = sRetMessage + "Invalid Delimiter=" + strSubLineDelimiter;
	}

	return sRetMessage;
	}


  /*
  * This function takes a seek and search approach to obtain the
  * presence of any substring in invalidPatterns.
  */

    public boolean dictionaryCheckPassword( Vector invalidPatterns, String newPassword) {

       // Returns true at the first pattern contained in the lowercase password; each element is
       // cast to String.
       String strNewPassword = newPassword.toLowerCase();
		for( int i=0; i<invalidPatterns.size(); i++ )
		{
				if( strNewPassword.indexOf(((String)invalidPatterns.elementAt(i)).toLowerCase()) >= 0  )
			        return true;

		}
		return false;
	}

    //* Sets the ejb context
    public void setEJBContext(EJBContext context) {
      ejbcontext = context;
    }


    //* Returns reference to ejb context
    public EJBContext getEJBContext() {
      return ejbcontext;
    }
	/*
    * This function takes the usr_key of a user and returns the
    * corresponding password policy message list.
    */
    public java.util.HashMap getUserPasswordPolicyDescription(long usrKey) throws tcDataSetException {



            // Uses the single-argument getPolicy, so the rule evaluator's first matching rule
            // decides. Descriptions are cached per policy key in the "ObjectDefinition" region,
            // and an empty cached map counts as a miss and is rebuilt. With no policy key the
            // empty map is returned.
            java.util.HashMap rtnMsg = new java.util.HashMap();

            //First get the policy key

            String pwr_key = getPolicy(Long.toString(usrKey));


            if(pwr_key != null && !("".equalsIgnoreCase(pwr_key)) ) {
        
			   long pwrKey=Long.parseLong(pwr_key);		       

               // The cache key is the method name plus the numeric policy key; for example, policy
               // 7 is cached under "getUserPasswordPolicyDescription7".
               java.util.HashMap policyDescription = (java.util.HashMap)CacheUtil.getCachedObject("getUserPasswordPolicyDescription"+pwrKey,"ObjectDefinition");
		       if(policyDescription ==null || policyDescription.isEmpty()){
               	policyDescription = getPasswordPolicyDescMap(pwrKey);
               	//now put into cache
               	CacheUtil.putObjectIntoCache("getUserPasswordPolicyDescription"+pwrKey,policyDescription,"ObjectDefinition");
               
	            }
			   rtnMsg = policyDescription;
            }


            return rtnMsg;


	}
	
	
	public java.util.HashMap getObjectPasswordPolicyDescription(long objectKey,long usrKey) throws tcDataSetException {


            
            // Lets the rule evaluator pick a rule for the given user and object; results are not
            // cached.
            java.util.HashMap rtnMsg = new java.util.HashMap();

            //First get the policy key

            String pwr_key = getPolicy(Long.toString(usrKey), Long.toString(objectKey));
              

            if(pwr_key != null && !("".equalsIgnoreCase(pwr_key)) ) {
	
                        long pwrKey=Long.parseLong(pwr_key);
			rtnMsg = getPasswordPolicyDescMap(pwrKey);
            }


            return rtnMsg;


	}

    /**
     * An empty user key makes getPolicy use rule key "1" for this object.
     */
    public java.util.HashMap getObjectPasswordPolicyDescription(long objectKey) throws tcDataSetException {



            java.util.HashMap rtnMsg = new java.util.HashMap();

            //First get the policy key

            String pwr_key = getPolicy("", Long.toString(objectKey));


            if(pwr_key != null && !("".equalsIgnoreCase(pwr_key)) ) {
			
	    		   long pwrKey=Long.parseLong(pwr_key);
			    rtnMsg = getPasswordPolicyDescMap(pwrKey);
            }


            return rtnMsg;


	}

    public java.util.HashMap getObjectInstancePasswordPolicyDescription(long objectInstanceKey) throws tcDataSetException {
    	// Chooses a user for an object instance before resolving its policy. OBI gives the object
    	// key and the request key. For a request targeting users ("U"), a single target user is
    	// used directly and several are narrowed by getLastUpdatedUser. Other target types leave
    	// the user empty, and an instance without a request also resolves with an empty user, so
    	// getPolicy falls back to rule key "1". Exceptions in this part are logged and leave the
    	// map empty.
    	java.util.HashMap rtnMap = new java.util.HashMap();
		
		String ruleKey = null;

		tcDataSet objectData = new tcDataSet();
		
		// This first lookup sits outside the try, so its failures reach the caller instead of
		// being logged.
		objectData.setQuery(getDataBase(),new StringBuffer().append("select OBJ_KEY from OBI where OBI_KEY=").append(objectInstanceKey).toString());
		objectData.executeQuery();
		
		String objectKey = objectData.getString("OBJ_KEY");
		        try
		        {
		      	PreparedStatementUtil psu = new PreparedStatementUtil();
		      	psu.setStatement(getDataBase(),"select req_key from obi where obi_key=?");
		      
		      	psu.setLong(1,objectInstanceKey);
		      
		      	psu.execute();
		      
		      	tcDataSet getReqKeyData = psu.getDataSet();
		      	if (!getReqKeyData.isEmpty())
		      	{
		      		String tgtUser = new String();
		      		String reqKey = getReqKeyData.getString("req_key");
		      		
		      		PreparedStatementUtil reqTypePsu = new PreparedStatementUtil();
		      		reqTypePsu.setStatement(getDataBase(),"select req_target_type from req where req_key=?");
		      		reqTypePsu.setString(1,reqKey);
		      		reqTypePsu.execute();
		      		tcDataSet getReqTypeData = reqTypePsu.getDataSet();
		      		// A missing request is only logged; processing continues with the following
		      		// read.
		      		if(getReqTypeData.getRowCount()==0){
		      			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/getObjectInstancePasswordPolicyDescription", new StringBuffer().append("Request with key '").append(reqKey).append("' does not exist.").toString()));
		      		}
		      		
		      		// Only requests whose target type is "U", in any case, contribute a user.
		      		if (getReqTypeData.getString("req_target_type").equalsIgnoreCase("U")){
		      		
		      			PreparedStatementUtil reqUserPsu = new PreparedStatementUtil();
		      			reqUserPsu.setStatement(getDataBase(),"select rqu.usr_key from rqu rqu, usr usr where rqu.usr_key=usr.usr_key and rqu.req_key=?");
		      			reqUserPsu.setString(1,reqKey);
		      			reqUserPsu.execute();
		      			tcDataSet usrTgtData = reqUserPsu.getDataSet();
		      			if (!usrTgtData.isEmpty()){
		      				// With several target users, the most recently updated one decides the
		      				// policy.
		      				if (usrTgtData.getRowCount() == 1)
		      				{
		      					tgtUser = usrTgtData.getString("usr_key");
		      				}
		      				else
		      					tgtUser = getLastUpdatedUser(usrTgtData);
		      			}
		      		}
		      		ruleKey = getPolicy(tgtUser, objectKey);
		      	}
		      	else
		      		ruleKey = getPolicy("", objectKey);
		        }
		        catch (Exception e)
		        {
		          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/getObjectInstancePasswordPolicyDescription", e.getMessage()),e);
		        }

                // ruleKey holds the pwr_key returned by getPolicy; null or empty gives the empty
                // map.
                if(ruleKey != null && !("".equalsIgnoreCase(ruleKey)) ) {			
					
					long pwrKey=Long.parseLong(ruleKey);					
		            rtnMap = getPasswordPolicyDescMap(pwrKey);
		        }

		return rtnMap;


	}

    /**
     * Resolves a process instance to its resource object through ORC and PKG, and to its user
     * through OIU, then builds the description map. A process without an OIU user resolves with an
     * empty user key, so rule key "1" applies.
     */
    public java.util.HashMap getProcessPasswordPolicyDescription(long orcKey) throws tcDataSetException {


        java.util.HashMap rtnMsg = new java.util.HashMap();


            tcDataSet data = new tcDataSet();

            data.setQuery(getDataBase(),new StringBuffer().append("select OBJ_KEY from PKG where PKG_KEY=(select PKG_KEY from ORC where ORC_KEY=").append(orcKey).append(")").toString());

            data.executeQuery();

            String obj_key = data.getString("OBJ_KEY");

            // The same data set is reused for the second query; OBJ_KEY has already been read
            // before the query is replaced.
            data.setQuery(getDataBase(),new StringBuffer().append("select USR_KEY from OIU where ORC_KEY=").append(orcKey).toString());

            data.executeQuery();

            String usr_key = data.getString("USR_KEY");

            if(usr_key == null) {
		    	usr_key = "";
            }

            //First get the policy key

            String pwr_key = getPolicy(usr_key, obj_key);
            if(pwr_key != null && !("".equalsIgnoreCase(pwr_key)) ) {
           		long pwrKey=Long.parseLong(pwr_key);

                rtnMsg = getPasswordPolicyDescMap(pwrKey);
            }

            return rtnMsg;

	}

/**
 * Builds the message-key map for one policy row. Exactly one row fills it; zero rows, or any other
 * count, leave it empty. Value rules map to the column text, while flag rules appear with an empty
 * value only when set to 1, so callers test for the presence of a flag key rather than its value.
 */
private java.util.HashMap getPasswordPolicyDescMap(long pwrKey) throws tcDataSetException{
	java.util.HashMap rtnMsg = new java.util.HashMap();
 	tcDataSet data = new tcDataSet();

    data.setQuery(getDataBase(),new StringBuffer().append("select * from PWR where PWR_KEY=").append(pwrKey).toString());
    data.executeQuery();
    if(data.getRowCount() == 0) {
        //handle case where there is no such policy
 	return rtnMsg;
    }else if(data.getRowCount() == 1) {
               	registerPasswordProperty("passwordPolicy.message.minLength",data,"PWR_MIN_LENGTH",rtnMsg,true);
               	registerPasswordProperty("passwordPolicy.message.maxLength",data,"PWR_MAX_LENGTH",rtnMsg,true);
               	registerPasswordProperty("passwordPolicy.message.minAlpha",data,"PWR_MIN_ALPHA",rtnMsg,true);
               	registerPasswordProperty("passwordPolicy.message.minNumber",data,"PWR_MIN_NUMBER",rtnMsg,true);
               	registerPasswordProperty("passwordPolicy.message.minAlphaNumeric",data,"PWR_MIN_ALPHANUM",rtnMsg,true);
               	registerPasswordProperty("passwordPolicy.message.minSpecialChars",data,"PWR_MIN_SPECIALCHAR",rtnMsg,true);
               	registerPasswordProperty("passwordPolicy.message.maxSpecialChars",data,"PWR_MAX_SPECIALCHAR",rtnMsg,true);
               	registerPasswordProperty("passwordPolicy.message.maxRepeated",data,"PWR_MAX_REPEATED",rtnMsg,true);
               	registerPasswordProperty("passwordPolicy.message.minUnique",data,"PWR_MIN_UNIQUE",rtnMsg,true);
               	registerPasswordProperty("passwordPolicy.message.minUpperCase",data,"PWR_MIN_UPPERCASE",rtnMsg,true);
               	registerPasswordProperty("passwordPolicy.message.minLowerCase",data,"PWR_MIN_LOWERCASE",rtnMsg,true);
               	registerPasswordProperty("passwordPolicy.message.maxAge",data,"PWR_EXPIRES_AFTER",rtnMsg,true);               	
               	registerPasswordProperty("passwordPolicy.message.warnAfter",data,"PWR_WARN_AFTER",rtnMsg,true);               	
               	registerPasswordProperty("passwordPolicy.message.reqdChars",data,"PWR_REQD_CHARS",rtnMsg,true);               	
               	registerPasswordProperty("passwordPolicy.message.invalidChars",data,"PWR_INVALID_CHARS",rtnMsg,true);               	
               	registerPasswordProperty("passwordPolicy.message.validChars",data,"PWR_VALID_CHARS",rtnMsg,true);               	
               	registerPasswordProperty("passwordPolicy.message.invalidStrings",data,"PWR_INVALID_STRINGS",rtnMsg,true);               	
               	registerPasswordProperty("passwordPolicy.message.startsWithChar",data,"PWR_STARTS_WITH_CHAR",rtnMsg,false);               	
               	registerPasswordProperty("passwordPolicy.message.disAllowUserId",data,"PWR_DISALLOW_USERID",rtnMsg,false);               	
               	registerPasswordProperty("passwordPolicy.message.disAllowFirstName",data,"PWR_DISALLOW_FNAME",rtnMsg,false);               	
               	registerPasswordProperty("passwordPolicy.message.disAllowLastName",data,"PWR_DISALLOW_LNAME",rtnMsg,false);               	
               	registerPasswordProperty("passwordPolicy.message.dictMessage",data,"PWR_DICTIONARY_LOCATION",rtnMsg,true);               	
               	registerPasswordProperty("passwordPolicy.message.enforceHistory",data,"PWR_ENFORCE_HISTORY",rtnMsg,true);               	
               	registerPasswordProperty("passwordPolicy.message.complexPassword",data,"PWR_COMPLEX_PASSWORD",rtnMsg,false);               					
               	registerPasswordProperty("passwordPolicy.message.minAge",data,"PWR_MIN_AGE",rtnMsg,true);               	
               	registerPasswordProperty("passwordPolicy.message.allowBlank",data,"PWR_ALLOW_BLANK",rtnMsg,false);               	
               	
               	//Unicode Characters               	
               	registerPasswordProperty("passwordPolicy.message.minUnicode",data,"PWR_MIN_UNICODE",rtnMsg,true);               	
               	registerPasswordProperty("passwordPolicy.message.maxUnicode",data,"PWR_MAX_UNICODE",rtnMsg,true);               	
               	                                                         
}
return rtnMsg;
}



/**
 * Null columns add nothing. With propertyHasValue true the column text is stored, so
 * PWR_MIN_LENGTH 8 gives "8"; otherwise only the exact text "1" adds the key, with "" as its
 * value.
 */
private void registerPasswordProperty(String propertyString,tcDataSet data,String dbColumnName, java.util.HashMap rtnMsg,boolean propertyHasValue) throws tcDataSetException{
  if(!data.isNull(dbColumnName)) {
       if (propertyHasValue){
          rtnMsg.put(propertyString,data.getString(dbColumnName));
       } else {
         String flagVal = data.getString(dbColumnName);
         if ("1".equals(flagVal))
              rtnMsg.put(propertyString,"");
       }

  }
}


	/**
	 * Writes two lowercase hex digits per byte, high half first: 0x3C becomes "3c" and -1 becomes
	 * "ff", because the masks drop the sign bits. A 20-byte SHA-1 digest gives 40 characters.
	 */
	private String convertToHex(byte[] data){
		StringBuffer buffer = new StringBuffer();
		for(int i=0;i < data.length;i++){
			int halfOfByte = (data[i] >>> 4) & 0x0F;
			int twoHalves = 0;

			do{
				if(0 <= halfOfByte && halfOfByte <= 9) buffer.append((char)('0' + halfOfByte));
				else buffer.append((char)('a' + (halfOfByte - 10)));

				halfOfByte = data[i] & 0x0F;
			}
			while(twoHalves++ < 1);
   		}
		return buffer.toString();  
	}

	/**
	 * Salted digest stored in PWH: the owner key bytes are fed before the password bytes, so for
	 * ASCII input, key "42" and password "pw" hash the same as "42pw". Identical passwords of
	 * different owners therefore get different hashes. The result is 40 lowercase hex characters
	 * from convertToHex.
	 */
	public String SHA1(String userKey, String plainPassword) throws NoSuchAlgorithmException,UnsupportedEncodingException{
	 	MessageDigest md;

	 	md = MessageDigest.getInstance("SHA-1");
	 	byte[] userKeyBuffer = new byte[40];
	 	md.update(userKey.getBytes("utf-8"),0,userKey.length());

	 	md.update(plainPassword.getBytes("utf-8"),0,plainPassword.length());
	 	byte[] sha1hash;
	 	sha1hash = md.digest();
 		String unicodeString = "";
 		unicodeString = convertToHex(sha1hash);
 		return unicodeString;
 	}		
 	
 	/**
 	 * Picks, among the users in the data set, the one with the latest usr_update. The IN clause
 	 * built from the usr_key column restricts both the inner max and the outer match, and one key
 	 * is read from the result. Errors are logged and return "".
 	 */
 	public String getLastUpdatedUser(tcDataSet usrs) throws Exception{
 		String usrKey = "";
		StringBuffer query = new StringBuffer();
		String usrList = APIUtils.getInClause(APIUtils.dataSetToArrayList(usrs,"usr_key"),"usr_key", false);

		try{
			if(!usrs.isEmpty()){
				query.append(new StringBuffer().append("select usr_key from usr where usr_update=(select max(usr_update) from (select * from usr where ").append(usrList).toString());
				query.append(new StringBuffer().append(")) and ").append(usrList).toString());
			}

			tcDataSet result = new tcDataSet();
			result.setQuery(getDataBase(),query.toString());
			result.executeQuery();
			usrKey = result.getString("usr_key");
		}
		catch(Exception ex){
           logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/getLastUpdatedUser", ex.getMessage()),ex);
		}
		return usrKey;
 	}
    //Returns the key of the default password policy of the Xellerate User object
    public String getDefaultPolicyForXlObject(){
        // Looks up the policy mapped to the rule named 'Default' for the fixed user object; null
        // when no mapping exists. Only the two data exceptions are caught here; any other
        // exception reaches the caller.
        String tPolicyKey = null;
        try{
           PreparedStatementUtil stateUtil = new PreparedStatementUtil();
           stateUtil.setStatement(getDataBase(),"select pwr_key from rpw rpw, rul rul, obj obj where rpw.rul_key=rul.rul_key and rpw.obj_key=obj.obj_key and rul.rul_name='Default' and obj.obj_name='Xellerate User'");
           stateUtil.execute();
           tcDataSet tRet = stateUtil.getDataSet();

           if(tRet.getRowCount() > 0){
               tPolicyKey = tRet.getString("pwr_key") ;
           }
       }
       catch (tcDataAccessException e)
       {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/getDefaultPolicyForXlObject", e.getMessage()),e);
       } catch (tcDataSetException e)
       {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordUtilities/getDefaultPolicyForXlObject", e.getMessage()),e);
       }

        return (tPolicyKey);
    }
}
