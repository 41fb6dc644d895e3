package com.selmedor.xl.util.fvcutil;

import java.io.BufferedReader;
import java.io.Console;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Console entry point: reads credentials and settings, loads the properties file, runs the
 * conversion and logs the errors.
 */
public class FVCUtil implements FVCCommonIntf
{
	private FVCConvertor fvcConvertor;
	private FVCParams fvcParams;
	public static Logger logger = null;
	private static String utf8 = "UTF-8";
	
	//Added for threading 
	public static int numberOfThread = 8;

    public static void main(String[] args)
    {
        // The properties file path comes from the XL.FvcProps system property; if it is null,
        // reading the file fails inside initialize.
        String propFile = System.getProperty("XL.FvcProps");
        String user = null;
        String pass = null;
        String loggerLevel = null;
        String loggerFile = null;
        
        Console console = System.console();
        // A console is required because the password is read without echo.
        if (console == null) 
        {
            System.err.println("No console found so exiting...");
            System.exit(1);
        }
        
        // Message on deprecation of FVC utility and when to use FVC or Form Upgrade task
        System.out.println("\n----------------------------------------------------------------------------------------------------------------------------------------------");
        System.out.println("The FVC Utility will be deprecated in future releases. It is required to be used only in the following scenarios:");
        System.out.println("1. You are upgrading a connector, and the upgrade requires a schema change.");
        System.out.println("2. You are upgrading a connector, and the upgrade involves copying data.");
        System.out.println("Use the Scheduled Task 'Form Upgrade Job' in the following scenarios:");
        System.out.println("1. You have created a new version of the form without any new fields.");
        System.out.println("2. You have created a new version of the form with new fields that have default data which has to be propagated to the target.");
        System.out.println("------------------------------------------------------------------------------------------------------------------------------------------------\n");
        
        user = console.readLine("%s", "Enter OIM admin username: ");
        // Read as a char array so the password is not echoed; it is then turned into a String for
        // the convertor.
        char[] passPassword = console.readPassword("%s", "Enter OIM admin password: ");
        pass = new String(passPassword);
        loggerLevel = console.readLine("%s", "Enter logger level: ");
        loggerFile = console.readLine("%s", "Enter logger location: ");
        
        String sNumberOfThread = console.readLine("%s","Number of concurrent threads to use [" + numberOfThread + "] " );
        // Empty input keeps the default of 8; non-numeric input also keeps it, after printing a
        // message.
        if(sNumberOfThread != null && sNumberOfThread.length() > 0)
        {
			try
            {
                numberOfThread = Integer.parseInt(sNumberOfThread);
            }
			catch(NumberFormatException exc)
            {
                System.out.println("ERROR: could not understand the number of threads desired.  Value entered: " + sNumberOfThread + ".  Using default value of " + numberOfThread + "." );
            }
		} 
        
        FVCUtil fvcUtil = new FVCUtil(propFile, user, pass, loggerLevel, loggerFile, numberOfThread);
        fvcUtil.execute();
        fvcUtil.destroy();
 
        // Exits with 0 even when the conversion logged errors.
        System.exit(0);
    }
    
    public FVCUtil(String user, String pass, String loggerLevel, String loggerFile, int numberOfThread) 
    { 
        super();
        // The logger must exist before the convertor is built and before initialize logs anything.
        initLogger(loggerLevel, loggerFile);
        fvcParams = new FVCParams();
        this.fvcConvertor = new FVCConvertor(user, pass, numberOfThread);
    }
    
	public FVCUtil(String propFile, String user, String pass, String loggerLevel, String loggerFile, int numberOfThread)
    {
        // The logger and convertor are set up first; the properties file is read after.
        this(user, pass, loggerLevel, loggerFile, numberOfThread);
        initialize(propFile);
    }

    public void destroy()
    {
        //close
        logger.debug("Logging off");
        fvcConvertor.close();
    }
		



	/**
	 * Static method to initialize the logger.
	 * 
	 * It attaches a rolling file appender writing to the given log file and
	 * sets the given level on the global logger, which is also shared with
	 * the FVCConvertor.
	 */
	public static void initLogger(String loggerLevel, String loggerFile) {
		// Sets the static logger shared by every instance and by FVCConvertor; calling this again
		// adds another appender to the same logger.
		logger = Logger.getLogger(LOGGER_MODULE);

		PatternLayout patternLayout = new PatternLayout(LOGGER_PATTERN);
		RollingFileAppender rfAppender = null;
		try {
			// If the file cannot be opened, rfAppender stays null and the log goes only to the
			// appenders the logging configuration gives.
			rfAppender = new RollingFileAppender(patternLayout, loggerFile, true);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		if (rfAppender != null) {
			// Keeps at most 10 backups of 10MB each, besides the current file.
			rfAppender.setMaxBackupIndex(10);
			rfAppender.setMaxFileSize("10MB");
		
			logger.addAppender(rfAppender);
		}
		
		// Level.toLevel falls back to DEBUG for an unrecognised name.
		logger.setLevel(Level.toLevel(loggerLevel));
		
		System.out.println("Chosen Logger Level is " + loggerLevel);
		System.out.println("Chosen Log file location is " + loggerFile);

		// Rolling over at start-up begins each run with a fresh log file and moves the previous
		// run to a backup.
		if (rfAppender != null)
			rfAppender.rollOver();
		logger.debug("Logger Initialized");
		
		FVCConvertor.logger = logger;
		
		
	}

	/**
	 * This method pulls the necessary parameters that is needed for the FVC
	 * Utility from the properties file and populates the FVCParams variable in
	 * the FVCUtil
	 * 
	 * @param fileName
	 */
	public void initialize(String fileName) {

		String line;
		StringTokenizer tokenizer;
		BufferedReader reader;

		// Create an instance of HashMap for Parent to Parent Scenario.
		Map hashMap1 = new HashMap();

		// Create an instance of HashMap for Parent to Child Scenario.
		Map hashMap2 = new HashMap();

		// Create an instance of HashMap for Child to Child Scenario.
		Map hashMap3 = new HashMap();

		// Create an instance of HashMap for Child to Different Child Scenario.
		Map hashMap4 = new HashMap();

		// Create an instance of HashMap for Child to Parent Scenario.
		Map hashMap5 = new HashMap();

		// Map for the Parent to Parent lookup or combo to check box scenario.
		Map hashMap6 = new HashMap();

		// Map for the Child to Parent lookup or combo to check box scenario.
		Map hashMap7 = new HashMap();

		// to handle the Constant KL
		Map hashMap8 = new HashMap();

		// to handle the M-1 KL
		Map hashMap9 = new HashMap();

		try {

			reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), utf8));

			while ((line = reader.readLine()) != null) {

				// Blank lines are skipped; any other line starts with a keyword, followed by
				// fields separated by ';'.
				if (!line.equals("")) {
					// Splits the line on semicolons and newlines
					tokenizer = new StringTokenizer(line, ";\n");
					// gets the variable name part of the line
					String tempVarLong = new String(tokenizer.nextToken().getBytes("UTF-8"), utf8);

					// variables to store the remaining name, value and
					// operation tokens
					String name, value, operation = null;
					// Keywords are matched without regard to case; lines with an unknown keyword
					// are ignored.
					if (tempVarLong.equalsIgnoreCase("ResourceObject")) {
						name = new String(tokenizer.nextToken().trim());
						fvcParams.setResourceObject(name);
					} else if (tempVarLong.equalsIgnoreCase("FromVersion")) {
						value = new String(tokenizer.nextToken().trim());
						fvcParams.setFromVersion(value);
					} else if (tempVarLong.equalsIgnoreCase("ToVersion")) {
						value = new String(tokenizer.nextToken().trim());
						fvcParams.setToVersion(value);
					} else if (tempVarLong.equalsIgnoreCase("FormName")) {
						value = new String(tokenizer.nextToken().trim());
						fvcParams.setFormName(value);
					} else if (tempVarLong.equalsIgnoreCase("Parent")) {
						// Unlike the other fields, Parent name and value are not trimmed, so any
						// surrounding spaces are kept.
						name = new String(tokenizer.nextToken());
						value = new String(tokenizer.nextToken());
						ParentFormParameter ffp = new ParentFormParameter(name,
								value);
						fvcParams.addToFvcParamList(ffp);
					} else if (tempVarLong.equalsIgnoreCase("Child")) {
						name = new String(tokenizer.nextToken().trim());
						value = new String(tokenizer.nextToken().trim());
						operation = new String(tokenizer.nextToken().trim());
						ChildFormParameter cfp = null;
						// An operation other than Update or Insert leaves cfp null, and that null
						// is still added to the list.
						if (operation.equalsIgnoreCase("Update")) {
							cfp = new ChildFormParameter(name, value,
									ChildFormParameter.UPDATE);

						} else if (operation.equalsIgnoreCase("Insert")) {
							cfp = new ChildFormParameter(name, value,
									ChildFormParameter.INSERT);

						}
						fvcParams.addToFvcParamList(cfp);
					} else if (tempVarLong.equalsIgnoreCase("ParentParent")) {

						String ppOldFieldName = new String(tokenizer.nextToken()
								.trim());
						logger.debug("ppOldFieldName " + ppOldFieldName);
						String ppNewFieldName = new String(tokenizer.nextToken()
								.trim());
						logger.debug("ppNewFieldName " + ppNewFieldName);

						// new field name is the key and old field name is the
						// value
						hashMap1.put(ppNewFieldName, ppOldFieldName);

						// Setting the same map again after each line ensures FVCParams ends up
						// with the accumulated map.
						fvcParams.setPPHashMap(hashMap1);

					} else if (tempVarLong.equalsIgnoreCase("ParentChild")) {

						String pcOldFieldName = new String(tokenizer.nextToken()
								.trim());
						logger.debug("pcOldFieldName " + pcOldFieldName);
						String pcNewFieldName = new String(tokenizer.nextToken()
								.trim());
						logger.debug("pcNewFieldName " + pcNewFieldName);

						// old field name is the key and new field name is the
						// value
						hashMap2.put(pcOldFieldName, pcNewFieldName);

						fvcParams.setPCHashMap(hashMap2);

					} else if (tempVarLong.equalsIgnoreCase("ChildChild")) {

						String ccOldFieldName = new String(tokenizer.nextToken()
								.trim());
						logger.debug("ccOldFieldName " + ccOldFieldName);
						String ccNewFieldName = new String(tokenizer.nextToken()
								.trim());
						logger.debug("ccNewFieldName " + ccNewFieldName);

						// old field name is the key and new field name is the
						// value
						hashMap3.put(ccOldFieldName, ccNewFieldName);

						fvcParams.setCCHashMap(hashMap3);

					} else if (tempVarLong.equalsIgnoreCase("ChildDiffChild")) {

						String cdcOldFieldName = new String(tokenizer
								.nextToken().trim());
						logger.debug("cdcOldFieldName " + cdcOldFieldName);
						String cdcNewFieldName = new String(tokenizer
								.nextToken().trim());
						logger.debug("cdcNewFieldName " + cdcNewFieldName);

						// old field name is the key and new field name is the
						// value
						hashMap4.put(cdcOldFieldName, cdcNewFieldName);
						logger.debug("in Util: Map has the values as "
								+ hashMap4.toString());

						fvcParams.setCDCHashMap(hashMap4);

					} else if (tempVarLong.equalsIgnoreCase("ChildParent")) {

						String cpOldFieldName = new String(tokenizer
								.nextToken().trim());
						logger.debug("cpOldFieldName " + cpOldFieldName);
						String cpNewFieldName = new String(tokenizer
								.nextToken().trim());
						logger.debug("cpNewFieldName " + cpNewFieldName);

						// old field name is the key and new field name is the
						// value
						hashMap5.put(cpOldFieldName, cpNewFieldName);
						logger.debug("in Util: Map has the values as "
								+ hashMap5.toString());

						fvcParams.setCPHashMap(hashMap5);

					} else if (tempVarLong.equalsIgnoreCase("ParentParentLookupOrComboToCheckBox")) {
						String pplcOldFieldName = new String(tokenizer
								.nextToken().trim());
						logger.debug("pplcOldFieldName " + pplcOldFieldName);

						String pplcNewFieldName = new String(tokenizer
								.nextToken().trim());
						logger.debug("pplcNewFieldName " + pplcNewFieldName);

						// Here, old field name is the key and new field name is
						// the
						// value
						hashMap6.put(pplcOldFieldName, pplcNewFieldName);
						fvcParams.setPPLookupCheckBoxNameMap(hashMap6);

					}

					else if (tempVarLong
							.equalsIgnoreCase("ChildParentLookupOrComboToCheckBox")) {

						String cplcOldFieldName = new String(tokenizer
								.nextToken().trim());
						logger.debug("cplcOldFieldName  " + cplcOldFieldName);

						String cplcNewFieldName = new String(tokenizer
								.nextToken().trim());
						logger.debug("cplcNewFieldName " + cplcNewFieldName);

						// Here, old field name is the key and new field name is
						// the
						// value
						hashMap7.put(cplcOldFieldName, cplcNewFieldName);
						fvcParams.setCPLookupCheckBoxNameMap(hashMap7);

					}

					else if (tempVarLong.equalsIgnoreCase("ChildConstant")) {

						String tableName = new String(tokenizer.nextToken().trim());
						logger.debug("Child Table Name is: " + tableName);
						fvcParams.setChildTableName(tableName); // Finally the child table name will be sent to FVCParams and Later to FVC Convertor for processing

						String childFieldName = new String(tokenizer.nextToken().trim());
						logger.debug("Child Field Name for Putting Constant is: " + childFieldName);

						String constant = new String(tokenizer.nextToken().trim());
						logger.debug("Constant Value is: " + constant);

						// Here, Child Field Name is the key and Constant Value is the value
						hashMap8.put(childFieldName, constant);

						fvcParams.setChildConstantMap(hashMap8);
					}
					else if (tempVarLong.equalsIgnoreCase("MultipleParentChild")) {

						while (tokenizer.hasMoreTokens()) {

							String temp = new String(tokenizer.nextToken().trim());
							logger.debug("Current Pair for MultipleParentChild: " + temp);

							// Each pair is written "old:new", for example "a:b" stores key b with
							// value a.
							StringTokenizer tokenizer1 = new StringTokenizer(temp, ":"); // Here, ":" is used as a delimiter for the Tokenizer

							// Here, new field name is the key and old field name is the value
							String oldFieldName = new String(tokenizer1.nextToken().trim());
							String newFieldName = new String(tokenizer1.nextToken().trim());

							logger.debug("Inserting Following Key:Value Pair in HashMap" + oldFieldName + " : " + newFieldName);
							hashMap9.put(newFieldName, oldFieldName);
						}
							fvcParams.setMultipleParentChildMap(hashMap9);
					}
				}

			}

		} catch (IOException ioe) {
			// A missing or unreadable file is only printed; the run continues with whatever was
			// read before the error.
			ioe.printStackTrace();
		}

	}

	/**
	 * This method passes the FVCParams variable to the FVCConvertor, which is
	 * then used to convert/copy the values of the forms according to the
	 * versions passed through the fvcParams
	 */
	public void execute() {
		fvcConvertor.setFvcParams(fvcParams);
		fvcConvertor.convert();
		// Success or failure is reported only through the log, not through an exception or return
		// value.
		if (fvcConvertor.getErrors().size() != 0) {
			logger.error("Following errors occured while executing the FVCUtility");
			Iterator error = fvcConvertor.getErrors().listIterator();
			while (error.hasNext()) {
				String errorMessage = (String) error.next();
				logger.error(errorMessage);
			}
			logger.error("Due to the above errors, there script execution has failed");
		} else{
			logger.debug("FVCUtil script has finished executing properly");
		}
	}

	/**
	 * @return Returns the fvcConverter.
	 */
	public FVCConvertor getFvcConvertor() {
		return fvcConvertor;
	}

	/**
	 * @param fvcConvertor
	 *            The fvcConverter to set.
	 */
	public void setFvcConvertor(FVCConvertor fvcConvertor) {
		this.fvcConvertor = fvcConvertor;
	}

	/**
	 * @return Returns the fvcParams.
	 */
	public FVCParams getFvcParams() {
		return fvcParams;
	}

	/**
	 * @param fvcParams
	 *            The fvcParams to set.
	 */
	public void setFvcParams(FVCParams fvcParams) {
		this.fvcParams = fvcParams;
	}
}
