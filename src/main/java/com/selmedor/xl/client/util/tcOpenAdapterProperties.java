package com.selmedor.xl.client.util;

import java.util.Vector;

/**
 * Static lists for each wizard choice. The "...Properties" methods return complete "key = value"
 * lines, each ending in a newline. The "...Variables" methods return the keys the user may fill
 * in. Every call builds a new Vector.
 */
public class tcOpenAdapterProperties
{

	// These configuration properties will be used when the user selects a Flat File
	// on the 1st page of the wizard.
	public static Vector getFileAdapterProperties()
	{
		Vector vProperties = new Vector();
		// C1 is the source and C2 the sink, as the ClassName lines show. LinkTo1 connects C1's
		// output to C2.
		vProperties.addElement("A.Component1.Name = C1\n");
		vProperties.addElement("A.Component2.Name = C2\n");
		vProperties.addElement("A.C1.LinkTo1 = C2\n");
		vProperties.addElement("A.C1.ClassName = org.openadaptor.adaptor.standard.FileSource\n");
		vProperties.addElement("A.C1.DOStringReader = org.openadaptor.dostrings.DelimitedStringReader\n");
		vProperties.addElement("A.C2.ClassName = org.openadaptor.adaptor.standard.FileSink\n");
		vProperties.addElement("A.C2.CreateOutputFile = true\n");
		vProperties.addElement("A.C2.WriteMode = overwrite\n");
		
		return vProperties;
	}

	// Lists all possible variables that the user will be
	// able to change on the Flat File page.
	public static Vector getFilePropertyVariables()
	{
		Vector vProperties = new Vector();
		// The first four entries are full keys with no newline. The remaining entries are bare
		// names that end in "\n", so callers see both forms.
		vProperties.addElement("A.C1.InputFileName");
		vProperties.addElement("A.C1.NumAttributes");
		vProperties.addElement("A.C2.OutputFileName");
		vProperties.addElement("A.C2.RecordDelimiter");
		vProperties.addElement("BatchSize\n");
		vProperties.addElement("IgnoreHeaderLines\n");
		vProperties.addElement("CommentRegExpN\n");
		vProperties.addElement("RecordRegExpN\n");
		vProperties.addElement("MoveToFileName\n");
		vProperties.addElement("CreateOutputFile\n");
		vProperties.addElement("WriteMode\n");
		return vProperties;
	}

	// These configuration properties will be used when the user selects a Socket Source
	// import mechanism on the 1st page of the wizard.
	public static Vector getSocketAdapterProperties()
	{
		Vector vProperties = new Vector();


		// These lines align the key and "=" with tabs and enable TRACE logging. The other methods
		// use single spaces, or none.
		vProperties.addElement("A.Logging.LogSetting1\t\t= TRACE DEFAULT\n");
		vProperties.addElement("A.Logging.LoggingTimeInfo\t= false\n");
		vProperties.addElement("A.Logging.LoggingThreadInfo\t= false\n");
		vProperties.addElement("A.Logging.LoggingPackageInfo\t= false\n");

		vProperties.addElement("A.Component1.Name\t\t= C1\n");
		vProperties.addElement("A.Component2.Name\t\t= C2\n");
		vProperties.addElement("A.C1.LinkTo1\t= C2\n");
		vProperties.addElement("A.C1.ClassName\t\t= org.openadaptor.adaptor.standard.SocketSource\n");
		// The socket source reads fixed-width records, whereas the file source uses a delimited
		// reader.
		vProperties.addElement("A.C1.DOStringReader\t= org.openadaptor.dostrings.FixedWidthStringReader\n");
		vProperties.addElement("A.C2.ClassName\t\t= org.openadaptor.adaptor.standard.FileSink\n");
		vProperties.addElement("A.C2.CreateOutputFile\t\t= true\n");
		vProperties.addElement("A.C2.WriteMode\t\t\t= overwrite\n");
		
		return vProperties;
	}

	// Lists all possible variables that the user will be
	// able to change for the Socket Source.
	public static Vector getSocketPropertyVariables()
	{
		Vector vProperties = new Vector();

		// Port is the only connection setting the user supplies for the socket source. Everything
		// else comes from getSocketAdapterProperties.
		vProperties.addElement("A.C1.Port");
		vProperties.addElement("A.C1.NumAttributes");
		vProperties.addElement("A.C2.OutputFileName");

		return vProperties;
	}

	// These configuration properties will be used when the user selects an RMI Service
	// import mechanism on the 1st page of the wizard.
	public static Vector getRMIServiceAdapterProperties()
	{
		Vector vProperties = new Vector();

		vProperties.addElement("A.Component1.Name = C1\n");
		vProperties.addElement("A.Component2.Name = C2\n");
		vProperties.addElement("A.C1.LinkTo1 = C2\n");
		vProperties.addElement("A.C1.ClassName = org.openadaptor.adaptor.standard.RMISource\n");
		vProperties.addElement("A.C2.ClassName = org.openadaptor.adaptor.standard.FileSink\n");

		return vProperties;
	}

	/**
	 * Host and Service are C1 settings here because the RMI service is the source.
	 */
	public static Vector getRMIServiceAdapterVariables()
	{
		Vector vProperties = new Vector();
		
		vProperties.addElement("A.C1.Host");
		vProperties.addElement("A.C1.Service");
		
		return vProperties;
	}

	// These configuration properties will be used when the user selects a Flat File
	// as the data source, but when sending the data to a remote system.  The remote 
	// system in this case is an RMI service.
	public static Vector getRMISendDataToRemoteInterfaceProperties()
	{
		Vector vProperties = new Vector();
		vProperties.addElement("A.Component1.Name = C1\n");
		vProperties.addElement("A.Component2.Name = C2\n");
		vProperties.addElement("A.C1.LinkTo1 = C2\n");
		vProperties.addElement("A.C1.ClassName = org.openadaptor.adaptor.standard.FileSource\n");
		vProperties.addElement("A.C2.ClassName = org.openadaptor.adaptor.standard.RMISink\n");
		return vProperties;
	}

	/**
	 * The same variables as the RMI source, but set on C2, because here the RMI service is the
	 * sink.
	 */
	public static Vector getRMISendDataToRemoteInterfaceVariables()
	{
		Vector vProperties = new Vector();
		
		// The source input filename of the file to be remotely sent.
		vProperties.addElement("A.C1.InputFileName");
		
		// RMI properties
		vProperties.addElement("A.C2.Host");
		vProperties.addElement("A.C2.Service");
		
		return vProperties;
	}

	// These configuration properties will be used when the user selects a Database Adapter
	// import mechanism on the 1st page of the wizard.
	public static Vector getDatabaseExportAdapterProperties(boolean bXMLFormat)
	{
		Vector vProperties = new Vector();
		
		// Logging here is at INFO, while the socket adapter uses TRACE.
		vProperties.addElement("A.Logging.LogSetting1= INFO DEFAULT\n");
		vProperties.addElement("A.Logging.LoggingTimeInfo= false\n");
		vProperties.addElement("A.Logging.LoggingThreadInfo= false\n");
		vProperties.addElement("A.Logging.LoggingPackageInfo= false\n");
		
		vProperties.addElement("A.Component1.Name= C1\n");
		vProperties.addElement("A.Component2.Name= C2\n");
		vProperties.addElement("A.C1.LinkTo1= C2\n");
		vProperties.addElement("A.C1.ClassName= org.openadaptor.adaptor.jdbc.SQLSource\n");
		vProperties.addElement("A.C1.PollPeriod= 1000\n");
		vProperties.addElement("A.C2.ClassName= org.openadaptor.adaptor.standard.FileSink\n");
		
		// When bXMLFormat is true, no string writer and no record delimiter are configured for C2.
		if (!bXMLFormat)
		{
			vProperties.addElement("A.C2.DOStringWriter= org.openadaptor.dostrings.DelimitedStringWriter\n");
			// The Java literal "\\n" writes a backslash and an "n" into the text. The property
			// value is therefore the two characters \n, followed by a real line break.
			vProperties.addElement("A.C2.RecordDelimiter=\\n\n");
			
		}
		
		vProperties.addElement("A.C2.CreateOutputFile= true\n");
		vProperties.addElement("A.C2.WriteMode= overwrite\n");
		
		return vProperties;
	}

	public static Vector getDatabaseExportAdapterVariables()
	{
		Vector vProperties = new Vector();
		vProperties.addElement("A.C1.JdbcUrl");
		vProperties.addElement("A.C1.JdbcDriver");
		vProperties.addElement("A.C1.UserName");
		vProperties.addElement("A.C1.Password");
		vProperties.addElement("A.C1.Database");
		vProperties.addElement("A.C1.SQLString");
		vProperties.addElement("A.C2.OutputFileName");
		
		return vProperties;
	}


}
