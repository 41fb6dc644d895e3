/*
 * Builds notification emails from templates stored in the emd table, fills in their placeholders
 * from database rows, and sends them through javax.mail. A caller first runs one of the construct
 * methods, which loads the subject and body into asbArray, works out the request, requester and
 * schedule keys, replaces tokens such as <Label.Variable>, and resolves the template's from type
 * into the sender address held in sFrom. The caller then runs one of the sendEmail overloads,
 * which read asbArray, sFrom, locale and isAuth from the same instance. Mail server settings come
 * from the server parameter rows read by tcMailAuthenticator, or from a server property for the
 * Vector overload. Most failures are logged and swallowed; only the static sendEmailNotification
 * rethrows.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import oracle.i18n.util.LocaleMapper;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Perl5Pattern;
import org.apache.oro.text.regex.Perl5Substitution;
import org.apache.oro.text.regex.Util;

/**
 * Keeps everything for one message in mutable instance fields, and each construct call overwrites
 * them. Use one instance for one message at a time, and call a construct method before any
 * sendEmail overload.
 */
public class tcEmailNotificationUtil {

    /**
     * Slot 0 is the subject and slot 1 is the body. Both constructors allocate the array with two
     * null slots, the construct methods replace it with the template text, and the parse methods
     * rewrite the slots in place as tokens are substituted.
     */
    protected String[] asbArray = null;
    /**
     * Holds the raw emd_from_type value only briefly; the construct methods then replace it with
     * the email address from getFromAddress. While it is null, every sendEmail overload returns
     * without sending.
     */
    protected String sFrom = null;
    protected String sUserName = null;
    protected String sSenderEmailAddress = null;
    /**
     * Set only by the one-argument constructor. Every query, the language fragment and the
     * sent-date lookup go through it.
     */
    protected tcDataProvider ioDb = null;
	/**
	 * Chooses how constructEmail(String, String) parses. "R" parses with no schedule row and "P"
	 * parses with the sch/osi row. The construct methods set a default only while this is null, so
	 * a value set earlier through setEmailType takes precedence.
	 */
	protected String sEmailType = null;
	/**
	 * Appended unquoted into the sch/osi queries. It is set by the four-argument constructEmail,
	 * constructProvisionEmail and getFromProvision, and setRequestAndRequesterKeys reads it when
	 * no request key is known.
	 */
	protected String sSchKey = null;
    /**
     * Can be filled in by setRequestAndRequesterKeys from the schedule or obi key. A value left
     * over from an earlier call on the same instance therefore stays in use.
     */
    private String isReqKey = null;
    private String isObiKey = null;
    /**
     * The req_createby user key (or an obi_createby key) found by setRequestAndRequesterKeys. It
     * feeds the "Requester" from type and "Requester Information" placeholders, so it must be set
     * before either is resolved.
     */
    private String isRequesterKey = null;
    /**
     * Copied from the template row (emd.obj_key) before parsing, and used by "Object Data
     * Information" placeholders.
     */
    private String isObjKey = null;
    /**
     * Copied from the template row (emd.pkg_key) before parsing, and used by "Process Data
     * Information" placeholders.
     */
    private String isPkgKey = null;
    /**
     * Written by the tcMailAuthenticator constructor, not by this class directly. It is therefore
     * filled only after an authenticator has been created, which is why the sendEmail overloads
     * create one before reading it.
     */
    private String isAuth = null;
	private tcEmailUtil tcEmailUtilobj = null;
    /**
     * Query fragment from tcEmailUtil that is appended verbatim to the emd queries, right after
     * the where condition.
     */
    private String languageCountry = null;
	/**
	 * Set by getEmail, or lazily by the sendEmail overloads when still null. The charset used for
	 * the subject and body is derived from it.
	 */
	private Locale locale = null;

	/**
	 * Server property keyword read by sendEmail(Vector). The tcMailAuthenticator query repeats the
	 * same keyword as a literal.
	 */
	private static final String csMAIL_SRV_PARM = "XL.MailServer";
    private static Logger fgLogger = Logger.getLogger("Xellerate.Requests");


	/**
	 * Leaves ioDb null, so this instance has no data provider for any query.
	 */
	public tcEmailNotificationUtil() {
        asbArray = new String[2];
    }

    /**
     * Binds the data provider that every later query, lookup and send uses.
     */
    public tcEmailNotificationUtil(tcDataProvider prDatabase) {
       ioDb = prDatabase;
       asbArray = new String[2];
    }
    
	public void setEmailType(String isEmailType){
		sEmailType = isEmailType;
	}
	public String getEmailType(){
		return sEmailType;
	}
	public String getFromAddress(){
		return sFrom;
	}

	public  void setFromAddress(String isFrom){
		sFrom = isFrom;
	}

	/**
	 * Overwrites slot 0 directly. A later construct call replaces the whole array and discards
	 * this value.
	 */
	public  void setSubject(String isSubject){
		asbArray[0] = isSubject;
	}

	/**
	 * Overwrites slot 1 directly. As with setSubject, a later construct call discards it.
	 */
	public  void setBody(String isBody){
		asbArray[1] = isBody;
	}

	/**
	 * Looks up the template by emd_name rather than by key and does no placeholder parsing, so the
	 * subject and body are used exactly as stored. The sender is resolved with whatever sSchKey
	 * already holds.
	 */
	public void constructEmail(String isEmailName){
		try{
			fgLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailNotificationUtil/constructEmail"));
			tcEmailUtilobj = new tcEmailUtil();
			tcDataSet loEmd = new tcDataSet();
			languageCountry = tcEmailUtilobj.getLangaugeCountry(ioDb);
			// The name is quoted with escapeSqlLiteral, so a name like it's becomes it''s and
			// stays inside the SQL literal.
			loEmd.setQuery(ioDb, new StringBuffer().append("select emd.emd_subject, " ).append("emd.emd_name,emd.usr_key, " ).append("emd.emd_body, ").append("emd.emd_from_type, ").append("emd.emd_type ").append(" from emd emd ").append("where emd.emd_name='").append(escapeSqlLiteral(isEmailName)).append("'").append( languageCountry ).toString());
			loEmd.executeQuery();
			// An empty emd_name is read as no template found. The method then returns early, and
			// asbArray and sFrom keep their previous contents.
			if(loEmd.getString("emd_name").equals("")){
				return;
			}
			sFrom = loEmd.getString("emd_from_type");
			String lsUseKey = loEmd.getString("usr_key");
			asbArray = new String[2];
			asbArray[0] = loEmd.getString("emd_subject");
			asbArray[1] = loEmd.getString("emd_body");
			sFrom = getFromAddress(sFrom, sSchKey, lsUseKey);
			fgLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEmailNotificationUtil/constructEmail"));
		}
		catch(Exception e){
			fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/constructEmail", e.getMessage()), e);
		}
	}

	/**
	 * The first argument is an emd_key, because getEmail filters on emd.emd_key and also requires
	 * emd_status 'D'. The steps run in a fixed order: load the template, find the request and
	 * requester keys, copy pkg_key and obj_key, parse the placeholders, then resolve the sender.
	 * Parsing and the "Requester" from type both read fields that the earlier steps fill in.
	 */
	public void constructEmail(String isEmailName, String isReqKey){
		fgLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailNotificationUtil/constructEmail"));
		this.isReqKey = isReqKey;
		try{
			if (getEmailType() == null){
				setEmailType("R");
			}
		    tcDataSet loEmd = getEmail(isEmailName);
			if(loEmd.getString("emd_name").equals("")){
				return;
			}
			sFrom = loEmd.getString("emd_from_type");
			String lsUseKey = loEmd.getString("usr_key");
			asbArray = new String[2];
			asbArray[0] = loEmd.getString("emd_subject");
			asbArray[1] = loEmd.getString("emd_body");
			// Must run before parseEmail and getFromAddress, because both read isRequesterKey and
			// may need the isReqKey it derives from sSchKey.
			setRequestAndRequesterKeys();
			isPkgKey = loEmd.getString("pkg_key");
			isObjKey = loEmd.getString("obj_key");
			// Type "R" passes no schedule row, so every label that needs saObj is blanked. Type
			// "P" parses against the sch/osi row for sSchKey. Any other type skips parsing and
			// leaves the tokens in the text.
			if ("R".equals(getEmailType()))
				parseEmail(null);
			else if ("P".equals(getEmailType())){
				tcDataSet loOsi = getOsiData(sSchKey);
	            parseEmail(loOsi);
			}
			sFrom = getFromAddress(sFrom, sSchKey, lsUseKey);
			// Keeps the rule that sFrom is either a non-empty address or null, so sendEmail can
			// use null to mean there is no sender.
			if(sFrom == null || sFrom.equals("")){
				sFrom = null;
			}
		}
		catch(Exception e){
			fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/constructEmail", e.getMessage()), e);
		}
		fgLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEmailNotificationUtil/constructEmail"));
	}

	/**
	 * Records the schedule, request and obi keys, then delegates. The type defaults to "P" here,
	 * and because the delegate only sets a default while the type is null, "P" is not replaced by
	 * "R".
	 */
	public  void constructEmail(String isEmailName, String isReqKey, String isSchKey, String isObiKey){
		try{
			if (getEmailType() == null){
				setEmailType("P");
			}
			sSchKey = isSchKey;
			this.isReqKey = isReqKey;
			this.isObiKey = isObiKey;
			// The same request key is stored again inside the delegate. isObiKey is read only
			// later, by setRequestAndRequesterKeys.
			constructEmail(isEmailName, isReqKey);
		}
		catch(Exception e){
			fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/constructEmail", e.getMessage()), e);
		}
	}

	/**
	 * Passes a null request key, so setRequestAndRequesterKeys has to derive the request and
	 * requester from the schedule key alone.
	 */
	public void constructProvisionEmail(String isEmailName, String isSchkey){
		fgLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailNotificationUtil/constructProvisionEmail"));
		try{
			if (getEmailType() == null){
				setEmailType("P");
			}
			sSchKey = isSchkey;
			constructEmail(isEmailName, null);
		}
		catch(Exception e){
			fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/constructProvisionEmail", e.getMessage()), e);
		}
		fgLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEmailNotificationUtil/constructProvisionEmail"));
	}

	/**
	 * Resolves only the sender address for the template key, without loading the subject or body
	 * or parsing anything. Calling it also overwrites isReqKey and, through
	 * setRequestAndRequesterKeys, isRequesterKey on this instance.
	 */
	public String getFromRequest(String isEmailName, String isReqKey){
		fgLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailNotificationUtil/getFromRequest"));
		this.isReqKey = isReqKey;
		// Runs before the template is read so that a "Requester" from type can use isRequesterKey.
		setRequestAndRequesterKeys();
		String lsFrom = null;
		try{
		    tcDataSet loEmd = getEmail(isEmailName);
			if (!loEmd.getString("usr_key").equals(""))
				lsFrom = getFromAddress(loEmd.getString("emd_from_type"), null, loEmd.getString("usr_key"));
			else if (loEmd.getString("usr_key").equals(""))
				lsFrom = getFromAddress(loEmd.getString("emd_from_type"), null, loEmd.getString("usr_key"));
			// An empty address becomes null, matching the convention the construct methods use for
			// sFrom.
			if(lsFrom == null || lsFrom.equals(""))
				return null;
			else
				return lsFrom;
		}
		catch(Exception e){
			fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/getFromRequest", e.getMessage()), e);
		}
		return null;
	}

	/**
	 * Sets sSchKey before setRequestAndRequesterKeys runs so that method can derive keys from the
	 * schedule. If isReqKey is already set from an earlier call, that request is used instead of
	 * the schedule.
	 */
	public  String getFromProvision(String isEmailName, String isSchKey){
		fgLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailNotificationUtil/getFromProvision"));
		sSchKey = isSchKey;
		setRequestAndRequesterKeys();
		String lsFrom = null;
		try{
		    tcDataSet loEmd = getEmail(isEmailName);
			if (!loEmd.getString("usr_key").equals(""))
				lsFrom = getFromAddress(loEmd.getString("emd_from_type"), isSchKey, loEmd.getString("usr_key"));
			else if (loEmd.getString("usr_key").equals(""))
				lsFrom = getFromAddress(loEmd.getString("emd_from_type"), isSchKey, loEmd.getString("usr_key"));
			if(lsFrom ==null || lsFrom.equals(""))
				return null;
			else
				return lsFrom;
		}
		catch(Exception e){
			fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/getFromProvision", e.getMessage()), e);
		}
		return null;
	}
	 /**
	  * Loads the template by name as the one-argument constructEmail does, then parses it with
	  * parsePasswordEmail. The second argument is passed on and used as a usr_key in every
	  * placeholder query, not as text to insert.
	  */
	 public void constructPasswordEmail(String isEmailName, String isPassword){
			  try{
				  fgLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailNotificationUtil/constructEmail"));
				  tcEmailUtilobj = new tcEmailUtil();
				  tcDataSet loEmd = new tcDataSet();
				  languageCountry = tcEmailUtilobj.getLangaugeCountry(ioDb);
				  loEmd.setQuery(ioDb, new StringBuffer().append("select emd.emd_subject, " ).append("emd.emd_name,emd.usr_key, " ).append("emd.emd_body, ").append("emd.emd_from_type, ").append("emd.emd_type ").append(" from emd emd ").append("where emd.emd_name='").append(escapeSqlLiteral(isEmailName)).append("'").append( languageCountry ).toString());
				  loEmd.executeQuery();
				  if(loEmd.getString("emd_name").equals("")){
					  return;
				  }
				  sFrom = loEmd.getString("emd_from_type");
				  String lsUseKey = loEmd.getString("usr_key");
				  asbArray = new String[2];
				  asbArray[0] = loEmd.getString("emd_subject");
				  asbArray[1] = loEmd.getString("emd_body");
				  // Resolved before parsing, with the current sSchKey.
				  sFrom = getFromAddress(sFrom, sSchKey, lsUseKey);
				  parsePasswordEmail(isPassword);
				  fgLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEmailNotificationUtil/constructEmail"));
			  }
			  catch(Exception e){
				  fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/constructEmail", e.getMessage()), e);
			  }
		  }
		  
	 /**
	  * Replaces placeholders using one user key for both "User Profile Information" and "Assignee
	  * Profile Information". Tokens with any other label are replaced by an empty string.
	  */
	 private void parsePasswordEmail(String isUserKey){
		 fgLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailNotificationUtil/parseEmail"));
		  tcEmailUtil sEmailUtil =  new tcEmailUtil();
		  String lsFormat = null;
		  tcDataSet loUsr;
		  try{
			  String Request_Key = isReqKey;
			  if (Request_Key == null || Request_Key.equals("")){
				  Request_Key = "0";
			  }
			  loUsr  = new tcDataSet();
			  loUsr.setQuery(ioDb, new StringBuffer().append("select * from usr usr where usr.usr_key=")
					  .append(isUserKey).toString());
			  loUsr.executeQuery();
			  StringBuffer lsSql;
			  String lsVariable = null;
			  boolean lbObjectMultiple = false;
			  Pattern pattern[] = new Perl5Pattern[2];
			  PatternCompiler compiler = new Perl5Compiler();
			  PatternMatcher matcher = new Perl5Matcher();
			  try{
				  // Placeholders look like <Label.Variable> or <Label.Sub.Variable>
				  pattern[0] = compiler.compile("<[\\w\\-\\s]*\\.[\\w\\-\\s]*>");
				  // pattern[0] matches only the two-part form, because no segment can contain a
				  // dot. The three-part form therefore needs its own pattern and pass.
				  pattern[1] = compiler.compile("<[\\w\\-\\s]*\\.[\\w\\-\\s]*\\.[\\w\\-\\s]*>");
			  } catch(MalformedPatternException e) {
				  fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/parseEmail", e.getMessage()), e);
				  fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/parseEmail", "Bad pattern."));
				  System.exit(1);
			  }
			  // Processes the subject and then the body. Each while iteration replaces only the
			  // first remaining match (substitute limit 1), and the loop ends when no token of
			  // that shape is left. Every branch must substitute the match, otherwise contains()
			  // finds the same token again.
			  for(int i=0; asbArray.length > i ; i++){
				  lsFormat = null;
				  // Always 0. As a group index it selects the whole match, including the angle
				  // brackets, which the +1 and -1 offsets below trim off.
				  int lForrmatI= 0;
				  for(int j=0; pattern.length > j;j++){

					  while (matcher.contains(asbArray[i].toString(), pattern[j])) {
						  String lsSubParam;
						  String lsobjLabel = null;
						  lbObjectMultiple = false;
						  MatchResult result = matcher.getMatch();
						  // Strip the surrounding angle brackets and split on the dots
						  StringTokenizer lStringTokenizer = new StringTokenizer(
								  asbArray[i].substring(result.beginOffset(lForrmatI) + 1, result
										  .endOffset(lForrmatI) - 1), ".");
						  tcDataSet loVarSet = null;
						  tcEmailTargetVariables emailTargetVar;
						  // For the three-part form the middle token is read and dropped. For
						  // example, <A.B.C> gives label A and variable C.
						  switch (j) {
						  case 0:
							  lsobjLabel = lStringTokenizer.nextToken();
							  lsVariable = lStringTokenizer.nextToken();
							  break;
						  case 1:
							  lsobjLabel = lStringTokenizer.nextToken();
							  lStringTokenizer.nextToken();
							  lsVariable = lStringTokenizer.nextToken();
							  break;
						  default:
							  break;
						  }
						  emailTargetVar = new tcEmailTargetVariables(ioDb);
						  // Labels are compared exactly, including case and spaces.
						  if("User Profile Information".equals(lsobjLabel)){
							  lsSql = new StringBuffer("select ");
							  fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/parseEmail", "msVariable(before)", lsVariable));
							  // getColumnName turns the placeholder variable into the column name
							  // that is put into the select list.
							  lsVariable  = emailTargetVar.getColumnName(lsVariable);
							  fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/parseEmail", "msVariable(after)", lsVariable));
							  // For the manager variable, a self-join on usr returns the manager's
							  // usr_login instead of the manager key.
							  if(lsVariable.equalsIgnoreCase("USERMANAGER") || lsVariable.equalsIgnoreCase("usr_manager_key")){
								  lsSubParam = "usr_login";
								  lsSql.append(new StringBuffer().append("musr.").append(lsSubParam).append(" from usr usr, usr musr where musr.usr_key=usr.usr_manager_key and usr.usr_key= ").append(isUserKey).toString());
							  }else{
								  lsSql.append(new StringBuffer().append(lsVariable).append(" from usr usr where usr.usr_key=").append(isUserKey).toString());
							  }
							  loVarSet = new tcDataSet();
							  loVarSet.setQuery(ioDb, lsSql.toString());
							  loVarSet.executeQuery();
						  }else if("Assignee Profile Information".equals(lsobjLabel)){
							  lsSql = new StringBuffer("select ");
							  lsVariable  = emailTargetVar.getColumnName(lsVariable);
							  if(lsVariable.equalsIgnoreCase("usr_manager_key")){
								  lsSubParam = "usr_first_name";
								  lsSql.append(new StringBuffer().append("musr.").append(lsSubParam).append(" from usr usr, usr musr where musr.usr_key=usr.usr_manager_key and usr.usr_key=").append(isUserKey).toString());
							  }else if(lsVariable.equalsIgnoreCase("USERMANAGER")){
								  lsSubParam = "usr_login";
								  lsSql.append( new StringBuffer().append("musr.").append(lsSubParam).append(" from usr usr, usr musr where musr.usr_key=usr.usr_manager_key and usr.usr_key=").append(isUserKey).toString());
							  }else{
								  lsSql.append(new StringBuffer().append(lsVariable).append(" from usr where usr_key=").append(isUserKey).toString());
							  }
							  loVarSet = new tcDataSet();
							  loVarSet.setQuery(ioDb, lsSql.toString());
							  loVarSet.executeQuery();
						  }

						  // Reached when the label matched no branch. The token is replaced with
						  // an empty string, so the while loop still moves forward.
						  if ((lsVariable == null) || (loVarSet == null)) {
							  asbArray[i] = Util.substitute(matcher,
									  pattern[j], new Perl5Substitution("",
											  lForrmatI), asbArray[i].toString(), 1);
							  lsFormat = null;
							  continue;
						  }
						  if(lbObjectMultiple){
							  if (!lsVariable.equalsIgnoreCase("USR_START_DATE")&& !lsVariable.equalsIgnoreCase("USR_END_DATE") 
									  && !lsVariable.equalsIgnoreCase("REQ_CREATE")	&& (lsFormat == null || (!lsFormat.toLowerCase().startsWith("date") && !lsFormat.toLowerCase().startsWith("time")))) {
								  if((lsFormat !=null ) && ((lsFormat.toLowerCase().startsWith("short") 
										  || lsFormat.toLowerCase().startsWith("int") || lsFormat.toLowerCase().startsWith("long") 
										  || lsFormat.toLowerCase().startsWith("double")) ) ) {
									  asbArray[i] = Util
											  .substitute(
													  matcher,
													  pattern[j],
													  new Perl5Substitution(
															  sEmailUtil.formatNumber(loVarSet.getString(lsVariable), lsFormat, ioDb),
                                                              lForrmatI), asbArray[i].toString(),
                                                      1);
                                  } else {
                                      asbArray[i] = Util.substitute(matcher, pattern[j], new Perl5Substitution(lsVariable, lForrmatI), asbArray[i].toString(), 1);
                                  }
                              } else {
								  // A null column gives a null Date, which is handed to formatDate
								  // unchanged.
								  Date loDate = !loVarSet.isNull(lsVariable) ? loVarSet.getDate(lsVariable) : null;
								  asbArray[i] = Util.substitute(matcher,
										  pattern[j], new Perl5Substitution(sEmailUtil.formatDate(loDate,ioDb, false),lForrmatI), asbArray[i].toString(), 1);
                              }
                          } else {
                              // lsFormat is never assigned in this method, so the choice rests on
                              // the column name alone. USR_START_DATE, USR_END_DATE and REQ_CREATE
                              // go through formatDate; every other column is substituted as its
                              // raw string.
                              if (!lsVariable.equalsIgnoreCase("USR_START_DATE")&& !lsVariable.equalsIgnoreCase("USR_END_DATE") 
                            		  && !lsVariable.equalsIgnoreCase("REQ_CREATE")	&& (lsFormat == null || (!lsFormat.toLowerCase().startsWith("date") && !lsFormat.toLowerCase().startsWith("time")))) {
								  if((lsFormat != null ) && ((lsFormat.toLowerCase().startsWith("short")
										  || lsFormat.toLowerCase().startsWith("int") || lsFormat.toLowerCase().startsWith("long")
										  || lsFormat.toLowerCase().startsWith("double")) ) ) {
                                      asbArray[i] = Util.substitute(matcher, pattern[j], new Perl5Substitution(sEmailUtil.formatNumber(loVarSet.getString(lsVariable), lsFormat, ioDb), lForrmatI), asbArray[i].toString(), 1);
								  } else {
									  asbArray[i] = Util.substitute(matcher,
											  pattern[j], new Perl5Substitution(loVarSet.getString(lsVariable),
                                                      lForrmatI), asbArray[i].toString(),
                                              1);
                                  }
                              } else {
								  Date loDate = !loVarSet.isNull(lsVariable) ? loVarSet.getDate(lsVariable) : null;
								  asbArray[i] = Util.substitute(matcher,
										  pattern[j], new Perl5Substitution(sEmailUtil.formatDate(loDate,ioDb, false),lForrmatI), asbArray[i].toString(), 1);
                              }
						  }
						  // Cleared after each token so that one token's format cannot apply to
						  // the next.
						  lsFormat = null;
					  }
				  }
			  }
		  }
		  catch(Exception e){
			  fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/parseEmail", e.getMessage()), e);
		  }
		  fgLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEmailNotificationUtil/parseEmail"));
	  }

	/**
	 * The parameter is matched against emd.emd_key, and only rows with emd_status 'D' are
	 * returned. As a side effect it refreshes languageCountry and locale, which sendEmail reads
	 * later. If the query fails, the error is logged and the dataset is returned anyway.
	 */
	protected tcDataSet getEmail(String isEmailKey){
		fgLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailNotificationUtil/getEmail"));
		tcDataSet loEmailSet = null;
		try{
			loEmailSet = new tcDataSet();
			tcEmailUtilobj = new tcEmailUtil();
			languageCountry = tcEmailUtilobj.getLangaugeCountry(ioDb);
			locale = tcEmailUtilobj.getServerLocale();
			loEmailSet.setQuery(ioDb,new StringBuffer().append("select emd.emd_subject, ").append("emd.obj_key, ").append("emd.pkg_key, ").append("emd.emd_name, ").append("emd.emd_body, ").append("emd.usr_key, ").append("emd.emd_from_type, ").append("emd.emd_type ").append("from emd emd " ).append("where emd.emd_status='D'").append(languageCountry).append(" and emd.emd_key=" ).append(isEmailKey).toString());
			loEmailSet.executeQuery();
		}
		catch(Exception e){
			fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/getEmail", e.getMessage()), e);
		}
		fgLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEmailNotificationUtil/getEmail"));
		return loEmailSet;
	}

	/**
	 * Joins sch to osi for one schedule key. parseEmail uses the resulting row as saObj and reads
	 * orc_key, osi_assigned_to_usr_key and mil_key from it.
	 */
	protected tcDataSet getOsiData(String isSchKey){
		fgLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailNotificationUtil/getOsiData"));
		tcDataSet loOsiSet = null;
		try{
			loOsiSet = new tcDataSet();
			loOsiSet.setQuery(ioDb, new StringBuffer().append("select * ").append("from sch sch, ").append("osi osi ").append(" where osi.sch_key=sch.sch_key and sch.sch_key=").append(isSchKey).toString());
			loOsiSet.executeQuery();
		}
		catch(Exception e){
			fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/getOsiData", e.getMessage()), e);
		}
		fgLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEmailNotificationUtil/getOsiData"));
		return loOsiSet;
	}

	/**
	 * Maps a from type to an address. "User" uses the template's usr_key, "Manager of Provisioned
	 * User" uses the manager of the schedule's orc user, and "Requester" uses isRequesterKey. Any
	 * other type, a "User" type with an empty key, or an empty email gives null, and exceptions
	 * are logged with null returned.
	 */
	protected String getFromAddress(String isFromType, String isSchKey, String lsUserKey){
		fgLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailNotificationUtil/getFromAddress"));
		String lsFrom = null;
		tcDataSet loSet = null;
		try{
			if(isFromType.equals("User")) {
			if(!lsUserKey.equals("")) {
				loSet = new tcDataSet();
				loSet.setQuery(ioDb,new StringBuffer().append("select usr.usr_email from usr usr where usr.usr_key=").append(lsUserKey).toString());
				loSet.executeQuery();
            }
			}
            else if(isFromType.equals("Manager of Provisioned User")) {
            	tcDataSet orcSet = new tcDataSet();
            	orcSet.setQuery(ioDb, new StringBuffer().append("select orc.usr_key" ).append( " from orc orc, osi osi ").append("where orc.orc_key=osi.orc_key and osi.sch_key=").append(isSchKey).toString());
            	orcSet.executeQuery();
                // The orc user for the schedule comes first. If it is blank, the template's
                // usr_key is used, and if that is blank too, "0" keeps the subquery well-formed.
                String orcKey = orcSet.getString("usr_key");
                if (orcKey.trim().equals(""))
                    orcKey = lsUserKey;
                if (orcKey.trim().equals(""))
                    orcKey = "0";

                loSet = new tcDataSet();
                // The subquery finds the chosen user's usr_manager_key, and the outer query reads
                // that manager's email.
                loSet.setQuery(ioDb,new StringBuffer().append("select usr.usr_email from usr usr where usr.usr_key=(select usr.usr_manager_key from usr where usr.usr_key=").append(orcKey).append(")").toString());
                loSet.executeQuery();
            } else if(isFromType.equals("Requester")){
            	loSet = new tcDataSet();
            	// Depends on setRequestAndRequesterKeys having run. While isRequesterKey is null,
            	// the key text appended is "null".
            	loSet.setQuery(ioDb, new StringBuffer().append("select usr.usr_email from usr usr where usr.usr_key=").append(isRequesterKey).toString());
            	loSet.executeQuery();
            }
			if(loSet != null) {
				lsFrom = loSet.getString("usr_email");
			}
			if(lsFrom == null || lsFrom.equals(""))
				return null;
			else
				return lsFrom;
		}
		catch(Exception e){
			fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/getFromAddress", e.getMessage()), e);
		}
		return null;
	}

	/**
	 * Sends the built subject and body to one address through the SMTP server named in the server
	 * parameters, logging in with the credentials found by tcMailAuthenticator. It returns without
	 * sending when the server name or sFrom is null, and logs rather than rethrows any failure.
	 */
	public void sendEmail(String sTo){

		fgLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailNotificationUtil/sendEmail"));
	    try {
	    	 Properties properties = new Properties();
	           Session mailSession = null;

	           // Creating the authenticator is also what fills isAuth, so this must come before
	           // the isAuth check below.
	           tcMailAuthenticator mailserverAuthenticator = new tcMailAuthenticator();
	           String isSMTP = mailserverAuthenticator.getMailServerName();


			fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/sendEmail", "isSMTP", isSMTP));
            fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/sendEmail", "sFrom", sFrom));


	        if (isSMTP == null || sFrom == null)
	           return;
	        properties.put("mail.smtp.host", isSMTP);
	        if (isAuth != null)
	        properties.put("mail.smtp.auth", isAuth);

            tcEmailUtilobj = new tcEmailUtil();
            // Covers instances whose locale was never set by getEmail, for example after the
            // by-name construct methods.
            if (locale == null){
		        locale = tcEmailUtilobj.getServerLocale();
	        }

	        mailSession = Session.getInstance(properties, mailserverAuthenticator);
			if (fgLogger.isDebugEnabled())
	        mailSession.setDebug(true);

			int mime = 5;
		    // The first charset in the returned array encodes both the subject and the body.
		    String[] lsEncoding = LocaleMapper.getIANACharSetFromLocale(mime, locale);

			MimeMessage message = new MimeMessage(mailSession);
            fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/sendEmail", "From Address", sFrom));
            fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/sendEmail", "To Address", sTo));
            fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/sendEmail", "Subject", new StringBuffer().append("").append(asbArray[0]).toString()));
            fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/sendEmail", "Body", new StringBuffer().append("").append(asbArray[1]).toString()));
            if (sFrom != null)
               message.setFrom(new InternetAddress(sFrom));
           InternetAddress recipients[] = new InternetAddress[1];
	        recipients[0] = new InternetAddress(sTo);
          	message.setRecipients(Message.RecipientType.TO, recipients);
          	message.setSubject(asbArray[0], lsEncoding[0]);
	        message.setText(asbArray[1], lsEncoding[0]);
	        // The sent date comes from the database server's clock, not the local JVM clock.
	        message.setSentDate(new java.util.Date(ioDb.getServerTime()));
	        Transport.send(message);
	    }
	    catch (MessagingException ex){
            // Walks the chained MessagingExceptions until getNextException returns null.
            Exception mex = ex;
            fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/sendEmail", ex.getMessage()),ex);
            do{
               if (mex instanceof SendFailedException) {
                  SendFailedException sfex = (SendFailedException) mex;
                  sfex.getInvalidAddresses();
                  sfex.getValidUnsentAddresses();
                  sfex.getValidSentAddresses();
               }
            }
            while ( (mex = ((MessagingException) mex).getNextException()) != null );
		}
	    catch (Exception e){
	    	fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/sendEmail", e.getMessage()), e);
	    }
	}

	/**
	 * Sends the template named emailName to one recipient. A null or empty recipient returns at
	 * once, and a name with no emd row sends nothing. Failures in the lookup are logged and
	 * rethrown as a RuntimeException naming the recipient and sender. Failures inside
	 * constructEmail and sendEmail are logged there and never reach this caller.
	 */
	public static void sendEmailNotification(tcDataProvider tcDataProvider, String recipient, String from, String emailName, String reqKey)
	{
		fgLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailNotificationUtil/sendEmailNotification"));

		tcDataSet MessagesTable = null;
		String MessagesPrefix = null;

		if (   recipient == null
			|| recipient.length() == 0)
		{
			fgLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEmailNotificationUtil/sendEmailNotification"));
			return;
		}

	    tcEmailUtil sEmailUtil = new tcEmailUtil();
	    // The same language fragment is appended here as in getEmail, so the key is found in the
	    // same language scope.
	    MessagesPrefix = sEmailUtil.getLangaugeCountry(tcDataProvider);

	    StringBuffer query = new StringBuffer().append("select emd_key from emd emd ");
		query.append(" where emd.emd_name='");
		query.append(escapeSqlLiteral(emailName));
		query.append("'");
		query.append( MessagesPrefix );
		String lsQuery = query.toString();
		fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "sendEmailNotification", "SQL Query", lsQuery));

		String msEmailKey = null;
		String msFrom = from;
		try{
			MessagesTable = new tcDataSet();
			MessagesTable.setQuery(tcDataProvider, lsQuery);
			MessagesTable.executeQuery();
			// This lookup has no status filter, but getEmail keeps only rows with emd_status 'D'.
			// A template that exists without that status yields a key here, yet constructEmail
			// returns early and the subject and body stay null.
			msEmailKey = MessagesTable.getString("emd_key");

			if (    msEmailKey != null
				 && msEmailKey.length() != 0) {
				tcEmailNotificationUtil ltcEmailNotificationUtil = new tcEmailNotificationUtil(tcDataProvider);
				ltcEmailNotificationUtil.constructEmail(msEmailKey, reqKey);
				// The template's own from type wins. The from argument is used only when the
				// template resolves to no address.
				msFrom = ltcEmailNotificationUtil.getFromAddress();
				if (msFrom == null)
				{
					msFrom = from;
					ltcEmailNotificationUtil.setFromAddress(msFrom);
				}
				ltcEmailNotificationUtil.sendEmail(recipient);
				fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/sendEmailNotification", "Email sent to", recipient));
				fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/sendEmailNotification", "Email sent from", msFrom));
			}
		} catch(Exception ex){
			StringBuffer errorMessage = new StringBuffer().append("Error when sending email to: ").append(recipient).append(" from: ").append(msFrom);
			fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/sendEmailNotification", ex.getMessage()), ex);
			fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/sendEmailNotification", errorMessage.toString()));
			throw new RuntimeException(errorMessage.append(": ").append(ex.getMessage()).toString());
		}

		fgLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEmailNotificationUtil/sendEmailNotification"));
	}


    /**
     * Sends the built message to every String in the vector. The server comes from the
     * XL.MailServer server property for ioDb's URL, and no authenticator or auth property is used.
     * It returns without sending when the server or sFrom is null, and a non-String element fails
     * the cast, which is then logged.
     */
    public void sendEmail(Vector pvToAddress){
	try{
	    fgLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailNotificationUtil/sendEmail(Vector pvToAddress)"));
		Properties properties = new Properties();
		Session mailSession = null;
		String isSMTP = null;
		javax.mail.internet.InternetAddress[] Addresses2 = null;

		// Read from server properties keyed by the database URL, unlike the other overloads, which
		// read the server parameter rows.
		isSMTP = tcServerProperties.getValue(ioDb.getURL(), csMAIL_SRV_PARM);
		fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/sendEmail(Vector pvToAddress)", "isSMTP", isSMTP));

		if (isSMTP == null || sFrom == null)
	       return;
		properties.put("mail.smtp.host", isSMTP);

		mailSession = Session.getInstance(properties, null);
	    mailSession.setDebug(false);

	    tcEmailUtilobj = new tcEmailUtil();
        if (locale == null){
		locale = tcEmailUtilobj.getServerLocale();
	    }

		MimeMessage message = new MimeMessage(mailSession);
		message.setFrom(new InternetAddress(sFrom));

		// One address per vector element, in vector order. Each element must parse as an
		// InternetAddress, otherwise the whole send is abandoned.
		Addresses2 = new javax.mail.internet.InternetAddress[pvToAddress.size()];
		for(int i = 0; i < pvToAddress.size(); i++)
		{
			Addresses2[i] = new javax.mail.internet.InternetAddress((String)pvToAddress.get(i));
			dbg("**** to = "+Addresses2[i]);
			fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/sendEmail(Vector pvToAddress)", "To Address", new StringBuffer().append("").append(Addresses2[i]).toString()));
		}
		fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/sendEmail(Vector pvToAddress)", "From Address", sFrom));
        fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/sendEmail(Vector pvToAddress)", "Subject", new StringBuffer().append("").append(asbArray[0]).toString()));
        fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/sendEmail(Vector pvToAddress)", "Body", new StringBuffer().append("").append(asbArray[1]).toString()));
		int mime = 5;
		String[] lsEncoding = LocaleMapper.getIANACharSetFromLocale(mime, locale);
        message.setRecipients(Message.RecipientType.TO, Addresses2);
		message.setSubject(asbArray[0], lsEncoding[0]);
		message.setText(asbArray[1], lsEncoding[0]);
		message.setSentDate(new java.util.Date(ioDb.getServerTime()));
		// Sends to the explicit address array rather than taking recipients from the message
		// headers.
		Transport.send(message, Addresses2);
	}
	catch (MessagingException ex){
	    Exception mex = ex;
	    fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/sendEmail(Vector pvToAddress)", ex.getMessage()), ex);
		do {
			if (mex instanceof SendFailedException) {
				SendFailedException sfex = (SendFailedException) mex;
				sfex.getInvalidAddresses();
				sfex.getValidUnsentAddresses();
				sfex.getValidSentAddresses();
			}
		} while ((mex = ((MessagingException) mex).getNextException()) != null);
	}
	catch (Exception e){
		fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/sendEmail(Vector pvToAddress)", e.getMessage()), e);
	}
    }

  /**
   * Returns the body after any placeholder substitution. Before a template is loaded the slot is
   * null and toString throws.
   */
  public String getBody(){
		return asbArray[1].toString();
	}
   /**
    * Returns the subject after any placeholder substitution, with the same null rule as getBody.
    */
   public String getSubject(){
		return asbArray[0].toString();
	}
  /**
   * saObj is the sch/osi row for type "P", or null for type "R". User, Assignee, Object, Process
   * and the two Data labels need saObj, Request Information needs isReqKey, and Requester
   * Information needs only isRequesterKey. Tokens whose condition fails are replaced by an empty
   * string.
   */
  private void parseEmail(tcDataSet saObj){
	  fgLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailNotificationUtil/parseEmail"));
	  tcEmailUtil sEmailUtil =  new tcEmailUtil();
	  String lsFormat = null;
	  tcDataSet loReq;
	  try{
		  // Falls back to "0" so the req query is still well-formed. The resulting loReq row is
		  // only read later for REQ_TARGET_TYPE.
		  String Request_Key = isReqKey;
		  if (Request_Key == null || Request_Key.equals("")){
			  Request_Key = "0";
		  }
		  loReq  = new tcDataSet();
		  loReq.setQuery(ioDb, new StringBuffer().append("select req.REQ_key, ").append( "req.OST_KEY, ").append("req.ORC_KEY, ").append("req.REQ_TYPE, ").append("req.REQ_TARGET_TYPE, ").append("req.REQ_PRIORITY, ").append("req.REQ_OBJ_ACTION,").append("req.REQ_CREATEBY, ").append("'' as pkg_key, ").append("'' as obj_key").append(" from req req where req.req_key=").append(Request_Key).toString());
		  loReq.executeQuery();
		  StringBuffer lsSql;
		  String lsVariable = null;
		  boolean lbObjectMultiple = false;
		  Pattern pattern[] = new Perl5Pattern[2];
		  PatternCompiler compiler = new Perl5Compiler();
		  PatternMatcher matcher = new Perl5Matcher();
		  try{
			  // Placeholders look like <Label.Variable> or <Label.Sub.Variable>
			  pattern[0] = compiler.compile("<[\\w\\-\\s]*\\.[\\w\\-\\s]*>");
			  pattern[1] = compiler.compile("<[\\w\\-\\s]*\\.[\\w\\-\\s]*\\.[\\w\\-\\s]*>");
		  } catch(MalformedPatternException e) {
			  fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/parseEmail", e.getMessage()), e);
			  fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/parseEmail", "Bad pattern."));
			  System.exit(1);
		  }
		  for(int i=0; asbArray.length > i ; i++){
			  lsFormat = null;
			  int lForrmatI= 0;
			  for(int j=0; pattern.length > j;j++){

				  while (matcher.contains(asbArray[i].toString(), pattern[j])) {
					  String lsSubParam;
					  String lsobjLabel = null;
					  // Reset for every token. Only the three Request Information list variables
					  // set it.
					  lbObjectMultiple = false;
					  MatchResult result = matcher.getMatch();
					  // Strip the surrounding angle brackets and split on the dots
					  StringTokenizer lStringTokenizer = new StringTokenizer(
							  asbArray[i].substring(result.beginOffset(lForrmatI) + 1, result
									  .endOffset(lForrmatI) - 1), ".");
					  tcDataSet loVarSet = null;
					  tcEmailTargetVariables emailTargetVar;
					  switch (j) {
					  case 0:
						  lsobjLabel = lStringTokenizer.nextToken();
						  lsVariable = lStringTokenizer.nextToken();
						  break;
					  case 1:
						  lsobjLabel = lStringTokenizer.nextToken();
						  lStringTokenizer.nextToken();
						  lsVariable = lStringTokenizer.nextToken();
						  break;
					  default:
						  break;
					  }
					  emailTargetVar = new tcEmailTargetVariables(ioDb);
					  // The user is the orc row's user, reached through saObj's orc_key. Quoting
					  // comes from getSqlText.
					  if("User Profile Information".equals(lsobjLabel) && saObj !=null){
						  lsSql = new StringBuffer("select ");
						  fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/parseEmail", "msVariable(before)", lsVariable));
						  lsVariable  = emailTargetVar.getColumnName(lsVariable);
						  fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/parseEmail", "msVariable(after)", lsVariable));
						  // The req_createby variable here returns the first name of the orc row's
						  // user.
						  if (lsVariable.equalsIgnoreCase("req_createby")) {
							  lsSubParam = "usr_first_name";
							  lsSql.append(new StringBuffer().append("usr.").append(lsSubParam).append(" from orc orc, usr usr where usr.usr_key=orc.usr_key and orc.orc_key =").append(saObj.getSqlText("orc_key")).toString());
						  }else if(lsVariable.equalsIgnoreCase("USERMANAGER") || lsVariable.equalsIgnoreCase("usr_manager_key")){
							  lsSubParam = "usr_login";
							  lsSql.append(new StringBuffer().append("musr.").append(lsSubParam).append(" from orc orc, usr usr, usr musr where musr.usr_key=usr.usr_manager_key and usr.usr_key=orc.usr_key and orc.orc_key =").append(saObj.getSqlText("orc_key")).toString());
						  }else if (lsVariable.equalsIgnoreCase("ugp_name")) {
							  lsSql.append(new StringBuffer().append("distinct ugp.").append(lsVariable).append(" from orc orc, usr usr, ugp ugp, usg usg where ugp.ugp_key=usg.ugp_key and usg.usr_key=orc.usr_key and orc.orc_key =").append(saObj.getSqlText("orc_key")).toString());
						  }else{
							  lsSql.append(new StringBuffer().append(lsVariable).append(" from orc orc, usr usr where usr.usr_key=orc.usr_key and orc.orc_key =").append(saObj.getSqlText("orc_key")).toString());
						  }
						  loVarSet = new tcDataSet();
						  loVarSet.setQuery(ioDb, lsSql.toString());
						  loVarSet.executeQuery();
					  }else if("Assignee Profile Information".equals(lsobjLabel) && saObj !=null){
						  lsSql = new StringBuffer("select ");
						  lsVariable  = emailTargetVar.getColumnName(lsVariable);
						  if(lsVariable.equalsIgnoreCase("usr_manager_key")){
							  lsSubParam = "usr_first_name";
							  lsSql.append(new StringBuffer().append("musr.").append(lsSubParam).append(" from usr usr, usr musr where musr.usr_key=usr.usr_manager_key and usr.usr_key=").append(saObj.getSqlText("osi_assigned_to_usr_key")).toString());
						  }else if(lsVariable.equalsIgnoreCase("USERMANAGER")){
							  lsSubParam = "usr_login";
							  lsSql.append( new StringBuffer().append("musr.").append(lsSubParam).append(" from usr usr, usr musr where musr.usr_key=usr.usr_manager_key and usr.usr_key=").append(saObj.getSqlText("osi_assigned_to_usr_key")).toString());
						  }else if (lsVariable.equalsIgnoreCase("ugp_name")) {
							  lsSql.append(new StringBuffer().append("distinct ugp.").append(lsVariable).append(" from usr usr, ugp ugp, usg usg where ugp.ugp_key=usg.ugp_key and usg.usr_key=").append(saObj.getSqlText("osi_assigned_to_usr_key")).toString());
						  }else{
							  lsSql.append(new StringBuffer().append(lsVariable).append(" from usr where usr_key=").append(saObj.getSqlText("osi_assigned_to_usr_key")).toString());
						  }
						  loVarSet = new tcDataSet();
						  loVarSet.setQuery(ioDb, lsSql.toString());
						  loVarSet.executeQuery();
					  }else if("Requester Information".equals(lsobjLabel)){
						  lsSql = new StringBuffer("select ");
						  lsVariable  = emailTargetVar.getColumnName(lsVariable);
						  if(lsVariable.equalsIgnoreCase("usr_manager_key")){
							  lsSubParam = "usr_first_name";
							  lsSql.append(new StringBuffer().append("musr.").append(lsSubParam).append(" from usr usr, usr musr where musr.usr_key=usr.usr_manager_key and usr.usr_key=").append(isRequesterKey).toString());
						  }else if(lsVariable.equalsIgnoreCase("USERMANAGER")){
							  lsSubParam = "usr_login";
							  lsSql.append( new StringBuffer().append("musr.").append(lsSubParam).append(" from usr usr, usr musr where musr.usr_key=usr.usr_manager_key and usr.usr_key=").append(isRequesterKey).toString());
						  }else if (lsVariable.equalsIgnoreCase("ugp_name")) {
							  lsSql.append(new StringBuffer().append("distinct ugp.").append(lsVariable).append(" from usr usr, ugp ugp, usg usg where ugp.ugp_key=usg.ugp_key and usg.usr_key=").append(isRequesterKey).toString());
						  }else{
							  lsSql.append(new StringBuffer().append(lsVariable).append(" from usr where usr_key=").append(isRequesterKey).toString());
						  }
						  loVarSet = new tcDataSet();
						  loVarSet.setQuery(ioDb, lsSql.toString());
						  loVarSet.executeQuery();
					  }else if("Request Information".equals(lsobjLabel) && isReqKey !=null ){
						  // The value is built as text instead of a column lookup. The first row
						  // is read before the loop and the loop appends the rest from row 1, so
						  // rows A, B and C give "A, B, C".
						  if(lsVariable.equals("List of Objects being requested")){
							  lbObjectMultiple = true;
							  loVarSet  = new tcDataSet();
							  loVarSet.setQuery(ioDb, new StringBuffer().append("select obj.obj_name ").append("from obj obj, rqo rqo ").append("where obj.obj_key=rqo.obj_key and rqo.req_key=").append(isReqKey).toString());
							  loVarSet.executeQuery();
							  lsVariable   =  loVarSet.getString("obj_name");
							  for(int n =1; n< loVarSet.getRowCount(); n++){
								  loVarSet.goToRow(n);
								  lsVariable  = new StringBuffer().append(lsVariable).append(", ").append(loVarSet.getString("obj_name")).toString();
							  }
						  }else if(lsVariable.equals("List of Targets being provisioned for")){
							  lbObjectMultiple = true;
							  // Target type "U" lists the users' logins and "O" lists act_name
							  // values. Any other type leaves loVarSet null, so the token is
							  // blanked.
							  if(loReq.getString("REQ_TARGET_TYPE").equals("U")){
								  loVarSet  = new tcDataSet();
								  loVarSet.setQuery(ioDb, new StringBuffer().append("select usr.usr_login ").append("from usr usr, rqu rqu ").append("where rqu.req_key=").append(isReqKey).append(" and usr.usr_key=rqu.usr_key").toString());
								  loVarSet.executeQuery();
								  lsVariable   =  loVarSet.getString("usr_login");
								  for(int n =1; n< loVarSet.getRowCount(); n++){
									  loVarSet.goToRow(n);
									  lsVariable  = new StringBuffer().append(lsVariable).append(", ").append(loVarSet.getString("usr_login")).toString();
								  }
							  }else if(loReq.getString("REQ_TARGET_TYPE").equals("O")){
								  loVarSet  = new tcDataSet();
								  loVarSet.setQuery(ioDb, new StringBuffer().append("select act.act_name ").append("from act act, rqa rqa ").append("where rqa.act_key=act.act_key") .append(" and rqa.req_key=").append(isReqKey).toString());
								  loVarSet.executeQuery();
								  lsVariable   =  loVarSet.getString("act_name");
								  for(int n =1; n< loVarSet.getRowCount(); n++){
									  loVarSet.goToRow(n);
									  lsVariable  = new StringBuffer().append(lsVariable).append(", ").append(loVarSet.getString("act_name")).toString();
								  }
							  }
						  }else if (lsVariable.equals("List of user targets being requested for")) {
							  lbObjectMultiple = true;
							  lsVariable = null;
							  loVarSet = new tcDataSet();
							  loVarSet.setQuery(ioDb, new StringBuffer().append("select usr_first_name, usr_last_name, usr_login ").append("from usr usr, rqu rqu ").append("where rqu.req_key=").append(isReqKey).append(" and rqu.usr_key=usr.usr_key").toString());
							  loVarSet.executeQuery();
							  for (int n = 0; n < loVarSet.getRowCount(); n++) {
								  loVarSet.goToRow(n);
								  if (lsVariable == null)
									  lsVariable = new StringBuffer()
									  .append(loVarSet.getString("usr_first_name"))
									  .append(" ").append(loVarSet.getString("usr_last_name"))
									  .append("[").append(loVarSet.getString("usr_login"))
									  .append("]").toString();
								  else
									  lsVariable = new StringBuffer().append(lsVariable)
											  .append(", ").append(loVarSet.getString("usr_first_name"))
											  .append(" ").append(loVarSet.getString("usr_last_name"))
											  .append("[").append(loVarSet.getString("usr_login"))
											  .append("]").toString();
							  }
						  } else {
                              // Any other variable is a plain req column for isReqKey.
                              lsVariable = emailTargetVar.getColumnName(lsVariable);
                              loVarSet = new tcDataSet();
                              loVarSet.setQuery(ioDb, new StringBuffer().append("select ").append(lsVariable).append(" from req where req_key=").append(isReqKey).toString());
                              loVarSet.executeQuery();
                          }
					  } else if("Object Information".equals(lsobjLabel) && saObj !=null){

						  fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/parseEmail", "msVariable(before)", lsVariable));
						  // getAttrColumnName resolves the column in the context of the label, and
						  // the object is reached from saObj's mil_key through tos and pkg.
						  lsVariable  = emailTargetVar.getAttrColumnName(lsobjLabel,lsVariable);
						  fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/parseEmail", "msVariable(after)", lsVariable));
						  loVarSet = new tcDataSet();
						  loVarSet.setQuery(ioDb, new StringBuffer().append("select obj.").append(lsVariable).append(" from obj obj, pkg pkg, tos tos, mil mil ").append("where obj.obj_key=pkg.obj_key and tos.pkg_key=pkg.pkg_key and mil.tos_key=tos.tos_key and mil.mil_key=").append(saObj.getSqlText("mil_key")).toString());
						  loVarSet.executeQuery();
					  }else if("Process Information".equals(lsobjLabel) && saObj !=null){
						  lsSql = new StringBuffer("select ");
						  fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/parseEmail", "msVariable(before)", lsVariable));
						  lsVariable  = emailTargetVar.getAttrColumnName(lsobjLabel,lsVariable);
						  fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/parseEmail", "msVariable(after)", lsVariable));
						  // obj_name lives on obj, so only that variable needs the extra join to
						  // obj.
						  if(lsVariable.equalsIgnoreCase("obj_name")){
							  lsSubParam  = "obj_name";
							  lsSql.append(new StringBuffer().append(lsSubParam).append(" from pkg pkg, tos tos, ").append("mil mil, obj obj where pkg.obj_key=obj.obj_key and pkg.pkg_key=tos.pkg_key and tos.tos_key=mil.tos_key and mil.mil_key=").append(saObj.getSqlText("mil_key")).toString());
						  }else{
							  lsSql.append(new StringBuffer().append(lsVariable).append(" from pkg pkg, tos tos, ").append("mil mil where pkg.pkg_key=tos.pkg_key and tos.tos_key=mil.tos_key and mil.mil_key=").append(saObj.getSqlText("mil_key")).toString());
						  }
						  loVarSet = new tcDataSet();
						  loVarSet.setQuery(ioDb,lsSql.toString());
						  loVarSet.executeQuery();
					  } else if("Object Data Information".equals(lsobjLabel) && saObj !=null){
						  emailTargetVar.setObjKey(isObjKey);
						  String lsTableName = null;
						  tcDataSet loSdkSet;
						  // The form table name (sdk_name) and the obi_key come from oio for
						  // target type "O" and from oiu for "U". Otherwise orc_target decides: 0
						  // uses oiu and any other value uses oio. getColumnType stores the
						  // column's type in lsFormat, which later chooses number or date
						  // formatting.
						  if(loReq.getString("REQ_TARGET_TYPE").equals("O")){
							  loSdkSet  = new tcDataSet();
							  loSdkSet.setQuery(ioDb, new StringBuffer().append("select sdk.sdk_name, oio.obi_key ").append("from obj obj, sdk sdk, oio oio " ).append("where sdk.sdk_key=obj.sdk_key and obj.obj_key=").append(isObjKey).append(" and oio.orc_key=") .append(saObj.getString("orc_key")).toString());
							  loSdkSet.executeQuery();
							  lsTableName = loSdkSet.getString("sdk_name");
							  lsFormat = emailTargetVar.getColumnType(lsTableName,lsVariable);
							  lsVariable  = emailTargetVar.getColumnName(lsTableName,lsVariable);
						  }else if(loReq.getString("REQ_TARGET_TYPE").equals("U")){
							  loSdkSet  = new tcDataSet();
							  loSdkSet.setQuery(ioDb, new StringBuffer().append("select sdk.sdk_name, oiu.obi_key ").append("from obj obj, sdk sdk, oiu oiu ").append("where sdk.sdk_key=obj.sdk_key and obj.obj_key=").append(isObjKey).append(" and oiu.orc_key=") .append(saObj.getString("orc_key")).toString());
							  loSdkSet.executeQuery();
							  lsTableName = loSdkSet.getString("sdk_name");
							  lsFormat = emailTargetVar.getColumnType(lsTableName,lsVariable);
							  lsVariable  = emailTargetVar.getColumnName(lsTableName,lsVariable);
						  }else{
							  loSdkSet  = new tcDataSet();
							  String lsSqlUsrSrch = new StringBuffer().append("select usr_key, orc_target from orc where orc_key = ").append(saObj.getString("orc_key")).toString();
							  tcDataSet loOrcSet = new tcDataSet();
							  loOrcSet.setQuery(ioDb,lsSqlUsrSrch);
							  loOrcSet.executeQuery();
							  if(loOrcSet.getInt("orc_target") == 0)
								  loSdkSet.setQuery(ioDb, new StringBuffer().append("select sdk.sdk_name, oiu.obi_key ").append("from obj obj, sdk sdk, oiu oiu ").append("where sdk.sdk_key=obj.sdk_key and obj.obj_key=").append(isObjKey).append(" and oiu.orc_key=") .append(saObj.getString("orc_key")).toString());
							  else
								  loSdkSet.setQuery(ioDb, new StringBuffer().append("select sdk.sdk_name, oio.obi_key ").append("from obj obj, sdk sdk, oio oio ").append("where sdk.sdk_key=obj.sdk_key and obj.obj_key=").append(isObjKey).append(" and oio.orc_key=") .append(saObj.getString("orc_key")).toString());
							  
							  loSdkSet.executeQuery();
							  lsTableName = loSdkSet.getString("sdk_name");
							  lsFormat = emailTargetVar.getColumnType(lsTableName,lsVariable);
							  lsVariable  = emailTargetVar.getColumnName(lsTableName,lsVariable);
						  }
						  String lsObiKey = loSdkSet.getSqlText("obi_key");
						  loVarSet = new tcDataSet();
						  // Reads the mapped column from the form table for the obi_key found
						  // above.
						  loVarSet.setQuery(ioDb, new StringBuffer().append("select ").append(lsVariable).append(" from ").append(lsTableName).append(" where obi_key =").append(lsObiKey).toString());
						  loVarSet.executeQuery();
					  } else if("Process Data Information".equals(lsobjLabel) && saObj !=null){
						  // The form table comes from the template's pkg_key, and the row is
						  // picked by saObj's orc_key. The column type again goes into lsFormat.
						  emailTargetVar.setPkgKey(isPkgKey);
						  String lsTableName = null;
						  tcDataSet loSdkSet  = new tcDataSet();
						  loSdkSet.setQuery(ioDb, new StringBuffer().append("select sdk.sdk_name ").append("from tos tos,pkg pkg, sdk sdk ").append("where sdk.sdk_key=tos.sdk_key and tos.pkg_key=pkg.pkg_key and pkg.pkg_key=").append(isPkgKey).toString());
						  loSdkSet.executeQuery();
						  lsTableName = loSdkSet.getString("sdk_name");
						  lsFormat = emailTargetVar.getColumnType(lsTableName,lsVariable);
						  lsVariable  = emailTargetVar.getColumnName(lsTableName,lsVariable);

						  String lsOrcKey = saObj.getString("orc_key");
						  loVarSet = new tcDataSet();
						  loVarSet.setQuery(ioDb, new StringBuffer().append("select ").append(lsVariable).append(" from ").append(lsTableName).append(" where orc_key =").append(lsOrcKey).toString());
						  loVarSet.executeQuery();
					  }

					  // A branch that left lsVariable or loVarSet null means no value. The token
					  // is replaced with an empty string so the while loop still advances.
					  if ((lsVariable == null) || (loVarSet == null)) {
						  asbArray[i] = Util.substitute(matcher,
								  pattern[j], new Perl5Substitution("",
										  lForrmatI), asbArray[i].toString(), 1);
						  lsFormat = null;
						  continue;
					  }
					  // For the list variables lsVariable already holds the joined text, so the
					  // plain branch substitutes that text itself instead of reading a column.
					  if(lbObjectMultiple){
						  if (!lsVariable.equalsIgnoreCase("USR_START_DATE")&& !lsVariable.equalsIgnoreCase("USR_END_DATE") 
								  && !lsVariable.equalsIgnoreCase("REQ_CREATE")	&& (lsFormat == null || (!lsFormat.toLowerCase().startsWith("date") && !lsFormat.toLowerCase().startsWith("time")))) {
							  if((lsFormat !=null ) && ((lsFormat.toLowerCase().startsWith("short") 
									  || lsFormat.toLowerCase().startsWith("int") || lsFormat.toLowerCase().startsWith("long") 
									  || lsFormat.toLowerCase().startsWith("double")) ) ) {
								  asbArray[i] = Util
										  .substitute(
												  matcher,
												  pattern[j],
												  new Perl5Substitution(
														  sEmailUtil.formatNumber(loVarSet.getString(lsVariable), lsFormat, ioDb),
                                                            lForrmatI), asbArray[i].toString(),
                                                    1);
                                } else {
                                    asbArray[i] = Util.substitute(matcher, pattern[j], new Perl5Substitution(lsVariable, lForrmatI), asbArray[i].toString(), 1);
                                }
                            } else {
							  asbArray[i] = Util.substitute(matcher, pattern[j], 
									  new Perl5Substitution(sEmailUtil.formatDate(loVarSet.getDate(lsVariable),ioDb, false),
											  lForrmatI), asbArray[i].toString(), 1);
                            }
                        } else {
                            // Dates are used when the column is USR_START_DATE, USR_END_DATE or
                            // REQ_CREATE, or when lsFormat starts with date or time, ignoring
                            // case. Otherwise a format starting with short, int, long or double
                            // goes through formatNumber, so "Integer" lowercases to "integer" and
                            // matches int. Anything else is substituted raw.
                            if (!lsVariable.equalsIgnoreCase("USR_START_DATE")&& !lsVariable.equalsIgnoreCase("USR_END_DATE") 
                            		&& !lsVariable.equalsIgnoreCase("REQ_CREATE") && (lsFormat == null || (!lsFormat.toLowerCase().startsWith("date") && !lsFormat.toLowerCase().startsWith("time")))) {
								if((lsFormat != null ) && ((lsFormat.toLowerCase().startsWith("short") 
									  || lsFormat.toLowerCase().startsWith("int") || lsFormat.toLowerCase().startsWith("long") 
									  || lsFormat.toLowerCase().startsWith("double")) ) ) {
                                      asbArray[i] = Util.substitute(matcher, pattern[j], new Perl5Substitution(sEmailUtil.formatNumber(loVarSet.getString(lsVariable), lsFormat, ioDb), lForrmatI), asbArray[i].toString(), 1);
                                } else {
                                    asbArray[i] = Util.substitute(matcher, pattern[j], new Perl5Substitution(loVarSet.getString(lsVariable), lForrmatI), asbArray[i].toString(), 1);
                                }
                            } else {
								asbArray[i] = Util.substitute(matcher, pattern[j], 
										new Perl5Substitution(sEmailUtil.formatDate(loVarSet.getDate(lsVariable),ioDb, false),lForrmatI), asbArray[i].toString(), 1);
                            }
						  }
						  // Cleared so that a Data label's column type does not apply to the next
						  // token.
						  lsFormat = null;
					  }
				  }
			  }
		  }
		  catch(Exception e){
			  fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/parseEmail", e.getMessage()), e);
		  }
		  fgLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEmailNotificationUtil/parseEmail"));
	  }

	  private void dbg(String msg) {

	  }
	  /**
	   * Doubles every single quote so that a value can sit inside a quoted SQL literal, for
	   * example it's becomes it''s. A null is returned as null, and StringBuffer.append then
	   * writes it as the text null.
	   */
	  private static String escapeSqlLiteral(String value) {
		  return value == null ? null : value.replace("'", "''");
	  }
	  /**
	   * Fills isRequesterKey and possibly isReqKey. An explicit request key comes first. Failing
	   * that, a request linked to the schedule through osi is used, and then records reached
	   * through the schedule's orc row chosen by orc_target and isObiKey. With neither key set
	   * nothing changes, and errors are logged with the fields left as they were.
	   */
	  private void setRequestAndRequesterKeys(){
		  fgLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailNotificationUtil/setRequestAndRequesterKeys"));
		  try	{
			  tcDataSet loOsi;
			  tcDataSet loOrc;
			  if(isReqKey != null && !isReqKey.equals("")){
				  StringBuffer lsSql = new StringBuffer().append("select req_createby as usr_key from req req where  req_key = ").append(isReqKey);
				  tcDataSet loReq = new tcDataSet();
				  loReq.setQuery(ioDb,lsSql.toString());
				  loReq.executeQuery();
				  isRequesterKey = loReq.getString("usr_key");
			  } else if(sSchKey != null && !sSchKey.equals("")){
				  StringBuffer lsSql = new StringBuffer().append("select req.req_key, req.req_createby as usr_key from req req, osi osi where osi.req_key=req.req_key and osi.sch_key=").append(sSchKey);
				  tcDataSet loReq = new tcDataSet();
				  loReq.setQuery(ioDb,lsSql.toString());
				  loReq.executeQuery();
				  // A null req_key means the schedule has no linked request, so the requester has
				  // to be found through the orc row instead.
				  if(!loReq.isNull("req_key")){
					  isRequesterKey = loReq.getString("usr_key");
					  isReqKey = loReq.getString("req_key");
				  }else{
					  lsSql =new StringBuffer().append("select orc.orc_key,orc_target from orc orc,osi osi,sch sch where sch.sch_key = osi.sch_key and osi.orc_key = orc.orc_key and sch.sch_key = ").append(sSchKey);
					  loOsi = new tcDataSet();
					  loOsi.setQuery(ioDb,lsSql.toString());
					  loOsi.executeQuery();
					  int orcTarget = loOsi.getInt("orc_target");
					  // With an obi key and orc_target 0 to 2, the request linked to that obi is
					  // used when one exists. Otherwise the obi's obi_createby becomes the
					  // requester and isReqKey is left unchanged.
					  if(isObiKey != null && !isObiKey.equals("")){
						  switch(orcTarget) {
                          case 0:
                          case 1:
                          case 2:
							  lsSql = new StringBuffer().append("select req.req_key,req_createby as usr_key from req req,obi obi where obi.req_key = req.req_key and obi.obi_key = ").append(isObiKey);
							  loOrc = new tcDataSet();
							  loOrc.setQuery(ioDb,lsSql.toString());
							  loOrc.executeQuery();
							  if(!loOrc.isEmpty()) {
								  isRequesterKey = loOrc.getString("usr_key");
								  isReqKey = loOrc.getString("req_key");
                              } else {
								  lsSql = new StringBuffer().append("select obi.obi_createby as usr_key from obi obi where obi.obi_key = ").append(isObiKey);
								  loOrc = new tcDataSet();
								  loOrc.setQuery(ioDb,lsSql.toString());
								  loOrc.executeQuery();
								  isRequesterKey = loOrc.getString("usr_key");
                              }
                              break;
                          case 3:
                              if(isReqKey != null && isReqKey.equals("")){
								  lsSql = new StringBuffer().append("select req_createby as usr_key from req req where  req_key = ").append(isReqKey);
								  loReq = new tcDataSet();
								  loReq.setQuery(ioDb,lsSql.toString());
								  loReq.executeQuery();
								  isRequesterKey = loReq.getString("usr_key");
                              }
                              break;
                          }
					  }else{
                          // Without an obi key the requester is found from the orc_key. Target 0
                          // uses obi_createby through oiu, 1 uses obi_createby through oio, 2 uses
                          // the request through rqo and obi, and 3 uses the request on the
                          // orc_key. Any other value sets nothing.
                          switch(orcTarget) {
                          case 0:
							  lsSql =new StringBuffer().append("select obi.obi_createby as usr_key from obi obi,oiu oiu where obi.obi_key = oiu.obi_key and oiu.orc_key = ").append(loOsi.getSqlText("orc_key"));
							  loOrc = new tcDataSet();
							  loOrc.setQuery(ioDb,lsSql.toString());
							  loOrc.executeQuery();
							  isRequesterKey = loOrc.getString("usr_key");
							  break;
                          case 1:
							  lsSql =new StringBuffer().append("select obi.obi_createby as usr_key from obi obi,oio oio where obi.obi_key = oio.obi_key and oio.orc_key = ").append(loOsi.getSqlText("orc_key"));
							  loOrc = new tcDataSet();
							  loOrc.setQuery(ioDb,lsSql.toString());
							  loOrc.executeQuery();
							  isRequesterKey = loOrc.getString("usr_key");
							  break;
                          case 2:
							  lsSql =new StringBuffer().append("select req.req_key,req_createby as usr_key from req req,rqo rqo,obi obi where rqo.req_key = req.req_key and rqo.obi_key = obi.obi_key and obi.orc_key = ").append(loOsi.getSqlText("orc_key"));
							  loOrc = new tcDataSet();
							  loOrc.setQuery(ioDb,lsSql.toString());
							  loOrc.executeQuery();
							  isRequesterKey = loOrc.getString("usr_key");
							  isReqKey = loOrc.getString("req_key");
							  break;
                          case 3:
							  lsSql =new StringBuffer().append("select req.req_key,req_createby as usr_key from req req where  orc_key = ").append(loOsi.getSqlText("orc_key"));
							  loOrc = new tcDataSet();
							  loOrc.setQuery(ioDb,lsSql.toString());
							  loOrc.executeQuery();
							  isRequesterKey = loOrc.getString("usr_key");
							  isReqKey = loOrc.getString("req_key");
							  break;
                          }
                      }
				  }
			  }
		  }
		  catch(Exception e)	{
			  fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/setRequestAndRequesterKeys", e.getMessage()), e);
		  }
		  fgLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEmailNotificationUtil/setRequestAndRequesterKeys"));
	  }

	/**
	 * Same as the single-address overload but with an optional CC. A null or empty sToCC adds no
	 * CC header, and one non-empty CC string is parsed as a single address.
	 */
	public void sendEmail(String sTo,String sToCC){

		fgLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailNotificationUtil/sendEmail"));
	    try {
	           Properties properties = new Properties();
	           Session mailSession = null;

	           tcMailAuthenticator mailserverAuthenticator = new tcMailAuthenticator();
	           String isSMTP = mailserverAuthenticator.getMailServerName();

			fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/sendEmail", "isSMTP", isSMTP));
            fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/sendEmail", "sFrom", sFrom));

	        if (isSMTP == null || sFrom == null)
	           return;
	        properties.put("mail.smtp.host", isSMTP);
	        if (isAuth != null)
	        properties.put("mail.smtp.auth", isAuth);

	        mailSession = Session.getInstance(properties, mailserverAuthenticator);
	        // javax.mail session tracing follows the logger's debug level.
	        mailSession.setDebug(fgLogger.isDebugEnabled());

			tcEmailUtil sEmailUtil =  new tcEmailUtil();
            if (locale == null){
		        locale = sEmailUtil.getServerLocale();
	        }

			MimeMessage message = new MimeMessage(mailSession);
            fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/sendEmail", "From Address", sFrom));
            fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/sendEmail", "Subject", new StringBuffer().append("").append(asbArray[0]).toString()));
            fgLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailNotificationUtil/sendEmail", "Body", new StringBuffer().append("").append(asbArray[1]).toString()));
            if (sFrom != null)
               message.setFrom(new InternetAddress(sFrom));
              int mime = 5;
	          String[] lsEncoding = LocaleMapper.getIANACharSetFromLocale(mime, locale);
	           InternetAddress ccRecipients[] = new InternetAddress[1];
	           InternetAddress recipients[] = new InternetAddress[1];
	           recipients[0] = new InternetAddress(sTo);
	           message.setRecipients(Message.RecipientType.TO, recipients);
	           if(sToCC != null && sToCC.length()>0){
	        	   ccRecipients[0] = new InternetAddress(sToCC);
	        	   message.setRecipients(Message.RecipientType.CC, ccRecipients);
	           }

	          	message.setSubject(asbArray[0], lsEncoding[0]);
		        message.setText(asbArray[1], lsEncoding[0]);
		        message.setSentDate(new java.util.Date(ioDb.getServerTime()));
		        Transport.send(message);
	       }
	    catch (MessagingException ex){
            Exception mex = ex;
            fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/sendEmail", ex.getMessage()),ex);
            do{
               if (mex instanceof SendFailedException) {
                  SendFailedException sfex = (SendFailedException) mex;
                  sfex.getInvalidAddresses();
                  sfex.getValidUnsentAddresses();
                  sfex.getValidSentAddresses();
               }
            }
            while ( (mex = ((MessagingException) mex).getNextException()) != null );
		}
	    catch (Exception e){
	    fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/sendEmail", e.getMessage()), e);
	    }
	}


	/**
	 * An inner class because it reads the outer ioDb and writes the outer isAuth. It finds the svr
	 * row whose name equals the XL.MailServer property value and copies that server's parameters,
	 * chosen by field name, into its own fields. Anything missing keeps its empty-string default.
	 */
	protected class tcMailAuthenticator extends Authenticator
	{
		String isUsername = "";
	    String isPassword = "";
	    String isMailServer = "";


		/**
		 * javax.mail calls this when the server asks for authentication. The credentials are empty
		 * strings if no "User Login" or "User Password" parameter was found.
		 */
		protected PasswordAuthentication getPasswordAuthentication() {
		      return new PasswordAuthentication(isUsername, isPassword);
	    }

	    public tcMailAuthenticator() {
	    	try{
		    	tcDataSet mailServerResultSet = new tcDataSet();
		    	mailServerResultSet.setQuery(ioDb,"select svr_key from pty pty,svr svr where svr.svr_name=pty.pty_value and pty.pty_keyword='XL.MailServer'");
		    	mailServerResultSet.executeQuery();
		    	if(!mailServerResultSet.isEmpty()){
		    		// The key is used as an SQL literal in the parameter query that follows.
		    		String serverKey = mailServerResultSet.getSqlText("svr_key");
		    		tcDataSet sepparamSet = new tcDataSet();
		    		sepparamSet.setQuery(ioDb,new StringBuffer().append("select svp.svr_key,svp.svp_field_value,spd.spd_field_name from svp svp, spd spd where svp.spd_key=spd.spd_key and svp.svr_key=").append(serverKey).toString());
		    		sepparamSet.executeQuery();
		    		if(!sepparamSet.isEmpty()){
		    			for(int i=0; i<sepparamSet.getRowCount(); i++){
		    				sepparamSet.goToRow(i);
		    				// Field names are compared exactly, and names that match none of the
		    				// four are ignored. If a name occurs more than once, the last row read
		    				// wins.
		    				if(sepparamSet.getString("spd_field_name").equals("User Login"))
		    					isUsername = sepparamSet.getString("svp_field_value");
		    				else if(sepparamSet.getString("spd_field_name").equals("User Password"))
		    					isPassword = sepparamSet.getString("svp_field_value");
		    				else if(sepparamSet.getString("spd_field_name").equals("Server Name"))
		    					isMailServer = sepparamSet.getString("svp_field_value");
		    				else if(sepparamSet.getString("spd_field_name").equals("Authentication"))
		    					isAuth = sepparamSet.getString("svp_field_value");
		    			}
		    		}
		    	}
	    	}
	    	catch(Exception e){
	    		fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailNotificationUtil/tcMailAuthenticator", e.getMessage()), e);
	    	}
	    }

	    /**
	     * Returns the "Server Name" parameter, or an empty string when none was found.
	     */
	    public String getMailServerName() {
	            return isMailServer;
	    }
	}

}
