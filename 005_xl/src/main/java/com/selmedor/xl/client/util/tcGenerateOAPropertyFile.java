/*
 * Writes a properties file for the adapter type chosen by one of the integer constants below. The
 * caller gives the constructor a parameter table and a type code. generateAdapter then picks the
 * output file from the OutputDir parameter and fetches two string lists for that type from
 * tcOpenAdapterProperties. It appends both lists to the file: the first verbatim, and each entry
 * of the second through createRecord, which turns a property name into a "name = value" line using
 * the same parameter table.
 */
package com.selmedor.xl.client.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class tcGenerateOAPropertyFile
{
	/**
	 * Type codes passed to the constructor; generateAdapter has branches only for FILE_ADAPTER,
	 * SOCKET_ADAPTER, the two RMI codes and EXPORT_DATA_FROM_DATABASE.
	 */
	public static final int FILE_ADAPTER = 0;
	public static final int JMS_ADAPTER = 1;
	public static final int MQSERIES_ADAPTER = 2;
	public static final int TIBCO_ADAPTER = 3;
	public static final int SOCKET_ADAPTER = 4;
	public static final int RMI_REGISTER_AS_SERVICE_ADAPTER = 5;
	public static final int RMI_SEND_DATA_TO_REMOTE_INTERFACE_ADAPTER = 6;
	public static final int EXPORT_DATA_FROM_DATABASE = 7;
	
	/**
	 * Target of the write, chosen anew on every generateAdapter call: either a new file inside
	 * OutputDir or OutputDir itself when that path is not a directory.
	 */
	private java.io.File ioPropsFile;
	private int ioAdapterType;
	/**
	 * Parameter table keyed by property name; createRecord and generateAdapter cast its values to
	 * String, so a value of another type fails with ClassCastException.
	 */
	private java.util.Hashtable iohParams;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");
	
	public tcGenerateOAPropertyFile(java.util.Hashtable iohParams, int ioAdapterType)
	{
		try
		{
			this.ioAdapterType = ioAdapterType;
			this.iohParams = iohParams;
		}
		catch (Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGenerateOAPropertyFile/tcGenerateOAPropertyFile", e.getMessage()), e);
		}
	}
	
	
	/**
	 * Builds one output line from a property entry: the characters from index 5 onward are the
	 * property name, and the whole entry becomes the left side. For example, an entry ending in
	 * Host with Host mapped to h1 yields the entry, " = h1" and a newline. Entries shorter than
	 * five characters throw StringIndexOutOfBoundsException, and names not listed here give an
	 * empty string, so nothing is written for them. A key missing from the table is written as the
	 * text null by string concatenation.
	 */
	private String createRecord(String sRecord)
	{
		Byte[] value = null;
		String property = sRecord.substring(5, sRecord.length());
		
		// Each branch reads the parameter of the same name, except RecordDelimiter, which always
		// writes the fixed value 44.
		if (property.equals("InputFileName"))
			
			sRecord = sRecord + " = " + (String)iohParams.get("InputFileName") + "\n";
		
		else if (property.equals("OutputFileName"))
			
			sRecord = sRecord + " = " + (String)iohParams.get("OutputFileName") + "\n";
		
		else if (property.equals("RecordDelimiter"))
			
			sRecord = sRecord + " = " + "44" + "\n";
		
		else if (property.equals("NumAttributes"))
			
			sRecord = sRecord + " = " + (String)iohParams.get("NumAttributes") + "\n";
		
		else if (property.equals("Port"))
			
			sRecord = sRecord + " = " + (String)iohParams.get("Port") + "\n";
		
		else if (property.equals("Host"))
			
			sRecord = sRecord + " = " + (String)iohParams.get("Host") + "\n";
		
		else if (property.equals("Service"))
			
			sRecord = sRecord + " = " + (String)iohParams.get("Service") + "\n";
		
		else if (property.equals("JdbcUrl"))
			
			sRecord = sRecord + " = " + (String)iohParams.get("JdbcUrl") + "\n";
		
		else if (property.equals("JdbcDriver"))
			
			sRecord = sRecord + " = " + (String)iohParams.get("JdbcDriver") + "\n";
		
		else if (property.equals("UserName"))
			
			sRecord = sRecord + " = " + (String)iohParams.get("UserName") + "\n";
		
		else if (property.equals("Password"))
			
			sRecord = sRecord + " = " + (String)iohParams.get("Password") + "\n";
		
		else if (property.equals("Database"))

			sRecord = sRecord + " = " + (String)iohParams.get("Database") + "\n";

		else if (property.equals("SQLString"))

			sRecord = sRecord + " = " + (String)iohParams.get("SQLString") + "\n";

		else if (property.equals("OutputFileName"))

			sRecord = sRecord + " = " + (String)iohParams.get("OutputFileName") + "\n";
		else
			sRecord = "";
		
		return sRecord;
	}
	
	/**
	 * Any I/O error is thrown to the caller rather than logged.
	 */
	public void generateAdapter()
	throws Exception
	{
		Vector ohAttributesVector = null;
		Vector ohPropertyVector = null;
		// OutputDir must be present in the table; it may name either a directory or a file.
		File ioFile = new File((String)iohParams.get("OutputDir"));
		String sOutputDir = (String)ioFile.toString();
		// In every branch, a directory gets a new file named after the adapter type plus a random
		// number, such as FileAdapter_123.props, joined with a backslash; any other path is used
		// as the file itself.
		if (ioAdapterType == FILE_ADAPTER)
		{
			ohAttributesVector = tcOpenAdapterProperties.getFileAdapterProperties();
			ohPropertyVector = tcOpenAdapterProperties.getFilePropertyVariables();
			if (ioFile.isDirectory())
			{
				int iRndNum =  java.lang.Math.abs((new java.util.Random()).nextInt());
				String sFileName = sOutputDir + "\\FileAdapter_" + iRndNum + ".props";
				ioPropsFile = new File(sFileName);
			}
			else
			{
				ioPropsFile = new File(sOutputDir);
			}
		}
		
		else if (ioAdapterType == SOCKET_ADAPTER)
		{
			ohAttributesVector = tcOpenAdapterProperties.getSocketAdapterProperties();
			ohPropertyVector = tcOpenAdapterProperties.getSocketPropertyVariables();
			if (ioFile.isDirectory())
			{
				int iRndNum =  java.lang.Math.abs((new java.util.Random()).nextInt());
				String sFileName = sOutputDir + "\\SocketAdapter_" + iRndNum + ".props";
				ioPropsFile = new File(sFileName);
			}
			else
			{
				ioPropsFile = new File(sOutputDir);
			}
		}
		
		
		
		else if (ioAdapterType == RMI_REGISTER_AS_SERVICE_ADAPTER)
		{
			ohAttributesVector = tcOpenAdapterProperties.getRMIServiceAdapterProperties();
			ohPropertyVector = tcOpenAdapterProperties.getRMIServiceAdapterVariables();
			if (ioFile.isDirectory())
			{
				int iRndNum =  java.lang.Math.abs((new java.util.Random()).nextInt());
				String sFileName = sOutputDir + "\\RMIRegServiceAdapter_" + iRndNum + ".props";
				ioPropsFile = new File(sFileName);
			}
			else
			{
				ioPropsFile = new File(sOutputDir);
			}
		}
		else if (ioAdapterType == RMI_SEND_DATA_TO_REMOTE_INTERFACE_ADAPTER)
		{
			ohAttributesVector = tcOpenAdapterProperties.getRMISendDataToRemoteInterfaceProperties();
			ohPropertyVector = tcOpenAdapterProperties.getRMISendDataToRemoteInterfaceVariables();
			if (ioFile.isDirectory())
			{
				int iRndNum =  java.lang.Math.abs((new java.util.Random()).nextInt());
				String sFileName = sOutputDir + "\\RMIRemoteInterfaceAdapter_" + iRndNum + ".props";
				ioPropsFile = new File(sFileName);
			}
			else
			{
				ioPropsFile = new File(sOutputDir);
			}
		}
		else if (ioAdapterType == EXPORT_DATA_FROM_DATABASE)
		{
			// FORMAT must be present here; the value FlatFile selects the false variant of the
			// export attribute list, and any other value selects the true one.
			if(((String)iohParams.get("FORMAT")).equals("FlatFile"))
				ohAttributesVector = tcOpenAdapterProperties.getDatabaseExportAdapterProperties(false);
			else
				ohAttributesVector = tcOpenAdapterProperties.getDatabaseExportAdapterProperties(true);
			ohPropertyVector = tcOpenAdapterProperties.getDatabaseExportAdapterVariables();
			if (ioFile.isDirectory())
			{
				int iRndNum =  java.lang.Math.abs((new java.util.Random()).nextInt());
				String sFileName = sOutputDir + "\\DatabaseExportAdapter_" + iRndNum + ".props";
				ioPropsFile = new File(sFileName);
			}
			else
			{
				ioPropsFile = new File(sOutputDir);
			}
		}
		
		// Mode rw creates the file if it is absent, and seeking to its current length makes the
		// writes append after any existing content instead of overwriting it.
		RandomAccessFile raf = new RandomAccessFile(ioPropsFile, "rw");
		raf.seek(raf.length());
		Byte[] b = new Byte[ohAttributesVector.size()];
		for (int i = 0; i < ohAttributesVector.size(); i++)
		{
			// Attribute entries are written byte for byte as UTF-8, with nothing added between
			// them, before any property record.
			raf.write(((String)ohAttributesVector.elementAt(i)).getBytes("UTF-8"));
		}
		for (int i = 0; i < ohPropertyVector.size(); i++)
		{
			// Property records follow the attributes; unrecognised names add zero bytes because
			// createRecord returns an empty string.
			raf.write(createRecord((String)ohPropertyVector.elementAt(i)).getBytes("UTF-8"));
		}
		raf.close();
	}
}
