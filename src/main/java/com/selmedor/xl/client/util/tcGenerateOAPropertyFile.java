/*
 * Writes an adapter properties file for the adapter type whose integer code is passed to the
 * constructor, along with a table of parameter values. generateAdapter gets the fixed property
 * lines and the list of variable property names that tcOpenAdapterProperties supplies for that
 * type. It works out the target file from the "OutputDir" parameter and appends both sets of lines
 * to it in UTF-8. createRecord turns each variable name into a "name = value" line, reading the
 * value from the same parameter table, so the table must hold every key those names need before
 * generateAdapter is called.
 */
package com.selmedor.xl.client.util;

public class tcGenerateOAPropertyFile {
    public static final int FILE_ADAPTER = 0;
    public static final int JMS_ADAPTER = 1;
    public static final int MQSERIES_ADAPTER = 2;
    public static final int TIBCO_ADAPTER = 3;
    public static final int SOCKET_ADAPTER = 4;
    public static final int RMI_REGISTER_AS_SERVICE_ADAPTER = 5;
    public static final int RMI_SEND_DATA_TO_REMOTE_INTERFACE_ADAPTER = 6;
    public static final int EXPORT_DATA_FROM_DATABASE = 7;

    /**
     * Target file, set again on each generateAdapter call, so it names the file most recently
     * written.
     */
    private java.io.File ioPropsFile;
    /**
     * Holds one of the type constants above; generateAdapter has branches for FILE_ADAPTER,
     * SOCKET_ADAPTER, the two RMI types and EXPORT_DATA_FROM_DATABASE.
     */
    private int ioAdapterType;
    /**
     * Parameter table read by both methods. Only the reference is stored, so changes the caller
     * makes before generateAdapter runs show up in the output.
     */
    private java.util.Hashtable iohParams;

    public tcGenerateOAPropertyFile(java.util.Hashtable hParams, int piAdapterType) {
         try {
             ioAdapterType = piAdapterType;
             iohParams = hParams;
         }
         catch (Exception e) {
             e.printStackTrace();
         }
    }

    /**
     * Drops the first five characters of the variable name and matches the rest against the known
     * parameter keys; the full name stays on the left of the line. For example, a 9-character name
     * ending in "Port" with Port=5000 gives "<name> = 5000\n". Names shorter than five characters
     * throw StringIndexOutOfBoundsException. An unmatched suffix returns "", so nothing is written
     * for it, and a key missing from the table prints as "null".
     */
    private String createRecord(String psElement) {
        String sResult = null;
        String sElement = psElement.substring(5,psElement.length());
        if (sElement.equals("InputFileName")) {
            sResult = psElement +" = "+(String)iohParams.get("InputFileName")+"\n";
        }
        else if(sElement.equals("OutputFileName")) {
            sResult = psElement +" = "+(String)iohParams.get("OutputFileName")+"\n";
        }
        else if (sElement.equals("RecordDelimiter")) {
            // The delimiter is a fixed number rather than a parameter, so this line is the same in
            // every generated file.
            sResult = psElement + " = " + 44 + "\n";
        }
        else if (sElement.equals("NumAttributes")) {
            sResult = psElement + " = " + (String) iohParams.get("NumAttributes") + "\n";
        }
        else if (sElement.equals("Port")) {
            sResult = psElement + " = " + (String) iohParams.get("Port") + "\n";
        }
        else if (sElement.equals("Host")) {
            sResult = psElement + " = " + (String) iohParams.get("Host") + "\n";
        }
        else if (sElement.equals("Service")) {
            sResult = psElement + " = " + (String) iohParams.get("Service") + "\n";
        }
        else if (sElement.equals("JdbcUrl")) {
            sResult = psElement + " = " + (String) iohParams.get("JdbcUrl") + "\n";
        }
        else if (sElement.equals("JdbcDriver")) {
            sResult = psElement + " = " + (String) iohParams.get("JdbcDriver") + "\n";
        }
        else if (sElement.equals("UserName")) {
            sResult = psElement + " = " + (String) iohParams.get("UserName") + "\n";
        }
        else if (sElement.equals("Password")) {
            sResult = psElement + " = " + (String) iohParams.get("Password") + "\n";
        }
        else if (sElement.equals("Database")) {
            sResult = psElement + " = " + (String) iohParams.get("Database") + "\n";
        }
        else if (sElement.equals("SQLString")) {
            sResult = psElement + " = " + (String) iohParams.get("SQLString") + "\n";
        }
        else if (sElement.equals("OutputFileName")) {
            sResult = psElement + " = " + (String) iohParams.get("OutputFileName") + "\n";
        }
        else
            sResult = "";
        return sResult;
    }

    public void generateAdapter()
    throws Exception {
        java.util.Vector vAdapterProperties = null;
        java.util.Vector vVaraibleProperties = null;
        // "OutputDir" may name either a folder or the file itself; a missing key throws
        // NullPointerException from the File constructor.
        java.io.File f = new java.io.File((String)iohParams.get("OutputDir"));
        String sFile = f.toString();
        if (ioAdapterType == 0) {
            vAdapterProperties = com.selmedor.xl.client.util.tcOpenAdapterProperties.getFileAdapterProperties();
            vVaraibleProperties = com.selmedor.xl.client.util.tcOpenAdapterProperties.getFilePropertyVariables();
            // For a folder, a file whose name holds a random number is placed inside it, so
            // repeated runs into one folder normally get separate files; otherwise the path is
            // used as given. For example, OutputDir "/data/out" with x = 42 gives
            // "/data/out/FileAdapter_42.props" where the separator is "/".
            if (f.isDirectory()) {
                java.util.Random r = new java.util.Random();
                int x = r.nextInt();
                x=Math.abs(x);
                // The name is built with the platform's path separator.
                sFile+=java.io.File.separator+"FileAdapter_"+x+".props";
                ioPropsFile=new java.io.File(sFile);
            }
            else
                ioPropsFile=new java.io.File(sFile);
        }
        else if(ioAdapterType == 4) {
            vAdapterProperties = com.selmedor.xl.client.util.tcOpenAdapterProperties.getSocketAdapterProperties();
            vVaraibleProperties = com.selmedor.xl.client.util.tcOpenAdapterProperties.getSocketPropertyVariables();
            if (f.isDirectory()) {
                java.util.Random r = new java.util.Random();
                int x=r.nextInt();
                x=Math.abs(x);
                sFile+=java.io.File.separator+"SocketAdapter_"+x+".props";
                ioPropsFile=new java.io.File(sFile);
            }
            else
                ioPropsFile=new java.io.File(sFile);
        }
        else if(ioAdapterType == 5) {
            vAdapterProperties = com.selmedor.xl.client.util.tcOpenAdapterProperties.getRMIServiceAdapterProperties();
            vVaraibleProperties = com.selmedor.xl.client.util.tcOpenAdapterProperties.getRMIServiceAdapterVariables();
            if (f.isDirectory()) {
                java.util.Random r = new java.util.Random();
                int x=r.nextInt();
                x=Math.abs(x);
                sFile+=java.io.File.separator+"RMIRegServiceAdapter_"+x+".props";
                ioPropsFile=new java.io.File(sFile);
            }
            else
                ioPropsFile=new java.io.File(sFile);
        }
        else if(ioAdapterType == 6) {
            vAdapterProperties = com.selmedor.xl.client.util.tcOpenAdapterProperties.getRMISendDataToRemoteInterfaceProperties();
            vVaraibleProperties = com.selmedor.xl.client.util.tcOpenAdapterProperties.getRMISendDataToRemoteInterfaceVariables();
            if (f.isDirectory()) {
                java.util.Random r = new java.util.Random();
                int x=r.nextInt();
                x=Math.abs(x);
                sFile+=java.io.File.separator+"RMIRemoteInterfaceAdapter_"+x+".props";
                ioPropsFile=new java.io.File(sFile);
            }
            else
                ioPropsFile=new java.io.File(sFile);
        }
        else  if(ioAdapterType == 7) {
            // Only the exact value "FlatFile" passes false to the export property lookup; any
            // other format passes true, and a missing FORMAT key throws NullPointerException here.
            String sFormat = (String)iohParams.get("FORMAT");
            if(sFormat.equals("FlatFile"))
                vAdapterProperties = com.selmedor.xl.client.util.tcOpenAdapterProperties.getDatabaseExportAdapterProperties(false);
                else
                vAdapterProperties = com.selmedor.xl.client.util.tcOpenAdapterProperties.getDatabaseExportAdapterProperties(true);
                vVaraibleProperties = com.selmedor.xl.client.util.tcOpenAdapterProperties.getDatabaseExportAdapterVariables();
                if(f.isDirectory()) {
                java.util.Random r = new java.util.Random();
                int x=r.nextInt();
                x=Math.abs(x);
                sFile+=java.io.File.separator+"DatabaseExportAdapter_"+x+".props";
                ioPropsFile=new java.io.File(sFile);
                } else
            {
                ioPropsFile=new java.io.File(sFile);
            }
        }
        // Mode "rw" creates the file if it does not exist, and seeking to its current length makes
        // every write append, so running again against the same file path adds a second set of
        // lines after the first.
        java.io.RandomAccessFile RF = new java.io.RandomAccessFile(ioPropsFile,"rw");
        RF.seek(RF.length());
        Byte b[] = new Byte[vAdapterProperties.size()];
        // Fixed property strings are written exactly as given, so any line endings must already be
        // inside them; each variable record that follows ends with "\n" from createRecord.
        for (int i=0;i<vAdapterProperties.size();i++) {
            String sElement = (String)vAdapterProperties.elementAt(i);
            RF.write(sElement.getBytes("UTF-8"));
        }
        for (int i=0;i<vVaraibleProperties.size();i++) {
            String sElement = (String)vVaraibleProperties.elementAt(i);
            RF.write(createRecord(sElement).getBytes("UTF-8"));
        }
        RF.close();
    }
}
