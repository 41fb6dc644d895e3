package com.selmedor.xl.util.logging;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A <code>PrintStream</code> class that writes to a File.
 */

public class FilePrintStream extends PrintStream
{
	//Private Class Variables
	
	/** The default file allocated to write to*/
	private static final String DEFAULT_SYSOUTERR_LOG_FILE =
										 "System.Out.Err.log";

	/**
	 * Name of the system property, not the separator itself; its value is read where the default
	 * path is built.
	 */
	private static final String FILE_SEPARATOR =
									"file.separator";

	/**
	 * Same date pattern as the log4j layout in PropertyConfigurator, so redirected console lines
	 * and logger lines carry matching timestamps.
	 */
	private static final String DEFAULT_TIMESTAMP_PATTERN =
									"EEE, yyyy MMM dd, HH:mm:ss.SSS";

	private static final String SEPARATOR = "\t";

	//Public Class Variables	
	

	/**Configuration parameter to indicate whether System.out and System.err
	  *streams should be redirected to the configured file*/		
	public static final String REDIRECT_SYSOUTERR = "XL.RedirectSysOutErrToFile";

	/**Configuration parameter to specify the file to which 
	   System.out and System.err streams should be redirected to  */
	public static final String SYSOUTERR_LOG_FILE = "XL.SysOutErrLogFile";


	//Public Constructors

	/**
	 * Constructor for class <code>FilePrintStream</code> .
	 * Writes a timestamped header line to the stream.
	 *
	 * @param	pFOS	<code>FileOutputStream</code> instance.
	 */
	public FilePrintStream(FileOutputStream pFOS)
	{
		super(pFOS);

		// The header uses println() and print(String), which add no timestamp prefix. The
		// bracketed timestamp therefore appears once and the blank lines stay blank.
		this.println();
		this.print("[" + getTimestamp() +
				   "] -----------------------------------------------");
		this.println();
		this.println();
	}

	
	//Public Static Methods

	/**
	 * This method gets the <code>FileOutputStream</code> to the file
	 * specified as the value of <code>SYSOUTERR_LOG_FILE</code> config. parameter.
	 * @param	pSysOutErrFile	<code>String</code> specifies the file for
	 *							which <code>FileOutputStream</code> needs to be
	 *							obtained.
	 * @return	<code>FileOutputStream</code> to the given file, or to the
	 *			default file in the log directory if the given file is
	 *			missing or its directory doesn't exist; <code>null</code>
	 *			if the file cannot be opened.
	 */
	public static FileOutputStream getSystemOutErrLogFileStream(String
															  pSysOutErrFile)
	{
		// Stays null when the file cannot be opened, so callers must handle a null return.
		FileOutputStream mFOS = null;

		//Use the Console Logger to write warnings in the absence of 
		//System.out and System.err streams being redirected to the configured file
		Logger warningLogger = Logger.getLogger("Console");


		// Resolved even when a file is given, because every fallback warning names this directory.
		String mDefaultLogDir = ConfigurationClient.getConfigurationClient().getDirectory("LogDirectory", "log").getAbsolutePath();
        
		String mIntermediateFilePath =  mDefaultLogDir  + System.getProperty(
															  FILE_SEPARATOR);  

		String mFileToLogSysOutErrTo = mIntermediateFilePath +
								DEFAULT_SYSOUTERR_LOG_FILE;

		//Construct the message and print it out using Console Logger
		//Check if the directory is specified or not
		if ((pSysOutErrFile != null) && !pSysOutErrFile.trim().equals(""))
		{
			// Only the parent directory is checked; FileOutputStream below creates the file
			// itself. If the directory is missing, output goes to the default file.
			File mFile = new File(pSysOutErrFile).getAbsoluteFile().getParentFile();
			if (mFile.isDirectory())
			{
				mFileToLogSysOutErrTo = pSysOutErrFile;
			}
			else
			{
				// getCanonicalPath serves only the message. If it fails, the warning is lost but
				// the default file is still used.
				try
				{
					//Compose the message
					String mWarningMessage = "The directory " +
								mFile.getCanonicalPath() +
								" specified in the configuration parameter " +
								SYSOUTERR_LOG_FILE +
								" doesn't exist. ";

					String mMessage = " System.out and System.err streams will be ";

					mMessage += " redirected to the file " +
								DEFAULT_SYSOUTERR_LOG_FILE +
								" in " +
								mDefaultLogDir;

					mMessage = mWarningMessage  + mMessage;
					Logger.getLogger("Console").warn(mMessage);
 				}
				catch(IOException ex)
				{
				}
			}
		}
		else
		{
			warningLogger.warn(SYSOUTERR_LOG_FILE + " proprety was not specified or has no value. " +
							"System.out and System.err streams will be redirected " +
							" to the file " + DEFAULT_SYSOUTERR_LOG_FILE +
							" in " + mDefaultLogDir);
		}

		try
		{
			File mFile = new File(mFileToLogSysOutErrTo);
			mFileToLogSysOutErrTo = mFile.getCanonicalPath();

			// Opens in append mode, so a restart adds to the existing file and the constructor's
			// header marks where each run begins.
			mFOS = new FileOutputStream(mFileToLogSysOutErrTo, true);
		}
		catch(IOException ioex)
		{
			// Failure is reported only as a warning; no exception leaves this method.
			warningLogger.warn("Unable to open/create/write to " + pSysOutErrFile +
								" Check if the file name specified as the value of " +
								SYSOUTERR_LOG_FILE + " property is valid and if it has " +
								"the necessary permissions.");
		}

		return mFOS;
	}

	//Public Instance Methods
	
	/**
	 * Terminates the current line by writing the line separator string. The
	 * line separator string is defined by the system property
         * <code>line.separator</code>, and is not necessarily a single newline
         * character (<code>'\n'</code>).
	 *
	 */

	public synchronized void println () 
    {
		// Not timestamped, so blank lines written by callers and by the header stay empty.
		super.println();
	}

	/**
	 * Prints the current timestamp, a tab and a character, and then
	 * terminates the line.
	 *
	 * @param x	The <code>char</code> to be printed.
	 */
	public synchronized void println(char x) 
    {
		// Only the println overloads add the prefix. Text written with print has none, and a
		// println after such a print puts the timestamp mid-line.
		super.println(getTimestamp() + SEPARATOR + String.valueOf(x));
	}

	/**
	 * Prints the current timestamp, a tab and an integer, and then
	 * terminates the line.
	 *
	 * @param x	The <code>int</code> to be printed.
	 */
	public synchronized void println(int x) 
    {
		super.println(getTimestamp() + SEPARATOR + String.valueOf(x));
	}

	/**
	 * Prints the current timestamp, a tab and a long, and then
	 * terminates the line.
	 *
	 * @param x	The <code>long</code> to be printed.
	 */
	public synchronized void println(long x) 
    {
		super.println(getTimestamp() + SEPARATOR + String.valueOf(x));
	}

	/**
	 * Prints the current timestamp, a tab and a float, and then
	 * terminates the line.
	 *
	 * @param x		The <code>float</code> to be printed.
	 */
	public synchronized void println(float x) 
    {
		super.println(getTimestamp()  + SEPARATOR + String.valueOf(x));
	}
	
	/**
	 * Prints the current timestamp, a tab and a double, and then
	 * terminates the line.
	 *
	 * @param x		The <code>double</code> to be printed.
	 */
	public synchronized void println(double x) 
    {
		super.println(getTimestamp() + SEPARATOR + String.valueOf(x));
	}

	/**
	 * Prints the current timestamp, a tab and an array of characters, and
	 * then terminates the line.
	 *
	 * @param x	The array of <code>char</code> to be printed.
	 */
	public synchronized void println(char[] x) 
    {
		super.println(getTimestamp() + SEPARATOR + String.valueOf(x));
	}

	/**
	 * Prints the current timestamp, a tab and a String, and then
	 * terminates the line.
	 * 
	 * @param x		The <code>String</code> to be printed.
	 */
	public synchronized void println(String x) 
    {
		// A null String prints as "null" after the tab, because this resolves to
		// String.valueOf(Object).
		super.println(getTimestamp()  + SEPARATOR + String.valueOf(x));
	}
	
	/**
	 * Prints the current timestamp, a tab and the string value of an
	 * Object, and then terminates the line.
	 *
	 * @param obj	The <code>Object</code> to be printed.
     **/
	public synchronized void println(Object obj) 
    {
		super.println(getTimestamp() + SEPARATOR + String.valueOf(obj));
	}

	//Private Instance Methods

	/**
	 * This method gets the current date and time
	 * @return	date and time formatted with the default timestamp pattern.
	 */
	private String getTimestamp()
	{
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe, so no
		// instance is shared between streams or threads.
		return (new SimpleDateFormat(DEFAULT_TIMESTAMP_PATTERN).format(new Date()));
	}
}
