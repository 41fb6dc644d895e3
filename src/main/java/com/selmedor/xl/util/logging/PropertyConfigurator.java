package com.selmedor.xl.util.logging;

import com.selmedor.util.logging.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.LogManager;
import org.apache.log4j.helpers.OptionConverter;

/**
 * Initializes the logging framework using a configuration file.
 */

public class PropertyConfigurator extends org.apache.log4j.PropertyConfigurator implements PropertyLiterals{
		
	/**
	 * Order matters. Conversion must run before cleanUpProperties, which drops every key not
	 * starting with log4j. The file properties are backed by the defaults, so any value the file
	 * leaves out falls back to setDefaultProperties.
	 */
	public PropertyConfigurator (File pFile)	{
		
		//initially set the default properties
		Properties defaultProperties = setDefaultProperties();
		//Customize properties from the properties file.
		Properties mFileProperties = loadLoggerProperties (pFile,defaultProperties);
		//Convert to log4j Properties
		convertToLOG4JProperties (mFileProperties);
		//Clean up properties: After transformation some properties need to be 
		//removed or modified .
		cleanUpProperties(mFileProperties,defaultProperties);
		//Do Configuration.
		doConfigure (mFileProperties,LogManager.getLoggerRepository());
					  
	}
	
	
	/** cleanUpProperties: 
	 * 		 It removes properties that do not start with log4j,
	 *		 because during transformation other properties are left over.
	 *		It also removes unnecessary properties depending on the appender specified.		  
	 */
	private void cleanUpProperties(Properties pProp,Properties pOldProp){
		Enumeration mEnum = pProp.propertyNames();
		while (mEnum.hasMoreElements()){
			String mKey =(String)mEnum.nextElement();
			// propertyNames also lists default keys, but those all start with log4j, so only own
			// keys are removed here.
			if (!mKey.startsWith("log4j")){
				pProp.remove(mKey);
			}
		}
		String mAppenderKey = "log4j.appender.LogFile";
		// Never null, because the defaults always supply this key.
		String mAppenderName = pProp.getProperty(mAppenderKey);
		String mMaxSizeKey = "log4j.appender.LogFile.MaxFileSize";
		String mDatePatternKey = "log4j.appender.LogFile.DatePattern";
		String mMaxBackupIndexKey = "log4j.appender.LogFile.MaxBackupIndex";
		//In case of the FileAppender remove all the counterparts .
		if (mAppenderName.equals("org.apache.log4j.FileAppender")){
			pProp.remove(mMaxSizeKey);
			pProp.remove(mMaxBackupIndexKey);
			pProp.remove(mDatePatternKey);
			// Removing from pProp alone is not enough: pProp is backed by these defaults, and
			// getProperty would still return the default value.
			pOldProp.remove(mMaxSizeKey);
			pOldProp.remove(mMaxBackupIndexKey);
			pOldProp.remove(mDatePatternKey);	
		}
		else if (mAppenderName.equals("org.apache.log4j.DailyRollingFileAppender")){
			pProp.remove(mMaxSizeKey);
			pProp.remove(mMaxBackupIndexKey);
			pOldProp.remove(mMaxSizeKey);
			pOldProp.remove(mMaxBackupIndexKey);
		}
		else if (mAppenderName.equals("org.apache.log4j.RollingFileAppender")){
			pProp.remove(mDatePatternKey);
			pOldProp.remove(mDatePatternKey);
		}
	}

	
	/* loadLoggerProperties : reads the logger properties file into a properties
	 * object backed by the default values.
	 * For each property name mKey that starts with Logger. it
	 *			removes Logger. from the name and adds the shortened key with the same value;
	 *			every original key is then removed.
	 */
	private  Properties loadLoggerProperties  (File pFile,Properties pDefaultProp) {
		String mPropertyFile=null; 
	    // Keys read from the file shadow these defaults; on any load failure the defaults alone
	    // drive the configuration.
	    Properties mProperties = new Properties(pDefaultProp);

		//Use a Console logger for sending messages.
		Logger logger = Logger.getLogger("Console");
		try {		    
			mPropertyFile=pFile.getCanonicalPath();
			FileInputStream mFis = new FileInputStream(pFile);
	    	mProperties.load(new BufferedInputStream(mFis));

	    } catch(FileNotFoundException e) {
	    			logger.info("Configuration File " + mPropertyFile +
								 " does not exist. Using default logging configuration");
					return mProperties;

	    } catch (IOException e) {
			logger.info("Unable to load properties from configuration file: "+
						mPropertyFile);
			return mProperties;
	    }
		//The properties have been read, now strip the Logger. prefix from the keys.
		//Iterate and look for the prefix Logger.
		Enumeration mEnum = mProperties.propertyNames();
		// The enumeration is built before the loop, so shortened keys added below are not visited
		// and survive. Every original own key is removed, whether or not it had the prefix.
		while( mEnum.hasMoreElements()){
			//Get the mKey.
        	String mKey = (String)mEnum.nextElement();
      		//if Key has Logger. prepended .
			if (mKey.toUpperCase().startsWith("Logger."
													.toUpperCase())){
				String mValue = mProperties.getProperty(mKey);
				// The prefix match ignores case and the cut is at the first dot, e.g.
				// logger.Module.Xellerate.Server becomes Module.Xellerate.Server.
				mProperties.setProperty(mKey.substring(mKey.indexOf('.')+1),mValue); 
			}
			mProperties.remove(mKey);
		}
		return mProperties;
	}

	/** 
	 *	This method  transforms the properties as specified by the Logger.properties file
	 *	into Properties in the log4j understandable format.
	 */ 
	private void convertToLOG4JProperties (Properties pProp){	
		// handles properties that start with LogFile
		parseLogFileProperties (pProp);
		//Handle   properties that start with Module
		parseModuleProperties (pProp);
		//Handles Audit Log properties
		parseAuditLogProperties (pProp);
	}
	
	

	/** parseAuditLogPropertes : to handle future expansion */
	private void parseAuditLogProperties (Properties pProps) {
		//Does nothing
	}


	/* parseModuleProperties : Changes Module level Logger properties
	 * for each property name mKey that starts with Module.;
	 *			adds the key log4j.logger.<MODULE> with the level as value
	 *			(DEBUG if the level is invalid);
	 *			removes the old mKey from pProp;
	 */
	private void parseModuleProperties (Properties pProp) {
		//Enumerate through the properties and prepend the mKey with log4j.logger.
		Enumeration mEnum = pProp.propertyNames();
		while( mEnum.hasMoreElements()){
			//Get the mKey.
        	String mKey = (String)mEnum.nextElement();
			//if starts with Module extract the name and prepend it with log4j.logger.
			//e.g
			//log4j.logger.Xellerate.A.B.C=DEBUG
			if (mKey.toUpperCase().startsWith("Module.".toUpperCase())){
				// findAndSubst expands ${...} references from these properties or system
				// properties before the level is checked.
				String mValue = OptionConverter.findAndSubst(mKey,pProp).trim();
				// The module name is upper-cased: Module.Xellerate.Server becomes
				// log4j.logger.XELLERATE.SERVER.
				String mNewKey = "log4j.logger."+
								mKey.substring(mKey.indexOf('.')+1).toUpperCase();
				//check whether valid
				if (mValue.equalsIgnoreCase("DEBUG") ||
					mValue.equalsIgnoreCase("INFO")  ||
					mValue.equalsIgnoreCase("WARN") ||
					mValue.equalsIgnoreCase("ERROR")||
					mValue.equalsIgnoreCase("FATAL")||
					mValue.equalsIgnoreCase("OFF")){
						// Only these six level names are kept, matched ignoring case and stored
						// upper-case. Anything else, TRACE or ALL included, becomes DEBUG.
						pProp.setProperty (mNewKey,mValue.toUpperCase());					
				}
				else {
								//set the default value for the module  			
					pProp.setProperty (mNewKey,"DEBUG");
					String mMsg = mValue+" Level does not exixt, "
								+"Setting the default log level for Module "+"Logger."
								+mKey+" as DEBUG";
					Logger.getLogger("Console").warn(mMsg);			
				}
				// Only the original key is dropped; the new log4j.logger key survives
				// cleanUpProperties.
				pProp.remove(mKey);
			}										    
		}	
 	}


	/**
	 * Maps LogFile.<Property> keys onto the log4j.appender.LogFile appender. Key spelling is
	 * normalised first, so the containsKey checks below see the expected names. Those checks look
	 * only at keys from the file, not at the defaults.
	 */
	private void parseLogFileProperties (Properties pProp) {
		boolean mDailyRollingFile= false,mRollingFile = false,mFile=false;
		/**Check and modify the LogFile Properties that are specified incorrectly in 
		* the Logger Properties file.
		**/
		checkAndModifyConfigKeyFormat (pProp);
		
		/* Report missing values that fall back to defaults, 
		 * logger on verification goes through these properties again
		 */
		if (!pProp.containsKey("LogFile.FilePath")){
			String mMessage = "Property Logger.LogFile.FilePath is not specified "+
							", Using Default value : "+
							pProp.getProperty("log4j.appender.LogFile.File");
			Logger.getLogger("Console").info(mMessage);
		}					
		String mRollingType;
		//If RollingType is not specified then use the default appender, reported as NONE.
		if (!pProp.containsKey("LogFile.RollingType")){
			// The default appender is org.apache.log4j.FileAppender, which is why that class name
			// is also accepted as None below.
			mRollingType = pProp.getProperty("log4j.appender.LogFile");
			String mMessage = "Property Logger.LogFile.RollingType"+
						" is not specified , Using Default value : NONE" ;
			Logger.getLogger("Console").info(mMessage);
		}
		else
			mRollingType = pProp.getProperty("LogFile.RollingType");

		// A RollingType other than None, Frequency or Size sets no flag. DatePattern, MaxFileSize
		// and MaxBackupIndex are then reported as invalid, and the plain FileAppender is used.
		if (mRollingType.equalsIgnoreCase("None") || mRollingType.equalsIgnoreCase("org.apache.log4j.FileAppender")){
				mFile=true;
		}				
		else if(mRollingType.equalsIgnoreCase("Frequency"))
			mDailyRollingFile=true;
		else if (mRollingType.equalsIgnoreCase("Size"))
			mRollingFile=true;
		if (mDailyRollingFile){
			if (!pProp.containsKey("LogFile.DatePattern")){
				String mMessage = "Property Logger.LogFile.DatePattern"+
								" is not specified , Using Default value : "+
							pProp.getProperty("log4j.appender.LogFile.DatePattern");
								Logger.getLogger("Console").info(mMessage);
			}
		} 								
		if (mRollingFile){
			if (!pProp.containsKey("LogFile.MaxFileSize")){
				String mMessage = "Property Logger.LogFile.MaxFileSize"+
								" is not specified , Using Default value : "+
								 pProp.getProperty("log4j.appender.LogFile.MaxFileSize")   ;
		   				Logger.getLogger("Console").info(mMessage);	
			}
			if (!pProp.containsKey("LogFile.MaxBackupIndex")){
				String mMessage = "Property Logger.LogFile.MaxBackupIndex"+
								" is not specified , Using Default value : "+
								 pProp.getProperty("log4j.appender.LogFile.MaxBackupIndex")   ;
		   				Logger.getLogger("Console").info(mMessage);	
			}
		}
		Enumeration mEnum = pProp.propertyNames();
		// Keys of the form LogFile.<Property> are consumed and removed. Malformed ones such as
		// LogFile.A.B are only warned about here and are dropped later by cleanUpProperties.
		while (mEnum.hasMoreElements()){
			//Get the Key
			String mKey = (String)mEnum.nextElement();
			//if the Key starts with LogFile
			if (mKey.toUpperCase().startsWith("LogFile"
												.toUpperCase())){

				//If key is in the form LogFile.<Property>
				if (isKeyInExpectedFormat (mKey)){
					//Expand the String as defined in properties.
					String mValue=OptionConverter.findAndSubst(mKey,pProp).trim();
					if (mKey.toUpperCase().endsWith(".RollingType"
													.toUpperCase())){
						String mAppenderName=null;		
						String mAppenderKey = "log4j.appender.LogFile";
						if (mValue.equalsIgnoreCase("Size")){
							mAppenderName = "org.apache.log4j.RollingFileAppender";
						}
						else if (mValue.equalsIgnoreCase("Frequency")){
							mAppenderName = "org.apache.log4j.DailyRollingFileAppender";
						}
						else {
								mAppenderName = "org.apache.log4j.FileAppender";
						}
						pProp.setProperty(mAppenderKey,mAppenderName);
					}
					else if (mKey.toUpperCase().endsWith(".FilePath".toUpperCase())){
						if (!mValue.trim().equals("")){
							// Only the parent directory must exist; otherwise the default
							// Logger.log in user.dir stays in effect.
							File mLogDir = new File(mValue).getAbsoluteFile().getParentFile();
						    if (mLogDir.isDirectory()){
								//if the directory exists then only create/append to the file.
								String mFileName = "log4j.appender.LogFile.File";
								pProp.setProperty(mFileName,mValue);
							}
							else{
								try {
									//Construct an appropriate message
									String mTemp = "The directory " + mLogDir.getCanonicalPath()+
													  " specified in the configuration" +
													  " parameter "+
													  "Logger."+mKey+" doesn't exist. ";
									//Append a part of message			
									String mMessage=mTemp+"Diagnostics will be written out to "+
										   "Logger.log in "+
											System.getProperty("user.dir");
									//log the message
								Logger.getLogger("Console").warn(mMessage);
								}catch (IOException e){
								Logger.getLogger("Console").warn("CanonicalPath Error");
								}
							}
						}//if the filepath is blank .
						else{
							String mTemp = "Property "+"Logger."+mKey+
										   " has no value specified. ";
							String mMessage=mTemp+"Diagnostics will be written out to "+
										   "Logger.log in "+
										   System.getProperty("user.dir");
							//log the message using the default Logger				
							Logger.getLogger("Console").warn(mMessage);
						}
					}
					else if (mDailyRollingFile &&
				 		 (mKey.toUpperCase().endsWith(".DatePattern"
				 										.toUpperCase()))){
							// Only these six patterns are accepted, ignoring case; any other value
							// keeps the default. Under a rolling type other than Frequency this
							// key never gets here and is reported as invalid.
							if (mValue.trim().equalsIgnoreCase(".yyyy-MM") ||
								mValue.trim().equalsIgnoreCase(".yyyy-ww") ||
								mValue.trim().equalsIgnoreCase(".yyyy-MM-dd")||
								mValue.trim().equalsIgnoreCase(".yyyy-MM-dd-a") ||
								mValue.trim().equalsIgnoreCase(".yyyy-MM-dd-HH")||
								mValue.trim().equalsIgnoreCase(".yyyy-MM-dd-HH-mm")){
								String mDatePattern = "log4j.appender.LogFile";
								// The suffix keeps its dot: LogFile.DatePattern gives
								// .DatePattern, so the key becomes
								// log4j.appender.LogFile.DatePattern.
								mDatePattern = mDatePattern +
											mKey.substring(mKey.indexOf('.'));
								pProp.setProperty(mDatePattern,mValue);
							}
							else{
								String mDatePattern = "log4j.appender.LogFile";
								mDatePattern = mDatePattern +
											mKey.substring(mKey.indexOf('.'));
							    String mDatePatternProperty = pProp.getProperty(mDatePattern);
							    String mMessage = "Date pattern is not in proper format , Using Default value : "+
							    				 //keep the default Date Pattern
							    				  mDatePatternProperty;
							   	Logger.getLogger("Console").warn(mMessage);
							}
					}
					else if (mRollingFile &&
						 (mKey.toUpperCase().endsWith(".MaxBackupIndex"
						 								.toUpperCase()))){

							int mBackUps = 0; 
			    			boolean mException =false;
							try {
								// Any value Integer.parseInt accepts, negative numbers included,
								// is passed on unchanged.
								mBackUps = Integer.parseInt(mValue);
							}catch(NumberFormatException e){
								mException = true;
							}
							//If no exception then recreate the property specifying the number of backups.
							if (!mException){
								String mBackUpProperty = "log4j.appender.LogFile";
								mBackUpProperty=mBackUpProperty+
												mKey.substring(mKey.indexOf('.'));
								pProp.setProperty(mBackUpProperty,mValue);
							}
							//if the specified value is not an integer then log a warning 
							//message and keep the default.
							else{
								String mBackupIndexProperty = "log4j.appender.LogFile";
								mBackupIndexProperty = mBackupIndexProperty +
												mKey.substring(mKey.indexOf('.'));
								String mBackUpProperty = pProp.getProperty(mBackupIndexProperty);
								String mMessage = "MaxBackupIndex is not a proper value , Using Default Value : "+
									 //keep the default
									 mBackUpProperty;
								Logger.getLogger("Console").warn(mMessage);
							}
					}
					else if (mRollingFile &&
						 (mKey.toUpperCase().endsWith(".MaxFileSize"
						 								.toUpperCase()))){
							int mSize = 0;
							boolean mException =false;
							String mMaxSizeProperty = "log4j.appender.LogFile";
							mMaxSizeProperty +=  mKey.substring(mKey.indexOf('.'));
							String mMaxSize =pProp.getProperty(mMaxSizeProperty );
							// An empty value keeps the default.
							if (mValue.length()<1){
								//Does nothing and uses the default.
								String mMessage = "MaxFileSize is not a proper value , Using Default value : "+
								 //keep the default
								 mMaxSize;
		 						Logger.getLogger("Console").warn(mMessage);
								continue ;
							}
							//a plain number is taken as it is
							try {
								// A plain number is passed on as it is, e.g. 1048576.
								mSize = Integer.parseInt(mValue);
							}catch(NumberFormatException e){
								mException = true; 
							}
							if (!mException){
								pProp.setProperty(mMaxSizeProperty,
											   mValue);	
							}
							else{
								/* Otherwise the value must be a number followed by KB, MB or GB,
								*  e.g. 200MB; anything else is treated as invalid.
								*/
								if (mValue.length() < 2){
									String mMessage = "MaxFileSize is not a proper value , Using Default value : "+
								    				 //keep the default
								    				 mMaxSize;
		   							Logger.getLogger("Console").warn(mMessage);
		   					        //log a proper message and go to the next property	
					 				continue;
								}
								String mLast2Char= mValue.substring(mValue.length()-2);							
								//check whether the last two characters are KB/MB or GB
								if (mLast2Char.equalsIgnoreCase("KB") ||
									mLast2Char.equalsIgnoreCase("MB") ||
									mLast2Char.equalsIgnoreCase("GB")){
										// E.g. 200MB gives the numeral 200. The numeral must parse
										// as an int, so "200 MB" with a space, or 1.5GB, keeps the
										// default.
										String mNumeral = mValue.substring(0,mValue.length()-2);
										try {
											mSize = Integer.parseInt(mNumeral);
											pProp.setProperty(mMaxSizeProperty,
											   mValue);
										}catch (NumberFormatException n){
												mException = true;
										}
										if (mException){
											String mMessage = "MaxFileSize is not a proper value , Using Default value : "+
														//keep the default
														mMaxSize;
											Logger.getLogger("Console").warn(mMessage);
										}
								}
								else {
											String mMessage = "MaxFileSize is not a proper value , Using Default value : "+
														//keep the default
														mMaxSize;
										 	   Logger.getLogger("Console").warn(mMessage);
								}			
							}
					 }
				  	//if the property is not a valid property then log a warning message
					// and drop it from the configuration.
					else{
						// A well-formed LogFile key that is unknown, or does not apply to the
						// current rolling type, is warned about and removed.
						String mMessage = "Ignoring Property "+"Logger."+mKey+
						   	" because it is not a "+
							 "valid property";
						Logger.getLogger("Console").warn(mMessage);
							   	 
					}
					//Remove the key from the properties.
					pProp.remove(mKey);
				}
				//mKey is not in the form LogFile.<Property> and hence is invalid.
				else{
					// Not removed here; cleanUpProperties drops it because it does not start with
					// log4j.
					String mMessage = "Ignoring Property "+"Logger."+mKey+
								" because it is not a "+
							 	"valid property";
							Logger.getLogger("Console").warn(mMessage);
				}							
			} //end if mKey startsWith LogFile.
		} //loop through Keys.
	} //End of parseLogFileProperties

	/**
	 * Renames these five keys to their exact spelling when written in another case, e.g.
	 * logfile.filepath to LogFile.FilePath. If several spellings of one key appear, which value
	 * wins depends on enumeration order.
	 */
	private void checkAndModifyConfigKeyFormat (Properties pProp) {
		//Rename LogFile keys written in a different case to their expected spelling.
		//Case of Logger.LogFile.xxx.yyy...validated inside the main loop.
		Enumeration mEnum = pProp.keys();
		while (mEnum.hasMoreElements()){
			String mKey = (String)mEnum.nextElement();
			if (mKey.equalsIgnoreCase("LogFile.FilePath")){
				if (!mKey.equals("LogFile.FilePath")){
							pProp.setProperty("LogFile.FilePath",pProp.getProperty(mKey));
							pProp.remove(mKey);
				}					
			}
			else if (mKey.equalsIgnoreCase("LogFile.DatePattern")){
				if (!mKey.equals("LogFile.DatePattern")){
							pProp.setProperty("LogFile.DatePattern",pProp.getProperty(mKey));
							pProp.remove(mKey);
				}
			}
			else if (mKey.equalsIgnoreCase("LogFile.RollingType")){
				if (!mKey.equals("LogFile.RollingType")){
							pProp.setProperty("LogFile.RollingType",pProp.getProperty(mKey));
							pProp.remove(mKey);	
				}	
			}
			else if (mKey.equalsIgnoreCase("LogFile.MaxFileSize")){
				if (!mKey.equals("LogFile.MaxFileSize")){
						pProp.setProperty("LogFile.MaxFileSize",pProp.getProperty(mKey));
						pProp.remove(mKey);	
				}
			}
			else if (mKey.equalsIgnoreCase("LogFile.MaxBackupIndex"))
				if (!mKey.equals("LogFile.MaxBackupIndex")){
							pProp.setProperty("LogFile.MaxBackupIndex",pProp.getProperty(mKey));
							pProp.remove(mKey);				
				}
		}
	}
	/**  isKeyInExpectedFormat
	 * To check whether the property specified is of the
	 * expected format.
	 * The format is <namespace>.<property> 
	 * e.g LogFile.FilePath
	 */
	private boolean isKeyInExpectedFormat (String pKey) {
		boolean mValidity = false;
		// True only for exactly one dot: LogFile.FilePath passes, while LogFile.A.B and LogFile
		// fail.
		if (pKey.indexOf('.') != -1){
			if (pKey.substring(pKey.indexOf('.')+1).indexOf('.')
				== -1){
				mValidity = true;	
			}
		}
		return mValidity;
	}

	private Properties setDefaultProperties (){  
		Properties mProperties = new Properties();
    	// Root level OFF, so nothing is logged unless a level is set elsewhere, such as by a
    	// Module entry.
    	mProperties.setProperty("log4j.rootLogger","OFF,LogFile");
    	mProperties.setProperty("log4j.appender.LogFile","org.apache.log4j.FileAppender");
    	mProperties.setProperty("log4j.appender.LogFile.File",
							  System.getProperty("user.dir")+System.getProperty("file.separator")
							 +"Logger.log");
    	mProperties.setProperty("log4j.appender.LogFile.DatePattern",
							 ".yyyy-MM-dd ");
    	mProperties.setProperty("log4j.appender.LogFile.MaxBackupIndex",
							 "5");
    	mProperties.setProperty("log4j.appender.LogFile.MaxFileSize",
							 "10MB");
    	mProperties.setProperty("log4j.appender.LogFile.layout",
							 "org.apache.log4j.PatternLayout");
    	// The date part matches FilePrintStream's timestamp pattern. Fields are tab-separated and
    	// the category is padded to 30 characters.
    	mProperties.setProperty("log4j.appender.LogFile.layout.ConversionPattern",
							 "%-30d{EEE, yyyy MMM dd, HH:mm:ss.SSS}\t%-30c\t%-5p\t%m%n");
		return mProperties;
	}
 }
