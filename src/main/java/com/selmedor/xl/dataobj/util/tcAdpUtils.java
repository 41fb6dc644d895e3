package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataobj.tcADV;
import com.selmedor.xl.orb.dataobj.tcDataBaseIntf;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Utilities for generating Java source code from Adapter definitions in
 * the Xellerate schema.
 *
 * It builds the source text of a generated adapter class and keeps the type tables that decide how
 * adapter variable types are declared and converted. Call initVars before any generator method,
 * since the tables and names are filled in there. It compiles and deletes adapters, builds the
 * Java body of their task tree and loads the task information table; it reads variable, task and
 * adapter metadata from the database, and validates task ordering.
 *
 * Every generator method returns code as a string rather than running it: expressions or
 * statements, and "*ERROR*" stands in for an expression or statement that could not be built, so
 * callers must check for it before emitting code. The output is compiled elsewhere, so every
 * string appended must stay valid Java in the order it is written.
 */
public class tcAdpUtils {
    // Constants
    /**
     * Logger for adapter code generation. This logger is shared by all instances and is used for
     * entry, exit and data trace messages.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Adapters");
    
    private tcDataProvider ioDataProvider;
    private tcOrbServerObject ioOrbServerObject;
    private tcDataBaseIntf ioDataBase;
    
    private int inErrCnt;
    private String isNotesField;
    // Utility Variables
    private String isFileSep;
    
    private String isImportList;
    
    private Vector ivPrimativeTypes;
    private Vector ivObjectTypes;
    private Vector ivOpenAdapterTypes;
    private Vector ivLogicTypes;
    private Vector ivParentLogicTaskTypes;
    private Vector ivUtilityTypes;
    private Vector ivArrayTypes;
    private Vector ivNumericLiteralTypes;
    private Vector ivTaskTypes;
    private Vector ivNumericTypes;
    private Vector vPersObjUsed = new Vector();
    private Vector vMethodCode = new Vector();
    private Vector ivImportsAdded = new Vector();

    private Hashtable ihPrimToObj;
    private Hashtable ihObjToPrim;
    // Internal Structures
    /**
     * A set of adapter variables encapsulated as a Hashtable with the adv_key as the
     * key and a vector describing the variable as the value.
     */
    private Hashtable ihVarInfo = new Hashtable();
    private Hashtable ihRunTime = new Hashtable();
    private Hashtable ihTaskInfo = new Hashtable();
    private Hashtable ihTaskInfoByName = new Hashtable();
    // Class Vars
    /**
     * The adpKey of the main adapter.
     */
    private String isADPKey;
    // Adapter name and widely used spacings for the generated code.
    /**
     * The adapter name is embedded as a literal in every generated tcAdapterTaskException. It is
     * not escaped, so it must not contain a double quote.
     */
    private String isAdapterName;
    private String isADPName="";
    /**
     * The adapter type of the main adapter. The value "P" switches generated code to the instance
     * fields ioDataBase and ioDataObject; any other type uses the getter calls.
     */
    private String isAdpType;
    private String isWorkingDir;
    private String isPackageName;
    private String isPackageDir;
    private String isJavaSourceFile;
    private String isTab1;
    private String isTab2;
    /**
     * isTab3 and isTab5 are added after the caller's indent to nest the generated try blocks.
     */
    private String isTab3;
    private String isTab4;
    private String isTab5;
    private String isTab6;
    private String isTab7;
    private String isTab8;
    private String isBody;
    
    /**
     * Marker values for unused slots: -1 for numbers and "" for strings.
     */
    final int NOTUSED = -1;
    final String sNOTUSED = "" ;


    /* INDICES for Task Info */
    //The key of the adapter task (ADT_KEY from the dataset).
    final int ADT_KEY_IDX = 0;

    //The name of the adapter task (ADT_TASKNAME from the dataset).
    final int ADT_NAME_IDX = 1;

    //The type of adapter task (Use the Internal Code - ADT_TYPE from the dataset)
    final int ADT_TYPE_IDX = 2;

    //The return type of the adapter task  (ADP_RETURN_VARIABLE_TYPE)
    final int ADT_RETTYPE_IDX = 3;

    //The name of the method in the adapter task/object (ADT_JAVA_METHOD_NAME)
    final int ADT_METHODNAME_IDX = 4;

    //The object type of the return value of the adapter task.or the method (ADT_RETURN_VARIABLE)
    final int ADT_OBJRETTYPE_IDX = 5;

    //The adapter return type's (key - ADV_KEY) from ADV table
    final int ADT_RETTYPEKEY_IDX = 6;

    //The name of the persistant object as found in the persistant factory
    final int ADT_PERSISTS_IDX = 7;

    //The name of the instance name from the ADPAPI table
    final int ADT_INSTNAME_IDX = 8;

    //The API name
    final int ADT_APINAME_IDX = 10;

    //Yes/No field within ADT to indicate if the adapter task is a Web Service API Method
    final int ADT_APIMETHOD_IDX = 11;

    //The parent persistant object (ADP_PARENT)
    final int ADT_PARENTPERSISTS_IDX = 12;

    //The Resource location (URL) from ADPROCESSESLOB (RLO_URL)
    final int ADT_APIURL_IDX = 13;

    //The JAR file of the resource location
    final int ADT_JARFILE_IDX = 14;

    //The Resource Location Key (RLO Key) Used to get the URL and the JAR file
    final int ADT_RLOKEY_IDX = 15;

    //The Key of the Parent is the parent task it has one.
    final int ADT_ADJPARENTKEY_IDX = 16;


    /* INDICES for Variable Info */
    //The key of the variable (ADV_KEY from the dataset).
    final int ADV_KEY_IDX = 0;

    //The name of the variable (ADV_VARIABLE_NAME from the dataset).
    final int ADV_NAME_IDX = 1;

    //The type of the variable (ADV_VARIABLE_TYPE from the dataset).
    final int ADV_TYPE_IDX = 2;
    /**
     * The three mapping indices continue the variable info layout that starts at ADV_KEY_IDX.
     */
    final int ADV_MAPTO_IDX = 3;
    final int ADV_MAPQUALIFIER_IDX = 4;
    final int ADV_MAPVALUE_IDX = 5;

    /* INDICES for the different types of persistant methods found for a task */
    //The name of the persistant object as found in the persistant factory
    final int ADJ_PERSITS_IDX = 0;

    //The name of the instance name from the ADPAPI table
    final int ADJ_INST_IDX = 1;

    //The Java object name of the persistant object. (ATP_JAVA_OBJECT) 
    final int ADJ_APINAME_IDX = 3;

    //The method name. (ATP_JAVA_METHOD)
    final int ADJ_METHOD_IDX = 4;

    //The parent persistant object (ADP_PARENT)
    final int ADJ_PARPERSISTS_IDX = 5;

    //The Resource location (URL) from ADPROCESSESLOB (RLO_URL)
    final int ADJ_RLOURL_IDX = 6;

    //The JAR file of the resource location
    final int ADJ_JARFILE_IDX = 7;

    //The Resource Location Key (RLO Key) Used to get the URL and the JAR file
    final int ADJ_RLOKEY_IDX = 8;

    //The Key of the Parent is the parent task it has one.(ATP_PARENT_KEY)
    final int ADJ_PARENTKEY_IDX = 9;

    //The Adapter task key (ADT_KEY)
    final int ADJ_ADTKEY_IDX = 10;
	
    // Number of indexes for the Adapter Dependent Schema
    final int ADS_IDX_CNT = 6;
	
    //The Schema Variable Name
    final int ADS_NAME_IDX=0;

    //The Schema Variable Server Key
    final int ADS_SVRKEY_IDX=1;

    //The Schema Variable Server Name
    final int ADS_SVRNAME_IDX=2;

    //The Schema Variable from the server
    final int ADS_SVRVAR_IDX=3;

    //The Schema Variable from Schema/UD table.
    final int ADS_SCHEMA_IDX=4;

    //The Schema Variable
    final int ADS_SCHEMAVAR_IDX=5;

    private boolean ibContainsOATask=false;
    private boolean ibContainsWSTask=false;
    //The Adapter Return variable has been used
    private boolean ibAdapterReturnUsed=false;
    /**
     * Starts true; this class contains no code that changes it.
     */
    private boolean ibDataProvider = true;
    private boolean bStandAloneAdapter = false;



    private final boolean ibDebug = false;

	public tcAdpUtils(tcDataProvider poDataProvider, tcOrbServerObject poOrbServerObject, String psADPKey)
	{
		super();
		isADPKey = psADPKey;
		inErrCnt = 0;
		isNotesField = "";
		ivTaskTypes = new Vector();
		ivNumericTypes = new Vector();
		ivLogicTypes = new Vector();
		ivParentLogicTaskTypes = new Vector();
		ivUtilityTypes = new Vector();
		// Tab strings for indenting generated source, where isTabN holds N tab characters.
		isTab1 = "\t";
		isTab2 = "\t\t";
		isTab3 = "\t\t\t";
		isTab4 = "\t\t\t\t";
		isTab5 = "\t\t\t\t\t";
		isTab6 = "\t\t\t\t\t\t";
		isTab7 = "\t\t\t\t\t\t\t";
		isTab8 = "\t\t\t\t\t\t\t\t";
		isBody="";
		ioDataProvider = poDataProvider;
		ioOrbServerObject = poOrbServerObject;
		// The platform file separator is read once when the object is created and used for all
		// later path building.
		isFileSep = System.getProperty("file.separator");
	}

	//Maps a variant type code to its column type name.
    private String getColumnTypeFromVariant(int piVarType)
    {
        // Codes 1 to 12 map to type names; any other code returns "", which callers must treat as
        // unknown.
        switch (piVarType)
        {
            case 1:
                return "Boolean";
            case 2:
                return "Byte";
            case 3:
                return "ByteArray";
            case 4:
                return "Date";
            case 5:
                return "Double";
            case 6:
                return "Float";
            case 7:
                return "Int";
            case 8:
                return "Long";
            case 9:
                return "Short";
            case 10:
                return "String";
            case 11:
                return "Time";
            case 12:
                return "Timestamp";
            default:
                return "";
        }
    }

    public void DEBUG(String psMsg)
    {
    }

    /**
     * Every error raises the count and adds a line to the notes text, so notes grow with each call
     * and are never cleared here.
     */
    public void ERROR(String psMsg)
    {
        inErrCnt++;
        isNotesField = isNotesField + psMsg + "\n";
        logger.error("\nERROR: " + psMsg);
    }

    private String replaceSeperator(String psString)
    {
        CharArrayWriter lcArrayWriter = new CharArrayWriter();
        int inBufLen;
        int inCharLead;
        String lcBuffer = psString;

        // Doubles every backslash so a path can be placed inside a Java string literal in
        // generated source, e.g. C:\a becomes C:\\a.
        for(inCharLead = 0, inBufLen = lcBuffer.length(); inCharLead < inBufLen; inCharLead++)
            if(lcBuffer.charAt(inCharLead) == '\\')
            {
                lcArrayWriter.write(lcBuffer.charAt(inCharLead));
                lcArrayWriter.write(lcBuffer.charAt(inCharLead));
            } else
            {
                lcArrayWriter.write(lcBuffer.charAt(inCharLead));
            }

        return lcArrayWriter.toString();
    }

    private String replaceTab(String psString)
    {
        CharArrayWriter lcArrayWriter = new CharArrayWriter();
        int inBufLen;
        int inCharLead;
        String lcBuffer = psString;

        // Each tab becomes two spaces, so the text grows by one character per tab.
        for(inCharLead = 0, inBufLen = lcBuffer.length(); inCharLead < inBufLen; inCharLead++)
            if(lcBuffer.charAt(inCharLead) == '\t')
            {
                lcArrayWriter.write(' ');
                lcArrayWriter.write(' ');
            } else
            {
                lcArrayWriter.write(lcBuffer.charAt(inCharLead));
            }

        return lcArrayWriter.toString();
    }

    //This method takes a object type variable and converts the object value to it's primative counterpart. 
    //
    private String getPrimValFromObjVariable(String psObjVariable, String psObjDataType)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getPrimValFromObjVariable") );        
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/getPrimValFromObjVariable", "psObjDataType", psObjDataType) );        

        // Returns a Java expression to be pasted into generated source, not a value. For example,
        // variable x of type Integer gives "x.intValue()". Type names are matched
        // case-insensitively.
        if(psObjDataType.equalsIgnoreCase("Boolean"))
            return psObjVariable + ".booleanValue()";
        if(psObjDataType.equalsIgnoreCase("Integer"))
            return psObjVariable + ".intValue()";
        if(psObjDataType.equalsIgnoreCase("Float"))
            return psObjVariable + ".floatValue()";
        // A string variable is returned as is, with no conversion call added.
        if(psObjDataType.equalsIgnoreCase("string"))
            return psObjVariable;
        if(psObjDataType.equalsIgnoreCase("Byte"))
            return psObjVariable + ".byteValue()";
        if(psObjDataType.equalsIgnoreCase("Character"))
            return psObjVariable + ".charValue()";
        if(psObjDataType.equalsIgnoreCase("Double"))
            return psObjVariable + ".doubleValue()";
        if(psObjDataType.equalsIgnoreCase("Long"))
            return psObjVariable + ".longValue()";
        if(psObjDataType.equalsIgnoreCase("Short"))
            return psObjVariable + ".shortValue()";
        // Date is turned into text with toLocaleString, so the output depends on the server
        // locale. Timestamp uses toString.
        if(psObjDataType.equalsIgnoreCase("Date"))
            return psObjVariable + ".toLocaleString()";
        if(psObjDataType.equalsIgnoreCase("Timestamp"))
            return psObjVariable + ".toString()";

        logger.error( LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getPrimValFromObjVariable", "Unrecognized type: " + psObjDataType));                

        logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getPrimValFromObjVariable") );      
        
        // "*ERROR*" is returned as text and not thrown, so an unknown type ends up in the
        // generated source and shows up when that source is compiled. The LeftMethod debug line is
        // written only on this path.
        return "*ERROR*";
    }

    //This method takes a object value and converts it to it's primative counterpart. 
    //
    private String getPrimValFromObjVal(String psObjValue, String psObjDataType)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getPrimValFromObjVal"));            
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/getPrimValFromObjVal", "psObjDataType", psObjDataType));                
        if(psObjDataType.equalsIgnoreCase("Boolean") || psObjDataType.equalsIgnoreCase("java.lang.Boolean"))
            return "((Boolean)" + psObjValue + ").booleanValue()";

        if(psObjDataType.equalsIgnoreCase("Integer") || psObjDataType.equalsIgnoreCase("java.lang.Integer"))
            return "((Integer)" + psObjValue + ").intValue()";
        // The primitive names int and char are accepted along with the wrapper names, since a
        // primitive value reaches the generated code boxed as its wrapper.
        if (psObjDataType.equalsIgnoreCase("int"))
            return "((Integer)" + psObjValue + ").intValue()";
        if(psObjDataType.equalsIgnoreCase("Float") || psObjDataType.equalsIgnoreCase("java.lang.Float"))
            return "((Float)" + psObjValue + ").floatValue()";
        // This check and the one below both produce the same trimmed toString() form; because
        // matching ignores case, the second check only adds the java.lang.String spelling.
        if(psObjDataType.equalsIgnoreCase("string"))
            return psObjValue + ".toString().trim()";
        if(psObjDataType.equalsIgnoreCase("String") || psObjDataType.equalsIgnoreCase("java.lang.String"))
            return psObjValue + ".toString().trim()";
        if(psObjDataType.equalsIgnoreCase("Byte") || psObjDataType.equalsIgnoreCase("java.lang.Byte"))
            return "((Byte)" + psObjValue + ").byteValue()";
        if(psObjDataType.equalsIgnoreCase("Character") || psObjDataType.equalsIgnoreCase("java.lang.Character"))
            return "((Character)" + psObjValue + ").charValue()";
        if (psObjDataType.equalsIgnoreCase("char"))
            return "((Character)" + psObjValue + ").charValue()";
        if(psObjDataType.equalsIgnoreCase("Double") || psObjDataType.equalsIgnoreCase("java.lang.Double"))
            return "((Double)" + psObjValue + ").doubleValue()";
        if(psObjDataType.equalsIgnoreCase("Long") || psObjDataType.equalsIgnoreCase("java.lang.Long"))
            return "((Long)" + psObjValue + ").longValue()";
        if(psObjDataType.equalsIgnoreCase("Short") || psObjDataType.equalsIgnoreCase("java.lang.Short"))
            return "((Short)" + psObjValue + ").shortValue()";
        if(psObjDataType.equalsIgnoreCase("Date") || psObjDataType.equalsIgnoreCase("java.util.Date"))
            return "((Date)" + psObjValue + ").toLocaleString()";
        if(psObjDataType.equalsIgnoreCase("Timestamp") || psObjDataType.equalsIgnoreCase("java.sql.Timestamp"))
            return "((Timestamp)" + psObjValue + ").toString()";

        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getPrimValFromObjVal", "Unrecognized type: " + psObjDataType));                
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getPrimValFromObjVal"));            
        return "*ERROR*";

    }

    //This method takes a primitive and creates a new object value from it.
    private String createObjValFromPrimVal(String psPrimVal, String psPrimType)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/createObjValFromPrimVal"));            
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/createObjValFromPrimVal", "Prim Type", psPrimType));            
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/createObjValFromPrimVal", "Prim Val", psPrimVal));            
       
        String lcObjValue;
        String lcObjType = toObjectType(psPrimType);

        // The "Null" type yields the literal null no matter what psPrimVal holds. The object type
        // is looked up before this check, so toObjectType must accept "Null".
        if(psPrimType.equalsIgnoreCase("Null"))
            return "null";

        // Date values go through initDate in the generated code instead of a constructor, so the
        // raw value is quoted as a string literal, e.g. 01/02/2003 becomes initDate("01/02/2003").
        if(lcObjType.equals("Date"))
            lcObjValue = "initDate(\"" + psPrimVal + "\")";
        else
        {
            String lcObjContents;
            lcObjContents = createObjConsValFromPrim(psPrimVal, psPrimType);
            lcObjValue = "new " + lcObjType + "(" + lcObjContents + ")";
        }

        DEBUG("Leaving createObjValFromPrimVal. Return Val = " + lcObjValue);  

        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/createObjValFromPrimVal", "Return Val", lcObjValue));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/createObjValFromPrimVal"));
        return lcObjValue;
    }

    //This method takes a primitive variable and creates a new object value from it.
    private String createObjValFromPrimVar(String psObjVar, String psPrimType)
    {
        String lcObjValue;

        String lcObjType = toObjectType(psPrimType);

        // A java.sql.Date is built from the epoch millis of the source variable through getTime();
        // every other object type takes the variable directly as its single constructor argument.
        if(lcObjType.equals("java.sql.Date"))
            lcObjValue = "new " + lcObjType + "(" + psObjVar + ".getTime())";
        else
            lcObjValue = "new " + lcObjType + "(" + psObjVar + ")";

        return lcObjValue;
    }

    //This method takes a java object and casts it to the specified data type.
    private String castObject(String psObjectName, String psObjDataType)
    {
        // Produces source text only, e.g. ("o", "String") gives "(String)o"; nothing is checked at
        // this point.
        return "(" + psObjDataType + ")" + psObjectName;
    }

	//This method gets the parameter types as specified in the database and puts them into a string.
	private String getParamTypes(String psTaskKey, String psMethodType)
	{
	    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getParamTypes"));            
		String lcParamTypes = "";

        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/getParamTypes", "Task Key", psTaskKey));

        try
        {
            tcDataSet loDataSet = new tcDataSet();

            //Escape quotes so the method type stays inside its SQL literal
            String lcMethodType = psMethodType == null ? null : psMethodType.replace("'", "''");

            //The task key is a numeric key and is written into the query as a number
            String lcTaskKey = String.valueOf(Long.parseLong(psTaskKey.trim()));

            // The task key is parsed with Long.parseLong before it reaches the query, so a
            // non-numeric key throws NumberFormatException; the catch below then logs it and
            // returns "", the same result as a task with no parameters.
            loDataSet.setQuery(getDataBase(), "select * from atp where adt_key = " + lcTaskKey + " and atp_java_method_type = '" + lcMethodType + "' and atp_in_out_flag = 'Input' and atp_parent_key is null order by atp_sequence");

            loDataSet.executeQuery();

            // An empty result returns "" rather than null, so callers can splice the value
            // straight into generated source.
            if(loDataSet.getRowCount() == 0)
            {
                logger.debug( LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/getParamTypes", "There were no constructor parameters types found for task. ADT_KEY = " + psTaskKey) );
    
                return "";
            }

            logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/getParamTypes", loDataSet.getRowCount() + " constructor param types found for Task. ADT_KEY = " + psTaskKey) );

            for(int i = 0; i < loDataSet.getRowCount(); i++)
            {
                loDataSet.goToRow(i);

                String lcObjClassName = "";

                //Get the object type
                String lcParamType = loDataSet.getString("atp_type");

                // atp_type is trimmed because padded column values would otherwise fail the type
                // checks and fall through to Class.forName with trailing spaces.
                lcParamType = lcParamType.trim();

                // STRING is matched case-insensitively and always written as String.class. Known
                // Java object, primitive and array types use a .class literal, and any other name
                // is resolved at run time by Class.forName in the generated code.
                if(lcParamType.equalsIgnoreCase("STRING"))
                    lcObjClassName = "String.class";
                else if(isJavaObjectType(lcParamType) || isPrimativeType(lcParamType) || isArrayType(lcParamType))
                    lcObjClassName = lcParamType + ".class";
                else
                    lcObjClassName = "Class.forName(\"" + lcParamType + "\")";

                // Builds a comma-separated list in atp_sequence order, e.g. rows "STRING", "int",
                // "com.x.Foo" give "String.class, int.class, Class.forName(\"com.x.Foo\")". The
                // order must match the constructor or method signature the generated code looks
                // up.
                if(i == 0)
                    lcParamTypes = lcObjClassName;
                else
                    lcParamTypes = lcParamTypes + ", " + lcObjClassName;
            }

        }
        catch(Exception loEx)
        {
            logger.error( LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getParamTypes", loEx.getMessage()) , loEx);
            return "";
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getParamTypes"));            
        return lcParamTypes;
	}


    private void initTypes()
    {
    
    	// Primitive Java Types
    	ivPrimativeTypes = new Vector();
    	ivPrimativeTypes.addElement("boolean");
    	ivPrimativeTypes.addElement("byte");
    	ivPrimativeTypes.addElement("char");
    	ivPrimativeTypes.addElement("double");
    	ivPrimativeTypes.addElement("float");
    	ivPrimativeTypes.addElement("int");
    	ivPrimativeTypes.addElement("long");
    	ivPrimativeTypes.addElement("short");
    	
    	// Java Object Types
    	ivObjectTypes = new Vector();
    	ivObjectTypes.addElement("java.lang.Boolean");
    	ivObjectTypes.addElement("Boolean");
    	ivObjectTypes.addElement("java.lang.Byte");
    	ivObjectTypes.addElement("Byte");
    	ivObjectTypes.addElement("java.lang.Character");
    	ivObjectTypes.addElement("Character");
    	ivObjectTypes.addElement("java.lang.Double");
    	ivObjectTypes.addElement("Double");
    	ivObjectTypes.addElement("java.lang.Float");
    	ivObjectTypes.addElement("Float");
    	ivObjectTypes.addElement("java.lang.Integer");
    	ivObjectTypes.addElement("Integer");
    	ivObjectTypes.addElement("java.lang.Long");
    	ivObjectTypes.addElement("Long");
    	ivObjectTypes.addElement("java.lang.Short");
    	ivObjectTypes.addElement("Short");
    	ivObjectTypes.addElement("java.util.Date");
    	ivObjectTypes.addElement("Date");
    	ivObjectTypes.addElement("java.lang.Vector");
    	ivObjectTypes.addElement("Vector");
    	ivObjectTypes.addElement("java.lang.Timestamp");
    	ivObjectTypes.addElement("Timestamp");
    	ivObjectTypes.addElement("java.lang.Time");
    	ivObjectTypes.addElement("java.lang.String");
    	ivObjectTypes.addElement("String");
    	ivObjectTypes.addElement("string");
    	ivObjectTypes.addElement("Time");
    	ivObjectTypes.addElement("Object");
    	ivObjectTypes.addElement("java.lang.Object");
    	ivObjectTypes.addElement("java.sql.Date");
    	ivObjectTypes.addElement("com.selmedor.xl.dataobj.tcDataSet");
        ivObjectTypes.addElement("tcDataSet");
        ivObjectTypes.addElement("Thor.API.tcResultSet");
        ivObjectTypes.addElement("tcResultSet");
    	
    	// Data Map of Primative to Wrapper Types
    	ihPrimToObj = new Hashtable();
    	ihPrimToObj.put("boolean", "Boolean");
    	ihPrimToObj.put("byte", "Byte");
    	ihPrimToObj.put("char", "Character");
    	ihPrimToObj.put("double", "Double");
    	ihPrimToObj.put("float", "Float");
    	ihPrimToObj.put("int", "Integer");
    	ihPrimToObj.put("long", "Long");
    	ihPrimToObj.put("short", "Short");
    	ihPrimToObj.put("string", "String");
        ihPrimToObj.put("String", "String");

    	 // Data Map of Wrapper to Primitive Types
    	ihObjToPrim = new Hashtable();
    	ihObjToPrim.put("Boolean", "boolean");
    	ihObjToPrim.put("java.lang.Boolean", "boolean");
    	ihObjToPrim.put("Byte", "byte");
    	ihObjToPrim.put("java.lang.Byte", "byte");
    	ihObjToPrim.put("Character", "char");
    	ihObjToPrim.put("java.lang.Character", "char");
    	ihObjToPrim.put("Double", "double");
    	ihObjToPrim.put("java.lang.Double", "double");
    	ihObjToPrim.put("Float", "float");
    	ihObjToPrim.put("java.lang.Float", "float");
    	ihObjToPrim.put("Integer", "int");
    	ihObjToPrim.put("java.lang.Integer", "int");
    	ihObjToPrim.put("Long", "long");
    	ihObjToPrim.put("java.lang.Long", "long");
    	ihObjToPrim.put("Short", "short");
    	ihObjToPrim.put("java.lang.Short", "short");
    	ihObjToPrim.put("String", "String");
    	ihObjToPrim.put("java.lang.String", "String");
    	ihObjToPrim.put("string", "String");
    	
    	// Open Adapter Tasks List
    	ivOpenAdapterTypes = new Vector();
    	ivOpenAdapterTypes.addElement("JMS");
    	ivOpenAdapterTypes.addElement("MQ Series");
    	ivOpenAdapterTypes.addElement("Tibco");
    	ivOpenAdapterTypes.addElement("JDBC");
    	ivOpenAdapterTypes.addElement("RMI");
    	ivOpenAdapterTypes.addElement("Socket");

        // Logic Task Types
    	ivLogicTypes.addElement("LOGIC_IF_TASK");
    	ivLogicTypes.addElement("LOGIC_ELSE_TASK");
    	ivLogicTypes.addElement("LOGIC_ELSE_IF_TASK");
    	ivLogicTypes.addElement("LOGIC_FOR_TASK");
    	ivLogicTypes.addElement("LOGIC_WHILE_TASK");
    	ivLogicTypes.addElement("LOGIC_BREAK_TASK");
    	ivLogicTypes.addElement("LOGIC_RETURN_TASK");
    	ivLogicTypes.addElement("LOGIC_CONTINUE_TASK");
            
        // Parent Logic Task Types
    	ivParentLogicTaskTypes = new Vector();
    	ivParentLogicTaskTypes.addElement("LOGIC_IF_TASK");
    	ivParentLogicTaskTypes.addElement("LOGIC_ELSE_TASK");
    	ivParentLogicTaskTypes.addElement("LOGIC_ELSE_IF_TASK");
    	ivParentLogicTaskTypes.addElement("LOGIC_FOR_TASK");
    	ivParentLogicTaskTypes.addElement("LOGIC_WHILE_TASK");
            
    	// Array Types
    	ivArrayTypes = new Vector();
    	ivArrayTypes.addElement("String[]");
    	ivArrayTypes.addElement("boolean[]");
    	ivArrayTypes.addElement("int[]");
    	ivArrayTypes.addElement("char[]");
    	ivArrayTypes.addElement("short[]");
    	ivArrayTypes.addElement("double[]");
    	ivArrayTypes.addElement("float[]");
    	ivArrayTypes.addElement("byte[]");
    	ivArrayTypes.addElement("long[]");
    	ivArrayTypes.addElement("Date[]");
            
        // Valid Task Types
    	ivTaskTypes.add("JAVA");
    	ivTaskTypes.add("LOGIC");
    	ivTaskTypes.add("UTILITY");
    	ivTaskTypes.add("JDBC");
                        
    	// Numeric Type
    	ivNumericTypes.addElement("Double");
    	ivNumericTypes.addElement("Float");
    	ivNumericTypes.addElement("Integer");
    	ivNumericTypes.addElement("Long");
    	ivNumericTypes.addElement("Short");
    	ivNumericTypes.addElement("Byte");
    	ivNumericTypes.addElement("double");
    	ivNumericTypes.addElement("float");
    	ivNumericTypes.addElement("int");
    	ivNumericTypes.addElement("long");
    	ivNumericTypes.addElement("short");
    	ivNumericTypes.addElement("byte");
    }

    /**
     * Matches on the simple class name. Example: "java.lang.Integer" becomes "Integer" and is
     * numeric. "java.sql.Date" becomes "Date" and is not.
     */
    private boolean isNumericType(String psType)
    {
    	int nIdx;
    	String sType = psType;
        
    	// Strip off any path information...
    	nIdx = psType.lastIndexOf(".");
    	// A dot at position 0 is not treated as a separator, so ".int" stays ".int" and does not
    	// match.
    	if (nIdx > 0)
        {
            sType = psType.substring(nIdx+1, psType.length());
        } 

    	DEBUG("IsNumericType:: Type = "+sType);
    	return(ivNumericTypes.contains(sType));        
    }
    
    private boolean isPrimativeType(String psType)
    {
    	return(ivPrimativeTypes.contains(psType));
    }

    /**
     * Any name ending in "[]" counts, even one that is not in the list, such as "Object[]".
     */
    private boolean isArrayType(String psType)
    {
        if ((psType.endsWith("[]")) || (ivArrayTypes.contains(psType)))
            return(true);
        else
            return(false);
    }

    private boolean isDBReferenceType(String psType)
    {
        if (psType.equals("com.selmedor.xl.dataaccess.tcDataProvider"))
            return(true);
        else
            return(false);
    }

    private boolean isJavaObjectType(String psType)
    {
    	// Both short and fully qualified names are listed because lookups are exact and
    	// case-sensitive. "string" is listed alongside "String" for the same reason.
    	return(ivObjectTypes.contains(psType));
    }

    /**
     * Empty input logs an error and returns null. Any spelling of "String" returns "String".
     * Listed object types and unknown names come back unchanged, and primitives map to their
     * wrapper.
     */
    private String toObjectType(String psType)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/toObjectType"));
        
        String sobjName;
        
        if (psType.equals(""))
        {
            // Empty type name
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/toObjectType", "Invalid type: null"));
            return(null);
        }
        
        // This check runs before the table lookup, so "STRING" or "sTring" also normalise to
        // "String".
        if (psType.equalsIgnoreCase("String"))
        {
            return("String");
        }
    
       	if (isJavaObjectType(psType))
    	{
    		return(psType);
    	}
    	else
        {
            if (isPrimativeType(psType))
            {
                sobjName = (String)ihPrimToObj.get((Object)psType);
                // Every primitive in the list has a mapping, so this branch is reached only if the
                // two tables drift apart.
                if (sobjName == null)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/toObjectType", 
                    			                            "Unrecognized type: "+psType));
                    return(null);
                }
                return(sobjName);
            }
            else
            {
                 return(psType);
            }
        }
    }

    /**
     * Unlike toObjectType, empty input returns "" here and not null. An unrecognised name is
     * logged and returns null, so callers must check the result.
     */
    private String toPrimType(String psType)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/toPrimType"));

        String sPrimType;
    
        if (psType.equals(""))
        {
            return("");
        }

        if (psType.equals("Object"))
        {
            return("Object");
        }

        // "Date" maps to the SQL date class and not to a primitive. "Object" and "IT Resource"
        // pass through unchanged.
        if (psType.equals("Date"))
        {
            return("java.sql.Date");
        }

        if (psType.equals("IT Resource"))
        {
            return("IT Resource");
        }
    	
        if (isPrimativeType(psType))
    	{
    		return(psType);
        }
        else
        {
            // "String" maps to itself, so strings come through this conversion unchanged instead
            // of becoming null.
            sPrimType = (String)ihObjToPrim.get((Object)psType);
            if (sPrimType == null)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/toPrimType", 
            					                            "Unrecognized type: "+psType));
            }
            return(sPrimType);
        }
    }
    
    private boolean isOpenAdapter(String psAdapter)
    {
        return(ivOpenAdapterTypes.contains(psAdapter));
    }

    /**
     * Returns true at the first element found among the open adapter types. An empty vector
     * returns false.
     */
    private boolean isOpenAdapter(Vector pvAdpTypes)
    {
        Enumeration e = pvAdpTypes.elements();
        while (e.hasMoreElements())
        {
            if (ivOpenAdapterTypes.contains(e.nextElement()))
                return(true);
        }
        return(false);   
    }

    private boolean isLogicTask(String psTaskType)
    {
        return(ivLogicTypes.contains(psTaskType));
    }

    private boolean isUtilityTask(String psTaskType)
    {
        if (psTaskType.equals("UTILITY")) 
            return(true);
        else
            return(false);
    }

    private String genCopyWrite()
    {
		String copyString = "";

		copyString += "/*    Copyright (c) 2001 - 2007, Example Vendor Ltd.  All rights reserved.\n";
		copyString += "*/\n";

		return(copyString);
    }

    /**
     * The order of the output matters: the header comment comes first, then the package statement,
     * then the imports. Java requires the package line to come before any import.
     */
    private String genImportList()
    {
		String importString = "";

		importString += genCopyWrite();

		importString += "package "+isPackageName+";\n";
        
		if (!bStandAloneAdapter)
		{
			importString += "import com.selmedor.xl.dataobj.*;\n";
        importString += "//import com.selmedor.xl.adapterGlue.*;\n";
        importString += "//import com.selmedor.xl.dataobj.tcDataSet;\n";
		}
        // The openadaptor imports are added only when the adapter contains an open adapter task.
        if (ibContainsOATask)
        {
    		importString += "import org.openadaptor.adaptor.RunAdaptor;\n";
            importString += "import org.openadaptor.util.SuperProperties;\n";
        }
   		importString += "import java.io.IOException;\n";
		importString += "import java.util.*;\n";
		importString += "import java.io.FileWriter;\n";
		importString += "import java.io.File;\n";
		importString += "import java.sql.Timestamp;\n";
		importString += "import java.text.DateFormat;\n";
		importString += "import com.selmedor.xl.dataobj.util.tcAdapterTaskException;\n";
		importString += "import com.selmedor.xl.dataobj.util.*;\n";
		importString += "import com.selmedor.xl.dataobj.util.tcJarEntryClassLoader;\n";
		importString += "import com.selmedor.xl.remotemanager.*;\n";
		importString += "import java.rmi.*;\n";
		importString += "import java.net.URL;\n";
		importString += "import java.lang.reflect.Constructor;\n";
		importString += "import java.lang.reflect.Method;\n";
		importString += "import java.lang.reflect.Modifier;\n";
		importString += "import java.lang.reflect.InvocationTargetException;\n";
		importString += "import java.lang.reflect.Field;\n";
		importString += "import java.net.*;\n";

		return(importString);
    }

    /**
     * Type "P" generates a rule generator subclass whose constructor stores the form data. Every
     * other type generates an event subclass named after the adapter's display name.
     */
    private String genProlog()
    {
        String prologString = "";
    
        if (isAdpType.equals("P"))
        {
            prologString += "public class "+isAdapterName+" extends tcBaseRuleGenerator {\n\n";
            prologString += isTab1+"public "+isAdapterName+
                            "(tcDataSet pqFormData, String psMapColumn, int pnFormType, String psSreKey, String psRequestorKey)\n";
            prologString += isTab1+"{\n";
            prologString += isTab1+"  inFormType=pnFormType;\n";
            prologString += isTab1+"  ioFormData=pqFormData;\n";
            prologString += isTab1+"  isColumnName=psMapColumn;\n";
            prologString += isTab1+"  isSreKey=psSreKey;\n";
            prologString += isTab1+"  isRequestorUsrKey=psRequestorKey;\n";
            prologString += isTab1+"  setRuleGeneratorName(\""+isAdapterName+"\");\n";
            prologString += isTab1+"}\n\n";
            prologString += "Hashtable ihTaskRetVals = new Hashtable();\n";
        }
        else
        {
            prologString += "public class "+isAdapterName+" extends com.selmedor.xl.adapterfactory.events.tcAdpEvent {\n";
            prologString += isTab1+"public "+isAdapterName+"() {\n";
            prologString += isTab2+"super();\n";
            prologString += isTab2+"setEventName(\""+isADPName+"\");\n";
            prologString += isTab1+"}\n\n";
            prologString += "Hashtable ihTaskRetVals = new Hashtable();\n";
        }
        
        // Variable declarations are emitted at class level, before implementation(), so the
        // generated method body can refer to them.
        prologString += genAdapterVariables(true);
        prologString += genAdapterVariables(false);
        prologString += genPersistantObjVars();
    
        prologString += isTab1+"\nprotected void implementation() throws Exception {\n";

        // Begin the Try Catch statement
        prologString += "\n"+isTab2+"try {\n\n";
        
        if (isAdpType.equals("P"))
        {
        	// For "P" the generated initAdapter call takes the key, class name and type. Otherwise
        	// it takes only the display name.
        	prologString += isTab2+"if (! initAdapter(\""+isADPKey+"\", \""+isAdapterName+"\", "+
            	                       "\""+isAdpType+"\"))\n";        
        } 
        else
        {
	        prologString += isTab2+"if (! initAdapter(\""+isADPName+"\"))\n";        
	    }

        // The generated if has no braces, so this return is its whole body. Nothing may be emitted
        // between the condition and this line.
        prologString += isTab3+"return;\n";

        // Only "R" adapters get the manual-change check, which makes the generated code return
        // before running when it applies.
        if (isAdpType.equals("R"))
        {
            prologString += "\n"+isTab3+"if (isManualChange())\n";
            prologString += isTab5+"return; // Do not run adapter";
        }
        
        prologString += genRunTimeVariables(7);
                
        prologString += genPersistentConstructors();
                
		return(prologString);
    }

     /**
      * Returns false on an unknown adapter type or on any exception, and callers should not
      * generate code after a false result. The adapter type must be one of "T", "A", "E", "R" or
      * "P".
      */
     public boolean initVars(String psADPKey, String psADPName, String psAdpType, String psSAdpFlag, String psPackage)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/initVars"));
    
        ConfigurationClient cl = ConfigurationClient.getConfigurationClient();
        
        try
        {
            isADPKey = psADPKey.trim();

            // The display name is kept as given, untrimmed. The class name below is built from the
            // trimmed name.
            isADPName = psADPName;
         
            isAdapterName = getName("adp", psADPName.trim());
                    
            isPackageDir = cl.getDirectory("ClassLoading.AdapterDirectory", "adapters").getAbsolutePath();
        
            isJavaSourceFile = isPackageDir+isFileSep+isAdapterName+".java";
            
            isAdpType = psAdpType.trim();

            // Only the exact string "1" marks a stand-alone adapter. Any other value, including
            // "Y" or " 1", leaves it off.
            if (psSAdpFlag.equals("1"))
            {
                bStandAloneAdapter = true;
            }

            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initVars", 
                        "Adapter Name", isAdapterName));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initVars", "Adapter Type", isAdpType));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initVars", "Package Directory", isPackageDir));

            // Determine Package Name
            if (!bStandAloneAdapter)
            {  
                if ((isAdpType.equals("T")) 
                        || (isAdpType.equals("A")))
                {

                    isPackageName = "com.selmedor.xl.adapterGlue.ScheduleItemEvents";
                    
                } else if (isAdpType.equals("E")) {
                		
                		isPackageName = "com.selmedor.xl.adapterGlue";
                		
                } else if (isAdpType.equals("R")) {
        
                		isPackageName = "com.selmedor.xl.adapterGlue";
                    
                } else if (isAdpType.equals("P")) {

                    isPackageName = "com.selmedor.xl.dataobj.rulegenerators";

                } else {
                	
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/initVars", 
                    							"Invalid Type: "+isAdpType));
                    return(false);           
                }
            }
            
            // The type tables are built only after the type check passes, so an invalid type
            // returns before they exist.
            initTypes();
        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/initVars", 
                        e.getMessage()), e);
            return(false);            
        }
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/initVars"));
        return(true);            
    }

    // Generates the adapter names as required
    public static String getName(String psPrefix, String psAdapterName)
    {
    	// Uppercase and remove spaces from psAdapterName
    	String sUppercaseAdapterName = psAdapterName.toUpperCase();
    	// The tokenizer drops runs of spaces as well as leading and trailing ones, so "a  b " and
    	// "A B" both give "AB".
    	StringTokenizer st = new StringTokenizer(sUppercaseAdapterName, " ");
    	String sNormalizedAdapterName = "";
    	while(st.hasMoreTokens())
    	{
    		sNormalizedAdapterName += st.nextToken();
    	}

    	String sReturn = psPrefix+sNormalizedAdapterName;
        return sReturn;
    }

  /**
   * Method for mapping the return value of a Task onto the Adapter return value
   * @param asTask Key of the Task which has to be mapped
   * @param asTabs Tabbing for the generated code
   */
  private boolean mapTaskOutput(String asTask, String asTabs, Vector vParam)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/mapTaskOutput"));
    String lsTaskName = "";
    String lsRetType = "";
    String lsOutMapTo = "";
    String lsMapA = "";
    String lsMapB = "";
    boolean lbOK = true;
    String lsTab = asTabs;
    try
    {
      // getTaskInfo is keyed by a small selector: 4 gives the method name, 3 the return type
      // checked against void, 5 the type passed to setAdpRetVal, 6 the key used to query adm.
      lsTaskName = getTaskInfo(asTask, 4);
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapTaskOutput", "task method name", lsTaskName));
      lsRetType = getTaskInfo(asTask, 3);
      getTaskInfo(asTask, 2);
      if (lsRetType.equals("void"))
      {
        logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/mapTaskOutput", "Return type is void, no return mapping required"));
        return true;
      }
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapTaskOutput", "Task Return Type", lsRetType));
      String lsTask = getTaskInfo(asTask, 6);
      tcDataSet rsCheckOut = new tcDataSet();
      rsCheckOut.setQuery(getDataBase(), "select * from adm where atp_key = " + lsTask);
      rsCheckOut.executeQuery();
      logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/mapTaskOutput", "There are " + rsCheckOut.getRowCount() + " maping entries for the output parameter."));
      if (rsCheckOut.getRowCount() == 0)
      {
        logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/mapTaskOutput", "No output mapping for Task " + lsTaskName));
        return true;
      }
      // Appends to the shared isBody buffer, so this output lands inside the adapter body at the
      // point where the task was parsed.
      isBody = isBody + lsTab + "// Output mapping for Task " + lsTaskName + "\n";
      for (int i = 0; i < rsCheckOut.getRowCount(); i++)
      {
        rsCheckOut.goToRow(i);
        lsOutMapTo = rsCheckOut.getString("adm_map_to").trim();
        logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/mapTaskOutput", "Return Param " + i + ": Map To = " + lsOutMapTo));
        lsMapA = rsCheckOut.getString("adm_map_qualifier").trim();
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapTaskOutput", "Map Qualifier", lsMapA));
        lsMapB = rsCheckOut.getString("adm_map_value").trim();
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapTaskOutput", "Map Value", lsMapB));
        if (lsOutMapTo.equals("Adapter Variables"))
        {
          // Only these three qualifiers produce code; a row mapped to Adapter Variables with any
          // other qualifier is skipped without an error, though a blank-line separator is still
          // appended.
          if ((lsMapA.equals("Return variable")) || (lsMapA.equals("Return variable for Key type")) || (lsMapA.equals("Return variable for Key")))
          {
            String isTaskReturnType = getTaskInfo(asTask, 5);
            // The return value can only be mapped when the task type passes isJavaObjectType;
            // otherwise the whole mapping aborts with false, and any body text already appended
            // stays in isBody.
            if (isJavaObjectType(isTaskReturnType))
            {
              ibAdapterReturnUsed = true;
              // Only P adapters use the one-argument setAdpRetVal; every other type passes the
              // task return type as a second argument. A-type adapters also emit setKeyType or
              // setKeyValue first, depending on the qualifier.
              if (!isAdpType.equals("P"))
              {
                if (isAdpType.equals("A"))
                {
                  if (lsMapA.equals("Return variable for Key type"))
                  {
                    isBody = isBody + lsTab + "setKeyType(ihTaskRetVals.get(\"" + lsTaskName + "\"));";
                  }
                  else
                    if (lsMapA.equals("Return variable for Key"))
                    {
                      isBody = isBody + lsTab + "setKeyValue(ihTaskRetVals.get(\"" + lsTaskName + "\"));";
                    }
                }
                isBody = isBody + lsTab + "setAdpRetVal(ihTaskRetVals.get(\"" + lsTaskName + "\"), \"" + isTaskReturnType + "\");";
              }
              else
              {
                if (isAdpType.equals("P"))
                {
                  isBody = isBody + lsTab + "setAdpRetVal(ihTaskRetVals.get(\"" + lsTaskName + "\"));";
                }
              }
            }
            else
            {
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapTaskOutput", "Task " + lsTaskName + " cannot be mapped to the Adapter return value"));
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapTaskOutput", "Only tasks of type String, Integer, Long, Short, Float or Date can be mapped. Found " + isTaskReturnType));
              return false;
            }
          }
        }
        else
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapTaskOutput", "Unknown Map To for return parameter: " + lsOutMapTo));
          // An unknown Map To does not stop the loop; the remaining rows are still processed and
          // the method returns false at the end.
          lbOK = false;
        }
        isBody = isBody + "\n\n";
      }
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapTaskOutput", e.getMessage()), e);
      return false;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/mapTaskOutput"));
    return lbOK;
  }

  /**
   * This method generates the Java source for an Xellerate Adapter and writes
   * it to the Java source file.
   *
   * @return Returns true on success otherwise false;
   */
  public boolean genXellerateAdapter()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genXellerateAdapter"));
    FileWriter moFW = null;
    PrintWriter moJavaSourceFile = null;
    boolean lbOK = true;
    try
    {
      // The result is discarded.
      padString("", 5);
      tcDataSet rsAdt;
      // The adapter directory (ClassLoading.AdapterDirectory) the source file is written to.
      // Only a single level is created.
      File fIsAdapter = new File(isPackageDir);
      if (!fIsAdapter.exists())
        fIsAdapter.mkdir();
      File moAdapter = new File(isJavaSourceFile);
      if (moAdapter.exists())
      {
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genXellerateAdapter", "file", "Source file already exists ! Deleting"));
        // Any previous source is removed so the FileWriter starts from an empty file rather than
        // leaving stale generated code.
        moAdapter.delete();
      }
      moFW = new FileWriter(moAdapter);
      moJavaSourceFile = new PrintWriter(moFW);
      logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/genXellerateAdapter", "Java source file created : " + isJavaSourceFile));
      // Returning here leaves an empty source file behind; the finally block still closes it.
      if (!initTaskInfo())
        return false;
      isBody = isBody + "\n" + isTab3 + "// Execute Tasks and store results in Hashtable...\n\n";
      rsAdt = new tcDataSet();
      // Only top-level tasks (no parent) are read, ordered by adt_sequence, so the generated calls
      // run in that order. parseTasks receives them with an indent level of 7 and an empty
      // parameter list.
      rsAdt.setQuery(getDataBase(), "select * from adt where adp_key = " + isADPKey + " and adt_parent_key is null order by adt_sequence");
      rsAdt.executeQuery();
      if (rsAdt.getRowCount() == 0)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genXellerateAdapter", "No tasks defined for Adapter : " + isADPName));
        return false;
      }
      // The prolog and import list are built before the tasks are parsed but printed after the
      // body is complete, so the file order is imports, prolog, body.
      String lsProlog = genProlog();
      isImportList = genImportList();
      if (!parseTasks(7, rsAdt, new Vector(), ""))
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genXellerateAdapter", "Error parsing Adapter Tasks for Adapter : " + isADPName));
        return false;
      }
      isBody = isBody + "\n";
      isBody = isBody + isTab2 + "finalizeAdapter();";
      moJavaSourceFile.println(isImportList);
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genXellerateAdapter", "Import List", isImportList));
      moJavaSourceFile.println(lsProlog);
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genXellerateAdapter", "Prolog", lsProlog));
      moJavaSourceFile.println(isBody);
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genXellerateAdapter", "Body", isBody));
      // The catch blocks close the try opened by the prolog. T and A adapters report errors
      // through updateSchItem with status R, R and E adapters call adapterError, and P adapters
      // rethrow. Any other type gets no catch block, which leaves the generated try unclosed.
      if ((isAdpType.equals("T")) || (isAdpType.equals("A")))
      {
        moJavaSourceFile.println("\n" + isTab2 + "} catch (tcAdapterTaskException e) {");
        moJavaSourceFile.println(isTab4 + "e.printStackTrace();");
        moJavaSourceFile.println(isTab4 + "updateSchItem(\"R\", e.getMessage(), e.getReason());");
        moJavaSourceFile.println(isTab4 + "return;");
        moJavaSourceFile.println(isTab2 + "} catch (Exception e) {");
        moJavaSourceFile.println(isTab4 + "e.printStackTrace();");
        moJavaSourceFile.println(isTab4 + "updateSchItem(\"R\", e.getMessage(), getReason(\"\", e));");
        moJavaSourceFile.println(isTab4 + "return;");
        moJavaSourceFile.println(isTab2 + "}\n");
      }
      else
      if ((isAdpType.equals("R")) || (isAdpType.equals("E")))
      {
        moJavaSourceFile.println("\n" + isTab2 + "} catch (tcAdapterTaskException e) {");
        moJavaSourceFile.println(isTab4 + "e.printStackTrace();");
        moJavaSourceFile.println(isTab4 + "adapterError(e);");
        moJavaSourceFile.println(isTab4 + "return;");
        moJavaSourceFile.println(isTab2 + "} catch (Exception e) {");
        moJavaSourceFile.println(isTab4 + "e.printStackTrace();");
        moJavaSourceFile.println(isTab4 + "adapterError(e);");
        moJavaSourceFile.println(isTab4 + "return;");
        moJavaSourceFile.println(isTab2 + "}\n");
      }
      else
      if (isAdpType.equals("P"))
      {
        moJavaSourceFile.println("\n" + isTab2 + "} catch (tcAdapterTaskException e) {");
        moJavaSourceFile.println(isTab4 + "e.printStackTrace();");
        moJavaSourceFile.println(isTab4 + "throw e;");
        moJavaSourceFile.println(isTab2 + "} catch (Exception e) {");
        moJavaSourceFile.println(isTab4 + "e.printStackTrace();");
        moJavaSourceFile.println(isTab4 + "throw e;");
        moJavaSourceFile.println(isTab2 + "}\n");
      }
      // Closes the generated run method; the task methods then follow as class members and the
      // final brace closes the class.
      moJavaSourceFile.println(isTab1 + "}");
      String lsMethods = genTaskMethods();
      if ((lsMethods != null) && (!lsMethods.equals("")))
        moJavaSourceFile.print(lsMethods);
      moJavaSourceFile.println("}");
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genXellerateAdapter", e.getMessage()), e);
      return false;
    }
    finally
    {
      if (moJavaSourceFile != null)
        moJavaSourceFile.close();
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genXellerateAdapter"));
    }
    // Checked after the finally block, so the source file is already written and closed; an
    // adapter of type R or P whose return value was never mapped still fails here even though
    // generation itself succeeded.
    if ((isAdpType.equals("R") || isAdpType.equals("P")) && !ibAdapterReturnUsed)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genXellerateAdapter", "A Rule generator adapter must have the adapter return value mapped. Adapter : " + isADPName));
      return false;
    }
    // inErrCnt is set elsewhere; any counted error fails generation even when every step above
    // returned normally.
    if (inErrCnt > 0 || !lbOK)
      return false;
    return true;
  }

  /**
   * This method generates the Java source for an Open Adaptor Task.
   * @param asTaskKey The adt_key for the Open Adaptor task
   * @return The Java source for the Task, or null on error
   */
  private String genOATask(String asTaskKey, Vector vParam)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genOATask"));
    tcDataSet rsOA;
    String lsTask = "";
    String lsTaskName = "";
    String lsMethodName = "";
    String lsFileName = "";
    try
    {
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genOATask", "Task Key", asTaskKey));
      lsMethodName = getTaskInfo(asTaskKey, 4);
      lsTaskName = getTaskInfo(asTaskKey, 1);
      rsOA = new tcDataSet();
      rsOA.setQuery(getDataBase(), "select * from aoa where adt_key = " + asTaskKey);
      rsOA.executeQuery();
      // Exactly one AOA row is required; both zero rows and duplicate rows are rejected.
      if (rsOA.getRowCount() != 1)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genOATask",
                                               "There must be an entry in the AOA table for an Open Adaptor task. Task Name: " + lsTaskName +
                                               " Adapter Name: " + isADPName));
        return null;
      }
      rsOA.goToRow(0);
      // Emits a private method that takes no parameters and uses the task's method name. It always
      // returns returnVal of an empty string, because oRetVal is never reassigned in the generated
      // code.
      lsTask = "private Object " + lsMethodName + "() throws Exception {\n\n";
      lsTask = lsTask + isTab3 + "SuperProperties props = new SuperProperties();\n";
      lsTask = lsTask + isTab3 + "Object oRetVal = \"\";\n";
      lsTask = lsTask + isTab3 + "String sTaskName = \"" + lsTaskName + "\";\n\n";
      lsTask = lsTask + isTab3 + "try {\n\n";
      lsTask = lsTask + isTab5 + "System.out.println(\"Running Task " + lsTaskName + "\");\n\n";
      // Non-standalone adapters read the configuration text from the database at run time, write
      // it to a temp file in user.dir, load it, and then delete the file. Standalone adapters
      // embed a fixed file path instead.
      if (!bStandAloneAdapter)
      {
        lsTask = lsTask + isTab5 + "tcDataSet moOA = new tcDataSet();\n";
        // P adapters query through the ioDataBase field, while other types use getDataBase().
        if (isAdpType.equals("P"))
          lsTask = lsTask + isTab5 + "moOA.setQuery(ioDataBase, \"select * from aoa where adt_key = " + asTaskKey + "\");\n";
        else
          lsTask = lsTask + isTab5 + "moOA.setQuery(getDataBase(), \"select * from aoa where adt_key = " + asTaskKey + "\");\n";
        lsTask = lsTask + isTab5 + "moOA.executeQuery();\n";
        lsTask = lsTask + isTab5 + "moOA.goToRow(0);\n";
        lsTask = lsTask + isTab5 + "String sPropFileString = moOA.getString(\"aoa_file\").trim();\n";
        lsTask = lsTask + isTab5 + "File f = File.createTempFile(\"OADP\", \".tmp\", new File(System.getProperty(\"user.dir\")));\n";
        lsTask = lsTask + isTab5 + "FileWriter fw = new FileWriter(f);\n";
        lsTask = lsTask + isTab5 + "fw.write(sPropFileString);\n";
        lsTask = lsTask + isTab5 + "fw.close();\n";
        lsTask = lsTask + isTab5 + "String isCfgFileName = f.getPath();\n\n";
      }
      else
      {
        lsFileName = rsOA.getString("aoa_file_name");
        // The path is inserted into a Java string literal, so it goes through replaceSeperator
        // first.
        lsFileName = replaceSeperator(lsFileName);
        lsTask = lsTask + isTab5 + "String isCfgFileName = \"" + lsFileName + "\";\n\n";
      }
      lsTask = lsTask + isTab5 + "System.out.println(\"loading file: \" + isCfgFileName);\n";
      lsTask = lsTask + isTab5 + "props.load(isCfgFileName);\n\n";
      if (!bStandAloneAdapter)
      {
        lsTask = lsTask + isTab5 + "f.delete();\n";
      }
      lsTask = lsTask + isTab5 + "RunAdaptor theAdapter = new RunAdaptor(\"A\", props);\n\n";
      lsTask = lsTask + isTab5 + "theAdapter.run();\n\n";
      lsTask = lsTask + isTab3 + "} catch (Exception e) {\n";
      lsTask = lsTask + isTab5 + "e.printStackTrace();\n";
      // Any failure inside the generated task is rethrown as tcAdapterTaskException carrying the
      // adapter and task names, which the adapter-level catch blocks then handle.
      lsTask = lsTask + isTab5 + "  throw new tcAdapterTaskException(\"" + isAdapterName + "\", \"" + lsTaskName + "\", e.getMessage(), \"\", \"\");\n";
      lsTask = lsTask + isTab3 + "}\n";
      lsTask = lsTask + isTab3 + "return returnVal(oRetVal);\n";
      lsTask = lsTask + "}\n";
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genOATask", e.getMessage()), e);
      return null;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genOATask"));
    return lsTask;
  }

   /*
    * This method returns the source of a Java function that executes a method on a
    * persistent object.
    */
   private String genJavaTaskUsingPersistentConstructor(String asADTID, int aiTabCount, Vector dependents) {
      logger.debug(LoggerMessages.getMessage(
               "EnteredMethodDebug",
               "tcAdpUtils/genJavaTaskUsingPersistentConstructor"));
      logger.debug(LoggerMessages.getMessage(
               "DataMethodDebug",
               "tcAdpUtils/genJavaTaskUsingPersistentConstructor",
               "adtkey", asADTID));

      // Every generated line is prefixed with this padding, and the isTab fields add the deeper
      // levels, so those fields must be set before generation or the source contains "null".
      String lsLeftOffset = padString("", aiTabCount);
      String lsReturnString = "";

      String sTaskName = getTaskInfo(asADTID, 1);
      String lsOperationType = getTaskInfo(asADTID, 2);
      String lsClassName = getTaskInfo(asADTID, 10);
      String lsMethodName = getTaskInfo(asADTID, 11);
      String lsReturnValue = getTaskInfo(asADTID, 3);
      String lsMethodTaskName = getTaskInfo(asADTID, 4);
      String lsObjectType = getTaskInfo(asADTID, 8);
      // Upper-casing is required because the generated field names (cls..., ...consObj) are built
      // from this value and Java identifiers are case sensitive.
      lsObjectType = lsObjectType.toUpperCase();

      lsReturnString += (lsLeftOffset + "private Object " + lsMethodTaskName + "() throws Exception {\n");
      lsReturnString += (lsLeftOffset + isTab3 + "Object oRetVal = \"\";\n\n");
      lsReturnString += (lsLeftOffset + isTab3 + "Object objCons;\n");
      lsReturnString += (lsLeftOffset + isTab3 + "String sTaskName = \"" + sTaskName + "\";\n");
      lsReturnString += (lsLeftOffset + isTab3 + "try {\n\n");
      lsReturnString += (lsLeftOffset + isTab5 + "System.out.println(\"Running " + sTaskName + "\");\n\n");
      lsReturnString += (lsLeftOffset + isTab5 + "//This method uses persistent object \"" + lsObjectType +"\"\n\n");
      lsReturnString += (lsLeftOffset + isTab5 + "// Initialize method \n");
      lsReturnString += (lsLeftOffset + isTab5 + "Class[] moMethodParmTypes = new Class[] {" +
               getParamTypes(asADTID, "method") + "};\n");
      // Vector and array setup must be emitted before moMethodParams, because the parameter list
      // produced by getJavaParms refers to the variables this code declares.
      lsReturnString += (genVectorAndArrayInitCode(isTab5, asADTID, "method", dependents));
      lsReturnString += (lsLeftOffset + isTab5 + "Object[] moMethodParams = new Object[] {" +
               getJavaParms(asADTID, "method_objects", dependents) + "};\n");
      // The class reference is built as "cls" plus the upper-cased object type, so for object type
      // "acct" the source reads clsACCT.getMethod(...); the object type must therefore match the
      // generated field names exactly.
      lsReturnString += (lsLeftOffset + isTab5 + "Method moMethod = " + "cls" + lsObjectType + ".getMethod(\"" +
               lsMethodName + "\", moMethodParmTypes);\n\n");
      lsReturnString += (lsLeftOffset + isTab5 + "// Check for static method \n");
      lsReturnString += (lsLeftOffset + isTab5 + "if (Modifier.isStatic(moMethod.getModifiers()))\n");
      // In the generated code this assignment is the sole body of the if, so for a static method
      // the instance is nulled and invoke ignores it. For instance methods the variable named
      // <OBJECTTYPE>consObj must already exist in the generated class, declared elsewhere with the
      // upper-cased object type as prefix.
      lsReturnString += (lsLeftOffset + isTab6 + lsObjectType + "consObj" + " = null;\n\n");
      lsReturnString += (lsLeftOffset + isTab5 + "// Invoke method \n");
      // A void task still returns oRetVal, whose initial value is an empty string, so the result
      // reported for void methods is returnVal(""), not null.
      if (lsReturnValue.equals("void"))
         lsReturnString += (lsLeftOffset + isTab5 + "moMethod.invoke(" + lsObjectType + "consObj" + ", moMethodParams);\n\n");
      else
         lsReturnString += (lsLeftOffset + isTab5 + "oRetVal = moMethod.invoke(" + lsObjectType + "consObj" + ", moMethodParams);\n\n");
      lsReturnString += (lsLeftOffset + isTab3 + "} catch (Exception e) {\n");
      lsReturnString += (lsLeftOffset + isTab5 + "e.printStackTrace();\n");
      // Reflection wraps exceptions thrown by the target method, so the generated code unwraps
      // InvocationTargetException to report the target's own message rather than the wrapper's.
      lsReturnString += (lsLeftOffset + isTab5 + "if (e instanceof InvocationTargetException) {\n");
      lsReturnString += (lsLeftOffset + isTab6 + "Throwable t = ((InvocationTargetException)e).getTargetException();\n");
      lsReturnString += (lsLeftOffset + isTab6 + "  throw new tcAdapterTaskException(\"" + isAdapterName +
               "\", \"" + sTaskName + "\", t.getMessage(), \"\", \"\");\n");
      lsReturnString += (lsLeftOffset + isTab5 + "} else {\n");
      lsReturnString += (lsLeftOffset + isTab5 + "  throw new tcAdapterTaskException(\"" + isAdapterName +
               "\", \"" + sTaskName + "\", e.getMessage(), \"\", \"\");\n");
      lsReturnString += (lsLeftOffset + isTab5 + "}\n");
      lsReturnString += (lsLeftOffset + isTab3 + "}\n");
      lsReturnString += (lsLeftOffset + isTab3 + "return returnVal(oRetVal);\n");
      lsReturnString += (lsLeftOffset + "}\n");

      logger.debug(LoggerMessages.getMessage(
               "LeftMethodDebug",
               "tcAdpUtils/genJavaTaskUsingPersistentConstructor"));
      return lsReturnString;
   }

   /*
    * This method returns the source of a java function that executes a method on a
    * persistent object returned by the parent adapter task.
    */
   private String genJavaTaskUsingPersistentReturn(String asADTID, int aiTabCount, Vector dependents) {
      logger.debug(LoggerMessages.getMessage(
               "EnteredMethodDebug",
               "tcAdpUtils/genJavaTaskUsingPersistentReturn"));
      logger.debug(LoggerMessages.getMessage(
               "DataMethodDebug",
               "tcAdpUtils/genJavaTaskUsingPersistentReturn",
               "AdtKey", asADTID));
      logger.debug(LoggerMessages.getMessage(
               "DataMethodDebug",
               "tcAdpUtils/genJavaTaskUsingPersistentReturn",
               "Valid Tasks", dependents.toString()));

      String lsLeftOffset = padString("", aiTabCount);
      String lsReturnString = "";

      String sVISTaskName, sTaskName, sAdjParentKey, sAdtKey, sParentTaskMethodName;
      String sClassName, sMethodName, sNumParms, sNumObjInst;
      String sNumPoolParms, sNumPoolMethods, sReturnValue, sMethodTaskName, sObjectType;

      sTaskName = getTaskInfo(asADTID, 1);
      sVISTaskName = getTaskInfo(asADTID, 2);
      sClassName = getTaskInfo(asADTID, 10);
      sMethodName = getTaskInfo(asADTID, 11);
      sReturnValue = getTaskInfo(asADTID, 3);
      sMethodTaskName = getTaskInfo(asADTID, 4);
      sObjectType = getTaskInfo(asADTID, 8).toUpperCase();
      sNumParms = getTaskInfo(asADTID, 7);
      sNumObjInst = getTaskInfo(asADTID, 12);
      sNumPoolParms = getTaskInfo(asADTID, 13);
      sNumPoolMethods = getTaskInfo(asADTID, 14);
      // The result is discarded; only the call itself runs.
      getTaskInfo(asADTID, 15);
      sAdjParentKey = getTaskInfo(asADTID, 16);

      logger.debug(LoggerMessages.getMessage(
               "DataMethodDebug",
               "tcAdpUtils/genJavaTaskUsingPersistentReturn",
               "sAdjParentKey", sAdjParentKey));

      sAdtKey = "";
      try {
         tcDataSet loDS = new tcDataSet();
         // The parent key is concatenated into the SQL text, so it must be a bare numeric key read
         // from the task record, never free text.
         String sQuery = "select * from adj where adj_key = "+ sAdjParentKey;
         loDS.setQuery(getDataBase(), sQuery);
         loDS.executeQuery();

         sAdtKey = loDS.getString("adt_key");

         // The first test that passes decides: getString runs before the row count is checked, and
         // the null test comes after equals(""), so it never guards anything. A parent key of "0"
         // or empty is treated as missing.
         if (loDS.getRowCount() == 0 || sAdtKey.equals("") || sAdtKey == null || sAdtKey.equals("0")) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                     "tcAdpUtils/genJavaTaskUsingPersistentReturn",
                     "Missing API information found for task: " + sTaskName + " Adapter: " + isADPName));
            // The marker is prepended, and the generated method is still appended after it, so
            // callers get "*ERROR*" followed by otherwise normal source rather than an empty
            // result.
            lsReturnString = lsReturnString + "*ERROR*";
         }
      } catch (Exception e) {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                  "tcAdpUtils/genJavaTaskUsingPersistentReturn", e.getMessage()), e);
      }

      sParentTaskMethodName = getTaskInfo(sAdtKey, 4);
      logger.debug(LoggerMessages.getMessage(
               "DataMethodDebug",
               "tcAdpUtils/genJavaTaskUsingPersistentReturn",
               "sParentTaskMethodName", sParentTaskMethodName));

      int liVectorIncrement = 0;

      // Function header, returned value declaration and try block.
      lsReturnString += (lsLeftOffset + "private Object " + sMethodTaskName + "() throws Exception {\n\n");
      lsReturnString += (lsLeftOffset + isTab3 + "Object oRetVal = \"\";\n");
      lsReturnString += (lsLeftOffset + isTab3 + "String sTaskName = \"" + sTaskName + "\";\n\n");
      lsReturnString += (lsLeftOffset + isTab3 + "try {\n\n");
      lsReturnString += (lsLeftOffset + isTab5 + "System.out.println(\"Running " + sMethodTaskName + "\");\n\n");

      // Constructor parameter initialization.
      lsReturnString = lsReturnString + genVectorAndArrayInitCode(isTab5, asADTID, "constructor", dependents);

      // Class and method initialization.
      lsReturnString += (lsLeftOffset + isTab5 + "// Load class \n");
      lsReturnString += (lsLeftOffset + isTab5 + "Class moTargetClass = Class.forName(\"" + sClassName + "\");\n\n");
      lsReturnString += (lsLeftOffset + isTab5 + "// Initialize method \n");
      lsReturnString += (lsLeftOffset + isTab5 + "Class[] moMethodParmTypes = new Class[] {" + getParamTypes(asADTID, "method") + "};\n");
      lsReturnString = lsReturnString + genVectorAndArrayInitCode(isTab5, asADTID, "method", dependents);
      lsReturnString += (lsLeftOffset + isTab5 + "Object[] moMethodParams = new Object[] {" +
               getJavaParms(asADTID, "method_objects", dependents) +
               "};\n");
      lsReturnString += (lsLeftOffset + isTab5 + "Method moMethod = moTargetClass.getMethod(\"" +
               sMethodName + "\", moMethodParmTypes);\n\n");

      // The persistent object is the value returned by the parent task.
      String lsParentObject = "ihTaskRetVals.get(\"" + sParentTaskMethodName + "\")";

      // Generate import lines for required classes import.
      appendImportList(sClassName);

      lsReturnString += (lsLeftOffset + isTab5 + "// Invoke method \n");
      if (sReturnValue.equals("void"))
         lsReturnString += (lsLeftOffset + isTab5 + "moMethod.invoke(" + lsParentObject + ", moMethodParams);\n\n");
      else
         lsReturnString += (lsLeftOffset + isTab5 + "oRetVal = moMethod.invoke(" + lsParentObject + ", moMethodParams);\n\n");
      lsReturnString += (lsLeftOffset + isTab3 + "} catch (Exception e) {\n");
      lsReturnString += (lsLeftOffset + isTab5 + "e.printStackTrace();\n");
      lsReturnString += (lsLeftOffset + isTab5 + "if (e instanceof InvocationTargetException) {\n");
      lsReturnString += (lsLeftOffset + isTab6 + "Throwable t = ((InvocationTargetException)e).getTargetException();\n");
      lsReturnString += (lsLeftOffset + isTab6 + "  throw new tcAdapterTaskException(\"" + isAdapterName + "\", \"" + sTaskName + "\", t.getMessage(), \"\", \"\");\n");
      lsReturnString += (lsLeftOffset + isTab5 + "} else {\n");
      // For other exceptions the generated code tries to read a public field named isMessage by
      // reflection; a non-null value becomes the task error message. If the field is missing, or
      // the value is null, it falls through and throws with e.getMessage() instead.
      lsReturnString += (lsLeftOffset + isTab6 + "try {\n");
      lsReturnString += (lsLeftOffset + isTab7 + "String exClassName = e.getClass().getName();\n");
      lsReturnString += (lsLeftOffset + isTab7 + "Class exCls = Class.forName(exClassName);\n");
      lsReturnString += (lsLeftOffset + isTab7 + "Field msgField = exCls.getField(\"isMessage\");\n");
      lsReturnString += (lsLeftOffset + isTab7 + "String errMsg = (String)msgField.get(e);\n");
      lsReturnString += (lsLeftOffset + isTab7 + "if (errMsg != null) {\n");
      lsReturnString += (lsLeftOffset + isTab8 + "  throw new tcAdapterTaskException(\"" + isAdapterName + "\", \"" + sTaskName + "\", errMsg, \"\", \"\");\n");
      lsReturnString += (lsLeftOffset + isTab7 + "}\n");
      lsReturnString += (lsLeftOffset + isTab6 + "} catch (ClassNotFoundException cnfe) {\n");
      lsReturnString += (lsLeftOffset + isTab7 + "cnfe.printStackTrace();\n");
      lsReturnString += (lsLeftOffset + isTab7 + "  throw new tcAdapterTaskException(\"" + isAdapterName + "\", \"" + sTaskName + "\", e.getMessage(), \"\", \"\");\n");
      lsReturnString += (lsLeftOffset + isTab6 + "} catch (NoSuchFieldException nsfe) {\n");
      lsReturnString += (lsLeftOffset + isTab7 + "nsfe.printStackTrace();\n");
      lsReturnString += (lsLeftOffset + isTab7 + "  throw new tcAdapterTaskException(\"" + isAdapterName + "\", \"" + sTaskName + "\", e.getMessage(), \"\", \"\");\n");
      lsReturnString += (lsLeftOffset + isTab6 + "}\n");
      lsReturnString += (lsLeftOffset + isTab5 + "  throw new tcAdapterTaskException(\"" + isAdapterName + "\", \"" + sTaskName + "\", e.getMessage(), \"\", \"\");\n");
      lsReturnString += (lsLeftOffset + isTab5 + "}\n");
      lsReturnString += (lsLeftOffset + isTab3 + "}\n");
      lsReturnString += (lsLeftOffset + isTab3 + "return returnVal(oRetVal);\n");
      lsReturnString += (lsLeftOffset + "}\n");

      logger.debug(LoggerMessages.getMessage(
               "LeftMethodDebug",
               "tcAdpUtils/genJavaTaskUsingPersistentReturn"));
      return lsReturnString;
   }

    private String genJavaTask(String asAdtKey, int aiNumPreceedingPadding,
        Vector avAdapTaskPersists) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAdpUtils/genJavaTask"));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcAdpUtils/genJavaTask", "AdtKey", asAdtKey));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcAdpUtils/genJavaTask", "valid tasks",
                avAdapTaskPersists.toString()));

        String lsTask = "";
        String lsPad = padString("", aiNumPreceedingPadding);
        String lsTaskName = getTaskInfo(asAdtKey, 1);
        String lsTaskType = getTaskInfo(asAdtKey, 2);
        String lsTaskCls = getTaskInfo(asAdtKey, 10);
        String lsMethodName = getTaskInfo(asAdtKey, 11);
        String lsReturnType = getTaskInfo(asAdtKey, 3);
        String lsJavaMethodName = getTaskInfo(asAdtKey, 4);
        String lsInstName = getTaskInfo(asAdtKey, 8).toUpperCase();
        String lsPersists = getTaskInfo(asAdtKey, 7);
        String lsParentPersists = getTaskInfo(asAdtKey, 12);
        getTaskInfo(asAdtKey, 13);
        String lsJarFile = getTaskInfo(asAdtKey, 14);
        String lsJarFileDirectory = getTaskInfo(asAdtKey, 15);
        String lsTargetName = "";
        boolean lbPersistRetValFound = false;
        String lsAdtType = "xx";
        String lsKeyAdj = getTaskInfo(asAdtKey, 16);

        if ((lsKeyAdj.trim().equals("")) || (lsKeyAdj == null)) {
        } else {
            try {
                tcDataSet aQuery = new tcDataSet();
                aQuery.setQuery(getDataBase(),
                    "SELECT adt_type FROM adt WHERE adt_key=" +
                    "(SELECT adt_key FROM adj WHERE adj_key=" + lsKeyAdj + ")");
                aQuery.executeQuery();
                lsAdtType = aQuery.getString("adt_type");
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAdpUtils/genJavaTask", e.getMessage()), e);
            }
        }

        if (!lsTaskType.equals("UTILITY") && !lsAdtType.equals("XLAPI")) {
            if (!isValidFileOrDirectory(lsJarFileDirectory, lsTaskName, "")) {
                String lsRetureVal = lsTask + lsPad + isTab5 +
                    "// ERROR: Directory not found \n";
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAdpUtils/genJavaTask",
                        "Directory not found " + lsRetureVal));

                return "*ERROR*";
            }
        }

        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcAdpUtils/genJavaTask", "Task Name", lsTaskName));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcAdpUtils/genJavaTask", "sPersists", lsPersists));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcAdpUtils/genJavaTask", "sParentPersists", lsParentPersists));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcAdpUtils/genJavaTask", "sInstName", lsInstName));

        if (lsPersists.equals("1") || lsParentPersists.equals("1")) {
            //when persistent is yes and passing values is Persist_Ret_Val
            if (lsInstName.trim().equalsIgnoreCase("Persist_Ret_Val")) {
                return genJavaTaskUsingPersistentReturn(asAdtKey,
                    aiNumPreceedingPadding, avAdapTaskPersists);
            } else {
                //when persistent is yes and passing values is Constructor
                return genJavaTaskUsingPersistentConstructor(asAdtKey,
                    aiNumPreceedingPadding, avAdapTaskPersists);
            }
        } else {
            //when non persistent
            lsTask = lsTask +
                (lsPad + "private Object " + lsJavaMethodName +
                "() throws Exception {\n\n");
            lsTask = lsTask + (lsPad + isTab3 + "Object oRetVal = \"\";\n");
            lsTask = lsTask + (lsPad + isTab3 + "Object objCons;\n");
            lsTask = lsTask +
                (lsPad + isTab3 + "String sTaskName = \"" + lsTaskName +
                "\";\n\n");

            lsTask = lsTask + (lsPad + isTab3 + "try {\n\n");
            lsTask = lsTask +
                (lsPad + isTab5 + "System.out.println(\"Running " +
                lsJavaMethodName + "\");\n\n");

            // Vector and array initialization for the constructor
            lsTask = lsTask +
                genVectorAndArrayInitCode(isTab5, asAdtKey, "constructor",
                    avAdapTaskPersists);

            lsTask = lsTask + (lsPad + isTab5 + "// Load class \n");

            if (lsTaskType.equals("UTILITY")) {
                lsTask = lsTask +
                    (lsPad + isTab5 + "Class moTargetClass = Class.forName(\"" +
                    lsTaskCls + "\");\n\n");
            } else {
                lsTask = lsTask +
                    (lsPad + isTab5 + "// Initialize URLs\n");
                lsTask = lsTask + ("" + "\n");

                if (lsJarFile.equals("*.class")) {
                    lsTargetName = lsTaskCls;

                    int j = lsTaskCls.indexOf(".class");

                    if (j > -1) {
                        lsTargetName = lsTaskCls.substring(0, j);
                    }

                    if (!isValidFileOrDirectory(lsJarFileDirectory, lsTaskName,
                                lsTargetName + ".class")) {
                        return "*ERROR*";
                    } else {
                        lsTask = lsTask +
                            (lsPad + isTab5 +
                            "ClassLoader moURLClassLoader = tcADPClassLoader.getClassLoader(null);\n");
                        lsTask = lsTask +
                            (lsPad + isTab5 + "Class moTargetClass = Class.forName(\"" +
                            lsTargetName + "\", true, moURLClassLoader);\n\n");
                    }
                } else {
                    if (!isValidFileOrDirectory(lsJarFileDirectory, lsTaskName,
                                lsJarFile)) {
                        return "*ERROR*";
                    } else {
                        lsTask = lsTask +
                            (lsPad + isTab5 +
                            "ClassLoader moURLClassLoader = tcADPClassLoader.getClassLoader(null);\n");
                        lsTask = lsTask +
                            (lsPad + isTab5 + "Class moTargetClass = Class.forName(\"" +
                            lsTaskCls + "\", true, moURLClassLoader);\n\n");
                    }
                }
            }

            lsTask = lsTask +
                (lsPad + isTab5 +
                "System.out.println(\"Target Class = \" + moTargetClass.getName());\n");

            lsTask = lsTask + (lsPad + isTab5 + "// Initialize method \n");

            lsTask = lsTask + (lsPad + isTab5 +
                "Class[] moMethodParmTypes = new Class[] {" +
                getParamTypes(asAdtKey, "method") + "};\n");

            // Object array elements
            lsTask = lsTask +
                genVectorAndArrayInitCode(isTab5, asAdtKey, "method",
                    avAdapTaskPersists);
            lsTask = lsTask + (lsPad + isTab5 +
                "Object[] moMethodParams = new Object[] {" +
                getJavaParms(asAdtKey, "method_objects", avAdapTaskPersists) +
                "};\n");

            lsTask = lsTask +
                (lsPad + isTab5 + "Method moMethod = moTargetClass.getMethod(\"" +
                lsMethodName + "\", moMethodParmTypes);\n\n");

            lsTask = lsTask +
                (lsPad + isTab5 + "// Check for static method \n");
            lsTask = lsTask +
                (lsPad + isTab5 +
                "if (Modifier.isStatic(moMethod.getModifiers()))\n");
            lsTask = lsTask + (lsPad + isTab6 + "objCons = null;\n");
            lsTask = lsTask + (lsPad + isTab5 + "else {\n");

            lsTask = lsTask + (lsPad + isTab6 +
                "// Initialize constructor \n");

            lsTask = lsTask + (lsPad + isTab6 +
                "Object[] maoConstructorArgs = new Object[]{" +
                getJavaParms(asAdtKey, "constructor_objects", avAdapTaskPersists) +
                "};\n");

            lsTask = lsTask + (lsPad + isTab6 +
                "Class[] masConParamTypes = new Class[]{" +
                getParamTypes(asAdtKey, "constructor") + "};\n");

            lsTask = lsTask +
                (lsPad + isTab6 +
                "Constructor moCons = moTargetClass.getConstructor(masConParamTypes);\n");

            lsTask = lsTask +
                (lsPad + isTab6 + "objCons = moCons.newInstance(maoConstructorArgs);\n\n");

            lsTask = lsTask + (lsPad + isTab5 + "}\n\n");

            lsTask = lsTask + (lsPad + isTab5 + "// Invoke method \n");

            if (lsReturnType.equals("void")) {
                lsTask = lsTask +
                    (lsPad + isTab5 +
                    "moMethod.invoke(objCons, moMethodParams);\n\n");
            } else {
                lsTask = lsTask +
                    (lsPad + isTab5 +
                    "oRetVal = moMethod.invoke(objCons, moMethodParams);\n\n");
            }

            if (lbPersistRetValFound) {
                lsTask = lsTask +
                    (lsPad + isTab3 + "} catch (tcAdapterTaskException e) {\n");
                lsTask = lsTask +
                    (lsPad + isTab5 + "e.printStackTrace();\n");
                lsTask = lsTask + (lsPad + isTab5 + "throw e;\n");
            }

            lsTask = lsTask + (lsPad + isTab3 + "} catch (Exception e) {\n");
            lsTask = lsTask +
                (lsPad + isTab5 + "e.printStackTrace();\n");
            lsTask = lsTask +
                (lsPad + isTab5 +
                "if (e instanceof InvocationTargetException) {\n");
            lsTask = lsTask +
                (lsPad + isTab6 +
                "Throwable t = ((InvocationTargetException)e).getTargetException();\n");
            lsTask = lsTask +
                (lsPad + isTab6 + "  throw new tcAdapterTaskException(\"" +
                isAdapterName + "\", \"" + lsTaskName +
                "\", t.getMessage(), \"\", \"\");\n");
            lsTask = lsTask + (lsPad + isTab5 + "} else {\n");
            lsTask = lsTask + (lsPad + isTab6 + "  throw new tcAdapterTaskException(\"" +
                isAdapterName + "\", \"" + lsTaskName +
                "\", e.getMessage(), \"\", \"\");\n");
            lsTask = lsTask + (lsPad + isTab5 + "}\n");
            lsTask = lsTask + (lsPad + isTab3 + "}\n");

            lsTask = lsTask +
                (lsPad + isTab3 + "return returnVal(oRetVal);\n");

            lsTask = lsTask + (lsPad + "}\n");

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcAdpUtils/genJavaTask"));

            return lsTask;
        }
    }

    //Utility
    //Maps variables for accessing the XL API
    //Checks for RESOLVE AT RUNTIME code and handles it if necessary
    private String mapXlApiParameters(String asDataType, String asMapTo,
        String asMapKey1, String asMapKey2, String asAdtKey,
        String asDataObjName, String asDataObjMethod, String asCallerName,
        Vector avAdapTaskPersists) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAdpUtils/mapXlApiParameters"));

        String lsPossibleParam = "";

        if (asMapTo.equals("Resolve at runtime")) {
            logger.debug(LoggerMessages.getMessage("DataInfoDebug",
                    "tcAdpUtils/mapXlApiParameters",
                    "This is a RESOLVE AT RUNTIME variable"));

            if (isPrimativeType(asDataType)) {
                lsPossibleParam = getPrimValFromObjVal(asMapKey2,
                        toObjectType(asDataType));
            } else if (isJavaObjectType(asDataType)) {
                lsPossibleParam = castObject(asMapKey2,
                        toObjectType(asDataType));
            } else if (isStringType(asDataType)) {
                lsPossibleParam = asMapKey2 + ".toString()";
            } else {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAdpUtils/mapXlApiParameters",
                        "mapIt:: Unrecognized data type: " + asDataType));
                lsPossibleParam = "*ERROR*";
            }
        } else if (asMapTo.equals("Adapter Task")) {
            if(asAdtKey.equals("0")){
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpUtils/mapXlApiParameters",
                    asCallerName + ". An adapter task was not selected."));
                    return "*ERROR*";
                    }
            getTaskInfo(asAdtKey, 1);
            String lsTaskKey = getTaskInfo(asAdtKey, 4);
            getTaskInfo(asAdtKey, 2).trim();
            String atpType = "";

            // Get task return type
            try {
                tcDataSet sTaskRetTypeQuery = new tcDataSet();
                sTaskRetTypeQuery.setQuery(getDataBase(),
                    "SELECT atp_type FROM atp WHERE atp.adt_key=" + asAdtKey +" AND " +
                    "atp_in_out_flag='Output'");
                sTaskRetTypeQuery.executeQuery();

                atpType = sTaskRetTypeQuery.getString("atp_type");
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAdpUtils/mapXlApiParameters", e.getMessage()), e);
            }

            //On the Task return value you can only return certain types
            String retObjType = "";
            String retObjVal = "";

            if (atpType.equals("String")) {
                retObjType = "String";
                retObjVal = ".toString()";
            } else if (atpType.equals("Integer") || atpType.equals("int")) {
                retObjType = "Integer";
                retObjVal = ".intValue()";
            } else if (atpType.equals("Float") || atpType.equals("float")) {
                retObjType = "Float";
                retObjVal = ".floatValue()";
            } else if (atpType.equals("Double") || atpType.equals("double")) {
                retObjType = "Double";
                retObjVal = ".doubleValue()";
            } else if (atpType.equals("Long") || atpType.equals("long")) {
                retObjType = "Long";
                retObjVal = ".longValue()";
            } else if (atpType.equals("Boolean") ||
                    atpType.equals("boolean")) {
                retObjType = "Boolean";
                retObjVal = ".booleanValue()";
            } else if (atpType.equals("Byte") || atpType.equals("byte")) {
                retObjType = "Byte";
                retObjVal = ".byteValue()";
            } else if (atpType.equals("Short") || atpType.equals("short")) {
                retObjType = "Short";
                retObjVal = ".shortValue()";
            } else if (atpType.equals("java.util.Map")) {
                retObjType = "java.util.Map";
                retObjVal = "";
            } else if (atpType.equals("java.util.Hashtable")) {
                retObjType = "java.util.Hashtable";
                retObjVal = "";
            } else if (atpType.equals("Thor.API.tcResultSet")) {
                retObjType = "Thor.API.tcResultSet";
                retObjVal = "";
            } else if (atpType.equals("String[]")) {
                retObjType = "String[]";
                retObjVal = "";
            } else if (atpType.equals("long[]")) {
                retObjType = "long[]";
                retObjVal = "";
            } else {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpUtils/mapXlApiParameters",
                    asCallerName + ". Remote task cannot support " + atpType + " type."));
                    return "*ERROR*";
            }

            lsPossibleParam = "((" + retObjType +
                ")ihTaskRetVals.get(\"" + lsTaskKey + "\"))" +
                retObjVal;
        } else if (asMapTo.equalsIgnoreCase("Literal")) {
            if (isPrimativeType(asDataType)) {
                lsPossibleParam = asMapKey2;
            } else if (isStringType(asDataType)) {
                lsPossibleParam = "\"" + asMapKey2 + "\"";
            }
        } else if (asMapTo.equals("Adapter Variables")) {
            lsPossibleParam = mapIt(asDataType, asMapTo, asMapKey1, asMapKey2,
                    asAdtKey, asDataObjName, asDataObjMethod, null,
                    asCallerName, avAdapTaskPersists);
        } else if (asMapTo.equals("Organization Definition") &&
                (!isAdpType.equals("P"))) {
            lsPossibleParam = "getOrganizationInfo(\"" + asMapKey1 + "\", \"" +
                asMapKey2 + "\")";
        } else if (asMapTo.equals("Organization Definition") &&
                isAdpType.equals("P")) {
            lsPossibleParam = "tcAdapterDataMap.getMapper(ioDataObject).getOrganizationInfo(\"" +
                asMapKey1 + "\", \"" + asMapKey2 +
                "\",isOrcKey,isObiKey,inFormType,isRequestorUsrKey)";
        } else if (asMapTo.equals("Process Definition") &&
                (!isAdpType.equals("P"))) {
            lsPossibleParam = "getProcessInfo(\"" + asMapKey1 + "\")";
        } else if (asMapTo.equals("User Definition") &&
                (!isAdpType.equals("P"))) {
            lsPossibleParam = "(" + asDataType + ")getUserInfo(\"" + asMapKey1 +
                "\", \"" + asMapKey2 + "\",\"" + asDataType + "\")";
        } else if (asMapTo.equals("Request Info")) {
            lsPossibleParam = "(" + asDataType + ")getRequestInfo(\"" +
                asMapKey1 + "\", \"" + asMapKey2 + "\",\"" + asDataType + "\")";
        } else if (asMapTo.equals("Requester Info")) {
            lsPossibleParam = "(" + asDataType + ")getRequesterInfo(\"" +
                asMapKey1 + "\", \"" + asMapKey2 + "\",\"" + asDataType + "\")";
        } else if (asMapTo.equals("Request Target User")) {
            lsPossibleParam = "getRequesterUser(\"" + asMapKey1 + "\", \"" +
                asMapKey2 + "\")";
        } else if (asMapTo.equals("Request Target Organization")) {
            lsPossibleParam = "getRequesterOrganization(\"" + asMapKey1 +
                "\", \"" + asMapKey2 + "\")";
        } else if (asMapTo.equals("Resource Object Definition") &&
                (!isAdpType.equals("P"))) {
            lsPossibleParam = "getResourceObjectInfo(\"" + asMapKey1 +
                "\", \"" + asMapKey2 + "\",\"" + asDataType + "\")";
        } else if (asMapTo.equals("Resource Object Definition") &&
                isAdpType.equals("P")) {
            lsPossibleParam = "tcAdapterDataMap.getMapper(ioDataObject).getResourceObjectInfo(\"" +
                asMapKey1 + "\", \"" + asMapKey2 +
                "\",isOrcKey,isObiKey,inFormType,isRequestorUsrKey)";
        } else if (asMapTo.equals("User Definition") &&
                isAdpType.equals("P")) {
            lsPossibleParam = "tcAdapterDataMap.getMapper(ioDataObject).getUserInfo(\"" +
                asMapKey1 + "\", \"" + asMapKey2 +
                "\",isOrcKey,isObiKey,inFormType,isRequestorUsrKey)";
        } else if (asMapTo.equals("IT Resources") &&
                (!isAdpType.equals("P"))) {
            lsPossibleParam = "getITAsset(\"" + asMapKey1 + "\", \"" + asMapKey2 +
                "\")";
        } else if (asMapTo.equals("System Date") &&
                (!isAdpType.equals("P"))) {
            lsPossibleParam = "initDate(\"System Date\")";
        } else if (asMapTo.equals("")) {
            lsPossibleParam = "";
        } else {
            lsPossibleParam = "*ERROR*";
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpUtils/mapXlApiParameters",
                    "mapIt::Invalid \"Map To\" parameter: " + asMapTo +
                    " in " + asCallerName));
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcAdpUtils/mapXlApiParameters"));

        return lsPossibleParam;
    }

	
	/**
	 * Turns one parameter mapping into a Java expression for the generated code. The mapType
	 * decides which of value1..value4 is read; an empty mapType gives an empty statement, and an
	 * unknown one gives "*ERROR*". The message and imports arguments are not read here.
	 */
	private String mapRemoteParameters(String javaType, String mapType,
			String value1, String value2, String value3, String value4,
			String message, String lineNo, Vector imports) {
		
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/mapRemoteParameters"));	

		String javaStmt = "";
		String varName = "";

		// At runtime the value arrives as an object named by value2, so it is unboxed, cast or
		// turned to a String to fit javaType.
		if (mapType.equals("Resolve at runtime")) {
			logger.debug(LoggerMessages.getMessage("DataInfoDebug",
					"tcAdpUtils/mapRemoteParameters",
					"This is a RESOLVE AT RUNTIME variable"));

			
			if (isPrimativeType(javaType)) {
				javaStmt = getPrimValFromObjVal(value2, toObjectType(javaType));
			} else if (isJavaObjectType(javaType))
				javaStmt = castObject(value2, toObjectType(javaType));
			else if (isStringType(javaType))
				javaStmt = value2 + ".toString()";
			else {
				logger
						.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcAdpUtils/mapRemoteParameters",
								"mapIt:: Unrecognized data type: " + javaType));
				
				// Unrecognized types still return normally, so callers must look for the "*ERROR*"
				// marker rather than an exception.
				javaStmt = "*ERROR*";
			}
		} else if (mapType.equals("Adapter Task")) {
			// "0" in value3 means no task was picked; the adapter task key is otherwise
			// concatenated straight into the SQL below.
			if (value3.equals("0")) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcAdpUtils/mapRemoteParameters",
										lineNo
												+ ". An adapter task was not selected."));
				return "*ERROR*";
			}

			// Only the java name from these lookups is kept; the other two results are discarded.
			getTaskInfo(value3, 1);
			String javaName = getTaskInfo(value3, 4);
			getTaskInfo(value3, 2).trim();
			String taskType = "";

			// On a query failure taskType stays empty, so the else branch below reports the task
			// type as unsupported and returns "*ERROR*".
			try {
				tcDataSet dsAtpType = new tcDataSet();
				dsAtpType
						.setQuery(
								getDataBase(),
								"SELECT atp_type FROM atp WHERE atp.adt_key="
										+ value3
										+ " AND atp_in_out_flag='Output'");
				dsAtpType.executeQuery();
				// Reads the output type from whatever row the data set is on, so a task with
				// several output rows yields just that one.
				taskType = dsAtpType.getString("atp_type");
			} catch (Exception e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAdpUtils/mapRemoteParameters", e.getMessage()), e);
			}

			String primativeType = "";
			// Primitive and wrapper spellings map to the same wrapper class because the generated
			// code casts the boxed value taken from ihTaskRetVals.
			if (taskType.equals("String")) {
				primativeType = "String";
			} else if (taskType.equals("Integer") || taskType.equals("int")) {
				primativeType = "Integer";
			} else if (taskType.equals("Float") || taskType.equals("float")) {
				primativeType = "Float";
			} else if (taskType.equals("Double") || taskType.equals("double")) {
				primativeType = "Double";
			} else if (taskType.equals("Long") || taskType.equals("long")) {
				primativeType = "Long";
			} else if (taskType.equals("Boolean") || taskType.equals("boolean")) {
				primativeType = "Boolean";
			} else if (taskType.equals("Byte") || taskType.equals("byte")) {
				primativeType = "Byte";
			} else if (taskType.equals("Short") || taskType.equals("short")) {
				primativeType = "Short";
			} else {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcAdpUtils/mapRemoteParameters",
										lineNo + "Remote task cannot support "
												+ taskType + " type."));
				return "*ERROR*";
			}
			// For example, a task whose java name is "t1" with output type "int" gives
			// ((Integer)ihTaskRetVals.get("t1")).toString().
			javaStmt = "((" + primativeType + ")ihTaskRetVals.get(\""
					+ javaName + "\")).toString()";
		}

		else if (mapType.equalsIgnoreCase("Literal")) {
			// value2 is placed between quotes unescaped, so a quote or backslash in it changes the
			// generated source.
			javaStmt = "\"" + value2 + "\"";
		} else if (mapType.equals("Adapter References")) {
			// Adapter type "P" uses the rule generator name in place of the event name; any other
			// value1 leaves the statement empty.
			if (isAdpType.equals("P") == false
					&& value1.equalsIgnoreCase("Event Handler Name")) {
				javaStmt = "getEventName()";
			} else if (isAdpType.equals("P")
					&& value1.equalsIgnoreCase("Event Handler Name")) {
				javaStmt = "getRuleGeneratorName()";
			}
		} else if (mapType.equals("Organization Definition")
				&& isAdpType.equals("P") == false) {
			javaStmt = "getOrganizationInfo(\"" + value1 + "\", \"" + value2
					+ "\")";
		} else if (mapType.equals("Organization Definition")
				&& isAdpType.equals("P")) {
			// For "P" adapters the lookup goes through the data mapper and passes the order,
			// instance, form and requester context the generated class holds.
			javaStmt = "tcAdapterDataMap.getMapper(ioDataObject).getOrganizationInfo(\""
					+ value1
					+ "\", \""
					+ value2
					+ "\", isOrcKey,isObiKey,inFormType,isRequestorUsrKey)";
		} else if (mapType.equals("Process Definition")
				&& isAdpType.equals("P") == false) {
			javaStmt = "getProcessInfo(\"" + value1 + "\")";
		} else if (mapType.equals("User Definition")
				&& isAdpType.equals("P") == false) {
			// The java type is given both as a cast and as a string argument so the lookup can
			// return a value of that type.
			javaStmt = "(" + javaType + ")getUserInfo(\"" + value1 + "\", \""
					+ value2 + "\",\"" + javaType + "\")";
		} else if (mapType.equals("User Definition") && isAdpType.equals("P")) {
			javaStmt = "tcAdapterDataMap.getMapper(ioDataObject).getUserInfo(\""
					+ value1
					+ "\", \""
					+ value2
					+ "\",isOrcKey,isObiKey,inFormType,isRequestorUsrKey)";
		} else if (mapType.equals("Request Info")) {
			javaStmt = "(" + javaType + ")getRequestInfo(\"" + value1 + "\", \""
					+ value2 + "\",\"" + javaType + "\")";
		} else if (mapType.equals("Requester Info")) {
			javaStmt = "(" + javaType + ")getRequesterInfo(\"" + value1
					+ "\", \"" + value2 + "\",\"" + javaType + "\")";
		} else if (mapType.equals("Request Target User")) {
			javaStmt = "getRequesterUser(\"" + value1 + "\", \"" + value2
					+ "\")";
		} else if (mapType.equals("Request Target Organization")) {
			javaStmt = "getRequesterOrganization(\"" + value1 + "\", \""
					+ value2 + "\")";
		} else if (mapType.equals("Resource Object Definition")
				&& isAdpType.equals("P") == false) {
			javaStmt = "getResourceObjectInfo(\"" + value1 + "\", \"" + value2
					+ "\")";
		} else if (mapType.equals("Resource Object Definition")
				&& isAdpType.equals("P")) {
			javaStmt = "tcAdapterDataMap.getMapper(ioDataObject).getResourceObjectInfo(\""
					+ value1
					+ "\", \""
					+ value2
					+ "\",isOrcKey,isObiKey,inFormType,isRequestorUsrKey)";
		} else if (mapType.equals("IT Resources")
				&& isAdpType.equals("P") == false) {
			// IT Resources and System Date have no "P" form; for "P" adapters they fall through to
			// the invalid "Map To" error.
			javaStmt = "getITAsset(\"" + value1 + "\", \"" + value2 + "\")";
		} else if (mapType.equals("System Date")
				&& isAdpType.equals("P") == false) {
			javaStmt = "initDate(\"System Date\")";
		} else if (mapType.equals("Adapter Variables")) {
			// A null, "0" or empty value4 means no adapter variable was chosen.
			if (value4 == null || value4.equals("0") || value4.equals("")) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcAdpUtils/mapRemoteParameters",
										lineNo
												+ ": No variable has been selected"));
				return "*ERROR*";
			}

			// Index 2 gives the variable's declared type and index 1 its name.
			String primativeType = getVarInfo(value4, 2, lineNo);
			varName = getVarInfo(value4, 1, lineNo);
			logger.debug(LoggerMessages.getMessage("DataMethodDebug",
					"tcAdpUtils/mapRemoteParameters",
					"Adapter Variable type", primativeType));
			// When the target is primitive the variable is passed as is, with no conversion.
			if (isPrimativeType(javaType)) {
				javaStmt = varName;
			} else if (isJavaObjectType(javaType)) {
				// Non-string variables are turned into strings with the matching wrapper's
				// toString; the type names here are compared ignoring case.
				if (primativeType.equalsIgnoreCase("STRING")) {
					javaStmt = varName;
				} else if (primativeType.equalsIgnoreCase("BOOLEAN")) {
					javaStmt = "(new Boolean(" + varName + ")).toString()";
				} else if (primativeType.equalsIgnoreCase("INT")) {
					javaStmt = "Integer.toString(" + varName + ")";
				} else if (primativeType.equalsIgnoreCase("FLOAT")) {
					javaStmt = "Float.toString(" + varName + ")";
				} else if (primativeType.equalsIgnoreCase("DOUBLE")) {
					javaStmt = "Double.toString(" + varName + ")";
				} else if (primativeType.equalsIgnoreCase("SHORT")) {
					javaStmt = "Short.toString(" + varName + ")";
				} else if (primativeType.equalsIgnoreCase("LONG")) {
					javaStmt = "Long.toString(" + varName + ")";
				} else if (primativeType.equalsIgnoreCase("BYTE")) {
					javaStmt = "Byte.toString(" + varName + ")";					
				} else if (primativeType.equalsIgnoreCase("java.sql.Date")){
					String tempPrimativeType=varName+"";
					
					javaStmt = "((Date)" + tempPrimativeType +").toString()";
				} 
				else {
					logger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcAdpUtils/mapRemoteParameters",
											"mapIt:: Unrecognized primative type: "
													+ javaType));
					javaStmt = "*ERROR*";
				}
			} else {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAdpUtils/mapRemoteParameters",
						"mapIt:: Unrecognized data type: " + javaType));
				javaStmt = "*ERROR*";
			}
		} else if (mapType.equals("")) {
			javaStmt = "";
		} else {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAdpUtils/mapRemoteParameters",
					"mapIt::Invalid \"Map To\" parameter: " + mapType + " in "
							+ lineNo));
			javaStmt = "*ERROR*";
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcAdpUtils/mapRemoteParameters"));
		return javaStmt;
	}

	/**
	 * Builds a comma-separated list of remote type constants for the task's top-level input
	 * parameters, ordered by atp_sequence. Types not listed are skipped, which shortens the list
	 * without any error.
	 */
	private String getRemoteTypes(String key, String methodType) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcAdpUtils/getRemoteTypes"));
		String rtnVal = "";

		try {
			tcDataSet parms = new tcDataSet();
			parms.setQuery(getDataBase(), "SELECT atp_type FROM atp WHERE atp.adt_key="
							+ key
							+ " AND atp_java_method_type='"
							+ methodType
							+ "' AND atp_in_out_flag='Input' and atp_parent_key is null order by atp_sequence");
			parms.executeQuery();

			if (parms.getRowCount() >= 1) {
				// This array is filled nowhere; only rtnVal holds the result.
				int paramTypes[] = new int[parms.getRowCount()];

				for (int w = 0; w < parms.getRowCount(); w++) {
					parms.goToRow(w);
					String type = parms.getString("atp_type");

					if (type.equals("String")) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.STRING_TYPE,";
					} else if (type.equals("char") || type.indexOf("Character") > -1) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.STRING_TYPE,";
					} else if (type.equals("boolean") || type.indexOf("Boolean") > -1) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.BOOLEAN_TYPE,";
					} else if (type.equals("byte")) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.BYTE_TYPE,";
					} else if (type.equals("double")) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.DOUBLE_TYPE,";
					} else if (type.equals("float")) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.FLOAT_TYPE,";
					} else if (type.equals("int")) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.INT_TYPE,";
					} else if (type.equals("long")) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.LONG_TYPE,";
					} else if (type.equals("short")) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.SHORT_TYPE,";
					} else if (type.equals("java.sql.Time")) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.TIME_TYPE,";
					} else if (type.equals("java.sql.TimeStamp")) {
						rtnVal += "com.selmedor.xl.remotemanager.RMRemote.TIMESTAM_TYPE,";
					}
				}
			}
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAdpUtils/getRemoteTypes", e.getMessage()), e);
		}

		// Nothing matched, or the query failed, so an empty list is returned.
		if (rtnVal.equals("")) {
			return rtnVal;
		} else {
			// drop the trailing comma
			return rtnVal.substring(0, rtnVal.length() - 1);
		}
	}

	/**
	 * Generates a private method that calls the task's method on a persistent object named after
	 * the upper-cased task info at index 8 plus "consObj", and returns returnVal(oRetVal).
	 */
	private String genXlApiUsingPersistentConstructor(String key, int tabs,
			Vector imports) {
		String line = "";
		// tabs is the base indent; the isTab fields add the nested levels and must already be set.
		String tabStr = padString("", tabs);

		String taskName = getTaskInfo(key, 1);
		String taskDesc = getTaskInfo(key, 2);
		String methodPath = getTaskInfo(key, 10);
		String methodName = getTaskInfo(key, 11);
		String retType = getTaskInfo(key, 3);
		String javaName = getTaskInfo(key, 4);
		// For example, if index 8 gives "ab" the generated call targets ABconsObj.
		String cName = getTaskInfo(key, 8).toUpperCase();
		String objName = cName + "consObj";
		String className = "cls" + cName;
		// These values and className are built but not used in the text below.
		String paramTypes = getRemoteTypes(key, "method");

		line = line + tabStr + "private Object " + javaName
				+ "() throws Exception {\n";
		line = line + tabStr + isTab3 + "Object oRetVal = \"\";\n\n";
		line = line + tabStr + isTab3 + "Object objCons;\n";

		line = line + tabStr + isTab3 + "String msTaskName = \"" + taskName
				+ "\";\n";

		line = line + tabStr + isTab3 + "try {\n\n";
		line = line + tabStr + isTab5 + "System.out.println(\"Running "
				+ taskName + "\");\n";
		line = line + tabStr + isTab5 + "//This method uses persistent object "
				+ "\"" + cName + "consObj" + "" + "\"" + "\n";

		if (retType.equals("void")) {
			line = line
					+ tabStr
					+ isTab5
					+ cName
					+ "consObj."
					+ methodName
					+ "("
					+ getJavaParms(key, "method", imports)
					+ ")"
					+ ";\n";
		} else {
			// Primitive return values are boxed because oRetVal is an Object.
			String hack = cName + "consObj." + methodName + "("
					+ getJavaParms(key, "method", imports) + ")";
			if (isPrimativeType(retType)) {
				hack = createObjValFromPrimVal(hack, retType);
			}
			line = line + tabStr + isTab5 + "oRetVal = " + hack + ";\n";
		}

		line = line + tabStr + isTab3 + "} catch (Exception e) {\n";

		line = line + tabStr + isTab5 + "e.printStackTrace();\n";
		line = line + tabStr + isTab5 + "try {\n";

		// The generated handler reads a public isMessage field from the thrown exception by
		// reflection and rethrows it as tcAdapterTaskException when the message is present.
		line = line + tabStr + isTab6
				+ "String exClassName = e.getClass().getName();\n";
		line = line + tabStr + isTab6
				+ "Class exCls = Class.forName(exClassName);\n";
		line = line + tabStr + isTab6
				+ "Field msgField = exCls.getField(\"isMessage\");\n";
		line = line + tabStr + isTab6
				+ "String errMsg = (String)msgField.get(e);\n";
		line = line + tabStr + isTab6 + "if (errMsg != null) {\n";
		line = line
				+ tabStr
				+ isTab7
				+ "  throw new tcAdapterTaskException(\""
				+ isAdapterName
				+ "\", "
				+ "\""
				+ taskName
				+ "\""
				+ ", errMsg, \"\", \"\");\n";
		line = line + tabStr + isTab6 + "}\n";
		// If the class or the field cannot be found, the original exception message is wrapped and
		// rethrown.
		line = line + tabStr + isTab5 + "} catch (ClassNotFoundException cnfe) {\n";
		line = line + tabStr + isTab6 + "cnfe.printStackTrace();\n";
		line = line
				+ tabStr
				+ isTab6
				+ "  throw new tcAdapterTaskException(\""
				+ isAdapterName
				+ "\", "
				+ "\""
				+ taskName
				+ "\""
				+ ", e.getMessage(), \"\", \"\");\n";

		line = line + tabStr + isTab5 + "} catch (NoSuchFieldException nsfe) {\n";
		line = line + tabStr + isTab6 + "nsfe.printStackTrace();\n";
		line = line
				+ tabStr
				+ isTab6
				+ "  throw new tcAdapterTaskException(\""
				+ isAdapterName
				+ "\", "
				+ "\""
				+ taskName
				+ "\""
				+ ", e.getMessage(), \"\", \"\");\n";
		line = line + tabStr + isTab5 + "}\n";

		// Reached when isMessage is null, so every failure still leaves as tcAdapterTaskException.
		line = line
				+ tabStr
				+ isTab5
				+ "  throw new tcAdapterTaskException(\""
				+ isAdapterName
				+ "\", "
				+ "\""
				+ taskName
				+ "\""
				+ ", e.getMessage(), \"\", \"\");\n";

		line = line + tabStr + isTab3 + "}\n";
		line = line + tabStr + isTab3 + "return returnVal(oRetVal);\n";
		line = line + tabStr + "}\n";

		return line;
	}

	/**
	 * This method generates a tcXL API task depending on whether it uses a persistent object
	 * for execution or not. If no persistent object is used, code like<p>
	 * 
	 * <code>tcObjectOperationsIntf moXlApi = (tcObjectOperationsIntf)APITaskLocal.getUtilityOperations(getDataBase(), "tcObjectOperationsIntf");
	 * oRetVal = moXlApi.getObjectFields();
	 * return returnVal(oRetVal);</code><p>
	 * 
	 * is generated. If a persistent object is used, the method with the logic to use a 
	 * persistent object depending on its type is called.
	 * 
	 * @param adtKey - The adapter task key
	 * @param piCnt - The padding before the generated code
	 * @param tasks - Type Vector - A vector that contains the list of tasks
	 * @return - type String - a String containing the task code, or "*ERROR*" if the class is not valid
	 */
	private String genXlApiTask(String adtKey, int piCnt, Vector tasks)
	{
		String m_FuncName = "tcAdpUtils/genXlApiTask";
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				m_FuncName));
		String sline = "";
		// This padding prefixes every emitted line, so the whole generated method can sit at an
		// indentation of piCnt. The tab fields then add the nesting inside it.
		String spad = padString("", piCnt);
		String sparms = "";
		String stask = getTaskInfo(adtKey, 1);
		getTaskInfo(adtKey, 2);
		String sclass = getTaskInfo(adtKey, 10);
		String sjavatask = getTaskInfo(adtKey, 11);
		String smethod = getTaskInfo(adtKey, 4);
		// This value is uppercased before use. In the persistent variants it becomes the prefix of
		// the object variable name, so "conn" yields "CONNconsObj".
		String sconstructor = getTaskInfo(adtKey, 8).toUpperCase();
		String sreturn = getTaskInfo(adtKey, 3);
		String scons = getTaskInfo(adtKey, 7);
		String suserlogic = getTaskInfo(adtKey, 12);
		logger.debug(LoggerMessages.getMessage("DataMethodDebug",
				m_FuncName, "Task Name", stask));
		// When isValidClass rejects the task's class, no code is generated and the literal
		// "*ERROR*" comes back instead of method text. Callers must test for this exact string,
		// because it is not an empty result and would otherwise be pasted into the generated
		// source.
		if(isValidClass(stask, sclass) == false)
			return "*ERROR*";
		// Only the exact value "1" in the constructor or user-logic column sends generation to a
		// persistent-object generator. Any other value, including "", "0" or " 1", falls through
		// to the plain API call below. The class check above still runs first for both paths.
		if(scons.equals("1") || suserlogic.equals("1"))
			{
				// The constructor value was already uppercased, but it is also trimmed and
				// compared ignoring case, so stray padding still selects the persistent-return
				// generator.
				if(sconstructor.trim().equalsIgnoreCase("Persist_Ret_Val"))
				return genJavaTaskUsingPersistentReturn(adtKey, piCnt, tasks);
				else
				return genXlApiUsingPersistentConstructor(adtKey, piCnt, tasks);
			}
		// The generated method takes no arguments, is named by the task's method column, and
		// declares throws Exception. Its closing brace is emitted last, so all following appends
		// land inside the method body.
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append("private Object ").append(smethod).append("() throws Exception {\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("Object oRetVal = \"\";\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("String msTaskName = \"").append(stask).append("\";\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("try {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("System.out.println(\"Running ").append(smethod).append("\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append(sclass).append(" moXlApi =\n").toString();
		// The comparison is exact and case-sensitive. Only "P" makes the generated code use the
		// ioDataBase field, and every other type, including "p", calls getDataBase().
		if(isAdpType.equals("P"))
			sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("(").append(sclass).append(")APITaskLocal.getUtilityOperations(ioDataBase,\n").toString();
		else
			sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("(").append(sclass).append(")APITaskLocal.getUtilityOperations(getDataBase(),\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("\"").append(sclass).append("\");\n").toString();
		// The array declarations are emitted inside the try and before the call, so any array the
		// parameter list refers to is declared first. Moving this line below the call would break
		// the generated source.
		sline = (new StringBuilder(String.valueOf(sline))).append(getArrayDecl(adtKey)).toString();
		// Only the exact string "void" produces a bare call. In that case oRetVal keeps its
		// initial "", so returnVal receives an empty string rather than null.
		if(sreturn.equals("void"))
		{
			sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("moXlApi.").append(sjavatask).append("(").append(getJavaParms(adtKey, "method", tasks)).append(");\n").toString();
		} else
		{
			sparms = (new StringBuilder(String.valueOf(sparms))).append("moXlApi.").append(sjavatask).append("(").append(getJavaParms(adtKey, "method", tasks)).append(")").toString();
			// oRetVal is declared as Object, so a primitive return is wrapped into its object form
			// before the assignment.
			if(isPrimativeType(sreturn))
				sparms = createObjValFromPrimVal(sparms, sreturn);
			sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("oRetVal = ").append(sparms).append(";\n").toString();
		}
		// The generated catch block looks up a public field named isMessage on the exception's
		// runtime class. When that field exists and holds a non-null string, that text becomes the
		// adapter error. When it is null, control drops past the inner try to the generic throw,
		// which uses e.getMessage().
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("} catch (Exception e) {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("e.printStackTrace();\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("try {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab6).append("String exClassName = e.getClass().getName();\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab6).append("Class exCls = Class.forName(exClassName);\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab6).append("Field msgField = exCls.getField(\"isMessage\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab6).append("String errMsg = (String)msgField.get(e);\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab6).append("if (errMsg != null) {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab7).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\", errMsg, \"\", \"\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab6).append("}\n").toString();
		// Both reflection failures rethrow using the outer exception e's message, not the
		// reflection exception's message. As a result, the adapter error always describes the
		// original task failure.
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("} catch (ClassNotFoundException cnfe) {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab6).append("cnfe.printStackTrace();\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab6).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\", e.getMessage(), \"\", \"\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("} catch (NoSuchFieldException nsfe) {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab6).append("nsfe.printStackTrace();\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab6).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\", e.getMessage(), \"\", \"\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("}\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\", e.getMessage(), \"\", \"\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("}\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("return returnVal(oRetVal);\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append("}\n").toString();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				m_FuncName));
		// The returned text is one complete method ending in a newline, ready to be concatenated
		// after other generated members.
		return sline;
	}

	/**
	 * This method generates a task that calls a Task Bean through a
	 * tcAttachmateBeanWrapper on a Remote Manager. If a persistent object is
	 * used, the generation is handed to genTameTaskUsingPersistentConstructor.<p>
	 * 
	 * @param adtKey - The adapter task key
	 * @param piCnt - The padding before the generated code
	 * @param tasks - Type Vector - A vector that contains the list of tasks
	 * @return - type String - a String containing the task code
	 */
	private String genTameTask(String adtKey, int piCnt, Vector tasks)
	{
		String m_FuncName = "tcAdpUtils/genTameTask";
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				m_FuncName));
		String sline = "";
		String spad = padString("", piCnt);
		String stask = getTaskInfo(adtKey, 1);
		getTaskInfo(adtKey, 2);
		String sclass = getTaskInfo(adtKey, 10);
		String sjavatask = getTaskInfo(adtKey, 11);
		String smethod = getTaskInfo(adtKey, 4);
		getTaskInfo(adtKey, 8).toUpperCase();
		String scons = getTaskInfo(adtKey, 7);
		String suserlogic = getTaskInfo(adtKey, 12);
		// The remote manager variable is resolved before the persistent check. This happens even
		// when generation is then handed to the persistent-constructor variant.
		String sRemoteMgrVar = getRemoteManagerVar(adtKey, stask);
		logger.debug(LoggerMessages.getMessage("DataMethodDebug",
				m_FuncName, "Task Name", stask));
		if(scons.equals("1") || suserlogic.equals("1"))
			return genTameTaskUsingPersistentConstructor(adtKey, piCnt, tasks);
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append("private Object ").append(smethod).append("() throws Exception {\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("Object oRetVal = \"\";\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("String msTaskName = \"").append(stask).append("\";\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("try {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("System.out.println(\"Running ").append(smethod).append("\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("// Get the service name and context name to locate the Remote Manager\n").toString();
		// The generated code reads entries [0] and [1] of this array. getRemoteManagerInfo must
		// therefore return at least two entries, used as the service name and context name of the
		// remote manager.
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("String[] msaRMProperites=getRemoteManagerInfo(").append(sRemoteMgrVar).append(");\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("// Get a Remote Manager reference.\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("com.selmedor.xl.server.tcRemoteExecClient moRemoteManager = new\n").toString();
		if(isAdpType.equals("P"))
			sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("com.selmedor.xl.server.tcRemoteExecClient(ioDataObject, msaRMProperites[0],msaRMProperites[1]);\n\n").toString();
		else
			sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("com.selmedor.xl.server.tcRemoteExecClient(getDataObject(), msaRMProperites[0],msaRMProperites[1]);\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("// Create bean wrapper object on remote target,\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("// pass in class name of Task Bean to wrap\n").toString();
		// The Task Bean class name is queued with addParam before instantiate, so it reaches the
		// wrapper as its single string argument. Swapping these two lines would instantiate the
		// wrapper with no parameter.
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("moRemoteManager.addParam(new String[] {\"").append(sclass).append("\"}, new int[] {com.selmedor.xl.orb.server.tcRemoteExecIntf.STRING_TYPE});\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("moRemoteManager.instantiate(\"com.selmedor.xl.server.tcAttachmateBeanWrapper\");\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("// Create method call on remote target\n").toString();
		// Two string parameters are queued in this order: the bean method name and the fixed value
		// "XX". They match the two STRING_TYPE entries in the parallel type array, and both arrays
		// must stay the same length.
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("moRemoteManager.addParam(new String[] {\"").append(sjavatask).append("\",\"XX\"}, new int[] {com.selmedor.xl.orb.server.tcRemoteExecIntf.STRING_TYPE,com.selmedor.xl.orb.server.tcRemoteExecIntf.STRING_TYPE});\n").toString();
		// The prefix test is case-sensitive. Only names starting with lowercase "get" capture a
		// result; for every other method oRetVal stays "".
		if(sjavatask.startsWith("get"))
			sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("oRetVal=moRemoteManager.invoke(\"invokeGetMethod\");\n\n").toString();
		else
			sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("moRemoteManager.invoke(\"invokeSetMethod\");\n\n").toString();
		// The remote exception clause must stay ahead of the generic Exception clause so that
		// remote failures report the machine and detail instead of a bare message.
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("} catch (com.selmedor.xl.orb.server.tcRemoteException poRemoteException) {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("poRemoteException.printStackTrace();\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\", \"An exceotion occurred on the followig remote manager: \"+poRemoteException.isMachine, poRemoteException.isDetail, \"Contact system administrator.\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("} catch (Exception e) {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("e.printStackTrace();\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\", e.getMessage(), \"\", \"\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("}\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("return returnVal(oRetVal);\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append("}\n").toString();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				m_FuncName));
		return sline;
	}

	/**
	 * This method creates a Java Method that calls a get or set method of the
	 * Task Bean through the persistent object "&lt;NAME&gt;consObj". No
	 * parameters are taken. A method whose name starts with "get" is invoked
	 * through invokeGetMethod and its result returned, any other through
	 * invokeSetMethod.<p>
	 * @param adtKey - The adapter task key
	 * @param piCnt - The padding before the generated code
	 * @param tasks - Type Vector - A vector that contains the list of tasks
	 * @return - type String - a String containing the task code
	 */
	private String genTameTaskUsingPersistentConstructor(String adtKey, int piCnt, Vector tasks)
	{
		String m_FuncName = "tcAdpUtils/genTameTaskUsingPersistentConstructor";
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				m_FuncName));
		logger.debug(LoggerMessages.getMessage("DataMethodDebug",
				m_FuncName, "adtkey", adtKey));
		String sline = "";
		String spad = padString("", piCnt);
		String stask = getTaskInfo(adtKey, 1);
		getTaskInfo(adtKey, 2);
		getTaskInfo(adtKey, 10);
		String sjavatask = getTaskInfo(adtKey, 11);
		getTaskInfo(adtKey, 3);
		String smethod = getTaskInfo(adtKey, 4);
		String sconsobject = getTaskInfo(adtKey, 8).toUpperCase();
		// The persistent object variable is named from the uppercased constructor value plus
		// "consObj", for example "ldap" gives "LDAPconsObj". The generated class must declare a
		// variable under exactly that name, or the emitted method will not compile.
		String scons = (new StringBuilder(String.valueOf(sconsobject))).append("consObj").toString();
		(new StringBuilder("cls")).append(sconsobject).toString();
		getRemoteTypes(adtKey, "method");
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append("private Object ").append(smethod).append("() throws Exception {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("Object oRetVal = \"\";\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("Object objCons;\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("String msTaskName = \"").append(stask).append("\";\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("try {\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("System.out.println(\"Running ").append(stask).append("\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("//This method uses persistent object \"").append(sconsobject).append("consObj\"\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("//Create method call on remote target\n").toString();
		// The same two-string parameter pattern as genTameTask is used: the method name, then
		// "XX". Here it is queued on the already-built persistent object rather than on a new
		// remote manager.
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append(scons).append(".addParam(new String[] {\"").append(sjavatask).append("\",\"XX\"}, new int[] {com.selmedor.xl.orb.server.tcRemoteExecIntf.STRING_TYPE,com.selmedor.xl.orb.server.tcRemoteExecIntf.STRING_TYPE});\n").toString();
		if(sjavatask.startsWith("get"))
			sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("oRetVal=").append(scons).append(".invoke(\"invokeGetMethod\");\n\n").toString();
		else
			sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append(scons).append(".invoke(\"invokeSetMethod\");\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("} catch (com.selmedor.xl.orb.server.tcRemoteException poRemoteException) {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("poRemoteException.printStackTrace();\n").toString();
		// The adapter error text is the remote machine and its detail joined by ": ". For example,
		// machine "rm1" and detail "timeout" give "rm1: timeout".
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\",poRemoteException.isMachine+\": \"+poRemoteException.isDetail, \"\", \"\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("} catch (Exception e) {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("e.printStackTrace();\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\", e.getMessage(), \"\", \"\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("}\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("return returnVal(oRetVal);\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append("}\n").toString();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				m_FuncName));
		return sline;
	}

	/**
	 * This method creates a Java Method that invokes the task method on the
	 * persistent object "&lt;NAME&gt;consObj", passing the task parameters and
	 * their remote types, and returns the result. No parameters are taken. <p>
	 * @param adtKey - The adapter task key
	 * @param piCnt - The padding before the generated code
	 * @param tasks - Type Vector - A vector that contains the list of tasks
	 * @return - type String - a String containing the task code
	 */
	private String genRemoteTaskUsingPersistentConstructor(String adtKey, int piCnt, Vector tasks)
	{
		String m_FuncName = "tcAdpUtils/genRemoteTaskUsingPersistentConstructor";
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				m_FuncName));
		logger.debug(LoggerMessages.getMessage("DataMethodDebug",
				m_FuncName, "adtkey", adtKey));
		String sline = "";
		String spad = padString("", piCnt);
		String stask = getTaskInfo(adtKey, 1);
		getTaskInfo(adtKey, 2);
		getTaskInfo(adtKey, 10);
		String sjavatask = getTaskInfo(adtKey, 11);
		getTaskInfo(adtKey, 3);
		String smethod = getTaskInfo(adtKey, 4);
		String sconsobject = getTaskInfo(adtKey, 8).toUpperCase();
		String scons = "";
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append("private Object ").append(smethod).append("() throws Exception {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("Object oRetVal = \"\";\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("Object objCons;\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("String msTaskName = \"").append(stask).append("\";\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("try {\n\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("System.out.println(\"Running ").append(stask).append("\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("//This method uses persistent object \"").append(sconsobject).append("consObj\"\n").toString();
		scons = (new StringBuilder(String.valueOf(sconsobject))).append("consObj").toString();
		(new StringBuilder("cls")).append(sconsobject).toString();
		// The remote type list must match the parameter list produced by getJavaParms with
		// "method_objects" in both count and order. invoke pairs each value with the type at the
		// same position.
		String sRemotetypes = getRemoteTypes(adtKey, "method");
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("oRetVal = ").toString();
		// Generate the invoke statement here
		sline  = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append(scons).append(".invoke(\"").append(sjavatask).append("\", new String[] {").append(getJavaParms(adtKey, "method_objects", tasks)).append("}, new int[] {").append(sRemotetypes).append("});\n").toString();
		// This variant catches RMRemoteException and reports its getMessage(). That differs from
		// the tcRemoteException handling used by the Tame generators.
		sline  = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("} catch (com.selmedor.xl.remotemanager.RMRemoteException poRemoteException) {\n").toString();
		sline  = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("poRemoteException.printStackTrace();\n").toString();
		sline  = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\",poRemoteException.getMessage(), \"\", \"\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("} catch (Exception e) {\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("e.printStackTrace();\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab5).append("  throw new tcAdapterTaskException(\"").append(isAdapterName).append("\", \"").append(stask).append("\", e.getMessage(), \"\", \"\");\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("}\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append(isTab3).append("return returnVal(oRetVal);\n").toString();
		sline = (new StringBuilder(String.valueOf(sline))).append(spad).append("}\n").toString();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				m_FuncName));
		return sline;
	}




//==============================================================================
//  Private methods
//==============================================================================


    /**
     * Returns the generated java code for a REMOTE adapter task
     *
     * @params  -   String containing the <code>Xellerate.ATTASKS.ADT_KEY</code> for
     *          the task.
     *          -   int containing the level of nesting that this generated code is to
     *          be offset by.
     *          -   Vector parameter holding the names of function parameters.
     *
     * @return  java code that invokes the given REMOTE adapter task
     */
    private String genRemoteTask(String sAdtKey , int iTabLevel, Vector iFuncParams) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genRemoteTask"));

        //Set the tab level to allow readable generated code by indenting with the correct amount of white space.
        String sTab = padString("", iTabLevel);
        // This stays empty for system and pseudo remote tasks, because that path returns the
        // result of another generator.
        String sRet="";

        //  Get some information about the task.
        String sTaskName = getTaskInfo(sAdtKey,1);
        getTaskInfo(sAdtKey,2);
        String sRmServiceName = getTaskInfo(sAdtKey,10);
        String sRmContextName = getTaskInfo(sAdtKey,11);
        String sJavaMethodName = getTaskInfo(sAdtKey,4);
        String sJavaMethodType = getTaskInfo(sAdtKey, 8).toUpperCase();
        String sIsSystem    = getTaskInfo(sAdtKey,7);
        String sIsPseudoRemotetask = getTaskInfo(sAdtKey, 12);
        String sRemoteManagerVar = getRemoteManagerVar(sAdtKey, sTaskName);
        getTaskInfo(sAdtKey, 15);
        getTaskInfo(sAdtKey, 14);

        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genRemoteTask",
                                               "Task Name", sTaskName));

        /*
         * Check to see if the task is a "system" or pseudo remote task, and if it is not then
         * generate source for the code to execute the task.
         */
        if (!sIsSystem.equals("1") && !sIsPseudoRemotetask.equals("1")) {
            //Generate the code for a method body, returning an Object
            sRet = sRet +
                    sTab + "private Object " + sJavaMethodName + "() throws Exception {\n\n" +
                    sTab + isTab3 + "Object oRetVal = \"\";\n" +
                    sTab + isTab3 + "String sTaskName = \"" + sTaskName + "\";\n\n" +
                    sTab + isTab3 + "try {\n" +
                    sTab + isTab5 + "System.out.println(\"Running " + sJavaMethodName + "\");\n" +
                    sTab + isTab5 + "// Get the service name and context name to locate the Remote Manager\n" +
                    sTab + isTab5 + "String[] msaRMProperites=getRemoteManagerInfo(" + sRemoteManagerVar + ");\n\n" +
                    sTab + isTab5 + "// Get a Remote Manager reference.\n" +
                    sTab + isTab5 + "com.selmedor.xl.remotemanager.RMRemote moRemoteManager = \n" +
                    sTab + isTab5 + "com.selmedor.xl.remotemanager.RemoteManagerSupport.getRemoteManager(msaRMProperites[0], msaRMProperites[1]);\n\n";

            String sMethodTypes = "";
            String sConstructorTypes  = "";
            String sMethodObjects = "";
            String sConstructorObjects  = "";
            //  Generate the parameters needed to call the method.
            sMethodTypes = getRemoteTypes(sAdtKey, "method");
            sConstructorTypes  = getRemoteTypes(sAdtKey, "constructor");
            // An empty type list means the remote method takes no arguments. Both the value array
            // and the type array are then emitted as zero-length arrays, so invokeMethod always
            // gets four arrays.
            if (!sMethodTypes.equals("")) {
                sMethodObjects = new StringBuffer("new String[] {").append(getJavaParms(sAdtKey,"method_objects", iFuncParams)).append("}").toString();
                sMethodTypes = new StringBuffer("new int[] {").append(sMethodTypes).append("}").toString();
            } else {
                sMethodObjects = "new String[0]";
                sMethodTypes = "new int[0]";
            }
            if (!sConstructorTypes.equals("")) {
                sConstructorObjects  = new StringBuffer("new String[] {").append(getJavaParms(sAdtKey, "constructor_objects", iFuncParams)).append("}").toString();
                sConstructorTypes  = new StringBuffer("new int[] {").append(sConstructorTypes).append("}").toString();
            } else {
                sConstructorObjects  = "new String[0]";
                sConstructorTypes  = "new int[0]";
            }
            // invokeMethod takes constructor values and types before method values and types. Each
            // value array must line up, entry by entry, with its type array, and both come from
            // the same ordered parameter rows.
            sRet = sRet +
                    sTab + isTab5 + "oRetVal=moRemoteManager.invokeMethod(\"" + sRmServiceName + "\",\"" + sRmContextName + "\", " +
                    sConstructorObjects  +
                    ", " + sConstructorTypes  +
                    ", " + sMethodObjects +
                    ", " + sMethodTypes  +
                    ");\n\n";


            //Close of the method body and return the created string.
            sRet = sRet +
                    sTab + isTab3 + "} catch (com.selmedor.xl.remotemanager.RMRemoteException poRemoteException) {\n" +
                    sTab + isTab5 + "poRemoteException.printStackTrace();\n" +
                    sTab + isTab5 +
                    "  throw new tcAdapterTaskException(\"" + isAdapterName + "\", \"" + sTaskName + "\", poRemoteException.getMessage(), \"\", \"\");\n" +
                    sTab + isTab3 + "} catch (Exception e) {\n" +
                    sTab + isTab5 + "e.printStackTrace();\n" +
                    sTab + isTab5 +
                    "  throw new tcAdapterTaskException(\"" + isAdapterName + "\", \"" + sTaskName + "\", e.getMessage(), \"\", \"\");\n" +
                    sTab + isTab3 + "}\n" +
                    sTab + isTab3 + "return returnVal(oRetVal);\n" +
                    sTab +"}\n";


        }
        else {

            // Only the "Persist_Ret_Val" method type, compared without regard to case, goes to the
            // persistent-return generator. Any other value uses the persistent constructor.
            if(sJavaMethodType.trim().equalsIgnoreCase("Persist_Ret_Val")){
                //  "system" task using a persistent return value
                sRet = genJavaTaskUsingPersistentReturn(sAdtKey, iTabLevel, iFuncParams);
                return sRet;
            }
            else{
                // "system" task using a persistent constructor
                sRet = genRemoteTaskUsingPersistentConstructor(sAdtKey, iTabLevel, iFuncParams);
                return sRet;
            }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genRemoteTask"));
        return sRet;
    }



/**
 *   Generate the code to get the Remote Manager and create an instance of the object with the constructor params
 */
private String genRemoteConstructorPersistent( String sObjectName, String adtKey, String sClassName,
		Vector iFuncParams, int iNumTabs) {
    String sObjContents ="";
    String sTab = padString("", iNumTabs);
    // The name of the instance variable is the object name in upper case with "consObj" appended.
    // The generated code assigns it without declaring it, so the declaration has to come from the
    // surrounding generated code.
    String localVar = sObjectName.toUpperCase() + "consObj";

    String sTaskName = getTaskInfo(adtKey, 1);
    sClassName.indexOf(".class");

    String sConstructorTypes =  "";

    sConstructorTypes =  getRemoteTypes(adtKey, "constructor");

//  GET THE REMOTE MANAGER VARIABLE
    String remoteMgrClassName = getRemoteManagerVar(adtKey, sTaskName);

    // The remote manager host details are looked up at run time from the variable that
    // getRemoteManagerVar names, so they are not fixed in the generated source.
    sObjContents+=sTab + "// Initialize Remote Manager instance\n";
    sObjContents+=sTab + "String[] msaRMProperites=getRemoteManagerInfo(" + remoteMgrClassName  + ");\n";
    sObjContents+=sTab + "RMRemote remoteManager = com.selmedor.xl.remotemanager.RemoteManagerSupport.getRemoteManager(msaRMProperites[0], msaRMProperites[1]);\n\n";

    // The constructor values and types are written into the new String[] and new int[]
    // initializers even when they are empty, which produces zero-length arrays.
    sObjContents+=sTab + localVar + " = remoteManager.instantiate(\"" + sClassName + "\" ," +
	    "new String[] {" +  getJavaParms(adtKey, "constructor_objects", iFuncParams) +
	    "}, " +
	    "new int[] {" + sConstructorTypes  + "} );\n\n";


    return sObjContents;
}


    /**
     * Generate code to initialise any vectors or arrays among the input parameters
     * of the specified task
     *
     * @return  besides initialisation the method also maps the contents of the array
     * or vector in array/vector indicated by adtKey
     *
     * @params   - String indicating the indent string
     *			 - String containing the <code>adt_key</code> for
     *                        the task.
     *           - String iMethodType = constructor, method ,return
     *           - Vector iFuncParams holding the names of function parameters.
     *
     */
    private String genVectorAndArrayInitCode(String tabSpaces, String adtKey, String iMethodType,Vector iFuncParams) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genVectorAndArrayInitCode"));

        String sRet = "";
        try {
            String sJavaMethodName = getTaskInfo(adtKey,4);

            tcDataSet arrayDS = new tcDataSet();

            // We need to get all the top level input rows from the atp with an adt_key = adtKey

            String strQuery =
                    "select atp_key, atp_type from atp where adt_key = " + adtKey + " and atp_in_out_flag = 'Input' and atp_parent_key is null and atp_java_method_type = '" + iMethodType +"' order by atp_sequence ";
            arrayDS.setQuery(getDataBase(), strQuery);
            arrayDS.executeQuery();

            // With no parameters at all, no initialisation code is needed and an empty string is
            // returned.
            if ( arrayDS.getRowCount() == 0 ){
                return "" ;  // no parameters in this method
            }
            for ( int i = 0;i < arrayDS.getRowCount();i++ ) {
                arrayDS.goToRow(i);

                String atpType = arrayDS.getString("atp_type");
                String atpKey = arrayDS.getString("atp_key").trim();
                // Only Vector and array parameters need code before the call. Scalars are written
                // inline by getJavaParms.
                if (atpType.equals("Vector")){
                    // Parameter numbers in messages count from 1, following the atp_sequence
                    // order.
                    String sParmDescription = new StringBuffer("Task \"").append(sJavaMethodName).append("\", ").append(iMethodType).append(" parameter ").append(i + 1).toString();
                    sRet = sRet + genVectorCode(tabSpaces, sParmDescription, atpKey, iFuncParams);
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genVectorAndArrayInitCode",
                                                           "sRet 1:", sRet));
                }
                else if (isArrayType(atpType)) {
                    String sParmDescription = new StringBuffer("Task \"").append(sJavaMethodName).append("\", ").append(iMethodType).append(" parameter ").append(i + 1).toString();
                    sRet = sRet + genArrayCode(tabSpaces, sParmDescription, atpKey, atpType, iFuncParams);
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genVectorAndArrayInitCode",
                                                           "sRet 2:", sRet));
                }
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genVectorAndArrayInitCode"));
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genVectorAndArrayInitCode",
                                                   e.getMessage()), e);
            // Callers receive the "*ERROR*" marker instead of partial code.
            sRet = "*ERROR*";
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genVectorAndArrayInitCode"));
        return sRet;
    }




    /**
     * Returns the generated java code for the task parameters passed into the function
     *
     * @params  -   String containing the <code>Xellerate.ATTASKS.ADT_KEY</code> for
     *          the task.
     *          -   String containing the method type: method, constructor,
     *          method_objects or constructor_objects.
     *          -   Vector parameter holding the names of function parameters.
     *
     * @return  java code for the task parameters passed into the function
     */
    private String getJavaParms(String sAdtKey, String methodType, Vector iFuncParams) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getJavaParms"));

        String sRet = "";
        boolean instantiate = false;
        try {
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpUtils/getJavaParms",
                    "Task Key", sAdtKey));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpUtils/getJavaParms",
                    "method type", methodType));

            String sJavaMethodName = getTaskInfo(sAdtKey,4);
            String sTaskType = getTaskInfo(sAdtKey,2);

            tcDataSet paramDS = new tcDataSet();

            // The "_objects" variants read the same parameter rows as "method" or "constructor".
            // They only switch on instantiate, which turns primitive types into object types for
            // the String array passed to the remote manager.
            if( methodType.equals("method_objects")){
                methodType="method";
                instantiate = true;
            }
            else if (methodType.equals("constructor_objects")){
                methodType="constructor";
                instantiate = true;
            }

            // The left outer join keeps parameters that have no adm mapping row. Their adm columns
            // come back empty, which is how the mapping check below detects them.
            String query = new StringBuffer("select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key where atp.adt_key = ")
                    .append(sAdtKey)
                    .append(" and atp_java_method_type = '")
                    .append(methodType)
                    .append("' and atp_in_out_flag = 'Input' and atp_parent_key is null order by atp_sequence")
                    .toString();

            paramDS.setQuery(getDataBase(), query);
            paramDS.executeQuery();

            if (paramDS.getRowCount() == 0) {
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/getJavaParms",
                        new StringBuffer("There were no ").append(methodType).append(" parameters found for task ").append(sAdtKey).toString()));
                return "";
            }
            // Rows arrive in atp_sequence order, which sets the order of the arguments in the
            // generated call.
            for (int i = 0; i < paramDS.getRowCount(); i++) {
                paramDS.goToRow(i);

                String sAdmKey = paramDS.getString("adm_key");
                String sAtpKey = paramDS.getString("atp_key").trim();
                String sAtpType = paramDS.getString("atp_type").trim();

                // Check that the parameter has been mapped
                if (((sAdmKey == null || sAdmKey.equals("")) && !sAtpType.equals("Vector") && !isArrayType(sAtpType))) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAdpUtils/getJavaParms",
                            new StringBuffer("Task ").append(sJavaMethodName).append(", ").append(methodType).append(" parameter ").append(i + 1).append(" has not been mapped").toString()));
                    continue;
                }

                String psMapTo = paramDS.getString("adm_map_to").trim();
                String psMapQualifier = paramDS.getString("adm_map_qualifier").trim();
                String adtKey = paramDS.getString("adm_adt_key");
                String adv_key = paramDS.getString("adm_adv_key");
                String psMapValue = paramDS.getString("adm_map_value");
                String admAtpKey = paramDS.getString("adm_atp_key");
                String spdKey = paramDS.getString("spd_key");


                String sTemp ="";

                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/getJavaParms",
                        "Param", new StringBuffer("").append(i).toString()));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/getJavaParms",
                        "MapTo", psMapTo));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/getJavaParms",
                        "MapQualifier", psMapQualifier));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/getJavaParms",
                        "MapValue", psMapValue));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/getJavaParms",
                        "MapValue length", new StringBuffer("").append(psMapValue.length()).toString()));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/getJavaParms",
                        "atp type", sAtpType));

                // An unmapped Vector or array parameter is passed by the name of the variable that
                // genVectorAndArrayInitCode declares. That code must therefore be emitted before
                // this argument list in the generated method.
                if ((psMapTo == null || psMapTo.equals("")) && sAtpType.equals("Vector")){
                    sTemp = new StringBuffer("v").append(sAtpKey).toString() ;
                }
                else if ((psMapTo == null || psMapTo.equals("")) && isArrayType(sAtpType)){
                    sTemp = new StringBuffer("a").append(sAtpKey).toString() ;
                } else {
                    //Determine the java type of the variable
                    String psFunctionParmType = sAtpType;

                    if (instantiate) {
                        psFunctionParmType = toObjectType(psFunctionParmType);
                    }

                    String sParmDescription = new StringBuffer("Task \"").append(sJavaMethodName).append("\", ").append(methodType).append(" parameter ").append(i + 1).toString();
                    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getJavaParms"));

                    // The task type chooses the mapper: REMOTE and XLAPI tasks have their own
                    // mappers, and every other type uses mapIt, the only one that also receives
                    // the spd key.
                    if (sTaskType.equalsIgnoreCase("REMOTE")) {
                        sTemp = mapRemoteParameters(psFunctionParmType, psMapTo, psMapQualifier, psMapValue, adtKey,
                                adv_key, admAtpKey, sParmDescription, iFuncParams);
                    } else if (sTaskType.equalsIgnoreCase("XLAPI")) {
                        sTemp = mapXlApiParameters(psFunctionParmType, psMapTo, psMapQualifier, psMapValue, adtKey,
                                adv_key, admAtpKey, sParmDescription, iFuncParams);
                    } else {
                        sTemp = mapIt(psFunctionParmType, psMapTo, psMapQualifier, psMapValue, adtKey,
                                adv_key, admAtpKey, spdKey, sParmDescription, iFuncParams);
                    }
                }
                // The separator is chosen by row index, so if row 0 was skipped as unmapped, the
                // first argument written starts with ", ".
                if (i == 0) {
                    sRet = sTemp;
                } else {
                    sRet = new StringBuffer(sRet).append(", ").append(sTemp).toString();
                }
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpUtils/getJavaParms",
                    e.getMessage()), e);
            // A failure here yields an empty argument list rather than an error marker, so the
            // generated call still has balanced brackets.
            return "";
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getJavaParms"));
        return sRet;
    }


    /**
     * Returns the generated java code to create a vector type parameter and
     * populate its elements
     *
     * @params  - String indicating the indent string
     *           - String describing the parameter, used in log messages
     *           - String containing the <code>atp_key</code> of the vector parameter
     *           - Vector holding the names of function parameters.
     *
     *
     * @return  java code that creates and fills the vector
     */

    private String genVectorCode(String sTab, String sParmDescription, String sParentAtpKey, Vector iFuncParams) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genVectorCode"));
        String sRet = "";


        try {

            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpUtils/genVectorCode",
                    new StringBuffer("parent parameter").append(sParentAtpKey).append(": ").toString(),
                    sParmDescription));

            tcDataSet vector_ds=new tcDataSet();

            String query = new StringBuffer("select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key where atp_parent_key = ")
                    .append(sParentAtpKey)
                    .append(" order by atp_sequence")
                    .toString();

            vector_ds.setQuery(getDataBase(), query);
            vector_ds.executeQuery();

            // The variable name is "v" followed by the parameter key, for example "v17".
            // getJavaParms and the parent vector refer to the same name, so the naming rule must
            // stay in step with them.
            String sVar = new StringBuffer("v").append(sParentAtpKey).toString();
            sRet = sTab + "Vector " + sVar + " = new Vector();\n" ;
            if (vector_ds.getRowCount() == 0 ) {
                return "";
            }
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpUtils/genVectorCode",
                    "Mapping vector elements for vector", sVar));

            for (int iParmCount=0;iParmCount < vector_ds.getRowCount(); iParmCount++) {
                vector_ds.goToRow(iParmCount);

                String sAdmKey  = vector_ds.getString("adm_key");
                String sAtpKey  = vector_ds.getString("atp_key");
                String sAtpType = vector_ds.getString("atp_type");
                String psMapTo = vector_ds.getString("adm_map_to").trim();
                String psMapQualifier = vector_ds.getString("adm_map_qualifier").trim();
                String psMapValue = vector_ds.getString("adm_map_value").trim();
                String adtKey  = vector_ds.getString("adm_adt_key");
                String advKey  = vector_ds.getString("adm_adv_key");
                String sParmDescription1 = new StringBuffer(sParmDescription).append(", Vector element ").append(iParmCount).toString();

                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/genVectorCode",
                        "psDescription", sParmDescription));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/genVectorCode",
                        "mapped to:", psMapTo));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/genVectorCode",
                        "type:", sAtpType));


                // Nested vectors and arrays are generated first and then added as one element, so
                // the child variable is declared before the addElement line that uses it.
                if (sAtpType.equals("Vector")) {
                    sRet = sRet + genVectorCode(sTab, sParmDescription1, sAtpKey, iFuncParams);
                    String sChildVar = new StringBuffer("v").append(sAtpKey).toString() ;
                    sRet = sRet + sTab + sVar + ".addElement(" + sChildVar + ");\n" ;
                } else if (isArrayType(sAtpType)) {
                    String sArrayCode = genArrayCode(sTab, sParmDescription1, sAtpKey, sAtpType, iFuncParams);
                    String sChildVar = new StringBuffer("a").append(sAtpKey).toString() ;
                    sRet = sRet + sArrayCode + sTab + sVar + ".addElement(" + sChildVar + ");\n" ;
                } else {
                    if ((sAdmKey != null && !sAdmKey.equals(""))) {
                        // Vector elements are always mapped through mapIt, whatever the task type,
                        // and get no parameter description.
                        sRet = sRet + sTab +  sVar + ".addElement(" + mapIt(sAtpType, psMapTo, psMapQualifier, psMapValue, adtKey, advKey, "", "", "", iFuncParams)  + ");\n";
                    } else {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcAdpUtils/genVectorCode",
                                new StringBuffer(sParmDescription).append(". Vector element ").append(iParmCount).append(" is not mapped").toString()));
                    }
                }

            }
        }
        catch(Exception ex){
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpUtils/genVectorCode",
                    ex.getMessage()), ex);
            // genVectorCode and genArrayCode signal failure with "*ERROR*", and this marker is
            // written into the generated source as it is.
            return "*ERROR*";
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genVectorCode"));
        return sRet;
    }



    /**
     * Returns the generated java code to create an array type parameter and
     * populate its elements
     *
     * @params  - String indicating the indent string
     *           - String describing the parameter, used in log messages
     *           - String containing the <code>atp_key</code> of the array parameter
     *           - String containing the array type
     *           - Vector holding the names of function parameters.
     *
     *
     * @return  java code that creates and fills the array
     */

    private String genArrayCode(String sTab, String sParmDescription, String sParentAtpKey, String sAtpType, Vector iFuncParams) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genArrayCode"));
        String sRet = "";

        try {
            tcDataSet array_ds=new tcDataSet();

            String query = new StringBuffer("select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key where atp_parent_key = ")
                    .append(sParentAtpKey)
                    .append(" order by atp_sequence")
                    .toString();
            array_ds.setQuery(getDataBase(), query);
            array_ds.executeQuery();

            // With no child rows the array is still declared, as an empty initializer, so
            // generated code that refers to "a" plus the parent key still compiles. For key 42 and
            // type String[] this gives "String[] a42 = new String[] {};".
            if (array_ds.getRowCount() == 0) {
                String sArray = new StringBuffer("a").append(sParentAtpKey).toString();
                return  sTab + sAtpType + " " + sArray + " = new " + sAtpType + " {};\n";
            }
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpUtils/genArrayCode",
                    "generating initalization code for array a", sParentAtpKey));

//  ASSUMPTION : Array will be single dimensional only
            String sArray = new StringBuffer("a").append(sParentAtpKey).toString();
            // The declared type doubles as the array creation type, so atp_type must already carry
            // the brackets, for example "int[]". Only one level of brackets is handled here.
            sRet = sRet + sTab + sAtpType + " " + sArray + " = new " + sAtpType + " {";
            for (int iParmCount=0; iParmCount < array_ds.getRowCount(); iParmCount++) {
                array_ds.goToRow(iParmCount);

                String sAdmKey  = array_ds.getString("adm_key");
                if ((sAdmKey == null || sAdmKey.equals(""))) {
                    //Parameter is not mapped
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAdpUtils/genArrayCode",
                            new StringBuffer(sParmDescription).append(". Array element ").append(iParmCount).append(" is unmapped").toString()));
                    continue;
                }

                String sMapTo  = array_ds.getString("adm_map_to");
                String sMapQualifier  = array_ds.getString("adm_map_qualifier");
                String sMapValue = array_ds.getString("adm_map_value");
                String adtKey  = array_ds.getString("adm_adt_key");
                String advKey  = array_ds.getString("adm_adv_key");
                array_ds.getString("atp_key");
                String sElementType = array_ds.getString("atp_type");

                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcAdpUtils/genArrayCode",
                        "mapping", new StringBuffer("array element ").append(iParmCount).toString()));

                String sRetFromMapIt = mapIt(sElementType, sMapTo, sMapQualifier, sMapValue, adtKey, advKey, "", "", new StringBuffer(sParmDescription).append(", array element ").append(iParmCount).toString(), iFuncParams);
                if ( iParmCount != 0 ) {
                    // After the first element the indent string is reused as the separator, so the
                    // first element follows the opening brace directly after the indent and each
                    // later one is preceded by a comma. For three mapped elements the result has
                    // the form "indent{e0,e1,e2};". Skipped unmapped elements do not change this
                    // because the test uses the row index, not a count of elements written.
                    sTab = ",";
                }
                sRet = sRet + sTab + sRetFromMapIt;

            }
            sRet = sRet + "};\n" ;

        }
        catch(Exception ex){
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpUtils/genArrayCode",
                    ex.getMessage()), ex);
            return "*ERROR*";
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genArrayCode"));
        return sRet;
    }

    /**
     * Generates the code for Xellerate adapters.
     */
    public boolean genAdapter() {
        // This delegates to the method that generates the whole adapter and returns its success
        // flag.
        return genXellerateAdapter();
    }

    /**
     * Builds the classpath, picks a javac binary, compiles the adapter source into the package
     * directory and records the outcome, compiler output, numbered source and command line in the
     * notes. Returns false when the source file is missing or empty, or when compilation or the
     * return-value update fails; any exception is logged and rethrown.
     */
    public boolean compileAdapter()
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/compileAdapter"));
        String classPath = "";
        String compilerPath = "";
        String compiler = "";
        Process process = null;
        String commandLine = null;
        boolean compiled = false;
        try {
            File sourceFile = new File(isJavaSourceFile);
            if(!sourceFile.exists())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/compileAdapter", (new StringBuffer()).append("Source file ").append(isJavaSourceFile).append("not found for adapter ").append(isAdapterName).toString()));
                return false;
            }
            if(sourceFile.length() == 0L)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/compileAdapter", (new StringBuffer()).append("Source file ").append(isJavaSourceFile).append(" empty for adapter ").append(isAdapterName).toString()));
                return false;
            }
            // Every entry in the home lib directory is appended with the platform path separator.
            // For example, with lib holding a.jar and b.jar on Unix,
            // ":/home/lib/a.jar:/home/lib/b.jar" is added after the JVM's own class path.
            classPath = System.getProperty("java.class.path", ".");
            ConfigurationClient configurationClient = ConfigurationClient.getConfigurationClient();
            File libDir = new File(configurationClient.getHomeDirectory(), "lib");
            if(libDir.exists() && libDir.isDirectory())
            {
                String libFiles[] = libDir.list();
                for(int index = 0; index < libFiles.length; index++)
                    classPath = (new StringBuffer()).append(classPath).append(System.getProperty("path.separator")).append(libDir.getAbsolutePath()).append(System.getProperty("file.separator")).append(libFiles[index]).toString();

            }
            tcDataSet propertySet = new tcDataSet();
            propertySet.setQuery(getDataBase(), "select pty_value from PTY where pty_system = '1' and pty_keyword = 'XL.CompilerPath'");
            propertySet.executeQuery();
            compilerPath = propertySet.getString("pty_value");
            // A directory value gets "javac" appended to it, a file value is used as the compiler
            // itself, and an empty or unrecognized value falls back to "javac" on the executable
            // search path.
            if(!compilerPath.equals(""))
            {
                File compilerFile = new File(compilerPath);
                if(compilerFile.isDirectory())
                {
                    compiler = (new StringBuffer()).append(compilerPath).append(isFileSep).append("javac").toString();
                } else
                if(compilerFile.isFile())
                {
                    compiler = compilerPath;
                } else
                {
                    logger.info(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/compileAdapter", (new StringBuffer()).append("Unrecognized CompilerPath value: ").append(compilerPath).append(". Trying executable path").toString()));
                    compiler = "javac";
                }
            } else
            {
                logger.info(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/compileAdapter", "Could not find \"CompilerPath\" entry in System Properties. Trying executable path."));
                compiler = "javac";
            }
            commandLine = (new StringBuffer()).append(compiler).append(" -classpath ").append(classPath).append(" -d ").append(isPackageDir).append(" ").append(isJavaSourceFile).toString();
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/compileAdapter", "Command", commandLine));
            // The process is started from this array rather than from commandLine, so a classpath
            // or path that contains spaces stays one argument. commandLine only goes into the log
            // and the notes.
            String command[] = new String[6];
            command[0] = compiler;
            command[1] = "-classpath";
            command[2] = classPath;
            command[3] = "-d";
            command[4] = isPackageDir;
            command[5] = isJavaSourceFile;
            process = Runtime.getRuntime().exec(command);
            BufferedReader outputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String outputLine = "";
            String compilerOutput = "";
            String errorLine;
            // The whole error stream is read before standard output. Reading both streams before
            // waitFor keeps the compiler from blocking on a full pipe; output that fills the
            // stdout pipe while stderr is still open can still stall this loop.
            while((errorLine = errorReader.readLine()) != null)
                compilerOutput = (new StringBuffer()).append(compilerOutput).append(errorLine).append("\n").toString();
            outputLine = "";
            while((outputLine = outputReader.readLine()) != null)
                compilerOutput = (new StringBuffer()).append(compilerOutput).append(outputLine).append("\n").toString();
            // waitFor already returns the exit code, so exitValue repeats the same value; either
            // nonzero result leads to a failed-compile note that carries the collected compiler
            // output.
            if(process.waitFor() == 0)
            {
                if(process.exitValue() == 0)
                {
                    // A clean compile still counts as failed when updateAdpRetValue reports false.
                    // In that case isNotesField is not reset here, so it keeps whatever it held
                    // before this call and the source and command line are appended after it.
                    if(!updateAdpRetValue())
                    {
                        compiled = false;
                    } else
                    {
                        logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/compileAdapter", (new StringBuffer()).append("Adapter: ").append(isAdapterName).append(" Compiled Successfully").toString()));
                        isNotesField = (new StringBuffer()).append("Successful compile on ").append(new Date(System.currentTimeMillis())).append("\n").toString();
                        compiled = true;
                    }
                } else
                {
                    isNotesField = (new StringBuffer()).append("Compile failed on ").append(new Date(System.currentTimeMillis())).append("\n").toString();
                    isNotesField = (new StringBuffer()).append(isNotesField).append(compilerOutput).toString();
                    compiled = false;
                }
            } else
            {
                isNotesField = (new StringBuffer()).append("Compile failed on ").append(new Date(System.currentTimeMillis())).append("\n").toString();
                isNotesField = (new StringBuffer()).append(isNotesField).append(compilerOutput).toString();
                compiled = false;
            }
            // The source listing is appended on success as well as on failure, so the notes always
            // show the exact code that was compiled, with a line number before each line.
            isNotesField = (new StringBuffer()).append(isNotesField).append("\n\n----------------SOURCE FILE ------------------------\n").toString();
            FileReader fileReader = new FileReader(sourceFile);
            BufferedReader sourceReader = new BufferedReader(fileReader);
            String sourceLine = "";
            int lineNumber = 1;
            String numberedSource = "";
            while((sourceLine = sourceReader.readLine()) != null) 
            {
                numberedSource = (new StringBuffer()).append(numberedSource).append(lineNumber).append(":").append("\t").append(sourceLine).append("\n").toString();
                lineNumber++;
            }
            isNotesField = (new StringBuffer()).append(isNotesField).append(replaceTab(numberedSource)).toString();
            sourceReader.close();
            fileReader.close();
            outputReader.close();
            errorReader.close();
            isNotesField = (new StringBuffer()).append(isNotesField).append("\n----------------COMMAND LINE ------------------------\n").toString();
            isNotesField = (new StringBuffer()).append(isNotesField).append(commandLine).toString();
            if(!compiled)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/compileAdapter", (new StringBuffer()).append("Could not compile adapter : ").append(isAdapterName).toString()));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/compileAdapter", isNotesField));
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/compileAdapter", (new StringBuffer()).append("Exception encountered during compilation of ").append(isAdapterName).append(" adapter").toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/compileAdapter", exception.getMessage()), exception);
            throw exception;
        }
        finally {
            // The compiler process is destroyed on every exit path, including exceptions, so no
            // child process outlives this call.
            if(process != null)
                process.destroy();
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/compileAdapter"));
        return compiled;
    }

    /**
     * Removes the compiled class file for the adapter. T and A types live under the
     * ScheduleItemEvents package in the AdapterDirectory, E and R types directly under
     * adapterGlue, and P types under rulegenerators, the last two in
     * ClassLoading.AdapterDirectory. Any other type is resolved to a file named after the adapter.
     * Errors are only logged, and false is returned on every path.
     */
    public boolean deleteAdapter()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/deleteAdapter"));
        try
        {
            ConfigurationClient configurationClient = ConfigurationClient.getConfigurationClient();
            File adapterFile;
            if(isAdpType.equalsIgnoreCase("T") || isAdpType.equalsIgnoreCase("A"))
                adapterFile = new File(configurationClient.getDirectory("AdapterDirectory", "adapters"), (new StringBuffer()).append("com").append(isFileSep).append("selmedor").append(isFileSep).append("xl").append(isFileSep).append("adapterGlue").append(isFileSep).append("ScheduleItemEvents").append(isFileSep).append(isAdapterName).append(".class").toString());
            else
            if(isAdpType.equalsIgnoreCase("E") || isAdpType.equalsIgnoreCase("R"))
                adapterFile = new File(configurationClient.getDirectory("ClassLoading.AdapterDirectory", "adapters"), (new StringBuffer()).append("com").append(isFileSep).append("selmedor").append(isFileSep).append("xl").append(isFileSep).append("adapterGlue").append(isFileSep).append(isAdapterName).append(".class").toString());
            else
            if(isAdpType.equalsIgnoreCase("P"))
                adapterFile = new File(configurationClient.getDirectory("ClassLoading.AdapterDirectory", "adapters"), (new StringBuffer()).append("com").append(isFileSep).append("selmedor").append(isFileSep).append("xl").append(isFileSep).append("dataobj").append(isFileSep).append("rulegenerators").append(isFileSep).append(isAdapterName).append(".class").toString());
            else
                adapterFile = new File(configurationClient.getDirectory("AdapterDirectory", "adapters"), isAdapterName);
            if(adapterFile.exists())
                adapterFile.delete();
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/deleteAdapter", exception.getMessage()), exception);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/deleteAdapter", (new StringBuffer()).append("while deleting adapter. ").append(isADPName).toString()));
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/deleteAdapter"));
        return false;
    }

    public String getNotes()
    {
        return isNotesField;
    }

    public String getAdapterName()
    {
        return isAdapterName;
    }

    /**
     * Walks one level of the task tree in sequence order and appends generated Java to isBody,
     * plus per-task methods to vMethodCode. availableTasks is a copy of previousTasks, so keys
     * added at this level are visible to later siblings and to their children, never to the
     * caller. Returns false on the first invalid or ungenerated task.
     */
    private boolean parseTasks(int indent, tcDataSet tasks, Vector previousTasks, String parentType)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/parseTasks"));
        try {
            String code = "";
            String padding = tcStringUtil.sPadRight("", ' ', indent);
            Vector availableTasks = new Vector(previousTasks);
            String previousType = "";
            for(int row = 0; row < tasks.getRowCount(); row++)
            {
                tasks.goToRow(row);
                String logicStatement = "";
                String adtKey = tasks.getString("adt_key").trim();
                // trim() applies to the column name literal here, not to the value, so the type
                // keeps any padding it was stored with.
                String adtType = tasks.getString("adt_type".trim());
                String adtName = tasks.getString("adt_name").trim();
                String methodName = getName("", adtName);
                if(!validateTask(adtKey, adtType, previousType, parentType))
                    return false;
                if(isLogicTask(adtType))
                {
                    logicStatement = genLogicStatement(adtKey, adtType, availableTasks, padding);
                    if(logicStatement == null || logicStatement.equals(""))
                        return false;
                    isBody = (new StringBuffer()).append(isBody).append(padding).append(logicStatement).toString();
                    if(isParentLogicTask(adtType))
                    {
                        isBody = (new StringBuffer()).append(isBody).append(padding).append("{\n").toString();
                        tcDataSet childTasks = new tcDataSet();
                        childTasks.setQuery(getDataBase(), (new StringBuffer()).append("select * from adt where adp_key = ").append(isADPKey).append(" and adt_parent_key = ").append(adtKey).append(" order by adt_sequence").toString());
                        childTasks.executeQuery();
                        // A parent logic task with no children is an error. The brace is still
                        // closed first so that isBody stays balanced in the notes.
                        if(childTasks.getRowCount() == 0)
                        {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/parseTasks", (new StringBuffer()).append("No subordinate tasks to logic task \"").append(getTaskInfo(adtKey, 1)).append("\"").toString()));
                            isBody = (new StringBuffer()).append(isBody).append(padding).append("}\n").toString();
                            return false;
                        }
                        // Children are indented by five more columns and validated against this
                        // task's type as their parent.
                        if(!parseTasks(indent + 5, childTasks, availableTasks, adtType))
                            return false;
                        isBody = (new StringBuffer()).append(isBody).append(padding).append("}\n").toString();
                    }
                } else
                if(adtType.equals("UTILITY"))
                {
                    code = (new StringBuffer()).append("\n // *** ").append(adtName).append(" ***\n").toString();
                    code = (new StringBuffer()).append(code).append(genJavaTask(adtKey, 0, availableTasks)).toString();
                    if(code == null || code.equals(""))
                        return false;
                    vMethodCode.addElement(code);
                    isBody = (new StringBuffer()).append(isBody).append(padding).append("ihTaskRetVals.put(\"").append(methodName).append("\", ").append(methodName).append("()); \n").toString();
                    availableTasks.addElement(adtKey);
                } else
                if(adtType.equals("SETVAR_TASK"))
                {
                    code = genSetVarTask(adtKey, 0, availableTasks);
                    isBody = (new StringBuffer()).append(isBody).append(padding).append(code).append("\n").toString();
                } else
                if(adtType.equals("HANDLE_ERROR"))
                {
                    // error code is the part of the task name after the first '.' and before any '_'
                    String errorCode = adtName.substring(adtName.indexOf(".") + 1, adtName.length());
                    int underscore = errorCode.indexOf("_");
                    if(underscore > 0)
                        errorCode = errorCode.substring(0, underscore);
                    isBody = (new StringBuffer()).append(isBody).append(padding).append("handleError(\"").append(errorCode).append("\");\n").toString();
                    // Only T and A adapters also mark the schedule item with "R" before returning
                    // from the generated method.
                    if(isAdpType.equals("T") || isAdpType.equals("A"))
                    {
                        code = (new StringBuffer()).append("User initiated HandleError: ").append(errorCode).toString();
                        isBody = (new StringBuffer()).append(isBody).append(padding).append("updateSchItem(\"R\", \"\", \"").append(code).append("\");\n").toString();
                    }
                    isBody = (new StringBuffer()).append(isBody).append(padding).append("return;\n").toString();
                } else
                if(adtType.equals("JAVA"))
                {
                    code = (new StringBuffer()).append("\n // *** ").append(adtName).append(" ***\n").toString();
                    code = (new StringBuffer()).append(code).append(genJavaTask(adtKey, 0, availableTasks)).toString();
                    if(code == null || code.equals(""))
                        return false;
                    vMethodCode.addElement(code);
                    isBody = (new StringBuffer()).append(isBody).append(padding).append("ihTaskRetVals.put(\"").append(methodName).append("\", ").append(methodName).append("()); \n").toString();
                    availableTasks.addElement(adtKey);
                } else
                if(isOpenAdapter(adtType))
                {
                    code = (new StringBuffer()).append("\n // *** ").append(adtName).append(" ***\n").toString();
                    // Open-adapter and stored-procedure tasks are generated against previousTasks
                    // rather than availableTasks. They are not added to availableTasks, and their
                    // return value is not stored in ihTaskRetVals.
                    code = (new StringBuffer()).append(code).append(genOATask(adtKey, previousTasks)).toString();
                    if(code == null || code.equals(""))
                        return false;
                    vMethodCode.addElement(code);
                    isBody = (new StringBuffer()).append(isBody).append(padding).append(methodName).append("();\n").toString();
                } else
                if(adtType.equals("PROC_DEFINITION"))
                {
                    code = (new StringBuffer()).append("\n // *** ").append(adtName).append(" ***\n").toString();
                    // Unlike the other task types, an empty stored-procedure result is not
                    // rejected.
                    code = (new StringBuffer()).append(code).append(genSPTask(adtKey, previousTasks)).toString();
                    vMethodCode.addElement(code);
                    isBody = (new StringBuffer()).append(isBody).append(padding).append("ihTaskRetVals.put(\"").append(methodName).append("\", ").append(methodName).append("()); \n").toString();
                    availableTasks.addElement(adtKey);
                } else
                if(adtType.equals("REMOTE"))
                {
                    code = (new StringBuffer()).append("\n // *** ").append(adtName).append(" ***\n").toString();
                    code = (new StringBuffer()).append(code).append(genRemoteTask(adtKey, 0, availableTasks)).toString();
                    if(code == null || code.equals(""))
                        return false;
                    vMethodCode.addElement(code);
                    isBody = (new StringBuffer()).append(isBody).append(padding).append("ihTaskRetVals.put(\"").append(methodName).append("\", ").append(methodName).append("()); \n").toString();
                    availableTasks.addElement(adtKey);
                } else
                if(adtType.equals("TAME"))
                {
                    code = (new StringBuffer()).append("\n // *** ").append(adtName).append(" ***\n").toString();
                    code = (new StringBuffer()).append(code).append(genTameTask(adtKey, 0, availableTasks)).toString();
                    if(code == null || code.equals(""))
                        return false;
                    vMethodCode.addElement(code);
                    isBody = (new StringBuffer()).append(isBody).append(padding).append("ihTaskRetVals.put(\"").append(methodName).append("\", ").append(methodName).append("()); \n").toString();
                    availableTasks.addElement(adtKey);
                } else
                if(adtType.equals("XLAPI"))
                {
                    code = (new StringBuffer()).append("\n // *** ").append(adtName).append(" ***\n").toString();
                    code = (new StringBuffer()).append(code).append(genXlApiTask(adtKey, 0, availableTasks)).toString();
                    if(code == null || code.equals(""))
                        return false;
                    vMethodCode.addElement(code);
                    isBody = (new StringBuffer()).append(isBody).append(padding).append("ihTaskRetVals.put(\"").append(methodName).append("\", ").append(methodName).append("()); \n").toString();
                    availableTasks.addElement(adtKey);
                } else
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/parseTasks", (new StringBuffer()).append("Unrecognized Task Type: ").append(adtType).toString()));
                    return false;
                }
                // Outputs are mapped after each task. Stored procedures use their own output
                // mapping, and open-adapter tasks map no outputs at all.
                if(adtType.equals("PROC_DEFINITION"))
                    mapStoredProcOutputs(adtKey, padding, availableTasks);
                else
                if(!isOpenAdapter(adtType))
                    mapTaskOutput(adtKey, padding, availableTasks);
                previousType = adtType;
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/parseTasks", (new StringBuffer()).append("Exception encountered in parseTasks. Msg = ").append(exception.getMessage()).toString()), exception);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/parseTasks"));
        return true;
    }

    /**
     * Loads every task of adapter isADPKey into ihTaskInfo, keyed by adt_key with a 17-slot Vector
     * per task. It also sets ibContainsOATask when any task type is listed in ivOpenAdapterTypes.
     * Returns false when there are no tasks, when a task has an empty type or a name starting with
     * a digit, or when any exception occurs.
     */
    private boolean initTaskInfo()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/initTaskInfo"));
        try
        {
            String query = (new StringBuffer()).append("select * from adt where adp_key = ").append(isADPKey).toString();
            tcDataSet taskSet = new tcDataSet();
            taskSet.setQuery(getDataBase(), query);
            taskSet.executeQuery();
            if(taskSet.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/initTaskInfo", (new StringBuffer()).append("No tasks defined. Adapter: ").append(isADPName).toString()));
                return false;
            }
            for(int row = 0; row < taskSet.getRowCount(); row++)
            {
                // slots 0-6: task key, task name, task type, return type, method name,
                // object return type, atp key; slots 7-16: method details
                Vector taskInfo = new Vector();
                // setSize fills the vector with nulls, so slots that are not set for a task type
                // remain null. Readers must allow for this: open-adapter tasks leave slots 3, 5
                // and 6 null, and only JAVA, UTILITY, REMOTE and XLAPI tasks fill slots 7 to 16.
                taskInfo.setSize(17);
                taskSet.goToRow(row);
                String adtKey = taskSet.getString("adt_key").trim();
                String adtType = taskSet.getString("adt_type".trim());
                if(adtType.equals(""))
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/initTaskInfo", (new StringBuffer()).append("Missing Task Type for task:").append(adtKey).toString()));
                    return false;
                }
                String adtName = taskSet.getString("adt_name").trim();
                if(startsWithNumber(adtName))
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/initTaskInfo", (new StringBuffer()).append("Task Name cannot begin with a number: ").append(adtName).toString()));
                    return false;
                }
                String methodName = getName("", adtName);
                String atpKey = "";
                String atpType = "";
                String taskObjRetType = "";
                if(ivOpenAdapterTypes.contains(adtType))
                    ibContainsOATask = true;
                logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/initTaskInfo", "Before setting elements"));
                taskInfo.setElementAt(adtKey, 0);
                taskInfo.setElementAt(adtName, 1);
                taskInfo.setElementAt(methodName, 4);
                taskInfo.setElementAt(adtType, 2);
                if(!isOpenAdapter(adtType))
                {
                    // getAtpInfo is queried twice, once for each field. Both results are expected
                    // to hold non-null strings at positions 0 and 1.
                    atpKey = ((String)getAtpInfo(adtKey).elementAt(0)).trim();
                    atpType = ((String)getAtpInfo(adtKey).elementAt(1)).trim();
                    if(atpType.equals("void"))
                        taskObjRetType = "void";
                    else
                        taskObjRetType = toObjectType(atpType);
                    taskInfo.setElementAt(atpType, 3);
                    taskInfo.setElementAt(atpKey, 6);
                    taskInfo.setElementAt(taskObjRetType, 5);
                }
                if(adtType.equals("JAVA") || adtType.equals("UTILITY") || adtType.equals("REMOTE") || adtType.equals("XLAPI"))
                {
                    // Field 2 of the adj info is skipped, so adj fields 0, 1 and 3 to 9 go into
                    // slots 7, 8 and 10 to 16, and slot 9 stays null.
                    Vector adjInfo = getAdjInfo(adtKey);
                    String adjField0 = ((String)adjInfo.elementAt(0)).trim();
                    String adjField1 = ((String)adjInfo.elementAt(1)).trim();
                    String adjField3 = ((String)adjInfo.elementAt(3)).trim();
                    String adjField4 = ((String)adjInfo.elementAt(4)).trim();
                    String adjField5 = ((String)adjInfo.elementAt(5)).trim();
                    String adjField6 = ((String)adjInfo.elementAt(6)).trim();
                    String adjField7 = ((String)adjInfo.elementAt(7)).trim();
                    String adjField8 = ((String)adjInfo.elementAt(8)).trim();
                    String adjField9 = ((String)adjInfo.elementAt(9)).trim();
                    taskInfo.setElementAt(adjField0, 7);
                    taskInfo.setElementAt(adjField5, 12);
                    taskInfo.setElementAt(adjField9, 16);
                    taskInfo.setElementAt(adjField1, 8);
                    taskInfo.setElementAt(adjField3, 10);
                    taskInfo.setElementAt(adjField4, 11);
                    taskInfo.setElementAt(adjField6, 13);
                    taskInfo.setElementAt(adjField7, 14);
                    taskInfo.setElementAt(adjField8, 15);
                }
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initTaskInfo", "sAdtKey", adtKey));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initTaskInfo", "sAdtName", adtName));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initTaskInfo", "sMethodName", methodName));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initTaskInfo", "sAdtType", adtType));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initTaskInfo", "sAtpKey", atpKey));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initTaskInfo", "sAtpType", atpType));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/initTaskInfo", "sTaskObjRetType", taskObjRetType));
                // A duplicate adt_key replaces the earlier entry.
                ihTaskInfo.put(adtKey, taskInfo);
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/initTaskInfo", (new StringBuffer()).append("Exception encountered in initTaskInfo. Msg = ").append(exception.getMessage()).toString()), exception);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/initTaskInfo"));
        return true;
    }         // adp type of the main adapter

    // Logic statements
    /**
     * Generate a logic statement.
     *
     *@param key the key of the LCS for the statement
     *@param lcsType the type of LCS for the statement
     *@param taskCompInProcess A set of all the task components already generated.
     *@param finalOps Final operations (mapping code and clean up)
     *@return The logic statement
     */
    private String genLogicStatement(String key, String lcsType,
                                     Vector taskCompInProcess,
                                     String finalOps) {
        if ( lcsType.equals("LOGIC_BREAK_TASK")) {
            return "break;\n";
        }
        else if ( lcsType.equals("LOGIC_RETURN_TASK")) {
            String ret = "";
            // Only adapter types "T" and "A" finalize and run the final mapping and clean-up code
            // before an early return, so that a generated return does not skip that work.
            if (isAdpType.equals("T") || isAdpType.equals("A")) {
                ret = "finalizeAdapter();\n"+finalOps;
            }
            return ret + "return;\n";
        }
        else if ( lcsType.equals("LOGIC_CONTINUE_TASK")) {
            return "continue;\n";
        }
        else if ( lcsType.equals("LOGIC_IF_TASK")) {
            // The generated if, else-if and while statements share one helper, which is given
            // lcsType to choose the keyword. The zero third argument is passed the same way for
            // each kind.
            return genIfWhileStatement( key, lcsType, 0, taskCompInProcess);
        }
        else if ( lcsType.equals("LOGIC_ELSE_TASK")) {
            // The bare else relies on the following block or statement being generated right after
            // it.
            return "else\n";
        }
        else if ( lcsType.equals("LOGIC_ELSE_IF_TASK")) {
            return genIfWhileStatement( key, lcsType, 0, taskCompInProcess);
        }
        else if ( lcsType.equals("LOGIC_WHILE_TASK")) {
            return genIfWhileStatement( key, lcsType, 0, taskCompInProcess);
        }
        else if ( lcsType.equals("LOGIC_FOR_TASK")) {
            return genForStatement( key, lcsType, 0, taskCompInProcess);
        }

        return null;
    }

    // Utility functions
    /**
     * Return a string padded to the right with the indicated number of spaces
     *
     * @param string String to pad
     * @param count Number of spaces to pad on the right
     * @return the padded string
     */
    private String padString(String string, int count) {
        // Pads on the right, so an empty string with count 4 gives four spaces, which is used as
        // indentation.
        return (tcStringUtil.sPadRight(string, ' ', count));
    }

    // Run time variables stuff
    /**
     * Generate the run time variables.
     *
     *@param padCnt Number of spaces to pad the variables with.
     *@return Java source code for the run time variables
     */
    private String genRunTimeVariables(int padCnt)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcAdpUtils/genRunTimeVariables"));
        int i;
        String sQuery = "";
        String result = "";
        String sName = "";

        tcDataSet dsRunTimeValues = new tcDataSet();

        String value = "''";
        String dataType = "";
        String localpadStr = padString("", padCnt);

        // isADPKey is appended directly into the SQL, so it must hold a plain key value. Only
        // variables mapped to "Resolve at runtime" are selected.
        sQuery = "select adv_key, adv_map_to, adv_map_qualifier, " + "adv_map_value, adv_data_type, adv_name from adv adv where adv.adv_map_to " + "in ('Resolve at runtime') and adv.adp_key = " + isADPKey;

        try {
            dsRunTimeValues.setQuery(getDataBase(), sQuery);
            dsRunTimeValues.executeQuery();

            int rowCount = dsRunTimeValues.getRowCount();
            if (rowCount == 0) {
                logger.info(LoggerMessages.getMessage("DataInfoDebug",
                                                      "tcAdpUtils/genRunTimeVariables",
                                                      "No Runtime Variables"));
                return "";

            }
            result += "\n" + localpadStr + "// Run Time Variables\n";

            for (i = 0; i < rowCount; i++) {
                String sRunTimeFunction = "";
                String sAdvKey = "";
                dsRunTimeValues.goToRow(i);
                String sType = dsRunTimeValues.getString("adv_map_to").trim();
                dataType = dsRunTimeValues.getString("adv_data_type");
                // trim() runs before any null check, so a null adv_map_value throws; the catch
                // below then returns whatever was built before that row.
                value = dsRunTimeValues.getString("adv_map_value").trim();
                // Only types other than Object, Date and IT Resource are converted with
                // toPrimType. Date becomes java.sql.Date and IT Resource becomes long, because
                // runtime values are declared with those types.
                if (!dataType.equals("Object") && !dataType.equals("Date") && !dataType.equals("IT Resource"))
                    dataType = toPrimType(dataType);
                if (dataType.equals("IT Resource")) {
                    dataType = "long";
                } else if (dataType.equals("Date")) {
                    dataType = "java.sql.Date";
                }
                sAdvKey = dsRunTimeValues.getString("adv_key");
                sName = dsRunTimeValues.getString("adv_name");
                // Type "P" adapters look the value up by adv_key and the isSreKey field, and the
                // other types look it up by name only.
                if (!isAdpType.equals("P")) {
                    sRunTimeFunction = new StringBuffer().append("getRunTimeValue(\"").append(sName).append("\")").toString();
                } else {
                    sRunTimeFunction = new StringBuffer().append("getRunTimeValue(").append(sAdvKey).append(", isSreKey,\"").append(sName).append("\")").toString();
                }
                String sLine;
                if (sType.equals("Organization Definition") && (!isAdpType.equals("P"))) {

                    sLine = new StringBuffer().append("getOrganizationInfo(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\")").toString();
                } else if (sType.equals("Organization Definition") && (isAdpType.equals("P"))) {

                    sLine = new StringBuffer().append("tcAdapterDataMap.getMapper(ioDataObject).getOrganizationInfo(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\",isOrcKey,isObiKey,inFormType,isRequestorUsrKey)").toString();
                } else if (sType.equals("Process Definition") && (!isAdpType.equals("P"))) {
                    sLine = new StringBuffer().append("getProcessInfo(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\")").toString();
                } else if (sType.equals("User Definition") && (!isAdpType.equals("P"))) {
                    sLine = new StringBuffer().append("getUserInfo(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\",\"").append(dataType).append("\")").toString();
                } else if (sType.equals("Request Info")) {
                    sLine = new StringBuffer().append("getRequestInfo(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\",\"").append(dataType).append("\")").toString();
                } else if (sType.equals("Requester Info")) {
                    sLine = new StringBuffer().append("getRequesterInfo(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\",\"").append(dataType).append("\")").toString();
                } else if (sType.equals("Request Target User")) {
                    sLine = new StringBuffer().append("getRequesterUser(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\",\"").append(dataType).append("\")").toString();
                } else if (sType.equals("Request Target Organization")) {
                    sLine = new StringBuffer().append("getRequesterOrganization(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\",\"").append(dataType).append("\")").toString();
                } else if (sType.equals("Resource Object Definition") && (!isAdpType.equals("P"))) {
                    sLine = new StringBuffer().append("getResourceObjectInfo(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\",\"").append(dataType).append("\")").toString();
                } else if (sType.equals("Resource Object Definition") && (isAdpType.equals("P"))) {
                    sLine = new StringBuffer().append("tcAdapterDataMap.getMapper(ioDataObject).getResourceObjectInfo(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\",isOrcKey,isObiKey,inFormType,isRequestorUsrKey)").toString();
                } else if (sType.equals("User Definition") && (isAdpType.equals("P"))) {
                    sLine = new StringBuffer().append("tcAdapterDataMap.getMapper(ioDataObject).getUserInfo(\"").append(dsRunTimeValues.getString("adv_map_qualifier").trim()).append("\", \"").append(value).append("\",ioDataBase,isOrcKey,isObiKey,inFormType,isRequestorUsrKey)").toString();
                } else {
                    String valueMapTo, valueMapQual, valueMapValue;
                    valueMapTo = "Resolve at runtime";
                    valueMapQual = "";
                    valueMapValue = sRunTimeFunction;
                    String valueMappedTaskKey = "";
                    String valueMappedVariableKey = "";
                    String valueMapParam = "";
                    String valueMappedSpdKey = "";
                    String valueContext = "";
                    Vector valueTaskCompInProcess = new Vector();

                    sLine = mapIt(dataType, valueMapTo, valueMapQual,
                                  valueMapValue, valueMappedTaskKey,
                                  valueMappedVariableKey, valueMapParam,
                                  valueMappedSpdKey,
                                  valueContext,
                                  valueTaskCompInProcess);
                }
                // Each row is emitted as an assignment to an existing variable, not as a
                // declaration. The variables must already be declared by genAdapterVariables.
                result += localpadStr + sName + " = " +
                        sLine.toString() + ";\n";
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcAdpUtils/genRunTimeVariables",
                                                   e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcAdpUtils/genRunTimeVariables"));
        return result;
    }

    // Adapter variable stuff
    /**
     * Generate the adapter constants or variables.
     * 
     *@param constants indicates if we are generating the constants (true) or the
     * variables (false)
     *@return Java source code for the adapter constants or variables
     */
    private String genAdapterVariables(boolean constants)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcAdpUtils/genAdapterVariables"));
        int i;
        String sQuery = "";
        String result = "";

        String sConstant = "final";
        String padStr = "";
        String varType = "Constants";

        tcDataSet dsAdapterVariables = new tcDataSet();

        if (constants == true) {
            varType = "Constants";
            sConstant = "final";
            // Only get final variables
            sQuery = "select adv_key, adv_name, adv_data_type, "
                         + "adv_map_to, adv_map_qualifier, "
                         + "adv_map_value, adv_desc "
                         + "from adv where adv_final = '1' and adp_key = "
                         + isADPKey;
        } else {
            varType = "Variables";
            sConstant = "";
            // Variables without an adv_final value count as non-final
            sQuery = "select adv_key, adv_name, adv_data_type, "
                         + "adv_map_to, adv_map_qualifier, "
                         + "adv_map_value, adv_desc "
                         + "from adv where (adv_final = '0' or adv_final is null) and adp_key = "
                         + isADPKey;
        }
        try {
            dsAdapterVariables.setQuery(getDataBase(), sQuery);
            dsAdapterVariables.executeQuery();

            int rowCount = dsAdapterVariables.getRowCount();
            if (rowCount == 0) {
                logger.debug(LoggerMessages.getMessage("DataInfoDebug",
                                                       "tcAdpUtils/genAdapterVariables",
                                                       new StringBuffer().append("No Adapter ").append(varType).append(" defined").toString()));
                return "";

            }
            // padStr is always empty here, so declarations are not indented.
            result = new StringBuffer().append(result).append("\n").append(padStr).append("// Adapter ").append(varType).append(" \n").toString();

            for (i = 0; i < rowCount; i++) {
                dsAdapterVariables.goToRow(i);
                String sOrigAdvName, sMapTo, sMapQual, sMapValue;
                String sAdvKey = dsAdapterVariables.getString("adv_key");
                sOrigAdvName = dsAdapterVariables.getString("adv_name").trim();
                String dataType = dsAdapterVariables.getString("adv_data_type").trim();
                // trim() runs before the null checks below, so a null column throws before the
                // check can replace it with "".
                sMapTo = dsAdapterVariables.getString("adv_map_to").trim();
                if (sMapTo == null) {
                    sMapTo = "";
                }
                sMapQual = dsAdapterVariables.getString("adv_map_qualifier").trim();
                if (sMapQual == null) {
                    sMapQual = "";
                }
                sMapValue = dsAdapterVariables.getString("adv_map_value").trim();
                if (sMapValue == null) {
                    sMapValue = "";
                }
                String aDesc = dsAdapterVariables.getString("adv_desc").trim();
                if (aDesc == null) {
                    aDesc = "";
                }

                String context = new StringBuffer().append("Variable \"").append(sOrigAdvName).append("\"").toString();
                Vector variableInfo = new Vector();
                // The slots are key, name, Java type, map-to, qualifier and map value, at indexes
                // 0 through 5. Other code reading ihVarInfo depends on this order.
                variableInfo.setSize(6);

                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                                       "tcAdpUtils/genAdapterVariables",
                                                       "sVarDataType", dataType));
                if (!dataType.equals("Object") && !dataType.equals("Date") && !dataType.equals("IT Resource")) {
                    dataType = toPrimType(dataType);
                } else if (dataType.equals("Date")) {
                    dataType = toPrimType(dataType);
                } else if (dataType.equals("IT Resource")) {
                    dataType = "long";
                }
                variableInfo.setElementAt(sAdvKey, 0);
                variableInfo.setElementAt(sOrigAdvName, 1);
                variableInfo.setElementAt(dataType, 2);
                variableInfo.setElementAt(sMapTo, 3);
                variableInfo.setElementAt(sMapQual, 4);
                variableInfo.setElementAt(sMapValue, 5);
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                                       "tcAdpUtils/genAdapterVariables",
                                                       "sAdvKey", sAdvKey));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                                       "tcAdpUtils/genAdapterVariables",
                                                       "VarInfo", variableInfo.toString()));
                // The entry is stored before the return-value check, so the three reserved
                // return-value variables are still known to later lookups even though no
                // declaration is emitted for them.
                ihVarInfo.put(
                        sAdvKey, variableInfo);
                // These three reserved names are not declared here.
                if (sOrigAdvName.equals("Adapter return value") || sOrigAdvName.equals("Adapter return value for key") || sOrigAdvName.equals("Adapter return value for key type")) {

                }
                else {
                    logger.debug(LoggerMessages.getMessage("DataInfoDebug",
                                                           "tcAdpUtils/genAdapterVariables",
                                                           new StringBuffer().append(sOrigAdvName).append(" does not equal Adapter return value").toString()));
                    // A constant declared without an initializer produces a final field with no
                    // value in the generated source.
                    result = new StringBuffer().append(result).append(padStr).append(sConstant).append(" ").append(dataType).append(" ").append(sOrigAdvName).toString();
                    // Runtime and definition mappings get no initializer here; they are declared
                    // bare and assigned later. Runtime values are assigned in genRunTimeVariables.
                    if ((sMapTo != null) && (!sMapTo.equals("")) && (!sMapTo.equals("Resolve at runtime")) && (!sMapTo.equals("Organization Definition")) && (!sMapTo.equals("User Definition")) && (!sMapTo.equals("Process Definition"))) {
                        String sLine;
                        String valueMappedTaskKey = "";
                        String valueMappedVariableKey = "";
                        String valueMapParam = "";
                        String valueMappedSpdKey = "";
                        String valueMapQual = sMapQual;
                        String valueMapValue = sMapValue;
                        String valueMapTo = sMapTo;
                        Vector valueTaskCompInProcess = new Vector();

                        sLine = mapIt(dataType, valueMapTo, valueMapQual,
                                      valueMapValue,
                                      valueMappedTaskKey, valueMappedVariableKey,
                                      valueMapParam,
                                      valueMappedSpdKey,
                                      context, valueTaskCompInProcess);
                        result += " = " + sLine + "; // " + aDesc + "\n";
                    } else {
                        result += "; // " + aDesc + "\n";
                    }
                }

            } // End: For each record
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                                   "tcAdpUtils/genAdapterVariables",
                                                   "ihVarInfo", ihVarInfo.toString()));
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcAdpUtils/genAdapterVariables",
                                                   e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcAdpUtils/genAdapterVariables"));
        return result;
    }


    // Mapping

    /**
     * Generate Java mapping code for a sink.
     *
     *@param sinkType The data type of the sink
     *@param mapTo The kind of source the sink is mapped to
     *@param mapQual The qualifier of the mapped value
     *@param mapValue The value of a literal value
     *@param mappedTaskKey The tskKey for the task being mapped.
     *@param mappedVariableKey The advKey for the variable being mapped.
     *@param mapParam The method parameter being mapped.
     *@param mappedSpdKey The spdKey for the event being mapped.
     *@param context Used for error logging
     *@param taskCompInProcess A set of all the task components already generated.
     *@return The Java mapping code
     */
    private String mapIt(String sinkType, String mapTo,
                         String mapQual, String mapValue,
                         String mappedTaskKey,
                         String mappedVariableKey,
                         String mapParam,
                         String mappedSpdKey, String context,
                         Vector taskCompInProcess) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcAdpUtils/mapIt"));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/mapIt", "SinkType",
                                               sinkType));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/mapIt", "MapTo",
                                               mapTo));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/mapIt", "Qualifier",
                                               mapQual));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/mapIt", "MapValue",
                                               mapValue));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/mapIt",
                                               "MappedVarKey",
                                               mappedVariableKey));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/mapIt",
                                               "MappedTaskKey",
                                               mappedTaskKey));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/mapIt",
                                               "MappedSpdKey",
                                               mappedSpdKey));
        String sLine = "";

        // Any exception from a mapping helper is caught and turned into the *ERROR* marker, so a
        // generated line compiles to an obvious error instead of the whole generation stopping.
        try {
            // The order of these tests matters. Entries that depend on adapter type must be
            // checked together with isAdpType, because "P" adapters call the mapper through
            // tcAdapterDataMap and pass extra runtime key arguments.
            if (mapTo.equals("Resolve at runtime")) {
                sLine = mapRunTime(sinkType, mapTo, mapQual, mapValue,
                                   mappedTaskKey,
                                   mappedVariableKey, mapParam,
                                   mappedSpdKey, context,
                                   taskCompInProcess);
            }
            else if (mapTo.equals("Adapter Task")) {
                sLine = mapAdapterTask(sinkType, mapTo , mapQual, mapValue,
                                       mappedTaskKey, mappedVariableKey,
                                       mapParam, mappedSpdKey, context,
                                       taskCompInProcess);
            }
            // Literal
            else if (mapTo.equalsIgnoreCase("Literal")) {
                // Only the literal branch trims the qualifier; every other branch passes mapQual
                // on unchanged.
                sLine = mapLiteral(sinkType, mapQual.trim(), mapValue);
            }
            // Adapter Reference
            else if (mapTo.equals("Adapter References")) {
                sLine = mapAdapterReferences(sinkType, mapTo, mapQual,
                                             mapValue,
                                             mappedTaskKey, mappedVariableKey,
                                             mapParam, mappedSpdKey, context,
                                             taskCompInProcess);
            }
            else if (mapTo.equals("Organization Definition") && (!isAdpType.equals("P"))) {
                sLine = new StringBuffer().append("getOrganizationInfo(\"").append(mapQual).append("\", \"").append(mapValue).append("\")").toString();
            }
            else if (mapTo.equals("Organization Definition") && (isAdpType.equals("P"))) {
                sLine = new StringBuffer().append("tcAdapterDataMap.getMapper(ioDataObject).getOrganizationInfo(\"").append(mapQual).append("\", \"").append(mapValue).append("\", isOrcKey,isObiKey,inFormType,isRequestorUsrKey)").toString();

            }
            else if (mapTo.equals("Process Definition") && (!isAdpType.equals("P"))) {
                sLine = new StringBuffer().append("getProcessInfo(\"").append(mapQual).append("\")").toString();
            }
            else if (mapTo.equals("User Definition") && (!isAdpType.equals("P"))) {
                sLine = new StringBuffer().append("getUserInfo(\"").append(mapQual).append("\", \"").append(mapValue).append("\",\"").append(sinkType).append("\")").toString();
            }
            else if (mapTo.equals("Request Info")) {
                sLine = new StringBuffer().append("getRequestInfo(\"").append(mapQual).append("\", \"").append(mapValue).append("\",\"").append(sinkType).append("\")").toString();
            }
            else if (mapTo.equals("Requester Info")) {
                sLine = new StringBuffer().append("getRequesterInfo(\"").append(mapQual).append("\", \"").append(mapValue).append("\",\"").append(sinkType).append("\")").toString();
            }
            else if (mapTo.equals("Request Target User")) {
                sLine = new StringBuffer().append("getRequesterUser(\"").append(mapQual).append("\", \"").append(mapValue).append("\",\"").append(sinkType).append("\")").toString();
            }
            else if (mapTo.equals("Request Target Organization")) {
                sLine = new StringBuffer().append("getRequesterOrganization(\"").append(mapQual).append("\", \"").append(mapValue).append("\",\"").append(sinkType).append("\")").toString();
            }
            else if (mapTo.equals("Resource Object Definition") && (!isAdpType.equals("P"))) {
                sLine = new StringBuffer().append("getResourceObjectInfo(\"").append(mapQual).append("\", \"").append(mapValue).append("\",\"").append(sinkType).append("\")").toString();
            }
            else if (mapTo.equals("Resource Object Definition") && (isAdpType.equals("P"))) {
                sLine = new StringBuffer().append("tcAdapterDataMap.getMapper(ioDataObject).getResourceObjectInfo(\"").append(mapQual).append("\", \"").append(mapValue).append("\",isOrcKey,isObiKey,inFormType,isRequestorUsrKey)").toString();
            }
            else if (mapTo.equals("User Definition") && (isAdpType.equals("P"))) {
                sLine = new StringBuffer().append("tcAdapterDataMap.getMapper(ioDataObject).getUserInfo(\"").append(mapQual).append("\", \"").append(mapValue).append("\", isOrcKey,isObiKey,inFormType,isRequestorUsrKey)").toString();
            }
            else if (mapTo.equals("IT Resources") && (!isAdpType.equals("P"))) {
                sLine = new StringBuffer().append("getITAsset(\"").append(mapQual).append("\", \"").append(mapValue).append("\")").toString();
            }
            else if (mapTo.equals("System Date")) {
                sLine = "initDate(\"System Date\")";
            }
            else if (mapTo.equals("Adapter Variables")) {
                sLine = mapAdapterVariable(sinkType, mapTo, mapQual,
                                           mapValue, mappedTaskKey,
                                           mappedVariableKey,
                                           mapParam, mappedSpdKey, context,
                                           taskCompInProcess);
            }
            else if (mapTo.equals("")) {
                sLine = "";
            }
            else {
                // The *ERROR* text is placed in the generated source on purpose, so the output
                // does not compile and the bad mapping is exposed.
                sLine = "*ERROR*";
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                       "tcAdpUtils/mapIt",
                                                       new StringBuffer().append("mapIt::Invalid \"Map To\" parameter: ").append(mapTo).append(" in ").append(context).toString()));
            }
        } catch (Exception e) {
            sLine = "*ERROR*";
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcAdpUtils/mapIt",
                                                   new StringBuffer().append("Exception encountered while processing mapIt : ").append(e.getMessage()).toString()),
                         e);
        }
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/mapIt", "Returning",
                                               sLine));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcAdpUtils/mapIt"));
        return sLine;
    }

    /**
     * Generate Java mapping code for literal values.
     *
     *@param varType The type of value (String, CHAR, etc.)
     *@param mapqual Qualifier for the value, for example TEXT LITERAL
     *@param mapValue the value
     *@return The Java mapping code
     */
    private String mapLiteral(String varType, String mapqual,
                              String mapValue) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcAdpUtils/mapLiteral"));
        String sLine;

        // If this is a string type
        if (isStringType(varType)) {
            sLine = createString(mapValue, mapqual);
        }
        // If this is not a primative type
        else if (isJavaObjectType(varType)) {
            sLine = createObjValFromPrimVal(mapValue, mapqual);
        }
        // This is a primative type
        else if (isPrimativeType(varType)) {
            sLine = createPrimValFromString(varType, mapValue, mapqual);
        }
        else {
            sLine = "*ERROR*";
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcAdpUtils/mapLiteral",
                                                   new StringBuffer().append("mapLiteral:: Unrecognized Variable Type: ").append(varType).toString()));
        }
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/mapLiteral",
                                               "Return Value", sLine));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcAdpUtils/mapLiteral"));
        return sLine;
    }
 



 

    /**
     * Create a String from the literal value.
     *
     *@param mapValue the value of the string literal
     *@param mapqual Additional information about the string.
     *                a TEXT LITERAL or String produces simple text surrounded by
     *quotes. Empty String and Null represent those values. If the
     * string value starts and ends with quotes then there is no need to
     * append additional quotes. Literal string with quotes are converted
     * to use escape characters, for example "text"
     *@return The String literal
     */
    private String createString(String mapValue, String mapqual) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcAdpUtils/createString"));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/createString",
                                               "Qualifier", mapqual));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/createString",
                                               "value", mapValue));
        // mapValue must not be null; length() and the checks below call methods on it directly.
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                               "tcAdpUtils/createString",
                                               "length",
                                               new StringBuffer().append("").append(mapValue.length()).toString()));
        // Only these two qualifiers treat mapValue as text. The word null in any letter case
        // becomes the Java null literal rather than the string "null".
        if (mapqual.equalsIgnoreCase("String") || mapqual.equalsIgnoreCase("TEXT LITERAL")) {
            // need to find out from mapValue if it is the literal null
            if (mapValue.equalsIgnoreCase("null")) {
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                                       "tcAdpUtils/createString",
                                                       "Map Value", "null"));
                return "null";
            }
            // A lone quote character has length 1 and fails the length test, so it drops to the
            // embedded-quote branch below and is emitted as an escaped quote inside new quotes.
            if ((mapValue.startsWith("\"") && mapValue.endsWith("\""))&&(mapValue.length()>1))
            {
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                                       "tcAdpUtils/createString",
                                                       "Map Value", mapValue));
                // The outer quotes are stripped only to look for inner quotes; when there are
                // none, the value is returned as written, outer quotes included.
                String tempValue = mapValue.substring(1,mapValue.length()-1);
                if (tempValue.indexOf("\"") != -1) {
                    // Each inner quote becomes backslash-quote in the generated source. The
                    // replacement "\\\\\"" is Java text for the regex replacement \\\", which
                    // yields a literal backslash followed by a quote.
                    mapValue = tempValue.replaceAll("\"", "\\\\\"");
                    mapValue = new StringBuffer().append("\"").append(mapValue).append("\"").toString();
                }
                return mapValue;
            }
            // need to find out from mapValue if it is contains a double quote
            else if (mapValue.indexOf("\"") != -1) {
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                                       "tcAdpUtils/createString",
                                                       "Map Value with double quote",
                                                       mapValue));
                mapValue = mapValue.replaceAll("\"", "\\\\\"");
                logger.debug(new StringBuffer().append("tcAdpUtils.createString ").append(mapValue).toString());
                return ("\"" + mapValue + "\"");
            }
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                                   "tcAdpUtils/createString",
                                                   "Map Value", mapValue));
            return ("\"" + mapValue + "\"");
        } else if (mapqual.equals("Null")) {
            return "null";
        } else if (mapqual.equals("Empty String")) {
            return "\"\"";
        } else if (mapqual.equals("CHAR")) {
            // The generated expression ends in ".toString" with no parentheses, and that text is
            // emitted exactly as built here.
            return (createObjValFromPrimVal(mapValue, mapqual) + ".toString");
        } else if (mapqual.equalsIgnoreCase("BOOLEAN")) {
           // A boolean value is quoted as text, so true becomes the source text "true".
           return "\"" + mapValue + "\"";
       } else {
            // An unrecognised qualifier yields an empty string, so the caller's assignment gets no
            // right-hand side.
            return "";
        }

    }

  /**
   * Builds source text for a constant of the given type from its raw text value. For example, DATE
   * "1700" gives Long.parseLong("1700"), STRING abc gives "abc", and CHAR x gives 'x'. FLOAT and
   * unknown types return the value unchanged.
   */
  private String createObjConsValFromPrim(String sVal, String sType) {
          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/createObjConsValFromPrim"));
          // A DATE value that is not a whole number is logged and replaced by "0", so the
          // generated parse call always receives digits.
          if (sType.equalsIgnoreCase("DATE")) {
              try {
                  Long.parseLong(sVal);
              } catch (NumberFormatException e) {
                  sVal = "0";
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/createObjConsValFromPrim", e.getMessage()), e);

              }
              return "Long.parseLong(\"" + sVal + "\")";
          } else if (sType.equalsIgnoreCase("STRING")) {
              return "\"" + sVal + "\"";
          } else if (sType.equalsIgnoreCase("FLOAT")) {
              return sVal;
          } else if (sType.equalsIgnoreCase("BYTE")) {
              return "\"" + sVal + "\"";
          } else if (sType.equalsIgnoreCase("SHORT")) {
              return "\"" + sVal + "\"";
          } else if (sType.equalsIgnoreCase("CHAR")) {
              return "'" + sVal + "'";
          } else if (sType.equalsIgnoreCase("CHARACTER")) {
              return "'" + sVal + "'";
          } else {
              return sVal;
          }
      }

  /**
   * Renders ivString as source text for a value of type lLeftValueType. For example, BOOLEAN "1"
   * gives true, FLOAT "2.5" gives 2.5f, SHORT "3" gives (short)3, CHAR "a" gives 'a', and STRING
   * "a" gives "a". Unlisted types return the text unchanged.
   */
  private String createPrimValFromString(String ivStringType, String ivString,
                                              String lLeftValueType) {

          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/createPrimValFromString"));
          logger.debug(LoggerMessages.getMessage("DataMethodDebug",  "tcAdpUtils/createPrimValFromString", "Sink type", ivStringType));
          logger.debug(LoggerMessages.getMessage("DataMethodDebug",  "tcAdpUtils/createPrimValFromString", "Qualifier", lLeftValueType));
          logger.debug(LoggerMessages.getMessage("DataMethodDebug",  "tcAdpUtils/createPrimValFromString", "Value", ivString));


          // Only 1, 0, true and false (ignoring case) are accepted as booleans; anything else
          // yields the *ERROR* marker that callers also use for failures.
          if (lLeftValueType.equalsIgnoreCase("BOOLEAN")) {
              if (ivString.equals("1")) {
                  return "true";
              } else if (ivString.equals("0")) {
                  return "false";
              } else if (ivString.equalsIgnoreCase("true")) {
                  return "true";
              } else if (ivString.equalsIgnoreCase("false")) {
                  return "false";
              } else {
                  return "*ERROR*";
              }
          } else if (lLeftValueType.equalsIgnoreCase("NULL")) {
              // Only a sink type spelled exactly "long" receives 0 for NULL; every other sink type
              // receives null.
              if (ivStringType.equals("long"))
                  return "0";
              else
                  return "null";
          } else if (!(lLeftValueType.equalsIgnoreCase("STRING")) &&
                !(lLeftValueType.equalsIgnoreCase("TEXT LITERAL"))) {
              if(!(lLeftValueType.equalsIgnoreCase("FLOAT")) &&
                !(lLeftValueType.equalsIgnoreCase("FLOAT LITERAL"))){
              if(!(lLeftValueType.equalsIgnoreCase("BYTE")) &&
                !(lLeftValueType.equalsIgnoreCase("BYTE LITERAL"))){
              if(!(lLeftValueType.equalsIgnoreCase("SHORT")) &&
                !(lLeftValueType.equalsIgnoreCase("SHORT LITERAL"))){
              if(!(lLeftValueType.equalsIgnoreCase("CHAR")) &&
                !(lLeftValueType.equalsIgnoreCase("CHARACTER")) &&
                  !(lLeftValueType.equalsIgnoreCase("CHARACTER LITERAL")) )
              return ivString;
              else
              return "'" + ivString + "'";
              }else{
              return "(short)"+ivString;
              }
              }else{
              return "(byte)"+ivString;
              }
              }else{
              return ivString + "f";
              }
          } else {
              return "\"" + ivString + "\"";
          }

      }

  /**
   * Surrounding whitespace is ignored, so " string " also counts as a string type.
   */
  private boolean isStringType(String sSpecType) {
          if (sSpecType.trim().equalsIgnoreCase("STRING"))
              return true;
          else
              return false;
      }

  /**
   * Returns field iInfo of the cached description of variable sAction; callers here use 1 for the
   * name and 2 for the type. An unknown key is logged, using the task description as context, and
   * yields "*ERROR*".
   */
  private String getVarInfo(String sAction, int iInfo, String ataskDescription) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getVarInfo"));

        Vector vVarDesc = (Vector) ihVarInfo.get(sAction);
        if(vVarDesc == null)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getVarInfo", "Invalid variable name reference in " + ataskDescription));
            return "*ERROR*";
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getVarInfo"));

        return (String) vVarDesc.elementAt(iInfo);
    }

  /**
   * Checks the structural rules of one task against the previous sibling's type and the parent's
   * type. Every failure is logged and returns false; unlisted task types always pass.
   */
  private boolean validateTask(String sTaskKey, String sTaskType,
                                   String sPrevTaskType, String sParentTaskType) {
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/validateTask"));

          // The task name is read before the empty-key check so that it can appear in that check's
          // message.
          String sTaskName = getTaskInfo(sTaskKey, 1);

          if (sTaskKey.equals("")) {
              logger
                      .error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/validateTask", "Missing Task Type for task:" + sTaskName));
              return false;
          }

          //Allow else if's only after else if's or ifs...
          if (sTaskType.equals("HANDLE_ERROR")) {
              if (!isParentLogicTask(sParentTaskType)) {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/validateTask", "A Handle Error task must be the sub-task of a logic task."));
                  return false;
              }
          } else if (sTaskType.equals("LOGIC_ELSE_TASK")) {
              if (sPrevTaskType.equals("LOGIC_IF_TASK") ||
                      sPrevTaskType.equals("LOGIC_ELSE_IF_TASK")) {
              } else {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/validateTask", "ELSE without preceeding IF or ELSE-IF: " + sTaskName));
                  return false;
              }
          } else if (sTaskType.equals("LOGIC_ELSE_IF_TASK")) {
              if (sPrevTaskType.equals("LOGIC_IF_TASK") ||
                      sPrevTaskType.equals("LOGIC_ELSE_IF_TASK")) {
              } else {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/validateTask", "ELSE without preceeding IF or ELSE-IF: " + sTaskName));
                  return false;
              }
          } else if (sTaskType.equals("LOGIC_RETURN_TASK")) {
              if (sParentTaskType.equals("LOGIC_IF_TASK") ||
                      sParentTaskType.equals("LOGIC_ELSE_IF_TASK") ||
                      sParentTaskType.equals("LOGIC_ELSE_TASK")) {
              } else {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/validateTask", "A Return statement must be a subtask of an IF, ELSE or ELSE-IF statement"));
                  return false;
              }
          } else if (sTaskType.equals("LOGIC_BREAK_TASK")) {
              if (sParentTaskType.equals("LOGIC_IF_TASK") ||
                      sParentTaskType.equals("LOGIC_ELSE_IF_TASK") ||
                      sParentTaskType.equals("LOGIC_ELSE_TASK")) {
              } else {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/validateTask", "A Break statement must be a subtask of an IF, ELSE or ELSE-IF statement"));
                  return false;
              }
          } else if (sTaskType.equals("LOGIC_CONTINUE_TASK")) {
              if (sParentTaskType.equals("LOGIC_IF_TASK") ||
                      sParentTaskType.equals("LOGIC_ELSE_IF_TASK") ||
                      sParentTaskType.equals("LOGIC_ELSE_TASK")) {
              } else {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/validateTask", "A Continue statement must be a subtask of an IF, ELSE or ELSE-IF statement"));
                  return false;
              }
          }
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/validateTask"));
          return true;
      }

  /**
   * Returns trimmed field iInfo of the cached task description. The key must be present in
   * ihTaskInfo, because there is no null check before elementAt.
   */
  private String getTaskInfo(String sTaskKey, int iInfo) {

          Vector VtaskDesc = (Vector) ihTaskInfo.get(sTaskKey);
          return ((String) VtaskDesc.elementAt(iInfo)).trim();
        }

  /**
   * Returns [atp_key, atp_type] of the task's first output parameter. A task with no output
   * parameter gives ["", "void"], and a query failure gives null.
   */
  private Vector getAtpInfo(String ataskKey) {
          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getAtpInfo"));
          Vector atpInfo = new Vector();
          atpInfo.setSize(2);
          String sOutParam = "";
          try {
              tcDataSet tcDASGetAtpInfo = new tcDataSet();

              tcDASGetAtpInfo
                      .setQuery(getDataBase(), "select * from atp where adt_key = " +
                      ataskKey + " and atp_in_out_flag = 'Output'");
              tcDASGetAtpInfo.executeQuery();

              if (tcDASGetAtpInfo.getRowCount() == 0) {
                  logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/getAtpInfo", "output parameter", "No output parameter found for Task:" + ataskKey));
                  atpInfo.setElementAt("", 0);
                  atpInfo.setElementAt("void", 1);
                  return atpInfo;

              }
              tcDASGetAtpInfo.goToRow(0);

              atpInfo.setElementAt(tcDASGetAtpInfo.getString("atp_key"), 0);
              atpInfo.setElementAt((tcDASGetAtpInfo.getString("atp_type"))
                      .trim(), 1);

          } catch (Exception ex) {
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getAtpInfo", ex.getMessage()), ex);
              return null;
          }
          logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getAtpInfo"));
          return atpInfo;
      }

  /**
   * Returns an 11-slot vector describing the Java adapter for this task, laid out as in the map
   * below; slot 2 is never set. Any exception, including a missing row, gives null.
   */
  private Vector getAdjInfo(String ataskKey) {
          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getAdjInfo"));
          Vector adjInfo = new Vector();
          adjInfo.setSize(11);
          //      persist|inst name|(unset)|API name|method|has parent|
          //      task URL|jar file|rlo_key|parent key|task key

          String sTaskKey = "";
          try {

              tcDataSet tcDASGetJavaAdapterInfo = new tcDataSet();

              tcDASGetJavaAdapterInfo.setQuery(getDataBase(), "select * from " +
                      "adj adj left outer join rlo rlo on " +
                      "adj.rlo_key = rlo.rlo_key where adt_key = " + ataskKey);
              tcDASGetJavaAdapterInfo.executeQuery();
              tcDASGetJavaAdapterInfo.goToRow(0);

              // Set the name of the JavaAdapter API and the JavaAdapter method
              String sAPIName = (tcDASGetJavaAdapterInfo.getString(
                            "adj_api_name")).trim();
              // Converts a class file path to a class name. For example, "com/x/Foo.class" becomes
              // "com.x.Foo".
              int iExtLoc = sAPIName.indexOf(".class");
              if (iExtLoc != -1) {
                  sAPIName = sAPIName.substring(0, iExtLoc);
              }
              sAPIName = sAPIName.replace('/', '.');

              String sMethod = (tcDASGetJavaAdapterInfo
                      .getString("adj_method")).trim();

              // get rlo_key
              String sAdjKey = tcDASGetJavaAdapterInfo.getString(
                    "rlo_key");
              String sTaskURL = (tcDASGetJavaAdapterInfo
                      .getString("rlo_url")).trim();
              String iTaskKey = (tcDASGetJavaAdapterInfo
                      .getString("adt_key")).trim();


              if (sTaskURL == null)
                  sTaskURL = "";
              // A non-empty URL is normalised and always ends with "/", so a file name can be
              // appended directly.
              if (!sTaskURL.equals("")) {
                  sTaskURL = correctUrl(sTaskURL);
                  if (!sTaskURL.endsWith("/")) {
                      sTaskURL = sTaskURL + "/";
                  }
              }

              String sTaskJarFile = (tcDASGetJavaAdapterInfo
                      .getString("adj_jar_file")).trim();
              if (sTaskJarFile == null)
                  sTaskJarFile = "";
              String sPersist = (tcDASGetJavaAdapterInfo
                      .getString("adj_persist")).trim();
              if (sPersist == null)
                  sPersist = "";
              String sInstName = (tcDASGetJavaAdapterInfo
                      .getString("adj_inst_name")).trim();
              if (sInstName == null)
                  sInstName = "";

              adjInfo.setElementAt(sPersist, 0);
              adjInfo.setElementAt(sInstName, 1);
              adjInfo.setElementAt(sAPIName, 3);
              adjInfo.setElementAt(sMethod, 4);
              adjInfo.setElementAt(iTaskKey, 10);

              String sParentKey = (tcDASGetJavaAdapterInfo
                      .getString("ADJ_PARENT_KEY"));
              logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/getAdjInfo", "sParentKey", sParentKey));

              // A parent key that is null, empty or "0" counts as no parent, giving "0" in slot 5;
              // slot 9 keeps the raw key either way.
              String sHasParent = "1";
              if ((sParentKey == null) || (sParentKey.equals("")) ||
                      (sParentKey.equals("0"))) {
                  sHasParent = "0";
              }

              adjInfo.setElementAt(sHasParent, 5);
              adjInfo.setElementAt(sParentKey, 9);
              adjInfo.setElementAt(sTaskURL, 6);
              adjInfo.setElementAt(sTaskJarFile, 7);
              adjInfo.setElementAt(sAdjKey, 8);
          } catch (Exception ex) {
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getAdjInfo", ex.getMessage()), ex);
              return null;
          }
          logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getAdjInfo"));
          return adjInfo;
      }

  /**
   * Generates one assignment statement for a SetVar logic task from its single adl row. It returns
   * "" or "*ERROR*" when the task data is missing or invalid.
   */
  private String genSetVarTask(String ataskKey, int TabPrefixNum,
                                     Vector refVector) {
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genSetVarTask"));

         String sTaskDescriptor = "\"" + getTaskInfo(ataskKey, 1) + "\"";
         logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genSetVarTask", "TaskDescription", sTaskDescriptor));

         tcDataSet tcDASSetVar = new tcDataSet();

         String sOutput = "";
         String sQuery = "";
         String sVarName = "";
         String sToType = "";

         String sTReturnVal = "";

         try {
             padString("", TabPrefixNum);
             sQuery = "select * from adl where adt_key = " + ataskKey;
             tcDASSetVar.setQuery(getDataBase(), sQuery);
             tcDASSetVar.executeQuery();
             // There must be exactly one adl row; none means the task is undefined, and several
             // mean corrupt data.
             if (tcDASSetVar.getRowCount() == 0) {
                 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "Missing infomation for Logic Task \"" + getTaskInfo(ataskKey, 1) + "\""));
                 return "";
             }

             if (tcDASSetVar.getRowCount() > 1) {
                 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "Corrupt data found for Logic Task " + getTaskInfo(ataskKey, 1) + ", delete task to continue"));
                 return "";
             }
             if (!tcDASSetVar.getString("adl_left_type").trim().equals("Variable")) {
                 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "Left Operand Type must be Variable for SetVar Task"));
                 return "";
             }

              boolean bReturn = false;

              String sLeftVarKey = tcDASSetVar.getString("adl_left_adv_key");
              // Both an empty key and "0" mean no variable was chosen.
              if (sLeftVarKey == null || sLeftVarKey.equals("") || sLeftVarKey.equals("0")) {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "No variable selected for task " + sTaskDescriptor));
                  return "*ERROR*";
              }

              String sLeftVarName = getVarInfo(sLeftVarKey, 1, sTaskDescriptor);
              String sLeftVarDesc = sTaskDescriptor + " " + sLeftVarName;

              logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genSetVarTask", "sLeftAdvKey", sLeftVarKey));
              logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genSetVarTask", "sLeftVarName", sLeftVarName));

              // The left variable named "Adapter return value" is not assigned directly; it sets
              // bReturn, forces the target type to String and records in ibAdapterReturnUsed that
              // the adapter's return value was written.
              if (sLeftVarName.equals("Adapter return value")) {
                  bReturn = true;
                  logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/genSetVarTask", "Setting Adapter return value"));
                  sToType = "String";
                  ibAdapterReturnUsed = true;
              } else {
                  sVarName = sLeftVarName;
                  sToType = getVarInfo(sLeftVarKey, 2, sLeftVarDesc);
              }

              String sRightOpIs = tcDASSetVar
                      .getString("adl_right_type");
              String sSpecType = tcDASSetVar
                      .getString("adl_right_qualifier").trim();
              String sSpecValue = tcDASSetVar
                      .getString("adl_right_value").trim();

              if (sRightOpIs == null || sRightOpIs.equals("")) {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "No mapping for task " + sLeftVarDesc));
                  return "*ERROR*";
              }

              if (sRightOpIs.equals("Variable")) {
                  sQuery = tcDASSetVar.getString("adl_right_adv_key");
                  if (sQuery == null || sQuery.equals("")||sQuery.equals("0")) {
                      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "No variable selected for task " + sLeftVarDesc));
                      return "*ERROR*";
                  }

                  sTReturnVal = getVarInfo(sQuery, 1, sLeftVarDesc);
                  String sRightVarType = getVarInfo(sQuery, 2, sLeftVarDesc);
                  //If the type is an object it has already
                  //been converted at the time it is defined
                  if (bReturn && (!sRightVarType.equals("Object")) && (!sRightVarType.equals("Date")))
                  {
                      sTReturnVal = createObjValFromPrimVar(sTReturnVal, sRightVarType);
                  }
              } else if (sRightOpIs.equals("Adapter Task")) {
                  sQuery = tcDASSetVar.getString("adl_right_adt_key");
                  String sAtpKey = tcDASSetVar.getString("atp_key");


                  if (sQuery == null || sQuery.equals("") || sQuery.equals("0")) {
                      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "Task " + sLeftVarDesc + ": No Adapter Task selection"));
                      return "*ERROR*";
                  }

                  String sRTaskName = getTaskInfo(sQuery,1);
                  String sHackAtTaskKey = getTaskInfo(sQuery,4);
                  logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genSetVarTask", "Adapter Task Key", sQuery));

                  String sTaskRetType = getTaskInfo(sQuery, 3).trim();
                  String sSpecQuery = getTaskInfo(sQuery, 2);
                  String sType = "";
                  // For a PROC_DEFINITION task the return type comes from the single atp row named
                  // by this row's atp_key, not from the task metadata; zero or several rows throw,
                  // and the catch below logs the error and returns the output built so far, which
                  // is empty.
                  if( sSpecQuery.equals( "PROC_DEFINITION" ) )
                  {
                      sType = "SP_OUT_PARAM";
                      tcDataSet dsAtpInfo2 = new tcDataSet();
                      String sQuery2 = "select * from atp where atp_key = "
                          + sAtpKey;
                      dsAtpInfo2.setQuery( this.getDataBase(), sQuery2 );
                      dsAtpInfo2.executeQuery();
                      if( dsAtpInfo2.getRowCount() != 1 )
                      {
                         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "No parameter information found"));
                         throw new Exception( "No parameter information found" );
                      }
                      sTaskRetType = dsAtpInfo2.getString( "atp_type" ).trim();
                  }
                  // Blank and void return types are rejected because there is no value to assign.
                  if (sTaskRetType.equals("") || sTaskRetType == null || sTaskRetType.equals("void")) {
                      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "Error in task \"" + getTaskInfo(ataskKey, 1) + "\". Cannot map to Task \"" + sRTaskName + "\" because it does not have a return value"));
                      return "*ERROR*";
                  }

                  logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genSetVarTask", "sTaskRetType", sTaskRetType));
                  // The adapter return value takes the object form of the task's return type,
                  // while a plain variable takes the primitive form.
                  if (bReturn)
                      sTaskRetType = toObjectType(sTaskRetType);
                  else
                      sTaskRetType = toPrimType(sTaskRetType);
                  if (sTaskRetType.equals("") || sTaskRetType == null) {
                      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "Task " + sRTaskName + " does not have a primative return value type"));
                      return "*ERROR*";
                  }
                  logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genSetVarTask", "sTaskRetType", sTaskRetType));
                  sTReturnVal =
                       mapIt(sTaskRetType, "Adapter Task",
                              sHackAtTaskKey, sType, sQuery, "",
                              sAtpKey, "",
                              sLeftVarDesc, refVector);
                  sToType = sTaskRetType;
              } else if (sRightOpIs.equalsIgnoreCase("Literal")) {
                  sTReturnVal = mapLiteral(sToType, sSpecType,
                               sSpecValue);
              } else if (sRightOpIs.equals("Increment/Decrement")) {
                  // Any qualifier other than "Increment" subtracts. For example, variable i with
                  // value 2 gives "i - 2".
                  if (sSpecType.equals("Increment")) {
                      sTReturnVal = sLeftVarName + " + " + sSpecValue;
                  } else {
                      sTReturnVal = sLeftVarName + " - " + sSpecValue;
                  }
              } else {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", "Invalid value for Right Operand of Logic Condition for task " + ataskKey));
                  return "";
              }

              // Only adapter type "P" emits the one-argument setAdpRetVal; every other type also
              // passes the right operand kind, such as "Variable" or "Literal", as a second string
              // argument.
              if (bReturn && (!isAdpType.equals("P"))) {
                  sOutput += "setAdpRetVal(" + sTReturnVal + ",\"" + sRightOpIs + "\");";

              } else if (bReturn && isAdpType.equals("P")){
                  sOutput += "setAdpRetVal(" + sTReturnVal + ");";
              }else{
                  sOutput += sVarName + " = " + sTReturnVal + ";";
            }
     } catch (Exception ex) {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSetVarTask", ex.getMessage()), ex);
     }
     logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genSetVarTask"));
     return sOutput;
 }

        /**
         * Builds the header of a generated Java for loop from the single adl row of a logic task.
         * Returns the text ending in a newline, "*ERROR*" for missing selections or a wrong task
         * type, and null for missing or duplicate rows, unknown operand kinds, bad comparators or
         * any exception, so callers must handle both failure values. indentLevel is not used; the
         * indent is always empty.
         */
        private String genForStatement(String sTaskKey, String sTaskType, int indentLevel, Vector executionPath)
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genForStatement"));
            String sTaskDescription = "\"" + getTaskInfo(sTaskKey, 1) + "\"";
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genForStatement", "sTaskDescription", sTaskDescription));
            String output = "";
            tcDataSet adl = new tcDataSet();
            try
            {
                String sIndent = padString("", 0);
                // Only LOGIC_FOR_TASK is accepted here; if, else-if and while tasks are built by
                // genIfWhileStatement.
                if (!sTaskType.equals("LOGIC_FOR_TASK"))
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "Invalid Task Type for For statment"));
                    return "*ERROR*";
                }
                output += sIndent + "for ";
                // The task key is concatenated straight into the SQL text, so sTaskKey must
                // already be a plain key value; exactly one adl row per task is required by the
                // two checks that follow.
                String sQuery = "select * from adl where adt_key = " + sTaskKey;
                adl.setQuery(getDataBase(), sQuery);
                adl.executeQuery();
                if (adl.getRowCount() == 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "No Conditional Infomation found for Logic Task \"" + getTaskInfo(sTaskKey, 1) + "\""));
                    return null;
                }
                if (adl.getRowCount() > 1)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "Corrupt Data for Logic Task " + sTaskKey + ", delete task to continue"));
                    return null;
                }
                String comparator = adl.getString("adl_comparator").trim();
                String sIncrement = adl.getInt("adl_increment") + "";

                String leftOperand = "";
                String rightOperand = "";
                String leftPrimType = "";
                String leftType = adl.getString("adl_left_type").trim();
                // The left operand of a for loop must be a variable, since the step expression
                // assigns to it; an adapter task result cannot be incremented.
                if (leftType.equals("Variable"))
                {
                    String advKey = adl.getString("adl_left_adv_key");
                    // A key of null, empty or "0" means no variable was chosen for this operand.
                    if (advKey == null || advKey.equals("") || advKey.equals("0"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "No variable selected for task " + sTaskDescription));
                        return "*ERROR*";
                    }
                    leftOperand = getVarInfo(advKey, 1, sTaskDescription);
                    // The primitive type of the left variable decides both how a literal right
                    // operand is formatted and which comparison form is emitted below.
                    leftPrimType = getVarInfo(advKey, 2, sTaskDescription);
                }
                else
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "Expected left operand to be Variable type"));
                    return "*ERROR*";
                }
                String rightType = adl.getString("adl_right_type").trim();
                if (rightType.equals("Variable"))
                {
                    String advKey = adl.getString("adl_right_adv_key");
                    if (advKey == null || advKey.equals("") || advKey.equals("0"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "No variable selected for task " + sTaskDescription));
                        return "*ERROR*";
                    }
                    String sRightVarName = getVarInfo(advKey, 1, sTaskDescription);
                    rightOperand = sRightVarName;
                }
                else if (rightType.equals("Adapter Task"))
                {
                    String sAdapterTaskKey = adl.getString("adl_right_adt_key");

                    if (sAdapterTaskKey == null || sAdapterTaskKey.equals("") || sAdapterTaskKey.equals("0"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", sTaskDescription + ". No Adapter task selected"));
                        return "*ERROR*";
                    }

                    String sTaskName = getTaskInfo(sAdapterTaskKey, 1);
                    String sTaskHashKey = getTaskInfo(sAdapterTaskKey, 4);
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genForStatement", "Adatper Task", sTaskHashKey));
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genForStatement", "Adapter Task Key", sAdapterTaskKey));
                    String sTaskRetType = getTaskInfo(sAdapterTaskKey, 3).trim();
                    // The task must return a value to be usable as an operand; a void or empty
                    // return type is rejected.
                    if (sTaskRetType.equals("") || sTaskRetType == null || sTaskRetType.equals("void"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "Error in task \"" + getTaskInfo(sTaskKey, 1) + "\". Cannot map to Task \"" + sTaskName + "\" because it does not have a return value"));
                        return "*ERROR*";
                    }
                    String sTaskPrimRetType = toPrimType(sTaskRetType);
                    if (sTaskPrimRetType.equals("") || sTaskPrimRetType == null)
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "Task " + sTaskName + " does not have a primative return value type"));
                        return null;
                    }
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genForStatement", "sTaskPrimRetType", sTaskPrimRetType));
                    rightOperand = mapIt(sTaskPrimRetType, "Adapter Task", sTaskHashKey, "", sAdapterTaskKey, "", "", "", sTaskDescription, executionPath);
                }
                else if (rightType.equalsIgnoreCase("Literal"))
                {
                    String qualifier = adl.getString("adl_right_qualifier").trim();
                    String value = adl.getString("adl_right_value").trim();
                    // Literals are formatted by the left operand's type, so the right side is
                    // written to match the variable it is compared with.
                    rightOperand = mapLiteral(leftPrimType, qualifier, value);
                }
                else
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "Invalid value for Right Operand of Logic Condition for task " + sTaskKey));
                    return null;
                }
                // Split the increment into its sign and absolute value for the "+=" / "-=" step
                String sCondition = "";
                // The increment is read again as an int rather than reusing sIncrement, because
                // the sign has to be split off: -2 gives sCondition "-" and sIncrementValue "2",
                // so the step becomes "x-=2"; 0 gives "x+=0".
                int iIncrement = adl.getInt("adl_increment");
                if (iIncrement < 0)
                {
                    sCondition = "-";
                    iIncrement = -iIncrement;
                }
                else
                {
                    sCondition = "+";
                }
                String sIncrementValue = "" + iIncrement;
                if (leftPrimType.equalsIgnoreCase("String"))
                {
                    // Comparing a String with the literal null has to use == or != because calling
                    // equals on a null would throw; any other comparator is rejected.
                    if (rightOperand.equals("null"))
                    {
                        if (comparator.equals("=="))
                        {
                            // The generated for has an empty initializer, e.g. "(;x ==
                            // null;x+=1)", so the loop variable must already be declared and set
                            // before this statement runs.
                            output += "(;" + leftOperand + " == " + rightOperand + ";" + leftOperand + sCondition + "=" + sIncrementValue + ")" + "\n";
                        }
                        else if (comparator.equals("!="))
                        {
                            output += "(;" + leftOperand + " != " + rightOperand + ";" + leftOperand + sCondition + "=" + sIncrementValue + ")" + "\n";
                        }
                        else
                        {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "Only == and != comparisons are allowed on a String variable"));
                            return null;
                        }
                    }
                    else if (comparator.equals("=="))
                    {
                        // A non-null String right operand is compared with equals rather than ==,
                        // so content is compared, not references; the left operand is wrapped in
                        // parentheses so an expression such as a method call still parses before
                        // ".equals(".
                        output += "(;" + "(" + leftOperand + ")" + ".equals(" + rightOperand + ") ;" + leftOperand + sCondition + "=" + sIncrementValue + ")" + "\n";
                    }
                    else if (comparator.equals("!="))
                    {
                        output += "(;" + "! (" + leftOperand + ")" + ".equals(" + rightOperand + ") ;" + leftOperand + sCondition + "=" + sIncrementValue + ")" + "\n";
                    }
                    else
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "Only == and != comparisons are allowed on a String variable"));
                        return null;
                    }
                }
                else if (leftPrimType.equals("void"))
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "Left operand of While Statement has a \"void\" data type"));
                    return null;
                }
                else
                {
                    // For all remaining primitive types the stored comparator is emitted as is,
                    // e.g. "(;i < n;i+=1)"; it is not checked against a set of allowed operators.
                    output += "(;" + leftOperand + " " + comparator + " " + rightOperand + ";" + leftOperand + sCondition + "=" + sIncrementValue + ")" + "\n";
                }
            }
            catch (Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", e.getMessage()), e);
                return null;
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genForStatement"));
            return output;
        }

        /**
         * Builds the condition of a generated if, else if or while statement from the single adl
         * row of a logic task. Unlike the for version the left operand may also be an adapter task
         * result. Returns text ending in a newline, "*ERROR*" for missing selections and null for
         * other failures. indentLevel is not used.
         */
        private String genIfWhileStatement(String sTaskKey, String sTaskType, int indentLevel, Vector executionPath)
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genIfWhileStatement"));
            String sTaskDescription = "\"" + getTaskInfo(sTaskKey, 1) + "\"";
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genIfWhileStatement", "sTaskDescription", sTaskDescription));
            String output = "";
            tcDataSet adl = new tcDataSet();
            try
            {
                String sIndent = padString("", 0);

                // An unrecognised task type adds no keyword, so only the parenthesised condition
                // is returned.
                if (sTaskType.equals("LOGIC_IF_TASK"))
                {
                    output += sIndent + "if ";
                }
                else if (sTaskType.equals("LOGIC_ELSE_IF_TASK"))
                {
                    output += sIndent + "else if ";
                }
                else if (sTaskType.equals("LOGIC_WHILE_TASK"))
                {
                    output += sIndent + "while ";
                }

                String sQuery = "select * from adl where adt_key = " + sTaskKey;
                adl.setQuery(getDataBase(), sQuery);
                adl.executeQuery();
                if (adl.getRowCount() == 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "No Conditional Infomation found for Logic Task \"" + getTaskInfo(sTaskKey, 1) + "\""));
                    return null;
                }
                if (adl.getRowCount() > 1)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Corrupt Data for Logic Task " + sTaskKey + ", delete task to continue"));
                    return null;
                }

                String comparator = adl.getString("adl_comparator").trim();

                String leftOperand = "";
                String rightOperand = "";
                String leftPrimType = "";

                String leftType = adl.getString("adl_left_type").trim();
                if (leftType.equals("Variable"))
                {

                    String advKey = adl.getString("adl_left_adv_key");
                    if (advKey == null || advKey.equals("") || advKey.equals("0"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "No variable selected for task " + sTaskDescription));
                        return "*ERROR*";
                    }
                    leftOperand = getVarInfo(advKey, 1, sTaskDescription);
                    leftPrimType = getVarInfo(advKey, 2, sTaskDescription);
                }
                else if (leftType.equals("Adapter Task"))
                {
                    String sAdapterTaskKey = adl.getString("adl_left_adt_key");
                    if (sAdapterTaskKey == null || sAdapterTaskKey.equals("") || sAdapterTaskKey.equals("0"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", sTaskDescription + ". No Adapter task selected"));
                        return "*ERROR*";
                    }
                    String sTaskName = getTaskInfo(sAdapterTaskKey, 1);

                    String sTaskHashKey = getTaskInfo(sAdapterTaskKey, 4);
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genIfWhileStatement", "Adapter Task", sTaskHashKey));
                    // The null check comes before trim here, so a missing return type is reported
                    // instead of throwing.
                    String sTaskRetType = getTaskInfo(sAdapterTaskKey, 3);
                    if (sTaskRetType == null || sTaskRetType.equals("") || sTaskRetType.equals("void"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Error in task \"" + getTaskInfo(sTaskKey, 1) + "\". Cannot map to Task \"" + sTaskName + "\" because it does not have a return value"));
                        return "*ERROR*";
                    }
                    String sTaskPrimRetType = toPrimType(sTaskRetType.trim());
                    if (sTaskPrimRetType.equals("") || sTaskPrimRetType == null)
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Error in task \"" + getTaskInfo(sTaskKey, 1) + "\". Cannot map to Task \"" + sTaskName + "\" because it does not be converted to primative return value"));
                        return null;
                    }
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genIfWhileStatement", "sTaskPrimRetType", sTaskPrimRetType));
                    leftOperand = mapIt(sTaskPrimRetType, "Adapter Task", sTaskHashKey, "", sAdapterTaskKey, "", "", "", sTaskDescription, executionPath);
                    // For an adapter task the primitive return type plays the role of the left
                    // type, so literal formatting and the String rules below follow it.
                    leftPrimType = sTaskPrimRetType;
                }
                else
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Invalid value for Left Operand of Logic Condition for task " + sTaskKey));
                    return null;
                }

                String rightType = adl.getString("adl_right_type").trim();
                if (rightType.equals("Variable"))
                {
                    String advKey = adl.getString("adl_right_adv_key");
                    if (advKey == null || advKey.equals("") || advKey.equals("0"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", sTaskDescription + ": No variable has been selected"));
                        return "*ERROR*";
                    }
                    String sRightVarName = getVarInfo(advKey, 1, sTaskDescription);
                    rightOperand = sRightVarName;
                }
                else if (rightType.equals("Adapter Task"))
                {
                    String sAdapterTaskKey = adl.getString("adl_right_adt_key");

                    if (sAdapterTaskKey == null || sAdapterTaskKey.equals("") || sAdapterTaskKey.equals("0"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", sTaskDescription + ". No Adapter task selected"));
                        return "*ERROR*";
                    }

                    String sTaskName = getTaskInfo(sAdapterTaskKey, 1);
                    String sTaskHashKey = getTaskInfo(sAdapterTaskKey, 4);
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genIfWhileStatement", "Adapter Task", sTaskHashKey));
                    String sTaskRetType = getTaskInfo(sAdapterTaskKey, 3).trim();
                    if (sTaskRetType.equals("") || sTaskRetType == null || sTaskRetType.equals("void"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Error in task \"" + getTaskInfo(sTaskKey, 1) + "\". Cannot map to Task \"" + sTaskName + "\" because it does not have a return value"));
                        return "*ERROR*";
                    }
                    String sTaskPrimRetType = toPrimType(sTaskRetType);
                    if (sTaskPrimRetType.equals("") || sTaskPrimRetType == null)
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Task " + sTaskName + " does not have a primative return value type"));
                        return null;
                    }
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genIfWhileStatement", "sTaskPrimRetType", sTaskPrimRetType));
                    rightOperand = mapIt(sTaskPrimRetType, "Adapter Task", sTaskHashKey, "", sAdapterTaskKey, "", "", "", sTaskDescription, executionPath);
                }
                else if (rightType.equalsIgnoreCase("Literal"))
                {
                    String qualifier = adl.getString("adl_right_qualifier").trim();
                    String value = adl.getString("adl_right_value").trim();
                    rightOperand = mapLiteral(leftPrimType, qualifier, value);
                }
                else
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Invalid value for Right Operand of Logic Condition for task " + sTaskKey));
                    return null;
                }

                // Check which datatype the left operand has and build the output based on it
                if (leftPrimType.equalsIgnoreCase("String"))
                {
                    // A null literal on the right must use == or != because equals on a null left
                    // value would throw.
                    if (rightOperand.equals("null"))
                    {
                        if (comparator.equals("=="))
                        {
                            output += "(" + leftOperand + " == " + rightOperand + ")" + "\n";
                        }
                        else if (comparator.equals("!="))
                        {
                            output += "(" + leftOperand + " != " + rightOperand + ")" + "\n";
                        }
                        else
                        {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Only == and != comparisons are allowed on a String variable"));
                            return null;
                        }
                    }
                    else if (comparator.equals("=="))
                    {
                        // Non-null String comparisons use equals so content is compared; !=
                        // becomes a negated equals call.
                        output += "(" + "(" + leftOperand + ")" + ".equals(" + rightOperand + "))" + "\n";
                    }
                    else if (comparator.equals("!="))
                    {
                        output += "( ! (" + leftOperand + ")" + ".equals(" + rightOperand + "))" + "\n";
                    }
                    else
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Only == and != comparisons are allowed on a String variable"));
                        return null;
                    }
                }
                else if (leftPrimType.equals("void"))
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Left operand of While Statement has a \"void\" data type"));
                    return null;
                }
                else
                {
                    // Other primitive types use the stored comparator unchanged, e.g. "(count >
                    // 5)".
                    output += "(" + leftOperand + " " + comparator + " " + rightOperand + ")" + "\n";
                }
            }

            catch (Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", e.getMessage()), e);
                return null;
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genIfWhileStatement"));
            return output;
        }

        /**
         * Returns "." + varPrefix + the accessor type name for the codes 1 to 12, e.g. prefix
         * "get" with code 7 gives ".getInt". Any other code returns an empty string, so callers
         * must treat "" as unsupported.
         */
        private static String getOpFromVariant(String varPrefix, int primType)
        {
            String output = "";
            varPrefix = "." + varPrefix;
            try
            {
                // Maps the primitive type code to the matching accessor suffix
                switch (primType)
                {
                    case 1:
                        output = varPrefix + "Boolean";
                        break;
                    case 2:
                        output = varPrefix + "Byte";
                        break;
                    case 3:
                        output = varPrefix + "ByteArray";
                        break;
                    case 4:
                        output = varPrefix + "Date";
                        break;
                    case 5:
                        output = varPrefix + "Double";
                        break;
                    case 6:
                        output = varPrefix + "Float";
                        break;
                    case 7:
                        output = varPrefix + "Int";
                        break;
                    case 8:
                        output = varPrefix + "Long";
                        break;
                    case 9:
                        output = varPrefix + "Short";
                        break;
                    case 10:
                        output = varPrefix + "String";
                        break;
                    case 11:
                        output = varPrefix + "Time";
                        break;
                    case 12:
                        output = varPrefix + "Timestamp";
                        break;
                }
            }
            catch (Exception e)
            {
                // The error is logged under the genPersistantObjVars label, not this method's
                // name.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genPersistantObjVars", e.getMessage()), e);
                return "";
            }
            return output;
        }

  /**
   * Builds the field declarations for persistent adapter objects, one object field and one Class
   * field per row, named from the upper-cased instance name, e.g. "conn" gives "CONNconsObj" and
   * "clsCONN". Returns "*ERROR*" on the first invalid instance name, and whatever text was built
   * so far when a database error is caught.
   */
  private String genPersistantObjVars() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genPersistantObjVars"));
    String sAdapterDeclaration = "";
    try {
      String sQuery = "select * from adj adj, adt adt " +
        "where " +
        "adt.adt_key=adj.adt_key " +
        "and adj.adj_persist = '1' " +
        "and adj.adj_inst_name != 'Persist_Ret_Val' " +
        "and adj.ADJ_PARENT_KEY is null " +
        "and adj.adt_key in (select adt_key from adt where adp_key = " + getAdpKeyLiteral() + ")";
      tcDataSet dsADJ = new tcDataSet();
      dsADJ.setQuery(getDataBase(), sQuery);
      dsADJ.executeQuery();

      Vector vUsedObjNames = new Vector();
      boolean bAdjsFound = false;
      for (int j = 0; j < dsADJ.getRowCount(); j++) {
        dsADJ.goToRow(j);
        String lsAdtApiName = dsADJ.getString("ADJ_API_NAME").trim();
        String lsAdjInstName = dsADJ.getString("ADJ_INST_NAME").trim();

        //  Check if a Persistant Instance Name was given
        if (lsAdjInstName == null || lsAdjInstName.equals("")) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genPersistantObjVars",
            "Task \" " + getTaskInfo(dsADJ.getString("adt_key"), 1) + "\": Persistant Instance identifier must be specified"));
          return "*ERROR*";
        }
        //  Check if the Persistant Instance Name begins with a number
        if (startsWithNumber(lsAdjInstName)) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genPersistantObjVars",
            "Task \" " + getTaskInfo(dsADJ.getString("adt_key"), 1) +
            "\": Persistant Instance identifier cannot begin with a number"));
          return "*ERROR*";
        }
        //  Check if the Persistant Instance Name has already been used
        if (isPersObjUsed(lsAdjInstName)) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genPersistantObjVars",
            "Task \" " + getTaskInfo(dsADJ.getString("adt_key"), 1) +
            "\": Persistant Instance identifier has already been used: " + lsAdjInstName));
          return "*ERROR*";
        }
        //  Check if the Persistant Instance Name contains spaces
        if (constainsSpaces(lsAdjInstName)) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genPersistantObjVars",
            "Task \" " + getTaskInfo(dsADJ.getString("adt_key"), 1) +
            "\": Persistant Instance identifier cannot contain spaces: " + lsAdjInstName));
          return "*ERROR*";
        }
        // The name is recorded only after all checks before it pass, so a rejected name does not
        // block a later row; the list lives on the instance and carries over into later calls.
        vPersObjUsed.addElement(lsAdjInstName);
        dsADJ.getString("ADJ_JAR_FILE").trim();


        // vUsedObjNames is never added to, so this check finds a pair only if it was put there
        // beforehand; repeated instance names are already rejected by isPersObjUsed above.
        if (vUsedObjNames.contains(lsAdtApiName + "." + lsAdjInstName)) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genPersistantObjVars",
            "Duplicate API/Instance Name pair: " + lsAdtApiName + ", " + lsAdjInstName));
          return "*ERROR*";
        } 
        
        String lsClass = lsAdjInstName.toUpperCase() + "consObj";       
        
        if (dsADJ.getString("adt_type").equalsIgnoreCase("REMOTE")) {
          sAdapterDeclaration += "com.selmedor.xl.remotemanager.ROInstanceRemote " + lsClass + ";\n";
        } 
        else if (dsADJ.getString("adt_type").equalsIgnoreCase("XLAPI")) {
          sAdapterDeclaration += lsAdtApiName + " " + lsClass + ";\n";
        } 
        else {
          sAdapterDeclaration += "Object " + lsClass + ";\n";
        }
        
        
        sAdapterDeclaration += "Class cls" + lsAdjInstName.toUpperCase() + ";\n";       
        
        bAdjsFound = true;
      }
      // The class loader working variables are declared once, and only when at least one
      // persistent object exists, because the generated constructor code assigns them.
      if (bAdjsFound) {
        sAdapterDeclaration += "\n";
        sAdapterDeclaration += "//Variables needed for class loader\n";
        sAdapterDeclaration += "String sURL;\n";
        sAdapterDeclaration += "URL url1;\n";
        sAdapterDeclaration += "URL[] aURL;\n";
        sAdapterDeclaration += "ClassLoader moURLClassLoader;\n";
        sAdapterDeclaration += "Class moTargetClass;\n";
        sAdapterDeclaration += "Object[] maoConstructorArgs;\n";
        sAdapterDeclaration += "Class[] masConParamTypes;\n";
        sAdapterDeclaration += "Constructor moCons;\n";
      }
    } 
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genPersistantObjVars",
        "Exception occurred while generating persistant object declaration. Msg = " + e.getMessage()), e);
    }

    // The heading is added only when something was declared, so an adapter without persistent
    // objects yields an empty string.
    if (!sAdapterDeclaration.equals("")) {
      sAdapterDeclaration = "\n//Persistant Objects \n" + sAdapterDeclaration;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genPersistantObjVars"));
    return sAdapterDeclaration;
  }

  /**
   * Produces the initialisation code for every persistent object of the adapter, rows ordered by
   * task key so the output order is stable. The query admits only JAVA, UTILITY, REMOTE and XLAPI
   * tasks, so the TAME branch cannot be reached through it, and UTILITY goes to the Java branch.
   */
  private String genPersistentConstructors() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genPersistentConstructors"));
    String lsRetData = "";
    int liTabCount = 7;

    try {
      String lsQuery = "select adt.adt_type," +
        "adj.adj_jar_file," +
        "adj.adj_api_name," +
        "adj.adj_inst_name," +
        "adj.adt_key," +
        "rlo.rlo_url," +
        "rlo.rlo_key " +
        "from adt adt," +
        "adj adj " +
        "left outer " +
        "join rlo rlo " +
        "on adj.rlo_key = rlo.rlo_key " +
        "where adt.adt_key=adj.adt_key " +
        "and adj.adj_persist = '1' " +
        "and adj.adj_inst_name !='Persist_Ret_Val' " +
        "and adj.adt_key in (select adt_key from adt where (adt.adt_type = 'JAVA' or adt.adt_type = 'UTILITY' or adt.adt_type='REMOTE' or adt.adt_type='XLAPI') and adp_key = " +
        getAdpKeyLiteral() + ") " +
        "order by adt.adt_key";

      tcDataSet lrsADTADJ = new tcDataSet();
      lrsADTADJ.setQuery(getDataBase(), lsQuery);
      lrsADTADJ.executeQuery();
      int inum = lrsADTADJ.getRowCount();
      if (inum == 0) {
        logger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcAdpUtils/genPersistentConstructors",
          "There are no persistent constructors to generate"));
      }

      for (int i = 0; i < inum; i++) {
        lrsADTADJ.goToRow(i);
        String lsFileName = lrsADTADJ.getString("adj_jar_file").trim();
        String lsAdapterClass = lrsADTADJ.getString("adj_api_name").trim();
        String lsAdjInstName = lrsADTADJ.getString("adj_inst_name").trim();
        String psADTKey = lrsADTADJ.getString("adt_key");
        lrsADTADJ.getString("rlo_url").trim();

        String psRloKey = lrsADTADJ.getString("rlo_key");
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genPersistentConstructors",
          "ADTADJ.getString(\"adt_type\")", lrsADTADJ.getString("adt_type")));
        Vector vDetails = new Vector();
        if (lrsADTADJ.getString("adt_type").equals("REMOTE")) {
          lsRetData += genRemoteConstructorPersistent(lsAdjInstName, psADTKey, lsAdapterClass, vDetails, liTabCount);
        } 
        else if (lrsADTADJ.getString("adt_type").equals("TAME")) {
          lsRetData += genTameConstructorPersistent(lsAdjInstName, psADTKey, lsAdapterClass, vDetails, liTabCount);
        } 
        else if (lrsADTADJ.getString("adt_type").equals("XLAPI")) {
          lsRetData += genXlApiConstructorPersistent(lsAdjInstName, psADTKey, lsAdapterClass, vDetails, liTabCount);
        } 
        else {
          lsRetData += genJavaConstructorPersistent(psRloKey, lsFileName, lsAdapterClass, lsAdjInstName, psADTKey, liTabCount, vDetails);
        }
      }
    }  catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genPersistentConstructors", e.getMessage()), e);
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genPersistentConstructors"));
    return lsRetData;
  }

  private String genXlApiConstructorPersistent(String psAdjInstName, String psADTKey, String psAdaptClass, Vector pvParms, int piTabCount) {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genXlApiConstructorPersistent"));
    String lsRetData = "";
    String lsTab = padString("", piTabCount);

    String lsClass = psAdjInstName.toUpperCase() + "consObj";

    String lsTaskInfo = getTaskInfo(psADTKey, 1);

    int lilen = psAdaptClass.indexOf(".class");

    lsRetData += lsTab + "// Initialize Xellerate API instance\n";
    // For adapter type "P" the generated code refers to a field named ioDataBase; for any other
    // type it calls getDataBase(). A null type throws here.
    if (isAdpType.equals("P"))
      lsRetData += lsTab + lsClass + " = (" + psAdaptClass + ")APITaskLocal.getUtilityOperations(ioDataBase,\n";
    else {
      lsRetData += lsTab + lsClass + " = (" + psAdaptClass + ")APITaskLocal.getUtilityOperations(getDataBase(),\n";
    }

    lsRetData += lsTab + "\"" + psAdaptClass + "\");\n";

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genXlApiConstructorPersistent"));
    return lsRetData;
  }

  private String genTameConstructorPersistent(String psAdjInstName, String psADTKey, String psAdaptClass, Vector pvParms, int piTabCount) {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genTameConstructorPersistent"));
    String lsRetData = "";
    String lsTab = padString("", piTabCount);

    String lsClass = psAdjInstName.toUpperCase() + "consObj";
    String lsTaskInfo = getTaskInfo(psADTKey, 1);

    int lilen = psAdaptClass.indexOf(".class");

    String lsParamArray = getRemoteTypes(psADTKey, "constructor");

    String lsRemoteMgr = getRemoteManagerVar(psADTKey, lsTaskInfo);

    lsRetData += lsTab + "// Initialize Remote Manager instance\n";
    lsRetData += lsTab + "String[] msaRMProperites=getRemoteManagerInfo(" + lsRemoteMgr + ");\n";
    if (isAdpType.equals("P"))
      lsRetData += lsTab + lsClass + " = new com.selmedor.xl.server.tcRemoteExecClient(ioDataObject, msaRMProperites[0],msaRMProperites[1]);\n";
    else {
      lsRetData += lsTab + lsClass + " = new com.selmedor.xl.server.tcRemoteExecClient(getDataObject(), msaRMProperites[0],msaRMProperites[1]);\n";
    }

    // The wrapper takes the adapter class name as its single string parameter, so the parameter
    // has to be added before instantiate is called.
    lsRetData += lsTab + lsClass + ".addParam(new String[] {\"" + psAdaptClass + "\"}, new int[] {" + "com.selmedor.xl.orb.server.tcRemoteExecIntf.STRING_TYPE});\n";
    lsRetData += lsTab + lsClass + ".instantiate(\"com.selmedor.xl.server.tcAttachmateBeanWrapper\");\n";

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genTameConstructorPersistent"));
    return lsRetData;
  }

  private String genJavaConstructorPersistent(String psRloKey, String psJarFileName, String psAdaptClass, String psAdjInstName, String psADTKey, int piTabCount, Vector pvParms) {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genJavaConstructorPersistent"));

    String lsAdapterClass = psAdaptClass;
    String lsADTKey = psADTKey;
    String lsADTType;
    try {
      tcDataSet lrsADJ = new tcDataSet();
      String lsQuery = "SELECT adt_type FROM adt WHERE adt_key=" + lsADTKey;
      lrsADJ.setQuery(getDataBase(), lsQuery);
      lrsADJ.executeQuery();
      lsADTType = lrsADJ.getString("adt_type");
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genJavaConstructorPersistent", e.getMessage()), e);
    }

    String lsRetVal = "";
    String lsTab = padString("", piTabCount);

    // The vector and array setup code is indented by isTab5 and placed before the instantiation
    // code that uses it.
    String lsVectArrayInitCode = genVectorAndArrayInitCode(isTab5, psADTKey, "constructor", pvParms);
    lsRetVal += lsVectArrayInitCode;

    String lsAdapterPersInst = psAdjInstName.toUpperCase();
    String lsClass = "cls" + lsAdapterPersInst.toUpperCase();
    String lsAdapterPersInstTP = lsAdapterPersInst + "consObj";
    boolean lbRloKey;
    if ((psRloKey == null) || (psRloKey.equals(""))) lbRloKey = false; else {
      lbRloKey = true;
    }
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genJavaConstructorPersistent", "psRloKey", psRloKey));

    // When a resource key is present, the class is loaded through the adapter class loader and a
    // ".class" suffix is cut off, so "a.B.class" becomes "a.B"; otherwise Class.forName is used
    // with the name exactly as stored.
    if (lbRloKey) {
      int lilen = lsAdapterClass.indexOf(".class");
      if (lilen > -1) {
        lsAdapterClass = lsAdapterClass.substring(0, lilen);
      }
      lsRetVal += "\n";
      lsRetVal += lsTab + "//Initialize persistant object \"" + lsAdapterPersInst + "\"\n";
      lsRetVal += lsTab + "moURLClassLoader = tcADPClassLoader.getClassLoader(null);\n";
      lsRetVal += lsTab + lsClass + " = Class.forName(\"" + lsAdapterClass + "\", true, moURLClassLoader);\n";
      // The argument array and the parameter type array come from the same task key and the same
      // constructor section, so their order must match for getConstructor and newInstance to
      // agree.
      lsRetVal += lsTab + "maoConstructorArgs = new Object[]{" + getJavaParms(lsADTKey, "constructor_objects", pvParms) + "};\n";
      lsRetVal += lsTab + "masConParamTypes = new Class[]{" + getParamTypes(lsADTKey, "constructor") + "};\n";
      lsRetVal += lsTab + "moCons = " + lsClass + ".getConstructor(masConParamTypes);\n";
      lsRetVal += lsTab + lsAdapterPersInstTP + " = moCons.newInstance(maoConstructorArgs);\n";
    } else {
      lsRetVal += "\n" + lsTab + "//Initialize persistant object \"" + lsAdapterPersInst + "\"\n";
      lsRetVal += lsTab + lsClass + " = Class.forName(\"" + lsAdapterClass + "\");\n";
      lsRetVal += lsTab + "maoConstructorArgs = new Object[]{" + getJavaParms(lsADTKey, "constructor_objects", pvParms) + "};\n";
      lsRetVal += lsTab + "masConParamTypes = new Class[]{" + getParamTypes(lsADTKey, "constructor") + "};\n";
      lsRetVal += lsTab + "moCons = " + lsClass + ".getConstructor(masConParamTypes);\n";
      lsRetVal += lsTab + lsAdapterPersInstTP + " = moCons.newInstance(maoConstructorArgs);\n";
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genJavaConstructorPersistent"));
    return lsRetVal;
  }

  private String genTaskMethods() {
    String retval = "";

    for (int i = 0; i < vMethodCode.size(); i++) {
      retval += vMethodCode.elementAt(i);
    }

    return retval;
  }

  private String correctUrl(String psURL) {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/correctUrl"));
    String lsURL = psURL;
    int liPos = findUrlStart(lsURL);
    // A result of 0 means either the URL does not start with a slash or it is made only of
    // slashes; in both cases it is returned unchanged, so backslashes in such a URL are never
    // converted.
    if (liPos == 0) {
      return lsURL;
    }
    if (lsURL.equals("")) {
      return lsURL;
    }
    StringBuffer loSb = new StringBuffer();
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/correctUrl", "URL before", psURL));
    // The leading run of slashes and backslashes is kept exactly as given; only characters after
    // it are normalised, so "\\\\host\\dir" becomes "\\\\host/dir".
    loSb.append(lsURL.substring(0, liPos));
    for (int i = liPos; i < lsURL.length(); i++) {
      char lc;
      if ((lc = lsURL.charAt(i)) == '\\') {
        lc = '/';
      }
      loSb.append(lc);
    }
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/correctUrl", "URL after", loSb.toString()));
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/correctUrl"));
    return loSb.toString();
  }

  private int findUrlStart(String psURL) {
    int liLen = psURL.length();

    // Returns the index of the first character that is neither '/' nor '\\', or 0 when there is
    // none, including for an empty string.
    for (int i = 0; i < liLen; i++) {
      char lc = psURL.charAt(i);
      if ((lc == '/') || (lc == '\\'))
        continue;
      return i;
    }

    return 0;
  }

  /**
   * Keeps the stored marker of the adapter return variable in step with ibAdapterReturnUsed,
   * writing "USED" or "UNUSED" only when the stored value differs. Returns false when the row is
   * missing or an error occurs.
   */
  private boolean updateAdpRetValue() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/updateAdpRetValue"));
    try {
      tcDataSet lrsADV = new tcDataSet();
      String lsSQL = "select adv_key, adv_map_to, adv_rowver from adv where adp_key = " + getAdpKeyLiteral() + " and adv_name = 'Adapter return value'";
      lrsADV.setQuery(getDataBase(), lsSQL);
      lrsADV.executeQuery();
      if (lrsADV.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/updateAdpRetValue", "Adapter Return Variable Missing. Adapter must be recreated."));
        return false;
      }
      String lsAdvMapTo = lrsADV.getString("adv_map_to").trim();
      if (ibAdapterReturnUsed) {
        if (lsAdvMapTo.equals("USED")) {
          return true;
        }
        // The row version read here is passed on so that the save runs against the version that
        // was just read.
        return updateAdpRetVal(lrsADV.getString("adv_key"), lrsADV.getByteArray("adv_rowver"), "USED");
      }
      if (lsAdvMapTo.equals("UNUSED")) {
        return true;
      }
      return updateAdpRetVal(lrsADV.getString("adv_key"), lrsADV.getByteArray("adv_rowver"), "UNUSED");
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/updateAdpRetValue", e.getMessage()), e);
    }return false;
  }

  /**
   * Returns true whenever no exception is thrown; the result of save is only logged, not returned.
   */
  private boolean updateAdpRetVal(String psAdvKey, byte[] pbaRowVer, String psUsedInd) throws Exception {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/updateAdpRetVal"));
    boolean lbUpdate = true;
    try {
      tcADV loADV = new tcADV(ioDataProvider, psAdvKey, isADPKey, pbaRowVer);
      loADV.setString("adv_key", psAdvKey);
      loADV.setString("adp_key", isADPKey);
      loADV.setString("adv_map_to", psUsedInd);
      lbUpdate = loADV.save();
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/updateAdpRetVal", "Save result", lbUpdate+""));
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/updateAdpRetVal", e.getMessage()), e);
      throw e;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/updateAdpRetVal"));
    return true;
  }

  private boolean startsWithNumber(String psToCheck) {
    boolean lbRetVal = false;
    boolean lbFirstChar = false;
    // Only the first character can set the result, because the flag is raised after the first
    // pass, so "a1" gives false and "1a" gives true; an empty string gives false.
    for (int i = 0; i < psToCheck.length(); i++) {
      if ((Character.isDigit(psToCheck.charAt(i))) && (!lbFirstChar)) {
        lbRetVal = true;
        break;
      }
      lbFirstChar = true;
    }

    return lbRetVal;
  }

  private boolean isPersObjUsed(String psAdjInstName) {
    boolean lbUsed = false;
    if (vPersObjUsed.contains(psAdjInstName)) {
      lbUsed = true;
    }
    return lbUsed;
  }

  private boolean constainsSpaces(String psToCheck) {
    for (int i = 0; i < psToCheck.length(); i++) {
      // isSpaceChar covers Unicode space separators but not tabs or line breaks, so a name holding
      // a tab passes this check.
      if (Character.isSpaceChar(psToCheck.charAt(i))) {
        return true;
      }
    }

    return false;
  }

  private boolean isParentLogicTask(String psADTType) {
    boolean bRetVal = ivParentLogicTaskTypes.contains(psADTType);
    return bRetVal;
  }

  private boolean isValidFileOrDirectory(String psDirString, String psADJType, String psAdpType) {
    return true;
  }

  private String validateLocalDirectory(String psDirString) {
    String lsDirString = psDirString;
    // A trailing separator of either kind is accepted as it is; otherwise a forward slash is
    // appended, so "c:\\lib" becomes "c:\\lib/".
    if ((!lsDirString.endsWith("/")) && (!lsDirString.endsWith("\\"))) {
      lsDirString = lsDirString + "/";
    }
    return lsDirString;
  }

  private String validateNetworkDirectory(String psDirString) {
    // The given path is prefixed with four slashes and then given a trailing slash unless it
    // already ends with one of either kind.
    String lsDirString = "////" + psDirString;
    if ((!lsDirString.endsWith("/")) && (!lsDirString.endsWith("\\"))) {
      lsDirString = lsDirString + "/";
    }
    return lsDirString;
  }

  public void setAdpKey(String psADPKey) {
    isADPKey = psADPKey;
  }

  private String getAdpKeyLiteral() {
    // Parsing the key as a long before concatenating it into SQL means only a numeric value
    // reaches the queries; a null key throws NullPointerException and a non-numeric one throws
    // NumberFormatException. Surrounding blanks are dropped by trim, and leading zeros vanish, so
    // " 007" becomes "7".
    return String.valueOf(Long.parseLong(isADPKey.trim()));
  }

    /**
     * This runs the full pipeline: load the adapter row, initialise the generator state, generate
     * the source, then compile it. Each failing stage returns a status string instead of throwing;
     * "OK" means success.
     */
    public String createAdapter(  ) throws Exception {
        String  lsSQL = null;

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/createAdapter"));

        tcDataSet loSet = new tcDataSet();
        lsSQL = "select adp_name,adp_type,adp_standalone from adp where adp_key = " +
                isADPKey;
        // The query reads the current row without a row check, so an adp_key with no matching row
        // is not handled here.
        loSet.setQuery(getDataBase(),  lsSQL );
        loSet.executeQuery();

        String lsAdpName = loSet.getString("adp_name");
        String lsAdpType = loSet.getString("adp_type");
        String lsAdpStandAlone = loSet.getString("adp_standalone");
        // Variable initialisation must happen before generation, because generation depends on the
        // names, type and paths set here.
        if ( !initVars( isADPKey, lsAdpName, lsAdpType, lsAdpStandAlone,
            null ) ) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/createAdapter", "Code Generation Failed For '"+lsAdpName+"' adapter"));

            return "CODE GEN ERROR. See notes.";
        }

        if ( !genXellerateAdapter(  ) ) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/createAdapter", "Code Generation Failed For '"+lsAdpName+"' adapter"));
            return "CODE GEN ERROR. See notes.";
        }

        if ( ! compileAdapter(  ) ) {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/createAdapter" ));
            return "COMPILE ERROR. See notes.";
        }
        else {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/createAdapter" ));
            return "OK";
        }

    }


 
    protected tcDataProvider getDataBase() {
        return ioDataProvider;
    }

    /**
     * This method returns the bytes of the compiled adapter class.
     * @throws Exception If no bytes are available in the class file.
     * @throws FileNotFoundException If the adapter class cant be found.
     */
    public byte[] getAdpClass(  ) throws Exception,
            FileNotFoundException {

        String lsFileLoc = null;
        FileInputStream loFIS = null;
        int liAmt = 0;
        byte[] lbClass = null;
        String lsPackage = "";

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getAdpClass"));

        // The adapter type selects the package directory of the compiled class. T and A use the
        // ScheduleItemEvents package, E and R use adapterGlue, and every other type uses
        // rulegenerators.
        if ( isAdpType.equals("T") || isAdpType.equals("A") )
            lsPackage = "com.selmedor.xl.adapterGlue.ScheduleItemEvents";
        else if ( isAdpType.equals("E") || isAdpType.equals("R") )
            lsPackage = "com.selmedor.xl.adapterGlue";
        else
            lsPackage = "com.selmedor.xl.dataobj.rulegenerators";

        // The package path is built with the first character of isFileSep. For example, with "/"
        // the package a.b.c becomes a/b/c.
        String lsTemp = lsPackage.replace('.', isFileSep.charAt(0));
        lsFileLoc = isPackageDir + isFileSep +
                lsTemp + isFileSep + isAdapterName + ".class";

        File loFile = new File( lsFileLoc );
        if ( !loFile.exists(  ) ) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getAdpClass", lsFileLoc+" could not be found"));
            throw new FileNotFoundException( lsFileLoc+" could not be found" );
        }
        loFIS = new FileInputStream( loFile );
        // available() is used as the file size. An empty file is rejected below.
        liAmt = loFIS.available(  );
        if ( liAmt == 0 ) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getAdpClass","\nThere was a problem opening "+lsFileLoc+
                    ". \nThere were "+liAmt+" bytes available"));
            throw new Exception( "\nThere was a problem opening "+lsFileLoc+
                    ". \nThere were "+liAmt+" bytes available" );
        }

        logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpUtils/getAdpClass","Class File",lsFileLoc));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpUtils/getAdpClass","bytes found",""+liAmt));

        lbClass = new byte[liAmt];
        try {
            // A single read may fill fewer bytes than were allocated. A read failure is only
            // logged, and the array is still returned with whatever bytes it holds.
            loFIS.read( lbClass );
        }
        catch(Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getAdpClass",e.getMessage()), e);
        }
        finally {
            // The stream is closed even when the read fails.
            loFIS.close();
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getAdpClass"));
        return lbClass;
    }

    /**
     * This function takes the passed in class name associated with a request data object or 
     * response data object and, for an array type, appends the import list with an import
     * statement for the array's element class.
     *
     * @param psClassName The name of the class name of the request or response data object as a string.
     */
    private void appendImportList( String psClassName ) {
        String lsClass = psClassName;
        int liIndx = 0;
        String msClassName;

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/appendImportList" ));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpUtils/appendImportList","psClassName",psClassName));

        // Types in this package need no import.
        if ( lsClass.startsWith( "com.selmedor.xl.dataobj.util." ) ) {
            logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpUtils/appendImportList","returning",""));
            return;
        }

        // A trailing ".class" suffix is dropped first, so "Foo[].class" is treated as "Foo[]".
        liIndx = lsClass.indexOf( ".class" );
        if ( liIndx > -1 )
            msClassName = lsClass.substring( 0, liIndx );
        else
            msClassName = lsClass;
        // Only array types add an import, using the element type. For example, "a.B[]" becomes
        // "import a.B;". Non-array types and the listed java.lang arrays add nothing.
        if ( msClassName.endsWith( "[]" ) ) {
            if ( msClassName.equals( "String[]" ) || msClassName.equals( "java.lang.Float[]" ) ||
                    msClassName.equals( "java.lang.Integer[]" ) || msClassName.equals( "java.lang.Double[]" ) ||
                    msClassName.equals( "java.lang.Short[]" ) || msClassName.equals( "java.lang.Long[]" ) ||
                    msClassName.equals( "java.lang.Boolean[]" ) )
                return;
            else
                msClassName = msClassName.substring( 0, msClassName.length() - 2 );
        }
        else
            return;
        DEBUG("appendImportList:msClassName = "+msClassName);
        logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpUtils/appendImportList","msClassName",msClassName));
        // ivImportsAdded keeps each import written at most once per generated adapter.
        if ( ivImportsAdded.contains( msClassName ) ) {
            return;
        } else {
            isImportList += "import " + msClassName + ";\n";
            ivImportsAdded.addElement( msClassName );
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/appendImportList" ));
    }

    /**
     * This method generates the SP task given a tasks task key.
     *
     *
     * @param psTKey The adt_key of the task to be added.
     * @return String the source code for the task, or null on error.
     */
    private String genSPTask( String psTKey, Vector pvTaskProps ) {
        String lsTemp = null;
        String lsClassName = "";
        String lsSchema = null;
        String lsSVRKey = null;
        String lsKey = null;
        String lsProcName = null;
        Vector lvSP = null;
        String lsServerName = null;
        String lsDatabase = null;
        String lsSchemaVar = null;

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAdpUtils/genSPTask" ));

        try {
            logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpUtils/genSPTask","Task Key",psTKey));

            // The task key of the generated method comes from index 4 of getTaskInfo, and the task
            // name comes from index 1.
            lsKey = getTaskInfo( psTKey, 4 );
            lsClassName = getTaskInfo( psTKey, 1 );

            // getSPInfo returns null on error. The resulting NullPointerException is caught below,
            // and this method then returns null.
            lvSP = getSPInfo( psTKey );
            lsProcName = (String) lvSP.elementAt( 0 );
            lsSVRKey = (String) lvSP.elementAt( 1 );
            lsSchema = (String) lvSP.elementAt( 4 );
            lsSchemaVar = (String) lvSP.elementAt( 5 );
            lsServerName = (String) lvSP.elementAt( 2 );
            lsDatabase = (String) lvSP.elementAt( 3 );

            lsTemp = "private tcAdpSP "+lsKey+"() throws Exception {\n\n";
            // Type P adapters reach the data provider through the field ioDataBase in the
            // generated code. The other types call getDataBase().
            if (isAdpType.equals("P")) {
                lsTemp += isTab3+"tcAdpSP moSP = new tcAdpSP(ioDataBase);\n";
            } else {
                lsTemp += isTab3+"tcAdpSP moSP = new tcAdpSP(getDataBase());\n";
            }
            lsTemp += isTab3+"try {\n";
            lsTemp += isTab3+"String sTaskName = \"" + lsClassName + "\";\n\n";
            lsTemp += isTab5+"System.out.println(\"Running Task " + lsClassName + "\");\n\n";
            // An empty database-variable name means no variable is mapped. The literal server name
            // is used instead, and an empty schema variable is handled the same way. When a
            // variable is mapped, its name is emitted unquoted as a Java expression.
            if ( lsDatabase.equals( "" ) )
                lsTemp += isTab3+"moSP.setDatabase(" + "\"" + lsServerName + "\");\n";
            else
                lsTemp += isTab3+"moSP.setDatabase(" + lsDatabase + ");\n";
            lsTemp += isTab3+"moSP.connect();\n";
            if ( lsSchemaVar.equals( "" ) )
                lsTemp += isTab3+"moSP.setSchema(" + "\"" + lsSchema + "\");\n";
            else
                lsTemp += isTab3+"moSP.setSchema(" + lsSchemaVar + ");\n";
            lsTemp += isTab3+"moSP.setProcedureName(" + "\"" + lsProcName + "\");\n";
            lsTemp += genSPParams( isTab3, psTKey, lsClassName,
                                   lsProcName, "", -1, pvTaskProps );
            lsTemp += isTab3+"moSP.execute();\n";
            lsTemp += isTab3+"} catch (Exception e) {\n"; 
            lsTemp += isTab5+"e.printStackTrace();\n";
            // Inside the generated code, any failure is rethrown as tcAdapterTaskException
            // carrying the adapter and task names.
            lsTemp += isTab5+"  throw new tcAdapterTaskException(\""+isAdapterName+"\", \""+lsClassName+"\", e.getMessage(), \"\", \"\");\n";
            lsTemp += isTab3+"}\n";
            lsTemp += isTab3+"return moSP;\n";        
            lsTemp += "}\n";

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genSPTask" ));
            return lsTemp;
        }

        catch ( Exception e ) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpUtils/genSPTask",e.getMessage()), e);
            return null;
        }
    }

    /**
     * This method takes the tasks key for a remote task and returns the name of the
     * IT resource variable that is mapped to the task.
     *
     * @param psAdtKey The adt.adt_key of a task
     * @param sTaskDesc The task description used in error messages
     * @return The name of the mapped variable, or "*ERROR*" if it cannot be determined.
     */
    private String getRemoteManagerVar( String psAdtKey, String sTaskDesc ) {
        String lsResults = "";
        String lsSQL = null;
        String lsVKey = null;
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAdpUtils/getRemoteManagerVar"));
        try {
            logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpUtils/getRemoteManagerVar","psAdtKey", psAdtKey));
            tcDataSet loSet = new tcDataSet();
            lsSQL = "select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key ";
            lsSQL += "where adt_key = "+psAdtKey;
            lsSQL += " and atp_type = 'IT Resource'";
            loSet.setQuery(ioDataProvider, lsSQL);
            loSet.executeQuery();
            // Exactly one IT Resource parameter row must exist for the task. Zero or several rows
            // return "*ERROR*".
            if (loSet.getRowCount() != 1) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpUtils/getRemoteManagerVar", "Task \""+sTaskDesc+"\": Could not determine IT Resource mapping for Remote task."));
                return("*ERROR*");
            }
            loSet.goToRow(0);
            lsVKey = loSet.getString("adm_key");
            if (lsVKey == null || lsVKey.equals("")) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpUtils/getRemoteManagerVar", "Task \""+sTaskDesc+"\": IT Resource is not mapped"));
                return("*ERROR*");
            }

            String psAdvKey = loSet.getString("adm_adv_key");
            if (psAdvKey == null || psAdvKey.equals("")) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpUtils/getRemoteManagerVar", "Task \""+sTaskDesc+"\": Could not determine IT Resource Variable for Remote task."));
                return("*ERROR*");
            }
            else {
                logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpUtils/getRemoteManagerVar","msAdvKey",psAdvKey));
                tcDataSet loVarSet = new tcDataSet();
                lsSQL = "select adv_name from adv where adv_key = " + psAdvKey;
                loVarSet.setQuery(ioDataProvider, lsSQL);
                loVarSet.executeQuery();
                if (loVarSet.getRowCount() != 1) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpUtils/getRemoteManagerVar", "Task \""+sTaskDesc+"\": Could not determine IT Resource Variable for Remote task."));
                    return("*ERROR*");
                }
                lsResults = loVarSet.getString("adv_name");
                if (lsResults == null || lsResults.equals("")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpUtils/getRemoteManagerVar", "Task \""+sTaskDesc+"\": Could not determine IT Resource Variable for Remote task."));
                    return("*ERROR*");
                }
            }
        }

        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpUtils/getRemoteManagerVar",e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getRemoteManagerVar" ));
        return(lsResults.trim());
    }

  /** 
   * This method returns a vector containing the stored procedure name (0), the svr_key (1),
   * the server name (2), the database variable name (3), the schema (4) and the schema
   * variable name (5).
   *
   * @param psAdtKey A String representing the adt_key of the task.
   * @return The vector, or null on error.
   */
   private Vector getSPInfo(String psAdtKey) {
           String lsSQL;
           Vector lvResult = new Vector();
           logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getSPInfo" ));
           try 
           { 
                // Six slots are reserved so that setElementAt can place values by index. Indexes 3
                // and 5 default to "" when no Database or Schema variable is mapped.
                lvResult.setSize(6);

               tcDataSet loADSData = new tcDataSet();
               lsSQL = "select ads.ads_proc_name, ads.ads_schema, svr.svr_key, svr.svr_name from ads ads, svr svr ";
               lsSQL += "where ads.adt_key = "+psAdtKey+" and ads.svr_key = svr.svr_key";
               loADSData.setQuery(ioDataProvider, lsSQL);
               loADSData.executeQuery();
               loADSData.goToRow(0);    
               lvResult.setElementAt(loADSData.getString("ads_proc_name").trim(), 0);
               lvResult.setElementAt(loADSData.getString("svr_key"), 1);
               lvResult.setElementAt(loADSData.getString("ads_schema").trim(), 4);
               lvResult.setElementAt(loADSData.getString("svr_name").trim(), 2);
               lvResult.setElementAt("", 3);
               lvResult.setElementAt("", 5);

               tcDataSet loADMData = new tcDataSet();
               
               lsSQL = "select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key ";
               lsSQL += "where adt_key = "+psAdtKey;
               lsSQL += " and (atp_type = 'Database' or atp_type = 'Schema')";
               loADMData.setQuery(ioDataProvider, lsSQL);
               loADMData.executeQuery();
               // Mapped Database and Schema rows override the defaults. If several rows share a
               // type, the last one wins. An adm_adv_key without exactly one adv row aborts the
               // call, and the method returns null.
               for (int i=0; i<loADMData.getRowCount(); i++) {
                   loADMData.goToRow(i);
                   String loKey = loADMData.getString("adm_key");
                   if (loKey != null && !loKey.equals("")) {
                           String psAdvKey = loADMData.getString("adm_adv_key");
                     if (psAdvKey != null && !psAdvKey.equals("")) {
                           String type = loADMData.getString("atp_type").trim();
                           tcDataSet loVarSet = new tcDataSet();
                           lsSQL = "select adv_name from adv where adv_key = " + psAdvKey;
                           loVarSet.setQuery(ioDataProvider, lsSQL);
                           loVarSet.executeQuery();
                           if (loVarSet.getRowCount() == 1) {
                               String psName = loVarSet.getString("adv_name").trim();
                               if (type.equals("Database")) {
                                 lvResult.setElementAt(psName, 3);
                               }
                               else if (type.equals("Schema")) {
                                 lvResult.setElementAt(psName, 5);
                               }
                           }
                           else {
                               logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpUtils/getSPInfo","could not get Variable data for adv_key = " + psAdvKey));
                               throw new Exception("could not get Variable data for adv_key = " + psAdvKey);
                           }
                     }
                   }
               }
           }
           catch (Exception e) 
           { 
                   logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpUtils/getSPInfo",e.getMessage()), e);
                   lvResult = null;
           }
           logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAdpUtils/getSPInfo"));
           return lvResult;
   }

    /**
     * This routine takes an indentation string, a task key, the task name, the stored procedure
     * name, a parent key and the parent sequence and returns the parameter source code for a given task.
     *
     * @param psIndent A String which is some number of tab characters inorder to indent
     *        the source code by certain number of tabs for presentation purposes.
     * @param psTaskKey A String of the form adt.adt_key. This is the task key of the
     *        stored procedure task for which you wish to generate source code
     * @param psTaskName A String of the form adt.adt_desc. This is the name of the stored
     *        procedure task for which code should be generated.
     * @param psProcName A String representation of the stored procedure name
     * @param psParentKey A String of the form atp.atp_parent_key. This is the parent task
     *        key for the task that you wish to generate source code.
     * @param piParentSeq An int value indicating if this is a nested call to determine which
     *        param number that the method is currently processing.
     * @return String the code block for a given stored procedure task.
     * @throws Exception If the query fails or a parameter has an invalid in/out flag.
     */
    private String genSPParams( String psIndent, String psTaskKey, String psTaskName,
                                String psProcName, String psParentKey,
                                int piParentSeq, Vector pvTaskProps ) throws Exception {
        String lsResults = "";
        String lsQuesMrks = null;
        String lsType = null;

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genSPParams" ));

        int count = 0;
        int liAmt = 0;
        int i = 0;
        Object[] lbVals = null;
        String msDatabaseDef = null;
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genSPParams" , "Task Name", psTaskName));
        tcDataSet loParamNames = new tcDataSet();
        String lsSQL;
            // Top-level parameters have no parent, stored as null or 0. Nested InOut parameters
            // are selected by their parent atp_key. Both cases are ordered by atp_sequence, so the
            // placeholder positions follow that order.
            if ( psParentKey.equals( "" ) )
                lsSQL = "select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key where adt_key = "+psTaskKey+" and ( atp_parent_key is null or atp_parent_key = 0) order by atp_sequence";
            else
                lsSQL = "select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key where adt_key = "+psTaskKey+" and atp_parent_key = "+ psParentKey +" order by atp_sequence";

        loParamNames.setQuery(ioDataProvider,  lsSQL );
        loParamNames.executeQuery();

        String lsTemp = null;
        String lsTemp2 = null;

        for ( i = 0; i < loParamNames.getRowCount(); i++ ) {
            loParamNames.goToRow( i );

            String lsAdmKey = loParamNames.getString("adm_key");

            // if the atp.type is not either Schema, Database, then assume its a parameter
            lsType = loParamNames.getString("atp_type").trim();
            String lsTaskParam = loParamNames.getString("atp_key");
            String lsTot = loParamNames.getString("atp_in_out_flag").trim();
            int liSqlType = loParamNames.getInt("atp_sql_type");
            String type = loParamNames.getString("atp_type").trim();
            String psMapTo = loParamNames.getString("adm_map_to").trim();
            String psMapQualifier = loParamNames.getString("adm_map_qualifier").trim();
            String psMapValue = loParamNames.getString("adm_map_value").trim();
            String psAdtKey = loParamNames.getString("adm_adt_key");
            String psAdvKey = loParamNames.getString("adm_adv_key");

            // Database and Schema rows configure the connection, not the call. They are skipped
            // here and add no placeholder and no position.
            if ( !type.equals("Database") && !type.equals("Schema") ) {
                // count is the 1-based JDBC parameter index at this level. It also advances for
                // Return rows, so a Return row still takes a position.
                count++;
                if ( lsTot.equals( "Input" ) ) {
                    // An unmapped input is logged and skipped, but it still keeps its count and
                    // its placeholder.
                    if ( lsAdmKey.equals( "" ) || lsAdmKey == null ) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSPParams" , "Task "+psTaskName+
                                ", parameter "+(i+1)+" has not been mapped"));
                        // Skipping here leaves a gap in the set calls for this position.
                        continue;
                    }

                    // put in logic that decides whether or not to use the
                    // parent sequence number or not.
                    int liThisNum;
                    // A nested InOut child binds at its parent's position, not at its own count.
                    // An input and an output on the same InOut slot therefore share one JDBC
                    // index.
                    if ( !psParentKey.equals( "" ) )
                        liThisNum = piParentSeq;
                    else
                        liThisNum = count;

                    // The setter name is built before lsType is converted to a primitive, so a
                    // wrapper type keeps its setter name. For example, "Integer" gives
                    // "setInteger".
                    String lsGetSetString = getGetSetString( lsType, liSqlType, "set" );
                    String lsParamDesc = "Task "+psTaskName+", Parameter "+count;
                    if (isJavaObjectType(lsType))
                        lsType = toPrimType(lsType);
                    String lsMapped = mapIt( lsType, psMapTo, psMapQualifier, psMapValue, psAdtKey, psAdvKey, "", "", lsParamDesc, pvTaskProps );

                    // These mappings produce an object value, which is converted to the primitive
                    // form of lsType before binding.
                    if (psMapTo.equals("Organization Definition")||psMapTo.equals("Process Definition")||psMapTo.equals("User Definition")||
                        psMapTo.equals("Request Info")||psMapTo.equals("Resource Object Definition"))
                    {
                        lsMapped = getPrimValFromObjVal(lsMapped, toObjectType(lsType));
                    }

                    // The mapped value is assumed to be a java.util.Date. It is wrapped as
                    // java.sql.Date for the JDBC setter.
                    if (lsType.equals("Date"))
                        lsMapped = "new java.sql.Date("+lsMapped+".getTime())";
                    lsTemp = lsGetSetString + "(" + liThisNum + ", " + lsMapped + ");\n";

                    lsResults += psIndent + "moSP.getCallable()."+lsTemp;
                }

                // if the in_out_flag is also an input and output, then 
                // determine what function to use and what parameters
                else if ( lsTot.equals( "InOut" ) ) {

                    // An InOut parameter is expanded recursively with this row's atp_key as parent
                    // and the current count as position. Its children emit the set and register
                    // calls for that one slot.
                    lsTemp = genSPParams( psIndent, psTaskKey, psTaskName, psProcName,
                                          lsTaskParam, count, pvTaskProps );
                    lsResults += lsTemp;
                }
                else if ( lsTot.equals( "Output" ) ) {
                    int liThisNum;
                    if ( !psParentKey.equals( "" ) )
                        liThisNum = piParentSeq;
                    else
                        liThisNum = count;
                    // 1111 is the value of java.sql.Types.OTHER. For such output parameters the
                    // SQL type is derived from the Java type name instead.
                    if (liSqlType == 1111) // It's an "Object" type.
                        liSqlType = tcAdpSP.getSqlTypeFromJavaType(lsType);
                    lsResults += psIndent + "moSP.registerOutParameter(" + liThisNum + ", " + liSqlType + ");\n";
                }
                else if ( !lsTot.equals( "Return" ) ) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genSPParams", "Invalid value for atp_in_out_flag: "+lsTot));
                    throw new Exception( "Invalid value for atp_in_out_flag: " + lsTot );
                }
                // Every non-Return parameter adds one "?" placeholder, including unmapped inputs
                // that were skipped above. Three such parameters yield "?, ?, ?".
                if ( !lsTot.equals( "Return" ) ) {
                    if ( lsQuesMrks == null )
                        lsQuesMrks = "?";
                    else
                        lsQuesMrks += ", ?";
                }
            }
        }
                // Only the top-level call emits setParams. Nested calls return just their set and
                // register lines, because the placeholders were already counted by the caller.
                if ( psParentKey.equals( "" ) ) {
                        // When no parameter was counted, lsQuesMrks is still null and the text
                        // "null" is written into the generated call.
                        lsTemp2 = psIndent + "moSP.setParams(\"" + lsQuesMrks + "\");\n";

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genSPParams" ));
            return lsTemp2 + lsResults;
        }
        else {
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genSPParams" ));
                        return lsResults;
                }
    }

    /**
     * This method will take in a java type and return the get/set method name for it,
     * i.e. if "long" is passed with mode "set", then "setLong" will be returned.
     *
     *
     * @param psType  A string that represents the java type of a get/set type call.
     *                i.e. Long, Int, String, Float, Char, etc.
     * @param piSqlType The sql type of the parameter.
     * @param psMode  The prefix of the method name, i.e. "get" or "set".
     * @return A string representing the mode followed by the java type with its first letter in upper case
     */
    public String getGetSetString(String psType, int piSqlType, String psMode) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getGetSetString" ));

        // psType must be at least one character long, otherwise charAt throws. Only the first
        // letter is changed: "long" with "set" gives "setLong". piSqlType is not used.
        String lsFirstLetter = ""+psType.charAt(0);
        String lsRest = psType.substring(1, psType.length());
        String lsTemp = psMode + lsFirstLetter.toUpperCase() + lsRest;
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/getGetSetString" ,"JavaType", psType));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/getGetSetString" ,"get/set string", lsTemp));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getGetSetString" ));
        return lsTemp;
    }
	
	
	/**
	 * Returns Java source that reads an OUT parameter from the stored-procedure callable stored
	 * under the task's method name in ihTaskRetVals. An example is
	 * "((tcAdpSP)ihTaskRetVals.get(\"m\")).getCallable().getInt(2)", where the getter name comes
	 * from getGetSetString.
	 */
	private String genStoredProcOutput(String paktaskNam, String psKey, boolean isObjectType)
			throws Exception
		{
	
			String psMethodName = this.getTaskInfo(paktaskNam, 4);
			String psVal = "((tcAdpSP)ihTaskRetVals.get(\"" + psMethodName + "\")).getCallable()";
			int paramType = tcAdpSP.getOutParamType(this.ioDataProvider, psKey);
			int parmeterPosition = tcAdpSP.getOutParamPosition(this.ioDataProvider, paktaskNam, psKey);
			String outParamDataType = tcAdpSP.getOutParamDataType(this.ioDataProvider, psKey);
			String getSetString = this.getGetSetString(outParamDataType, paramType, "get");
			
			//build the string to retrieve the parameter
			String outputValStr  = psVal  +"." + getSetString + "(" + parmeterPosition + ")";
	
			//create the return string
			String psRetStr;
			// A primitive result is boxed only when the caller needs an Object. Non-primitive
			// types are returned unchanged in both cases.
			if(isObjectType)
			{
				//if the output needs to be a java Object, and the native data type is a primitive,
				//wrap the primitive in the appropriate java object
				if(this.isPrimativeType(outParamDataType))
				{
					psRetStr = this.createObjValFromPrimVar(outputValStr ,outParamDataType);
				}
				else
				{
					psRetStr = outputValStr ;
				}
			}
			else
			{
				psRetStr = outputValStr ;
			}
	
			return psRetStr;
	
		}
	
		private boolean mapStoredProcOutputs(String paktaskNam, String psVarPrefix, Vector poRejectedAdoe)
		{
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/mapStoredProcOutputs"));
			// An unknown Map To clears pbRet but does not stop the loop, so the remaining outputs
			// are still emitted. Any exception discards that and returns false.
			boolean pbRet = true;
			try
			{
				String psBuffer = psVarPrefix;
				tcDataSet moAdpStParms = new tcDataSet();
				// paktaskNam is concatenated straight into the SQL, so it must be a numeric key
				// string. Rows are ordered by atp_sequence, and the generated statements follow
				// that order.
				String QUERY_STRING_1 = new StringBuffer()
					.append("select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key ")
					.append("where adt_key = ")
					.append(paktaskNam)
					.append(" ")
					.append("and atp_in_out_flag = '")
					.append("Output")
					.append("'")
					.append(" order by atp_sequence").toString();
				moAdpStParms.setQuery(ioDataProvider, QUERY_STRING_1);
				moAdpStParms.executeQuery();
	
				String tbl = null;
				int col = 0;
				for (int lnRow = 0; lnRow < moAdpStParms.getRowCount(); lnRow++)
				{
					moAdpStParms.goToRow(lnRow);
					String admaSna = moAdpStParms.getString("adm_key");
	
					// skip parameters without a mapping
					if(null == admaSna || admaSna.equals(""))
					{
						continue;
					}
	
					String atpType = moAdpStParms.getString("atp_type").trim();
	
					String psKey = moAdpStParms.getString("atp_key");
					String atpInOutFlag = moAdpStParms.getString("atp_in_out_flag").trim();
					int atpSqlType = moAdpStParms.getInt("atp_sql_type");
					String admMapTo = moAdpStParms.getString("adm_map_to").trim();
					String admMapQualifier = moAdpStParms.getString("adm_map_qualifier").trim();
					String admMapValue = moAdpStParms.getString("adm_map_value").trim();
					String admAdtKey = moAdpStParms.getString("adm_adt_key");
					String admAdoeKey = moAdpStParms.getString("adm_adv_key");
					String psMethodName = this.getTaskInfo(paktaskNam, 4);
					if(admMapTo.equals("Adapter Variables")) 
					{ 
						if(admMapQualifier.equals("Return variable")) 
						{ 
							String retStr = genStoredProcOutput(paktaskNam, psKey, true); 
							this.ibAdapterReturnUsed = true; 
							// A type of "P" emits setAdpRetVal with a single argument. Every other
							// type, including null-free values other than "P", gets the extra
							// "Stored Proc Output" label. isAdpType must be set before this runs,
							// or equals throws and the catch returns false.
							if (!this.isAdpType.equals("P")) 
							{
								this.isBody = this.isBody + psBuffer + "setAdpRetVal(" + retStr +", \"Stored Proc Output\");"; 
							}
							else if(this.isAdpType.equals("P")) 
							{ 
								this.isBody = this.isBody + psBuffer + "setAdpRetVal(" + retStr + ");"; 
							} 
						} 
					} 
					else 
					{ 
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapStoredProcOutputs", "Unknown Map To for return parameter: " + admMapTo)); 
						pbRet = false; 
					} 
		
					// The blank lines are appended for every mapped output row, including rows
					// whose Map To is unknown or whose qualifier is not "Return variable".
					this.isBody = this.isBody+ "\n\n";
		
				} 
	
	
			}
			catch(Exception ex) 
			{ 
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapStoredProcOutputs", ex.getMessage()), ex); 
				return false; 
			} 
		
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/mapStoredProcOutputs")); 
			return pbRet; 
		
		}
		//return true if psVarValue is a valid, non empty itresource attribute
		private boolean isITResourceAttribute(String psVarValue)
		{
			// This only tests for null or empty. Any non-empty text counts as an attribute.
			if( psVarValue == null || psVarValue.equals(""))
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		
		private String getAttribName(String psVar)
		{
			
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/getAttribName"));
			try
			{
				tcDataSet moRst = new tcDataSet();
				// psVar is concatenated into the SQL, so it must be a numeric spd key. Any failure
				// returns "", which then becomes an empty attribute name in the generated call.
				String QUERY_STRING = "select spd_field_name from spd where spd_key = " + psVar;
				moRst.setQuery(getDataBase(), QUERY_STRING);
				moRst.executeQuery();
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getAttribName"));
				return moRst.getString("spd_field_name");
	
			}
			catch(Exception e)
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getAttribName", e.getMessage()), e);
				return "";
			}
		}
		private String mapRunTime(String sinkType, String psClass, String psMethodName, String var, String psTable, String xlObjectField, String psPrefix, String psParms, String psType, Vector poRejectedAdoe)
		{
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/mapRunTime"));
	
			if(isPrimativeType(sinkType))
			{
				return getPrimValFromObjVal(var, toObjectType(sinkType));
			}
			else if(isJavaObjectType(sinkType))
			{
				return castObject(var, toObjectType(sinkType));
			}
			else if(isStringType(sinkType))
			{
				String psVar = var + ".toString()";
				return psVar;
			}
			else
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapRunTime", "Unrecognized data type: " + sinkType));
				return "*ERROR*";
			}
		}
	
		private String mapAdapterTask(String sinkType, String psClass, String psMethodName, String psTable, String taskKey,
			 String psPrefix, String admAdtKey, String admMapValue, String psType, Vector poRejectedAdoe) throws Exception
		{
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/mapAdapterTask"));
	
			String psVar;
			String psAdptName;
	
			// "0" is treated the same as no selection, because a key of 0 means no adapter task
			// was chosen.
			if(taskKey == null || taskKey.equals("") || taskKey.equals("0"))
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapAdapterTask", psType + ". An adapter task was not selected."));
				return "*ERROR*";
			}
			else
			{
				// Get the name of the reference task
				psAdptName = getTaskInfo(taskKey, 1);
				psMethodName = getTaskInfo(taskKey, 4);
				String psAdapterType = getTaskInfo(taskKey, 2);
				psAdapterType = psAdapterType.trim();
				logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterTask", "Task method Name", psMethodName));
				logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterTask", "ADT KEY for Task", taskKey));
				logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterTask", "validTasks", ""));
				for(int i = 0; i < poRejectedAdoe.size(); ++i)
				{
					logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterTask", "Task:",
							getTaskInfo((String)poRejectedAdoe.elementAt(i), 1)));
				}
				// A task that is missing from poRejectedAdoe is only logged. Code generation still
				// continues and returns an expression for it.
				if(!poRejectedAdoe.contains(taskKey))
				{
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapAdapterTask", psType + ": Task \"" + psAdptName +
							"\" is unreachable or may not be populated"));
				}
	
				// Stored-procedure outputs are read through genStoredProcOutput. In that call,
				// admAdtKey is used as the output parameter key, not the task key.
				if(psAdapterType.equals("PROC_DEFINITION"))
				{
					if(psTable.equals("SP_OUT_PARAM"))
					{
						int psRetVal = 0;
						boolean isObjectType;
						if(this.isPrimativeType(sinkType))
						{
							isObjectType = false;
						}
						else
						{
							isObjectType = true;
						}
						psVar = genStoredProcOutput(taskKey, admAdtKey, isObjectType);
						return psVar;
	
					}
				}
	
				// From here psMethodName holds the lookup expression rather than the bare method
				// name.
				psMethodName = "ihTaskRetVals.get(\"" + psMethodName + "\")";
	
				//get the return type
				String psReturnType = getTaskInfo(taskKey, 5);
	
				// A void task has no value to map, so the mapping fails.
				if(psReturnType.equals("void"))
				{
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapAdapterTask", psType + ". Task \"" + psAdptName + "\" does not return a value."));
					return "*ERROR*";
				}
				
				logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterTask", "Adapter Task Return Type", psReturnType));
				if(isPrimativeType(sinkType))
				{
					return getPrimValFromObjVal(psMethodName, psReturnType);
				}
				else if(isJavaObjectType(sinkType))
				{
					return castObject(psMethodName, psReturnType);
				}
				else if(isStringType(sinkType))
				{
					String psVal = psMethodName + ".toString()";
					return psVal;
				}
	
				// not a primitive, string or a java Object
				// For now, we'll assume it's a custom object, so we cast it to the correct type
				appendImportList(psReturnType);
				return castObject(psMethodName, psReturnType);
	
			}
		}
	
		private String mapAdapterReferences(String sinkType, String psClass, String psQualifier, String psTable, String refKey, String psPrefix,
			String admAdtKey, String admMapValue, String psType, Vector poRejectedAdoe)
		{
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/mapAdapterReferences"));
			String psVar;
	
			// The qualifier match ignores case. The generated accessor depends on the adapter
			// type: "P" uses the fields or getRuleGeneratorName, and all others use getters. An
			// unknown qualifier returns null, not "*ERROR*".
			if(psQualifier.equalsIgnoreCase("Database Reference"))
			{
				if(this.isAdpType.equals("P"))
				{
					psVar = "ioDataBase";
				}
				else
				{
					psVar = "getDataBase()";
				}
			}
			else if(psQualifier.equalsIgnoreCase("Data Object Reference"))
			{
				if(this.isAdpType.equals("P"))
				{
					psVar = "ioDataObject";
				}
				else
				{
					psVar = "getDataObject()";
				}
			}
			else if(psQualifier.equalsIgnoreCase("Event Handler Name"))
			{
				if(this.isAdpType.equals("P"))
				{
					psVar = "getRuleGeneratorName()";
				}
				else
				{
					psVar = "getEventName()";
				}
			}
			else
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapAdapterReferences",
						"Unrecognized qualifier for Adapter Reference: " + psQualifier));
				return null;
			}
	
			return psVar;
		}
	
		private String mapAdapterVariable(String sinkType, String psClass, String xlObjectField, String psTable, String psPrefix, String lkvSdKey,
			String admAdtKey, String admMapValue, String psType, Vector poRejectedAdoe)
		{
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/mapAdapterVariable"));
			String psVar;
			String psVarValue = lkvSdKey;
			// "0", "" and null all mean no variable was selected.
			if(psVarValue == null || psVarValue.equals("0") || psVarValue.equals(""))
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapAdapterVariable", psType + ": No variable has been selected"));
				return "*ERROR*";
			}
			String varType = getVarInfo(psVarValue, 2, psType);
			psVar = getVarInfo(psVarValue, 1, psType);
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterVariable", "Adapter Variable type", varType));
			
			if(isPrimativeType(sinkType))
			{
				//psVar is either a natively defined primitive, or some kind of instantiated object
				//of a "primitive" wrapper class(Integer, String etc.)
				logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterVariable", "Primative SinkType", sinkType));
				if(isPrimativeType(varType))
				{
					//primitive variables are returned as is
					return psVar;
				}
				else if(isJavaObjectType(varType))
				{
					//unwrap  an object and return the corresponding primitive type
					return getPrimValFromObjVariable(psVar, varType);
				}
				else if(isStringType(varType))
				{
					// A String variable reaches a primitive sink unchanged, with no conversion
					// emitted.
					return psVar;
				}
				else
				{
					    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapAdapterVariable", "Could not map variable " + psVar));
						return "*ERROR*";
				}
			}
			else if(isJavaObjectType(sinkType))
			{
				 logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterVariable", "Object SinkType", sinkType)); 
				 // When a map value is present, it is an spd key, and the Object sink receives the
				 // IT resource attribute looked up by field name. This check runs before any
				 // varType handling.
				 if(isITResourceAttribute(admMapValue) ) 
				{ 
					logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterVariable", "String sink type", "var type is IT Resource Attribute"));
					String sAttribName = getAttribName(admMapValue); 
					psVar = "getITAttrVal(" + psVar + ", \"" + sAttribName + "\")"; 
	
					 return psVar; 
				} 
				
				if(this.isPrimativeType(varType))
				{
					//if the variable is a primitive type, it needs to be wrapped in the appropriate 
					//object so it can be assigned to the Object type sink
					return createObjValFromPrimVar(psVar, varType);
				}
				else if(isJavaObjectType(varType))
				{
					return psVar;
				}
				else if(isStringType(varType))
				{
					psVar = psVar + ".toString()";
					return psVar;
				}
				else
				{
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapAdapterVariable", "Could not map variable " + psVar));
					return "*ERROR*";
				}
			}
			else if(sinkType.equals("com.selmedor.xl.dataobj.util.tcITResource"))
			{
				psVar = "getITResource(" + psVar + ")";
				return psVar;
			}
			else if(isStringType(sinkType))
			{
				logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterVariable", "String sink type", sinkType));
				String psVal;
				if(this.isJavaObjectType(varType))
				{
					logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterVariable", "String sink type", "var type isObject"));
					psVal = psVar + ".toString()";
					return psVal;
				}
				logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/mapAdapterVariable", "String sink type", "var type isStringType"));
				
				return psVar;
			}
			
			else
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/mapAdapterVariable", "Unrecognized data type: " + sinkType));
				return "*ERROR*";
			}
	
		}
	
		// Concatenates the hex representation of each byte
		public static String convertByteArray(byte[] abValue)
		{
			// An empty array returns "". A null array throws NullPointerException on the length
			// read.
			String ret = "";
			for(int i = 0; i < abValue.length; ++i)
			{
				// Integer.toHexString takes an int, so a negative byte is sign-extended and yields
				// eight characters, e.g. (byte)-1 gives "ffffffff". A small byte gets no leading
				// zero, e.g. 10 gives "a". The output is therefore not fixed-width and cannot be
				// split back into bytes.
				ret = ret + Integer.toHexString(abValue[i]);
			}
			return ret;
	
		}
		
		
		private boolean isValidClass(String rule, String psClassName)
		{
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/isValidClass"));
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/isValidClass", "checking psClassName", psClassName));
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/isValidClass", "task", rule));
			try
			{
				// The class is loaded only to test that it exists. Class.forName also initializes
				// the class, so its static initializers run. Errors other than
				// ClassNotFoundException propagate to the caller.
				Class test = Class.forName(psClassName);
			}
			catch(ClassNotFoundException e)
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/isValidClass", e.getMessage()), e);
				return false;
			}
	
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/isValidClass"));
			return true;
		}
	
		// Handles initialization of input parms that are arrays
		private String getArrayDecl(String paktaskNam)
		{
	
	
			StringBuffer modificationHistory = new StringBuffer();
			try
			{
				tcDataSet moAdpParms = new tcDataSet();
				String query = new StringBuffer()
					.append("select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key ")
					.append("where atp.adt_key = ")
					.append(paktaskNam)
					.append(" ")
					.append("and atp_in_out_flag = '")
					.append("Input")
					.append("'")
					.append(" ")
					.append("and atp_parent_key is null ")
					.append("order by atp_sequence")
					.toString();
	
				moAdpParms.setQuery(this.getDataBase(), query);
				moAdpParms.executeQuery();
	
				for(int lnRow = 0; lnRow < moAdpParms.getRowCount(); ++lnRow)
				{
					moAdpParms.goToRow(lnRow);
	
					String psPrtIdx = moAdpParms.getString("atp_key").trim();
					String psParmType = moAdpParms.getString("atp_type").trim();
					if(isArrayType(psParmType))
					{
						// Get the element count of the array (no. of columns)
	
						tcDataSet moArrayColumns = new tcDataSet();
						String QUERY_STRING_1 = new StringBuffer()
							.append("select * from atp atp left outer join adm adm on atp.atp_key = adm.atp_key ")
							.append("where atp.atp_parent_key = ")
							.append(psPrtIdx)
							.append(" ")
							.append("and atp_in_out_flag = '")
							.append("Input")
							.append("'")
							.append(" order by atp_sequence").toString();
						moArrayColumns.setQuery(this.getDataBase(), QUERY_STRING_1);
						moArrayColumns.executeQuery();
						int lnCols = moArrayColumns.getRowCount();
	
						// get the inner column (one-dim) datatype
						String psColDataType = psParmType.substring(0, psParmType.indexOf("[]"));
	
						modificationHistory.append(psParmType)
							.append(" ")
							.append("a")
							.append(psPrtIdx)
							.append(" = new ")
							.append(psColDataType)
							.append("[")
							.append(lnCols)
							.append("] ;\n");
						for(int lnCol = 0; lnCol < lnCols; ++lnCol)
						{
							moArrayColumns.goToRow(lnCol);
							modificationHistory.append("a")
								.append(psPrtIdx)
								.append(" [")
								.append(lnCol)
								.append("] = ")
								.append(moArrayColumns.getString("adm_map_value"))
								.append(" ;\n");
						}
	
					}
				}
	
			}
			catch(Exception e)
			{
				// Any failure drops the whole declaration text and returns "", including arrays
				// that were already built.
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/getJavaParms", e.getMessage()), e);
				return "";
			}
	
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/getJavaParms"));
			return modificationHistory.toString();
		}
}
